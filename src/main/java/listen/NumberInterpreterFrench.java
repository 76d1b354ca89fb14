/*
 * Turns a numeral string into a list of French Number words, each holding the written word and a
 * second spelling. A leading minus or a '.' fraction is handled by numberToString. The integer
 * part goes to breakNumber, which cuts it from the right into three-digit groups, each padded back
 * with its zeros (1234 becomes 1000 and 234). spellBrokenNumber then spells each value from the
 * tables, the 70/80/90 combinations, cent, and a group word chosen from the zero count. A fraction
 * that starts with 0 is read digit by digit; any other fraction is spelled as a whole number.
 */
package listen;

import java.util.ArrayList;
import java.util.List;

import u.A;
import u.U;

public class NumberInterpreterFrench extends NumberInterpreter {
	/**
	 * When true, the main methods pass trace values to A.p before they do their work.
	 */
	public boolean debug = false;
	
	/**
	 * Indexed directly by value from 0 to 16, and spellOneDigit and spellBrokenNumber rely on
	 * index equalling value, so the order must stay as it is.
	 */
	Number[] _0_to_16 = {
			new Number("z\u00e9ro", "'se rou"), new Number ("un", "\u028c"), new Number("deux", "d\u0259"), new Number ("trois", "'t\u0254 a"), new Number ("quatre", "'kat t\u0259r"), new Number("cinq", "sa\u014b"), new Number ("six", "sis"), new Number("sept", "set"), new Number("huit", "uit"), new Number("neuf", "n\u0259f"), new Number("dix", "dis"), new Number ("onze", "'\u0254\u014bs"), new Number ("douze", "dus"), new Number ("treize", "tres"), new Number ("quatorze", "ka't\u0254rs"), new Number ("quinze", "'ka\u014bs"), new Number("seize", "ses")};
	
	/**
	 * Used in place of vingt when a unit follows it, for 22 to 29 and inside 81 to 99; 21 uses
	 * plain vingt with et.
	 */
	Number _20_with_spoken_t = new Number("ving_t_", "'vat");
	Number _et = new Number ("et", "te");
	
	/**
	 * Indexed by the tens digit, so slots 0 and 1 stay null. Index 6 also begins every number from
	 * 70 to 79, and index 2 is reused in quatre vingt dix.
	 */
	Number[] _20_to_60 = {null, null, new Number ("vingt", "va"), new Number("trente", "tra\u014b"), new Number ("quarante", "'ke r\u0254\u014b"), new Number ("cinquante", "'se\u014b k\u0254\u014b"), new Number ("soixante", "'swa s\u0254\u014b")};
	
	/**
	 * Used only for exactly 80, quatre vingts.
	 */
	Number _vingts = new Number("vingts", "va");
	Number _hundred = new Number ("cent", "s\u0254\u014b");
	/**
	 * One group word per power of a thousand: index 0 for three trailing zeros, index 1 for six,
	 * as picked by spellThreeZeros.
	 */
	Number[] _zeros = {new Number ("mille", "mil"), new Number ("million", "mi li'ong"), new Number("billion", "bi li'ong"), new Number("trillion", "tri li'ong")};
	Number _decimalPoint = new Number("virgule", "fir'gul");
	
	Number moins = new Number("moins", "'mou a");
	Number plus = new Number ("plus", "plus");
	Number multiplie_par = new Number("multipli\u00e9_par", "'mul ti pli'e 'par");
	Number divise_par = new Number ("divis\u00e9_par", "di vi'se'par");
	Number error = new Number ("[error]","[error]");
	
	/**
	 * Sets the inherited fields for groups of three digits, with '.' as the group separator and
	 * ',' as the decimal indicator.
	 */
	public NumberInterpreterFrench() {
		howManyNumbersIn1Group = 3;
		groupSeparator = '.';
		decimalIndicator = ',';
	}

	/**
	 * Precondition: a digit or '.'. The digit's numeric value indexes the 0 to 16 table directly.
	 */
	public Number spellOneDigit(char number) {
		if (debug) A.p("spellOneDigit ( ", number, " )");
		if (number == '.') return _decimalPoint;
		return _0_to_16[Character.getNumericValue(number)];
	}

	/**
	 * Maps the symbols -, +, x and / to their words; any other string returns the error entry.
	 */
	@Override
	public Number interpretMathOperator(String operator) {
		if (operator.equals("-")) return moins; 
		if (operator.equals("+")) return plus; 
		if (operator.equals("x")) return multiplie_par;
		if (operator.equals("/")) return divise_par;
		return error;
	}

