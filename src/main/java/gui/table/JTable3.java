/*
 * Wraps a JTable2 in a scroll pane and exposes it through pass-through methods, most of which call
 * the inner table or its model directly. Each constructor builds the JTable2 as an anonymous
 * subclass whose afterUpdate, afterEditing and columnSelectionChanged hooks call the same-named
 * methods here. A subclass of JTable3 overrides those empty methods to react to table events, and
 * every vertical scroll change calls onScroll the same way. The model field is read from the inner
 * table once, at construction. main_helper, started by main on the Swing event thread, builds a
 * demo window with a configured table over two SqlSelect bags.
 */
package gui.table;

import datastore2.SqlRow;
import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.form.JFrame2;
import gui.form.JPanel2;
import gui.txtfield.JTextField2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import u.A;

/**
 * JTable3 extends JScrollPane and contains a JTable2 ( inner variable table ),
 * which works with a SqlSelect. Most methods delegate to the inner JTable2.
 *
 * @see gui.table.JTable2
 */
public class JTable3 extends JScrollPane {
	/**
	 * The inner table; it is public, so callers such as main_helper reach its model and bag
	 * directly.
	 */
	public JTable2 table;
	/**
	 * Set only by setBag; assigning table.model.bag directly, as main_helper does, leaves this
	 * field unchanged.
	 */
	public SqlSelect bag;
	/**
	 * Copied from table.model once in the constructor, so it keeps that reference even if
	 * table.model is later reassigned.
	 */
	public SqlModel model;
	
