/*
 * Generates DELETE and UPDATE statements for one table, keyed by its primary-key columns, from the
 * values in a SqlRow.
 */
package datastore2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import u.A;

public class SqlTable implements Serializable {

    /**
     * Deep-copies both column lists with SqlDataType.clone; both must be non-null, so an object
     * from the no-argument constructor cannot be cloned.
     */
    public SqlTable clone() {
        SqlTable clone = new SqlTable();
        clone.tableName = tableName;
        List<SqlDataType> pkColsClone = new ArrayList(pkCols.size());
        for(int i=0;i<pkCols.size();i++) {
            pkColsClone.add(pkCols.get(i).clone());
        }
        clone.pkCols = pkColsClone;
        List<SqlDataType> colsInvolvedClone = new ArrayList(colsInvolved.size());
        for(int i=0;i<colsInvolved.size();i++) {
            colsInvolvedClone.add(colsInvolved.get(i).clone());
        }
        clone.colsInvolved = colsInvolvedClone;
        return clone;
    }


    public String tableName;
    public List<SqlDataType> pkCols;
    public List<SqlDataType> colsInvolved;

    public static boolean debug = false;

    public SqlTable() {}

    public SqlTable(String name_) {
        tableName = name_;
        pkCols = new ArrayList<SqlDataType>();
        colsInvolved = new ArrayList<SqlDataType>();
    }

    /**
     * Adds a primary-key column only, creating the list if needed.
     */
    public void add(SqlDataType col) {
        if ( pkCols == null ) pkCols = new ArrayList<SqlDataType>();
        pkCols.add(col);
    }


    /**
     * With pkCols [id] and id=5, this gives "delete from word where id=5"; several keys are joined
     * with " and ".
     */
    public String generateSqlDelete(SqlRow row) {
        if ( debug ) A.p("generateSqlDelete ( ",row," )");
        StringBuilder s = new StringBuilder();
        s.append("delete from ").append(tableName). append(" where ");

        for(int i=0;i<pkCols.size();i++) {
            s.append(pkCols.get(i).colName).append("=").append(sqlLiteral(row.get(pkCols.get(i).colName)));
            if ( i < pkCols.size() - 1) s.append(" and ");
        }
        return s.toString();
    }

    /** numbers, booleans and null are written as they are, anything else as a quoted string literal */
    private static String sqlLiteral(Object value) {
        // O'Brien becomes 'O''Brien', and null becomes the bare word null.
        if ( value == null || value instanceof Number || value instanceof Boolean ) return String.valueOf(value);
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * @param affectedCols List<SqlDataType>
     * @param row
     * @return null if pk is not there or there is nothing to update
     */
    public String generateSqlUpdate(List<SqlDataType> affectedCols, SqlRow row) {
        if ( debug ) A.p(tableName,".generateSqlUpdate ( ",affectedCols,", ",row," )");
        int i =0;
        boolean isPkNull = false;
        // Stops at the first primary-key value that is missing or null, since the WHERE clause
        // needs them all.
        for(i=0;isPkNull == false && i<pkCols.size();i++) {
            if ( row.get(pkCols.get(i).colName) == null ) isPkNull = true;
        }
        if ( isPkNull ) return null;

        StringBuilder s = new StringBuilder();
        SqlDataType col = null;

        for(i=0;i<affectedCols.size();i++) {
            col = affectedCols.get(i);
            // Columns whose table name differs from this table's are skipped, including those with
            // table name "" unless this table's is "".
            if ( tableName.equals(col.tableName) ) {
                if ( s.length() > 0 ) s.append(", ") ;
                s.append(col.colName).append("=");
                // Integer columns go through sqlLiteral, which still quotes a String value; other
                // columns are always quoted, even numbers.
                if ( col.isInteger || row.get(col.colName) == null ) s.append(sqlLiteral(row.get(col.colName)));
                // quotes inside the value are doubled so the literal stays intact
                else s.append("'").append(String.valueOf(row.get(col.colName)).replace("'", "''")).append("'");
            }
        }

        // Returns null when no affected column belongs to this table.
        if ( s.toString().equals("")) return null;

        s.insert(0, A.s("update ",tableName," set "));
        s.append(" where ");
        // With id=5 and word "it's", the result is "update word set word='it''s' where id=5".
        for(i=0;i<pkCols.size();i++) {
            col = pkCols.get(i);
            s.append(col.colName).append("=").append(sqlLiteral(row.get(col.colName)));
            if ( i < pkCols.size()-1) s.append(" and ");
        }
        return s.toString();
    }


    public String toString() {
        return
            A.s("{"
                , "table=",tableName
                , ", "
                , "pkCols=",pkCols
                , "colsInvolved=",colsInvolved
                , "}");

    }
}
