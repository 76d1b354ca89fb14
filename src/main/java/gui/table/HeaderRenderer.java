/*
 * Renders table header cells in the font and colors of one DecorSetting, with the same tooltip
 * text on every header cell. createToolTip builds tooltips in that font and those colors. Cell
 * values are cast to String before the default rendering.
 */
package gui.table;

import gui.DecorSetting;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.DefaultTableCellRenderer;

import u.A;

public class HeaderRenderer extends DefaultTableCellRenderer{
  
	DecorSetting ds; 
	
    public HeaderRenderer ( 
    		DecorSetting ds_,
    		String tooltiptext //tooltips for the headercolumns
    		){
      ds = ds_; 

      setFont( ds.font );
      setBackground( ds.background );
      setForeground( ds.foreground );
     
      setToolTipText(tooltiptext);
      
    }
    
    
    @Override
	public JToolTip createToolTip() {
      // Create custom tooltip
    	 u.A.println("createToolTip");
    	 JToolTip tip = new JToolTip();
    	 tip.setFont(ds.font);
    	 tip.setBackground(ds.background);
    	 tip.setForeground(ds.foreground);
	     // Makes this renderer the component the tooltip belongs to.
	     tip.setComponent(this); // Assign the target component
	     return tip;
	    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                
      String str = (String) value;
      
      return super.getTableCellRendererComponent(table, str, isSelected, hasFocus, row, column);
    }

  }
