/*
 * Turns a number string into the English Number words that name it, each carrying its IPA and
 * voice file name. numberToString handles a leading minus and the decimal point. spellOneNumber
 * splits the whole part with breakNumber into chunks such as 1000000, 234000 and 567.
 * spellBrokenNumber then spells each chunk recursively, adding a scale word from _zeros to any
 * chunk longer than three digits.
 */
package listen;

import java.util.ArrayList;
import java.util.List;

import u.A;
import u.U;

public class NumberInterpreterEnglish extends NumberInterpreter
{
  public boolean debug = false;

  /**
   * The index equals the value, so spellOneDigit and spellBrokenNumber can index this array
   * directly.
   */
  Number[] _0_to_19 = new Number[]
  { 
      new Number ("zero", "ˈzɪər roʊ"), 
      new Number ("one", "'wʌn"),
      new Number ("two", "'tuː"),
      new Number ("three", "'θri:"),
      new Number ("four", "'fɔr"),
      new Number ("five", "'faɪv"),
      new Number ("six", "'sɪks"),
      new Number ("seven", "ˈsɛv vən"),
      new Number ("eight", "'eɪt"),
      new Number ("nine", "'naɪn"),
      new Number ("ten", "'ten"),
      new Number ("eleven", "ɪ'lɛv vən"),
      new Number ("twelve", "'twelv"),
      new Number ("thirteen", "'θɜrˈtin"),
      new Number ("fourteen", "ˈfɔrˈtin"),
      new Number ("fifteen", "ˈfɪfˈtin"),
      new Number ("sixteen", "'sɪk'stiːn"),
      new Number ("seventeen", "'sɛv vən'tin"),
      new Number ("eighteen", "'eɪ'tin"),
      new Number ("nineteen", "'naɪn'tin") 
  };

  /**
   * The index is the tens digit minus 2, so 40 is at index 2.
   */
  Number[] _20_to_90 = new Number[]
  { 
      new Number ("twenty", "'twɛn ti"),
      new Number ("thirty", "'θɜr ti"),
      new Number ("forty", "'fɔr ti"),
      new Number ("fifty", "'fɪf ti"),
      new Number ("sixty", "'sɪk sti"),
      new Number ("seventy", "'sɛv vən ti"),
      new Number ("eighty", "'eɪ ti"),
      new Number ("ninety", "'naɪn ti") 
  };

  Number _hundred = new Number ("hundred", "'hʌn rəd");
  Number _decimalPoint = new Number ("point", "'pɔɪn");

  /**
   * Index k names 10 to the power 3(k+1), so a chunk can carry at most 14 zeros.
   */
  Number[] _zeros = 
    {
      new Number ("thousand", "'θʌʊ sən"),
      new Number ("million", "'mɪl yən"),
      new Number ("billion", "'bɪl yən"),
      new Number ("trillion", "'trɪl yən") 
    };

  /**
   * Expects a digit or '.'; the digit's numeric value is the index into _0_to_19.
   */
  public Number spellOneDigit (char number)
  {
    if (debug)
      A.p ("spellOneDigit ( ", number, " )");
    if (number == '.')
      return _decimalPoint;
    else
      return _0_to_19[Character.getNumericValue (number)];
  }

  /**
   * These use the one-argument constructor, so their voice files are named from the written word,
   * for example divided_by.wav.
   */
  Number minus = new Number ("minus");
  Number plus = new Number ("plus");
  Number times = new Number ("times");
  Number divided_by = new Number ("divided_by");
  Number error = new Number ("[error]");

  /**
   * Symbols match those in MathExpression; any other symbol yields the "[error]" word.
   */
  public Number interpretMathOperator (String operator)
  {
    if (operator.equals ("-"))
      return minus;
    else if (operator.equals ("+"))
      return plus;
    else if (operator.equals ("x"))
      return times;
    else if (operator.equals ("/"))
      return divided_by;
    else
      return error;
  }

