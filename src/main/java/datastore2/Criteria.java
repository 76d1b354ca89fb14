/*
 * Represents one where-clause condition, or a connector token (and, or, parentheses), and
 * evaluates token lists against one row. evaluateAllCriteria takes tokens in written order and
 * folds each parenthesised group into a Criteria holding that group's boolean.
 * evaluateAllCriteriaNoParathensis then walks the flat list. For each condition it sets colValue,
 * taken either from a HashMap row keyed by column name or from an IndexNode's value, and calls
 * evaluate. evaluateHelper dispatches on operator and compares through compare or compareObjects,
 * typed by dbcolumn. Each result is stored on the Criteria itself, so a list is evaluated again
 * for every row.
 */
package datastore2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import u.A;

public class Criteria
{
	/**
	 * Table qualifier of the left side; it is printed by toString only when non-null.
	 */
	String tableOfColumnName = null;
	/**
	 * Table qualifier of the right side; it is printed only when colValueAsked is set.
	 */
	String tableOfColumnValueAsked = null;
	String columnName;
	String colValueAsked ;
	String operator;
	/**
	 * Used by the list operators in evaluateHelper and printed as "(a, b)" by toString when
	 * colValueAsked is null.
	 */
	List colValuesAsked = null;//to support ... in (a, b, c, d) or not in (...) , etc
	
	
	boolean isCriteriaConnector = false;//if true, use operator to mean the the Criteria is a connector, i.e. AND, OR, (, )
	/**
	 * Written by evaluate and read by the evaluators after the call; a Criteria(boolean) instance
	 * sets it once and keeps it.
	 */
	boolean result = false;
	static boolean debug= false;
	List<Integer> rowPositionsResults;
	boolean hasEvaluateBeenCalled= false;
	/**
	 * The row's value for this condition, assigned by the evaluators just before evaluate.
	 */
	Object colValue;
	int colDataType;
	
	public static final String and = "and";
	public static final String or = "or";
	public static final String isnull = "is null";
	public static final String isnotnull = "is not null";
	public static final String like = "like";
	/**
	 * Gives the column type that selects the comparison branch; evaluateHelper dereferences it for
	 * like, startsWith and every compare.
	 */
	public SqlDataType dbcolumn ;
	
	
	public Criteria() {		
	}
	
	
	
	
	
	
	/**
	 * Exchanges the table and column of the left side with the table and value of the right side.
	 * The operator is not changed, so "a.x < b.y" becomes "b.y < a.x".
	 */
	public void swapCriteriaSides(){
		String temp = tableOfColumnName;
		 tableOfColumnName = tableOfColumnValueAsked;
		 tableOfColumnValueAsked = temp;
		 
		 temp = columnName;
		 columnName = colValueAsked;
		 colValueAsked = temp;
	}
		
	 /**
	  * Always returns two entries, left table first; either may be null.
	  */
	 public List<String> getTablesInvolved(){
	        List<String> result = new ArrayList<String> (2);
	        result.add(tableOfColumnName);
	        result.add(tableOfColumnValueAsked);
	        return result;
	 }
	
	 /**
	  * Expects operator to be non-null, which holds for every constructor except Criteria(boolean)
	  * and Criteria(List).
	  */
	 public boolean isIsNullCriteria(){
		 return operator.equals ("is null");
	 }
	 
	@Override
	public Criteria clone(){
		Criteria c = new Criteria();
		c.dbcolumn = this.dbcolumn; 
		c.isCriteriaConnector = this. isCriteriaConnector;
		c.operator = operator;
		
		c.tableOfColumnName = this.tableOfColumnName;
		c.columnName  = this.columnName;
		c.colValueAsked = this.colValueAsked;
		c.tableOfColumnValueAsked = this.tableOfColumnValueAsked;
		
		if (this.colValuesAsked  != null){
			c.colValuesAsked = new ArrayList();
			c.colValuesAsked.addAll(colValuesAsked);
		}
		return c;
				
	}
	
