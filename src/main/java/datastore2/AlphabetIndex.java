/*
 * Indexes one string column of a bag of rows by bucketing each value by its first character into
 * 39 sorted lists of IndexNodes, each node holding one distinct value and the row numbers that
 * carry it. getIndexPosition picks the bucket and is used by insert, delete and every lookup, so
 * all of them must agree on it. insertIndex and deleteIndex keep the buckets sorted and drop
 * buckets that become empty. getAllRowPosition answers a Criteria by scanning only the buckets its
 * operator can reach, and it returns null instead of a list when shouldExitImmediately reports
 * that the search must stop.
 */
package datastore2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import u.A;

/**
 * Keeps one list of IndexNodes per first character. Slots 0-25 hold a-z in either case, 26-35 hold
 * digits, then special characters (36), blank (37) and null (38). Each list is sorted by
 * String.compareTo.
 */
public class AlphabetIndex extends BagIndex implements Serializable{
	protected final int uppercaseCharValueOffset = 'a'-'A'; 
	/**
	 * Adding this to a lowercase letter's code gives its slot, so 'a' (97) gives 0 and 'z' (122)
	 * gives 25.
	 */
	protected final int charValueAOffset = -(int)'a'; 
	
	protected final int charValue0 = (int)'0';
	protected final int charValue0Offset = -22;
	
	protected final int maxNumberOfPossibleFirstCharacterOfData = 38; // a-z, digits, special character and blank; null goes after them
	protected static char[] ipaLetter =new char[]{'æ','ɛ','ə','ɜ','ʊ','ɪ','ʌ','θ','ð','ŋ','ʃ','ʒ','ɔ','ɒ', 'ˌ'};
	
	/**
	 * Slots start null and are only created on first insert, and deleteIndex sets a slot back to
	 * null once it is empty, so every reader must null-check a slot before using it.
	 */
	public List<IndexNode>[] alphabetIndexPos = new ArrayList[maxNumberOfPossibleFirstCharacterOfData+1];
	
	protected final int nullIndexPos = 38;
	protected final int blankIndexPos = nullIndexPos-1; //this index is for blank string
	protected final int specialCharacterIndexPos = blankIndexPos-1; //this index is for special character string (not a letter and not a number)
	protected final int firstNumericIndexPos = 26;
	
	protected String dbColumnName;
	protected String bagname;
	
	@Override
	public BagIndex clone() {
		AlphabetIndex clone=new AlphabetIndex();
		List<IndexNode>[] alphabetIndexPosClone = new ArrayList[maxNumberOfPossibleFirstCharacterOfData+1];
		for(int i=0; i<alphabetIndexPos.length; i++){
			if(alphabetIndexPos[i]==null) continue; // empty bucket stays null
			alphabetIndexPosClone[i] = new ArrayList<IndexNode>(alphabetIndexPos[i].size());
			for(int j=0; j<alphabetIndexPos[i].size(); j++){
				alphabetIndexPosClone[i].add(alphabetIndexPos[i].get(j).clone());
			}	
		}
		clone.alphabetIndexPos = alphabetIndexPosClone;
		clone.dbColumnName=dbColumnName;
		clone.bagname=bagname;
		
		return clone;
	}
	
	public AlphabetIndex() {
	}

	public AlphabetIndex(String bagName, String colName,
			TrafficLight trafficLight) {
		bagname = bagName;
		dbColumnName = colName;
		light = trafficLight;
	}
	

	public AlphabetIndex(String bagName, String colName) {
		bagname = bagName;
		dbColumnName = colName;
	}

	@Override
	public String getIndexName() {
		StringBuilder s = new StringBuilder();
		s.append(bagname).append(".");
		s.append(dbColumnName);
		return s.toString();
	}

	@Override
	public void updateIndex(SqlRow oldbean, SqlRow newbean, int yourbeanrowpos) {
		this.deleteIndex(oldbean, yourbeanrowpos, false);
		this.insertIndex(newbean,yourbeanrowpos);
	}

	@Override
	public void clear() {
		for(int i=0; i<alphabetIndexPos.length; i++){
			alphabetIndexPos[i]= null;
		}
	}
	
	@Override
	public void replaceIndex(SqlRow newRow, int row) {
		this.deleteIndex(newRow, row, false);
		this.insertIndex(newRow,row);
	}
	

