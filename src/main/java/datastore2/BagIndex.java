/*
 * Abstract base for a row index kept as a list of IndexNode entries, each pairing one key (integer
 * or string) with the row numbers holding that key. The two binarySearch overloads assume the list
 * is sorted by key, in the order the two comparators define. Subclasses do insert, update, delete
 * and Criteria lookup, using the helpers here to collect row numbers from node ranges or from
 * every node outside given positions, and to shift row numbers after a delete. Searches poll the
 * shared light and return -2 once shouldExitImmediately reports a stop.
 */
package datastore2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import u.A;

public abstract class BagIndex {
	/**
	 * When true, the searches trace their arguments and results through A.println.
	 */
	public boolean debug = false;
	
	/** Operator names used in criteria */
	public static final String isnull = "is null", isnotnull = "is not null", like="like",
		                     in="in", notIn = "not in", startsWith="startsWith";
	public List<String> operatorsCanNotBeHandled;
	/**
	 * Volatile so each poll in shouldExitImmediately reads the latest reference set by another
	 * thread.
	 */
	protected volatile TrafficLight light;
	/**
	 * Keeps row numbers aligned after a physical delete: every stored row number above the deleted
	 * one moves down by one, in place. For example, deleting row 5 turns a node's (3, 6, 9) into
	 * (3, 5, 8). A null list does nothing, and nodes with a null row list are skipped.
	 */
	public void decrementAllRowThatIsGreaterThanDeletedRow(
			List<IndexNode> indexnodelist, int deletedrow) {
		if (indexnodelist == null) {
			return;
		}
		IndexNode node = null;
		List<Integer> rows;
		int newrow = 0;
		for (int i = 0; i < indexnodelist.size(); i++) {
			node = indexnodelist.get(i);
			rows = node.rownumberlist;
			if (rows == null) {
				continue;
			}
			for (int j = 0; j < rows.size(); j++) {
				if (rows.get(j) > deletedrow) {
					newrow = rows.get(j) - 1;
					rows.set(j, newrow);
				}
			}
		}
	}

	public abstract String getIndexName();

	public abstract BagIndex clone();

	/**
	 * Returns the row numbers of every node except those at the given positions, which must be
	 * sorted ascending and within the list. For example, positions (1, 3) over five nodes collect
	 * nodes 0, 2 and 4.
	 */
	protected List<Integer> findRowsOtherThan(List<Integer> rows,
			List<IndexNode> list) {
		// rows are sorted
		List<Integer> result = new ArrayList<Integer>();
		int start = 0, end = 0;
		
		// No excluded positions, so every node's rows are taken.
		if (rows.size() == 0) {
			for (int i = 0; i < list.size(); i++) {
				result.addAll(list.get(i).rownumberlist);
			}
		} else if (rows.size() == 1) {
			int row = rows.get(0);
			for (int i = 0; i < row; i++) {
				result.addAll(list.get(i).rownumberlist);
			}
			for (int i = row+1; i < list.size(); i++) {
				result.addAll(list.get(i).rownumberlist);
			}
		} else if (rows.size() > 1) {
			for (int i = 0; i < rows.get(0); i++) {
				result.addAll(list.get(i).rownumberlist);
			}
			// Takes the nodes strictly between each pair of neighbouring excluded positions; for
			// (1, 3) that is node 2 only.
			for (int i = 0; i < rows.size()-1; i++) {
				start = rows.get(i); end = rows.get(i + 1); 
				for (int j = start+1; j < end; j++) {
					result.addAll(list.get(j).rownumberlist);
				}
			}
			// Takes the nodes after the last excluded position.
			start = rows.get(rows.size()-1) + 1;
			for (int i = start; i < list.size(); i++) {
				result.addAll(list.get(i).rownumberlist);
			}
		}
		return result;
	}

