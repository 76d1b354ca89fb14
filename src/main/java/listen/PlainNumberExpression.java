/*
 * Holds one randomly drawn number with its written and spoken forms. generate clears the fields,
 * draws a number string from RandomGenerator and fills them through the given NumberInterpreter.
 * reset empties the spoken lists in place, so lists handed out by an earlier generate are emptied
 * too.
 */
package listen;

import java.util.ArrayList;
import java.util.List;

import u.A;

public class PlainNumberExpression
{
  boolean debug = false;
  public String written;
  public String written_pretty;
  public String spoken_ipa;
  public List<Number> spoken = new ArrayList<Number>();
  public List<Number> spoken_simple = new ArrayList<Number>();  
  public String number;

  public static void main(String[] args)
  {
    PlainNumberExpression p = new PlainNumberExpression();
    p.generate(A.ilist(1,2,3,4,5,6,7,8,9), 7, 0, new NumberInterpreterIndonesian());
    A.p(p.number);
    A.p(p.spoken);
  }

  RandomGenerator r = new RandomGenerator();
  public void generate(List<Integer> available_number, int maxdigit, int maxdecimaldigit, NumberInterpreter interpreter)
  {
    if(debug)A.p("PlainNumberExpression.generate ( '" , available_number , "'" , "," , maxdigit , "," , maxdecimaldigit , " )");    
      reset();
        // With no allowed digits the fields stay as reset left them.
        if(available_number.size()>0)
        {
        number = r.generate(available_number,  maxdigit, maxdecimaldigit);
        spoken = interpreter.numberToString(number);
        spoken_simple = interpreter.numberToSimpleString(number);
        written = number;
        written_pretty = interpreter.prettyPrint(written);
        }
  }
  public void reset()
  {
    number = "";
    spoken_ipa = "";
    spoken.clear();
    spoken_simple.clear();
    written = "";
  }  
}
