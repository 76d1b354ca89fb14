/*
 * Runs SQL against a PostgreSQL database over JDBC, for local callers or as the implementation
 * behind DbRmiInterface, and turns select results into SqlSelect row sets. Those row sets carry
 * column types, source tables and primary-key flags. One connection is opened lazily with
 * autocommit off and kept in a shared field. getOneNumberFromDb, execSql and the select methods
 * fetch that connection through getConnection, roll back on failure, and end in closeConnection,
 * which commits but leaves the connection open for the next call. Before it runs, a select is
 * rewritten so that column 1 carries a total row count. When grouping is configured, rows that
 * share a grouping value are folded into a nested SqlSelect, and primary keys are then looked up
 * for every base table the columns come from.
 */
package datastore2;

import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.postgresql.PGResultSetMetaData;

import rmi.DbRmiInterface;

import u.A;

/**
 * connection, stmt and rs are instance fields reassigned by each operation, so the methods
 * declared synchronized lock on this instance and run one at a time.
 */
public class Db  implements DbRmiInterface {

	/**
	 * When true, log writes the calling RMI client host with each operation; when false, log
	 * returns at once.
	 */
	public boolean actingAsRmiServer = false;

	/**
	 * Gates the extra tracing in insertRowSqlRowCountSelectStatement and the select methods.
	 */
	private boolean debug = false;

	/**
	 * Set once by getConnection and reused afterwards. closeConnection commits and closes
	 * statements but never closes this, so it stays set for the life of the object.
	 */
	volatile Connection connection;

	PreparedStatement pstmt = null;

	/**
	 * Replaced by a new Statement in each operation and closed in closeConnection.
	 */
	Statement stmt = null;

	/**
	 * Cursor of the current select, or of the performance tests. getOneNumberFromDb reads through
	 * a local of the same name instead.
	 */
	ResultSet rs = null;

	/**
	 * Supplies url, username and password to getConnection, and the url that is written out when a
	 * select fails.
	 */
	ConnectionInfo info;
	String dbParam;

	String sql = "";
	
	

	public Db(ConnectionInfo connectionInfo) {
		this.info = connectionInfo;
	}

	/**
	 * Keeps the raw parameter text in dbParam as well as the ConnectionInfo parsed from it.
	 */
	public Db (String dbParameter) {
		this.info = new ConnectionInfo(dbParameter);
		this.dbParam = dbParameter;
	}
	
	/**
	 * Prepends a scalar count subquery over the same from/where part. For example, "select a, b
	 * from t where x order by a" becomes "select (select count(*)  from t where x ), a, b from t
	 * where x order by a". The subquery is uncorrelated, so every returned row carries the same
	 * total in column 1.
	 */
	public String insertRowSqlRowCountSelectStatement(String sqlselect) {
		if (debug)
			A.p("insertRowSqlRowCountSelectStatement ( ", sqlselect, " )");
		// The search needs " from " in lowercase with single spaces. Without it indexOfFrom is -1
		// and the substring call below throws StringIndexOutOfBoundsException after the message.
		int indexOfFrom = sqlselect.indexOf(" from ");
		String select = "select";
		if (indexOfFrom < 0)
			A.p("unable to find 'from' clause from sql statement '", sqlselect,
					"'");
		// Assumes the text starts with "select", so length + 1 also skips the following space. In
		// the example, this yields "a, b".
		String columnsSelected = sqlselect.substring(select.length() + 1,
				indexOfFrom);
		String criteria = sqlselect.substring(indexOfFrom);

		// Both searches are case-sensitive, so an uppercase ORDER BY stays in criteria and ends up
		// inside the count subquery.
		int orderBy = criteria.indexOf("order by");
		int groupBy = criteria.indexOf("group by");

		/*
		 * the criteria is cut at whichever of order by / group by appears
		 * first, so the count selector only gets the from/where part
		 */
		String orderByOrGroupBy = null;

		if (orderBy > -1 || groupBy > -1) {
			int cutoff = orderBy;
			// Picks the smaller non-negative index. With group by at 20 and order by at 40, cutoff
			// is 20, and the whole "group by ... order by ..." tail is re-appended after the outer
			// from/where.
			if (groupBy > -1 && (orderBy < 0 || groupBy < orderBy))
				cutoff = groupBy;
			orderByOrGroupBy = criteria.substring(cutoff);
			criteria = criteria.substring(0, cutoff);
		}

		StringBuilder sqlRowCountSelector = new StringBuilder();
		sqlRowCountSelector.append("(").append(select).append(" count(*) ")
				.append(criteria).append("), ");
		StringBuilder newsql = new StringBuilder();
		newsql.append(select).append(" ").append(sqlRowCountSelector).append(
				columnsSelected).append(criteria);
		if (orderByOrGroupBy != null)
			newsql.append(orderByOrGroupBy);
		return newsql.toString();

	}

	/**
	 * Only the RMI server path logs, which keeps local callers quiet.
	 */
	private void log(String text) {
		if (!this.actingAsRmiServer)
			return;
		try {
			// getClientHost throws ServerNotActiveException when the current thread is not
			// handling a remote call, and that case is simply dropped.
			A.p(A.current_time(), " : ", RemoteServer.getClientHost(), " : ",
					text);
		} catch (ServerNotActiveException ex) {
			//doesn't matter can't log anything
		}
	}

