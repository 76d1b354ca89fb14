/*
 * Remote interface of a database service over Java RMI: running one or several SQL statements, two
 * select calls taking an SqlConfig, a records_page count, sort types and tables, reading table
 * info by name and fetching one Integer; each method declares RemoteException.
 */
package rmi;

import datastore2.SqlConfig;
import datastore2.SqlDataType;
import datastore2.SqlRow;
import datastore2.SqlSelect;
import datastore2.SqlTable;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface DbRmiInterface extends Remote {
	int execSql(String sql) throws java.rmi.RemoteException;
	int execSql(String[] sqls) throws java.rmi.RemoteException;
	public SqlSelect select (SqlConfig select, int records_page, List<SqlDataType> sortOrderTypes, List<SqlTable> tables) throws java.rmi.RemoteException;
	List<SqlRow> select_old(SqlConfig select, int records_page, List<SqlDataType> sortOrderTypes, List<SqlTable> tables) throws java.rmi.RemoteException;
	List<SqlTable> getTableInfo(String[] tablenames) throws java.rmi.RemoteException ;
	Integer getOneNumberFromDb(String sql) throws java.rmi.RemoteException;
}
