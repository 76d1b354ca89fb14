/*
 * Extends Swing's JTable into a grid whose rows and columns come from an SqlModel. setConfig
 * parses a column description string into ColumnConfig entries, installs the model, and then
 * sizes, renders and edits each column from its entry, so it must run before setEditor,
 * sortByColumn or the header tooltips are used. Rows are loaded through retrieve, which fills the
 * model's bag and repaints. Selected rows can then be removed, re-read from bagForRefresh, or
 * sorted by a double click on a header. After a cell edit, the selected rows go to every
 * Refreshable registered with addRefreshable, which lets another JTable2 take up the change, and
 * main builds a demo window with two tables sharing one bag.
 */
package gui.table;

import datastore2.SqlDataType;
import datastore2.SqlRow;
import datastore2.SqlRowComparator;
import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.Global;
import gui.Refreshable;
import gui.button.JButton2;
import gui.form.JFrame2;
import gui.form.JPanel2;
import gui.menu.Popup;
import gui.txtfield.JTextField2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import u.A;

public class JTable2 extends JTable implements Refreshable {

	/**
	 * When true, the methods below trace their steps through A.p.
	 */
	public boolean debug = false;
	/**
	 * Targets of refreshFriendsWith; stays null until addRefreshable is first called, and
	 * refreshFriendsWith checks for that.
	 */
	public List<Refreshable> refreshableObjects;
	public SqlModel model;
	public DefaultTableColumnModel cmodel;
	public List<Integer> selectedRows;
	public boolean isRecordingRowsSelected = false;
	public int currentSelectedRow = -1, previousSelectedRow = -1;
	boolean isShiftKeyHeld = false, isCtrlKeyHeld = false;
	DecorSetting ds;
	Popup pop;
	/**
	 * Set by addRefreshable, each call replacing the previous bag.
	 */
	public SqlSelect otherBagForRefresh;
	/**
	 * Source of fresh copies for refreshRow(int); nothing here assigns it, so it must be set
	 * before that method runs.
	 */
	public SqlSelect bagForRefresh;
	/**
	 * Created lazily by sortByColumn the first time a table with at least two rows is sorted.
	 */
	public SqlRowComparator comparator;
	ListSelectionModel listSelModel;

	public List<SqlDataType> getSqlCols(){
		return model.getSqlCols();
	}

	/**
	 * Keeps rows sorted ascending without duplicates, and rows must already be sorted for
	 * binarySearch. A miss returns -(insertion point) - 1, so negating and then decrementing
	 * yields the insertion point: for rows [2, 5, 9] and row 6 the search returns -3, pos becomes
	 * 3 and then 2, giving [2, 5, 6, 9]. A row already present leaves the list unchanged.
	 */
	public void addRowIfNecessary(int row, List<Integer> rows) {

		int pos = Collections.binarySearch(rows, row);

		if (pos < 0) {
			// we have a new row
			pos = 0 - pos;
			rows.add(--pos, row);
		}
	}

	public void copyFrom(JTable2 other) {
		model.copyFrom(other);
	}

	/**
	 * The first call creates the popup and attaches it to this table; later calls only add items
	 * to it.
	 */
	public void addPopup(String menu, ActionListener action) {
		if (pop == null) {
			pop = new Popup(ds);
			pop.attachTo(this);
		}
		pop.add(menu, action);
	}

