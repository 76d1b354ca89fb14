/*
 * Builds a JPanel2 holding a text field, a ">" button and a two-item list that starts hidden; main
 * shows it centred in a 100 by 100 JFrame2.
 */
package gui.ddlist;

import gui.form.JFrame2;
import gui.form.JPanel2;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class D extends JPanel2
{
	JTextField txtField = new JTextField("haha");
	
	JList list = new JList(new String[]{"a","b"});
	
	JButton scroll = new JButton(">");
	
	JPanel textlistPanel;
	
	public D()
	{
		add(txtField);		
		add(scroll);
		add(list);
		
		list.setVisible(false);
	}
	
	public static void main(String[] args)
	{
		D d = new D();
		
		JFrame2 f = new JFrame2();
		f.setSize(100,100);
		f.setPanel(d);
		f.center();
		f.setVisible(true);	
	}
}
