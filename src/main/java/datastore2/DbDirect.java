/*
 * Implements DbInterface in-process: a Db is built from the constructor's parameter, and each call
 * is passed to it unchanged. isOk always reports true, and a failure in getOneNumberFromDb prints
 * its stack trace and returns Integer.MIN_VALUE.
 */
package datastore2;

import java.util.List;

public class DbDirect implements DbInterface {
    public Db db;

    
    @Override
    public boolean isOk(){
    	return true;
    }
    
	public DbDirect(String  dbParam){
    	db = new Db(dbParam);
    }
    
    @Override
    public int execSql (String sql){ 
        return  db.execSql(sql);
    }
    @Override
    public int execSql(String[] sql){
        return db.execSql (sql);
    }
    
    @Override
    public SqlSelect select(SqlConfig sql, int sqlmode,
            List<SqlDataType> cols, List<SqlTable> tables){
        return db.select (sql, sqlmode, cols, tables );
    }
    
    @Override
    public List<SqlRow> select_old (SqlConfig sql, int sqlmode,
                            List<SqlDataType> cols, List<SqlTable> tables){
        return db.select_old (sql, sqlmode, cols, tables );
    }
    
    @Override
    public List<SqlTable> getTableInfo(String s[]){
        return db.getTableInfo(s);
    }
    
    @Override
    public Integer getOneNumberFromDb(String sql){
        try{
            return db.getOneNumberFromDb(sql);
        }
        catch (Exception e){e.printStackTrace(); return Integer.MIN_VALUE;}
    }



}
