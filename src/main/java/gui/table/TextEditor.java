/*
 * Cell editor that edits table cells through one JTextField2 and ends editing when that field
 * loses focus, unless focus moves to one of the extra components registered with setTyper. Each
 * edit start loads the cell value into the field, storing blank values as null, and keeps that
 * value as originalValue for callers to read back.
 */
package gui.table;

import gui.txtfield.JTextField2;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;

import u.A;

public class TextEditor extends DefaultCellEditor {

	public boolean debug = false;
	private JTextField2 textfield_auto_complete; // will be used for autocomplete
	private String originalValue;
	private boolean isAutoComplete = false;
	private JComponent[] typer; // a textfield bundle will be consider a member of this editor

	/**
	 * Copies the components so later changes to the caller's array do not affect the editor; an
	 * empty call keeps the previous set, which starts as null.
	 */
	public void setTyper(JComponent... typer_) {
		if (typer_.length > 0) {
			typer = new JComponent[typer_.length];
			System.arraycopy(typer_, 0, typer, 0, typer_.length);
		}
	}

	/**
	 * Matches with equals, and answers false for a null component, as when focus leaves for
	 * another window.
	 */
	private boolean contains(Object o, JComponent[] cs) {
		if (cs == null || cs.length == 0)
			return false;
		if (o == null)
			return false;
		for (int i = 0; i < cs.length; i++) {
			if (o.equals(cs[i])) return true;
		}
		return false;
	}

	public TextEditor(final JTextField2 tz, final JComponent... typer_
			) {
		super(tz);
		setTyper(typer_);

		textfield_auto_complete = tz;
		if (tz.isAutoComplete()) {
			isAutoComplete = true;
		}
		if (debug)
			A.println("TableTextCellEditor with autocomplete created");

		
		// stop editing unless the focus moves to one of the typer components
		textfield_auto_complete.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				if (!contains(e.getOppositeComponent(), typer)) {
					TextEditor.super.fireEditingStopped();
				}
			}
		});

	}
	@Override
	public Component getTableCellEditorComponent(JTable t, Object o,
			boolean isSelected, int row, int col) {
		if (debug) {
			A.p("getTableCellEditorComponent ( o=", o, ", row=", row, ", col=", col, " )");
		}
		// The value must be a String or null, else the cast fails; whitespace-only text counts as
		// no value, so "  " opens an empty field.
		originalValue = (String) o;
		if (originalValue != null && originalValue.trim().equals("")) {
			originalValue = null;
		}

		if (textfield_auto_complete.isAutoComplete) {

			textfield_auto_complete.turnOffAutoCompleteThisOneTime();

			textfield_auto_complete.setText(originalValue);

			return textfield_auto_complete;
		}

		textfield_auto_complete.setText(originalValue);

		return textfield_auto_complete;
	}

	public String getOriginalValue() {
		return originalValue;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

}
