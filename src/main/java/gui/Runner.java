/*
 * Constructing one queues run(args) on the Swing event thread; run does nothing here.
 */
package gui;

import javax.swing.SwingUtilities;

public class Runner{
    public Runner(final String[] args){
	    SwingUtilities.invokeLater(
	        new Runnable(){
		    public void run(){
			    Runner.this.run(args);
		    }
		}
	    );
	 }
	    public void run(String[] args){	
				    
	}	
}
