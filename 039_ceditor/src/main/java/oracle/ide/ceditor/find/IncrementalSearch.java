package oracle.ide.ceditor.find;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controls.Toolbar;
import oracle.ide.keyboard.KeyUtil;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.javatools.editor.plugins.FindHighlightPlugin;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;

/**
 * This class encapsulates the search field and options for the
 * INCREMENTAL search.
 *
 *
 */
public
class IncrementalSearch implements EditorPlugin {
  /**
   * Key under which this instance is stored on the editor pane, so the static activateSearch can
   * find it.
   */
  private final static String INCREMENTAL_SEARCH_PROPERTY = "incremental_search_property";
  private Listeners _listeners;
  //
  // _stack is used to restore previous search state, while search text
  // is changed by typing or by backspace. Note that not necessarily
  //   _stack.size() == length of the search text
  private ArrayList<StackEntry> _stack;
  private BasicEditorPane _editorPane;
  private SearchField _searchField;
  private Popup _notFoundPopup;
  private IncrementalOptionPanel _optionPanel;
  private Action _showOptionsAction;
  
  private void init() {
    _listeners = new Listeners();
    _stack = new ArrayList<StackEntry>();
  }
  
  public IncrementalSearch() {
    init();
  }

  /**
   *
   * @param editorPane
   * @return true if incremental search has just started, false otherwise
   *
   */
  static public boolean activateSearch(BasicEditorPane editorPane) {
    // First call focuses the search field. A call while the field already has focus opens the Find
    // dialog. Returns false when no search is installed or the field is not showing.
    boolean ret = false;
    IncrementalSearch incrementalSearch = getIncrementalSearch(editorPane);
    if (incrementalSearch != null) {
      JTextField tf = getTextField(incrementalSearch._searchField);
      if (tf.isShowing()) {
        if (tf.hasFocus()) {
          incrementalSearch.whenInvokeFindDialog(editorPane);
        } else {
          tf.requestFocus();
        }
        ret = true;
      }
    }
    return ret;
  }
  
  static private IncrementalSearch getIncrementalSearch(BasicEditorPane editorPane) {
    return (IncrementalSearch) editorPane.getProperty(INCREMENTAL_SEARCH_PROPERTY);
  }
  
  /**
   * Cursor is in the searchField. Invokes the Find dialog and
   * takes its search text over into the search field.
   * @param editorPane
   */
  private void whenInvokeFindDialog(BasicEditorPane editorPane) {
    // The dialog's search text is copied into the field, and focus then goes back to the editor.
    FindController findController = FindController.getInstance();
    CodeEditor ce = CodeEditor.getCodeEditor(editorPane);
    if (ce != null) { // hmm. How can it be null?
      Context ctx = ce.getContext();
      FindOptions fo = FindController.getFindOptions();
      findController.invokeFindDialog(ctx, fo);
      String searchText = findController.getSearchText();
      _searchField.setText(searchText);
      _editorPane.requestFocus();
    }
  }

  /**
   * Depth-first; returns the first JTextField found, or null if there is none.
   */
  private static JTextField getTextField(Container container) {
    if (container instanceof JTextField) {
      return (JTextField)container;
    }
    Component[] comps = container.getComponents();
    for (int i = 0; i < comps.length; i++) {
      Component comp = comps[i];
      if (comp instanceof Container) {
        Container c = (Container) comp;
        JTextField tf = getTextField(c);
        if (tf != null) {
          return tf;
        }
      }
    }
    return null;
  }

  private void clearStack() {
    _stack.clear();
  }
  
