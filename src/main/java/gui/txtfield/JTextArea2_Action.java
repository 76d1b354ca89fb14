/*
 * No-op key-release callback that JTextArea2 and JTextField2 override to forward TxtFieldDocument
 * key releases.
 */
package gui.txtfield;

public class JTextArea2_Action {
    public void onKeyReleased(int keycode) {
    }
}
