/*
 * Builds a random number as a string from a list of allowed digits: maxdigit integer digits, then,
 * when maxdecimaldigit is positive, a point and that many decimal digits. Every digit is chosen by
 * list index through getRandomNumberBetweenAndException, which excludes the index drawn just
 * before, or through getRandomNumberBetween. The first integer digit avoids the position of zero,
 * and the last decimal digit comes from a shortened list. The generate overloads only log and
 * delegate, and one of them can first drop the elements isPrime accepts.
 */
package listen;

import java.util.List;

import u.A;

public class RandomGenerator {
	/**
	 * When true, the methods pass their arguments and draws to A.p.
	 */
	boolean debug = false;
	public static void main (String[] args) {
		RandomGenerator r = new RandomGenerator(); 
		// maxdigit 2 and maxdecimaldigit 0 ask for two integer digits and no decimal point.
		String result = r.generate ( A.ilist(0, 1,2,3,4,5,6,7,8,9), 2, 0 );
		A.p ( result );
	}
	public String generate(List<Integer> available_numbers, int maxdigit, int maxdecimaldigit) {	
		if(debug) A.p ( "generate ( '", available_numbers, "'", ", ", maxdigit, ", ", maxdecimaldigit,  ")" );
		return getRandomNumberBetween_noConsecutiveRepeat2(available_numbers, maxdigit, maxdecimaldigit);
	}
	public String generate(List<Integer> available_numbers, int maxdigit, int maxdecimaldigit, boolean resultPrimeIsAllowed) {
		if(debug) A.p ( "generate ( '", available_numbers, "'", ", ", maxdigit, ", ", maxdecimaldigit,", resultPrimeIsAllowed=", resultPrimeIsAllowed, ")" );
		return getRandomNumberBetween_noConsecutiveRepeat2(available_numbers, maxdigit, maxdecimaldigit, resultPrimeIsAllowed);
	}
	
	/**
	 * Draws as the three-argument overload does, except that with resultPrimeIsAllowed false each
	 * element isPrime accepts is removed first, and a list emptied that way returns the empty
	 * string.
	 */
	public String getRandomNumberBetween_noConsecutiveRepeat2(List<Integer> available_numbers_, int maxdigit, int maxdecimaldigit, boolean resultPrimeIsAllowed) {
		if(debug) A.p ( "getRandomNumberBetween_noConsecutiveRepeat2 ( '", available_numbers_, "'", ", ", maxdigit, ", ", maxdecimaldigit,  ")" );
		List<Integer> available_numbers = A.copyIList ( available_numbers_ );
		if ( !resultPrimeIsAllowed) {
			// i advances only when the element stays, because remove shifts the next element into
			// slot i; advancing anyway would skip it.
			for ( int i = 0 ; i < available_numbers.size() ; ) { 
				if ( isPrime ( available_numbers.get(i)) ) {
					available_numbers.remove (i);
				} else { 
					i ++;
				}
			}
		}
		if (available_numbers.size()==0) return "";
		
		boolean found = false;
		// zero_index holds the first position of 0, or -1 when there is none, which the first draw
		// reads as no exclusion so any digit may lead; it is found after filtering, so it indexes
		// the filtered list.
		int zero_index = -1;
		int i= 0;
		for ( i = 0 ; ! found && i < available_numbers.size() ; i ++ ) {
			if ( available_numbers.get(i) == 0 ) {
				zero_index = i;
				found = true;
			}
		}
		
		
		int max = available_numbers.size()-1;
		int min = 0;
		
		int oneRand;
		StringBuilder result = new StringBuilder ();
		int exception = -1 ;
		// A list holding only 0 still yields 0 here, since a one-element range returns the
		// excluded index.
		oneRand = getRandomNumberBetweenAndException(min, max, zero_index);
		for ( i = 1 ; i <= maxdigit ; i ++ ) { 
			
			// Each draw excludes the index of the draw just before it; with the digits 0 to 9 in
			// order and a draw of 5, the next draw can be anything but 5.
			exception = oneRand ;
			result.append( available_numbers.get(oneRand) );
			oneRand = getRandomNumberBetweenAndException(min, max, exception);
		}

		
		if ( maxdecimaldigit > 0 ) {
			StringBuilder str_decimal = new StringBuilder ();
			// Draws maxdecimaldigit minus one digits, so for maxdecimaldigit 1 the loop does not
			// run and only the final draw below adds a digit.
			for ( i = 1 ; i < maxdecimaldigit ; i ++ ) { 
				exception = oneRand ; 
				oneRand = getRandomNumberBetweenAndException(min, max, exception);
				str_decimal.append(available_numbers.get(oneRand));
			}
			// Removing the previous position first, then zero, keeps the last decimal digit
			// different from its neighbour and nonzero; each is removed only while another digit
			// is left to draw, so one digit, or zero and one other, still gives a number.
			if ( available_numbers.size() > ( zero_index > -1 ? 2 : 1 ) ) available_numbers.remove ( oneRand );
			if( zero_index > -1 && available_numbers.size() > 1 ) available_numbers.remove(Integer.valueOf(0));
			// Removal shifts later elements down, so max is recomputed and the last digit is drawn
			// over all that remains, with no exclusion.
			max = available_numbers.size()-1;
			oneRand = getRandomNumberBetween (min, max);
			str_decimal.append(available_numbers.get(oneRand));
			result.append ( "." ).append ( str_decimal );
			if ( debug ) A.p ( "str_decimal : ", str_decimal, ", result : ",result );
		}
		return result.toString();
	}
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Same steps as the four-argument overload without the prime filter and without the empty
	 * check, so it expects a nonempty list.
	 */
	public String getRandomNumberBetween_noConsecutiveRepeat2(List<Integer> available_numbers_, int maxdigit, int maxdecimaldigit) {
		if(debug) A.p ( "getRandomNumberBetween_noConsecutiveRepeat2 ( '", available_numbers_, "'", ", ", maxdigit, ", ", maxdecimaldigit,  ")" );
		List<Integer> available_numbers = A.copyIList ( available_numbers_ );
		boolean found = false;
		int zero_index = -1;
		int i= 0;
		for ( i = 0 ; ! found && i < available_numbers.size() ; i ++ ) {
			if ( available_numbers.get(i) == 0 ) {
				zero_index = i;
				found = true;
			}
		}
		
		
		int max = available_numbers.size()-1;
		int min = 0;
		
		int oneRand;
		StringBuilder result = new StringBuilder ();
		int exception = -1 ;
		oneRand = getRandomNumberBetweenAndException(min, max, zero_index);
		for ( i = 1 ; i <= maxdigit ; i ++ ) { 
			
			exception = oneRand ;
			result.append( available_numbers.get(oneRand) );
			oneRand = getRandomNumberBetweenAndException(min, max, exception);
		}

		
		if ( maxdecimaldigit > 0 ) {
			StringBuilder str_decimal = new StringBuilder ();
			for ( i = 1 ; i < maxdecimaldigit ; i ++ ) { 
				exception = oneRand ; 
				oneRand = getRandomNumberBetweenAndException(min, max, exception);
				str_decimal.append(available_numbers.get(oneRand));
			}
			if ( available_numbers.size() > ( zero_index > -1 ? 2 : 1 ) ) available_numbers.remove ( oneRand );
			if( zero_index > -1 && available_numbers.size() > 1 ) available_numbers.remove(Integer.valueOf(0));
			max = available_numbers.size()-1;
			oneRand = getRandomNumberBetween (min, max);
			str_decimal.append(available_numbers.get(oneRand));
			result.append ( "." ).append ( str_decimal );
			if ( debug ) A.p ( "str_decimal : ", str_decimal, ", result : ",result );
		}
		return result.toString();
	}
	