	@Override
	public void deleteIndex(SqlRow yourbean, int rowpos,
			boolean doRowDecrementOrNot) {
		
		if(debug){
			A.p(getIndexName(),".deleteIndex ( ",yourbean,", ",rowpos," )");
			System.out.println("before delete : ");
			this.printIndex();
		}
		// The slot is found from the trimmed value, but the node is then searched for by the
		// untrimmed value, which matches how insertIndex stores it.
		String strValue = (String) yourbean.get(dbColumnName);
		int indexPos = getIndexPosition(strValue);
		int pos = -1;
		
		if (strValue!=null){
			pos = findIndexNodePosition(strValue, alphabetIndexPos[indexPos]);
		} else {
			// The null slot never holds more than one node (see insertIndex), so position 0 is
			// always that node.
			pos = 0;
		}
		if (alphabetIndexPos[indexPos] != null && pos > -1) {
			IndexNode node = alphabetIndexPos[indexPos].get(pos);
			
			
			// Only the first occurrence of rowpos is removed, so a row listed twice under one
			// value keeps one entry.
			for (int i = 0; i < node.rownumberlist.size(); i++) {
				if (node.rownumberlist.get(i) == rowpos) {
					node.rownumberlist.remove(i);
					break;
				}
			}

			// A node with no rows left is dropped, which keeps each value in the list backed by at
			// least one row.
			if (node.rownumberlist.size() == 0) {
				alphabetIndexPos[indexPos].remove(pos);
			} else {
				alphabetIndexPos[indexPos].set(pos, node);
			}

		}

		if (alphabetIndexPos[indexPos] != null && alphabetIndexPos[indexPos].size() == 0) {
			alphabetIndexPos[indexPos] = null;
		}

		// When a row is physically removed, every later row number shifts down by one; each slot,
		// null ones included, is handed to the inherited method for that.
		if (doRowDecrementOrNot) {
			List<IndexNode> indexnodelist = null;
			for (int i = 0; i < alphabetIndexPos.length; i++) {
				indexnodelist = alphabetIndexPos[i];
				super.decrementAllRowThatIsGreaterThanDeletedRow(indexnodelist,
						rowpos);
			}
		}

		if(debug){
			System.out.println("after delete : ");
			this.printIndex();
		}
	}


	/**
	 * Only the first criterion's asked value picks the bucket, so every criterion in the list is
	 * assumed to target this same column. Each node's value is loaded into all criteria before
	 * evaluateAllCriteria runs, and the first row of the first node that passes is returned, or -1
	 * if none does.
	 */
	public int getOneRowPositionFromSameColumnsCriteriaList(List<Criteria> clist) {

		if(debug){A.println("alphabetindex.","getOneRowPositionFromSameColumnsCriteriaList ( ",QueryParser.criteriaListToString(clist),")");}

		Criteria c=clist.get(0);
		String strValueAsked = c.colValueAsked;

		int indexPos = this.getIndexPosition(strValueAsked);
		List<IndexNode> indexnodelist = null;

		if(indexPos < alphabetIndexPos.length){
			indexnodelist = alphabetIndexPos[indexPos];
		}
		boolean result=false;
		IndexNode node = null;
		if(indexnodelist==null) {return -1;}	

		for(int j=0; j< indexnodelist.size(); j++){

			node = indexnodelist.get(j);
			for (int i = 0; i < clist.size(); i++) {
				c = clist.get(i);
				c.colValue = node.stringValue; 
				c.evaluate();
			}
			result = Criteria.evaluateAllCriteria(clist, node);
			if (result) return node.rownumberlist.get(0);
		}
		
		return -1;
	}

	/**
	 * Exact lookup: findIndexNodePosition locates the node equal to the asked value in its bucket,
	 * and the first row number stored there is returned, or -1 if there is no such node.
	 */
	public int getOneRowPosition(Criteria c) {
		
		String strValueAsked = c.colValueAsked;
		int indexPos = this.getIndexPosition(strValueAsked);
		int i=-1;
		List<IndexNode> indexnodelist = alphabetIndexPos[indexPos];
		int posEqual = -1;

		posEqual = findIndexNodePosition(strValueAsked, indexnodelist);

		if (posEqual > -1) {
			return indexnodelist.get(posEqual).rownumberlist.get(0);
		}
		return -1;
	}

	
	@Override
	public void printIndex() {
		A.p("<--printing index : ", this.getIndexName());
		A.p("string value1 : (rownum1, rownum2), string value2 : (...");
		List<IndexNode> list = null;
		
		for(int i=0; i< alphabetIndexPos.length ; i++){
			list = alphabetIndexPos[i];
			if(list!=null){
				printOneIndex(list);
			}
		}
		A.p("end printing index : ",  dbColumnName, "-->");
	}
	
