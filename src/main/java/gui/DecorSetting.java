/*
 * Holds the colors and font a component is styled with. They come from Color objects, from color
 * strings with a font name and size, or from one config line read through ParamParser. Color
 * strings go through getColor, which maps common names to AWT constants and otherwise reads r, g
 * and b numbers. The no-argument constructor feeds a fixed default line into the config
 * constructor.
 */
package gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import u.A;
import u.Param;
import u.ParamParser;

public class DecorSetting{
	static private boolean debug = false;
	public Color background;
	public Color foreground;
	public Color caret; 
	public Color highlight;
	public Color textselection;
	public Font font ;	

	
	public DecorSetting(
	  Color b
	  ,Color f
	  ,Color c
	  ,Color highlightz
	  ,Color textsel
	  ,Font font1
	){
		background = b;
		foreground = f;
		caret = c;
		highlight = highlightz;
		textselection = textsel;
		font = font1;
		
	}
	public DecorSetting(
	  String b
	  ,String f
	  ,String c
	  ,String highlightz
	  ,String textsel
	  ,String fontname
	  ,int fontsize
	){
		// Each string goes through getColor, so a null string yields a null color; the font is
		// always plain here.
		background = getColor(b);
		foreground = getColor(f);
		caret = getColor(c);
		highlight = getColor(highlightz);
		textselection = getColor(textsel);	
		font = new Font(fontname, Font.PLAIN, fontsize);				
	}
    /* Creates a DecorSetting from a String of key=value pairs, e.g.:
       background=white, foreground=black, caret=black, highlight=orange,
       textsel=orange, fontname=TimesRoman, fontsize=12, fontstyle=bold
       fontstyle may be italic, bold or bolditalic; plain when absent.
       colors are the names handled by getColor or r/g/b values.
    */
	public DecorSetting(String config){
		// Pairs are split with '=' between key and value; colors then go through getColor, and the
		// font style picks the AWT style bits below.
		List<Param> params = ParamParser.parseOneLine(config,'=');
     	background = getColor(ParamParser.getStrParamValue(params,"background || bg"));
		foreground = getColor(ParamParser.getStrParamValue(params,"foreground || fg"));
		caret = getColor(ParamParser.getStrParamValue(params,"caret || ca"));
		highlight = getColor(ParamParser.getStrParamValue(params,"highlight || hi"));
		textselection = getColor(ParamParser.getStrParamValue(params,"textsel || te"));
		String fontname = ParamParser.getStrParamValue(params,"fontname || fname");
		int fontsize = ParamParser.getIntParamValue(params,"fontsize || fsize");
		String fontstyle = ParamParser.getStrParamValue(params,"fontstyle || fstyle");
		if (fontstyle == null) {
			font = new Font(fontname, Font.PLAIN, fontsize);			
		}
		else if (fontstyle.equalsIgnoreCase("italic")) {
			font = new Font(fontname, Font.ITALIC, fontsize);
		}
		else if (fontstyle.equalsIgnoreCase("bold")) {
			font = new Font(fontname, Font.BOLD, fontsize);
		}
		else if (fontstyle.equalsIgnoreCase("bolditalic")) {
			// Bold and italic are separate bit flags, so OR-ing them (1 | 2 = 3) gives both.
			font = new Font(fontname, Font.BOLD | Font.ITALIC, fontsize);
		}		
		
	}
	/**
	 * Passes these pairs through A.strcat to the config constructor: white background, black text
	 * and caret, orange highlight and selection, and DejaVu Sans at size 19, plain because no
	 * fontstyle is given.
	 */
	public DecorSetting(){		
		this(
		  A.strcat(
		    "background=white, "
		    ,"foreground=black, "
		    ,"caret=black, "
		    ,"highlight=orange, "
		    ,"textsel=orange, "
		    ,"fontname='DejaVu Sans', "
		    ,"fontsize=19"
		  )
		);
	}
	/**
	 * Returns null for null input; names are matched ignoring case, and the gray names accept both
	 * spellings, so "DarkGrey" and "darkgray" both give Color.DARK_GRAY.
	 */
	public Color getColor(String str){
		if (str == null) {
			return null;
		}
		
		if (str.equalsIgnoreCase("black")) {
			return Color.BLACK;
		}
		if (str.equalsIgnoreCase("blue")) {
			return Color.BLUE;
		}
		if (str.equalsIgnoreCase("cyan")) {
			return Color.CYAN;
		}
		if (str.equalsIgnoreCase("darkgray") || str.equalsIgnoreCase("darkgrey")) {
			return Color.DARK_GRAY;
		}
		if (str.equalsIgnoreCase("gray") || str.equalsIgnoreCase("grey")) {
			return Color.GRAY;
		}
		if (str.equalsIgnoreCase("green")) {
			return Color.GREEN;
		}
		if (str.equalsIgnoreCase("lightgray") || str.equalsIgnoreCase("lightgrey")) {
			return Color.LIGHT_GRAY;
		}
		
		if (str.equalsIgnoreCase("magenta")) {
			return Color.MAGENTA;
		}
		if (str.equalsIgnoreCase("orange")) {
			return Color.ORANGE;
		}
		if (str.equalsIgnoreCase("pink")) {
			return Color.PINK;
		}
		if (str.equalsIgnoreCase("red")) {
			return Color.RED;
		}
		if (str.equalsIgnoreCase("white")) {
			return Color.WHITE;
		}
		if (str.equalsIgnoreCase("yellow")) {
			return Color.YELLOW;
		}
		// Any other string is split with ':' between key and value, and its integer r, g and b
		// entries build the color; the Color constructor throws IllegalArgumentException for a
		// component outside 0 to 255.
		List<Param> params = ParamParser.parseOneLine(str, ':');
		return new Color(
		  ParamParser.getIntParamValue(params,"r")
		  ,ParamParser.getIntParamValue(params,"g")
		  ,ParamParser.getIntParamValue(params,"b")
	    );
	}	
	public void decor(Component c){
	}
}
