/*
 * Swing label that takes its background, foreground and font from the given DecorSetting when it
 * is built, with or without initial text; the no-argument setBorder adds a thin black line border.
 */
package gui.label;

import gui.DecorSetting;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import u.A;

public class JLabel2 extends JLabel {
	DecorSetting ds;
	public JLabel2 (String text, DecorSetting ds_) {
		super (text);
		
		if (text.startsWith("_anon_") )
		{
			A.p("break");
		}
		ds = ds_;
		this.setBackground(ds.background);
		this.setForeground(ds.foreground);
		this.setFont(ds.font);
	}
	
	public JLabel2 (DecorSetting ds_) {
		super();
		ds = ds_;
		this.setBackground(ds.background);
		this.setForeground(ds.foreground);
		this.setFont(ds.font);
	}
	
	public void setBorder () {
		this.setBorder(BorderFactory.createLineBorder(Color.black));
	}
}
