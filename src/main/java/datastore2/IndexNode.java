/*
 * Holds one index key, either a string or an integer, together with the row numbers that carry it.
 * The two flags pick which of the two value fields is meaningful.
 */
package datastore2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class  IndexNode implements Serializable
{
	
    public List<Integer> rownumberlist = null;
    public String stringValue = null;
    public Integer intValue = null;
    public boolean isAlphabetIndex = false;
    public boolean isIntegerIndex = false;
    
    @Override
    public IndexNode clone(){
    	IndexNode clone = new IndexNode();
    	// The row list gets its own ArrayList, so changing the clone's rows leaves the original
    	// unchanged; a null list stays null.
    	if (this.rownumberlist != null){
    		List<Integer> rownumberlistClone = new ArrayList<Integer>(this.rownumberlist.size());
	        for (int i=0; i < this.rownumberlist.size(); i++){
	        	rownumberlistClone.add(this.rownumberlist.get(i));
	        }
	        clone.rownumberlist = rownumberlistClone;
    	}
        clone.stringValue = stringValue;
        clone.intValue = intValue;
        clone.isAlphabetIndex = isAlphabetIndex;
        clone.isIntegerIndex = isIntegerIndex;
        return clone;    	
    }
    
    /**
     * Returns the string value when isAlphabetIndex is set, the integer value when isIntegerIndex
     * is set, and null when neither is set. The Criteria evaluators compare against this value.
     */
    public Object getValue( ){
    	if (isAlphabetIndex)
    		return stringValue;
    	else if (isIntegerIndex)
    		return intValue;
    	return null;
    }
    
    @Override
    public String toString(){
    	if (isAlphabetIndex)
    		return stringValue;
    	else if (isIntegerIndex)
    		return "" + intValue;
    	return "null";
    }
           
    /**
     * Starts a node for a key and its first row, for example ("abc", 4) gives rows [4].
     */
    public IndexNode(String val, int row){
        stringValue = val;
        rownumberlist = new ArrayList<Integer>();
        rownumberlist.add(new Integer (row));  
        isAlphabetIndex = true;
    }
    
    public IndexNode(int val, int row){
        intValue = val;
        rownumberlist = new ArrayList<Integer>();
        rownumberlist.add(new Integer (row));
        isIntegerIndex= true;
    }
    
    public IndexNode(String val){
        stringValue  = val;
        isAlphabetIndex = true;
    }
    
    public IndexNode(int val){
        intValue  = val;
        isIntegerIndex=true;
    }

    public IndexNode(){}
}
