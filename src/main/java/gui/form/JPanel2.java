/*
 * Lays out a Swing panel from a text config: EasyLayoutConfigParser turns the file into an
 * EasyLayoutConfig, and each component entry is placed at absolute bounds under an EasyLayout.
 * Each placed component is either taken from the var map by name or created as an anonymous
 * JLabel2 or JEditorPane2. Setup runs through the four-argument constructor, or through the
 * no-argument constructor followed by generateUI with parent, file, decor and map, and both paths
 * end in refreshComponentsFromConfig. That method compares each fresh parse with easylayoutconfig,
 * the last applied config, and either updates bounds and text in place or removes and re-adds
 * every child; it also installs a TabOrderPolicy when the tab order list changes. In design mode a
 * ConfigRefresher is started on its own thread with this panel, and removeNotify shuts it down
 * together with any BgThread.
 */
package gui.form;

import u.A;

import gui.BgThread;
import gui.DecorSetting;
import gui.applet.JApplet2;
import gui.button.JButton2;
import gui.html.JEditorPane2;
import gui.label.JLabel2;
import gui.menu.JMenuBar2;
import gui.menu.MenuConfig;
import gui.txtfield.JFormattedTextField2;
import gui.txtfield.JTextField2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A panel that lays out its components from a text config file. Each config line starts with a
 * variable name followed by position and size; named components are looked up in the var map,
 * quoted entries become anonymous labels.
 * 
 * There are two modes of operation: normal mode and design mode.
 * Design mode is activated when the config filename contains a file separator (a path),
 * otherwise normal mode is used.
 * In design mode, variable names missing from the config file are appended to it, and the
 * config file is watched by a ConfigRefresher thread so the UI is refreshed when it changes.
 * 
 * Anonymous labels are named "jlabel2." or "jeditorpane2." followed by their config name;
 * other components are named after their config variable name.
 */
public class JPanel2 extends JPanel {
    /**
     * Parses both the whole config file and the single lines passed to addComponent (Component,
     * String); every constructor creates it, directly or through this ().
     */
    EasyLayoutConfigParser parser;
    /**
     * Layout manager of this panel; setSize (int, int) and refreshComponentsFromConfig pass it the
     * frame size through setFrameInitWH, and generateUI copies the design mode flag into it.
     */
    EasyLayout easyLayout;
    /**
     * Last config applied by refreshComponentsFromConfig and null until the first build; every
     * refresh compares its new parse against this to choose between an in-place update and a full
     * rebuild.
     */
    public EasyLayoutConfig easylayoutconfig;
    /**
     * these variables are populated from easylayoutconfig
     * easylayoutconfig is the latest known config
     */
    public String title;
    /**
     * On a full rebuild these take the frame line values as they are, negative ones included; the
     * in-place path copies them only when both are above -1.
     */
    public int w;
    public int h;
    
    /**
     * components by the variable name used in the config file
     */
    public HashMap<String, JComponent> vars;
    /**
     * Passed to the parser on every refresh and, in design mode, appended to; whether it contains
     * a file separator decides design mode.
     */
    String configfilename;
    /**
     * Resized and retitled from the frame line of the config; refreshComponentsFromConfig returns
     * at once while this is null, so the no-argument constructor alone builds no UI.
     */
    public Container frameParent;
    /**
     * Constant false in this class; every diagnostic print is gated on it.
     */
    private boolean debug = false;
    /**
     * if isDesignMode is true then the app is watching config file for changes
     */
    private boolean isDesignMode = false;
    /**
     * Set and started by setBgThread; removeNotify calls shutdown on it when it is not null.
     */
    public BgThread bgThread;
    /**
     * Holds the refresher most recently started by a constructor, generateUI or startRefreshing;
     * shutdownRefreshThread and removeNotify act only on that one.
     */
    ConfigRefresher configRefresher;
    /**
     * Supplies the background, font and colours for the panel and for labels, and is passed to
     * each anonymous label; the constructor and generateUI read decor.background directly, so it
     * must be set before either runs.
     */
    DecorSetting decor;
    /**
     * Created by getTabOrders on first use and reused for every later sort.
     */
    TabOrderComparator tabOrderComparator;
    //passed on to anonymous html labels
    JApplet2 ac;

    /**
     * Does nothing when no refresher has been started, which is the normal-mode case unless
     * startRefreshing was called.
     */
    public void shutdownRefreshThread () {
        if (configRefresher != null) {
            configRefresher.shutdown ();
        }
    }

    /**
     * sets the parent, config file, decoration and var map, then builds the UI
     * @param parent
     * @param configFile
     * @param decorSetting
     * @param varMap 
     */
    public void generateUI (Container parent, String configFile, DecorSetting decorSetting, HashMap<String, JComponent> varMap) {
        // Meant for panels built with the no-argument constructor: these fields must be in place
        // before generateUI () reads decor and refreshComponentsFromConfig reads frameParent, vars
        // and configfilename.
        frameParent = parent;
        configfilename = configFile;
        decor = decorSetting;
        vars = varMap;
        this.setDesignMode (configfilename);
        // The layout already exists at this point, so the flag decided just above is copied into
        // it instead of being passed to its constructor.
        easyLayout.isDesignMode = isDesignMode;
        generateUI ();
    }

