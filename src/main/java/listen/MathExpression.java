/*
 * Generates one random arithmetic exercise and holds its parts: the operand strings, the operator,
 * the written question, its spoken word list and the computed answer. generate resets the fields
 * and picks an operator from the four-entry table. It then draws operands from a RandomGenerator
 * within the given digit limits, and adjusts them so that subtraction is never negative and
 * division comes out whole. Finally it evaluates the answer as a string and asks the
 * NumberInterpreter for the answer's pretty and spoken forms. Callers read the fields after
 * generate returns.
 */
package listen;

import java.util.ArrayList;
import java.util.List;

import u.A;
import u.U;

public class MathExpression
{
  boolean debug = false;

  String written;
  String spoken_ipa;

  /**
   * Words of the whole question in speaking order: first operand, operator word, second operand.
   * generate rebuilds this list.
   */
  List<Number> spoken = new ArrayList<Number> ();

  /**
   * Answer forms: the written one comes from evaluateMathOperation, the pretty one is the
   * interpreter's prettyPrint of it, and the spoken one is the interpreter's word list for it.
   */
  List<Number> short_answer_spoken = new ArrayList<Number> ();
  String short_answer_written;
  String short_answer_written_pretty;

  String long_answer_spoken;
  String long_answer_written;

  String number_1;
  String number_2;
  String op;

  RandomGenerator r = new RandomGenerator ();

  /**
   * Pairs an operator symbol with its word and IPA. The written symbol is the key that generate,
   * writtenToSpokenOperator and isMathOperator match on.
   */
  public class MathOp
  {
    public String written;
    public String spoken;
    public String spoken_ipa;

    public MathOp (String written_, String spoken_, String spoken_ipa_)
    {
      written = written_;
      spoken = spoken_;
      spoken_ipa = spoken_ipa_;
    }
  }

  /**
   * "x" stands for multiplication and "/" for division; these strings must match the ones tested
   * in generate and evaluateMathOperation. A random index into this array chooses the operator.
   */
  MathOp[] _math_operators = { 
      new MathOp ("-", "minus", "ˈmʌɪ nəs"),
      new MathOp ("+", "plus", "plʌs"),
      new MathOp ("x", "times", "tʌɪms"),
      new MathOp ("/", "dividedby", "dɪˈvʌɪ dɪdˈbʌɪ")
  };

  public static void main (String[] args)
  {
    MathExpression me = new MathExpression ();
    A.p (me.findDivisor (97));

  }

  /**
   * Turns a whole value such as "4.0" into "4"; any other string is returned unchanged.
   */
  public String removePointZeroSuffix (String num)
  {
    if (num.endsWith (".0"))
      return num.substring (0, num.length () - 2);
    else
      return num;
  }

  public void generate (List<Integer> available_number, int maxdigit, int maxdecimaldigit,
      NumberInterpreter interpreter)
  {
    if (debug)
      A.p ("generate ( available_number='", available_number, "'", ", maxdigit=", maxdigit,
          ", maxdecimaldigit=", maxdecimaldigit, " )");

    reset ();

    // With no digits to draw from, the fields stay cleared and no exercise is built.
    if (available_number.size () == 0)
      return;

    String operator;
    // When 0 is the only available number, the operator is always addition.
    if ( available_number.size() == 1 && available_number.get(0) == 0 )
    {
      operator = "+"; 
    }
    else
    {
      int rand = r.getRandomNumberBetween (0, _math_operators.length - 1);
      operator = _math_operators[rand].written;
    }
    if (debug)
      A.p ("operator=", operator);

    String number1, number2;
    // For multiplication, one operand is a random digit from 2 to 9, placed on a randomly chosen
    // side, and only the other operand is drawn under the digit limits.
    if (operator.equalsIgnoreCase ("x"))
    {
      int placementRand = r.getRandomNumberBetween(0, 1);
      if ( placementRand == 0 )
      {
        number1 = ""+r.getRandomNumberBetween (2, 9);
        number2 = r.generate (available_number, maxdigit, maxdecimaldigit);
      }
      else
      {
        number2 = ""+r.getRandomNumberBetween (2, 9);
        number1 = r.generate (available_number, maxdigit, maxdecimaldigit);
      }
    }
    else if (operator.equalsIgnoreCase ("/"))
    {
      // Division works with whole numbers only, so the dividend is drawn with no decimal digits.
      maxdecimaldigit = 0;
      number1 = r.generate (available_number, maxdigit, maxdecimaldigit, false);
      // If no dividend could be drawn, both operands become the first available number, giving for
      // example "7 / 7" from [7].
      if (number1.equals (""))
        number1 = number2 = "" + available_number.get (0);
      else
      {
        // increase the dividend until it has a single-digit divisor
        long candidate = U.parseLong2(number1);
        int good_divisor = findDivisor (candidate);
        // Steps the dividend up until it has a divisor between 2 and 9, for example 97 to 98,
        // which gives 2 or 7. Any even number of at least 4 has the divisor 2, so the loop stops
        // within a few steps.
        while (good_divisor == -1)
        {
          candidate ++;
          good_divisor = findDivisor (candidate);
        }
        number1 = "" + candidate;
        number2 = "" + good_divisor;
      }
    }
    else
    {
      number1 = r.generate (available_number, maxdigit, maxdecimaldigit);
      number2 = r.generate (available_number, maxdigit, maxdecimaldigit);
    }

    String number_temp = null;
    // Swaps the operands for subtraction so that the larger comes first and the answer is not
    // negative.
    if (operator.equalsIgnoreCase ("-") && U.parseFloat2(number1) < U.parseFloat2(number2))
    {
      number_temp = number1;
      number1 = number2;
      number2 = number_temp;
    }

    // Stripped before evaluation and display, so that the question reads "4 + 3" rather than "4.0
    // + 3".
    number1 = removePointZeroSuffix (number1);
    number2 = removePointZeroSuffix (number2);

    short_answer_written = evaluateMathOperation (number1, number2, operator);
    short_answer_written_pretty = interpreter.prettyPrint (short_answer_written);
    short_answer_spoken = interpreter.numberToString (short_answer_written);

    number_1 = number1;
    number_2 = number2;
    op = operator;

    // Written question with spaces around the operator, for example "98 / 7".
    written = A.s (number_1, " ", op, " ", number_2);

    List<Number> spoken_number_1 = interpreter.numberToString (number_1);
    List<Number> spoken_number_2 = interpreter.numberToString (number_2);
    Number spoken_operator = interpreter.interpretMathOperator (op);

    spoken.clear ();
    spoken.addAll (spoken_number_1);
    spoken.add (spoken_operator);
    spoken.addAll (spoken_number_2);

  }

