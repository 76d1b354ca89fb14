/*
 * Defines the database operations shared by the in-process and the RMI implementations, so callers
 * can use either one interchangeably through this type.
 */
package datastore2;

import java.util.List;

public interface DbInterface {
    public int execSql (String sql);
    
    public int execSql(String[] sql) ;

    public  SqlSelect select (
      SqlConfig sql, int sqlmode, List<SqlDataType> cols,
      List<SqlTable>  tables );

    
    public  List<SqlRow> select_old (
      SqlConfig sql, int sqlmode, List<SqlDataType> cols,
      List<SqlTable>  tables );
    
    public boolean isOk();
    
    public List<SqlTable> getTableInfo(String s[]);
    
    public Integer  getOneNumberFromDb(String sql);
}
