package gui.list;

import datastore2.SqlRow;
import datastore2.SqlSelect;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import u.A;

/**
 * List model over a SqlSelect; every change to the bag is followed by the matching event so the
 * list repaints.
 */
public class SqlModel extends AbstractListModel {
	public SqlSelect bag;
	public boolean debug = false;
	
	public SqlModel (SqlSelect bag_) {
      super();
      bag = bag_;
      
  }
	
	public void add (SqlRow onebean) {
		// The new row's index is the old size, taken before insert.
		int index = bag.size();
		bag.insert(onebean);
		this.fireIntervalAdded(this, index, index);
	}
	
	public void add (List<SqlRow> s) {
		if (debug)
			A.p("gui.list.SqlModel.add ( ", s, " )");
		if (debug)
			A.p("before add, size is ", bag.size());
		if (debug)
			A.p("bag contents :");
		
		if (debug)
			for (int i = 0; i < bag.size (); i++) {
				A.p(bag.get(i));
			}
		
		// Events cover old size through new size minus 1; e.g. 3 rows plus 2 added fires 3..4. An
		// empty s fires 3..2.
		int index = bag.size();
		for (int i = 0 ; i < s.size(); i++) {
			
			if (debug)
				A.p ("insert '",  s.get(i), "'");
			bag.insert (s.get(i));
		}

		if (debug)
			A.p("bag contents :");
		if (debug)
			for (int i = 0; i < bag.size (); i++) {
				
				A.p(bag.get(i));
			}
		
		if (debug)
			A.p("fireIntervalAdded ( ", index, ", ", bag.size() - 1, ")");
		this.fireIntervalAdded(this, index, bag.size() - 1);
	}
	
	
	
	/**
	 * Overwrites the row at index through set and reports it as changed.
	 */
	public void add (int index, SqlRow onebean) {
		bag.set(index, onebean);
		
		this.fireContentsChanged(this, index, index);
	}
	
	public int retrieve (Object... args) {
		
		int count = bag.retrieve(args);
		
		// A count of 0 fires the range 0..-1.
		this.fireContentsChanged (this, 0, count - 1);
		
		return count;
	}
	
	public void refreshAll () {
		bag.refreshAll();
		
		this.fireContentsChanged (this, 0, bag.size() - 1);
	}
	
	public void refreshView () {
		this.fireContentsChanged (this, 0, bag.size() - 1);
	}
	
	public SqlRow getElementAt(int i) {
		return bag.get(i);
	}

	public SqlRow get(int i) {
		return bag.get(i);
	}
	
	/**
	 * Both ends are inclusive; e.g. 2..5 gives 4 rows. An end before the start gives an empty
	 * list, and a negative size throws.
	 */
	public List<SqlRow> get (int startIndex,
			int endIndex) {
		
		List<SqlRow> result = new ArrayList<SqlRow>(endIndex - startIndex + 1);
		
		for (int i = startIndex; i <= endIndex; i++)
			result.add( bag.get(i));
		
		return result;
		
	}
	
	public int getSize() {
		return this.size();
	}
	
	/**
	 * A null bag counts as empty here, though the other methods use bag directly.
	 */
	public int size () {
		
		  if ( bag == null) 
	          return 0;
		
		  return bag.size();
	}
	
	/**
	 * Checks whether the list contains a specific element or not.
	 * 
	 * @param thebean
	 *            The element to search
	 * @return true if the list contains the element; false otherwise
	 */
	public boolean contains(SqlRow thebean) {
		return this.indexOf(thebean) >= 0;
	}

	 /**
	  * Get index of thebean
	  * @param thebean
	  * @return the index if found, else -1
	  */
	  public int indexOf(SqlRow thebean) {
		  return bag.indexOf(thebean);
	  }
	
	 /**
	  * Get index of the row
	  * @param name
	  * @return the index if found, else -1
	  */
	  public int indexOf(String name) {
	    
	    // Search for the object by iterating over the list elements
	    String temp = null;
	    
	    for (int i = 0; i < bag.size(); i++) {
	    
	      temp = bag.get(i).toString();
	      
	   
	      // Compares each row's toString with name; a null name never matches, and the first match
	      // wins.
	      if (name != null && name.equals(temp)) {
	    	  
	       
	        return i;
	      }
	   
	      
	    }

	    // The object could not be found
	    return -1;
	  }
	  

	  /**
	   * Deletes the i-th object from the list
	   * 
	   * @param i
	   *            The index
	   */
	  public void remove(int i) {
		  bag.delete(i);
	    this.fireIntervalRemoved (this, i, i);
	  }
	  
	  /**
	   * Passes -1 on to remove when thebean is absent.
	   */
	  public void remove(SqlRow thebean) {
		
		  int index = this.indexOf(thebean);
		  this.remove(index);
	  }
	  
	  public void clear () {
		  // Size is read before clear; an empty bag still reports the range 0..0.
		  int end  = bag.size() - 1;
		  
		  if (end == -1)
			  end = 0;
		  
		  bag.clear();
		  
		  this.fireIntervalRemoved(this, 
				  0, end);
		  
	  }

	
}
