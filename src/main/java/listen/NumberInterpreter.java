/*
 * Base class for number spelling. It holds the grouping settings (groups of three, ',' as
 * separator, '.' as decimal mark) and helpers shared with subclasses. prettyPrint passes these
 * settings to U.prettyPrint, and unPrettyPrint strips the separator again. spellNegative relies on
 * the numberToString that a subclass such as NumberInterpreterEnglish supplies.
 */
package listen;

import java.util.ArrayList;
import java.util.List;

import u.U;

public class NumberInterpreter
{
  public int howManyNumbersIn1Group = 3;
  public char groupSeparator = ',';
  public char decimalIndicator = '.';

  /**
   * "000" gives true and "050" gives false; an empty string gives true.
   */
  public boolean isAllZeros (String number)
  {
    int n = 0;
    for (int i = 0; i < number.length (); i++)
    {
      n = Character.getNumericValue (number.charAt (i));
      if (n != 0)
        return false;
    }
    return true;
  }

  /**
   * Needs a non-empty string; "05" gives true.
   */
  public boolean isStartsWithZero (String number)
  {
    int n = Character.getNumericValue (number.charAt (0));
    if (n == 0)
      return true;
    else
      return false;
  }

  /**
   * Trims the input and drops every group separator, so " 1,234,567 " becomes "1234567".
   */
  public String unPrettyPrint (String number)
  {
    number = number.trim ();
    StringBuilder str = new StringBuilder ();
    for (int i = 0; i < number.length (); i++)
    {
      if (number.charAt (i) != groupSeparator)
        str.append (number.charAt (i));
    }
    return str.toString ();
  }

  public String prettyPrint (String strnumber)
  {
    return U.prettyPrint (strnumber, groupSeparator, decimalIndicator, howManyNumbersIn1Group);
  }

  public List<Number> numberToSimpleString (String number)
  {

    return null;
  }

  public List<Number> numberToString (long i_number)
  {

    return null;
  }

  public List<Number> numberToString (String strnumber)
  {

    return null;
  }

  /**
   * The word for a leading minus sign, then the number after the sign as numberToString spells it.
   */
  public List<Number> spellNegative (String strnumber, Number minusWord)
  {
    List<Number> result = new ArrayList<Number> ();
    result.add (minusWord);
    result.addAll (numberToString (strnumber.substring (1)));
    return result;
  }

  public Number interpretMathOperator (String operator)
  {

    return null;
  }
}
