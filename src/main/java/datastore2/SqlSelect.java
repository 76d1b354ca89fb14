/*
 * Holds the result of one SQL select as an in-memory bag of SqlRow objects that can be searched,
 * filtered, sorted and written back to the database. Every cached row lives in rows, the current
 * view lives in activeRows, and activeRowsToRowsIndex maps each active position to its rows
 * position; index is keyed by rows positions, so every insert, delete, update and reorder must
 * keep all four in step. Criteria strings are parsed by QueryParser into a flat Criteria list,
 * which evaluateAllCriteria reduces innermost parentheses first, then each and, then each or,
 * using the index for string and integer columns and a row scan otherwise. retrieve fills the SQL
 * template held in SqlConfig and lets a DbInterface build a fresh bag whose containers init
 * adopts; the refresh methods later match fresh rows to cached ones by primary key and timestamp.
 * Many searches are bracketed by yellow and green on the shared TrafficLightManager light.
 */
package datastore2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import u.A;
import u.Param;
import u.ParamParser;

/**
 * Implements Serializable, so the non-transient fields, including db, the comparator and nested
 * SqlSelect objects stored as row values, belong to its serialized state.
 */
public class SqlSelect implements Serializable{
    /**
     * Guards the diagnostic calls throughout the class; findOne (List) also sets it back to false
     * when the bag has no rows.
     */
    public boolean debug = false;
    public String tablename;
    /**
     * Turns criteria strings into Criteria lists and lists back into text for diagnostics; init
     * replaces it with the parser of the adopted bag.
     */
    QueryParser queryParser;
    /**
     * Cleared at the start of sqlSelect and refreshHelper and then filled by the database select,
     * so it describes the tables of the most recent query.
     */
    public List<SqlTable> tablesInvolved;
    /**
     * Tables whose primary key columns feed generatePkCriteria and whose generateSqlUpdate and
     * generateSqlDelete produce the write statements; built from tableNamesAllowUpdate by
     * db.getTableInfo, or in the third constructor by picking entries of tablesInvolved.
     */
    public List<SqlTable> tablesAllowUpdate;
    public String[] tableNamesAllowUpdate;
    public List<SqlDataType> cols; //list of columns in this bag (can be from join tables or not)
    /**
     * Only the string and integer columns chosen by setIndexCols; criteria on these columns are
     * answered by index instead of a scan over every row.
     */
    public List<SqlDataType> indexcols;
    /**
     * Every cached row, hidden or not; positions in this list are the row numbers used by the
     * index, by every criteria result and by activeRowsToRowsIndex.
     */
    public List<SqlRow> rows;
    /**
     * The current view, changed by filter, sort, insert and the delete methods and read by size
     * and get; its elements are the same objects as in rows, never copies.
     */
    public List<SqlRow> activeRows;
    public DbInterface db;
    public String sql;
    /**
     * Index over indexcols keyed by positions in rows; setIndexCols creates a new one, and insert,
     * updateRow, set and the delete methods keep it current.
     */
    public IndexWrapper index;
    /**
     * Operator text that findAllRows and findAllRowsThatMeetOneCriteriaOtherThanCertainRows answer
     * by taking the complement of the index lookup with findAllRowsOtherThan.
     */
    public static final String notIn = "not in";
    public String groupBy;
    public String groupByToString;
    public String[] toStringExpression;
    public Object[] sqlArgs;//stored for reRetrieve ()
    /**
     * Set only by a yellow call that actually switched the shared light from green, so a later
     * green from this bag knows the light is its to release.
     */
    boolean weCallYellow = false;
    public String[] groupCols;
    /**
     * Holds the SQL templates and options; when it is null, clear empties the bag locally, and
     * sqlSelect refuses to run without it.
     */
    public SqlConfig sqlConfig;
    public String sqlSelectName;
    /**
     * Created lazily by the sort methods and reused; each sort call resets its column and
     * direction through setSortBy before sorting.
     */
    SqlRowComparator comparator;
    //maps each active row position to its position in rows
    public List<Integer> activeRowsToRowsIndex = new ArrayList<Integer> ();
    
     
    /**
     * Chooses the connection kind by a single test: any slash in connectionParam gives DbDirect,
     * anything else DbIndirect. The constructors call it before db.getTableInfo, which needs the
     * connection.
     */
    public void initDb (String connectionParam) {
        if (connectionParam.indexOf ("/") > -1) {
            if(debug) A.p ("direct db connection to ", connectionParam);
            db = new DbDirect (connectionParam);
        } else {
            if(debug) A.p ("indirect db connection ", connectionParam);
            db = new DbIndirect (connectionParam);
        }
    }
    
