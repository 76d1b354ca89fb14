/*
 * Spells numbers as Spanish words, returned as lists of Number entries. numberToString handles the
 * sign and the fraction, and spellOneNumber passes the whole part to breakNumber. breakNumber cuts
 * it into parts, each a group of up to three digits followed by zeros, e.g. 1234567 into 1000000,
 * 234000 and 567. spellBrokenNumber spells values up to 19 from a table and tens and hundreds from
 * prefix tables. Larger parts have their zeros stripped in threes, and mil, millón or a higher
 * word is added after them.
 */
package listen;

import java.util.ArrayList;
import java.util.List;

import u.A;
import u.U;

public class NumberInterpreterSpanish extends NumberInterpreter
{
  /**
   * Turns on traces through A.p in most methods.
   */
  public boolean debug = false;
  
  /**
   * Indexed by value 0 to 19; spellBrokenNumber later checks the entry at 1 by reference to swap
   * uno for un.
   */
  Number _0_to_19[] = new Number[]
  {
      new Number("cero"),
      new Number("uno"),
      new Number("dos"),
      new Number("tres"),
      new Number("cuatro"),
      new Number("cinco"),
      new Number("seis"),
      new Number("siete"),
      new Number("ocho"),
      new Number("nueve"),
      new Number("diez"),
      new Number("once"),
      new Number("doce"),
      new Number("trece"),
      new Number("catorce"),
      new Number("quince"),
      new Number("dieciseis"),
      new Number("diecisiete"),
      new Number("dieciocho"),
      new Number("diecinueve"),
      
  };

  Number _20 = new Number("veinte");
  Number _y = new Number("y");
  Number _un = new Number("un");
  /**
   * Used only for exactly 100; 101 to 199 start with ciento.
   */
  Number _100 = new Number("cien");
  
  /**
   * Indexed by tens digit; 0 and 1 are null because values below 20 come from _0_to_19, and index
   * 2 holds the joined form used when units follow, while a bare 20 uses _20.
   */
  Number _2_digit_prefix[] = new Number[]
  {
      null, //0
      null, //1
      new Number("veinti"), //2
      new Number("treinta"), //3
      new Number("cuarenta"), //4
      new Number("cincuenta"), //5
      new Number("sesenta"), //6
      new Number("setenta"), //7
      new Number("ochenta"), //8
      new Number("noventa"), //9      
  };
  
  /**
   * Indexed by hundreds digit; index 0 is null because a leading zero never reaches the
   * three-digit branch.
   */
  Number _3_digit_prefix[] = new Number[]
  {
      null, //0
      new Number("ciento"), //1
      new Number("doscientos"), //2
      new Number("trescientos"), //3
      new Number("cuatrocientos"), //4
      new Number("quinientos"), //5
      new Number("seiscientos"), //6
      new Number("setecientos"), //7
      new Number("ochocientos"), //8
      new Number("novecientos"), //9
      
  };
  
  Number _thousand = new Number("mil");
  Number _decimalPoint = new Number("punto");  

  /**
   * Expects a digit or '.'; the digit's numeric value indexes _0_to_19 directly.
   */
  public Number spellOneDigit(char number)
  {      
      if(debug)A.p("spellOneDigit ( ", number, " )");
      if(number=='.')    
      {
        return _decimalPoint;
      }
      return _0_to_19[Character.getNumericValue(number)];
  }
  
  
  /**
   * _zeros[k] names the group 1000^(k+1), so spellThreeZeros maps 3 to 5 zeros to mil and 6 to 8
   * to millón.
   */
  Number _zeros[] = new Number[]
  {
      new Number("mil"),
      new Number("millón"),
      new Number("billión"),
      new Number("trillión"),
  };

  Number menos = new Number("menos");
  Number mas = new Number("mas");
  Number por = new Number("por");
  Number divido_entre = new Number("divido_entre");
  Number error = new Number("[error]");
  /**
   * Any operator other than these four gives the shared error entry.
   */
  @Override
  public Number interpretMathOperator(String operator)
  {
    if(operator.equals("-"))return menos;
    if(operator.equals("+"))return mas;
    if(operator.equals("x"))return por;
    if(operator.equals("/"))return divido_entre;
    return error;
  }
  

  /**
   * Reads every character alone, so "120" gives uno, dos, cero rather than ciento, veinte.
   */
  @Override
  public List<Number> numberToSimpleString(String number)
  {
    if(debug)A.p("numberToSimpleString ( ", number, " )");
    List<Number> result = new ArrayList<Number>();
    char chr = 0;
    
    for(int i=0; i<number.length(); i++)
    {
      chr = number.charAt(i);
      if(chr=='.')
      {
        result.add(_decimalPoint);
      }
      else
      {
        result.add(spellOneDigit(chr));
      }
    }
    return result;
  }

