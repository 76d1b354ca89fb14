/*
 * Parses one line of name and value settings into a list of Param, then looks values up by name.
 * The three-argument parseOneLine consumes the line from the front an entry at a time, reading
 * plain, quoted or bracketed values; the two-argument form jumps between name separators, reading
 * each name leftward with getStringToTheLeft and each value rightward with getStringToTheRight.
 * The lookup methods accept alternative names joined by || and return a sentinel when nothing
 * matches.
 */
package u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParamParser {
	static private boolean debug= false;
	/**
	 * Keys of the map getStringToTheRight hands back to the two-argument parser.
	 */
	static private String _endOfValue = "endOfValue";
	private static String _value = "value";
	
	/**
	 * The next separator is searched from where the value ended, so one inside a quoted or
	 * bracketed value is passed over; entries split on commas whatever separator char is given.
	 */
	public static List<Param>  parseOneLine (String configs, char separatorBetweenNameAndValue) {
		HashMap map = null;
		List<Param> config = new ArrayList<Param>();
		String name = null;
		String value = null;
		int endOfValue = 0;
		int equalpos = configs.indexOf(separatorBetweenNameAndValue); 
		int movement = 0;
		while (equalpos > -1 ) {
			name = getStringToTheLeft(equalpos, configs);
			if ( debug ) A.println("name : ", name);
			map = getStringToTheRight ( equalpos, configs);
			value = (String) map.get(_value);
			endOfValue = (Integer)map.get(_endOfValue);
			if ( debug ) A.println("value : ", value, " endOfValue : ", endOfValue);
			config.add( new Param ( name, value ) ); 
			equalpos = endOfValue;
			equalpos = configs.indexOf(separatorBetweenNameAndValue, equalpos);
		}
		return config;
	}
	public static List<Param>  parseOneLine (String configs) {
		// Defaults to '=' between name and value and ',' between entries.
		return parseOneLine ( configs, '=', ',' );
	}
	/**
	 * Deletes each parsed entry from the front of sb_config until it is empty; "label='select
	 * one', value=-1" gives label with select one and value with -1.
	 */
	public static List<Param>  parseOneLine (String configs, char separator_between_name_and_value,  char separator_between_each_config) {
		configs = configs.trim();
		List<Param> config = new ArrayList<Param>();
		String name = null;
		String value = null;
		StringBuilder sb_value = null;
		StringBuilder sb_config = new StringBuilder ( configs );
		int i;
		char c = '\0';
		while ( sb_config.length() > 0) {
			i = 0; 
			sb_value = new StringBuilder();
			if ( debug ) A.p ( "sb_config : ", sb_config );
			//get name
			while ( i < sb_config.length() && sb_config.charAt(i) != separator_between_name_and_value && sb_config.charAt(i) != separator_between_each_config && sb_config.charAt(i)!=' ' ) {
				i ++;
			}
			// The name stops at a separator or a space, and the next loop skips the rest up to a
			// separator, so "a b=1" names its entry a.
			name = sb_config.substring ( 0, i);
			while ( i < sb_config.length() && sb_config.charAt(i) != separator_between_name_and_value && sb_config.charAt(i) != separator_between_each_config ) {
				i ++;
			}
			
			//get value and comma
			if ( debug ) A.p ( "name : ", name, ", sb_config=", sb_config, " sbconfig.charAt ( ", i, ") = ", sb_config.charAt(i) );
			// Text with no separator left becomes a bare name with an empty value.
			if ( i < sb_config.length() ) { 
				if ( sb_config.charAt(i) == separator_between_name_and_value ) {
					i ++ ;
					while ( i < sb_config.length() && sb_config.charAt(i) == ' ' ) {
						i ++ ;
					}
					// Text ending right after the separator and spaces reads as the entry
					// separator, so the value is empty, as it is when the entry separator follows.
					c = i < sb_config.length() ? sb_config.charAt(i) : separator_between_each_config;
					// A bracketed value keeps its brackets and inner commas, such as (1, 2), so
					// those commas do not split entries.
					if ( c == '(' ) {
						sb_value.append ( c );
						i ++;
						while ( i < sb_config.length() && sb_config.charAt(i) != ')' ) {
							sb_value.append(sb_config.charAt(i));
							i ++ ;
						}
						if ( sb_config.charAt(i) == ')' ) { 
							sb_value.append(')');
						}
					} else if ( c == '\'' ) {
						// Quotes are dropped; a backslash before a quote gives a quote, and a
						// backslash before n gives a newline.
						i ++ ;
						while ( i < sb_config.length() && sb_config.charAt(i) != '\'' ) {
							if ( debug ) A.p(i, " : ", sb_config.charAt(i));
							if ( i < sb_config.length() -1 && sb_config.charAt(i) == '\\' && sb_config.charAt(i+1) =='\'' ) { 
								sb_value.append('\'');
								i = i + 2;
							} else if ( i < sb_config.length() -1 && sb_config.charAt(i) == '\\' && sb_config.charAt(i+1) =='n' ) { 
								sb_value.append('\n');
								i = i + 2;
							}else { 
								sb_value.append(sb_config.charAt(i));
								i ++ ;
							}
						}
						
					} else if ( c != separator_between_each_config ) {
						// A plain value ends at a space or a literal comma, whichever entry
						// separator was passed.
						sb_value.append ( c );
						i ++;
						while ( i < sb_config.length() && sb_config.charAt(i) != ' ' && sb_config.charAt(i) != ',' ) {
							sb_value.append(sb_config.charAt(i));
							i ++ ;
						}
					}
					
					//skip ' ' (and other unexpected string till comma )
					while ( i < sb_config.length() && sb_config.charAt(i) != separator_between_each_config ) {
						i ++ ;
					}
				} else if ( sb_config.charAt(i) == separator_between_each_config ) {
					
				}
				// A name followed straight by the entry separator keeps the empty sb_value, so
				// ",x=1" first yields an entry with empty name and value.
				value =  sb_value.toString();
				
				if ( debug ) A.println("name : ", name, ", value : ", value);
				
				config.add( new Param ( name, value ) ); 
			} else { // would be the last element
				config.add( new Param ( name, "" ) ); 
			}
			// Skipping the entry separator and the spaces after it leaves the next pass starting
			// at a name.
			if ( i < sb_config.length() && sb_config.charAt(i) == separator_between_each_config ) {
				i ++;
				//skipping white spaces
				while( i < sb_config.length() && sb_config.charAt(i)==' ') {
					i ++;
				}
			} 
			sb_config.delete(0, i);
		}
		return config;
	}
	/**
	 * Each assignment to c replaces the last, so only "a=abc" is parsed; magnified is absent and
	 * the lookup returns null.
	 */
	public static void main(String[] args) {
		String c = "title='group', tip='huhu\\'fds\\nsaaa', bean_field_name=groups, list=('huhu', 'haha'), list=(1, 2), list1=(1)";
		c = "label='select one', value=-1";
		c = "a=abc";
		List<Param> params = ParamParser.parseOneLine(c, '=', ',');
		for ( int i = 0 ; i < params.size() ; i ++ ) {
			A.p("<name>", params.get(i).name, "</name>", " = <value>", params.get(i).value, "</value> ");
		}
		String magnified = ParamParser.getStrParamValue( params, "magnified" );
		A.p ( "magnified : ", magnified );
	}
		
	/**
	 * Walks left past characters that are neither letters nor underscores, then collects back to
	 * the previous comma or the line start and trims; in "a=1, tip=x" the second '=' gives tip.
	 */
	private static String getStringToTheLeft(int equalpos, String configs) {
		StringBuilder s  = new StringBuilder();
		boolean isLetter = true;
		int i = equalpos;
		while (i > -1 && configs.charAt(i) != '_' && ! Character.isLetter( configs.charAt(i) ) ){
			i --;
		}
		while ( i > -1 && configs.charAt(i) != ',' ) { 
			s.insert(0, configs.charAt(i) );
			i --;
		}
		return s.toString().trim();
	}
	
	/**
	 * endOfValue is left at the closing quote or bracket, the next comma or the line end. Only the
	 * quote escape is handled here, and a plain value keeps spaces before its comma.
	 */
	private static HashMap getStringToTheRight ( int equalpos, String configs) {
		if ( debug ) A.p ( "getStringToTheRight ( equalpos=", equalpos, ", '", configs, "'" );
		HashMap map = new HashMap();
		// A separator at the very end, or followed only by spaces, yields an empty value; the
		// search for the next separator starts past the end.
		if ( configs.substring(equalpos + 1).trim().length() == 0 ) { 
			map.put( _value, "");
			map.put(_endOfValue, configs.length());
			return map;
		} else {
			StringBuilder s  = new StringBuilder();
			int i = equalpos;
			i ++;
			while (i<configs.length() && configs.charAt(i) == ' ' ){
				i ++;
			}
			if ( configs.charAt(i) == '(' ) {
				while ( i < configs.length() && configs.charAt(i) != ')' ) {
					s.append(configs.charAt(i));
					i ++;
				}
				if ( debug ) A.p("current char : ", configs.charAt(i));
				if (configs.charAt(i) == ')') {
					s.append( ")" );
				}
			} else if ( configs.charAt(i) == '\'') {
				i ++ ;
				while ( i < configs.length() && configs.charAt(i) != '\'' ) {
					if ( debug ) A.println(i, " : ", configs.charAt(i));
					if ( i < configs.length() -1 && configs.charAt(i) == '\\' && configs.charAt(i+1) =='\'' ) { 
						s.append('\'');
						i = i + 2;
					} else { 
						s.append(configs.charAt(i));
						i ++ ;
					}
				}
			} else {
				while ( i < configs.length() && configs.charAt(i) != ',' ) {
					s.append(configs.charAt(i));
					i ++;
				}
			}
			
			map.put(_value, s.toString());
			map.put(_endOfValue, i);
			return map;
		}
	}
	
	/**
	 * name may list alternatives joined by || with optional spaces, as in "w || width". Matches
	 * are tried in order and one that fails to parse is logged and skipped, so w=abc, width=5
	 * gives 5; with no parsable match the result is Integer.MIN_VALUE.
	 */
	public static int getIntParamValue (List<Param> params, String name) {
		String[] possiblenames = name.split("\\s*\\|\\|\\s*");
		String value = null;
		for ( int i = 0 ; i < params.size() ; i ++ ) {
			if ( isContain(params.get(i).name, possiblenames )) {
				value = params.get(i).value;
				try {
					return Integer.parseInt( value );
				} catch (Exception e) {
					A.p ( "ParamParser.getIntParamValue  ( params=", params, ", name='", name, "' )",
							"Integer.parseInt ( ", value, " ) causes following exception : ");
					e.printStackTrace ();
				}
			}
		}
		return Integer.MIN_VALUE;
	}
	
	/**
	 * Joins with ", "; an empty array gives the empty string.
	 */
	public static String intArrayToString ( int[] o) {
		StringBuilder s = new StringBuilder();
		for ( int i = 0 ; i < o.length ; i ++ ) {
			s.append(o[i]);
			if ( i < o.length - 1 ) {
				s.append(", ");
			}
		}
		return s.toString();
	}
	
	public static String getStr(List<Param> params, String name) {
		return getStrParamValue( params,  name);
	}

	public static int getInt(List<Param> params, String name) {
		return getIntParamValue( params,  name);
	}
	
	/**
	 * Value of the first param whose name equals any alternative, even if empty, or null when none
	 * does.
	 */
	public static String getStrParamValue (List<Param> params, String name) {
		String[] possiblenames = name.split("\\s*\\|\\|\\s*");
		for ( int i = 0 ; i < params.size() ; i ++ ) {
			if ( isContain(params.get(i).name, possiblenames )) {
				return params.get(i).value;
			}
		}
		return null;
	}
	
	/**
	 * Exact, case-sensitive match against each alternative.
	 */
	public static boolean isContain (String paramName, String[] list) {
		for ( int i = 0 ; i < list.length ; i ++ ) {
			if ( paramName.equals( list[i] ) ) { 
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Values are written as stored, without the quotes Param.toString adds.
	 */
	public String paramsToString(List<Param> params) {
		StringBuilder s = new StringBuilder();
		for ( int i = 0 ; i < params.size() ; i ++ ) {
			s.append(params.get(i).name).append("=").append(params.get(i).value);
			if ( i < params.size() - 1 ) {
				s.append(", ");
			}
		}
		return s.toString();
	}
	
	public void print (List<Param> params) {
		for ( int i = 0 ; i < params.size() ; i ++ ) {
			System.out.println(params.get(i));
		}
	}
	public static double getDouble(List<Param> params, String name) {
		return getDoubleParamValue( params,  name);
	}
	/**
	 * Searches as getIntParamValue does; with no parsable match it returns Double.MIN_VALUE, the
	 * smallest positive double, not a negative number.
	 */
	public static double getDoubleParamValue (List<Param> params, String name) {
		String[] possiblenames = name.split("\\s*\\|\\|\\s*");
		String value = null;
		for ( int i = 0 ; i < params.size() ; i ++ ) {
			if ( isContain(params.get(i).name, possiblenames )) {
				value = params.get(i).value;
				try {
					return Double.parseDouble( value );
				} catch (Exception e) {
					A.p ( "ParamParser.getDoubleParamValue  ( params=", params, ", name='", name, "' )",
							"Double.parseDouble ( ", value, " ) causes following exception : ");
					e.printStackTrace ();
				}
			}
		}
		return Double.MIN_VALUE;
	}
}
