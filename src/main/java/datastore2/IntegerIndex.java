/*
 * Maps the integer values of one bag column to the row positions that hold them. Non-null values
 * live in indexnodelist, one IndexNode per distinct value, which insertIndex keeps in ascending
 * order; rows with a null value share the single nullIndex node. insertIndex and deleteIndex
 * maintain both structures, while updateIndex and replaceIndex are a delete without row shifting
 * followed by an insert. getAllRowPosition answers one criterion by binary search over the sorted
 * list plus scans on either side of the match. It returns null when the criterion names another
 * column or when shouldExitImmediately reports a stop.
 */
package datastore2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import u.A;

public class IntegerIndex extends BagIndex implements Serializable{    
	/**
	 * Sorted by ascending intValue, with one node per distinct value; the binarySearch calls in
	 * getAllRowPosition depend on that order.
	 */
	List<IndexNode> indexnodelist;
    /**
     * Holds the row positions of rows whose value is null; it stays null until the first such row.
     */
    IndexNode nullIndex;
    protected final String dbColumnName;
    protected String bagname;
    
    /**
     * Builds a fresh index with the two-argument constructor, so no TrafficLight is passed, and
     * fills it with IndexNode.clone copies of every node and of nullIndex in a new list.
     */
    @Override
	public BagIndex clone() {
    	IntegerIndex ii = new IntegerIndex(this.bagname, this.dbColumnName);
    	List<IndexNode> inodelist = new ArrayList(this.indexnodelist.size());
    	for (int i=0; i<this.indexnodelist.size(); i++) {
    		inodelist.add(this.indexnodelist.get(i).clone());
    	}
    	ii.indexnodelist = inodelist;
    	ii.nullIndex = this.nullIndex == null ? null : this.nullIndex.clone();
    	return ii;
	}
    public IntegerIndex(String bagname, String dbcolumn) {
        this.bagname = bagname;
        indexnodelist = new ArrayList();
        this.dbColumnName = dbcolumn;
    }
    public IntegerIndex(String bagname, String dbcolumn, TrafficLight light) {
        this.bagname = bagname;
        indexnodelist = new ArrayList();
        this.dbColumnName = dbcolumn;
        this.light = light;
    }
    /**
     * Gives bag and column joined by a dot; for example, bag orders and column qty give
     * "orders.qty".
     */
    @Override
    public String getIndexName() {
        StringBuilder s = new StringBuilder();
        s.append(bagname).append(".");
        s.append(dbColumnName);
        return s.toString();
    }
    /**
     * Removes rowpos from the node for oldbean's value and adds it under newbean's value; false
     * leaves every other stored position unchanged.
     */
    @Override
    public void updateIndex (SqlRow oldbean, SqlRow newbean, int yourbeanrowpos) {
        if (debug) {
            A.p("oldbean : ", oldbean.toDetailedString());
            A.p("newbean : ", newbean.toDetailedString());
        }
        deleteIndex(oldbean, yourbeanrowpos, false);
        insertIndex(newbean, yourbeanrowpos);
    }
    @Override
    public void clear() {
    	indexnodelist.clear();
    	nullIndex = null;
    }
    /**
     * Looks the node up by newRow's own value, so the row is removed and re-added under that same
     * value without shifting other rows.
     */
    @Override
    public void replaceIndex(SqlRow newRow, int row) {
        this.deleteIndex(newRow, row, false);
        this.insertIndex(newRow, row);
    }
    @Override
    public void deleteIndex (SqlRow yourbean, int rowpos, boolean doRowDecrementOrNot) {
        StringBuilder s = null;
        if (debug) {
            s = new StringBuilder();
            s.append(this.getIndexName()).append(".").append("deleteIndex ( ").append(yourbean);
            s.append(", ").append(rowpos).append(" )");
            System.out.println(s.toString());
            System.out.println("before delete:");
            printIndex();
            A.p("dbColumnName : ", this.dbColumnName, "\n", "yourbean : ", yourbean);
        }
        int val, i;
        int pos = 0;
        IndexNode node = null;
        if (yourbean.get(dbColumnName) == null) {
            //it is in nullIndex entry, not in indexnodelist
            node = this.nullIndex;
            //find rowpos into current node's rownumber list and delete it.
            for (i = 0; node != null && i<node.rownumberlist.size(); i++) {
                // The Integer element is unboxed, so this compares values; remove(i) drops the
                // entry at index i, and only the first match goes.
                if (node.rownumberlist.get(i) == rowpos) {
                    node.rownumberlist.remove(i);
                    break;
                }
            }
            if (doRowDecrementOrNot) {
                super.decrementAllRowThatIsGreaterThanDeletedRow(indexnodelist, rowpos);
                for (i = 0; node != null && i<node.rownumberlist.size(); i++) {
                    if (node.rownumberlist.get(i) > rowpos) {
                        node.rownumberlist.set(i, node.rownumberlist.get(i)-1);
                    }
                }
            }
        } else {
            //find indexnode that has value = (Integer)yourbean.get(dbColumnName) in indexnodelist
            val = (Integer) yourbean.get(dbColumnName);
            pos = this.findIndexNodePosition(val, indexnodelist);
            // A value that no node holds (-1) has nothing to remove.
            if (pos > -1) {
                node = this.indexnodelist.get(pos);
                //find rowpos into current node's rownumber list and delete it.
                for (i = 0; i<node.rownumberlist.size(); i++) {
                    if (node.rownumberlist.get(i) == rowpos) {
                        node.rownumberlist.remove(i);
                        break;
                    }
                }
                //delete node if its rownumber list is empty
                if (node.rownumberlist.size()==0) {
                    // Removing a node once it empties means deletes never leave empty nodes in the
                    // list; a node that still has rows stays where it is.
                    indexnodelist.remove(pos);
                } else {
                    indexnodelist.set(pos, node);
                }
            }
            if (doRowDecrementOrNot) {
                // The null rows above rowpos shift down as well.
                super.decrementAllRowThatIsGreaterThanDeletedRow(indexnodelist, rowpos);
                if (nullIndex != null) super.decrementAllRowThatIsGreaterThanDeletedRow(Collections.singletonList(nullIndex), rowpos);
            }
        }
        if (debug) {
            System.out.println("after delete:");
            printIndex();
        }
    }
    @Override
    public void printIndex() {
    	A.p("<--printing index : ", this.getIndexName());
    	if(nullIndex!=null) A.p("nullIndex rows : ", nullIndex.rownumberlist);
        super.printOneIndex(indexnodelist);
        A.p("end printing index : ", dbColumnName, "-->");
    }
    
