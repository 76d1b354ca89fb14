/*
 * Swing button styled from a DecorSetting, which gives it its font, its colors and a size computed
 * from the label text; its tooltips use the same colors and a long shared dismiss delay. The
 * titled constructor runs init, which routes clicks to the overridable onClick and lets Enter
 * click the button. The DecorSetting-only constructor styles the button without those bindings.
 */
package gui.button;

import gui.DecorSetting;
import gui.Global;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import u.A;

public class JButton2 extends JButton{
	DecorSetting ds;
	boolean debug = false;
	public void decor(DecorSetting ds_){
		if (debug)  A.p("decor jbutton2 '", this.getText(), "'");
		this.ds = ds_;

		// Calculate width and height
		FontMetrics m = getFontMetrics(ds.font);
		int width = m.stringWidth(this.getText());
		int height = m.getHeight();
		height += 10;
		width += 35;
		this.setSize(new Dimension(width,height) );
		setForeground(ds.foreground);	    
		setBackground(ds.background);   
		setFont(ds.font);		
	}
	public void onClick(){

	}
	
	public void setColorWhenPressed(Color c){
	    // UIManager.put changes a shared look-and-feel default, so the color is not limited to
	    // this button.
	    UIManager.put("Button.select", c);
	}
	
	public JButton2(DecorSetting ds_){
		decor(ds_);
		customiseToolTip();
	}
	
	public void makeCompact() {
		 this.setMargin(new Insets(0,0,0,0));
	}

   public void alignTextToTheLeft() {
		 this.setMargin(new Insets(0,-2,0,0));
		 this.setHorizontalTextPosition(SwingConstants.LEADING);
		 this.setHorizontalAlignment(SwingConstants.LEFT);		  
	}
    public JButton2(String title, DecorSetting ds_,  String... tooltip ){
    	super(title);    	
    	init(ds_, tooltip);
    }
    public void setKeyboardShortCut(String key){
		// Reuses the "ENTER" action key, so this shortcut and Enter both click the button; the
		// shortcut works wherever the focus is in the button's window.
		this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key), "ENTER");
		getActionMap().put("ENTER", new AbstractAction(){
			public void actionPerformed(ActionEvent a) {
				JButton2.this.doClick();	    	  
			}
		});    	
    }
    public void init(DecorSetting ds_,  String... tooltip){
		this.addActionListener(
		  new ActionListener(){
			  public void actionPerformed(ActionEvent e){
				  JButton2.this.onClick();
			  }
		  }
		);
		// Enter is bound in the when-focused map, so it clicks the button only while the button
		// has focus.
		this.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
		getActionMap().put("ENTER", new AbstractAction(){
			public void actionPerformed(ActionEvent a) {
				JButton2.this.doClick();	    	  
			}
		});
		if (tooltip.length > 0)	this.setToolTipText(A.s((Object[])tooltip));
        // decor runs after super(title) has set the text, so the measured width includes the
        // label.
        decor(ds_);
		customiseToolTip();
    }
    public void customiseToolTip(){
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();  
        // The dismiss delay belongs to the shared ToolTipManager and so applies to every
        // component's tooltip.
        toolTipManager.setDismissDelay(Global.tooltipDismissDelay);      
        toolTipManager.registerComponent(this);  

      }
      public JToolTip createToolTip(){
        JToolTip tip = new JToolTip();
        tip.setFont(this.getFont());
        tip.setBackground(ds.background);
		tip.setForeground(ds.foreground);	    
        tip.setComponent(this);
        return tip;
      }
		
}
