/*
 * Turns one comma-separated key=value config line per table column into public fields, then builds
 * the Swing renderer and cell editor named in that line. The constructor reads the SQL column
 * name, type, title and tooltip. If a renderer name is given, it calls determineRenderer to set
 * the is* flags and then setRenderer. If an editor name is given, it calls determineEditor and
 * then setEditor. These fill the renderer and editor fields for most names. Drop-down and
 * auto-complete columns fetch their option bags by name from the variable HashMap, and parseColumn
 * splits a multi-line block into one ColumnConfig per line.
 */
package gui.table;

import datastore2.ConnectionInfo;
import datastore2.SqlDataType;
import datastore2.SqlRow;
import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.ddlist.DropDownList;
import gui.txtfield.JTextField2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import u.A;
import u.Param;
import u.ParamParser;

/**
 * 
 * the following is an example of raw data
 * column_title = 'Age', sqlcolname = 'age', renderer='label', editor = 'textfield', width=100, editable='yes'
 * 
 * after following method
 * parseColumn ()
 * each line of raw data is parsed and assigned to a ColumnConfig
 * coltitle, colrenderer, coleditor, colwidth, isEditable, sqlType
 * 
 * setRenderer (String colrenderer, List<Param> params, String oneconfigline, HashMap var_map)
 * converts renderer name string into TableCellRenderer object
 * readily made object is used when the column is set to datagrid
 * 
 * setEditor (String coleditor, List<Param> params, String oneconfigline, HashMap var_map, JTable2 table, JComponent... typer_)
 * converts editor name string into CellEditor object
 * readily made object is used when the column is set to datagrid
 * 
 */
public class ColumnConfig
{

	/**
	 * Gates all the A.p trace output in this class.
	 */
	private static boolean debug = false;

	public String sqlColName;
	/**
	 * Holds the part after the last dot, so "t.age" becomes "age", and a name with no dot is kept
	 * whole.
	 */
	public String sqlColNameNoDot;
	/**
	 * type we can use to create table without instruction from web developer such as mysql
	 */
	public String sqlType;
	public SqlDataType sqlCol;//this sqlCol is parsed from (sqlColName, sqlType) , it s before alias name is attached

	
	/*
	 * column type tells what type of data to expect from this column : TEXTFIELD , CHECKBOX, COMBOBOX, DROP DOWN LIST, ETC
	 * when declaration is matched to one of the following, it will create following editor/renderer
	 */
	public String colrenderer;
	public String coleditor;
	public String coltitle;
	public String coltooltip;//shows tooltip when hovering over each column title

	/**
	 * for drop down list only
	 */
	public String ddw_label_col_name;
	/**
	 * May stay null, because only the 'label' key of ddw_config is checked for presence.
	 */
	public String ddw_value_col_name;
	/**
	 * Built only by setEditor when both first_choice_value and first_choice_label are given, and
	 * thereIsFirstChoice is set at the same moment.
	 */
	public SqlRow firstChoice;

	/**
	 * Read from "width"; when it is above zero the constructor also demands an editable value.
	 */
	public int colwidth;
	

	/**
	 * Option bag taken from the variable map under the ddw_config 'bag' name; setEditor and
	 * setRenderer reject it when it is missing or has no rows.
	 */
	public SqlSelect dropDownOptions;

	public int colposition;
	public boolean isEditable;//only for static table
	//for auto complete text field only
	public SqlSelect autoCompleteLookUpBag;
	public String autoCompleteFieldName;

	//FOLLOWING ARE ALL EDITORS
	final public String checkbox_column_type = "checkbox";
	/**
	 * Both "combobox" and "ddw" select the drop-down list branch through isDropDownList.
	 */
	final public String combobox_column_type = "combobox";
	final public String dropdownlist_column_type = "ddw";
	final public String textfield_auto_complete_column_type = "textfield_auto_complete";
	final public String textfield_column_type = "textfield";
	final public String datefield_column_type = "datefield";
	/**
	 * isCustom does not compare against this field; it matches the literal prefix "custom:".
	 */
	final public String custom_column_type = "custom";
	final public String multiline_textfield_column_type = "multiline_textfield";
	
	final public String hidden_column_type ="hidden";
	final public String label_column_type ="label";

