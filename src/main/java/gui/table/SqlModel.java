/*
 * Table model over a SqlSelect: the rows are the bag's rows, and the columns come from the
 * ColumnConfig list inherited from CustomModel. Each method that changes data calls the bag first
 * and then fires the matching table event, so the view redraws just those rows, or everything
 * after a filter or copy. Cell edits arrive through setValueAt, which sends a changed clone of the
 * row to bag.updateDb. Drop-down columns go through setValueAtDropDownList, and custom columns are
 * not written. The bag must be set before use, since only getRowCount checks it for null.
 */
package gui.table;

import datastore2.Criteria;
import datastore2.SqlDataType;
import datastore2.SqlRow;
import datastore2.SqlSelect;

import java.util.List;

import u.A;

public class SqlModel extends CustomModel {
	boolean debug = false;
	public SqlSelect bag;
	
	public void setColumnConfigs( List<ColumnConfig> colConfigs){ columnConfigs = colConfigs; }
	
	public void refreshAllRows() { 
		// Every row is reported as updated, whatever positions bag.refreshAll returns.
		Integer[] modifiedPos = bag.refreshAll(); 
		A.p("modifiedPos : ", modifiedPos);
		super.fireTableRowsUpdated( 0, bag.size()-1 );
	}
	
	/**
	 * Unlike refreshAllRows, this fires no table event after the bag refreshes from the other bag.
	 */
	public void refreshAll( SqlSelect bag ) { this.bag.refreshAll( bag ); }

	public void filter( String filterCriteria, String... sortByCol  ) {
		// The rows shown are replaced and their number may change, so the table recounts them and
		// drops a selection that no longer points at the same rows.
		bag.filter( filterCriteria, sortByCol );
		
		if (debug) { A.p("filter ( '", filterCriteria, "' ) = ", bag.size() ); }
		super.fireTableDataChanged();
	}
	public void filter( String colname, List colValuesAsked ) {
		bag.filter( colname, colValuesAsked);
		
		if (debug) { A.p("filter ( '", colname,"', '", A.s(colValuesAsked) , " = ", bag.size() ); }
		super.fireTableDataChanged();
	}
	
	@Override
	public int getRowCount() {
		// Without a bag the table shows no rows rather than failing.
		if ( bag == null ) { return 0; } 
		return bag.size();
	}
	
	/**
	 * Copies the other table's bag into this one, then reports a full data change because the row
	 * count may differ.
	 */
	public void copyFrom( JTable2 other  ){
		bag.copyFrom( other.model.bag );
		super.fireTableDataChanged();		
	}
	public void clear() {
		if ( bag.size() > 0 ) {
			// Taken before clearing because the delete event needs the old range; 5 rows give rows
			// 0 to 4, and an empty bag fires nothing.
			int lastindex = bag.size() - 1 ;
			bag.clear();
			super.fireTableRowsDeleted( 0, lastindex);
		}
	}
	public void clearLocal() {
		if ( bag.size() > 0 ) {
			int lastindex = bag.size() - 1 ;
			bag.clearLocal();
			super.fireTableRowsDeleted( 0, lastindex);
		}		
	}
	
	public void sort( String colname ) { bag.sort( colname ); }
	public void removeRowDb( final int row ) {
		// A negative row, such as -1 for no selection, returns without touching the bag or firing
		// an event.
		if ( row < 0 ) { return; }
		if ( debug ) { A.p( "removeRowDb ( ", row, " )" ); }		
		bag.deleteFromDb( row );
		super.fireTableRowsDeleted( row, row );
	}

	public void removeRowLocal( final int row ) {
		if ( row < 0 ) { return; }
		if ( debug ) { A.p( "removeRowLocal ( ", row, " )" ); }
		bag.deleteLocal( row );
		if ( debug ) { A.p( "fireTableRowsDeleted ( ", row, ", ", row, " )" ); }
		super.fireTableRowsDeleted( row, row );
	}
	
