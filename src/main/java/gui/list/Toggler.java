/*
 * Swing list styled from a DecorSetting, like JList2. When built from plain items, its selection
 * model turns each click into a toggle: an index that is already selected is deselected, and any
 * other index is added to the selection. That constructor also switches the list to horizontal
 * wrapping. The SqlSelect constructor keeps the default selection model and vertical layout, and
 * shows rows through an SqlModel that handles retrieve, refresh, add, clear, remove and range
 * reads. Both constructors call the overridable onClick hook once a selection settles.
 */
package gui.list;

import datastore2.SqlRow;
import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.form.JFrame2;
import gui.form.JPanel2;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import u.A;

/**
 * {@code Toggler} is much like {@code JList}
 * except that, when built from plain items, each click
 * toggles the selection state of the clicked element
 * instead of replacing the current selection.
 * @see gui.list.JList2
 * @see gui.list.JList3
 */
public class Toggler extends JList {
    
    /**
     * Null for lists built from plain items; only the SqlSelect constructor sets it.
     */
    public SqlModel model;
    
    public boolean debug = false;
    
    public Toggler (
            DecorSetting ds,
            Object... args) {
        
        // JList builds its own list model from these items, so methods that forward to model need
        // the SqlSelect constructor instead.
        super (args);
        
        
        this.setSelectionBackground(ds.highlight);
        this.setBackground(ds.background);
        this.setForeground(ds.foreground);
        this.setFont(ds.font);
        // A visible row count of -1 lets the wrapping layout fill the available width instead of a
        // fixed row count.
        this.setVisibleRowCount(-1);
        this.setLayoutOrientation(JList.VERTICAL);
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        
        // A plain click reaches setSelectionInterval, and so does JList.setSelectedIndex, so
        // overriding it turns replacing into toggling. Only index0 is tested: if 2 is already
        // selected, a call with (2, 4) clears 2 to 4; otherwise it adds 2 to 4.
        this.setSelectionModel(new DefaultListSelectionModel() {
            @Override
            public void setSelectionInterval(int index0, int index1) {
                if(super.isSelectedIndex(index0)) {
                    super.removeSelectionInterval(index0, index1);
                }
                else {
                    super.addSelectionInterval(index0, index1);
                }
            }
        });
        
        // Every toggle fires this listener, so onClick also runs after a deselection as long as
        // something stays selected. It then gets the lowest selected item, which is not always the
        // one clicked.
        this.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    if (getSelectedIndex() != -1)
                {
                    onClick(getFirstSelected ());
                }
            }
        });
        
        // Overrides the VERTICAL set above, so plain-item togglers lay items out left to right and
        // wrap onto new rows.
        horizontalWrap();
    }
    
    /**
     * Does nothing here; subclasses override it, as the demo in main_helper does.
     */
    public void onClick (Object selectedBean) {	}
    
    public void vertical() {
        this.setLayoutOrientation(JList.VERTICAL);
    }
    
    public void horizontalWrap() {
        this.setLayoutOrientation(JList.HORIZONTAL_WRAP);
    }
    
    public void verticalWrap() {
        this.setLayoutOrientation(JList.VERTICAL_WRAP);
    }
    
        /**
         * This list has no toggling selection model, so clicks replace the selection as in a plain
         * JList.
         */
        public Toggler(DecorSetting ds, SqlSelect bag ) {
        model = new SqlModel (bag);
        this.setModel(model);
        
        this.setSelectionBackground(ds.highlight);
        this.setBackground(ds.background);
        this.setForeground(ds.foreground);
        this.setFont(ds.font);
        this.setVisibleRowCount(-1);
        this.setLayoutOrientation(JList.VERTICAL);
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        this.addListSelectionListener(new ListSelectionListener() {
              public void valueChanged(ListSelectionEvent e) {
                     if (!e.getValueIsAdjusting())
                        if (getSelectedIndex() != -1)
                {
                    onClick(getFirstSelected ());
                }
            }
        });
        
        // Fires a contents-changed event over whatever rows the SqlSelect already holds.
        model.refreshView();
    }
    
    /**
     * Returns the row count reported by the SqlSelect; model is used without a null check.
     */
    public int retrieve (Object... args) {
        
        return model.retrieve(args);
    }
    
    public void refreshView () {
        model.refreshView();
    }
    
    public void refreshAll () {
        model.refreshAll();
    }
    
    /**
     * Fires a selection event without changing the selection; onClick runs only if an item is
     * already selected, and gets that item rather than index.
     */
    public void click (int index) {
        fireSelectionValueChanged(index, index, false);
    }
    
    public void add (SqlRow onebean) {
        model.add(onebean);
    }
    
    public void add (List<SqlRow> s) {
        model.add(s);
    }
    
    
    public void clear () {
        model.clear();
    }
    
    /**
     * Swing removes a child, such as the renderer pane when the look and feel changes, through
     * here; Container's own remove(Component) would reach remove(int) below and delete a row.
     */
    public void remove (Component child) {
        // A child that is not in this list gives -1 and is left alone; super.remove(i) goes to
        // Container's remove(int), not the row-deleting override.
        int i = getComponentZOrder(child);
        if (i > -1)
            super.remove(i);
    }
    
    /**
     * Deletes a model row, not a child component; a plain-item toggler only hands the failure to
     * A.p.
     */
    public void remove (int index) {
        if (model != null)
            model.remove(index);
        else
            A.p("toggler model is null, remove (", index,
                ") fails");
    }
    
    /**
     * Toggled selections often have gaps, yet every row from min to max is returned: selecting 1
     * and 4 yields rows 1, 2, 3 and 4. Returns null when nothing is selected, and needs a model to
     * get rows.
     */
    public List<SqlRow> getSelected () {
        int startIndex = getMinSelectionIndex();
        int endIndex = getMaxSelectionIndex();
        
        if (debug)
            A.p("gui.list.JList2.getSelected () : startIndex=",
                startIndex, ", endIndex=",
                endIndex)
                    ;
        
        if (startIndex > -1 && endIndex > -1)
            return get(startIndex, endIndex)
            ;
        else
            return null
            ;
    }
    
    /**
     * Plain-item togglers have no model, so this falls back to JList's selected value.
     */
    public Object getFirstSelected () {
        int row = this.getSelectedIndex();
        if (row > -1 && model != null)
            return get(row);
        else
            return getSelectedValue();
    }
    
    public Object get (int index) {
        if (model != null)
            return model.get(index);
        else
            return null;
        
    }
    
    public List<SqlRow> get(int startIndex, int endIndex) {
        return model.get(startIndex, endIndex);
    }
    
    /**
     * Select all options
     */
    public void selectAll() {
        // addSelectionInterval bypasses the toggling override, so items already selected stay
        // selected. A toggle through setSelectionInterval would instead clear all of them whenever
        // item 0 was already selected.
        addSelectionInterval(0, getModel().getSize() - 1);
    }
    
    
    
    
    public static void main(String[] args) {
        
        // The demo UI is built on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                main_helper ();
            }
        });
    }
    
    public static void main_helper () {
        
        JFrame2 frame = new JFrame2();
        JPanel2 panel = new JPanel2();
        
        frame.setSize(600, 600);
        
        // decorate
        String decorConfig = A.strcat(new String[]{
            "bg=white, fg=black, ca=black, ",
            "hi=orange, te=orange, ",
            "fname='DejaVu Sans', fsize=19"
        });
        
        DecorSetting ds = new DecorSetting (decorConfig);
        
        
        // begin create sql select bag
        String info = "url=127.0.0.1/mini_bbb2, u='postgres', p=''";
        
        
        
        // This onClick ignores its argument and passes getSelectedValues to A.p, so each toggle
        // reports the whole current selection, not just the clicked item.
        Toggler list = new Toggler (ds, "1","2","3") {
            public void onClick (Object selectedBean) {
                A.p(this.getSelectedValues());
            }
        };
        
        // The listener is already attached, so this call fires onClick once, before the frame is
        // shown.
        list.selectAll();
        
        
        
        
        
        panel.addComponent(list, "list : x=10, y=10, w=50, h=23");
        
        
        
        //add to panel
        panel.setSize(600, 600);
        
        frame.setPanel(panel);
        
        frame.visible();
        
    }
    
}
