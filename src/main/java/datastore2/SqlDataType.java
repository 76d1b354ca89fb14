/*
 * Describes one column: its optional table name, column name, type name and numeric type code,
 * plus seven boolean flags derived from that code. The constructors split a "table.column" name
 * and take the code either as given or decoded from a type name by decodeColType; each then calls
 * determineType to set the flags. Codes come from java.sql.Types, plus SqlSelectDataType for a
 * nested SqlSelect and 1235 for the type name "string". typeEquals and isTypeEqual compare only
 * the flags, while equals compares names and codes, so the two can disagree.
 */
package datastore2;

import java.io.Serializable;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import u.A;

/**
 * mapping a column name to one of these datatypes: SqlSelect, String, etc.
 * <br>
 * the table name is optional, will be the empty string '' in case that table name is not
 * provided to constructor SqlDataType(colname_, coltype_)
 */
public class SqlDataType implements Serializable {

    /**
     * dateFormat is static, so the line without "clone." changes shared state and not the copy;
     * each call replaces the shared dateFormat with a copy of itself.
     */
    public SqlDataType clone() {
        SqlDataType clone = new SqlDataType();
        clone.tableName = tableName;
        clone.colName = colName;
        clone.colType = colType;
        clone.colTypeInt = colTypeInt;
        clone.isIndex = isIndex;
        clone.isPk = isPk;
        clone.indexArrayPosition = indexArrayPosition;
        dateFormat = (DateFormat) dateFormat.clone();
        clone.isTableColumn = isTableColumn;
        clone.isString = isString;
        clone.isInteger = isInteger;
        clone.isBoolean = isBoolean;
        clone.isSqlSelect = isSqlSelect;
        clone.isDate = isDate;
        clone.isTimeStamp = isTimeStamp;
        return clone;
    }


    /**
     * Defaults to "" rather than null, because equals calls tableName.equals; only the
     * four-argument constructor can set it to null.
     */
    public String tableName = "";
    public String colName;
    public String colType;
    public int colTypeInt;
    public boolean isIndex = false;
    public boolean isPk = false;
    public int indexArrayPosition = -1;

    /**
     * Static, so one instance is shared by every SqlDataType; the pattern writes month and day
     * without zero padding.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("M/d/yyyy");

    /** logically an sql datatype */
    public static int SqlSelectDataType = 1234;
    /**
     * Type name given to nested-select columns; decodeColType accepts it in any letter case.
     */
    public static String strSqlSelectDataType = "SqlSelect";


    /** false, if this is not a column in a DB table */
    public boolean isTableColumn = true;
    public boolean isString = false, isInteger = false, isBoolean = false, isSqlSelect = false,
        isDate = false, isTimeStamp = false;

    /**
     * The nested select's name becomes the column name, and a dot in it is split off as a table
     * name by the three-argument constructor.
     */
    public static SqlDataType createSqlSelectDataType(String nestedSqlSelectName) {
        SqlDataType s =  new SqlDataType(nestedSqlSelectName, strSqlSelectDataType, SqlSelectDataType);
        s.isTableColumn = false;
        return s;
    }

    public static int getType(String coltype) { return 0; }

    /**
     * @return -1111 when not able to decode
     */
    public static int decodeColType(String colType) {
        // Matching ignores case, so "INT", "int" and "Integer" all give Types.INTEGER; a null
        // colType throws NullPointerException here.
        if (colType.equalsIgnoreCase("sqlselect")) return SqlSelectDataType;
        else if ( colType.equalsIgnoreCase("string")) {
            return 1235;
        } else if ( colType.equalsIgnoreCase("boolean")) {
            return Types.BOOLEAN;
        } else if ( colType.equalsIgnoreCase("integer")
                    || colType.equalsIgnoreCase("int")) {
            return Types.INTEGER;
        }
        // Any unknown name, such as "varchar", ends here and yields -1111, which no flag test
        // matches, so all type flags stay false and isTableColumn is true.
        A.p("warning unrecognised coltype '",colType,"'");
        return -1111;
    }

    public SqlDataType() {}
    /**
     * Unlike the other constructors, the table name and type code are taken exactly as passed,
     * with no splitting or decoding.
     */
    public SqlDataType(String tablename_, String colname_, String coltype_, int coltype_int_) {
        tableName = tablename_;
        colName = colname_;
        colType = coltype_;
        colTypeInt = coltype_int_;
        determineType(colTypeInt);
    }

    /**
     * Splits at the first dot, so "word.id" gives table "word" and column "id", and "a.b.c" gives
     * "a" and "b.c"; with no dot, tableName stays "".
     */
    public SqlDataType(String colname_, String coltype_) {
        int pos = colname_.indexOf(".");
        if ( pos < 0 ) {
            colName = colname_;
        } else {
            tableName = colname_.substring(0,pos);
            colName = colname_.substring( pos + 1);
        }
        colType = coltype_;
        colTypeInt = decodeColType(colType);
        determineType(colTypeInt);
    }

    /**
     * Same as the two-argument constructor; isPk is set after the flags, which determineType does
     * not touch.
     */
    public SqlDataType(String colname_, String coltype_, boolean isPk_) {
        int pos = colname_.indexOf(".");
        if ( pos < 0 ) {
            colName = colname_;
        } else {
            tableName = colname_.substring(0,pos);
            colName = colname_.substring( pos + 1);
        }
        colType = coltype_;
        colTypeInt = decodeColType(colType);
        determineType(colTypeInt);
        isPk = isPk_;
    }

