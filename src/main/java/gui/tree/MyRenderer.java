package gui.tree;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes whose location is one of the selected locations with the given icon, the
 * others as usual.
 */
public class MyRenderer extends DefaultTreeCellRenderer {
	private final List<String> selectedLocations;
	private final Icon icon;

	public MyRenderer(String[] selectedLocations_, Icon icon_) {
		// A null array gives an empty list, so every node keeps its default icon.
		selectedLocations = selectedLocations_ == null ? List.of() : Arrays.asList(selectedLocations_);
		icon = icon_;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// The super call resets text, colours and the default icon on every row, since one
		// renderer paints them all; only matching nodes then get the other icon.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof MyNode && selectedLocations.contains(((MyNode) value).nodeLocation)) {
			setIcon(icon);
		}
		return this;
	}
}