    /**
     * Needs decor, frameParent, vars and configfilename already set; in design mode each call
     * starts one more refresher thread.
     */
    public void generateUI () {
        if (debug) {
            A.p ("generateUI ()");
        }
        setBackground (decor.background);
        // Builds nothing if frameParent is null.
        refreshComponentsFromConfig ();
        
        //in design mode, keep reading the config file in a separate thread and refresh the UI when it changes
        if (isDesignMode) {
            if (debug) {
                A.p ("design mode running configrefresher 1");
            }
            configRefresher = new ConfigRefresher (this);
                
            (new Thread (configRefresher)).start ();
            if (debug) {
                A.p ("design mode running configrefresher 2");
            }
        }
        
    }
    
    /**
     * builds the UI from the given config file right away
     * @param configFilename
     * @param varMap
     * @param parentFrame 
     * @param decorSetting 
     */
    public JPanel2 (String configFilename, HashMap<String, JComponent> varMap, Window parentFrame, DecorSetting decorSetting) {
        if (debug) {
            A.p ("JPanel2 (1, 2, 3, 4)");
        }
        // decor is read at once for the background, so decorSetting must not be null.
        decor = decorSetting;
        setBackground (decor.background);
        configfilename = configFilename;
        isDesignMode = false;
        // Design mode is decided before the layout is created because the EasyLayout constructor
        // takes the flag.
        this.setDesignMode (configfilename);
        vars = varMap;
        frameParent = parentFrame;
        easyLayout = new EasyLayout (isDesignMode);
        setLayout (easyLayout);
        // The parser and frameParent must both exist before refreshComponentsFromConfig below, or
        // the call would fail on the parser or return without building anything.
        parser = new EasyLayoutConfigParser ();
        
        
        if (debug) {
            A.println ("isDesignMode_ : ", isDesignMode);
        }
        
        // Builds the components inside the constructor; in design mode names missing from the file
        // are appended to it first.
        refreshComponentsFromConfig ();
        
        //in design mode, keep reading the config file in a separate thread and refresh the UI when it changes
        if (isDesignMode) {
            if (debug) {
                A.println ("design mode running configrefresher 1");
            }
            configRefresher = new ConfigRefresher (this);
            (new Thread (configRefresher)).start ();
            if (debug) {
                A.println ("design mode running configrefresher 2");
            }
        }
    }
    
    /**
     * stores and starts the background thread; it is shut down in removeNotify
     * @param t 
     */
    public void setBgThread (BgThread t) {
        // Started immediately; removeNotify later calls shutdown on whichever thread is held here.
        bgThread = t;
        bgThread.start ();
    }
    
    /**
     * Runs when the panel leaves a displayable hierarchy: the refresher and the background thread
     * are both told to shut down before super.removeNotify completes the removal.
     */
    @Override
    public void removeNotify () {
        if (debug) {
            A.println ("destroying ", this);
        }
        
        if (debug) { A.println ("shutdownRefreshThread () starts"); }
        shutdownRefreshThread ();
        if (debug) { A.println ("shutdownRefreshThread () completes"); }
        
        if (debug) { A.println ("bgThread.shutdown () starts"); }
        if (bgThread != null) {
            bgThread.shutdown ();
        }
        if (debug) { A.println ("bgThread.shutdown () completes"); }
        
        if (debug) { A.println ("super.removeNotify () starts"); }
        super.removeNotify ();
        if (debug) { A.println ("super.removeNotify () completes"); }
        
        if (debug) {
            A.println (this, " is destroyed");
        }
    }
    
    public void startRefreshing () {
        // The only path in this class that starts a ConfigRefresher while isDesignMode is false.
        configRefresher = new ConfigRefresher (this);
        (new Thread (configRefresher)).start ();
    }
    
    public JPanel2 () {
        if (debug) {
            A.p ("JPanel2 ()");
        }
        // Creates only the layout and parser; decor, vars, frameParent and configfilename stay
        // null until generateUI with four arguments sets them.
        easyLayout = new EasyLayout ();
        setLayout (easyLayout);
        parser = new EasyLayoutConfigParser ();
    }
    
    public JPanel2 (int w, int h) {
        // this () must run first because the overridden setSize (int, int) calls easyLayout, which
        // would otherwise still be null.
        this ();
        if (debug) {
            A.p ("JPanel2 (1, 2)");
        }
        // Through the override at the end of the class this also records w and h as the layout's
        // initial frame size.
        setSize (w, h);
    }
    
    public void setApplet (JApplet2 applet) {
        // Read only when an anonymous JEditorPane2 is constructed during a rebuild, so it must be
        // set before that rebuild to reach those labels.
        ac = applet;
    }
    
    /**
     * design mode is enabled when the config filename contains a file separator
     */
    public void setDesignMode (String configfilename) {
        // Reset first so that a later call with a bare file name turns design mode off again; for
        // example, with the separator "/", "conf/main.txt" turns it on and "main.txt" leaves it
        // off.
        this.isDesignMode = false;
        if (configfilename.indexOf (A.getFileSeparator ()) > -1) {
            isDesignMode = true;
        }
    }
    
    public static void main_helper () {
        
    }
    
