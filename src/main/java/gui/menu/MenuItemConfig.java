package gui.menu;

import gui.Global;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * One menu entry: either a plain item with an action and optional shortcut, or a sub menu marker.
 */
public class MenuItemConfig {

	public boolean isSubMenu = false;
	public String title;
	public ActionListener action;
	public KeyStroke keyboardShortCut;

	public List<MenuItemConfig> subMenu;

	public MenuItemConfig(String title_) {
		this.title = title_;
		isSubMenu = true;
	}

	public MenuItemConfig(String title_, ActionListener a_, String... strKeyboardShortCut) {
		this.title = title_;
		this.action = a_;
		// shortcut is given as modifier name followed by key, e.g. "ctrl", "N"; the modifier is
		// "ctrl", "alt" or "shift" in lower case (see Global.getKeyModifier)
		if (strKeyboardShortCut.length > 0) {
			// Any count other than two leaves keyboardShortCut null, so the item gets no
			// accelerator.
			if (strKeyboardShortCut.length == 2) {
				int keyModifier = Global.getKeyModifier(strKeyboardShortCut[0]);
				// Only the first character of the key string is used, so "N" and "New" give the
				// same key.
				int key = KeyEvent.getExtendedKeyCodeForChar(strKeyboardShortCut[1].charAt(0));
				keyboardShortCut = KeyStroke.getKeyStroke(key, keyModifier);
			}
		}
	}
}
