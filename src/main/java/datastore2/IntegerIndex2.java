package datastore2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import u.A;

/**
 * Index on one integer column: node lists addressed by absolute value, one list for negative
 * values and one for zero and positive values, plus a separate node for nulls. A value v lives at
 * slot Math.abs(v) of the list getIndexNodeList(v) returns, so -3 is slot 3 of the negative list
 * and 3 is slot 3 of the positive list.
 */
public class IntegerIndex2 extends BagIndex implements Serializable {
	
	
	/**
	 * Slots are filled up to the largest value inserted; a slot no row has used holds an IndexNode
	 * whose rownumberlist is still null, so readers test rownumberlist for null before using it.
	 */
	List<IndexNode> indexnodelist_positive;
	List<IndexNode> indexnodelist_negative;
	/**
	 * Stays null until the first null value is inserted; deleteIndex reads it without a null check
	 * when the deleted row's value is null.
	 */
	IndexNode nullIndex; // stores null
	protected final String dbColumnName;
	
	protected String bagname;
	
	@Override
	public BagIndex clone(){
		// Deep copy: each node is cloned so that changing the copy's row lists leaves this index
		// untouched.
		IntegerIndex2 ii = new IntegerIndex2(bagname, dbColumnName);
		// to clone indexnodelist positive
		List<IndexNode> inodelist_positive = new ArrayList<IndexNode>(indexnodelist_positive.size());
		for (int i = 0; i < indexnodelist_positive.size(); i++) {
			inodelist_positive.add(indexnodelist_positive.get(i).clone());			
		}
		ii.indexnodelist_positive = inodelist_positive;
		
		// to clone indexnodelist negative
		List<IndexNode> inodelist_negative = new ArrayList<IndexNode>(indexnodelist_negative.size());
		for (int i = 0; i < indexnodelist_negative.size(); i++) {
			inodelist_negative.add(indexnodelist_negative.get(i).clone());			
		}
		ii.indexnodelist_negative=inodelist_negative;
		
		// to clone nullIndex
		ii.nullIndex = nullIndex == null ? null : nullIndex.clone();
		return ii;
	}
	
	
	public IntegerIndex2(String bagName, String dbColumn) {
		this.bagname = bagName;
		this.indexnodelist_positive = new ArrayList<IndexNode>();
		this.indexnodelist_negative = new ArrayList<IndexNode>();
		this.dbColumnName = dbColumn;
	}
	
	public IntegerIndex2(String bagName, String dbColumn, TrafficLight trafficLight) {
		this.bagname = bagName;
		this.indexnodelist_positive = new ArrayList<IndexNode>();
		this.indexnodelist_negative = new ArrayList<IndexNode>();
		this.dbColumnName = dbColumn;
		light = trafficLight;
	}


	@Override
	public String getIndexName() {
		StringBuilder s = new StringBuilder();
		s.append(this.bagname).append(".");
		s.append(this.dbColumnName);
		return s.toString();
	}
	
	/**
	 * Removes the index entry of oldbean and inserts the one of newbean at the same row position.
	 */
	@Override
	public void updateIndex(SqlRow oldbean, SqlRow newbean, int yourbeanrowpos) {
		if (debug) {
			A.p("oldbean : ", oldbean.toDetailedString());
			A.p("newbean : ", newbean.toDetailedString());
		}
		
		// Delete before insert at the same position, with no renumbering, so rows after
		// yourbeanrowpos keep their positions.
		this.deleteIndex(oldbean, yourbeanrowpos, false);
		this.insertIndex(newbean, yourbeanrowpos);
		return;
	}
	
	
	@Override
	public void clear(){
		this.indexnodelist_positive.clear();
		this.indexnodelist_negative.clear();
		nullIndex = null;
	}

	@Override
	public void replaceIndex(SqlRow newRow, int row) {
		// The row passed in must still hold the value that was indexed; if the column already
		// changed, the delete looks up the slot of the new value instead.
		this.deleteIndex(newRow, row, false);
		this.insertIndex(newRow, row);
		
	}
	
	

