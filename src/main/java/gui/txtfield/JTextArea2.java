/*
 * Scrollable multi-line text area: a JScrollPane that owns an inner JTextArea and forwards text,
 * caret, editability and focus calls to it. Every constructor runs constructor_helper, which
 * builds the area, styles it from the DecorSetting, binds undo and redo to the Global.ctrl_z and
 * ctrl_y keystrokes, and adds an Enter hook. Each constructor then creates the JTextArea2_Action
 * that relays key releases to onKeyReleased. setAutoComplete swaps in a TxtFieldDocument that uses
 * that action, so it only works after construction. Subclasses react by overriding onKeyReleased
 * and onPressEnter.
 */
package gui.txtfield;

import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.Global;
import gui.Runner;
import gui.button.JButton2;
import gui.form.JFrame2;
import gui.form.JPanel2;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import u.A;
import u.Param;
import u.ParamParser;

public class JTextArea2 extends JScrollPane {
    /**
     * Set only by setAutoComplete, so turnOffAutoCompleteThisOneTime may be called only after it.
     */
    TxtFieldDocument document;
    public JTextArea txtArea;
    DecorSetting ds;
    /**
     * Created at the end of each constructor, after constructor_helper, and passed to
     * TxtFieldDocument so its key releases reach onKeyReleased of this pane or a subclass
     * override.
     */
    JTextArea2_Action action;

    public JTextArea2(DecorSetting ds_) {
        // Passing -1 for both sizes makes constructor_helper build a JTextArea with no row or
        // column count.
        constructor_helper(ds_, -1, -1);
        action = new JTextArea2_Action() {
            @Override
            public void onKeyReleased(int keycode) {
                JTextArea2.this.onKeyReleased(keycode);
            }
        };
    }

    public JTextArea2(final DecorSetting ds_, String config, Object... tooltip) {
        // Reads a one-line config such as "row=5, col=10" (as main uses), with '=' between key and
        // value and ',' between pairs; the two key strings are passed to ParamParser as written.
        List<Param> params = ParamParser.parseOneLine(config, '=', ',');
        int row = ParamParser.getIntParamValue(params, "row || rows");
        int col = ParamParser.getIntParamValue(params, "col || cols");

        constructor_helper(ds_, row, col, tooltip);
        action = new JTextArea2_Action() {
            @Override
            public void onKeyReleased(int keycode) {
                JTextArea2.this.onKeyReleased(keycode);
            }
        };
    }

    public JTextArea2(final DecorSetting ds_, int row, int col, Object... tooltip) {
        constructor_helper(ds_, row, col, tooltip);
        action = new JTextArea2_Action() {
            @Override
            public void onKeyReleased(int keycode) {
                JTextArea2.this.onKeyReleased(keycode);
            }
        };
    }

    /**
     * Putting the caret at the document length moves it past the last character, which scrolls the
     * area to show the end.
     */
    public void scrollToLast() {
        txtArea.setCaretPosition(txtArea.getDocument().getLength());
    }

    /**
     * Hook for subclasses, reached through action when a TxtFieldDocument installed by
     * setAutoComplete sees a key released.
     */
    public void onKeyReleased(int keycode) {
    }

    public void onCharKeyEvent() {
    }