	/**
	 * These flags are written by determineRenderer and determineEditor. The constructor runs
	 * determineEditor second, so when both names are given, its values for isCheckBox and
	 * isDropDownList replace the renderer's.
	 */
	public boolean isMultilineTextField = false;
	public boolean isCheckBox = false;
	public boolean isDropDownList = false;
	public boolean isTextFieldAutoComplete = false;
	public boolean isTextField = false;
	public boolean isCustom = false;

	public boolean isHiddenField = false;
	public boolean isDateField = false;
	public boolean isLabel =false;
	
	/**
	 * Set only by setRenderer, for label or custom renderers.
	 */
	public boolean isMagnified =false;

	public boolean thereIsFirstChoice = false;

	/**
	 * Stays null when there is no editor name, for multiline_textfield, and for unrecognised
	 * names.
	 */
	public AbstractCellEditor editor;
	public TableCellRenderer renderer;
	public DecorSetting ds;
	public String customEditorName;

	/**
	 * @param oneconfigline
	 * @param var_map
	 * @param ds_ this parameter should not be null
	 */
	public ColumnConfig(String oneconfigline, HashMap var_map, DecorSetting ds_,
			gui.table.JTable2 table,
			javax.swing.JComponent... typer_) throws Exception
	{
		// ds must be set before setRenderer and setEditor run, since both pass it to the renderers
		// and editors they build.
		this.ds = ds_;
		if (debug)
			A.p("constructor () starts : ",oneconfigline);
		List<Param> params = ParamParser.parseOneLine(oneconfigline, '=',',');
		sqlColName = ParamParser.getStr(params, "sqlcolname");
		this.sqlColNameNoDot = sqlColName;
		// sqlcolname must be present, or lastIndexOf is called on null and the constructor throws;
		// lastIndexOf makes "s.t.age" give "age".
		int dotPos = sqlColNameNoDot.lastIndexOf(".");
		if (dotPos > -1)
			sqlColNameNoDot = sqlColNameNoDot.substring(dotPos+1);
		if (debug)
			A.p("sqlColName : ", sqlColName);

		this.sqlType = ParamParser.getStr(params, "sqltype");
		// A failure here is only printed, so construction goes on with sqlCol left null.
		try
		{
			this.sqlCol = new SqlDataType(sqlColName, sqlType);
		}
		catch (Exception e)
		{
			A.p("sqlcolname '",sqlColName,"' causes exception :");
			e.printStackTrace();
		}
		colrenderer = ParamParser.getStrParamValue(params, "renderer || column_type || type");
		if (debug)
			A.p("colrenderer : ", colrenderer);
		coleditor = ParamParser.getStrParamValue(params, "editor");
		if (debug)
			A.p("coleditor : ", coleditor);
		coltitle = ParamParser.getStrParamValue(params, "column_title || title || coltitle");
		if (debug)
			A.p("coltitle : ", coltitle);
		coltooltip = ParamParser.getStrParamValue(params, "column_tool_tip || tooltip || tip");
		if (debug)
			A.p("coltooltip : ", coltooltip);

		// An unrecognised renderer is only reported, and setRenderer still runs. For "custom:x",
		// determineRenderer reports it, yet setRenderer gives it a LabelRenderer; other unknown
		// names match no branch and leave renderer null.
		if (colrenderer != null)
		{
			if (!this.determineRenderer(colrenderer))
			{
				A.p("column '",coltitle,"' has renderer '",colrenderer,"' which is unrecognisable, ",
				"only recognises following renderer : 'label', 'dropdownlist', 'checkbox', 'custom', 'hidden'");
			}
			setRenderer(colrenderer, params, oneconfigline, var_map);
		}

		if (debug)
			A.p("coleditor : ", coleditor);
		if (coleditor != null)
		{
			// Exceptions from determineEditor end the whole process through System.exit(0),
			// whereas exceptions from setEditor below propagate out of the constructor.
			try
			{
				if (!this.determineEditor(coleditor, var_map))
				{
					A.p("column '",coltitle,"' has editor '",coleditor,"' which is unrecognisable, ",
					"only recognises following editor : 'checkbox', 'ddlist/combobox', 'textfield_auto_complete',",
							" 'textfield', 'custom', 'multiline_textfield'");
				}
			} catch (Exception e)
			{
				A.p("this config causes trouble : ", oneconfigline);
				e.printStackTrace();
				System.exit(0);
			}
			setEditor(coleditor, params, oneconfigline, var_map,table,typer_);
		}

		/*
		 * set width for all columns
		 */
		colwidth = ParamParser.getIntParamValue(params, "width");
		// editable is required only when width is above zero; exactly "yes" makes the column
		// editable, and any other value, or a zero width, leaves it false.
		if (colwidth >0)
		{
			String editable = ParamParser.getStrParamValue(params, "editable");
			if (editable ==null)
			{
				throw new Exception(A.s("editable='yes' or 'no' is required : ",oneconfigline));
			}
			 if (editable.equals("yes"))
			{
				isEditable = true;
			}
			else
				 isEditable = false;
		}
		// sqlColName is read again here, while sqlColNameNoDot keeps the value derived earlier.
		sqlColName = ParamParser.getStrParamValue(params, "sqlcolname");

		if (debug)
			A.p("constructor () completes");
	}

