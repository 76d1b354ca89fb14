package listen;

import javax.swing.JFrame;

/**
 * A stand-in host for the applet listen.Main, not part of the program. Java 17 has no browser
 * plug-in and no applet viewer (java.applet is deprecated but still present), so this does the
 * host's part and no more: it creates the applet, puts it in a frame, calls init () and shows it.
 * Like a browser, it calls init () outside the event thread, because JApplet2.init waits for it.
 */
public class AppletHost
{
  public static void main (String[] args)
  {
    Main applet = new Main ();
    JFrame frame = new JFrame ("listen applet");
    // DISPOSE_ON_CLOSE rather than exit: the JVM ends by itself once no window or other live
    // thread remains.
    frame.setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
    frame.add (applet);
    applet.init ();
    frame.pack ();
    frame.setVisible (true);
  }
}