    /**
     * Builds the same kind of connection initDb would and reports the outcome instead of throwing.
     * A direct connection counts as reachable once its constructor returns; an indirect one must
     * also answer isOk with true. Any exception during construction gives false, and the tester
     * object is dropped afterwards.
     */
    public static boolean canConnect (String connectionParam) {
        boolean debug = false;
        DbInterface dbTester = null;
        if (connectionParam.indexOf ("/") > -1) {
            if(debug) A.p ("direct db connection to ", connectionParam);
            try {
                dbTester = new DbDirect (connectionParam);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            if(debug) A.p ("indirect db connection ", connectionParam);
            try {
                dbTester = new DbIndirect (connectionParam);
                return dbTester.isOk ();
            } catch (Exception e) {
                return false;
            }
        }
    }
    
    
    /**
     * Minimal constructor: only the name and db are set, so rows, activeRows, cols and index stay
     * null until init copies them in from another bag.
     */
    public SqlSelect (String sqlSelectName_, String connectionParam) {
        sqlSelectName = sqlSelectName_;
        initDb (connectionParam);
    }
    
    /**
     * Main configuration path: sqlConfig_ is one line of name=value params (tostring, updatetable,
     * sortby or sort, timestampcolname), and an optional second line in groupByConfig_ (groupby,
     * tostring, cols, nestedname, updatetable) turns grouping on. Nothing is fetched here;
     * retrieve runs the query later.
     */
    public SqlSelect (String sqlSelectName_, String sql_, String sqlConfig_,
                      String dburl, String... groupByConfig_) {
        if (debug) A.p ("const 1 is called");
        this.sqlSelectName = sqlSelectName_;
        List<Param> params = ParamParser.parseOneLine (sqlConfig_);
        // Newlines become blanks so the space-delimited searches in getSelectCol and
        // insertWhereCriteria, such as ' from ' and ' where ', still match across line breaks.
        sql_ = replaceNewLineWithBlank (sql_);
        String sqlRowToStringExpression = ParamParser.getStr (params, "tostring");
        String strTableNamesAllowUpdate = ParamParser.getStr (params, "updatetable");
        String timestampColName = ParamParser.getStr (params, "timestampcolname");
        // Only a warning is issued; isColumnInSqlSelect accepts a '*' select list and compares
        // names after any table prefix, case-insensitively.
        if (timestampColName != null && !isColumnInSqlSelect (timestampColName,sql_)) {
            A.w ("in SqlSelect '", getName (),"' column '", timestampColName
            ,"' does not exist in sql select : ", sql_, " : so 'refreshAll()' method will fail");
        }
        this.sqlConfig = new SqlConfig (this.sqlSelectName, sql_,
                                        sqlRowToStringExpression, strTableNamesAllowUpdate);
        this.sqlConfig.sortByColumn = ParamParser.getStr (params, "sortby || sort");
        this.sqlConfig.timestampColName = timestampColName;
        // Prepares the template for incremental reads: a condition on the timestamp column with a
        // [s:timestamp] placeholder is placed into the where clause, and fillArg later replaces
        // the placeholder with a quoted value.
        this.sqlConfig.sql2WithArg = this.insertWhereCriteria (this.sqlConfig.sql1WithArg
             , A.s (timestampColName, " >= [s:timestamp] "));//assuming it has an argument
        if (debug) A.p ("sqlconfig = ", this.sqlConfig);
        initDb (dburl);
        // A comma-separated updatetable value, blanks allowed around the commas, becomes the table
        // list: 'a, b' splits into the names a and b, whose table info db.getTableInfo supplies.
        if (strTableNamesAllowUpdate != null &&
            !strTableNamesAllowUpdate.trim ().equals ("")) {
            tableNamesAllowUpdate = strTableNamesAllowUpdate.split ("\\s*,\\s*");
            if (tableNamesAllowUpdate != null && tableNamesAllowUpdate.length > 0) {
                tablesAllowUpdate = db.getTableInfo (tableNamesAllowUpdate );
            }
        }
        // Only the first extra argument is read. Its cols param is required, because it is split
        // directly into colsInGroupBy.
        if (groupByConfig_.length > 0) {
            String strGroupByConfig = groupByConfig_[0];
            params = ParamParser.parseOneLine (strGroupByConfig);
            String groupByColumnName = ParamParser.getStr (params, "groupby");
            String toString = ParamParser.getStr (params, "tostring");
            String cols = ParamParser.getStr (params, "cols");
            String nestedname = ParamParser.getStr (params, "nestedname");
            String updatetable = ParamParser.getStr (params, "updatetable");
            this.sqlConfig.isGroupBy = true;
            this.sqlConfig.groupingColumn = groupByColumnName;
            this.sqlConfig.groupByToString = toString;
            this.sqlConfig.colsInGroupBy = cols.split ("\\s*,\\s*");
            this.sqlConfig.groupByNestedName = nestedname;
            this.sqlConfig.groupByUpdateTable = updatetable;
        }
        // The containers start empty here; the first retrieve replaces them with those of the bag
        // returned by the database, through init.
        rows = new ArrayList<SqlRow> ();
        activeRows = new ArrayList<SqlRow> ();
        queryParser = new QueryParser ();
        cols = new ArrayList<SqlDataType> ();
        tablesInvolved = new ArrayList<SqlTable> ();
        if (debug) A.p ("sqlconfig : ", this.sqlConfig);
        // With both lists empty this only clears the map, so the invariant holds from construction
        // on.
        initActiveRowsToRowsIndex ();
    }
    
    /**
     * Needs db to be set already; a call with no names keeps the current update tables.
     */
    public void setTableNamesAllowupdate (String... tableNames) {
         if (tableNames.length > 0) {
             tableNamesAllowUpdate = tableNames;
             tablesAllowUpdate = db.getTableInfo (tableNamesAllowUpdate);
         }
    }
    
    /**
     * Builds an empty bag from a known column list. The database and update table info are
     * resolved only when a connection param is given; otherwise db and tablesAllowUpdate stay
     * null. setIndexCols marks string and integer columns as indexed, and the default SqlConfig
     * gets only the timestamp column name.
     */
    public SqlSelect (String sqlSelectName_,
    List<SqlDataType> cols_, String[] updateTables_,
    String timestampColName_,
    String... connectionParam) {
        this.sqlSelectName = sqlSelectName_;
        if (debug) A.p ("constructor 2 is called");
        this.cols = cols_;
        this.tableNamesAllowUpdate = updateTables_;
        if (connectionParam.length > 0) {
            initDb (connectionParam [0]);
            this.tablesAllowUpdate = db.getTableInfo (this.tableNamesAllowUpdate);
        }
        queryParser = new QueryParser ();
        rows = new ArrayList<SqlRow> ();
        activeRows = new ArrayList<SqlRow> ();
        setIndexCols (this.cols);
        this.sqlConfig = new SqlConfig ();
        this.sqlConfig.timestampColName = timestampColName_;
        initActiveRowsToRowsIndex ();
    }
    
    /**
     * Builds a bag with no database: the updatable tables are those entries of tablesInvolved_
     * whose tableName passes A.isExist against tableNamesAllowUpdate_. db and sqlConfig stay null,
     * so clear takes its local path for such a bag.
     */
    public SqlSelect (List<SqlDataType> cols_, List<SqlTable> tablesInvolved_,
                String[] tableNamesAllowUpdate_) {
        if (debug) A.p ("constructor 3 is called");
        this.cols = cols_;
        this.tablesInvolved = tablesInvolved_;
        this.tableNamesAllowUpdate = tableNamesAllowUpdate_;
        this.tablesAllowUpdate = new ArrayList<SqlTable> ();
        for (int i=0; i<tablesInvolved.size(); i++) {
            if (A.isExist (tablesInvolved.get (i).tableName, tableNamesAllowUpdate)) tablesAllowUpdate.add (tablesInvolved.get (i));
        }
        queryParser = new QueryParser ();
        rows = new ArrayList<SqlRow> ();
        activeRows = new ArrayList<SqlRow> ();
        setIndexCols (this.cols);
        initActiveRowsToRowsIndex ();
    }
    
    /**
     * Adopts another bag's containers by reference, not as copies, so afterwards both bags share
     * rows, activeRows, index and the position map; sqlSelect uses it to take over the freshly
     * selected bag. The name, db, sqlConfig and update tables of this bag are kept.
     */
    public void init (SqlSelect bag) {
        this.cols = bag.cols;
        this.tablesInvolved = bag.tablesInvolved;
        this.queryParser = bag.queryParser;
        this.rows = bag.rows;
        this.activeRows = bag.activeRows;
        this.indexcols = bag.indexcols;
        this.index = bag.index;
        this.activeRowsToRowsIndex = bag.activeRowsToRowsIndex;
    }
    
    /**
     * rebuilds the map from active rows to rows, after activeRows was rebuilt or reordered
     * */
    public void initActiveRowsToRowsIndex () {
        // Positions are looked up by identity rather than equals, because activeRows holds the
        // very objects in rows, so two equal but distinct rows still map to their own positions.
        // Example: rows [r0, r1, r2] with activeRows [r2, r0] gives the map [2, 0].
        IdentityHashMap<SqlRow, Integer> rowPos = new IdentityHashMap<SqlRow, Integer> ();
        for (int i=0; i<rows.size(); i++) rowPos.put (rows.get (i), i);
        // Cleared in place instead of replaced, so a bag that shares this list through init sees
        // the rebuilt map as well.
        activeRowsToRowsIndex.clear ();
        for (int i=0; i<activeRows.size(); i++) activeRowsToRowsIndex.add (rowPos.get (activeRows.get (i)));
    }
    
    /**
     * Sets isIndex on every string or integer column, the flag findAllRows checks before using the
     * index; columns of other types keep whatever flag they had. The chosen columns become
     * indexcols for the new IndexWrapper.
     */
    public void setIndexCols (List<SqlDataType> cols) {
        this.indexcols = new ArrayList<SqlDataType> ();
        for (int i=0; i<cols.size(); i++) {
            if (cols.get (i).isString  ||  cols.get (i).isInteger) {
                cols.get (i).isIndex = true;
                indexcols.add (cols.get (i));
            }
        }
        index = new IndexWrapper (getName (), indexcols);
    }
    
    // {{{---------------- insert stuff !!! -----------------
    public void insert (SqlRow row) {
        // Stores a clone, so later changes to the caller's row do not reach the bag. The clone is
        // appended to rows, made active and indexed under its new last position; appending shifts
        // no existing position, so no map entry needs adjusting. Example: with 3 rows the clone
        // gets position 3 and the map gains 3.
        SqlRow clone = row.clone ();
        rows.add (clone);
        activeRows.add (rows.get (rows.size()-1));
        index.insertIndex (clone, rows.size () - 1);
        activeRowsToRowsIndex.add (rows.size()-1);
    }
    // }}}----------------- end of insert stuff !!! ------------------
    
    
    // {{{-------------- deletion stuff ----------------------------
    /**
    * @return true if all rows is deleted
    * */
    public boolean clear () {
        // An empty bag reports success at once. Without sqlConfig everything is dropped locally;
        // otherwise each position is removed one by one, through the database when isUpdateable is
        // set. Success is judged afterwards by rows being empty, so rows that could not be removed
        // make the result false.
        if (rows.size () == 0) return true;
        if (sqlConfig == null) {
            rows.clear ();
            index.clear ();
            activeRows.clear ();
            activeRowsToRowsIndex.clear ();
        } else {
            // Walking from the last position down means each removal shifts no position that is
            // still to be visited.
            for (int i=rows.size ()-1; i>-1; i--) {
                if (sqlConfig.isUpdateable) {
                    deleteFromDb (i);
                } else {
                    delete (i);
                }
            }
        }
        if (rows.size () == 0) {
            index.clear ();
            return true;
        } else {
            A.w (getName (), ".clear () : unable to delete rows : ", rows);
            return false;
        }
    }
    
    /**
     * Drops all four structures together without touching the database; reRetrieve and copyFrom
     * rely on it to start from an empty and consistent state.
     */
    public void clearLocal () {
        rows.clear ();
        index.clear ();
        activeRows.clear ();
        activeRowsToRowsIndex.clear ();
    }
    
    /**
    * delete from active rows...
    * @param pos 0 base index
    * */
    public void deleteFromDb (int pos) {
        // pos is an active position and out-of-range values are ignored. The delete statements
        // come from each updatable table and run before the cache changes; then the row leaves the
        // index under its rows position, leaves rows and activeRows, and every mapped position
        // above it drops by one. Example: map [0, 3, 5], deleting active 1 removes row 3 and
        // leaves [0, 4].
        if (pos > -1 && pos < size ()) {
            int rowPos = activeRowsToRowsIndex.get (pos);
            String sqls[] = generateSqlDelete (rowPos);
            if (sqls != null) {
                for (int i = 0; i<sqls.length; i++) {
                    execSql (sqls [i]);
                }
            } else {
                if (debug) A.p ("no columns needs updating");
            }
            SqlRow sqlRow = rows.get (rowPos);
            if (debug) A.p ("delete db row #"
            ,pos, " which contains '", sqlRow,"'");
            // The index entry is removed before rows.remove, while rowPos still names this row.
            index.deleteIndex (sqlRow, rowPos);
            rows.remove (rowPos);
            activeRows.remove (pos);
            activeRowsToRowsIndex.remove (pos);
            // Positions above the removed row move down by one because List.remove closes the gap
            // in rows.
            for (int  i=0; i<activeRowsToRowsIndex.size(); i++) {
                if (activeRowsToRowsIndex.get (i) > rowPos) {
                    activeRowsToRowsIndex.set (i, activeRowsToRowsIndex.get (i) - 1);
                }
            }
        }
    }
    
    /**
     * Chooses by sqlConfig.isUpdateable: an updatable bag also deletes the row in the database,
     * otherwise only the cache changes. sqlConfig must not be null here.
     */
    public void delete (int pos) {
        if (sqlConfig.isUpdateable) {
            deleteFromDb (pos);
        } else {
            deleteLocal (pos);
        }
    }
    
    /**
    * delete from active rows...
    * @param pos 0 base index
    * */
    public void deleteLocal (int pos) {
        // Performs the cache steps of deleteFromDb without any SQL; the map adjustment is done by
        // removeActiveRows after the row has left rows.
        if (pos > -1 && pos < size ()) {
            int rowPos = activeRowsToRowsIndex.get (pos);
            SqlRow sqlRow = rows.get (rowPos);
            if (debug) A.p ("delete active row #"
            ,pos, " which is row #", rowPos ," '", sqlRow,"'");
            index.deleteIndex (sqlRow, rowPos);
            rows.remove (rowPos);
            removeActiveRows (pos);
        }
    }
    
    /**
    * removeActiveRows remove active row at posInActiveRows ONLY
    *   assuming the row already removed from rows
    * @param posInActiveRows 0-base
    * */
    public void removeActiveRows (int posInActiveRows) {
        // -1 is the answer normalRowPosToActiveRowPos gives for a row hidden by a filter, so such
        // rows are skipped silently. The caller must already have removed the row from rows; here
        // only activeRows and the map change.
        if (posInActiveRows == -1) return;
        activeRows.remove (posInActiveRows );
        // The argument is a primitive int, so List.remove (int) removes by index and returns the
        // stored Integer, which is the rows position whose followers must shift down.
        int rowPos = activeRowsToRowsIndex.remove (posInActiveRows);
        for (int  i=0; i<activeRowsToRowsIndex.size(); i++) {
            if (activeRowsToRowsIndex.get (i) > rowPos) {
                activeRowsToRowsIndex.set (i, activeRowsToRowsIndex.get (i) - 1);
            }
        }
    }
    
    /**
     * The criteria are evaluated against all cached rows, not only the active ones, giving rows
     * positions. Sorting them and walking from the largest means each deletion leaves the smaller
     * positions still to be processed valid.
     */
    public void delete (Object... criterias) {
        String criteria = A.s (criterias);
        List<Criteria> clist = criteriaStringToList (criteria);
        List<Integer> listOfPos = evaluateAllCriteria (clist);
        Collections.sort (listOfPos);
        int pos = 0;
        for (int i=listOfPos.size()-1; i > -1; i--) {
            pos = listOfPos.get (i);
            if (normalRowPosToActiveRowPos (pos) < 0) {//a row hidden by a filter is made active to be deleted
                activeRows.add (rows.get (pos));
                activeRowsToRowsIndex.add (pos);
            }
            // The active position is looked up again after the possible append, so it is valid for
            // delete (int), which expects an active position.
            delete (normalRowPosToActiveRowPos (pos));
        }
    }
    
    /**
     * delete local cache only
     * */
    public void deleteLocal (Object... criterias) {
        // Works like delete (Object...) but on the cache only, and hidden rows stay hidden:
        // removeActiveRows ignores their -1. Rows leave the index and rows from the largest
        // position down.
        String criteria = A.s (criterias);
        List<Criteria> clist = criteriaStringToList (criteria);
        List<Integer> listOfPos = evaluateAllCriteria (clist);
        Collections.sort (listOfPos);
        SqlRow sqlRow = null;
        int pos = 0;
        for (int i=listOfPos.size()-1; i > -1; i--) {
            pos = listOfPos.get (i);
            removeActiveRows (normalRowPosToActiveRowPos (pos));
            sqlRow = rows.get (pos);
            index.deleteIndex (sqlRow, pos);
            rows.remove (pos);
        }
        // Needed because removing a hidden row shifts rows positions that removeActiveRows never
        // adjusted in the map.
        initActiveRowsToRowsIndex ();
    }
    // }}} ------------- end of deleteion stuff ----------------------------
    
    public int normalRowPosToActiveRowPos (int pos) {
        // Linear search of the map returning the first active position that points at pos; -1
        // means the row is hidden by the current filter.
        for (int i=0; i<activeRowsToRowsIndex.size (); i++) {
            if (activeRowsToRowsIndex.get (i) == pos)return i;
        }
        return -1;
    }
    
    /**
     * active row to normal row pos
     * */
    public int activeRowPosToNormalRowPos (int pos) {
        // Reads the map directly, so a position outside activeRows throws
        // IndexOutOfBoundsException, as List.get does.
        return activeRowsToRowsIndex.get (pos);
    }
    
    
    /**
     * row is an active position, so after a filter get (0) is the first matching row rather than
     * the first cached one.
     */
    public SqlRow get (int row) {
        return activeRows.get (row);
    }
    
    /**
     * Searches the cache only; nothing is read from the database. Builds a criteria string of
     * name=value pairs joined by ' and ', quoting string columns, and passes it to findOne; other
     * column types get no value after '='. Example: id (integer) 7 and code (string) x give id=7
     * and code='x'. Without key columns the result is null.
     */
    public SqlRow refresh (SqlRow old, String... pkcols) {
        if (pkcols.length > 0) {
            StringBuilder s = new StringBuilder ();
            SqlDataType dbcol = null;
            for (int i=0; i<pkcols.length; i++) {
                dbcol = getDbColumn (pkcols [i]);
                s.append (pkcols [i]);
                s.append ("=");
                if (dbcol.isString) s.append ("'");
                if (dbcol.isString) {
                    s.append (old.get (dbcol.colName));
                } else if (dbcol.isInteger) {
                    s.append (old.get (dbcol.colName));
                }
                if (dbcol.isString) s.append ("'");
                if (i < pkcols.length - 1) s.append (" and ");
            }
            return findOne (s.toString ());
        }
        return null;
    }
    
    /**
    * for each fresh row
    *    
    *    clist = generatePkCriteria (freshRow)
    *    pos = findOne (clist)
    *    if (pos > -1)
    *        if current.timestamp != fresh.timestamp
    *            updateRow (pos, freshRow)
    *    else
    *        insert (freshRow)
    * @return positions of the rows that were updated or inserted
    * */
    public Integer[] refreshRowsUsingTimeStamp (List<SqlRow> freshRows) {
        // Matches each fresh row to a cached one by the primary key criteria from
        // generatePkCriteria. A match whose timestamp value compares unequal is replaced through
        // updateRow; a fresh row with no match is inserted. A null key value in any row ends the
        // call with null, keeping the changes already made. Returned positions are rows positions
        // for updates and size () - 1 for inserts.
        int pos = 0, result = 0;
        List<Criteria> clist = null;
        SqlRow freshRow = null, existingRow = null;
        if (this.sqlConfig.timestampColName == null) {
            A.p ("timestampColName is null");
            return null;
        }
        SqlDataType timestampcol = getDbColumn (this.sqlConfig.timestampColName);
        List<Integer> modifiedPos = new ArrayList<Integer> ();
        if (debug) A.p ("this.sqlConfig.timestampColName : "
        , this.sqlConfig.timestampColName);
        for (int i=0; i<freshRows.size(); i++) {
            freshRow = freshRows.get (i);
            clist = generatePkCriteria (freshRow);
            if (clist == null) return null;
            // An empty key list makes evaluateAllCriteria return an empty list, so findOnePos
            // gives -1 and the fresh row is inserted.
            if (clist.size () == 0) {
                A.w (tableNamesAllowUpdate.length > 1 ? "these tables" : "this table"
                ,tableNamesAllowUpdate, " has no primary keys !!!");
            }
            initAllCriteriaDbColumns(clist);
            pos = this.findOnePos (clist);
            if (debug) A.p ("generatePkCriteria = "
            ,this.queryParser.criteriaListToString (clist)
            ,", pos=", pos);
            if (pos > -1) {
                existingRow = this.rows.get (pos);
                if (existingRow != null) {
                    // compareObjects uses the timestamp column's type; any difference, newer or
                    // older, counts as a change and triggers the update.
                    result = Criteria.compareObjects (freshRow.get (this.sqlConfig.timestampColName)
                    , existingRow.get (this.sqlConfig.timestampColName)
                    , timestampcol);
                    if (debug) A.p ("compare result ( ", freshRow.get (this.sqlConfig.timestampColName), ", "
                    , existingRow.get (this.sqlConfig.timestampColName), " = ", result);
                    if (result != 0) {//timestamps differ
                        updateRow (freshRow, pos);
                        modifiedPos.add (pos);
                        if (debug) A.p ("update row #", pos);
                    }
                }
            } else {
                insert (freshRow);
                // insert appends the row and makes it active, so the last active position is the
                // one it received.
                modifiedPos.add (size () - 1);
                if (debug) A.p ("insert at row #", size () - 1);
            }
        }
        return modifiedPos.toArray (new Integer [modifiedPos.size ()]);
    }
    
    /**
     * Reconciles this bag with a freshly fetched one: cached rows still present in otherbag are
     * replaced when their timestamps differ, and cached rows absent from it are deleted locally.
     * Rows that exist only in otherbag are not added. The positions returned are rows positions of
     * the updated rows.
     */
    public Integer[] refreshAll (SqlSelect otherbag) {
        List<Integer> modifiedPos = new ArrayList<Integer> ();
        SqlDataType timestampcol = getDbColumn (this.sqlConfig.timestampColName);
        SqlRow existingRow = null, freshRow = null;
        List<Criteria> clist = null;
        int result = 0;
        for (int i=0; i<rows.size(); i++) {
            existingRow = rows.get (i);
            clist = generatePkCriteria (existingRow);
            if (clist == null) return null;
            initAllCriteriaDbColumns(clist);
            freshRow = otherbag.findOne (clist);
            if (debug) A.p ("generatePkCriteria = "
            ,this.queryParser.criteriaListToString (clist)
            ,", freshRow=", freshRow);
            if (freshRow != null) {
                result = Criteria.compareObjects (freshRow.get (this.sqlConfig.timestampColName)
                    , existingRow.get (this.sqlConfig.timestampColName)
                    , timestampcol);
                if(debug)A.p ("compare result ( ", freshRow.get (this.sqlConfig.timestampColName), ", "
                    , existingRow.get (this.sqlConfig.timestampColName), " = ", result);
                if (result != 0) {//timestamps differ
                    updateRow (freshRow, i);
                    modifiedPos.add (i);
                    if(debug)A.p ("update row #", i);
                }
            } else {//gone from otherbag; a row hidden by a filter is made active to be deleted
                if (normalRowPosToActiveRowPos (i) < 0) {
                    activeRows.add (existingRow);
                    activeRowsToRowsIndex.add (i);
                }
                // The post-decrement passes the current i and then steps back, so the loop's i++
                // revisits position i, now holding the row that slid down after the removal.
                deleteLocal (normalRowPosToActiveRowPos (i--));
            }
        }
        return modifiedPos.toArray (new Integer [modifiedPos.size ()]);
    }
    
    /**
     * Repeats the last retrieve with the arguments stored in sqlArgs after emptying the cache
     * locally.
     */
    public int reRetrieve () {
        clearLocal ();
        return retrieve (sqlArgs);
    }
    
    /**
     * The arguments are kept in sqlArgs for reRetrieve. With arguments, each [name] or [type:name]
     * in sql1WithArg is replaced through fillArg; without them the template is used unchanged.
     * Either way sql1 is overwritten and sqlSelect runs in mode 1, returning the row count or -1.
     */
    public int retrieve (Object... args) {
        String arg = A.s (args);
        sqlArgs = args;
        int result = 0;
        if (arg != null && !arg.equals ("")) {
            ParamParser.parseOneLine (arg);
            sqlConfig.sql1 = this.fillArg (sqlConfig.sql1WithArg, arg);
            result = sqlSelect (sqlConfig, 1);
        } else {
            if (debug) A.p ("sqlConfig (1) : ", sqlConfig);
            sqlConfig.sql1 = sqlConfig.sql1WithArg;
            result = sqlSelect (sqlConfig, 1);
        }
        return result;
    }
    
    /**
    * construct sql by replacing each [name] or [type:name] with the value of name in arg
    * @param arg one line of params, separated by comma
    * @return filled sql string
    * */
    public String fillArg (String sql, String arg) {
        // One pass over the characters: text outside brackets is copied, text inside is collected
        // and replaced at the closing bracket by getSqlArgValue. A ']' with no open '[' is copied,
        // nesting is not tracked, and an unclosed '[' drops the rest of the text. Example: 'id =
        // [i:id]' gives 'id = ' followed by the value for i:id. A missing plain name yields null,
        // which StringBuilder.append writes as the text null.
        List<Param> params = ParamParser.parseOneLine (arg);
        StringBuilder sb = new StringBuilder ();
        StringBuilder one_arg = new StringBuilder ();
        char c = 0;
        boolean isArg = false;
        for (int i=0; i<sql.length(); i++) {
            c = sql.charAt (i);
            if (c == '[') {
                isArg = true;
            } else if (c == ']' && isArg) {
                sb.append (getSqlArgValue (params, one_arg.toString ()));
                one_arg = new StringBuilder ();
                isArg = false;
            } else if (isArg) {
                one_arg.append (c);
            } else {
                sb.append (c);
            }
        }
        return sb.toString ();
    }
    
    /**
     * Without a colon the param value is used as it is. Types i and n, in either letter case, must
     * parse as a BigDecimal after trimming, otherwise an IllegalArgumentException naming the
     * argument is thrown; for type s every single quote in the value is doubled, so O'Brien
     * becomes O''Brien; any other type falls back to the plain value.
     */
    private String getSqlArgValue (List<Param> params, String arg) {
        int colonPos = arg.indexOf (":") ;
        if (colonPos < 0) {
            return ParamParser.getStr (params, arg);
        }
        // Only the first colon splits, so 's:a:b' has type s and the argument name 'a:b'.
        String type = arg.substring (0, colonPos);
        String argName = arg.substring (colonPos+1);
        if (type.equalsIgnoreCase ("i") || type.equalsIgnoreCase ("n") ) {
            String value = ParamParser.getStr (params, argName);
            if (value == null) return null;
            String number = value.trim ();
            try {
                // The BigDecimal is built only as a check; the trimmed text itself is what goes
                // into the SQL.
                new BigDecimal (number);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException (A.s ("argument '", argName, "' is not a number"));
            }
            //parentheses keep a leading sign from joining the preceding text
            return A.s ("(", number, ")");
        } else if (type.equalsIgnoreCase ("s")) {
            String value = ParamParser.getStr (params, argName);
            //double the single quotes so the value stays inside the string literal
            return A.s("'", value == null ? null : value.replace ("'", "''"), "'");
        }
        return ParamParser.getStr (params, argName);
    }
    
    /**
     * Compares col case-insensitively with each select-list entry from getSelectCol, taking the
     * text after the entry's first dot; a '*' entry accepts any name. Example: a select list
     * 'w.wordid, w.word' accepts 'WORD'. Entries without a dot, such as expressions with aliases,
     * are compared as their whole text.
     */
    public boolean isColumnInSqlSelect (String col, String sql) {
        String[] selectCols = this.getSelectCol (sql);
        int dot = col.lastIndexOf (".");
        String colNameInSqlSelect = null;
        for (int i=0; i<selectCols.length; i++) {
            if (selectCols [i].equals ("*")) return true;
            dot = selectCols [i].indexOf (".");
            if (dot > -1) {
                colNameInSqlSelect = selectCols [i].substring (dot+1);
            } else {
                colNameInSqlSelect = selectCols [i];
            }
            if (colNameInSqlSelect.equalsIgnoreCase (col)) {
                return true;
            }
        }
        return false;
    }
    
    /**
    * The same as retrieve but using new config : sqlConfig
    * @param sqlmode 1 = sql1, 2 = sql2
    * @return number of rows
    * */
    public int sqlSelect (SqlConfig sqlConfig, int sqlmode) {
        // Cleared first, so the database select fills an empty list with the tables of this query.
        tablesInvolved.clear ();
        if (sqlConfig == null) {
            A.p ("sqlconfig is null");
            return -1;
        }
        // Returns -1 on the first missing piece, in this order: the statement for the chosen mode,
        // db, then the toString expression.
        if (sqlmode == 1 && (sqlConfig.sql1 == null || sqlConfig.sql1.equals (""))) {
            A.p ("error SqlSelect '", getName()
            ,"' plan to perform sql select but has no sql statement"); 
            return -1;
        }
        if (sqlmode == 2 && (sqlConfig.sql2 == null || sqlConfig.sql2.equals (""))) {
            A.p ("error SqlSelect '", getName()
            ,"' plan to perform sql select but has no sql statement"); 
            return -1;
        }
        if (db == null) {
            A.p ("db connection is null");
            return -1;
        }
        if (sqlConfig.sqlRowToStringExpression == null) {
            A.p ("toStringExpression is null");
            return -1;
        }
        List<SqlDataType> cols2 = new ArrayList<SqlDataType> ();
        if(debug)A.p ("db.select ( ", this.sqlConfig, " )");
        // db.select fills cols2 and tablesInvolved and returns a new bag; the returned bag is
        // given this.sqlConfig, the field, not the parameter.
        SqlSelect resultSelect = db.select (sqlConfig, sqlmode, cols2, tablesInvolved);
        if (resultSelect == null) {
            A.w ("resultSelect is null");
            return -1;
        }
        resultSelect.sqlConfig = this.sqlConfig;
        if (sqlConfig.sortByColumn != null && !sqlConfig.sortByColumn.trim ().equals ("")) {
            // Sorting the returned bag's active rows happens before init, so the adopted
            // activeRows and map arrive in sort order.
            resultSelect.sort (sqlConfig.sortByColumn);
        }
        init (resultSelect);
        nestedBagsWriteThroughThisDb (rows, sqlConfig);
        // The count is the returned bag's active size, which after init is this bag's size as
        // well.
        return resultSelect.size ();
    }
    
    /**
     * Finds the rows position of the cached row whose primary key values equal those of sRow;
     * other columns play no part.
     */
    public int indexOf (SqlRow sRow) {
        A.p ("indexOf ( ", sRow, " )");
        List<Criteria> clist = generatePkCriteria (sRow);
        return findOnePos (clist);
    }
    
    /**
     * Re-reads one row from the database by its primary key and replaces the cached copy; the
     * result is its rows position or -1.
     */
    public int refresh (SqlRow sRow) {
        A.p ("refresh ( ", sRow, " )");
        List<Criteria> clist = generatePkCriteria (sRow);
        return refreshHelper (clist);
    }
    
    /**
     * Only equality criteria are accepted; any other operator returns -1 before the database is
     * touched. makeFullCriteria renders the criteria with names taken from the select list, and
     * the condition goes into the sql1 of a clone, so this bag's own sqlConfig.sql1 field is not
     * reassigned.
     */
    public int refreshHelper (List<Criteria> clist) {
        for (int i=0; i<clist.size(); i++) {
            if (!clist.get (i).isCriteriaConnector && !clist.get  (i).operator.equals ("=")) {
                return -1;
            }
        }
        String manycriteria = makeFullCriteria (clist);
        SqlConfig sc = this.sqlConfig.clone ();
        sc.sql1 = this.insertWhereCriteria (sc.sql1, manycriteria);
        // retrieveRows passes this list to the database select, which fills it for the refresh
        // query.
        this.tablesInvolved.clear ();
        List<SqlRow> freshRows = retrieveRows (sc, tablesInvolved);
        if (freshRows == null) return -1;
        return update (clist, freshRows);
    }
    
    /**
     * Re-runs the configured select and merges the result by key and timestamp through
     * refreshRowsUsingTimeStamp; null means the select failed or a key value was missing.
     */
    public Integer[] refreshAll () {
        List<SqlRow> rows = retrieveRows ();
        if (rows == null) return null;
        return this.refreshRowsUsingTimeStamp (rows);
    }
    
    /**
     * Uses the bag's own sqlConfig and a throwaway table list, so tablesInvolved is left as it
     * was.
     */
    public List<SqlRow> retrieveRows () {
        return retrieveRows (sqlConfig, new ArrayList<SqlTable> ());
    }
    
    /**
    * rows built as retrieve builds them, their nested bags writing through this bag's db
    * @return null if the select failed
    * */
    public List<SqlRow> retrieveRows (SqlConfig sc, List<SqlTable> tables) {
        // Always mode 1, so sc.sql1 must hold the statement to run; the selected bag itself is
        // discarded and only its row list returned.
        SqlSelect fresh = db.select (sc,1, new ArrayList<SqlDataType> (), tables);
        if (fresh == null) return null;
        nestedBagsWriteThroughThisDb (fresh.rows, sc);
        return fresh.rows;
    }
    
    /**
     * When grouping is configured each row holds a nested SqlSelect under groupByNestedName, and
     * giving it this bag's db lets its own writes use the same connection. The null test sits in
     * the loop condition, so without grouping no row is touched.
     */
    private void nestedBagsWriteThroughThisDb (List<SqlRow> someRows, SqlConfig sc) {
        for (int i=0; sc.groupByNestedName != null && i<someRows.size(); i++) {
            ((SqlSelect) someRows.get (i).get (sc.groupByNestedName)).db = db;
        }
    }
    
    /**
    * currently assuming single row & single pk
    * @return row number 0-base, -1 if no single local row or no single fresh row
    * */
    protected int update (List<Criteria> clist, List<SqlRow> freshRows) {
        // Applies the fresh row only when the criteria match exactly one cached row and exactly
        // one fresh row came back; in every other case the result is -1 and nothing changes.
        yellow ();
        List<Integer> listOfPos = this.evaluateAllCriteria (clist);
        if (listOfPos.size () == 1 && freshRows.size() == 1) {
            SqlRow clone = null;
            int pos = listOfPos.get (0);
            SqlRow freshRow = freshRows.get (0);
            updateRow (freshRow, pos);
            green ();
            return  pos;
        }
        return -1;
    }
    
    /**
     * Replaces the row at rows position pos with a clone of newRow and moves its index entries
     * from the old values to the new ones. The active copy is found by primary key equality, not
     * through the map, and only the first match is replaced; a row hidden by the filter stays
     * hidden.
     */
    public void updateRow (SqlRow newRow, int pos) {
        newRow = newRow.clone ();
        SqlRow existingRow = rows.get (pos);
        index.updateIndex (existingRow, newRow, pos);
        rows.set (pos, newRow);
        for (int i=0; i<activeRows.size(); i++) {
            if (pkEquals (activeRows.get (i), newRow)) {
                activeRows.set (i, newRow);
                break;
            }
        }
    }
    
    /**
     * True when every column flagged isPk in cols compares equal with compareObjects under that
     * column's type; with no key columns every pair counts as equal.
     */
    public boolean pkEquals (SqlRow left, SqlRow right) {
        SqlDataType col = null;
        for (int i=0; i<this.cols.size(); i++) {
            col = cols.get (i);
            if (col.isPk) {
                if(Criteria.compareObjects (left.get (col.colName),
                              right.get (col.colName),
                              col) != 0) return false;
            }
        }
        return true;
    }
    
    /**
     * Linear equals search before appending, so the cost grows with the list length; what counts
     * as a duplicate is whatever SqlRow.equals decides.
     */
    public static void addNoDuplicate (SqlRow onebean, List<SqlRow> list) {
        boolean isFound = false;
        for (int i=0; !isFound && i<list.size(); i++) {
            if(list.get (i).equals (onebean)) {isFound = true;}
        }
        if (!isFound)list.add (onebean);
    }
    
    /**
     * @return  row number that has been updated (0 base), -1 == not successful
     * */
    public int updateLocal (SqlRow newRow) {
        // Finds the cached row with the same primary key values and swaps in a clone of newRow;
        // the database is not touched.
        List<Criteria> clist = generatePkCriteria (newRow);
        initAllCriteriaDbColumns(clist);
        int pos = findOnePos (clist);
        if (pos > -1) {
            updateRow (newRow, pos);
        } else {
            if (debug) A.w (getName (), ".updateLocal () : unable to find '", newRow, "'");
        }
        return pos;
    }
    
    /**
     * @return  0, -1 if the row is not in this bag
     * */
    public int updateDb (SqlRow newRow) {
        // Compares the cached row with newRow column by column, runs the generated update
        // statements and then updates the cache; when no statement is generated nothing runs and
        // the cache keeps its row. The result is -1 only when the key matches no cached row, 0
        // otherwise.
        if (debug) A.p ("updateDb ( ", newRow, " )");
        if (debug) A.p ("table which allow update : ", this.tableNamesAllowUpdate);
        List<Criteria> clist = generatePkCriteria (newRow);
        if (debug) A.p ("generatePkCriteria = ", this.queryParser.criteriaListToString (clist));
        initAllCriteriaDbColumns(clist);
        int pos = findOnePos (clist);
        if (debug) A.p ("pos = ", pos);
        if (pos < 0) return -1;
        SqlRow currentRow = this.rows.get (pos);
        String sqls[] = this.generateSqlUpdate (currentRow, newRow);
        int rowsAffected = 0;
        if (sqls != null) {
            for (int i = 0; i<sqls.length; i++) {
                rowsAffected = this.execSql (sqls [i]);
            }
            updateRow (newRow, pos);
        } else {
            if (debug) A.p ("no columns needs updating");
        }
        return 0;
    }
    
    /**
     * row is a rows position. One statement is collected from each updatable table that returns
     * one; null when none does, which deleteFromDb treats as nothing to run.
     */
    private String[] generateSqlDelete (int row) {
        if (debug) A.p ("generateSqlDelete ( ", row, " )");
        String sql = null;
        List<String> sqls = new ArrayList<String> ();
        for (int i=0; i<this.tablesAllowUpdate.size(); i++) {
            sql = this.tablesAllowUpdate.get (i).generateSqlDelete (rows.get (row));
            if (sql != null) sqls.add (sql);
        }
        if (sqls.size () == 0) {
            return null;
        }
        return sqls.toArray (new String [sqls.size ()]);
    }
    
    /**
     * Collects the table columns whose values differ between the two rows, each compared under its
     * own type, and lets each updatable table build a statement from those columns and newRow.
     * Null when tablesAllowUpdate is null or no table returns a statement.
     */
    private String[] generateSqlUpdate (SqlRow currentRow, SqlRow newRow) {
        if (debug) A.p ("generateSqlUpdate ( ", currentRow.toDetailedString ()
        ,", ", newRow.toDetailedString (), " )");
        if (this.tablesAllowUpdate == null) return null;
        StringBuilder sb = new StringBuilder ();
        List<SqlDataType> affectedCols = new ArrayList<SqlDataType> ();
        int compare = 0;
        for (int i=0; i<this.cols.size(); i++) {
            if (this.cols.get (i).isTableColumn) {
                compare = Criteria.compareObjects (currentRow.get (this.cols.get (i).colName)
                , newRow.get (this.cols.get (i).colName)
                , this.cols.get(i));
                if (debug) A.p ("compareObjects ( ", currentRow.get (this.cols.get (i).colName)
                , ", ", newRow.get (this.cols.get (i).colName)
                , ", ", this.cols.get(i), " ) = ", compare);
                if (compare != 0) {
                    affectedCols.add (this.cols.get (i));
                }
            }
        }
        String sql = null;
        List<String> sqls = new ArrayList<String> ();
        for (int i=0; i<this.tablesAllowUpdate.size(); i++) {
            sql = this.tablesAllowUpdate.get (i).generateSqlUpdate (affectedCols, newRow);
            if (sql != null) sqls.add (sql);
        }
        if (sqls.size () == 0) {
            return null;
        }
        return sqls.toArray (new String [sqls.size ()]);
    }
    
    private List<SqlDataType>[] groupColsByTables (List<SqlDataType> cols, List<SqlTable> tables) {
        return null;
    }
    
    /**
     * Keeps the columns whose tableName equals the table's, in their original order.
     */
    private List<SqlDataType> getColsFor1Table (List<SqlDataType> allCols, SqlTable table) {
        List<SqlDataType> cols = new ArrayList<SqlDataType> ();
        for (int i=0; i<allCols.size(); i++) {
            if (allCols.get (i).tableName.equals (table.tableName)) {
                cols.add (allCols.get (i));
            }
        }
        return cols;
    }
    
    /**
     * Collects, across every updatable table, the names of primary key columns whose value in r is
     * null, comma-separated, and returns a message naming them; an empty string means every key
     * value is present.
     */
    private String isAllPkValid (SqlRow r) {
        boolean result = false;
        Object pkVal = null;
        List<SqlDataType> pkCols = null;
        SqlDataType col = null;
        StringBuilder sb = new StringBuilder ();
        for (int i=0; i<this.tablesAllowUpdate.size(); i++) {
            pkCols = this.tablesAllowUpdate.get (i).pkCols;
            for (int j=0; j<pkCols.size(); j++) {
                col = pkCols. get (j);
                pkVal = r.get (col.colName);
                if (pkVal == null) {
                    if (sb.length () > 0) sb.append (", ");
                    sb.append (col.colName);
                }
            }
        }
        if (sb.length () > 0) return A.s ("pk val column '", sb, "' is null, '"
        , sb, "' must be listed in columns in sql select because '",
        "' they are required for refreshAll () function to be ", "successfull");
        return "";
    }
    
    /**
    * @return null if any pk val is null
    * */
    private List<Criteria> generatePkCriteria (SqlRow r) {
        // Builds one col = value criterion per primary key column of every updatable table, joined
        // by 'and' connector criteria, with values turned into text by toString. Example: keys id
        // and lang with 7 and en give [id = 7, and, lang = en]. Returns null at the first null key
        // value and an empty list when no table has keys.
        if (debug) A.p ("generatePkCriteria ( ", r, " )");
        List<Criteria> clist = new ArrayList<Criteria> ();
        SqlDataType col = null;
        List<SqlDataType> pkCols = null;
        Object pkVal = null;
        for (int i=0; i<this.tablesAllowUpdate.size(); i++) {
            pkCols = this.tablesAllowUpdate.get (i).pkCols;
            for (int j=0; j<pkCols.size(); j++) {
                col = pkCols. get (j);
                pkVal = r.get (col.colName);
                if (pkVal == null) {
                    A.w (getName (), " : pk val column '", col.colName,
                    "' is null, '", col.colName, "' must be listed in ",
                    "columns in sql select because '", col.colName,
                    "' is required for refreshAll () function to be ",
                    "successfull");
                    return null;
                }
                if (clist.size () > 0) {
                    clist.add (new Criteria ("and"));
                }
                clist.add (new Criteria (col.colName, pkVal.toString (), "="));
            }
        }
        if (clist.size () == 0) A.p ("unable to find any primary key cols");
        return clist;
    }
    
    /**
     * Renders a criteria list as text: for each entry the select-list name found by makeFullName,
     * the operator and the asked value, separated by blanks. Names come from sql1WithArg, so a
     * select list with w.id turns id into w.id; a name with no select-list entry ending in it is
     * written as an empty string.
     */
    public String makeFullCriteria (List<Criteria> clist) {
        StringBuilder s = new StringBuilder ();
        String[] selectCols = this.getSelectCol (sqlConfig.sql1WithArg);
        for (int i=0; i<clist.size(); i++) {
            s. append (makeFullName (clist.get (i).columnName, selectCols));
            s. append (" ");
            s. append (clist.get (i).operator);
            s. append (" ");
            if (clist.get (i).colValueAsked != null) {
                s. append (clist.get (i).colValueAsked);
            }
            if (i < clist.size() - 1) {
                s. append (" ");
            }
        }
        return s.toString ();
    }
    
    /**
    * insert the criteria into sql
    * @param sql must contains 'where', if not, then we pad it
    * */
    public String insertWhereCriteria (String sql, String criteria) {
        // Chooses where the condition goes using the lower-case markers ' where ', ' order by '
        // and ' group by '. With no where and no trailing clause the where condition comes at the
        // end; with no where but a trailing clause it comes just before that clause; with an
        // existing where, ' and ' plus the criteria comes before the order by or group by, or at
        // the end.
        String where = " where ", orderby = " order by ", groupby = " group by ";
        int pos = sql.indexOf (where);
        int end = sql.indexOf (orderby, pos);
        if (end < 0)  {
            end = sql.indexOf (groupby, pos);
        }
        if (pos < 0 && end < 0) return A.s (sql, where, criteria); 
        else if (pos < 0 && end > -1) {
            return A.s (sql.substring (0, end), " where ", criteria, " " , sql.substring (end)); 
        } else {
            if (pos > -1) pos = pos + where.length ();
        }
        if (end < 0) {
            return A.s (sql, " and ", criteria);
        } else {
            String rearSql = sql.substring (end);
            return A.s (sql.substring (0, end), " and ", criteria, rearSql);
        } 
    }
    
    /**
    * find one col can have full name such as person.name
    * @param cols array of cols, can be person.name, age, height
    * */
    public static String makeFullName (String col, String[] cols) {
        // Suffix match returning the first entry that ends with col: for 'word' and ['w.wordid',
        // 'w.word'] the result is 'w.word', since 'w.wordid' does not end in 'word'. An empty
        // string when nothing matches.
        for (int i=0; i<cols.length; i++) {
            if (cols [i].endsWith (col)) return cols [i];
        }
        return "";
    }
    
    /**
     * Any exception from db is printed and turned into Integer.MIN_VALUE, so callers must test for
     * that value instead of catching.
     */
    public Integer getOneNumberFromDb (Object... sql) {
        String completeSql = A.s (sql);
        try {
            return this.db.getOneNumberFromDb (completeSql);
        } catch (Exception e) {
            e.printStackTrace ();
            return Integer.MIN_VALUE;
        }
    }
    
    /**
     * Takes the text between the first 'select ' and the first ' from ', both lower case, and
     * splits it at commas with any surrounding blanks. Example: 'select w.id, w.word from word w'
     * gives ['w.id', 'w.word']. Without ' from ', indexOf returns -1 and substring throws.
     */
    public static String[] getSelectCol (String sql) {
        String select="select ", from = " from ";
        int start = sql.indexOf (select);
        start = start + select.length ();
        int end = sql.indexOf (from);
        String strSelectCols = sql.substring (start, end);
        strSelectCols = strSelectCols.trim ();
        return strSelectCols.split ("\\s*,\\s*") ;
    }
    
    /**
     * Only '\n' is replaced, so a '\r' before it stays in the text.
     */
    public String replaceNewLineWithBlank (String sql) {
        StringBuilder s = new StringBuilder ();
        for (int i=0; i<sql.length (); i++) {
            if (sql.charAt (i) == '\n') {
                s.append (" ");
            } else {
                s.append (sql.charAt (i));
            }
        }
        return s.toString ();
    }
    
    /**
    * set at pos (relative to active rows).
    * */
    public void set (int pos, SqlRow newRow) {
        // Out-of-range positions are ignored silently. newRow is stored as given, not cloned, so
        // the caller keeps a live reference into the bag; the index entries move from the old
        // row's values to the new ones under the same rows position.
        if (pos < 0 || pos >= this.activeRows.size ()) {
            return;
        }
        int normalRowPos = this.activeRowPosToNormalRowPos (pos);
        index.updateIndex (rows.get (normalRowPos), newRow, normalRowPos);
        rows.set (normalRowPos, newRow);
        activeRows.set (pos, newRow);
    }
    
    /**
    * number of active rows
    * */
    public int size () {
        // Counts active rows only, so after a filter it can be smaller than inActiveSize.
        return activeRows.size ();
    }
    
    /**
     * Counts every cached row, hidden ones included.
     */
    public int inActiveSize () {
        return rows.size ();
    }
    
    /**
     * @param manycriterias like "age = 12" or "height > 4.5 and age < 6"
     * @return pos of list 0-base, -1 not found
     * */
    public int findOnePos (Object... manycriterias) {
        // Parses the criteria text and returns the first matching rows position, searching all
        // cached rows rather than only the active ones.
        yellow ();
        String manycriteria = A.strcat (manycriterias);
        if (debug) A.println (getName (), ".findOnePos ( ", manycriteria);
        List<Criteria> clist = criteriaStringToList (manycriteria);
        int pos = findOnePos (clist);
        green ();
        return pos;
    }
    
    /**
     * @param oldRow row whose primary key values are looked for
     * @return the first item
     * */
    public SqlRow findOne (SqlRow oldRow) {
        // Looks up the cached row sharing oldRow's primary key values; the returned object is the
        // cached row itself, not a copy.
        List<Criteria> clist = generatePkCriteria (oldRow);
        return findOne (clist);
    }
    /**
     * @param manycriterias like "age = 12" or "height > 4.5 and age < 6"
     * @return the first item
     * */
    public SqlRow findOne (Object... manycriterias) {
        // Times the lookup for the debug output; like findOne (List) it returns the live cached
        // row, so changing it bypasses the index.
        yellow ();
        long start = A.millis ();
        String manycriteria = A.strcat (manycriterias);
        if (debug) A.println (getName (), ".findOneBean ( ", manycriteria, " )");
        List<Criteria> clist = criteriaStringToList (manycriteria);
        SqlRow result = findOne (clist);
        green ();
        long end = A.millis ();
        if (debug) A.println (getName (), ".findOneBean ( ", manycriteria, " ) = ", end - start, " ms");
        return result;
    }
    
    /**
     * @param clist criterial of which we are looking for
     * @param colname name of column
     * @return value of colname in the first matching row, null if none
     * */
    public String findOneString (List<Criteria> clist, String colname) {
        // The found value is cast to String, so the column must hold String values or a
        // ClassCastException follows.
        String manycriteria = null;
        if (debug) {
            manycriteria = this.queryParser.criteriaListToString (clist);
            A.p ("findOneString ( ", manycriteria, ", ", colname, " ) ");
        }
        if (this.rows.size () == 0) return null;
        initAllCriteriaDbColumns(clist);
        long start = System.currentTimeMillis ();
        SqlRow target = findOne (clist);
        long end = System.currentTimeMillis ();
        if (debug) A.p ("findOneString ( ", manycriteria, ", ", colname, " ) took "
        , end - start, " ms");
        if (target != null) return (String) target.get (colname);
        return null;
    }
    
    /**
     * @return the first item
     * */
    public SqlRow findOne (List<Criteria> clist) {
        // The first match in rows order is returned, hidden rows included, as the live cached
        // object.
        yellow ();
        if (debug) A.p (getName (), ".findOne ( ", this.queryParser.criteriaListToString (clist), " )");
        if (this.rows.size () == 0) {
            debug = false;
            return null;
        }
        initAllCriteriaDbColumns(clist);
        int row = findOnePos (clist);
        SqlRow result = null;
        if (row > -1) {
            result = this.rows.get (row);
        }
        green ();
        return result;
    }
    
    /**
    * FUTURE :  warning :  this is resource expensive, use with causion
    * 
    * @return list of row object
    * */
    public List<SqlRow> findManyInList (String colname, List colValuesAsked) {
        // Builds one 'in' criterion from colname and the list and returns clones of every matching
        // cached row; an empty list returns an empty result at once.
        yellow ();
        if (debug) A.println (getName (), ".findManyInList ( "
        , colname, ", :", A.strcat (colValuesAsked), ": )");
        if (colValuesAsked.size () == 0) {
            return new ArrayList<SqlRow> (0);
        }
        Criteria c = new Criteria (colname, null, colValuesAsked, "in");
        StringBuilder s = null;
        if(debug) {
            s = new StringBuilder ();
            s.append (getName ()).append (".findManyBeansInList ( ");
            s.append (c.toString ()).append (" )");
            System.out.println (s.toString ());
        }
        long start = System.currentTimeMillis ();
        List<Integer> rowNums = findAllRows (c);
        if (debug) A.println (s, " produces ", rows==null?" null":rows.size ());
        if (rows == null) return null;
        List<SqlRow> result = new ArrayList<SqlRow> ();
        for (int i=0; i<rowNums.size (); i++) {
            result.add (this.cloneSqlRow (rows.get (rowNums.get (i))));
        }
        long end = System.currentTimeMillis ();
        if (debug) {
            s.append (" took ").append (end-start).append (" ms");
            System.out.println (s);
        }
        return result;
    }
    
     /**
      * add those items in activeRows
      * 
    * FUTURE :  warning :  this is resource expensive, use with causion
    * */
    public void filter (String colname, List colValuesAsked) {
        // Unlike filter (List), activeRows is not cleared first: the matching rows are appended to
        // the current view, so a row already active can appear twice, and the map is rebuilt
        // afterwards.
        yellow ();
        if (this.rows.size () == 0) return;
        if (debug) A.println (getName (), ".filter ( "
        , colname, ", :", A.strcat (colValuesAsked), ": )");
        if (colValuesAsked.size () == 0) {
            return;
        }
        Criteria c = new Criteria (colname, null, colValuesAsked, "in");
        StringBuilder s = null;
        if(debug) {
            s = new StringBuilder ();
            s.append (getName ()).append (".filter ( ");
            s.append (c.toString ()).append (" )");
            System.out.println (s.toString ());
        }
        long start = System.currentTimeMillis ();
        List<Integer> rowNums = findAllRows (c);
        if (debug) A.println (s, " produces ", rows==null?" null":rows.size ());
        if (rows == null) return;
        List<SqlRow> result = new ArrayList<SqlRow> ();
        for (int i=0; i<rowNums.size (); i++) {
            this.activeRows.add (rows.get (rowNums.get (i)));
        }
        initActiveRowsToRowsIndex ();
        long end = System.currentTimeMillis ();
        if (debug) {
            s.append (" took ").append (end-start).append (" ms");
            System.out.println (s);
        }
    }
    
    public void copyFrom (SqlSelect other) {
        // Copies each column and table description through clone and copies the update table
        // names, then builds a new index and re-inserts every row of other, each cloned by insert.
        // tablesAllowUpdate, db and sqlConfig keep their values, and rows hidden in other become
        // active here.
        cols = new ArrayList<SqlDataType> (other.cols.size ());
        for (int i=0; i<other.cols.size(); i++) {
            cols.add (other.cols.get (i).clone ());
        }
        tablesInvolved = new ArrayList<SqlTable> (other.tablesInvolved.size ());
        for (int i=0; i<other.tablesInvolved.size(); i++) {
            tablesInvolved.add (other.tablesInvolved.get (i).clone ());
        }
        tableNamesAllowUpdate = new String [other.tableNamesAllowUpdate.length];
        for (int i=0; i<other.tableNamesAllowUpdate.length; i++) {
            tableNamesAllowUpdate [i] = other.tableNamesAllowUpdate [i];
        }
        this.setIndexCols (cols);
        clearLocal ();//the new index holds none of this bag's former rows
        for (int i=0; i<other.rows.size(); i++) {
            insert (other.rows.get (i));
        }
        activeRows.clear ();//insert made each row active; all rows active once each
        activeRows.addAll (rows);
        initActiveRowsToRowsIndex ();
    }
    
    public void filter (String manycriteria, String... sortByCol) {
        yellow ();
        if (this.rows.size () == 0) return;
        // Null or blank criteria reset the view to every row in rows order; otherwise filter
        // (List) replaces the view with the matches. The optional sort then reorders only the
        // active rows.
        if (manycriteria == null || manycriteria.trim ().equals ("")) {
            activeRows.clear ();
            activeRows.addAll (rows);
            initActiveRowsToRowsIndex ();
        } else {
            List<Criteria> clist = criteriaStringToList (manycriteria);
            this.filter (clist);
        }
        if (sortByCol.length > 0) {
            sort (sortByCol [0]);
        }
        if (debug) A.p (getName (), ".filter ( "
        , manycriteria, " ) returns ", activeRows.size (), " items");
    }
    
    
    /**
     * Makes a new list of cloneSqlRow copies; the values inside the rows, nested bags included,
     * are shared with the originals.
     */
    public static List<SqlRow> cloneList (List<SqlRow> rows) {
        List<SqlRow> clones = new ArrayList<SqlRow> (rows.size());
        for (int i=0; i<rows.size (); i++) {
            clones.add (SqlSelect.cloneSqlRow (rows.get (i)));
        }
        return clones;
    }
    
    public static SqlRow cloneSqlRow (SqlRow src) {
        // Rebuilt from src's expr and every key, so a value that is a nested SqlSelect is the same
        // object in the copy and the original.
        SqlRow copy = new SqlRow (src.expr);
        Set keys = src.keySet ();
        Iterator it = keys.iterator ();
        Object key = null;
        while (it.hasNext ()) {
            key = it.next ();
            copy.put (key, src.get (key));//shallow copy of the values
        }
        return copy;
    }
    
    public List<SqlRow> all (String... sortByCol) {
        // Returns clones of every cached row, hidden ones included, in rows order unless a sort
        // column is given; sorting the returned list leaves the bag untouched.
        List<SqlRow> result = new ArrayList<SqlRow> (rows.size ());
        SqlRow clone = null;
        for (int i=0; i<rows.size (); i++) {
            clone = cloneSqlRow (rows.get (i));
            if (debug) A.p ("clone : ", clone);
            result.add (clone);
        }
        if (sortByCol.length > 0) {
            sort (sortByCol [0], result);
        }
        return result;
    }
    
    public List allOneCol (String col) {
        // One value per cached row, hidden rows included, in rows order.
        List result = new ArrayList (rows.size ());
        for (int i=0; i<rows.size (); i++) {
            result.add (rows.get (i).get (col));
        }
        return result;
    }
    
    /**
     * replaces activeRows with the rows that meet the criteria
     * */
    public void filter (List<Criteria> criterialist) {
        // Matches arrive as rows positions in the order evaluateAllCriteria produced them; after
        // an or, the left side's positions come before the right side's, so the view need not
        // follow rows order. A null evaluation leaves the view unchanged.
        yellow ();
        if (debug) {
            String manycriteria = this.queryParser.criteriaListToString (criterialist);
            A.println (getName (), ".filter (", manycriteria, ")");
        }
        initAllCriteriaDbColumns (criterialist);
        long start = System.currentTimeMillis ();
        List<Integer> rowNums = evaluateAllCriteria (criterialist);
        if (rowNums == null) {
            A.println ("evaluateAllCriteria returns null");
            green ();
            return;
        }
        activeRows.clear ();//start fresh
        for (int i=0; i<rowNums.size (); i++) {
            if (debug) A.println (getName (), ".findMany : getting row "
            , rowNums.get (i), " : ", this.rows.get (rowNums.get (i)));
            this.activeRows.add (rows.get (rowNums.get (i)));
        }
        initActiveRowsToRowsIndex ();
        long end = System.currentTimeMillis ();
        green ();
    }
    
    /**
     * @return List of clones (so when modify them it does not affect this bag)
     * */
    public List<SqlRow> findMany (String manycriteria, String... sortByCol) {
        // The optional sort applies to the returned copies only; with no cached rows an empty list
        // comes back before any parsing.
        yellow ();
        if (this.rows.size () == 0) return new ArrayList<SqlRow> (1);
        List<Criteria> clist = criteriaStringToList (manycriteria);
        List<SqlRow> result = findMany (clist);
        if (sortByCol.length > 0) {
            sort (sortByCol [0], result);
        }
        if (debug) A.p (getName (), ".findMany ( ", manycriteria, " ) returns "
        , result.size (), " items");
        return result;
    }
    
    /**
     * @return List of clones (so when modify them it does not affect this bag)
     * */
    public List<SqlRow> findMany (List<Criteria> criterialist) {
        // Matches are copied with cloneSqlRow in evaluation order, so values such as nested bags
        // are still shared with the cache.
        yellow ();
        if (this.rows.size () == 0) return new ArrayList<SqlRow> (1);
        if (debug) {
            String manycriteria = this.queryParser.criteriaListToString (criterialist);
            A.println (getName (), ".findMany (", manycriteria, ")");
        }
        initAllCriteriaDbColumns (criterialist);
        long start = System.currentTimeMillis ();
        List<Integer> rowNums = evaluateAllCriteria (criterialist);
        if (rowNums == null) {
            A.println ("evaluateAllCriteria returns null");
            green ();
            return null;
        }
        List<SqlRow> result = new ArrayList<SqlRow> (rowNums.size ());
        SqlRow clone = null;
        for (int i=0; i<rowNums.size (); i++) {
            if (debug) A.println (getName (), ".findMany : getting row "
            , rowNums.get (i), " : ", this.rows.get (rowNums.get (i)));
            clone = cloneSqlRow (rows.get (rowNums.get (i)));
            if (debug) A.p ("clone : ", clone);
            result.add (clone);
        }
        long end = System.currentTimeMillis ();
        green ();
        return result;
    }
    
    /**
      * @param clist parsed criteria
      * @return -1 == not found or bag is empty, -2 == evaluation returned null
      * */
    private int findOnePos (List<Criteria> clist) {
        // Takes the first element of the evaluation result, which follows the order findAllRows,
        // the index or the and/or folding produced, not necessarily the lowest position.
        StringBuilder s = null;
        if(debug) {
            s = new StringBuilder ();
            s.append ("findOneRow ( ");
            s.append (this.queryParser.criteriaListToString (clist));
            s.append (" )");
            System.out.println (s);
        }
        if (this.rows.size () == 0) return -1;
        initAllCriteriaDbColumns(clist);
        long start = System.currentTimeMillis ();
        List<Integer> rows = evaluateAllCriteria (clist);
        if (rows == null) {
            return -2;
        }
        if (rows != null && rows.size () > 0) {
            int row = rows.get (0);
            long end = System.currentTimeMillis ();
            return row;
        }
        return -1;
    }
    
    /**
    * evaluate complex criteria as
    *    subcriteria (..)
    *    and subcriteria (..)
    *    or  subcriteria (..)
    * 
    * @return  list of row number list.get (0) == row number #1, etc
    * */
    protected List<Integer> evaluateAllCriteria (List<Criteria> clist ) {
        // Reduces parentheses innermost first: the last '(' in the list is innermost, the criteria
        // up to the next ')' are evaluated flat, and the whole group is replaced in clist by one
        // Criteria carrying the resulting rows positions. Example: a and (b or (c and d))
        // evaluates c and d, then b or that group, then a and the result. clist is consumed, so
        // callers cannot reuse it afterwards.
        if (debug) A.println (getName (), ".evaluateAllCriteria ( ",
        this.queryParser.criteriaListToString (clist), " ) ");
        // An empty bag or empty criteria list gives an empty result, which findOnePos reports as
        // -1.
        if (rows.size () < 1 || clist.isEmpty ()) return new ArrayList<Integer> (1);
        initAllCriteriaDbColumns (clist);
        List<Integer> result = new ArrayList<Integer> (), tempList = null;
        int startParanthesis = lastIndexOfStartParanthesisInCriteriaList (clist);
        int endParanthesis = -1, i=-1;
        while (startParanthesis > -1) {
            endParanthesis = indexOfEndParanthesisInCriteriaList (startParanthesis, clist);
            tempList = evaluateAllCriteriRowPositionResult_NoParathensis2_And_Eat (
                           getSubListOf (clist, startParanthesis + 1, endParanthesis - 1));
            result = tempList;
            //eat everything between paranthesis ...
            i = startParanthesis;
            // Removing at i repeatedly deletes the '(' and everything after it until the ')'
            // reaches position i; that ')' is then overwritten with the group result.
            while (!clist.get (i).isEndParanthesis ()) {
                clist.remove (i);//hold at i
            }
            //set i to include the criteria result
            clist.set (i, new Criteria (result));
            startParanthesis = lastIndexOfStartParanthesisInCriteriaList (clist);
        }
        result = evaluateAllCriteriRowPositionResult_NoParathensis2_And_Eat (clist);
        return result;
    }
    
    /**
    * clist should not contains : ( and ) (parenthesis)
    * */
    protected List<Integer> evaluateAllCriteriRowPositionResult_NoParathensis2_And_Eat (List<Criteria> clist) {
        // Evaluates a flat list: every and is folded left to right before any or, which gives and
        // precedence. Each fold stores the combined positions in the left criterion and removes
        // the connector and the right criterion. Example: [a, or, b, and, c] first folds b and c,
        // then a or that result, leaving one criterion.
        if (debug) A.println (getName (),
        ".evaluateAllCriteriRowPositionResult_NoParathensis2_And_Eat ( "
        , this.queryParser.criteriaListToString (clist), ")");
        if (rows.size () == 0) return new ArrayList<Integer> ();
        // A lone criterion is evaluated directly unless it already carries a group result; one
        // that names a nested bag is recomputed even then.
        if (clist.size () == 1) {
            Criteria c = clist.get (0);
            if (c.rowPositionsResults == null
                || c.tableOfColumnName != null) {
                c. rowPositionsResults = findAllRows (c);
                clist.set (0, c);
                return c.rowPositionsResults;
            }
        }
        int beginningOfAND = 0;
        Criteria c1 = null, c2 = null;
        beginningOfAND = getTheBeginningOfANDOperator (clist);
        while (beginningOfAND > -1) {
            c1 = clist.get (beginningOfAND);
            c2 = clist.get (beginningOfAND + 2);
            c1.rowPositionsResults =  performAND (c1, c2);
            clist.set (beginningOfAND, c1);
            clist.remove (beginningOfAND + 2);//remove c2
            clist.remove (beginningOfAND + 1);//remove the connector
            beginningOfAND = getTheBeginningOfANDOperator (clist);
        }
        int beginningOfOR = getTheBeginningOfOROperator(clist);
        while (beginningOfOR > -1) {
            c1 = clist.get (beginningOfOR);
            c2 = clist.get (beginningOfOR + 2);
            c1.rowPositionsResults =  performOR (c1, c2);
            clist.set (beginningOfOR, c1);
            clist.remove (beginningOfOR + 2);//remove second criteria
            clist.remove (beginningOfOR + 1);//remove the connector
            beginningOfOR =getTheBeginningOfOROperator(clist) ;
        }
        return clist.get (0).rowPositionsResults;
    }
    
    /**
    * @param c has dbcolumn initialized, so no needs to call initCol ()
    * result is saved into c.result
    * @return true if the row met the criteria
    * */
    protected boolean isOneCriteriaMet (int row, Criteria c) {
        // Decides one row in one of three ways: a criterion with precomputed positions and no
        // nested-bag name is answered by membership; one naming a nested bag asks that row's
        // nested SqlSelect; otherwise the row's value is loaded into the criterion and evaluate
        // sets its result. The last path changes colValue and result on c itself.
        if (debug) A.println (getName (), ".isOneCriteriaMet ( ",
        row, ", ", c.toString (), " ) ");
        if (c.rowPositionsResults != null && c.tableOfColumnName == null) {
            if (debug) A.println ("here 1");
            return c.rowPositionsResults.contains (row);
        } else {
            if (debug) A.println ("here 2");
            if (c.tableOfColumnName != null) {//it is an inner bag
                SqlSelect b = (SqlSelect) this.rows.get (row).get (c.tableOfColumnName);
                if (b == null) {
                    A.p ("inner bag '", c.tableOfColumnName, "' is null");
                    return false;
                }
                if (debug) A.println ("here 3");
                List<Criteria> clist = new ArrayList<Criteria> (1);
                // The copy drops tableOfColumnName so the nested bag evaluates it against one of
                // its own columns, leaving the caller's criterion intact.
                Criteria d = c.clone ();
                d.tableOfColumnName = null;
                clist.add(d);
                boolean contain = b.isContain (clist);
                if (debug) {
                    A.println (this.rows.get (row), ".", b.getName (), ".isContain ( "
                    , this.queryParser.criteriaListToString (clist) , ") is ", contain);
                    A.p (this.rows.get (row), "'s inner bag contains : ");
                    b.print ("active", 0);
                }
                return contain;
            }
        }
        if (debug) System.out.println ("there");
        c.colValue= this.rows.get (row).get (c.columnName);
        c.evaluate ();
        return c.result;
    }
    
    public boolean isContain (Object... manycriterias) {
        // An empty bag gives false before any parsing.
        if (rows.size () < 1) return false;
        String manycriteria = A.strcat (manycriterias);
        List<Criteria> clist = criteriaStringToList (manycriteria);
        return isContain (clist);
    }
    
    public boolean isContain (List<Criteria> clist) {
        // True when at least one cached row, hidden or not, matches.
        List<Integer> rows = evaluateAllCriteria (clist);
        boolean result = rows != null && rows.size () > 0;
        if (debug) {
            A.println (getName (), ".isContain ( "
            , this.queryParser.criteriaListToString (clist), " ) = ", result);
            A.println ("contents of ", getName (), " : ", getContent ());
        }
        return result;
    }
    
    public String getContent () {
        // Lists every cached row with its rows position, for the diagnostic output of isContain
        // and findAllRows.
        StringBuilder s = new StringBuilder ();
        s.append (getName ()).append (" : ");
        for (int i=0; i<rows.size(); i++) {
            s.append (rows.get (i));
            s.append (" at row ").append (i);
            if (i < rows.size () - 1) {
                s.append (", ");
            }
        }
        
        return s.toString ();
    }
    
    /**
     * Computes a's positions when missing, then keeps those rows that also meet b, testing b row
     * by row through isOneCriteriaMet; b is never evaluated over the whole bag. The result follows
     * the order of a's positions.
     */
    protected List<Integer> performAND (Criteria a, Criteria b) {
        StringBuilder s = new StringBuilder ();
        if (a.rowPositionsResults == null){
            a.rowPositionsResults = findAllRows ( a);
        }
        if (debug) A.p ("performAND ( ", a, ", ", b, " ) produced : "
        , this.queryParser.listToString (a.rowPositionsResults));
        List<Integer> result = new ArrayList<Integer> ();
        int row = -1;
        for (int i=0; i<a.rowPositionsResults.size();i++) {
            row = a.rowPositionsResults.get (i);
            if (isOneCriteriaMet (row, b)) {
                result.add (row);
            }
        }
        return result;
    }
    
    /**
     * Union without duplicates: a's positions first, then the positions meeting b that are not
     * among a's. Example: a gives [1, 4] and b matches rows 0 and 4, so the result is [1, 4, 0].
     */
    protected List<Integer> performOR (Criteria a, Criteria b) {
        if (debug) A.println ("performOR");
        if (a.rowPositionsResults == null){
            a.rowPositionsResults = findAllRows ( a);
        }
        List<Integer> result = new ArrayList<Integer> ()
            ,tempList = null;
        result.addAll (a.rowPositionsResults);
        tempList = findAllRowsThatMeetOneCriteriaOtherThanCertainRows (b, a.rowPositionsResults);
        result.addAll (tempList);
        return result;
    }
    
    /**
    * rows meeting c, leaving out exceptionrows
    * */
    protected List<Integer> findAllRowsThatMeetOneCriteriaOtherThanCertainRows (Criteria c,
                                                                   List<Integer> exceptionrows) {
        //relies on rows and index !!!
        if(debug) A.println (getName (),
        ".findAllRowsThatMeetOneCriteriaOtherThanCertainRows ( ", c.toString (), ")");
        // Group results and nested-bag criteria are checked row by row; indexed columns are looked
        // up in the index, 'not in' taken as the complement, and then exception rows are removed;
        // any other column falls back to the row-by-row path.
        if (rows.size () < 1) return new ArrayList<Integer> ();
        if (c.rowPositionsResults != null) {// already computed, e.g. a group
            return findAllRowsThatMeetOneCriteriaOtherThanCertainRowsUsingNoIndex (exceptionrows, c);
        }
        if (c.dbcolumn == null) {
            A.p ("dbcolumn is null");
            c.dbcolumn = this.getDbColumn (c.columnName);
        }
        if(debug) A.println ("isBeanBag criteria ? ", c.tableOfColumnName != null);
        List<Integer> result = null;
        if (c.tableOfColumnName != null) {// inner bag
            return findAllRowsThatMeetOneCriteriaOtherThanCertainRowsUsingNoIndex (exceptionrows, c);
        }
        if (c.dbcolumn.isIndex) {// requires table index
            if (!c.operator.equals (this.notIn)) {
                result = index.getAllRowPosition (c);
            } else {
                result = findAllRowsOtherThan (index.getAllRowPosition (c));
            }
            //remove irrelevant items
            int exceptionrow = -1;
            // Each exception row removes at most one occurrence; result.get (i) is unboxed for the
            // comparison, so values compare numerically, and remove (i) removes by index.
            for (int j=0; j<exceptionrows.size(); j++) {
                exceptionrow = exceptionrows.get (j);
                for (int i=0; i<result.size(); i++) {
                    if (result. get (i) == exceptionrow) {
                        result.remove (i);
                        break;
                    }
                }
            }
            return result;
        } else {
            return findAllRowsThatMeetOneCriteriaOtherThanCertainRowsUsingNoIndex (exceptionrows, c);
        }
    }
    
    /**
     * Returns every rows position from 0 to this.rows.size () - 1 not in the list, ascending, by
     * emitting the gaps between consecutive sorted positions. Example: 6 rows and [4, 1] sort to
     * [1, 4] and give [0, 2, 3, 5]. The parameter hides the field rows, so this.rows supplies the
     * bag size, and the argument is sorted in place.
     */
    protected List<Integer> findAllRowsOtherThan (List<Integer> rows) {
        if (debug) A.p ("findAllRowsOtherThan ( ", rows, " )");
        List<Integer> result = new ArrayList<Integer> ();
        int row = 0, start=0, end = 0;
        Collections.sort (rows);//the walk below needs ascending positions
        if (rows.size () == 0) {
            for (int i=0; i<this.rows.size (); i++) {
                result.add (i);
            }
        } else if (rows.size () == 1) {
            row = rows.get (0);
            for (int i=0; i<row; i++) {
                result.add (i);
            }
            for (int i=row+1; i<this.rows.size (); i++) {
                result.add (i);
            }
        } else if (rows.size () > 1) {
            for (int i=0; i<rows.get (0); i++) {
                result.add (i);
            }
            for (int i=0; i<rows.size() - 1; i++) {
                start = rows.get (i);
                end = rows.get (i+1);
                for (int j=start+1; j<end; j++) {
                    result.add (j);
                }
            }
            start = rows.get (rows.size () - 1) + 1;
            for (int i=start; i<this.rows.size (); i++) {
                result.add (i);
            }
        }
        return result;
    }
    
    /**
     * Uses the same gap walk as findAllRowsOtherThan but tests each row outside exceptionRows with
     * isOneCriteriaMet. exceptionRows is sorted in place, which reorders the caller's list too.
     */
    protected List<Integer> findAllRowsThatMeetOneCriteriaOtherThanCertainRowsUsingNoIndex (List<Integer> exceptionRows
          , Criteria c) {
        if (debug) A.println ("findAllRowsThatMeetOneCriteriaOtherThanCertainRowsUsingNoIndex ( "
        , rows, ", ", c, " )");
        Collections.sort (exceptionRows);
        List<Integer> result = new ArrayList<Integer> ();
        int row = 0, start=0, end = 0;
        if (exceptionRows.size () == 0) {
            for (int i=0; i<rows.size (); i++) {
                if (isOneCriteriaMet (i, c)) {
                    result.add (i);
                }
            }
        } else if (exceptionRows.size () == 1) {
            row = exceptionRows.get (0);
            for (int i=0; i<row; i++) {
                if (isOneCriteriaMet (i, c)) {
                    result.add (i);
                }
            }
            for (int i=row+1; i<rows.size (); i++) {
                if (isOneCriteriaMet (i, c)) {
                    result.add (i);
                }
            }
        } else if (exceptionRows.size () > 1) {
            for (int i=0; i<exceptionRows.get (0); i++) {
                if (isOneCriteriaMet (i, c)) {
                    result.add (i);
                }
            }
            for (int i=0; i<exceptionRows.size() - 1; i++) {
                start = exceptionRows.get (i);
                end = exceptionRows.get (i+1);
                for (int j=start+1; j<end; j++) {
                    if (isOneCriteriaMet (j, c)) {
                        result.add (j);
                    }
                }
            }
            start = exceptionRows.get (exceptionRows.size () - 1) + 1;
            for (int i=start; i<rows.size (); i++) {
                if (isOneCriteriaMet (i, c)) {
                    result.add (i);
                }
            }
        }
        return result;
    }
    
    
    /**
     * @return position of the criteria before the first and in clist
     * */
    protected static int getTheBeginningOfANDOperator (List<Criteria> clist) {
        // Returns the position just before the first 'and' connector, that is its left operand;
        // the right operand sits at that position + 2. Example: [a, and, b] gives 0. The operator
        // text must be exactly lower-case 'and'.
        for (int i=0; i<clist.size(); i++) {
            if (clist.get (i).isCriteriaConnector  && clist.get (i).operator.equals ("and")) {
                return i-1;
            }
        }
        return -1;
    }
    
    protected static int  getTheBeginningOfOROperator (List<Criteria> clist) {
        // Same search as for 'and', applied to the lower-case 'or' connector; it runs only after
        // every and has been folded.
        for (int i=0; i<clist.size(); i++) {
            if (clist.get (i).isCriteriaConnector  && clist.get (i).operator.equals ("or")) {
                return i-1;
            }
        }
        return -1;
    }
    
    // --------------------------- sort-related function ----------------------------
    /**
     * sort by colname with mode a:= ascending , d:- descending, and the current active rows
     * */
    public void sort (String colName) {
        // Sorts only the active rows and rebuilds the map, since sorting changes active positions;
        // rows order and the index are untouched.
        sort (colName, activeRows);
        initActiveRowsToRowsIndex ();
    }
    
    /**
     * sort by colname with mode a:= ascending , d:- descending,
     * values starting with an upper case letter are placed after the others
     * */
    public void sortSeparateLetterCase (String colName, List<SqlRow> sRows) {
        // colName may carry a direction word after blanks, read from its first letter in lower
        // case: 'word d' passes 'd' for word; without it the mode is 'a'. Rows whose value, after
        // trimming, starts with an upper-case letter are taken out, both groups are sorted with
        // the same comparator, and the upper-case group is appended. A value blank after trimming
        // makes charAt (0) throw.
        if (comparator == null) {
            comparator = new SqlRowComparator ();
        }
        colName = colName.trim ();
        String[] chunks = colName.split ("\\s+");
        char mode = 'a';
        if (chunks.length > 1) {
            colName = chunks [0];
            mode = chunks [1].charAt (0);
            mode = Character.toLowerCase (mode);
        } else if (chunks.length == 1) {
            colName = chunks [0];
        } else {
            A.w ("sort () is called without proper colname");
        }
        List<SqlRow> upperCase = new ArrayList<SqlRow> ();
        Object temp = null;
        // i advances only when the row stays, because remove (i) shifts the next row into position
        // i.
        for (int i=0; i<sRows.size(); ) {
            temp = sRows.get (i).get (colName);
            if (temp != null && Character.isUpperCase (temp.toString ().trim ().charAt (0))) {
                upperCase.add (sRows.get (i));
                sRows.remove (i);
            } else {
                i++;
            }
        }
        comparator.setSortBy (getDbColumn (colName), mode);
        Collections. sort (sRows, comparator);
        Collections. sort (upperCase, comparator);
        for (int i=0; i<upperCase.size(); i++) {
            sRows.add (upperCase.get (i));
        }
    }
    
    /**
     * default sort by colname with mode a:= ascending , d:- descending
     * */
    public void sort (String colName, List<SqlRow> sRows) {
        // Parses colName and direction as sortSeparateLetterCase does; Collections.sort is stable,
        // so rows with equal values keep their relative order. getDbColumn strips any table prefix
        // from the column name.
        if (comparator == null) {
            comparator = new SqlRowComparator ();
        }
        colName = colName.trim ();
        String[] chunks = colName.split ("\\s+");
        char mode = 'a';
        if (chunks.length > 1) {
            colName = chunks [0];
            mode = chunks [1].charAt (0);
            mode = Character.toLowerCase (mode);
        } else if (chunks.length == 1) {
            colName = chunks [0];
        } else {
            A.w ("sort () is called without proper colname");
        }
        comparator.setSortBy (getDbColumn (colName), mode);
        Collections. sort (sRows, comparator);
    }
    
    
    /**
     * @param columnName String
     * @return defined dbcolumn by name, null if not found
     * */
    public SqlDataType getDbColumn (String columnName) {
        // Strips everything up to the last dot, then returns the first column whose colName
        // matches case-insensitively, so 'w.WordId' finds wordid. Null, after warnings, when no
        // column matches.
        if (debug) {
            A.p ("getDbColumn ( ", columnName , " )");
            A.p ("cols contains : ", cols);
        }
        int pos = columnName.lastIndexOf (".");
        columnName = columnName.substring (pos + 1);
        SqlDataType result = null;
        boolean isFound = false;
        for (int i=0; !isFound && i<cols.size(); i++) {
            if (cols.get (i).colName.equalsIgnoreCase(columnName)) {
                isFound = true;
                result = cols.get (i);
            }
        }
        if (!isFound) {
            A.w (getName (), " : getDbColumn ( ", columnName, " ) returns null");
            A.w (getName (), " : cols contains : ", cols);
        }
        return result;
    }
    
    /**
    * @return 0-based index (row number), empty array list if nothing.
    * */
    protected List<Integer> findAllRows (Criteria c) {
        // Resolves the criterion's column first; an unknown column gives an empty list. Then three
        // routes follow: an own indexed column uses the index, with 'not in' as the complement
        // over every row; a criterion naming a nested bag other than this one scans rows and asks
        // each row's nested bag; anything else scans rows evaluating the criterion on each value.
        if (debug) A.p (getName (), ".findAllRows ( ", c, " )");
        if (c.dbcolumn == null) {
            if (debug) A.println ("dbcolumn is null, attempting to retrieve");
            c.dbcolumn = this.getDbColumn (c. columnName);
            if (c.dbcolumn == null) {
                A.println ("unable to find column '", c.columnName, "' in table '", getName (), "'");
                return new ArrayList<Integer> ();
            }
        }
        
        if (debug) {
            A.println ("tablename :" , getName ());
            A.println ("c.operator : " , c.operator);
            A.println ("c.colValueAsked : " , c.colValueAsked);
            A.println (c.dbcolumn == null? "c.dbcolumn is null!!": "c.dbcolumn is not null");
            A.println ("c.dbcolumn.isBeanBag () : " , c.dbcolumn.isSqlSelect);
            A.println (c.tableOfColumnName);
            A.println (getName (), ".findAllRows ( ",
                c.columnName, " ", c.operator, " ", c.colValueAsked, ") ",
                "isBeanBag=", c.dbcolumn.isSqlSelect, ", ",
                "c.tableOfColumnName=", c.tableOfColumnName , ", c.columnDataType=",
                c.dbcolumn.colType);
        }
        
        if (rows.size() < 1) return new ArrayList<Integer> ();
        // tableOfColumnName must be null here, since the index is built only from this bag's own
        // columns.
        if (c.tableOfColumnName == null && c.dbcolumn.isIndex) {
            if (debug) A.println ("using index : ", c.dbcolumn.colName);
            if (c.operator.equals (this.notIn)) {
                return findAllRowsOtherThan (index.getAllRowPosition (c));
            } else {
                List<Integer> result = index.getAllRowPosition (c);
                if (debug) A.p ("findAllRows returns ", result);
                return result;
            }
        }
        // The name test lets a criterion naming this very bag fall through to the plain scan over
        // this bag's own rows.
        if (c.tableOfColumnName != null && this.getName () != null && 
            !this.getName ().equals (c. tableOfColumnName)) {
            List<Integer> result = new ArrayList<Integer> ();
            SqlSelect extbag = null;
            List<Criteria> clist = new ArrayList<Criteria> (1);
            clist.add (c);
            if (debug) {
                A.println ("criteria : ", this.queryParser.criteriaListToString (clist), " this bag is bag '", 
                this.getName (), "'  size : ", rows.size(), ", contents : ", this.getContent ());
            }
            for (int i=0; i<rows.size(); i++) {//table scan
                SqlRow onebean = rows.get (i);
                if (debug) A.println ("retrieving external bag ", c.tableOfColumnName);
                extbag = (SqlSelect) onebean.get (c.tableOfColumnName );
                if (debug) {
                    if (extbag == null) {
                        A.p ("external bag is null");
                    } else {
                        A.println ("extenal bag is not null, contents of external bag ",
                           extbag.getName (), " is : ", extbag.getContent ());
                    }
                }
                boolean isContain = false;
                if (extbag != null) {
                    isContain = extbag.isContain (clist);
                    if (isContain) {
                        result.add (i);
                    }
                }
            }
            return result;
        } else {//table scan
            if (debug) A.println ("table scan...");
            List<Integer> result = new ArrayList<Integer> ();
            for (int i=0; i<rows.size(); i++) {
                SqlRow onebean = rows.get (i);
                // The scan reuses c, setting colValue and reading result for each row, so
                // afterwards c holds the last row's outcome.
                c.colValue = onebean.get (c.columnName);
                c.evaluate ();
                if (c.result) result.add (i);
                if (debug) A.p ("checking whether '", onebean, "' met criteria ", c, "...", c.result ? "yes" : "no");
            }
            return result;
        }
    }
    
    /**
     * @param clist list that has start (StartParanthesis and EndParanthesis)
     * @return  sublist
     * */
    protected List<Criteria> getSubListOf (List<Criteria> clist, int start, int end)  {
        // start and end are both inclusive, which is why end is bumped for the loop. For '(' at 2
        // and ')' at 6, evaluateAllCriteria asks for 3 to 5, the three items between them. The
        // sublist holds the same Criteria objects.
        List<Criteria> sublist = new ArrayList<Criteria> (end - start + 1);
        end = end + 1; //exclusive
        for (int i=start; i<end; i++) {
            sublist.add (clist.get (i));
        }
        return sublist; 
    }
    
    /**
     * @return -1 nothing found
     * */
    private int lastIndexOfStartParanthesisInCriteriaList (List<Criteria> clist) {
        // Scans from the end so the innermost open group is found first.
        for (int i=clist.size()-1; i>-1; i--) {
            if (clist.get (i).isStartParanthesis()) return i;
        }
        return -1;
    }
    
    /**
     * @param start where to start the search
     * @return -1 == nothing found
     * */
    private int indexOfEndParanthesisInCriteriaList (int start, List<Criteria> clist) {
        // The first ')' after the last '(' closes that group, since no '(' follows it to nest
        // deeper.
        for (int i= start; i<clist.size(); i++) {
            if (clist.get (i).isEndParanthesis()) return i;
        }
        return -1;
    }
    
    /**
     * @return list of criteria or null if manycriteria is null or there are no rows
     * */
    protected List<Criteria> criteriaStringToList (String manycriteria) {
        if (debug) A.println ("criteriaStringToList ( ", manycriteria, " ) ");
        // An empty bag returns null before parsing, as does null text.
        if (manycriteria == null ) return null;
        if (rows.size () < 1) {
            if (debug) A.p ("SqlSelect rows is empty, exiting criteriaStringToList ()");
            return null;
        }
        return queryParser.parseAllCriteria (manycriteria);
    }
    
    public void initAllCriteriaDbColumns (List<Criteria> clist) {
        if (debug) A.println ("initAllCriteriaDbColumns ( ", A.strcat (clist), " )");
        // Resolves each non-connector criterion's column once: nested-bag criteria take it from a
        // row's nested bag, the others from this bag's cols. When the first criterion already has
        // a column, the whole list is treated as resolved and left alone.
        if (rows.size () == 0 || clist.isEmpty ()) return;
        if (clist.get (0).dbcolumn != null) return;
        Criteria c = null;
        for (int i=0; i<clist.size(); i++) {
            c = clist.get (i);
            if (!c.isCriteriaConnector && c.dbcolumn == null) {
                if (c. tableOfColumnName != null && !c.tableOfColumnName.equals(getName ())) {
                    SqlSelect extbag = null;//from the first row that has the nested bag
                    // Rows without the nested bag are skipped; the loop stops at the first row
                    // whose nested bag is not null.
                    for (int j=0; extbag == null && j<rows.size(); j++) extbag = (SqlSelect) rows.get (j).get (c.tableOfColumnName);
                    if (debug) A.println ("initAllCriteriaDbColumns : ",
                          "retrieve external bag '", c.tableOfColumnName, "' -> ",
                             extbag != null ? A.strcat (extbag.size (), " item") : "null");
                    if (extbag == null) {
                        A.println ("error can not find external bag '", c.tableOfColumnName, "' from '", getName (), "'");
                    } else {
                        c.dbcolumn = extbag.getDbColumn (c.columnName);
                    }
                    if (debug) A.println (c.columnName, ".dbcolumn ",
                            "is retrieved : ", c.dbcolumn == null ? " null " : " not null ");
                } else {
                    c.dbcolumn = getDbColumn (c.columnName);
                    if (c.dbcolumn == null) {
                        A.p ("initAllCriteriaDbColumns failed for criteria '", c, "'\n",
                        "col '", c.columnName,
                        "' doesn't seem exist in bag");
                    }
                }
                clist.set (i, c);
            }
        }
    }
    
    /**
     * Distinct table names of cols in first-seen order, the check done with List.contains.
     */
    public List<String> getTableNames (List<SqlDataType> cols) {
        List<String> tableNames = new ArrayList<String> ();
        for (int  i=0; i< cols.size (); i++) {
            if (!tableNames.contains (cols.get (i).tableName)) {
                tableNames.add (cols.get (i).tableName);
            }
        }
        return tableNames;
    }
    
    public String getName () {
        if (sqlSelectName == null) return null;
        return this.sqlSelectName;
    }
    
    public void setName (String name) {
        this.sqlSelectName = name;
    }
    
    // ------------- traffic light (turn on only at the outer level of the call)---
    public void yellow () {
        // Switches the shared light to yellow only when it is green, and records in weCallYellow
        // that this bag did so; a call that finds the light not green changes nothing.
        if (TrafficLightManager.light.isGreen) {
            TrafficLightManager.light.yellow ();
            this.weCallYellow = true;
        }
    }
    
    /**
     * Turns the light back to green only when this bag's weCallYellow is set, then clears the
     * flag.
     */
    public void green () {
        if (this.weCallYellow) {
            TrafficLightManager.light.green ();
            this.weCallYellow = false;
        }
    }
    
    
    public void printIndex () {
        if (index != null) {
            index.printIndex ();
        }
    }
    
    /**
     * Returns db.execSql's result for the statement; deleteFromDb and updateDb send each generated
     * statement through here.
     */
    public int execSql (Object... ar) {
        String sql = A.s (ar);
        if (debug) A.p (getName (), ".execSql -> ", sql);
        return db.execSql (sql);
    }
    
    
    /**
     * Goes over all cached rows; A.p () is called after the items at positions 0, 5, 10 and so on,
     * where i % 5 == 0.
     */
    public void printShort () {
        A.p (getName (), " normal rows contents :");
        for (int i=0; i<rows.size(); i++) {
            System.out.print (rows.get (i).toDetailedString ());
            System.out.print (", ");
            if (i % 5 == 0) A.p ();
        }
        A.p ("\nend of ", getName (), " contents :");
    }
    
    public void printShortActive () {
        A.p (getName (), " active rows contents :");
        for (int i=0; i<activeRows.size(); i++) {
            System.out.print (activeRows.get (i).toDetailedString ());
            System.out.print (", ");
            if (i % 5 == 0) A.p ();
        }
        A.p ("\nend of ", getName (), " contents :");
    }
    
    /**
     * Mode 'active' or 'a' prints the active rows, anything else every cached row; a level above 0
     * adds table and column details. For each column flagged isSqlSelect the nested bag stored
     * under that column's name is printed as well.
     */
    public void print (String mode, int level) {
        A.p ("bag name = ", sqlSelectName, " -------------------------------------");
        if (level > 0) {
            A.p ("tables involved : ", this.tablesInvolved);
            A.p ("tables Allow Update : ", this.tablesAllowUpdate);
            A.p ("cols involved : ", A.s (cols));
        }
        if (mode.equals ("active") || mode.equals ("a")) {
            A.p ("rows contents :");
            if (level > 0) {A.p ("cols : ", cols); }
            for (int i=0; i<activeRows.size(); i++) {
                A.p (activeRows.get (i));
                //print nested bag if there is any
                for (int j=0; j<cols.size(); j++) {
                    if (cols.get (j).isSqlSelect) {
                        SqlSelect nested = (SqlSelect) activeRows.get (i).get(cols.get (j).colName);
                        if (nested != null) {
                            if (level > 0) {
                                A.p ("nested SqlSelect tables involved : ", nested.tablesInvolved);
                                A.p ("nested SqlSelect cols involved : ", A.s (nested.cols));
                            }
                            A.p ("nested SqlSelect result : ", nested.activeRows);
                        }
                    }
                }
            }
        } else {
            for (int i=0; i<rows.size(); i++) {
                if (level == 0) { A.p (rows.get (i));
                } else {A.p (rows.get (i).toDetailedString ()); }
                //print nested bag if there is any
                for (int j=0; j<cols.size(); j++) {
                    if (cols.get (j).isSqlSelect) {
                        SqlSelect nested = (SqlSelect) rows.get (i).get(cols.get (j).colName);
                        if (level > 0) {
                            A.p ("nested SqlSelect tables involved : ", nested.tablesInvolved);
                            A.p ("nested SqlSelect cols involved : ", A.s (nested.cols));
                        }
                        A.p ("nested SqlSelect result : ", nested.rows);
                    }
                }
            }
        }
        A.p ("end of bag content name = ", sqlSelectName, " -------------------------------------");
    }
    
    /**
     * Example setup with the second constructor: two columns, one update table, then a retrieve
     * and a print of the active rows.
     */
    public static void mainOld(String[] args) {
        SqlSelect a = new SqlSelect ("a",
            A.list (new SqlDataType ("type_str", "string")
                    ,new SqlDataType ("type_int", "integer")), new String[]{ "word"}, "",
           A.s ("username='postgres', ", "url='127.0.0.1/mini_bbb', ",
               "password='<password>'"));
        a.sql = "select word, wordid from word";
        a. toStringExpression = new String [] {"${type_str}"};
        a. retrieve ();
        A.p (a. cols);
        a. print ("active",0);
    }
    
    /**
     * Example of the full configuration constructor: a joined select grouped by wordid with group
     * rows nested under 'groups', followed by a timed retrieve.
     */
    public static void main (String[] args) {
        
        String dburl = "url=127.0.0.1/bbb2_testing, u='postgres', p=''";
        SqlSelect dictionaryByWords = new SqlSelect ("dictionaryByWords",
            A.s (
            "select w.wordid, w.word, w.ipa, w.example,",
            " g.groupname, g.groupid, w.isxrated, ",
            " w.wordtypeid, wt.wordtype, w.last_update_timestamp_timezone, ",
            " w.groupnameupdatedate, w.ipaupdatedate, w.insertdate ",
            " from",
            " word w left join (wordgroup wg left join group_ g on wg.groupid = g.groupid)",
            " on w.wordid = wg.wordid",
            " left join wordtype wt on w.wordtypeid = wt.wordtypeid",
            " order by g.groupname"
            ),
            A.s (
                    "tostring='${word}', "
                    ,"updatetable='word', "
                    ,"sortby='word a', "
                    ,"timestampcolname='last_update_timestamp_timezone'"
                ),
            dburl,
            A.s ("groupby=wordid, ",
            "tostring='${groupname}', ",
            "cols='groupid, groupname', ",
            "nestedname='groups', ",
            "updatetable='group_'"));
        long start = A.millis ();
        dictionaryByWords.retrieve ();
        long end = A.millis ();
        A.p (end - start , " ms elapsed");
    }
    
    /**
     * Retrieves, prints the active rows, filters to wordid <= 8 and prints again, showing how
     * filter narrows activeRows.
     */
    public static void main1 (String[] args) {
        String info = A.s ("username='postgres', ", "url='127.0.0.1/mini_bbb2', ",
                            "password='<password>'");
        SqlSelect a = new SqlSelect ("a",
            A.s (
            "select w.wordid, w.word, w.ipa, ",
            "g.groupname, g.groupid, wt.wordtype, w.last_update_timestamp_timezone ",
            "from ",
            "word w left join (wordgroup wg left join group_ g on wg.groupid = g.groupid) ",
            "on w.wordid = wg.wordid ",
            "left join wordtype wt on w.wordtypeid = wt.wordtypeid ",
            "order by w.word"
            ),
            A.s (
            "tostring='${wordid}-${word}-${wordtype}'",
            ", updatetable='word'",
            ", timestampcolname='last_update_timestamp_timezone'"
            ),
            info,
            A.s (
            "groupby=wordid, ",
            "tostring='${groupid}-${groupname}', ",
            "cols='groupid, groupname', ",
            "nestedname='groups', ",
            "updatetable='group_'"));
        a.retrieve ();
        a.print ("active",0);
        a.filter ("wordid <= 8");
        A.p ("here");
        a.print ("active",0);
        A.p (a.size ());
    }
    
    /**
     * Shows execSql, a findOne by criteria text and a filter with an 'is null' condition on a bag
     * built with no group settings.
     */
    public static void main__ (String[] args) {
        SqlSelect a = new SqlSelect ("a", "select * from word where wordid < 20",
            "tostring='${wordid}-${word}'", A.s ("username='postgres', ", "url='127.0.0.1/mini_bbb', ",
            "password='<password>'"));
        A.p ("execSql : ", a.execSql ("update word set word='", "aaaa", "' where wordid=", 19));
        a. retrieve ();
        SqlRow t = a. findOne ("wordid=7");
        A.p("result : ", t);
        
        a. filter ("wordtypeid is null");
        A.p (a. size(),  " found");
        A.p ("result : ", a. activeRows);
    }
}
