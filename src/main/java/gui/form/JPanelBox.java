/*
 * Stacks the given components top to bottom, in argument order, using a vertical BoxLayout.
 */
package gui.form;

import java.awt.Component;

import javax.swing.BoxLayout;

public class JPanelBox extends JPanel2 {

	public JPanelBox(Component... c) {
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for(int i=0; i<c.length;i++) {
			add(c[i]);
		}
	}
	
	public static void main(String[] args) {
		new JPanelBox();
	}
	
}
