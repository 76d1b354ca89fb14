/*
 * Parses a line-based layout text into an EasyLayoutConfig. Each non-blank, non-comment line has
 * the form "name : key=value, ...", and it is split at the first colon that is not escaped. A
 * "frame" line gives the window title and size. A quoted name gives an anonymous label, which is
 * an html label when it starts with the html-label tag and may then span several lines. Any other
 * name gives a named component. readConfigFile2 drives the parse: it passes each line to the
 * strTo... converters, numbers positioned components in file order and keeps only those that have
 * both x and y, while ParamParser does the key=value splitting.
 */
package gui.form;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import u.A;
import u.Param;
import u.ParamParser;

public class EasyLayoutConfigParser {
    /**
     * debug turns on the A.p traces in unEscapeString and in the component converter. The two
     * html-label keywords mark where an anonymous html label's text starts and ends. anonVarMarker
     * is the prefix that both label marker names share, and these marker strings match the ones
     * EasyLayoutJComponentConfig assigns.
     */
    static boolean debug = false;
    static String startAnonHtmlLabelKeyword = "<html-label>", 
            endAnonHtmlLabelKeyword = "</html-label>", 
            anonHtmlLabelVarMarker = "_anon_html_Label_", 
            anonJLabelVarMarker = "_anon_jlabel_",
            anonVarMarker = "_anon_";
    /**
     * Prints each Param that ParamParser splits out of a fixed sample line, using '=' as the
     * separator.
     */
    public static void mainold(String[] args) {
        String config = "width=0, height=0 , x=0, y=0";
        List<Param> params = ParamParser.parseOneLine(config, '=');
        for (int i = 0; i < params.size(); i++) {
            System.out.println(params.get(i));
        }
    }
    /**
     * Reads one layout file and prints every component config it yields. readConfigFile2 returns
     * null on failure, and the loop would then throw.
     */
    public static void main(String[] args) {
        EasyLayoutConfigParser parser = new EasyLayoutConfigParser();
        EasyLayoutConfig layout = parser.readConfigFile2("/home/user/myfiles/listen-multi/src/MainPanel.txt");
        for (int i = 0; i < layout.jcomponentConfigs.size(); i++) {
            A.p(layout.jcomponentConfigs.get(i));
        }
    }
    
    /**
     * name may list alternatives joined by "||" with optional spaces, so "width || w" gives
     * {"width", "w"}. The first param whose name equals any alternative wins, so param order
     * decides, not alternative order. Returns -1 when nothing matches; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getIntParamValue(List<Param> params, String name) {
        String[] possiblenames = name.split("\\s*\\|\\|\\s*");
        for (int i = 0; i < params.size(); i++) {
            if (isContain(params.get(i).name, possiblenames)) {
                return Integer.parseInt(params.get(i).value);
            }
        }
        return -1;
    }
    
    /**
     * Same lookup as getIntParamValue, but it returns the raw value text, or null when no name
     * matches.
     */
    public String getStrParamValue(List<Param> params, String name) {
        String[] possiblenames = name.split("\\s*\\|\\|\\s*");
        for (int i = 0; i < params.size(); i++) {
            if (isContain(params.get(i).name, possiblenames)) {
                return params.get(i).value;
            }
        }
        return null;
    }
    
