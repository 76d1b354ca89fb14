/*
 * Spells numbers in Japanese as Number objects pairing a kanji string with a romaji reading.
 * numberToString splits a string at its first '.' and passes each part on to baca_v2. baca_v2
 * breaks a value into four-digit blocks marked with man, oku or cho and reads each block with
 * baca4angka_v2. That method walks the digits from the highest nonzero place via getDivider and
 * spells each one as a digit plus place word through baca1angka_v2, with special readings for 300
 * and 600. The instance tables nol and kanjiNol share one index, the count of zeros, while the
 * static batas table drives the digit-counting helpers.
 */
package listen;

import java.util.ArrayList;
import java.util.List;

import u.A;

public class NumberInterpreterJapanese extends NumberInterpreter
{
	{
		// Sets the inherited formatting fields: four digits per group, ',' between groups and '.'
		// before decimals.
		howManyNumbersIn1Group = 4;
		groupSeparator = ',';
		decimalIndicator = '.';
	}
	static boolean debug = false;
	/*
	 * angka 0-9: kanji + romaji
	 */
	Number[] _0_sampe_9 = new Number[]
	{
		new Number( A.hexToKanji( "96f6" ), "zero" ),		
		new Number( A.hexToKanji( "4e00" ), "ichi" ), new Number(
			A.hexToKanji( "4e8c" ), "ni" ), new Number( A.hexToKanji( "4e09" ),
			"san" ), new Number( A.hexToKanji( "56db" ), "yon" ),
		new Number( A.hexToKanji( "4e94" ), "go" ), new Number(
			A.hexToKanji( "516d" ), "roku" ), new Number( A.hexToKanji( "4e03" ),
			"nana" ), new Number( A.hexToKanji( "516b" ), "hachi" ),
		new Number( A.hexToKanji( "4e5d" ), "kyuu" ),
	};
	Number decimalPoint = new Number( A.hexToKanji( "70b9" ), "ten" );
	Number mainasu = new Number( A.hexToKanji( "30de, 30a4, 30ca, 30b9" ), "mainasu" );
	/**
	 * Alternate readings that baca4angka_v2 uses in place of the plain digit and hyaku words for
	 * 600 and 300.
	 */
	Number rop = new Number( A.hexToKanji( "516d" ), "rop" );
	Number pyaku = new Number( A.hexToKanji( "767e" ), "pyaku" );
	Number byaku = new Number( A.hexToKanji( "767e" ), "byaku" );

	/**
	 * Place words indexed by the number of zeros: 1 is juu, 4 is man, 8 is oku, 12 is cho. Index 0
	 * is null because a bare digit takes no place word.
	 */
	Number[] kanjiNol = new Number[]
	{
		null, new Number( A.hexToKanji( "5341" ), "juu" ), new Number(
			A.hexToKanji( "767e" ), "hyaku" ), new Number( A.hexToKanji( "5343" ),
			"sen" ), new Number( A.hexToKanji( "4e07" ), "man" ),
		new Number( A.hexToKanji( "5341, 4e07" ), "juuman" ), new Number(
			A.hexToKanji( "767e, 4e07" ), "hyakuman" ), new Number( A
			.hexToKanji( "5343, 4e07" ), "senman" ), new Number(
			A.hexToKanji( "5104" ), "oku" ),
		new Number( A.hexToKanji( "5341, 5104" ), "juuoku" ), new Number( A
			.hexToKanji( "767e, 5104" ), "hyakuoku" ), new Number( A
			.hexToKanji( "5343, 5104" ), "senoku" ), new Number(
			A.hexToKanji( "5146" ), "cho" ),
	};
	/**
	 * nol[i] holds 10^i for the same index as kanjiNol. Entry 0 is never used as a divisor, since
	 * getDivider stops at index 1.
	 */
	long nol[] =
	{
		0L, (long)Math.pow( 10, 1 ), (long)Math.pow( 10, 2 ), (long)Math.pow( 10, 3 ),
		(long)Math.pow( 10, 4 ), (long)Math.pow( 10, 5 ),
		(long)Math.pow( 10, 6 ), (long)Math.pow( 10, 7 ),
		(long)Math.pow( 10, 8 ), (long)Math.pow( 10, 9 ),
		(long)Math.pow( 10, 10 ), (long)Math.pow( 10, 11 ),
		(long)Math.pow( 10, 12 ),
	};

