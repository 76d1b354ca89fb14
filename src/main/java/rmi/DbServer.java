package rmi;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import datastore2.Db;

import u.A;

/**
 * Serves a Db over RMI, bound as "db" in a registry on the given port, for DbIndirect and any
 * SqlSelect whose connection text is "host:port". Arguments: the database connection text (as
 * for Db) and the registry port. main runs until the program is stopped.
 */
public class DbServer {
	// held here so that neither the Db nor the registry is collected while serving
	static Db db;
	static Registry registry;

	public static void main(String[] args) throws Exception {
		start(args[0], Integer.parseInt(args[1]));
		A.p("Db bound as \"db\" in the registry on port ", args[1]);
		// Joining its own thread never returns; RMI's threads do the serving meanwhile.
		Thread.currentThread().join(); // serve until the program is stopped
	}

	public static void start(String connectionText, int port) throws Exception {
		db = new Db(connectionText);
		// Set before export, so the flag is already in place when the first remote call can
		// arrive.
		db.actingAsRmiServer = true;
		// Port 0 lets RMI pick any free port for the Db; only the registry port is fixed.
		DbRmiInterface stub = (DbRmiInterface) UnicastRemoteObject.exportObject(db, 0);
		// createRegistry throws if the port is already taken.
		registry = LocateRegistry.createRegistry(port);
		registry.bind("db", stub);
	}
}