	/**
	 * Reads the string one digit at a time with no grouping, and '.' and ',' both become virgule,
	 * so "05" yields zéro cinq. This lets leading zeros in a fraction be spoken.
	 */
	@Override
	public List<Number> numberToSimpleString(String number) {
		if (debug) A.p("numberToSimpleString ( ", number, " )");
		List<Number> result = new ArrayList<Number>();
		String strnumber = number.replaceAll("\\.", ",");
		char chr = 0;

		for (int i=0;i<strnumber.length();i++) {
			chr = strnumber.charAt(i);
			if (chr == ',') result.add(_decimalPoint);
			else result.add (spellOneDigit(chr));
		}
		return result;
	}

	/**
	 * Maps a count of trailing zeros to its group word: 3 to 5 give mille and 6 to 8 give million.
	 * Fewer than 3 return null because the decremented quotient goes negative.
	 */
	public Number spellThreeZeros (int zeroAmount) {
		int threeZeros = zeroAmount / 3;
		if (--threeZeros < 0) return null;
		return _zeros[threeZeros];
	}

	/**
	 * Drops the last three digits by cutting the decimal text, so 123000 becomes 123. A number of
	 * exactly three digits returns -1 instead.
	 */
	public long removeLastThreeDigit(long number) {
		String strnumber = "" + number;
		int len = strnumber.length();
		len -= 3;
		if (len == 0) return -1;
		return Long.parseLong(strnumber.substring(0, len));
	}

	/**
	 * Strips as many whole groups of three as fit in the digit count after the first. 20000 has
	 * four, so one group is cut and 20 remains; 123000 has five and yields 123.
	 */
	public long removeZerosByMultipleOf3 (long number) {
		int zeroAmount = howManyZeros(number);
		int groupOf3 = zeroAmount / 3;
		for (int i=0; i<groupOf3; i++) { number = removeLastThreeDigit(number); }
		return number;
	}

