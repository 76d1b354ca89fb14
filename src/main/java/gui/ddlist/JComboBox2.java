/*
 * Editable combo box over a fixed array of options that completes typed text to a matching option.
 * A renderer paints the selected list entry in the decor's highlight colour, and every action
 * event is passed to onClick, which does nothing here and is meant to be overridden. A key
 * listener on the editor runs the completion on each key release, and previousSelectedItems
 * remembers options already offered so that a repeated prefix moves on to the next match.
 */
package gui.ddlist;

import gui.DecorSetting;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JToolTip;

import u.A;

public class JComboBox2 extends JComboBox
{
	DecorSetting ds;
		
	Object[] options;
	
	/**
	 * Options ever offered by autocompletion; the list only grows, and findPossibleSelection skips
	 * its members while another match exists.
	 */
	List<String> previousSelectedItems;
	
	public JComboBox2(Object[] list, DecorSetting ds_, String... tooltip)
	{
		super(list);
		
		ds = ds_;
		
		setRenderer(new DefaultListCellRenderer()
		{
		    public Component getListCellRendererComponent(
		            JList list, Object value, int index,
		            boolean isSelected, boolean cellHasFocus)
		    {
		       if (isSelected) 
		       {
                setBackground(ds.highlight);

                setForeground(list.getSelectionForeground());
		       } 
		       else 
		       {
                setBackground(list.getBackground());

                setForeground(list.getForeground());
		       }

		       setFont(list.getFont());

		       if (value instanceof Icon)
		       {
                setIcon((Icon)value);
		       } 
		       else 
		       {
                setText((value == null) ? "" : value.toString());
		       }

		       return this;
		    }
		
		});
		
		options = list;
		
		previousSelectedItems = new ArrayList<String>();
		
		setBackground(ds.background);
		
      setFont(ds.font);
		
      setForeground(ds.foreground);
      
      // All tooltip parts are passed together to A.s to form one text.
      if (tooltip.length > 0)  setToolTipText(A.s((Object[]) tooltip));
      
      addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent a) 
          {
              onClick(a);
          }
      });
      
      setEditable(true);
      
      //autocompletes the typed text with the first matching option and selects the completed part
      getEditor().getEditorComponent().addKeyListener(new KeyAdapter() 
      {
      	     // Recorded on keyTyped and read on the following keyReleased, since the release
      	     // handler decides whether to complete.
      	     boolean isCtrl;
      	
             public void keyTyped(KeyEvent event) 
             {
                 isCtrl = event.isControlDown();
             }

             public void keyReleased(KeyEvent event) 
             {
                // Ctrl shortcuts such as copy or paste, and Backspace or Delete, must not trigger autocompletion.
                if (isCtrl || event.getKeyCode() == KeyEvent.VK_BACK_SPACE || event.getKeyCode() == KeyEvent.VK_DELETE) return;
                
                JTextField t = (JTextField) getEditor().getEditorComponent();

                String currentText = t.getText();
                
                int indexOfPossibleSelection = findPossibleSelection(currentText);
                
                // an empty field stays empty rather than taking the first option
                if (indexOfPossibleSelection > -1 && currentText.length() > 0)
                {
                	setSelectedIndex(indexOfPossibleSelection);
                	
                	String possibleSelection = (String) options[indexOfPossibleSelection];
                	
                	addToPreviousSelection(possibleSelection);
                	
                	t.setText( possibleSelection );
                	
                	// Selecting from the typed length to the end marks only the completed tail:
                	// typing 'ap' against 'apple' shows 'apple' with 'ple' selected, so the next
                	// keystroke replaces it.
                	t.setSelectionStart(currentText.length());
                	
                	t.setSelectionEnd(t.getText().length());
                }
             }
         
      });
      
      // Caret and selection colours come from the decor, applied to the same editor text field the
      // key listener uses.
      JTextField t = (JTextField) getEditor().getEditorComponent();
      
      t.setCaretColor(ds.caret);
      
      t.setSelectionColor(ds.textselection);
	}
	
	/**
	 * Ignores duplicates, so each option is held once.
	 */
	public void addToPreviousSelection(String  possibleSelection)
	{
		if (!previousSelectedItems.contains(possibleSelection))
		{
			previousSelectedItems.add( possibleSelection );
		}
	}
	
	//prefers a matching option that has not been suggested before
	public int findPossibleSelection(String str)
	{
		// With options 'apple' and 'apricot', a first 'a' offers 'apple'; once 'apple' is
		// remembered, 'ap' offers 'apricot', and when both are remembered the second loop falls
		// back to 'apple'. Matching is case-sensitive and an empty string matches every option.
		for (int i=0;i<options.length;i++)
		{
			if (options[i].toString().startsWith(str))
			{
				if (!previousSelectedItems.contains(options[i])) return i;
			}
		}
		
		for (int i=0;i<options.length;i++)
		{
			if (options[i].toString().startsWith(str)) return i;
		}
		
		return -1;
	}
	
	/**
	 * Called with every action event, including those from selections the autocompletion makes;
	 * subclasses override it.
	 */
	public void onClick(ActionEvent a){}
	
	/**
	 * Tooltips take the decor's font and colours.
	 */
	public JToolTip createToolTip() 
	{
		JToolTip tip = new JToolTip();
		
		tip.setFont(ds.font);
		
		tip.setBackground(ds.background);
		
		tip.setForeground(ds.foreground);
		
		tip.setComponent(this);
		
		return tip;
	}
}