  /**
   * Turns a zero count into its group word: 5/3 is 1, minus 1 gives index 0, mil; 6 gives millón;
   * counts below 3 give null.
   */
  public Number spellThreeZeros(int zeroAmount)
  {
      int threeZeros = zeroAmount/3;
      if(--threeZeros<0) return null;
      return _zeros[threeZeros];
  }

  /**
   * Drops the last three digits through the decimal string, e.g. 1234000 gives 1234; a three-digit
   * value gives -1.
   */
  public long removeLastThreeDigit(long number)
  {
      String strnumber = "" + number;
      int len = strnumber.length();
      len = len - 3;
      if(len == 0) return -1;
      return Long.parseLong(strnumber.substring(0, len));
  }
  
  /**
   * howManyZeros counts all digits but one, not trailing zeros. It strips the right amount only
   * for a group of one to three digits followed by zeros in threes, the shape breakNumber
   * produces: 234000 has count 5, one group, leaving 234.
   */
  public long removeZerosByMultipleOf3(long number)
  {
      int zeroAmount = howManyZeros(number);
      int groupOf3 = zeroAmount/3;
      for(int i=0; i<groupOf3; i++)
      {
        number = removeLastThreeDigit(number);
      }
      return number;
  }
  
  /**
   * Trace for "1234567": i starts at 4, and "567" gives 567, so the string becomes "1234000". At
   * i=1, "234000" is taken and the string becomes "1000000". i is then -2, so 1000000 is added
   * after the loop, and the list is reversed to [1000000, 234000, 567].
   */
  public List<Long> breakNumber(String number)
  {   
      if(debug)A.p("breakNumber (", number, ")");
    List<Long> array = new ArrayList<Long>();
    String strchunk = null;
    long intchunk = 0;
    int compensation = 0;
    int i = number.length();
        i = i-3;
        compensation += 3;
        if(debug)A.p("init i : ", i, ", number.length : ", number.length());
        while(i > -1)
        { 
          strchunk = number.substring(i);
          intchunk = U.parseLong2(strchunk);
          if(debug)A.p("chunk : " , intchunk);
          // A zero chunk is skipped and the string left as is, so "1000" yields only [1000] and no
          // zero part.
          if(intchunk>0)
          {

            array.add(intchunk);
            if(debug)A.p(number,".substr (0, ", i, ")");
            // The taken digits are replaced with zeros so the next, longer suffix holds only the
            // next group at its full place value.
            number = A.s(number.substring(0, i), createZeros(compensation));          
          }
          i=i-3;
         compensation += 3;
        }      
        // i of -1 or -2 means one or two leading digits were never taken; at -3 the last chunk
        // already started at index 0, so "500" yields just [500].
        if(i> -3)
        {
          if(debug)A.p("finally number : ", number);
          array.add(U.parseLong2(number));
        }
        List<Long> array2 = new ArrayList<Long>();
        // Chunks were collected from the lowest upward and are reversed here so the largest is
        // spoken first.
        for(i=array.size()-1; i>-1; i--)
        {
              array2.add(array.get(i));
        }    
    return array2;
  }
  
  public String createZeros(int howmany)
  {
    StringBuilder str = new StringBuilder();
    for(int i=0; i<howmany; i++)
    {
          str.append("0");
    }
    return str.toString();
  }

  /**
   * Decimal length minus one, e.g. 234000 gives 5 and 1234 gives 3.
   */
  public int howManyZeros(long number)
  {
      String strnumber = "" + number;
      return strnumber.length()-1;
  }

  /**
   * Leading decimal digit, e.g. 472 gives 4.
   */
  public int getFirstNumber(int number)
  {
      return Character.getNumericValue((("" + number).charAt(0)));
  }

  /**
   * Prints the spelled list for the first argument.
   */
  public static void main(String[] args)
  {
    NumberInterpreterSpanish ni = new NumberInterpreterSpanish();

    A.p(ni.numberToString(args[0]));
  }
  
  /**
   * Goes through the string overload so negative values reach spellNegative.
   */
  @Override
  public List<Number> numberToString(long i_number)
  {
      return numberToString("" + i_number);    
  }  