	@Override
	public String getContent(){
		StringBuilder strb = A.strbcat("<--printing index : ", this.getIndexName(), "\n");
		strb.append("string value1 : (rownum1, rownum2), string value2 : (...");
		List<IndexNode> list = null;
		
		for(int i=0; i< alphabetIndexPos.length ; i++){
			list = alphabetIndexPos[i];
			// Null slots are passed on too, so getOneIndexContent decides how an empty bucket
			// appears in the text.
			strb.append(getOneIndexContent(list));
		}
		strb.append("end printing index : "). append(dbColumnName). append("-->\n");
		return strb.toString();
	}


	@Override
	public List<Integer> getAllRowPosition(Criteria c) {

		if(debug){A.println("AlphabetIndex.getAllRowPosition"," : using index for col ",c);}
		String strValueAsked = c.colValueAsked;

		int i, posEqual = -1, indexPos = -1, row = -1;
		char previous = 0;
		String valueAsked = null;

		List<Integer> searchresult = new ArrayList<Integer>();
		List<IndexNode> indexnodelist = null;
		IndexNode node = null ;
		
		// Collects the rows of every non-null value (slots 0 to 37). It does not return here;
		// later branches add nothing for this operator, so the method ends by returning what was
		// gathered.
		if (c.operator.equals("is not null") ){
			// A null return, unlike an empty list, tells the caller the search was stopped before
			// it finished.
			if(shouldExitImmediately()) return null;
			for(int slot=0; slot<nullIndexPos; slot++){
				if(alphabetIndexPos[slot]!=null){
					for (int j = 0; j < alphabetIndexPos[slot].size(); j++) {
						node = alphabetIndexPos[slot].get(j);
						searchresult.addAll(node.rownumberlist);
					}		
				}
			}
			if(shouldExitImmediately()) return null;
			for(int slot=nullIndexPos+1; slot<alphabetIndexPos.length; slot++){
				if(shouldExitImmediately()) return null;
				if(alphabetIndexPos[slot]!=null){
					for (int j = 0; j < alphabetIndexPos[slot].size(); j++) {
						node = alphabetIndexPos[slot].get(j);
						searchresult.addAll(node.rownumberlist);
					}		
				}
			}
		}
		
		// The bucket is looked up again only when the first character changes, so sorted asked
		// values such as "apple", "avocado" share one lookup. The containsAll check keeps a node's
		// rows from being added twice when two asked values compare equal to the same node.
		if (c.operator.equals("in") || c.operator.equals("not in")) {
			previous = 0;
			valueAsked = null;
			for (i = 0; i < c.colValuesAsked.size(); i++) {
				valueAsked = (String) c.colValuesAsked.get(i);

				if (previous != valueAsked.charAt(0)) {
					indexnodelist = alphabetIndexPos[getIndexPosition(valueAsked)];
					previous = valueAsked.charAt(0);
				}

				for (int j = 0; indexnodelist != null && j < indexnodelist.size(); j++) {
					if (Criteria.compare(indexnodelist.get(j).stringValue, valueAsked, c.dbcolumn) == 0
							&& !searchresult.containsAll(indexnodelist.get(j).rownumberlist))
						searchresult.addAll(indexnodelist.get(j).rownumberlist);
				}
			}
			return searchresult;
		}
		if (c.operator.equals("like")) {
			i=0;
			
			// String.matches is used, so the pattern is a Java regular expression that must match
			// the whole value; both are lowercased, as in a table scan.
			strValueAsked = strValueAsked.toLowerCase();
			char firstLetter = strValueAsked.charAt(0);		
			// A pattern that starts with something other than a letter or digit, such as ".*", or
			// that holds an alternation or may skip its first character, such as "cat|dog" or
			// "x?dog", could match values in any slot, so every slot but the null one is scanned (a
			// null meets no like).
			if (!Character.isLetter(firstLetter) && !Character.isDigit(firstLetter)
					|| strValueAsked.indexOf('|') > -1 || strValueAsked.matches("(?s).[?*{].*")) {
				//start looking everywhere
				for (i = 0; i < nullIndexPos; i++) {
					indexnodelist = alphabetIndexPos[i];
					if (indexnodelist == null)
						continue;
	
					for (int j = 0; j < indexnodelist.size(); j++) {
						node = indexnodelist.get(j);
	
						if (node == null)
							continue;
						if (node.stringValue.toLowerCase().matches(strValueAsked)) {
							searchresult.addAll(node.rownumberlist);
						}
					}
				}
	
				return searchresult;
			} else {
				// Only the first character's bucket can hold matches here; for "b.*" the slot is
				// 'b' - 'a' = 1.
				indexPos = getIndexPosition(strValueAsked);
				indexnodelist = alphabetIndexPos[indexPos];

				if (indexnodelist == null) {
					return searchresult;
				}
	
					// else, only look in the bucket of the first character
	
					for (i = 0; i < indexnodelist.size(); i++) {
						if(shouldExitImmediately()) return null;
						if (indexnodelist.get(i) == null)
							continue;
						if (indexnodelist.get(i).stringValue.toLowerCase()
								.matches(strValueAsked)) {
							searchresult.addAll(indexnodelist.get(i).rownumberlist);
						}
					}
		
				return searchresult;
			}
		}
		
		// Comparisons are evaluated the way a table scan does them (ignoring case), over the asked
		// value's slot for "=" and over every slot but the null one for the others.
		if (c.operator.indexOf("=") > -1 || c.operator.indexOf("<") > -1 || c.operator.indexOf(">") > -1) {
			// For "=" the range is one slot, e.g. asked "dog" gives from 3 and to 4; any other
			// comparison operator (such as "<=" or "!=") runs from 0 to 38 and never reaches the
			// null slot.
			int from = c.operator.equals("=") ? getIndexPosition(strValueAsked) : 0;
			int to = c.operator.equals("=") ? from + 1 : nullIndexPos;
			for (i = from; i < to; i++) {
				if(shouldExitImmediately()) return null;
				for (int j = 0; alphabetIndexPos[i] != null && j < alphabetIndexPos[i].size(); j++) {
					node = alphabetIndexPos[i].get(j);
					c.colValue = node.stringValue;
					// evaluate compares the node's value with the asked value and leaves the
					// outcome in c.result, which decides whether the node's rows are added.
					c.evaluate();
					if (c.result) searchresult.addAll(node.rownumberlist);
				}
			}
			return searchresult;
		}

		indexPos = getIndexPosition(strValueAsked);
		if(shouldExitImmediately()) return null;
		indexnodelist = alphabetIndexPos[indexPos];
		
		if (indexnodelist == null) {
			if(debug){ A.println("indexnodelist is null");}
			return searchresult;
		}
		
		if(shouldExitImmediately()) return null;
		
		// The null slot holds a single node, so its first node carries every row whose value is
		// null.
		if ((strValueAsked == null &&c.operator.equals("startsWith")) || c.operator.equals("is null")){
			searchresult.addAll(indexnodelist.get(0).rownumberlist);
		}
		
		if(shouldExitImmediately()) return null;
		
		// A null asked value was answered above with the null rows.
		if (c.operator.equals("startsWith") && strValueAsked != null){
				// startsWith is case-sensitive here, unlike like and the comparisons, so asked
				// "Ap" matches "Apple" but not "apple", though both sit in slot 0.
				for (i = 0; i < indexnodelist.size(); i++) {
					if(shouldExitImmediately()) return null;
					if (indexnodelist.get(i).stringValue
							.startsWith(strValueAsked)) {
						searchresult.addAll(indexnodelist.get(i).rownumberlist);
					}
				}
			
			return searchresult;
		}
		
		return searchresult;
	}
	
