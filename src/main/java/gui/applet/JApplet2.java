/*
 * Applet that shows a JPanel2 as its content pane, installed on the event thread in init or
 * replaced later through setPanel.
 */
package gui.applet;

import gui.form.JPanel2;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import u.A;

public class JApplet2 extends JApplet {
	  public JPanel2 panel;
	  public JApplet2(JPanel2 a){
		  this.panel = a;
		  // Only a null panel fails this check, so a null panel is stored without a frame parent.
		  if (panel instanceof JPanel2) {
			  A.p("setting frameParent");
			  panel.setFrameParent(this);
		  }
	  }
	  public JApplet2(){
		  
	  }
	  public void init(){
		    try {
				SwingUtilities.invokeAndWait(
				  new Runnable() {
				    public void run() {
				    	runHelper();
				    }
				  }
				);	
			} catch (Exception e) {
				e.printStackTrace();
			}		    
	  }
	  public void runHelper() {
        setContentPane(panel);
	  }
	  public void setPanel(JPanel2 a){
		  panel = a;
	      // The applet takes the panel's current size before the panel becomes its content pane.
	      setSize( panel.getWidth(), panel.getHeight() );
		  panel.setFrameParent(this);
	      setContentPane(panel);
	      panel.revalidate();
	      panel.repaint();
	      revalidate();
	      repaint();
	      
	  }
	}
