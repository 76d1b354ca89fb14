package gui.html;

import gui.DecorSetting;
import gui.applet.JApplet2;
import gui.form.JFrame2;
import gui.form.JPanel2;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import u.A;

/**
 * A read-only HTML view wrapped in its own scroll pane. Tooltips, colours and font all come from
 * the DecorSetting.
 */
public class JEditorPane2 extends JScrollPane implements HyperlinkListener {

	JEditorPane pane;
	public String originalText;
	public String clickedHyperlink;
	public DecorSetting ds;
	public final static String defaultToolTipText = null;
	public JApplet2 ac;
	
	@Override
	public JToolTip createToolTip() {
        JToolTip tip = new JToolTip();
        // ds is only assigned near the end of the constructors and never in the no-argument one. A
        // tooltip requested before then dereferences null.
        tip.setFont(ds.font);
        tip.setBackground(ds.background);
        tip.setForeground(ds.foreground);
        
        tip.setComponent(this);
        return tip;
    }	
	
	public JEditorPane2(String contentType, String content, final DecorSetting ds, JApplet2 applet, String... tooltip) {
		ac = applet;
		// The inner pane gets its own tooltip factory because the tooltip text is set on the pane,
		// not on the scroll pane.
		pane = new JEditorPane(contentType, content)
		{
			@Override
			public JToolTip createToolTip() {
		        JToolTip tip = new JToolTip();
		        tip.setFont(ds.font);
		        tip.setBackground(ds.background);
		        tip.setForeground(ds.foreground);
		        
		        tip.setComponent(this);
		        return tip;
		    }	
		};
	
		// Setting the editor kit after construction replaces the document built from content, so
		// the content is set again once the kit and content type are in place.
		pane.setEditorKit(new HTMLEditorKit());
		//Make our editor read only, so we'll just get to view the pages
		//in it.
		pane.setEditable(false);
		pane.setContentType("text/html; charset=utf-8");
		setText(content);
		
		//Show the editor pane in the scroll pane
		setViewportView(pane);
		
		pane.setForeground(ds.foreground);
		pane.setBackground(ds.background);
		pane.setFont(ds.font);
		//Set the Hyperlink listener to this class
		pane.addHyperlinkListener(this);
		if(tooltip.length > 0) {
			// All tooltip arguments are joined into one string by A.s.
			pane.setToolTipText(A.s((Object[])tooltip));
		} else if(defaultToolTipText != null) {
			pane.setToolTipText(defaultToolTipText);
		}
		this.ds = ds;
		setVisible(true);
	}

	public void customiseToolTip()
	{
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		// 24*60*1000 ms = 1,440,000 ms, which keeps a tooltip open for 24 minutes.
		toolTipManager.setDismissDelay(24*60*1000);
		// This registers the scroll pane, which is separate from the pane's own tooltip
		// registration.
		toolTipManager.registerComponent(this);
	}
	
	public JEditorPane2(String text, final DecorSetting ds, JApplet2 applet, String... tooltip) {
		ac = applet;
		try
		{
			pane = new JEditorPane() {
				@Override
				public JToolTip createToolTip() {
			        JToolTip tip = new JToolTip();
			        tip.setFont(ds.font);
			        tip.setBackground(ds.background);
			        tip.setForeground(ds.foreground);
			        
			        tip.setComponent(this);
			        return tip;
			    }				
			};
			pane.setEditable( false);
			pane.setContentType("text/html; charset=utf-8");
			// The text's own meta charset tag is ignored, so setText does not fail when that tag
			// disagrees with the preset content type.
			pane.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE );
			pane.setText(text);
			originalText = text;
			setViewportView(pane);

			pane.setForeground(ds.foreground);
			pane.setBackground(ds.background);
			pane.setFont(ds.font);
			//Set the Hyperlink listener to this class
			pane.addHyperlinkListener(this);		
			customiseToolTip();
			if(tooltip.length > 0) {
				A.p("setToolTipText ( ",A.s((Object[])tooltip)," )");
				pane.setToolTipText(A.s((Object[])tooltip));
			} else if(defaultToolTipText != null) {
				pane.setToolTipText(defaultToolTipText);
			}
			this.ds = ds;
			setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public JEditorPane2() {
		
		try
		{
			pane = new JEditorPane();
			pane.setEditable( false);
			pane.setContentType("text/html; charset=utf-8");
			pane.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE );
			setViewportView(pane);
			pane.addHyperlinkListener(this);		
			pane.setToolTipText(defaultToolTipText);
			setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// The description is the href as written; getURL() is null for links it cannot
			// resolve, such as relative ones.
			clickedHyperlink = e.getDescription();
			// Links open in a new browser window only when hosted by an applet and resolved.
			// Otherwise the link is only recorded.
			if(ac!=null && e.getURL()!=null) ac.getAppletContext().showDocument(e.getURL(), "_blank");
		}
	}
	/**
	 * The raw input is kept because pane.getText() returns the HTML re-serialised by the editor
	 * kit.
	 */
	public void setText(String text){
		originalText=text;
		pane.setText(text);
	}
	public String getText(){
		return originalText;
	}

	
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {	
			@Override
			public void run() {	
			
				String text = "<html><a href='http://www.google.com'>google</a></html>";
				JEditorPane2 j = new JEditorPane2(text, new DecorSetting(), null);
				JFrame2 f = new JFrame2(800,800);
				
				JPanel2 p = f.getPanel();
				p.addComponent(j, "j : x=5, y=5, w=790, h=690");
				f.center();
				f.visible();
			}
		});
	}

}
