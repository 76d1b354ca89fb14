/*
 * Turns numbers into Korean words, returned as lists of Number entries. A string is split at the
 * decimal point, and the whole part goes to baca_v2. baca_v2 peels off four-digit groups from the
 * top and follows each with its place word from kanjiNol. baca4angka_v2 and baca1angka_v2 read a
 * group of up to four digits one place at a time. The fraction is read as a whole number or digit
 * by digit through numberToSimpleString, with digit counts from the static batas table and powers
 * of ten from nol.
 */
package listen;

import java.util.ArrayList;
import java.util.List;

import u.A;

public class NumberInterpreterKorean extends NumberInterpreter
{
  /**
   * Static switch for the trace print inside prefix; off by default.
   */
  static boolean debug = false;
  /**
   * Indexed by digit value 0 to 9, so baca1, baca1angka_v2 and baca4angka_v2 pick entries straight
   * by index; each entry holds text built by A.hexToKanji, a phonetic spelling and a sound file
   * name.
   */
  Number _0_sampe_9[] = 
  {
  new Number(A.hexToKanji("c601"), "yɔŋ", "yeong.wav"),  //0
  new Number(A.hexToKanji("c77c"), "il", "il.wav"),  //1
  new Number(A.hexToKanji("c774"), "i", "i.wav"),  //2
  new Number(A.hexToKanji("c0bc"), "sam", "sam.wav"),    //3
  new Number(A.hexToKanji("c0ac"), "sa", "sa.wav"),  //4
  new Number(A.hexToKanji("c624"), "ɔ", "o.wav"),  //5
  new Number(A.hexToKanji("c721"), "yuk", "yuk.wav"), //6
  new Number(A.hexToKanji("ce60"), "tʃil", "chil.wav"),  //7
  new Number(A.hexToKanji("d314"), "pal", "pal.wav"),  //8
  new Number(A.hexToKanji("ad6c"), "gu", "gu.wav")   //9
};

  Number decimalPoint = new Number(A.hexToKanji("c810"), "cɔm", "com.wav");
  Number maineoseu = new Number(A.hexToKanji("b9c8, c774, b108, c2a4"), "ma i nɔ sɯ", "maineoseu.wav");
  
  /**
   * Index k holds the word for ten to the power k, parallel to nol, and index 0 is null because
   * units take no place word; callers index it with berapaNol, e.g. 10000 gives 4 and man, 10^8
   * gives 8 and eok.
   */
  Number kanjiNol[] = 
    {
      null,
  new Number(A.hexToKanji("c2ed"), "sip", "sip.wav"),  //10
  new Number(A.hexToKanji("bc31"), "bæk", "baek.wav"),  //100
  new Number(A.hexToKanji("cc9c"), "chɔn", "cheon.wav"),  //1000
  new Number(A.hexToKanji("b9cc"), "man", "man.wav"),  //10000
  new Number(A.hexToKanji("c2ed, b9cc"), "sip man", "sipman.wav"),  //10x10000

  new Number(A.hexToKanji("bc31, b9cc"), "bæk man", "baekman.wav"),  //100x10000
  new Number(A.hexToKanji("cc9c, b9cc"), "chɔn man", "cheonman.wav"),  //1000x10000

  new Number(A.hexToKanji("c5b5"), "eok", "eok.wav"),  //10^8
  new Number(A.hexToKanji("c2ed, c5b5"), "sip ɔk", "sipok.wav"),  //10x10^8
  new Number(A.hexToKanji("bc31, c5b5"), "bæk ɔk", "baekok.wav"),  //100x10^8
  new Number(A.hexToKanji("cc9c, c5b5"), "chɔn ɔk", "cheonok.wav"),  //1000x10^8
    
  new Number(A.hexToKanji("c870"), "dʒɔ", "jo.wav")//12
    
    };
  /**
   * nol[k] is ten to the power k for k from 1 to 12, but nol[0] is 0; getDivider stops its scan at
   * index 1 and getBiggest4Fold tests berapaNol>0 before indexing, so index 0 is never used as a
   * divisor.
   */
  long nol[] = new long[] {
        0,            //0
       10,              //1
       100,              //2
       1000,              //3
       10000,              //4
       100000,              //5
       1000000,              //6
       10000000,              //7
       100000000,              //8
       1000000000,              //9
       10000000000L,              //10
       100000000000L,              //11
       1000000000000L //12
  };
  /**
   * Reads the first argument, prints the Number list, then spells it again to print only the
   * phonetic forms separated by commas.
   */
  public static void main(String[] args)
  {
    NumberInterpreterKorean a = new NumberInterpreterKorean();
    p(a.numberToString(args[0]));
    List<Number> r = a.numberToString(args[0]);
    for(int i=0; i<r.size(); i++)
    {      
      System.out.print(r.get(i).spoken_ipa);
      if(i< r.size()-1)System.out.print(", ");
    }
  }

