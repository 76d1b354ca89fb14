/*
 * Text field whose input follows a MaskFormatter built from the given mask and whose font and
 * colours come from a DecorSetting. Each constructor installs the formatter factory before
 * anything else, and only the first one also sets an initial value.
 */
package gui.txtfield;

import gui.DecorSetting;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class JFormattedTextField2 extends JFormattedTextField {
    public JFormattedTextField2(String value, String format, DecorSetting decor) {
        setFormatterFactory(new DefaultFormatterFactory(createFormatter(format)));
        setValue(value);
        setFont(decor.font);
        setCaretColor(decor.caret);
        setSelectionColor(decor.textselection);

        setBackground(decor.background);
        setForeground(decor.foreground);
    }

    public JFormattedTextField2(String format, DecorSetting decor) {
        setFormatterFactory(new DefaultFormatterFactory(createFormatter(format)));
        setFont(decor.font);
        setCaretColor(decor.caret);
        setSelectionColor(decor.textselection);

        setBackground(decor.background);
        setForeground(decor.foreground);
    }



    /**
     * An invalid mask makes the MaskFormatter constructor throw; the exception is printed, and
     * null is returned to the caller, which then hands null to DefaultFormatterFactory.
     */
    protected MaskFormatter createFormatter(String mask) {
        MaskFormatter f = null;
        try {
            f = new MaskFormatter(mask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }
}