    public static void main_helper1 () {
        // Demo: prints look and feel values, then sets Button.select to orange before the buttons
        // below are created.
        A.println ("button.select : ", UIManager.get ("Button.select"));
        A.println ("button.select : ", UIManager.getDefaults ().get ("Button.select"));
        UIManager.put ("Button.select", Color.orange);
        A.p (UIManager.getLookAndFeel ().getName ());
        
        A.println (
                UIManager.get ("activeCaption"), ", ",
                UIManager.get ("activeCaptionText"), ", ",
                UIManager.get ("activeCaptionBorder")
        );
        
        // The keys are the names the config file must use; in design mode those not yet in the
        // file are appended to it.
        HashMap<String, JComponent> vars = new HashMap<String, JComponent> ();
        DecorSetting ds = new DecorSetting ();
        final JButton2 htmlButton = new JButton2 (A.strcat ("<html>", "<font face='DejaVu Sans' size=19>", "hello a<br>JButton2</html>"), ds) {
            @Override
            public void onClick () {
                A.println ("hello JButton2 is clicked");
            }
        };
        
        final JButton2 helloButton = new JButton2 ("hello", ds) {
            @Override
            public void onClick () {
                A.println ("b is clicked");
            }
        };
        helloButton.alignTextToTheLeft ();
        helloButton.setMargin (new Insets (0, 0, 0, 0));
        JFormattedTextField2 dateField = new JFormattedTextField2 ("01/01/2012", "##/##/####", ds);
        
        vars.put ("hello_button", helloButton);
        vars.put ("hello_button2", htmlButton);
        vars.put ("hello_label", new JLabel ("hello"));
        vars.put ("t", dateField);
        vars.put ("hello_textfield", new JTextField2 (ds));
        
        // A "start" menu with two items, each printing its path when chosen.
        final MenuConfig mc = new MenuConfig ("start");
        mc.add ("programs 1", new ActionListener () {
            @Override
            public void actionPerformed (ActionEvent e) {
                A.println ("start -> programs 1");
            }
        });
        mc.add ("programs 2", new ActionListener () {
            @Override
            public void actionPerformed (ActionEvent e) {
                A.println ("start -> programs 2");
            }
        });
        JFrame2 f = new JFrame2 ();
        f.setSize (100, 100);
        f.setJMenuBar (new JMenuBar2 (mc, ds));
        // The config name contains directory parts, so on a system whose separator is "/" this
        // panel runs in design mode and starts a refresher.
        f.getContentPane ().add (new JScrollPane (new JPanel2 (
                "/home/demo/project/jpanel2_test_config.txt",
                vars, f, ds
        )));
        f.center ();
        f.visible ();
        
        // Every overridden colour returns orange; the theme is installed after the frame is
        // already visible, so updateComponentTreeUI at the end is what applies it to the existing
        // components.
        DefaultMetalTheme theme = new DefaultMetalTheme () {
            @Override public ColorUIResource getWindowTitleInactiveBackground() {
                return new ColorUIResource (Color.orange);
            }
            
            @Override public ColorUIResource getWindowTitleBackground() {
                return new ColorUIResource (Color.orange);
            }
            
            @Override public ColorUIResource getPrimaryControlHighlight() {
                return new ColorUIResource (Color.orange);
            }

            @Override public ColorUIResource getPrimaryControlDarkShadow() {
                return new ColorUIResource (Color.orange);
            }
            
            @Override public ColorUIResource getPrimaryControl() {
                return new ColorUIResource (Color.orange);
            }
            
            @Override public ColorUIResource getControlHighlight() {
                return new ColorUIResource (Color.orange);
            }
            
            @Override public ColorUIResource getControlDarkShadow() {
                return new ColorUIResource (Color.orange);
            }
            
            @Override public ColorUIResource getControl() {
                return new ColorUIResource (Color.orange);
            }
        };
        
        A.println (f.getRootPane ().getWindowDecorationStyle ());
        MetalLookAndFeel.setCurrentTheme (theme);
        
        try {
            // The new MetalLookAndFeel picks up the theme set just above; any failure is printed
            // and the demo continues.
            UIManager.setLookAndFeel (new MetalLookAndFeel ());
        } catch (Exception e) {
            e.printStackTrace ();
        }
        
        SwingUtilities.updateComponentTreeUI (f);
    }
    
    public static void main_helper2 () {
        
    }
    
    public static void main (final String[] args) {
        // Runs the demo on the event dispatch thread, where Swing components are meant to be
        // created.
        SwingUtilities.invokeLater (new Runnable () {
            @Override
            public void run () {
                JPanel2.main_helper1 ();
            }
        });
    }
    
