/*
 * Combines a JTable3 with a wrapping text area below it, where one magnified column of the
 * selected row is shown and edited at full width. A selection change loads that column into the
 * text area. Typed text goes back into the row on focus loss, on the next selection change, or on
 * Ctrl+Enter, and the refresh hooks are then told of the edit. Either init builds the JTable3 from
 * a column config or takes a ready one. An init must run before any other method, because it sets
 * table and textArea. Most remaining methods forward to the table or its model.
 */
package gui.table;

import datastore2.SqlRow;
import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.Global;
import gui.form.JFrame2;
import gui.form.JPanel2;
import gui.txtfield.JTextArea2;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import u.A;

public class ATable2 extends JPanel {

	private boolean debug = false;
	public JTable3 table;
	public JTextArea2 textArea;
	DecorSetting decorSetting;
	HashMap configVars;

	private List<String> magnifiedBeanFieldNames;
	private String magnifiedBeanFieldName;

	public ATable2() {

	}

	/**
	 * Sets the panel up around a ready table. The decor comes from the table's inner JTable2,
	 * which replaces any decorSetting passed on the config path. Autocompletion is installed only
	 * for a non-empty field name. The table, a 1-pixel gap and the text area are then stacked top
	 * to bottom.
	 */
	@SuppressWarnings("deprecation")
	public void init(JTable3 table_, List<String> beanfieldnameToBeMagnified_, String autoCompleteBeanFieldName_,
			SqlSelect autoCompleteBag_, int textareaRows) {
		table = table_;
		magnifiedBeanFieldNames = beanfieldnameToBeMagnified_;
		decorSetting = table.table.ds;
		textArea = new JTextArea2(decorSetting);
		textArea.wrap();

		if (autoCompleteBeanFieldName_ != null && !autoCompleteBeanFieldName_.equals(""))
			textArea.setAutoComplete(autoCompleteBeanFieldName_, autoCompleteBag_);

		if (debug)
			A.println("magnifiedBeanFieldName : ", magnifiedBeanFieldNames);

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(table);

		add(Box.createRigidArea(new Dimension(0, 1)));

		// text area height is given in lines of text
		FontMetrics m = textArea.getFontMetrics(decorSetting.font);

		// textareaRows is a line count, e.g. 2 lines at a font height of 17 gives 2 * 17
		// + 3 = 37 pixels.
		int height = m.getHeight() * textareaRows + 3;

		int width = textArea.getPreferredSize().width;

		textArea.setSize(new Dimension(width, height));

		textArea.setPreferredSize(new Dimension(width, height));

		// Minimum and maximum widths of Integer.MAX_VALUE let BoxLayout stretch the text area
		// across the panel, while the height stays at the computed line height.
		textArea.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
		textArea.setMinimumSize(new Dimension(Integer.MAX_VALUE, height));

		// Ctrl+Enter writes the text into the currently selected row, not into previousRow, under
		// the column last magnified. It then reports the selected rows as edited, and it does not
		// call afterEditingTextArea or afterUpdate.
		Global.giveKeyCtrlEnterAction(textArea.txtArea, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent a) {
				String example = textArea.getText();
				table.model.setValueAt(example, table.getSelectedRow(), magnifiedBeanFieldName);
				table.afterEditing(getSelected());
			}
		});

		// Focus gain records the row the text belongs to. Focus loss saves into that row and then
		// sets -1, so later selection changes do not save again until focus returns.
		textArea.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				saveTextArea();
				previousRow = -1;
			}

			@Override
			public void focusGained(FocusEvent e) {
				previousRow = table.getSelectedRow();
			}
		});

		add(textArea);
		// Each selection change of the table reloads the text area through columnSelectionChanged.
		table.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				columnSelectionChanged(e);
			}
		});
		setBackground(decorSetting.background);
	}

	/**
	 * The row whose text the focused text area holds; -1 while the text area has no focus.
	 */
	private int previousRow = -1;

	/**
	 * Writes the text area into the row it was typed for, remembered on focus gain, because the
	 * selection may already have moved to another row.
	 */
	private void saveTextArea() {
		if (previousRow > -1) {
			String example = textArea.getText();

			table.model.setValueAt(example, previousRow, magnifiedBeanFieldName);
			// The order is: refreshable objects get the edited row first, then the table's
			// afterUpdate hook runs, then afterEditing runs with the current selection, which may
			// differ from previousRow.
			afterEditingTextArea(table.get(previousRow));
			table.afterUpdate();
			table.afterEditing(getSelected());
		}
	}

	/**
	 * Passes the edited row, wrapped in a one-element list, to each refreshable object of the
	 * inner table. When that list is null, nothing is refreshed.
	 */
	public void afterEditingTextArea(SqlRow wasEdited) {
		if (debug)
			A.p("atable2.afterEditingTextArea...");

		if (getTable().refreshableObjects != null) {
			List<SqlRow> list = A.list(wasEdited);
			for (int i = 0; i < getTable().refreshableObjects.size(); i++)
				getTable().refreshableObjects.get(i).refreshItemsWith(list);
		} else if (debug)
			A.p("refreshableObjects is null");
	}

	public void init(String config, DecorSetting decorSetting_, HashMap configVars_,
			List<String> beanfieldnameToBeMagnified_, String autoCompleteBeanFieldName_, SqlSelect autoCompleteBag_,
			int textareaRows, JComponent... typer_) {
		configVars = configVars_;
		decorSetting = decorSetting_;

		// The anonymous JTable3 routes its hooks back to this panel, so subclasses of ATable2 can
		// override afterUpdate, afterEditing and columnSelectionChanged. afterEditing also makes
		// the inner table refresh its friends with the edited rows.
		JTable3 t = new JTable3(config, decorSetting, configVars_, typer_) {

			@Override
			public void afterUpdate() {
				ATable2.this.afterUpdate();
			}

			@Override
			public void afterEditing(List<SqlRow> list) {
				ATable2.this.afterEditing(list);

                ATable2.this.getTable().refreshFriendsWith(list);
			}

			@Override
			public void columnSelectionChanged(ListSelectionEvent e) {
				ATable2.this.columnSelectionChanged(e);
			}
		};
		
		// The rest of the setup is shared with the ready-table path.
		init(t, beanfieldnameToBeMagnified_, autoCompleteBeanFieldName_, autoCompleteBag_, textareaRows);
	}

	public ATable2(String config, DecorSetting decorSetting_, HashMap config_,
			List<String> beanfieldnameToBeMagnified_, String autoCompleteBeanFieldName_, SqlSelect autoCompleteBag_,
			int textareaRows, JComponent... typer_) {
		init(config, decorSetting_, config_, beanfieldnameToBeMagnified_, autoCompleteBeanFieldName_,
				autoCompleteBag_, textareaRows, typer_);
	}

	public ATable2(JTable3 table, List<String> beanfieldnameToBeMagnified_, String autoCompleteBeanFieldName_,
			SqlSelect autoCompleteBag_, int textareaRows) {
		init(table, beanfieldnameToBeMagnified_, autoCompleteBeanFieldName_, autoCompleteBag_, textareaRows);
	}

	public void filter(String filterCriteria, String... sortByCol) {
		table.filter(filterCriteria, sortByCol);
	}

	public void filter(String colname, List colValuesAsked) {
		table.filter(colname, colValuesAsked);
	}

	public String getText() {
		return textArea.getText();
	}

	/**
	 * Empty hook for subclasses. On the config path the built table forwards its afterUpdate here,
	 * which includes the call made by saveTextArea.
	 */
	public void afterUpdate() {
	}

	public void afterEditing(List<SqlRow> list) {
	}

	public String getSelectedColumnName() {
		return table.getSelectedColumnName();
	}

	public void columnSelectionChanged2(ListSelectionEvent e) {

	}

	public void columnSelectionChanged(ListSelectionEvent e) {
		// Events from a selection that is still adjusting are skipped, so the text area reloads
		// once per finished selection change.
		if (e.getValueIsAdjusting()) {
			return;
		}
		int row = getSelectedRow();

		String selectedColName = getSelectedColumnName();

		// Without magnified column names the method stops here, before it saves or loads the text
		// area.
		if (magnifiedBeanFieldNames == null)
			return;

		// text typed for the row being left is saved before the new row's text replaces it
		saveTextArea();
		// While the text area keeps focus, previousRow follows the new row, so the next save goes
		// to the row now shown. Without focus it stays -1.
		if (previousRow > -1)
			previousRow = row;

		// the text area shows only one magnified column at a time;
		// falls back to the first one when the selected column is not magnified
		magnifiedBeanFieldName = null;
		// Example: with magnified names example and example_indo, selecting the word column shows
		// example, and selecting example_indo shows example_indo.
		if (magnifiedBeanFieldNames.contains(selectedColName))
			magnifiedBeanFieldName = selectedColName;
		else {
			// The list must hold at least one name, or get(0) throws.
			magnifiedBeanFieldName = magnifiedBeanFieldNames.get(0);
		}

		// When table.get returns null, the text area keeps its old text. Otherwise the value,
		// which must be a String, is shown trimmed with the caret at the start, or the area is
		// blanked when the value is null.
		SqlRow a = table.get(row);
		String magnifiedValue = null;
		if (a != null) {
			magnifiedValue = (String) a.get(magnifiedBeanFieldName);
			if (magnifiedValue != null) {
				magnifiedValue = magnifiedValue.trim();
				textArea.setText(magnifiedValue);
				textArea.setCaretPosition(0);
			} else {
				textArea.setText("");
				textArea.setCaretPosition(0);
			}
		}
	}

	/**
	 * Unlike the other save paths, this writes the whole text area into the fixed key
	 * templatecontent of the selected row and stores that row through the table's bag with
	 * updateDb. Nothing happens when no row is selected.
	 */
	public void saveCurrentText() {
		String text = textArea.getText();
		if (text != null) {
			int selectedRow = getSelectedRow();
			if (debug)
				A.p("template row selected is #", selectedRow);
			if (selectedRow > -1) {

				SqlRow t = get(selectedRow);

				t.put("templatecontent", textArea.getText());

				table.bag.updateDb(t);
			}
		}
	}

	public void refreshItems(List<SqlRow> list) {
		table.refreshRows(list);
	}

	/**
	 * Scans the model's column configs in order, printing each check. It returns the SQL column
	 * name of the first config flagged magnified, or null when none is.
	 */
	public String getMagnifiedColumnName() {
		String magnified_col_name = null;
		for (int i = 0; i < table.model.columnConfigs.size(); i++) {
			A.p(table.model.columnConfigs.get(i).sqlColName, " magnified ? ", table.model.columnConfigs.get(i).isMagnified());
			if (table.model.columnConfigs.get(i).isMagnified()) {
				A.p("found magnifiedfieldname ", table.model.columnConfigs.get(i).sqlColName);
				return table.model.columnConfigs.get(i).sqlColName;
			}
		}
		return null;
	}

	public SqlRow getFirstSelected() {
		return table.getFirstSelected();

	}

	public List<SqlRow> getSelected() {
		return table.getSelected();
	}

	public int getSelectedRow() {
		return table.getSelectedRow();
	}

	public Integer[] getSelectedRows2() {
		return table.getSelectedRows2();
	}

	public SqlRow get(int row) {
		return table.get(row);
	}

	public ListSelectionModel getSelectionModel() {
		return table.getSelectionModel();
	}

	public void addPopup(String menu, ActionListener action) {
		table.addPopup(menu, action);
	}

	public int addRow(SqlRow w) {
		return table.model.addRow(w);
	}

	/**
	 * Replaces the row at selectedrow through the model's set, as set(int, SqlRow) does; no row is
	 * appended.
	 */
	public void addRow(SqlRow w, int selectedrow) {
		table.model.set(selectedrow, w);
	}

	public void addRows(List<SqlRow> list) {
		table.model.addRows(list);
	}

	/**
	 * Along with the table, clear, clearLocal and deleteSelected blank the text area, so it keeps
	 * no text from rows that are gone.
	 */
	public void clear() {
		table.clear();
		textArea.setText("");
	}

	public void clearLocal() {
		table.clearLocal();
		textArea.setText("");
	}

	public void refreshOrAdd(List<SqlRow> wlist) {
		table.model.refreshOrAdd(wlist);
	}

	public void refreshOrAdd(SqlRow w) {
		table.model.refreshOrAdd(w);
	}

	public int refreshOrAdd(SqlRow word, int rowForAddingInCaseRefreshFail) {
		return table.model.refreshOrAdd(word, rowForAddingInCaseRefreshFail);
	}

	public void removeSelectedRows() {
		table.removeSelectedRows();
	}

	public void deleteSelected() {
		table.deleteSelected();
		textArea.setText("");
	}

	public void refreshRows(List<SqlRow> list) {
		table.refreshRows(list);
	}

	public void refreshAll(SqlSelect otherbag) {
		table.refreshAll(otherbag);
	}

	public int retrieve(Object... args) {
		return table.retrieve(args);
	}

	public void removeRowDb(int row) {
		table.removeRowDb(row);

	}

	public void removeRowLocal(int row) {
		table.removeRowLocal(row);
	}

	public void refreshAllRows() {
		table.refreshAllRows();
	}

	public int refreshRowWith(SqlRow w) {
		return table.refreshRowWith(w);
	}

	public int refreshRow(SqlRow w) {
		return table.model.refreshRow(w);
	}

	public void refreshRow(int row, SqlRow w) {
		table.model.refreshRow(row, w);
	}

	public void selectRows(int start, int end) {
		table.selectRows(start, end);
	}

	public void set(int row, SqlRow newbean) {
		table.model.set(row, newbean);
	}

	public void setBag(SqlSelect bag) {
		table.setBag(bag);
	}

	public int length() {
		return table.length();
	}

	/**
	 * Returns the JTable2 inside the JTable3, which holds the decor setting and the refreshable
	 * objects used by afterEditingTextArea.
	 */
	public JTable2 getTable() {
		return table.table;
	}

	public void addListSelectionListener(ListSelectionListener l) {
		table.getSelectionModel().addListSelectionListener(l);
	}

	/**
	 * Demo of a four-column word table whose two example columns are magnified into a two-line
	 * text area. Word autocompletion is fed from a SqlSelect kept in tableVars under the name the
	 * column config uses.
	 */
	public static void main(String[] args) {
		String decorConfig = A.s("bg=white, fg=black, caret=black, ", "highlight=orange, textsel=orange, ",
				"fontname='DejaVu Sans', fontsize=13");
		DecorSetting ds = new DecorSetting(decorConfig);

		String tblconfig = A.s("title=word, tip='<html>haha<br>fds</html>', ", "sqlcolname=word.word, ",
				"sqltype=string, ", "renderer=label, ", "editor=textfield_auto_complete, ",
				"auto_complete_field_name=word, ", "auto_complete_look_up_bag=wordBag, ", "editable=yes, width=120\n",

				"coltitle='group', tip='group', ", "sqlcolname=groups, ", "sqltype=sqlselect, ", "renderer=label, ",
				"editor=MyCustomEditor, ", "editable=yes, ", "width=190\n",

				"title=example, ", "sqlcolname=word.example, ", "sqltype=string, ", "renderer=label, ",
				"editor=textfield_auto_complete, ", "auto_complete_field_name=word, ",
				"auto_complete_look_up_bag=wordBag, ", "type=textfield, editable=yes, width=300, magnified\n",

				"title='example indo', ", "sqlcolname=word.example_indo, ", "sqltype=string, ", "renderer=label, ",
				"editor=textfield_auto_complete, ", "auto_complete_field_name=word, ",
				"auto_complete_look_up_bag=wordBag, ", "type=textfield, editable=yes, width=300, magnified");

		A.println("haha +");

		String info = "u=postgres, p='', url=127.0.0.1/mini_bbb2";

		A.println("haha -");

		HashMap tableVars = new HashMap<>();

		SqlSelect wordBag;
		wordBag = new SqlSelect("wordBag", A.s("select w.wordid, w.word, w.example, w.example_indo, ",
				" g.groupname, g.groupid, w.isxrated, wt.wordtypeid, wt.wordtype",

				" from", " word w left join (wordgroup wg left join group_ g on wg.groupid = g.groupid)",
				" on w.wordid = wg.wordid",

				" left join wordtype wt on w.wordtypeid = wt.wordtypeid",

				" where w.wordid < [maxwordid]",

				" order by w.word"),

				"tostring='${wordid}-${word}-${wordtype}', updatetable='word'", info,
				A.s("groupby=wordid, ", "tostring='${groupid}-${groupname}', ", "cols='groupid, groupname', ",
						"nestedname='groups', ", "updatetable='group_'"));

		tableVars.put("wordBag", wordBag);

		JFrame2 f = new JFrame2();
		f.setSize(900, 900);
		// The list names the magnified columns, word is the autocompletion field, and the last
		// argument sets the text area height to 2 lines.
		ATable2 a = new ATable2(tblconfig, ds, tableVars, A.strList("example", "example_indo"), "word", wordBag, 2);

		// The group column's editor is looked up in tableVars as MyCustomEditor. It is added only
		// here because its constructor needs the built table's JTable2.
		tableVars.put("MyCustomEditor", new CustomEditorDialogTest(f, ds, a.getTable()));
		a.setBag(wordBag);

		// Loads rows with maxwordid=10, the name used by the [maxwordid] placeholder in the query.
		a.retrieve("maxwordid=10");

		A.println("haha 2");

		HashMap vars = new HashMap<>();

		vars.put("t", a);

		// The panel layout refers to the table by the name t given in vars.
		JPanel2 p = new JPanel2("/home/demo/synonym3/atable2.txt", vars, f, ds);
		f.setPanel(p);
		f.center();

		f.setVisible(true);
	}

}
