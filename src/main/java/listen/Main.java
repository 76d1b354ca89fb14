/*
 * Applet entry point that builds a MainPanel with argument 1 and this applet as frame parent,
 * generates its interface from MainPanel.txt, and installs it.
 */
package listen;

import gui.DecorSetting;
import gui.applet.JApplet2;

import java.util.HashMap;

import javax.swing.JComponent;

public class Main extends JApplet2
{
  MainPanel mp;

  public Main ()
  {
    String configFile = "MainPanel.txt";

    mp = new MainPanel (1, this);
    mp.setFrameParent (this);
    HashMap<String, JComponent> vars = mp.createComponentVars2 ();
    mp.generateUI (this, configFile, new DecorSetting (), vars);
    setPanel (mp);
  }
}