    /**
     * appends every variable of the var map that is missing from the config file to it, each as "name : "
     */
    public void makeSureAllVariablesAreListedInConfigFile (String configfilename, HashMap<String, JComponent> vars) {
        String content = A.getFileContent (configfilename);
        // Because the text is trimmed, the newline check below is true for any file with visible
        // text, and a file holding only whitespace counts as empty.
        content = content.trim ();
        List<String> missingVars = this.getVariablesThatMustBeAddedToConfigFile (configfilename, vars);
        // Sorted so names are appended alphabetically; for example, map keys ok_btn and cancel_btn
        // that are both absent, plus frame, give cancel_btn, frame, ok_btn.
        Collections.sort (missingVars);
        if (missingVars.size () > 0) {
            try {
                // Opened in append mode so existing lines stay as they are; each entry is just the
                // name and " : " with no position or size, and the last entry gets no trailing
                // newline, e.g. "cancel_btn : \nframe : \nok_btn : ".
                BufferedWriter w = new BufferedWriter (new FileWriter (configfilename, true));
                if (!content.equals ("") && !content.endsWith ("\n")) {
                    //add new line
                    w.write ("\n");
                }
                for (int i = 0; i < missingVars.size (); i++) {
                    w.write (missingVars.get (i));
                    w.write (" : ");
                    if (i < missingVars.size () - 1) {
                        w.write ("\n");
                    }
                }
                w.close ();
            } catch (Exception e) {
                // Failures are printed, not rethrown, so refreshComponentsFromConfig still goes on
                // to parse the file as it stands.
                e.printStackTrace ();
            }
        }
    }
    
    /**
     * returns the variable names (text before the first colon) of all non-comment lines of the config file
     * @param configfilename
     * @return 
     */
    public List<String> getVarNamesFromConfig (String configfilename) {
        String content = A.getFileContent (configfilename);
        // Split on "\n" only, so with "\r\n" line endings a line without a colon keeps its
        // trailing "\r".
        String [] lines = content.split ("\n");
        List<String> varnames = new ArrayList<String> (lines.length);
        String line = null;
        int colonPos = -1;
        String varname = null;
        for (int j = 0; j < lines.length; j++) {
            line = lines [j];
            // Only lines whose first two characters are "//" are skipped; an indented "//" line is
            // read as a variable.
            if (line.startsWith ("//")) { 
                //this is a comment line
                continue;
            }
            // The name is the trimmed text before the first colon, e.g. "  ok_btn : rest" gives
            // "ok_btn"; a line without a colon is kept whole and untrimmed, and an empty line adds
            // an empty name.
            colonPos = line.indexOf (":");
            if (colonPos > -1) {
                varname = line.substring (0, colonPos).trim ();
            } else {
                varname = line;
            }
            varnames.add (varname);
        }
        return varnames;
    }
    
    /**
     * list of variables (plus "frame") that are not anonymous labels and are not yet in the config file
     * @param configfilename
     * @param vars
     * @return 
     */
    public List<String> getVariablesThatMustBeAddedToConfigFile (String configfilename, HashMap<String, JComponent> vars) {
        String content = A.getFileContent (configfilename);
        String [] lines = content.split ("\n");
        Set<String> varnamesSet = vars.keySet ();
        // The array has one slot more than the key set; toArray fills the first slots with the
        // keys, and the spare last slot is then set to "frame", so the frame line is required like
        // any variable, e.g. keys ok_btn and title_lbl give [ok_btn, title_lbl, frame] in HashMap
        // order.
        String [] varnames = varnamesSet.toArray (new String [varnamesSet.size () + 1]);
        varnames [varnames.length - 1] = "frame";
        //store registered var name from config file
        List<String> varnamesFromConfigFile = getVarNamesFromConfig (configfilename);
        
        List<String> missingVars = new ArrayList<String> ();
        
        //search through variables found in program and check if those variables are recorded
        for (int i = 0; i < varnames.length; i++) {
            // Names the parser classes as anonymous labels are never appended, since those entries
            // come from text in the file itself.
            if (!EasyLayoutConfigParser.isAnonymousLabel (varnames [i])) {
                // contains uses equals, so a name must match exactly, including case.
                if (!varnamesFromConfigFile.contains (varnames [i])) {
                    missingVars.add (varnames [i]);
                }
            }
        }
        return missingVars;
    }
    
    public void commentAllVariablesThatAreUnused (String configfilename, HashMap<String, Component> vars) {
       
    }
    
    /**
     * checks whether both config lists have the same size and the same component sequence;
     * if so, the existing components can be reused and only updated
     * @param oldconfigs
     * @param newconfigs
     * @return 
     */
    public boolean isAllJComponentConfigSequenceSame (List<EasyLayoutJComponentConfig> oldconfigs, List<EasyLayoutJComponentConfig> newconfigs) {
        // A missing list on either side counts as different, which sends
        // refreshComponentsFromConfig to a full rebuild.
        if ( (oldconfigs == null) || (newconfigs == null) ) {
            return false;
        }
        if (oldconfigs.size () != newconfigs.size ()) {
            return false;
        }
        for (int i = 0; i < newconfigs.size (); i++) {
            // Only sequenceEquals decides here; other differences between matching entries are
            // left to the in-place update.
            if (! newconfigs.get (i).sequenceEquals (oldconfigs.get (i))) {
                return false;
            }
        }
        return true;
    }
    