	/**
	 * Removes rowpos from the node of yourbean's value. With doRowDecrementOrNot, every row
	 * position greater than rowpos is decremented by one.
	 * 
	 * Also note that You should handle the rowcount-1 problem yourself. This 
	 * DeleteIndex method will NOT check whether the new rowcount is big enough to be the last 
	 * 
	 */
	@Override
	public void deleteIndex(SqlRow yourbean, int rowpos, boolean doRowDecrementOrNot) {
		StringBuilder s = null;
		boolean debug=false;
		if (debug) {
			s = new StringBuilder();
			s.append(this.getIndexName()).append(".").append("deleteIndex ( ").append(yourbean).append(", ");
			s.append(rowpos).append(" )");
			System.out.println(s.toString());
			System.out.println("before delete:");
			this.printIndex();
			A.p("dbColumnName : ",this.dbColumnName,  "\n", "yourbean : ",  yourbean);
		}
		
		
		
		IndexNode node = null;
		// A null value is looked up only in nullIndex; a non-null value is cast to Integer below.
		if (yourbean.get(this.dbColumnName)==null) {
			node = nullIndex;

			int i ;
			// find rowpos in the null node's row list, remove it and stop
			for (i = 0; i< node.rownumberlist.size(); i++){	
			
				if (node.rownumberlist.get(i).intValue()==rowpos){					
					node.rownumberlist.remove(i);	
					break;
				}
			}
			
			// start changing rest of rownumberlist
			if (doRowDecrementOrNot) {
				// Renumbering runs across all three places, because one row position may sit in
				// any of them.
				super.decrementAllRowThatIsGreaterThanDeletedRow(this.indexnodelist_positive, rowpos);
				super.decrementAllRowThatIsGreaterThanDeletedRow(this.indexnodelist_negative, rowpos);
				for (i=0; i<node.rownumberlist.size(); i++){
					if (node.rownumberlist.get(i) > rowpos){
						node.rownumberlist.set(i, node.rownumberlist.get(i) - 1);
					}
				}
			} 

		
		} else {

			// Sign picks the list, then the magnitude picks the slot; the order matters because
			// Math.abs drops the sign.
			int val = (Integer) yourbean.get(this.dbColumnName);	
			
			List<IndexNode> indexnodelist = this.getIndexNodeList(val);
		
			// We first get the index node
			val = Math.abs(val);
			node = indexnodelist.get(val);
			
			// Then we loop the inode's row nummber list to find thte one that is rowpos
			for (int i=0; i<node.rownumberlist.size(); i++){
				if (node.rownumberlist.get(i)==rowpos){
					node.rownumberlist.remove(i);	
					break;
				}
			}			

			// put the node back in its place while it still holds rows
			if (node.rownumberlist.size()!=0){
				indexnodelist.set(val, node);
				
			}		
			
			if (doRowDecrementOrNot) {

				
				super.decrementAllRowThatIsGreaterThanDeletedRow(this.indexnodelist_positive, rowpos);
				super.decrementAllRowThatIsGreaterThanDeletedRow(this.indexnodelist_negative, rowpos);
				if (nullIndex!=null) super.decrementAllRowThatIsGreaterThanDeletedRow(Collections.singletonList(nullIndex), rowpos);
				
			}

		}
		if (debug) {
			System.out.println("after delete:");
			this.printIndex();
		}
		
	}
	
	@Override
	public void printIndex(){
		A.p("<--printing index : ", this.getIndexName());
		if (nullIndex!=null&&nullIndex.rownumberlist!=null)
			A.p("nullIndex rows : ",nullIndex.rownumberlist);
		for (int i = 0; i< this.indexnodelist_positive.size();i++){
			if (this.indexnodelist_positive.get(i).rownumberlist!=null)
			A.p(i, " : ", this.indexnodelist_positive.get(i).rownumberlist);
		}

		for (int i = 0; i< this.indexnodelist_negative.size();i++){
			if (this.indexnodelist_negative.get(i).rownumberlist!=null)
			A.p(i, " : ", this.indexnodelist_negative.get(i).rownumberlist);
		}
		A.p("end printing index : ", this.dbColumnName, "-->");
	}

	@Override
	public String getContent(){
		return A.strcat("<--printing index : ", this.getIndexName(), 
				" positive : \n", super.getOneIndexContent(indexnodelist_positive), 
				"negative : \n", super.getOneIndexContent(indexnodelist_negative),
				"end printing index : ", this.dbColumnName, "-->\n");
		
	}
	