    @Override
    public String getContent() {
    	return A.strcat("<--printing index : ", getIndexName(), "\n", super.getOneIndexContent(indexnodelist), "end printing index : ", dbColumnName, "-->\n");
    }
    
    /** when data are inserted in bag, insert them into the index also.
     *
     ** indexnodelist holds one IndexNode per distinct value, sorted by ascending value;
     ** each node keeps the row positions in the bag having that value.
     ** Rows whose value is null are held in nullIndex.
     */
    @Override
    public void insertIndex (SqlRow yourbean, int yourbeanrowpos) {
        if (debug) {A.println(getIndexName(), ".insertIndex ( ", yourbean, ", ", yourbeanrowpos, ") col '", dbColumnName, "' value=", yourbean.get(dbColumnName));}
        Object objVal = yourbean.get(dbColumnName);
        if (objVal != null) {
            // A non-null value that is not an Integer fails this cast with ClassCastException.
            int value = (Integer) yourbean.get(dbColumnName);
            int i = 0;
            boolean found = false;
            // A linear scan for the first node whose value is at least the new value; inserting
            // there keeps the list ascending. Example: nodes 2, 5, 9 and value 7 stop at 9 (i =
            // 2), and a new node for 7 goes there, giving 2, 5, 7, 9.
            for (; i<indexnodelist.size(); i++) {
                if (indexnodelist.get(i).intValue >= value) {
                    found = true;
                    break;
                }
            }
            // found stays false when the list is empty or every node is smaller, and the value is
            // then appended as the new largest node.
            if (found) {
                //current indexnode is : indexnodelist.get(i)
                if (indexnodelist.get(i).intValue==value) {
                    // A node's rows are appended in the order they arrive, so they are not
                    // necessarily ascending.
                    if (indexnodelist.get(i).rownumberlist==null) {
                        indexnodelist.get(i).rownumberlist = new ArrayList<Integer>();
                    }
                    indexnodelist.get(i).rownumberlist.add(yourbeanrowpos);
                } else {
                    if (indexnodelist.get(i).intValue > value) {
                        indexnodelist.add(i, new IndexNode(value, yourbeanrowpos));
                    }
                }
            } else {
                //add new node at the end of indexnodelist
                indexnodelist.add( new IndexNode(value, yourbeanrowpos));
            }
        } else {
            if (nullIndex==null) {
                nullIndex = new IndexNode((String)null, yourbeanrowpos);
            } else {
                nullIndex.rownumberlist.add(new Integer(yourbeanrowpos));
            }
        }
    }
    
    
    