    public void updateComponentSizeAndPosition (EasyLayoutJComponentConfig c) {
        if (debug) {
            A.p ("updateComponentSizeAndPosition");
        }
        Component o = null;
        // componentSequence is used directly as the child index, e.g. 2 selects the third child; a
        // negative value selects the last child, and getComponent throws if the panel has no
        // children.
        if (c.componentSequence > -1) {
            o = this.getComponent (c.componentSequence);
        } else {
            o = this.getComponent (this.getComponents ().length - 1);
        }
        int height = c.height;
        int width = c.width;
        
        // Only anonymous entries carry text from the config, and setText is called only when that
        // text differs from what is shown.
        if (c.isAnonymousJLabel ()) {
            String temp = ((JLabel) o).getText ();
            if (!A.eq (temp, c.textContent)) {
                ((JLabel) o).setText (c.textContent);
            }
        } else if (c.isAnonymousHtmlLabel ()) {
            String temp = ((JEditorPane2) o).getText ();
            if (!A.eq (temp, c.textContent)) {
                ((JEditorPane2) o).setText (c.textContent);
            }
        }

        // A negative height or width keeps the component's current size, e.g. width -1 on a child
        // that is 80 wide leaves it 80 wide.
        if (height < 0) {
            height = o.getSize ().height;
        }
        if (width < 0) {
            width = o.getSize ().width;
        }

        if (debug) {
            System.out.println (
                    "updateComponentSizeAndPosition : " + 
                    c + " at " + 
                    "x=" + c.x + ", y=" + c.y + ", w=" + width + ", h=" + height);
        }
        
        // Bounds are set directly on the child; both the child and the panel are repainted so the
        // move shows.
        o.setBounds (c.x, c.y, width, height);
        o.repaint ();
        this.repaint ();
    }
    
    
    /**
     * prefixes the given line with a comment marker
     */
    public String makeComment (String str) {
        // The result starts with "//", which getVarNamesFromConfig skips, e.g. "ok_btn : x"
        // becomes "//ok_btn : x".
        StringBuilder s = new StringBuilder ();
        s.append ("//").append (str);
        return s.toString ();
    }
    
    /**
     * two tab order lists are the same when they have the same size and the same variable names in the same order
     */
    public boolean areTabOrdersSame (List<TabOrder> ts1, List<TabOrder> ts2) {
        // A null list counts as size 0, so null and an empty list are equal; a first parse with no
        // tab orders therefore compares equal to the missing old list, and no policy is installed.
        int ts1_size = 0;
        int ts2_size = 0;
        if (ts1 != null) {
            ts1_size = ts1.size ();
        }
        if (ts2 != null) {
            ts2_size = ts2.size ();
        }
        if (ts1_size != ts2_size) {
            return false;
        }
        if ( (ts1_size == ts2_size) && (ts1_size == 0) ) {
            return true;
        }
        
        // Only the order of names matters, not the order numbers: [ok(1), cancel(2)] and [ok(5),
        // cancel(9)] count as the same.
        for (int i = 0; i < ts1.size (); i++) {
            if (! ts1.get (i).varName.equals (ts2.get (i).varName)) {
                return false;
            }
        }
        
        return true;
    }
    
    public List<TabOrder> getTabOrders (List<EasyLayoutJComponentConfig> configs) {
        // null is returned as is, and areTabOrdersSame treats it as an empty list.
        if (configs == null) { return null; }
        List<TabOrder> tabs = new ArrayList<TabOrder> (configs.size ());
        for (int i = 0; i < configs.size (); i++) {
            // Entries with tabOrder -1 or lower take no part in tab ordering.
            if (configs.get (i).tabOrder > -1) { //ignore tab order that is negative
                tabs.add (new TabOrder (configs.get (i).componentVarName, configs.get (i).tabOrder));
            }
        }
        if (tabOrderComparator == null) {
            tabOrderComparator = new TabOrderComparator ();
        }
        // The sorted list is what TabOrderPolicy receives when the order changes.
        Collections.sort (tabs, tabOrderComparator);
        return tabs;
    }
    