	/**
	 * Returns column 1 of the first row as an Integer. It returns null when there are no rows or
	 * the query fails. A SQL NULL in that cell comes back as 0, because ResultSet.getInt maps NULL
	 * to 0.
	 */
	@Override
	public synchronized Integer getOneNumberFromDb(String sql) {
		log(A.s("getOneValueFromDb ( ", sql, " )"));
		Integer result = null;
		try {
			connection = getConnection();

			stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			if (rs.next())
				result = rs.getInt(1);
			rs.close();
		} catch (Exception e) {
			A.p("sql : ", sql);
			e.printStackTrace();
			// Rolls back before closeConnection commits, so the commit there has nothing left to
			// apply.
			rollback();
		} finally {
			closeConnection();
		}
		return result;
	}

	/**
	 * Runs one statement and commits it. The result is the affected row count, which is 0 both on
	 * failure and when no row matched.
	 */
	@Override
	public synchronized int execSql(String sql) {
		log("execSql");
		int status = 0;
		try {
			connection = getConnection();

			stmt = connection.createStatement();
			status = stmt.executeUpdate(sql);
			connection.commit();
		} catch (Exception e) {
			A.p("sql : ", sql);
			e.printStackTrace();
			rollback();
		} finally {
			closeConnection();
		}
		return status;
	}

	/**
	 * All statements share one transaction and the row counts are summed; updates touching 2, 0
	 * and 5 rows return 7. If any statement fails, the whole batch is rolled back and 0 is
	 * returned.
	 */
	@Override
	public synchronized int execSql(String[] sql) {
		log("update");
		int status = 0;
		try {
			connection = getConnection();

			stmt = connection.createStatement();

			for (int i = 0; i < sql.length; i++) {
				status += stmt.executeUpdate(sql[i]);
			}
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			rollback();
			// A partial sum is discarded, since the rollback has undone the rows it counted.
			status = 0;
		} finally {
			closeConnection();
		}
		return status;
	}

	/**
	 * Collects distinct, non-empty table names in first-seen order. Columns with no base table,
	 * such as computed expressions, contribute nothing.
	 */
	public List<String> getTableNames(List<SqlDataType> cols) {
		List<String> tables = new ArrayList<String>();
		for (int i = 0; i < cols.size(); i++) {
			if (cols.get(i).tableName != null && !cols.get(i).tableName.equals("") &&
				!tables.contains(cols.get(i).tableName))
				tables.add(cols.get(i).tableName);
		}
		return tables;
	}

	/**
	 * Null catalog and schema patterns make getPrimaryKeys search every schema for this table
	 * name. The caller must close nothing itself, because the key result set is closed here.
	 */
	public List<SqlDataType> getPks(Connection connection, String tablename) throws Exception {

		ResultSet pks = connection.getMetaData().getPrimaryKeys(null, null, tablename);
		ResultSetMetaData rsmd = pks.getMetaData();

		List<SqlDataType> pklist = new ArrayList<SqlDataType> ();
		SqlDataType pkcol = null;

		while (pks.next()) {

			// The type starts as "other" / Types.OTHER. It becomes a real type only when
			// rectifyPkColsType finds a selected column with the same name.
			pkcol = new SqlDataType(pks.getString("table_name"), pks.getString("column_name"), "other", Types.OTHER);
			pkcol.isPk = true;
			pklist.add(pkcol);
		}

		pks.close();
		return pklist;
	}

	/**
	 * Gives null rather than an empty array when cols is empty.
	 */
	public String[] getColNames(List<SqlDataType> cols) {
		String[] colnames = new String[cols.size()];
		for (int i = 0; i < cols.size(); i++)
			colnames[i] = cols.get(i).colName;
		if (colnames.length > 0)
			return colnames;
		return null;
	}