	public SqlRow getValueAt( int row ) { 
		// Out-of-range rows, negative ones included, give null instead of failing.
		if ( row > -1 && row < bag.size() ) { return bag.get(row); } 
		else { return null; }
	}
	
	@Override
	public Object getValueAt(int row, int col) {
		if ( row > bag.size() - 1 ) { return null; }
	   SqlRow currentSRow = getValueAt( row );
		SqlDataType dbcol = columnConfigs.get(col).sqlCol;
		if ( dbcol == null){ A.println("attempt to get dbcol for '", columnConfigs.get(col).sqlColName , "' failed"); }
		// A column typed as a nested SqlSelect shows each nested row's text joined with ", ";
		// nested rows printing as 1-a and 2-b give "1-a, 2-b", and a missing nested bag gives an
		// empty string.
		if ( dbcol != null && dbcol.isSqlSelect ) { 
			StringBuilder strb = new StringBuilder();
			String colname = columnConfigs.get( col ).sqlColName;
			SqlSelect nestedBag = (SqlSelect) currentSRow.get( colname );
			if ( nestedBag != null ) {
				for ( int i=0; i < nestedBag.size(); i++ ) {
					strb.append( nestedBag.get(i) );
					if ( i < nestedBag.size() - 1 ) { strb.append( ", "); }
				}
			}
			return strb.toString(); 
		}
		// Other columns read the row's value stored under the column's SQL name.
		return currentSRow.get( dbcol.colName);    
	}
	
		
	public void setBag( SqlSelect bag_ ) {
		bag = bag_;
	}

	/**
	 * No range check here, unlike refreshRow(int, SqlRow).
	 */
	public void set( final int row, final  SqlRow newSRow ) {
		bag.set( row, newSRow );
		super.fireTableRowsUpdated( row, row );	
	}
	
	public void setValueAtCustom( ColumnConfig config, int row, Object o ) {};
	
	public void setValueAtDropDownList( ColumnConfig config, int row, SqlRow choiceSelected, SqlRow currentSRow ) {
	   if ( debug ) {
	      A.p( "setValueAtDropDownList ( " , row, ", ", choiceSelected.toDetailedString(), ")");
	   }
		 
      if ( config.thereIsFirstChoice && ! config.isFirstChoice( choiceSelected ) ) {
         if ( debug ) { A.p("set ", currentSRow, ".", config.sqlCol.colName, " to contain ", choiceSelected.get("value")); }
         // A real choice writes its value into the cell's column and its label into the label column
         // named by the drop-down config; the first choice clears only the cell's column.
         currentSRow.put( config.sqlCol.colName, choiceSelected.get("value") );
         currentSRow.put( config.ddw_label_col_name, choiceSelected.get("label") );
      } else if ( config.thereIsFirstChoice && config.isFirstChoice( choiceSelected ) ) {
			currentSRow.put( config.sqlCol.colName, null );
      } else if ( ! config.thereIsFirstChoice ) {
         if ( debug ) {
            A.p("thereIsFirstChoice : ", config.thereIsFirstChoice );
            A.p("set -- ", currentSRow, ".", config.sqlCol.colName, " into ", choiceSelected.get("value"));
         }
         currentSRow.put( config.sqlCol.colName, choiceSelected.get("value") );
      }
      // Runs in every branch, on the clone passed in by setValueAt rather than on the bag's own
      // row.
      bag.updateDb( currentSRow );
	}
	