    /**
     * reads the config file and either updates the existing components (when the component sequence is unchanged)
     * or rebuilds the whole UI
     */
    public void refreshComponentsFromConfig () {
        if (debug) {
            A.p ("refreshComponentsFromConfig");
        }
        
        // Without a parent nothing can be sized or titled, so the whole refresh is skipped,
        // including the design mode append.
        if (frameParent == null) { return; }
        
        //in design mode, make sure all variable names are recorded in the config file
        if (isDesignMode) {
            // Appending first means the parse below already sees each added name with an empty
            // value after its colon.
            makeSureAllVariablesAreListedInConfigFile (configfilename, vars);
        }
        
        // The file is parsed on every call, even when nothing changed, and the result is compared
        // with easylayoutconfig below.
        EasyLayoutConfig new_easylayoutconfig = parser.readConfigFile2 (configfilename);
                
        List<TabOrder> old_tab_order = null;
        if (easylayoutconfig != null) {
            old_tab_order = getTabOrders (easylayoutconfig.jcomponentConfigs);
        }
        
        List<TabOrder> new_tab_order = null;
        if (new_easylayoutconfig != null) {
            new_tab_order = getTabOrders (new_easylayoutconfig.jcomponentConfigs);
        }
        
        boolean tabIsChanged = false;
        if (! areTabOrdersSame (new_tab_order, old_tab_order)) {
            if (debug) {
                A.p ("refreshComponentsFromConfig () : ", "old_tab_order : ", old_tab_order);
                A.p ("refreshComponentsFromConfig () : ", "new_tab_order : ", new_tab_order);
                A.p ("refreshComponentsFromConfig () : ", "setting new tab order : ");
                for (int i = 0; i < new_tab_order.size (); i++) {
                    A.print (new_tab_order.get (i).varName, "[", new_tab_order.get (i).order, "]");
                    if (i < new_tab_order.size () - 1) {
                        A.print (" , ");
                    }
                }
                A.println ();
            }
            
            // The panel becomes a focus cycle root so that its own TabOrderPolicy, built from the
            // sorted order and the var map, decides Tab traversal among its children.
            setFocusCycleRoot (true);
            this.setFocusTraversalPolicy (new TabOrderPolicy (new_tab_order, vars));
            tabIsChanged = true;
        }
        
        //build UI
        JComponent c = null;
        boolean somethingChanged = false;
        
        /**
         * if the component sequence is unchanged, only the existing components are updated (x, y, w, h and label text),
         * otherwise the UI is rebuilt completely
         */
        if ( (easylayoutconfig != null) && (new_easylayoutconfig.jcomponentConfigs != null) && (isAllJComponentConfigSequenceSame (easylayoutconfig.jcomponentConfigs, new_easylayoutconfig.jcomponentConfigs)) ) {
            // Only entries whose config is not equal to the old one are touched; for example, if
            // only ok_btn moved from x 10 to x 20, just that child gets new bounds.
            for (int i = 0; i < easylayoutconfig.jcomponentConfigs.size (); i++) {
                if (! easylayoutconfig.jcomponentConfigs.get (i).equals (new_easylayoutconfig.jcomponentConfigs.get (i))) {
                    this.updateComponentSizeAndPosition (new_easylayoutconfig.jcomponentConfigs.get (i));
                    somethingChanged = true;
                }
            }
            
            // The frame line is compared on its own; a change is applied only when both width and
            // height are above -1, and then the parent size, the layout's initial size and the
            // title all follow it.
            if (! new_easylayoutconfig.jframeConfig.equals (easylayoutconfig.jframeConfig)) {
                if ( (new_easylayoutconfig.jframeConfig.width > -1) && (new_easylayoutconfig.jframeConfig.height > -1) ) {
                    w = new_easylayoutconfig.jframeConfig.width;
                    h = new_easylayoutconfig.jframeConfig.height;
                    title = new_easylayoutconfig.jframeConfig.title;
                    if (debug) {
                        A.p ("refreshComponentsFromConfig () : ", "resizing frameparent to w=", new_easylayoutconfig.jframeConfig.width, ", h=" , new_easylayoutconfig.jframeConfig.height);
                    }
                    frameParent.setSize (new_easylayoutconfig.jframeConfig.width, new_easylayoutconfig.jframeConfig.height);
                    easyLayout.setFrameInitWH (new_easylayoutconfig.jframeConfig.width, new_easylayoutconfig.jframeConfig.height);
                    // Only JFrame and JDialog parents get a title; any other container is only
                    // resized.
                    if (frameParent instanceof JFrame) {
                        ((JFrame) frameParent).setTitle (new_easylayoutconfig.jframeConfig.title);
                        if (debug) {
                            A.p ("refreshComponentsFromConfig () : ", "JFrame.setTitle = ", new_easylayoutconfig.jframeConfig.title);
                        }
                    } else if (frameParent instanceof JDialog) {
                        ((JDialog) frameParent).setTitle (new_easylayoutconfig.jframeConfig.title);
                        if (debug) {
                            A.p ("refreshComponentsFromConfig () : ", "JDialog.setTitle = ", new_easylayoutconfig.jframeConfig.title);
                        }
                    }
                }
            }
            
            //the new config is kept only when a component or the tab order changed
            if (somethingChanged || tabIsChanged) {
                easylayoutconfig = new_easylayoutconfig;
                this.repaint ();
            }
        } else {
            //component sequence changed, so flush existing components and rebuild
            if (getComponentCount () > 0) {
                // Map components are the same objects removed and added again, while anonymous
                // labels are created anew below.
                removeAll ();
            }
            easylayoutconfig = new_easylayoutconfig;
            this.w = easylayoutconfig.jframeConfig.width; //to let other classes grab width
            this.h = easylayoutconfig.jframeConfig.height; //to let other classes grab height
            this.title = easylayoutconfig.jframeConfig.title;
            // A negative width or height leaves the parent at its current size, although w and h
            // above still take the negative values.
            if ( (easylayoutconfig.jframeConfig.width > -1) && (easylayoutconfig.jframeConfig.height > -1) ) {
                if (debug) {
                    A.p ("set JFrame size to width=", easylayoutconfig.jframeConfig.width, ", height=", easylayoutconfig.jframeConfig.height);
                }
                frameParent.setSize (easylayoutconfig.jframeConfig.width, easylayoutconfig.jframeConfig.height);
                easyLayout.setFrameInitWH (easylayoutconfig.jframeConfig.width, easylayoutconfig.jframeConfig.height);
                if (debug) {
                    A.p ("set JPanel size to width=", easylayoutconfig.jframeConfig.width, ", height=", easylayoutconfig.jframeConfig.height);
                }
                // The panel's own setSize (int, int) also records the size in the layout,
                // repeating the call just above.
                this.setSize (easylayoutconfig.jframeConfig.width, easylayoutconfig.jframeConfig.height);
            }
            if (frameParent instanceof JFrame) {
                ((JFrame) frameParent).setTitle (easylayoutconfig.jframeConfig.title);
                if (debug) {
                    A.println ("JFrame.setTitle = ", easylayoutconfig.jframeConfig.title);
                }
            } else if (frameParent instanceof JDialog) {
                ((JDialog) frameParent).setTitle (easylayoutconfig.jframeConfig.title);
                if (debug) {
                    A.println ("JDialog.setTitle = ", easylayoutconfig.jframeConfig.title);
                }
            }
            if (debug) {
                A.println ("resizing to ", easylayoutconfig.jframeConfig.width, ", ", easylayoutconfig.jframeConfig.height);
            }
            
            if (debug) { 
                A.p ("refreshComponentsFromConfig () : rebuilding UI");
            }
            
            // Entries are added in config order; anonymous labels are built from their text, map
            // components take the config name, and each result is stored in the entry's component
            // field.
            for (int i = 0; i < easylayoutconfig.jcomponentConfigs.size (); i++) {
                if (debug) { 
                    A.p ("refreshComponentsFromConfig () : process varname ", easylayoutconfig.jcomponentConfigs.get (i).componentVarName);
                }
                if (easylayoutconfig.jcomponentConfigs.get (i).isAnonymousJLabel ()) {
                    JLabel2 anonLabel = new JLabel2 (easylayoutconfig.jcomponentConfigs.get (i).textContent, decor);
                    easylayoutconfig.jcomponentConfigs.get (i).component = anonLabel;
                    anonLabel.setName (A.s ("jlabel2.", easylayoutconfig.jcomponentConfigs.get (i).componentVarName));
                    addComponent (anonLabel, easylayoutconfig.jcomponentConfigs.get (i));
                } else if (easylayoutconfig.jcomponentConfigs.get (i).isAnonymousHtmlLabel ()) {
                    JEditorPane2 anonHtmlLabel = new JEditorPane2 (easylayoutconfig.jcomponentConfigs.get (i).textContent, decor, ac);
                    easylayoutconfig.jcomponentConfigs.get (i).component = anonHtmlLabel;
                    anonHtmlLabel.setName (A.s ("jeditorpane2.", easylayoutconfig.jcomponentConfigs.get (i).componentVarName));
                    addComponent (anonHtmlLabel, easylayoutconfig.jcomponentConfigs.get (i));
                } else {
                    c = vars.get (easylayoutconfig.jcomponentConfigs.get (i).componentVarName);
                    easylayoutconfig.jcomponentConfigs.get (i).component = c;
                    // This report is printed whether or not debug is on; the entry is then
                    // skipped, so later children sit one index below their componentSequence.
                    if (c == null) {
                        A.p ("unable to find var '", easylayoutconfig.jcomponentConfigs.get (i).componentVarName, "' from config file '", configfilename, "' inside var_map");
                    }
                    if (c != null) {
                        c.setName (easylayoutconfig.jcomponentConfigs.get (i).componentVarName); //the name registered in the config file is used to find the component
                        addComponent (c, easylayoutconfig.jcomponentConfigs.get (i));
                    } else {
                        if (debug) {
                            A.p ("'", configfilename, "' has variable '", easylayoutconfig.jcomponentConfigs.get (i).componentVarName, "' but var_map has no variable '", easylayoutconfig.jcomponentConfigs.get (i).componentVarName, "'");
                        }
                    }
                }
            }
            
            if (debug) {
                A.p ("repaint () starts");
            }
            repaint ();
            if (debug) {
                A.p ("repaint () ends");
            }
        }
    }
    
