/*
 * Builds panels and frames on the Swing event thread through edt() and checks layouts read from
 * config files: a classpath "gui-layout.txt" and temporary files. Tests check positions and
 * scaling across resizes, parsing of html labels, and design mode, where a file edit made from the
 * test thread is polled for until the panel shows it. f and p are fields so that the lambdas can
 * assign them; any frame a test opens is disposed at its end.
 */
package gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridBagConstraints;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.Test;

import gui.applet.JApplet2;
import gui.form.EasyLayoutConfig;
import gui.form.EasyLayoutConfigParser;
import gui.form.GridBagConfig;
import gui.form.GridBagPanel;
import gui.form.JFrame2;
import gui.form.JPanel2;
import gui.form.JPanelBox;
import gui.html.JEditorPane2;
import gui.label.JLabel2;
import gui.txtfield.JTextField2;
import u.Flag;

/** Layout from a config file, design mode, windows and containers. */
public class GuiLayoutTest {
	JFrame2 f;
	JPanel2 p;

	/**
	 * invokeAndWait blocks until the block has run on the event thread, and an assertion failing
	 * inside comes back wrapped in an InvocationTargetException, failing the test.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Looks only at the panel's direct children; null when none has the name.
	 */
	static Component named(JPanel2 p, String name) {
		for (Component c : p.getComponents()) if (name.equals(c.getName())) return c;
		return null;
	}

	@Test(timeout = 20000)
	public void panelFromConfigKeepsProportionsOnResize() throws Exception {
		DecorSetting ds = new DecorSetting();
		HashMap<String, JComponent> vars = new HashMap<>();
		vars.put("name", new JTextField2(ds));
		vars.put("city", new JTextField2(ds));
		vars.put("plain", new JLabel("plain JLabel"));
		vars.put("ok", new JButton("ok"));
		edt(() -> {
			f = new JFrame2();
			p = new JPanel2("gui-layout.txt", vars, f, ds);
			assertEquals("gui form", f.getTitle());
			assertEquals(new Dimension(400, 300), f.getSize());
			f.setPanel(p);
			f.setExtendedState(JFrame.NORMAL);
			f.setSize(400, 300);
			f.validate();
		});
		// Gives the window system time to settle the first size before anything is measured.
		Thread.sleep(300);
		try {
			edt(() -> {
				// The focus order starts at city and goes from name to ok, so it follows the
				// layout rather than the order the map was filled.
				JLabel2 label = (JLabel2) named(p, "jlabel2._anon_jlabel_0");
				assertEquals("<html>Name</html>", label.getText());
				assertTrue(label.getBorder() instanceof LineBorder);
				assertEquals("<b>Bold</b> note", ((JEditorPane2) named(p, "jeditorpane2._anon_html_Label_3")).getText());
				assertEquals(140, vars.get("plain").getY());
				assertSame(vars.get("city"), p.getFocusTraversalPolicy().getFirstComponent(p));
				assertSame(vars.get("ok"), p.getFocusTraversalPolicy().getComponentAfter(p, vars.get("name")));
				// Resizing from 400 x 300 to 600 x 450 scales by 1.5: name's x goes from 100 to
				// 150, its width from 200 to 300, ok's y from 200 to 300.
				f.setSize(600, 450);
				f.validate();
				assertEquals(150, vars.get("name").getX());
				assertEquals(300, vars.get("name").getWidth());
				assertEquals(300, vars.get("ok").getY());
			});
			Thread.sleep(300);  // else X's late answer to 600 x 450 may undo the next resize
			edt(() -> {
				// and back: the scroll pane's viewport shrinks the panel with the window
				f.setSize(400, 300);
				f.validate();
				assertEquals(100, vars.get("name").getX());
				assertEquals(200, vars.get("name").getWidth());
				assertEquals(200, vars.get("ok").getY());
			});
		} finally {
			edt(() -> f.dispose());
		}
	}

	@Test(timeout = 20000)
	public void nameMissingFromVarMapLeavesLaterComponentsShown() throws Exception {
		// The layout names components this map lacks; ok must still be placed in the panel.
		DecorSetting ds = new DecorSetting();
		HashMap<String, JComponent> vars = new HashMap<>();
		vars.put("name", new JTextField2(ds));
		vars.put("ok", new JButton("ok"));
		edt(() -> {
			f = new JFrame2();
			p = new JPanel2("gui-layout.txt", vars, f, ds);
			f.dispose();
		});
		assertSame(p, vars.get("ok").getParent());
	}

