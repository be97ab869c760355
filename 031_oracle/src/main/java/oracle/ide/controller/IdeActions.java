package oracle.ide.controller;

import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.ArrayResourceBundle;

/**
 * Static factory for the standard IDE menu actions, with one getter per menu item, grouped by the
 * File, Edit, View, Search, Navigate, Tools and Help categories. Every getter goes through
 * findOrCreateAction, so all of them resolve their command the same way.
 */
public final class IdeActions
{
  /**
   * Shared builder behind every getter below. cmdID is the numeric command id and commandId the
   * default command class name, which some callers pass as null. The label, mnemonic and icon key
   * are looked up by the caller and handed on together with the bundle.
   */
  private static IdeAction findOrCreateAction(final int cmdID,
                                              final String commandId,
                                              final String label,
                                              final String cat,
                                              final Integer noemonic,
                                              final ArrayResourceBundle bundle,
                                              final int icon, Object cookie,
                                              final boolean enabled)
  {
    // The command name passed to IdeAction.get is whatever the addin manager returns for this
    // numeric id and default class name, not commandId itself. Changing the string in a getter
    // therefore does not by itself change which command runs.
    final String cmd = AddinManager.getAddinManager().getCommand(cmdID, commandId);

    // Apart from the resolved command name, every argument is passed through unchanged, including
    // the cookie and the enabled flag.
    return IdeAction.get(cmdID, cmd, label, cat, noemonic, bundle, icon,
                         cookie, enabled);
  }

  /*
   * File Menu Items
   */

  public static IdeAction getFileOpenAction()
  {
    // Resource keys come in runs of three: label 53, mnemonic 54 and icon 55. Each getter uses a
    // numeric id of its own (9 here), and a new getter should not reuse any of them.
    return findOrCreateAction(9,
                              "oracle.ide.cmd.OpenCommand",
                              IdeArb.getString(53),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(54),
                              IdeArb.getInstance(), 55,
                              null, true);
  }


  public static IdeAction getFileCloseAction()
  {
    return findOrCreateAction(48,
                              "oracle.ide.cmd.CloseNodeCommand",
                              IdeArb.getString(277),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(278),
                              IdeArb.getInstance(), 279,
                              null, true);
  }


  public static IdeAction getFileCloseAllAction()
  {
    // Many getters share NotImplementedCommand as their default class name. They are told apart
    // only by the numeric id (39 here), which AddinManager.getCommand receives alongside the name.
    return findOrCreateAction(39,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(196),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(197),
                              IdeArb.getInstance(),
                              198, null, true);
  }


  public static IdeAction getFileSaveAction()
  {
    // Save, Save As, Rename, Revert, both remove actions, and most Edit, View, Search and Navigate
    // actions pass false for enabled, while Save All and Close All pass true. This flag is exactly
    // what IdeAction.get receives.
    return findOrCreateAction(11,
                              "oracle.ide.cmd.SaveCommand",
                              IdeArb.getString(59),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(60),
                              IdeArb.getInstance(), 61,
                              null, false);
  }


  public static IdeAction getFileSaveAsAction()
  {
    return findOrCreateAction(12,
                              "oracle.ide.cmd.SaveAsCommand",
                              IdeArb.getString(62),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(63),
                              IdeArb.getInstance(), 64,
                              null, false);
  }


  public static IdeAction getFileSaveAllAction()
  {
    return findOrCreateAction(13,
                              "oracle.ide.cmd.SaveAllCommand",
                              IdeArb.getString(65),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(66),
                              IdeArb.getInstance(),
                              67, null, true);
  }

  public static IdeAction getFileRenameAction()
  {
    return findOrCreateAction(14,
                              "oracle.ide.cmd.RenameCommand",
                              IdeArb.getString(68),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(69),
                              IdeArb.getInstance(), 70, null,
                              false);
  }


  public static IdeAction getFileRevertAction()
  {
    return findOrCreateAction(52,
                              "oracle.ide.cmd.RevertNodeCommand",
                              IdeArb.getString(407),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(408),
                              IdeArb.getInstance(), 409,
                              null, false);
  }


