/*
 * Holds a menu header and its items in order. add turns a title, a listener and an optional
 * modifier/key pair into a MenuItemConfig at the end of the list, and get reads an item by index.
 */
package gui.menu;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class MenuConfig {

	public String header;
	public List<MenuItemConfig> menuItemConfigs;

	public MenuConfig(String header_) {
		this.header = header_;
		menuItemConfigs = new ArrayList<>();
	}

	public MenuItemConfig get(int i) {
		return menuItemConfigs.get(i);
	}

	public void add(String title_, ActionListener a_, String... strKeyboardShortCut) {
		menuItemConfigs.add(new MenuItemConfig(title_, a_, strKeyboardShortCut));
	}
}