	/**
	 * Both factory methods return null in this class; construction fills editor and renderer
	 * through setEditor and setRenderer instead.
	 */
	public AbstractCellEditor createEditor ()
	{
		return null;
	}

	public TableCellRenderer createRenderer ()
	{
		return null;
	}

	/**
	 * creates the cell editor matching the editor name
	 */
	public void setEditor(String coleditor, List<Param> params,
			String oneconfigline, HashMap var_map,gui.table.JTable2 table,
			javax.swing.JComponent... typer_) throws Exception
	{
		// Branches are tried in order and the first match wins; a name matching none leaves editor
		// unchanged.
		if (isTextField(coleditor))
		{
			editor = new TextEditor(new JTextField2(this.ds),typer_);
		}
		else if (this.isTextFieldAutoComplete(coleditor))
		{
			String lookUpBagName = ParamParser.getStrParamValue(params, "auto_complete_look_up_bag");
			// Checks run in order: bag name present, variable map non-null, bag found in the map,
			// field name non-blank. Each failure throws with the column title or config line.
			if (lookUpBagName ==null || lookUpBagName.equals(""))
			{
				throw new Exception(A.s("coltitle '",coltitle,"', editor '",
						"textfield_auto_complete","' requires 'auto_complete_look_up_bag' config"));
			}
			if (var_map ==null)
			{
				throw new Exception(A.s("coltitle '",coltitle,"', editor ",
						"textfield_auto_complete"," requires 'auto_complete_look_up_bag'" ,
						" in the variable HashMap and the variable HashMap is null"));
			}
			this.autoCompleteLookUpBag = (SqlSelect)var_map.get(
					ParamParser.getStrParamValue(params, "auto_complete_look_up_bag"));
			if (autoCompleteLookUpBag ==null)
			{
				throw new Exception(A.s("null look up bag : ",oneconfigline));
			}
			this.autoCompleteFieldName = ParamParser.getStrParamValue(params, "auto_complete_field_name");
			if (autoCompleteFieldName ==null || autoCompleteFieldName.trim().equals(""))
			{
				throw new Exception(A.s("'auto_complete_field_name' must have a value : ",oneconfigline));
			}
			
			// Gets the DecorSetting font explicitly, then is tied to the lookup bag and field name
			// for auto-completion.
			JTextField2 txtFieldAutoComplete = new JTextField2(this.ds);
			txtFieldAutoComplete.setFont(ds.font);
			txtFieldAutoComplete.setAutoComplete(this.autoCompleteFieldName, autoCompleteLookUpBag);
			
			editor = new TextEditor(txtFieldAutoComplete,typer_);
		}
		else if (isDropDownList(coleditor))
		{
			// ddw_config is a nested key=value list with keys label, value and bag, for example
			// label=name, value=id, bag=cities.
			String ddw_config = ParamParser.getStrParamValue(params, "ddw_config");
			List<Param> ddw_configs = ParamParser.parseOneLine(ddw_config);
			ddw_label_col_name = ParamParser.getStrParamValue(ddw_configs, "label");
			if (ddw_label_col_name ==null)
			{
				throw new Exception(A.s("ddw_config '",ddw_config,
						"' has no 'label' config, value of 'label' is colname of bag which will show on drop down list"));
			}

			ddw_value_col_name = ParamParser.getStrParamValue(ddw_configs, "value");

			dropDownOptions = (SqlSelect) var_map.get(ParamParser.getStrParamValue(ddw_configs, "bag"));
			if (dropDownOptions ==null)
			{
				throw new Exception(A.s("error parsing column title '",coltitle,
						"' cannot find valid ddw_config.bag variable '",
						ParamParser.getStrParamValue(ddw_configs, "bag"),"' : ",oneconfigline," ## varmap : ",A.getVarNames(var_map)));
			}
			// A bag with zero rows is rejected, so the list always has at least one option.
			if (dropDownOptions.size() <1)
			{
				throw new Exception(A.s("error parsing column title '",coltitle,
						"' ddw_config.bag variable '",ParamParser.getStrParamValue(ddw_configs, "bag"),"' has no elements "));
			}

			String firstChoiceValue = ParamParser.getStrParamValue(params, "first_choice_value");
			String firstChoiceLabel = ParamParser.getStrParamValue(params, "first_choice_label");
			String temp = null;
			String expr = null;
			String ddlist_config = null;
			// A first choice exists only when both value and label are given; its SqlRow is built
			// from "label='L', value=V" with the expression ${label}.
			if (firstChoiceValue !=null && firstChoiceLabel !=null)
			{
				temp = A.s("label='",firstChoiceLabel,"', value=",firstChoiceValue);
				expr = A.s("${label}");
				firstChoice = new SqlRow(temp,expr);
				if (debug)
					A.p("first choice : ",temp,", expr=",expr);
				thereIsFirstChoice = true;
			}
			// Passes the same names to DropDownList. With label name and value id and no first
			// choice, this yields "label_col_name='name', value_col_name='id'"; the first-choice
			// keys are added only when thereIsFirstChoice is true.
			if (thereIsFirstChoice)
			{
				ddlist_config = A.s("label_col_name='",ddw_label_col_name,"', ",
						"value_col_name='", ddw_value_col_name,"', " , 
						"first_choice_label='",firstChoiceLabel,"', ",
						"first_choice_value='", firstChoiceValue,"'");
			}
			else
			{
				ddlist_config = A.s("label_col_name='",ddw_label_col_name,"', ",
						"value_col_name='", ddw_value_col_name,"'");
			}
			DropDownList ddlist = new DropDownList(dropDownOptions,ds,ddlist_config,table);
			
			// The DropDownList, built with the table, is wrapped so it can serve as the cell
			// editor.
			editor = new DDListEditorLauncher(ddlist);
			
		}
		else if (isCustom(coleditor, var_map))//custom editor starts with "custom:"
		{
			// Everything after the first colon is the lookup key, so "custom:my_editor" looks up
			// "my_editor" in the variable map and casts it to CustomEditorDialog.
			String customEditorName = coleditor.substring(coleditor.indexOf(":")+1);
			editor = new CustomEditorLauncher(ds,(CustomEditorDialog)var_map.get(customEditorName));

			if (editor==null)
				throw new Exception(A.s("celleditor var '",ParamParser.getStrParamValue(params, "editor"),"' is null : ",oneconfigline));
			if (debug) 
				A.p("Custom editor is set -------------------");
		}
		else if (isMultilineTextField(coleditor))
		{
			//no editor is created for a multiline text field
		}
		else if (isCheckBox(coleditor))
		{
			// Checkbox editing uses Swing's DefaultCellEditor around a fresh JCheckBox.
			editor  = new DefaultCellEditor(new JCheckBox());
		}
	}

