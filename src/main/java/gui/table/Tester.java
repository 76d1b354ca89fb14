/*
 * Shows a window holding an editable two-column table whose columns come from a text
 * specification, backed by a manually filled SqlSelect holding one row. A popup on the table
 * offers a delete item that removes the selected row from the table. main schedules main_helper on
 * the Swing event thread, so every component is created there.
 */
package gui.table;

import datastore2.SqlDataType;
import datastore2.SqlRow;
import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.form.JFrame2;
import gui.form.JPanel2;
import gui.menu.Popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import u.A;

public class Tester {

	public static void main_helper() {
		JFrame2 frame = new JFrame2(500, 500);
		JPanel2 panel = frame.getPanel();

		// One newline-terminated line per column; each sqlcolname here must match a SqlDataType
		// name in the bag built below, word and example.
		String tblconfig = A.s(
				"title=word, tip='<html>haha<br>fds</html>', ",
				"sqlcolname=word, ", 
				"sqltype=string, ", 
				"renderer=label, ",
				"editor=textfield, ", 
				"editable=yes, width=120\n",
				"title=example, tip='<html>haha<br>fds</html>', ",
				"sqlcolname=example, ",
				"sqltype=string, ",
				"renderer=label, ",
				"editor=textfield, ",
				"editable=yes, width=120\n"
				);
		
		
		
		String decorConfig = A.strcat(new String[] {"bg=white, fg=black, ca=black, ", // caret foreground
				"hi=orange, te=orange, ", // 2 highlighting color
				"fname='DejaVu Sans', fsize=13"});

		DecorSetting ds = new DecorSetting(decorConfig);
		JTable3 table1 = new JTable3(tblconfig, ds, null);
		
		// The column list mirrors the table spec in the same order and with the same string type.
		SqlSelect bag = new SqlSelect(
				A.list(
						new SqlDataType("word", "string"), 
						new SqlDataType("example", "string"))
						, null, null);
		bag.setName("manual-bag");
		table1.setBag(bag);
		panel.addComponent(table1, "table1 : x=10, y=10, w=300, h=300");

		table1.addRow(new SqlRow("word='haha', example='haha huhu'", "${word}"));
		frame.setPanel(panel);
		frame.center();
		frame.visible();
		
		table1.table.model.bag.print("active",1 );

		
		Popup popup = new Popup(ds);
		popup.add("delete", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The selection is read when the menu item fires, so the popup acts on whatever
				// row is selected at that moment.
				int row = table1.getSelectedRow();
				A.p("delete row #", row);
				table1.removeRowLocal(row);
			}
		});
		popup.attachTo(table1.table);
		

	}

	
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				
				Tester.main_helper();
				

			}
		});
	}
}