  /**
   * Incremental search over prefixes. _stack holds one entry per prefix already searched. Only
   * prefixes past the longest common prefix with the stack are searched again. For example, with a
   * stack for "abc" and new text "abd", the entry for 'c' is dropped and only "abd" is searched,
   * starting from the last match found.
   */
  private
  void navigate(String searchText) {
    int minLen = Math.min(searchText.length(), _stack.size());
    int i = 0;
    for (; i < minLen; i++) {
      char c = searchText.charAt(i);
      StackEntry entry = _stack.get(i);
      char testedC = entry._c;
      if (c != testedC) {
        break;
      }
    }
    boolean isShorter = false;
    // Backspace or new char was added, or searchText had been
    // replaced by some other text.
    for (int j = _stack.size() - 1; j >= i; j--) {
      _stack.remove(j);
      isShorter = true;
    }
    FindOptions fo = FindController.getFindOptions();
    FindHighlightPlugin findHighlightPlugin = FindController.getFindHighlightPlugin(_editorPane);
    // Each longer prefix continues from the match of the previous one, starting at the current
    // selection start.
    int searchStart = _editorPane.getSelectionStart();
    int searchPosition = searchStart;
    boolean showAllHighlights = false;
    int searchLength = searchText.length();
    for (int j = i; j < searchLength; j++) {
      char c = searchText.charAt(j);
      String searchedText = searchText.substring(0, j + 1);
      // Highlighting of all occurrences is applied only to the final prefix, and only when it is
      // at least two characters long.
      if (j > 0 && j + 1 == searchLength) {
        // We don't need to show highlights while typing almost anything in
        // search field. But the last search need hightlights according to fo.
        // However it is useful to have at least one char in search field
        // prior to show the highlights.
        showAllHighlights = fo.getHighlightOccurrences();
      }
      int nextPos = findHighlightPlugin.findText(
        searchedText,
        searchPosition,
        true,
        fo.getMatchCase(),
        false,
        fo.getWholeWordOnly(),
        showAllHighlights);
      StackEntry entry = new StackEntry(c, nextPos, searchedText.length());
      _stack.add(entry);
      // A failed prefix leaves searchPosition at the last successful match.
      if (nextPos >= 0) {
        // Place of the last match. Can be used for the next search
        // in case of full search failure.
        searchPosition = nextPos;
      }
    }
    hideNotFoundTip();
    StackEntry stackEntry = getLastEntry();
    if (stackEntry != null) {
      // restore / search ended as above
      if (stackEntry._position >= 0) {
        navigateTo(stackEntry._position, searchText.length());
      } else { // Last search is not successfull
        // searchPosition differs from searchStart only if some prefix in this call matched at a
        // new place.
        if (searchPosition != searchStart) {
          // But at least one of the previous full sub-searches has succeeded,
          // taking it as the last search (the user has typed the search string and
          // then deleted characters in the middle / at the end).
          stackEntry = getLastValidEntry();
          if (stackEntry != null) {
            navigateTo(stackEntry._position, stackEntry._matchLength);
          }
        }
        // search again from searchPosition pointing to the beginning of the
        // last possitively matched text (or just the beginning of the search), 
        // navigating forward, enabling wrapping around
        // (Search for possible repeating the match previously issued.)
        int nextPos = findHighlightPlugin.findText(
          searchText,
          searchPosition,
          true,
          fo.getMatchCase(),
          true,
          fo.getWholeWordOnly(),
          showAllHighlights);
        // A wrapped search that lands somewhere other than the last match means wrapping would
        // help, so the tip offers it.
        if (nextPos >=0 && nextPos != searchPosition) {
          showNotFoundTip(true, true);
        } else {
          // The full length of searchText was not reached while
          // adding the next character to stack, hence enabling wrapping
          // around is not neccessary
          showNotFoundTip(false, true);
          // A beep sounds only when no characters were removed.
          if (!isShorter) {
            // The full length of searchText was reached while
            // adding the next character to stack.
            // And still the search did not succeed. Beep is ok.
            // Note: if isShorter, we don't need to show beep as long as after
            // the deteletion of some chars in the middle of the search string
            // the match was still in the same place.
            _editorPane.getToolkit().beep();
          }
        }
      }
    } else {
      // Empty search field.
      navigateTo(searchPosition, 0);
    }
    FindController findController = FindController.getInstance();
    // The controller receives the text even when nothing was found.
    findController.updateSearchText(searchText);
    updateSearchActions();
  }
  
  private void updateSearchActions() {
    CodeEditor ce = CodeEditor.getCodeEditor(_editorPane);
    ce.updateVisibleActions();
  }
  
