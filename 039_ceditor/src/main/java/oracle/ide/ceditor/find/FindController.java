/*
 * Routes the IDE's text search commands to the editor pane that has focus. A single instance, made
 * by createController, becomes controller of the built-in find, find next and previous, replace,
 * go-to-line and incremental find actions and of three actions of its own, adds a
 * clear-highlighting menu item, and builds the FindNavigator and the three dialogs. update sets
 * each action's enabled state and handleEvent runs it, both choosing by command id; the
 * navigator's highlight mode decides whether find next and previous step through highlights or
 * rerun the dialog's search, and dispose undoes the registrations.
 */
package oracle.ide.ceditor.find;

import java.awt.Toolkit;

import javax.swing.JMenuItem;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.config.Preferences;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.model.Node;
import oracle.ide.vcs.VCSManager;
import oracle.ide.view.View;
import oracle.ideimpl.IdeMenus;
import oracle.ideri.util.Product;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.FindHighlightPlugin;

public final class FindController
  implements Controller
{
  /*
   * Create the Find commands
   */
  private FindController()
  {
    // need to store this for later use
    ideSearchAgainAction = IdeActions.getSearchFindNextAction();
    // Kept in static fields because updateSearchText must call updateAction on these two whenever
    // the dialog's search text changes.
    ideSearchBackwardAction = IdeActions.getSearchFindPreviousAction();

    String highlightClearCancelString = FindArb.getString(FindArb.CANCEL_HIGHLIGHT_MENUITEM);
    Integer cancelHighlightKey = FindArb.getInteger(FindArb.CANCEL_HIGHLIGHT_MENUITEM_MNEMONIC);
    // The clear-highlighting action takes its label, mnemonic value and icon key from FindArb;
    // this instance becomes its controller so update and handleEvent receive it, and the menu item
    // is kept in a field so dispose can remove it.
    IdeAction cancelHighlightAction = IdeAction.get(CANCEL_HIGHLIGHT_CMD_ID, null, 
      highlightClearCancelString, IdeMainWindow.ACTION_CATEGORY_SEARCH, cancelHighlightKey, 
      FindArb.getInstance(), FindArb.CANCEL_HIGHLIGHT_MENUITEM_ICON, null, false);
    cancelHighlightAction.addController(this);
    MenuManager ideMenuManager = Ide.getMenubar();
    cancelHighlightMenuItem = 
      ideMenuManager.createMenuItem(cancelHighlightAction, 
        MenuConstants.WEIGHT_SEARCH_CLEAR_HIGHLIGHTING);
    // Raptor puts the menu item in the Edit menu instead
    String editMenuName = "Search";
    if (Product.isRaptor())
    {
      editMenuName = "Edit";
    }
    ideMenuManager.add(cancelHighlightMenuItem, 
      IdeMenus.findOrCreateJMenu(editMenuName), 1.0f);

    String findNextAtCursorName;
    IdeAction findNextAtCursorAction;
    findNextAtCursorName = 
        FindArb.getString(FindArb.FIND_NEXT_AT_CURSOR_LABEL);
    findNextAtCursorAction =
        IdeAction.get(FIND_NEXT_AT_CURSOR_CMD_ID, null, findNextAtCursorName,
                      IdeMainWindow.ACTION_CATEGORY_SEARCH, null, 
                      FindArb.getInstance(), FindArb.FIND_NEXT_AT_CURSOR_ICON, 
                      null, false);
    findNextAtCursorAction.addController(this);

    String findPreviousAtCursorName;
    IdeAction findPreviousAtCursorAction;
    findPreviousAtCursorName =
        FindArb.getString(FindArb.FIND_PREVIOUS_AT_CURSOR_LABEL);
    findPreviousAtCursorAction =
        IdeAction.get(FIND_PREVIOUS_AT_CURSOR_CMD_ID, null, 
                      findPreviousAtCursorName, 
                      IdeMainWindow.ACTION_CATEGORY_SEARCH, null, 
                      FindArb.getInstance(),
                      FindArb.FIND_PREVIOUS_AT_CURSOR_ICON, null, false);
    findPreviousAtCursorAction.addController(this);

    // Every action attached here needs a branch in both update and handleEvent; an id without one
    // makes both return false.
    ideSearchAgainAction.addController(this);
    ideSearchBackwardAction.addController(this);
    IdeActions.getSearchFindAction().addController(this);
    IdeActions.getSearchReplaceAction().addController(this);
    IdeActions.getNavigateGoToLineAction().addController(this);
    IdeActions.getSearchIncrementalFindForwardAction().addController(this);
    IdeActions.getSearchIncrementalFindBackwardAction().addController(this);

    // Must run only once: createFindNavigator asserts no navigator exists yet, so constructing a
    // second FindController trips that check.
    FindNavigator.createFindNavigator();

    // update and handleEvent use these three dialogs without null checks, so they are valid only
    // between construction and dispose.
    finder = new FindDialog();
    iSearcher = new ISearchDialog(this);
    gotoLiner = new GotoLineDialog();
    
    // Push our preferences into the legacy bucket
    FindOptions findOptions = 
      FindOptions.getInstance(oracle.ide.config.Preferences.getPreferences());
    // The options object read from preferences is also stored in the IDE settings under the legacy
    // key "FindOptions".
    Ide.getSettings().putLegacyData("FindOptions", 
                                    findOptions);
  }

  static void createController()
  {
    // Replaces INSTANCE on every call; getInstance returns null until this has run.
    INSTANCE = new FindController();
  }

  static FindController getInstance()
  {
    return INSTANCE;
  }

  void dispose()
  {
    // Removes this controller by the same numeric ids update handles: 23 find, 24 replace, 29 go
    // to line, 26 and 27 incremental find; find next and previous are removed through the stored
    // action objects instead.
    IdeAction.find(23).removeController(this);
    ideSearchAgainAction.removeController(this);
    ideSearchBackwardAction.removeController(this);
    IdeAction.find(24).removeController(this);
    IdeAction.find(29).removeController(this);
    IdeAction.find(26).removeController(this);
    IdeAction.find(27).removeController(this);
    IdeAction.find(CANCEL_HIGHLIGHT_CMD_ID).removeController(this);
    IdeAction.find(FIND_NEXT_AT_CURSOR_CMD_ID).removeController(this);
    IdeAction.find(FIND_PREVIOUS_AT_CURSOR_CMD_ID).removeController(this);
    MenuManager ideMenuManager = Ide.getMenubar();
    ideMenuManager.remove(cancelHighlightMenuItem);

    // With the dialogs nulled, updateSearchText does nothing and getSearchText returns null.
    finder = null;
    gotoLiner = null;
    iSearcher = null;
  }

  private static IdeAction ideSearchAgainAction;
  private static IdeAction ideSearchBackwardAction;

  /**
   * Resolved once when the class loads, so the constructor, update, handleEvent and dispose all
   * compare against the same value.
   */
  private static final int CANCEL_HIGHLIGHT_CMD_ID =
    Ide.findOrCreateCmdID("CancelHighlightingCommand");

  private JMenuItem cancelHighlightMenuItem;

  private static final int FIND_NEXT_AT_CURSOR_CMD_ID =
    Ide.findOrCreateCmdID("FindNextAtCursorCommand");
  private static final int FIND_PREVIOUS_AT_CURSOR_CMD_ID =
    Ide.findOrCreateCmdID("FindPreviousAtCursorCommand");

  private FindDialog finder;
  private GotoLineDialog gotoLiner;
  private ISearchDialog iSearcher;

  private static FindController INSTANCE;

  /**
   * The find dialog owns the current search text; after changing it, both next and previous
   * actions are refreshed because their enabled state comes from canPerformFind on that dialog.
   */
  void updateSearchText(String str)
  {
    if (null != finder)
    {
      finder.setSearchText(str);
      // because we keep the search text in the Find dialog, we need to
      // tell the world.
      ideSearchAgainAction.updateAction();
      ideSearchBackwardAction.updateAction();
    }
  }

  String getSearchText()
  {
    String retVal = null;
    if (null != finder)
    {
      retVal = finder.getSearchText();
    }
    return retVal;
  }


  /**
   * Yields null when the context is null or its view is not a FindableEditor; callers treat null
   * as no editor to act on.
   */
  private static BasicEditorPane getBasicEditorPane(Context context)
  {
    BasicEditorPane retVal = null;
    if (context != null)
    {
      oracle.ide.view.View view = context.getView();
      if (view instanceof FindableEditor)
      {
        FindableEditor findableEditor = (FindableEditor) view;
        retVal = findableEditor.getFocusedEditorPane();
      }
    }
    return retVal;
  }

  /**
   * Returns true only when this controller decided the action's state. Without an editor pane only
   * the clear-highlighting action is claimed, and disabled; every other action is left alone. With
   * a pane, each known id sets enabled from a check on the dialog or navigator, passing mode
   * numbers such as 2 for find next and 4 for find previous.
   */
  public boolean update(IdeAction action, Context context)
  {
    BasicEditorPane editorPane = getBasicEditorPane(context);
    final int cmdId = action.getCommandId();
    if (editorPane == null)
    {
      if (cmdId == CANCEL_HIGHLIGHT_CMD_ID)
      {
        action.setEnabled(false);
        return true;
      }
      return false;
    }
    final boolean isEditable = editorPane.isEditable();
    boolean retVal = false;
    final FindNavigator findNavigator = FindNavigator.getFindNavigator();
    // command ids: 23 find, 25 find next, 53 find previous, 24 replace,
    // 29 go to line, 26/27 incremental find forward/backward
    if (cmdId == 23)
    {
      retVal = finder.canPerformFind(1, getFindOptions());
    }
    else if (cmdId == 25)
    {
      // In highlight mode, find next is enabled when any registered highlighter has a highlight in
      // this pane, whatever the dialog could search.
      if (findNavigator.isSearchHighlightMode())
      {
        retVal = findNavigator.hasHighlights(editorPane);
      }
      else
      {
        retVal = finder.canPerformFind(2, getFindOptions());
      }
    }
    else if (cmdId == 53)
    {
      if (findNavigator.isSearchHighlightMode())
      {
        retVal = findNavigator.hasHighlights(editorPane);
      }
      else
      {
        retVal = finder.canPerformFind(4, getFindOptions());
      }
    }
    else if (cmdId == 24)
    {
      // Disable for view-only docs.
      retVal = (isEditable || isNodeVersioned(context)) &&
               finder.canPerformFind(3, getFindOptions());
    }
    else if (cmdId == CANCEL_HIGHLIGHT_CMD_ID)
    {
      retVal = findNavigator.hasHighlights(editorPane);
    }
    else if (cmdId == FIND_NEXT_AT_CURSOR_CMD_ID)
    {
      retVal = finder.canPerformFind(5, getFindOptions());
    }
    else if (cmdId == FIND_PREVIOUS_AT_CURSOR_CMD_ID)
    {
      retVal = finder.canPerformFind(6, getFindOptions());
    }
    else if (cmdId == 29)
    {
      retVal = gotoLiner.canPerformGotoLine(context);
    }
    else if (cmdId == 26)
    {
      retVal = iSearcher.canPerformISearchForward(context);
    }
    else if (cmdId == 27)
    {
      retVal = iSearcher.canPerformISearchBackward(context);
    }
    else
    {
      return false;
    }

    action.setEnabled(retVal);
    return true;
  }

  /**
   * For the given Context, determines whether the resource is kept under
   * version control.
   * @param context the context, typically with a node as target or selection
   * @return whether the Node is under version control.
   */
  private boolean isNodeVersioned(Context context) {
    final Node node = context.getNode();
    // A missing node or URL answers false without asking VCSManager.
    return (node != null &&
            node.getURL() != null &&
            VCSManager.getVCSManager().isVersioned(node.getURL()));
  }

  /**
   * Mirrors update: no focused editor pane means the event is not handled, and each known id runs
   * its action and returns true.
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    BasicEditorPane editorPane = getBasicEditorPane(context);
    if (editorPane == null)
    {
      return false;
    }
    final int cmdId = action.getCommandId();

    FindNavigator findNavigator = FindNavigator.getFindNavigator();
    if (cmdId == 23)
    {
      // Find first tries to activate the incremental search plugin on this pane; the dialog opens
      // only when that activation returns false.
      if (! IncrementalSearch.activateSearch(editorPane))
      {
        invokeFindDialog(context, getFindOptions());
      }
    }
    else if (cmdId == 25)
    {
      if (findNavigator.isSearchHighlightMode())
      {
        findNavigator.searchForward(editorPane);
      }
      else
      {
        finder.performFind(2, context, getFindOptions());
      }
    }
    else if (cmdId == 53)
    {
      if (findNavigator.isSearchHighlightMode())
      {
        findNavigator.searchBackward(editorPane);
      }
      else
      {
        finder.performFind(4, context, getFindOptions());
      }
    }
    else if (cmdId == 24)
    {
      // Disable for view-only docs.
      if (editorPane.isEditable() || isNodeVersioned(context))
      {
        finder.performFind(3, context, getFindOptions());
      }
      else
      {
        // Replace on a read-only unversioned pane only beeps, matching the state update gives it
        // if the event still arrives.
        Toolkit.getDefaultToolkit().beep();
      }
    }
    else if (cmdId == CANCEL_HIGHLIGHT_CMD_ID)
    {
      // Clearing highlights also leaves highlight mode, so the next find next or previous goes
      // back to the dialog's search.
      findNavigator.clearHighlights(editorPane);
      findNavigator.setSearchHighlightMode(false);
    }
    else if (cmdId == FIND_NEXT_AT_CURSOR_CMD_ID)
    {
      finder.performFind(5, context, getFindOptions());
      // After a word-at-cursor search, highlight mode is switched off so find next and previous
      // continue the dialog's search instead of stepping highlights.
      findNavigator.setSearchHighlightMode(false);
    }
    else if (cmdId == FIND_PREVIOUS_AT_CURSOR_CMD_ID)
    {
      finder.performFind(6, context, getFindOptions());
      findNavigator.setSearchHighlightMode(false);
    }
    else if (cmdId == 29)
    {
      gotoLiner.performGotoLine(context);
    }
    else if (cmdId == 26)
    {
      finder.performCancelHighlighting(editorPane);
      iSearcher.performISearchForward(context);
    }
    else if (cmdId == 27)
    {
      finder.performCancelHighlighting(editorPane);
      iSearcher.performISearchBackward(context);
    }
    else
    {
      return false;
    }
    return true;
  }

  /**
   * Runs the find only if mode 1 is allowed for the given options, then drops highlight mode;
   * callers may pass options other than the preference ones.
   */
  void invokeFindDialog(Context context, FindOptions findOptions)
  {
    if (finder.canPerformFind(1, findOptions))
    {
      final FindNavigator findNavigator = FindNavigator.getFindNavigator();
      finder.performFind(1, context, findOptions);
      findNavigator.setSearchHighlightMode(false);
    }
  }

  static FindOptions getFindOptions()
  {
    FindOptions retVal = FindOptions.getInstance(oracle.ide.config.Preferences.getPreferences());

    return retVal;
  }

  static final String PLUGIN_PROPERTY = "*find_plugin*";

  /**
   * Installs at most one FindHighlightPlugin per editor pane by caching it under PLUGIN_PROPERTY;
   * later calls return the cached plugin instead of installing another.
   */
  static FindHighlightPlugin getFindHighlightPlugin(BasicEditorPane editor)
  {
    FindHighlightPlugin plugin =
      (FindHighlightPlugin) editor.getProperty(PLUGIN_PROPERTY);
    if (plugin == null)
    {
      plugin = new FindHighlightPlugin();
      editor.installPlugin(plugin);
      editor.putProperty(PLUGIN_PROPERTY, plugin);
    }
    return plugin;
  }
}