	/**
	 * Builds a table without a column config; the columns have to be supplied later, for example
	 * through setConfig.
	 */
	public JTable3( DecorSetting ds_ ) {
		super();

		table = new JTable2(ds_) { 
			public void afterUpdate() { A.p("afterUpdate in constructor"); JTable3.this.afterUpdate(); }
			public void afterEditing(List<SqlRow> list) { 
				JTable3.this.afterEditing(list);
				// Runs after the JTable3 hook, so an override of afterEditing sees the edited rows
				// before refreshFriendsWith does, and cannot skip that call.
				JTable3.this.table.refreshFriendsWith( list ); 
			} 
			public void columnSelectionChanged( ListSelectionEvent e ) { JTable3.this.columnSelectionChanged(e); } 
		};
		
		model = table.model;
		
		setViewportView(table);
		
      // Every change of the vertical scroll value reaches onScroll, whether the user or code moved
      // the bar.
      getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){
         public void adjustmentValueChanged(AdjustmentEvent evt){
            JTable3.this.onScroll();
         }
      });
      
      setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
      setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );

	}
	
	public String getSelectedColumnName( ){ return table.getSelectedColumnName(); }
	/**
	 * Empty hooks called from the inner table; a subclass overrides them to act, and here they do
	 * nothing.
	 */
	public void afterEditing(List<SqlRow> list) {}
	public void afterUpdate() {}
	public void addPopup( String menu, ActionListener action ){ table.addPopup(menu, action ); }
	public void setPopupToDelete( ) { table.setPopupToDelete(); }
	/**
	 * Called on each vertical scroll adjustment by the listener added in both constructors; empty
	 * here.
	 */
	public void onScroll(){}
   /**
    * Points the model and this field at the same bag so the two stay in step; the model reads its
    * rows from that bag.
    */
   public void setBag( SqlSelect bag_ ) { table.model.bag = bag_; 
   bag = bag_;
   }
   public void setEditor( String sqlcolname, CustomEditorDialog editor ){ table.setEditor(sqlcolname, editor);}	
   
	/**
	 * config_ describes the columns and milieu_ holds named objects; main_helper puts its
	 * SqlSelect bags and custom editor into it under the same names its config text uses.
	 */
	public JTable3( String config_, DecorSetting ds_, HashMap milieu_, JComponent... typer ) {
		super();

		// Same hook wiring as the other constructor, but the JTable2 also gets the config, the map
		// and the typer components.
		table = new JTable2( ds_, config_, milieu_, typer ) {
			public void afterUpdate() { JTable3.this.afterUpdate(); }
			public void afterEditing(List<SqlRow> list) { 
				JTable3.this.afterEditing(list);
				JTable3.this.table.refreshFriendsWith( list );
			}
			public void columnSelectionChanged( ListSelectionEvent e ) { JTable3.this.columnSelectionChanged(e); } 
		};	

		model = table.model;

		setViewportView(table);

		setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
      setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		
      getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){
         public void adjustmentValueChanged(AdjustmentEvent evt){
            JTable3.this.onScroll();
         }
      });
		
	}
	
	public void addRowIfNecessary(int row, List<Integer> rows ) { table.addRowIfNecessary( row,  rows ); }
	/**
	 * Row additions go to the model, which inserts clones into the bag and fires insert events.
	 */
	public void addRows( List<SqlRow> list ){ table.model.addRows(list); } 
	public int addRow( SqlRow w ){ return table.model.addRow( w ); } 
	public void refreshRow(int row, SqlRow w ) { table.refreshRow( row, w ); }
	public int refreshRow( SqlRow w ) { return table.refreshRow( w ); }
	public int refreshRowWith( SqlRow w ) { return table.refreshRowWith( w ); }

	public void removeSelectedRows() { table.removeSelectedLocal(); }
	public void deleteSelected() { table.deleteSelectedLocal(); }
	public void filter( String filterCriteria, String... sortByCol ) { table.filter( filterCriteria, sortByCol); }
	public void filter( String colname, List colValuesAsked ) {
		table.filter( colname, colValuesAsked  );
	}
	public void refreshRows( java.util.List<SqlRow> list ){ table.refreshRows( list ); }		
	public Integer[] getSelectedRows2(){ return table.getSelectedRows2(); }
	public void clear() { table.clear(); }
	public void clearLocal() { table.clearLocal(); }
	public SqlRow get(int row) { return table.get( row ); }	
	public List<SqlRow> get(int startRow, int endRow) { return table.get( startRow, endRow  );}
	public void removeRowDb(int row){ table.removeRowDb( row ); }
	public void removeRowLocal(int row) { table.removeRowLocal(row); }
	
	public void refreshAllRows() { table.refreshAllRows(); }
	public void refreshAll(SqlSelect otherbag ) { table.refreshAll(otherbag); }
	public void selectRows (int start, int end) { table.selectRows(start, end); }
	public void selectRows (int []rows){ table.selectRows(rows); }
	
	public SqlRow getFirstSelected(){ return table.getFirstSelected(); } ;
	public List<SqlRow> getSelected(){ return table.getSelected(); }
	public int getSelectedRow(){ return table.getSelectedRow(); }
	
	
	public void printColumns(){ table.printColumns(); }
	
	public int retrieve( Object... args ) { 
		return table.retrieve( args );
		}
	public int length() { return table.length(); }
	
	/**
	 * Returns the inner table's selection model rather than anything of the scroll pane, so
	 * selection calls act on the rows.
	 */
	public ListSelectionModel getSelectionModel(){ return table.getSelectionModel(); }	
	/**
	 * The listener is attached to the inner table's selection model, so it hears row selection
	 * changes.
	 */
	public void addListSelectionListener( final ListSelectionListener l ) { table.getSelectionModel().addListSelectionListener(l);		
	}
	
	/**
	 * Reconfigures the inner table; main_helper calls this again after adding an object to the map
	 * that needed the table to exist first.
	 */
	public void setConfig( String config, DecorSetting cs, HashMap milieu_, JComponent... typer_ ) {
		table.setConfig( config, cs, milieu_, typer_ );		
	}
	
	
	public void columnSelectionChanged( ListSelectionEvent e ) {}
	
	public void decor( Component comp ) {
		table.decor( comp );
	}

	/**
	 * Builds column and decor config strings and two SqlSelect bags sharing one connection string.
	 * It then lays out a table over wordBag and buttons that add rows 0 and 2 to the selection,
	 * and retrieves twice with different maxwordid values.
	 */
	public static void main_helper() { 
		System.out.println("hahahahahaha");
		JFrame2 frame = new JFrame2();
		JPanel2 panel = new JPanel2();
		frame.setSize( 600, 600 );
		
		// Each newline-separated line defines one column; names such as wordBag, bagOfWordTypes
		// and MyCustomEditor match the keys put into milieu below.
		String tblconfig = 
			A.s( "title=word, tip='<html>haha<br>fds</html>', ",
					"sqlcolname=word.word, ", 
					"sqltype=string, ", 
					"renderer=label, ", 
					"editor=textfield_auto_complete, ", 
					"auto_complete_field_name=word, ", 
					"auto_complete_look_up_bag=wordBag, ", 
					"editable=yes, width=120\n",
					"title=example, tip='<html>haha<br>fds</html>', ",
					"sqlcolname=word.example, ", 
					"sqltype=string, ", 
					"renderer=label, ", 
					"editor=textfield_auto_complete, ", 
					"auto_complete_field_name=word, ", 
					"auto_complete_look_up_bag=wordBag, ", 
					"editable=yes, width=120\n", 
					"title='is xrated ?', tip='<html>is xrated ?</html>', ", 
					"sqlcolname=word.isxrated, ", 
					"sqltype=boolean, ", 
					"renderer=checkbox, on=1," , 
					"editor=checkbox, ", 
					"editable=yes, width=30\n", 
					"coltitle='type', tip='types of word', ", 
					"sqlcolname=word.wordtypeid, ", 
					"sqltype=integer, ", 
					"renderer=combobox, ", 
					"editor=combobox, ", 
					"ddw_config='bag=bagOfWordTypes, label=wordtype, value=wordtypeid', ", 
					"first_choice_value=-1 , ", 
					"first_choice_label='select type', ", 
					"editable=yes, ", 
					"width=190\n",
					"coltitle='group', tip='group', ", 
					"sqlcolname=groups, ", 
					"sqltype=sqlselect, ", 
					"renderer=label, ", 
					"editor=MyCustomEditor, ", 
					"editable=yes, ", 
					"width=900" );
		
		String decorConfig =
			A.strcat( 
				"bg=white, fg=black, ca=black, ",
				"hi=orange, te=orange, ",
				"fname='DejaVu Sans', fsize=13" );		
		
		DecorSetting ds = new DecorSetting( decorConfig );
		String info = "url=127.0.0.1/mini_bbb, u='postgres', p=''";
		HashMap<String, Object> milieu = new HashMap<String, Object>();
		
		SqlSelect bagOfWordTypes = new SqlSelect( 
				"bagOfWordTypes",
				A.s( "select wordtype, wordtypeid ",
					  "from ",
					  "wordtype" ),
				"tostring='${wordtypeid}-${wordtype}'",
				info
		);
		// Retrieved here, before the table is created, so the word-type bag already holds its
		// rows.
		bagOfWordTypes.retrieve();
		bagOfWordTypes.print( "a", 0 );
		
		// The last argument nests rows per wordid under the name groups, which matches the groups
		// column of tblconfig, typed sqlselect.
		SqlSelect wordBag = new SqlSelect(  
				"wordBag",
				A.s( "select w.wordid, w.word, w.example,",
						       " g.groupname, g.groupid, w.isxrated, wt.wordtypeid, wt.wordtype",
				         " from",
				         " word w left join (wordgroup wg left join group_ g on wg.groupid = g.groupid)",
				         " on w.wordid = wg.wordid", 
				         " left join wordtype wt on w.wordtypeid = wt.wordtypeid",
				        " where w.wordid < [maxwordid]",
				         " order by w.word" ),
				         "tostring='${wordid}-${word}-${wordtype}', updatetable='word'", 
				         info, // url between program and database
				         A.s( "groupby=wordid, ", 
				        	  "tostring='${groupid}-${groupname}', ", 
				        	  "cols='groupid, groupname', ", 
				        	  "nestedname='groups', ", 
				        	  "updatetable='group_'" )
				);
		
		milieu.put( "wordBag", wordBag );
		milieu.put( "bagOfWordTypes",  bagOfWordTypes );
		
		JTable3 table = new JTable3( tblconfig, ds, milieu );
		// Added after the constructor because the editor takes table.table, which exists only once
		// the JTable3 is built; setConfig then reads the config again with the map complete.
		milieu.put( "MyCustomEditor", new CustomEditorDialogTest(frame, ds, table.table) ); // just doing testing
		table.setConfig( tblconfig, ds, milieu );
		// Assigned directly rather than through setBag, so JTable3.bag stays null in this demo.
		table.table.model.bag = wordBag;
		
		
		panel.addComponent( table, "table1 : x=10, y=10, w=500, h=300" );
		
		JButton button = new JButton( "click certain rows.." );
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				// addSelectionInterval adds to the current selection, so rows 0 and 2 both end up
				// selected without clearing other rows.
				table.getSelectionModel().addSelectionInterval( 0, 0);
				table.getSelectionModel().addSelectionInterval( 2, 2  );
			}			
		});
		panel.addComponent( button, "hello_button : x=10, y=350");
		
		JTextField2 txt = new JTextField2( ds ){};
		txt.setToolTipText("hahaha");
		panel.addComponent( txt, "txt : x=10, y=400, w=250, h=50" );
		
		JButton hello_button = new JButton( "click certain rows.." );
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				table.getSelectionModel().addSelectionInterval( 0, 0);
				table.getSelectionModel().addSelectionInterval( 2, 2  );
			}			
		});
		
		
		panel.addComponent( hello_button, "hello_button : x=10, y=350");
		
		panel.setSize( 600, 600 );
		frame.setPanel( panel );
		System.out.println("huhuhuhuhu");
		frame.visible();
		
		// The argument matches the [maxwordid] placeholder in the wordBag query; the later
		// retrieve raises it from 10 to 50.
		A.p("rows retrieved : ", table.retrieve( "maxwordid=10" ));
		A.p("bag cols : ", table.table.model.bag.cols );
		
		table.setPopupToDelete();
		
		A.p("bag cols in table : ", table.table.model.bag.cols );
		
		A.p("rows retrieved : ", table.retrieve( "maxwordid=50" ));
	}
	
	/**
	 * invokeLater runs the demo on the Swing event dispatch thread, where Swing components are
	 * meant to be built and shown.
	 */
	public static void main( String[] args ) {
		SwingUtilities.invokeLater(new Runnable () {
			public void run() {
				main_helper();				
			}			
		});		
	}
	
}
