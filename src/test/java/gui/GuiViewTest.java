/*
 * Checks the HTML view, the tree with its cell renderer, and the menu bar and popup, each built
 * and driven on the event thread through edt. The field f holds the JFrame2 the current test
 * shows, so it can be disposed afterwards. The field done collects the strings that menu and popup
 * actions append, so one assertion can check which actions ran and in what order.
 */
package gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import gui.form.JFrame2;
import gui.html.JEditorPane2;
import gui.menu.JMenuBar2;
import gui.menu.MenuConfig;
import gui.menu.MenuItemConfig;
import gui.menu.Popup;
import gui.tree.JTree2;
import gui.tree.MyNode;

/** HTML view, tree with its renderer, menus. */
public class GuiViewTest {
	JFrame2 f;
	String done = "";

	/**
	 * invokeAndWait blocks until r has run and rethrows what r throws wrapped in an
	 * InvocationTargetException, so assertion failures inside still fail the test.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test(timeout = 20000)
	public void htmlViewKeepsTextAndRecordsClickedLink() throws Exception {
		String text = "<html><a href='http://example.com/x'>link</a> text</html>";
		JEditorPane2[] j = new JEditorPane2[2];
		edt(() -> {
			j[0] = new JEditorPane2(text, new DecorSetting(), null);
			j[1] = new JEditorPane2("text/html", "<b>ctype</b>", new DecorSetting(), null);
			// getText returns the text as given, while the JEditorPane inside the scroll pane's
			// viewport holds the rendered document, which is why only "contains" is checked there.
			assertEquals(text, j[0].getText());
			assertEquals("<b>ctype</b>", j[1].getText());
			assertTrue(((JEditorPane) j[1].getViewport().getView()).getText().contains("ctype"));
			f = new JFrame2(400, 300);
			// The placement string gives position and size, here 5,5 with 300 by 100.
			f.getPanel().addComponent(j[0], "j : x=5, y=5, w=300, h=100");
			f.validate();
		});
		try {
			edt(() -> {
				JEditorPane pane = (JEditorPane) j[0].getViewport().getView();
				// an absolute link, then a relative one that has no URL
				for (String href : new String[] {"http://example.com/x", "notes.html"}) {
					j[0].setText("<html><a href='" + href + "'>link</a> text</html>");
					try {
						// modelToView gives the rectangle of document position 2, and clicking 2
						// pixels inside it is expected to land on the link.
						Rectangle r = pane.modelToView(2);
						pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					// The href is recorded as written, also for "notes.html", which resolves to no
					// URL.
					assertEquals(href, j[0].clickedHyperlink);
				}
			});
		} finally {
			edt(() -> f.dispose());
		}
	}

	@Test(timeout = 20000)
	public void treeByColonPathsShowsIconOnSelectedLocations() throws Exception {
		edt(() -> {
			// Paths are colon-separated and begin at the root; the node at "root:fruit:apple" is a
			// selected location and gets the icon loaded from "gui/selected.png".
			JTree2 t = new JTree2(new DecorSetting(), "root", new String[] { "root:fruit:apple" }, "gui/selected.png");
			t.addChildOfRoot(new MyNode("fruit", "fruit"));
			t.addChild("fruit", Arrays.asList("apple", "plum"));
			// The upper-case "FRUIT" still finds the fruit node, as the next lookup of
			// "fruit:apple:green" shows.
			t.addChild("FRUIT:apple", Arrays.asList("green"));
			// getNode takes a path without the root, while nodeLocation includes the "root:"
			// prefix.
			assertEquals("root:fruit:apple:green", t.getNode("fruit:apple:green").nodeLocation);
			assertNull(t.getNode("fruit:kiwi"));
			t.removeChild("fruit:plum");
			assertNull(t.getNode("fruit:plum"));
			Icon selected = ((JLabel) render(t, t.getNode("fruit:apple"))).getIcon();
			assertEquals(12, selected.getIconWidth());
			assertNotSame(selected, ((JLabel) render(t, t.getNode("fruit"))).getIcon());
			// expandAll and expandAll2 each open every branch, at every depth
			t.addChildOfRoot(new MyNode("veg", "veg"));
			t.addChild("veg", Arrays.asList("kale"));
			for (int k = 0; k < 2; k++) {
				// Collapses from the bottom row upwards so that earlier row indices do not shift;
				// row 0, the root, stays open.
				for (int i = t.tree.getRowCount() - 1; i > 0; i--) t.tree.collapseRow(i);
				if (k == 0) t.expandAll(); else t.expandAll2();
				for (String n : new String[] { "fruit", "fruit:apple", "veg" })
					assertTrue(n, t.tree.isExpanded(new TreePath(t.getNode(n).getPath())));
			}
		});
	}

	/**
	 * Asks the tree's renderer directly, unselected and collapsed at row 0, so only the node
	 * decides which icon is shown.
	 */
	static Component render(JTree2 t, MyNode n) {
		return t.tree.getCellRenderer().getTreeCellRendererComponent(t.tree, n, false, false, n.isLeaf(), 0, false);
	}

	@Test(timeout = 20000)
	public void menuBarFromConfigAndPopup() throws Exception {
		MenuConfig mc = new MenuConfig("start");
		// The "ctrl", "n" arguments become the Ctrl+N accelerator checked on the first item.
		mc.add("one", e -> done += "one", "ctrl", "n");
		mc.menuItemConfigs.add(new MenuItemConfig("sub"));
		mc.add("two", e -> done += "two");
		JLabel l = new JLabel("l");
		edt(() -> {
			f = new JFrame2(300, 200);
			JMenuBar2 mb = new JMenuBar2(mc, new DecorSetting());
			f.setJMenuBar(mb);
			f.add(l);
			Popup pop = new Popup(new DecorSetting());
			pop.add("delete", e -> done += "delete");
			pop.attachTo(l);
			f.setVisible(true);
			JMenu m = mb.getMenu(0);
			assertEquals("start", m.getText());
			assertEquals(2, m.getItemCount());
			assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK), m.getItem(0).getAccelerator());
			m.getItem(1).doClick();
			// A right-button press flagged as a popup trigger opens the popup attached to the
			// label.
			l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			assertTrue(pop.isVisible());
			((javax.swing.JMenuItem) pop.getComponent(0)).doClick();
			// "twodelete" shows that the second menu item and the popup item ran, and the first
			// item did not.
			assertEquals("twodelete", done);
		});
		edt(() -> f.dispose());
	}
}