  /**
   * Find Next (Prevous) after Search Toolbar is invoked.
   * @param forward
   */ 
  private
  void findNext(boolean forward) {
    String searchedText = _searchField.getText();
    if (searchedText.length() > 0) {
      int searchStart = _editorPane.getSelectionStart();
      int searchFrom;
      if (forward) {
        // Forward search starts after the current selection, assuming it is a match of this text's
        // length. Backward search starts at the selection start.
        searchFrom = searchStart + searchedText.length();
      } else {
        searchFrom = searchStart;
      }
      // Wrapping happens only on a second attempt, when the not-found tip from the first failure
      // is still showing.
      boolean tryWrap = _notFoundPopup != null;
      hideNotFoundTip();
      FindOptions fo = FindController.getFindOptions();
      FindHighlightPlugin findHighlightPlugin = FindController.getFindHighlightPlugin(_editorPane);
      boolean showAllHighlights = searchedText.length() > 1 && fo.getHighlightOccurrences();
      int nextPos = findHighlightPlugin.findText(
        searchedText, 
        searchFrom, 
        forward, 
        fo.getMatchCase(), 
        tryWrap, 
        fo.getWholeWordOnly(), 
        showAllHighlights);
      if (nextPos >= 0) {
        navigateTo(nextPos, searchedText.length());
      } else {
        // Check whether wrapping around has a sense, i.e. whether 
        // the subsequent attempt to search with wrapping would succeed. 
        int wrapPos = findHighlightPlugin.findText(
          searchedText, 
          searchFrom, 
          forward, 
          fo.getMatchCase(), 
          true, 
          fo.getWholeWordOnly(), 
          showAllHighlights);
        // Hope, findHighlightPlugin.findText() keeps being stateless so there are 
        // no side effects from the second call.
        boolean canWrap = wrapPos >= 0 && wrapPos != searchStart;
        // The second findText call only tests whether wrapping would succeed. Nothing is navigated
        // here.
        showNotFoundTip(canWrap, forward);
      }
    }
  }
  
  private
  void navigateTo(int nextPos, int matchLength) {
    // The caret goes to the match start and the selection is extended to its end, so the match
    // ends up selected.
    _editorPane.setCaretPositionCenter(nextPos);
    _editorPane.setSelectionEnd(nextPos + matchLength);
  }
  
  private StackEntry getLastValidEntry() {
    for (int i = _stack.size() - 1; i >= 0; i--) {
      StackEntry stackEntry = _stack.get(i);
      if (stackEntry._position >= 0) {
        return stackEntry;
      }
    } 
    return null;
  }
  
  private StackEntry getLastEntry() {
    int stackSz = _stack.size();
    StackEntry ret;
    if (stackSz > 0) {
      StackEntry stackEntry = _stack.get(stackSz - 1);
      ret = stackEntry;
    } else {
      ret = null;
    }
    return ret;
  }
  
  /**
   * hideNotFoundTip runs first, so a new popup is always built with a caption matching the current
   * arguments. It is placed in screen coordinates just below the left edge of the search field.
   */
  private
  void showNotFoundTip(boolean canTryWrap, boolean forward) {
    hideNotFoundTip(); // should never be visible while this executes
    if (_notFoundPopup == null) {
      PopupFactory pf = PopupFactory.getSharedInstance();
      Point loc = new Point(0, _searchField.getHeight());
      SwingUtilities.convertPointToScreen(loc, _searchField);
      String caption;
      if (canTryWrap) {
        if (forward) {
          caption = "<HTML><BODY>Text not found<br>Press DOWN to wrap around";
        } else {
          caption = "<HTML><BODY>Text not found<br>Press UP to wrap around";
        }
      } else {
        caption = "<HTML><BODY>Text not found";
      }
      JLabel contents = new JLabel(caption);
      contents.setOpaque(true);
      contents.setBackground(UIManager.getColor("ToolTip.background"));
      contents.setForeground(UIManager.getColor("ToolTip.foreground"));
      Border tooltipBorder = UIManager.getBorder("ToolTip.border");
      contents.setBorder(BorderFactory.createCompoundBorder(tooltipBorder, BorderFactory.createEmptyBorder(2,2,2,2)));
      _notFoundPopup = pf.getPopup(_searchField, contents, loc.x, loc.y);
      _notFoundPopup.show();
    }
  }

  private void hideNotFoundTip() {
    if (_notFoundPopup != null) {
      _notFoundPopup.hide();
      _notFoundPopup = null;
    }
  }
  