	@Override
	public void insertIndex(SqlRow yourbean, int yourbeanrowpos) {
		if (debug) { A.println (this.getIndexName(), ".insertIndex ( ", yourbean, ", ", yourbeanrowpos, ") col '", this.dbColumnName, "' value=", yourbean.get(this.dbColumnName));}
		Object objVal = yourbean.get(this.dbColumnName);
		if (objVal == null){
			// null values are kept in nullIndex, created on the first null value
			if (nullIndex==null){
				nullIndex = new IndexNode(null, yourbeanrowpos);
			} else {
				nullIndex.rownumberlist.add(yourbeanrowpos);
			}
			nullIndex.isIntegerIndex = true;
			return;
		}
		
		
		int value = (Integer) objVal; 
		
		List<IndexNode> indexnodelist = this.getIndexNodeList(value);
		
		value = Math.abs(value);

		
		// first check whether we need to expand the indexnode list.
		if (indexnodelist.size()-1 <  value || indexnodelist.get(value)==null){// or this indexnode not yet exist, then we create a new indexnode,
			// expand indexnode list
			if (indexnodelist.size()-1 < value) 
				while (indexnodelist.size()-1 < value){
					indexnodelist.add(new IndexNode());
				}
			
			// The stored intValue is the signed value, so nodes of the negative list carry negative
			// numbers.
			indexnodelist.get(value).intValue = (Integer) objVal; 
			// even when the yourbeanrowpos is 0, if no rownumberlist object created previously
			// then by doing this rownumberlist.add(0), we know that this indexnode 
			// exists.
			indexnodelist.get(value).rownumberlist = new ArrayList<Integer>();
			indexnodelist.get(value).rownumberlist.add(yourbeanrowpos);
			indexnodelist.get(value).isIntegerIndex = true;
		} else {
			if (indexnodelist.get(value).rownumberlist==null){
				indexnodelist.get(value).rownumberlist = new ArrayList<Integer>();
			}
			indexnodelist.get(value).intValue = (Integer) objVal;
			indexnodelist.get(value).rownumberlist.add(yourbeanrowpos);
			indexnodelist.get(value).isIntegerIndex = true;
		}
	}

	private boolean isDigit(String text) {
		for (int i =0; i<text.length(); i++){
			if (!Character.isDigit(text.charAt(i))){
				return false;
			}
		}
		return true;
	}
	
	
	

	/**
	 * search index, and get the first row position whose value meets all criteria
	 * @param clist criteria on this column
	 * @return the row position, or -1 if none matches
	 */
	public int getOneRowPositionFromSameColumnsCriteriaList(List<Criteria> clist){
		A.p("IntegerIndex.getOneRowPositionFromSameColumnsCriteriaList  ( ", QueryParser.criteriaListToString(clist), ")");
		boolean result = false;
		Criteria c = null;
		
		for (int j = 0 ; j < this.indexnodelist_positive.size(); j++){
			IndexNode node = this.indexnodelist_positive.get(j);
			if (node.rownumberlist==null || node.rownumberlist.isEmpty())
				continue;
			
			for (int i = 0 ; i < clist.size(); i++){
				c = clist.get(i);
				// Each node is tested with its stored signed value. Returns the first row of the
				// first match, scanning the positive list before the negative one.
				c.colValue = node.intValue;
				c.evaluate();
			}
			// finaly, after assign all criteria.colValue = node.intValue,
			// then we assign the node with criteria list set
			result = Criteria.evaluateAllCriteria(clist, node);		
		
			if (result){
				return node.rownumberlist.get(0);
			}
		}
		
		for (int j = 0 ; j < this.indexnodelist_negative.size(); j++){
			IndexNode node = this.indexnodelist_negative.get(j);
			if (node.rownumberlist==null || node.rownumberlist.isEmpty())
				continue;
			
			for (int i = 0 ; i < clist.size(); i++){
				c = clist.get(i);
				c.colValue = node.intValue;
				c.evaluate();
			}
			// finaly, after assign all criteria.colValue = node.intValue,
			// then we assign the node with criteria list set
			result = Criteria.evaluateAllCriteria(clist, node);		
		
			if (result){
				return node.rownumberlist.get(0);
			}
		}		
		if (nullIndex!=null && !nullIndex.rownumberlist.isEmpty() && Criteria.evaluateAllCriteria(clist, nullIndex))
			return nullIndex.rownumberlist.get(0);
		return -1;
	}
	
