/*
 * Single-line text field styled from a DecorSetting, with undo/redo, an Enter hook, long-lived
 * styled tooltips and optional autocomplete. Both constructors end in the DecorSetting one, which
 * creates the JTextArea2_Action relay before constructor_helper runs and before any
 * setAutoComplete call needs it. setAutoComplete swaps in a TxtFieldDocument that proposes
 * completions and lets Enter both accept a completion and fire the field's usual Enter action.
 */
package gui.txtfield;

import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.Global;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import u.A;

public class JTextField2 extends JTextField {
    TxtFieldDocument document;

    DecorSetting ds;
    JTextArea2_Action action;

    public boolean isAutoComplete = false;

    public JTextField2(String text, DecorSetting ds_) {
        // Delegates with no tooltip pieces, then sets the text.
        this(ds_);
        setText(text);
    }

    public JTextField2(DecorSetting ds_, String... tooltip) {
        this.ds =  ds_;

        action = new JTextArea2_Action() {
            public void onKeyReleased(int keycode) {
                JTextField2.this.onKeyReleased(keycode);
            }
        };
        constructor_helper();

        if(tooltip.length > 0)
            setToolTipText(A.s((Object[]) tooltip));


        customiseToolTip();
    }



    public void customiseToolTip() {
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        // change default dismiss time to 24 mins (default is 4s)
        toolTipManager.setDismissDelay(24 * 60 * 1000);
        // The delay is set on the shared manager, so it holds for every tooltip in the
        // application.
        toolTipManager.registerComponent(this);
    }


    public JToolTip createToolTip() {
        JToolTip tip = new JToolTip();
        tip.setFont(ds.font);
        tip.setBackground(ds.background);
        tip.setForeground(ds.foreground);
        tip.setComponent(this);
        return tip;
    }

    /**
     * Empties only this field's own input and action maps, which drops the undo/redo and
     * autocomplete bindings put there; bindings from parent maps supplied by the look and feel
     * stay in force.
     */
    public void clearKeyEvent() {
        getInputMap().clear();
        getActionMap().clear();
    }

    public void onKeyReleased(int keycode) {}

    public void constructor_helper() {
        Global.giveUndoRedoCapability(this);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode() == KeyEvent.VK_ENTER) onPressEnter();
            }
        });

        setBorder(BorderFactory.createLineBorder(Color.BLACK));

        setFont(ds.font);

        // The height is the font's line height plus 10 pixels, for example 15 + 10 = 25. The width
        // is whatever getSize reports at this moment, which is 0 for a field not yet laid out.
        FontMetrics m = getFontMetrics(ds.font);
        int width = getSize().width;
        int height = m.getHeight() + 10;

        setSize(new Dimension(width, height));
        setPreferredSize(new Dimension(width, height));

        setCaretColor(ds.caret);

        setSelectionColor(ds.textselection);
    }

    public void onPressEnter() {}

    /**
     * Tracks the same state as the public isAutoComplete field; both become true only in
     * setAutoComplete.
     */
    public boolean isAutoComplete() {
        return document != null;
    }

    public void setAutoComplete(String beanFieldName, SqlSelect bag) {
        document = new TxtFieldDocument(this, action);
        document.setAutoComplete(beanFieldName, bag);

        // ini ditujukan untuk membuat text field trigger keupdown pressenter after autocomplete fired
        document.setKeyEnterTriggerBothAutocompleteAndKeyevent(true);
        // The Enter binding is read before setDocument so the document can restore it after a
        // completion is accepted or dropped.
        String registeredActionCommand = (String)this.getInputMap().get(KeyStroke.getKeyStroke("ENTER"));
        document.setRegisteredActionCommand(registeredActionCommand);

        setDocument(document);

        // The new document carries no undo listener, so undo and redo are wired to it here.
        giveUndoRedoCapability(this);

        isAutoComplete = true;
    }

    public void turnOffAutoCompleteThisOneTime() {
        // Does nothing before setAutoComplete.
        if(document != null) document.turnOffAutoCompleteThisOneTime();
    }

    public void giveUndoRedoCapability(JTextComponent t) {
        UndoManager undomanager = new UndoManager();

        t.getDocument().addUndoableEditListener(undomanager);

        t.getInputMap().put(Global.ctrl_z, "undo");
        t.getActionMap().put("undo", new UndoRedoAction(0, undomanager));

        t.getInputMap().put(Global.ctrl_y, "redo");
        t.getActionMap().put("redo", new UndoRedoAction(1, undomanager));
    }



    /**
     * cmd 0 undoes and 1 redoes. An empty history throws, and the exception is caught, so the key
     * does nothing.
     */
    private class UndoRedoAction extends AbstractAction {
        int cmd;
        UndoManager u;
        public UndoRedoAction(int cmdz, UndoManager uz) {
            cmd = cmdz;
            u = uz;
        }
        public void actionPerformed(ActionEvent event) {
            try {
                if (cmd == 0) u.undo();
                else if (cmd == 1) u.redo();
            } catch (Exception e) {
            }
        }
    }
}