  public static IdeAction getFileRemoveFromIDEAction()
  {
    return findOrCreateAction(21,
                              "oracle.ide.cmd.RemoveFileCommand",
                              IdeArb.getString(223),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(225),
                              IdeArb.getInstance(), 226,
                              null, false);
  }


  public static IdeAction getFileRemoveFromDiskAction()
  {
    return findOrCreateAction(47,
                              "oracle.ide.cmd.RemoveFromDiskCommand",
                              IdeArb.getString(227),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(228),
                              IdeArb.getInstance(),
                              229, null, false);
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
    // The main window is passed as the cookie. No other getter in this class passes it.
    return findOrCreateAction(4,
                              "oracle.ide.cmd.ExitCommand",
                              IdeArb.getString(77),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(78),
                              IdeArb.getInstance(), 79,
                              Ide.getMainWindow(), true);
  }


  public static IdeAction getFileReloadNodesAction()
  {
    return findOrCreateAction(72,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(230),
                              IdeMainWindow.ACTION_CATEGORY_FILE,
                              IdeArb.getInteger(231),
                              IdeArb.getInstance(),
                              232, null, true);
  }


  /*
   * Edit Menu Items
   */

  public static IdeAction getEditUndoAction()
  {
    // Built once with an empty format argument and kept in a local, so the label given to
    // IdeAction.get and the NoCtxName value below are the same string.
    String undoMenuLabel = IdeArb.format(82, "");
    // The command processor is passed as the cookie, unlike most getters, which pass null. The
    // action is created with enabled set to false.
    IdeAction action = findOrCreateAction(5,
                                          "oracle.ide.cmd.UndoCommand",
                                          undoMenuLabel,
                                          IdeMainWindow.ACTION_CATEGORY_EDIT,
                                          IdeArb.getInteger(83),
                                          IdeArb.getInstance(),
                                          84,
                                          CommandProcessor.getInstance(), false);
    // override to have NoCtxName have the same value as menu text
    action.putValue("NoCtxName", undoMenuLabel);
    // NoCtxName is written after IdeAction.get returns, so it is set again on every call to this
    // getter.
    return action;
  }


  public static IdeAction getEditRedoAction()
  {
    // Same pattern as undo: one formatted string serves as both the label and the NoCtxName value.
    String redoMenuLabel = IdeArb.format(85, "");
    // Like undo, the command processor is the cookie and the action is created disabled.
    IdeAction action = findOrCreateAction(6,
                                          "oracle.ide.cmd.RedoCommand",
                                          redoMenuLabel,
                                          IdeMainWindow.ACTION_CATEGORY_EDIT,
                                          IdeArb.getInteger(86),
                                          IdeArb.getInstance(),
                                          87,
                                          CommandProcessor.getInstance(), false);
    // override to have NoCtxName have the same value as menu text
    action.putValue("NoCtxName", redoMenuLabel);
    // NoCtxName is written again on every call, after IdeAction.get returns.
    return action;
  }


  public static IdeAction getEditCutAction()
  {
    return findOrCreateAction(17,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(88),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(89),
                              IdeArb.getInstance(), 90, null,
                              false);
  }


  public static IdeAction getEditCopyAction()
  {
    return findOrCreateAction(18,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(91),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(92),
                              IdeArb.getInstance(), 93, null,
                              false);
  }

  public static IdeAction getEditCopyPathAction()
  {
    return findOrCreateAction(77,
                              "oracle.ide.cmd.CopyPath",
                              IdeArb.getString(94),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(95),
                              IdeArb.getInstance(), 96, null,
                              false);
  }


  public static IdeAction getEditPasteAction()
  {
    return findOrCreateAction(19,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(97),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(98),
                              IdeArb.getInstance(), 99, null,
                              false);
  }


  public static IdeAction getEditExtendedPasteAction()
  {
    return findOrCreateAction(78,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(100),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(101),
                              IdeArb.getInstance(), 102,
                              null, false);
  }