	@Test(timeout = 20000)
	public void htmlLabelClosedAfterItsTextOrNeverClosed() throws Exception {
		File cfg = File.createTempFile("gui", ".txt");
		try {
			// The first file closes the html label after its text, the second never closes it;
			// parsing must keep the text without tags and still read the name line before it.
			Files.writeString(cfg.toPath(), "'<html-label>\n<i>i</i></html-label>' : x=10, y=90\nname : x=100, y=10\n");
			EasyLayoutConfig c = new EasyLayoutConfigParser().readConfigFile2(cfg.getPath());
			assertEquals("<i>i</i>", c.jcomponentConfigs.get(0).textContent);
			assertEquals("name", c.jcomponentConfigs.get(1).componentVarName);
			// a file that ends before the closing tag still loads
			Files.writeString(cfg.toPath(), "name : x=100, y=10\n'<html-label>\n<i>i</i>\n'Name' : x=10, y=10\n");
			c = new EasyLayoutConfigParser().readConfigFile2(cfg.getPath());
			assertEquals("name", c.jcomponentConfigs.get(0).componentVarName);
		} finally {
			cfg.delete();
		}
	}

	@Test(timeout = 20000)
	public void designModeAppendsMissingNamesAndFollowsFileEdits() throws Exception {
		File cfg = File.createTempFile("gui", ".txt");
		String html = "'<html-label>\n<i>i</i>\n</html-label>' : x=10, y=90, w=90, h=30\n";
		String lines = "'Name' : x=10, y=10\n" + html + "name : x=100, y=10, w=100, h=20\n";
		Files.writeString(cfg.toPath(), lines);
		DecorSetting ds = new DecorSetting();
		HashMap<String, JComponent> vars = new HashMap<>();
		vars.put("name", new JTextField2(ds));
		vars.put("extra", new JTextField2(ds));
		vars.put("more", new JTextField2(ds));
		edt(() -> {
			f = new JFrame2();
			p = new JPanel2(cfg.getPath(), vars, f, ds);
			f.setPanel(p);
		});
		try {
			// Loading appends an empty line for each map name and for frame that the file lacks.
			assertTrue(Files.readString(cfg.toPath()).endsWith("\nextra : \nframe : \nmore : "));
			// "more" gets a position while "extra" still has none
			lines = "frame : title=d, w=300, h=200\n" + lines + "extra : \nmore : x=150, y=120, w=50, h=20\n";
			// The pause puts the edit at a later modification time than the load; the loop below
			// polls up to five seconds for the panel to pick it up.
			Thread.sleep(100);
			Files.writeString(cfg.toPath(), lines);
			for (int i = 0; i < 50 && vars.get("more").getParent() != p; i++) Thread.sleep(100);
			assertSame(p, vars.get("more").getParent());
			// One edit changes a label, the html text and name's position; once name reaches x 50,
			// the other changes must have been applied too.
			Files.writeString(cfg.toPath(), lines.replace("'Name'", "'Full name'").replace("i>i", "i>j").replace("x=100, y=10", "x=50, y=60"));
			for (int i = 0; i < 50 && vars.get("name").getX() != 50; i++) Thread.sleep(100);
			edt(() -> {
				assertEquals(60, vars.get("name").getY());
				assertEquals("Full name", ((JLabel) p.getComponent(0)).getText());
				assertEquals("<i>j</i>", ((JEditorPane2) p.getComponent(1)).getText());
				assertEquals("d", f.getTitle());
			});
		} finally {
			edt(() -> f.dispose());
			cfg.delete();
		}
	}

