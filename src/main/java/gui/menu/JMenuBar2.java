/*
 * Builds a menu bar from MenuConfig objects. Each createMenu call appends one menu to the bar, and
 * that menu's plain items become JMenuItem entries with their listener and accelerator, all in the
 * DecorSetting font.
 */
package gui.menu;

import gui.DecorSetting;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

public class JMenuBar2 extends JMenuBar {
	
	MenuConfig menuConfig;
	DecorSetting ds;
	
	public JMenuBar2(MenuConfig mc, DecorSetting decorSetting) {
		ds=decorSetting;
		setFont(ds.font);
		menuConfig = mc;
		createMenu(menuConfig);
		// Sets the accelerator font for the whole application through the UIManager defaults, not
		// only for this bar.
		UIManager.put("MenuItem.acceleratorFont", ds.font);
	}

	public void createMenu(MenuConfig menuConfig) {
		JMenu menu = new JMenu(menuConfig.header);
		menu.setFont(ds.font);
		
		List<MenuItemConfig> mics = menuConfig.menuItemConfigs; 
		JMenuItem menuItem = null;
		MenuItemConfig mic = null;

		// sub menus are skipped
		for (int i = 0; i < mics.size(); i++) {
			mic = mics.get(i);
			if (!mic.isSubMenu) {
				menuItem = new JMenuItem(mic.title);
				menuItem.addActionListener(mic.action);
				// A null KeyStroke is left when the shortcut was not given as exactly two strings,
				// and it means no accelerator.
				menuItem.setAccelerator(mic.keyboardShortCut);
				menuItem.setFont(ds.font);
				menu.add(menuItem);
			}
		}
		super.add(menu);
	}

	public static void main(String[] args) {
	}
}