	static public void main( String[] args )
	{
		NumberInterpreterJapanese interpreter = new NumberInterpreterJapanese();
		List<Number> result = interpreter.numberToString( args[ 0 ] );
		p( result );
		for ( int i = 0; i < result.size(); i++ )
		{
			// Prints the romaji reading of each word, separated by commas, after the full list has
			// been printed.
			System.out.print( result.get( i ).spoken_ipa );
			if ( i < result.size() - 1 )
				System.out.print( ", " );
		}
	}
	Number hiku = new Number( "-", "hiku" );
	Number tasu = new Number( "+", "tasu" );
	Number kakeru = new Number( "x", "kakeru" );
	Number waru = new Number( "/", "waru" );
	Number error = new Number( "error" );
	@Override
	public Number interpretMathOperator(String operator)
	{
		// Each operator word keeps its symbol as the kanji text; any other string gives the shared
		// error word.
		if ( operator.equals( "-" ) )
			return hiku;
		else if ( operator.equals( "+" ) )
			return tasu;
		else if ( operator.equals( "x" ) )
			return kakeru;
		else if ( operator.equals( "/" ) )
			return waru;
		return error;
	}
	public Number baca1( long nomer )
	{
		return _0_sampe_9[ ( int ) nomer ];
	}
	@Override
	public List<Number> numberToSimpleString( String number )
	{
		char chr = 0;
		List<Number> strreturn = new ArrayList<Number>();
		for ( int i = 0; i < number.length(); i++ )
		{
			chr = number.charAt( i );
			// Each digit goes through baca4angka_v2, so '0' becomes zero; "05" reads as zero go.
			if(chr=='.')
				strreturn.add( decimalPoint );
			else
				strreturn.addAll( baca4angka_v2( Character.getNumericValue(
				chr ) ) );
		}
		return strreturn;
	}
	
	
	@Override
	public List<Number> numberToString( long i_number )
	{
		// Negative values go through the string form so that the minus prefix is handled there.
		if ( i_number < 0 ) return numberToString( "" + i_number );
		return baca_v2( i_number );
	}
	
	@Override
	public List<Number> numberToString( String strnumber )
	{
		// Long.parseLong throws on an empty part, a sign-only part or group separators, so the
		// input must be bare digits around one '.'. A leading minus sign is spoken as mainasu.
		if ( strnumber.startsWith( "-" ) ) return spellNegative( strnumber, mainasu );
		int commaPos = strnumber.indexOf(".");
		if(commaPos<0)
		{
			return numberToString( Long.parseLong(strnumber));
		}
		List<Number> result = new ArrayList<Number>();
		String kiri = strnumber.substring(0, commaPos);
		String kanan = strnumber.substring( commaPos+1 );
		result.addAll( numberToString( Long.parseLong( kiri )));
		// "1.05" reads as ichi ten zero go. "1.25" reads as ichi ten ni juu go, with the fraction
		// taken as the whole number 25.
		if(!isAllZeros(kanan))
		{
			result.add( decimalPoint );
			if(isStartsWithZero( kanan ))
				result.addAll( numberToSimpleString( kanan ) );
			else
				result.addAll( numberToString( Long.parseLong( kanan )));
		}
		return result;
	}

	public long getDivider(long num)
	{
		// Returns the largest power of ten from 10 to 10^12 that fits into num. For num below 10
		// it returns 0, which ends the loop in baca4angka_v2.
		for(int i = nol.length-1; i>=1; i--)
		{
			if(num/nol[i]!=0)
				return nol[i];
		}
		return 0; // error
	} 
	public List<Number> baca_v2(long number)
	{
		List<Number> resultList = new ArrayList<Number>();
		long divisor = 0, leftMost = 0;
		int berapaDigit = berapaDigit( number );		
		// Only values of four or more digits need splitting into blocks; shorter ones are read
		// directly below.
		if(berapaDigit>=4)
		{
			while ( berapaDigit >= 4 )
			{
				if(berapaDigit==4)
				{
					resultList.addAll(baca4angka_v2(number));
					berapaDigit=0;					
				}else
				{				
					// For 123456, getBiggest4Fold gives 10000 and leftMost is 12, read as juu ni,
					// followed by kanjiNol[4] = man. The remaining 3456 has four digits and is
					// read whole on the next pass.
					divisor = getBiggest4Fold( number );
					// left most of divisor
					leftMost = number / divisor;
					resultList.addAll( baca4angka_v2( leftMost ) );
					resultList.add( kanjiNol[ berapaNol( divisor ) ] );
					number = number - ( leftMost * divisor );
					berapaDigit = berapaDigit( number );					
				}
			}
			// sisa di bawah 4 digit
			if ( berapaDigit > 0 && number > 0 )
				resultList.addAll( baca4angka_v2( number ) );
		}else
		{
			resultList.addAll(baca4angka_v2(number));
		}
		return resultList;	
	}

	public long getBiggest4Fold( long number )
	{
		// Rounds the zero count down to a multiple of four, so 123456789 (8 zeros) gives 10^8 and
		// oku. baca_v2 calls this only for values of five or more digits, which have at least four
		// zeros.
		int berapaNol = berapaNol( number );
		berapaNol /= 4;
		berapaNol *= 4;
		if ( berapaNol > 0 )
			return nol[ berapaNol ];
		return 1000;
	}