    /**
     * Walks the nodes from the smallest value up, setting each criterion's colValue to the node's
     * value and evaluating it, then asks evaluateAllCriteria whether the node passes them all.
     * Returns the first stored row of the first node that passes, which is the smallest matching
     * value, or -1 when none passes. The criteria objects are left changed.
     */
    public int getOneRowPositionFromSameColumnsCriteriaList(List<Criteria> clist) {
    	if (debug) {A.p("IntegerIndex.getOneRowPositionFromSameColumnsCriteriaList  ( ", QueryParser.criteriaListToString(clist), ")");}    	
        IndexNode node;
        Criteria c = null;
        boolean result = false;
        for (int j = 0; j < indexnodelist.size(); j++) {
        	node = indexnodelist.get(j);
            for (int i = 0; i < clist.size(); i++) {
                c = clist.get(i);
                c.colValue = node.intValue;
                c.evaluate();                                                
            }
            //list of criteria have all same "dbcolumn" , so if one criteria does not match, looping node is not ok 
            result = Criteria.evaluateAllCriteria(clist, node);
            if (result) {
                return node.rownumberlist.get(0).intValue();
            }
        }
        return -1;        
    }
    
    @Override
    public List<Integer> getAllRowPosition(Criteria c) {
    	if (this.debug) {A.println(getClass().getName(), ".", getIndexName(), ".getAllRowPosition ( ", c, " )");}
    	// A criterion for another column gets null rather than an empty list.
    	if (!c.dbcolumn.colName.equals(this.dbColumnName)) return null;
        int valueAsked;
        int i = -1, posEqual = -1;
        List<Integer> searchresult = new ArrayList<Integer>();
        
        if (c.operator.equals("in") || c.operator.equals("not in")) {
            // A value listed twice adds its rows twice, and a stop in the middle of the loop
            // throws away the partial results by returning null.
            for (i = 0; i<c.colValuesAsked.size(); i++) {
                //check at the beginning of each loop if process is too long
                if (this.shouldExitImmediately()) {
                    searchresult = null;
                    break;
                }
                // The asked values (Integers, or Strings when quoted) are parsed as ints, so a
                // non-numeric entry throws NumberFormatException. Both "in" and "not in" gather the
                // rows equal to the listed values.
                posEqual = super.binarySearch(indexnodelist, Integer.parseInt(String.valueOf(c.colValuesAsked.get(i))));
                if (posEqual>-1) {
                    searchresult.addAll(indexnodelist.get(posEqual).rownumberlist);
                }
            }
        } else if (c.operator.equals("is null")) {
            if (this.shouldExitImmediately()) {
                return null;
            }
            if (this.nullIndex != null) {
                searchresult.addAll(this.nullIndex.rownumberlist);
            }
        } else if (c.operator.equals("is not null")) {
            if (this.shouldExitImmediately()) {
                return null;
            }
            // Gathers every non-null node's rows in ascending value order; rows in nullIndex are
            // left out.
            searchresult = new ArrayList<Integer>();
            for (i=0; i<indexnodelist.size(); i++) {
                searchresult.addAll(indexnodelist.get(i).rownumberlist);
            }
        } else {
            // Every remaining operator needs a numeric colValueAsked; any other text throws
            // NumberFormatException here.
            valueAsked = Integer.parseInt(c.colValueAsked);
            if (c.operator.equals("!=")) {
                if (this.shouldExitImmediately()) {
                    return null;
                }
                // Gathers the rows below and above the equal node and skips only that node. When
                // posEqual is -1, the first loop adds nothing and the second starts at 0, so every
                // non-null row is returned; null rows never are.
                posEqual = super.binarySearch(indexnodelist, valueAsked);
                for (i = 0; i<posEqual; i++) {
                    searchresult.addAll(indexnodelist.get(i).rownumberlist);
                }
                if (this.shouldExitImmediately()) {
                    return null;
                }
                for (i = posEqual+1; i<indexnodelist.size(); i++) {
                    searchresult.addAll(indexnodelist.get(i).rownumberlist);
                }
            } else {
                // Tests characters, so "<=" adds the equal node and then the smaller ones, and
                // ">=" adds the equal node and then the larger ones. Example with nodes 2, 5, 9:
                // ">= 5" finds posEqual 1, adds the rows for 5, then those for 9; "< 6", with
                // posEqual -1 for the absent 6, walks down from 9 and adds 5, then 2. An operator
                // containing none of these characters returns an empty list.
                if (c.operator.indexOf("=")>-1 || c.operator.indexOf("<")>-1 || c.operator.indexOf(">")>-1) {
                    if (this.shouldExitImmediately()) {
                        return null;
                    }
                    posEqual = super.binarySearch(indexnodelist, valueAsked);
                }
                if (c.operator.indexOf("=")>-1) {
                    if (this.shouldExitImmediately()) {
                        return null;
                    }
                    if (posEqual>-1) {
                        searchresult.addAll(indexnodelist.get(posEqual).rownumberlist);
                    }
                }
                if (c.operator.indexOf("<")>-1) {
                    if (this.shouldExitImmediately()) {
                        return null;
                    }
                    // Walks downward from just below the equal node, or from the last node when no
                    // node holds the value, so rows are added from larger values to smaller ones.
                    for (i = (posEqual > -1 ? posEqual : indexnodelist.size()) - 1; i>-1; i--) {
                        if (indexnodelist.get(i).intValue < valueAsked)
                            searchresult.addAll(indexnodelist.get(i).rownumberlist);
                    }
                }
                if (c.operator.indexOf(">")>-1) {
                    if (this.shouldExitImmediately()) {
                        return null;
                    }
                    // Walks upward from just above the equal node, or from the first node when no
                    // node holds the value, so rows are added in ascending value order.
                    for (i = posEqual + 1; i<indexnodelist.size(); i++) {
                        if (indexnodelist.get(i).intValue > valueAsked)
                            searchresult.addAll(indexnodelist.get(i).rownumberlist);
                    }
                }
            }
        }
        return searchresult;
    }



    
    /**
     * Returns true for an empty string, because the loop then checks nothing.
     */
    private boolean	isDigit (String str) {
    	for (int i=0; i<str.length(); i++) {
    		if (!Character.isDigit(str.charAt(i))) return false;
    	}
		return true;
	}
    
}
