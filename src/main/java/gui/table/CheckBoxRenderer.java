/*
 * Renders boolean table cells with one shared check box whose colours come from the DecorSetting.
 */
package gui.table;

import gui.DecorSetting;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer{
	DecorSetting cs;
    
	public CheckBoxRenderer(DecorSetting decorSetting) {
    	super();
		this.cs = decorSetting;
		super.setBackground( cs.background);
		super.setForeground( cs.foreground);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, 
    		boolean isSelected, boolean hasFocus, int row, int col) {
    	try{
	    	// The background is reset on every call because the same component paints every cell.
	    	// Selected rows use the highlight colour.
	    	if (isSelected) {
	    		super.setBackground(cs.highlight);
	    	} else {
	    		super.setBackground(cs.background);
	    	}
	    	if(value == null){
	    		this.setSelected(false);
	    	}else {
				// A non-Boolean value throws ClassCastException, which is printed, and the check
				// box keeps the state of an earlier cell.
				this.setSelected((Boolean) value);
	    	}

    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return this;
    }
}