  @Override
  public List<Number> numberToString(String strnumber)
  {
      if(debug)A.p("numberToString ( ", strnumber, " )");
    List<Number> result = new ArrayList<Number>();
    // A leading minus sign is spoken as menos before the number.
    if(strnumber.startsWith("-")) return spellNegative(strnumber, menos);
    int point_pos = strnumber.indexOf('.');
    if(point_pos > -1)
    {
      String leftnumber = strnumber.substring(0, point_pos);

      String rightnumber = strnumber.substring(point_pos+1);
      result.addAll(spellOneNumber(leftnumber));

      if(!isAllZeros(rightnumber))
      {
        result.add(_decimalPoint);    
        // A leading-zero fraction is read digit by digit: "2.05" gives dos, punto, cero, cinco,
        // while "2.25" gives dos, punto, veinti, cinco.
        if(isStartsWithZero(rightnumber))
        {
          result.addAll(numberToSimpleString(rightnumber));
        }
        else
        {
          result.addAll(spellOneNumber(rightnumber));
        }      
      }
      return result;
    }    
    return spellOneNumber(strnumber);
  }

  /**
   * Example 1234567 gives un, millón, doscientos, treinta, y, cuatro, mil, quinientos, sesenta, y,
   * siete.
   */
  public List<Number> spellOneNumber(String number)
  {
      List<Long> array = breakNumber(number);
      
        List<Number> str = new ArrayList<Number>(array.size());
        for(int i=0; i<array.size(); i++)
        {
              str.addAll(spellBrokenNumber(array.get(i)));
        }
        return str;
  }  
  
  /**
   * Spells one part from breakNumber; a negative value matches no branch and gets null.
   */
  public List<Number> spellBrokenNumber(long number)
  {
    if(debug)A.p("spellBrokenNumber ( " , number , " )");
    List<Number> result = new ArrayList<Number>();

    //sampe 19
    if(number>=0 && number <=19)
    {
     result.add(_0_to_19[(int)number]);
     return result;
    }
    //lebih dari 19
    if(number>19)
    {
       int firstNumber = Character.getNumericValue(("" + number).charAt(0));
       int howManyDigits = ("" + number).length();
       if(howManyDigits==1)
       {
          result.add(_0_to_19[firstNumber]);
          return result;
       }
       else if(howManyDigits==2)
       {
          int secondNumber = Character.getNumericValue(("" + number).charAt(1));
          // Round tens: 20 is veinte, others use the prefix table alone, e.g. 30 gives treinta.
          if(secondNumber==0)
          {             
              if(firstNumber == 2)
              {
                result.add(_20);
              }
              else
              {
                result.add(_2_digit_prefix[firstNumber]);
              }
              return result;
          }
          else
          {
              result.add(_2_digit_prefix[firstNumber]);
              // The units digit follows veinti straight, e.g. 25 gives veinti, cinco; from 31 on
              // y joins the tens and the units, e.g. 35 gives treinta, y, cinco.
              if(firstNumber > 2) result.add(_y);
              result.addAll(spellBrokenNumber(secondNumber));              
          }
          return result;
       }
       else if(howManyDigits==3)
       {
            // Value of the last two digits, e.g. 305 gives 5 and reads trescientos, cinco, while
            // 100 gives cien alone.
            int suffixNumber = U.parseInt2(("" + number).substring(1));         
          if(firstNumber == 1 && suffixNumber ==0)
          {
              result.add(_100);
          }
          else
          {
          result.add(_3_digit_prefix[firstNumber]);
          }
          
          if(suffixNumber>0)
          {  
          result.addAll(spellBrokenNumber(suffixNumber));
          }
          return result;
       }
       else if(howManyDigits>3)
       {
          //if the number of digits more than 3...
          //we find it's multiplier first
            List<Number> str_prefix;
            Number str_suffix;
            // Example 234000: zero count 5, prefix 234 is spelled recursively as doscientos,
            // treinta, y, cuatro and mil follows.
            int zeroAmount_temp = howManyZeros(number);
            long prefix = removeZerosByMultipleOf3(number);
            str_prefix = spellBrokenNumber(prefix);
            str_suffix = spellThreeZeros(zeroAmount_temp);
            // uno shortens to un before the group word (veinti, un, mil; un, millón), and one
            // thousand is mil alone.
            if(str_prefix.get(str_prefix.size()-1) == _0_to_19[1]) str_prefix.set(str_prefix.size()-1, _un);
          // Only prefix 1 before mil is left out; before millón and higher the un stays, e.g.
          // 1000000 gives un, millón.
          if(prefix != 1 || str_suffix != _zeros[0]) result.addAll(str_prefix);          
          result.add(str_suffix);
          return result;
       }
    }
    return null;
  }
}
