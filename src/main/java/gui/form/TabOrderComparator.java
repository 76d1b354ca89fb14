/*
 * Orders TabOrder entries by ascending order number; equal numbers compare as 0.
 */
package gui.form;

import java.util.Comparator;

public class TabOrderComparator implements Comparator<TabOrder> {

	@Override
	public int compare(TabOrder o1, TabOrder o2) {
		if(o1.order < o2.order) return -1;
		else if(o1.order == o2.order) return 0;
		return 1;
	}

}