	public void setRenderer(String colrenderer, List<Param> params, String oneconfigline, HashMap var_map) throws Exception
	{
		// Label and custom renderer names both get a LabelRenderer. magnified set to "yes" in any
		// case, or left empty, turns isMagnified on, while an absent key leaves it false.
		if (isLabel(colrenderer) || isCustom(colrenderer, var_map))
		{
			String magnified = ParamParser.getStrParamValue(params, "magnified");
			if (debug)
				A.p("magnified : ",magnified);
			if (magnified !=null && (magnified.equalsIgnoreCase("yes") || magnified.equalsIgnoreCase("")))
				this.isMagnified = true;
			renderer = new LabelRenderer(ds);
		}
		else if (isCheckBox(colrenderer))
			renderer = new CheckBoxRenderer(ds);
		else if (this.isHiddenField(colrenderer))
		{
			//hidden columns get no renderer
		}
		else if (isDropDownList(colrenderer))
		{
			// Repeats the ddw_config lookups and checks from setEditor, so a column that is a
			// drop-down for both renderer and editor parses them twice.
			String ddw_config = ParamParser.getStrParamValue(params, "ddw_config");
			List<Param> ddw_configs = ParamParser.parseOneLine(ddw_config);
			ddw_label_col_name = ParamParser.getStrParamValue(ddw_configs, "label");
			if (ddw_label_col_name ==null)
			{
				throw new Exception(A.s("ddw_config '",ddw_config,
						"' has no 'label' config, value of 'label' is colname of bag which will show on drop down list"));
			}

			ddw_value_col_name = ParamParser.getStrParamValue(ddw_configs, "value");

			dropDownOptions = (SqlSelect) var_map.get(ParamParser.getStrParamValue(ddw_configs, "bag"));
			if (dropDownOptions ==null)
			{
				throw new Exception(A.s("error parsing column title '",coltitle,
						"' cannot find valid ddw_config.bag variable '",
						ParamParser.getStrParamValue(ddw_configs, "bag"),"' : ",oneconfigline," ## varmap : ",A.getVarNames(var_map)));
			}
			if (dropDownOptions.size() <1)
			{
				throw new Exception(A.s("error parsing column title '",coltitle,
						"' ddw_config.bag variable '",ParamParser.getStrParamValue(ddw_configs, "bag"),"' has no elements "));
			}

			// Here first_choice_value is read as an int, while setEditor reads it as a string; the
			// label may be null when it is not configured.
			int firstChoiceValue = ParamParser.getIntParamValue(params, "first_choice_value");
			String firstChoiceLabel = ParamParser.getStrParamValue(params, "first_choice_label");

			renderer = new DropDownRenderer(dropDownOptions, ddw_label_col_name,ddw_value_col_name,firstChoiceValue,
					firstChoiceLabel,ds);
		}
	}

