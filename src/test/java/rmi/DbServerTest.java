/*
 * These tests start DbServer with a registry on a free port and build two small tables through a
 * direct Db. They then read, filter and update those tables over RMI through a SqlSelect and a
 * DbIndirect given "host:port". The BeforeClass setup must run first, because both tests need the
 * port and the running server. AfterClass drops the tables and unexports the served db and the
 * registry, so they stop taking calls.
 */
package rmi;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.rmi.server.UnicastRemoteObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import datastore2.Db;
import datastore2.DbIndirect;
import datastore2.SqlRow;
import datastore2.SqlSelect;

/** A Db served by DbServer, reached through DbIndirect and a SqlSelect on "host:port". */
public class DbServerTest {
	/**
	 * The system property db can replace the default connection line, which points at a local
	 * database.
	 */
	static String conn = System.getProperty("db", "url=127.0.0.1:5432/test, u='postgres', p=''");
	static Db direct = new Db(conn);
	static int port;

	/**
	 * Binding port 0 lets the system pick a free port. The socket closes on return, so the port is
	 * free again when the caller uses it.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void serve() throws Exception {
		// Set before DbServer exports anything, so the remote stubs carry 127.0.0.1.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		port = freePort();
		DbServer.start(conn, port);
		// dog belongs to two groups and cat to one, so the left join yields three rows for two
		// words.
		direct.execSql(new String[] {"drop table if exists t_rmi_grp, t_rmi_word",
			"create table t_rmi_word (wordid int primary key, word text, ts timestamptz default now())",
			"create table t_rmi_grp (wordid int, grpname text, primary key (wordid, grpname))",
			"insert into t_rmi_word (wordid, word) values (1, 'cat'), (2, 'dog')",
			"insert into t_rmi_grp values (1, 'pet'), (2, 'pet'), (2, 'guard')"});
	}

	@AfterClass
	public static void stop() throws Exception {
		direct.execSql("drop table if exists t_rmi_grp, t_rmi_word");
		UnicastRemoteObject.unexportObject(DbServer.db, true);
		UnicastRemoteObject.unexportObject(DbServer.registry, true);
	}

	@Test
	public void sqlSelectOverRmiRetrievesFiltersAndWritesBack() {
		// Grouping by wordid folds the joined rows into one row per word, with the group names in
		// a nested SqlSelect named grps. retrieve therefore returns 2, not 3.
		SqlSelect words = new SqlSelect("t_rmi", "select w.wordid, w.word, w.ts, g.grpname"
			+ " from t_rmi_word w left join t_rmi_grp g on w.wordid = g.wordid order by w.wordid",
			"tostring='${word}', updatetable='t_rmi_word', timestampcolname='ts'", "127.0.0.1:" + port,
			"groupby=wordid, tostring='${grpname}', cols='grpname', nestedname='grps'");
		assertEquals(2, words.retrieve());
		words.filter("word='dog'");
		assertEquals(1, words.size());
		SqlSelect grps = (SqlSelect) words.get(0).get("grps");
		assertEquals(2, grps.size());
		grps.filter("grpname='guard'");
		assertEquals(1, grps.size());
		SqlRow changed = words.get(0).clone();
		changed.put("word", "hound");
		words.updateDb(changed);
		// A separate DbIndirect on the same registry reads the change back, so wordid 2 now holds
		// hound.
		DbIndirect db = new DbIndirect("127.0.0.1:" + port);
		assertTrue(db.isOk());
		assertEquals(Integer.valueOf(2), db.getOneNumberFromDb("select wordid from t_rmi_word where word = 'hound'"));
		assertEquals("wordid", db.getTableInfo(new String[] {"t_rmi_word"}).get(0).pkCols.get(0).colName);
	}

	@Test
	public void noRegistryIsNotOk() throws Exception {
		// A newly found free port has no registry behind it, so isOk returns false instead of
		// throwing.
		assertFalse(new DbIndirect("127.0.0.1:" + freePort()).isOk());
	}
}
