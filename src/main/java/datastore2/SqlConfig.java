package datastore2;

import java.io.Serializable;

import u.A;

/** configuration options for originating SQL Select */
public class SqlConfig implements Serializable {

    /** used for generating the first update SQL for the main SQLSelect table */
    public String sql1WithArg;
    /** used for generating the second update SQL for the nested sqlselect */
    public String sql2WithArg;
    /** contains the parsed SQL statement */
    public String sql1;
    /** contains the parsed SQL statement */
    public String sql2;

    /**
     * Defaults to 1; clone() does not copy it, so a cloned config always starts with mode 1.
     */
    public int mode = 1;

    /** expression used to render a row as a string */
    public String sqlRowToStringExpression;

    /** table name to use for generating update DML */
    public String updateTable;

    /**
     * Not copied by clone(); a clone leaves it null.
     */
    public String timestampColName;


    /**
     * Copied by clone(); set by callers, never by the constructors shown.
     */
    public boolean isGroupBy = false;

    /** indicating that the corresponding SqlSelect can be updated */
    public boolean isUpdateable = false;

    /** name of the group by column */
    public String groupingColumn;


    /**
     * Copied by clone() together with the other group-by fields.
     */
    public String groupByToString;

    /** these are the columns as well as the group by nested sqlselect */
    public String[] colsInGroupBy;
    /** name of the nested sqlselect in the colsInGroupBy list */
    public String groupByNestedName;

    /** table name to use for generating update DML */
    public String  groupByUpdateTable;

    /**
     * Not copied by clone(); a clone leaves it null.
     */
    public String  sortByColumn;

    /**
     * Also not copied by clone(), so a clone has no select name until one is set.
     */
    public String sqlSelectName;
    public String getSqlSelectName() { return sqlSelectName; }


    /**
     * Only the two templates, the row expression and the update table are printed; the other
     * fields are left out.
     */
    public String toString() {
        return A.s("{",
                 "sql1WithArg="
                , sql1WithArg
                , ", "
                , "sql2WithArg="
                , sql2WithArg
                , ", "
                , "sqlRowToStringExpression="
                , "'"
                , sqlRowToStringExpression
                , "'"
                , ", "
                , "updatetable="
                , "'"
                , updateTable
                , "'"
                , "}");
    }

    /**
     * The SQL goes into sql1WithArg only; sql1, sql2 and sql2WithArg stay null here.
     */
    public SqlConfig(String sqlSelectName_, String sql_, String sqlRowToStringExpression_, String updateTable_) {
        sqlSelectName = sqlSelectName_;
        sql1WithArg = sql_;
        sqlRowToStringExpression = sqlRowToStringExpression_;
        updateTable = updateTable_;
        // A null or empty table name leaves isUpdateable false; any other name turns it on.
        if ( updateTable == null || updateTable.equals("")) {
            // not updateable
        } else {
            isUpdateable = true;
        }
    }

    public SqlConfig() {}

    /**
     * Copies field by field; colsInGroupBy is shared rather than copied, and isUpdateable, mode,
     * timestampColName, sortByColumn and sqlSelectName are not carried over.
     */
    public SqlConfig clone() {
        SqlConfig clone = new SqlConfig();
        clone.sql1WithArg = sql1WithArg;
        clone.sql2WithArg = sql2WithArg;
        clone.sql1 = sql1;
        clone.sql2 = sql2;
        clone.sqlRowToStringExpression = sqlRowToStringExpression;
        clone.updateTable = updateTable;
        clone.isGroupBy = isGroupBy;
        clone.groupingColumn = groupingColumn;
        clone.groupByToString = groupByToString;
        clone.colsInGroupBy = colsInGroupBy;
        clone.groupByNestedName = groupByNestedName;
        clone.groupByUpdateTable = groupByUpdateTable;
        return clone;
    }

}
