package gui;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import datastore2.ConnectionInfo;
import datastore2.SqlSelect;
import gui.ddlist.DropDownList;
import gui.table.ATable2;
import gui.table.CustomEditorLauncher;
import gui.table.JTable2;
import gui.txtfield.JTextField2;
import u.A;

/** An ATable2 (JTable3, JTable2, ColumnConfig columns) over a PostgreSQL table, edited as a user does. */
public class GuiTableTest {
	/**
	 * The same setting string configures the SqlSelects and the direct JDBC connection, and it can
	 * be overridden with -Ddb=... on the command line.
	 */
	static String db = System.getProperty("db", "url=127.0.0.1:5432/test, u='postgres', p=''");

	static Connection connect() throws Exception {
		ConnectionInfo ci = new ConnectionInfo(db);
		return DriverManager.getConnection("jdbc:postgresql://" + ci.url, ci.username, ci.password);
	}

	static void sql(String... sqls) throws Exception {
		try (Connection c = connect(); Statement s = c.createStatement()) {
			for (String q : sqls) s.execute(q);
		}
	}

	/** Ctrl+Enter in the magnified text area, which saves it */
	static void saveByCtrlEnter(ATable2 a) {
		// The event is dispatched straight to the text area, so no window focus is needed.
		a.textArea.txtArea.dispatchEvent(new KeyEvent(a.textArea.txtArea, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_ENTER, '\n'));
	}