	@Override
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		if (isCriteriaConnector){
			buffer.append(operator);
		}
		else{
			if (tableOfColumnName!= null){
				buffer.append(tableOfColumnName).append (".");
			}	
			buffer.append(columnName).append (" ").append(operator) ;
			if ((colValueAsked != null) || (colValuesAsked != null)){
				if (colValueAsked != null){
					buffer.append(" ");
					if (tableOfColumnValueAsked != null){
						buffer.append(tableOfColumnValueAsked).append (".");
					}
					buffer.append(colValueAsked);
				}
				else if (colValuesAsked !=null){
					buffer.append("(");
					for (int i=0; i < colValuesAsked.size(); i++){
						buffer.append(colValuesAsked.get(i));
						if (i< colValuesAsked.size()-1){
							buffer.append(", ");
						}
					}
					buffer.append(")");
				}
			}
		}
		return buffer.toString() ;
	}
	
	public void evaluate(){
		//criteria made from a parenthesised sub-result have no operator and keep their result
		if (isCriteriaConnector == false && operator != null){
			result = evaluateHelper();
			hasEvaluateBeenCalled = true;
		}
	}
	
	/**
	 * Only a value that both starts and ends with a single quote is unwrapped; trimming happens
	 * afterwards, so " 'x' " keeps its quotes and becomes "'x'".
	 */
	private String removeStartingAndEndingQuotes(String value){
        if (value == null)
            return null;
		String temp = value;		
		if (temp.startsWith("\'") && temp.endsWith("'")){
			temp = temp.substring(1, temp.length()-1);
		}
    	temp = temp.trim();
		return temp;
	}
	
	public String getValueAskedWithQuotesRemoved(){
		return removeStartingAndEndingQuotes(colValueAsked);
	}
	
	
	
	//resolves parentheses first, replacing each group by a Criteria holding its result
	public static boolean evaluateAllCriteria(List<Criteria> criteriaList, IndexNode indexnode){
		Stack<Criteria> stack = new Stack<Criteria>();
		Criteria c = null;
		Criteria c1 = null;
		String operator = null;
		List<Criteria> CriteriaNoParanthesis = new ArrayList<Criteria>();
		for (int i=0; i < criteriaList.size(); i++){
			c =  criteriaList.get(i);
			// The matching "(" is popped too and is dropped, so only the group's terms reach the
			// flat evaluator.
			if (c.isCriteriaConnector && c.operator.equals(")")){
					c1 = stack.pop();
					while (c1.isStartParanthesis() == false){
						// Popping reverses the group, so terms reach
						// evaluateAllCriteriaNoParathensis right to left; as "and" binds tighter
						// than "or" there, this changes which side is evaluated first, not the
						// outcome.
						CriteriaNoParanthesis.add(c1);
						c1 = stack.pop();
					}
					boolean result = evaluateAllCriteriaNoParathensis(CriteriaNoParanthesis, indexnode );
					CriteriaNoParanthesis.clear();
					// The group's outcome goes back on the stack as a term, so an enclosing group
					// or the outer level treats it like any other condition.
					stack.push(new Criteria(result));
			}
			else{
				stack.push(c);
			}
		}
		// Popping the whole stack reverses the remaining tokens as well, the same as inside a
		// group.
		while (stack.isEmpty() == false){
			CriteriaNoParanthesis.add (stack.pop());
		}
		return evaluateAllCriteriaNoParathensis (CriteriaNoParanthesis, indexnode);
	}
	
	/**
	 * Same parenthesis folding as the IndexNode overload, but each condition reads its own column
	 * from the row map.
	 */
	public static boolean evaluateAllCriteria(List<Criteria> criteriaList, HashMap onebean){
		Stack<Criteria> stack = new Stack<Criteria>();
		Criteria c = null;
		Criteria c1 = null;
		String operator = null;
		List<Criteria> CriteriaNoParanthesis = new ArrayList<Criteria>();
		for (int i=0; i < criteriaList.size(); i++){
			c =  criteriaList.get(i);
			if (c.isCriteriaConnector && c.operator.equals(")")){
					c1 = stack.pop();
					while (c1.isStartParanthesis() == false){
						CriteriaNoParanthesis.add(c1);
						c1 = stack.pop();
					}
					boolean result = evaluateAllCriteriaNoParathensis(CriteriaNoParanthesis, onebean);
					CriteriaNoParanthesis.clear();
					stack.push(new Criteria(result));
			}
			else{
				stack.push(c);
			}
		}
		while (stack.isEmpty() == false){
			CriteriaNoParanthesis.add (stack.pop());
		}
		return evaluateAllCriteriaNoParathensis (CriteriaNoParanthesis, onebean);
	}
	
	/**
	 * Finds the first non-connector and requires its dbcolumn to be indexed. Every later
	 * non-connector must then have an equal columnName, compared case-sensitively. Table
	 * qualifiers are not compared.
	 */
	public static boolean areAllCriteriaHasSameIndexColumn (List<Criteria> clist){
		Criteria c = null;
		int i;
		for (i=0; i < clist.size(); i++){
			c = clist.get(i);
			if (c.isCriteriaConnector ==false)
				break;
		}
		if ( c.dbcolumn.isIndex == false)
			return false;

		for (i=i+1; i < clist.size(); i++){
			Criteria c1 = clist.get(i);
			if (c1.isCriteriaConnector == false){
				if ( c1.columnName.equals(c.columnName ) == false){
					return false;
				}
			}			
		}
		return true;
	}
	
	
	//evaluates left to right, 'and' binding tighter than 'or': term is the 'and' group being read, result the 'or' of the groups before it;
	//skips the right side of 'and' when its group is already false and of 'or' when already true
	private static boolean evaluateAllCriteriaNoParathensis(List<Criteria> criteriaList, HashMap onebean){
		boolean result = false, term;
		Criteria nextCriteria = null;
		Criteria operator= null;
		int i = 0;
		
		// A term made by Criteria(boolean) has a null columnName, so this lookup has no effect on
		// it: evaluate leaves its stored result untouched.
		criteriaList.get(i).colValue = onebean.get (criteriaList.get(i).columnName); 
		criteriaList.get(i).evaluate();
		term = criteriaList.get(i).result;
		i++;
		// Trace for "x and y or z" with x false: term is false, so "and" skips y; at "or", result
		// stays false and z is evaluated into term; the method returns z's result.
		for (   ; i < criteriaList.size()-1; ){//i advances in steps of 2 at the end of the loop body
			operator = criteriaList.get(i);
            nextCriteria = criteriaList.get(i+1);
            if (operator.isCriteriaConnector && operator.operator.equals("and")){
            	if (term ){
            		nextCriteria.colValue = onebean.get (nextCriteria.columnName); 
            		nextCriteria.evaluate();
                    term &= nextCriteria.result;
            	}
            }
            else if (operator.isCriteriaConnector && operator.operator.equals("or")){
            	// The finished "and" group is folded into result before the next group starts;
            	// once result is true, later terms are not evaluated.
            	result |= term;
            	if (result  == false){
            		nextCriteria.colValue = onebean.get (nextCriteria.columnName); 
            		nextCriteria.evaluate();
                    term = nextCriteria.result;
            	}
            }
            i+=2;
		}
		return result || term;
	}
	
	
	//evaluates left to right against the index node's value, 'and' binding tighter than 'or' as above
	private static boolean evaluateAllCriteriaNoParathensis(List<Criteria> criteriaList, IndexNode indexnode){
		boolean result = false, term;
		Criteria nextCriteria = null;
		Criteria operator= null;
		int i = 0;
		// Every condition here compares against the single value held by the index node, whatever
		// its columnName.
		Object valueInBean = indexnode.getValue(); 
		criteriaList.get(i).colValue = valueInBean;
		criteriaList.get(i).evaluate();
		term = criteriaList.get(i).result;
		i++;
		for (   ; i < criteriaList.size()-1; ){//i advances in steps of 2 at the end of the loop body
			operator = criteriaList.get(i);
            nextCriteria = criteriaList.get(i+1);
            if (operator.isCriteriaConnector && operator.operator.equals("and")){
            	if (term ){
                    nextCriteria.colValue = valueInBean;
            		nextCriteria.evaluate();
                    term &= nextCriteria.result;
            	}
            }
            else if (operator.isCriteriaConnector && operator.operator.equals("or")){
            	result |= term;
            	if (result  == false){
            		nextCriteria.colValue = valueInBean; 
            		nextCriteria.evaluate();
                    term = nextCriteria.result;
            	}
            }
            i+=2;
		}
		return result || term;
	}
	
		private boolean evaluateHelper (){
		// Branches are tried in order. Any operator not matched by the special cases below falls
		// through to compare, and an unknown operator yields false.
		Object valueInBean = colValue;//this is in bean
        if (operator.equals (like) ){
              //the value asked is used as a case-insensitive regular expression
              if (dbcolumn.isString && valueInBean != null){
                  String strValueInBean= (String) valueInBean;
                  strValueInBean = strValueInBean.toLowerCase();
                  String strColValueAsked = colValueAsked;
                  strColValueAsked = strColValueAsked.toLowerCase();
                  // String.matches needs the whole value to match. For example "Hello" lowercased
                  // matches "h.*" but not "h".
                  return strValueInBean.matches ( strColValueAsked );
              }
              else
                  return false;  
        }
        else if (operator.equals ("in")) {         	
        	// Each list item is turned into its string form and goes through compare, so the item
        	// 5 and the row value Integer 5 are equal.
        	return isContainWithStringList(valueInBean, colValuesAsked, dbcolumn);
        }
        else if (operator.equals ("in-with-list-of-objects")) {     
        	return isContainWithObjectList(valueInBean, colValuesAsked, dbcolumn);        	
        }
        else if (operator.equals ("not in")) {
        	return !isContainWithStringList(valueInBean, colValuesAsked, dbcolumn);
        }
        else if (operator.equals ("not-in-with-list-of-objects")) {
        	return !isContainWithObjectList(valueInBean, colValuesAsked, dbcolumn);
        }
        else if (operator.equals("startsWith") && dbcolumn.isString){
            String strValueInBean= (String) valueInBean;
            if (strValueInBean != null)
                return strValueInBean.startsWith ( colValueAsked );
            return false; 
        }

        else if (operator.equals (Criteria.isnull) && dbcolumn.isSqlSelect){
        	//the value is the result of an inner select; empty means null
            SqlSelect innerBag = (SqlSelect) valueInBean;        	
            
            return (innerBag.size() == 0);
        }
        else if (operator.equals (Criteria.isnotnull) && dbcolumn.isSqlSelect){
        	SqlSelect innerBag = (SqlSelect) valueInBean;        	
            
            return (innerBag.size() > 0);
        }
			
        // compare() orders null before a value (-1) and a value after null (1), so "<", "<=", ">"
        // and "!=" check for null explicitly: a null row value meets none of them, as in the indexes.
        int compare = compare (valueInBean, colValueAsked, dbcolumn);
        if (debug)
        	A.p("compare ( ", valueInBean, ", ", colValueAsked, ", ", dbcolumn, " ) = ", compare ) ;
		if (operator.equals ("=") ){
            return compare == 0;
        }
        else if (operator.equals (">") ){
              return (valueInBean != null) && compare > 0;
        }
        else if (operator.equals ("<") ){
             return  (valueInBean != null) && compare <  0 ;
        }
        else if (operator.equals ("!=") ){
             return   (valueInBean != null) && compare != 0 ;
        }      
        else if (operator.equals (">=") ){
            // When both the row value and the asked value are null, compare returns 0, so ">="
            // accepts that case.
            return compare == 0 || compare > 0;
        }
        else if (operator.equals ("<=") ){
            return  (valueInBean != null) && (compare==0  ||  compare < 0) ;
        }
        else if (operator.equals (isnull) ){
            // For "is null" colValueAsked is expected to be null; compare then returns 0 exactly
            // when the row value is also null.
            return compare == 0;
        }
        else if (operator.equals (isnotnull) ){
            return  compare != 0;
        }
        
        return false;		
	}
	
	
	/**
	 * Strips one outer pair of parentheses, splits on commas with surrounding spaces, and unquotes
	 * single-quoted items as strings; any other item is parsed as an Integer. The list is then
	 * sorted. For example "(3, 1)" gives [1, 3] and "('b', 'a')" gives ["a", "b"].
	 */
	public static List strToList(String strlist){
		strlist = strlist.trim();
		
		if (strlist.startsWith("(")){
			strlist = strlist.substring(1);
		}
		
		if (strlist.endsWith(")")){
			strlist = strlist.substring(0, strlist.length()-1);
		}
		
		
		List list= new ArrayList();
		String[] strs = strlist.split("\\s*,\\s*");
		for (int j=0; j < strs.length; j++ ){
			strs[j] = strs[j].trim();
			if (strs[j].startsWith("'") && strs[j].endsWith("'")){
				strs[j] = strs[j].substring(1, strs[j].length()-1);
				list.add (strs[j]);
			}
			else{
				list.add(new Integer(strs[j]));
			}
		}
		Collections.sort(list);
		return list;
	}
	
	
	/**
	 * Returns false for an empty list. Nulls are ordered the way compare orders them.
	 */
	public static boolean isContainWithStringList(Object value, List list, SqlDataType dbcolumn){
		for (int i=0; i < list.size(); i++){
			if (compare (value , String.valueOf(list.get(i)), dbcolumn) == 0){
				return true;
			}
		}
		return false;
	}
	
	public static boolean isContainWithObjectList(Object value, List list, SqlDataType dbcolumn){
		for (int i=0; i < list.size(); i++){
			if (compareObjects (value , list.get(i), dbcolumn ) == 0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Unlike compare, a null first value sorts after a non-null one (1), and a null second value
	 * gives -1. Strings compare case-insensitively but untrimmed. An unhandled type gives -1, so
	 * it never equals anything.
	 */
	public static int compareObjects (Object first, Object second, SqlDataType dbcolumn){
		if (first != null && second != null){
			if (dbcolumn.isString){
				return ((String)first).toLowerCase().compareTo (  ((String)second).toLowerCase() );
			}
			else if (dbcolumn.isInteger){
				return ((Integer)first).compareTo(  (Integer) second  );
			}			
			else if (dbcolumn.isBoolean){
				return ((Boolean)first).compareTo(  (Boolean) second  );
			}
			else if (dbcolumn.isDate){
				int result = ((Date)first).compareTo(  (Date) second  );
				if (debug)
					A.p(first," == ", second, " = ", result);
				return result;
			}
			else{
				return -1;
			}
		}else if (first == null && second != null){
			return 1;
		}else if (first != null && second == null){
			return -1;
		}
		return 0;
	}
	
	//returns -2 when both are non-null, otherwise the null ordering
	public static int compareTestForNull(Object first, Object second){
		if (first != null && second != null){
			return -2;
		}else if (first == null && second != null){
			return -1;
		}else if (first != null && second == null){
			return 1;
		}
		return 0;
	}

	/**
	 * For example, Integer 5 against " 7 " trims and lowercases the second value to "7" and
	 * returns a negative number. A Long 10 against "9.5" reaches the Number branch and returns 1
	 * through BigDecimal.
	 */
	public static int compare (Object first, String second, SqlDataType dbcolumn){
		boolean debug = false;
		if (debug)
			A.p("compare ( ", first, ", '", second, "', ", dbcolumn, " )");
		int comparenull = compareTestForNull (first, second );
		if (comparenull != -2)
			return comparenull;	 
		second = second.trim().toLowerCase();
		if (dbcolumn.isString){
			// Both sides are trimmed and lowercased, so " Abc" equals "abc".
			return ((String)first).trim().toLowerCase().compareTo (  second );
		}
		else if (dbcolumn.isInteger){
			return ((Integer)first).compareTo(  new Integer(second)   );
		}
		else if (dbcolumn.isBoolean){
			if (first== null)
				first = new Boolean (false);
			// Boolean(String) is true only for "true" in any case; any other text counts as false.
			return ((Boolean)first).compareTo (  new Boolean(second)    );
		}
		else if (dbcolumn.isDate){
	        Date b_date = null;
	        Date a_date = null;
	        
	        try   {
	            // The date text is parsed after lowercasing. A parse failure leaves b_date null,
	            // and the null ordering below then decides the result.
	            b_date = SqlDataType.dateFormat.parse ( second );	           
	        }
	        catch(Exception e){b_date= null;}
		     
	        try{
	        	a_date = (Date) first;
	        }
	        catch(Exception e){
	        	a_date = null;
	        }
	        
	        comparenull = compareTestForNull (a_date, b_date);
	        if (comparenull == -2)
	        	comparenull = a_date.compareTo (  b_date  );
	        return comparenull;
		}
		else if (first instanceof Number){
			return new BigDecimal(first.toString()).compareTo(  new BigDecimal(second)  );
		}
		else{
			return -1;
		}
	}

	public Criteria(String col, String colvalueaskedz, List colValuesAskedz, String operatorz){
			columnName = col;
			colValueAsked = colvalueaskedz;
			operator = operatorz;
			colValuesAsked = colValuesAskedz;
	}
	
	/**
	 * Throws for any operator other than "in" or "not in"; the list is stored as given.
	 */
	public Criteria(String col, List colValuesAskedz, String operatorz) throws Exception{
		columnName = col;
		operator = operatorz;
		if (operator.equals("in") == false && operator.equals("not in") == false){
			throw new Exception("Criteria using a list argument must have operator 'in' or 'not in', and cannot be '" + operator+"'");
		}
		colValuesAsked = colValuesAskedz;
	}
	public Criteria(SqlDataType dbcol, String operatorz, String colvalueaskedz){
	    dbcolumn = dbcol ;
		colValueAsked = colvalueaskedz;
		operator = operatorz;		
		dbcolumn = dbcol;
		
	}
	public Criteria(String col, String colvalueaskedz, String operatorz){
		columnName = col;
		colValueAsked = colvalueaskedz;
		operator = operatorz;	
	}
	/**
	 * Gives an already-evaluated term with a null operator, which evaluate leaves untouched.
	 */
	public Criteria(boolean val){	
		result = val;		
	}
	public Criteria(List<Integer> rowPositionResults){
		rowPositionsResults = rowPositionResults;
	}
	
	/**
	 * Makes a connector token, such as "and", "or", "(" or ")".
	 */
	public Criteria(String operator){	
		this.operator = operator;
		isCriteriaConnector = true;
	}
	
	public boolean isStartParanthesis(){
		return isCriteriaConnector && operator !=null && operator.equals ("(");
	}
	
	public boolean isEndParanthesis(){
		return isCriteriaConnector && operator !=null && operator.equals (")");
	}
	
	public boolean isOr(){
		return isCriteriaConnector && operator !=null && operator.equals (or);
	}
	
	public boolean isAnd(){
		return isCriteriaConnector && operator !=null && operator.equals (and);
	}

}
