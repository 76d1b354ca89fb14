/*
 * Draws table cells as HTML labels in the font and colours of a DecorSetting. The cell value is
 * turned into text and words marked with a star are made bold. The result is wrapped as HTML
 * before the standard DefaultTableCellRenderer applies selection and focus.
 */
package gui.table;

import datastore2.SqlRow;

import gui.DecorSetting;

import java.awt.Component;
import java.sql.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

// used for renderer
public class LabelRenderer extends DefaultTableCellRenderer {
	
	public LabelRenderer( DecorSetting ds ) {
		setFont( ds.font );
		setBackground( ds.background );
		setForeground( ds.foreground );
	}

	public Component getTableCellRendererComponent(  JTable table, 
			                                       Object value,
			                                       boolean isSelected,
			                                       boolean hasFocus, 
			                                       int row, 
			                                       int column) {
		
		String str = null;
		// Integers and dates use toString, a SqlRow shows its label entry, and anything else is
		// taken as a String; a null value becomes an empty string in embolden.
		if ( value instanceof Integer ) {
			str = ((Integer) value).toString();
		} else if ( value instanceof SqlRow ) {
			str = (String) ((SqlRow)value).get( "label" );
		} else if ( value instanceof Date ) {
			str = ((Date) value).toString();
		} else {
			str = (String) value;
		}
	  str = embolden( str );	
		
		StringBuilder strb = new StringBuilder();
		// The html wrapper makes the label interpret the bold tags added by embolden, and any
		// markup already in the value.
		strb.append("<html>");
		strb.append(str);
		strb.append("</html>");		
		
		return super.getTableCellRendererComponent( table, strb.toString(), isSelected, hasFocus, row, column);
	}
	
	// wraps each space-separated word containing '*' in <b> tags and removes its stars,
	// e.g. "greger *banana" -> "greger <b>banana</b>"
		public static String embolden( String str ) {
			if ( str == null ) { return ""; }
			
			int pos = str.indexOf( "*" );
			int end = 0;
			int start = 0;
			StringBuilder strb = new StringBuilder( str );
			String oneWordToBecomeBold = null;
			
			while( pos > -1 ) {
				// The word runs from the first space after the star back to just past the previous
				// space; in "x *ab cd" the star at 2 gives end 5 and start 2, so "*ab" is replaced
				// by a bold "ab".
				end = strb.indexOf( " ", pos );
				if ( end < 0 ) { end = strb.length(); }
				start = strb.lastIndexOf( " ", end - 1 );
				
				if ( start < 0 ) { start = 0; } else { start++; } // we don't want the space in the bold tag
				
				oneWordToBecomeBold = strb.substring( start, end );
				strb.delete( start, end );
				strb.insert( start, emboldenOneWordAndRemoveStar( oneWordToBecomeBold ) );
				
				// The inserted text holds no stars, so each pass removes at least one and the loop
				// ends.
				pos = strb.indexOf("*");
			}
			
			return strb.toString();
		}	
		
		/**
		 * Drops every star wherever it sits, so "a*b*" becomes a bold "ab".
		 */
		public static String emboldenOneWordAndRemoveStar( String str ) {
			StringBuilder strb = new StringBuilder();
			strb.append("<b>");
			char ch = 0;
			for ( int i = 0; i < str.length(); i++ ) {
				ch = str.charAt( i ) ;
				if ( ch != '*' ) { strb.append(ch); }
			}
			strb.append("</b>");
			return strb.toString();
		}

	
	
}
