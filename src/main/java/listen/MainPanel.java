package listen;

import gui.DecorSetting;
import gui.Global;
import gui.applet.JApplet2;
import gui.button.JButton2;
import gui.ddlist.JComboBox2;
import gui.form.JPanel2;
import gui.html.JEditorPane2;
import gui.list.Toggler;
import gui.txtfield.JTextField2;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

import u.A;

/**
 * The practice panel: a language, a plain number or a sum, the digits to draw from and how many
 * digits go before and after the point. "next" shows how the drawn number or sum is spoken,
 * "answer" shows how it is written. The components are laid out by MainPanel.txt.
 */
public class MainPanel extends JPanel2
{
  /**
   * The selected index in language also picks interpreters[index], so a language added here needs
   * its interpreter at the same place.
   */
  static String[] languages = { "English", "French", "German", "Indonesian", "Japanese", "Korean", "Spanish" };
  // In the order of languages.
  NumberInterpreter[] interpreters = { new NumberInterpreterEnglish (), new NumberInterpreterFrench (),
      new NumberInterpreterGerman (), new NumberInterpreterIndonesian (), new NumberInterpreterJapanese (),
      new NumberInterpreterKorean (), new NumberInterpreterSpanish () };
  /**
   * next treats index 1 as a sum, so this order cannot change on its own.
   */
  static String[] types = { "number", "math" };

  int mode;
  JApplet2 applet;
  DecorSetting ds = new DecorSetting ();

  JComboBox2 language, type;
  Toggler digits;
  JTextField2 before, after;
  JButton2 next, answer;
  JEditorPane2 spoken, written;

  PlainNumberExpression plain = new PlainNumberExpression ();
  MathExpression math = new MathExpression ();
  // Whether the last draw was a sum; answer shows the last draw even if the type changed since.
  boolean isMath = false;

  /**
   * mode 0: standalone, no parent; mode 1: parent is the applet, whose context the HTML panes use
   * for links.
   */
  public MainPanel (int mode_, Container parent)
  {
    mode = mode_;
    if (mode == 1)
    {
      // In mode 1 the parent must be a JApplet2, or this cast throws ClassCastException.
      applet = (JApplet2) parent;
      setApplet (applet);
    }
  }

  /**
   * The keys are the names MainPanel.txt gives these components, so each must match a name there.
   */
  public HashMap<String, JComponent> createComponentVars2 ()
  {
    language = new JComboBox2 (languages, ds);
    type = new JComboBox2 (types, ds);
    // All ten digits start selected, so the first draw may use any of them.
    digits = new Toggler (ds, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
    digits.selectAll ();
    // Defaults: up to 4 digits before the point and 1 after.
    before = new JTextField2 ("4", ds);
    after = new JTextField2 ("1", ds);
    next = new JButton2 ("next", ds)
    {
      public void onClick ()
      {
        next ();
      }
    };
    answer = new JButton2 ("answer", ds)
    {
      public void onClick ()
      {
        answer ();
      }
    };
    // In mode 0 applet is still null when the panes are made.
    spoken = new JEditorPane2 ("", ds, applet);
    written = new JEditorPane2 ("", ds, applet);

    HashMap<String, JComponent> vars = new HashMap<String, JComponent> ();
    vars.put ("language", language);
    vars.put ("type", type);
    vars.put ("digits", digits);
    vars.put ("before", before);
    vars.put ("after", after);
    vars.put ("next", next);
    vars.put ("answer", answer);
    vars.put ("spoken", spoken);
    vars.put ("written", written);
    return vars;
  }

  public void next ()
  {
    int maxdigit, maxdecimaldigit;
    try
    {
      // trim lets surrounding spaces through; empty or other non-numeric text lands in the catch
      // below.
      maxdigit = Integer.parseInt (before.getText ().trim ());
      maxdecimaldigit = Integer.parseInt (after.getText ().trim ());
    }
    catch (NumberFormatException e)
    {
      Global.msgBox ("listen", "The digits before and after the point must be whole numbers.", this);
      return;
    }
    // A draw needs at least one whole digit; the count after the point has no lower check here.
    if (maxdigit < 1)
    {
      Global.msgBox ("listen", "At least 1 digit must go before the point.", this);
      return;
    }
    // A language typed into the box that is not in the list selects nothing.
    if (language.getSelectedIndex () < 0)
    {
      Global.msgBox ("listen", "Choose a language from the list.", this);
      return;
    }
    NumberInterpreter interpreter = interpreters[language.getSelectedIndex ()];
    // A fresh list, so whatever generate does with it leaves the toggler's own list alone.
    List<Integer> available = new ArrayList<Integer> (digits.getSelectedValuesList ());

    // Set before the draw, so answer follows the type of this draw, not what the box shows later.
    isMath = type.getSelectedIndex () == 1;
    if (isMath)
    {
      math.generate (available, maxdigit, maxdecimaldigit, interpreter);
      show (spoken, toHtml (math.spoken));
    }
    else
    {
      plain.generate (available, maxdigit, maxdecimaldigit, interpreter);
      show (spoken, toHtml (plain.spoken));
    }
    // Clears the previous answer, which would otherwise sit under the new question.
    written.setText ("");
  }

  public void answer ()
  {
    // written is "" when nothing was drawn; the pretty fields may still hold an older draw.
    if (isMath && !math.written.equals (""))
      show (written, A.s ("<html><body>", math.written, " = ", math.short_answer_written_pretty,
          "<br>", toTable (math.short_answer_spoken), "</body></html>"));
    else if (!isMath && !plain.written.equals (""))
      written.setText (A.s ("<html><body>", plain.written_pretty, "</body></html>"));
    else
      written.setText ("");
  }

  void show (JEditorPane2 pane, String html)
  {
    pane.setText (html);
    // setText leaves the view scrolled to the end; the first lines are the ones to see.
    ((JEditorPane) pane.getViewport ().getView ()).setCaretPosition (0);
  }

  /**
   * An empty word list still gives an empty table.
   */
  String toHtml (List<Number> words)
  {
    return A.s ("<html><body>", toTable (words), "</body></html>");
  }

  /**
   * One row per word: the written word, its IPA or romaji, its voice file name.
   */
  String toTable (List<Number> words)
  {
    StringBuilder s = new StringBuilder ("<table border=1 cellpadding=3 cellspacing=0>");
    for (Number n : words)
    {
      s.append ("<tr><td>").append (n.written).append ("</td><td>");
      // A word without IPA gets an empty cell; the other two cells are written as they are.
      s.append (n.spoken_ipa == null ? "" : n.spoken_ipa).append ("</td><td>");
      s.append (n.voiceFilename).append ("</td></tr>");
    }
    return s.append ("</table>").toString ();
  }
}
