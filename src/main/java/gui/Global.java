/*
 * Gathers shared Swing helpers: status codes, key constants and keystrokes, and static methods
 * that bind Enter, Ctrl+Enter, undo and redo on components, show a message dialog and report the
 * look-and-feel name. The binding helpers write to a component's focused input map and its action
 * map. giveUndoRedoCapability wires ctrl_z and ctrl_y to UndoRedoAction instances that share one
 * UndoManager.
 */
package gui;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import u.A;

public class Global{
	static public final int success = 0;
	static public final int fail = 1;
	static public final int error = -1;
	/**
	 * 1440000 ms is 24 minutes.
	 */
	static public final int tooltipDismissDelay = 1440000;
	static public final int key_enter = KeyEvent.VK_ENTER;
	static public final int key_backspace = KeyEvent.VK_BACK_SPACE;
	static public final int key_delete = KeyEvent.VK_DELETE; 
	static public final int key_tab = KeyEvent.VK_TAB;
	static public final int key_c = KeyEvent.VK_C;
	static public final int ctrlKey = InputEvent.CTRL_DOWN_MASK;
    static public final KeyStroke ctrl_y = KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
    static public final KeyStroke ctrl_z = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
    static public final KeyStroke ctrl_c = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
    
	/**
	 * Shared by both Enter helpers: each binding takes the current value as its action name and
	 * then increments it, so bindings made on one component do not overwrite each other's actions.
	 */
	static int ctr = 0;
	static public void giveKeyEnterAction(JComponent c, AbstractAction action){
		String str_action = ""+ctr;
		c.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), str_action);			
		c.getActionMap().put(str_action, action);
		ctr++;		
	}
	static public void giveKeyCtrlEnterAction(JComponent c, AbstractAction action){
		String str_action = ""+ctr;
		// The final false binds the key press rather than the key release.
		c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK, false), str_action);			
		c.getActionMap().put(str_action, action);
		ctr++;		
	}	
	static public int getKeyModifier(String s){
	  // Matching is case-sensitive and returns the older, non-extended mask values; any other name
	  // gives -1.
	  if ( s.equals("ctrl")) return KeyEvent.CTRL_MASK;
	  if ( s.equals("alt"))return KeyEvent.ALT_MASK;
	  if ( s.equals("shift"))return KeyEvent.SHIFT_MASK;
	  return -1;
	}	
	
	static public void giveUndoRedoCapability(JTextComponent t){
		// A new UndoManager per call collects the undoable edits of the component's current
		// document.
		UndoManager undomanager = new UndoManager();
		t.getDocument().addUndoableEditListener(undomanager);		
	    t.getInputMap().put(ctrl_z, "undo");
	    t.getActionMap().put("undo", new UndoRedoAction(0, undomanager));
	    t.getInputMap().put(ctrl_y, "redo");
	    t.getActionMap().put("redo", new UndoRedoAction(1, undomanager));
	}
	static public void main(String args[]){
		A.p(KeyEvent.getExtendedKeyCodeForChar('a'));
		A.p((int)'a');
		A.p(KeyStroke.getKeyStroke("CTRL"));
		A.p(KeyEvent.getExtendedKeyCodeForChar('+'));
		A.p((int)'+');
		A.p(KeyEvent.getExtendedKeyCodeForChar("\\".charAt(0)));
		A.p((int)'\\');
	}
    static public void msgBox(String title, String msg, Component... parent_){
    	// Only the first optional parent is used; with none, the null parent lets JOptionPane
    	// choose a default frame.
    	Component parent = null;
    	if (parent_.length > 0){
    		parent = parent_[0];
    	}
        JOptionPane.showMessageDialog(parent,msg, title, JOptionPane.INFORMATION_MESSAGE);      	
    }	
    static public String getThemeName(){
    	return UIManager.getLookAndFeel().getName();
    }
}