	@SuppressWarnings("unused")
	private void printListOfList(List<List<String>> lists ){
		
		List list = null;
		for(int j=0; j < lists.size(); j++){
			list =lists.get(j);
			if(list!=null){
				for(int i=0; i< list.size(); i++ ){
					System.out.print(list.get(i));
					if(i<list.size()-1) System.out.print(", ");
				}
				System.out.println();
			}	
		}
	}
	
	@SuppressWarnings("unused")
	private List<List<String>> categoriseList(List<String> list){
		
		List<List<String>> result = new ArrayList<List<String>>();
		List<String> subResult=null;
		char previous = 0;
		String s=null;
		
		for(int i=0; i<list.size(); i++){
			s=list.get(i);
			
			if(previous != s.charAt(0)){
				
				if (i>0) result.add(subResult);
				 
				subResult = new ArrayList<String>();
				subResult.add(s);
				previous=s.charAt(0);
			}
			else{
				subResult.add(s);
			}
		}
		result.add(subResult);
		
		return result;
	}
	
	/**
	 * Examples: null gives 38; "   " trims to empty and gives 37; " Zed" trims to "Zed", lowers to
	 * 'z' and gives 122 - 97 = 25; "7up" gives 55 - 22 = 33; "#tag" or "été" gives 36.
	 */
	public int getIndexPosition(String strValueAsked) {
		
		if(debug){A.println("getIndexPosition ( ",strValueAsked," )");}
		
		if (strValueAsked==null) return this.nullIndexPos;
			
		// Trimming means leading spaces do not decide the slot, so "  cat" and "cat" land in the
		// same bucket.
		strValueAsked = strValueAsked.trim();
		
		if(strValueAsked.equals("")) return this.blankIndexPos;
		
		char firstChar = strValueAsked.charAt(0);
		if (isAlphabet(firstChar)){
			firstChar = Character.toLowerCase(firstChar);

			int firstCharIndex= (int) firstChar + charValueAOffset; 
			return firstCharIndex; //index pos from 0 - 25 [a-z inclusive]
		}
		if(firstChar >= '0' && firstChar <= '9'){
			// The digit slot is the char code plus charValue0Offset, so '0' (48) goes to 48 - 22 =
			// 26 and '9' to 35.
			int firstDigitIndex = (int) firstChar + charValue0Offset;
			return firstDigitIndex;
		}
		return this.specialCharacterIndexPos;
	}
	
