/*
 * Keeps one per-column index for a bag and passes each row change to all of them. The constructor
 * picks the string and integer columns flagged as indexed and records on each one its slot in
 * indexcols. It then builds a parallel BagIndex array, with an AlphabetIndex or IntegerIndex2 in
 * each slot, so indexcols.get(i) and index[i] describe the same column. Inserts, updates,
 * replacements, deletes and clears go to every index in slot order with the same row position.
 * getAllRowPosition finds the single index for a criterion's column and returns null when that
 * column has none.
 */
package datastore2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import u.A;

public class IndexWrapper implements Serializable{
	
	protected BagIndex[] index;
	public boolean debug=false;
	List<SqlDataType> indexcols = new ArrayList<SqlDataType>();
	/**
	 * Changes the caller's column objects: isIndex may be cleared, and each kept column gets
	 * indexArrayPosition, which getIndex reads later. Example: name (string, indexed), price
	 * (neither string nor integer, indexed) and id (integer, indexed) give indexcols [name, id] at
	 * positions 0 and 1.
	 */
	public IndexWrapper(String bagname, List<SqlDataType> cols) {
		for (int i=0; i<cols.size(); i++) {
			// Only string and integer columns have an index; any other column is marked unindexed,
			// so queries on it scan the rows.
			cols.get(i).isIndex = cols.get(i).isIndex && (cols.get(i).isString || cols.get(i).isInteger);
			if (cols.get(i).isIndex) {
				SqlDataType indexcol = cols.get(i);
				indexcol.indexArrayPosition = indexcols.size();
				indexcols.add(indexcol);
			}
		}    	
    	index = new BagIndex[indexcols.size()];
        for (int i=0; i<indexcols.size(); i++) {
            if (this.debug) {A.p("creating index ", indexcols.get(i));}
        	if (indexcols.get(i).isString)
        		index[i] = new AlphabetIndex(bagname, indexcols.get(i).colName);
        	else if (indexcols.get(i).isInteger)
                index[i]= new IntegerIndex2(bagname, indexcols.get(i).colName);
        	// Every column kept above is string or integer, so no slot stays null.
        	if (index[i] == null) {
        		A.p("index #", indexcols.get(i), " is null");
        	}
        }
	}
	public void turnOnIndexDebug() {
		this.debug = true;
		for (int i=0; i<index.length; i++)
			index[i].debug = true;
	}
	public void turnOffIndexDebug() {
		this.debug = false;
		for (int i=0; i<index.length; i++)
			index[i].debug = false;
	}
    /**
     * Insert a row number into every index.
     * @param yourbean
     * @param yourbeanrowpos
     */
    public void insertIndex (SqlRow yourbean, int yourbeanrowpos) {
        if (this.debug) {A.p("start insertIndex");}
    	for (int i=0; i<indexcols.size(); i++) {
            if (this.debug) {A.p("insert ", yourbean, " into index #", indexcols.get(i));}
    		index[i].insertIndex(yourbean, yourbeanrowpos);
    	}
        if (this.debug) {System.out.println("end insertIndex");}
    }
    public void updateIndex (SqlRow oldbean, SqlRow newbean, int rowpos) {
        if (this.debug) {System.out.println("start updateIndex");}
    	for (int i=0; i<indexcols.size(); i++) {
    		index[i].updateIndex(oldbean, newbean, rowpos);
    	}
        if (this.debug) {System.out.println("end updateIndex");}
    }
    public void clear() {
    	for (int i=0; i<indexcols.size(); i++) {
    		index[i].clear();
    	}
    }
    public void replaceIndex(SqlRow newRow, int row) {
    	if (this.debug) {
            A.p("replaceIndex ( ", newRow, ", ", row, " )");
        }
    	for (int i=0; i<indexcols.size(); i++) {
    		index[i].replaceIndex(newRow, row);
    	}
    }
    /**
     * Passes true as doRowDecrementOrNot, so each index also lowers the stored positions above
     * rowpos; updateIndex and replaceIndex do not shift positions.
     */
    public void deleteIndex (SqlRow yourbean, int rowpos) {
        if (this.debug) {System.out.println("start deleteIndex");}
    	for (int i=0; i<indexcols.size(); i++) {
    		index[i].deleteIndex(yourbean, rowpos, true);
    	}
        if (this.debug) {System.out.println("end deleteIndex");}
    }
    /**
     * Uses the slot the constructor stored on the column, and falls back to an equals search of
     * indexcols when that slot is -1. A column not flagged isIndex gets null.
     */
    private BagIndex getIndex(SqlDataType col) {
    	int i;
    	if (col.isIndex) {
    		i = col.indexArrayPosition;
    		if (i==-1) {
	    		for (i=0; i<indexcols.size(); i++) {
	    			if (indexcols.get(i).equals(col)) {
	    				return index[i];
	    			}
	    		}    			
    		}
    		return index[i];
    	}
    	else
    		A.p("no index found for column ", col.colName);
    	return null;
    }
	public List<Integer> getAllRowPosition(Criteria c) {    	
    	if (this.debug) {A.println("start getAllRowPosition : ", c.toString());}
    	BagIndex index = getIndex(c.dbcolumn);
    	if (this.debug) {A.println("end getAllRowPosition : ", c.toString());}
        if(index==null){
        	if (this.debug) {A.println("index is null");}
            return null;
        }
        if (this.debug) {index.printIndex();}
        return index.getAllRowPosition(c);
	}
	public void printIndex() {
		for (int i=0; i<index.length; i++) {
			index[i].printIndex();
		}
    }
}