   public void constructor_helper(final DecorSetting ds_, int row, int col, Object... tooltip) {
        this.ds = ds_;



       // The sized JTextArea is used only when both counts are non-negative; a single -1 falls
       // back to the default one. Both anonymous subclasses style their tooltips with the area's
       // own font and the DecorSetting colours.
       if(row > -1 && col > -1) {
           // create JTextArea with row and col specified
           txtArea = new JTextArea(row, col) {
               public JToolTip createToolTip() {
                   JToolTip tip = new JToolTip();
                   tip.setFont(getFont());
                   tip.setBackground(ds.background);
                   tip.setForeground(ds.foreground);
                   tip.setComponent(this);
                   return tip;
               }
           };
       }else {
           txtArea = new JTextArea() {
               public JToolTip createToolTip() {
                   JToolTip tip = new JToolTip();
                   tip.setFont(getFont());
                   tip.setBackground(ds.background);
                   tip.setForeground(ds.foreground);
                   tip.setComponent(this);
                   return tip;
               }
           };
       }


        // The tooltip pieces go to A.s only when at least one was given; otherwise the area gets
        // no tooltip text.
        if(tooltip.length > 0) {
            txtArea.setToolTipText(A.s(tooltip));
        }

        // This binds undo to the area's first document; setAutoComplete does it again for the
        // replacement document.
        giveUndoRedoCapability(txtArea);
        txtArea.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Enter is caught on key press, so onPressEnter runs before the area's key binding
                // for Enter acts.
                if(e.getKeyCode() == KeyEvent.VK_ENTER) onPressEnter();
            }
        });

        setBorder(BorderFactory.createLineBorder(Color.BLACK));
        setViewportView(txtArea);

        txtArea.setFont(ds.font);
        txtArea.setBackground(ds.background);
        txtArea.setForeground(ds.foreground);

        txtArea.setCaretColor(ds.caret);
        txtArea.setSelectionColor(ds.textselection);


       customiseToolTip();
    }

    public void customiseToolTip() {
        // The ToolTipManager is shared, so the dismiss delay set here applies to every tooltip in
        // the application. The pane itself is registered, while the tooltip text from
        // constructor_helper sits on the inner area.
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        // change default dismiss time to 24 mins (default is 4s)
        toolTipManager.setDismissDelay(24 * 60 * 1000);
        toolTipManager.registerComponent(this);
    }

    public void wrap() {
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
    }

    public void setCaretPosition(int pos) {
        txtArea.setCaretPosition(pos);
    }


    public String getText() {
        return txtArea.getText();
    }


    public void append(String str) {
        txtArea.append(str);

        txtArea.setCaretPosition(txtArea.getDocument().getLength()); // the caret goes to the end of the appended text
    }

    public void setText(String str) {
        txtArea.setText(str);
    }


    public void onPressEnter() {}

    public void setEditable(boolean b) {txtArea.setEditable(b);}

    /**
     * Order matters. The TxtFieldDocument reads the area's current Enter binding and adds its
     * listeners when it is built, and only then replaces the document. The undo manager from
     * construction listens to the old document, so undo and redo are wired again to the new one.
     * The area's previous text does not carry over into the new document.
     */
    public void setAutoComplete(String beanFieldName, SqlSelect bag) {
        document = new TxtFieldDocument(txtArea, action);
        document.setAutoComplete(beanFieldName, bag);
        txtArea.setDocument(document);
        giveUndoRedoCapability(txtArea);
    }

    public void turnOffAutoCompleteThisOneTime() {
        document.turnOffAutoCompleteThisOneTime();
    }

    /**
     * Each call creates a fresh UndoManager and rebinds the two Global keystrokes in the
     * component's own maps, replacing any earlier undo and redo actions there.
     */
    public void giveUndoRedoCapability(JTextComponent t) {
        UndoManager undomanager = new UndoManager();

        t.getDocument().addUndoableEditListener(undomanager);

        t.getInputMap().put(Global.ctrl_z, "undo");
        t.getActionMap().put("undo", new UndoRedoAction(0, undomanager));

        t.getInputMap().put(Global.ctrl_y, "redo");
        t.getActionMap().put("redo", new UndoRedoAction(1, undomanager));
    }



    /**
     * cmd 0 undoes and 1 redoes. When the history is empty, UndoManager throws CannotUndoException
     * or CannotRedoException; the exception is caught, so the key press does nothing.
     */
    private class UndoRedoAction extends AbstractAction {
        int cmd;
        UndoManager u;
        public UndoRedoAction(int cmdz, UndoManager uz) {
            cmd = cmdz;
            u = uz;
        }
        public void actionPerformed(ActionEvent event) {
            try {
                if (cmd == 0) u.undo();
                else if (cmd == 1) u.redo();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Listeners are added to the inner area, so they see focus changes of the component where
     * typing happens.
     */
    public void addFocusListener(FocusListener listener) {
        txtArea.addFocusListener(listener);
    }

    /**
     * Styles tooltips of the pane itself with the DecorSetting font; tooltips of the inner area
     * use that area's own font instead.
     */
    public JToolTip createToolTip() {
        JToolTip tip = new JToolTip();
        tip.setFont(ds.font);
        tip.setBackground(ds.background);
        tip.setForeground(ds.foreground);
        tip.setComponent(this);
        return tip;
    }


    /**
     * Demo: a 300x300 frame holds a 5-row, 10-column area placed at 10,10 with size 200x150, and a
     * button below it. Each click appends a new line from a SwingWorker, and append then moves the
     * caret to the end.
     */
    public static void main(String args[]) {
        new Runner(args) {
            public void run(String[] args) {
                final DecorSetting ds = new DecorSetting();

                JFrame2 f = new JFrame2(300, 300);

                final JPanel2 p = new JPanel2(300, 300);

                final JTextArea2 t = new JTextArea2(ds,"row=5, col=10");
                t.setName("t");

                String cc = "t : x=10, y=10, w=200, h=150";

                p.addComponent(t, cc);

                JButton2 b = new JButton2("add text", ds) {
                    public void onClick() {
                        SwingWorker sw = new SwingWorker() {
                            public Object doInBackground() {
                                t.append("\n");
                                t.append("" + A.millis());

                                return null;
                            }

                            public void done(){}
                        };
                        sw.execute();
                    }
                };

                b.setName("b");
                p.addComponent(b, "b : x=10, y=199");

                f.setPanel(p);
                f.center();
                f.visible();
            }
        };
    }
}