	/**
	 * Splits the integer digits from the right into group values, each followed by zeros, and
	 * returns them most significant first. For 123456, chunk 456 is kept and the string becomes
	 * 123000; then all of 123000 is kept, giving [123000, 456]. An all-zero group is skipped, so
	 * 1000 gives only [1000].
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
			// substring(i) includes the zeros already written over the lower groups, so each chunk
			// carries its own place value.
			strchunk = number.substring(i);
			intchunk = U.parseLong2(strchunk);

			if (debug) A.p("chunk : ", intchunk);
			
			if (intchunk > 0) {
				array.add(intchunk);
				if (debug) A.p(number, ".substr (0, ", i, ")");
				// Zeroing the consumed digits keeps the length unchanged, so the indices stay
				// valid and later, longer substrings read zeros there.
				number = A.s (number.substring(0, i), createZeros (compensation) );
			}
			i -= 3;
			compensation += 3;
		}
		// When the length is not a multiple of three, the leading one or two digits are left over.
		// They are added as the whole zero-padded string, so 1234 leaves 1000, and a single "0"
		// yields [0].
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
		NumberInterpreterFrench ni = new NumberInterpreterFrench ();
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
	 * Treats '.' as the decimal point. The integer part is always spelled, but virgule and the
	 * fraction come only when the fraction is not all zeros: 3.25 gives trois virgule vingt cinq,
	 * 3.05 gives trois virgule zéro cinq, and 3.00 gives just trois.
	 */
	@Override
	public List<Number> numberToString(String strnumber) {
		if (debug) A.p("numberToString ( ", strnumber, " )");
		// A leading minus sign is spoken as moins before the number.
		if (strnumber.startsWith("-")) return spellNegative(strnumber, moins);
		int point_pos = strnumber.indexOf('.');

		if (point_pos > -1) {

			String leftnumber = strnumber.substring(0, point_pos);
			String rightnumber = strnumber.substring(point_pos + 1);
			List<Number> result = new ArrayList<Number>();
			result.addAll (spellOneNumber(leftnumber));
			if (!isAllZeros(rightnumber)) {
				result.add(_decimalPoint);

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

	/**
	 * Joins the words of each group value from breakNumber in order, so 1234 becomes mille deux
	 * cent trente quatre.
	 */
	public List<Number> spellOneNumber (String number) {
		List<Long> array = breakNumber (number);
		List<Number> result = new ArrayList<Number> (array.size());
		for (int i=0; i<array.size(); i++) {
			if (debug) A.p("i : ", array.get(i));
			if (debug) A.p("<br>");
			result.addAll(spellBrokenNumber (array.get(i)));
		}
		return result;
	}

	/**
	 * Spells one group value from breakNumber. Values above 16 are split into their first two
	 * decimal digits, and the branch is chosen by the number of digits.
	 */
	public List<Number> spellBrokenNumber (long number) {
		if (debug) A.p("spellBrokenNumber ( ", number, " )");
		List<Number> result = new ArrayList<Number> ();

		if (number >= 0 && number <= 16) {
			result.add(_0_to_16[(int) number]);
			return result;
		} else if (number > 16) {
			int firstNumber = Character.getNumericValue((""+number).charAt(0));
			int secondNumber= Character.getNumericValue((""+number).charAt(1));

			// Only 17 to 19 come here: dix followed by the unit, so 18 is dix huit.
			if (number >= 17 && number <= 19) {
				result.add(_0_to_16[10]);
				result.add(_0_to_16[secondNumber]);
				return result;
			} else {
				int howManyDigits = ("" + number).length();

				if (howManyDigits == 2) {
					// Round tens: 20 to 60 come from the table, 70 is soixante dix, 80 is quatre
					// vingts and 90 is quatre vingt dix.
					if (secondNumber == 0) {
						if (firstNumber >= 2 && firstNumber <= 6) {
							result.add(_20_to_60[firstNumber]);
							return result;
						} else if (firstNumber == 7) {
							result.add(_20_to_60[6]);
							result.add(_0_to_16[10]);
							return result;
						} else if (firstNumber == 8) {
							result.add(_0_to_16[4]);
							result.add(_vingts);
							return result;
						} else if (firstNumber == 9) {
							result.add(_0_to_16[4]);
							result.add(_20_to_60[2]);
							result.add(_0_to_16[10]);
							return result;
						}
					} else {
						if (firstNumber == 1) {
							if (secondNumber >= 7 && secondNumber <= 9) {
								result.add(_0_to_16[1]);
								result.add(_0_to_16[secondNumber]);
								return result;
							} 
						} else {
							// 21 takes et; 22 to 29 use the spoken-t form of vingt plus the unit.
							if (number >= 21 && number <= 29) {
								if (number == 21) {
									result.add(_20_to_60[2]);
									result.add(_et);
									result.add(_0_to_16[1]);
									return result;
								}
								else if (number >= 22 && number <= 29) {
									result.add(_20_with_spoken_t);
									result.add(_0_to_16[(int)number - 20]);
									return result;
								}
							} else {
								// From 31 to 69, only a unit of 1 adds et, so 41 is quarante et un
								// and 45 is quarante cinq.
								if (firstNumber >= 3 && firstNumber <= 6 && secondNumber == 1) {
									result.add(_20_to_60[firstNumber]);
									result.add(_et);
									result.add(_0_to_16[secondNumber]);
									return result;
								} else if (firstNumber >= 3 && firstNumber <= 6 && secondNumber != 1) {
									result.add(_20_to_60[firstNumber]);
									result.add(_0_to_16[secondNumber]);
									return result;
								} else if (firstNumber == 7) {
									result.add(_20_to_60[6]);
									if (secondNumber == 1) result.add(_et);
									result.addAll(spellBrokenNumber(secondNumber + 10));
									return result;
								} else if (number == 80) {
									result.add(_0_to_16[4]);
									result.add(_vingts);
									return result;
								} else if (number >= 81 && number <= 99) {
									result.add(_0_to_16[4]);
									result.add(_20_with_spoken_t);
									result.addAll(spellBrokenNumber(number-80));
									return result;
								}
							}
						}
					} // if (secondNumber == 0)
				} else if (howManyDigits == 3) {
					// 100, and any hundred with a leading 1, is plain cent; other hundreds say the
					// digit first. So 300 is trois cent, 145 is cent quarante cinq and 245 is deux
					// cent quarante cinq.
					if (number == 100) {
						result.add(_hundred);
						return result;
					} else if (number > 100 && number % 100 == 0) {
						result.add(_0_to_16[firstNumber]);
						result.add(_hundred);
						return result;
					}
					long secondAndThirdDigit = number % 100;

					if (firstNumber > 1) {
						result.add(_0_to_16[firstNumber]);
						result.add(_hundred);
						result.addAll(spellBrokenNumber(secondAndThirdDigit));
						return result;
					} else {
						result.add(_hundred);
						result.addAll(spellBrokenNumber(secondAndThirdDigit));
						return result;
					}
				} else if (howManyDigits > 3) {
					// Only values made of a prefix and zeros reach this branch, which is what
					// breakNumber produces. With 1 as the prefix before mille only the group word is
					// said, mille and not un mille; million and above keep it, un million.
					int zeroAmount_temp = howManyZeros(number);
					long prefix = removeZerosByMultipleOf3(number);

					List<Number> str_prefix = spellBrokenNumber (prefix); 

					Number str_suffix = spellThreeZeros(zeroAmount_temp);
					if (prefix == 1 && str_suffix == _zeros[0]) {
						result.add(str_suffix);
						return result;
					} else {
						result.addAll(str_prefix);
						result.add(str_suffix);
						return result;
					}
				}
			}
		}
		return null;
	}

}