  /**
   * Alt+Down, Alt+Up and Enter inside the panel trigger the same toggle action, which closes the
   * panel and applies its state. Escape closes it without saving.
   */
  private void showOptionPanel() {
    hideNotFoundTip(); // should never be visible while this executes
    _optionPanel = new IncrementalOptionPanel();
    FindOptions fo = FindController.getFindOptions();
    _optionPanel.loadOptions(fo);
    InputMap im = _optionPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap am = _optionPanel.getActionMap();
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_MASK), "showOptions");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_MASK), "showOptions");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "showOptions");
    am.put("showOptions", _showOptionsAction);
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelOptions");
    am.put("cancelOptions", new MyAction('o'));
    // Placed 3 px in from the field's left edge and 3 px below its bottom.
    _optionPanel.show(_searchField, 3, _searchField.getHeight() + 3);
  }
  
  /**
   * Does nothing when no panel is showing. Otherwise focus returns to the search text field.
   */
  private void hideOptionPanel(boolean savePanelState) {
    if (_optionPanel != null) {
      if (savePanelState) {
        FindOptions fo = FindController.getFindOptions();
        _optionPanel.saveOptions(fo);
      }
      _optionPanel.dismiss();
      _optionPanel = null;
      JTextField tf = getTextField(_searchField);
      tf.requestFocus();
    }
  }

  private void whenAccept() {
    FindOptions fo = FindController.getFindOptions();
    String searchedText = _searchField.getText();
    if (searchedText.length() > 0) {
      fo.updateSearchHistory(searchedText);
    }
    _editorPane.requestFocus();
    updateSearchActions();
  }
  
  /**
   * Escape with the not-found tip visible only hides the tip. A second Escape clears find
   * highlighting and returns focus to the editor.
   */
  private void whenCancel() {
    if (_notFoundPopup == null) {
      FindHighlightPlugin findHighlightPlugin = FindController.getFindHighlightPlugin(_editorPane);
      findHighlightPlugin.clearFindHighlighting();
      _editorPane.requestFocus();
      updateSearchActions();
    } else {
      // Need not to cancel Search Toolbar while "Not Found" is visible
      hideNotFoundTip();
    }
  }
  
  private void whenToggleOptions(boolean apply) {
    if (_optionPanel == null) {
      showOptionPanel();
    } else {
      hideOptionPanel(apply);
      // Applying options runs navigate again for the current text. An empty text is skipped.
      if (apply) {
        String searchText = _searchField.getText();
        if (searchText.length() > 0) {
          clearStack();
          navigate(searchText);
        }
      } 
    }
  }

  private void whenSearchEnds() {
    hideNotFoundTip();
    hideOptionPanel(false);
  }

  /**
   * Only a code editor with a toolbar gets the search field. _editorPane and the editor property
   * are set only in that case, so activateSearch finds nothing otherwise.
   */
  public void install(BasicEditorPane editor) {
    CodeEditor codeEditor = CodeEditor.getCodeEditor(editor);
    if (codeEditor != null) {
      Toolbar tb = codeEditor.getToolbar();
      if (tb != null) {
        _showOptionsAction = new MyAction('O');
        _showOptionsAction.putValue(
          Action.SMALL_ICON, OracleIcons.getIcon("find.png"));
        KeyStroke keyStroke = KeyStroke.getKeyStroke("alt DOWN");
        _showOptionsAction.putValue(Action.ACCELERATOR_KEY, keyStroke);
        String tooltip =
          MessageFormat.format("Options ({0})", KeyUtil.toString(keyStroke));
        _showOptionsAction.putValue(Action.SHORT_DESCRIPTION, tooltip);
        _searchField = new SearchField();
        _searchField.setStyle(SearchField.Style.FIND);
        _searchField.setAutoFind(true);
        Listeners list = _listeners;
        _searchField.addSearchListener(list);
        _searchField.setPopDownAction(_showOptionsAction);
        JTextField tf = getTextField(_searchField);
        InputMap im = tf.getInputMap();
        ActionMap am = tf.getActionMap();
        Action cancelAction = new MyAction('C');
        Action acceptAction = new MyAction('A');
        // Enter and Escape are bound in the text field's own maps. Each action object also serves
        // as its own action-map key.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), acceptAction);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelAction);
        am.put(acceptAction, acceptAction);
        am.put(cancelAction, cancelAction);
        am.put(_showOptionsAction, _showOptionsAction);
        tf.addFocusListener(list);
        Dimension oldDim = _searchField.getPreferredSize();
        // Width is capped at 250 px and height keeps its preferred value.
        int width = 250;
        int height = oldDim.height;
        _searchField.setMaximumSize(new Dimension(width,height));
        tb.add(_searchField);
        codeEditor.addViewListener(_listeners);
        _editorPane = editor;
        editor.putProperty(INCREMENTAL_SEARCH_PROPERTY, this);
      }
    }
  }

  /**
   * Closes the tip and the option panel, discarding panel changes, before unhooking from the
   * toolbar and the editor.
   */
  public void deinstall(BasicEditorPane editor) {
    hideNotFoundTip();
    hideOptionPanel(false);
    CodeEditor codeEditor = CodeEditor.getCodeEditor(editor);
    if (codeEditor != null) {
      Toolbar tb = codeEditor.getToolbar();
      if (tb != null) {
        tb.remove(_searchField);
      }
      codeEditor.removeViewListener(_listeners);
    }
    editor.putProperty(INCREMENTAL_SEARCH_PROPERTY, null);
  }
  
  
  public void propertyChange(PropertyChangeEvent evt) {
  }

  /**
   * Type codes: 'A' accept, 'C' cancel, 'O' toggle options and apply, 'o' toggle options without
   * saving.
   */
  private class MyAction extends AbstractAction {
    private char _type;

    public MyAction(char type) {
      _type = type;
    }

    public void actionPerformed(ActionEvent e) {
      switch (_type) {
        case 'A':
          whenAccept();
          break;
        case 'C':
          whenCancel();
          break;
        case 'O':
          whenToggleOptions(true);
          break;
        case 'o':
          whenToggleOptions(false);
          break;
      }
    }

  }

  /**
   * One searched prefix: its last character, the match offset (negative if not found) and the
   * prefix length.
   */
  private static class StackEntry {
    private char _c;
    private int _position;
    private int _matchLength;

    public StackEntry(char c, int position, int matchLength) {
      _c = c;
      _position = position;
      _matchLength = matchLength;
    }

  }

  /**
   * _hasGlobalFocusListener keeps the focus-manager listener registered at most once. It is added
   * on focus gain when zero, and removed once focus settles outside the field and option panel,
   * which ends the search.
   */
  private class Listeners
    implements
      ViewListener,
      PropertyChangeListener,
      FocusListener,
      SearchListener {
    private int _hasGlobalFocusListener;

    private void installFocusListener() {
      _hasGlobalFocusListener++;
      KeyboardFocusManager m =
        KeyboardFocusManager.getCurrentKeyboardFocusManager();
      m.addPropertyChangeListener("permanentFocusOwner", this);
    }

    private void deinstallFocusListener() {
      KeyboardFocusManager m =
        KeyboardFocusManager.getCurrentKeyboardFocusManager();
      m.removePropertyChangeListener("permanentFocusOwner", this);
      _hasGlobalFocusListener--;
    }

    public void propertyChange(PropertyChangeEvent evt) {
      String property = evt.getPropertyName();
      if ("permanentFocusOwner".equals(property)) {
        Component focus = (Component)evt.getNewValue();
        // A null new focus owner is ignored, so the search stays active.
        if (focus != null) {
          // OK. Are we in the searchfield or in the popup?
          boolean searchComponent = false;
          if (SwingUtilities.isDescendingFrom(focus, _searchField)) {
            searchComponent = true;
          } else if (_optionPanel != null &&
            SwingUtilities.isDescendingFrom(focus, _optionPanel)) {
            searchComponent = true;
          }
          if (!searchComponent) {
            deinstallFocusListener();
            whenSearchEnds();
          }
        }
      }
    }

    public void searchPerformed(SearchEvent se) {
      // Keypresses drive incremental search. Other events come from Find Next and Find Previous.
      if (se.isTriggeredByKeypress()) {
        String searchText = se.getSearchText();
        navigate(searchText);
      } else {
        // Called from Find Next / Find Prev buttons
        SearchEvent.Direction direction = se.getDirection();
        findNext(direction == SearchEvent.Direction.FORWARD);
      }
    }

    public void searchNextMatch(SearchEvent se) {
      searchPerformed(se);
    }

    public void searchPreviousMatch(SearchEvent se) {
      searchPerformed(se);
    }

    public void searchCategoryChanged(SearchEvent se) {
    } // ContextItem categoty is not supported for now

    public void focusGained(FocusEvent e) {
      // Clearing the stack makes the next text be searched from scratch. Selecting all lets typing
      // replace the old text.
      clearStack();
      JTextField textField = getTextField(_searchField);
      textField.selectAll();
      if (_hasGlobalFocusListener == 0) {
        installFocusListener();
      }
    }

    public void focusLost(FocusEvent e) {
    }

    public void viewActivated(ViewEvent e) {
    }

    public void viewDeactivated(ViewEvent e) {
    }

    public void viewClosed(ViewEvent e) {
    }

  }

}