	/**
	 * Both start and end are inclusive, so start == end yields the rows of one node.
	 */
	protected List<Integer> getAllRowsBetween2IndexNodePosition(int start,int end, List<IndexNode> list) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = start; i <= end; i++) {
			result.addAll(list.get(i).rownumberlist);
		}
		return result;
	}
	/**
	 * Tells whether the current search must stop because the traffic light
	 * is red, yellow or blue. Calls on the AWT event thread never stop.
	 */
	protected boolean shouldExitImmediately() {
		if (light == null) {
			return false; //should continue
		}
		// The AWT event thread is never stopped by the light.
		if (Thread.currentThread().getName().startsWith("AWT-EventQueue")) {
			return false; //should continue
		}
		if (light.isRed || light.isYellow || light.isBlue) {
			return true;
		}
		return false;
	}

	/** binary Search */
	protected int binarySearch(List<IndexNode> list, int valueAsked) {
		if(debug) A.println("binarySearch ( :", A.strcat(list), ":, ", valueAsked, " )");
		int listSize = list.size();
		boolean found = false;
		int valueInList = -1;
		boolean go = true;
		int addition = 0;
		int start = 0, end = listSize-1;
		int pos = -1;
		// The midpoint always lies strictly inside (start, end). For example, start 0 and end 4
		// probe position 2; a key above that value moves start to 2. The loop stops at a match or
		// once the bounds are adjacent or equal.
		while(!found && end-start >1){
			if (shouldExitImmediately()) {
				// Returns -2 rather than -1 so callers can tell an interrupted search from a
				// missing key.
				return -2;
			}
			addition = (end - start) / 2;
			if (addition == 0) {
				addition = 1;
			}
			pos = start + addition;
			valueInList = list.get(pos).intValue;
			if (valueInList == valueAsked) {
				found = true;
			} else if (valueInList < valueAsked) {
				start = pos;
			} else {//valueInList > valueAsked				
				end = pos;
			}
		}
		// The midpoint never lands on start or end, so both bounds still need comparing; an empty
		// list has none.
		if (!found && listSize > 0) {
			if (list.get(start).intValue == valueAsked) {
				found = true;
				pos = start;
			}
			if (!found && list.get(end).intValue == valueAsked) {
				found = true;
				pos = end;
			}
		}
		if (!found) {//means the node, node.intValue = valueAsked, doesn't exist in list
			pos = -1;
		}			
		if(debug) A.println("pos is ", pos);
		return pos;
	}

	/** binary Search */
	protected int binarySearch(List<IndexNode> list, String valueAsked) {
		int listSize = list.size();
		boolean found = false;
		String valueInList = null;
		boolean go = true;
		int addition = 0;
		int compare = 0;
		int start = 0;
		int end = listSize - 1;
		int pos = -1;
		while (!found && end-start >1) {
			if (shouldExitImmediately()) {
				return -2;
			}
			addition = (end - start) / 2;
			if (addition == 0) {
				addition = 1;
			}
			pos = start + addition;
			valueInList = list.get(pos).stringValue;
			compare = valueInList.compareTo(valueAsked);
			if (compare == 0) {
				found = true;
			} else if (compare < 0) {				
				start = pos;
			} else {//compare > 0				
				end = pos;
			}
		}
		// Compares both remaining bounds, since the loop never probes them and an empty list has
		// none to check.
		if (!found && listSize > 0) {
			if (list.get(start).stringValue.equals(valueAsked)) {
				found = true;
				pos = start;
			}
			if (!found  && list.get(end).stringValue.equals(valueAsked)) {
				found = true;
				pos = end;
			}
		}
		if (!found) {//means the node, node.stringValue = valueAsked, doesn't exist in list
			pos = -1;
		}
		if (found) {
			return pos;
		} else {
			return -1;
		}
	}

	/** 
	 * @param strValueAsked
	 * @param list
	 *            : alphabet index
	 */
	protected int findIndexNodePosition(String strValueAsked, List<IndexNode> list) {
		if(debug) A.println("BeanBagIndex.findIndexNodePosition ( ", strValueAsked, " )");
		if (list == null) {
			if(debug) A.println("list is null");
			return -1;
		}
		return binarySearch(list, strValueAsked);
	}

	/** find the position we can find the entry for the IndexNode that has
	 * intValueAsked as key
	 * @param val
	 * @param list : integerIndex
	 */
	protected int findIndexNodePosition(int val, List<IndexNode> list){
		if(debug) A.println("BeanBagIndex.findIndexNodePosition ( ", val, " )");
		if (list == null) {
			if(debug) A.println("list is null");
			return -1;
		}
		return binarySearch(list, val);
	}
		
	//comparator used to sort index values
	public Comparator IntegerIndexNodeComparator = new Comparator<IndexNode>(){
		@Override
		public int compare(IndexNode node1, IndexNode node2) {
			if (node1.intValue < node2.intValue) {//smaller
				return -1;
			} else if (node1.intValue.intValue() == node2.intValue.intValue()) {
				return 0;
			} else {
				return 1;
			}
		}		
	};
	/**
	 * Puts a null node, or a node with a null string key, before all others; otherwise compares
	 * keys with String.compareTo.
	 */
	public Comparator StringIndexNodeComparator = new Comparator<IndexNode>(){
		@Override
		public int compare(IndexNode node1, IndexNode node2) {
			if (node1 == null && node2 != null) {
				return -1;
			}
			if (node1 == null && node2 == null) {
				return 0;
			}
			if (node1 != null && node2 == null) {
				return 1;
			}
			if (node1.stringValue == null && node2.stringValue != null) {
				return -1;
			}
			if (node1.stringValue == null && node2.stringValue == null) {
				return 0;
			}
			if (node1.stringValue != null && node2.stringValue == null) {
				return 1;
			}
			return node1.stringValue.compareTo(node2.stringValue);
		}
	};
	
	
	/**
	 * Builds a list as text, for example (3, 7) becomes "( 3, 7 )".
	 */
	protected StringBuilder getOneIntegerList(List<Integer> list) {
		StringBuilder sb = new StringBuilder();
		sb.append("( ");
		for(int i = 0; i < list.size(); i++){
			sb.append(list.get(i));
			if(i < list.size()-1){
				sb.append(", ");
			}
		}
		sb.append(" )");
		return sb;
	}
	protected void printOneIntegerList(List<Integer> list) {		
		System.out.print("( ");
		for(int i = 0; i < list.size(); i++){
			System.out.print(list.get(i)); 
			if(i < list.size()-1){
				System.out.print(", ");
			}
		}
		System.out.print(" )");
	}
	protected void printOneIndex(List<IndexNode> list) {
		if (list == null) {
			return;
		}
		if (list.size() == 0) {
			A.println("printOneIndex : 0 item");
			return;
		}
		// The index kind is read from the first node's flags; if neither flag is set, only the
		// newline is printed.
		if (list.get(0).isAlphabetIndex) {
			A.println("alphabet index");
			for (int i = 0; i < list.size(); i++) {
				System.out.print(list.get(i).stringValue + ":");
				printOneIntegerList(list.get(i).rownumberlist);
				if (i < list.size() - 1) {
					System.out.print(", ");
				}	
			}
		} else if (list.get(0).isIntegerIndex) {
			A.println("int value1 : ", "(rownum1, rownum2), ", "int value2 : (...");
			for(int i = 0; i < list.size(); i++){				
				System.out.print(list.get(i).intValue+ ":");
				printOneIntegerList(list.get(i).rownumberlist);
				if(i < list.size()-1){
					System.out.print(", ");
				}
			}
		}
		System.out.println();
	}	
	
	protected StringBuilder getOneIndexContent(List<IndexNode> list) {
		StringBuilder sb = new StringBuilder();
		if (list == null) {
			return sb;
		}
		if (list.size() == 0) {
			return sb;
		}
		// Like printOneIndex but builds text, giving an empty builder for a null or empty list.
		if (list.get(0).isAlphabetIndex) {			
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i).stringValue).append(":");
				sb.append(getOneIntegerList(list.get(i).rownumberlist));
				if (i < list.size() - 1) {
					sb.append(", ");
				}				
			}			
		} else if (list.get(0).isIntegerIndex) {
			sb.append("int value1 : (rownum1, rownum2), int value2 : (...\n");
			for(int i = 0; i < list.size(); i++){				
				sb.append(list.get(i).intValue);
				sb.append(":");
				sb.append(getOneIntegerList(list.get(i).rownumberlist));
				if(i < list.size()-1){
					sb.append(", ");
				}
			}
		}
		sb.append("\n");
		return sb;
	}
	public abstract void printIndex();
	public abstract String getContent();	
	public abstract void deleteIndex(SqlRow row, int rownumber2delete,boolean reduceRowPositions);
	public abstract void replaceIndex(SqlRow rowDel, int rowNumberToReplace);
	public abstract void clear();
	public abstract void updateIndex(SqlRow oldRow, SqlRow newRow,int rowNumberToUpdate);
	public abstract void insertIndex(SqlRow newRow, int rowNumberToInsert);
	public abstract List<Integer> getAllRowPosition(Criteria andCrit);
}