	static String value(String query) throws Exception {
		try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(query)) {
			// Returns null when the query finds no row. PostgreSQL gives a boolean as the text "t"
			// or "f".
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@BeforeClass
	public static void createTables() throws Exception {
		dropTables();
		// The inserts give five values, so typeid2 stays NULL in every row, and blue also has no
		// typeid.
		sql("create table t_gui_type (typeid int primary key, typename varchar(40))",
				"insert into t_gui_type values (1,'noun'),(2,'verb')",
				"create table t_gui_word (wordid int primary key, word varchar(40), example varchar(200), isx boolean, typeid int, typeid2 int)",
				"insert into t_gui_word values (1,'cherry','a red *cherry*',false,1),(2,'apple','an apple',true,1),"
						+ "(3,'run','they run',false,2),(4,'blue','sky blue',false,null)");
	}

	@AfterClass
	public static void dropTables() throws Exception {
		sql("drop table if exists t_gui_word", "drop table if exists t_gui_type");
	}

	interface TableJob { void run(ATable2 a, JTable2 t) throws Exception; }

	static void withTable(TableJob job) throws Exception {
		// These are view columns 0 to 5: word, example, x, type, type2 and a hidden id. type and
		// type2 both show w.typeid, but only type has a first choice.
		withTable("title=word, sqlcolname=w.word, sqltype=string, renderer=label, editor=textfield, editable=yes, width=80\n"
				+ "title=example, sqlcolname=w.example, sqltype=string, renderer=label, magnified, editor=textfield_auto_complete, "
				+ "auto_complete_field_name=word, auto_complete_look_up_bag=words, editable=yes, width=120\n"
				+ "title=x, sqlcolname=w.isx, sqltype=boolean, renderer=checkbox, editor=checkbox, editable=yes, width=30\n"
				+ "title=type, sqlcolname=w.typeid, sqltype=integer, renderer=combobox, editor=combobox, "
				+ "ddw_config='bag=types, label=typename, value=typeid', first_choice_value=-1, first_choice_label='no type', editable=yes, width=90\n"
				+ "title=type2, sqlcolname=w.typeid, sqltype=integer, renderer=combobox, ddw_config='bag=types, label=typename, value=typeid', editable=no, width=90\n"
				+ "title=id, sqlcolname=w.wordid, sqltype=integer, renderer=hidden, editable=no, width=0", job);
	}

	/** shows an ATable2 with the given columns over t_gui_word in a window, runs the job on the event thread, then disposes the window */
	static void withTable(String config, TableJob job) throws Exception {
		DecorSetting ds = new DecorSetting("bg=white, fg=black, ca=black, hi=orange, te=orange, fname=Dialog, fsize=13");
		SqlSelect types = new SqlSelect("types", "select typeid, typename from t_gui_type order by typeid", "tostring='${typename}'", db);
		types.retrieve();
		SqlSelect words = new SqlSelect("words", "select w.wordid, w.word, w.example, w.isx, w.typeid, w.typeid2 from t_gui_word w order by w.wordid",
				"tostring='${word}', updatetable='t_gui_word'", db);
		HashMap<String, Object> vars = new HashMap<>();
		vars.put("types", types);
		vars.put("words", words);
		JFrame f = new JFrame("table");
		try {
			ATable2[] a = new ATable2[1];
			SwingUtilities.invokeAndWait(() -> {
				a[0] = new ATable2(config, ds, vars, A.strList("example"), null, null, 2);
				a[0].setBag(words);
				f.setContentPane(a[0]);
				// At 110 pixels high the rows outgrow the window, so the height check below tests
				// the table rather than the viewport.
				f.setSize(600, 110);
				f.setVisible(true);
			});
			// rows retrieved into a shown table are laid out, so all of them can be scrolled to
			SwingUtilities.invokeAndWait(() -> assertEquals(4, a[0].retrieve()));
			SwingUtilities.invokeAndWait(() -> {
				JTable2 t = a[0].getTable();
				assertTrue(t.getHeight() >= 4 * t.getRowHeight());
				try {
					job.run(a[0], t);
				} catch (Exception e) {
					// A Runnable cannot throw checked exceptions. The wrapped exception fails the
					// test through invokeAndWait.
					throw new RuntimeException(e);
				}
			});
		} finally {
			SwingUtilities.invokeAndWait(f::dispose);
		}
	}

	@Test(timeout = 60000)
	public void sortEditAndMagnifiedTextReachTheDatabase() throws Exception {
		withTable((a, t) -> {
			// a double click on the "word" header sorts by word
			Rectangle h = t.getTableHeader().getHeaderRect(0);
			// A release with a click count of 2 on column 0 sorts the rows to apple (id 2), blue
			// (id 4), cherry (id 1) and run (id 3).
			t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_RELEASED,
					System.currentTimeMillis(), 0, h.x + 5, h.y + 5, 2, false, MouseEvent.BUTTON1));
			assertEquals("apple", t.getValueAt(0, 0));
			assertEquals("blue", t.getValueAt(1, 0));

			assertTrue(t.editCellAt(1, 0));
			((JTextField2) t.getEditorComponent()).setText("bluey");
			// Stopping the edit writes to the database at once. Row 1 is blue, wordid 4.
			t.getCellEditor().stopCellEditing();
			assertEquals("bluey", value("select word from t_gui_word where wordid=4"));

			// Row 0 is apple, whose isx starts true, so one click stores false.
			assertTrue(t.editCellAt(0, 2));
			((JCheckBox) t.getEditorComponent()).doClick();
			assertEquals("f", value("select isx from t_gui_word where wordid=2"));

			// Row 2 after the sort is cherry, wordid 1.
			a.selectRows(2, 2);
			assertEquals("a red *cherry*", a.getText());
			a.textArea.setText("a sweet cherry");
			saveByCtrlEnter(a);
			assertEquals("a sweet cherry", value("select example from t_gui_word where wordid=1"));
		});
	}

	/** a drop-down column without first_choice_value has no first choice; picking the first choice stores NULL */
	@Test(timeout = 60000)
	public void dropDownFirstChoice() throws Exception {
		withTable((a, t) -> {
			// These are row indices in retrieval order by wordid: cherry, apple, run, blue.
			int blue = 3, run = 2;
			assertEquals("no type", ((JLabel) t.prepareRenderer(t.getCellRenderer(blue, 3), blue, 3)).getText());
			assertEquals("[na]", ((JLabel) t.prepareRenderer(t.getCellRenderer(blue, 4), blue, 4)).getText());

			t.changeSelection(run, 3, false, false);
			assertTrue(t.editCellAt(run, 3));
			((DropDownList) t.getEditorComponent()).setSelectedIndex(0);
			// Index 0 is the "no type" choice. It stores NULL, not its configured value of -1.
			assertNull(value("select typeid from t_gui_word where wordid=3"));
		});
	}

	/** a combobox writes the chosen value into the cell's own column, not into the options' value column */
	@Test(timeout = 60000)
	public void dropDownWritesTheCellsColumn() throws Exception {
		withTable("title=type3, sqlcolname=w.typeid2, sqltype=integer, renderer=combobox, editor=combobox, "
				+ "ddw_config='bag=types, label=typename, value=typeid', first_choice_value=-1, first_choice_label='no type', editable=yes, width=90", (a, t) -> {
			t.changeSelection(1, 0, false, false);
			assertTrue(t.editCellAt(1, 0));
			((DropDownList) t.getEditorComponent()).setSelectedIndex(2);
			// Row 1 is apple (typeid 1). The options are no type, noun and verb, so index 2 stores
			// 2 in typeid2 and leaves typeid at 1.
			assertEquals("1,2", value("select typeid || ',' || typeid2 from t_gui_word where wordid=2"));
		});
	}

	/** a hidden column first in the config leaves the other columns in place */
	@Test(timeout = 60000)
	public void hiddenFirstColumn() throws Exception {
		withTable("title=id, sqlcolname=w.wordid, sqltype=integer, renderer=hidden, editable=no, width=0\n"
				+ "title=word, sqlcolname=w.word, sqltype=string, renderer=label, editable=no, width=80\n"
				+ "title=example, sqlcolname=w.example, sqltype=string, renderer=label, editable=no, width=120", (a, t) -> {
			assertEquals(0, t.getColumnModel().getColumn(0).getWidth());
			// The hidden column still occupies model index 0, so column 2 is example and row 3
			// (blue) reads "sky blue".
			assertEquals("sky blue", t.getValueAt(3, 2));
		});
	}

	/** a magnified column named without a table alias is saved by Ctrl+Enter */
	@Test(timeout = 60000)
	public void magnifiedColumnWithoutAlias() throws Exception {
		// Row 3 is blue, wordid 4.
		withTable("title=example, sqlcolname=example, sqltype=string, renderer=label, magnified, editor=textfield, editable=yes, width=120", (a, t) -> {
			a.selectRows(3, 3);
			a.textArea.setText("deep blue");
			saveByCtrlEnter(a);
			assertEquals("deep blue", value("select example from t_gui_word where wordid=4"));
		});
	}

	/** text typed in the magnified area goes to its row even when the row changes before the focus is lost */
	@Test(timeout = 60000)
	public void typedTextStaysWithItsRow() throws Exception {
		withTable((a, t) -> {
			a.selectRows(1, 1);
			// Focus is gained on row 1 (apple, wordid 2), and the selection moves to row 2 (run)
			// before the focus is lost.
			a.textArea.txtArea.dispatchEvent(new FocusEvent(a.textArea.txtArea, FocusEvent.FOCUS_GAINED));
			a.textArea.setText("heavy nails");
			a.selectRows(2, 2);
			a.textArea.txtArea.dispatchEvent(new FocusEvent(a.textArea.txtArea, FocusEvent.FOCUS_LOST));
			assertEquals("heavy nails", value("select example from t_gui_word where wordid=2"));
			assertEquals("they run", value("select example from t_gui_word where wordid=3"));
		});
	}

	/** the header past the last column has no tooltip and no sort; a dragged column keeps its name and editability */
	@Test(timeout = 60000)
	public void headerPastLastColumnAndMovedColumns() throws Exception {
		withTable((a, t) -> {
			// The columns total 410 pixels inside a 600 pixel window, so x = 430 falls on the
			// empty header.
			int x = t.getColumnModel().getTotalColumnWidth() + 20;
			assertNull(t.getTableHeader().getToolTipText(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_MOVED,
					System.currentTimeMillis(), 0, x, 5, 0, false)));
			// A double click there must neither sort nor throw; reaching the next line is the
			// check.
			t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_RELEASED,
					System.currentTimeMillis(), 0, x, 5, 2, false, MouseEvent.BUTTON1));

			t.moveColumn(4, 0);
			t.changeSelection(0, 0, false, false);
			// After type2 moves to view position 0, its SQL column is reported without the table
			// alias.
			assertEquals("typeid", t.getSelectedColumnName());
			// the dragged "type2" column is not editable, though the first configured column is
			CustomEditorLauncher launcher = new CustomEditorLauncher(new DecorSetting("bg=white, fg=black, ca=black, hi=orange, te=orange, fname=Dialog, fsize=13"), null);
			// The press at (5, 5) lands on view column 0, which is type2 after the move.
			assertFalse(launcher.isCellEditable(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 2, false)));
		});
	}

	/** a filter that changes the number of rows drops the selection of rows that are gone */
	@Test(timeout = 60000)
	public void filterRecountsTheRows() throws Exception {
		withTable((a, t) -> {
			a.selectRows(3, 3);
			a.filter("wordid = 1");
			// Row 3 was selected, but only one row remains.
			assertEquals(1, t.getRowCount());
			assertEquals(-1, t.getSelectedRow());
		});
	}
}
