/*
 * Builds the IDE's standard menu actions. Each public static getter hands the fixed settings for
 * one menu item to findOrCreateAction. That helper asks the add-in manager which command name to
 * use for the item's numeric id, then passes everything to IdeAction.get. The settings are an id,
 * a default command class name or null, a label, mnemonic and icon from the IdeArb resources, a
 * menu category constant from IdeMainWindow, a cookie object that may be null, and an initial
 * enabled flag. A few getters then set extra properties on the returned action, such as a
 * no-context name or check flags.
 */
package oracle.ide.controller;

import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.ArrayResourceBundle;

/**
 * Has only static methods and no fields. Each getter rebuilds its label, mnemonic and default
 * command name from the resources on every call instead of caching them here.
 */
public final class IdeActions
{
  /**
   * Resolves the command name for an action and delegates to IdeAction.get. Every parameter except
   * commandId is forwarded unchanged. Label and mnemonic arrive already resolved, bundle and icon
   * give the resource bundle and an int icon key, cookie is an arbitrary object for the action,
   * and enabled is its starting state. For example, getFileOpenAction passes id 9 with the default
   * name oracle.ide.cmd.OpenCommand.
   */
  private static IdeAction findOrCreateAction(final int cmdID,
                                              final String commandId,
                                              final String label,
                                              final String cat,
                                              final Integer mnemonic,
                                              final ArrayResourceBundle bundle,
                                              final int icon, Object cookie,
                                              final boolean enabled)
  {
    // The add-in manager receives both the id and the default name, and its answer replaces
    // commandId from here on. Tracing Open, getCommand(9, "oracle.ide.cmd.OpenCommand") yields
    // cmd, and only cmd reaches IdeAction.get. Getters that pass null as the default, such as
    // Print or Delete, still go through this lookup with a null name.
    final String cmd = AddinManager.getAddinManager().getCommand(cmdID, commandId);

    // The numeric id is forwarded together with the resolved name. The result goes back to the
    // getter with no further change here; any extra properties are set by the getters themselves.
    return IdeAction.get(cmdID, cmd, label, cat, mnemonic, bundle, icon,
                         cookie, enabled);
  }

  /*
   * File Menu Items
   */

  public static IdeAction getFileOpenAction()
  {
    // Open starts enabled with no cookie. Its label, mnemonic and icon all come from the OPEN
    // family of IdeArb keys, the pattern each getter below follows with its own key family.
    return findOrCreateAction(9,
                              "oracle.ide.cmd.OpenCommand",
                              IdeArb.getString(IdeArb.OPEN),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.OPEN_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.OPEN_ICON,
                              null, true);
  }


  public static IdeAction getFileCloseAction()
  {
    // Close uses id 48 with CloseNodeCommand as its default name, no cookie, and starts enabled
    // like Open.
    return findOrCreateAction(48,
                              "oracle.ide.cmd.CloseNodeCommand",
                              IdeArb.getString(IdeArb.CLOSE_NODE),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.CLOSE_NODE_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.CLOSE_NODE_ICON,
                              null, true);
  }


