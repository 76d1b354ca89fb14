/*
 * Runs undo (cmd 0) or redo (cmd 1) on the given UndoManager, ignoring any exception, such as when
 * nothing is left to undo.
 */
package gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoManager;

public class UndoRedoAction extends AbstractAction{
  public UndoRedoAction(int cmdz, UndoManager uz){
	  cmd = cmdz;
	  um = uz;
  }
  int cmd; // 0 = undo, 1 = redo
  UndoManager um;
  public void actionPerformed(ActionEvent a) {
    try{
      if (cmd == 0) um.undo();
      else if (cmd == 1) um.redo();
    } catch(Exception e) {
      // swallow
    }
  }
}
