package gui.table;

import datastore2.SqlRow;

import gui.DecorSetting;

import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import u.A;

/**
 * base dialog for custom cell editors
 * @see CustomEditorDialogTest
 * 
 * to use this custom editor, the config should look like
 * 
 * editor = custom:my_editor, ...
 * 
 * "custom:" must precede the editor name,
 * the editor name (everything after the first ":") is the key
 * under which the dialog is looked up in the variable HashMap
 */
public class CustomEditorDialog extends JDialog
{
	DecorSetting ds;
	List<SqlRow> SRows;
	JTable2 table;

	public CustomEditorDialog (JFrame parent,DecorSetting tableDecorSetting_, JTable2 t)
	{
		// The JFrame form is modal, while the Window form below uses the JDialog default of
		// modeless.
		super (parent,true);
		// DISPOSE_ON_CLOSE frees the dialog when closed, so a closed instance should not be shown
		// again.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.ds = tableDecorSetting_;
		this.table =t;
	}
	
	public CustomEditorDialog (Window parent,DecorSetting tableDecorSetting_, JTable2 t)
	{
		super (parent);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.ds = tableDecorSetting_;
		this.table = t;
	}
	

	public void createUI ()
	{
		
	}
	

	public void setSelectedSRows (List<SqlRow> SRows_)
	{
		this.SRows = SRows_;
	}
	/**
	 * Subclasses override this to supply the edited value; the base returns null.
	 */
	public Object getCellEditorValue ()
	{
		A.p("original getCellEditorValue () returning null...");
		return null;
	}

	/**
	 * basically end of life for this object
	 */
	public void onClose ()
	{
		
	}

}