  /**
   * Four-digit groups match the four-zero steps between man, eok and jo in kanjiNol; ',' separates
   * groups and '.' starts the fraction.
   */
  public NumberInterpreterKorean()
  {
    howManyNumbersIn1Group = 4;
    groupSeparator = ',';
    decimalIndicator = '.';
  }
  
  /**
   * Operator words handed out by interpretMathOperator; every call returns these same shared
   * instances.
   */
  Number pe_gi = new Number("-", "pæ gi", "pe_gi.wav");
  Number do_ha_gi = new Number("+", "dɔ ha gi", "do_ha_gi.wav");
  Number gop_ha_gi = new Number("x", "gɔp ha gi", "gop_ha_gi.wav");
  Number na_nu_gi = new Number("/", "na nu gi", "na_nu_gi.wav");
  /**
   * Returned for any operator string other than the four tested below.
   */
  Number error = new Number("[error]", "[error]");
  @Override
  public Number interpretMathOperator(String operator)
  {
    if(operator.equals("-"))return pe_gi;
    if(operator.equals("+"))return do_ha_gi;
    if(operator.equals("x"))return gop_ha_gi;
    if(operator.equals("/"))return na_nu_gi;
    return error;
  }
  /**
   * Only 0 to 9 are valid indexes into _0_sampe_9.
   */
  public Number baca1(long nomer)
  {
    return _0_sampe_9[(int)nomer];
  }
  
  /**
   * Reads each character alone, so "305" gives sam, yɔŋ, ɔ. A digit goes through baca4angka_v2,
   * which yields exactly one entry for 0 to 9. A '-' has numeric value -1, for which getDivider
   * returns 0 and the final number>0 test fails, so it adds nothing.
   */
  @Override
  public List<Number> numberToSimpleString(String number)
  {
    char chr = 0;
    List<Number> strreturn = new ArrayList<Number>();
    for(int i=0; i<number.length(); i++)
    {
      chr = number.charAt(i);
      if(chr=='.')
      {
        strreturn.add(decimalPoint);
      }
      else
      {
        strreturn.addAll(baca4angka_v2(Character.getNumericValue(chr)));
      }
    }
    return strreturn;
  }

  @Override
  public List<Number> numberToString(long i_number)
  {
    // Negative values go through the string overload so spellNegative handles the sign; baca_v2 is
    // only given zero and up.
    if(i_number < 0) return numberToString("" + i_number);
    return baca_v2(i_number);
  }

