package gui.list;

import datastore2.SqlRow;
import datastore2.SqlSelect;

import gui.DecorSetting;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

/*
 * Scroll pane wrapping a JList2; list operations are forwarded to the inner list.
 */
public class JList3 extends JScrollPane {

	public JList2 list;
	
	int previousSelectedIndex = -1;
	
	public void vertical() {
		list.vertical();
	}
	
	public void horizontalWrap() {
		list.horizontalWrap();
	}
	
	public void verticalWrap() {
		list.verticalWrap();
	}
	
	/**
	 * The inner list is created with a SqlSelect, so list.model is always set in this wrapper.
	 */
	public JList3(DecorSetting ds_, SqlSelect bag_) {
		super();
		
		list = new JList2 (ds_, bag_) {
			public void onClick (Object selectedBean) {
				JList3.this.onClick(selectedBean);
			}
		};
		this.setViewportView(list);
	}
	
	/**
	 * Hook for subclasses; the inner list hands it the list's clicks.
	 */
	public void onClick (Object selectedBean) {	}
	
	public boolean contains (SqlRow yourbean) {
		return list.model.contains(yourbean);
	}
	
	/**
	 * Clearing first keeps only index selected, and the list scrolls so that index can be seen.
	 */
	public void selectIndex(int index) {
		list.clearSelection();
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}
	// Select all items in the list
	public void selectAll() {
		int[] indices;
		// Build a array containing all indices
		indices = new int[list.model.size()];
		for (int i = 0; i < indices.length; i++)
			indices[i] = i;
		// Set the selection
		list.clearSelection();
		list.setSelectedIndices(indices);
	}
	public int length() {
		return list.model.size();
	}
	
	public void add (SqlRow... manybeans) {
		for (int i = 0; i < manybeans.length; i++) {
			list.add(manybeans[i]);
		}
	}
	
	public void add (List<SqlRow> s) {
		list.add(s);
	}
	
	
	public void clear () {
		list.clear();
	}
	
	public void remove (int index) {
		list.remove(index);
	}
	
	public int retrieve (Object... args) {
	
		return list.retrieve(args);
	}

	public void refreshAll () {
		list.refreshAll();
	}
	
	public void refreshView () {
		list.refreshView();
	}
	
	public List<SqlRow> getSelected () {
		return list.getSelected();
	}
	
	public int getSelectedIndex () {
		return list.getSelectedIndex();
	}
	
	public Object getFirstSelected () {
		return list.getFirstSelected();
		
	}
	
	public Object get (int index) {
		return list.get(index);
			
	}
	
	public List<SqlRow> get(int startIndex, int endIndex) {
		return list.get(startIndex, endIndex);
	}
	/**
	 * Adds a listener to the list that's notified each time a change to the selection
	 * occurs
	 * 
	 * @param l
	 *            The ListSelectionListener
	 */
	public void addListSelectionListener(ListSelectionListener l) {
		list.addListSelectionListener(l);
	}
	
	/**
	 * Search the list for an element.
	 * 
	 * @param objname
	 *            The name of the element to find
	 * @return The index of the item that was found, -1 if item wasn't found
	 */
	public int indexOf(String objname) {
		return list.model.indexOf(objname);
	}

	public int indexOf(SqlRow thebean) {
		return list.model.indexOf(thebean);
	}
	
	/**
	 * Sets the selected index
	 * 
	 * @param i
	 *            The item index
	 */
	public void setSelectedIndex(int i) {
				
		list.setSelectedIndex(i);
		list.ensureIndexIsVisible(i);
	}

	/**
	 * Sets the selection mode of the list. Options are single, single interval or multiple
	 * interval.
	 * 
	 * @param i
	 *            The selection mode - options are ListSelectionModel.SINGLE_SELECTION,
	 *            ListSelectionModel.SINGLE_INTERVAL_SELECTION, or
	 *            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
	 */
	public void setSelectionMode(int i) {
		list.setSelectionMode(i);
	}
	
	public int getMinSelectionIndex () {
		return list.getMinSelectionIndex();
	}
	
	public int getMaxSelectionIndex () {
		return list.getMaxSelectionIndex();
	}
}