	/**
	 * Only ASCII letters count, so accented letters fall into the special-character slot.
	 */
	public boolean isAlphabet(char ch){
		return (ch >= 'a' && ch <= 'z') || (ch>='A' && ch<='Z');
	}
	
	public boolean isIpa(char ch){
		for(int i=0; i<ipaLetter.length; i++){
			if(ch == ipaLetter[i]) return true;
		}
		return false;
	}
	
	@Override
	public void insertIndex(SqlRow yourbean, int yourbeanrowpos) {
		String strValue = (String) yourbean.get(dbColumnName);
		// All null values share one node in slot 38, created with the first null row; later null
		// rows are appended to that node's row list.
		if (strValue == null) {
			if (alphabetIndexPos[nullIndexPos] == null) {
				alphabetIndexPos[nullIndexPos] = new ArrayList<IndexNode>();
				alphabetIndexPos[nullIndexPos].add(new IndexNode(null,
						yourbeanrowpos));
			} else {
				alphabetIndexPos[nullIndexPos].get(0).rownumberlist
						.add(yourbeanrowpos);
			}
			return;
		}

		int pos = getIndexPosition((String) yourbean.get(dbColumnName));
		if (alphabetIndexPos[pos] == null)
			alphabetIndexPos[pos] = new ArrayList<IndexNode>();

		int i = 0;
		int compare = 0;
		boolean found = false;
		// Linear scan for the first node whose value is not less than the new one under
		// String.compareTo, which orders uppercase before lowercase, so "Apple" sorts ahead of
		// "apple" in slot 0.
		for (i = 0; i < alphabetIndexPos[pos].size(); i++) {
			compare = alphabetIndexPos[pos].get(i).stringValue.compareTo(strValue);

			if (compare >= 0) {
				found=true;
				break;
			}
		}
		// Example: bucket ["apple","banana"] and new value "avocado": "apple" compares below and
		// "banana" above, so i is 1 and the new node is inserted between them. An equal value
		// instead gains one more row number, and a value above all others is appended at the end.
		if(found){
			if (compare == 0) {
				if (alphabetIndexPos[pos].get(i).rownumberlist == null) {
					alphabetIndexPos[pos].get(i).rownumberlist = new ArrayList<Integer>();
				}
				alphabetIndexPos[pos].get(i).rownumberlist.add(yourbeanrowpos);
			} else { // insert at pos i
				alphabetIndexPos[pos].add(i, new IndexNode(strValue,yourbeanrowpos));
			}
		} else {
			alphabetIndexPos[pos].add(new IndexNode(strValue,yourbeanrowpos));
		} 
		
		
	}
	
}
