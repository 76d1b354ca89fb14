/*
 * Swing list styled from a DecorSetting. It either shows plain items passed to the constructor or,
 * when built from an SqlSelect, shows rows through an SqlModel kept in the model field. Both
 * constructors register a selection listener that calls the overridable onClick hook with the
 * first selected item once a selection settles. Retrieve, refresh, add, clear and remove calls go
 * to the model, whose list data events repaint the list. The plain-item constructor leaves model
 * null, so those forwarding methods need the SqlSelect constructor.
 */
package gui.list;

import datastore2.SqlRow;
import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.button.JButton2;
import gui.form.JFrame2;
import gui.form.JPanel2;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import u.A;

public class JList2 extends JList {

	/**
	 * Null for lists built from plain items; only the SqlSelect constructor sets it.
	 */
	public SqlModel model;
	
	/**
	 * When true, getSelected passes its selection bounds to A.p.
	 */
	public boolean debug = false;
	public JList2(DecorSetting ds, Object... args) {
		super (args);
		
		
		this.setSelectionBackground(ds.highlight);
		this.setBackground(ds.background);
		this.setForeground(ds.foreground);
		this.setFont(ds.font);
		// A visible row count of -1 lets the wrap orientations fill the available space instead of
		// a fixed number of rows.
		this.setVisibleRowCount(-1); 
		this.setLayoutOrientation(JList.VERTICAL);
		this.setBorder(BorderFactory.createLineBorder(Color.black));
		this.addListSelectionListener(new ListSelectionListener() {
		      public void valueChanged(ListSelectionEvent e) {
		    	     // While a drag is still changing the selection, getValueIsAdjusting is true,
		    	     // so onClick runs only once the selection settles; the -1 check skips events
		    	     // that leave nothing selected.
		    	     if (!e.getValueIsAdjusting())
		     		if (getSelectedIndex() != -1)
		     		{
		        		onClick(getFirstSelected ());  
		     		}
		      }
		});
	}
	
	/**
	 * Does nothing here; subclasses such as JList3 override it. It gets the SqlRow from the model
	 * when there is one, otherwise the plain selected value.
	 */
	public void onClick (Object selectedBean) {	}
	
	public void vertical() {
		this.setLayoutOrientation(JList.VERTICAL);
	}
	
	public void horizontalWrap() {
		this.setLayoutOrientation(JList.HORIZONTAL_WRAP);
	}
	
	public void verticalWrap() {
		this.setLayoutOrientation(JList.VERTICAL_WRAP);
	}
	
	/**
	 * The final refreshView fires a contents-changed event over whatever rows the SqlSelect
	 * already holds when the list is built.
	 */
	public JList2(DecorSetting ds, SqlSelect bag ) {
		model = new SqlModel (bag);
		this.setModel(model);
		
		this.setSelectionBackground(ds.highlight);
		this.setBackground(ds.background);
		this.setForeground(ds.foreground);
		this.setFont(ds.font);
		this.setVisibleRowCount(-1); 
		this.setLayoutOrientation(JList.VERTICAL);
		this.setBorder(BorderFactory.createLineBorder(Color.black));
		this.addListSelectionListener(new ListSelectionListener() {
		      public void valueChanged(ListSelectionEvent e) {
		    	     if (!e.getValueIsAdjusting())
		     		if (getSelectedIndex() != -1)
		     		{
		        		onClick(getFirstSelected ());  
		     		}
		      }
		});
		
		model.refreshView();
	}
	
	/**
	 * Returns the row count reported by the SqlSelect; model is used without a null check.
	 */
	public int retrieve (Object... args) {
		
		return model.retrieve(args);
	}

	public void refreshView () {
		model.refreshView();
	}
	
	public void refreshAll () {
		model.refreshAll();
	}
	
	/**
	 * Fires a selection event without changing the selection. The listener still reads
	 * getSelectedIndex, so onClick runs only if something is already selected, and then with that
	 * item rather than index.
	 */
	public void click (int index) {
		fireSelectionValueChanged(index, index, false);
	}
	
	public void add (SqlRow onebean) {
		model.add(onebean);
	}
	
