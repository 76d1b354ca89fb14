package u;

public class U {
	
	/**
	 * Pairs one character with the entity text that stands for it in HTML output.
	 */
	public static class HtmlSpecialChar {
		public char specialChar;
		public String escapeString;
		
		public HtmlSpecialChar(char _s, String _e) {
			specialChar = _s;
			escapeString = _e;
		}
	}
	
	// make sure it starts with '&' because this is the first prevention
	static HtmlSpecialChar[] html_special_chars = new HtmlSpecialChar[] {
		new HtmlSpecialChar('&', "&amp;"),
		new HtmlSpecialChar('#', "&#35;"),
		new HtmlSpecialChar(';', "&#59;"),
		new HtmlSpecialChar('<', "&lt;"),
		new HtmlSpecialChar('>', "&gt;"),
		new HtmlSpecialChar('-', "&#8213;")
	};
		
	public static String escapeHtml(String str) {
		return str;
	}
	
	public static String getEscapeCharacter(char onechar) {
		for (int i = 0; i < html_special_chars.length; i++) {
			if (onechar == html_special_chars[i].specialChar) {
				return html_special_chars[i].escapeString;
			}
		}
		// A character missing from the table yields the marker text "<n/a>", never null, so
		// callers must compare against that marker.
		return "<n/a>";
	}
	
	public static boolean isSpecialCharacter(char onechar) {
		// Letters and digits, including non-ASCII ones, are never special, whatever the list below
		// holds.
		if (Character.isDigit(onechar)) return false;
		if (Character.isLetter(onechar)) return false;
		String specialStr = "-~`!@#$%^&*()|\\<>/?\"':;[]{},\\_";
		for (int i = 0; i < specialStr.length(); i++) {
			if (specialStr.charAt(i) == onechar) return true;
		}
		return false;
	}
	
	public static String hello() { return "hello"; }
	
	public static String quote(String str) { return A.s("'", str, "'"); }
	
	public static boolean strCmp(String a, String b) {
	    // Two nulls count as equal, and a null never equals a non-null.
	    if (a == null && b == null) return true;
	    if (a == null && b != null) return false;
	    if (a != null && b == null) return false;
	    // Surrounding whitespace is ignored, so " a" and "a " are equal.
	    return a.trim().equals(b.trim());
	}
	
	// unlike parseInt(), an empty string (after removing commas and leading zeros) returns 0 instead of throwing
	public static int parseInt2(String str) {
		str = removeLeadingZeros(removeCommas(str));	
		if (str.equals("")) return 0;   // trimmed already, so a zero string will be "" after trim
		return Integer.parseInt(str);
	}
	
	/**
	 * Same rules as parseInt2, for long values.
	 */
	public static long parseLong2(String str) {
		str = removeLeadingZeros(removeCommas(str));	
		if (str.equals("")) return 0; // trimmed already, so a zero string will be "" after trim
		return Long.parseLong(str);
	}
	
	/**
	 * Same cleanup as parseInt2, so "0,000.5" becomes ".5" before parsing.
	 */
	public static float parseFloat2(String number) {
		number = removeLeadingZeros(removeCommas(number));	
		if (number.equals("")) return 0; //trimmed already, so a zero string will be "" after trim
		return Float.parseFloat(number);
	}
	
	/**
	 * Trims first, then drops only '0' characters at the start, so "007" gives "7" and "000" gives
	 * "". Any other first character, such as '-', stops the scan, so "-05" is unchanged.
	 */
	public static String removeLeadingZeros(String str) {
		str = str.trim();
		int i = 0;
		boolean go = true;
		while (go && i < str.length()) {
			if (str.charAt(i) == '0') {
				i++;
				continue;
			}
			go = false;
		}
		str = str.substring(i);
		
		return str;
	}
	
	/**
	 * Trims, then removes every comma wherever it is, so " 1,234 " gives "1234".
	 */
	public static String removeCommas(String number) {
		number = number.trim();
		StringBuilder str = new StringBuilder();
		for (int i = 0; i < number.length(); i++)
			if (number.charAt(i) != ',') str.append(number.charAt(i));
		return str.toString();
	}
	
	
	public static String replaceAllOneChar(String str, String onechar, String b) {
		// The onechar argument is used as a regular expression, so characters like '.' or '$'
		// match as regex syntax unless the caller escapes them.
		return str.replaceAll(onechar, b);	
	}
	
	public static void p(Object ... args) {
		for (int i = 0; i < args.length; i++) {
			// Primitive arrays are not Object[], so int[] and char[] need their own branches
			// below.
			if (args[i] instanceof Object[]) {
				Object[] ar = (Object[]) args[i];
				// An empty array prints nothing, not even brackets.
				if (ar.length > 0) System.out.print(" [ ");
				for (int j = 0; j < ar.length; j++) {
					System.out.print( ar[j] );
					if (j < ar.length-1) System.out.print(", ");
				}
				if (ar.length > 0) System.out.print(" ] ");
			} else if (args[i] instanceof Integer[]) {
				Integer[] ar = (Integer[]) args[i];
				if (ar.length > 0) System.out.print(" [ ");
				for (int j = 0; j < ar.length; j++) {
					System.out.print( ar[j] );
					if (j < ar.length-1) System.out.print(", ");
				}
				if (ar.length > 0) System.out.print(" ] ");
			} else if (args[i] instanceof int[]) {
				int[] ar = (int[]) args[i];
				if (ar.length > 0) System.out.print(" [ ");
				for (int j = 0; j < ar.length; j++) {
					System.out.print( ar[j] );
					if (j < ar.length-1) System.out.print(", ");
				}
				if (ar.length > 0) System.out.print(" ] ");
			} else if (args[i] instanceof char[]) {
				char[] ar = (char[]) args[i];
				if (ar.length > 0) System.out.print(" [ ");
				for (int j = 0; j < ar.length; j++) {
					System.out.print( ar[j] );
					if (j < ar.length-1) System.out.print(", ");
				}
				if (ar.length > 0) System.out.print(" ] ");
			} else System.out.print(args[i]);
		}
		System.out.println();
	}
	
	
	/**
	 * Returns a new array without the element at index; the given array is left as it was.
	 */
	public static int[] removeFromArray(int[] array, int index) {
		int[] result = new int[array.length - 1];
		int ctr = 0;
		int i = 0;
		for (i = 0; i < index; i++) {
			result[i] = array[i];
		}
		ctr = i;
		for (i = index+1; i < array.length; i++) {
			result[ctr] = array[i];
			ctr++;
		}
		return result;
	}
	