    /**
     * The code is trusted as given; colType is stored only as a label and is not checked against
     * it.
     */
    public SqlDataType(String colname_, String coltype_, int coltype_int_) {
        int pos = colname_.indexOf(".");
        if ( pos < 0 ) {
            colName = colname_;
        } else {
            tableName = colname_.substring(0,pos);
            colName = colname_.substring( pos + 1);
        }
        colType = coltype_;
        colTypeInt = coltype_int_;
        determineType(colTypeInt);
    }

    /**
     * The parameter shadows the field and is not stored in it; the flags are not exclusive, since
     * Types.TIMESTAMP sets both isDate and isTimeStamp.
     */
    public void determineType(int colTypeInt) {
        isString = isString(colTypeInt);
        isInteger = isInteger(colTypeInt);
        isBoolean = isBoolean(colTypeInt);
        isSqlSelect = isSqlSelect(colTypeInt);
        isDate = isDate(colTypeInt);
        isTimeStamp = isTimeStamp(colTypeInt);
        isTableColumn = isTableColumn(colTypeInt);
    }

    /**
     * 1235 is accepted here alongside the JDBC character types so that decodeColType("string")
     * yields a string column.
     */
    private boolean isString(int coltype) {
        return (coltype == Types.CHAR
                || coltype == Types.NCHAR
                || coltype == Types.NVARCHAR
                || coltype == Types.VARCHAR
                || coltype == 1235
                ) ;
    }
    private boolean isInteger(int coltype) {
        return (coltype == Types.INTEGER
                || coltype == Types.TINYINT
                ) ;
    }
    private boolean isBoolean(int coltype) {
        return (coltype == Types.BOOLEAN
                || coltype == Types.BIT ) ;
    }
    private boolean isSqlSelect(int coltype) {
        return (coltype == SqlSelectDataType);
    }

    /**
     * True for a timestamp too, so code that tests isDate first treats timestamps as dates.
     */
    private boolean isDate(int colTypeInt) {
        return (colTypeInt == Types.DATE || isTimeStamp(colTypeInt));
    }

    private boolean isTimeStamp(int colTypeInt) {
        return (colTypeInt == Types.TIMESTAMP);
    }

    /** currently, only SqlSelectDataType is not a table column */
    private boolean isTableColumn(int coltype) {
        // A SqlSelect column holds a nested select rather than a table value, so it is the one
        // case reported as not a table column.
        return (coltype == SqlSelectDataType ? false : true);
    }


    public String toString() {
        StringBuilder s  = new StringBuilder();
        // Flag names are appended with no separator, so a string column gives
        // "isTableColumnisString" right after the isIndex value.
        if ( isTableColumn ) s.append("isTableColumn");
        if ( isString ) s.append("isString");
        if ( isInteger ) s.append("isInteger");
        if ( isBoolean ) s.append("isBoolean");
        if ( isSqlSelect ) s.append("isSqlSelect");
        if ( isDate ) s.append("isDate");
        if ( isTimeStamp ) s.append("isTimeStamp");
        return A.s("{",
                "colName=", colName,", ",
                "tableName=", tableName, ", ",
                "colType=", colType,", ",
                "colTypeInt=", colTypeInt,", ",
                "isPk=", isPk,", ",
                "isIndex=", isIndex,
                s.toString(),
                "}");
    }


    /**
     * Lists must have the same length and match position by position, so the same columns in
     * another order compare unequal; two empty lists are equal.
     */
    public static boolean isTypeEqual(List<SqlDataType> listA, List<SqlDataType> listB) {
        if ( listA.size() != listB.size() ) return false;
        for(int i=0;i<listA.size();i++) {
            if (listA.get(i).typeEquals(listB.get(i)) == false) {
                return false;
            }
        }
        return true;
    }
    /**
     * Only the seven flags are compared, so CHAR and VARCHAR columns with different names count as
     * equal; an argument that is not a SqlDataType throws ClassCastException.
     */
    public boolean typeEquals(Object other) {
        SqlDataType o = (SqlDataType)other;
        return
        isTableColumn == o.isTableColumn &&
        isString == o.isString &&
        isInteger == o.isInteger &&
        isBoolean == o.isBoolean &&
        isSqlSelect == o.isSqlSelect &&
        isDate == o.isDate &&
        isTimeStamp == o.isTimeStamp
        ;
    }


    /**
     * @param other the SqlDataType to compare with
     * @return true if other has the same table name, column name and column type
     */
    public boolean equals(Object other) {
        // tableName and colName must be non-null; the int code is checked as well as the type
        // name.
        SqlDataType o = (SqlDataType)other;
        return
        tableName.equals(o.tableName)
        && colName.equals(o.colName)
        && colType.equals(o.colType)
        && colTypeInt == o.colTypeInt
        ;
    }

    public static void main(String[] args) {
        // Both use the three-argument constructor without a dot, so tableName is "" on each and
        // every compared field matches; this prints true.
        SqlDataType first = new SqlDataType("somebag","bag",SqlSelectDataType);
        SqlDataType second = new SqlDataType("somebag","bag",SqlSelectDataType);

        Object other = second;
        A.p(first.equals(other));
    }

}
