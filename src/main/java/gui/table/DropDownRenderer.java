/*
 * Renders an integer cell as the label of the option row whose value column equals it. setValue
 * shows the first option's label for null, or "[na]" when no first option is set. A value equal to
 * firstOptionValue also shows that label. Any other value is found in options with findOne, and
 * that row's label column is shown.
 */
package gui.table;

import datastore2.SqlSelect;

import gui.DecorSetting;

import javax.swing.table.DefaultTableCellRenderer;

import u.A;

public class DropDownRenderer extends DefaultTableCellRenderer{

	SqlSelect options; 
	String labelColName;
	String valueColName; 

	String firstOptionLabel; 
	int firstOptionValue; 
	
	boolean thereIsFirstChoice = false;
	boolean debug = false;
			
	public DropDownRenderer ( SqlSelect options_ , String labelColName_, String valueColName_, int firstOptionValue_, String firstOptionLabel_, DecorSetting ds) {
		
		setBackground ( ds.background );
		setForeground ( ds.foreground );
		setFont( ds.font );
		
		labelColName = labelColName_;
		valueColName = valueColName_; 
		
		options = options_; 

		if ( options == null ) {
			A.p("DropDownRenderer options SqlSelect is null");
		}
				
		if ( debug ) {
			A.p ( "labelColName : ", labelColName );
			A.p ( "valueColName : ", valueColName );	
		}
		
		firstOptionValue = firstOptionValue_;
		firstOptionLabel = firstOptionLabel_;
		
		// Integer.MIN_VALUE (ParamParser's "absent" value) means there is no first option.
		if ( firstOptionValue != Integer.MIN_VALUE ) {
			thereIsFirstChoice = true;
		}
	}

	public void setValue(Object value) {

		if(value == null){
			if ( thereIsFirstChoice ) {
				setText(firstOptionLabel);
			} else {
				setText("[na]");	
			}
		}else{
			
			// if the value were a string then firstoptionvalue wouldnt work as an = compare, it would change equal to "0"
			int val=(Integer)value;

			// Example: a first option 0 labelled "All" shows "All" for 0, while 5 shows the label
			// of the option row whose value column is 5.
			if ( thereIsFirstChoice && val == firstOptionValue ) {
				setText ( firstOptionLabel );
			} else {
				String svalue = (String) options.findOne ( valueColName, "=", value ).get ( labelColName); 
				
				setText(svalue);
			}
			

		}
	}


}
