/*
 * Orders SqlRows by the value of one column; setSortBy must supply that column before compare
 * runs.
 */
package datastore2;

import java.util.Comparator;

import u.A;

public class SqlRowComparator implements Comparator<SqlRow> {

    SqlDataType col;
    char mode = 0;

    /**
     * @param mode can be 'd'=descending, 'a'=ascending
     */
    public void setSortBy(SqlDataType col_, char mode_) {
        col = col_;
        mode = mode_;
        if ( col == null ) A.p("SqlRowComparator.col is null");
    }

    /**
     * Any mode other than 'a' sorts descending.
     */
    public int compare(SqlRow a, SqlRow b) {
        int testNull = Criteria.compareTestForNull(a, b);
        if ( testNull == -2) {
            // Reached only when compareTestForNull returns -2; col must be set, or col.colName
            // throws NullPointerException.
            int result = Criteria.compareObjects(a.get(col.colName), b.get(col.colName), col);
            if ( mode == 'a' ) { // ascending
                return result;
            } else {
                return -result;
            }
        } else return testNull;
    }

}
