/*
 * Document that proposes autocompletions for a JTextField or JTextArea, looked up through an
 * SqlSelect on a named column. It listens to its own inserts and to the component's keys. A single
 * typed character starts an AutoCompleteTask thread, which queries the bag for a value starting
 * with the word before the caret and then, on the event thread, inserts the rest of that value
 * selected and binds Enter to CommitAction. Enter accepts the selection and restores the earlier
 * Enter binding; removeUpdate and failed lookups also restore it. setAutoComplete must be called
 * before typing starts, because the thread reads the column name and the bag.
 */
package gui.txtfield;

import datastore2.Criteria;
import datastore2.SqlSelect;
import datastore2.TrafficLightManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.PlainDocument;

import u.A;

/*
Autocomplete document for JTextField and JTextArea.
Suggestions already offered are kept in wordsRejected so the next lookup proposes
a different word; the list is cleared on backspace/delete, on commit and when
more than one character is inserted at once.
*/

public class TxtFieldDocument extends PlainDocument
        implements DocumentListener, KeyListener {

    /**
     * The component whose Enter binding, action map and caret this document drives. The document
     * must also be set on it with setDocument, because lookups start from this document's inserts.
     */
    JTextComponent textComponent;


    /**
     * One-shot flag: when true, the next insertUpdate clears it and returns without a lookup. It
     * is set just before the completion text is inserted and by turnOffAutoCompleteThisOneTime.
     */
    boolean autocompletion = false;

    /**
     * The Enter binding the component had when this document was built, or as later set; it is put
     * back whenever a completion is accepted or dropped.
     */
    private String registeredActionCommand;

    /**
     * Action-map key under which CommitAction is stored; Enter points to it only while a
     * completion is selected.
     */
    String autocompleteAction = "autocomplete";

    // kadang suka perlu kalau ga krn krn pakai keyevent, enter akan bingung mau triiger autocomplete atau tambah baris
    boolean keyEnterTriggerBothAutocompleteAndKeyevent = false;

    boolean debug = false;

    List<String> wordsRejected;

    volatile boolean autoCompleteThreadIsRunning = false;


    /**
     * The last lookup thread. While it is alive, further single-character inserts start no new
     * lookup.
     */
    Thread autoCompleteTask;

    JTextArea2_Action action;

    public TxtFieldDocument(){}

    public TxtFieldDocument(JTextComponent d, JTextArea2_Action action_){
        this(d);
        action = action_;
    }

    public TxtFieldDocument(JTextComponent d) {
        this.textComponent = d;

        setRegisteredActionCommand((String)textComponent.getInputMap().get(KeyStroke.getKeyStroke("ENTER")));

				// CommitAction is registered now so the Enter binding can point to it as soon as a
				// completion appears.
				textComponent.getActionMap().put(autocompleteAction, new CommitAction());

        // The document listens to its own changes, so insertUpdate and removeUpdate run for every
        // edit made to it.
        super.addDocumentListener(this);

        textComponent.addKeyListener(this);

        if(textComponent instanceof JTextField) {
            registeredActionCommand = (String)textComponent.getInputMap().get(KeyStroke.getKeyStroke("ENTER"));
        }

        wordsRejected = new ArrayList<String>();
    }


    // subclass akan test ini
    public void showWordsInTable(String content) {

    }

    public void setKeyEnterTriggerBothAutocompleteAndKeyevent(boolean b) {
        // telah disebut diatas
        keyEnterTriggerBothAutocompleteAndKeyevent = b;
    }

    /**
     * Sets the same one-shot flag the completion insert uses, so the next insert of any length is
     * ignored and leaves wordsRejected as it is.
     */
    public void turnOffAutoCompleteThisOneTime() {
        if(debug) A.p("turning off auto complete this one time");

        // kunci dulu, spy di indertUpdate cuma di return doang
        autocompletion = true;
    }

    public String getCurrentContent() {
        String content = null;
        try {
            content = textComponent.getText();
        }catch (Exception ex) {ex.printStackTrace();}

        return content;
    }



    /**
     * Scans back from start over letters and returns the index just after the first non-letter, or
     * 0 if it reaches the beginning. For example, "say hel" with start 6 stops at the space at
     * index 3 and returns 4. If start points at a non-letter, the result is start + 1 and the
     * prefix is empty. A start beyond the end is clamped to the last index, and start 0 returns 0
     * whatever that character is.
     */
    public int findStartingPosOfWord(String str, int start) {
        if(start == 0) return 0;

        int i = -1;

        if(start > str.length()-1) start = str.length()-1;

        for(i=start; i >= 0; i--) {
            char cc = str.charAt(i);

            if(!Character.isLetter(cc)) break;
        }

        i++;

        return i;
    }

    /**
     * Starts an autocomplete lookup for the word before the caret when a
     * single character has been inserted.
     */
    public void insertUpdate(DocumentEvent ev) {
        if(debug) A.println("insertUpdate----------");

        int changelength = ev.getLength();

        if(debug) A.println("change length : ", changelength);

        // adalah posisi dimana karakter terakhir diinsert
        int lastPosOfCharInserted = ev.getOffset();

        String content = getCurrentContent();



        // The one-shot flag is checked before the length check, so a multi-character completion
        // insert is skipped without clearing wordsRejected.
        if(autocompletion) {
            if(debug) A.p("insertUpdate fired because of", "autocomplete event, exiting ", "insertUpdate");

            autocompletion = false;

            if(textComponent instanceof JTextArea) {
                showWordsInTable(content);
            }

            return;
        }

        // only single-character inserts trigger autocomplete; larger inserts reset the rejected words
        if(changelength != 1) {
          wordsRejected.clear();
          return;
        }


        if(debug) A.println("insertUpdate ", ev.getType(), " ", Integer.valueOf(ev.getLength()));


        // For text areas, the subclass hook gets the full content on every single-character
        // insert, even when no lookup follows.
        if(textComponent instanceof JTextArea) {
            showWordsInTable(content);
        }


        // Only one lookup runs at a time; a character typed while the previous thread is still
        // querying gets no lookup of its own.
        if(autoCompleteTask != null && autoCompleteTask.isAlive()) {
            if(debug)  A.println("auto complete thread is still running, exiting");

            return;
        }


        int startpos = findStartingPosOfWord(content, lastPosOfCharInserted);

        // The prefix runs from the word start through the character just inserted, including it.
        String prefix = content.substring(startpos, lastPosOfCharInserted + 1);



        if(prefix.length() > 0) {
            if(debug) {
                A.println("content : #", content, "#");
                A.println("startpos : ", startpos, ", prefix : ", prefix);
            }

            // The thread receives the shared wordsRejected list, so values already proposed are
            // excluded from its query.
            autoCompleteTask =
                    new AutoCompleteTask(prefix, startpos, lastPosOfCharInserted, textComponent, wordsRejected);
            autoCompleteTask.start();
        }else {
            // An empty prefix means the inserted character is not a letter, and any pending
            // completion is dropped. A text area's local Enter binding is removed so the parent
            // map's default applies again, a text field gets its captured binding back, and
            // proposals start over.
            if (textComponent instanceof JTextArea) {
                textComponent.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), null);
            }else if(textComponent instanceof JTextField) {
								textComponent.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), registeredActionCommand);
            }

            wordsRejected.clear();
        }
    }

    public void removeUpdate(DocumentEvent e) {
        // Any deletion cancels the pending commit by restoring the captured Enter binding. This
        // includes a typed character replacing the selected completion, since the replace removes
        // the selection first.
        textComponent.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), registeredActionCommand);

        String content = getCurrentContent();

        if(textComponent instanceof JTextArea) {
            showWordsInTable(content);
        }
    }

    public void changedUpdate(DocumentEvent e) {
        if(debug) System.out.println("changedUpdate=================");
    }





    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        if(debug) A.println("keyPressed char : ", Character.valueOf(e.getKeyChar()));

        TrafficLightManager.light.red();
    }

    public void onKeyReleased(int keycode) {}

    public void keyReleased(KeyEvent e) {
        if(debug)A.println("keycode : ", Integer.valueOf(e.getKeyCode()));
        int keycode = e.getKeyCode();
        char ch = e.getKeyChar();

        // Deleting text starts the proposals over for the next lookup.
        if(keycode == KeyEvent.VK_BACK_SPACE ||
           keycode == KeyEvent.VK_DELETE) {
            wordsRejected.clear();
            if(debug) A.println("wordsRejected cleared", " becaused of backspace ", "/ delete <<<<<<<<<<<<<< ");
        }

        // action is null when the document is built with the one-argument constructor; the widgets
        // pass their relay so their onKeyReleased hook runs.
        if(action != null) action.onKeyReleased(keycode);
    }

    protected String columnNameAutoComplete;
    protected SqlSelect bag;

    /**
     * Both fields are read when an AutoCompleteTask runs, so they must be set before the first
     * single-character insert.
     */
    public void setAutoComplete(String column_name, SqlSelect bag_) {
        columnNameAutoComplete = column_name;
        bag = bag_;

        if (bag == null) System.out.println("setAutoComplete null bag");
    }



    /**
     * Background lookup for one prefix. Its fields shadow the outer ones with the same values, and
     * every change to the component is made inside invokeAndWait on the event thread.
     */
    private class AutoCompleteTask extends Thread {
        String prefix;
        int position;
        JTextComponent textComponent;
        public List<String> wordsRejected;
        private String autocompleteAction = "autocomplete";
        private boolean debug = false;
        private int lastPosOfCharInserted;
        private int startPosOfPrefix;

        public AutoCompleteTask(String prefix_, int startPosOfPrefix_, int lastPosOfCharInserted_,
                                JTextComponent textComponent_, List<String> wordsRejected_) {
            super("AutoComplete");
            this.prefix = prefix_;
            this.lastPosOfCharInserted = lastPosOfCharInserted_;
            this.startPosOfPrefix = startPosOfPrefix_;

            this.textComponent = textComponent_;
            this.wordsRejected = wordsRejected_;

            // CommitAction is bound again under the same key, so Enter finds it once the
            // completion is inserted.
            textComponent.getActionMap().put(autocompleteAction, new CommitAction());
        }

        public void run() {
            TxtFieldDocument.this.autoCompleteThreadIsRunning = true;

            List<Criteria> clist = new ArrayList<Criteria>();
            // The criteria, in order: the value starts with the prefix, differs from it, and, when
            // values were already proposed, is not among them. A null result is treated as no
            // match.
            clist.add(new Criteria(columnNameAutoComplete, this.prefix, "startsWith"));


            // skip the prefix itself as a suggestion
            clist.add(new Criteria("and"));
            clist.add(new Criteria(columnNameAutoComplete, this.prefix, "!="));


            // untuk nentuin proposal baru selain proposal yg udah di reject
            if(wordsRejected.size() > 0) {
	            clist.add(new Criteria("and"));
            	clist.add(new Criteria(columnNameAutoComplete, null, wordsRejected, "not in"));
            }

            String suggestion = bag.findOneString(clist, columnNameAutoComplete);

            if (suggestion == null) {
                // When the database has nothing new, cycles back to the first rejected word that
                // extends this prefix.
                suggestion = getSuggestionFromRejectedWords(prefix);
            }

            final String found = suggestion;

            // The text component is read and changed on the event thread only, so the caret check
            // and the insert below do not race with the user's typing.
            try {
                // invokeAndWait blocks this thread until the event-thread work finishes, so
                // isAlive stays true until the completion is in place.
                SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                String suggestion = found;

                if (suggestion != null) {
                    // The value is recorded before inserting, so the next lookup for this prefix
                    // proposes another value; it is recorded even if the caret check below drops
                    // it.
                    addToWordsRejectedList(suggestion);

                    // For example, prefix "hel" and suggestion "hello" give completion "lo". With
                    // the typed 'l' at offset 6, "lo" is inserted at 7 and offsets 7 to 9 are
                    // selected, so typing on replaces it and Enter accepts it.
                    String completion = suggestion.substring(prefix.length());

                    String content = textComponent.getText();
                    int startpos = findStartingPosOfWord(content, lastPosOfCharInserted);
                    int insertionPos = -1;

                    // viewing using substring
                    String substringRealTimeChecking = content.substring(startpos, lastPosOfCharInserted + 1);

                    // only complete when the caret is still right after the typed character
                    if(textComponent.getCaretPosition() == lastPosOfCharInserted + 1) {
                        // the insert below must be ignored by insertUpdate
                        autocompletion = true;

                        try {
                            insertionPos = lastPosOfCharInserted + 1;

                            textComponent.getDocument().insertString(insertionPos, completion, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int start = insertionPos;
                        int end = insertionPos + completion.length();

                        textComponent.setSelectionStart(start);
                        textComponent.setSelectionEnd(end);

                        // Enter now runs CommitAction instead of the component's own action until
                        // a commit, deletion or empty prefix restores the binding.
                        textComponent.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), autocompleteAction);

                        if(debug)  A.println("CompletionTask end running-----------");
                    }
                }else {
                    // No value was found, so Enter gets back its normal meaning for this component
                    // type.
                    if (textComponent instanceof JTextArea) {
                        textComponent.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), null);
                    }else if(textComponent instanceof JTextField) {
                        textComponent.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), registeredActionCommand);
                    }
                }
                }});
            } catch (Exception e) {
                e.printStackTrace();
            }

            TxtFieldDocument.this.autoCompleteThreadIsRunning = false;
        }
    }

    private void addToWordsRejectedList(String str) {
        // Keeps the list free of duplicates, so the fallback scan and the not-in criteria see each
        // value once.
        if(!wordsRejected.contains(str))
            wordsRejected.add(str);
    }

    /**
     * Returns the first recorded value that starts with the prefix and is longer. For example,
     * with "hello" and "help" recorded and prefix "hel", it returns "hello" each time the query
     * finds nothing new.
     */
    private String getSuggestionFromRejectedWords(String prefix) {
        String suggestion = null;
        String str = null;
        for (int i = 0; i < wordsRejected.size(); i++) {
            str = wordsRejected.get(i);
            // a word equal to the prefix completes to nothing; the lookup skips it too
            if (str.startsWith(prefix) && !str.equals(prefix)) {
                suggestion = str;
                break;
            }
        }
        return suggestion;
    }

    private class CommitAction extends AbstractAction {
        public void actionPerformed(ActionEvent ae) {
            // Moving the caret to the selection end collapses the selection, leaving the completed
            // word in place with the caret after it.
            int pos = textComponent.getSelectionEnd();
            textComponent.setCaretPosition(pos);

            if (debug) System.out.println("enter means new line now");

            if (textComponent instanceof JTextArea) {
								textComponent.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), null);
            } else if (textComponent instanceof JTextField) {
								// The captured binding is restored before the lookups below, so
								// getActionForKeyStroke resolves the field's own Enter action
								// rather than CommitAction.
								textComponent.getInputMap()
					            .put(KeyStroke.getKeyStroke("ENTER"), registeredActionCommand);

                Keymap km = textComponent.getKeymap();
                // The keymap's Enter action, if there is one, runs first with a null event.
                Action act = km.getAction(KeyStroke.getKeyStroke("ENTER"));
                if(act != null) {
                    act.actionPerformed(null);
                }

                // ini ditujukan untuk membuat text field trigger keupdown pressenter after autocomplete fired,
                if(keyEnterTriggerBothAutocompleteAndKeyevent) {
                    // The fired event carries the captured action command.
                    ActionEvent event = new ActionEvent(textComponent,
                            ActionEvent.ACTION_PERFORMED, getRegisteredActionCommand());

                    ActionListener listener =
                            textComponent.getActionForKeyStroke(KeyStroke.getKeyStroke("ENTER"));

                    if(listener != null)
                        listener.actionPerformed(event);
                }
	            }

            // Accepting a value ends the proposals for this word.
            wordsRejected.clear();
        }
    }

    /**
     * CommitAction uses this as the command of the Enter event it fires.
     */
    public String getRegisteredActionCommand() {
        return registeredActionCommand;
    }

    public void setRegisteredActionCommand(String registeredActionCommand) {
        this.registeredActionCommand = registeredActionCommand;
    }
}
