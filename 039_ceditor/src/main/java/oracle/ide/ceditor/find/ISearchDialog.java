/*
 * Runs an incremental search in the focused editor from a small non-modal dialog. showDialog
 * builds the dialog, reusing any earlier dialog's location and text. It maps the user's shortcuts
 * for the two incremental search commands, plus Up, Down, Enter and Escape, to actions that come
 * back through invokeAction. Each edit of the search field reaches doSearch through the
 * DocumentListener methods. doSearch uses a FindHighlightPlugin installed in the editor to find,
 * wrap around, select and highlight matches and to show status messages. hideDialog undoes all of
 * this, then either restores the original caret and view or records the match for navigation.
 * Between those calls, the anchor, last match and beep flags carry the search state.
 */
package oracle.ide.ceditor.find;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeNavigationPoint;
import oracle.ide.config.IdeSettings;
import oracle.ide.controls.GridBagConstraints2;
import oracle.ide.keyboard.KeyStrokeMap;
import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.keyboard.KeyStrokes;
import oracle.ide.navigation.NavigationManager;
import oracle.javatools.editor.ActionInvoker;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.keys.MultiKeyHandler;
import oracle.javatools.editor.keys.MultiKeymap;
import oracle.javatools.editor.plugins.FindHighlightPlugin;

