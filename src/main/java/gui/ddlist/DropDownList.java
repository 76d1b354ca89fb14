/*
 * Fills a combo box with one SqlRow per row of a SqlSelect, using the configured label and value
 * columns, optionally preceded by a first choice whose selection stands for no value. The config
 * string is parsed once in the constructor for the column names, tooltip and first choice. When a
 * JTable2 is passed, the box becomes a column editor: each selection writes the chosen row, or
 * null for the first choice, into the table model at the table's selected cell. selectValue maps a
 * stored value back to a combo index, shifting by one when the first choice occupies index 0.
 */
package gui.ddlist;

import datastore2.SqlRow;
import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.form.JFrame2;
import gui.form.JPanel2;
import gui.table.JTable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JToolTip;

import u.A;
import u.Param;
import u.ParamParser;

public class DropDownList extends JComboBox
{
	public boolean debug = false;

	DecorSetting ds;
	
	SqlSelect options;
	
	String labelColName;
	
	String valueColName;
	
	String tip;
	
	String firstLabel;
	
	/**
	 * Compared with the selected row's value; a match while a first choice exists saves null
	 * instead of the row.
	 */
	int firstValue;
	
	boolean thereIsFirstChoice = false;
	
	JTable2 table;
	
	/**
	 * True only when a table was passed to the constructor; the listener writes to the table only
	 * then.
	 */
	boolean isColumnEditor = false;
	
	//when set, the next selection is not written to the table (the flag is then cleared)
	public boolean dontSaveJustThisOneTime = false;
	
	public DropDownList(SqlSelect options_, DecorSetting ds_, String config, JTable2... table_) 
	{
		options = options_;
		
		ds = ds_;
		
		setBackground(ds.background);
		
      setFont(ds.font);
		
      setForeground(ds.foreground);
		
		// Keys read are label_col_name, value_col_name, tip, first_choice_label and
		// first_choice_value.
		List<Param> configs = ParamParser.parseOneLine(config);
		
		labelColName = ParamParser.getStr(configs, "label_col_name");
		
		valueColName = ParamParser.getStr(configs, "value_col_name");
		
		tip = ParamParser.getStr(configs, "tip");
		
		firstLabel = ParamParser.getStr(configs, "first_choice_label");
		
		firstValue = ParamParser.getInt(configs, "first_choice_value");
		
		// Each item is a SqlRow built from a label=…, value=… string together with this ${label}
		// expression.
		String toStringExpr = A.s("${label}");
		
		if (debug) A.p("add first choice label='", firstLabel, "', value=", firstValue);
		
		// The first choice goes in before the options so it sits at index 0; selectValue relies on
		// that offset.
		if (firstLabel != null) 
		{
			thereIsFirstChoice  = true;
			
			addItem( new SqlRow(  A.s("label='",  firstLabel, "', "
			                      , "value=", firstValue  ), toStringExpr ) );
		}
		
		String sqlConfig = null;
		
		SqlRow s = null;
		
		// Option rows keep their SqlSelect order, so option i sits at combo index i, or i + 1
		// after a first choice; under the demo's config a row with wordtype 'noun' and wordtypeid
		// 4 gives the string label='noun', value=4.
		for (int i=0;i<options.size();i++)
		{
			sqlConfig = A.s("label='",  options.get(i).get(labelColName), "', "
				                        , "value=", options.get(i).get(valueColName) );
			
			s = new SqlRow( sqlConfig, toStringExpr );
			
			addItem(  s  );
		}
		
		if (tip != null)
		{
			setToolTipText(tip);
		}
		
		// Only the first table argument is used; any others are ignored.
		if (table_.length > 0) 
		{
			table = table_[0];
			
			isColumnEditor = true;
			
			addActionListener(new ActionListener() {
			
				public void actionPerformed(ActionEvent e) 
				{
					// setSelectedIndex fires an action event, so a selection made from code would
					// be written to the table unless this flag is set first.
					if (dontSaveJustThisOneTime) { dontSaveJustThisOneTime = false; return; }
					
					if (isColumnEditor)
					{
						Object selected = getSelectedItem();
						
						// Returns when nothing usable is selected, such as a null selection.
						if (!(selected  instanceof SqlRow)) return;
						
						SqlRow selectedSRow = (SqlRow) selected;
						
						Integer selectedValue = (Integer) selectedSRow.get("value");
						
						if (debug) A.p("selected object = ", selectedSRow.toDetailedString());
						
						if (debug) A.p("selectedValue ( '", valueColName, "' ) = ", selectedValue);
						
						int trow = table.getSelectedRow();
						
						int tcol = table.getSelectedColumn();
						
						// Nothing is written unless the table has a selected cell; -1 means none.
						if ((trow > -1) && (tcol > -1))
						{
							// The boxed value unboxes for the comparison, so with
							// first_choice_value=-1 a selected row whose value is -1 clears the
							// cell to null.
							if ( (thereIsFirstChoice) && (selectedValue == firstValue) ) 
							{
								if (debug) A.p("saving null");
								
								table.model.setValueAt(null, trow, tcol);
							}
							else
							{
								if (debug) A.p("saving value '", selectedSRow, "'");
								
								table.model.setValueAt( selectedSRow, trow, tcol);	
							}
						}
					}
				}
				
			});	
		}
	}	
	
	/**
	 * With a first choice, a null value stands for it; the position found in the SqlSelect is
	 * shifted past the first choice, so a match at row 2 selects combo index 3.
	 */
	public void selectValue(Integer value)
	{
		boolean isFirstValueSelected = false;
		
		if (  (value == null)  && (thereIsFirstChoice)  ) 
		{
			value = firstValue;
		
			isFirstValueSelected = true;
		}
		
		int pos = options.findOnePos(valueColName, "=", value);
		
		if (thereIsFirstChoice) pos++;
		
		setSelectedIndex(pos);
	}

	/**
	 * Tooltips use the same font and colours as the box.
	 */
	public JToolTip createToolTip() 
	{
		JToolTip tip = new JToolTip();
		
		tip.setFont(ds.font);
		
		tip.setBackground(ds.background);
		
		tip.setForeground(ds.foreground);
		
		tip.setComponent(this);
		
		return tip;
	}
	
	/**
	 * Demo: a box over a wordtype table with a first choice labelled 'select one' and valued -1.
	 */
	public static void main(String[] args)
	{
		JFrame2 a = new JFrame2();
		
		a.setSize(600,600);
		
		JPanel2 panel = new JPanel2();
		
		String info = A.s("u='postgres', p='', url='127.0.0.1/mini_bbb'");
		
		SqlSelect bagOfWordTypes = new SqlSelect
				                         (  "bagOfWordTypes",
				                            
				                            A.s(  "select wordtype, wordtypeid ",
				                            	   "from ", "wordtype" ),
				                            
				                            "tostring='${wordtypeid}-${wordtype}'",
				                            
				                            info
				                         );
		
		String decorConfig = A.strcat(new String[]{"bg=white, fg=black, ca=black, ",
				                                     "hi=orange, te=orange, ",
				                                     "fname='DejaVu Sans', fsize=19"});
      
		DecorSetting ds = new DecorSetting(decorConfig);
		
		DropDownList ddlist = new DropDownList(bagOfWordTypes, ds, A.s("label_col_name='wordtype', ",
				                                                          "value_col_name='wordtypeid', ",
				                                                          "tip='the tip', ",
				                                                          "first_choice_label='select one', ",
				                                                          "first_choice_value=-1"));
		
		panel.addComponent(ddlist, "ddlist : x=10, y=10");
		
		a.setPanel(panel);
		
		a.visible();
	}
}
