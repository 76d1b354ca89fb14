/*
 * A sample custom editor: a modal 600 by 600 dialog holding a JPanel2 with one text field preset
 * to "test" and placed by a layout string, with an onClose that does nothing.
 */
package gui.table;

import gui.DecorSetting;
import gui.form.JPanel2;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class CustomEditorDialogTest extends CustomEditorDialog
{

	public CustomEditorDialogTest (JFrame parent_, DecorSetting tableDecorSetting_, JTable2 table)
	{
		super (parent_,tableDecorSetting_,table);
		JPanel2 panel = new JPanel2();
		panel.setSize(600,600);
		JTextField tf = new JTextField("test");
		panel.addComponent(tf, "txtfield : x=10, y=10, w=500, h=300");
		
		panel.setFrameParent(this);
		this.getContentPane().add(panel);
		this.setSize(600, 600);
	}

	
	@Override
	public void onClose ()
	{
		
	}
}
