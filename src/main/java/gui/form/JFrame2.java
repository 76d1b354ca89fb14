/*
 * A JFrame that shows JPanel2 content inside a single scroll pane, maximised and titled from the
 * panel. When the window closes, it calls f() on each registered Flag whose value is true.
 * setPanel attaches a panel to this frame and swaps it into the scroll pane. changePanel installs
 * a panel directly and sets firstCall again, so the next setPanel puts the scroll pane back.
 */
package gui.form;

import gui.DecorSetting;
import gui.button.JButton2;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import u.A;
import u.Flag;

public class JFrame2 extends JFrame {
    /**
     * True until the scroll pane has been installed as the content pane; changePanel sets it back
     * to true.
     */
    boolean firstCall = true;
    List<Flag> threadFlags;
    volatile Boolean threadFlag;
    JScrollPane scroller = new JScrollPane();
    public JPanel2 panel;

    /**
     * The frame is centred before the panel is set, and setPanel then maximises and shows it.
     * JPanelBox has to be a JPanel2 for setPanel to accept it.
     */
    public JFrame2(Component... c) {
        this();
        this.center();
        setPanel(new JPanelBox(c));
    }

    public JFrame2(int width, int height) {
        this();
        this.setSize(width, height);
    }
    
    /**
     * Each call makes a new panel sized to the frame's current size, attaches it and installs it,
     * replacing the panel that was shown.
     */
    public JPanel2 getPanel() {
        JPanel2 p = new JPanel2();
        p.setSize(this.getWidth(), this.getHeight());
        p.setFrameParent(this);
        setPanel(p);
        return p;
    }

    public JFrame2() {
        // DISPOSE_ON_CLOSE disposes the window on close, and disposal is what fires windowClosed
        // and so the flag calls below.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setFont(new DecorSetting().font);
        addWindowListener(new WindowAdapter() {

            @Override public void windowClosed(WindowEvent e) {
                JFrame2.this.windowClosed(e);
            }
        });
    }

    /**
     * The list is created on first use; a flag added twice is called twice.
     */
    public void addThreadFlag(Flag threadFlag) {
        if (threadFlags == null) {
            threadFlags = new ArrayList<Flag>();
        }
        threadFlags.add(threadFlag);
    }

    public void windowClosed(WindowEvent e) {
        if (threadFlags != null) {
            for (int i = 0; i < threadFlags.size(); i++) {
                // f() is called only on flags whose value is true.
                if (threadFlags.get(i).value) {
                    threadFlags.get(i).f();
                    A.p("shutting down a thread");
                }
            }
        }
    }

    public void center() {
        setLocationRelativeTo(null);
    }

    public void maximise() {
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    public void changePanel(JPanel2 newPanel) {
        panel = newPanel;
        this.setContentPane(newPanel);
        // the next setPanel puts the scroll pane back as the content pane
        firstCall = true;
        setVisible(true);
    }

    public void setPanel(JPanel2 newPanel) {
        if (newPanel instanceof JPanel2) {
            // A panel already attached to a frame keeps that parent and its size; only an
            // unattached one takes this frame and its current size.
            if (newPanel.frameParent == null) {
                newPanel.frameParent = this;
                newPanel.setSize((int) this.getSize().getWidth(), (int) this.getSize().getHeight());
            }
        }
        panel = newPanel;
        scroller.setViewportView(newPanel);
        // The scroll pane becomes the content pane on the first call and after a changePanel,
        // which bypasses it; other calls just swap its viewport.
        if (firstCall) {
            this.setContentPane(scroller);
            firstCall = false;
        }
        // revalidate lays out the new viewport content. The title comes from the panel, and the
        // frame is maximised on every call.
        this.revalidate();
        this.setTitle(newPanel.title);
        this.maximise();
        // The frame is shown, and centred, only if it is not yet visible.
        if (!this.isVisible()) {
            this.visible();
        }
    }

    public void visible() {
        this.center();
        setVisible(true);
    }

    public static void main(String[] args) {
        final Checkbox c = new Checkbox("haha");
        new JButton2("haha", new DecorSetting()) {

            @Override public void onClick() {
                A.p("haha : ", c.getState());
            }
        };
        // Shows a 300 by 300 frame and then maximises it.
        JFrame2 f = new JFrame2(300, 300);
        f.setSize(300, 300);
        f.maximise();
        f.center();
        f.visible();
    }
}
