/*
 * Edits a table cell through a separate dialog, shown in the cell as a left-aligned button
 * carrying the cell's text. getTableCellEditorComponent records the table, row, column and
 * selected rows, and fills the button from the row's value for that column. A double click on the
 * button runs launchMultiGroupEditor, which hands the selection to the dialog, builds and shows
 * it, then stops editing. The table then takes the cell value from the dialog.
 * launchMultiGroupEditor uses the table stored by getTableCellEditorComponent, so that call must
 * come first.
 */
package gui.table;

import datastore2.SqlRow;
import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.button.JButton2;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import u.A;

/**
 * an editor for a table cell
 * the cell is shown as a button; a double click launches the editor dialog
 * The selected rows are sent to the editor dialog which displays the editor UI
 */
public class CustomEditorLauncher extends AbstractCellEditor implements TableCellEditor, ActionListener{

	/**
	 * Fixed at construction; it receives the selected rows, builds the editing UI and supplies the
	 * value that getCellEditorValue returns.
	 */
	CustomEditorDialog editorDialog; 
	
	/**
	 * Returned as the editor component; its text shows the edited cell and a double click on it
	 * opens the dialog.
	 */
	JButton2 button; 

	/**
	 * Replaced from the table in getTableCellEditorComponent and again in launchMultiGroupEditor
	 * before being passed to the dialog.
	 */
	List<SqlRow> selectedSRows; //selected rows of the table
	
	SqlRow currentSRow; //row being edited
	
	int[] selectedRows;

	private boolean debug = false;
	/**
	 * Table from the latest getTableCellEditorComponent call; launchMultiGroupEditor and
	 * getCellEditorValue2 read it, so they depend on that call having run.
	 */
	JTable2 t;
	
