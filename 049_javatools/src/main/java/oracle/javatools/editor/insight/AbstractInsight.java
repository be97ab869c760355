package oracle.javatools.editor.insight;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.ActionHookInvoker;
import oracle.javatools.editor.ActionPreInvoker;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.CharacterTypedListener;
import oracle.javatools.editor.popup.PopupWindow;
import oracle.javatools.editor.popup.PopupWindowListener;
import oracle.javatools.editor.popup.PopupWindowManager;

/**
 * Abstract completion insight class for completions and parameter tooltips.
 */
public abstract class AbstractInsight
  implements PopupWindowListener, Insight, FocusListener,
             CharacterTypedListener, CaretListener,
             ActionListener, ActionHookInvoker
{

  /**
   * Type for code completion insight.
   */
  public static final int COMPLETION_TYPE = 0x01;
  /**
   * Type for parameter tooltip insight.
   */
  public static final int TOOLTIP_TYPE = 0x02;

  // Constants for internal state.
  private static final int INACTIVE = 0;
  private static final int ACTIVE = 1;

  /**
   * Holds only INACTIVE or ACTIVE. It becomes ACTIVE only in showInsight, when non-empty data
   * arrives.
   */
  private int insightState;
  private Timer delayTimer;
  private Timer matchingTimer;
  private boolean dataChanged;
  private boolean inComplete;
  private PopupWindow insightWindow;
  private InsightProvider insightProvider;
  private InsightProvider smartInsightProvider;
  private boolean insightUseSmart;
  private InsightView insightView;
  private Component displayComponent;
  private InsightData insightData;
  private BasicEditorPane editorPane;
  private boolean insightAutopopup;
  private NavigationHook navigationHook;

  // Command identifiers used internally.
  private static final int UP_COMMAND = 0x01;
  private static final int DOWN_COMMAND = 0x02;
  private static final int LEFT_COMMAND = 0x03;
  private static final int RIGHT_COMMAND = 0x04;
  private static final int PAGE_UP_COMMAND = 0x05;
  private static final int PAGE_DOWN_COMMAND = 0x06;
  private static final int BEGIN_COMMAND = 0x07;
  private static final int END_COMMAND = 0x08;
  private static final int COMPLETE_COMMAND = 0x09;
  private static final int PARTIAL_COMMAND = 0x0a;
  private static final int CANCEL_COMMAND = 0x0b;
  private static final int COMPLETION_INSIGHT_COMMAND = 0x0c;
  private static final int TOOLTIP_INSIGHT_COMMAND = 0x0d;
  private static final int COMPLETION_SMART_INSIGHT_COMMAND = 0x0e;
  private static final int UNKNOWN_COMMAND = 0x00;

  /**
   * Filled once by the static initializer below; lookupCommand relies on it being non-null.
   */
  private static HashMap commandMap = null;

  static
  { initializeCommandMap(); }

  /**
   * @return the insight provider for this type of insight.
   */
  protected abstract InsightProvider createInsightProvider();

  /**
   * Returns the smart insight provider.  This is an optional method.
   * @return the smart insight provider or null if not available
   */
  protected InsightProvider createSmartInsightProvider()
  {
    return null;
  }

  /**
   * Returns flag indicating whether the specified character is an
   * insight trigger, i.e. automatic completion or parameter tooltip
   * insight will begin after this character is typed.
   */
  public abstract boolean isInsightTriggerChar(char typedChar);

  /**
   * Returns true if the exact match capability is supported and
   * the providers data indicates it may be possible to perform exact
   * matching.  The default returns <code>true</code> always.
   * @return true if an exact match is possible
   */
  protected boolean isExactMatchSupported(InsightData data)
  { return true; }

  /**
   * Returns true if automatic partial-complete should be performed.
   * By default, this method returns false.
   * @return true if automatic partial complete should be done
   */
  protected boolean isAutomaticPartialComplete(InsightData data)
  { return false; }

  /**
   * Returns whether the input matches the insight data.
   * @return true if exactly one entry of the insight data matches
   */
  protected boolean isExactMatch(InsightData data)
  {
    return (insightData.getMatchingDataCount() == 1);
  }

  /**
   * Returns the type of this insight.
   * Current types are COMPLETION_TYPE and TOOLTIP_TYPE.
   * @return insight type
   */
  protected int getInsightType()
  { return COMPLETION_TYPE; }

  /**
   * Returns the editor that owns this insight.
   * @return editor that owns this insight
   */
  public final BasicEditorPane getEditorPane()
  { return this.editorPane; }

  /**
   * Returns the document associated with this insight.
   * @return the document associated with this insight.
   */
  public final BasicDocument getDocument()
  { return (BasicDocument)this.editorPane.getDocument(); }

  /**
   * Returns the text buffer associated with this insight.
   * @return the text buffer associated with this insight.
   */
  public TextBuffer getTextBuffer()
  {
    BasicEditorPane editorPane = getEditorPane();
    BasicDocument document = (BasicDocument)editorPane.getDocument();
    return document.getTextBuffer();
  }

  /**
   * Returns the URL of the file this insight works in, for insights that know
   * it; the base class knows no file and returns null.
   * @return the URL of the edited file, or null.
   */
  public java.net.URL getURL()
  { return null; }

  /**
   * Returns the current position of the caret.
   * @return the current caret position.
   */
  public int getCaretPosition()
  {
    BasicEditorPane editorPane = getEditorPane();
    return editorPane.getCaretPosition();
  }

  /**
   * Sets the accessible name for the insight component.  This tends to
   * be read by the accessibility tools.
   * @param name Accessible name for this insight
   */
  public void setAccessibleName(String name)
  {
    // A null or empty name, or a call made while no popup exists, is ignored, so the name has to
    // be set after the popup is shown.
    if ((name != null) && (name.length() > 0) && (insightWindow != null))
    {
      insightWindow.setAccessibleName(name);
    }
  }

  /**
   * Implement the CharacterTypedListener method to catch trigger
   * character.
   * @see oracle.javatools.editor.CharacterTypedListener#characterTyped
   */
  public void characterTyped(BasicEditorPane editorPane, int offset,
                             char typedChar)
  {
    // With autopopup disabled, typing never schedules a popup. While a popup is shown, typed
    // characters are ignored here and the caret listener drives updates instead.
    if (!insightAutopopup) { return; }

    if (insightState == INACTIVE)
    {
      if ( isInsightTriggerChar(typedChar) ) {
        restartPopupTimer();
      } else {
        clearPopupTimer();
      }
    }
  }

  /**
   * Implements the ActionHookInvoker interface.
   * @see oracle.javatools.editor.ActionHookInvoker#invokeAction
   */
  public boolean invokeAction(String actionKey)
  {
    // Any type other than COMPLETION_TYPE takes the tooltip path.
    boolean isCompletionType = (getInsightType() == COMPLETION_TYPE);
    int command = lookupCommand(actionKey);

    if (isCompletionType)
      return invokeCompletionTypeAction(command);
    else
      return invokeTooltipTypeAction(command);
  }

  /**
   * Completion type specific implementation of invoke action.
   * @param command command identifier from the action key.
   * @return true if action consumed.
   */
  protected boolean invokeCompletionTypeAction(int command)
  {
    // Handle normal invocation first.
    if ( command == COMPLETION_INSIGHT_COMMAND
         || command == COMPLETION_SMART_INSIGHT_COMMAND )
    {
      boolean useSmart = (command == COMPLETION_SMART_INSIGHT_COMMAND);

      // if we're not active, then we need to invoke insight
      if (insightState == INACTIVE)
      {
        // show the requested completion
        insightUseSmart = useSmart;
        showInsight(false);

        // Rewriting the command to PARTIAL_COMMAND lets the active-state block below run in the
        // same call, so a manual invocation immediately completes a single match or partially
        // completes. If showInsight left the state INACTIVE (no data, read-only document, no caret
        // rectangle, or it already completed and hid itself), the block is skipped and false is
        // returned.
        command = PARTIAL_COMMAND; // Treat it as though we pressed Tab
      }
      // if we are active, but we are requesting the different type
      // of insight...
      else if ( (insightState == ACTIVE)
                && (useSmart != insightUseSmart))
      {
        // regenerate the insight with the requested mutation
        insightUseSmart = useSmart;
        updateInsight();
        return true;
      }
    }

    // Only execute the following when in the active state.
    if ( insightState == ACTIVE )
    {
      BasicEditorPane editor = getEditorPane();

      switch (command)
      {
        case COMPLETE_COMMAND:
          break; // Allow the editor to fall through and insert the break
        // in the text itself.
        case PARTIAL_COMMAND:
        case COMPLETION_INSIGHT_COMMAND:
        case COMPLETION_SMART_INSIGHT_COMMAND:

          // attempt complete single matching or partial completion
          boolean canPerformComplete =
            checkCompleteSingleMatching("insight-partial-complete-single");

          if (!canPerformComplete)
          {
            insightView.partialComplete();
          }
          else
          {
            complete(editor);
          }
          return true;
      }
    }
    return false;
  }

  /**
   * Temporarily turns off processing for changes in caret position and then
   * delegates the invocation of complete.
   * @param editor to use for focusing
   * @return true if complete succeeds
   */
  private boolean complete(BasicEditorPane editor)
  {
    // While this flag is set, updateInsight ignores the caret and text changes the completion
    // itself makes, so the popup is not rebuilt or hidden partway through.
    inComplete = true; // If the caret changes, don't bother.
    boolean returnValue = insightView.complete(this);
    inComplete = false;
    editor.requestFocus();
    return returnValue;
  }

  /**
   * Tooltip type specific implementation of invoke action.
   * @param command command identifier from the action key.
   * @return true if action consumed.
   */
  protected boolean invokeTooltipTypeAction(int command)
  {
    // While inactive, a tooltip reacts only to "tooltip-insight"; while active, only to "cancel".
    // Every other action passes through to the editor.
    if (insightState == INACTIVE)
    {
      switch (command)
      {
        case TOOLTIP_INSIGHT_COMMAND:
          showInsight(false);
          return true;
      }
      return false;
    }
    else
    {
      switch (command)
      {
        case CANCEL_COMMAND:
          hideInsight();
          return true;
      }
      // we do nothing else here...
      return false;
    }
  }

  /**
   * Implements the java.awt.event.ActionListener interface
   * through which autopopup and auto matching are hooked.
   * @param event timer event from the delay timer or the matching timer
   */
  public void actionPerformed(ActionEvent event)
  {
    Object sourceTimer = event.getSource();

    // The delay timer goes through the no-argument showInsight, which resets the smart flag and
    // marks the popup as automatic.
    if (sourceTimer == delayTimer)
    {
      // The delay timer fired off, pop up the insight.
      showInsight();
    }
    else if (sourceTimer == matchingTimer)
    {
      // cause "complete-single" for either "insight-typed-complete-single"
      // or "insight-newdata-complete-single".
      boolean completePerformed = false;

      // A change of data class was flagged by updateInsight; the flag is consumed here after one
      // attempt.
      if (dataChanged)
      {
        // The insight data changed type; try the new-data matching first.
        performCompleteSingleMatching("insight-newdata-complete-single");
        dataChanged = false;
      }

      // Check for the case where matching is based on typing text.
      if (!completePerformed)
      {
        performCompleteSingleMatching("insight-typed-complete-single");
      }
    }
  }

  /**
   * Installs an insight hook.
   * @param editor
   */
  public void install(BasicEditorPane editor)
  {
    editor.addCharacterTypedListener(this);
    editor.addActionHookInvoker(this);
    editor.addCaretListener(this);
    editor.addFocusListener(this);

    // editorPane must be assigned and delayTimer created before the two property checks below,
    // because both read the editor and checkDelayProperty writes to the timer.
    this.editorPane = editor;
    // Both timers are single-shot; restart() cancels any pending firing, so only the last trigger
    // in a burst of typing fires. The 1000 ms here is replaced by the editor's delay property a
    // few lines down.
    delayTimer = new Timer(1000, this); // 1 Secondish before opening
    delayTimer.setRepeats(false);
    matchingTimer = new Timer(100, this); // 1/10 of a Secondish before
    matchingTimer.setRepeats(false);      // matching after typing

    checkAutopopupProperty();
    checkDelayProperty();

    insightProvider = createInsightProvider();
    // Only completion insight has a smart provider; for tooltips it stays null, and the smart
    // branches also test the type.
    if (getInsightType() == COMPLETION_TYPE)
    {
      smartInsightProvider = createSmartInsightProvider();
    }
  }

  /**
   * Uninstalls this completion insight from the editor.
   * @param editor the editor.
   */
  public void deinstall(BasicEditorPane editor)
  {
    // hideInsight runs first, while editorPane is still set, because it uses the editor to reach
    // the popup manager and to remove the navigation hook.
    hideInsight();
    insightProvider = null;
    smartInsightProvider = null;

    delayTimer.stop();
    delayTimer = null;

    matchingTimer.stop();
    matchingTimer = null;

    editor.removeCharacterTypedListener(this);
    editor.removeActionHookInvoker(this);
    editor.removeCaretListener(this);
    editor.removeFocusListener(this);

    editorPane = null;
  }

  /**
  * Monitors property changes affecting this insight.
  * @param event
  */
  public final void propertyChange(PropertyChangeEvent event)
  {
    String propertyName = event.getPropertyName();
    String autopopupProperty = getAutopopupPropertyName();
    String delayProperty = getDelayPropertyName();

    if ( propertyName.equals(autopopupProperty) )
    {
      checkAutopopupProperty();
    }
    else if ( propertyName.equals(delayProperty) )
    {
      checkDelayProperty();
    }
    propertyChangeImpl(event);
  }

  /**
   * Called after this insight has processed property change values.
   * @param event property change
   */
  protected void propertyChangeImpl(PropertyChangeEvent event)
    {}

  /**
   * Restarts the delay timer for opening the completion window.
   */
  public void restartPopupTimer()
  {
    // Each trigger character pushes the popup back by the full delay. Requires install to have
    // created delayTimer.
    if (insightAutopopup)
      delayTimer.restart();
  }

  /**
   * Disables the popup delay timer that was scheduled.  This
   * Clears the timer before the popup actually occurs.
   */
  public void clearPopupTimer()
  {
    if (delayTimer != null)
      delayTimer.stop();
  }

  /**
   * Returns whether insight is visible.
   * @return true if visible
   */
  public boolean isInsightVisible()
  { return insightWindow != null; }

  /**
   * Returns bounding rectangle for showing the insight.
   * @return a rectangle to show the insight at.
   */
  public Rectangle getShowRectangle()
  {
    Rectangle caretRect;
    int caretOffset = editorPane.getCaretPosition();

    // A position that cannot be mapped gives null. showInsight then shows nothing; updateInsight
    // uses an empty rectangle instead.
    try
    { caretRect = editorPane.getUI().modelToView(editorPane, caretOffset); }
    catch (BadLocationException e)
    { caretRect = null; }

    return caretRect;
  }

  /**
   * Shows this insight.
   */
  public void showInsight()
  {
    insightUseSmart = false;
    showInsight(true); // was automatically invoked
  }


  /**
   * Show insight with parameter indicating whether automatically shown.
   */
  public void showInsight(boolean wasAutoInvoked)
  {
    // If we haven't stopped the autopopup, then there might still
    // be one scheduled, so we need to clear that.
    if (insightState == ACTIVE)
      return;
    // Reached only while inactive; a pending autopopup is cancelled so the timer cannot open a
    // second popup after this call.
    clearPopupTimer();

    boolean isCompletionType = (getInsightType() == COMPLETION_TYPE);
    // Early return if the insight type is completion
    // and the document is currently read-only.
    if (isCompletionType && !editorPane.isEditable())
    { return; }
    // Find the location under the caret to pop this up.
    Rectangle caretRect = getShowRectangle();

    if (caretRect == null)
      return;

    InsightProvider providerToUse = insightProvider;
    if ( isCompletionType && insightUseSmart
         && (smartInsightProvider != null))
    {
      providerToUse = smartInsightProvider;
    }

    // The document is locked during the call to provide insight data.
    BasicDocument document =
      (BasicDocument)editorPane.getDocument();

    // The read lock is released in finally, so a failing provider cannot leave the document
    // locked.
    document.readLock();
    InsightData newData;
    try
    {
      newData = providerToUse.getInsightData(editorPane);
    }
    finally
    {
      document.readUnlock();
    }

    if (newData != null)
    {
      // A null result or an empty data array leaves the state INACTIVE and shows nothing.
      Object[] dataList = newData.getData();
      // Is there some set data, or just no data?
      if ((dataList != null) && (dataList.length != 0))
      {
        // State and data must be set before the manual single-match check:
        // checkCompleteSingleMatching returns false while insightData is null, and a successful
        // completion calls hideInsight, which resets both fields and sets the state back to
        // INACTIVE.
        insightState = ACTIVE;
        insightData = newData;

        insightView = insightProvider.getInsightView();
        insightView.setData(insightData);

        // Only a manual invocation may complete straight away; a popup opened by the delay timer
        // always shows the list first.
        if ( !wasAutoInvoked )
        {
          boolean performed =
            performCompleteSingleMatching("insight-manual-complete-single");
          if (performed) return;
        }

        JComponent insightComponent = insightView.getComponent();
        redirectActions(insightComponent);

        displayComponent = insightComponent;
        if (isCompletionType)
        {
          // The completion list is wrapped in a tooltip-bordered scroll pane with no horizontal
          // scrollbar. displayComponent then refers to the scroll pane, whose preferred size
          // updateInsight compares.
          JScrollPane scrollPane = new JScrollPane(insightComponent);
          scrollPane.setHorizontalScrollBarPolicy(
                                                 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
          Border border = UIManager.getBorder("ToolTip.border");
          scrollPane.setBorder(border);
          displayComponent = scrollPane;
          displayComponent.validate();
        }

        PopupWindowManager pwManager =
          PopupWindowManager.getPopupWindowManager(editorPane);
        insightWindow = pwManager.createPopup(displayComponent, false);
        insightView.setPopupWindow(insightWindow);

        int[] preferredLocation = getPreferredLocations();

        pwManager.positionPopup(insightWindow, caretRect, preferredLocation);
        pwManager.showPopup(insightWindow, this);

        if (isCompletionType)
        {
          insightView.selectDefault();

          if ( !wasAutoInvoked && isAutomaticPartialComplete(insightData) )
          {
            insightView.partialComplete();
          }
        }
        installNavigationActionHook();
      }
    }
  }

  /**
   * Called only after the popup is shown. hideInsight removes the hook again, so the hook exists
   * only while insightView is set.
   */
  protected void installNavigationActionHook()
  {
    boolean isCompletionType = (getInsightType() == COMPLETION_TYPE);
    if (isCompletionType)
    {
      navigationHook = new NavigationHook();
      // A new hook is added on every show. The same priority must be passed on removal in
      // deinstallNavigationActionHook.
      editorPane.addPreActionInvoker(navigationHook, 1.0);
    }
  }

  protected void deinstallNavigationActionHook()
  {
    boolean isCompletionType = (getInsightType() == COMPLETION_TYPE);
    if (isCompletionType)
    {
      editorPane.removePreActionInvoker(navigationHook, 1.0);
      navigationHook = null;
    }
  }

  /**
   * Pre-action hook that steers the editor's caret and selection keys into the completion list
   * while it is shown. Returning true consumes the action, so the caret does not move; unmapped
   * actions return false and the editor handles them normally.
   */
  protected class NavigationHook implements ActionPreInvoker
  {
    public boolean invokeAction(String actionKey)
    {
      int command = lookupCommand(actionKey);
      // These commands are only intercepted if
      // the completion insight window is visible.
      BasicEditorPane editor = getEditorPane();

      switch (command)
      {
        case UP_COMMAND:
          insightView.up();
          break;
        case DOWN_COMMAND:
          insightView.down();
          break;
        case LEFT_COMMAND:
          insightView.left();
          break;
        case RIGHT_COMMAND:
          insightView.right();
          break;
        case PAGE_UP_COMMAND:
          insightView.pageUp();
          break;
        case PAGE_DOWN_COMMAND:
          insightView.pageDown();
          break;
        case BEGIN_COMMAND:
          insightView.begin();
          break;
        case END_COMMAND:
          insightView.end();
          break;
        case COMPLETE_COMMAND:
          complete(editor);
          break;
        case CANCEL_COMMAND:
          // Cancel also returns focus to the editor, since the popup may have taken it.
          hideInsight();
          editor.requestFocus();
          break;
        default:
          return false;
      }
      return true;
    }

  }
  /**
   * Hides the currently visible insight if one was shown.
   */
  public void hideInsight()
  {
    // Can be called when nothing is shown; it resets every per-popup field and returns the state
    // to INACTIVE.
    if (insightWindow != null)
    {
      PopupWindowManager pwManager =
        PopupWindowManager.getPopupWindowManager(editorPane);
      pwManager.dismissPopup(insightWindow);
    }

    deinstallNavigationActionHook();
    insightWindow = null;
    insightData = null;
    insightUseSmart = false;
    insightView = null;
    insightState = INACTIVE;
    displayComponent = null;

    // The matching timer is null before install and after deinstall. Stopping it keeps a pending
    // single match from firing against the cleared data.
    if (matchingTimer != null)
      matchingTimer.stop();
  }

  // These are only concerned with the editor's focus, neither
  // one of these concerns the popup window.
  public void focusGained(FocusEvent event)
  {
  }
  // DITTO - this method doesnot concern with the popup window
  public void focusLost(FocusEvent event)
  {
    clearPopupTimer();
  }

  // ======= POPUP WINDOW LISTENER METHODS
  /**
   * Called when the popup window is closed; hides this insight.
   * @param popupWindow
   * @param how
   */
  public void popupClosed(PopupWindow popupWindow, int how)
  {
    // insightWindow is cleared first so that hideInsight does not ask the manager to dismiss a
    // window that is already closed; hideInsight then resets the remaining state.
    insightWindow = null;
    hideInsight();
  }

  public void editorFocusGained(PopupWindow popupWindow)
  {/* Do Nothing */}

  public void editorFocusLost(PopupWindow popupWindow, boolean isTemporary)
  {
    // Focus leaving the editor closes the popup; focus gained does nothing.
    hideInsight();
  }

  // ========= END POPUP WINDOW LISTENER METHODS

  // ========= START CARET LISTENER METHODS

  public void caretUpdate(CaretEvent e)
  {
    // If the insight is currently visible, update it for the new
    // caret position; otherwise cancel any pending autopopup.
    if (insightState == INACTIVE)
      clearPopupTimer();
    else
      updateInsight();
  }
  // =========== END CARET LISTENER METHODS

  //============= Private Instance Methods

  private void initFields()
  {
    insightState = INACTIVE;
    delayTimer = null;
    matchingTimer = null;
    dataChanged = false;
    inComplete = false;
    insightWindow = null;
    insightProvider = null;
    smartInsightProvider = null;
    insightUseSmart = false;
    insightView = null;
    displayComponent = null;
    insightData = null;
    editorPane = null;
  }


  /**
   * Returns a flag indicating the insight is active.
   * @return true if this insight is currently shown
   */
  protected final boolean isActive()
  { return insightState == ACTIVE; }


  /**
   * True only for completion insight, when the named editor boolean property is on, data is
   * present, exact matching is supported, and isExactMatch reports exactly one match.
   */
  private boolean checkCompleteSingleMatching(String propertyName)
  {
    // Only perform this when it is completion type.
    boolean isCompletionType = (getInsightType() == COMPLETION_TYPE);
    if (!isCompletionType)
    { return false; }

    // Only perform this when the flag is set to true.
    BasicEditorPane editor = getEditorPane();
    boolean checkSingleMatching = editor.getBooleanProperty(propertyName);
    if ( checkSingleMatching && (insightData != null) )
    {
      // Only perform this when the insight data indicates
      // it may be possible do the exact match check.
      if ( isExactMatchSupported(insightData) )
      { return isExactMatch(insightData); }
    }
    return false;
  }


  private boolean performCompleteSingleMatching(String propertyName)
  {
    boolean canComplete = checkCompleteSingleMatching(propertyName);
    // The view's current selection is unknown here, so the default entry is selected before
    // completing.
    if (canComplete)
    {
      inComplete = true; // Ignore caret updates while completing.

      // We really don't know which one is under the cursor
      // so select the default selection for complete.
      insightView.selectDefault();
      boolean completePerformed = insightView.complete(this);
      inComplete = false;

      // If the completion was performed, take the insight down.
      if (completePerformed) { hideInsight(); }

      // On a failed completion the popup stays open.
      return completePerformed;
    }
    return false;
  }

  private String getAutopopupPropertyName()
  {
    int insightType = getInsightType();
    switch (insightType)
    {
      case COMPLETION_TYPE:
        return "completion-enable-autopopup";
      case TOOLTIP_TYPE:
        return "parameter-enable-autopopup";
      default:
        throw new IllegalStateException("Unknown type: " + insightType);
    }
  }

  private String getDelayPropertyName()
  {
    int insightType = getInsightType();
    switch (insightType)
    {
      case COMPLETION_TYPE:
        return "completion-popup-delay";
      case TOOLTIP_TYPE:
        return "parameter-popup-delay";
      default:
        throw new IllegalStateException("Unknown type: " + insightType);
    }
  }

  /**
   * Checks the autopopup property and stores the flag.
   */
  private void checkAutopopupProperty()
  {
    BasicEditorPane editor = getEditorPane();
    String propertyName = getAutopopupPropertyName();
    Boolean autopopup = (Boolean)editor.getProperty(propertyName);

    insightAutopopup = autopopup;
  }

  /**
   * Checks the insight delay property and sets it on the timer.
   */
  private void checkDelayProperty()
  {
    BasicEditorPane editor = getEditorPane();
    String propertyName = getDelayPropertyName();
    int insightDelay = ((Integer)editor.getProperty(propertyName)).intValue();

    // The timer does not repeat, so the initial delay decides when the popup opens; the repeat
    // delay is set to the same value.
    delayTimer.setInitialDelay(insightDelay);
    delayTimer.setDelay(insightDelay);
  }

  /**
   * Refreshes the shown insight for the current caret and text. It does nothing while inactive or
   * while a completion is in progress.
   */
  protected void updateInsight()
  {
    // Don't update anything if we haven't already had something that
    // warrants a popup.
    if ((insightState == ACTIVE) && !inComplete)
    {
      // Stays true unless non-empty data arrives, so a null or empty update from the provider
      // closes the popup.
      boolean doHideInsight = true;
      boolean isCompletionType = (getInsightType() == COMPLETION_TYPE);

      InsightProvider providerToUse = insightProvider;
      if ( isCompletionType && insightUseSmart
           && (smartInsightProvider != null))
      {
        providerToUse = smartInsightProvider;
      }

      // The document is locked during the call to update insight data.
      BasicDocument document =
        (BasicDocument)editorPane.getDocument();

      document.readLock();
      InsightData newData;
      try
      {
        newData = providerToUse.updateInsightData(editorPane, insightData);
      }
      finally
      {
        document.readUnlock();
      }

      if (newData != null)
      {
        Object[] dataList = newData.getData();
        // Is there some set data, or just no data?
        if ( (dataList != null) && (dataList.length != 0) )
        {
          // Any pending single-match run is cancelled before the data is replaced; the checks
          // below restart it against the new data only if they still pass.
          matchingTimer.stop();
          Class oldClass = insightData.getClass();
          Class newClass = newData.getClass();
          Dimension oldSize = displayComponent.getPreferredSize();

          insightData = newData;
          insightView.setData(insightData);
          doHideInsight = false;

          // Single matching can be triggered either by a change of the
          // insight data class or by typing; in both cases it is delayed
          // through the matching timer.
          if (!oldClass.equals(newClass)
              && checkCompleteSingleMatching
                  ("insight-newdata-complete-single"))
          {
            // dataChanged is read and cleared by actionPerformed when the matching timer fires.
            // Both restarts reset the same timer, so one firing handles the new-data and typed
            // cases together.
            dataChanged = true;
            matchingTimer.restart();
          }

          if ( checkCompleteSingleMatching(
                           "insight-typed-complete-single") )
          {
            matchingTimer.restart();
          }
          displayComponent.validate();

          Dimension newDisplaySize = displayComponent.getPreferredSize();
          // The popup is re-laid out and repositioned only when the preferred size changed, so
          // keystrokes that leave the list the same size do not move the window.
          if (!oldSize.equals(newDisplaySize))
          {
            Rectangle caretRect = getShowRectangle();
            if (caretRect == null)
            {
              // With no mappable caret position, an empty rectangle at the origin is used so the
              // resized popup can still be positioned.
              caretRect = new Rectangle();
            }

            PopupWindowManager pwManager =
              PopupWindowManager.getPopupWindowManager(editorPane);

            // Replace the popup content with the resized component.
            pwManager.changePopupContent(insightWindow, displayComponent,
                                         false);

            // Find the recommended location
            int[] preferredLocations = getPreferredLocations();

            // Now position it with the new size under the caret.
            pwManager.positionPopup(insightWindow, caretRect,
                                    preferredLocations);
          }

          if (isCompletionType)
          {
            insightView.selectDefault();
          }
        }
      }
      if (doHideInsight)
      { hideInsight(); }
    }
  }

  protected int[] getPreferredLocations()
  {
    int[] preferredLocations;
    int type = getInsightType();

    switch( type )
    {
      case COMPLETION_TYPE:
        preferredLocations = COMPLETION_LOCATIONS;
        break;
      case TOOLTIP_TYPE:
        preferredLocations = TOOLTIP_LOCATIONS;
        break;
      default:
        throw new IllegalStateException("unknown type: " + type);
    }
    return preferredLocations;
  }

  /**
   * Binds the escape, enter, tab and double click actions of the insight
   * component to this insight.
   * @param component
   */
  private void redirectActions(JComponent component)
  {
    InputMap inputMap = component.getInputMap();
    ActionMap actionMap = component.getActionMap();

    boolean isCompletionType = (getInsightType() == COMPLETION_TYPE);

    // Escape in the insight component is routed to "cancel", so it closes the popup even when the
    // list has focus.
    KeyStroke escapeKey = KeyStroke.getKeyStroke("ESCAPE");
    String escapeName = "cancel";
    Action escapeAction = new ActionWrapper(this, escapeName);
    inputMap.put(escapeKey, escapeName);
    actionMap.put(escapeName, escapeAction);

    if ( isCompletionType )
    {
      // Start by associating insert break with completion.
      KeyStroke enterKey = KeyStroke.getKeyStroke("ENTER");
      String enterName = "insert-break";
      Action enterAction = new ActionWrapper(this, enterName);
      inputMap.put(enterKey, enterName);
      actionMap.put(enterName, enterAction);

      // Associate insert Tab with partial completion.
      KeyStroke tabKey = KeyStroke.getKeyStroke("TAB");
      String tabName = "insert-tab";
      Action tabAction = new ActionWrapper(this, tabName);
      inputMap.put(tabKey, tabName);
      actionMap.put(tabName, tabAction);

      // Associate double click with insert break.
      DoubleClicker clicker = new DoubleClicker(this, enterName);
      component.addMouseListener(clicker);
    }
  }

  /**
   * Keys missing from the map yield UNKNOWN_COMMAND, which no switch handles, so the action is not
   * consumed.
   */
  protected static int lookupCommand(String actionKey)
  {
    Integer command = (Integer)commandMap.get(actionKey);
    return command == null ? UNKNOWN_COMMAND : command.intValue();
  }

  private static void initializeCommandMap()
  {
    if (commandMap == null)
    {
      commandMap = new HashMap(10);

      // Each caret action and its selection-extending variant map to the same command, so shifted
      // navigation also moves through the list.
      Integer up = new Integer(UP_COMMAND);
      commandMap.put("caret-up", up);
      commandMap.put("selection-up", up);

      Integer down = new Integer(DOWN_COMMAND);
      commandMap.put("caret-down", down);
      commandMap.put("selection-down", down);

      Integer left = new Integer(LEFT_COMMAND);
      commandMap.put("caret-backward", left);
      commandMap.put("selection-backward", left);

      Integer right = new Integer(RIGHT_COMMAND);
      commandMap.put("caret-forward", right);
      commandMap.put("selection-forward", right);

      Integer pageUp = new Integer(PAGE_UP_COMMAND);
      commandMap.put("page-up", pageUp);
      commandMap.put("selection-page-up", pageUp);

      Integer pageDown = new Integer(PAGE_DOWN_COMMAND);
      commandMap.put("page-down", pageDown);
      commandMap.put("selection-page-down", pageDown);

      Integer begin = new Integer(BEGIN_COMMAND);
      commandMap.put("caret-begin", begin);
      commandMap.put("selection-begin", begin);
      // Line begin and end behave like document begin and end: both jump to the list's first or
      // last entry.
      commandMap.put("caret-begin-line", begin);
      commandMap.put("selection-begin-line", begin);

      Integer end = new Integer(END_COMMAND);
      commandMap.put("caret-end", end);
      commandMap.put("selection-end", end);
      commandMap.put("caret-end-line", end);
      commandMap.put("selection-end-line", end);

      Integer complete = new Integer(COMPLETE_COMMAND);
      // "insert-break" and "insert-tab" are the same names redirectActions binds Enter and Tab to,
      // so keys pressed in the list reach the same switch as editor actions.
      commandMap.put("insert-break", complete);

      Integer partial = new Integer(PARTIAL_COMMAND);
      commandMap.put("insert-tab", partial);

      Integer cancel = new Integer(CANCEL_COMMAND);
      commandMap.put("cancel", cancel);

      Integer completionInsight =
        new Integer(COMPLETION_INSIGHT_COMMAND);
      commandMap.put("completion-insight",
                     completionInsight);

      Integer smartCompletionInsight =
        new Integer(COMPLETION_SMART_INSIGHT_COMMAND);
      commandMap.put("smart-completion-insight",
                     smartCompletionInsight);

      Integer tooltipInsight = new Integer(TOOLTIP_INSIGHT_COMMAND);
      commandMap.put("tooltip-insight", tooltipInsight);
    }
  }

  private static final class ActionWrapper extends AbstractAction
  {
    private ActionHookInvoker invoker;

    /**
     * The command name becomes the action NAME and is passed back as the action key, so it must be
     * a key of commandMap to have any effect.
     */
    private ActionWrapper(ActionHookInvoker invoker, String commandName)
    {
      super(commandName);
      this.invoker = invoker;
    }

    public void actionPerformed(ActionEvent event)
    {
      String name = (String)getValue(AbstractAction.NAME);
      invoker.invokeAction(name);
    }
  }

  private static final class DoubleClicker extends MouseAdapter
  {
    private ActionHookInvoker invoker;
    private String commandName;

    /**
     * A double click with the left button sends commandName, which redirectActions sets to
     * "insert-break", so a double click completes the entry.
     */
    private DoubleClicker(ActionHookInvoker invoker, String commandName)
    {
      this.invoker = invoker;
      this.commandName = commandName;
    }

    public void mouseClicked(MouseEvent event)
    {
      if ( ((event.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
           && (event.getClickCount() == 2) )
      {
        invoker.invokeAction(commandName);
      }
    }
  }


  //================ Initialization and Data Fields
  // Static Fields:
  protected static final int[] COMPLETION_LOCATIONS =
  {
    8,
    4,
  };

  /**
   * Holds the same two values as COMPLETION_LOCATIONS, in the opposite order.
   */
  protected static final int[] TOOLTIP_LOCATIONS =
  {
    4,
    8,
  };

  // Default Constructor
  public AbstractInsight()
  { initFields(); }
}