  public static IdeAction getFileCloseAllAction()
  {
    // Close All shares the default name oracle.ide.cmd.NotImplementedCommand with many other
    // getters here. The id 39 passed to getCommand is what tells these entries apart. It starts
    // enabled.
    return findOrCreateAction(39,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.CLOSE_ALL_EDITORS),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.CLOSE_ALL_EDITORS_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.CLOSE_ALL_EDITORS_ICON, null, true);
  }


  public static IdeAction getFileSaveAction()
  {
    // Save starts disabled, unlike Save All below, so any later enabling has to happen on the
    // returned action outside this class.
    return findOrCreateAction(11,
                              "oracle.ide.cmd.SaveCommand",
                              IdeArb.getString(IdeArb.SAVE),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.SAVE_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.SAVE_ICON,
                              null, false);
  }


  public static IdeAction getFileSaveAsAction()
  {
    // Save As mirrors Save: id 12, its own default command class, no cookie, and initially
    // disabled.
    return findOrCreateAction(12,
                              "oracle.ide.cmd.SaveAsCommand",
                              IdeArb.getString(IdeArb.SAVE_AS),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.SAVE_AS_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.SAVE_AS_ICON,
                              null, false);
  }


  public static IdeAction getFileSaveAllAction()
  {
    // Save All is created enabled, while Save and Save As above both start disabled.
    return findOrCreateAction(13,
                              "oracle.ide.cmd.SaveAllCommand",
                              IdeArb.getString(IdeArb.SAVE_ALL),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.SAVE_ALL_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.SAVE_ALL_ICON, null, true);
  }

  public static IdeAction getFileRenameAction()
  {
    // Rename starts disabled and takes its label, mnemonic and icon from the RENAME keys. Id 14
    // plus the RenameCommand default form its lookup pair.
    return findOrCreateAction(14,
                              "oracle.ide.cmd.RenameCommand",
                              IdeArb.getString(IdeArb.RENAME),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.RENAME_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.RENAME_ICON, null,
                              false);
  }


  public static IdeAction getFileRevertAction()
  {
    // Revert uses id 52 with RevertNodeCommand as its default and, like Rename, begins disabled.
    return findOrCreateAction(52,
                              "oracle.ide.cmd.RevertNodeCommand",
                              IdeArb.getString(IdeArb.REVERT),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.REVERT_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.REVERT_ICON,
                              null, false);
  }


  public static IdeAction getFileRemoveFromIDEAction()
  {
    // Removing from the IDE and removing from disk are built as two separate actions with
    // different ids (21 and 47) and different default commands. Both are created disabled.
    return findOrCreateAction(21,
                              "oracle.ide.cmd.RemoveFileCommand",
                              IdeArb.getString(IdeArb.REMOVE_FILE),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.REMOVE_FILE_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.REMOVE_FILE_ICON,
                              null, false);
  }


  public static IdeAction getFileRemoveFromDiskAction()
  {
    // Id 47 pairs with RemoveFromDiskCommand, and the REMOVE_FROM_DISK keys supply its text,
    // mnemonic and icon.
    return findOrCreateAction(47,
                              "oracle.ide.cmd.RemoveFromDiskCommand",
                              IdeArb.getString(IdeArb.REMOVE_FROM_DISK),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.REMOVE_FROM_DISK_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.REMOVE_FROM_DISK_ICON, null, false);
  }


  public static IdeAction getFilePrintAction()
  {
    // No default class name; the print manager, a controller, prints the active view.
    return findOrCreateAction(16, null,
                              IdeArb.getString(IdeArb.PRINT),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.PRINT_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.PRINT_ICON,
                              null, false);
  }


  public static IdeAction getFileExitAction()
  {
    // Exit is the only File item given a cookie. Ide.getMainWindow() is evaluated on each call, so
    // whatever Ide reports at that moment is what reaches IdeAction.get. The action starts
    // enabled.
    return findOrCreateAction(4,
                              "oracle.ide.cmd.ExitCommand",
                              IdeArb.getString(IdeArb.EXIT),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.EXIT_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.EXIT_ICON,
                              Ide.getMainWindow(), true);
  }


  public static IdeAction getFileReloadNodesAction()
  {
    // Reload Nodes uses id 72, starts enabled, and like Close All carries the shared default name,
    // so the add-in lookup for id 72 decides its command name.
    return findOrCreateAction(72,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.RELOAD_NODES),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(IdeArb.RELOAD_NODES_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.RELOAD_NODES_ICON, null, true);
  }


  /*
   * Edit Menu Items
   */

  public static IdeAction getEditUndoAction()
  {
    // The label is formatted once from the UNDO pattern and kept in a local because the same
    // string is used twice: as the action's label and as its NoCtxName value below.
    String undoMenuLabel = IdeArb.format(IdeArb.UNDO, "");
    // Undo passes whatever CommandProcessor.getInstance() returns as its cookie instead of null,
    // and starts disabled.
    IdeAction action = findOrCreateAction(5,
                                          "oracle.ide.cmd.UndoCommand",
                                          undoMenuLabel,
                                          IdeMainWindow.ACTION_CATEGORY_EDIT,
                                          IdeArb.getInteger(IdeArb.UNDO_MNEMONIC),
                                          IdeArb.getInstance(),
                                          IdeArb.UNDO_ICON,
                                          CommandProcessor.getInstance(), false);
    // override to have NoCtxName have the same value as menu text
    action.putValue("NoCtxName", undoMenuLabel);
    // The caller receives the action with NoCtxName already written. This runs on every call, so
    // the property is set again to the freshly formatted label each time the getter is used.
    return action;
  }


  public static IdeAction getEditRedoAction()
  {
    // Redo follows the same two-step build as Undo: format the REDO label once, then reuse it for
    // NoCtxName.
    String redoMenuLabel = IdeArb.format(IdeArb.REDO, "");
    // Id 6 and RedoCommand form the lookup pair. As with Undo, the cookie is whatever
    // CommandProcessor.getInstance() returns.
    IdeAction action = findOrCreateAction(6,
                                          "oracle.ide.cmd.RedoCommand",
                                          redoMenuLabel,
                                          IdeMainWindow.ACTION_CATEGORY_EDIT,
                                          IdeArb.getInteger(IdeArb.REDO_MNEMONIC),
                                          IdeArb.getInstance(),
                                          IdeArb.REDO_ICON,
                                          CommandProcessor.getInstance(), false);
    // override to have NoCtxName have the same value as menu text
    action.putValue("NoCtxName", redoMenuLabel);
    return action;
  }


  public static IdeAction getEditCutAction()
  {
    // Cut, Copy and Paste (ids 17, 18 and 19) carry the shared default name and start disabled;
    // only their ids and resource keys differ. Every Edit item in this class starts disabled.
    return findOrCreateAction(17,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.CUT),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(IdeArb.CUT_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.CUT_ICON, null,
                              false);
  }


  public static IdeAction getEditCopyAction()
  {
    // Copy mirrors Cut, with id 18 and the COPY resource keys.
    return findOrCreateAction(18,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.COPY),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(IdeArb.COPY_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.COPY_ICON, null,
                              false);
  }

  public static IdeAction getEditCopyPathAction()
  {
    // Unlike Copy, Copy Path has its own default class, oracle.ide.cmd.CopyPath, under id 77. It
    // still starts disabled.
    return findOrCreateAction(77,
                              "oracle.ide.cmd.CopyPath",
                              IdeArb.getString(IdeArb.COPY_PATH),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(IdeArb.COPY_PATH_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.COPY_PATH_ICON, null,
                              false);
  }


  public static IdeAction getEditPasteAction()
  {
    // Paste uses id 19 and the PASTE keys. Extended Paste below is built under a different id, 78.
    return findOrCreateAction(19,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.PASTE),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(IdeArb.PASTE_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.PASTE_ICON, null,
                              false);
  }


  public static IdeAction getEditExtendedPasteAction()
  {
    // Extended Paste takes its text from the EXTENDEDPASTE keys and, like Paste, begins disabled.
    return findOrCreateAction(78,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.EXTENDEDPASTE),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(IdeArb.EXTENDEDPASTE_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.EXTENDEDPASTE_ICON,
                              null, false);
  }


  public static IdeAction getEditDeleteAction()
  {
    // Delete passes null as its default command name, so no fallback name is supplied here and the
    // name used is whatever getCommand returns for id 20.
    return findOrCreateAction(20, null,
                              IdeArb.getString(IdeArb.DELETE),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(IdeArb.DELETE_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.DELETE_ICON, null,
                              false);
  }


  public static IdeAction getEditSelectAllAction()
  {
    // Select All uses id 22 and the shared default name, and starts disabled like the rest of the
    // Edit items.
    return findOrCreateAction(22,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.SELECT_ALL),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(IdeArb.SELECT_ALL_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.SELECT_ALL_ICON,
                              null, false);
  }


  public static IdeAction getEditPropertiesAction()
  {
    // Properties, id 56, has no default command name, is filed under the Edit category, and starts
    // disabled.
    return findOrCreateAction(56, null,
                              IdeArb.getString(IdeArb.PROPERTIES),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(IdeArb.PROPERTIES_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.PROPERTIES_ICON,
                              null, false);
  }
  
  /*
   * View Menu Items
   */

  public static IdeAction getViewNewViewAction()
  {
    // New View (id 67) has a null default name. Like every View item except the toolbar and status
    // bar entries, it begins disabled.
    return findOrCreateAction(67, null,
                              IdeArb.getString(IdeArb.NEW_VIEW),
                              IdeMainWindow.ACTION_CATEGORY_VIEW,
                              IdeArb.getInteger(IdeArb.NEW_VIEW_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.NEW_VIEW_ICON,
                              null, false);
  }


  public static IdeAction getViewFreezeAction()
  {
    // Freeze, id 68, has no default command name. The two putValue calls after it add check flags
    // to the returned action.
    IdeAction action = findOrCreateAction(68, null,
                                          IdeArb.getString(IdeArb.FREEZE),
                                          IdeMainWindow.ACTION_CATEGORY_VIEW,
                                          IdeArb.getInteger(IdeArb.FREEZE_MNEMONIC),
                                          IdeArb.getInstance(), IdeArb.FREEZE_ICON,
                                          null,
                                          false);
    // Sets Check to TRUE, the same flag the main toolbar and status bar actions receive.
    action.putValue("Check", Boolean.TRUE);
    // Freeze is the only action that also gets an initial State. This line runs on each call, so
    // if IdeAction.get hands back the same object again, its State is put back to FALSE.
    action.putValue("State", Boolean.FALSE);
    return action;
  }


  public static IdeAction getViewMainToolbarAction()
  {
    // The main toolbar entry starts enabled, with id 36 and the shared default command name.
    IdeAction action = findOrCreateAction(36,
                                          "oracle.ide.cmd.NotImplementedCommand",
                                          IdeArb.getString(IdeArb.MAIN_TOOLBAR),
                                          IdeMainWindow.ACTION_CATEGORY_VIEW,
                                          IdeArb.getInteger(IdeArb.MAIN_TOOLBAR_MNEMONIC),
                                          IdeArb.getInstance(),
                                          IdeArb.MAIN_TOOLBAR_ICON, null,
                                          true);
    // Check is set but State is not, so this getter leaves the checked state to whatever the
    // action already holds.
    action.putValue("Check", Boolean.TRUE);
    return action;
  }


  public static IdeAction getViewStatusBarAction()
  {
    // Status Bar repeats the toolbar pattern, with id 69 and the STATUS_BAR keys.
    IdeAction action = findOrCreateAction(69,
                                          "oracle.ide.cmd.NotImplementedCommand",
                                          IdeArb.getString(IdeArb.STATUS_BAR),
                                          IdeMainWindow.ACTION_CATEGORY_VIEW,
                                          IdeArb.getInteger(IdeArb.STATUS_BAR_MNEMONIC),
                                          IdeArb.getInstance(),
                                          IdeArb.STATUS_BAR_ICON, null,
                                          true);
    // As with the toolbar, only Check is written; State is left alone here.
    action.putValue("Check", Boolean.TRUE);
    return action;
  }

  public static IdeAction getViewRefreshAction()
  {
    // Refresh, id 51, has a null default name and starts disabled.
    return findOrCreateAction(51, null,
                              IdeArb.getString(IdeArb.REFRESH),
                              IdeMainWindow.ACTION_CATEGORY_VIEW,
                              IdeArb.getInteger(IdeArb.REFRESH_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.REFRESH_ICON,
                              null, false);
  }

  /*
   * Search Menu Items
   */
  public static IdeAction getSearchFindAction()
  {
    // Find, id 23, uses the shared default name. Every Search item in this class starts disabled.
    return findOrCreateAction(23,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.FIND),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(IdeArb.FIND_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.FIND_ICON, null,
                              false);
  }


  public static IdeAction getSearchFindNextAction()
  {
    // Find Next is the only Search action with its own default class, SearchAgainCommand, under id
    // 25. Its label comes from the SEARCH_AGAIN keys.
    return findOrCreateAction(25,
                              "oracle.ide.cmd.SearchAgainCommand",
                              IdeArb.getString(IdeArb.SEARCH_AGAIN),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(IdeArb.SEARCH_AGAIN_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.SEARCH_AGAIN_ICON, null,
                              false);
  }


  public static IdeAction getSearchFindPreviousAction()
  {
    // Find Previous draws its text from the SEARCH_BACKWARD keys under id 53. The getter name and
    // the key names differ, so look up the keys when changing its text.
    return findOrCreateAction(53,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.SEARCH_BACKWARD),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(IdeArb.SEARCH_BACKWARD_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.SEARCH_BACKWARD_ICON, null, false);
  }


  public static IdeAction getSearchIncrementalFindForwardAction()
  {
    // Forward (id 26) and backward (id 27) incremental search are separate actions built the same
    // way, differing only in id and resource keys.
    return findOrCreateAction(26,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.INCREMENTAL_SEARCH_FORWARD),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(IdeArb.INCREMENTAL_SEARCH_FORWARD_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.INCREMENTAL_SEARCH_FORWARD_ICON, null, false);
  }


  public static IdeAction getSearchIncrementalFindBackwardAction()
  {
    // Backward incremental search mirrors the forward one, with id 27 and the
    // INCREMENTAL_SEARCH_BACKWARD keys.
    return findOrCreateAction(27,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.INCREMENTAL_SEARCH_BACKWARD),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(IdeArb.INCREMENTAL_SEARCH_BACKWARD_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.INCREMENTAL_SEARCH_BACKWARD_ICON, null, false);
  }


  public static IdeAction getSearchReplaceAction()
  {
    // Replace uses id 24 and the REPLACE keys, under the Search category.
    return findOrCreateAction(24,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.REPLACE),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(IdeArb.REPLACE_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.REPLACE_ICON, null,
                              false);
  }


  public static IdeAction getSearchFindInFilesAction()
  {
    // Find in Files is labelled from the SEARCH_SOURCE_PATH keys and uses id 28.
    return findOrCreateAction(28,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.SEARCH_SOURCE_PATH),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(IdeArb.SEARCH_SOURCE_PATH_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.SEARCH_SOURCE_PATH_ICON, null, false);
  }


  public static IdeAction getReplaceInFilesAction()
  {
    // Although its name lacks the Search prefix, this getter files Replace in Files under the
    // Search category, with id 76 and the REPLACE_SOURCE_PATH keys.
    return findOrCreateAction(76,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.REPLACE_SOURCE_PATH),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(IdeArb.REPLACE_SOURCE_PATH_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.REPLACE_SOURCE_PATH_ICON,
                              null, false);
  }


  /*
   * Window Items: the previous and next page of the active editor (its tabs)
   */
  public static IdeAction getWindowPreviousEditorFrameAction()
  {
    // Previous editor frame, id 73, has no default command name, starts disabled, and is filed
    // under the Windows category.
    return findOrCreateAction(73, null,
                              IdeArb.getString(IdeArb.PREV_EDITORFRAME),
                              IdeMainWindow.ACTION_CATEGORY_WINDOWS,
                              IdeArb.getInteger(IdeArb.PREV_EDITORFRAME_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.PREV_EDITORFRAME_ICON,
                              null, false);
  }


  public static IdeAction getWindowNextEditorFrameAction()
  {
    // Next editor frame mirrors the previous one, with id 74 and the NEXT_EDITORFRAME keys.
    return findOrCreateAction(74, null,
                              IdeArb.getString(IdeArb.NEXT_EDITORFRAME),
                              IdeMainWindow.ACTION_CATEGORY_WINDOWS,
                              IdeArb.getInteger(IdeArb.NEXT_EDITORFRAME_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.NEXT_EDITORFRAME_ICON,
                              null, false);
  }


  /*
   * Navigate Menu Items
   */
  public static IdeAction getNavigateGoToLineAction()
  {
    // Go to Line uses id 29 and the GOTO_LINE_NUMBER keys. Among the Navigate items, only Go to
    // Class starts enabled.
    return findOrCreateAction(29,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.GOTO_LINE_NUMBER),
                              IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                              IdeArb.getInteger(IdeArb.GOTO_LINE_NUMBER_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.GOTO_LINE_NUMBER_ICON,
                              null, false);
  }


  public static IdeAction getNavigateGoToClassAction()
  {
    // Go to Class is labelled from the BROWSE_SYMBOL keys under id 32 and is created enabled.
    return findOrCreateAction(32,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.BROWSE_SYMBOL),
                              IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                              IdeArb.getInteger(IdeArb.BROWSE_SYMBOL_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.BROWSE_SYMBOL_ICON, null, true);
  }


  public static IdeAction getNavigateGoToNextMessageAction()
  {
    // Next message (id 30) and previous message (id 31) share the default name and both begin
    // disabled.
    return findOrCreateAction(30,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.NEXTMSG),
                              IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                              IdeArb.getInteger(IdeArb.NEXTMSG_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.NEXTMSG_ICON, null, false);
  }


  public static IdeAction getNavigateGoToPreviousMessageAction()
  {
    // Previous message takes its text, mnemonic and icon from the PREVMSG keys.
    return findOrCreateAction(31,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.PREVMSG),
                              IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                              IdeArb.getInteger(IdeArb.PREVMSG_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.PREVMSG_ICON, null, false);
  }

  /*
   * Tools Menu Items
   */
  public static IdeAction getToolsProjectPropertiesAction()
  {
    // Project properties use the PROJECT_SETTINGS keys with id 35 and start disabled, as does the
    // default-project variant below.
    return findOrCreateAction(35,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.PROJECT_SETTINGS),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              IdeArb.getInteger(IdeArb.PROJECT_SETTINGS_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.PROJECT_SETTINGS_ICON, null, false);
  }


  public static IdeAction getToolsDefaultProjectPropertiesAction()
  {
    // Default project properties use id 37 and the DEFAULT_PROJECT_SETTINGS keys.
    return findOrCreateAction(37,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(IdeArb.DEFAULT_PROJECT_SETTINGS),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              IdeArb.getInteger(IdeArb.DEFAULT_PROJECT_SETTINGS_MNEMONIC),
                              IdeArb.getInstance(),
                              IdeArb.DEFAULT_PROJECT_SETTINGS_ICON, null,
                              false);
  }


  public static IdeAction getToolsPreferencesAction()
  {
    // Preferences is the only Tools item with its own default class, IdeSettingsCommand, and the
    // only one created enabled. Its text comes from the IDE_SETTINGS keys.
    return findOrCreateAction(38,
                              "oracle.ide.cmd.IdeSettingsCommand",
                              IdeArb.getString(IdeArb.IDE_SETTINGS),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              IdeArb.getInteger(IdeArb.IDE_SETTINGS_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.IDE_SETTINGS_ICON,
                              null, true);
  }

  /*
   * Help Menu Items
   */
  public static IdeAction getHelpAboutAction()
  {
    // About, id 79, starts enabled with AboutCommand as its default name and no cookie, under the
    // Help category.
    return findOrCreateAction(79,
                              "oracle.ide.cmd.AboutCommand",
                              IdeArb.getString(IdeArb.ABOUT),
                              IdeMainWindow.ACTION_CATEGORY_HELP,
                              IdeArb.getInteger(IdeArb.ABOUT_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.ABOUT_ICON,
                              null, true);
  }
}