    public void addComponent (Component c, String oneConfigValueLine) {
        if (debug) {
            A.println ("addComponent ( ", oneConfigValueLine, " )");
        }
        if (c == null) { return; }
        // The line goes through the same parser as the file, but the component is always added at
        // the end, whatever sequence the line holds.
        EasyLayoutJComponentConfig config = parser.strToEasyLayoutJComponentConfig (oneConfigValueLine);
        addComponentWithoutSequenceNumber (c, config);
    }
    
    /**
     * adds the component at the end, with bounds taken from the config
     * @param c
     * @param config 
     */
    public void addComponentWithoutSequenceNumber (Component c, EasyLayoutJComponentConfig config) {
        if (debug) {
            A.println ("addComponentWithoutSequenceNumber ", config.componentVarName, " at sequence ", config.componentSequence, ", x = ", config.x, ", y = ", config.y, ", width = ", config.width, ", height = ", config.height);
        }
        // For example, x 10 and y -1 adds nothing, while x 10, y 5 and width -1 uses the preferred
        // width; the view of a scroll pane gets the same bounds as the pane.
        if ( (config.x > -1) && (config.y > -1) ) { //we don't add component if x, y is negative
            int width = config.width;
            int height = config.height;
            if (config.width < 0) {
                width = c.getPreferredSize ().width;
            }
            if (config.height < 0) {
                height = c.getPreferredSize ().height;
            }
            
            c.setBounds (config.x, config.y, width, height);
            if (c instanceof JScrollPane) {
                ((JScrollPane) c).getViewport ().getView ().setBounds (config.x, config.y, width, height);
            }
            
            this.add (c);
                
            if (debug) {
                A.println ("component ", config.componentVarName, " has been added with setting x = ", config.x, ", y = ", config.y, ", width = ", width, ", height = ", height);
            }
        }
    }
    