  public static IdeAction getEditDeleteAction()
  {
    // No default class name is given, so the command for id 20 depends entirely on what
    // AddinManager.getCommand returns for this id with a null name.
    return findOrCreateAction(20, null,
                              IdeArb.getString(103),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(104),
                              IdeArb.getInstance(), 105, null,
                              false);
  }


  public static IdeAction getEditSelectAllAction()
  {
    return findOrCreateAction(22,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(363),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(364),
                              IdeArb.getInstance(), 365,
                              null, false);
  }


  public static IdeAction getEditPropertiesAction()
  {
    // Like delete, there is no default class name; the command for id 56 comes only from the addin
    // manager lookup.
    return findOrCreateAction(56, null,
                              IdeArb.getString(345),
                              IdeMainWindow.ACTION_CATEGORY_EDIT,
                              IdeArb.getInteger(346),
                              IdeArb.getInstance(), 347,
                              null, false);
  }
  
  /*
   * View Menu Items
   */

  public static IdeAction getViewNewViewAction()
  {
    // No default class name; the command for id 67 comes only from the addin manager lookup.
    return findOrCreateAction(67, null,
                              IdeArb.getString(26),
                              IdeMainWindow.ACTION_CATEGORY_VIEW,
                              IdeArb.getInteger(27),
                              IdeArb.getInstance(), 28,
                              null, false);
  }


  public static IdeAction getViewFreezeAction()
  {
    // No default class name; the command for id 68 comes only from the addin manager lookup.
    IdeAction action = findOrCreateAction(68, null,
                                          IdeArb.getString(29),
                                          IdeMainWindow.ACTION_CATEGORY_VIEW,
                                          IdeArb.getInteger(30),
                                          IdeArb.getInstance(), 31,
                                          null,
                                          false);
    // Check and State are written after IdeAction.get returns. Each call therefore resets State to
    // FALSE on whatever action comes back.
    action.putValue("Check", Boolean.TRUE);
    action.putValue("State", Boolean.FALSE);
    return action;
  }


  public static IdeAction getViewMainToolbarAction()
  {
    IdeAction action = findOrCreateAction(36,
                                          "oracle.ide.cmd.NotImplementedCommand",
                                          IdeArb.getString(3),
                                          IdeMainWindow.ACTION_CATEGORY_VIEW,
                                          IdeArb.getInteger(4),
                                          IdeArb.getInstance(),
                                          5, null,
                                          true);
    // Only Check is set here. State is left as IdeAction.get returns it, unlike the freeze action.
    action.putValue("Check", Boolean.TRUE);
    return action;
  }


  public static IdeAction getViewStatusBarAction()
  {
    IdeAction action = findOrCreateAction(69,
                                          "oracle.ide.cmd.NotImplementedCommand",
                                          IdeArb.getString(6),
                                          IdeMainWindow.ACTION_CATEGORY_VIEW,
                                          IdeArb.getInteger(7),
                                          IdeArb.getInstance(),
                                          8, null,
                                          true);
    // Same as the main toolbar action: only Check is set, and State is left untouched.
    action.putValue("Check", Boolean.TRUE);
    return action;
  }

  public static IdeAction getViewRefreshAction()
  {
    // No default class name; the command for id 51 comes only from the addin manager lookup.
    return findOrCreateAction(51, null,
                              IdeArb.getString(321),
                              IdeMainWindow.ACTION_CATEGORY_VIEW,
                              IdeArb.getInteger(322),
                              IdeArb.getInstance(), 323,
                              null, false);
  }

  /*
   * Search Menu Items
   */
  public static IdeAction getSearchFindAction()
  {
    return findOrCreateAction(23,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(108),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(109),
                              IdeArb.getInstance(), 110, null,
                              false);
  }


  public static IdeAction getSearchFindNextAction()
  {
    // One of the few Search getters with its own default class name instead of
    // NotImplementedCommand.
    return findOrCreateAction(25,
                              "oracle.ide.cmd.SearchAgainCommand",
                              IdeArb.getString(114),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(115),
                              IdeArb.getInstance(), 116, null,
                              false);
  }


