package gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DateRenderer extends DefaultTableCellRenderer{
  
	DateFormat df; 
	
    public DateRenderer(Font font, Color backgroundcolor, Color foregroundcolor){
      setFont(font);
      setBackground(backgroundcolor);
      setForeground(foregroundcolor);
      
      // SimpleDateFormat keeps state and is not thread safe, so this renderer should only be used
      // on the event thread.
      df = new SimpleDateFormat("M/d/yyyy");
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                
      // A null cell shows as an empty string; other values must be something the format accepts,
      // such as a Date.
      String str = value == null ? "" : df.format(value);
      
      return super.getTableCellRendererComponent(table, str, isSelected, hasFocus, row, column);
    }
    
	/**
	 * encloses in <b></b> every word that contains a * and removes the stars
	 * @param str
	 * @return
	 */
	public static String embolden(String str) {
		if(str==null) return "";
		
		int pos = str.indexOf("*");

		int end = 0;
		int start = 0;
		
		StringBuilder strb = new StringBuilder(str);		
		
		String oneWordToBecomeBold = null; 
		
		while(pos > -1) { //pos is *
			//find the containing word and its end
			end = strb.indexOf(" ", pos);
			
			//no space after the * means the word ends at the end of the string
			if(end < 0) {
				end = strb.length();
			}
			
			
			// Searching back from end - 1 finds the space before the word, for "a b*c d" start
			// lands on "b".
			start = strb.lastIndexOf(" ", end -1);			

			if(start < 0) {
				start = 0;
			} else {
				start ++; //put the index just beyond the space
			}

			oneWordToBecomeBold =  strb.substring(start, end);
			strb.delete(start, end);
			strb.insert(start, 
					emboldenOneWordAndRemoveStar(oneWordToBecomeBold)
				
			);
			
			//set to the next position in the new string
			pos = strb.indexOf("*");
		}
		
		return strb.toString();
	}
	
	public static String emboldenOneWordAndRemoveStar(String str) {
		StringBuilder strb = new StringBuilder();
		strb.append("<b>");
		char c = 0;
		
		for(int i=0;i< str.length(); i++){
			c = str.charAt(i);
			if(c != '*') {
				strb.append(c);
			}
		}
		
		strb.append("</b>");
		
		return strb.toString();
	}

  }