  /**
   * Spells digit by digit, so "05" gives zero five. numberToString uses this for decimal parts
   * that begin with zero.
   */
  public List<Number> numberToSimpleString (String number)
  {
    if (debug)
      A.p ("numberToSimpleString ( ", number, " )");
    char chr = 0;
    List<Number> result = new ArrayList<Number> ();
    for (int i = 0; i < number.length (); i++)
    {
      chr = number.charAt (i);
      if (chr == '.')
        result.add (_decimalPoint);
      else
        result.add (spellOneDigit (chr));
    }
    return result;
  }

  /**
   * Maps a zero count to its scale word: 3 to 5 give thousand and 6 to 8 give million. Below 3 the
   * result is null.
   */
  public Number spellThreeZeros (int zeroAmount)
  {
    int threeZeros = zeroAmount / 3;

    if (--threeZeros < 0)
      return null;
    return _zeros[threeZeros];
  }

  /**
   * Drops the last three digits, so 45000 gives 45; a number with exactly three digits gives -1.
   */
  public long removeLastThreeDigit (long number)
  {
    String strnumber = "" + number;
    int len = strnumber.length ();
    len -= 3;
    if (len == 0)
      return -1;

    return Long.parseLong (strnumber.substring (0, len));
  }

  /**
   * Removes whole groups of three trailing digits, as counted by howManyZeros. For example, 234000
   * has 5 counted zeros, so one group is removed, leaving 234.
   */
  public long removeZerosByMultipleOf3 (long number)
  {
    int zeroAmount = howManyZeros (number);
    int groupOf3 = zeroAmount / 3;
    for (int i = 0; i < groupOf3; i++)
      number = removeLastThreeDigit (number);
    return number;

  }

  /**
   * Splits from the right in steps of three. Each nonzero tail is kept, and the digits already
   * taken are replaced by zeros. For "1234567" the chunks are 567, then 234000, then 1000000,
   * which are returned most significant first. A zero tail such as the "000" in "1000" is skipped.
   * What remains to the left is added at the end unless the length was a multiple of three, in
   * which case it was already taken whole. Inputs under three digits become one chunk.
   */
  public List<Long> breakNumber (String number)
  {
    if (debug)
      A.p ("breakNumber (", number, ")");

    List<Long> array = new ArrayList<Long> ();
    String strchunk = null;
    long intchunk = 0;
    int compensation = 0;

    int i = number.length () - 3;
    compensation += 3;
    if (debug)
      A.p ("init i : ", i, ", number.length : ", number.length ());
    while (i > -1)
    {
      strchunk = number.substring (i);
      intchunk = U.parseLong2(strchunk);
      if (debug)
        A.p ("chunk : ", intchunk);
      if (intchunk > 0)
      {
        array.add (intchunk);
        if (debug)
          A.p (number, ".substr (0, ", i, ")");
        number = number.substring (0, i) + createZeros (compensation);
      }
      i -= 3;
      compensation += 3;
    }
    if (i > -3)
    {
      if (debug)
        A.p ("finally number : ", number);
      array.add (U.parseLong2(number));
    }

    List<Long> array2 = new ArrayList<Long> ();
    for (i = array.size () - 1; i > -1; i--)
      array2.add (array.get (i));
    return array2;
  }

  public String createZeros (int howmany)
  {
    StringBuilder str = new StringBuilder ();
    for (int i = 0; i < howmany; i++)
      str.append ("0");
    return str.toString ();
  }

  /**
   * Counts digits minus one, not actual zero digits, so 234000 gives 5. Callers pass chunks whose
   * lower digits are zeros.
   */
  public int howManyZeros (long number)
  {
    String strnumber = "" + number;
    return strnumber.length () - 1;
  }

  /**
   * Leading decimal digit, so 507 gives 5.
   */
  public int getFirstNumber (int number)
  {
    return Character.getNumericValue (("" + number).charAt (0));
  }