  @Override
  public List<Number> numberToString(String strnumber)
  {
    // The fraction is dropped when it is all zeros, so "12.00" reads like "12". A leading minus
    // sign is spoken as maineoseu.
    if(strnumber.startsWith("-")) return spellNegative(strnumber, maineoseu);
    int commaPos = strnumber.indexOf(".");
    if(commaPos < 0)
    {
      return numberToString(Long.parseLong(strnumber));
    }
    List<Number> result = new ArrayList<Number>();
    String kiri = strnumber.substring(0, commaPos);
    String kanan = strnumber.substring(commaPos+1);
    result.addAll(numberToString(Long.parseLong(kiri)));
    if(!isAllZeros(kanan))
    {
        result.add(decimalPoint);
        // A fraction with a leading zero is read digit by digit so the zero is spoken, e.g. "3.05"
        // gives sam, cɔm, yɔŋ, ɔ; otherwise "3.25" reads 25 as a number: sam, cɔm, i, sip, ɔ.
        if(isStartsWithZero(kanan))
        {
          result.addAll(numberToSimpleString(kanan));
        }
        else
        {
          result.addAll(numberToString(Long.parseLong(kanan)));
        }
    }
    return result;
  }
  /**
   * Returns the largest power of ten from 10 to 10^12 that num reaches, e.g. 345 gives 100; below
   * 10, including 0 and negatives, every quotient is 0 and it returns 0, which baca4angka_v2 uses
   * to stop.
   */
  public long getDivider(long num)
  {
    for(int i=nol.length-1; i>=1; i--)
    {
      if((num / nol[i]) != 0)
      {
        return nol[i];
      }
    }
    return 0;
  }
  /**
   * Example 123456789: nine digits, so getBiggest4Fold gives 10^8, 1 is read as il and kanjiNol[8]
   * eok follows. The rest, 23456789, gives divisor 10000, so 2345 is read and man follows. 6789
   * then has exactly four digits and is read whole. Values below 1000 are read directly.
   */
  public List<Number> baca_v2(long number)
  {
    List<Number> resultList = new ArrayList<Number>();
      long divisor = 0;
      long leftMost = 0;
      int berapaDigit = berapaDigit(number);
      if(number<1000)
      {
        resultList.addAll(baca4angka_v2(number));
        return resultList;
      }
      // If the remainder becomes 0, berapaDigit(0) is 1, so the loop ends and the check after it
      // adds nothing; 100000000 therefore stops after il, eok.
      while(berapaDigit>=4)
      {
        if(berapaDigit==4)
        {
          resultList.addAll(baca4angka_v2(number));
          break;
        }
        divisor = getBiggest4Fold(number);
        leftMost = number / divisor;
        resultList.addAll(baca4angka_v2(leftMost));
        // berapaNol of a power of ten is its zero count, so divisor 10000 selects kanjiNol[4].
        resultList.add(kanjiNol[berapaNol(divisor)]);
        number = number - leftMost * divisor;
        berapaDigit = berapaDigit(number);
      }
      // Reads a short remainder left after a big group, e.g. 10005 gives il, man, then ɔ here.
      if(berapaDigit<4 && number>0)
      {
        resultList.addAll(baca4angka_v2(number));
      }
    return resultList;
  }
  /**
   * Rounds the zero count down to a multiple of four and returns that power of ten, e.g. 123456
   * has count 5, rounded to 4, giving 10000. Counts below 4 give 1000, but baca_v2 only calls this
   * for five or more digits.
   */
  public long getBiggest4Fold(long number)
  {
    int berapaNol = berapaNol(number);
    berapaNol = berapaNol/4;
    berapaNol = berapaNol *4;
    return (berapaNol>0)?nol[berapaNol]:1000;
  }
  /**
   * Reads one nonzero place value such as 300 or 7, where only the leading digit is nonzero.
   */
  public List<Number> baca1angka_v2(long number)
  {
    List<Number> resultList = new ArrayList<Number>();
    if(number>=0 && number <=9)
    {
          resultList.add(_0_sampe_9[(int)number]);
    }
    else
    {
      // The zero count of a place value picks its word, e.g. 300 gives 2 and bæk.
      int howManyZeros = berapaNol(number);
      long divider = getDivider(number);
      long firstNumber = number / divider;

      // A leading 1 is not spoken before sip, bæk or chɔn, so 1000 gives chɔn alone while 2000
      // gives i, chɔn; with four or eight zeros the 1 is kept as il.
      if(firstNumber>1)
      {
        resultList.add(_0_sampe_9[(int)firstNumber]);
      }
      else if(howManyZeros == 4 || howManyZeros == 8) //might have to change this if using really big number
      {
        resultList.add(_0_sampe_9[(int)firstNumber]);
      }
      resultList.add(kanjiNol[howManyZeros]);
    }
    return resultList;
  }
  /**
   * Reads up to four digits place by place from the top, skipping zero places: 2005 gives i, chɔn
   * for 2000, then getDivider(5) is 0, the loop stops and 5 is read as ɔ. Only a plain 0 gives
   * yɔŋ.
   */
  public List<Number> baca4angka_v2(long number)
  {
    List<Number> listResult = new ArrayList<Number>();
    if(number==0)
    {
      listResult.add(_0_sampe_9[0]);
      return listResult;
    }

    long divider = getDivider(number);
    long result = 0;
    while(divider>0)
    {
      result = number / divider;
      listResult.addAll(baca1angka_v2(result * divider));
      number = number - (result * divider);
      divider = getDivider(number);
    }
    if(number>0)listResult.addAll(baca1angka_v2(number));
    return listResult;
  }
  //reusable
  public static long prefix(long n)
  {
    // Finds the largest batas entry with a nonzero quotient and returns that quotient, the leading
    // digit: 4567/1000 gives 4. Below 10 every quotient is 0, i ends at 0 and the result is n/10,
    // which is 0.
    int i=batas.length-1;
    long result = 0;
    while(result==0 && i>-1)
    {
      result = n / batas[i];
      if(debug)p("result=", result);
      i--;
    }
    i++;
    return (n / batas[i]);
  }
  //reusable
  public static long suffix(long n)
  {
    // Returns n without its leading digit, e.g. 4567 - 4*1000 = 567; below 10 result stays 0 and n
    // comes back unchanged.
    int i=batas.length-1;
    long result=0;
    while(result==0 && i>-1)
    {
      result = n / batas[i];
      i--;
    }
    i++;
    return n - (result * batas[i]);
  }
  //reusable
  static long[] batas = new long[]{10, 100, 1000, 10000,
                                  100000, 1000000, 10000000,
                                  100000000, 1000000000, 10000000000L,
                                  100000000000L,
                                  1000000000000L, 10000000000000L,
                                  100000000000000L, 1000000000000000L,
                                  10000000000000000L,
                                  100000000000000000L, 1000000000000000000L,
                                  };
  //reusable
  public static int berapaNol(long number)
  {
    // Counts how many batas entries n reaches, which for positive values is the digit count minus
    // one: 12345 gives 4; 0 and negatives give 0.
    int i=0;
    while(number/batas[i] > 0)i++;
    return i;
  }
  //reusable
  public static int berapaDigit(long number)
  {
    // Always one more than berapaNol, so 0 counts as one digit and 12345 as five.
    int i=0;
    while(number/batas[i] > 0)i++;
    i++;
    return i;
  }
  //reusable
  public Number bacaNolKelipatan3(int berapaDigit)
  {
      // Prints on every call, not only when debug is set; e.g. 4 digits returns kanjiNol[3], chɔn.
      p("bacaNolKelipatan3 ( ", berapaDigit, " )");
      return kanjiNol[berapaDigit-1];
  }

  /**
   * Joins the strings with no separator.
   */
  public static String s(String... ar)
  {
    StringBuilder s = new StringBuilder();
    for(int i=0; i<ar.length; i++)s.append(ar[i]);
    return s.toString();
  }

  /**
   * Prints the arguments back to back with no separator, then one line break.
   */
  public static void p(Object... ar){
    for(int i=0; i<ar.length; i++) System.out.print(ar[i]);
    System.out.println();
  }
  
}
