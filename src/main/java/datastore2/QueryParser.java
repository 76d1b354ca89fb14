/*
 * Turns a textual condition such as "a = 1 and (b is null or c like 'x')" into a flat list of
 * Criteria, where terms, the and/or connectors and the parentheses are all Criteria entries.
 * parseAllCriteria keeps trimming one shared StringBuilder and either consumes a connector or
 * parenthesis itself or hands the buffer to parseAndEatOneCriteria, which parses one term and
 * deletes the consumed text. removeParanthesisAndReorder then lifts parenthesized groups out of
 * such a list and reorders the remaining terms so that terms sharing tables sit together, with
 * and-joined terms ahead of or-joined ones. Static helpers cover quote doubling, trimming and
 * printing of lists; the debug flag gates all console tracing.
 */
package datastore2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import u.A;

public class QueryParser implements Serializable{
    /**
     * When true, parsing and reordering print traces to standard output; it starts false and
     * nothing in this class sets it.
     */
    private boolean debug = false;
    
    /**
     * Connector and operator spellings: in, notIn, like and startsWith become the operator of a
     * parsed term, while and/or become separate connector entries in the parsed list.
     */
    public static final String and = "and";
    public static final String or = "or";
    
    public static final String isnull = "is null";
    public static final String isnotnull = "is not null";
    public static final String like = "like"; 
    public static final String in = "in";
    public static final String notIn = "not in";
    public static final String startsWith = "startsWith";
    
    /**
     * The two-character operators are listed before the one-character operators they begin with.
     */
    static final String[] normalOperator = { ">=", "<=", "!=", "=", ">", "<" };
    /**
     * The characters that end a column name during scanning, and the set isOperator checks
     * against.
     */
    static final char[] normalOperatorChar = { '>', '<', '=', '!' };
    
