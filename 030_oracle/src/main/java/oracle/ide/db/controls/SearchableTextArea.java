/*
 * Adds find-in-text to a text area through a key listener. The find dialog is built once and
 * reused; on OK it updates both the combo and a history list kept in the preferences, then
 * searches. Repeat searches read the text and case setting from the same combo and checkbox, so
 * they work only after the dialog has been created. Search hits are shown by selecting the matched
 * range; a miss shows an error message.
 */
package oracle.ide.db.controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.db.DatabaseIdePreferences;
import oracle.javatools.dialogs.DialogUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.ModelUtil;

public class SearchableTextArea extends JTextArea {

  // Ctrl+F opens the find dialog, F3 / Shift+F3 repeat the search.
  private class KL extends KeyAdapter {
    private JEWTDialog m_dialog;

    private JComboBox m_search;

    private DefaultComboBoxModel m_searchModel;

    private JCheckBox m_case;

    /**
     * Search history is kept in the IDE preferences under PREFS_KEY and holds at most sixteen
     * entries.
     */
    private List getPrefs() {
      DatabaseIdePreferences prefs = DatabaseIdePreferences.getPreferences();
      return prefs.getProperties().getOrCreateListStructure(PREFS_KEY);
    }

    @Override
    public void keyReleased(KeyEvent e) {
      int keyCode = e.getKeyCode();
      if (e.isControlDown() && KeyEvent.VK_F == keyCode) {
        // The controls are created on the first Ctrl+F and kept, so entries added to the combo
        // during the session remain.
        if (m_dialog == null) {
          
          m_searchModel = new DefaultComboBoxModel();
          
          // The combo is seeded from the saved history in its stored order.
          Iterator iter = getPrefs().iterator();
          while(iter.hasNext()) {
            m_searchModel.addElement(iter.next());
          }
          
          m_search = new JComboBox(m_searchModel);
          m_search.setEditable(true);
          m_dialog = JEWTDialog.createDialog(DialogUtil.getAncestorDialog(SearchableTextArea.this), "Find Text", 3);
          m_case = new JCheckBox();
          // Match case is restored from the preferences, defaulting to false.
          m_case.setSelected(DatabaseIdePreferences.getPreferences().getProperties().getBoolean(PREFS_CASE_KEY, false));
          
          JPanel panel = new JPanel();
          panel.setLayout(new GridBagLayout());
          JLabel label = new JLabel();
          ResourceUtils.resLabel(label, m_search, "&Text to Search For:");
          ResourceUtils.resButton(m_case, "&Match Case");
          
          GridBagConstraints gbc = new GridBagConstraints();
          gbc.gridy = 0;
          gbc.gridx = 0;
          gbc.anchor = GridBagConstraints.WEST;
          gbc.insets.left = 10;
          gbc.insets.bottom = 10;
          panel.add(label, gbc);

          gbc.gridy = 1;
          panel.add(m_case, gbc);
          
          gbc.gridy = 0;
          gbc.gridx = 1;
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.weightx = 1;
          panel.add(m_search, gbc);

          m_dialog.setContent(panel);
          m_dialog.setPreferredSize(300, 150);
          m_dialog.setInitialFocus(m_search);
        }
        if (m_dialog.runDialog()) {
          String searchFor = (String)m_search.getSelectedItem();
          if (ModelUtil.hasLength(searchFor)) {
            boolean found = false;
            List saved = getPrefs();
            // The loop checks whether the text is already in the combo. It also copies into the
            // saved list any combo entries missing from it, while that list has fewer than 16
            // entries.
            for(int i = 0; i<m_searchModel.getSize(); i++) {
              String next = (String)m_searchModel.getElementAt(i);
              found = found || searchFor.equals(next);
              if(!saved.contains(next) && saved.size()<16)
                saved.add(next);
            }
            // New text goes to the top of the combo and the history. If the history then holds 17
            // entries, the last one, index 16, is dropped.
            if(!found) {
              m_searchModel.insertElementAt(searchFor, 0);
              if(!saved.contains(searchFor)) {
                if(saved.size()==0)
                  saved.add(searchFor);
                else
                  saved.add(0, searchFor);
                if(saved.size()>16)
                  saved.remove(saved.size()-1);
              }
            }
            // A search started from the dialog always runs forward.
            doSearch(true);
          }
          // The case setting is saved whenever the dialog is confirmed, even when the search text
          // is empty.
          DatabaseIdePreferences prefs = DatabaseIdePreferences.getPreferences();
          prefs.getProperties().putBoolean(PREFS_CASE_KEY, m_case.isSelected());
        }
        e.consume();
      } else if (KeyEvent.VK_F3 == keyCode && m_dialog != null) {
        doSearch(!e.isShiftDown());
        e.consume();
      }
    }
    
    private void doSearch(boolean forward) {
      try {
        String searchFor = (String)m_search.getSelectedItem();
        if (ModelUtil.hasLength(searchFor)) {
          String realText = SearchableTextArea.this.getText();
          // Case-insensitive matching works by uppercasing both the pattern and the text.
          if (!m_case.isSelected()) {
            searchFor = searchFor.toUpperCase();
            realText = realText.toUpperCase();
          }
          int searchIndex = -1;
          if(forward) {
            // The forward search starts at the caret. Setting the selection end moves the caret
            // past a hit, so repeating continues after it. For example, searching "abc" in
            // "abcabc" from caret 0 selects 0..3, and the next F3 finds 3.
            searchIndex = realText.indexOf(searchFor, SearchableTextArea.this.getCaretPosition());
          } else {
            // The backward search starts one before the selection start, so the current hit is not
            // found again. If the start is still negative, no search runs and "not found" is
            // shown.
            int start = SearchableTextArea.this.getSelectionStart()-1;
            if(start<0 && SearchableTextArea.this.getSelectionEnd()==SearchableTextArea.this.getSelectionStart())
              start = SearchableTextArea.this.getCaretPosition()-1;
            if(start>=0)
              searchIndex = realText.lastIndexOf(searchFor, start);
          }
          if(searchIndex>=0) {
            SearchableTextArea.this.setCaretPosition(searchIndex);
            SearchableTextArea.this.setSelectionStart(searchIndex);
            SearchableTextArea.this.setSelectionEnd(searchIndex + searchFor.length());
            Assert.println("SearchableTextArea: " + searchIndex);
          } else {
            MessageDialog.error(SearchableTextArea.this, "The search text was not found", "Find Result", null);
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();      
      }
    }
  }

  /**
   * This preference key holds the search history list; PREFS_CASE_KEY holds the match-case flag.
   */
  public static final String PREFS_KEY = "oracle.ide.db.controls.SearchableTextArea";

  public static final String PREFS_CASE_KEY = "oracle.ide.db.controls.SearchableTextArea.CASE";

  public SearchableTextArea() {
    this(null);
  }

  public SearchableTextArea(String text) {
    super(text);
    addKeyListener(new KL());
  }

}
