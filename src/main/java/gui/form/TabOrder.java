/*
 * Pairs a component variable name with a position number. TabOrderComparator sorts entries by the
 * number, and TabOrderPolicy looks up the name.
 */
package gui.form;

import u.A;

public class TabOrder {

	public String varName = null;
	public int order = -1;
	
	public TabOrder(String varName, int order) {
		super();
		this.varName = varName;
		this.order = order;
		
	}
	
	@Override
	public String toString() {
		return A.strcat(varName, "[",order,"]");
	}
	
}