    public void addComponent (Component c, EasyLayoutJComponentConfig config) {
        if (debug) {
            A.println ("addComponent ( ", config, " )");
        }
        if (c == null) {
            A.println (config.componentVarName, " is null");
        }
        if ( (config.x > -1) && (config.y > -1) ) { //we don't add component if x, y is negative
            int height = config.height;
            int width = config.width;
            if ( config.isAnonymousJLabel () ||
                 (c instanceof JLabel) ) {
                // Any JLabel from the var map is formatted here, e.g. the plain JLabel
                // "hello_label" of the demo; only anonymous labels are JLabel2.
                JLabel label = (JLabel) c;
                // Alignment, border and HTML wrapping apply only to anonymous labels; align and
                // valign are read only when isCustomAlignment is set, and unrecognised values
                // leave the alignment unchanged.
                if (config.isAnonymousJLabel ()) {
                    if (config.isCustomAlignment) {
                        if (config.align != null) {
                            if (config.align.equalsIgnoreCase ("left")) {
                                label.setHorizontalAlignment (SwingConstants.LEFT);
                            } else if (config.align.equalsIgnoreCase ("right")) {
                                label.setHorizontalAlignment (SwingConstants.RIGHT);
                            } else if (config.align.equalsIgnoreCase ("center")) {
                                label.setHorizontalAlignment (SwingConstants.CENTER);
                            }
                        }
                        if (config.valign != null) {
                            if (config.valign.equalsIgnoreCase ("top")) {
                                label.setVerticalAlignment (SwingConstants.TOP);
                            } else if (config.valign.equalsIgnoreCase ("bottom")) {
                                label.setVerticalAlignment (SwingConstants.BOTTOM);
                            } else if (config.valign.equalsIgnoreCase ("center")) {
                                label.setVerticalAlignment (SwingConstants.CENTER);
                            }
                        }
                    }

                    if (config.withBorder) {
                        ((JLabel2) label).setBorder ();
                    }
                    // A JLabel renders text beginning with "<html>" as HTML, e.g. "Name" becomes
                    // "<html>Name</html>".
                    label.setText (A.s ("<html>", config.textContent, "</html>"));
                }
                // Decor overrides the font and colours of every JLabel, named or anonymous; the
                // background only shows if the label is already opaque, since JLabel is not opaque
                // by default.
                if (decor != null) {
                    label.setFont (decor.font);
                    label.setBackground (decor.background);
                    label.setForeground (decor.foreground);
                }

                // A label with no height gets one line of its font, e.g. metrics reporting 17 give
                // height 17, so the preferred size fallback below does not apply to labels.
                if (height < 0) {
                    height = label.getFontMetrics (label.getFont ()).getHeight ();
                    if (debug){
                        A.p ("resetting anonymous jlabel height to ", height);
                    }
                }
            }
            
            // After the label branch, only non-label components can still have a negative height
            // here.
            if (height < 0) {
                height = c.getPreferredSize ().height;
                if (debug) {
                    A.p ("resetting h=", height);
                }
            }
            if (width < 0) {
                width = c.getPreferredSize ().width;
                if (debug) {
                    A.p ("resetting w=", width);
                }
            }
            
            if (debug) {
                StringBuilder s = new StringBuilder ();
                s.append ("addComponent : ");
                if (config.isAnonymousJLabel ()) {
                    s.append ("'").append (config.componentVarName).append ("'");
                } else {
                    s.append (config.componentVarName);
                }
                s.append (" at x=").append (config.x);
                s.append (", y=").append (config.y);
                s.append (", w=").append (width);
                s.append (", h=").append (height);
                s.append (", seq=").append (config.componentSequence);
                s.append (", compCount=").append (getComponentCount ());
                System.out.println (s.toString ());
            }
            
            // Bounds are set before the component is added, and the view of a scroll pane gets the
            // same bounds as the pane.
            c.setBounds (config.x, config.y, width, height);
            if (c instanceof JScrollPane) {
                Component child = ((JScrollPane) c).getViewport ().getView ();
                child.setBounds (config.x, config.y, width, height);
            }
            try {
                // A name missing from the var map leaves a gap in the sequence numbers, so the
                // index is kept within the current child count.
                if (config.componentSequence > -1) {
                    // For example, componentSequence 4 with only 3 children present inserts at
                    // index 3, the end.
                    this.add (c, Math.min (config.componentSequence, getComponentCount ()));
                } else {
                    this.add (c);
                }
            } catch (Exception e) {
                // When add fails the component stays out of the panel; the error is printed and
                // c.repaint still runs.
                A.p ("when adding ", c);
                A.p ("error happens...");
                e.printStackTrace ();
            }
            c.repaint ();
        }
    }
    
    public void setFrameParent (Container frameParent) {
        // Must be set before a refresh can build anything, since refreshComponentsFromConfig
        // returns early while this is null.
        this.frameParent = frameParent;
    }
    
    /**
     * also passes the size to the layout as its initial frame size
     */
    @Override
    public void setSize (int w, int h) {
        // The layout records the size as its initial frame size before the panel itself is
        // resized.
        this.easyLayout.setFrameInitWH (w, h);
        super.setSize (w, h);
    }
    
    /**
     * the viewport of JFrame2's scroll pane sizes the panel through this on every window resize;
     * that size is not an initial frame size, so it is not passed to the layout
     */
    @Override
    public void setSize (Dimension d) {
        super.setSize (d.width, d.height);
    }
}
