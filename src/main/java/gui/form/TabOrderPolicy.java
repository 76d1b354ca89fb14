/*
 * Drives keyboard focus through a fixed list of components. The second constructor sorts tab-order
 * entries by number and looks up each name in the component map. The traversal methods then step
 * through that list, wrapping around at both ends.
 */
package gui.form;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class TabOrderPolicy extends FocusTraversalPolicy {

	public List<Component> order = null;
	public TabOrderComparator comparator;
	
	public TabOrderPolicy(List<Component> c) {
		order = c;
	}
	
	public TabOrderPolicy(List<TabOrder> listOfTabOrder, HashMap<String, JComponent> panel_vars) {
		comparator = new TabOrderComparator();
		// Sorts the caller's list in place. A name missing from the map adds null to the order.
		Collections.sort(listOfTabOrder, comparator);
		order = new ArrayList<Component>(listOfTabOrder.size());
		Component c = null;
		for(int i=0;i<listOfTabOrder.size();i++) {
			c = (panel_vars.get(listOfTabOrder.get(i).varName));
			if(c instanceof JScrollPane) {
				// focus goes to the scrolled view, not to the scroll pane
				c = ((JScrollPane)c).getViewport().getView();
			}
			order.add(c);
		}
	}
	
	
	@Override
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		// A component not in the list gives indexOf -1, so idx is 0 and focus moves to the first
		// component. Stepping past the last component also wraps to 0.
		int idx = order.indexOf(aComponent) + 1;
		if(idx > order.size() - 1) {
			idx = 0;
		}		
		return order.get(idx);
	}

	@Override
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		// An unknown component gives -2 and the first component gives -1; both wrap to the last
		// index.
		int idx = order.indexOf(aComponent) - 1;
		if(idx < 0) {
			idx = order.size() - 1;
		}
		return order.get(idx);
	}

	@Override
	public Component getDefaultComponent(Container focusCycleRoot) {
		// An empty list makes this throw IndexOutOfBoundsException, as do the first and last
		// lookups.
		return order.get(0);
	}

	@Override
	public Component getFirstComponent(Container focusCycleRoot) {
		return order.get(0);
	}

	@Override
	public Component getLastComponent(Container focusCycleRoot) {
		return order.get(order.size()-1);
	}

}