  public static void main (String[] args)
  {
    NumberInterpreterEnglish ni = new NumberInterpreterEnglish ();
    A.p (ni.numberToString (args[0]));

  }

  public List<Number> numberToString (long i_number)
  {
    return numberToString ("" + i_number);
  }

  /**
   * A decimal part of all zeros is dropped, so "7.00" reads seven. "12.05" reads twelve point zero
   * five, while "3.50" reads three point fifty because its decimal part is spelled as a whole
   * number.
   */
  public List<Number> numberToString (String strnumber)
  {
    if (debug)
      A.p ("numberToString ( ", strnumber, " )");
    List<Number> result = new ArrayList<Number> ();
    // A leading minus sign is spoken as minus before the number.
    if (strnumber.startsWith ("-")) return spellNegative (strnumber, minus);
    int point_pos = strnumber.indexOf ('.');

    if (point_pos > -1)
    {
      String leftnumber = strnumber.substring (0, point_pos);
      String rightnumber = strnumber.substring (point_pos + 1);

      result.addAll (spellOneNumber (leftnumber));
      if (!isAllZeros (rightnumber))
      {
        result.add (_decimalPoint);
        if (isStartsWithZero (rightnumber))
          result.addAll (numberToSimpleString (rightnumber));
        else
          result.addAll (spellOneNumber (rightnumber));
      }
      return result;

    }
    else
      return spellOneNumber (strnumber);

  }

  /**
   * Concatenates the words of each chunk from breakNumber, so "1000" yields one thousand.
   */
  public List<Number> spellOneNumber (String number)
  {
    List<Long> array = breakNumber (number);

    List<Number> str = new ArrayList<Number> (array.size ());
    for (int i = 0; i < array.size (); i++)
    {
      if (debug)
      {
        A.p ("i : ", array.get (i));
        A.p ("<br>");
      }
      str.addAll (spellBrokenNumber (array.get (i)));
    }
    return str;
  }

  /**
   * Spells one chunk recursively. Two digits give the tens word plus the unit, so 47 is forty
   * seven. Three digits give the leading digit, hundred and the rest, so 305 is three hundred
   * five. Longer chunks spell their prefix and then the scale word, so 10000000 becomes ten
   * million.
   */
  public List<Number> spellBrokenNumber (long number)
  {
    if (debug)
      A.p ("spellBrokenNumber ( ", number, " )");
    List<Number> result = new ArrayList<Number> ();
    if (number >= 0 && number <= 19)
    {
      result.add (_0_to_19[(int) number]);
      return result;
    }
    else if (number > 19)
    {
      int firstNumber = Character.getNumericValue (("" + number).charAt (0));
      int howManyDigits = ("" + number).length ();
      if (howManyDigits == 1)
      {
        result.add (_0_to_19[firstNumber]);
        return result;
      }
      else if (howManyDigits == 2)
      {
        int secondNumber = Character.getNumericValue (("" + number).charAt (1));
        if (secondNumber == 0)
        {
          result.add (_20_to_90[firstNumber - 2]);
          return result;
        }
        else
        {
          result.add (_20_to_90[firstNumber - 2]);
          result.addAll (spellBrokenNumber (secondNumber));
          return result;
        }
      }
      else if (howManyDigits == 3)
      {
        result.add (_0_to_19[firstNumber]);
        result.add (_hundred);
        int suffixNumber = U.parseInt2(("" + number).substring (1));
        if (suffixNumber > 0)
          result.addAll (spellBrokenNumber (suffixNumber));
        return result;
      }
      else if (howManyDigits > 3)
      {
        int zeroAmount_temp = howManyZeros (number);
        long prefix = removeZerosByMultipleOf3 (number);
        List<Number> str_prefix = spellBrokenNumber (prefix);
        Number str_suffix = spellThreeZeros (zeroAmount_temp);
        result.addAll (str_prefix);
        result.add (str_suffix);
        return result;
      }
    }
    return null;
  }
}