	@Override
	public void setValueAt(Object o, int row, int col) {
		if ( debug ) { A.println("setValueAt ( o=", o, ", ", row, ", ", col, " ) "); } 
		ColumnConfig config = super.getColumnConfig( col );
		SqlRow currentSRow = bag.get( row );
		
      if ( debug ) { A.p("isDropDownList = ", config.isDropDownList ); }
		// Custom columns skip the write entirely, but the cell-updated event below still fires.
		if ( ! config.isCustom ) {
   		if ( config.isDropDownList ) {
   			// For a drop-down the edited value is the chosen choice row, which holds value and
   			// label entries.
   			setValueAtDropDownList(config, row, (SqlRow) o, currentSRow.clone() );
   		} else {
			   Object oldContent = currentSRow.get( config.sqlCol.colName);
			   // When the new value compares equal to the old one, nothing is sent to the
			   // database.
			   if ( Criteria.compareTestForNull(oldContent, o) != 0  ) { // this o is not equal to oldContent -> there is actually a need to update	   	
   		 	   // The clone, not the bag's own row object, is changed and sent to updateDb.
   		 	   SqlRow currentSRow_clone = currentSRow.clone();
		 			currentSRow_clone.put( config.sqlCol.colName, o );
					bag.updateDb( currentSRow_clone );
			   }
   		}
		}
		
		super.fireTableCellUpdated( row, col );
	}
	
	public void setValueAt( Object o, int row, String sqlColName ) {
		// Resolves the SQL field name to a column index and then takes the normal setValueAt path.
		int col = super.beanFieldNameToColumnNumber( sqlColName );
		if ( col < 0 ) { A.p("unable to find col '", sqlColName, "' in table" ); }
		setValueAt( o, row, col );
	}

	public void addRows( List<SqlRow> list) { for ( int i =0; i < list.size(); i++ ) { addRow( list.get(i) ); } }

   public void refreshRowsWith( List<SqlRow> list) { if (list == null) return; for ( int i =0; i < list.size(); i++ ) { refreshRowWith( list.get(i) ); } } 
   public void refreshRows( List<SqlRow> list ) { if (list == null) return; for ( int i =0; i < list.size(); i++ ) { refreshRow( list.get(i) ); } }  
	public int refreshRow( SqlRow w ) {
		int row = bag.refresh( w );		
		// Negative means no matching row; an update of row -1 would read as a header change.
		if ( row > -1 ) { super.fireTableRowsUpdated( row, row ); }
		return row;
	}
   public int refreshRowWith( SqlRow w ) {
      // Works like refreshRow but matches through bag.updateLocal; a negative result fires
      // nothing.
      int row = bag.updateLocal( w );
      if ( row > -1 ) { super.fireTableRowsUpdated( row, row ); }
      return row;
   }
	public void refreshOrAdd( List<SqlRow> wlist ) { for ( int i =0; i < wlist.size(); i++ ) { refreshOrAdd( wlist.get(i)); } }
	public void refreshOrAdd( SqlRow w ) {
		int status = refreshRow( w );
		// A row with no match is appended at the end.
		if ( status < 0 ) 	{ addRow( w ); }		
	}

	public int refreshOrAdd( SqlRow word, int rowForAddingInCaseRefreshFail ) {		
		int row = refreshRow( word );
		// Returns the refreshed row's index, or the appended row's index when no match was found.
		if ( row < 0 ) { row = addRow( word ); } else { return row; }
		return row;
	}
	
	public int insertRow( SqlRow word ) { return addRow( word ); }

	public int addRow( SqlRow w ) {
		if ( debug ) { A.println("addRow ", w ); }
		
		// Stores a clone, not w itself, and takes the new row to be the last one, so a bag now
		// holding 4 rows returns 3.
		bag.insert( w.clone() );
		int row = bag.size() - 1;
		super.fireTableRowsInserted( row, row );
		return row;
	}

	private void waiting( Object o ) {
		try {
		A.println("table refresh waiting");
			o.wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
	
	
	public void refreshRow( final int row, final  SqlRow w ) {
		if ( debug ) { A.p("refreshRow ( ", row, ", ", w, " )"); }  	   
		// Out-of-range rows are ignored; unlike addRow, this stores w itself rather than a clone.
		if ( row > -1 && row < bag.size() ) {
			bag.set( row, w );
			super.fireTableRowsUpdated( row, row );
		} 
	}
	
}
