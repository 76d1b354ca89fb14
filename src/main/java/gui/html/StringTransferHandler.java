/*
 * Copies the last activated hyperlink of a JEditorPane2 as plain text, and hands pasted strings to
 * pasteData. createTransferable records the source component in a field, and importData later
 * passes that same field along. A paste therefore sees the right source only after an export from
 * this handler.
 */
package gui.html;

import datastore2.SqlRow;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import u.A;

public class StringTransferHandler extends TransferHandler {
	JComponent source;
	/**
	 * When true, each callback prints a trace line.
	 */
	boolean debug = false;

	@Override
	public int getSourceActions(JComponent c) {
		if(debug) System.out.println("getSourceActions");
		return COPY;
	}

	// Export the last clicked hyperlink of a JEditorPane2 as a string
	// and remember the source component.
	@Override
	protected Transferable createTransferable(JComponent c) {
		if(debug) 
			A.println("copy / createTransferable");
		
		// Other components yield null, so no export starts.
		if(!(c instanceof JEditorPane2)) return null;
		
		if(debug) 
			A.println("copy / createTransferable in table");
		JEditorPane2 e = (JEditorPane2)c;
		String textCopied = e.clickedHyperlink;
		
		StringSelection selection = new StringSelection(textCopied);
		source = c;
		return selection;
	}

	@Override
	protected void exportDone(JComponent c, Transferable data, int action) {
		if(debug) System.out.println("exportDone");
		return;
	}

	// validate the drag
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		if(debug) System.out.println("canImport");
		// Accepts every flavor. Non-string data then fails in importData, which returns false.
		return true;
	}  

	// paste the transferred string into the destination component
	@Override
	public boolean importData(TransferHandler.TransferSupport info) {
		if(debug) 	System.out.println("importData");

		JComponent destination = (JComponent)info.getComponent();

		String strTextCopied = null;
		try {
			Transferable t = info.getTransferable();
			strTextCopied = (String)t.getTransferData(DataFlavor.stringFlavor);
			if(debug) A.p("text copied : ", strTextCopied);
			return pasteData(source, destination, strTextCopied);
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Returns true without changing anything; subclasses can override it to apply the pasted text.
	 */
	public boolean pasteData(JComponent source, JComponent destination, String textCopied) {
		return true;

	}
	
	private void afterPasteData(JComponent source, JComponent destination, SqlRow wordpasted) {
	}
	
}