	/**
	 * Index of the first 0 in the array, or -1 when there is none.
	 */
	public int getPositionOfZero(int[] numberArray) {
		int i;
		boolean found = false;
		int zero_index = -1;
		for ( i=0 ; ! found && i < numberArray.length ; i ++ ) {
			if ( numberArray[i] == 0 ) {
				zero_index = i;
				found = true;
			}
		}		
		return zero_index;
	}
	
	/**
	 * Returns a random int in [min, max] other than exception, with -1 meaning no exclusion. An
	 * excluded end just narrows the range; otherwise a fair coin picks the lower or upper side and
	 * a value is drawn inside it, so unequal sides get unequal odds: for 0 to 9 excluding 2, 0 and
	 * 1 each get 1/4 and 3 to 9 each 1/14.
	 */
	public int getRandomNumberBetweenAndException (int min, int max, int exception) {
		// A one-element range cannot avoid the exception, so it is returned.
		if ( exception == min && exception == max) {
			return exception;
		}
		if (exception == -1) {
			return getRandomNumberBetween(min, max); 
		}
		if ( exception == min ) { 
			return getRandomNumberBetween (min + 1, max);
		} else if ( exception == max ) {
			return getRandomNumberBetween (min, max - 1);
		} else if ( max - min == 1 ) {
			if ( max == exception) return min;
			return max;
		}
		int chooser = getRandomNumberBetween (1, 2);
		int result ;
		if ( chooser == 1 ) {
			result = getRandomNumberBetween ( min, exception - 1 );
		} else { 
			result = getRandomNumberBetween ( exception + 1, max );
		}
		return result;
	}
	/**
	 * Both ends are inclusive: raising max by one makes max - min the count of values, so for 1
	 * and 2 random times 2 floors to 0 or 1, giving 1 or 2.
	 */
	public int getRandomNumberBetween(int min, int max) {
		max = max + 1;
		double ran =  Math.random();
		ran = ran *  (max - min) ;
		ran = Math.floor ( ran );
		ran = min + ran ; 
		if ( debug ) A.p ("getRandomNumberBetween ( ", min, ", ", max, " ) = ", ran);
		return (int) ran;
	}
	/**
	 * Trial division by each i from 2 up to n - 1, returning false at the first one that divides
	 * n.
	 */
	public boolean isPrime ( int n ) { 
		for ( int i = 2 ; i < n ; i ++) {
			if ( n % i == 0) return false;
		}
		return true;
	}
	
}
