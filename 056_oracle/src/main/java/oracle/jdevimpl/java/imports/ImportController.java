package oracle.jdevimpl.java.imports;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorGutter;
import oracle.ide.ceditor.CodeMenuConstants;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controls.ToggleAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.GutterMark;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.java.Context2ParserHelper;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.editing.JavaImplOverPlugin;
import oracle.jdevimpl.java.editing.NavigationEntry;

/**
 * Controller for the ff: Code and Navigate actions:
 *
 *   <dl>
 *     <dt>Complete Statement</dt>
 *     <dt>Expand Selection</dt>
 *     <dt>Narrow Selection</dt>
 *     <dt>Go To Next Method</dt>
 *     <dt>Go To Previous Method</dt>
 *     <dt>Go To Next Field</dt>
 *     <dt>Go To Previous Field</dt>
 *     <dt>Go To Next Class</dt>
 *     <dt>Go To Previous Class</dt>
 *     <dt>Go To Next Member</dt>
 *     <dt>Go To Previous Member</dt>
 *   </dl>
 *
 * Also:
 *   <dl>
 *     <dt>Import Assistance</dt>
 *     <dt>Goto Implemented Method</dt>
 *     <dt>Goto Overridden Method</dt>
 *     <dt>Surround With...</dt>
 *   </dl>
 *
 * The ff:
 * editor gutter menu:
 *   <dl>
 *     <dt>Goto Implemented Method</dt>
 *     <dt>Goto Overridden Method</dt>
 *     <dt>Goto Source (When multiple items are listed)</dt>
 *   </dl>
 */