	public void add (List<SqlRow> s) {
		model.add(s);
	}
	
	
	public void clear () {
		model.clear();
	}
	
	/**
	 * Swing removes a child, such as the renderer pane when the look and feel changes, through
	 * here; Container's own remove(Component) would reach remove(int) below and delete a row.
	 */
	public void remove (Component child) {
		// getComponentZOrder gives -1 when child is not in this list, and then nothing is removed;
		// super.remove(i) goes to Container's remove(int), not the row-deleting override.
		int i = getComponentZOrder(child);
		if (i > -1)
			super.remove(i);
	}
	
	/**
	 * Deletes a row through the model, not a child component; a plain-item list only hands the
	 * failure to A.p.
	 */
	public void remove (int index) {
		if (model != null)
			model.remove(index);
		else
			A.p("jlist2 model is null, remove (", index,
					") fails");
	}
	
	/**
	 * Returns every row from the lowest to the highest selected index, including unselected rows
	 * between: a selection of 2 and 5 yields rows 2, 3, 4 and 5. Returns null, not an empty list,
	 * when nothing is selected.
	 */
	public List<SqlRow> getSelected () {
		int startIndex = getMinSelectionIndex();
		int endIndex = getMaxSelectionIndex();
		
		if (debug)
			A.p("gui.list.JList2.getSelected () : startIndex=",
					startIndex, ", endIndex=",
					endIndex)
		;
		
		if (startIndex > -1 && endIndex > -1)
			return get(startIndex, endIndex)
		;
		else
			return null
		;
	}
	
	/**
	 * Plain-item lists have no model, so it falls back to JList's own selected value.
	 */
	public Object getFirstSelected () {
		int row = this.getSelectedIndex();
		if (row > -1 && model != null)
			return get(row);
		else
			return getSelectedValue();
	}
	
	public Object get (int index) {
		if (model != null)
			return model.get(index);
		else
			return null;
		
	}
	
	public List<SqlRow> get(int startIndex, int endIndex) {
		return model.get(startIndex, endIndex);
	}
	
	public static void main(String[] args) {

		  // The demo UI is built on the Swing event dispatch thread.
		  SwingUtilities.invokeLater(new Runnable() {
		           public void run() 
		           {
		        	   main_helper ();
		           }
		   });
	}
	
	public static void main_helper () {

		JFrame2 frame = new JFrame2();
		JPanel2 panel = new JPanel2();
		 
		frame.setSize(600, 600);
				
		// decorate
		String decorConfig = A.strcat(new String[]{
				"bg=white, fg=black, ca=black, ",
				"hi=orange, te=orange, ",
				"fname='DejaVu Sans', fsize=13"
		});
		
		DecorSetting ds = new DecorSetting (decorConfig);
		
		
		// begin create sql select bag
		String info = "url=127.0.0.1/mini_bbb2, u='postgres', p=''";
		
	
		
		  SqlSelect wordBag = new SqlSelect(
				  "wordBag",
				  A.s("select word, wordid, last_update_timestamp_timezone ",
						"from ",
				   "word where wordid < [wid]"),
				  A.s("tostring='${word}', ",
						"timestampcolname='last_update_timestamp_timezone', ",
						"updatetable='word'"),
				  info
		  );
		
		
		// begin create jlist
		
		JList3 list = new JList3 (ds, wordBag);
		
		
		// Anonymous subclass overriding JButton2's onClick hook; list is captured because it is
		// effectively final.
		JButton2 button = new JButton2 ("refresh all", ds) {
			public void onClick() {
				list.refreshAll();
			}
		};
		
		
		panel.addComponent(list, "list : x=10, y=10, w=500, h=300");
		
		panel.addComponent(button, "button : x=10, y=310");
		
	    //add to panel
		panel.setSize(600, 600);
		
	    frame.setPanel(panel);
	    
	    frame.visible();
	    
	    int count = 0;
		// Each retrieve call uses a different wid value; the returned counts go to A.p.
		count = list.retrieve("wid=4");
		A.p("retrieved : ", count);
		
		count = list.retrieve("wid=5");
		A.p("retrieved : ", count);
		
		wordBag.print("a",1);
		
	}
	
}