	/**
	 * Does nothing when a popup already exists, including one made by addPopup, so it has to come
	 * first if both are used. Each map must hold a String under "action-name" and an
	 * ActionListener under "action-listener", or the casts throw ClassCastException; the extra
	 * items follow the delete item in order.
	 */
	public void setPopupToDelete(HashMap... action) {
		if (pop != null) {
			return;
		}

		pop = new Popup(ds);

		pop.add("delete", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent a) {
				deleteSelectedLocal();
			}
		});

		for (int i = 0; i < action.length; i++) {
			pop.add((String) action[i].get("action-name"),
					(ActionListener) action[i].get("action-listener"));
		}

		pop.attachTo(this);
	}

	/**
	 * Called by another table's refreshFriendsWith; it calls only model.refreshRowsWith, not this
	 * table's own refreshFriendsWith.
	 */
	@Override
	public void refreshItemsWith(List<SqlRow> list) {
		if (debug) {
			for (int i = 0; i < list.size(); i++) {
				A.p("refreshing with what has just been edited which is '",
						list.get(i).toDetailedString(), "'");
			}
		}
		model.refreshRowsWith(list);
	}

	public void refreshRow(int row, SqlRow w) {
		model.refreshRow(row, w);
	}

	/**
	 * Looks up the current row's fresh copy in bagForRefresh, swaps it into the model and fires an
	 * update for this single row so only it repaints.
	 */
	public void refreshRow(int row) {
		if (debug) {
			A.p("refreshRow ( ", row, " )");
		}
		SqlRow currentRow = get(row);
		SqlRow freshRow = bagForRefresh.findOne(currentRow);
		if (debug) {
			A.p("currentRow : ", currentRow.toDetailedString(),
					"\nfreshRow : ", freshRow.toDetailedString());
		}
		model.refreshRow(row, freshRow);
		model.fireTableRowsUpdated(row, row);
		if (debug) {
			A.p("fireTableRowsUpdated ( ", row, ", ", row, " )");
		}
	}

	public int refreshRow(SqlRow w) {
		return model.refreshRow(w);
	}

	public int refreshRowWith(SqlRow w) {
		return model.refreshRowWith(w);
	}

	/**
	 * Joins the elements with ", ", so [1, 2, 3] gives "1, 2, 3" and an empty list gives no text.
	 */
	public static String listToString(List a) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.size(); i++) {
			s.append(a.get(i));
			if (i < a.size() - 1) {
				s.append(", ");
			}
		}
		return s.toString();
	}

	public static String listToString(int[] a) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			s.append(a[i]);
			if (i < a.length - 1) {
				s.append(", ");
			}
		}
		return s.toString();
	}

	/**
	 * The dismiss delay is set on the shared ToolTipManager, so it applies to every component in
	 * the application, not just this table.
	 */
	public void customiseToolTip() {

		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		toolTipManager.setDismissDelay(Global.tooltipDismissDelay);
		toolTipManager.registerComponent(this);
	}

	/**
	 * Chains to the DecorSetting constructor and then builds the columns from config, with vars
	 * supplying named objects such as bags and custom editors that the config refers to.
	 */
	public JTable2(DecorSetting ds_, String config, HashMap vars,
			JComponent... typer) {
		this(ds_);
		customiseToolTip();
		setConfig(config, ds_, vars, typer);
	}

	public JTable2(DecorSetting ds_) {
		this();
		ds = ds_;
		customiseToolTip();
	}

	/**
	 * Starts with an empty SqlModel and no columns; setConfig adds them later.
	 */
	public JTable2() {

		setFillsViewportHeight(true);
		selectedRows = new ArrayList<Integer>();
		model = new SqlModel();
		cmodel = new DefaultTableColumnModel();

		getSelectionModel().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		listSelModel = getSelectionModel();

		customiseToolTip();
	}

	/**
	 * Binds only the undo key, to a gui.UndoRedoAction with command 0, using a new UndoManager
	 * that listens to the field's document.
	 */
	public static void giveUndoRedoCapability_s(JTextField t,
			UndoManager undoManager) {
		A.p("here giveUndoRedoCapability_s ( ", t, ")");
		if (t instanceof JTextField) {
			A.p("instaceof JTextField");
		}
		UndoManager manager = new UndoManager();
		t.getDocument().addUndoableEditListener(manager);
		t.getInputMap().put(Global.ctrl_z, "aaaa");
		t.getActionMap().put("aaaa", new gui.UndoRedoAction(0, manager));
	}

	public void printIndex() {
		model.bag.printIndex();
	}

	public void filter(String filterCriteria, String... sortByCol) {
		model.filter(filterCriteria, sortByCol);
	}

	public void filter(String colname, List colValuesAsked) {
		model.filter(colname, colValuesAsked);
	}

	public static void main_helper() {

		System.out.println("hahahahahaha");

		JFrame2 frame = new JFrame2();
		JPanel2 panel = new JPanel2();
		frame.setSize(600, 600);

		// Each newline-separated part describes one column as comma-separated key=value pairs;
		// names such as wordBag, bagOfWordTypes and MyCustomEditor are looked up in table_var,
		// which must hold them before setConfig runs.
		String tblconfig = A.s(
				"title=word, tip='<html>haha<br>fds</html>', ",
				"sqlcolname=word.word, ",
				"sqltype=string, ",
				"renderer=label, ",
				"editor=textfield_auto_complete, ",
				"auto_complete_field_name=word, ",
				"auto_complete_look_up_bag=wordBag, ",
				"editable=yes, width=120\n",

				"title=example, tip='<html>haha<br>fds</html>', ",
				"sqlcolname=word.example, ", "sqltype=string, ",
				"renderer=label, ",
				"editor=textfield_auto_complete, ",
				"auto_complete_field_name=word, ",
				"auto_complete_look_up_bag=wordBag, ",
				"editable=yes, width=120\n",

				"title='is xrated ?', tip='<html>is xrated ?</html>', ",
				"sqlcolname=word.isxrated, ", "sqltype=boolean, ",
				"renderer=checkbox, on=1,", "editor=checkbox, ",
				"editable=yes, width=30\n",

				"coltitle='type', tip='types of word', ",
				"sqlcolname=word.wordtypeid, ", "sqltype=integer, ",
				"renderer=combobox, ",
				"editor=combobox, ",
				"ddw_config='bag=bagOfWordTypes, label=wordtype, value=wordtypeid', ",

				"first_choice_value=-1 , ", "first_choice_label='select type', ",
				"editable=yes, ", "width=190\n",

				"coltitle='group', tip='group', ", "sqlcolname=groups, ",
				"sqltype=sqlselect, ", "renderer=label, ",
				"editor=MyCustomEditor, ", "editable=yes, ", "width=190");

		String decorConfig = A.strcat(new String[] {"bg=white, fg=black, ca=black, ",
				"hi=orange, te=orange, ", "fname='DejaVu Sans', fsize=13"});

		DecorSetting ds = new DecorSetting(decorConfig);

		String info = "url='127.0.0.1/mini_bbb2', u='postgres', p=''";

		HashMap<String, Object> table_var = new HashMap<String, Object>();

		SqlSelect bagOfWordTypes = new SqlSelect("bagOfWordTypes",
				A.s("select wordtype, wordtypeid ", "from ", "wordtype"),
				"tostring='${wordtypeid}-${wordtype}'", info);

		bagOfWordTypes.retrieve();

		bagOfWordTypes.print("a", 0);

		SqlSelect wordBag = new SqlSelect("wordBag",
				A.s("select w.wordid, w.word, w.example,",
						" g.groupname, g.groupid, w.isxrated, wt.wordtypeid, wt.wordtype, w.last_update_timestamp_timezone",
						" from",
						" word w left join (wordgroup wg left join group_ g on wg.groupid = g.groupid)",
						" on w.wordid = wg.wordid",
						" left join wordtype wt on w.wordtypeid = wt.wordtypeid",
						" where w.wordid < [maxwordid]", " order by w.word"),

				A.s("tostring='${wordid}-${word}-${wordtype}', ",
						"updatetable='word', ",
						"timestampcolname='last_update_timestamp_timezone'"),

				info,

				A.s("groupby=wordid, ",
						"tostring='${groupid}-${groupname}', ",
						"cols='groupid, groupname', ", "nestedname='groups', ",
						"updatetable='group_'"));

		table_var.put("wordBag", wordBag);
		table_var.put("bagOfWordTypes", bagOfWordTypes);

		final JTable2 table1 = new JTable2(ds);
		// put replaces the previous MyCustomEditor entry, so each table's setConfig must run
		// before the next replacement for that table to receive its own editor dialog.
		table_var.put("MyCustomEditor", new CustomEditorDialogTest(frame, ds,
				table1));
		table1.setConfig(tblconfig, ds, table_var);
		// Both tables' models use the same bag object.
		table1.model.bag = wordBag;

		final JTable2 table2 = new JTable2(ds);
		table_var.put("MyCustomEditor", new CustomEditorDialogTest(frame, ds,
				table2));
		table2.setConfig(tblconfig, ds, table_var);
		table2.model.bag = wordBag;

		panel.addComponent(table1, "table1 : x=10, y=10, w=500, h=300");
		panel.addComponent(table2, "table2 : x=520, y=10, w=500, h=300");

		JButton button = new JButton("click certain rows..");

		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				table1.getSelectionModel().addSelectionInterval(0, 0);
				table1.getSelectionModel().addSelectionInterval(2, 2);
			}
		});

		panel.addComponent(button, "hello_button : x=10, y=350");

		JButton2 refreshButton = new JButton2("refresh", ds) {

			@Override
			public void onClick() {
				// Times refreshAllRows in milliseconds.
				long start = A.millis();
				table1.refreshAllRows();
				long end = A.millis();
				A.p(end - start, " ms taken");
			}
		};

		panel.addComponent(refreshButton, "refreshButton : x=300, y=350");

		JTextField2 txt = new JTextField2(ds) {

		};
		txt.setToolTipText("hahaha");
		panel.addComponent(txt, "txt : x=10, y=400, w=250, h=50");

		JButton2 filterButton = new JButton2("filter", ds) {

			@Override
			public void onClick() {
				String filterCriteria = txt.getText();
				table1.filter(filterCriteria);
			}
		};

		panel.addComponent(filterButton, "filterButton : x=10, y=470");

		panel.setSize(600, 600);
		frame.setPanel(panel);

		System.out.println("huhuhuhuhu");

		frame.visible();

		// Retrieves twice with different arguments, with the delete popup installed in between.
		A.p("rows retrieved : ", table1.retrieve("maxwordid=10"));
		A.p("bag cols : ", table1.model.bag.cols);

		table1.setPopupToDelete();

		A.p("bag cols in table : ", table1.model.bag.cols);

		A.p("rows retrieved : ", table1.retrieve("maxwordid=50"));

	}

	public static void main(String[] args) {
		// Schedule a job for the event-dispatching thread:
		// creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				main_helper();
			}
		});

	}

	/**
	 * Stand-alone Hello World window with no table in it.
	 */
	private static void createAndShowGUI() {
		// Create and set up the window.
		JFrame frame = new JFrame("HelloWorldSwing");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Add the ubiquitous "Hello World" label.
		JLabel label = new JLabel("Hello World");
		frame.getContentPane().add(label);

		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Collects selected view rows from last to first, so callers that remove rows one at a time
	 * take higher indices first; a removal that shifts later rows up then leaves the indices still
	 * waiting unchanged. With rows 1 and 3 selected it returns [3, 1].
	 */
	public Integer[] getSelectedRows2() {
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = getRowCount() - 1; i > -1; i--) {
			if (isRowSelected(i)) {
				rows.add(i);
			}
		}
		return rows.toArray(new Integer[rows.size()]);
	}

	/**
	 * Removes each selected row through model.removeRowDb, highest first, logging each row before
	 * it goes.
	 */
	public void deleteSelectedDb() {
		Integer[] rows = getSelectedRows2();
		for (int i = 0; i < rows.length; i++) {
			A.p("delete bean : '", get(rows[i]), "'");
			model.removeRowDb(rows[i]);
		}
	}

	/**
	 * Same loop as deleteSelectedDb but through model.removeRowLocal; the popup's delete item
	 * calls this one.
	 */
	public void deleteSelectedLocal() {
		Integer[] rows = getSelectedRows2();
		for (int i = 0; i < rows.length; i++) {
			A.p("delete bean : '", get(rows[i]), "'");
			model.removeRowLocal(rows[i]);
		}
	}

	public void removeRowDb(int row) {
		model.removeRowDb(row);
	}

	public void removeRowLocal(int row) {
		model.removeRowLocal(row);
	}

	public void removeSelectedLocal() {
		Integer[] rows = getSelectedRows2();
		for (int i = 0; i < rows.length; i++) {
			A.p("delete bean : '", get(rows[i]), "'");
			model.removeRowLocal(rows[i]);
		}
	}

	public void removeSelectedDb() {
		Integer[] rows = getSelectedRows2();
		for (int i = 0; i < rows.length; i++) {
			model.removeRowDb(rows[i]);
		}
	}

	/**
	 * Overridden with a covariant return so callers get the SqlModel without casting.
	 */
	@Override
	public SqlModel getModel() {
		return model;
	}

	public void clear() {
		model.clear();
	}

	public void clearLocal() {
		model.clearLocal();
	}
	
	public SqlRow get(int row) {
		return model.getValueAt(row);
	}

	/**
	 * inclusive
	 */
	public List<SqlRow> get(int startRow, int endRow) {
		// get(2, 4) gives three rows, 2, 3 and 4, and the list is presized to that count.
		List<SqlRow> result =
				new ArrayList<SqlRow>(endRow - startRow + 1);
		for(int i=startRow; i<=endRow; i++){
			result.add(model.getValueAt(i));
		}
		return result;
	}

	/**
	 * The bag reads its rows first; fireTableDataChanged then makes the table re-read the row
	 * count and every cell. The bag's count is returned.
	 */
	public int retrieve(Object... args) {
		int count = model.bag.retrieve(args);
		model.fireTableDataChanged();
		return count;
	}

	public void refreshRows(List<SqlRow> list) {
		model.refreshRows(list);
	}

	public void refreshAllRows() {
		model.refreshAllRows();
	}

	public void refreshAll(SqlSelect bag) {
		model.refreshAll(bag);
	}

	/**
	 * end is clamped to the last row, so with 10 rows selectRows(8, 20) selects 8 to 9; on an
	 * empty table end becomes -1 and nothing is selected. The new interval replaces any earlier
	 * selection.
	 */
	public void selectRows(int start, int end) {
		int lastRowNumber = getRowCount() - 1;
		if (end > lastRowNumber) {
			end = lastRowNumber;
		}
		if (start > -1 && end > -1) {
			setRowSelectionInterval(start, end);
		}
	}

	public void selectRow(int row) {
		setRowSelectionInterval(row, row);
	}

	/**
	 * rows must be non-empty. Consecutive ascending rows such as {3, 4, 5} replace the selection
	 * with one interval from 3 to 5; anything else, such as {3, 5}, adds each row to the current
	 * selection without clearing it.
	 */
	public void selectRows(int[] rows) {
		boolean isSequential = true;
		int firstRow = rows[0];
		// firstRow steps up by one per element, so at index i it holds the value a consecutive run
		// would have there.
		for (int i = 0; isSequential && i < rows.length; i++) {
			if (rows[i] != firstRow) {
				isSequential = false;
			}
			firstRow++;
		}
		if (isSequential) {
			setRowSelectionInterval(rows[0], rows[rows.length - 1]);
		} else {
			for (int i = 0; i < rows.length; i++) {
				getSelectionModel().addSelectionInterval(rows[i], rows[i]);
			}
		}
	}

	/**
	 * With no selection getSelectedRow returns -1, and that index is passed on to get.
	 */
	public SqlRow getFirstSelected() {
		int row = getSelectedRow();
		return get(row);
	}

	/**
	 * Rows come in ascending view order from JTable.getSelectedRows.
	 */
	public List<SqlRow> getSelected() {
		int[] selectedRows = getSelectedRows();
		List<SqlRow> result = new ArrayList<SqlRow>(selectedRows.length);
		for (int i = 0; i < selectedRows.length; i++) {
			result.add(get(selectedRows[i]));
		}

		return result;
	}

	/**
	 * Prints "title[sqlColName]" for each configured column, comma-separated, to standard output.
	 */
	public void printColumns() {
		StringBuilder s = new StringBuilder();
		ColumnConfig col = null;
		for (int i = 0; i < model.columnConfigs.size(); i++) {
			col = model.columnConfigs.get(i);
			s.append(col.coltitle).append("[").append(col.sqlColName).append("]");
			if (i < model.columnConfigs.size() - 1) {
				s.append(", ");
			}
		}
		System.out.println(s.toString());
	}

	/**
	 * JTable's constructor calls this before this class's fields are set; the header only reads
	 * model and ds when a tooltip or click happens, by which time they exist.
	 */
	@Override
	protected JTableHeader createDefaultTableHeader() {
		JTableHeader header = new JTableHeader(columnModel) {

			@Override
			public String getToolTipText(MouseEvent e) {
				String tip = null;
				Point p = e.getPoint();
				// getColumnIndexAtX returns -1 past the last column, where there is no tooltip.
				int index = columnModel.getColumnIndexAtX(p.x);
				if (index < 0) {
					return null;
				}
				// getModelIndex maps the view column to its model column, so a column dragged to a
				// new position still shows its own config's tooltip.
				int realIndex = columnModel.getColumn(index).getModelIndex();

				return model.columnConfigs.get(realIndex).coltooltip;
			}

			@Override
			public JToolTip createToolTip() {
				JToolTip tip = new JToolTip();
				// Font, background and foreground come from this table's DecorSetting.
				tip.setFont(ds.font);
				tip.setBackground(JTable2.this.ds.background);
				tip.setForeground(JTable2.this.ds.foreground);
				tip.setComponent(this);

				return tip;
			}
		};

		// Only a release whose click count is 2 sorts, so a single click on a header does nothing
		// here.
		header.addMouseListener(new MouseInputAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.getClickCount() == 2) {
					Point p = e.getPoint();
					int index = columnModel.getColumnIndexAtX(p.x);
					// past the last column there is nothing to sort by
					if (index < 0) {
						return;
					}
					int realIndex = columnModel.getColumn(index).getModelIndex();

					sortByColumn(realIndex);
				}
			}
		});

		return header;
	}

	/**
	 * Fewer than two rows leaves the model untouched. col is a model index, and that column's
	 * config gives the SQL column name that model.sort orders by.
	 */
	public void sortByColumn(int col) {
		if (length() < 2) {
			return;
		}
		if (comparator == null) {
			comparator = new SqlRowComparator();
		}

		ColumnConfig tc = model.columnConfigs.get(col);
		String sqlColName = tc.sqlColName;

		model.sort(sqlColName);
	}

	/**
	 * super.editingStopped writes the editor's value into the model first, so the rows passed on
	 * already carry the edit; afterUpdate then runs last.
	 */
	@Override
	public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
		List<SqlRow> list = getSelected();
		afterEditing(list);
		afterUpdate();
	}

	public String getSelectedColumnName() {
		int i = getSelectedColumn();
		// no selected column (rows selected through selectRows) has no name
		if (i < 0) {
			return null;
		}
		// i is a view index; the model names columns by their config position
		return model.getColumnName(convertColumnIndexToModel(i));
	}

	/**
	 * Empty hook, called after every finished cell edit; a subclass can override it.
	 */
	public void afterUpdate() {

	}

	/**
	 * Objects are appended without a duplicate check, so one added twice is refreshed twice per
	 * edit.
	 */
	public void addRefreshable(SqlSelect otherBagForRefresh_,
			Refreshable... objs) {
		if (refreshableObjects == null) {
			refreshableObjects = new ArrayList<Refreshable>();
		}

		for (int i = 0; i < objs.length; i++) {
			refreshableObjects.add(objs[i]);
		}
		otherBagForRefresh = otherBagForRefresh_;
	}

	public void afterEditing(List<SqlRow> list) {
		refreshFriendsWith(list);
	}

	/**
	 * Hands the same list to each refreshable in order of registration.
	 */
	public void refreshFriendsWith(List<SqlRow> list) {
		if (debug) {
			A.p("jtable2.afterEditing...");
		}
		if (refreshableObjects != null) {
			for (int i = 0; i < refreshableObjects.size(); i++) {
				if (debug) {
					A.p("refreshing ", refreshableObjects.get(i));
				}
				refreshableObjects.get(i).refreshItemsWith(list);
			}
		} else {
			if (debug) {
				A.p("refreshableObjects is null");
			}
		}
	}

	public int length() {
		return model.getRowCount();
	}

	/**
	 * Applies the decor colours and font to c and, recursively, to every child; the cast needs
	 * every component in the tree to be a Container, which holds for Swing components.
	 */
	public void decor(Component c) {
		if (debug) {
			A.println("decor ", c);
		}
		Container container = (Container) c;
		container.setBackground(ds.background);
		container.setForeground(ds.foreground);
		container.setFont(ds.font);
		Component[] cs = container.getComponents();
		for (int i = 0; i < cs.length; i++) {
			decor(cs[i]);
		}
	}

	/**
	 * config and vars are handed to ColumnConfig.parseColumn; cs becomes this table's DecorSetting
	 * for later tooltips and custom editors.
	 */
	public void setConfig(String config, DecorSetting cs, HashMap vars,
			JComponent... typer) {
		if (debug) {
			A.p("setConfig ()");
		}
		ds = cs;
		model.columnConfigs = ColumnConfig.parseColumn(config, vars, ds, this,
				typer);

		if (debug) {
			A.p("column configs : ", model.columnConfigs);
		}

		TableColumn tableColumn = null;
		ColumnConfig columnConfig = null;
		// Installing the model makes JTable build one TableColumn per model column, so column i
		// below pairs with columnConfigs entry i.
		setModel(model);
		if (debug) {
			A.p("column count : ", model.getColumnCount());
		}

		int totalWidth = 0;
		for (int i = 0; i < model.getColumnCount(); i++) {
			columnConfig = model.columnConfigs.get(i);

			if (debug) {
				A.println("adding column to table : ", columnConfig);
			}
			tableColumn = getColumnModel().getColumn(i);
			tableColumn.setHeaderValue(model.columnConfigs.get(i).coltitle);
			// Min width equals preferred width, and with AUTO_RESIZE_OFF below, columns never
			// shrink below their configured width; it is set first, so a width of 0 is kept.
			tableColumn.setMinWidth(columnConfig.colwidth);
			tableColumn.setPreferredWidth(columnConfig.colwidth);
			{
				tableColumn.setWidth(columnConfig.colwidth);
				tableColumn.setCellEditor((TableCellEditor) columnConfig.editor);
			}
			tableColumn.setCellRenderer(columnConfig.renderer);
			// Summed into the table's minimum width; the demo config's widths 120, 120, 30, 190
			// and 190 give 650.
			totalWidth += columnConfig.colwidth;
		}

		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setMinimumSize(new Dimension(totalWidth, 0));

		FontMetrics m = getFontMetrics(ds.font);
		// Row height is the font's line height plus 5 pixels of padding.
		setRowHeight(m.getHeight() + 5);

		setFont(cs.font);
		setBackground(ds.background);
		setForeground(ds.foreground);

		setSelectionForeground(ds.foreground);
		setSelectionBackground(ds.highlight);

		JTableHeader h = getTableHeader();
		h.setBackground(ds.background);
		h.setFont(ds.font);
	}

	/**
	 * setConfig must have run first. Only the first custom column whose editor name matches gets a
	 * new CustomEditorLauncher wrapping e, and its config entry is updated too, so both agree on
	 * the editor in use.
	 */
	public void setEditor(String customEditorName, CustomEditorDialog e) {
		TableColumn tableColumn = null;
		ColumnConfig columnConfig = null;
		for (int i = 0; i < model.getColumnCount(); i++) {
			columnConfig = model.columnConfigs.get(i);
			if (columnConfig.isCustom && columnConfig.coleditor.equals(customEditorName)) {
				if (debug) {
					A.println("adding column to table : ", columnConfig);
				}

				tableColumn = getColumnModel().getColumn(i);
				columnConfig.editor = new CustomEditorLauncher(ds, e);

				tableColumn.setCellEditor((TableCellEditor) columnConfig.editor);
				break;
			}
		}
	}

	/**
	 * Each call gives the component its own UndoManager, and the ctrl_z and ctrl_y keys from
	 * Global map to undo and redo actions on it.
	 */
	public void giveUndoRedoCapability(JTextComponent t) {
		UndoManager undomanager = new UndoManager();

		t.getDocument().addUndoableEditListener(undomanager);
		t.getInputMap().put(Global.ctrl_z, "undo");
		t.getActionMap().put("undo", new UndoRedoAction(0, undomanager));

		t.getInputMap().put(Global.ctrl_y, "redo");
		t.getActionMap().put("redo", new UndoRedoAction(1, undomanager));
	}

	/**
	 * cmd 0 undoes, 1 redoes, and any other value does nothing.
	 */
	private class UndoRedoAction extends AbstractAction {
		int cmd;
		UndoManager undoManager;

		public UndoRedoAction(int command, UndoManager undoManagerParam) {
			cmd = command;
			undoManager = undoManagerParam;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// UndoManager throws when there is nothing to undo or redo; the catch turns that into
			// a keypress with no effect.
			try {
				if (cmd == 0) {
					undoManager.undo();
				} else if (cmd == 1) {
					undoManager.redo();
				}
			} catch (Exception e) {
			}
		}
	}
}
