/*
 * Turns a numeral string into a list of German Number words. numberToString splits off a fraction
 * at '.', breakNumber cuts the integer into zero-padded three-digit groups, and spellBrokenNumber
 * spells each group. Units are said before tens, joined by und, and eins shortens to ein before
 * und, hundert and a group word. A fraction that starts with 0 is read digit by digit; any other
 * fraction is spelled as a whole number.
 */
package listen;

import java.util.ArrayList;
import java.util.List;

import u.A;
import u.U;

public class NumberInterpreterGerman extends NumberInterpreter {
	/**
	 * When true, the main methods pass trace values to A.p.
	 */
	public boolean debug = false;
	/**
	 * The short form of eins, used before hundert and before group words.
	 */
	Number ein = new Number("ein");
	
	/**
	 * Indexed by value from 0 to 20. Index 20, zwanzig, also serves every number from 21 to 29.
	 */
	Number[] _0_to_20 = {
			new Number("null"), new Number("eins"), new Number("zwei"), new Number("drei"), new Number ("vier"), new Number("f\u00fcnf"), new Number ("sechs"), new Number("sieben"), new Number("acht"), new Number("neun"), new Number("zehn"), new Number ("elf"), new Number ("zw\u00f6lf"), new Number ("dreizehn"), new Number ("vierzehn"), new Number ("f\u00fcnfzehn"), new Number("sechzehn"),
			new Number ("siebzehn"), new Number("achtzehn"), new Number("neunzehn"), new Number("zwanzig") 
	};
	
	/**
	 * Indexed by the tens digit from 3 to 9. Slots 0 to 2 are null because zwanzig comes from the
	 * 0 to 20 table.
	 */
	Number[] _30_to_90 = {null, null, null,  new Number ("drei\u00dfig"),  new Number ("vierzig"), new Number ("f\u00fcnfzig"), new Number ("sechzig"), new Number("siebzig"), new Number("achtzig"),  new Number("neunzig") };
	
	Number _hundred = new Number ("hundert");
	/**
	 * One group word per power of a thousand, with index 0 for three trailing zeros.
	 */
	Number[] _zeros = {new Number ("tausend"), new Number ("million"), new Number ("milliarde"), new Number("billion")};
	Number millionen = new Number("millionen");
	Number _decimalPoint = new Number("komma");
	Number _und = new Number("und");

	/**
	 * Precondition: a digit or '.'. The digit's numeric value indexes the 0 to 20 table.
	 */
	public Number spellOneDigit(char number) {
		if (debug) A.p("spellOneDigit ( ", number, " )");
		if (number == '.') return _decimalPoint;
		return _0_to_20[Character.getNumericValue(number)];
	}
	
	Number minus = new Number("minus");
	Number plus = new Number("plus");
	Number mal = new Number("mal");
	Number durch = new Number("durch");
	Number error = new Number("[error]");

	public NumberInterpreterGerman() {
		howManyNumbersIn1Group = 3;
		groupSeparator = '.';
		decimalIndicator = ',';
	}

	/**
	 * '+' maps to und, the same word used inside numbers such as ein und zwanzig; unknown symbols
	 * give the error entry.
	 */
	@Override
	public Number interpretMathOperator(String operator) {
		if (operator.equals("-")) return minus; 
		if (operator.equals("+")) return _und; 
		if (operator.equals("x")) return mal;
		if (operator.equals("/")) return durch;
		return error;
	}

	/**
	 * Spells the string one digit at a time, and '.' and ',' both become komma, so "05" becomes
	 * null fünf.
	 */
	@Override
	public List<Number> numberToSimpleString(String number) {
		if (debug) A.p("numberToSimpleString ( ", number, " )");
		String strnumber = number.replaceAll("\\.", ",");
		char chr = 0;
		List<Number> result = new ArrayList<Number>();
		
		for (int i=0;i<strnumber.length();i++) {
			chr = strnumber.charAt(i);
			if (chr == ',') result.add(_decimalPoint);
			else result.add (spellOneDigit(chr));
		}
		return result;
	}

	/**
	 * 3 to 5 trailing zeros give tausend and 6 to 8 give million; fewer than 3 give null.
	 */
	public Number spellThreeZeros (int zeroAmount) {
		int threeZeros = zeroAmount / 3;
		if (--threeZeros < 0) return null;
		return _zeros[threeZeros];
	}

	/**
	 * Cuts the last three digits from the decimal text; a number of exactly three digits returns
	 * -1.
	 */
	public long removeLastThreeDigit(long number) {
		String strnumber = "" + number;
		int len = strnumber.length();
		len -= 3;
		if (len == 0) return -1;
		return Long.parseLong(strnumber.substring(0, len));
	}

	/**
	 * Removes one group of three for every full three digits after the first, so 21000 yields 21.
	 */
	public long removeZerosByMultipleOf3 (long number) {
		int zeroAmount = howManyZeros(number);
		int groupOf3 = zeroAmount / 3;
		for (int i=0; i<groupOf3; i++) { number = removeLastThreeDigit(number); }
		return number;
	}

	/**
	 * Works by right-to-left chunking with zero padding, so 2500 yields [2000, 500] and 1000
	 * yields only [1000].
	 */
	public List<Long> breakNumber (String number) {
		if (debug) A.p("breakNumber (", number, ")");
		List<Long> array = new ArrayList<Long> ();
		String strchunk = null;
		long intchunk = 0;
		int compensation = 0;
		int i = number.length() - 3;
		compensation += 3;
		if (debug) A.p("init i : ", i, ", number.length : ", number.length());
		
		while (i > -1) {
			strchunk = number.substring(i);
			intchunk = U.parseLong2(strchunk);

			if (debug) A.p("chunk : ", intchunk);
			
			if (intchunk > 0) {
				array.add(intchunk);
				if (debug) A.p(number, ".substr (0, ", i, ")");
				number = A.s (number.substring(0, i), createZeros (compensation) );
			}
			i -= 3;
			compensation += 3;
		}
		if (i > -3) {
			if (debug) A.p("finally number : ", number);
			array.add(U.parseLong2(number));
		}
		/* reverse the array */
		List<Long> array2 = new ArrayList<Long>();
		for (i = (array.size() - 1); i>-1; i--) array2.add(array.get(i));
		return array2;
	}

