/*
 * Spells numbers as lists of Indonesian number words held in Number objects. numberToString splits
 * a string at its first '.' and reads the integer part with baca. baca handles 0 to 11 from a
 * table, 12 to 19 with belas, tens with puluh and hundreds with ratus or seratus. From 1000 up it
 * recursively splits off the leading group of three digits through prefix, suffix and
 * berapaNolKelipatan3, which read the batas and nol tables. A fraction with a leading zero is read
 * digit by digit through numberToSimpleString, any other fraction as a whole number.
 */
package listen;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class NumberInterpreterIndonesian extends NumberInterpreter
{
	{
		// Sets the inherited formatting fields: three digits per group, '.' between groups and ','
		// before decimals.
		howManyNumbersIn1Group = 3;
		groupSeparator = '.';
		decimalIndicator = ',';
	}
	static boolean debug = false;
	/**
	 * Zero to eleven each have their own single word, so baca looks them up directly instead of
	 * composing them.
	 */
	static Number[] _0_sampe_11 = {
		new Number( "nol" ), new Number( "satu" ), new Number( "dua" ), new Number( "tiga" )
		, new Number( "empat" ), new Number( "lima" ), new Number( "enam" ), new Number( "tujuh" )
		, new Number( "delapan" ), new Number( "sembilan" ), new Number( "sepuluh" ), new Number( "sebelas" )			

	};
	static Number kurangi = new Number ( "kurangi" );
	static Number tambah = new Number ( "tambah" );
	static Number kali = new Number ( "kali" );
	static Number bagi = new Number ( "bagi" );
	static Number error = new Number ( "[error]" );
	static Number belas = new Number ( "belas" );
	static Number ratus = new Number ( "ratus" );
	static Number puluh = new Number ( "puluh" );
	static Number seratus = new Number ( "seratus" );
	static Number seribu = new Number ( "seribu" );
	/* ribu, juta, miliar, triliun */
	static Number[] nol = new Number[]{ new Number( "ribu" ), new Number( "juta"
		), new Number( "miliar" ), new Number( "triliun" )
		, new Number( "quadriliun" ), new Number( "" ) };
	static Number decimalPoint = new Number( "koma" );
	static Number minus = new Number( "minus" );

	@Override
	public Number interpretMathOperator( String operator )
	{
		Number result = null;
		// A null operator throws NullPointerException here; any string other than the four symbols
		// maps to the shared error word.
		if ( operator.equals( "-" ) )
			result = kurangi;
		else if ( operator.equals( "+" ) )
			result = tambah;
		else if ( operator.equals( "x" ) )
			result = kali;
		else if ( operator.equals( "/" ) )
			result = bagi;
		else
		{
			result = error;
		}
		return result;
	}

	static public void main( String[] args )
	{
		NumberInterpreterIndonesian n = new NumberInterpreterIndonesian();
		// Prints the word list through its toString, since p prints each value as it is.
		p( n.numberToString( args[ 0 ] ) );
	}

	static public void main1( String[] args )
	{
		List<Integer> list = new ArrayList<Integer>();
		Scanner scan = new Scanner( System.in );
		p( "Masukan angka : " );
		int input = scan.nextInt();
		int temp = 0;
		// Peels three-digit groups off the right and inserts them at the front, so the list ends
		// up most significant first.
		while ( input > 1000 )
		{
			temp = input % 1000;
			list.add( 0, temp );
			input /= 1000;
		}
		list.add( 0, input );
		// temp is the nol index for the first group's scale word; it drops by one per group and is
		// -1 for the last group, which gets no scale word.
		temp = list.size() - 2;
		StringBuilder s = new StringBuilder();
		boolean adaSesuatu = false;
		for ( int i = 0; i < list.size(); i++ )
		{
			adaSesuatu = false;
			// A leading group of exactly 1 is read as "se" plus the scale word, as in seribu.
			if ( i == 0 && list.get( i ) == 1 )
			{
				s.append( "se" );
				s.append( ( temp < 0 ? "" : nol[ temp ] ) );
				adaSesuatu = true;
			} else if ( list.get( i ) == 0 )
			{
				/* skip */
			} else
			{
				s.append( baca3( list.get( i ) ) );
				s.append( temp < 0 ? "" : s( " ", nol[ temp ].toString() ) );
				adaSesuatu = true;
			}
			// adaSesuatu records whether this group produced words, so a separating space follows
			// only non-empty groups that are not the last.
			if ( i < list.size() - 1 )
			{
				if ( adaSesuatu )
					s.append( " " );
			}
			temp--;
		}
		p( s.toString() );
	}

	public static Number baca1( long nomer )
	{
		// The argument must be 0 to 11, because it indexes the table directly.
		return _0_sampe_11[ ( int ) nomer ];
	}

	@Override
	public List<Number> numberToSimpleString( String number )
	{
		// Both '.' and ',' become koma here. Each other character must be a decimal digit, since
		// its numeric value indexes the digit table.
		number = number.replaceAll("\\.", ",");
		char chr = 0;
		List<Number> result = new ArrayList<Number>();
		for ( int i = 0; i < number.length(); i++ )
		{
			chr = number.charAt( i );
			if(chr==',')
				result.add( decimalPoint );
			else
				result.add( baca1( Character.getNumericValue( chr ) ) );
		}
		return result;
	}
	@Override
	public List<Number> numberToString( long i_number )
	{
		return numberToString( "" + i_number );
	}
	@Override
	public List<Number> numberToString( String strnumber )
	{
		// A leading minus sign is spoken as minus before the number.
		if ( strnumber.startsWith( "-" ) ) return spellNegative( strnumber, minus );
		int commaPos = strnumber.indexOf(".");
		if(commaPos<0)
		{
			return baca( Long.parseLong(strnumber));
		}
		List<Number> result = new ArrayList<Number>();
		String kiri = strnumber.substring(0, commaPos);
		String kanan = strnumber.substring( commaPos+1 );
		result.addAll( baca( Long.parseLong( kiri )));
		// A fraction of only zeros is dropped entirely. "3.05" reads as tiga koma nol lima, digit
		// by digit. "3.25" reads as tiga koma dua puluh lima.
		if(!isAllZeros(kanan))
		{
			result.add( decimalPoint );
			if(isStartsWithZero( kanan ))
				result.addAll( numberToSimpleString( kanan ) );
			else
 				result.addAll( baca( Long.parseLong( kanan )));
		}
		return result;
	}
	/**
	 * Powers of one thousand from 10^3 to 10^18; prefix, suffix and berapaNolKelipatan3 all step
	 * through this table.
	 */
	static long[] batas = new long[]
	{ 1000L, 1000000L, 1000000000L, 1000000000000L, 1000000000000000L
		, 1000000000000000000L };

	public static List<Number> baca( long nomer )
	{
		if ( debug )
			p( "baca ( ", nomer, " )" );
		List<Number> result = new ArrayList<Number>();
		if ( nomer >= 0 && nomer <= 11 )
		{
			result.add( _0_sampe_11[ ( int ) nomer ] );
			return result;
		} else if ( nomer >= 12 && nomer <= 19 )
		{
			// 12 to 19 take the last digit plus belas, e.g. 15 gives lima belas.
			result.add( _0_sampe_11[ ( int ) ( nomer % 10 ) ] );
			result.add( belas );
			return result;
		} else if ( nomer >= 20 && nomer <= 99 )
		{
			// 47 reads as baca(4) = empat, then puluh, then baca(7) = tujuh.
			result.addAll( baca( nomer / 10 ) );
			result.add( puluh );
			long sisa = ( nomer % 10 );
			if ( sisa > 0 )
				result.addAll( baca( sisa ) );
			return result;
		} else if ( nomer >= 100 && nomer <= 999 )
		{
			long no1 = nomer / 100;
			// A hundreds digit of 1 uses the single word seratus, so 150 gives seratus lima puluh,
			// while 250 gives dua ratus lima puluh.
			if ( no1 == 1 )
				result.add( seratus );
			else
			{
				result.addAll( baca( no1 ) );
				result.add( ratus );
			}
			long sisa = nomer - ( no1 * 100 );
			if ( sisa > 0 )
				result.addAll( baca( sisa ) );
			return result;
		} else
		{
			// recursive
			long no1 = nomer / 1000;
			// nomer / 1000 is 1 only for 1000 to 1999, so seribu is used just there. 1,500,000
			// instead gives prefix 1, satu juta, then baca(500000).
			if ( no1 == 1 )
				result.add( seribu );
			else
			{
				result.addAll( baca( NumberInterpreterIndonesian.prefix( nomer ) ) );
				// For 25000, prefix gives 25 (dua puluh lima) and berapaNolKelipatan3 gives 3,
				// which selects ribu.
				result.add( bacaNolKelipatan3( berapaNolKelipatan3( nomer ) ) );
			}
			long sisa = NumberInterpreterIndonesian.suffix( nomer );
			if ( sisa > 0 )
				result.addAll( baca( sisa ) );
		}
		return result;
	}

	public static long prefix( long n )
	{
		int i = batas.length - 1;
		long result = 0;
		// Scans from the largest power of a thousand downward until one fits into n. 2000 stops at
		// 1000 with i = -1 after the decrement, so the i++ restores index 0 and 2 is returned.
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
		// Returns what lies below the leading group, e.g. 25300 - 25 * 1000 = 300.
		return n - ( result * batas[ i ] );
	}

	public static int berapaNolKelipatan3( long number )
	{
		int i = 0;

		// Counts the powers of a thousand that fit, times three: 1000 gives 3 and 1,500,000 gives
		// 6.
		while ( number / batas[ i ] > 0 )
		{
			i++;
		}
		return i * 3;
	}

	/*
	 * kata untuk jumlah nol kelipatan 3 (ribu, juta, miliar, ...)
	 */
	public static Number bacaNolKelipatan3( int berapaDigit )
	{
		return nol[ ( berapaDigit / 3 ) - 1 ];
	}

	public static String baca3( int nomer )
	{
		if ( debug )
			p( "baca3 ( ", nomer, " )" );
		return null;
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
