package gui.table;

import datastore2.SqlRow;

import gui.ddlist.DropDownList;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import u.A;

/**
 * an editor for a table cell that edits the value with a drop down list
 */
public class DDListEditorLauncher extends AbstractCellEditor implements TableCellEditor {

	DropDownList editorDDList; //defined at constructor and never updated

	List<SqlRow> selectedSRows; //selected rows of the table
	
	SqlRow currentSRow; //row being edited
	
	int[] selectedRows;

	private boolean debug = false;
	JTable2 t;
	
	/**
	 * row being edited, -1 until editing starts
	 */
	int currentRow = -1; 
	int currentCol; //column being edited
	
	
	public DDListEditorLauncher(DropDownList editorDDList_){
		editorDDList = editorDDList_;
		// This client property marks the combo box as a cell editor for the look and feel.
		editorDDList.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);// TRUE gets rid of the border
	} 
	

	/**
	 * returns the combo box
	 */
  @Override
public Component getTableCellEditorComponent(JTable t_, 
											   Object v,
                                              boolean isSelected,
                                              int row, int col_) {

      if(debug) A.println("getTableCellEditorComponent ( row=", row, ", col=", col_, ", value=", v, " )");
      
        currentCol = col_;
        t = (JTable2) t_;
        
        currentSRow = (SqlRow) t.get ( row );
        selectedSRows = t.getSelected();
        
        if(debug) {
            u.A.println("getTableCellEditorComponent : hereeee");
            u.A.println("getTableCellEditorComponent : selected rows : ", selectedSRows.size());
            u.A.println("getTableCellEditorComponent : getSelectedRow : ", t.getSelectedRow());
            u.A.println("getTableCellEditorComponent : getSelectedRows : ", u.A.strcat ( t.getSelectedRows() ) );
            u.A.println("row : ", row);
            u.A.println("min : ", t.getSelectionModel().getMinSelectionIndex() , ", max : ", t.getSelectionModel().getMaxSelectionIndex() );
        }
        
        currentRow = row; 
		// The flag is set before selectValue so selecting the current cell value is not taken as a
		// user change to save.
		editorDDList.dontSaveJustThisOneTime = true; // selecting the current value below should not be saved
        
        // The cell value must be an Integer or null; any other type throws ClassCastException.
        editorDDList.selectValue((Integer)v); //select the entry matching the cell value
	    
	    return editorDDList; 
    }
    
    
    /**
     * Returns the selected row of the drop down list
     */
    @Override
	public Object getCellEditorValue() {
      if(debug) u.A.println("getCellEditorValue () : ", u.A.millis() );
      
	    // The table gets back the chosen SqlRow, not just its value column.
	    SqlRow selected = (SqlRow) editorDDList.getSelectedItem();
	    
	    return selected; 
    }

    
}
