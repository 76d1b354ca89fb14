/*
 * Builds a pop-up menu in the DecorSetting font. add appends items that call a listener, and
 * attachTo puts a mouse listener on a component so that this menu opens at the mouse position
 * within that component.
 */
package gui.menu;

import gui.DecorSetting;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import u.A;

public class Popup extends JPopupMenu {
	private static boolean debug = false;

	public Popup(DecorSetting ds) {
		setFont(ds.font);
	}

	public void add(String menu_title, ActionListener a) {
		if (debug)
			A.p("popup.add ( ",menu_title, " ) ");
		JMenuItem m = new JMenuItem(menu_title);
		m.addActionListener(a);
		super.add(m);
	}

	public void attachTo(Component c) {
		c.addMouseListener(new PopupListener(this));
	}

	private class PopupListener extends MouseAdapter {
		JPopupMenu m;

		public PopupListener(JPopupMenu popupMenu) {
			m = popupMenu;
		}

		/**
		 * Both press and release are checked because platforms differ in which of the two reports
		 * isPopupTrigger.
		 */
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (debug) A.p("popup : maybeShowPopup");
			if (e.isPopupTrigger()) {
				m.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
}
