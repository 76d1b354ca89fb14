/*
 * Drives a button, text field, text area, formatted field, editable combo box and toggler in one
 * shown window by dispatching key events straight to the components. It checks keyboard shortcuts,
 * undo and redo, Enter handlers, an input mask, combo box completion and toggling. The static
 * helpers key, press and type are also used by GuiListTest to type into fields. The whole test
 * runs in a single invokeAndWait, and its finally block disposes the frame on the event thread.
 */
package gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import gui.button.JButton2;
import gui.ddlist.JComboBox2;
import gui.list.Toggler;
import gui.txtfield.JFormattedTextField2;
import gui.txtfield.JTextArea2;
import gui.txtfield.JTextField2;

/** The input widgets in a window, driven by the key and selection events a user makes. */
public class GuiWidgetsTest {

	/**
	 * dispatchEvent hands the event straight to the component instead of posting it to the event
	 * queue, so its effect can be asserted on the next line.
	 */
	static void key(Component c, int id, int code, char ch, int mods) {
		c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), mods, code, ch));
	}

	/**
	 * A KEY_PRESSED event carries a key code but no character, which is what key bindings such as
	 * Ctrl+Z or Enter react to.
	 */
	static void press(Component c, int code, int mods) {
		key(c, KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED, mods);
	}

	/**
	 * Sends one KEY_TYPED event per character with VK_UNDEFINED, as AWT expects for typed events;
	 * these are what insert text.
	 */
	static void type(Component c, String s) {
		for (char ch : s.toCharArray()) key(c, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ch, 0);
	}

	@Test(timeout = 60000)
	public void inputWidgetsReactAsTyped() throws Exception {
		DecorSetting ds = new DecorSetting("bg=white, fg=black, ca=black, hi=orange, te=orange, fname=Dialog, fsize=13");
		// clicks[0] counts button clicks and clicks[1] counts Enter presses in the text field and
		// text area.
		int[] clicks = {0, 0};
		List<Object> toggled = new ArrayList<>();
		JFrame f = new JFrame("widgets");
		SwingUtilities.invokeAndWait(() -> {
			try {
				JButton2 b = new JButton2("save", ds, "saves") { public void onClick() { clicks[0]++; } };
				b.setKeyboardShortCut("alt S");
				JTextField2 tf = new JTextField2(ds) { public void onPressEnter() { clicks[1]++; } };
				JTextArea2 ta = new JTextArea2(ds, "row=3, col=20") { public void onPressEnter() { clicks[1]++; } };
				JFormattedTextField2 ff = new JFormattedTextField2("##-##", ds);
				JComboBox2 cb = new JComboBox2(new Object[] {"apple", "apricot", "banana"}, ds);
				Toggler tg = new Toggler(ds, "1", "2", "3") { public void onClick(Object o) { toggled.add(o); } };
				JPanel p = new JPanel();
				for (Component c : new Component[] {b, tf, ta, ff, cb, tg}) p.add(c);
				f.setContentPane(p);
				f.setSize(500, 200);
				f.setVisible(true);

				// A direct click, Enter on the button and the Alt+S shortcut each count once,
				// giving 3.
				b.doClick();
				press(b, KeyEvent.VK_ENTER, 0);
				// the shortcut works while the focus is elsewhere in the window
				press(tf, KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK);
				assertEquals(3, clicks[0]);

				type(tf, "ab");
				type(tf, "c");
				press(tf, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
				assertEquals("ab", tf.getText());
				press(tf, KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
				assertEquals("abc", tf.getText());

				type(ta.txtArea, "hi");
				ta.append(" there");
				// After appending, the caret sits at the end of "hi there", position 8.
				assertEquals(8, ta.txtArea.getCaretPosition());
				ta.append("");
				assertEquals("hi there", ta.getText());
				// The empty append leaves nothing to undo, so one Ctrl+Z removes " there" and
				// gives "hi".
				press(ta.txtArea, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
				assertEquals("hi", ta.getText());
				press(tf, KeyEvent.VK_ENTER, 0);
				press(ta.txtArea, KeyEvent.VK_ENTER, 0);
				assertEquals(2, clicks[1]);

				// The mask "##-##" takes digits only: the 'x' is dropped and the '-' literal is
				// filled in, giving "12-34" from "12x34".
				ff.setCaretPosition(0);
				type(ff, "12x34");
				assertEquals("12-34", ff.getText());

				JTextField ct = (JTextField) cb.getEditor().getEditorComponent();
				ct.setText("b");
				// Completion runs on KEY_RELEASED: "b" is completed to the first item starting
				// with it, "banana", and the added "anana" is selected so that further typing
				// replaces it.
				key(ct, KeyEvent.KEY_RELEASED, KeyEvent.VK_B, 'b', 0);
				assertEquals("banana", ct.getText());
				assertEquals("anana", ct.getSelectedText());
				assertEquals("banana", cb.getSelectedItem());
				// Backspace shortens the typed text instead of completing it again
				press(ct, KeyEvent.VK_BACK_SPACE, 0);
				key(ct, KeyEvent.KEY_RELEASED, KeyEvent.VK_BACK_SPACE, '\b', 0);
				assertEquals("b", ct.getText());
				// an emptied field stays empty when a key that types nothing is released
				ct.setText("");
				key(ct, KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, 0);
				assertEquals("", ct.getText());

				tg.setSelectedIndex(1);
				tg.setSelectedIndex(2);
				tg.setSelectedIndex(1);
				assertEquals("[2]", Arrays.toString(tg.getSelectedIndices()));
				assertEquals(Arrays.asList("2", "2", "3"), toggled);
				// a look and feel update replaces the renderer pane instead of keeping the old one
				tg.updateUI();
				assertEquals(1, tg.getComponentCount());
			} finally {
				f.dispose();
			}
		});
	}
}