final class ISearchDialog
    implements WindowListener, DocumentListener, ActionInvoker           
{
  /**
   * Named values for the two boolean arguments of hideDialog.
   */
  private static final boolean RESTORE = true;
  private static final boolean NO_RESTORE = false;

  private static final boolean REQUEST_FOCUS = true;
  private static final boolean NO_REQUEST_FOCUS = false;

  private JDialog     searchDialog;
  private Context     searchContext;
  private FindHighlightPlugin findPlugin;
  private JTextField  searchField;
  private JLabel      messageLabel;
  /**
   * Holds FORWARD or BACKWARD; only setDirection assigns it, and it also retitles the dialog.
   */
  private int         searchDirection;
  private static final int FORWARD  = 1;
  private static final int BACKWARD = 2;
  
  // anchor: where searches start from; moved to the last match when the
  //         search direction is switched
  private int         anchorOffset;
  /**
   * The view saved with the anchor, scrolled back into view when the search text becomes empty.
   */
  private Rectangle   anchorRect;

  // last found text
  private int         lastFoundOffset;

  // restore pos for cancel
  private int         originalOffset;
  /**
   * Stays null until the first showDialog; that null test also creates anchorRect and findPlugin
   * once, and later sessions reuse them.
   */
  private Rectangle   originalRect;

  /**
   * Created in each showDialog and removed and cleared in hideDialog, so keys are only intercepted
   * while the dialog is up.
   */
  private MultiKeyHandler keyHandler;
  /**
   * May be null; when set, it receives the final search text each time the dialog is hidden.
   */
  private FindController controller;

  // beep on the first notFound and endOverBuffer search attempts
  // (and set to false when either leads to a match)
  private boolean beepedForNotFound;
  private boolean beepedForEndBuffer;
  
  private static final String FORWARD_ACTION = "isearch-forward";
  private static final String BACKWARD_ACTION = "isearch-backward";
  private static final String OK_ACTION = "isearch-ok";
  private static final String CANCEL_ACTION = "isearch-cancel";

  /**
   * Start positions for doSearch: the anchor, the current match (after the text was edited), or
   * past the current match (next or previous key).
   */
  private static final int FROM_ANCHOR = 1;
  private static final int FROM_CURRENT = 2;
  private static final int FROM_NEXT = 3;
  
  // minimum substring length before attempting to highlight matches
  // while typing
  private static final int MINIMUM_LENGTH_TO_HIGHLIGHT = 2;

  ISearchDialog(FindController controller)
  {
    this.controller = controller;
  }

  public void performISearchForward(Context context)
  {
    showDialog(context, FORWARD);
  }

  public boolean canPerformISearchForward(Context context)
  {
    return true;
  }

  public void performISearchBackward(Context context)
  {
    showDialog(context, BACKWARD);
  }

  public boolean canPerformISearchBackward(Context context)
  {
    return true;
  }

  /**
   * Builds a fresh dialog for each call. If the global key map has no shortcut for either search
   * command, it shows a message and returns before anything is installed or shown.
   */
  private void showDialog(Context context, int direction)
  {
    BasicEditorPane editor = 
      ((FindableEditor)context.getView()).getFocusedEditorPane();

    Point lastLocation = null;
    String lastSearchText = null;
    // An earlier dialog is disposed rather than reused, but its screen position and search text
    // are kept for the new one.
    if (searchDialog != null)
    {
      lastLocation = searchDialog.getLocation();
      lastSearchText = searchField.getText();
      searchDialog.dispose();
      searchDialog = null;
      searchField = null;
    }

    if (searchDialog == null)
    {
      searchDialog = new JDialog(Ide.getMainWindow(), false);
      searchDialog.addWindowListener(this);

      // Closing only hides the window; windowClosing still runs and ends the search through
      // hideDialog.
      searchDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

      String searchLabelText = FindArb.getString(FindArb.ISEARCH_LABEL);

      searchField = new JTextField(30);
      JLabel searchLabel = new JLabel(searchLabelText);
      messageLabel = new JLabel();
      // A single space gives the label a text line's height when the dialog is packed, so messages
      // do not resize it.
      clearMessage();
      messageLabel.setHorizontalTextPosition(SwingConstants.LEFT);

      JPanel jpField = new JPanel(new GridBagLayout());

      jpField.add(searchLabel,   new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints2.WEST,
                                                   GridBagConstraints2.NONE,
                                                   new Insets(5, 5, 0, 5), 0, 0));
      jpField.add(searchField,   new GridBagConstraints2( 1, 0, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints2.WEST,
                                                   GridBagConstraints2.HORIZONTAL,
                                                   new Insets(5, 5, 0, 5), 0, 0));
      jpField.add(messageLabel,  new GridBagConstraints2( 1, 1, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints2.WEST,
                                                   GridBagConstraints2.HORIZONTAL,
                                                   new Insets(0, 5, 5, 5), 0, 0));
      searchDialog.getContentPane().add(jpField);
      searchDialog.pack();

      if (lastLocation != null)
      {
        searchDialog.setLocation(lastLocation);
      }
      else
      {
        // initial location just below the visible area of the editor
        Point editorOrigin = editor.getLocationOnScreen();
        // The dialog goes at the editor's screen x, 10 pixels below the bottom of its visible
        // area: origin y 100, visible y 400 and height 300 give y 810.
        Rectangle visibleRect = new Rectangle();
        editor.computeVisibleRect(visibleRect);
        
        int xPos = editorOrigin.x;
        int yPos = editorOrigin.y + visibleRect.y + visibleRect.height + 10;

        // keep the dialog on screen
        Dimension screenSize = editor.getToolkit().getScreenSize();
        int dialogHeight = searchDialog.getHeight();
        int dialogWidth  = searchDialog.getWidth();
        final int FUDGE_FACTOR = 30;
        // Clamps so the dialog stays inside the screen with a 30 pixel margin: on a 1080 high
        // screen an 80 high dialog has y at most 970. Only the far edges are clamped.
        yPos = Math.min(yPos, screenSize.height - dialogHeight - FUDGE_FACTOR);
        xPos = Math.min(xPos, screenSize.width  - dialogWidth  - FUDGE_FACTOR);

        searchDialog.setLocation(xPos, yPos);
      }
    }

    if (originalRect == null)
    {
      originalRect = new Rectangle();
      anchorRect = new Rectangle();
      findPlugin = new FindHighlightPlugin();
    }

    // Create key handler for keypresses in the dialog
    IdeSettings ideSettings = Ide.getSettings();
    // Command ids 26 and 27 are looked up in the global key map to find whatever keystrokes the
    // user bound to forward and backward incremental search.
    KeyStrokeOptions ksOptions = ideSettings.getKeyStrokeOptions();
    KeyStrokeMap ksMap = ksOptions.getGlobalKeyMap();
    Integer iSearchForwardCmdId = new Integer(26);
    List iSearchForwardKeyStrokes =  ksMap.getKeyStrokesFor(iSearchForwardCmdId);
    Integer iSearchBackwardCmdId = new Integer(27);
    List iSearchBackwardKeyStrokes =  ksMap.getKeyStrokesFor(iSearchBackwardCmdId);
    if(iSearchForwardKeyStrokes.size() == 0 ||
       iSearchBackwardKeyStrokes.size() == 0)
    {
      String missingShortcut = getMissingShortcutMessage();
      JOptionPane.showMessageDialog(editor, missingShortcut);
      return;
    }
    MultiKeymap multiKeymap = new MultiKeymap();

    // Each binding can be a multi-key sequence, so its keystrokes are copied in order into an
    // array and mapped as a whole to the action name.
    int numForward = iSearchForwardKeyStrokes.size();
    for(int i=0; i<numForward; i++) 
    {
      KeyStrokes ks = (KeyStrokes)iSearchForwardKeyStrokes.get(i);
      int numKeys = ks.getLength();
      KeyStroke[] keys = new KeyStroke[numKeys];
      for(int j=0; j<numKeys; j++)
      {
        keys[j] = ks.getKeyStroke(j);
      }
      multiKeymap.put(keys, numKeys, FORWARD_ACTION);
    }

    int numBackward = iSearchBackwardKeyStrokes.size();
    for(int i=0; i<numBackward; i++) 
    {
      KeyStrokes ks = (KeyStrokes)iSearchBackwardKeyStrokes.get(i);
      int numKeys = ks.getLength();
      KeyStroke[] keys = new KeyStroke[numKeys];
      for(int j=0; j<numKeys; j++)
      {
        keys[j] = ks.getKeyStroke(j);
      }
      multiKeymap.put(keys, numKeys, BACKWARD_ACTION);
    }
    // These fixed keys are added whatever the user's bindings: arrows step through matches, Enter
    // accepts and Escape cancels.
    KeyStroke downKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
    KeyStroke upKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
    multiKeymap.put(downKey, FORWARD_ACTION);
    multiKeymap.put(upKey, BACKWARD_ACTION);

    KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    multiKeymap.put(enterKey,  OK_ACTION);
    multiKeymap.put(escapeKey, CANCEL_ACTION);

    keyHandler = new MultiKeyHandler(multiKeymap);
    // Passing this as the ActionInvoker makes matched keystrokes arrive at invokeAction as the
    // action strings above.
    keyHandler.install(searchField, this);

    searchContext = context;

    // Anchor and original start out equal, both at the caret and current view; only the anchor
    // moves later, when the direction changes.
    editor.computeVisibleRect(originalRect);
    originalOffset = editor.getCaretPosition();
 
    editor.computeVisibleRect(anchorRect);
    anchorOffset = originalOffset;
    
    lastFoundOffset = -1;

    // Restoring the text before the listener is added at the end means it does not start a search;
    // selectAll lets typing replace it.
    if (lastSearchText != null)
    {
      searchField.setText(lastSearchText);
    }
    searchField.selectAll();

    // The plugin is attached only for this session and cleared of earlier highlights; hideDialog
    // detaches it.
    editor.installPlugin(findPlugin);
    findPlugin.clearFindHighlighting();

    // Must come after the dialog exists, since setDirection sets its title.
    setDirection(direction);

    Document document = searchField.getDocument();
    document.addDocumentListener(this);

    clearMessage();
    searchDialog.show();

    // Focus is requested in a later event-queue task, after the dialog has been shown.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        searchField.requestFocus();
      }
    });
    
    // Each session starts with both beep warnings available again.
    beepedForNotFound = false;
    beepedForEndBuffer = false;
  }

  /**
   * Throws if no dialog was ever built. When the dialog is already hidden it does nothing, so a
   * second close or deactivation is harmless.
   */
  private void hideDialog(boolean restoreOffset, boolean requestFocus)
  {
    if (searchDialog == null)
      throw new IllegalStateException("Cannot hide null dialog");

    if (searchDialog.isVisible())
    {
      searchField.selectAll();

      searchDialog.hide();

      // deinstall the keyhandler when hiding the dialog
      keyHandler.deinstall();
      keyHandler = null;

      Document document = searchField.getDocument();
      document.removeDocumentListener(this);

      BasicEditorPane searchEditor = 
        ((FindableEditor)searchContext.getView()).getFocusedEditorPane();

      findPlugin.clearFindHighlighting();
      searchEditor.deinstallPlugin(findPlugin);

      // Cancel path: the view and caret go back to where they were before the search began.
      // Otherwise a navigation point built from the search context is recorded.
      if (restoreOffset)
      {
        searchEditor.scrollRectToVisible(originalRect);
        searchEditor.setCaretPosition(originalOffset);
      }
      else
      {
        // Record the search result on the navigation stack so users can
        // navigate back to it.
        NavigationManager mgr = NavigationManager.getNavigationManager();
        CodeNavigationPoint point = new CodeNavigationPoint();
        point.setContext(searchContext);
        try
        {
          if (mgr != null)
            mgr.navigateTo(point);
          else
            point.navigate();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      if (controller != null)
      {
        // The controller gets the text on both accept and cancel.
        String text = searchField.getText();
        controller.updateSearchText(text);
      }

      if (requestFocus)
      {
        searchEditor.requestFocus();
      }
      
      searchContext = null;
    }
  }

  // the search is case sensitive only when the search string contains
  // an upper case character
  private boolean containsUpperCase(String text)
  {
    // Example: "foo" matches "Foo" and "FOO", but "Foo" matches only itself.
    int length = text.length();
    for (int i = 0; i < length; ++i)
    {
      char c = text.charAt(i);
      if (Character.isUpperCase(c))
      {
        return true;
      }
    }

    return false;
  }
  
  /**
   * Finds the next match for the field's text from a start chosen by fromAnchor. If there is none,
   * it searches once more from the document edge. It then selects the match or reports the end of
   * the buffer, wrap-around or not found.
   */
  private void doSearch(int fromAnchor)
  {
    clearMessage();
    
    String searchText = searchField.getText();
    
    BasicEditorPane searchEditor = 
      ((FindableEditor)searchContext.getView()).getFocusedEditorPane();
    Document document = searchEditor.getDocument();
    // Index of the last character; -1 for an empty document.
    int documentEnd = document.getLength() - 1;

    // An empty field returns the caret and view to the anchor and forgets the last match, so the
    // next typed text searches from the anchor again.
    if (searchText.length() == 0)
    {
      // reset highlighting and view when search string is empty
      searchEditor.scrollRectToVisible(anchorRect);
      searchEditor.setCaretPosition(anchorOffset);
      lastFoundOffset = -1;
      // leave uncolored so user can clearly see that the search
      // string is empty
      findPlugin.clearFindHighlighting();
      return;
    }
      
    boolean matchCase = containsUpperCase(searchText);
    boolean searchForward = (searchDirection == FORWARD);
    boolean wrapAround = false;
    // A single character still finds and selects a match; only from two characters on are other
    // occurrences highlighted.
    boolean highlightOccurrences = (searchText.length() >= MINIMUM_LENGTH_TO_HIGHLIGHT);

    int startOffset;
    switch (fromAnchor)
    {
      case FROM_CURRENT:
        // the search string was edited: search again from the current match
        if (lastFoundOffset == -1)
        {
          startOffset = anchorOffset;
        }
        else
        {
          // Forward, it restarts at the current match, so extending "fo" to "foo" keeps the same
          // match if it still fits.
          if (searchDirection == FORWARD)
          {
            startOffset = lastFoundOffset;
          }
          else
          {
            // searching backward: shift the start by the change in length
            // of the search string relative to the current selection
            int selectionStart = searchEditor.getSelectionStart();
            int selectionEnd = searchEditor.getSelectionEnd();
            int oldLength = selectionEnd - selectionStart;
            int newLength = searchText.length();
            startOffset = selectionEnd + (newLength - oldLength);
            startOffset = Math.max(0, startOffset);
            startOffset = Math.min(startOffset, documentEnd);
          }
        }
        break;
        
      case FROM_ANCHOR:
        // always start from the anchor point
        startOffset = anchorOffset;
        break;
        
      case FROM_NEXT:
        // next from last found if any
        if (lastFoundOffset == -1)
        {
          startOffset = anchorOffset;
        }
        else
        {
          if (searchDirection == FORWARD)
          {
            // One past the current match start, so the same match is not found again.
            startOffset = lastFoundOffset + 1;
          }
          else
          {
            // search backward from just before the end of the current match
            startOffset = searchEditor.getSelectionEnd() - 1;
          }
        }
        break;
        
      default:
        throw new IllegalStateException("unknown from: " + fromAnchor);
    }

    boolean notFound = false;
    
    boolean wrappedAround = false;

    // The plugin's own wrap-around is off; wrapping is done below so the first pass past the
    // buffer edge can be reported.
    int nextOffset = 
      findPlugin.findText(searchText, 
                          startOffset, 
                          searchForward, 
                          matchCase, 
                          wrapAround, 
                          false,
                          highlightOccurrences);
      
    // notFound is set in advance and cleared only if the retry from the document edge finds a
    // match.
    if (nextOffset == -1)
    {
      // automatically wrap to search from the beginning (or the end
      // when searching backward)
      wrappedAround = true;
      notFound = true;
      startOffset = (searchDirection == FORWARD) ? 0 : documentEnd;
      nextOffset = 
        findPlugin.findText(searchText, 
                            startOffset, 
                            searchForward, 
                            matchCase, 
                            wrapAround, 
                            false,
                            highlightOccurrences);
    }

    if (nextOffset != -1)
    {
      // Example: searching forward with the last match at 500 and none after it, the first press
      // beeps and shows the end-of-buffer message without moving. The second press finds the first
      // match from the top, selects it and shows the wrapped message.
      if (wrappedAround && !beepedForEndBuffer)
      {
        // on the first endOverBuffer, beep and show the message,
        // but don't move the caret location so the user can
        // see where beep was
        beepedForEndBuffer = true;
        searchEditor.getToolkit().beep();

        String message = (searchDirection == FORWARD) 
                          ? getEndBufferMessage()
                          : getStartBufferMessage();
        showMessage(message);
        
        // so the wrapped message below is not shown
        wrappedAround = false;
      }
      else
      {
        // select the match
        searchEditor.setCaretPositionCenter(nextOffset);
        searchEditor.moveCaretPositionCenter(nextOffset + searchText.length());
        lastFoundOffset = nextOffset;

        beepedForEndBuffer = false;
      }

      beepedForNotFound = false;
      notFound = false;
    }

    // Each failed attempt shows the message, but only the first in a row beeps; any later match
    // clears the flag.
    if (notFound)
    {
      // beep only on the first failed attempt
      if (!beepedForNotFound)
      {
        searchEditor.getToolkit().beep();
      }

      showMessage(getNotFoundMessage());
      
      beepedForNotFound = true;
    }
    else if (wrappedAround)
    {
      // warn user on each subsequent wrap-around
      showMessage(getWrappedMessage());
    }
  }


  /**
   * When the current direction is backward, the first forward key only switches direction and
   * moves the anchor to the current match start; the next press searches.
   */
  private void searchForward()
  {
    if (searchDirection == BACKWARD)
    {
      setDirection(FORWARD);

      if (lastFoundOffset != -1)
      {
        BasicEditorPane searchEditor = 
          ((FindableEditor)searchContext.getView()).getFocusedEditorPane();

        // place anchor at start of the match
        anchorOffset = lastFoundOffset;
        searchEditor.computeVisibleRect(anchorRect);
      }

      clearMessage();
      return;
    }

    doSearch(FROM_NEXT);
  }
  
  /**
   * Mirrors searchForward; the anchor moves to the end of the current selection, so a backward
   * search covers the current match.
   */
  private void searchBackward()
  {
    if (searchDirection == FORWARD)
    {
      setDirection(BACKWARD);

      if (lastFoundOffset != -1)
      {
        BasicEditorPane searchEditor = 
          ((FindableEditor)searchContext.getView()).getFocusedEditorPane();

        // place anchor at end of selection
        anchorOffset = searchEditor.getSelectionEnd();
        searchEditor.computeVisibleRect(anchorRect);
      }

      clearMessage();
      return;
    }

    doSearch(FROM_NEXT);
  }
  
  /**
   * Accepts only FORWARD or BACKWARD; any other value throws.
   */
  private void setDirection(int direction)
  {
    searchDirection = direction;
    
    String title = null;
    switch(direction)
    {
      case FORWARD:
        title = FindArb.getString(FindArb.ISEARCH_FORWARD_TITLE);
        break;
        
      case BACKWARD:
        title = FindArb.getString(FindArb.ISEARCH_BACKWARD_TITLE);
        break;

      default:
        throw new IllegalStateException("unknown direction: " + direction);
    }

    searchDialog.setTitle(title);
  }
  
  private String getNotFoundMessage()
  {
    return FindArb.getString(FindArb.ISEARCH_MESSAGE_NOT_FOUND);
  }
  
  private String getWrappedMessage()
  {
    return FindArb.getString(FindArb.ISEARCH_MESSAGE_WRAPPED);
  }
  
  private String getEndBufferMessage()
  {
    return FindArb.getString(FindArb.ISEARCH_END_OF_BUFFER);
  }
  
  private String getStartBufferMessage()
  {
    return FindArb.getString(FindArb.ISEARCH_START_OF_BUFFER);
  }
  
  private String getMissingShortcutMessage()
  {
    return FindArb.getString(FindArb.ISEARCH_MESSAGE_MISSING_SHORTCUTS);
  }
  
  private void showMessage(String msg)
  {
    messageLabel.setText(msg);
  }
  
  private void clearMessage()
  {
    messageLabel.setText(" ");
  }

  // documentListener methods
  public void insertUpdate(DocumentEvent e)
  {
    // the search string changed, so allow the end-of-buffer beep again
    beepedForEndBuffer = false;

    // A text edit searches again from the current match and allows the end-of-buffer beep again.
    doSearch(FROM_CURRENT);
  }
  
  public void removeUpdate(DocumentEvent e)
  {
    // the search string changed, so allow the end-of-buffer beep again
    beepedForEndBuffer = false;

    doSearch(FROM_CURRENT);
  }
  
  public void changedUpdate(DocumentEvent e)
  {
    // none
  }
  
  // window listener methods
  public void windowOpened(WindowEvent e)
  {
    // none
  }
  
  /**
   * Closing the window accepts the search like Enter does.
   */
  public void windowClosing(WindowEvent e)
  {
    // window closed w/match active keeps the current offset
    hideDialog(NO_RESTORE, REQUEST_FOCUS);
  }
  
  public void windowClosed(WindowEvent e)
  {
    // none
  }
  
  public void windowIconified(WindowEvent e)
  {
    // none
  }
  
  public void windowDeiconified(WindowEvent e)
  {
    // none
  }
  
  public void windowActivated(WindowEvent e)
  {
    // none
  }
  
  public void windowDeactivated(WindowEvent e)
  {
    // Deactivation, such as clicking elsewhere, also keeps the match but leaves focus wherever the
    // user went.
    hideDialog(NO_RESTORE, NO_REQUEST_FOCUS);
  }

  // Implementation of the ActionInvoker interface called for action from
  // the MultiKeyHandler, so these will handle all shortcutable actions
  // while the ISearch dialog has the focus.
  public void invokeAction(String actionKey)
  {
    // Actions are compared by identity with the constant strings that showDialog put in the
    // keymap.
    if (actionKey == FORWARD_ACTION)
    {
      searchForward();
    }
    else if (actionKey == BACKWARD_ACTION)
    {
      searchBackward();
    }
    else if (actionKey == OK_ACTION)
    {
      hideDialog(NO_RESTORE, REQUEST_FOCUS);
    }
    else if (actionKey == CANCEL_ACTION)
    {
      hideDialog(RESTORE, REQUEST_FOCUS);
    }
    else
    {
      throw new IllegalStateException("unknown action: " + actionKey);
    }
  }
}
