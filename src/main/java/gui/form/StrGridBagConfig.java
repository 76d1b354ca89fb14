/*
 * Builds GridBag constraints from one line of text. The constructor splits the string into named
 * parameters with '=' and ',', reads x, y, w, h, both weights, the four paddings, fill and anchor,
 * decodes the two keywords and passes everything to init, which fills the inherited fields. For
 * example "x=1,y=2,w=3,h=1,fill=both" gives gridx 1, gridy 2, gridwidth 3, gridheight 1 and fill
 * BOTH.
 */
package gui.form;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import u.Param;
import u.ParamParser;

public class StrGridBagConfig extends GridBagConstraints {
	
	public StrGridBagConfig(String strparam) {
		List<Param> params = ParamParser.parseOneLine(strparam, '=', ',');
		init(ParamParser.getInt(params, "x"), ParamParser.getInt(params, "y"), ParamParser.getInt(params, "w"), ParamParser.getInt(params, "h"), ParamParser.getDouble(params, "weightx"), ParamParser.getDouble(params, "weighty"), ParamParser.getInt(params, "padtop"), ParamParser.getInt(params, "padleft"), ParamParser.getInt(params, "padbottom"), ParamParser.getInt(params, "padright"), decodeFill(ParamParser.getStr(params, "fill")), decodeAnchor(ParamParser.getStr(params, "anchor")) );
	}
	
	/**
	 * Any argument equal to its type's MIN_VALUE becomes 0 before it is assigned. The paddings go
	 * into a new Insets in top, left, bottom, right order. The weight parameters shadow the
	 * fields, which is why those two assignments use this.
	 */
	public void init(int x, int y, int w, int h, double weightx, double weighty, int padtop, int padleft, int padbottom, int padright, int fill, int anchor) {
		x = resetToZero(x); 
		y = resetToZero(y); 
		w = resetToZero(w); 
		h = resetToZero(h); 
		weightx = resetToZero(weightx); 
		weighty = resetToZero(weighty); 
		padtop = resetToZero(padtop); 
		padleft = resetToZero(padleft); 
		padbottom = resetToZero(padbottom); 
		padright = resetToZero(padright); 
		gridx = x;
		gridy = y;
		this.weightx = weightx;
		this.weighty = weighty;
		this.fill = fill;
		this.anchor = anchor;
		insets = new Insets(padtop, padleft, padbottom, padright);
		gridwidth = w;
		gridheight = h;				
	}
	
	public int resetToZero(int i) {
		if(i == Integer.MIN_VALUE) return 0;
		else return i;
	}

	public double resetToZero(double i) {
		if(i == Double.MIN_VALUE) return 0;
		else return i;
	}	
	
	
	/**
	 * Keywords match ignoring case. Null and any unrecognised word both give CENTER, so "north"
	 * centres the component.
	 */
	public int decodeAnchor(String stranchor) {
		if(stranchor == null) return GridBagConstraints.CENTER;
		if(stranchor.equalsIgnoreCase("center")) return 			GridBagConstraints.CENTER;
		if(stranchor.equalsIgnoreCase("PAGE_START")) return 			GridBagConstraints.PAGE_START;		
		if(stranchor.equalsIgnoreCase("PAGE_END")) return 				GridBagConstraints.PAGE_END;		
		if(stranchor.equalsIgnoreCase("LINE_START")) return 			GridBagConstraints.LINE_START;		
		if(stranchor.equalsIgnoreCase("LINE_END")) return 				GridBagConstraints.LINE_END;		
		if(stranchor.equalsIgnoreCase("FIRST_LINE_START")) return 		GridBagConstraints.FIRST_LINE_START;		
		if(stranchor.equalsIgnoreCase("FIRST_LINE_END")) return 		GridBagConstraints.FIRST_LINE_END;		
		if(stranchor.equalsIgnoreCase("LAST_LINE_END")) return 			GridBagConstraints.LAST_LINE_END;		
		if(stranchor.equalsIgnoreCase("LAST_LINE_START")) return 		GridBagConstraints.LAST_LINE_START;		

		return GridBagConstraints.CENTER;
	}
	
	/**
	 * Null, empty and "none" give NONE, matched ignoring case. An unrecognised word such as "fit"
	 * returns -1, which is not a GridBagConstraints fill constant.
	 */
	public int decodeFill(String strfill) {
		if(strfill == null || strfill.equalsIgnoreCase("") || strfill.equalsIgnoreCase("none")) return GridBagConstraints.NONE;
		
		if(strfill.equalsIgnoreCase("horizontal")) return 				GridBagConstraints.HORIZONTAL;		
		if(strfill.equalsIgnoreCase("vertical")) return 				GridBagConstraints.VERTICAL;		
		if(strfill.equalsIgnoreCase("both")) return 					GridBagConstraints.BOTH;		
		return -1;
	}
	

	
}