public final class ImportController
  implements DynamicMenuListener, CodeMenuConstants,
             ContextMenuListener, Controller
{
  /**
   * Each command ID is resolved from its string key once, when the class loads. update and
   * handleEvent compare action.getCommandId() against these IDs to route every action.
   */
  private static final int COMPLETE_STATEMENT_CMD_ID =
    Ide.findOrCreateCmdID("ojji.CompleteStatement");
  private static final int EXPAND_SELECTION_CMD_ID =
    Ide.findOrCreateCmdID("ojji.ExpandSelection");
  private static final int NARROW_SELECTION_CMD_ID =
    Ide.findOrCreateCmdID("ojji.NarrowSelection");
  private static final int GOTO_NEXT_METHOD_CMD_ID =
    Ide.findOrCreateCmdID("ojji.GotoNextMethod");
  private static final int GOTO_PREV_METHOD_CMD_ID =
    Ide.findOrCreateCmdID("ojji.GotoPreviousMethod");
  private static final int GOTO_NEXT_FIELD_CMD_ID =
    Ide.findOrCreateCmdID("ojji.GotoNextField");
  private static final int GOTO_PREV_FIELD_CMD_ID =
    Ide.findOrCreateCmdID("ojji.GotoPreviousField");
  private static final int GOTO_NEXT_CLASS_CMD_ID =
    Ide.findOrCreateCmdID("ojji.GotoNextClass");
  private static final int GOTO_PREV_CLASS_CMD_ID =
    Ide.findOrCreateCmdID("ojji.GotoPreviousClass");
  private static final int GOTO_NEXT_MEMBER_CMD_ID =
    Ide.findOrCreateCmdID("ojji.GotoNextMember");
  private static final int GOTO_PREV_MEMBER_CMD_ID =
    Ide.findOrCreateCmdID("ojji.GotoPreviousMember");

  /**
   * Unlike the other IDs, this one is package-private, so other classes in the package can refer
   * to the import assistance command.
   */
  static final int IMPORT_ASSISTANCE_CMD_ID =
    Ide.findOrCreateCmdID("ojji.ImportAssistance");
  private static final int SURROUND_WITH_CMD_ID =
    Ide.findOrCreateCmdID("ojji.SurroundWith");

  private static final int GOTO_IMPLEMENTED_METHOD_CMD_ID =
    Ide.findOrCreateCmdID("ojji.GotoImplementedMethod");
  private static final int GOTO_OVERRIDDEN_METHOD_CMD_ID =
    Ide.findOrCreateCmdID("ojji.GotoOverriddenMethod");

  /**
   * Built once by initializeDynamicActions in the constructor. The same array is handed out by
   * every gatherDynamicActions call that applies.
   */
  private JComponent[] dynamicItems;

  /**
   * The order matters: initializeDynamicActions looks up actions with IdeAction.find, so
   * initializeActions must create them first.
   */
  public ImportController()
  {
    EditorManager editorManager = EditorManager.getEditorManager();
    ContextMenu contextMenu = editorManager.getContextMenu();
    // Either context menu may be absent. In that case the registration is skipped, and shutdown
    // checks for null in the same way.
    if (contextMenu != null)
      contextMenu.addContextMenuListener(this);

    // Add ourselves as a listener to the Gutter context menu.
    contextMenu = CodeEditorGutter.getGutterContextMenu();
    if (contextMenu != null)
      contextMenu.addContextMenuListener(this);

    initializeActions();
    initializeDynamicActions();

    // Makes the main window call gatherDynamicActions, which contributes the four items prepared
    // by initializeDynamicActions.
    Ide.getMainWindow().addDynamicMenuListener(this);

    KeyStrokeContextRegistry registry = Ide.getKeyStrokeContextRegistry();

    // The resource path is resolved through this class's own class loader, so the accelerator file
    // must ship on the same classpath as this class.
    registry.addAcceleratorDefinitionFile
      (getClass().getClassLoader(),
       "oracle/jdevimpl/java/imports/accelerators.xml");
  }

  /**
   * Undoes the two context menu listeners and the dynamic menu listener added by the constructor,
   * using the same null checks.
   */
  public void shutdown()
  {
    EditorManager editorManager = EditorManager.getEditorManager();
    ContextMenu contextMenu = editorManager.getContextMenu();
    if (contextMenu != null)
      contextMenu.removeContextMenuListener(this);

    contextMenu = CodeEditorGutter.getGutterContextMenu();
    if (contextMenu != null)
      contextMenu.removeContextMenuListener(this);

    Ide.getMainWindow().removeDynamicMenuListener(this);
  }

  /**
   * Every action is built the same way. A label is taken, its mnemonic key code is read, the
   * mnemonic marker is stripped, and IdeAction.get receives the command ID, category, mnemonic,
   * the JavaArb bundle and a fixed numeric argument. addController(this) then routes the action's
   * update and handleEvent calls back to this class.
   */
  private void initializeActions()
  {
    String s;

    // Complete Statement action.
    s = "C&omplete Statement";
    // This label is a literal rather than a JavaArb string. Its mnemonic code is computed from the
    // unstripped text inside the call, while the shown label is the stripped text.
    IdeAction completeStatementAction =
      IdeAction.get(COMPLETE_STATEMENT_CMD_ID, null,
                    StringUtils.stripMnemonic(s),
                    CodeMenuConstants.CATEGORY_CODE_MENU,
                    new Integer(StringUtils.getMnemonicKeyCode(s)),
                    JavaArb.getInstance(), 176, 
                    null, true);
    completeStatementAction.addController(this);

    // Expand Selection action.
    s = JavaArb.getString(JavaArb.MENUITEM_EXPAND_SELECTION);
    // The mnemonic must be read before s is overwritten with the stripped label; reversing these
    // two lines would lose the marker.
    int navigateMnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    IdeAction expandSelectionAction =
      IdeAction.get(EXPAND_SELECTION_CMD_ID, null, s,
                    CodeMenuConstants.CATEGORY_CODE_MENU,
                    new Integer(navigateMnemonic), JavaArb.getInstance(),
                    176, null, true);
    expandSelectionAction.addController(this);

    // Narrow Selection action.
    s = JavaArb.getString(JavaArb.MENUITEM_NARROW_SELECTION);
    navigateMnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    IdeAction narrowSelectionAction =
      IdeAction.get(NARROW_SELECTION_CMD_ID, null, s,
                    CodeMenuConstants.CATEGORY_CODE_MENU,
                    new Integer(navigateMnemonic), JavaArb.getInstance(),
                    178, null, true);
    narrowSelectionAction.addController(this);

    // Goto Next Method
    s = JavaArb.getString(JavaArb.MENUITEM_GOTO_NEXT_METHOD);
    navigateMnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    // The navigation actions use the literal category "Navigate". The implemented and overridden
    // actions further down use IdeMainWindow.ACTION_CATEGORY_NAVIGATE.
    IdeAction gotoNextMethodAction =
      IdeAction.get(GOTO_NEXT_METHOD_CMD_ID, null, s,
                    "Navigate", 
                    new Integer(navigateMnemonic), JavaArb.getInstance(),
                    187, null, true);
    gotoNextMethodAction.addController(this);

    // Goto Previous Method
    s = JavaArb.getString(JavaArb.MENUITEM_GOTO_PREVIOUS_METHOD);
    navigateMnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    IdeAction gotoPreviousMethodAction =
      IdeAction.get(GOTO_PREV_METHOD_CMD_ID, null, s,
                    "Navigate", 
                    new Integer(navigateMnemonic), JavaArb.getInstance(),
                    188, null, true);
    gotoPreviousMethodAction.addController(this);

    // Goto Next Field
    s = JavaArb.getString(JavaArb.MENUITEM_GOTO_NEXT_FIELD);
    navigateMnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    IdeAction gotoNextFieldAction =
      IdeAction.get(GOTO_NEXT_FIELD_CMD_ID, null, s,
                    "Navigate", 
                    new Integer(navigateMnemonic), JavaArb.getInstance(),
                    189, null, true);
    gotoNextFieldAction.addController(this);

    // Goto Previous Field
    s = JavaArb.getString(JavaArb.MENUITEM_GOTO_PREVIOUS_FIELD);
    navigateMnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    IdeAction gotoPreviousFieldAction =
      IdeAction.get(GOTO_PREV_FIELD_CMD_ID, null, s,
                    "Navigate", 
                    new Integer(navigateMnemonic), JavaArb.getInstance(),
                    190, null, true);
    gotoPreviousFieldAction.addController(this);

    // Goto Next Class
    s = JavaArb.getString(JavaArb.MENUITEM_GOTO_NEXT_CLASS);
    navigateMnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    IdeAction gotoNextClassAction =
      IdeAction.get(GOTO_NEXT_CLASS_CMD_ID, null, s,
                    "Navigate", 
                    new Integer(navigateMnemonic), JavaArb.getInstance(),
                    191, null, true);
    gotoNextClassAction.addController(this);

    // Goto Previous Class
    s = JavaArb.getString(JavaArb.MENUITEM_GOTO_PREVIOUS_CLASS);
    navigateMnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    IdeAction gotoPreviousClassAction =
      IdeAction.get(GOTO_PREV_CLASS_CMD_ID, null, s,
                    "Navigate", 
                    new Integer(navigateMnemonic), JavaArb.getInstance(),
                    192, null, true);
    gotoPreviousClassAction.addController(this);

    // Goto Next Member
    s = JavaArb.getString(JavaArb.MENUITEM_GOTO_NEXT_MEMBER);
    navigateMnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    IdeAction gotoNextMemberAction =
      IdeAction.get(GOTO_NEXT_MEMBER_CMD_ID, null, s,
                    "Navigate", 
                    new Integer(navigateMnemonic), JavaArb.getInstance(),
                    193, null, true);
    gotoNextMemberAction.addController(this);

    // Goto Previous Member
    s = JavaArb.getString(JavaArb.MENUITEM_GOTO_PREVIOUS_MEMBER);
    navigateMnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    IdeAction gotoPreviousMemberAction =
      IdeAction.get(GOTO_PREV_MEMBER_CMD_ID, null, s,
                    "Navigate", 
                    new Integer(navigateMnemonic), JavaArb.getInstance(),
                    194, null, true);
    gotoPreviousMemberAction.addController(this);

    // Import Assistance action.
    s = JavaArb.getString(JavaArb.MENUITEM_IMPORT_ASSISTANCE);
    int mnemonic = StringUtils.getMnemonicKeyCode(s);
    s = StringUtils.stripMnemonic(s);
    // Import assistance falls in the Code menu category, like the selection and statement actions.
    IdeAction importAssistanceAction =
      IdeAction.get(IMPORT_ASSISTANCE_CMD_ID, null, s,
                    CodeMenuConstants.CATEGORY_CODE_MENU,
                    new Integer(mnemonic), JavaArb.getInstance(),
                    166, null, true);
  importAssistanceAction.addController(this);

  // Surround With action.
  s = JavaArb.getString(JavaArb.MENUITEM_SURROUND_WITH);
  int surroundMnemonic = StringUtils.getMnemonicKeyCode(s);
  s = StringUtils.stripMnemonic(s);
  IdeAction surroundWithAction =
      IdeAction.get(SURROUND_WITH_CMD_ID, null, s,
                    CodeMenuConstants.CATEGORY_CODE_MENU,
                    new Integer(surroundMnemonic), JavaArb.getInstance(),
                    196, null, true);
  surroundWithAction.addController(this);

  // Goto Implemented Method Action
  s = JavaArb.getString(JavaArb.IMPLEMENTS_GUTTER_GOTO_MENUITEM);
  int implMnemonic = StringUtils.getMnemonicKeyCode(s);
  s = StringUtils.stripMnemonic(s);
  // The label comes from the gutter menu string, because this action also appears in the gutter
  // pop-up that menuWillShow builds.
  IdeAction gotoImplAction =
    IdeAction.get(GOTO_IMPLEMENTED_METHOD_CMD_ID, null, s,
                  IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                  new Integer(implMnemonic), JavaArb.getInstance(),
                  329, null, true);
  gotoImplAction.addController(this);

  // Goto Overridden Method Action
  s = JavaArb.getString(JavaArb.OVERRIDES_GUTTER_GOTO_MENUITEM);
  int ovrMnemonic = StringUtils.getMnemonicKeyCode(s);
  s = StringUtils.stripMnemonic(s);
  IdeAction gotoOvrAction =
    IdeAction.get(GOTO_OVERRIDDEN_METHOD_CMD_ID, null, s,
                  IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                  new Integer(ovrMnemonic), JavaArb.getInstance(),
                  331, null, true);
  gotoOvrAction.addController(this);

  // Of the actions created above, only the next-member and previous-member actions get items in
  // the main Navigate menu here. Both go into SECTION_NAVIGATE_GOTO_MEMBER, ordered by their
  // weight constants.
  MenuManager ideMenuManager = Ide.getMenubar();
  JMenu navigateMenu = MenuManager.getJMenu("Navigate");
  JMenuItem gotoNextMethodMenuItem =
    ideMenuManager.createMenuItem(gotoNextMemberAction, 
                                  JDeveloperMenuConstants.WEIGHT_NAVIGATE_GO_TO_NEXT_MEMBER);
    ideMenuManager.add(gotoNextMethodMenuItem, navigateMenu,
                       JDeveloperMenuConstants.SECTION_NAVIGATE_GOTO_MEMBER);
    JMenuItem gotoPreviousMethodMenuItem =
      ideMenuManager.createMenuItem(gotoPreviousMemberAction, 
                                    JDeveloperMenuConstants.WEIGHT_NAVIGATE_GO_TO_PREVIOUS_MEMBER);
    ideMenuManager.add(gotoPreviousMethodMenuItem, navigateMenu,
                       JDeveloperMenuConstants.SECTION_NAVIGATE_GOTO_MEMBER);
  }

  /**
   * The editor pane is resolved only for a JavaSourceNode whose view is a CodeEditor or a gutter
   * view. Otherwise editorPane stays null, and each known command does nothing but still returns
   * true. false is returned only for IDs this controller does not own.
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    int commandId = action.getCommandId();
    Node node = context.getNode();
    CodeEditor codeEditor = null;
    CodeEditorGutter gutter = null;
    BasicEditorPane editorPane = null;
    if (node instanceof JavaSourceNode)
    {
      View view = context.getView();
      if (view instanceof CodeEditor)
      {
        codeEditor = (CodeEditor)view;
        editorPane = codeEditor.getFocusedEditorPane();
      }
      else if (view instanceof CodeEditorGutter.GutterView)
      {
        // A gutter view exposes the gutter as its GUI. The gutter leads back to its CodeEditor, so
        // both paths end at the same focused pane.
        gutter = (CodeEditorGutter) ((CodeEditorGutter.GutterView)view).getGUI();
        codeEditor = gutter.getCodeEditor();
        editorPane = codeEditor.getFocusedEditorPane();
      }
    }

    if (commandId == IMPORT_ASSISTANCE_CMD_ID)
    {
      // Import assistance and surround-with change the text, so they run only when the pane is
      // editable. A read-only pane silently ignores them.
      if (editorPane != null && editorPane.isEditable())
      {
        ImportAssistPlugin.invokeImportAssistance(editorPane);
      }
      return true;
    }
    else if (commandId == SURROUND_WITH_CMD_ID)
    {
      if (editorPane != null && editorPane.isEditable())
      {
        JFrame owner = Ide.getMainWindow();
        // A new dialog is created for each invocation, with the IDE main window as its owner.
        SurroundWithDialog dialog = new SurroundWithDialog();
        dialog.performSurroundsWith(editorPane, context, owner);
      }
      return true;
    }
    else if (commandId == COMPLETE_STATEMENT_CMD_ID)
    {
      // Unlike the two editing commands above, statement completion and selection changes check
      // only that a pane exists, not that it is editable.
      if (editorPane != null)
      {
        JavaNavigationUtilities.expandStatement(editorPane, context);
      }
      return true;
    }
    else if (commandId == EXPAND_SELECTION_CMD_ID)
    {
      if (editorPane != null)
      {
        JavaNavigationUtilities.expandSelection(editorPane, context);
      }
      return true;
    }
    else if (commandId == NARROW_SELECTION_CMD_ID)
    {
      if (editorPane != null)
      {
        JavaNavigationUtilities.narrowSelection(editorPane, context);
      }
      return true;
    }
    else if (commandId == GOTO_NEXT_METHOD_CMD_ID)
    {
      if (editorPane != null)
      {
        // The navigation commands pass JavaNavigationUtilities.navigateTo a code from 0 to 7. The
        // codes run next method 0, previous method 1, next field 2, previous field 3, next class
        // 4, previous class 5, next member 6 and previous member 7.
        JavaNavigationUtilities.navigateTo(editorPane, context, 0);
      }
      return true;
    }
    else if (commandId == GOTO_PREV_METHOD_CMD_ID)
    {
      if (editorPane != null)
      {
        JavaNavigationUtilities.navigateTo(editorPane, context, 1);
      }
      return true;
    }
    else if (commandId == GOTO_NEXT_FIELD_CMD_ID)
    {
      if (editorPane != null)
      {
        JavaNavigationUtilities.navigateTo(editorPane, context, 2);
      }
      return true;
    }
    else if (commandId == GOTO_PREV_FIELD_CMD_ID)
    {
      if (editorPane != null)
      {
        JavaNavigationUtilities.navigateTo(editorPane, context, 3);
      }
      return true;
    }
    else if (commandId == GOTO_NEXT_CLASS_CMD_ID)
    {
      if (editorPane != null)
      {
        JavaNavigationUtilities.navigateTo(editorPane, context, 4);
      }
      return true;
    }
    else if (commandId == GOTO_PREV_CLASS_CMD_ID)
    {
      if (editorPane != null)
      {
        JavaNavigationUtilities.navigateTo(editorPane, context, 5);
      }
      return true;
    }
    else if (commandId == GOTO_NEXT_MEMBER_CMD_ID)
    {
      if (editorPane != null)
      {
        JavaNavigationUtilities.navigateTo(editorPane, context, 6);
      }
      return true;
    }
    else if (commandId == GOTO_PREV_MEMBER_CMD_ID)
    {
      if (editorPane != null)
      {
        JavaNavigationUtilities.navigateTo(editorPane, context, 7);
      }
      return true;

    }
    else if ((commandId == GOTO_IMPLEMENTED_METHOD_CMD_ID) ||
             (commandId == GOTO_OVERRIDDEN_METHOD_CMD_ID))
    {
      // Both commands share one lookup and differ only in the isImpl flag. When no target exists
      // at the line, the item is null and nothing happens.
      boolean isImpl = (commandId == GOTO_IMPLEMENTED_METHOD_CMD_ID);
      JavaImplOverPlugin.ImplOverItem item = getImplOverItem(isImpl, context,
                                          codeEditor, gutter, editorPane);
      if (item != null)
        item.gotoImplOverItem();
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   *  Returns an ImplOverItem represening an implements overrides item for
   *  the context.
   *
   *    @param isImpl true if an implement otherwise overrides
   *    @param context the context for which an ImplOverItem is desired
   *    @param codeEditor the CodeEditor currently displayed on the screen
   *    @param gutter the gutter corresponding to the context
   *                  or null when the context does not come from a gutter
   *                  context menu
   *    @param editor the BasicEditorPane subpane inside the CodeEditor
   *           for which a menu item has to be displayed.
   */
  private JavaImplOverPlugin.ImplOverItem getImplOverItem(boolean isImpl,
                                       Context context,
                                       CodeEditor codeEditor,
                                       CodeEditorGutter gutter,
                                       BasicEditorPane editor)
  {
    // Without an editor pane there is no line to inspect, so the result is null.
    if (editor != null)
    {
      int line = -1;
      // The gutter path takes the clicked line straight from the context, so a gutter menu acts on
      // the line of the mark rather than on the caret's line.
      if (gutter != null)
      {
        // If from a gutter context menu
        line = CodeEditorGutter.getLineForContext(context);
      }
      else if (codeEditor != null)
      {
        // we need to find the line from the
        // caret position
        int caretOffset = editor.getCaretPosition();
        int lineOffset = editor.getLineFromOffset(caretOffset);
        // Add one for default start line
        line = lineOffset + 1;
      }
      // line stays -1 when neither a gutter nor a code editor was supplied, and then null is
      // returned.
      if (line != -1)
      {
        return JavaImplOverPlugin.getImplOverItem(editor, line, isImpl);
      }
    }
    return null;
  }

  /**
   * Unlike handleEvent, this method resolves the pane whatever the node type is. The
   * JavaSourceNode check is made per command below, so each action's enabled state follows the
   * same rules as its handler.
   */
  public boolean update(IdeAction action, Context context)
  {
    int commandId = action.getCommandId();
    View view = context.getView();

    CodeEditor codeEditor = null;
    CodeEditorGutter gutter = null;
    BasicEditorPane editorPane = null;
    if (view instanceof CodeEditor)
    {
      codeEditor = (CodeEditor)view;
    }
    else if (view instanceof CodeEditorGutter.GutterView)
    {
      gutter = (CodeEditorGutter) ((CodeEditorGutter.GutterView)view).getGUI();
      codeEditor = gutter.getCodeEditor();
    }

    if (codeEditor != null)
    {
      editorPane = codeEditor.getFocusedEditorPane();
    }
    if (commandId == IMPORT_ASSISTANCE_CMD_ID)
    {
      action.setEnabled(false);
      // Enabled only when a focused pane exists, the node is Java source and the pane is editable.
      // Any failed check leaves the action disabled.
      boolean enable = false;
      if (editorPane != null)
      {
        Node node = context.getNode();
        if (node instanceof JavaSourceNode)
        {
          enable = editorPane.isEditable();
        }
      }
      action.setEnabled(enable);
      return true;
    }
    else if (commandId == SURROUND_WITH_CMD_ID)
    {
      action.setEnabled(false);
      boolean enable = false;
      if (editorPane != null)
      {
        Node node = context.getNode();
        if (node instanceof JavaSourceNode)
        {
          enable = editorPane.isEditable();
        }
      }
      action.setEnabled(enable);
      return true;
    }
    else if (commandId == GOTO_NEXT_METHOD_CMD_ID ||
             commandId == GOTO_NEXT_FIELD_CMD_ID ||
             commandId == GOTO_PREV_FIELD_CMD_ID ||
             commandId == GOTO_NEXT_CLASS_CMD_ID ||
             commandId == GOTO_PREV_CLASS_CMD_ID ||
             commandId == GOTO_NEXT_MEMBER_CMD_ID ||
             commandId == GOTO_PREV_METHOD_CMD_ID ||
             commandId == GOTO_PREV_MEMBER_CMD_ID)
    {
      // The navigation actions are enabled only in a CodeEditor view showing Java source; a gutter
      // view disables them. No parse check is made for these actions.
      if (view instanceof CodeEditor &&
          (context.getNode() instanceof JavaSourceNode))
      {
        action.setEnabled(true);
      }
      else
      {
        action.setEnabled(false);
      }
      return true;
    }
    else if (commandId == EXPAND_SELECTION_CMD_ID ||
             commandId == NARROW_SELECTION_CMD_ID ||
             commandId == COMPLETE_STATEMENT_CMD_ID)
    {
      if (view instanceof CodeEditor &&
          (context.getNode() instanceof JavaSourceNode))
      {
        // These three actions also need a parsed source file from the helper. When the helper
        // yields none, they stay disabled even in a Java editor.
        Context2ParserHelper helper = Context2ParserHelper.createHelper(context);
        if (helper.getSourceFile() == null)
        {
          action.setEnabled(false);
        }
        else
          action.setEnabled(true);
      }
      else
      {
        action.setEnabled(false);
      }
      return true;
    }
    else if (commandId == GOTO_IMPLEMENTED_METHOD_CMD_ID ||
             commandId == GOTO_OVERRIDDEN_METHOD_CMD_ID)
    {
      // The enabled state comes from the same target lookup that handleEvent runs. So the action
      // is enabled exactly when a target exists at the gutter line or the caret line.
      boolean enable = false;
      if (editorPane != null)
      {
        boolean isImpl = (commandId == GOTO_IMPLEMENTED_METHOD_CMD_ID);
        JavaImplOverPlugin.ImplOverItem item = getImplOverItem(isImpl, context,
                                            codeEditor, gutter, editorPane);
        enable = (item != null);
      }
      action.setEnabled(enable);
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * The editor menu gains Surround With for Java source. The gutter menu gains either the targets
   * stored under a dropped-down mark, or the Goto Implemented and Goto Overridden actions when the
   * line has such targets.
   */
  public void menuWillShow(ContextMenu popup)
  {    
    Context context = popup.getContext();
    JMenuItem menuItem = null;
    View view = context.getView();
    if (view instanceof CodeEditor)
    {
      CodeEditor codeEditor = (CodeEditor)view;
      Node node = context.getNode();
      if (node instanceof JavaSourceNode)
      {
        // The item goes into the source section at weight 500, the same weight its dynamic menu
        // item uses.
        menuItem = popup.createMenuItem(IdeAction.find(SURROUND_WITH_CMD_ID), 500.0f);
        popup.add(menuItem, CodeMenuConstants.SECTION_SOURCE_CTXT_MENU);
        BasicEditorPane editor = codeEditor.getFocusedEditorPane();
        // The enabled state is set on the item directly from the pane's editability, which mirrors
        // the check in update.
        menuItem.setEnabled(editor.isEditable());
      }
    }
    // Gutter pop-up menu: implements/overrides navigation items.
    else
    if (view instanceof CodeEditorGutter.GutterView)
    {
      CodeEditorGutter gutter =
        (CodeEditorGutter) ((CodeEditorGutter.GutterView)view).getGUI();
      CodeEditor codeEditor = gutter.getCodeEditor();
      BasicEditorPane editorPane =
        codeEditor.getFocusedEditorPane();
      // When the context reports that the mark is dropping down, the menu lists the mark's own
      // targets. Otherwise the line-based lookup below is used.
      boolean isInline = CodeEditorGutter.isMarkDroppingDown(context);
      if (isInline)
      {
        GutterMark mark = CodeEditorGutter.getMarkForContext(context);
        String colName = mark.getGutterColumn().getColumnName();
        // Multiple implements/overrides below gutter mark?
        if ("implements-overrides-column2".equals(colName))
        {
          List<NavigationEntry> userData =
            (List<NavigationEntry>)mark.getUserData();
          // Add these entries as instances of ToggleActions to the context menu
          Iterator<NavigationEntry> iter = userData.iterator();
          while (iter.hasNext())
          {
            NavigationEntry item = iter.next();
            // Each entry supplies its own ToggleAction, so the menu item jumps to that entry's
            // source when chosen.
            ToggleAction action = item.createGotoSourceAction();
            menuItem = popup.createMenuItem(action);
            popup.add(menuItem);
          }
        }
        else
        if ("implements-overrides-column".equals(colName))
        {
          // The user data of the mark holds the implements/overrides
          // items to list in the context menu.
          Object userData = mark.getUserData();
          // Non-list user data adds nothing to the menu.
          if (userData instanceof List)
          {
            List userDataList = (List)userData;
            for (int i = 0; i < userDataList.size(); i++)
            {
              JavaImplOverPlugin.ImplOverItem item =
                (JavaImplOverPlugin.ImplOverItem)userDataList.get(i);
              menuItem = popup.createMenuItem(item.createGotoSourceAction());
              popup.add(menuItem);
            }
          }
        }
      }
      else
      {
        // Implements is checked first with true, then overrides with false. Each action is added
        // only when its own lookup finds a target, so the menu can show neither, one or both at
        // weight 1.0.
        JavaImplOverPlugin.ImplOverItem item = getImplOverItem(true, context,
                                            codeEditor, gutter, editorPane);
        // If there is an implements menu item display it.
        if (item != null)
        {
          menuItem = popup.createMenuItem
            (IdeAction.find(GOTO_IMPLEMENTED_METHOD_CMD_ID));
          popup.add
            (menuItem, 1.0f);
        }
        // If there is an overrides menu item display it.
        item = getImplOverItem(false, context,
                               codeEditor, gutter, editorPane);
        if (item != null)
        {
          menuItem = popup.createMenuItem
            (IdeAction.find(GOTO_OVERRIDDEN_METHOD_CMD_ID));
          popup.add
            (menuItem, 1.0f);
        }
      }
    }
  }

  /**
   * No state is kept between showing and hiding the menu, so there is nothing to undo here.
   */
  public void menuWillHide(ContextMenu popup)
  {
  }

  /**
   * For a gutter mark that is dropping down, this follows the first element of the mark's list. It
   * returns true even when the user data is not a list, so the default action counts as handled.
   * Any other context returns false.
   */
  public boolean handleDefaultAction(Context context)
  {
    View view = context.getView();
    if ((view instanceof CodeEditorGutter.GutterView) &&
        CodeEditorGutter.isMarkDroppingDown(context))
    {
      GutterMark mark = CodeEditorGutter.getMarkForContext(context);
      Object userData = mark.getUserData();
      if (userData instanceof List)
      {
        List userDataList = (List)userData;
        // The first element of the list is cast to ImplOverItem and followed directly, without
        // showing a menu.
        JavaImplOverPlugin.ImplOverItem item =
          (JavaImplOverPlugin.ImplOverItem)userDataList.get(0);
        item.gotoImplOverItem();
      }
      return true;
    }
    return false;
  }

  /**
   * Creates four menu items once, from the actions already registered by initializeActions:
   * Surround With at weight 500, Complete Statement at 125, and Expand and Narrow Selection both
   * at 540.
   */
  private void initializeDynamicActions()
  {
    MenuManager ideMenuManager = Ide.getMenubar();
    List dynamicList = new ArrayList();
    JMenuItem item = 
      ideMenuManager.createMenuItem
        (IdeAction.find(SURROUND_WITH_CMD_ID), 500.0f);
    dynamicList.add(item);

    item = ideMenuManager.createMenuItem
      (IdeAction.find(COMPLETE_STATEMENT_CMD_ID), 125.0f);
    dynamicList.add(item);

    item = ideMenuManager.createMenuItem
      (IdeAction.find(EXPAND_SELECTION_CMD_ID), 540.0f);
    dynamicList.add(item);

    item = ideMenuManager.createMenuItem
      (IdeAction.find(NARROW_SELECTION_CMD_ID), 540.0f);
    dynamicList.add(item);

    int size = dynamicList.size();
    // The array is sized to the list, so toArray fills it in place, and the result is stored as
    // the shared dynamicItems.
    dynamicItems = new JMenuItem[size];
    dynamicItems = (JComponent[])dynamicList.toArray(dynamicItems);
  }

  /**
   * For Java source in a CodeEditor, the shared prebuilt items are returned. In every other
   * context an empty array is returned, so callers never receive null.
   */
  public JComponent[] gatherDynamicActions(Context context)
  {
    JComponent[] dynamicActions = null;
    View view = context.getView();
    if (view instanceof CodeEditor)
    {
      Node node = context.getNode();
      if (node instanceof JavaSourceNode)
      {
        dynamicActions = dynamicItems;
      }
    }
    if (dynamicActions == null)
    {
      dynamicActions = new JComponent[0];
    }
    return dynamicActions;
  }
}