	public List<Number> baca1angka_v2( long number )
	{
		List<Number> resultList = new ArrayList<Number>();

		if(number>=0&&number<=9)
		{
			resultList.add(_0_sampe_9[(int)number]);			
		}else
		{
			int howManyZeros = berapaNol(number);
			long divider = getDivider( number );
			long firstNumber = number/divider;
			// The digit word is dropped when it is 1 before juu, hyaku or sen, so 100 gives just
			// hyaku. It is kept before man and oku (4 or 8 zeros), so 10000 gives ichi man.
			if(firstNumber>1)
			{
				resultList.add(_0_sampe_9[(int)firstNumber]);
				
			}else
			{				
				if(howManyZeros==4||howManyZeros==8)
					resultList.add(_0_sampe_9[(int)firstNumber]);				
			}
			resultList.add(kanjiNol[howManyZeros]);
		}
		return resultList;
	}
	
	/**
	 * Reads up to four digits from the highest place down, e.g. 3600 -> san sen, rop pyaku; a
	 * zero digit place is skipped because getDivider jumps to the next nonzero place.
	 */
	public List<Number> baca4angka_v2( long number )
	{
		List<Number> listResult = new ArrayList<Number>();
		if ( number == 0 )
		{
			listResult.add( _0_sampe_9[ 0 ] );
			return listResult;
		}
		long divider = getDivider(number);
		long result = 0;
		while ( divider>0 )
		{			
			result = number / divider;
			// Here result is the leading digit and divider its place value; 305 gives san byaku,
			// then the remainder 5 is read after the loop as go.
			if(result==6&&divider==100)
			{
				// 6xx ++> baca rop pyaku
				listResult.add( rop );
				listResult.add( pyaku );
			}else if(result==3&&divider==100)
			{
				// 3xx ++> baca san byaku
				listResult.add( _0_sampe_9[3] );
				listResult.add( byaku );
			}else
				listResult.addAll( baca1angka_v2( result * divider ) );
			number -= (result*divider);
			// Recomputing from the remainder skips zero places, so 1005 jumps from 1000 straight
			// to the single digit 5.
			divider = getDivider( number );				
		}
		if(number>0)
			listResult.addAll( baca1angka_v2( number ) );
		return listResult;
	}

	public static long prefix( long n )
	{
		// Returns the leading digit of n, e.g. 3456 gives 3; for n below 10 the loop runs out and
		// n / 10 gives 0.
		int i = batas.length - 1;
		long result = 0;
		while ( result == 0 && i > -1 )
		{
			result = n / batas[ i ];
			if ( debug )
				p( "result=", result );
			i--;
		}
		i++;
		return n / batas[ i ];
	}

	public static long suffix( long n )
	{
		int i = batas.length - 1;
		long result = 0;
		while ( result == 0 && i > -1 )
		{
			result = n / batas[ i ];
			i--;
		}
		i++;
		// Returns n without its leading digit, e.g. 3456 - 3 * 1000 = 456; for n below 10 it
		// returns n.
		return n - ( result * batas[ i ] );
	}

	static long[] batas = new long[]
	{ 10L, 100L, 1000L, 10000L, 100000L, 1000000L, 10000000L, 100000000L, 1000000000L,
		10000000000L, 100000000000L, 1000000000000L, 10000000000000L, 100000000000000L,
		1000000000000000L, 10000000000000000L, 100000000000000000L, 1000000000000000000L };

	public static int berapaNol( long number )
	{
		int i = 0;
		// Counts the digits after the first one, so 3456 gives 3 and any single digit, including
		// 0, gives 0.
		while ( number / batas[i] > 0 )
		{
			i++;
		}
		return i;
	}
	public static int berapaDigit(long number)
	{
		int i = 0;
		while ( number / batas[i] > 0 )
		{
			i++;
		}
		// One more than berapaNol, so 123456 gives 6 and 0 gives 1.
		return ++i;
	}
	/*
	 * kata kanji untuk jumlah digit (juu, hyaku, sen, man, ...)
	 */
	public Number bacaNolKelipatan3( int berapaDigit )
	{
		// Prints its argument on every call, regardless of debug, then maps a digit count to a
		// place word, e.g. 4 gives sen.
		p( "bacaNolKelipatan3 ( ", berapaDigit, " )" );
		return kanjiNol[ ( berapaDigit - 1 )];
	}

	public static String s( String... parts )
	{
		StringBuilder s = new StringBuilder();
		for ( int i = 0; i < parts.length; i++ )
		{
			s.append( parts[ i ] );
		}
		return s.toString();
	}

	public static void p( Object... values )
	{
		for ( int i = 0; i < values.length; i++ )
		{
			System.out.print( values[ i ] );
		}
		System.out.println();
	}
}
