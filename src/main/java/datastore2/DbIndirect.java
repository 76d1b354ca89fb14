/*
 * Implements DbInterface as a client of an RMI registry: the constructor looks up the object bound
 * as "db", and every call is forwarded to that stub. The constructor records any failure in
 * exceptionMsg and sets isok to false instead of throwing. Later calls catch their own exceptions
 * and print the stack trace: execSql returns -1, the select methods and getTableInfo return null,
 * and getOneNumberFromDb returns Integer.MIN_VALUE. Callers should check isOk before use.
 */
package datastore2;

import java.io.Serializable;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.List;

import rmi.DbRmiInterface;

import u.A;

public class DbIndirect  implements DbInterface, Serializable {
    DbRmiInterface dbStub ;
    private boolean  debug= false;
    public String exceptionMsg;
    public boolean isok = true;
    
    @Override
    public boolean isOk(){
    	return isok;
    }
    
    //rmiServerWithPort is "host" or "host:port"
    public DbIndirect(String rmiServerWithPort){
    	try {
    		int colonPos = rmiServerWithPort.indexOf(":");
    		Registry registry = null;
    		if (colonPos < 0){
    			if (debug)
    				A.p("rmi to ", rmiServerWithPort);    
	    		registry = LocateRegistry.getRegistry(rmiServerWithPort);    		
	    	}
	    	else{
	    		int port = Integer.parseInt(rmiServerWithPort.substring(colonPos+1));
	    		rmiServerWithPort = rmiServerWithPort.substring(0, colonPos);	    		
    			if (debug)
    				A.p("rmi to ", rmiServerWithPort, " port ", port);
	    		registry = LocateRegistry.getRegistry(rmiServerWithPort, port);   			    		
	    	}
			// Binds dbStub to the entry named "db". If the lookup or the registry call throws,
			// dbStub stays null.
			dbStub = (DbRmiInterface) registry.lookup("db");
    		if (debug){
    			if (dbStub == null)
    				A.w("unable to obtain dbStub");
    			else
    				A.p("dbStub successfully obtained");
    		}
    	} catch(Exception e) {
    		exceptionMsg = e.getMessage();
    		A.p(exceptionMsg);
    		isok = false;
    	}
    }
    
    @Override
    public int execSql (String sql){
        try{
            return dbStub.execSql (sql);
        }
        catch(Exception e){e.printStackTrace(); return -1;}
    }
    
    @Override
    public int execSql ( String[] sql ){
        try{
            return dbStub.execSql (sql);
        }
        catch(Exception e){e.printStackTrace(); return -1;}
    }

    @Override
    public  SqlSelect select (
      SqlConfig sql, int sqlmode, List<SqlDataType> cols,
      List<SqlTable>  tables )
     {
        try{
            return dbStub.select (sql, sqlmode, cols, tables );
        }
        catch(Exception e){e.printStackTrace(); return null;}
    }
    
    
    
    @Override
    public  List<SqlRow> select_old (
      SqlConfig sql, int sqlmode, List<SqlDataType> cols,
      List<SqlTable>  tables )
     {
        try{
            return dbStub.select_old (sql, sqlmode, cols, tables );
        }
        catch(Exception e){e.printStackTrace(); return null;}
    }
    
        
    @Override
    public List<SqlTable> getTableInfo(String[] tableNames) {        
        try{
        	// This only logs a missing stub; the call below still goes ahead, and its exception is
        	// caught and turned into null.
        	if (dbStub==null)
        		A.p("dbStub is null");
            return dbStub.getTableInfo( tableNames );
        }
        catch(Exception e){e.printStackTrace(); return null;}
    }
    

    
    @Override
    public Integer getOneNumberFromDb(String sql){
        try{
            return dbStub.getOneNumberFromDb (sql);
        }
        catch(Exception e){
        	e.printStackTrace(); return Integer.MIN_VALUE;}
    }
}