	/**
	 * Case-insensitive lookup that returns the first matching index, or -1.
	 */
	private int getPos(String text, String[] values) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equalsIgnoreCase(text))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the smallest select-list position among groupCols, after table qualifiers are
	 * removed. For "select t.a, u.b, u.c from ..." with groupCols {"c","b"}, the list becomes [a,
	 * b, c], the positions are 2 and 1, and the result is 1. Any group column absent from the list
	 * gives -1. An empty groupCols gives Integer.MAX_VALUE.
	 */
	public int getGroupByColSequence(String sql, String[] groupCols) {
		String keywordSelect = "select ";
		String keywordFrom = " from ";


		int start = sql.indexOf(keywordSelect);
		start += keywordSelect.length();
		// Like insertRowSqlRowCountSelectStatement, this needs lowercase "select " and " from ".
		// The list is split on every comma, so a function call containing commas splits into
		// several entries.
		int end = sql.indexOf(keywordFrom);
		String cols = sql.substring(start, end);
		String[] col = cols.split("\\s*,\\s*");
		//strip table qualifiers from the selected column names
		int dotPos = -1;
		for (int i=0; i<col.length; i++) {
			dotPos = col[i].lastIndexOf(".");
			// With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name.
			col[i] = col[i].substring(dotPos+1);
		}
		int groupByColSequence = Integer.MAX_VALUE;
		int temp = -1;
		for (int i=0; i<groupCols.length; i++) {
			temp = this.getPos(groupCols[i], col);
			// A -1 from getPos is below every real position, so one unmatched group column sets
			// the result to -1.
			if (temp < groupByColSequence) {
				groupByColSequence = temp;
			}
		}
		return groupByColSequence;
	}

	/**
	 * Fills the caller's cols and tables lists as outputs, and returns plain rows or null on
	 * failure. Grouped rows are folded only when equal grouping values arrive consecutively, so
	 * the query must order by the grouping column.
	 */
	@Override
	public synchronized List<SqlRow> select_old(SqlConfig sqlConfig, int sqlmode, List<SqlDataType> cols, List<SqlTable> tables) {
		String sqlselect = null;
		// sqlmode must be 1 or 2. Any other value leaves sqlselect null, and the calls below then
		// throw.
		if (sqlmode == 1)
			sqlselect = sqlConfig.sql1;
		else if (sqlmode == 2)
			sqlselect = sqlConfig.sql2;
		String toStringExpr = sqlConfig.sqlRowToStringExpression;
		log("select");

		boolean isGroupBy = sqlConfig.isGroupBy;
		String thisExpression = null;
		String nestedExpression = null;
		String groupBy = null;
		String nestedname = null;
		String strGroupByCol = null;
		String[] strGroupCols = null;
		String[] groupByUpdateTables = null;
		int groupByColSequence = -1;

		if (isGroupBy) {

			// This runs before the try block, so a failure here propagates to the caller instead
			// of returning null.
			groupByColSequence = getGroupByColSequence(sqlselect, sqlConfig.colsInGroupBy);

			nestedname = sqlConfig.groupByNestedName;
		}

		List<SqlDataType> groupCols = null;
		List<SqlTable> groupByTables = null;
		if (isGroupBy) {
			groupCols = new ArrayList<SqlDataType> (sqlConfig.colsInGroupBy.length);
			groupByTables = new ArrayList<SqlTable> ();
		}

		try {
			long time1 = System.currentTimeMillis();
			int rowcount = 0;


			connection = getConnection();
			stmt = connection.createStatement();
			sqlselect = this.insertRowSqlRowCountSelectStatement(sqlselect);
			if (debug)
				A.p("db.select ( ", sqlselect, ")");

			rs = stmt.executeQuery(sqlselect);

			ResultSetMetaData rm = rs.getMetaData();
			PGResultSetMetaData pgrm = ((PGResultSetMetaData) rm);
			SqlDataType col = null;
			for (int i = 2; i <= rm.getColumnCount(); i++) { //2 : 1st is col for row count of result set, 2nd : 1st index for arraylist
				col = new SqlDataType(pgrm.getBaseTableName(i), rm.getColumnName(i), decodeSqlType(rm.getColumnType(i)), rm.getColumnType(i));
				// A grouped column is routed to groupCols, and a single column named nestedname is
				// added to cols in its place. The contains check keeps later grouped columns from
				// adding it again.
				if (isGroupBy && A.isExist(rm.getColumnName(i), sqlConfig.colsInGroupBy)){
					groupCols.add(col);
					if (debug)
						A.p("adding ", col, " to groupCols");
					SqlDataType sqlSelectDataType = SqlDataType.createSqlSelectDataType(nestedname);
					if(!cols.contains(sqlSelectDataType)) {
						cols.add(sqlSelectDataType);
					}

				}
				else {
					if (debug)
						A.p("adding ", col, " to cols");
					cols.add(col);
				}
				if (debug)
					A.p("adding col name '", rm.getColumnName(i), "'");
			}

			String colname = null;
			Object colvalue = null;
			List<SqlRow> result = null;
			SqlSelect nestedSqlSelect = null;
			Object previous = null;
			SqlRow nestedRow = null;
			boolean isRowCountRetrieved = false;

			SqlRow row = null;
			while (rs.next()) {

				if (!isRowCountRetrieved) {
					// Sizes the list from the count subquery the first time a row arrives. With no
					// rows, result stays null until the empty-list fallback below.
					rowcount = rs.getInt(1); //row count selector at col 1 of all rows
					result = new ArrayList<SqlRow> (rowcount);
					isRowCountRetrieved = true;
				}

				if (isGroupBy) {
					// A row whose grouping value equals the previous group's value becomes another
					// nested row of the last top-level row. No new top-level row is made.
					if (previous != null &&
							previous.equals(rs.getObject(sqlConfig.groupingColumn))) {

						if (previous.equals(rs.getObject(sqlConfig.groupingColumn))) {
							nestedSqlSelect = (SqlSelect) result.get(result.size()-1).get(nestedname);

							nestedRow = createRow(rs, groupCols, sqlConfig.groupByToString);
							nestedSqlSelect.insert(nestedRow);
							nestedSqlSelect.filter("");
						}
						continue;
					} else {
						// A new grouping value starts a top-level row holding a fresh nested
						// select, seeded with this row's grouped columns.
						row = createRow(rs, cols, toStringExpr);
						previous = rs.getObject(sqlConfig.groupingColumn);
						nestedSqlSelect = new SqlSelect(groupCols, groupByTables, groupByUpdateTables);
						nestedRow = createRow(rs, groupCols, sqlConfig.groupByToString);
						nestedSqlSelect.insert(nestedRow);
						nestedSqlSelect.filter("");
						row.put(nestedname, nestedSqlSelect);
						result.add(row);
						// Once a new group starts, the group before it is checked. If its nested
						// select holds only a single all-null row, that select is emptied.
						if (result.size() >= 2) {
							nestedSqlSelect = (SqlSelect) result.get(result.size()-2).get(nestedname);
							if (nestedSqlSelect.size() == 1 && nestedSqlSelect.rows.get(0).isNull()) {
								nestedSqlSelect.clear();
							}
						}
					}
				} else {

					row = createRow(rs, cols, toStringExpr);
					result.add(row);
				}
			}

			long time3 = System.currentTimeMillis();
			rs.close();

				if (result == null)
					result = new ArrayList<SqlRow> (1);

				List<String> tableNames = getTableNames(cols);
				List<String> groupByTableNames = null;
				List<SqlDataType> allPkCols = new ArrayList<SqlDataType> ();
				List<SqlDataType> pkCols = null;
				SqlTable table = null;

				// Primary keys are fetched per base table and copied into a new SqlTable, and they
				// are also collected in allPkCols for labelling.
				for (int i = 0; i < tableNames.size(); i++) {
					pkCols = getPks(connection, tableNames.get(i));
					rectifyPkColsType(pkCols, cols);
					table = new SqlTable(tableNames.get(i));
					table.pkCols.addAll(pkCols);
					allPkCols.addAll(pkCols);
					tables.add(table);
				}

				if (isGroupBy) {
					groupByTableNames = getTableNames(groupCols);
					for (int i = 0; i < groupByTableNames.size(); i++) {
						pkCols = getPks(connection, groupByTableNames.get(i));
						rectifyPkColsType(pkCols, groupCols);
						table = new SqlTable(groupByTableNames.get(i));
						table.pkCols.addAll(pkCols);
						allPkCols.addAll(pkCols);
						groupByTables.add(table);
					}
					// allPkCols holds keys from both the outer and the grouped tables. A grouped
					// column is therefore flagged when its table and name match any of them.
					labelPks(groupCols, allPkCols);
					for (int i = 0; i < groupByTables.size(); i++)
						this.setColsInvolved(groupByTables.get(i), groupCols);
				}

				labelPks(cols, allPkCols);
				for (int i = 0; i < tables.size(); i++)
					setColsInvolved(tables.get(i), cols);

			return result;
        } catch (Exception ex) {
        	A.p("url : ", info.url);
        	A.p("sql : ", sqlselect);
            ex.printStackTrace();
            rollback();
        } finally {

            closeConnection();

        }
         // Reached only after an exception, once the transaction has been rolled back.
         return null;

    }

	/**
	 * Measures the milliseconds from just after the query returns through reading every wordid
	 * from the word table into a list and passing each one to A.p. Unlike the other operations, it
	 * ends without calling closeConnection.
	 */
	public synchronized void testPerformance() {
		try {
			connection = getConnection();
			stmt = connection.createStatement();
			rs = stmt.executeQuery("select * from word");
			long start = A.millis();
			List<Integer> wordids = new ArrayList<Integer> ();

			while (rs.next())
				wordids.add(rs.getInt("wordid"));
			rs.close();
			for (int i = 0; i < wordids.size(); i++)
				A.p(wordids.get(i));
			long end = A.millis();
			A.p("testPerformance : ", end-start, " ms elapsed");
		} catch (Exception e) {
			e.printStackTrace();
			rollback();
		}
	}

	/**
	 * Same query as testPerformance, but each wordid is passed to A.p during the cursor walk and
	 * not collected first.
	 */
	public synchronized void testPerformance2() {
		try {
			connection = getConnection();
			stmt = connection.createStatement();
			rs = stmt.executeQuery("select * from word");
			long start = A.millis();
			List<Integer> wordids = new ArrayList<Integer> ();

			while (rs.next())
				A.p(rs.getInt("wordid"));
			rs.close();
			long end = A.millis();
			A.p("testPerformance2 : ", end-start, " ms elapsed");
		} catch (Exception e) {
			e.printStackTrace();
			rollback();
		}
	}

	/**
	 * Returns a SqlSelect built from cols and tables, or null on failure. Unlike select_old, a
	 * grouping value seen earlier but not on the previous row is still merged into its existing
	 * top-level row, so ordering by the grouping column is not required.
	 */
	@Override
	public synchronized SqlSelect select(SqlConfig sqlConfig, int sqlmode, List<SqlDataType> cols, List<SqlTable> tables) {
		if (debug)
			A.p("db.select ( ", sqlConfig.toString(), ", sqlmode=", sqlmode);
		String sqlselect = null;
		if (sqlmode == 1)
			sqlselect = sqlConfig.sql1;
		else if (sqlmode == 2)
			sqlselect = sqlConfig.sql2;
		String toStringExpr = sqlConfig.sqlRowToStringExpression;
		log("select");

		boolean isGroupBy = sqlConfig.isGroupBy;
		String thisExpression = null;
		String nestedExpression = null;
		String groupBy = null;
		String nestedname = null;
		String strGroupByCol = null;
		String[] strGroupCols = null;
		// Comma-separated table names with optional spaces: "orders , items" gives {"orders",
		// "items"}.
		String[] groupByUpdateTables = sqlConfig.groupByUpdateTable == null ? null : sqlConfig.groupByUpdateTable.split("\\s*,\\s*");
		int groupByColSequence = -1;

		if (isGroupBy) {

			groupByColSequence = getGroupByColSequence(sqlselect, sqlConfig.colsInGroupBy);

			nestedname = sqlConfig.groupByNestedName;
		}
		List<SqlDataType> groupCols = null;
		List<SqlTable> groupByTables = null;
		if (isGroupBy) {
			groupCols = new ArrayList<SqlDataType> (sqlConfig.colsInGroupBy.length);
			groupByTables = new ArrayList<SqlTable> ();
		}

		try {
			long time1 = System.currentTimeMillis();
			int rowcount = 0;


			connection = getConnection();
			stmt = connection.createStatement();
			sqlselect = this.insertRowSqlRowCountSelectStatement(sqlselect);
			if (debug)
				A.p("db.select ( ", sqlselect, ")");

			rs = stmt.executeQuery(sqlselect);

			ResultSetMetaData rm = rs.getMetaData();
			PGResultSetMetaData pgrm = ((PGResultSetMetaData) rm);
			SqlDataType col = null;
			for (int i = 2; i <= rm.getColumnCount(); i++) { //2 : 1st is col for row count of result set, 2nd : 1st index for arraylist
				col = new SqlDataType(pgrm.getBaseTableName(i), rm.getColumnName(i), decodeSqlType(rm.getColumnType(i)), rm.getColumnType(i));
				if (isGroupBy && A.isExist(rm.getColumnName(i), sqlConfig.colsInGroupBy)){
					groupCols.add(col);
					if (debug)
						A.p("adding ", col, " to groupCols");
					SqlDataType sqlSelectDataType = SqlDataType.createSqlSelectDataType(nestedname);
					if(!cols.contains(sqlSelectDataType)) {
						cols.add(sqlSelectDataType);
					}

				}
				else {
					if (debug)
						A.p("adding ", col, " to cols");
					cols.add(col);
				}
				if (debug)
					A.p("adding col name '", rm.getColumnName(i), "'");
			}

			String colname = null;
			Object colvalue = null;
			SqlSelect result;
			SqlSelect nestedSqlSelect = null;
			Object previous = null;
			SqlRow nestedRow = null;
			SqlRow previouslyEncountered = null;
			boolean isRowCountRetrieved = false;

			SqlRow row = null;

				// Table and key metadata are built before any rows are read, because the SqlSelect
				// result is constructed from cols and tables up front.
				List<String> groupByTableNames = null;
				List<String> tableNames = getTableNames(cols);
				List<SqlDataType> allPkCols = new ArrayList<SqlDataType> ();
				List<SqlDataType> pkCols = null;
				SqlTable table = null;

				for (int i = 0; i < tableNames.size(); i++) {
					pkCols = getPks(connection, tableNames.get(i));
					rectifyPkColsType(pkCols, cols);
					table = new SqlTable(tableNames.get(i));
					table.pkCols.addAll(pkCols);
					allPkCols.addAll(pkCols);
					tables.add(table);
				}

				if (isGroupBy) {
					groupByTableNames = getTableNames(groupCols);
					for (int i = 0; i < groupByTableNames.size(); i++) {
						pkCols = getPks(connection, groupByTableNames.get(i));
						rectifyPkColsType(pkCols, groupCols);
						table = new SqlTable(groupByTableNames.get(i));
						table.pkCols.addAll(pkCols);
						allPkCols.addAll(pkCols);
						groupByTables.add(table);
					}
					labelPks(groupCols, allPkCols);
					for (int i = 0; i < groupByTables.size(); i++)
						this.setColsInvolved(groupByTables.get(i), groupCols);
				}

				labelPks(cols, allPkCols);
				for (int i = 0; i < tables.size(); i++)
					setColsInvolved(tables.get(i), cols);

			result = new SqlSelect(cols, tables, null);
			result.setIndexCols(cols);

			while (rs.next()) {
				if (isGroupBy) {
					// Fast path: the value equals the one held in previous, and the row is
					// appended to the nested select of result's last row. That row is the one most
					// recently inserted as a new group.
					if (previous != null &&
							previous.equals(rs.getObject(sqlConfig.groupingColumn))) {

						if (previous.equals(rs.getObject(sqlConfig.groupingColumn))) {

							nestedSqlSelect = (SqlSelect) result.get(result.size()-1).get(nestedname);

							nestedRow = createRow(rs, groupCols, sqlConfig.groupByToString);
							nestedSqlSelect.insert(nestedRow);
							nestedSqlSelect.filter("");
						}
						continue;
					} else {
						// A non-null result from findOne means this grouping value already has a
						// top-level row. The current row joins that row's nested select, and
						// previous is left unchanged.
						previouslyEncountered = result.findOne(sqlConfig.groupingColumn,
								" = ", rs.getObject(sqlConfig.groupingColumn));
						if (debug)
							A.p("findOne ( ", sqlConfig.groupingColumn, " = ", rs.getObject(sqlConfig.groupingColumn),
									" = ", previouslyEncountered == null ? "null" : "found!!");
						if (previouslyEncountered!=null) {
							nestedSqlSelect = (SqlSelect) previouslyEncountered.get(nestedname);
							nestedRow = createRow(rs, groupCols, sqlConfig.groupByToString);
							nestedSqlSelect.insert(nestedRow);
							nestedSqlSelect.filter("");
							continue;
						}
						row = createRow(rs, cols, toStringExpr);
						previous = rs.getObject(sqlConfig.groupingColumn);
						nestedSqlSelect = new SqlSelect(groupCols, groupByTables, groupByUpdateTables);
						nestedRow = createRow(rs, groupCols, sqlConfig.groupByToString);
						nestedSqlSelect.insert(nestedRow);
						nestedSqlSelect.filter("");
						row.put(nestedname, nestedSqlSelect);
						result.insert(row);
					}
				} else {

					row = createRow(rs, cols, toStringExpr);
					result.insert(row);
				}
			}


			long time3 = System.currentTimeMillis();
			rs.close();

			// a nested select holding only one all-null row stands for no nested rows
			if (nestedname != null) {
				for (int i = 0; i < result.size(); i++) {
					nestedSqlSelect = (SqlSelect) result.get(i).get(nestedname);
					// For example, a parent row from an outer join with no matching child rows
					// produces one row whose grouped columns are all NULL, and that becomes an
					// empty nested select here.
					if (nestedSqlSelect.size() == 1 && nestedSqlSelect.rows.get(0).isNull()) {
						nestedSqlSelect.clear();
					}
				}
			}

			return result;
        } catch (Exception ex) {
        	A.w("url : ", info.url);
        	A.w("sql : ", sqlselect);
        	A.w("SqlSelectName : ", sqlConfig.sqlSelectName);
            ex.printStackTrace();
            rollback();
        } finally {

            closeConnection();

        }
         return null;

    }

	/**
	 * Follows the same steps as select. The differences are that nested selects always get null
	 * update tables, and findOne lookups are not traced.
	 */
	public synchronized SqlSelect selectVersion1(SqlConfig sqlConfig, int sqlmode, List<SqlDataType> cols, List<SqlTable> tables) {
		String sqlselect = null;
		if (sqlmode == 1)
			sqlselect = sqlConfig.sql1;
		else if (sqlmode == 2)
			sqlselect = sqlConfig.sql2;
		String toStringExpr = sqlConfig.sqlRowToStringExpression;
		log("select");

		boolean isGroupBy = sqlConfig.isGroupBy;
		String thisExpression = null;
		String nestedExpression = null;
		String groupBy = null;
		String nestedname = null;
		String strGroupByCol = null;
		String[] strGroupCols = null;
		String[] groupByUpdateTables = null;
		int groupByColSequence = -1;

		if (isGroupBy) {

			groupByColSequence = getGroupByColSequence(sqlselect, sqlConfig.colsInGroupBy);

			nestedname = sqlConfig.groupByNestedName;
		}
		List<SqlDataType> groupCols = null;
		List<SqlTable> groupByTables = null;
		if (isGroupBy) {
			groupCols = new ArrayList<SqlDataType> (sqlConfig.colsInGroupBy.length);
			groupByTables = new ArrayList<SqlTable> ();
		}

		try {
			long time1 = System.currentTimeMillis();
			int rowcount = 0;


			connection = getConnection();
			stmt = connection.createStatement();
			sqlselect = this.insertRowSqlRowCountSelectStatement(sqlselect);
			if (debug)
				A.p("db.select ( ", sqlselect, ")");

			rs = stmt.executeQuery(sqlselect);

			ResultSetMetaData rm = rs.getMetaData();
			PGResultSetMetaData pgrm = ((PGResultSetMetaData) rm);
			SqlDataType col = null;
			for (int i = 2; i <= rm.getColumnCount(); i++) { //2 : 1st is col for row count of result set, 2nd : 1st index for arraylist
				col = new SqlDataType(pgrm.getBaseTableName(i), rm.getColumnName(i), decodeSqlType(rm.getColumnType(i)), rm.getColumnType(i));
				if (isGroupBy && A.isExist(rm.getColumnName(i), sqlConfig.colsInGroupBy)){
					groupCols.add(col);
					if (debug)
						A.p("adding ", col, " to groupCols");
					SqlDataType sqlSelectDataType = SqlDataType.createSqlSelectDataType(nestedname);
					if(!cols.contains(sqlSelectDataType)) {
						cols.add(sqlSelectDataType);
					}

				}
				else {
					if (debug)
						A.p("adding ", col, " to cols");
					cols.add(col);
				}
				if (debug)
					A.p("adding col name '", rm.getColumnName(i), "'");
			}

			String colname = null;
			Object colvalue = null;
			SqlSelect result;
			SqlSelect nestedSqlSelect = null;
			Object previous = null;
			SqlRow nestedRow = null;
			SqlRow previouslyEncountered = null;
			boolean isRowCountRetrieved = false;

			SqlRow row = null;

				List<String> groupByTableNames = null;
				List<String> tableNames = getTableNames(cols);
				List<SqlDataType> allPkCols = new ArrayList<SqlDataType> ();
				List<SqlDataType> pkCols = null;
				SqlTable table = null;

				for (int i = 0; i < tableNames.size(); i++) {
					pkCols = getPks(connection, tableNames.get(i));
					rectifyPkColsType(pkCols, cols);
					table = new SqlTable(tableNames.get(i));
					table.pkCols.addAll(pkCols);
					allPkCols.addAll(pkCols);
					tables.add(table);
				}

				if (isGroupBy) {
					groupByTableNames = getTableNames(groupCols);
					for (int i = 0; i < groupByTableNames.size(); i++) {
						pkCols = getPks(connection, groupByTableNames.get(i));
						rectifyPkColsType(pkCols, groupCols);
						table = new SqlTable(groupByTableNames.get(i));
						table.pkCols.addAll(pkCols);
						allPkCols.addAll(pkCols);
						groupByTables.add(table);
					}
					labelPks(groupCols, allPkCols);
					for (int i = 0; i < groupByTables.size(); i++)
						this.setColsInvolved(groupByTables.get(i), groupCols);
				}

				labelPks(cols, allPkCols);
				for (int i = 0; i < tables.size(); i++)
					setColsInvolved(tables.get(i), cols);

			result = new SqlSelect(cols, tables, null);
			result.setIndexCols(cols);

			while (rs.next()) {
				if (isGroupBy) {
					if (previous != null &&
							previous.equals(rs.getObject(sqlConfig.groupingColumn))) {

						if (previous.equals(rs.getObject(sqlConfig.groupingColumn))) {
							nestedSqlSelect = (SqlSelect) result.get(result.size()-1).get(nestedname);

							nestedRow = createRow(rs, groupCols, sqlConfig.groupByToString);
							nestedSqlSelect.insert(nestedRow);
							nestedSqlSelect.filter("");
						}
						continue;
					} else {
						previouslyEncountered = result.findOne(sqlConfig.groupingColumn,
								" = ", rs.getObject(sqlConfig.groupingColumn));
						if (previouslyEncountered!=null) {
							nestedSqlSelect = (SqlSelect) previouslyEncountered.get(nestedname);
							nestedRow = createRow(rs, groupCols, sqlConfig.groupByToString);
							nestedSqlSelect.insert(nestedRow);
							nestedSqlSelect.filter("");
							continue;
						}
						row = createRow(rs, cols, toStringExpr);
						previous = rs.getObject(sqlConfig.groupingColumn);
						nestedSqlSelect = new SqlSelect(groupCols, groupByTables, groupByUpdateTables);
						nestedRow = createRow(rs, groupCols, sqlConfig.groupByToString);
						nestedSqlSelect.insert(nestedRow);
						nestedSqlSelect.filter("");
						row.put(nestedname, nestedSqlSelect);
						result.insert(row);
					}
				} else {

					row = createRow(rs, cols, toStringExpr);
					result.insert(row);
				}
			}


			long time3 = System.currentTimeMillis();
			rs.close();

			if (nestedname != null) {
				for (int i = 0; i < result.size(); i++) {
					nestedSqlSelect = (SqlSelect) result.get(i).get(nestedname);
					if (nestedSqlSelect.size() == 1 && nestedSqlSelect.rows.get(0).isNull()) {
						nestedSqlSelect.clear();
					}
				}
			}

			return result;
        } catch (Exception ex) {
        	A.w("url : ", info.url);
        	A.w("sql : ", sqlselect);
        	A.w("SqlSelectName : ", sqlConfig.sqlSelectName);
            ex.printStackTrace();
            rollback();
        } finally {

            closeConnection();

        }
         return null;

    }

	/**
	 * For each key column, the type is copied from the first selected column with the same name.
	 * Matching ignores the table, so when two tables share a column name, the one earlier in cols
	 * supplies the type.
	 */
	private void rectifyPkColsType(List<SqlDataType> pkCols, List<SqlDataType> cols) {
		SqlDataType pkCol = null;
		SqlDataType col = null;
		for (int i = 0; i < pkCols.size(); i++) {
			pkCol = pkCols.get(i);
			col = null;
			for (int j = 0; col == null && j < cols.size(); j++) {
				if (cols.get(j).colName.equals(pkCol.colName)){
					col = cols.get(j);
				}
			}
			if (col != null) {
				pkCol.colName = col.colName;
				pkCol.colType = col.colType;
				pkCol.colTypeInt = col.colTypeInt;
			}
		}
	}

	/**
	 * Key columns keep the "other" type here, since there are no selected columns to take types
	 * from. The result is null if any lookup fails.
	 */
	@Override
	public List<SqlTable> getTableInfo(String[] tableNames) {
		try {
			List<SqlTable> tables = new ArrayList<SqlTable> (tableNames.length);
			List<SqlDataType> pkCols = null;
			SqlTable table = null;
			for (int i = 0; i < tableNames.length; i++) {
				// Each iteration asks getConnection again, which returns the same cached
				// connection. Nothing here commits, so the metadata reads stay in the open
				// transaction until a later commit or rollback.
				pkCols = getPks(getConnection(), tableNames[i]);
				table = new SqlTable(tableNames[i]);
				table.pkCols.addAll(pkCols);
				tables.add(table);
			}
			return tables;
		} catch (Exception e) {
			e.printStackTrace();
			rollback();
			return null;
		}
	}

	/**
	 * Adds each column whose tableName matches this table. It expects every column in cols to have
	 * a non-null tableName.
	 */
	public void setColsInvolved(SqlTable table, List<SqlDataType> cols) {
		for (int i = 0; i < cols.size(); i++) {
			if (cols.get(i).tableName.equals(table.tableName))
				table.colsInvolved.add(cols.get(i));
		}
	}

	/**
	 * Sets isPk on a column only when both its table and column names match an entry in pks.
	 * Columns that do not match keep their existing flag.
	 */
	public void labelPks(List<SqlDataType> cols, List<SqlDataType> pks) throws Exception {

		for (int i = 0; i < cols.size(); i++) {
			if (isInPks(cols.get(i), pks)) {
				cols.get(i).isPk = true;
			}
		}
	}

	private boolean isInPks(SqlDataType col, List<SqlDataType> pks) {
		for (int i = 0; i < pks.size(); i++) {
			if (col.tableName.equals(pks.get(i).tableName) &&
				col.colName.equals(pks.get(i).colName)) {
				return true;
			}
		}
		return false;
	}


	public synchronized List<SqlRow> selectLastUpdated(String timestamp_tzone) {
		return null;
	}

	/**
	 * Reads values by column label, only for columns flagged isTableColumn. Columns that are
	 * skipped get no entry, and the select methods put the nested SqlSelect under nestedname
	 * themselves.
	 */
	public SqlRow createRow(ResultSet rs, List<SqlDataType> cols, String toStringExpr) throws Exception {
		SqlRow row = new SqlRow(toStringExpr);
		Object colvalue = null;
		for (int i = 0; i < cols.size(); i++) {
			if (cols.get(i).isTableColumn) {
				colvalue = rs.getObject(cols.get(i).colName);
				row.put(cols.get(i).colName, colvalue);
			}
		}
		return row;
	}

	/**
	 * Parallel to str_sqltypes: both hold 36 entries in the same order, so index 14 pairs
	 * Types.INTEGER with "integer".
	 */
	int[] sqltypes = new int[] {Types.ARRAY, Types.BIGINT, Types.BINARY, Types.BIT, Types.BLOB, Types.BOOLEAN, Types.CHAR, Types.CLOB, Types.DATALINK, Types.DATE,
		Types.DECIMAL, Types.DISTINCT, Types.DOUBLE, Types.FLOAT, Types.INTEGER, Types.JAVA_OBJECT, Types.LONGNVARCHAR, Types.LONGVARBINARY, Types.LONGVARCHAR,
		Types.NCHAR, Types.NCLOB, Types.NULL, Types.NUMERIC, Types.NVARCHAR, Types.OTHER, Types.REAL, Types.REF, Types.ROWID, Types.SMALLINT, Types.SQLXML,
		Types.STRUCT, Types.TIME, Types.TIMESTAMP, Types.TINYINT, Types.VARBINARY, Types.VARCHAR
	};
	String[] str_sqltypes = new String[] {"array", "bigint", "binary", "bit", "blob", "boolean", "char", "clob", "datalink", "date",
		"decimal", "distinct", "double", "float", "integer", "java_object", "longnvarchar", "longnvarbinary", "longvarchar",
		"nchar", "nclob", "null", "numeric", "nvarchar", "other", "real", "ref", "rowid", "smallint", "sqlxml", "struct",
		"time", "timestamp", "tinyint", "varbinary", "varchar"
	};
	/**
	 * Linear search through sqltypes. A code not in the table, such as
	 * Types.TIMESTAMP_WITH_TIMEZONE, gives "n/a".
	 */
	public String decodeSqlType(int type) {
		int pos = 0;
		for (int i = 0; i < sqltypes.length; i++) {
			if (sqltypes[i] == type)
				return str_sqltypes[i];
		}
		return "n/a";
	}

	/**
	 * Trims the text and doubles each single quote, so "  it's " becomes "it''s". A null argument
	 * throws NullPointerException from trim.
	 */
	public static String escapeForSql(String text) {
		text = text.trim();
		text = text.replaceAll("'", "''");
		return text;
	}

	/** autocommit is off, so a failed statement must be rolled back or every later one fails */
	private void rollback() {
		try {
			if (connection != null)
				connection.rollback();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called in the finally blocks, so it runs after both success and rollback. It leaves
	 * connection open and assigned, so the next getConnection call reuses it.
	 */
	public void closeConnection() {
		try {
			// ends the transaction a read opened, so its locks do not block other connections
			if (connection != null)
				connection.commit();
			// pstmt is closed when set, but it is not reset to null, and the same applies to stmt.
			if (pstmt != null)
				pstmt.close();
            if (stmt != null)
                stmt.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	public Connection getConnection() throws SQLException {
		if (connection != null)
			return connection;
		Properties connectionProps = new Properties();
		connectionProps.put("user", info.username);
		connectionProps.put("password", info.password);
		StringBuilder url = new StringBuilder();
		url.append("jdbc:postgresql://").append(info.url);
		if (connection == null) {
		try {
			// A failure to load the driver class is only printed. DriverManager.getConnection then
			// throws SQLException if no registered driver accepts the url.
			Class.forName("org.postgresql.Driver");
		} catch (Exception e) {
			e.printStackTrace();
		}

			connection = DriverManager.getConnection(url.toString(), connectionProps);
			// With autocommit off, each change waits for the commit in execSql or closeConnection,
			// and a failed statement must be rolled back before the connection can be used again.
			connection.setAutoCommit(false);
		}

		return connection;
	}

	/**
	 * Builds a Db from a parameter string and runs testPerformance against the database it
	 * describes.
	 */
	public static void main(String[] args) {
		ConnectionInfo info = new ConnectionInfo();
		info.username = "postgres";
		info.connectionString = "jdbc:postgresql://127.0.0.1/bbb2_testing";

		Db db = new Db("url=127.0.0.1/bbb2_testing, u='postgres', p=''");

		db.testPerformance();

	}
}
