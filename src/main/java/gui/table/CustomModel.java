package gui.table;

import datastore2.SqlDataType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import u.A;

/**
 * table model whose columns are described by a list of column configs
 */
public abstract class CustomModel extends AbstractTableModel {

	protected List<ColumnConfig> columnConfigs;

    
	int columnCount;

	boolean debug = false;
    
	public CustomModel() {

		columnConfigs =  new ArrayList();
		
		// -1 means the count has not been worked out yet; getColumnCount fills it in on first use.
		columnCount = -1; 
		
	}

	/**
	 * adds one column config
	 * @param colconfig
	 */
	public void addColumnConfig(ColumnConfig colconfig) {
		columnConfigs.add(colconfig);
	}
	
	
	//add list of column configs
	public void addColumnConfigs(List<ColumnConfig> colconfigs) {
		for(int i=0; i<colconfigs.size();i++){
			this.columnConfigs.add(colconfigs.get(i));
		}
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		// A column with no editor is never editable, whatever isEditable says.
		if(columnConfigs.get(col).editor == null) {
			return false;
		}
		
		return columnConfigs.get(col).isEditable;
	}
	
	public List<SqlDataType> getSqlCols() {
		List<SqlDataType> sqlCols = new ArrayList(columnConfigs.size()); 
		for(int i=0; i < columnConfigs.size(); i++) {
			sqlCols.add(columnConfigs.get(i).sqlCol);
		}
		return sqlCols;
	}
	
	public ColumnConfig getColumnConfig(String sqlColName) {
		for(int i=0; i<columnConfigs.size();i++){
			if(sqlColName.equals(columnConfigs.get(i).sqlColName)) {
				return columnConfigs.get(i);
			}
		}

		return null;
	}

	
	public void printColumnNames(){
		StringBuilder str = new StringBuilder();
		
		for(int i=0; i<columnConfigs.size(); i++){
			str.append(columnConfigs.get(i).sqlColName);
			if(i < columnConfigs.size() - 1){
				str.append(", ");
			}
		}
		
		A.p(str.toString());
	}

	
	public int beanFieldNameToColumnNumber(String sqlColName){
		// If the argument has a dot, only columns with the same dotted name match; a plain name
		// matches a column of that name, with or without a table alias.
		boolean argHasDot = sqlColName.indexOf(".") > -1;
		boolean currentColHasDot = false; 
		String currentColName = null;
		
		//currentColName is p.startdate for example, argument is startdate, so we must chop off p.
		// BUT not the other way around, if both p.startdate and startdate are requested explicitly, those must be different things
		
		int result = -1;
		
		// The loop stops at the first match, so the earlier column wins when names repeat.
		for(int i=0; result == -1 && i<columnConfigs.size(); i++){
			currentColName = columnConfigs.get(i).sqlColName;
			currentColHasDot = currentColName.indexOf(".") > -1;

			if(argHasDot && currentColHasDot){
				if(sqlColName.equals(currentColName)) {
					result = i;
				}
			} else if(!argHasDot) { 
				
				// For "p.startdate" this keeps "startdate", which is then compared with the
				// argument; a name without a dot is kept whole.
				currentColName = currentColName.substring(currentColName.indexOf(".") + 1);
				
				if(sqlColName.equals(currentColName)) {
					result = i;
				}
			}
		}


		if(debug){
			A.p("beanFieldNameToColumnNumber ( ", sqlColName, " ) = ", result);
			printColumnNames();
		}

		return result;
	}
	
	
	public ColumnConfig getColumnConfig(int col) {
		return columnConfigs.get(col);
	}
	
	@Override
	public int getColumnCount(){
		
		// counted once: every column config, hidden ones (width 0) included, since columns are
		// indexed by their position in the config list
		if(columnCount < 0){
			
			columnCount = columnConfigs.size();
	
			return columnCount; 
		}
		
		
		return columnCount;
	}
	
	@Override
	public String getColumnName(int column) {
		
		// Index is into the full config list.
		return columnConfigs.get(column).sqlColNameNoDot;
	}
	
    
}
