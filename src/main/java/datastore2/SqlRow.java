/*
 * A HashMap from column names to values (usually strings, integers or nested SqlSelects) that can
 * render itself from a template. When expr is set, toString expands each ${name} in it to the
 * value stored under name, and ${typeof name} to a bracketed type label. Rows can be built empty
 * or from a one-line name=value configuration, copied shallowly, tested for all-null values, and
 * compared key by key through Criteria.compareTestForNull.
 */
package datastore2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import u.A;
import u.Param;
import u.ParamParser;

/**
 * Represents a map of strings to objects <br>
 * i.e. maps a string name (e.g. column name) to an object, which is usually of type string, integer or {@link SqlSelect}
 */
public class SqlRow extends HashMap implements Serializable {
    public static String startKeyword = "${", endKeyword = "}";
    /**
     * Template for toString; while null, toString falls back to the HashMap format.
     */
    public String expr = null;
    /**
     * When non-null, toString returns this text as is instead of expanding expr.
     */
    public String toString = null;

    public SqlRow(String toStringExpression_) {
        expr = toStringExpression_;
    }


    public SqlRow(String config, String toStringExpr) {
        // Values that A.isDigit accepts are stored as Integer and every other value as the parsed
        // string, so ${typeof ...} reports them differently.
        List<Param> params = ParamParser.parseOneLine(config);
        this.expr = toStringExpr;
        Param param = null;
        for(int i=0;i<params.size();i++) {
            param = params.get(i);
            if ( A.isDigit(param.value)) {
                this.put(param.name, new Integer(param.value));
            } else this.put(param.name, param.value);
        }
    }


    /** check if all values are null */
    public boolean isNull() {
        // A row with no keys also counts as null.
        Set k = keySet(); Iterator i = k.iterator();
        Object key = null;
        while(i.hasNext()) {
            key = i.next();
            if ( get(key) != null) return false;
        }
        return true;
    }


    /**
     * Keys and value references are copied, so a nested SqlSelect is shared with the copy; the
     * toString field is not copied, so the copy expands expr again.
     */
    public SqlRow clone() {
        SqlRow b = new SqlRow(expr);
        Set k = keySet(); Iterator i = k.iterator();
        Object key = null;
        while(i.hasNext()) {
            key = i.next();
            b.put(key, get(key) );
        }
        return b;
    }

    /**
     * An overload taking SqlRow, so calls with an Object argument still use HashMap.equals. Only
     * this row's keys are checked, so keys present only in other are ignored; values are compared
     * with equals only when compareTestForNull returns -2, and any other result counts as a match.
     */
    public boolean equals(SqlRow other) {
        Set k = keySet(); Iterator i = k.iterator();
        Object key = null, val = null, otherval = null;
        int cmp = 0;
        while(i.hasNext()) {
            key = i.next();
            val = get(key);
            otherval = other.get(key);
            cmp = Criteria.compareTestForNull(val, otherval);
            if ( cmp == -2) {
                if ( val.equals(otherval) == false) return false;
            }
        }
        return true;
    }


    /**
     * Order follows HashMap iteration; an Integer is written bare, a nested select as "[ a, b ]",
     * and anything else, null included, in single quotes, e.g. {id=5, word='abacus'}.
     */
    public String toDetailedString() {
        Set k = keySet(); Iterator i = k.iterator();
        Object key = null; StringBuilder s = new StringBuilder(); s.append("{");
        Object o = null;
        while(i.hasNext()) {
            key = i.next(); s.append(key); s.append("=");
            o = get(key);
            if ( o instanceof Integer ) s.append( o );
            else if ( o instanceof SqlSelect) {
                int j;
                SqlSelect nestedBag = (SqlSelect)o;
                s.append("[ ");
                if ( nestedBag != null ) {
                    for(j=0; j<nestedBag.size(); j++) {
                        s.append(nestedBag.get(j));
                        if ( j < nestedBag.size() - 1 ) s.append(", ");
                    }
                }
                s.append(" ]");
            } else {
                s.append("'").append(o).append("'");
            }
            if ( i.hasNext())  s.append(", "); }
        s.append("}");
        return s.toString();
    }

    public String toString() {
        if ( expr == null ) return super.toString();
        else if ( toString != null ) return toString;
        else if ( toString == null ) {
            return parse();
        }
        return null;
    }



    /**
     * A missing key or a null value gives "[unknown]", the same as an unrecognised type.
     */
    public String getValueType(String colname) {
        Object o = get(colname);
        if ( o instanceof String) return "[String]";
        else if ( o instanceof Integer) return "[Integer]";
        return "[unknown]";
    }

    /** parse one of the expressions which are wrapped in {@link #startKeyword}
     *  and {@link #endKeyword}
     *
     *  */
    public Object parseOneExpr(String expr) {
        int start;
        // For "typeof name", indexOf finds the first space, substring keeps " name", and trim
        // leaves "name".
        if ( expr.startsWith("typeof ")) {
            start = expr.indexOf(" ");
            String colname = expr.substring(start);
            colname = colname.trim();
            return getValueType(colname);
        } else {
            return get(expr);
        }
    }

    /** expand {@link #startKeyword}.String.{@link #endKeyword} to String value of that map medium
     *  <br>
     *  <br>
     *  Example: ${id}, ${word}
     *  so that when you set id=26 and word=simple in the map, the resulting
     *  string will be
     *  <br>26, simple
     *
     */
    public String parse() {
        // A single pass with a flag telling whether characters belong to a placeholder name or to
        // the output.
        char c = 0;
        StringBuilder result = new StringBuilder();
        StringBuilder colname = new StringBuilder();
        boolean isColumnName = false;
        int i=0;
        while(i<expr.length()) {
            c = expr.charAt(i);

            // The bounds check lets a "$" at the end, or one not followed by "{", be copied as
            // plain text.
            if ( c == '$' && i + 1 < expr.length() && expr.charAt(i+1) == '{') {
                isColumnName = true;
                i+=2;
            } else if ( c == '}' && isColumnName) {
                isColumnName =false;
                result.append(parseOneExpr(colname.toString()));
                colname = new StringBuilder();
                i++;
            } else {
                if ( isColumnName ) {
                    colname.append(c);
                    i++;
                } else {
                    result.append(c);
                    i++;
                }
            }
        }

        // An unterminated placeholder, as in "a${id", is dropped, leaving "a".
        return result.toString();
    }


    public static void main(String[] args) {
        // With wordid=1 and word="abacus", the template expands to "fdsfs1--abacusaaa".
        SqlRow sr = new SqlRow("fdsfs${wordid}--${word}aaa");
        sr.put("wordid",1);
        sr.put("word", "abacus");
        A.p(sr);

        sr = new SqlRow("name='arnon', id=-1", "${typeof name}-${name}-${typeof id}, ${id}");
        A.p(sr);
    }

}