	DecorSetting tableDecorSetting; 
	
	
	/**
	 * row being edited, -1 until editing starts
	 */
	int currentRow = -1; 
	/**
	 * Used as the index into the model's column configs when getCellEditorValue2 rebuilds the cell
	 * text.
	 */
	int currentCol; //column being edited
	
	
	public CustomEditorLauncher(DecorSetting tableDecorSetting_, CustomEditorDialog editorDialog_){
		editorDialog = editorDialog_;
		tableDecorSetting = tableDecorSetting_;
		selectedSRows = new ArrayList();
		
		
		button = new JButton2(tableDecorSetting);
		button.alignTextToTheLeft();
		button.setActionCommand("edit"); 
		
		// Only the release of a second click opens the dialog; single clicks on the button do
		// nothing here.
		button.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseReleased(MouseEvent e) {
				if(e.getClickCount() == 2) {
					if(debug) A.println("launching editor frame");
					
					launchMultiGroupEditor();
					
				}
			}
		});
		
		button.setBorderPainted(false);
	}
	

	/**
	 * passes the selected rows to the editor dialog, builds its UI and displays it
	 */
	public void launchMultiGroupEditor() {
		if(debug) A.p("launchMultiGroupEditor ()");
		

		// Reads the selection again at launch time, so the dialog gets the rows selected now.
		selectedSRows = t.getSelected();
		
		// owner is only checked and logged; the dialog is centred on the screen further down.
		Window owner = SwingUtilities.windowForComponent(t);
				
		if(owner == null) A.p("owner is null");
		
		if(editorDialog == null) A.p("editorDialog is null");
		
		if(debug) A.p("editorDialog.setSelectedSRows ( ", selectedSRows, " ) starts");
		editorDialog.setSelectedSRows(selectedSRows);
		if(debug) A.p("editorDialog.setSelectedSRows ( ", selectedSRows, " ) completes");
		
		
		if(debug) A.p("editorDialog.createUI () starts");
		// Runs after setSelectedSRows, so the dialog already holds the rows when its UI is built.
		editorDialog.createUI(); 
		if(debug) A.p("editorDialog.createUI () completes");
		
		editorDialog.setLocationRelativeTo(null);
		
		if(debug) u.A.println("location is set ", System.currentTimeMillis());
		
		if(debug) A.p("editorDialog.setVisible ( true ) starts");
		editorDialog.setVisible(true);
		if(debug) A.p("editorDialog.setVisible ( true ) completes");
		

		// Ends editing once setVisible returns, so the table asks getCellEditorValue for the
		// dialog's value and takes the button out of the cell.
		super.fireEditingStopped();
	}

	
	  @Override
	    public void actionPerformed(ActionEvent e) {
		    A.p("button is clicked");
		                
		    if ("edit".equals(e.getActionCommand())) {
		    	launchMultiGroupEditor();
		    }
	    }

	
	@Override
	public boolean isCellEditable(EventObject event) {
		// Only a double click on a JTable2 starts editing; any other event returns false.
		if(event.getSource() instanceof JTable2 && event instanceof MouseEvent){
	      MouseEvent m = (MouseEvent)event;
	      if(m.getClickCount() >= 2){
	    	  
	    		JTable2 t = (JTable2)m.getSource();
				
				// Row and column come from the table's selection, not from the point that was
				// clicked.
				int row = t.getSelectedRow();
				int col = t.getSelectedColumn();
				if(debug) A.p ( "row=", row, ", col=", col );

				//if the selected col is -1 then there's nothing to edit
				if ( col < 0 ) {
					return false; //not editable
				}
				
				// col is a view index; the model's configs are in model order
				return t.model.isCellEditable(row, t.convertColumnIndexToModel(col));
	      } 
		}
	    return false;
	}

	 
    //Implement the one method defined by TableCellEditor.
    @Override
	public Component getTableCellEditorComponent(JTable t_, 
											   Object v,
                                              boolean isSelected,
                                              int row, int col_) {

if(debug) A.println("getTableCellEditorComponent on row ", row);
        currentCol = col_;
        t = (JTable2) t_;
        
        // Empties the list from the previous edit before the table supplies a new one.
        if ( selectedSRows != null ) {
            selectedSRows.clear();
        }
        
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

	    button.setColorWhenPressed(tableDecorSetting.highlight);    	

	    StringBuilder strb = new StringBuilder();

	    // col_ is used as given, as the index into the config list.
	    ColumnConfig cc = t.model.getColumnConfig(col_);
	    
	    Object o = currentSRow.get(cc.sqlColName);
	    
	    String title = "";
	    
	    // Example: a nested select holding a, b, c gives "a, b, c"; one entry gives no comma; an
	    // empty select gives ""; a null value leaves the button blank.
	    if(o != null){
	    	if(o instanceof SqlSelect) {
	    		SqlSelect nestedBag = (SqlSelect) o;
	    		
		    	if(nestedBag != null) {
		    		for(int i=0; i<nestedBag.size(); i++){
		    			strb.append(nestedBag.get(i));
		    			if(i < nestedBag.size() - 1){
		    				strb.append(", ");
		    			}
		    		}
		    	}
		    	title = strb.toString();
	    	} else {
	    		title = o.toString();
	    	}
	    	
	    }
	    
	    button.setText(title); 
	    // The pressed and idle colors are the same, so the edited cell stays highlighted the whole
	    // time.
	    button.setBackground(tableDecorSetting.highlight); // highlight the button while editing
	    
	    return button; 
    }
    
    
    @Override
	public Object getCellEditorValue() {
    	// The table stores what the dialog returns, not the button text.
    	return editorDialog.getCellEditorValue();
    }
    
    /**
     * refreshes the edited row, returns the edited cell as text and closes the editor dialog
     */
    public Object getCellEditorValue2() {
    	if(debug) u.A.println("getCellEditorValue () : ", u.A.millis() );
    	
        // Reloads the row before reading it, so the text reflects changes made in the dialog; the
        // formatting below matches getTableCellEditorComponent.
        t.refreshRow(currentRow); //refresh the row so we get all of the up-to-date data
        
	    StringBuilder strb = new StringBuilder();

	    currentSRow = (SqlRow) t.get ( currentRow );
	    
	    ColumnConfig cc = t.model.getColumnConfig(currentCol);
	    
	    Object o = currentSRow.get(cc.sqlColName);
	    
	    String title = "";
	    
	    if(o != null){
	    	if(o instanceof SqlSelect) {
	    		SqlSelect nestedBag = (SqlSelect) o;
	    		
		    	if(nestedBag != null) {
		    		for(int i=0; i<nestedBag.size(); i++){
		    			strb.append(nestedBag.get(i));
		    			if(i < nestedBag.size() - 1){
		    				strb.append(", ");
		    			}
		    		}
		    	}
		    	title = strb.toString();
	    	} else {
	    		title = o.toString();
	    	}
	    	
	    }
	    
	    if(debug) A.p("title is ", title);
	    
	    // The dialog is told to close only after the text has been built from the refreshed row.
	    editorDialog.onClose();
    	  
      return title; 
    }

    
}