	@Test(timeout = 20000)
	public void designModeThroughGenerateUIKeepsEditedPositionOnResize() throws Exception {
		File cfg = File.createTempFile("gui", ".txt");
		String lines = "frame : title=d, w=300, h=200\nname : x=100, y=10, w=100, h=20\n";
		Files.writeString(cfg.toPath(), lines);
		HashMap<String, JComponent> vars = new HashMap<>();
		vars.put("name", new JTextField2(new DecorSetting()));
		edt(() -> {
			f = new JFrame2();
			p = new JPanel2();
			p.generateUI(f, cfg.getPath(), new DecorSetting(), vars);
			f.setPanel(p);
		});
		try {
			Thread.sleep(100);
			// generateUI also follows edits; after the move, resizing to 600 x 400 must leave name
			// at the edited x of 50.
			Files.writeString(cfg.toPath(), lines.replace("x=100, y=10", "x=50, y=60"));
			for (int i = 0; i < 50 && vars.get("name").getX() != 50; i++) Thread.sleep(100);
			edt(() -> {
				f.setSize(600, 400);
				f.validate();
				assertEquals(50, vars.get("name").getX());
			});
		} finally {
			edt(() -> f.dispose());
			cfg.delete();
		}
	}

	@Test(timeout = 20000)
	public void frameBoxAppletAndGridBag() throws Exception {
		// The flag is handed to the frame later; after dispose the final loop waits up to five
		// seconds for its value to turn false.
		Flag flag = new Flag();
		JLabel l = new JLabel("l");
		JPanel2 ap = new JPanel2();
		JButton ab = new JButton("ab");
		ap.addComponent(ab, "ab : x=10, y=10, w=50, h=20");
		JApplet2 applet = new JApplet2(ap);
		JFrame af = new JFrame();
		JButton b = new JButton("b");
		JPanel2 inner = new JPanel2(100, 50);
		edt(() -> {
			f = new JFrame2(300, 200);
			inner.setFrameParent(f);
			f.setPanel(new JPanelBox(inner, l));
			f.setExtendedState(JFrame.NORMAL);
			f.validate();
			assertTrue(f.isVisible() && f.panel.getLayout() instanceof BoxLayout);
			assertSame(f.panel, l.getParent());
			// In the box the inner panel, asked for 100 x 50, is stretched taller than 100.
			assertTrue(inner.getHeight() > 100);
			// a panel set after changePanel is shown in the frame
			JPanel2 before = new JPanel2(), after = new JPanel2();
			before.setFrameParent(f);
			f.changePanel(before);
			f.setPanel(after);
			assertTrue(SwingUtilities.isDescendingFrom(after, f.getContentPane()));
			f.addThreadFlag(flag);
			f.dispose();
			// The constraint text becomes GridBagConstraints: anchor, fill, a grid width of 2 and
			// a left inset of 5.
			GridBagPanel g = new GridBagPanel(new GridBagConfig(new JLabel("a"), "x=0, y=0, w=1, h=1"),
					new GridBagConfig(b, "x=0, y=1, w=2, h=1, anchor=PAGE_END, fill=both, padleft=5"));
			GridBagConstraints c = ((GridBagLayout) g.getLayout()).getConstraints(b);
			assertEquals(GridBagConstraints.PAGE_END, c.anchor);
			assertEquals(GridBagConstraints.BOTH, c.fill);
			assertEquals(2, c.gridwidth);
			assertEquals(5, c.insets.left);
		});
		edt(() -> af.add(applet));
		// init runs on the test thread, outside the event thread, since JApplet2.init waits for
		// that thread.
		applet.init();
		assertSame(ap, applet.getContentPane());
		edt(() -> {
			af.setSize(200, 100);
			af.setVisible(true);
		});
		Thread.sleep(300);
		edt(() -> {
			// no size from a config: the first real size is the base
			af.validate();
			int w1 = applet.getWidth();
			af.setSize(400, 200);
			af.validate();
			// ab's x scales with the applet's width from its configured 10, by integer division.
			assertEquals(10 * applet.getWidth() / w1, ab.getX());
			af.dispose();
		});
		for (int i = 0; i < 50 && flag.value; i++) Thread.sleep(100);
		assertFalse(flag.value);
	}

	@Test(timeout = 20000)
	public void parentlessPanelInNewFrameHasNoZeroScaleBase() throws Exception {
		// Passes when showing, resizing and disposing a frame around a panel with no size of its
		// own raise nothing.
		JPanel2 q = new JPanel2();
		q.addComponent(new JButton("b"), "b : x=10, y=10, w=50, h=20");
		edt(() -> {
			f = new JFrame2();
			f.setPanel(q);
			f.setExtendedState(JFrame.NORMAL);
			f.setSize(400, 200);
			f.validate();
			f.dispose();
		});
	}
}