    /**
     * Exact, case-sensitive comparison with each entry; value must not be null.
     */
    public boolean isContain(String value, String[] list) {
        for (int i = 0; i < list.length; i++) {
            if (value.equals(list[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Rebuilds the "name=value, name=value" form without a trailing separator; an empty list gives
     * "".
     */
    public String paramsToString(List<Param> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).name).append("=").append(params.get(i).value);
            if (i < params.size() - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }
    
    public void print(List<Param> params) {
        for (int i = 0; i < params.size(); i++) {
            System.out.println(params.get(i));
        }
    }
    
    /**
     * Only lines whose first two characters are "//" count. The caller passes the untrimmed line,
     * so an indented "//" line is not treated as a comment.
     */
    public boolean isComment(String line) {
        return line.startsWith("//");
    }
    
    /**
     * Cuts at the first colon of any kind, escaped or not, unlike getFirstColonPosition. Returns
     * null when there is no colon.
     */
    public String getVarName(String line) {    
        int colonPos = line.indexOf(":");
        if (colonPos > -1) {
            return line.substring(0, colonPos).trim();
        }
        return null;
    }
    
    /**
     * A colon counts unless the character just before it is a backslash. For "'a\:b' : x=1" the
     * colon at index 3 is skipped and 7 is returned. A colon at index 0 is returned directly
     * because it has no predecessor. Null, empty or colon-free input gives -1.
     */
    public int getFirstColonPosition(String s) {
        if (s == null || s.equals("")) return -1;
        if (s.charAt(0) == ':') return 0;
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) == ':') {
                if (s.charAt(i - 1) != '\\') {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * After trimming, a backslash before any character is dropped and that character is kept as
     * is. The exception is "\n", which becomes a newline, and a backslash at the very end stays.
     * For example, "Name\: a\nb" becomes "Name: a", a newline, then "b".
     */
    public String unEscapeString(String s) {
        s = s.trim();
        StringBuilder ret = new StringBuilder();
        char c = 0;
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if (c == '\\' && i < s.length() - 1) {
                i++;
                c = s.charAt(i);
                if (c == '\'') {
                    c = '\'';
                }
                else if (c == ':') {
                    c = ':';
                }
                else if (c == 'n') {
                    c = '\n';
                }
            }
            ret.append(c);
        }
        if (EasyLayoutConfigParser.debug) A.p("unEscaped : ", ret);
        return ret.toString();
    }
    
    /**
     * Both anonymous marker names begin with anonVarMarker. So this is true for plain and html
     * labels alike, including names with a sequence number appended.
     */
    public static boolean isAnonymousLabel(String varname) {
        return varname.startsWith(EasyLayoutConfigParser.anonVarMarker);
    }
    
    /**
     * Returns null unless the name is "frame" (any case). An empty config, such as the "frame : "
     * line design mode appends, gives no title and no size. Missing width or height comes back
     * as Integer.MIN_VALUE and is passed on unchanged.
     */
    public EasyLayoutJFrameConfig strToEasyLayoutJFrameConfig(String varname, String varconfig) {
        EasyLayoutJFrameConfig jframeConfig = null;
        // A null config gives null before any parsing, whatever the name.
        if (varconfig == null) return null;
        List<Param> params = ParamParser.parseOneLine(varconfig, '=');
        if (varname.equalsIgnoreCase("frame")) {
            int width = ParamParser.getIntParamValue(params, "width || w");
            int height = ParamParser.getIntParamValue(params, "height || h");
            String title = ParamParser.getStrParamValue(params, "title");
            jframeConfig = new EasyLayoutJFrameConfig(title, width, height);
            return jframeConfig;
        }
        return null;
    }
    public EasyLayoutJComponentConfig strToEasyLayoutJComponentConfig(String varname_varconfig) {
        // Name and config are split at the first unescaped colon and trimmed; a line with no such
        // colon gives null.
        int colonPos = this.getFirstColonPosition(varname_varconfig);
        if (colonPos <= -1) return null;
 
        String varname = varname_varconfig.substring(0, colonPos).trim();
        String varconfig = varname_varconfig.substring(colonPos + 1).trim();
        
        return strToEasyLayoutJComponentConfig(varname, varconfig);
    } 
    
    /**
     * Always returns a config, but its vartype stays 0 unless x and y are both found above -1;
     * readConfigFile2 uses that to drop the line. A name in single quotes becomes an anonymous
     * label whose text is the unquoted, unescaped name. Any other name is kept as a named
     * component, which also reads tab. Alignment and border are read in every case.
     */
    public EasyLayoutJComponentConfig strToEasyLayoutJComponentConfig(String varname, String varconfig) {
        EasyLayoutJComponentConfig jcomponentConfig = new EasyLayoutJComponentConfig();
        List<Param> params = ParamParser.parseOneLine(varconfig, '=');
        if (varname.startsWith("'") && varname.endsWith("'")) {
            int x = ParamParser.getIntParamValue(params, "x");
            int y = ParamParser.getIntParamValue(params, "y");
            if (x > -1 && y > -1) {
                if (EasyLayoutConfigParser.debug) A.p("strToEasyLayoutConfig () : 1 varname=", varname);
                // The quotes are stripped before unescaping, so an escaped quote inside the text
                // survives as a quote.
                varname = varname.substring(1, varname.length() - 1);
                if (EasyLayoutConfigParser.debug) A.p("strToEasyLayoutConfig () : 1 varname=", varname);
                varname = unEscapeString(varname);
                if (EasyLayoutConfigParser.debug) A.p("strToEasyLayoutConfig () : 1 varname=", varname);
                // For example, "<html-label><b>Hi</b></html-label>" gives an html label with text
                // "<b>Hi</b>". Any other text, such as "Name:", becomes a plain label with that
                // text.
                if (varname.startsWith(startAnonHtmlLabelKeyword)) {
                    jcomponentConfig.thisIsAnonymousHtmlLabel();
                    // The html text is what lies between the opening and closing tags; if the
                    // closing tag is missing, it runs to the end.
                    int end = varname.indexOf(endAnonHtmlLabelKeyword);
                    jcomponentConfig.textContent = varname.substring(startAnonHtmlLabelKeyword.length(),
                            end > -1 ? end : varname.length());
                } else {
                    jcomponentConfig.thisIsAnonymousJLabel();
                    jcomponentConfig.textContent = varname;
                }
                jcomponentConfig.x = x;
                jcomponentConfig.y = y;
                jcomponentConfig.width = ParamParser.getIntParamValue(params, "width || w");
                jcomponentConfig.height = ParamParser.getIntParamValue(params, "height || h");
            }
        } else {
            int x = ParamParser.getIntParamValue(params, "x");
            int y = ParamParser.getIntParamValue(params, "y");
            if (x > -1 && y > -1) {
                jcomponentConfig.componentVarName = varname;
                jcomponentConfig.x = x;
                jcomponentConfig.y = y;
                jcomponentConfig.width = ParamParser.getIntParamValue(params, "width || w");
                jcomponentConfig.height = ParamParser.getIntParamValue(params, "height || h");
                jcomponentConfig.tabOrder = ParamParser.getIntParamValue(params, "tab");
                jcomponentConfig.thisIsNormalVariable();  
            }
        }
        
        String temp = null;
        temp = ParamParser.getStrParamValue(params, "align");
        // Setting either align or valign marks the alignment as custom. The other one keeps its
        // earlier value, which is null on a fresh config.
        if (temp != null) {
            jcomponentConfig.isCustomAlignment = true;
            jcomponentConfig.align = temp;
        }
        
        temp = ParamParser.getStrParamValue(params, "valign");
        if (temp != null) {
            jcomponentConfig.isCustomAlignment = true;
            jcomponentConfig.valign = temp;
        }
        
        // Only the presence of a border key matters; its value is never read.
        temp = ParamParser.getStrParamValue(params, "border");
        if (temp != null) { 
            jcomponentConfig.withBorder = true;
        } else {
            jcomponentConfig.withBorder = false;
        }
        
        return jcomponentConfig;
    }
    
    /**
     * Reads the file line by line and returns an EasyLayoutConfig, or null after printing the
     * error when opening or reading fails. The frame config is null when no valid frame line
     * appears, and a later frame line replaces an earlier one.
     */
    public EasyLayoutConfig readConfigFile2(String filename) {
        BufferedReader reader = null;
        EasyLayoutConfig easylayoutconfig = null;
        List<EasyLayoutJComponentConfig> jcomponentConfigs = new ArrayList<EasyLayoutJComponentConfig>();
        String line = null, varname = null, varconfig = null;
        EasyLayoutJComponentConfig jcomponentConfig = null;
        EasyLayoutJFrameConfig jframeConfig = null;
        int lineNumber = 0;
        try {
            A.getFileContent(filename);
            // Names that A reports as jar resources are read through its stream; other names are
            // opened from the file system. Both readers use the platform default charset.
            if (A.isJarResourceFile(filename)) {
                reader = new BufferedReader(new InputStreamReader(A.getInputStream(filename)));
            }
            else {
                reader = new BufferedReader(new FileReader(filename));
            }
            line = reader.readLine();
            int colonPos = -1;
            StringBuilder sbtemp = null;
            while (line != null) {
                // Blank and comment lines are skipped, but the loop still reads the next line at
                // the bottom.
                if (!line.trim().equals("") && !isComment(line)) {
                    // if it is an anonymous html label spread over several lines
                    if (line.startsWith("'<html-label>") && !line.contains("</html-label>'")) {
                        // Continuation lines are appended with no separator, so the line breaks
                        // inside the label do not appear in its text.
                        sbtemp = new StringBuilder();
                        sbtemp.append(line);
                        line = reader.readLine();
                        // up to the line holding the closing tag, which may follow text; a file
                        // that ends first ends the label
                        while (line != null && !line.contains("</html-label>'")) {
                            sbtemp.append(line);
                            line = reader.readLine();
                        }
                        if (line != null) sbtemp.append(line);
                        line = sbtemp.toString();
                    }
                    colonPos = this.getFirstColonPosition(line);
                    // A line with no unescaped colon is ignored.
                    if (colonPos > -1) {
                        varname = line.substring(0, colonPos).trim();
                        varconfig = line.substring(colonPos + 1).trim();
                        if (varname.equalsIgnoreCase("frame")) {
                            jframeConfig = this.strToEasyLayoutJFrameConfig(varname, varconfig);
                        } else {
                            jcomponentConfig = this.strToEasyLayoutJComponentConfig(varname, varconfig);
                            // Sequence numbers count only component lines with a position, starting
                            // at 0, and follow file order; a line without one, such as a name design
                            // mode appended, is left out, as the panel adds no component for it.
                            // Anonymous labels get that number appended to their marker name so each
                            // one is unique, e.g. "_anon_jlabel_3".
                            if (jcomponentConfig.isAnonymousLabel()) {
                               jcomponentConfig.componentSequence = lineNumber;
                               jcomponentConfig.componentVarName = A.s(jcomponentConfig.componentVarName, lineNumber);
                              lineNumber++;
                            } else if (jcomponentConfig.isNormalVariable()) {
                                jcomponentConfig.componentSequence = lineNumber;
                                lineNumber++;
                            }
                            
                            // Configs with vartype 0 have no position and are dropped. For
                            // example, the lines "a: x=0, y=0", "'Hi': x=0, y=20" and "b: w=5"
                            // give a with sequence 0 and the label "_anon_jlabel_1" with sequence
                            // 1, and b is dropped.
                            if (jcomponentConfig.vartype != 0) jcomponentConfigs.add(jcomponentConfig);
                        }
                    } 
                }
                line = reader.readLine();
            }
            reader.close();
            // Components stay in file order; jframeConfig may still be null here.
            easylayoutconfig = new EasyLayoutConfig(jframeConfig, jcomponentConfigs);
            return easylayoutconfig;
        } catch (Exception e) {
            e.printStackTrace();
            A.println("failed on reading '", filename, "'");
        }
        return null;
    }
}
