/*
 * Turns a "key=value, ..." string into GridBagConstraints for one component. ParamParser reads x,
 * y, w, h, the two weights, four paddings and the fill and anchor names. The decode methods map
 * those names to GridBagConstraints codes, and c(int...) turns unset values into 0 and builds the
 * constraints. GridBagPanel then adds each component with its gbc.
 */
package gui.form;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;

import u.A;
import u.Param;
import u.ParamParser;

public class GridBagConfig {
    public JComponent c;
    public GridBagConstraints gbc;
    /**
     * Parses strparam with '=' and ',' as separators and builds gbc at once; c is the component
     * these constraints are for.
     */
    public GridBagConfig(JComponent component, String strparam) {
        c = component;
        List<Param> params = ParamParser.parseOneLine(strparam, '=', ',');
        gbc = this.c(ParamParser.getInt (params, "x")
              , ParamParser.getInt (params, "y")
              , ParamParser.getInt (params, "w")
              , ParamParser.getInt (params, "h")
              , ParamParser.getDouble (params, "weightx")
              , ParamParser.getDouble (params, "weighty")
              , ParamParser.getInt (params, "padtop")
              , ParamParser.getInt (params, "padleft")
              , ParamParser.getInt (params, "padbottom")
              , ParamParser.getInt (params, "padright")
              , decodeFill(ParamParser.getStr (params, "fill"))
              , decodeAnchor(ParamParser.getStr (params, "anchor")));
        
    }
    /**
     * Case-insensitive; null or any unrecognised name falls back to CENTER. For example,
     * "line_start" gives LINE_START and "left" gives CENTER.
     */
    public int decodeAnchor(String stranchor) {
        if (stranchor == null) return GridBagConstraints.CENTER;
        if (stranchor.equalsIgnoreCase("center")) return GridBagConstraints.CENTER;
        else if (stranchor.equalsIgnoreCase("PAGE_START")) return GridBagConstraints.PAGE_START;
        else if (stranchor.equalsIgnoreCase("PAGE_END")) return GridBagConstraints.PAGE_END;
        else if (stranchor.equalsIgnoreCase("LINE_START")) return GridBagConstraints.LINE_START;
        else if (stranchor.equalsIgnoreCase("LINE_END"))  return GridBagConstraints.LINE_END;
        else if (stranchor.equalsIgnoreCase("FIRST_LINE_START")) return GridBagConstraints.FIRST_LINE_START;
        else if (stranchor.equalsIgnoreCase("FIRST_LINE_END")) return GridBagConstraints.FIRST_LINE_END;
        else if (stranchor.equalsIgnoreCase("LAST_LINE_END")) return GridBagConstraints.LAST_LINE_END;
        else if (stranchor.equalsIgnoreCase("LAST_LINE_START")) return GridBagConstraints.LAST_LINE_START;
        else return GridBagConstraints.CENTER;
    }
    /**
     * Null, empty or "none" give NONE; any name other than the four listed returns -1.
     */
    public int decodeFill(String strfill) {
        if (strfill == null || strfill.equalsIgnoreCase("") ||
                strfill.equalsIgnoreCase("none")
                ) return GridBagConstraints.NONE;
        else if (strfill.equalsIgnoreCase("horizontal")) return GridBagConstraints.HORIZONTAL;
        else if (strfill.equalsIgnoreCase("vertical")) return GridBagConstraints.VERTICAL;
        else if (strfill.equalsIgnoreCase("both")) return GridBagConstraints.BOTH;
        else return -1;
    }
    /**
     * Integer.MIN_VALUE is read as "not given" and becomes 0; every other value, negatives
     * included, passes through unchanged.
     */
    public int resetToZero(int i) {
        if (i == Integer.MIN_VALUE) {
           return 0;
        } else return i;
    }

    /**
     * Same rule for doubles, compared exactly with Double.MIN_VALUE, which is the smallest
     * positive double, not the most negative one.
     */
    public double resetToZero(double i) {
        if (i == Double.MIN_VALUE) {
            return 0;
        } else return i;
    }

    /**
     * Same parsing as the constructor, but it returns new constraints and leaves c and gbc
     * untouched.
     */
    public GridBagConstraints c(String strparam) {
        List<Param> params = ParamParser.parseOneLine(strparam, '=', ',');
        return this.c(ParamParser.getInt (params, "x")
              , ParamParser.getInt (params, "y")
              , ParamParser.getInt (params, "w")
              , ParamParser.getInt (params, "h")
              , ParamParser.getDouble (params, "weightx")
              , ParamParser.getDouble (params, "weighty")
              , ParamParser.getInt (params, "padtop")
              , ParamParser.getInt (params, "padleft")
              , ParamParser.getInt (params, "padbottom")
              , ParamParser.getInt (params, "padright")
              , decodeFill(ParamParser.getStr (params, "fill"))
              , decodeAnchor(ParamParser.getStr (params, "anchor")));
    }
    /**
     * Every numeric argument goes through resetToZero before use; fill and anchor arrive already
     * decoded. The final values are always printed through A.p.
     */
    public GridBagConstraints c(int x, int y, int w, int h, double weightx, double weighty, int padtop, int padleft, int padbottom, int padright, int fill, int anchor) {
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

        A.p("x=", x, ", y=", y, ", w=",  w, ", h=", h, ", weightx=",  weightx, 
                ", weighty=", weighty, ", padtop=", padtop, ", padleft=", padleft,
                ", padbottom=", padbottom, ", padright=", padright, ", fill=", fill);
        
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.weightx = weightx;
        c.weighty = weighty;
        c.fill = fill;
        c.anchor = anchor;
        
        // Insets take top, left, bottom, right, the same order as the pad parameters. So
        // padleft=10 with the other pads at 0 gives Insets(0, 10, 0, 0).
        c.insets = new Insets(padtop, padleft, padbottom, padright);
        // A w or h that ends up 0 equals GridBagConstraints.REMAINDER, so the component spans the
        // rest of its row or column.
        c.gridwidth = w;
        c.gridheight = h;
        return c;
    }
}