  public void reset ()
  {
    short_answer_written = "";
    short_answer_spoken.clear ();
    number_1 = "";
    number_2 = "";
    op = "";

    written = "";
    spoken.clear ();
    spoken_ipa = "";

    long_answer_written = "";
    long_answer_spoken = "";
  }

  public String toString ()
  {
    return A.s ("<table cellpadding=3 cellspacing=0 border=1>", "<tr><td>", written, "<br>",
        spoken, "<br>", spoken_ipa, "<br>", "</td></tr></table>");
  }

  /**
   * Collects the divisors from 2 to 9 that are not the number itself and returns one at random.
   * For example, 12 gives one of 2, 3, 4 or 6. It returns -1 for 1 and for primes above 9, while 0
   * accepts any of 2 to 9.
   */
  int findDivisor (double number)
  {
    if (debug)
      A.p ("findDivisor ( ", number, " )");
    List<Integer> possible_divisor = new ArrayList<Integer> ();
    for (int i = 2; i < 10; i++)
    {
      if (i != number && number % i == 0)
        possible_divisor.add (i);
    }

    if (possible_divisor.size () == 0)
    {
      return -1;
    }

    int rand = r.getRandomNumberBetween (0, possible_divisor.size () - 1);
    return possible_divisor.get (rand);
  }

  /**
   * Looks up the operator word or its IPA by the written symbol; an unknown symbol gives
   * "undefined".
   */
  public String writtenToSpokenOperator (String op, boolean ipaornot)
  {
    for (int i = 0; i < _math_operators.length; i++)
      if (_math_operators[i].written.equals (op))
      {
        if (ipaornot)
          return _math_operators[i].spoken_ipa;
        else
          return _math_operators[i].spoken;
      }
    return "undefined";
  }

  public boolean isMathOperator (String letter)
  {
    for (int i = 0; i < _math_operators.length; i++)
      if (_math_operators[i].written.equals (letter))
      {
        return true;
      }
    return false;
  }

  /**
   * Counts the characters after the last '.', so "3.25" gives 2; a string with no point gives 0.
   */
  public int getDecimalDigitAmount (String decimal)
  {
    int ctr = 0;
    boolean found = false;
    for (int i = decimal.length () - 1; !found && i >= 0; i--)
    {
      if (decimal.charAt (i) == '.')
        found = true;
      else
        ctr++;
    }
    int result = ctr;
    if (!found)
      result = 0;
    return result;
  }

  /**
   * The number of decimals shown follows the operands. Addition, subtraction and division use the
   * larger decimal count, and multiplication uses their sum. For example, "1.5" + "2.25" gives
   * 3.75 shown with 2 decimals, and "1.5" x "3" gives "4.5".
   */
  public String evaluateMathOperation (String num1_, String num2_, String operator)
  {
    int decimaldigit1 = getDecimalDigitAmount (num1_);
    int decimaldigit2 = getDecimalDigitAmount (num2_);
    double num1 = Double.parseDouble(num1_);
    double num2 = Double.parseDouble(num2_);
    double result = 0;
    String str_result = null;

    int resultDecimalDigit = 0;
    if (operator.equals ("+"))
    {
      result = num1 + num2;
      resultDecimalDigit = Math.max (decimaldigit1, decimaldigit2);
      str_result = String.format ("%." + resultDecimalDigit + "f", result);
    }
    else if (operator.equals ("-"))
    {
      result = num1 - num2;
      resultDecimalDigit = Math.max (decimaldigit1, decimaldigit2);
      str_result = String.format ("%." + resultDecimalDigit + "f", result);
    }
    else if (operator.equals ("x"))
    {
      result = num1 * num2;
      resultDecimalDigit = decimaldigit1 + decimaldigit2;
      str_result = String.format ("%." + resultDecimalDigit + "f", result);
    }
    else if (operator.equals ("/"))
    {
      result = num1 / num2;
      resultDecimalDigit = Math.max (decimaldigit1, decimaldigit2);
      str_result = String.format ("%." + resultDecimalDigit + "f", result);
    }

    if (A.endsWithPoint0 (str_result))
      str_result = str_result.substring (0, str_result.lastIndexOf ("."));
    else
    {
      // When a point remains, the result is formatted again with the larger of the two operands'
      // decimal counts.
      if (str_result.indexOf (".") != -1)
      {
        resultDecimalDigit = Math.max (decimaldigit1, decimaldigit2);
        String format = A.s ("%.", resultDecimalDigit, "f");
        str_result = String.format (format, result);
      }
    }

    return str_result;
  }
}