	public String createZeros (int howmany) {
		StringBuilder builder = new StringBuilder();
		for (int i=0; i<howmany; i++) builder.append("0");
		return builder.toString();
	}

	public int howManyZeros (long number) {
		String strnumber = ("" + number);
		return (strnumber.length() - 1);
	}
	
	public int getFirstNumber (int number) {
		return Character.getNumericValue((""+number).charAt(0));
	}

	public static void main(String[] args) {
		NumberInterpreterGerman ni = new NumberInterpreterGerman ();
		A.p (ni.numberToString(args[0]));
	}

	/**
	 * Goes through the decimal text so that both overloads share one path.
	 */
	@Override
	public List<Number> numberToString(long i_number) {
		return numberToString (""+i_number);
	}

	/**
	 * The komma is added before the fraction is checked, so 3.00 gives drei komma and 3.05 gives
	 * drei komma null fünf.
	 */
	@Override
	public List<Number> numberToString(String strnumber) {
		List<Number> result = new ArrayList<Number>();
		
		if (debug) A.p("numberToString ( ", strnumber, " )");
		// A leading minus sign is spoken as minus before the number.
		if (strnumber.startsWith("-")) return spellNegative(strnumber, minus);
		
		int point_pos = strnumber.indexOf('.');

		if (point_pos > -1) {

			String leftnumber = strnumber.substring(0, point_pos);
			
			String rightnumber = strnumber.substring(point_pos + 1);
			
			result.addAll(spellOneNumber(leftnumber));
			result.add(_decimalPoint);
			if (!isAllZeros(rightnumber)) {
				if (isStartsWithZero(rightnumber)) {
					result.addAll(numberToSimpleString(rightnumber));
				} else {
					result.addAll(spellOneNumber (rightnumber));
				}
			}
			return result;
		} else {
			return spellOneNumber(strnumber);
		}
	}

	public List<Number> spellOneNumber (String number) {
		List<Long> array = breakNumber (number);
		List<Number> result = new ArrayList<Number> (array.size());
		for (int i=0; i<array.size(); i++) {

			if (debug) A.p("i : spellBrokenNumber : ", array.get(i));
			if (debug) A.p("<br>");
			result.addAll(spellBrokenNumber (array.get(i)));
		}
		return result;
	}

	/**
	 * Values up to 20 come straight from the table. Two-digit values above 20 are spoken unit
	 * first, so 47 is sieben und vierzig, and round tens use a single table word.
	 */
	public List<Number> spellBrokenNumber (long number) {
		if (debug) A.p("spellBrokenNumber ( ", number, " )");
		List<Number> result = new ArrayList<Number> ();
		if (number >= 0 && number <= 20) {
			result.add(_0_to_20[(int) number]);
			return result;
		} else if (number > 20) {
			int firstNumber = Character.getNumericValue((""+number).charAt(0));
			int howManyDigits = ("" + number).length();

			if (howManyDigits == 2) {

				int secondNumber = Character.getNumericValue((""+number).charAt(1));
				if (secondNumber == 0) {
					if (firstNumber == 2) {
						result.add(_0_to_20[20]);
						return result;
					} else {
						result.add(_30_to_90[firstNumber]);
						return result;
					}
				} else {

					// Recursing on the unit always gives one word from the 0 to 20 table, so
					// checking index 0 for eins is enough. This is how 21 becomes ein und zwanzig.
					result.addAll(spellBrokenNumber (secondNumber));
					if (firstNumber == 2) {
						if (result.get(0).toString().equalsIgnoreCase("eins")) result.set(0, new Number("ein"));
						result.add(_und);
						result.add(_0_to_20[20]);
					} else {
						if (result.get(0).toString().equalsIgnoreCase("eins")) result.set(0, new Number("ein"));
						result.add(_und);
						result.add(_30_to_90[firstNumber]);
					}
					return result;
				}
			} else if (howManyDigits == 3) {
				// A leading 1 is said as ein hundert, so 150 becomes ein hundert fünfzig.
				if (firstNumber > 1) {
					result.add(_0_to_20[firstNumber]);
					result.add(_hundred);
				} else {
					result.add(ein);
					result.add(_hundred);
				}
				// The digits after the first are parsed with U.parseInt2 and spelled only when the
				// result is above zero, so 100 stays ein hundert.
				int suffixNumber = U.parseInt2(("" + number).substring(1));
				if (suffixNumber > 0) result.addAll(spellBrokenNumber(suffixNumber));
				return result;
			} else if (howManyDigits > 3) {
				// Handles values made of a prefix and zeros: 21000 gives prefix 21 and tausend. A
				// prefix spelled as eins becomes ein, so 1000000 is ein million.
				int zeroAmount_temp = howManyZeros(number);
				long prefix = removeZerosByMultipleOf3(number);

				List<Number> str_prefix = spellBrokenNumber (prefix); 

				Number str_suffix = spellThreeZeros(zeroAmount_temp);
				
				if (str_prefix.get(0).toString().equalsIgnoreCase("eins")) {
					result.add(ein);
					result.add(str_suffix);
					return result;
				} else {
					result.addAll(str_prefix);
					result.add(str_suffix);
					return result;
				}
			}
		}
		return null;
	}

}
