/*
 * Checks that list widgets, a drop-down and an auto-complete text field show and select the rows
 * of SqlSelects, against the PostgreSQL database named by the "db" system property. Class setup
 * drops and then recreates two small tables, and class teardown drops them. Each test builds its
 * widgets inside invokeAndWait on the event thread and shows them in a frame that a finally block
 * disposes. Auto-complete lookups finish later, so the tests poll the field or wait for the
 * "AutoComplete" threads to end before checking it.
 */
package gui;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import datastore2.ConnectionInfo;
import datastore2.SqlRow;
import datastore2.SqlSelect;
import gui.ddlist.DropDownList;
import gui.list.JList2;
import gui.list.JList3;
import gui.txtfield.JTextField2;

/** A list, a drop-down list and an auto-complete text field over SqlSelects on PostgreSQL. */
public class GuiListTest {
	/**
	 * Used when no -Ddb property is given; ConnectionInfo splits it into url, username and
	 * password.
	 */
	static String db = System.getProperty("db", "url=127.0.0.1:5432/test, u='postgres', p=''");

	/**
	 * Opens one connection per call and runs the statements in order; a failing statement throws,
	 * later ones are not run, and try-with-resources still closes the statement and connection.
	 */
	static void sql(String... sqls) throws Exception {
		ConnectionInfo ci = new ConnectionInfo(db);
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + ci.url, ci.username, ci.password);
				Statement s = c.createStatement()) {
			for (String q : sqls) s.execute(q);
		}
	}

	@BeforeClass
	public static void createTables() throws Exception {
		// Dropping first lets a run start cleanly even when an earlier run left the tables behind.
		dropTables();
		sql("create table t_gui_lword (wordid int primary key, word varchar(40))",
				"insert into t_gui_lword values (1,'cherry'),(2,'apple'),(3,'run'),(4,'blue')",
				"create table t_gui_ltype (typeid int primary key, typename varchar(40))",
				"insert into t_gui_ltype values (1,'noun'),(2,'verb')");
	}

	@AfterClass
	public static void dropTables() throws Exception {
		sql("drop table if exists t_gui_lword", "drop table if exists t_gui_ltype");
	}

	@Test(timeout = 60000)
	public void listsAndAutoCompleteShowTheSelect() throws Exception {
		DecorSetting ds = new DecorSetting("bg=white, fg=black, ca=black, hi=orange, te=orange, fname=Dialog, fsize=13");
		// With maxid=4, as retrieved below, the filter wordid < 4 keeps cherry, apple and run,
		// ordered apple, cherry, run, which is why 3 rows are expected and "apple" comes first.
		SqlSelect words = new SqlSelect("words", "select wordid, word from t_gui_lword where wordid < [i:maxid] order by word",
				"tostring='${word}', updatetable='t_gui_lword'", db);
		SqlSelect types = new SqlSelect("types", "select typeid, typename from t_gui_ltype order by typeid",
				"tostring='${typename}'", db);
		assertEquals(2, types.retrieve());
		List<Object> clicked = new ArrayList<>();
		// One-element arrays let the event-thread lambdas store widgets that the later blocks
		// read.
		JList3[] l = new JList3[1];
		JTextField2[] tf = new JTextField2[1];
		JFrame f = new JFrame("lists");
		try {
			SwingUtilities.invokeAndWait(() -> {
				// Each click records the row's text, so the expected list ["cherry", "run"]
				// checked after the block fixes both which selections fire onClick and in what
				// order.
				l[0] = new JList3(ds, words) { public void onClick(Object o) { clicked.add(o.toString()); } };
				assertEquals(3, l[0].retrieve("maxid=4"));
				assertEquals("apple", l[0].list.getModel().getElementAt(0).toString());
				l[0].selectIndex(1);
				assertEquals("cherry", ((SqlRow) l[0].getFirstSelected()).get("word"));

				JList2 l2 = new JList2(ds, words) { public void onClick(Object o) { clicked.add(o.toString()); } };
				// Index 2 of apple, cherry, run is "run", the second recorded click.
				l2.setSelectedIndex(2);
				// a row replaced in place keeps the selection; a look and feel update keeps the rows
				l2.model.add(1, l2.model.get(1));
				assertEquals(2, l2.getSelectedIndex());
				l2.updateUI();
				assertEquals(3, l2.getModel().getSize());

				// The first choice "pick one", with value -1, comes before the rows; selecting
				// null falls back to it.
				DropDownList dd = new DropDownList(types, ds,
						"label_col_name='typename', value_col_name='typeid', first_choice_label='pick one', first_choice_value=-1");
				dd.selectValue(2);
				assertEquals("verb", dd.getSelectedItem().toString());
				dd.selectValue(null);
				assertEquals("pick one", dd.getSelectedItem().toString());

				tf[0] = new JTextField2(ds);
				tf[0].setAutoComplete("word", words);
				JPanel p = new JPanel();
				for (Component c : new Component[] {l[0], l2, dd, tf[0]}) p.add(c);
				f.setContentPane(p);
				f.pack();
				f.setVisible(true);
				// Typing "c" starts a lookup whose completion arrives after this block returns.
				GuiWidgetsTest.type(tf[0], "c");
			});
			assertEquals(List.of("cherry", "run"), clicked);
			// Polls for up to 10 seconds, since the completion is applied asynchronously; the
			// test's own 60 second timeout bounds the whole run.
			long end = System.currentTimeMillis() + 10000;
			while (!"cherry".equals(tf[0].getText()) && System.currentTimeMillis() < end) Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				// The completed part is selected after the typed "c", so Enter accepts "cherry"
				// with the caret at its end, position 6.
				assertEquals("herry", tf[0].getSelectedText());
				GuiWidgetsTest.press(tf[0], KeyEvent.VK_ENTER, 0);
				assertEquals("cherry", tf[0].getText());
				assertEquals(6, tf[0].getCaretPosition());
			});
		} finally {
			SwingUtilities.invokeAndWait(f::dispose);
		}
	}

	/**
	 * Spins while any live thread is named "AutoComplete"; it has no timeout of its own, so only
	 * the test timeout stops it.
	 */
	static void lookupsDone() throws Exception {
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("AutoComplete"))) Thread.sleep(20);
	}

	@Test(timeout = 60000)
	public void autoCompleteEditsOnEventThreadAndStopsAtWordTypedInFull() throws Exception {
		SqlSelect words = new SqlSelect("words", "select wordid, word from t_gui_lword order by word", "tostring='${word}'", db);
		words.retrieve();
		JTextField2[] tf = new JTextField2[1];
		List<Boolean> onEventThread = new ArrayList<>();
		JFrame f = new JFrame("lists");
		try {
			SwingUtilities.invokeAndWait(() -> {
				tf[0] = new JTextField2(new DecorSetting());
				tf[0].setAutoComplete("word", words);
				// Records, for every insertion into the field, whether it ran on the event thread;
				// the final assertFalse fails if any completion edited the text from another
				// thread.
				tf[0].getDocument().addDocumentListener(new DocumentListener() {
					public void insertUpdate(DocumentEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
					public void removeUpdate(DocumentEvent e) {}
					public void changedUpdate(DocumentEvent e) {}
				});
				f.setContentPane(tf[0]);
				f.pack();
				f.setVisible(true);
			});
			// "c" is completed to "cherry", the user types the word out anyway, clears it and types "r"
			for (String s : new String[] {"c", "h", "e", "r", "r", "y"}) {
				// Each key is typed in its own invokeAndWait and followed by lookupsDone, so every
				// completion settles before the next key arrives.
				SwingUtilities.invokeAndWait(() -> GuiWidgetsTest.type(tf[0], s));
				lookupsDone();
			}
			SwingUtilities.invokeAndWait(() -> {
				assertEquals("cherry", tf[0].getText());
				// Clearing the field and typing "r" checks that completion still works after a
				// word was typed out in full, giving "run".
				tf[0].setText("");
				GuiWidgetsTest.type(tf[0], "r");
			});
			lookupsDone();
			SwingUtilities.invokeAndWait(() -> assertEquals("run", tf[0].getText()));
			assertFalse(onEventThread.contains(false));
		} finally {
			SwingUtilities.invokeAndWait(f::dispose);
		}
	}
}