	public static String prettyPrint(String strnumber) {
		int i = 0;
		char c = 0;
		int j = strnumber.indexOf('.') > -1 ? Integer.MIN_VALUE : 0;  // no groups among the decimals
		
		// start from the right, remove zeros
		i = strnumber.length()-1;
		if (strnumber.indexOf('.') > -1)
			while (strnumber.charAt(i) == '0') i--;
			
		StringBuilder strreturn = new StringBuilder();
		
		for (i = strnumber.length()-1; i >= 0; i--) {
			c = strnumber.charAt(i);
			
			strreturn.insert(0, c);
			j++;  // how many digits inserted so far 
			
			// j counts characters added since the last separator. When the next character to the
			// left is the decimal point, j is set to -1 so that, once the point is added, the
			// integer digits start counting from 1. For example, "5694.51" gives "5,694.51".
			if (j > 0 && j % 3 == 0 && i > 0 && strnumber.charAt(i-1) != '.' && strnumber.charAt(i-1) != '-') {
				strreturn.insert(0, ',');
			} else 
				if (i > 0 && strnumber.charAt(i-1) == '.') j = -1;
		} 

		return strreturn.toString();
	}
	
	
	public static void main(String[] args) {
		A.p(prettyPrint("5694.51", '.', ',', 3));
	}
	
	
	public static String prettyPrint(String strnumber, char groupSeparator, char decimalIndicator, int howManyNumbersIn1Group) {
		// The pattern escapes the dot so that only literal '.' characters are replaced.
		strnumber = strnumber.replaceAll("\\.", ""+decimalIndicator);  // turn decimal points into the given decimal indicator
		int i = 0;
		char c = 0;
		int j = strnumber.indexOf(decimalIndicator) > -1 ? Integer.MIN_VALUE : 0;  // no groups among the decimals
		
		// start from the right, remove zeros
		i = strnumber.length()-1;
		if (strnumber.indexOf(decimalIndicator) > -1)
			while (strnumber.charAt(i) == '0') i--;
			
		StringBuilder strreturn = new StringBuilder();
		for (i = strnumber.length()-1; i >= 0; i--) {
			c = strnumber.charAt(i);
			
			strreturn.insert(0, c);
			j++;  // how many digits inserted so far 
			
			// Same grouping rule as the one-argument prettyPrint, with the group size and both
			// marker characters passed in.
			if (j > 0 && j % howManyNumbersIn1Group == 0 && i > 0 && strnumber.charAt(i-1) != decimalIndicator && strnumber.charAt(i-1) != '-') {
				strreturn.insert(0, groupSeparator);
			} else 
				if (i > 0 && strnumber.charAt(i-1) == decimalIndicator) j = -1;
		} 

		return strreturn.toString();
	}
	
	
	public static String trim(String str) {
		return str.trim();
	}
	
	/**
	 * Null arguments are appended as the text "null". No arguments gives "".
	 */
	public static String strcat(Object ... arguments) {
		StringBuilder a = new StringBuilder();
		for (int i = 0; i < arguments.length; i++)
			a.append(arguments[i]);
		return a.toString();
	}
	
	public static String s(Object ... arguments) {
		StringBuilder a = new StringBuilder();
		for (int i = 0; i < arguments.length; i++)
			a.append(arguments[i]);
		return a.toString();
	}
	
	public static float round(float num, int howManyDecimalDigit) {
		String strnum = new java.math.BigDecimal(""+num).toPlainString();  // no exponent, e.g. 0.0005 and not 5.0E-4
		int pointPos = strnum.indexOf('.');
		// With no more fraction digits than asked for there is nothing to round.
		if (pointPos < 0 || strnum.length() - pointPos - 1 <= howManyDecimalDigit) return num;
		String left = strnum.substring(0, pointPos);
		strnum = strnum.substring(pointPos+1);
		// The whole number with the point moved right is rounded, then the point moves back, so
		// leading fraction zeros are kept (1.05 stays 1.05) and a carry reaches the whole part.
		strnum = left + strnum.substring(0, howManyDecimalDigit) + 
				 '.' + 
				 strnum.substring(howManyDecimalDigit);
		long rounded = new java.math.BigDecimal(strnum).setScale(0, java.math.RoundingMode.HALF_UP).longValue();  // halves away from zero
		String result = rounded + "E-" + howManyDecimalDigit;
		
		return Float.parseFloat(result);
	}
	
	public static boolean isAlphabet(String str) {
		boolean isAlpha = false;
		// An empty string has no non-letter, so it returns true.
		for (int i= 0; i < str.length(); i++) {
			if (!Character.isLetter(str.charAt(i))) return false;
		}
		return true;
	}
	
	public static boolean isNumber(String str) {
		// Only Character.isDigit counts, so signs, points and commas make this false, while an
		// empty string returns true.
		for (int i= 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) return false;
		}
		return true;
	}
}
