/*
 * Holds one parsed component line: position, size, name, label text, alignment, border and tab
 * order. A vartype code records the kind of component; the thisIs... setters assign it and the
 * is... predicates test it. A vartype of 0 means no setter ran, and the label and frame setters
 * also overwrite componentVarName with a marker. The comparison methods match two configs either
 * by slot (sequence, name, type) or by name and geometry.
 */
package gui.form;

import javax.swing.JComponent;
import javax.swing.JFrame;

import u.A;

public class EasyLayoutJComponentConfig {
    private boolean debug = false;
    /**
     * -1 marks a position or size the line did not give.
     */
    public int x = -1, y = -1, width = -1, height = -1;
    public String componentVarName = "", textContent = "";
    /**
     * Stays -2 until the parser numbers the component, starting at 0 in file order. isFrameConfig
     * tests for -1, so neither the default nor a parser number matches it.
     */
    public int componentSequence = -2;
    public String title;
    /**
     * 0 means no type was set, and the parser drops such configs. The four codes below are set
     * only through the thisIs... methods.
     */
    public int vartype = 0;
    public static int anonymous_jlabel_vartype = 1, 
            anonymous_html_label_vartype = 2,
            frame_vartype = 3,
            normal_vartype = 4;
    
    public int tabOrder = -1;
    public String valign = null, align = null;
    public boolean withBorder = false, isCustomAlignment = false;
    
    /**
     * Names given to anonymous labels and frames; the parser appends the sequence number to the
     * label markers.
     */
    static String anonHtmlLabelVarMarker = "_anon_html_Label_", 
            anonJLabelVarMarker = "_anon_jlabel_",
            anonVarMarker = "_anon_",
            frameVarMarker = "frame";
    
    public JComponent component;
    public JFrame frame;
    public String componentVarType = "";
    
    public boolean isNormalVariable() {
        return this.vartype ==  EasyLayoutJComponentConfig.normal_vartype;
    }
    public boolean isAnonymousJLabel() {
        return this.vartype ==  EasyLayoutJComponentConfig.anonymous_jlabel_vartype;
    }
    public boolean isAnonymousHtmlLabel() {
        return this.vartype == EasyLayoutJComponentConfig.anonymous_html_label_vartype;
    }
    public boolean isAnonymousLabel() {
        return this.vartype ==  EasyLayoutJComponentConfig.anonymous_jlabel_vartype || this.vartype ==  EasyLayoutJComponentConfig.anonymous_html_label_vartype;
    }
    public boolean isFrame() {
        return this.vartype == EasyLayoutJComponentConfig.frame_vartype;
    }
    /**
     * Overwrites componentVarName with "frame".
     */
    public void thisIsFrame() {
        this.componentVarName = EasyLayoutJComponentConfig.frameVarMarker; 
        this.vartype = EasyLayoutJComponentConfig.frame_vartype;
    }
    /**
     * Each label setter replaces componentVarName with its marker, so the original name is lost;
     * thisIsNormalVariable leaves the name untouched.
     */
    public void thisIsAnonymousJLabel() {
        this.vartype = EasyLayoutJComponentConfig.anonymous_jlabel_vartype;
        this.componentVarName = EasyLayoutJComponentConfig.anonJLabelVarMarker;
    }
    public void thisIsAnonymousHtmlLabel() {
        this.vartype = EasyLayoutJComponentConfig.anonymous_html_label_vartype;
        this.componentVarName = EasyLayoutJComponentConfig.anonHtmlLabelVarMarker;
    }
    public void thisIsNormalVariable() {
       this.vartype = EasyLayoutJComponentConfig.normal_vartype;
    }
    public boolean isFrameConfig() {
        return componentSequence == -1;
    }
    public String toString() {
        return A.s(
                "varname=", componentVarName, 
                ", x=", x, ", y=", y, 
                ", width=", width, ", height=", height, 
                ", sequence=", componentSequence,
                ", textContent=", textContent);
    }
    /**
     * Matches the same slot: sequence, name and type must all agree, while position, size and text
     * are ignored.
     */
    public boolean sequenceEquals(EasyLayoutJComponentConfig c) {
        return (this.componentSequence == c.componentSequence) &&
            this.componentVarName.equals(c.componentVarName) &&
            this.vartype == c.vartype
            ;
    }
     
    /**
     * Compares only name and geometry, so a component whose sequence changed still matches.
     * Sequence, type and text are ignored.
     */
    public boolean equalsButSequenceMayNotEquals(EasyLayoutJComponentConfig c) {
        return this.componentVarName.equals(c.componentVarName) &&
            this.x == c.x && this.y == c.y &&
            this.width == c.width && this.height == c.height;
    }
    /**
     * This overloads equals rather than overriding Object.equals, so collections and hashCode do
     * not use it. The label text counts, so design mode applies an edited label text.
     */
    public boolean equals(EasyLayoutJComponentConfig c) {
        // vartype, alignment, border and tab order take no part in this comparison.
        boolean result = this.componentSequence == c.componentSequence &&
                this.componentVarName.equals(c.componentVarName) &&
                this.textContent.equals(c.textContent) &&
                this.x == c.x && this.y == c.y &&
                this.width == c.width && this.height == c.height;
        // Traces only the component named "word2_text_field", and only when its sequence and name
        // match.
        if (debug) {
            if (this.componentSequence == c.componentSequence &&
                    this.componentVarName.equals(c.componentVarName) && 
                    this.componentVarName.equals("word2_text_field")) {
                A.println("equals () : ", this.componentVarName, ": this.x=", this.x,
                    "c.x=", c.x, " result = ", result );
                
            }
        }
        return result;
    }
}
