/*
 * Standalone entry point that builds the same MainPanel interface from MainPanel.txt as Main does,
 * but inside a JFrame2 window, passing 0 and no applet to MainPanel. main posts the work to the
 * Swing event thread, where mainHelper builds the component map, generates the UI, installs the
 * panel, and then calls center, maximise and visible on the frame. The debug flag only adds
 * progress prints.
 */
package listen;

import gui.DecorSetting;
import gui.form.JFrame2;

import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import u.A;

public class MainWebStart
{
  static boolean debug = false;

  public static void main (String[] args)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        mainHelper(args);
      }
    });

  }

  public static void mainHelper (String[] args)
  {
    JFrame2 mainFrame = new JFrame2 ();

    MainPanel p = new MainPanel (0, null);

    HashMap<String, JComponent> vars = p.createComponentVars2 ();
    if (debug)
      A.p ("createComponentVars2 () completes");
    p.generateUI (mainFrame, "MainPanel.txt", new DecorSetting (), vars);
    mainFrame.setPanel (p);
    mainFrame.center ();
    mainFrame.maximise ();
    mainFrame.visible ();

    if (debug)
      A.p ("SynonymPanel constructed");

  }
}