  public static IdeAction getSearchFindPreviousAction()
  {
    return findOrCreateAction(53,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(117),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(118),
                              IdeArb.getInstance(),
                              119, null, false);
  }


  public static IdeAction getSearchIncrementalFindForwardAction()
  {
    return findOrCreateAction(26,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(123),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(124),
                              IdeArb.getInstance(),
                              125, null, false);
  }


  public static IdeAction getSearchIncrementalFindBackwardAction()
  {
    return findOrCreateAction(27,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(126),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(127),
                              IdeArb.getInstance(),
                              128, null, false);
  }


  public static IdeAction getSearchReplaceAction()
  {
    return findOrCreateAction(24,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(111),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(112),
                              IdeArb.getInstance(), 113, null,
                              false);
  }


  public static IdeAction getSearchFindInFilesAction()
  {
    return findOrCreateAction(28,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(129),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(130),
                              IdeArb.getInstance(),
                              131, null, false);
  }


  public static IdeAction getReplaceInFilesAction()
  {
    return findOrCreateAction(76,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(439),
                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                              IdeArb.getInteger(440),
                              IdeArb.getInstance(), 441,
                              null, false);
  }


  /*
   * Window Items: the previous and next page of the active editor (its tabs)
   */
  public static IdeAction getWindowPreviousEditorFrameAction()
  {
    return findOrCreateAction(73, null,
                              IdeArb.getString(IdeArb.PREV_EDITORFRAME),
                              IdeMainWindow.ACTION_CATEGORY_WINDOWS,
                              IdeArb.getInteger(IdeArb.PREV_EDITORFRAME_MNEMONIC),
                              IdeArb.getInstance(), IdeArb.PREV_EDITORFRAME_ICON,
                              null, false);
  }


  public static IdeAction getWindowNextEditorFrameAction()
  {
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
    return findOrCreateAction(29,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(132),
                              IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                              IdeArb.getInteger(133),
                              IdeArb.getInstance(), 134,
                              null, false);
  }


  public static IdeAction getNavigateGoToClassAction()
  {
    return findOrCreateAction(32,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(141),
                              IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                              IdeArb.getInteger(142),
                              IdeArb.getInstance(),
                              143, null, true);
  }


  public static IdeAction getNavigateGoToNextMessageAction()
  {
    return findOrCreateAction(30,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(135),
                              IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                              IdeArb.getInteger(136),
                              IdeArb.getInstance(),
                              137, null, false);
  }


  public static IdeAction getNavigateGoToPreviousMessageAction()
  {
    return findOrCreateAction(31,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(138),
                              IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                              IdeArb.getInteger(139),
                              IdeArb.getInstance(),
                              140, null, false);
  }

  /*
   * Tools Menu Items
   */
  public static IdeAction getToolsProjectPropertiesAction()
  {
    return findOrCreateAction(35,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(175),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              IdeArb.getInteger(176),
                              IdeArb.getInstance(),
                              177, null, false);
  }


  public static IdeAction getToolsDefaultProjectPropertiesAction()
  {
    return findOrCreateAction(37,
                              "oracle.ide.cmd.NotImplementedCommand",
                              IdeArb.getString(188),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              IdeArb.getInteger(189),
                              IdeArb.getInstance(),
                              190, null,
                              false);
  }


  public static IdeAction getToolsPreferencesAction()
  {
    // Created enabled, unlike the other Tools getters, which pass false.
    return findOrCreateAction(38,
                              "oracle.ide.cmd.IdeSettingsCommand",
                              IdeArb.getString(183),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              IdeArb.getInteger(184),
                              IdeArb.getInstance(), 185,
                              null, true);
  }

  /*
   * Help Menu Items
   */
  public static IdeAction getHelpAboutAction()
  {
    // Created enabled, with a dedicated default class name; keys 416, 417 and 418 follow the usual
    // run of three.
    return findOrCreateAction(79,
                              "oracle.ide.cmd.AboutCommand",
                              IdeArb.getString(416),
                              IdeMainWindow.ACTION_CATEGORY_HELP,
                              IdeArb.getInteger(417),
                              IdeArb.getInstance(), 418,
                              null, true);
  }
}