    /**
     * Doubles each single quote so the text can sit inside a quoted value: "it's" becomes "it''s";
     * replaceDoubleQuotesWithSingleQuote reverses this.
     */
    public static String singleQuoteToDoubleQuote(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\'') {
                result.append("''"); 
            } else {
                result.append(text.charAt(i));
            }
        }
        return result.toString();
    }
    /**
     * Keeps a quote only if the input character before it is not a quote, so "it''s" gives "it's";
     * because the test looks at the input, not the result, a run of three or four quotes also
     * collapses to one.
     */
    public static String replaceDoubleQuotesWithSingleQuote(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            if (i == 0 || text.charAt(i) != '\'' || 
                (text.charAt(i) == '\'' && text.charAt(i-1) != '\'') 
               ) {
                result.append(text.charAt(i));
            }
        }
        return result.toString();
    }
    
    
    
    
    /**
     * Example, as in main: "example is not null and example != '' and (groupname is null or
     * groupname = '')" yields the term "example is not null", and, the term "example != ''" with
     * an empty value, and, "(", "groupname is null", or, "groupname = ''", ")".
     */
    public List<Criteria> parseAllCriteria(String strmanycriteria) {
        StringBuilder criteriabuffer = new StringBuilder(strmanycriteria);
        List<Criteria> criteralist = new ArrayList<Criteria>();
    
        Criteria c = null;
        while (criteriabuffer.length() > 0) {
            // Leading spaces must go before each check, because the keyword tests and the offsets
            // used by parseAndEatOneCriteria both assume the buffer begins at a token.
            trimStringBuilder(criteriabuffer);
            if (debug)
                System.out.println("criteriabuffer : " + criteriabuffer);

            // Matching is case-insensitive, and requiring a space or "(" after the keyword keeps
            // columns such as "order" or "android" from being read as connectors.
            if (strBuilderstartsWith("and ", criteriabuffer)) {
                c = new Criteria("and");
                criteralist.add(c);//and
                // Deletes "and" plus the following space; the and( branch deletes the same four
                // characters, which there include the parenthesis, so its "(" entry is added by
                // hand.
                criteriabuffer.delete(0, "and".length()+1);
            } else if (strBuilderstartsWith("and(", criteriabuffer)) {
                criteralist.add(new Criteria(and));
                criteralist.add(new Criteria("("));
                criteriabuffer.delete(0, "and".length()+1);
            } else if (strBuilderstartsWith("or(", criteriabuffer)) {
                criteralist.add(new Criteria(or));
                criteralist.add(new Criteria("("));
                // Three characters: "or" plus the "(", which the extra "(" entry above stands for.
                criteriabuffer.delete(0, "or".length()+1);
            } else if (strBuilderstartsWith("or ", criteriabuffer)) {
                criteralist.add(new Criteria(or));
                criteriabuffer.delete(0, "or".length()+1);
            } else if (strBuilderstartsWith("(", criteriabuffer)) {
                criteralist.add(new Criteria("("));
                criteriabuffer.delete(0, 1);
            } else if (strBuilderstartsWith(")", criteriabuffer)) {
                criteralist.add(new Criteria(")"));
                criteriabuffer.delete(0, 1);
            } else {
                // Anything else is a term; the call deletes that term's text from the buffer
                // itself.
                c = parseAndEatOneCriteria(criteriabuffer);
                // Null comes only from an unknown operator, and in that case the buffer has
                // already been emptied, so clearing here leaves an empty result and the loop ends.
                if (c != null)
                    criteralist.add(c);
                else
                    criteralist.clear(); //a term that can not be processed: the whole query answers nothing
            }
        } //while (criteriabuffer.length() > 0)
        return criteralist;
    }

    
    /**
     * Renders a list as "(a, b, c)" through each element's toString; an empty list gives "()" and
     * null gives a fixed marker text instead of an exception.
     */
    public static String listToString(List l) {
        if (l != null) {
            StringBuilder result = new StringBuilder();
            result.append("(");
            for (int i = 0; i < l.size(); i++) {
                result.append(l.get(i));
                if (i < l.size() - 1)
                    result.append(", ");
            }//for
            result.append(")");
            return result.toString();
        } else
            return "listToString:NULL";
    }
    
    /**
     * Joins the entries with single spaces, the form used by the debug traces; a null entry prints
     * as NULL.
     */
    public static String criteriaListToString(List<Criteria> list) {
        StringBuilder s = new StringBuilder();
        Criteria c = null;
        for (int i = 0; i< list.size();i++) {
            c = list.get(i);
            if (c == null) s.append("NULL");
            else {
                s.append(c.toString());
                if (i < list.size()-1) s.append(" ");
            }
        }
        return s.toString();
    }
    
    /**
     * Like criteriaListToString but separates entries with a comma and a space.
     */
    public static String listOfCriteriaToString(List<Criteria> clist) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < clist.size(); i++) {
            sb.append(clist.get(i).toString());
            if (i < clist.size()-1) sb.append(", ");
        }
        return sb.toString();
    }

    /**
     * Prints every entry on one line through printOneCriteria, then ends the line.
     */
    public void printListOfCriteria(List<Criteria> criterialist) {
        for (int i=0;i<criterialist.size();i++) {
            Criteria c  = criterialist.get(i);
            printOneCriteria(c);
        }
        System.out.println();
    }

    
    /**
     * A connector prints padded with spaces; a term prints as optional table prefix, column,
     * operator and then its value list if one is set, otherwise its single value, each with its
     * own table prefix when set; an is-null term has neither value, so only "column operator "
     * appears.
     */
    public void printOneCriteria(Criteria c) {
        StringBuilder str = new StringBuilder();
        if (c.isCriteriaConnector) {
            str.append(" ").append(c.operator).append(" ");
        } else {
            if (c.tableOfColumnName != null)
                str.append(c.tableOfColumnName).append(".");
            
            str.append(c.columnName).append(" ").append(c.operator).append(" ");
            
            if (c.colValuesAsked != null) {
                if (c.tableOfColumnValueAsked !=null)
                    str.append(c.tableOfColumnValueAsked).append(".");
                str.append(c.colValuesAsked);
            } else if (c.colValueAsked != null) {
                if (c.tableOfColumnValueAsked !=null)
                    str.append(c.tableOfColumnValueAsked).append(".");
                str.append(c.colValueAsked);
            }
            
        } //if (c.isCriteriaConnector) {
        System.out.print(str.toString());
    }
    
    /**
     * Shows the list as it stands during evaluation: connectors by their operator and terms by
     * their result field, for example "true and false ".
     */
    public static void printCriteriaForEvaluation(List<Criteria> criterialist) {
        System.out.print("printCriteriaForEvaluation-------");
        Criteria c = null;
        for (int i = 0; i < criterialist.size(); i++) {
            c = criterialist.get(i);
            if (c.isCriteriaConnector) {
                System.out.print(c.operator);
                System.out.print(" ");
            } else {
                System.out.print(c.result);
                System.out.print(" ");
            }
        }
        System.out.println("---printCriteriaForEvaluation-------");
    }
    
    /**
     * Wraps the text in a fresh buffer, so the deletion of consumed text only touches that local
     * copy.
     */
    public Criteria parseAndEatOneCriteria(String strcriteria) {
        StringBuilder criteriabuffer = new StringBuilder();
        criteriabuffer.append(strcriteria);
        return parseAndEatOneCriteria(criteriabuffer);
    }
    
    /**
     * Index of the first and connector, or -1 when there is none.
     */
    public static int getANDOperatorPosition(List<Criteria> clist) {
        for (int i=0;i<clist.size();i++) 
            if (clist.get(i).isAnd()) return i;

        return -1;
    }
    
    /**
     * Index of the first or connector, or -1 when there is none.
     */
    public static int getOROperatorPosition(List<Criteria> clist){
        for (int i=0;i<clist.size();i++) 
            if (clist.get(i).isOr()) return i;

        return -1;
    }
    
    /**
     * Works on a copy, so the caller's list is untouched: [a, and, b, or, c, or, d] returns [c, d]
     * while the copy shrinks to [a, and, b]; each or is expected to have a term after it.
     */
    public List<Criteria> getAllCriteriaConnectedByOrOperator(List<Criteria> clist) {
        List<Criteria> clist2 = new ArrayList<Criteria>();
        clist2.addAll(clist);
        int orPosition = getOROperatorPosition(clist2);
        List<Criteria> clist_connected_with_or = new ArrayList<Criteria>();
        while (orPosition > -1) {
            clist_connected_with_or.add(clist2.get(orPosition+1));
            
            clist2.remove(orPosition+1);
            clist2.remove(orPosition);
            
            orPosition = getOROperatorPosition(clist2);
        }//while
        return clist_connected_with_or;
    }
    
    /**
     * Removes in place; the index advances only when nothing was removed, because a removal shifts
     * the next entry into position i.
     */
    private void removeCriteriaConnectors(List<Criteria> clist) {
        int i = 0;
        while (i < clist.size())
            if (clist.get(i).isCriteriaConnector)
                clist.remove(i);
            else i++;
    }
    
    
    /**
     * Changes clist in place by taking its groups out. For [A, and, B, and, (, C, or, D, )] the
     * groups come back as [C, or, D, and] and clist shrinks to [A, and, B], so the result is [C,
     * or, D, and] followed by the reordered A and B.
     */
    public List<Criteria> removeParanthesisAndReorder(List<Criteria> clist) {
        if (debug)
            System.out.println("removeParanthesisAndReorder ( " + 
                    criteriaListToString(clist) +
                    " )");
        
        List<Criteria> paranthesizedCriteriaList = getParanthesizedCriteriaListAndRemoveThem(clist);
        if (debug)
            System.out.println("paranthesizedCriteriaList : " + 
                    criteriaListToString(paranthesizedCriteriaList));
        // Nothing outside parentheses is left, so there is nothing to reorder.
        if (clist.isEmpty()) return paranthesizedCriteriaList; //the group was the whole list
        
        List<Criteria> result = new ArrayList<Criteria>();
        
        
        if (paranthesizedCriteriaList.size() > 0) {
            // The group list ends with the connector moved from beside the last group taken out,
            // so size-2 is that group's last term; its tables pull the remaining terms that share
            // them to the front.
            clist = reorderCriteriaList(clist,
                   paranthesizedCriteriaList.get(paranthesizedCriteriaList.size()-2).getTablesInvolved());
            result.addAll(paranthesizedCriteriaList);
        } else {
            clist = reorderCriteriaList(clist, null);
        }
        
        result.addAll(clist);
        
        return result;
    }
    
    /**
     * Splits the list into an and-chain and an or-chain, reorders each by shared tables, and joins
     * them with a single or. The input list loses its trailing connector if it had one.
     */
    private List<Criteria> reorderCriteriaList(List<Criteria> criterialist, 
                                               List<String> tablesInvolved) {
        
        List<Criteria> clist = new ArrayList<Criteria>(criterialist.size());
        
        Criteria endConnector = null;
        // A trailing connector is held aside so the or scan and connector stripping skip it, and
        // is appended again as the last entry.
        if (criterialist.get(criterialist.size()-1).isCriteriaConnector) {
            endConnector = criterialist.get(criterialist.size()-1);
            criterialist.remove(criterialist.size()-1);
        }
        //remove all criteria that are connected by or first 
        //and keep them in clist_connected_with_or
        clist.addAll(criterialist);
        // The term right after each or moves to the or-chain together with that or; the term
        // before the first or stays in the and-chain, so "a and b or c" splits into [a, b] and
        // [c].
        int orPosition = getOROperatorPosition(clist);
        List<Criteria> clist_connected_with_or = new ArrayList<Criteria>();
        while (orPosition > -1) {
            clist_connected_with_or.add(clist.get(orPosition+1));
            
            clist.remove(orPosition+1);
            clist.remove(orPosition);
            
            orPosition = getOROperatorPosition(clist);
        }//while
        
        // Only and connectors remain here, so dropping them and putting and back between the
        // reordered terms keeps the meaning while allowing terms to move.
        removeCriteriaConnectors(clist);
        clist = reorderCriteriaListHelper(clist, tablesInvolved);
        
        clist = addCriteriaConnector(clist, new Criteria(and));
        
        // The or-chain has no seed tables, so the helper picks its own first term.
        clist_connected_with_or = reorderCriteriaListHelper(clist_connected_with_or, null);
        clist_connected_with_or = addCriteriaConnector(clist_connected_with_or, new Criteria(or));
        
        if (clist_connected_with_or.size() > 0) {
            if (debug) A.p("adding criteria connector or");
            // One or joins the chains: [a, and, b] plus [c, or, d] gives [a, and, b, or, c, or,
            // d].
            clist.add(new Criteria(or));
            clist.addAll(clist_connected_with_or);
        }
        
        if (endConnector != null) clist.add(endConnector);
        
        return clist;
    }
    
    /**
     * Puts the same connector instance between neighbours: [x, y, z] becomes [x, c, y, c, z]; an
     * empty or one-entry list comes back as a new list without connectors.
     */
    public List<Criteria> addCriteriaConnector(List<Criteria> clist,Criteria c) {
        List<Criteria> clist2 = new ArrayList<Criteria>();
        for (int i = 0; i < clist.size(); i++) {
            clist2.add(clist.get(i));
            if (i < clist.size()-1) {
                clist2.add(c);
            }
        }
        return clist2;
    }
    
    /**
     * Empties clist and returns its terms in a new order: first a seed term, then repeatedly the
     * first term touching one of the seed tables, falling back to the head of what remains.
     */
    private List<Criteria> reorderCriteriaListHelper(List<Criteria> clist,
                                                     List<String> tablesInvolved) {
        if (debug)
            A.p("reorderCriteriaListHelper ( ", criteriaListToString(clist), 
                 ", ", listToString(tablesInvolved)," )");
        
        if (clist.size() == 0) return clist;
        
        List<Criteria> order = new ArrayList<Criteria>(clist.size());
        
        int pos = -1;
        if (tablesInvolved == null) {
            // Without given tables, the seed is the first term compared with a plain value (no
            // table on the value side), else the first term; its tables then guide the rest.
            for (int i = 0; pos == -1 && i < clist.size(); i++) {
                if (clist.get(i).tableOfColumnValueAsked == null &&
                    clist.get(i).colValueAsked != null)
                    pos =i;
            }//for
            
            if (pos > -1) {
                order.add(clist.get(pos));
                tablesInvolved = clist.get(pos).getTablesInvolved();
                clist.remove(pos);
            } else {
                order.add(clist.get(0));
                tablesInvolved = clist.get(0).getTablesInvolved();
                clist.remove(0);
            }
        } 
        
        //now lets put all criteria that have involved tables together.
        while (clist.size() > 0) {
            // tablesInvolved never changes after seeding. Example: seed tables [city] and
            // remaining [person.age = 3, city.code = 2] put city.code first, then person.age from
            // the fallback.
            pos = getCriteriaPosThatHasTableInvolved(tablesInvolved, clist);
            if (pos > -1) {
                order.add(clist.get(pos));
                clist.remove(pos);
                
                pos = getCriteriaPosThatHasTableInvolved(tablesInvolved, clist);
            } else {
                order.add(clist.get(0));
                clist.remove(0);
            }
        }//while (clist.size() > 0) 
        
        return order;
    }
    
    private int getCriteriaPosThatHasTableInvolved(List<String> tablesInvolved,
            List<Criteria> clist) {
        for (int i = 0; i < clist.size(); i++) {
            if (isTablesInvolvedInCriteria(clist.get(i), tablesInvolved)) return i;
        }//for
        return -1;
    }
    
    /**
     * Matches when either the column's table or the value's table is in the list; a term without a
     * table prefix has null there.
     */
    private boolean isTablesInvolvedInCriteria(Criteria criteria,
            List<String> tablesInvolved) {
        if (tablesInvolved.contains(criteria.tableOfColumnName) ||
            tablesInvolved.contains(criteria.tableOfColumnValueAsked))
            return true;
        
        return false;
    }
    
    // =================================================================
    // main
    // =================================================================
    public static void main(String[] args) {
        // Demonstration: parses a fixed condition and prints the resulting list.
        QueryParser qp = new QueryParser();
        String c = "example is not null and example != '' and (groupname is null or groupname = '')";
        
        System.out.println(c);
        List<Criteria> clist = qp.parseAllCriteria(c);
        
        System.out.println("final output : " + criteriaListToString(clist));
    }

    /**
     * Searching from the end finds the last-opened group, so nested groups are taken out innermost
     * first.
     */
    private int lastIndexOfStartParanthesisInCriteriaList(List<Criteria> clist) {
        for (int i = clist.size()-1; i >-1;i--) {
            if (clist.get(i).isStartParanthesis())
                return i;
        }
        return -1;
    }

    /**
     * No "(" follows the last "(", so the first ")" after it is the one that closes it.
     */
    private int indexOfEndParanthesisInCriteriaList(int start,
            List<Criteria> clist) {

        for (int i = start;i<clist.size();i++) {
            if (debug)
                System.out.println(clist.get(i).operator);
            if (clist.get(i).isEndParanthesis())
                return i;
        }
        return -1;
    }
    
    /**
     * Both bounds are inclusive: getSubListOf(l, 2, 4) returns entries 2, 3 and 4.
     */
    List<Criteria> getSubListOf(List<Criteria> clist, int start, int end) {
        List<Criteria> sublist = new ArrayList<Criteria>(end-start+1);
        end++; //end is inclusive
        for (int i=start;i<end;i++)
            sublist.add(clist.get(i));
        
        return sublist;
    }
    
    /**
     * Repeatedly moves the last group's inner entries into the returned list, without its
     * parentheses, followed by the connector next to the group, and removes the group and that
     * connector from clist; it stops when no "(" remains.
     */
    public List<Criteria> getParanthesizedCriteriaListAndRemoveThem(List<Criteria> clist) {
        List<Criteria> clistNoParanthesis = new ArrayList<Criteria>();
        List<Integer> result = null;
        
        int startParanthesis = lastIndexOfStartParanthesisInCriteriaList(clist);
        int endParanthesis = -1;
        int i = -1;
        int loneCriteriaConnectorPos = 0;
        
        while (startParanthesis > -1) {
            endParanthesis = indexOfEndParanthesisInCriteriaList(startParanthesis,clist);
            //add the list to the clistNoParanthesis list, but without the "(" , ")" characters
            clistNoParanthesis.addAll(getSubListOf(clist,startParanthesis+1, endParanthesis-1));
            
            //we can now remove the paranthesis from the clist
            i = startParanthesis;
            // Removes "(" and every inner entry; the ")" then sits at position i and is removed
            // next.
            while (clist.get(i).isEndParanthesis() == false)
                clist.remove(i);
            
            if (clist.get(i).isEndParanthesis())
                clist.remove(i);//so we remove the end paranthesis character also
            
            // A group at the front has no connector before it, so the one after it, now at
            // position 0, is taken instead; when the group was the whole list nothing follows.
            if (i==0) { //if "(" is at position 0
            
                //"(" was at position 0; nothing follows when the group was the whole list
                if (clist.size() > 0) {
                    clistNoParanthesis.add(clist.get(0));
                    clist.remove(0);
                }
                
            } else { //"(" was not at position 0
                
                // Otherwise the connector just before the group is moved, so a group in front
                // yields [inner..., connector after] and a later group yields [inner..., connector
                // before].
                i-=1; //back one because we removed )
                clistNoParanthesis.add(clist.get(i));
                clist.remove(i);
                
            }//if (i==0) {
            
            // Each round removes at least the "(" and ")", so the rescan ends once none remain.
            startParanthesis = lastIndexOfStartParanthesisInCriteriaList(clist);
        }//while (startParanthesis > -1) {
        
        return clistNoParanthesis;
    }
    
    /**
     * True when ch is one of normalOperatorChar.
     */
    public boolean isOperator(char ch) {
        for (int i=0;i<normalOperatorChar.length;i++) {
            if (normalOperatorChar[i] == ch)
                return true;
        }
        return false;
    }
    
    
    
    /**
     * Parses the term at the start of the buffer into a Criteria and deletes its text from the
     * buffer, leaving the rest, for example " and b = 2", for parseAllCriteria.
     */
    public Criteria parseAndEatOneCriteria(StringBuilder criteriabuffer) {
        if (debug)
            A.println("parseAndEatOneCriteria ( ", criteriabuffer.toString(), ")");

        // Offsets found on this trimmed copy are used to delete from the buffer, so the buffer
        // must already start at the term, as parseAllCriteria ensures by trimming first.
        String criteria = criteriabuffer.toString().trim();
        
        String columnName = null;
        String operator = null;
        String valueAsked = null;
        List valuesAsked = null;
        int endOfValueAsked = criteria.length();
        
        char ch = ' ';
        int i;
        // --------------------------------------------------------------------------
        //                      --- find column name ---
        // --------------------------------------------------------------------------
        i = 0;
        // The column ends at a space or operator character: in "city.code>=5" it is "city.code",
        // ending at index 9.
        while (criteria.charAt(i) != ' ' && 
                !isOperator(criteria.charAt(i)) && 
                i < criteria.length()) i++;
        
        //the column name ends where the operator starts
        int startOfOperator = i;
        // Only the column name is lowercased; values keep their case.
        columnName = criteria.substring (0, startOfOperator).trim().toLowerCase();
        ch = criteria.charAt(i);
        // --------------------------------------------------------------------------
        //                      --- end of find column name ---
        // --------------------------------------------------------------------------
        
        int endOfOneCriteria = -1;
        
        // --------------------------------------------------------------------------
        //                      --- find operator ---
        // --------------------------------------------------------------------------
        
        while (criteria.charAt(i) == ' '  && i < criteria.length()) i++;
        // A letter starts a word operator; anything else is read as a symbol operator.
        ch = criteria.charAt(i);
        if (Character.isLetter(ch)) {

            // For in, the value runs from the "(" through the first ")", and the list form comes
            // from Criteria.strToList.
            if (ch == 'i' && criteria.charAt(i+1) == 'n') {
                operator = in;
                i+=2;
                while (i < criteria.length() && criteria.charAt(i) != '(')
                    i++;
                endOfOneCriteria = getEndPositionOfValueAskedCharacterPlusOne(criteria,i);
                valueAsked = criteria.substring(i, endOfOneCriteria);
                valuesAsked = Criteria.strToList(valueAsked);
            } else if (ch == 'n' && criteria.charAt(i+1) == 'o' && criteria.charAt(i+2) == 't') {
                
                //only "not in (..)" is handled here
                i += 3;
                
                // Only "not in" is recognized after "not"; other words leave the operator unset.
                while (i < criteria.length() &&
                       criteria.charAt(i) == ' ')
                    i++;
                
                if (criteria.charAt(i) == 'i' && 
                    criteria.charAt(i+1) == 'n' &&
                    criteria.charAt(i+2) == ' ') {
                    
                    operator = notIn;
                    
                    i += 3;
                    
                    while (i < criteria.length() &&
                           criteria.charAt(i) != '(')
                        i++;
                    endOfOneCriteria = getEndPositionOfValueAskedCharacterPlusOne(criteria,i);
                    valueAsked = criteria.substring(i, endOfOneCriteria);
                    valuesAsked = Criteria.strToList(valueAsked);
                    
                }//if

            } else if (ch == 'i' && criteria.charAt(i+1) == 's') {
                // The operator is the text from "is" through the next "null", for example "is not
                // null", spacing kept as written; there is no value.
                endOfOneCriteria = criteria.indexOf("null", i);
                endOfOneCriteria += "null".length();
                operator = criteria.substring(i,endOfOneCriteria);
                valueAsked = null;
            } else if (ch == 'l'&& criteria.charAt(i+1) == 'i' && criteria.charAt(i+2) == 'k' && criteria.charAt(i+3) == 'e') {
                // The like pattern is read like any value; enclosing single quotes are stripped
                // further down.
                operator = like;
                i+=4;//move passed the word 'like'
                while (i < criteria.length() && criteria.charAt(i) == ' ')
                    i++; //move passed white spaces
                
                endOfValueAsked = getEndPositionOfValueAskedCharacterPlusOne(criteria,i);
                valueAsked = criteria.substring(i, endOfValueAsked);
                endOfOneCriteria = endOfValueAsked;
            } else if (ch == 's' && criteria.charAt(i+1) == 't' && criteria.charAt(i+2) == 'a' &&
                       criteria.charAt(i+3) == 'r'  && criteria.charAt(i+4) == 't'&& criteria.charAt(i+5) == 's') {
                
                // Recognized by its first six letters "starts", after which the full ten-character
                // keyword is skipped.
                operator = startsWith;
                i+= startsWith.length();
                while (i < criteria.length() && criteria.charAt(i) == ' ')
                    i++;
                
                endOfValueAsked = getEndPositionOfValueAskedCharacterPlusOne(criteria,i);
                valueAsked = criteria.substring(i, endOfValueAsked);
                endOfOneCriteria = endOfValueAsked;
                
            }
        } else {
        
            // The next character is checked before the single-character form is chosen, so ">=5"
            // yields ">=", not ">".
            if (ch == '=') {
                operator = "=";
                i++;
            } else {
                if (ch == '>') {
                    if (criteria.charAt(i+1) == '=') {
                        operator = ">=";
                        i+=2;
                    } else {
                        operator = ">";
                        i++;
                    }
                } else if (ch == '<') {
                    if (criteria.charAt(i+1) == '=') {
                        operator = "<=";
                        i+=2;
                    } else {
                        operator = "<";
                        i++;
                    }
                } else {
                    if (ch == '!' && criteria.charAt(i+1) == '=') {
                        operator = "!=";
                        i+=2;
                    } else {
                        
                        // An unknown operator empties the buffer and returns null, which
                        // parseAllCriteria turns into an empty result.
                        System.out.println("can not process " + criteria);
                        criteriabuffer.delete(0,criteriabuffer.length());
                        return null;
                        
                    }
                }
            }

            while (criteria.charAt(i) == ' ' && i < criteria.length()) i++; // remove spaces
            // The value begins after the operator and any spaces; its end also marks the end of
            // the term.
            endOfValueAsked = getEndPositionOfValueAskedCharacterPlusOne(criteria,i);
            valueAsked = criteria.substring(i, endOfValueAsked);
            endOfOneCriteria = endOfValueAsked;
        }//if (Character.isLetter(ch)) {
        // --------------------------------------------------------------------------
        //                      --- find operator ---
        // --------------------------------------------------------------------------

        if (debug)
            System.out.println("endOfOneCriteria : " + endOfOneCriteria);
        
        // Removes the consumed text so the caller continues with what follows.
        criteriabuffer.delete(0,endOfOneCriteria);

        if (debug)
            System.out.println("after delete criteriabuffer : " + criteriabuffer);

        
        if (valuesAsked == null) {
            
            // Only single quotes are stripped, one pair: "'abc'" becomes "abc", while a
            // double-quoted value keeps its quotes.
            if (valueAsked != null && valueAsked.startsWith("'") &&
                    valueAsked.endsWith("'") 
                    ) {
                if (debug)
                    System.out.println("valueAsked : " + valueAsked);
                valueAsked = valueAsked.substring(1, valueAsked.length()-1);
            }
            
            // Collapses doubled quotes, so "'it''s'" ends as "it's".
            if (valueAsked != null)
                valueAsked = replaceDoubleQuotesWithSingleQuote(valueAsked);
            
            Criteria c = new Criteria(columnName,valueAsked,operator);
            if (debug)
                A.println("debug : column : ", columnName, ", op:", operator,
                        ", valueasked = ",  valueAsked);
            c = parseCriteriaTableNamesIfThereIsAny(c);
            
            return c;
            
        } else {
            
            // The list form keeps both the raw text and the list; quotes inside the list are not
            // stripped here.
            Criteria c = new Criteria(columnName,valueAsked,valuesAsked,operator);
            if (debug) {
                A.println("debug : ", columnName, operator, valueAsked);
                printOneCriteria(c);
            }
            c = parseCriteriaTableNamesIfThereIsAny(c);

            return c;
        }
    }
    
    /**
     * checks columnName and if a table name is attached such as 
     * city.citycode sets this Criteria's tableOfColumnName = "city" 
     * and columnName = "citycode"
     */
    public Criteria parseCriteriaTableNamesIfThereIsAny(Criteria c) {
        int posOfDot = 0;
        
        if (c.columnName != null) {
            // Splits at the first dot, so "a.b.c" gives table "a" and column "b.c"; the same
            // object is changed and returned.
            posOfDot = c.columnName.indexOf(".");
            if (posOfDot > -1) {
                c.tableOfColumnName = c.columnName.substring(0,posOfDot);
                c.columnName = c.columnName.substring(posOfDot+1);
            }
        }
        
        
        return c;
    }
    
    
    
    /**
     * Returns the index just past the value starting at start, after skipping spaces;
     * parseAndEatOneCriteria uses it both to cut out the value and to know how much text to
     * delete.
     */
    public static int getEndPositionOfValueAskedCharacterPlusOne(String criteria, int start) {
        int i = start;
        
        while (criteria.charAt(i) == ' ' && i < criteria.length() ) i++; // remove spaces
        
        // The first character picks the form; any character not handled below makes the value run
        // to the end of the text.
        char ch = criteria.charAt(i);
        //check for digit, sign or decimal point
        if (Character.isDigit(ch) || ch == '-' || ch == '.') {
            
            // A number is a run of digits, "-" and ".": in "12.5 and x" it ends at the space,
            // index 4.
            while (i < criteria.length() && (Character.isDigit(criteria.charAt(i)) || criteria.charAt(i) == '-' || criteria.charAt(i) == '.'))
                i++;
            
            return i;
        
        } else if (ch == '\'' || ch == '"') {
            //character constant
            char valueAskedTerminator = 0;
            // The value ends at the same kind of quote it opened with.
            if (ch == '\'') {
                valueAskedTerminator = '\'';
            } else if (ch == '"') {
                valueAskedTerminator = '"';
            }
            i += 1;//++; 
            
            // An empty pair such as '' ends right after the second quote.
            if (criteria.charAt(i) == valueAskedTerminator)
                i++;
            else {
                boolean stop = false;
                while (i < criteria.length() &&
                        stop == false) {
                    // A quote closes the value only when a space or parenthesis follows, so in
                    // "'it''s' x" the inner quotes are passed over and the result is 7. A quote as
                    // the very last character fails the test, but the loop then runs to the end
                    // and returns the same position.
                    if (criteria.charAt(i) == valueAskedTerminator && i < criteria.length()-1) {
                        if (criteria.charAt(i+1) == ' ' ||
                            criteria.charAt(i+1) == '(' ||
                            criteria.charAt(i+1) == ')') {
                            stop = true;
                        }
                    }
                    i++;
                }
            }//if (criteria.charAt(i) == valueAskedTerminator)
            return i;
        } else if (ch == '(') {
            // A list runs through the first ")", which is included.
            i++;//++;
            while (i < criteria.length() && criteria.charAt(i) != ')')
                i++;
            i++;
            return i;
        } else if (Character.isLetter(ch)) { //word character
            
            // A bare word, such as another column, stops before a space or ")", so a group's
            // closing parenthesis stays in the buffer.
            i++;//++;
            
            while (i < criteria.length() && criteria.charAt(i) != ' ' && criteria.charAt(i) != ')') 
                i++;
            
            return i;
            
        } else return criteria.length();
    }
    
    /**
     * Removes only leading and trailing spaces, not tabs; the front loop keeps i at 0 because each
     * deletion shifts the next character into place.
     */
    public static void trimStringBuilder(StringBuilder s) {
        int i = 0;
        boolean stop = false;
        while (i < s.length() && stop==false) {
            if (s.charAt(i) == ' ')
                s.deleteCharAt(i);
            else
                stop = true;
        }//while
        stop = false;
        
        i = s.length()-1;
        while (i > -1 && stop==false) {
            if (s.charAt(i) == ' ')
                s.deleteCharAt(i);
            else
                stop = true;
            i--;
        }//while
    }
    
    
    /**
     * Same trimming for a StringBuffer.
     */
    public static void trimStringBuffer(StringBuffer s) {
        int i = 0;
        boolean stop = false;
        while (i < s.length() && stop==false) {
            if (s.charAt(i) == ' ')
                s.deleteCharAt(i);
            else
                stop = true;
        }//while
        stop = false;

        i = s.length()-1;
        while (i > -1 && stop==false) {
            if (s.charAt(i) == ' ')
                s.deleteCharAt(i);
            else
                stop = true;
            i--;
        }//while
    }
    
    /**
     * Compares only the prefix's length, ignoring case on both sides, so "AND x" matches "and ".
     */
    private boolean strBuilderstartsWith(String prefix, StringBuilder strb) {
        for (int i=0;i<prefix.length();i++) {
            if (Character.toLowerCase(strb.charAt(i)) != Character.toLowerCase(prefix.charAt(i)))
                return false;
        }
        return true;
    }
}//public class QueryParser implements Serializable