	List<IndexNode> getIndexNodeList(int valueAsked){
		if (valueAsked<0)
			return this.indexnodelist_negative;
		else
			return this.indexnodelist_positive;
	}

	
	
	/*
	 * Returns the row positions matching the criteria on this column, or null if the
	 * criteria is on another column or the search has to stop.
	 * Values are looked up by Math.abs() in the positive or negative node list.
	 */
	@Override
	public List<Integer> getAllRowPosition(Criteria c) {
		if (debug) {A.println(this.getClass().getName(), ".",this.getIndexName(), ".getAllRowPosition ( ", c, " )");}
		if (!c.dbcolumn.colName.equals(this.dbColumnName)){
			return null;
		}


		
		
		int posEqual= -1;
		
		int valueSearched = -1;

		List<Integer> searchresult = new ArrayList<Integer>();
		
		List<IndexNode> indexnodelist = null;
		
		
		
		int valueAsked ;
	
		
		
		if (c.operator.equals("in") || c.operator.equals("not in")){
			// "not in" gathers the rows of the listed values too; SqlSelect answers with the other rows.
			for (int i = 0; i< c.colValuesAsked.size(); i++){
				if (super.shouldExitImmediately()){return null;	}
				valueSearched = (Integer) c.colValuesAsked.get(i);
				
				indexnodelist = this.getIndexNodeList(valueSearched);
				valueSearched = Math.abs(valueSearched);
				if (valueSearched < indexnodelist.size() && indexnodelist.get(valueSearched).rownumberlist!=null)
					searchresult.addAll(indexnodelist.get(valueSearched).rownumberlist);
			}				
			
			return searchresult;
		} else if (c.operator.equals("is null")) {
			if (super.shouldExitImmediately()){return null;	}
			
			if (this.nullIndex != null)
				searchresult.addAll(this.nullIndex.rownumberlist);
			return searchresult;
		} else if (c.operator.equals("is not null")){
			
			if (super.shouldExitImmediately()){return null;	}
			
			// Collects every non-null value, positive list first, then negative; the result is not
			// sorted by row.
			indexnodelist = this.indexnodelist_positive;
			for (int i = 0; i< indexnodelist.size(); i++){

				if (indexnodelist.get(i).rownumberlist!=null){
					searchresult.addAll(indexnodelist.get(i).rownumberlist);
				}
						
				
			}
			indexnodelist = this.indexnodelist_negative;
			for (int i = 0; i< indexnodelist.size(); i++){

				if (indexnodelist.get(i).rownumberlist!=null){
					searchresult.addAll(indexnodelist.get(i).rownumberlist);
				}
			}
			return searchresult;
		} else {
			// "=" looks in the asked value's slot; the other comparisons are evaluated the way a
			// table scan does them, over every slot of both lists with the sign counted.
			valueAsked = Integer.parseInt(c.colValueAsked);
			
			if (c.operator.equals("=")){
				indexnodelist = this.getIndexNodeList(valueAsked);
				valueAsked = Math.abs(valueAsked);
				if (valueAsked < indexnodelist.size() && indexnodelist.get(valueAsked).rownumberlist!=null)
					searchresult.addAll(indexnodelist.get(valueAsked).rownumberlist);
				return searchresult;
			}
			
			for (int sign = 1; sign >= -1; sign -= 2){
				indexnodelist = sign > 0 ? this.indexnodelist_positive : this.indexnodelist_negative;
				for (int i = 0; i< indexnodelist.size(); i++){
					if (super.shouldExitImmediately()){return null;	}
					if (indexnodelist.get(i).rownumberlist==null)
						continue;
					c.colValue = sign * i;
					c.evaluate();
					if (c.result)
						searchresult.addAll(indexnodelist.get(i).rownumberlist);
				}
			}
			
			return searchresult;
		}	
	}


}
