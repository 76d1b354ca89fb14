/*
 * A JPanel with a black line border and a GridBagLayout. It copies the given configs into its own
 * array and adds each config's component with that config's constraints, in argument order. main
 * builds a small demo form in a frame.
 */
package gui.form;

import gui.DecorSetting;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class GridBagPanel extends JPanel {    
    GridBagConfig c[];
    public GridBagPanel(DecorSetting decor, GridBagConfig... configs) {
        this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        init(configs);
    }
    public GridBagPanel(GridBagConfig... configs) {
        this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        init(configs);
    }
    public void init(GridBagConfig... configs) {
        // The configs are copied into the panel's own array, so later changes to an array the
        // caller passed in do not reach c.
        c = new GridBagConfig[configs.length];
        for (int i = 0; i < configs.length; i++) {
            c[i] = configs[i];
        }
        setLayout(new GridBagLayout());
        for (int i = 0; i < c.length; i++) {
            // getPreferredSize is read before this component is added, so each maximum size leaves
            // out the component itself.
            c[i].c.setMaximumSize(this.getPreferredSize());
            add(c[i].c, c[i].gbc);
        }
    }
    public static void main(String[] args) {
        // Swing components are built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() {
                // In the demo, a label and a combo box share row 0. The text area spans both
                // columns of row 1 and takes the extra space through its weights and BOTH fill.
                // The button sits in row 2.
                GridBagPanel g = new GridBagPanel(
                        new GridBagConfig(new JLabel("select default col to be magnified"), "x=0, y=0, w=1, h=1, weightx=0, weighty=0, padtop=0, padleft=0, padbottom=0, padright=0"),
                        new GridBagConfig(new JComboBox<>(new Object[] { "select one"}), "x=1, y=0, w=1, h=1, anchor=LINE_START, weightx=0, weighty=0, padtop=0, padleft=10, padbottom=0, padright=0"),
                        new GridBagConfig(new JTextArea(), "x=0, y=1, w=2, h=1, fill=both, weightx=0.5, weighty=0.5, padtop=0, padleft=0, padbottom=0, padright=0"),
                        new GridBagConfig(new JButton("hgaha"), "x=0, y=2, w=2, h=1, anchor=PAGE_END, fill=none, padtop=0, padleft=0, padbottom=0, padright=0")
                );
                JFrame f = new JFrame();
                f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                f.setContentPane(g);
                f.pack();
                f.setLocationRelativeTo(null);
                f.setVisible(true);
            }
        });
    }
}