	/**
	 * Returns false whenever no first choice is configured. With one configured, a null choice
	 * counts as the first choice, and any other row is compared with SqlRow.equals.
	 */
	public boolean isFirstChoice (SqlRow choice)
	{
		if (debug)
			A.p("----- isFirstChoice ( ",choice,
				" ) = ",firstChoice, " thereIsFirstChoice=", thereIsFirstChoice);
		if (!thereIsFirstChoice)
			return false;
		// DropDownList hands over null when its first choice is picked
		if (choice == null)
			return true;
		
		if (debug)
			A.p(firstChoice.toDetailedString(), " = ", choice.toDetailedString());
		boolean result = firstChoice.equals(choice);
		if (debug)
			A.p("----- isFirstChoice ( ",choice,
				" ) = ",firstChoice, " result=",result, " thereIsFirstChoice=",thereIsFirstChoice);
		return result;
	}

	
	/**
	 * Overloads rather than overrides Object.equals, so collections do not use it. It compares
	 * column name, SQL type and width, and throws if this column's sqlType is null.
	 */
	public boolean equals (ColumnConfig col)
	{
		return this.sqlColName.equals(col.sqlColName) && 
			this.sqlType.equals(col.sqlType) && 
			this.colwidth ==col.colwidth;
	}
	/**
	 * parses several config lines, one ColumnConfig per line
	 * @param configs
	 * @param vars variable map that has all the variable configured by the consumer/web developer
	 * @return the parsed columns, or null if any line fails
	 */
	static public List<ColumnConfig> parseColumn (String configs, HashMap vars, DecorSetting ds, 
			gui.table.JTable2 table,
			JComponent... typer_)
	{
		try
		{
			//first split by line, many columns 
		String conf[] =configs.split("\\n\\s*");
		List<ColumnConfig> result = new ArrayList<>();
		ColumnConfig cc =null;
		// conf comes from splitting on a newline plus any whitespace after it, so line indentation
		// is dropped and consecutive blank lines collapse into one break.
		for (int ii=0; ii<conf.length; ii++)
		{
			if (debug)
				A.p("parsing :", conf[ii]);
			cc = new ColumnConfig(conf[ii],vars,ds,table,typer_);
			result.add(cc);
		}
		return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Any exception on any line abandons the whole block: the trace is printed and null is
		// returned instead of a partial list.
		return null;
	}
	


	@Override
	public String toString()
	{
		return A.s("coltitle=",this.coltitle,", colrenderer=",this.colrenderer,", coleditor=",this.coleditor,
				", sqlColName=",this.sqlColName,", sqlType=",sqlType,", colwidth=",colwidth); 
	}
	
	public boolean isMagnified()
	{
		return isMagnified;
	}
	/**
	 * 
	 * 
	 * it should return true from one of following
	 * isCheckBox, isDropDownList, isTextFieldAutoComplete, isTextField, isCustom, isMultilineTextField
	 * @param coltype
	 * @param vars
	 * @return
	 */
	public boolean determineEditor (String coltype, HashMap vars)
	{
		this.isCheckBox =isCheckBox( coltype);
		this.isDropDownList =isDropDownList( coltype);
		this.isTextFieldAutoComplete =isTextFieldAutoComplete( coltype);
		this.isTextField =isTextField( coltype);
		this.isCustom =isCustom( coltype, vars);
		this.isMultilineTextField = isMultilineTextField( coltype); 
		// True if any editor flag matched; these assignments replace the isCheckBox and
		// isDropDownList values that determineRenderer set.
		return this.isCheckBox ||
			this.isDropDownList||
			this.isTextFieldAutoComplete||
			this.isTextField ||
			this.isCustom || 
			this.isMultilineTextField;
	}

	/**
	 * Recognises label, checkbox, hidden and drop-down names, but not "custom:" names, which
	 * setRenderer still accepts.
	 */
	public boolean determineRenderer (String coltype)
	{		 
		this.isLabel = isLabel( coltype);
		this.isCheckBox = isCheckBox( coltype);
		this.isHiddenField = isHiddenField( coltype);
		this.isDropDownList = isDropDownList( coltype);
		return 
			isLabel || 
			this.isCheckBox||
			this.isHiddenField||
			this.isDropDownList;
	}
	
	/**
	 * Narrower than determineRenderer, since drop-down names are not accepted here.
	 */
	public boolean isRecognisableRenderer (String coltype)
	{
		return isLabel(coltype) ||isCheckBox(coltype) || this.isHiddenField(coltype);
	}
	/**
	 * These predicates use exact, case-sensitive equals, so "Label" does not match "label", and a
	 * null coltype throws.
	 */
	public boolean isHiddenField (String coltype)
	{
		return coltype.equals(this.hidden_column_type);
	}
	public boolean isMultilineTextField (String coltype )
	{
		return coltype.equals(this.multiline_textfield_column_type);
	}
	public boolean isLabel (String coltype)
	{
		return coltype.equals(this.label_column_type);
	}
	public boolean isCheckBox (String coltype)
	{
		return coltype.equals(this.checkbox_column_type);
	}
	public boolean isDropDownList (String coltype)
	{
		return (coltype.equals(this.combobox_column_type) || coltype.equals(this.dropdownlist_column_type));
	}
	public boolean isTextFieldAutoComplete (String coltype)
	{
		return coltype.equals(this.textfield_auto_complete_column_type);
	}
	public boolean isTextField (String coltype )
	{
		return coltype.equals(this.textfield_column_type);
	}

	public boolean isDateField (String coltype)
	{
		return coltype.equals(this.datefield_column_type);
	}

	/**
	 * vars is not consulted; only the "custom:" prefix decides.
	 */
	public boolean isCustom (String coltype, HashMap vars)
	{
		if (coltype.startsWith("custom:"))
		 return true;
		return false;
	}
	public static void main (String as[])
	{
		StringBuilder configs = new StringBuilder();
		configs.append("column_title='xrated ?',bean_field_name='isxrated',column_type='checkbox',editable='yes',width='25' \n");
		ConnectionInfo info = new ConnectionInfo ();
		info.username="postgres";
		info.url="127.0.0.1/bbb";
		info.password="";
	}

}
