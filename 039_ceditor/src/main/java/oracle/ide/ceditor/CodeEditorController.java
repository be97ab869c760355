/*
 * Routes the code editor's menu, toolbar and context-menu commands to the editor pane found in the
 * current context, acting as controller, context-menu listener and dynamic-menu listener at once.
 * One instance is built lazily by getDefaultController. Its constructor subscribes to the editor
 * and gutter context menus and registers the actions. It then either builds a fixed Source menu or
 * registers dynamic menu items, and dispose undoes these registrations. update sets enabled and
 * check states and handleEvent performs the commands; both resolve the CodeEditor from the context
 * view, which is either the editor itself or a gutter view it owns. A Swing timer delays
 * refreshing the shared cut and copy actions after navigation.
 */
package oracle.ide.ceditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.Timer;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.keymap.EditorKeyStrokes;
import oracle.ide.ceditor.keymap.KeymapManager;
import oracle.ide.ceditor.options.DisplayOptions;
import oracle.ide.ceditor.options.EditorOptions;
import oracle.ide.ceditor.options.EditorOptionsPanel;
import oracle.ide.ceditor.options.GutterOptionsPanel;
import oracle.ide.ceditor.options.OptionsArb;
import oracle.ide.ceditor.options.PrintingHTMLOptions;
import oracle.ide.cmd.buffer.EditProcessor;
import oracle.ide.config.IdeSettings;
import oracle.ide.config.Preferences;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.view.View;
import oracle.ideri.util.Product;
import oracle.javatools.clipboard.ClipboardStack;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.print.DocumentToHTMLGenerator;

public class CodeEditorController
        implements DynamicMenuListener, ContextMenuListener,
                   CodeMenuConstants, Controller {

    /**
     * Command ids in this class are obtained by name through Ide.findOrCreateCmdID when the class
     * initializes, before any controller instance exists.
     */
    public static final int      UNDO_WRAPPER_CMD_ID =
        Ide.findOrCreateCmdID("UndoWrapperCommand");

    private static final int PRINT_TO_HTML_CMD_ID =
            Ide.findOrCreateCmdID("CodeEditor.PrintToHTMLCommand");

    private static final int TOGGLE_LINE_NUMBER_CMD_ID =
            Ide.findOrCreateCmdID("ceditor.ToggleLineNumbers");

    private static final int PREFERENCES_CMD_ID =
            Ide.findOrCreateCmdID("CodeEditor.Preferences");

    private static final int TOGGLE_TOOLBAR_CMD_ID =
            Ide.findOrCreateCmdID("CodeEditor.ToggleToolbar");

    
    /**
     * Ids of the six source commands are not final because they come from the keymap's editor
     * actions in initializeSourceActions. They hold 0 until that runs, and update, handleEvent and
     * dispose compare against whatever value they hold.
     */
    private static           int COMPLETION_INSIGHT_CMD_ID;
    private static           int SMART_COMPLETION_INSIGHT_CMD_ID;
    private static           int PARAMETER_INSIGHT_CMD_ID;
    private static           int TOGGLE_COMMENTS_CMD_ID;
    private static           int BLOCK_INDENT_CMD_ID;
    private static           int BLOCK_OUTDENT_CMD_ID;

    /**
     * Update message id created by name through UpdateMessage.newMessageID when the class
     * initializes.
     */
    public static final int UNDO_WRAPPER_MSG = UpdateMessage.newMessageID
                                  ("CodeEditorController.UNDO_WRAPPER_MSG");


    /**
     * The IDE's shared actions fetched in initializeActions; the timer Listener calls updateAction
     * on them. A null ideCutAction also marks that action registration has not happened yet.
     */
    private IdeAction        ideCutAction;
    private IdeAction        ideCopyAction;

    private Listener         _listener;

    /**
     * Delay in milliseconds before the timer fires. With 250, several navigations within a quarter
     * second collapse into a single refresh of cut and copy.
     */
    private static final int UPDATE_INTERVAL = 250;

    /**
     * Restarted by checkCommandsAfterNavigation and stopped by Listener as soon as it fires, so it
     * behaves as a one-shot delay even though a Swing Timer repeats by default.
     */
    private Timer            _delayedUpdateTimer;



    /**
     * Package-visible singleton. It is read and replaced only inside the synchronized
     * getDefaultController and disposeDefaultController.
     */
    static CodeEditorController  _singleton = null;



  /**
   * Creates the listener before the timer because the timer is built around it. The constructor
   * calls this first so dispose and checkCommandsAfterNavigation always find a timer.
   */
  private void  initFields(){
    _listener = new Listener();

    // Delays updating the cut/copy commands

    _delayedUpdateTimer = new Timer(UPDATE_INTERVAL, _listener);
  }


  /**
   * Registers the fixed actions and their menu items. The ideCutAction null check makes a repeated
   * call do nothing, so items are not added to the menus twice.
   */
  private void initializeActions() {

    // If needed, register actions and menu items

    if (ideCutAction == null) {

      // Register IDE's cut and copy actions. They're used
      // in button's updating with a slight delay

      ideCutAction = IdeAction.find(17);
      ideCopyAction = IdeAction.find(18);
    
      // Register the toggle line number action

      String label = CEditorArb.getString(CEditorArb.MENUITEM_TOGGLE_LINE_NUMBERS);
      // Each label is split with StringUtils into its display text, with the mnemonic marker
      // stripped, and a mnemonic key code, and both are passed to IdeAction.get along with the
      // resource bundle.
      IdeAction.get(TOGGLE_LINE_NUMBER_CMD_ID,
        null,
        StringUtils.stripMnemonic(label),
        IdeMainWindow.ACTION_CATEGORY_TOOLS,
        StringUtils.getMnemonicKeyCode(label),
        CEditorArb.getInstance(),
        11,
        null, true);

      // Register the preferences action

      label = CEditorArb.getString(CEditorArb.MENUITEM_PREFERENCES);
      IdeAction.get(PREFERENCES_CMD_ID,
        null,
        StringUtils.stripMnemonic(label),
        IdeMainWindow.ACTION_CATEGORY_TOOLS,
        StringUtils.getMnemonicKeyCode(label),
        CEditorArb.getInstance(),
        13,
        null, true);
      
      // Register the toolbar button option

      label = "Code Editor";
      // The toolbar toggle uses a literal label, so stripMnemonic and getMnemonicKeyCode run on
      // that fixed text rather than on a bundle string.
      IdeAction toolbarAction = IdeAction.get(TOGGLE_TOOLBAR_CMD_ID,
                                                      null,
                                                  StringUtils.stripMnemonic(label),
        IdeMainWindow.ACTION_CATEGORY_TOOLS,
                        StringUtils.getMnemonicKeyCode(label),
        CEditorArb.getInstance(),
                                                      null,
                                                      null, true);
      

      // The action gets the "Check" property and this controller. update then sets its check state
      // from the toolbar preference, and handleEvent flips that preference.
      toolbarAction.putValue("Check", Boolean.TRUE);
      toolbarAction.addController(this);

      // The item is placed in the ViewToolbars menu only when a menubar exists; without one the
      // action is still registered.
      MenuManager menu = Ide.getMenubar();
      if (menu != null) {
        JMenuItem menuItem1 = menu.createMenuItem(toolbarAction);
        JMenu viewToolBarsMenu = MenuManager.getJMenu("ViewToolbars");
        menu.add(menuItem1, viewToolBarsMenu);
      }

      // The  "Print to HTML" menu item
      
      label = CEditorArb.getString(CEditorArb.MENUITEM_PRINT_TO_HTML);
      // The Print to HTML action is registered in the file category regardless of product. Whether
      // it appears in the File menu depends on the check below.
      IdeAction printToHTMLAction = IdeAction.get
                                      (PRINT_TO_HTML_CMD_ID,
                                      null,
                                      StringUtils.stripMnemonic(label),
                                      IdeMainWindow.ACTION_CATEGORY_FILE,
                                      StringUtils.getMnemonicKeyCode(label),
                                      CEditorArb.getInstance(),
                31,
                                      null, false);

      // Outside the isRaptor product the item goes into the File menu's print section. Its weight
      // comes from MenuConstants.increment of the print weight, so it sorts next to the print
      // entries.
      if( !Product.isRaptor() ){
        Menubar menubar = Ide.getMenubar();
        float printerSectionWeight = MenuConstants.increment
                                      (MenuConstants.WEIGHT_FILE_PRINT);
        JMenuItem printToHTMLMenuItem = menubar.createMenuItem
          (printToHTMLAction, printerSectionWeight);

        JMenu fileMenu = MenuManager.getJMenu("File");
        menubar.add(printToHTMLMenuItem, fileMenu
          ,MenuConstants.SECTION_FILE_PRINT);
      }

    }

  }




    /**
     * Returns the default singleton controller for the code editor.
     */
    static synchronized CodeEditorController  getDefaultController() {

        // Built on first request; because the method is synchronized, concurrent callers share one
        // instance.
        if (_singleton == null)
            _singleton = new CodeEditorController();

        return _singleton;
    }

    /**
     * Disposes the default singleton controller for the code editor.
     */
    static synchronized void  disposeDefaultController() {

        // Disposes and then clears the field, so a later getDefaultController builds a fresh
        // controller that registers all its listeners and actions again.
        if (_singleton != null) {
            _singleton.dispose();
            _singleton = null;
        }
    }


    /**
     * Order matters here: fields first (timer), then context-menu subscriptions, then actions. The
     * source command ids are assigned last, by either branch.
     */
    private CodeEditorController() {

      initFields();

      // Register context menu listeners
      EditorManager  editorManager = EditorManager.getEditorManager();
      // When no EditorManager or context menu is available, the editor popup is simply not
      // extended; the gutter popup is handled separately below.
      if (editorManager != null) {
        ContextMenu  codeEditorContextMenu = editorManager.getContextMenu();

        if (codeEditorContextMenu != null)
          codeEditorContextMenu.addContextMenuListener(this);
      }

      ContextMenu  codeEditorGutterContextMenu =
        CodeEditorGutter.getGutterContextMenu();

      if (codeEditorGutterContextMenu != null)
        codeEditorGutterContextMenu.addContextMenuListener(this);
      
      initializeActions();
        
        // In the isRaptor product the source commands live in a permanent Source menu. Otherwise
        // they are offered through gatherDynamicActions only while a code editor is the view. Both
        // paths call initializeSourceActions.
        if( Product.isRaptor()){
            initializeSourceMenu();
        }else{
            Ide.getMainWindow().addDynamicMenuListener(this);
            initializeDynamicActions();
        }
    }



    /**
     * Reverses the constructor's registrations: context-menu listeners, controllers on actions,
     * the timer and the dynamic menu items.
     */
    void  dispose() {

        // Unregister context menu listeners

        EditorManager  editorManager = EditorManager.getEditorManager();

        if (editorManager != null) {
            ContextMenu  codeEditorContextMenu = editorManager.getContextMenu();

            if (codeEditorContextMenu != null)
                codeEditorContextMenu.removeContextMenuListener(this);
        }

        ContextMenu  codeEditorGutterContextMenu =
                CodeEditorGutter.getGutterContextMenu();

        if (codeEditorGutterContextMenu != null)
            codeEditorGutterContextMenu.removeContextMenuListener(this);

        // Unregister from the actions this controller was added to

        int[] controlledCmdIds = { TOGGLE_TOOLBAR_CMD_ID,
                                   COMPLETION_INSIGHT_CMD_ID,
                                   SMART_COMPLETION_INSIGHT_CMD_ID,
                                   PARAMETER_INSIGHT_CMD_ID,
                                   TOGGLE_COMMENTS_CMD_ID,
                                   BLOCK_INDENT_CMD_ID,
                                   BLOCK_OUTDENT_CMD_ID };
        // Each id is looked up again and null-checked, so an id with no registered action is
        // skipped instead of failing.
        for (int i = 0; i < controlledCmdIds.length; i++) {
            IdeAction controlledAction = IdeAction.find(controlledCmdIds[i]);
            if (controlledAction != null)
                controlledAction.removeController(this);
        }
        // Stopping the timer keeps a pending refresh from firing Listener after the controller has
        // been disposed.
        _delayedUpdateTimer.stop();

        // Perform the rest of disposal

        deinitializeDynamicActions();
    }


    // Restarts the delayed update timer
    protected void checkCommandsAfterNavigation(Context context) {
        // Stop followed by start resets the full 250 ms delay. Each navigation pushes the refresh
        // later, and the cut and copy actions update only after a quiet spell.
        _delayedUpdateTimer.stop();
        _delayedUpdateTimer.start();
    }

    /**
     * Returns the editor when the view is a CodeEditor, or the owner of a gutter view cast to
     * CodeEditor. For any other view, or a null view, it returns null.
     */
    private static CodeEditor getCodeEditorFromContext(Context context) {

        CodeEditor codeEditor = null;

        View view = context.getView();

        if (view != null) {

            if (view instanceof CodeEditor)
                codeEditor = (CodeEditor )view;
            else
                if (view instanceof CodeEditorGutter.GutterView)
                    codeEditor = (CodeEditor )view.owner();
            }

        return codeEditor;
    }



    /**
     * Null whenever getCodeEditorFromContext finds no editor, which the when* helpers treat as
     * "not enabled".
     */
    private static BasicEditorPane  getEditorPaneFromContext
                                    (Context  context) {

        BasicEditorPane  ret = null;
        CodeEditor       codeEditor = getCodeEditorFromContext(context);

        if (codeEditor != null)
            ret = codeEditor.getEditorComponent();

        return ret;
    }


    // ======================  Controller  ======================

       /**
        * When this method is called, Controller is supposed to
     * set/reset the enable and check/un-check
        * states for the IdeAction instance.
     */
    public boolean update(IdeAction action, Context context) {

      // Returns true for each command id this controller manages after setting its state, and
      // false for unknown ids so other controllers can answer them.
      int cmdId = action.getCommandId();
      // Command 22, which handleEvent answers with select-all, is enabled unconditionally here,
      // even when the context holds no code editor.
      if (cmdId == 22) {
        action.setEnabled(true);
      }else

      if (cmdId == 17) {
        // With doit false the when* helpers only test whether the command applies; handleEvent
        // calls the same helpers with true to perform it.
        boolean canDo = whenCut(context, false);
        action.setEnabled(canDo);
      }else

      if (cmdId == 18) {
        boolean canDo = whenCopy(context, false);
        action.setEnabled(canDo);
      }else

      if (cmdId == 19) {
        boolean canDo = whenPaste(context, false);
        action.setEnabled(canDo);
      }else

      if (cmdId == 78) {
        boolean canDo = whenPasteExtended(context, false);
        action.setEnabled(canDo);
      }else

      if (cmdId == 20) {
        boolean canDo = whenDelete(context, false);
        action.setEnabled(canDo);
      }else

      if (cmdId == COMPLETION_INSIGHT_CMD_ID
          || cmdId == SMART_COMPLETION_INSIGHT_CMD_ID
          || cmdId == PARAMETER_INSIGHT_CMD_ID
          || cmdId == TOGGLE_COMMENTS_CMD_ID
          || cmdId == BLOCK_INDENT_CMD_ID
          || cmdId == BLOCK_OUTDENT_CMD_ID
        ) {
        // These items are enabled whenever the editor is editable,
        // with or without a selection
        boolean isEnabled = false;

                // Only editability matters for these commands, not selection or clipboard state.
                CodeEditor codeEditor = getCodeEditorFromContext (context);

                if (codeEditor != null) {

                    BasicEditorPane editorPane = codeEditor.getEditorComponent();
                    isEnabled = editorPane.isEditable();
                }
        action.setEnabled(isEnabled);

      }
      else if (cmdId == PRINT_TO_HTML_CMD_ID) {

          // Print to HTML is enabled whenever the context resolves to a code editor, read-only or
          // not.
          CodeEditor codeEditor = getCodeEditorFromContext (context);

          action.setEnabled(codeEditor!=null);
      }
      else if (cmdId == TOGGLE_TOOLBAR_CMD_ID) {
        // The check mark mirrors the stored preference, so it stays correct after handleEvent
        // flips that preference.
        Preferences preferences = Preferences.getPreferences();

        EditorOptions editorOptions = EditorOptions.getInstance(preferences);
        boolean showToolbar = editorOptions.getShowToolbar();

        action.setState(showToolbar);

      }
      else
        return false;

      return true;
    }




    /**
     * When this method is called, it happens that an action was performed.
     */
    public boolean handleEvent(IdeAction action, Context context) {

      // Returns true when the command was handled or deliberately consumed, and false to let other
      // controllers act.
      int cmdId = action.getCommandId();

      CodeEditor codeEditor = getCodeEditorFromContext(context);

      // With no code editor in the context, the source commands and "Print to HTML" are still
      // reported as handled so nothing else acts on them; every other command except the toolbar
      // toggle is left to other controllers.
      if( codeEditor == null && cmdId != TOGGLE_TOOLBAR_CMD_ID) {
        // These commands are consumed even without a code editor
        if (cmdId == COMPLETION_INSIGHT_CMD_ID
            || cmdId == SMART_COMPLETION_INSIGHT_CMD_ID
            || cmdId == PARAMETER_INSIGHT_CMD_ID
            || cmdId == TOGGLE_COMMENTS_CMD_ID
            || cmdId == BLOCK_INDENT_CMD_ID
            || cmdId == BLOCK_OUTDENT_CMD_ID
            || cmdId == PRINT_TO_HTML_CMD_ID
          ) {
          return true;
      }
        return false;
    }

      // After the early return, codeEditor is null only for the toolbar toggle, and that branch
      // never touches editorComponent.
      BasicEditorPane editorComponent =
        codeEditor != null ? codeEditor.getEditorComponent() : null;

      // With doit true each helper rechecks the same conditions update used and does nothing if
      // they no longer hold.
      if (cmdId == 17) {
        whenCut(context, true);
      }else

      if (cmdId == 18) {
        whenCopy(context, true);
      }else

      if (cmdId == 19) {
        whenPaste(context, true);
      }else

      if (cmdId == 78) {
        whenPasteExtended(context, true);
      }else

      if (cmdId == 20) {
        whenDelete(context, true);
          }
      else if (cmdId == 22) {
        // Each editor command requests focus on the pane before invoking the named action, so the
        // action runs against this pane.
        editorComponent.requestFocus();
        editorComponent.invokeAction("select-all");
      }
      else if (cmdId == COMPLETION_INSIGHT_CMD_ID) {

        editorComponent.requestFocus();
        // These action names are the same strings initializeSourceActions looks up in the keymap,
        // so menu and keystroke run the same editor action.
        editorComponent.invokeAction("completion-insight");
      }
      else if (cmdId == SMART_COMPLETION_INSIGHT_CMD_ID) {

        editorComponent.requestFocus();
        editorComponent.invokeAction("smart-completion-insight");
      }
      else if (cmdId == PARAMETER_INSIGHT_CMD_ID) {

        editorComponent.requestFocus();
        editorComponent.invokeAction("tooltip-insight");
      }
      else if (cmdId == TOGGLE_COMMENTS_CMD_ID) {

        editorComponent.requestFocus();
        editorComponent.invokeAction("toggle-java-comments");
      }
      else if (cmdId == BLOCK_INDENT_CMD_ID) {

        editorComponent.requestFocus();
        editorComponent.invokeAction("block-indent");
      }
      else if (cmdId == BLOCK_OUTDENT_CMD_ID) {

        editorComponent.requestFocus();
        editorComponent.invokeAction("block-outdent");
            }
      else if (cmdId == TOGGLE_LINE_NUMBER_CMD_ID) {

        // Reads the stored line-number setting, negates it and applies it to the gutters through
        // GutterOptionsPanel.applyOptions.
        DisplayOptions options = DisplayOptions.getInstance(
                                              Preferences.getPreferences());

        boolean showing = options.getShowLineNumbers();
        options.setShowLineNumbers( !showing);

        GutterOptionsPanel.applyOptions( options);
        editorComponent.requestFocus();
      }
      else if (cmdId == PREFERENCES_CMD_ID) {

        // Path of option pages for the settings dialog: from the gutter popup it opens the gutter
        // page under editor options, otherwise the editor options page itself.
        String[] path;
        
        View view = context.getView();
        
        if( view instanceof CodeEditorGutter.GutterView){
        
          // Invoked from the gutter popup menu
          path = new String[] { 
                   OptionsArb.getString(OptionsArb.LABEL_EDITOR_OPTIONS),
          OptionsArb.getString(OptionsArb.LABEL_GUTTER_OPTIONS)
        };
            
        }else{
          path = new String[] { 
              OptionsArb.getString(OptionsArb.LABEL_EDITOR_OPTIONS)
          };
        }

        IdeSettings settings = Ide.getSettings();

        settings.showDialog(Ide.getMainWindow(), path);
        editorComponent.requestFocus();
      }
      else if (cmdId == PRINT_TO_HTML_CMD_ID) {

        Node node = context.getNode();

        // Default output name: the last dot becomes an underscore and ".html" is appended.
        // "Foo.java" gives lastDot 3, then "Foo" + "_" + "java" + ".html" = "Foo_java.html".
        // "archive.tar.gz" gives "archive.tar_gz.html", and "Makefile", which has no dot, gives
        // "Makefile.html".
        URL oldURL = node.getURL();
        String  platformPathName =
                          URLFileSystem.getPlatformPathName(oldURL);

        String newFileName = URLFileSystem.getFileName(oldURL);
        int lastDot = newFileName.lastIndexOf('.');

        if( lastDot != -1){
          newFileName =  newFileName.substring(0, lastDot)
                          +'_'
                          +newFileName.substring(lastDot+1);
        }
        newFileName= newFileName+".html";

        // When the source URL has no parent, the chooser starts in the user's home directory.
        URL parent = URLFileSystem.getParent(oldURL);

        if(parent == null){
          parent = URLFactory.newDirURL(Ide.getUserHomeDirectory());
        }

        URL dirURL = parent;
        URL newURL = URLFactory.newURL(dirURL,newFileName);

        URLChooser fileChooser = DialogUtil.newURLChooser(newURL);

        String saveDialogTitle = CEditorArb.getString(CEditorArb.DIALOG_TITLE_PRINT_TO_HTML);
        int options = fileChooser.showSaveDialog(
                                    Ide.getMainWindow(),
                                    saveDialogTitle);


        // The file is written only when showSaveDialog returns 0; any other result ends the
        // command with nothing written.
        if ( options == 0) {

          // Get the path of the html file the user has selected
          URL htmlUrl = fileChooser.getSelectedURL();
          BasicDocument  document =(BasicDocument)editorComponent.getDocument();

          // Initialize the generator
          DocumentToHTMLGenerator htmlGenerator = new
             DocumentToHTMLGenerator(document, platformPathName);


          // The generator uses the pane's "tab-size" property, so tab expansion in the HTML
          // follows the editor's setting.
          int tabSize = editorComponent.getIntegerProperty("tab-size");
          htmlGenerator.setTabSize(tabSize);

          // Get the chosen rendering options
          PrintingHTMLOptions printingOptions = PrintingHTMLOptions.
                                     getInstance(Preferences.getPreferences());
          printingOptions = (PrintingHTMLOptions) printingOptions.copyTo(null);

          WaitCursor waitingCursor = Ide.getWaitCursor();
          waitingCursor.show( 500);

          // If the chosen URL maps to an open TextNode, the generated text replaces that node's
          // content through EditProcessor. Otherwise the HTML is streamed straight to the URL.
          Node nodeHTML = NodeFactory.find(htmlUrl);
          try{

              if( nodeHTML != null &&
                  nodeHTML instanceof TextNode &&
                  nodeHTML.isOpen()
                  ){
                //  Generate the html file as a array of chars and then
                //  replace the whole text of the node inside document
                //  using the proper commands

                CharArrayWriter writer;
                writer = new CharArrayWriter();
                htmlGenerator.generateHTML(writer, printingOptions);
                char[] newText = writer.toCharArray();
                writer.close();
                EditProcessor.doReplaceAll(newText,nodeHTML,
                                           false,
                                           "",
                                           this);
              }else{
                // The finally block closes the stream even when generateHTML throws, and the catch
                // clauses below still report the failure.
                OutputStream out = URLFileSystem.openOutputStream(htmlUrl);
                try {
                  htmlGenerator.generateHTML(out, printingOptions);
                } finally {
                  out.close();
                }

              }

          }catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is a subclass of IOException, so it must be caught
            // first to get its own encoding message.
            String title = CEditorArb.getString(CEditorArb.ERROR_TITLE_PRINT_TO_HTML);
            String longMsg = CEditorArb.getString(CEditorArb.ENCODING_ERROR_PRINT_TO_HTML);

            ExceptionDialog.showExceptionDialog
            (Ide.getMainWindow(), e, title, longMsg);
          }catch(IOException e){
            String title = CEditorArb.getString(CEditorArb.ERROR_TITLE_PRINT_TO_HTML);
            String longMsg = CEditorArb.getString(CEditorArb.WRITE_ERROR_PRINT_TO_HTML);
            ExceptionDialog.showExceptionDialog
            (Ide.getMainWindow(), e, title, longMsg);

          }
          // Reached after success or after either caught exception, ending the wait cursor shown
          // before generation.
          waitingCursor.hide();
        }
      } else if (cmdId == TOGGLE_TOOLBAR_CMD_ID) {

        Preferences preferences = Preferences.getPreferences();

        EditorOptions editorOptions = EditorOptions.getInstance(preferences);
        boolean showToolbar = editorOptions.getShowToolbar();

        // The preference is flipped and handed to the editors; update reads it back to set the check mark.
        editorOptions.setShowToolbar( !showToolbar);
        EditorOptionsPanel.applyOptions(editorOptions);
      } else
        return false;

      return true;
    }





    // ====================  ContextMenuListener  ====================

    /**
     * This method is called when the context menu is about to be shown.
     */
    public void  menuWillShow(ContextMenu  popup) {

      // Adds items according to where the popup opened: Preferences in the editor, or Toggle Line
      // Numbers and Preferences in the gutter.
      Context context = popup.getContext();
      View view = context.getView();


      // If this event took place in the Code Editor then add the PREFERENCES menu item.

      if (view instanceof CodeEditor){

        // A new menu item is created from the shared action each time the popup shows.
        IdeAction prefAction = IdeAction.find(PREFERENCES_CMD_ID);
        JMenuItem preferencesMenuItem = Ide.getMenubar().createMenuItem(prefAction);
        popup.add( preferencesMenuItem
                   ,MenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU );
      }
      else {

        // If this event took place over the gutter and no mark is hit then
        // add "Toggle Line Numbers"

        if( view instanceof CodeEditorGutter.GutterView){
          if(!CodeEditorGutter.isMarkDroppingDown(context)){
            IdeAction toggleLineNumberAction = IdeAction.find(TOGGLE_LINE_NUMBER_CMD_ID);
            JMenuItem toggleLineNumberMenuItem = Ide.getMenubar().createMenuItem(toggleLineNumberAction);
            // Both gutter items share weight 4f, so they fall into the same group of the gutter
            // popup.
            popup.add(toggleLineNumberMenuItem, 4f);
            
            IdeAction prefAction = IdeAction.find(PREFERENCES_CMD_ID);
            JMenuItem preferencesMenuItem = Ide.getMenubar().createMenuItem(prefAction);
            popup.add(preferencesMenuItem, 4f);
          }
        }
    }
    }




    /**
     * This method is called when the context menu is about to be hidden.
     */
    public void  menuWillHide(ContextMenu  popup) {
    }



    /**
     * Default actions are not handled by this controller.
     */
    public boolean handleDefaultAction(Context context)
    {
        // Returns false so the default action is left to other handlers.
        return false;
    }




    // ====================  Dynamic menu code  ====================

    /**
     * An array of menu items added by this class. They are offered
     * when the view is a code editor.
     */
  private JComponent [] dynamicItems;


  /**
   * Removes the dynamic menu listener and drops the item array built by initializeDynamicActions.
   */
  private void  deinitializeDynamicActions() {
        Ide.getMainWindow().removeDynamicMenuListener(this);
        dynamicItems = null;
    }




    // ====================  Private methods  ====================

    private static void updateActionName
    (IdeAction  action, String  label) {

        // Splits a bundle label into display text and mnemonic and stores them as the action's
        // NAME and MNEMONIC_KEY, replacing what the keymap action had.
        int mnKey = StringUtils.getMnemonicKeyCode ( label);
        action.putValue(IdeAction.NAME, StringUtils.stripMnemonic(label) );
        action.putValue(IdeAction.MNEMONIC_KEY, new Integer( mnKey));
    }

  /**
   * Builds a permanent Source menu, used only in the isRaptor product, holding the same six
   * commands and weights as the dynamic items.
   */
  private void  initializeSourceMenu() {

        Menubar  menubar = Ide.getMenubar();

        // Create the Source menu

        String sourceMenuLabel = CEditorArb.getString(CEditorArb.CODE_EDITOR_DYNAMIC_MENU_ID);

        // The menu's text and mnemonic come from one bundle string, and WEIGHT_SOURCE_MENU
        // positions it on the menubar.
        JMenu sourceMenu = menubar.createMenu
                           (StringUtils.stripMnemonic(sourceMenuLabel),
                            StringUtils.getMnemonicKeyCode(sourceMenuLabel),
                            MenuConstants.WEIGHT_SOURCE_MENU);

        // Create the actions

        initializeSourceActions();

        // Add the items


        menubar.add (menubar.createMenuItem
                           (IdeAction.find(COMPLETION_INSIGHT_CMD_ID),
                                      100.0F),
                           sourceMenu);

        menubar.add (menubar.createMenuItem
                           (IdeAction.find(SMART_COMPLETION_INSIGHT_CMD_ID),
                                      105.0F),
                           sourceMenu);

        menubar.add (menubar.createMenuItem
                           (IdeAction.find(PARAMETER_INSIGHT_CMD_ID),
                                      110.0F),
                           sourceMenu);

        menubar.add (menubar.createMenuItem
                           (IdeAction.find(TOGGLE_COMMENTS_CMD_ID),
                                      510.0F),
                           sourceMenu);

        menubar.add (menubar.createMenuItem
                           (IdeAction.find(BLOCK_INDENT_CMD_ID),
                                      520.0F),
                           sourceMenu);

        menubar.add (menubar.createMenuItem
                           (IdeAction.find(BLOCK_OUTDENT_CMD_ID),
                                      530.0F),
                           sourceMenu);

        // Add the menu itself

        menubar.add(sourceMenu);

    }

    /**
     * Assigns the six static command ids from the keymap's editor actions. This must run before
     * those ids are compared or passed to IdeAction.find.
     */
    private void initializeSourceActions(){

        KeymapManager keymapManager = KeymapManager.getInstance();
        EditorKeyStrokes  editorContext = keymapManager.getEditorKeyStrokes();

        COMPLETION_INSIGHT_CMD_ID =
                initializeSourceAction(editorContext,
                                               "completion-insight" ,
                                               24);

        SMART_COMPLETION_INSIGHT_CMD_ID =
                initializeSourceAction(editorContext,
                                               "smart-completion-insight" ,
                                               25);

        PARAMETER_INSIGHT_CMD_ID =
                initializeSourceAction(editorContext,
                                               "tooltip-insight" ,
                                               26);

        TOGGLE_COMMENTS_CMD_ID =
                initializeSourceAction(editorContext,
                                               "toggle-java-comments" ,
                                               27);
        BLOCK_INDENT_CMD_ID =
                initializeSourceAction(editorContext,
                                               "block-indent" ,
                                               28);

        BLOCK_OUTDENT_CMD_ID =
                initializeSourceAction(editorContext,
                                               "block-outdent" ,
                                               29);

    }



    /**
     * Looks up the editor action by name, attaches this controller so update and handleEvent
     * receive it, renames it from the CEditorArb key, and returns its command id.
     */
    private int initializeSourceAction(   EditorKeyStrokes  editorContext,
                                          String            actionName,
                                          int               arbKey){

        IdeAction action = editorContext.lookupAction(actionName);
        // Gives the command id
        int ret = action.getCommandId();

        action.addController(this);
        String newName = CEditorArb.getString( arbKey);

        updateActionName( action, newName);
        return ret;

    }



    /**
     * Creates menu items for the six source commands plus seven separators. Each separator carries
     * a "menu-weight" client property just below a hundred boundary (199, 299 and so on) so the
     * menu can order it among the weighted items.
     */
    private void  initializeDynamicActions() {

        initializeSourceActions();
        JSeparator sep1 = new JSeparator();
        sep1.putClientProperty("menu-weight", 199.0F);
        JSeparator sep2 = new JSeparator();
        sep2.putClientProperty("menu-weight", 299.0F);
        JSeparator sep3 = new JSeparator();
        sep3.putClientProperty("menu-weight", 399.0F);
        JSeparator sep4 = new JSeparator();
        sep4.putClientProperty("menu-weight", 459.0F);
        JSeparator sep5 = new JSeparator();
        sep5.putClientProperty("menu-weight", 499.0F);
        JSeparator sep6 = new JSeparator();
        sep6.putClientProperty("menu-weight", 599.0F);
        JSeparator sep7 = new JSeparator();
        sep7.putClientProperty("menu-weight", 639.0F);

        MenuManager ideMenuManager = Ide.getMenubar();
        // Built once; gatherDynamicActions hands out these same component instances every time a
        // code editor is the view.
        dynamicItems = new JComponent[] {

          ideMenuManager.createMenuItem(IdeAction.find(COMPLETION_INSIGHT_CMD_ID),
                                        100.0F),
          ideMenuManager.createMenuItem(IdeAction.find(SMART_COMPLETION_INSIGHT_CMD_ID),
                                        105.0F),
          ideMenuManager.createMenuItem(IdeAction.find(PARAMETER_INSIGHT_CMD_ID),
                                        110.0F),
          ideMenuManager.createMenuItem(IdeAction.find(TOGGLE_COMMENTS_CMD_ID),
                                        510.0F),
          ideMenuManager.createMenuItem(IdeAction.find(BLOCK_INDENT_CMD_ID),
                                        520.0F),
          ideMenuManager.createMenuItem(IdeAction.find(BLOCK_OUTDENT_CMD_ID),
                                        530.0F),
          sep1, sep2, sep3, sep4, sep5, sep6, sep7
        };
    }




    // ====================  DynamicMenuListener  ====================


    public JComponent []  gatherDynamicActions(Context context) {

      // Views other than a CodeEditor, including gutter views, get an empty array.
      JComponent [] items = new JComponent[0];
      View view = context.getView();
        if (view != null) {
          if (view instanceof CodeEditor)
            items = dynamicItems;
        }
        return items;
    }





    // ====================  cut,copy,paste and delete code  ====================

    private boolean whenCut(Context context, boolean doit) {

      // Cut needs both a copyable selection and an enabled, editable pane.
      boolean ret = false;
        // Cut needs a copyable selection and a pane that is both enabled and editable.
        BasicEditorPane editorPane = getEditorPaneFromContext(context);
      if (editorPane != null && editorPane.canCopy() && editorPane.isEnabled()
          && editorPane.isEditable()) {
        ret = true;

        if (doit) {
          editorPane.requestFocus();
          editorPane.invokeAction("cut-to-clipboard");
    }
  }

      return ret;
    }



  private boolean  whenCopy(Context  context, boolean  doit) {

    boolean ret = false;
    BasicEditorPane  editorPane = getEditorPaneFromContext(context);

    // Copy needs only canCopy, so it stays available in read-only panes.
    if (editorPane != null && editorPane.canCopy()) {
      ret = true;
      if (doit) {
        editorPane.requestFocus();
        editorPane.invokeAction("copy-to-clipboard");
      }
    }
    return ret;
  }




  private boolean  whenPaste(Context  context, boolean  doit) {

        boolean ret = false;
        BasicEditorPane  editorPane = getEditorPaneFromContext(context);

        // Paste depends on isValidClipboardContent only; editability is not tested here.
        if (editorPane != null && editorPane.isValidClipboardContent()) {
            ret = true;
            if (doit) {
                editorPane.requestFocus();
                editorPane.invokeAction("paste-from-clipboard");
            }
        }

        return ret;
    }



  private boolean  whenPasteExtended(Context  context, boolean  doit) {

    boolean ret = false;
    BasicEditorPane  editorPane = getEditorPaneFromContext(context);

    // Extended paste is enabled whenever a pane exists. When performed, it pastes only if
    // ClipboardStack.adjustCurrentClipboard returns true.
    if (editorPane != null) {
      ret = true;
      if (doit) {
        editorPane.requestFocus();
        if( ClipboardStack.adjustCurrentClipboard()){
          editorPane.invokeAction("paste-from-clipboard");
  }
      }
    }

    return ret;
  }


  private boolean whenDelete(Context  context, boolean  doit) {

        boolean ret = false;
        BasicEditorPane  editorPane = getEditorPaneFromContext(context);

        // Delete needs only an editable pane and runs the "delete-next" action.
        if (editorPane != null && editorPane.isEditable()) {
            ret = true;
            if (doit) {
                editorPane.requestFocus();
                editorPane.invokeAction("delete-next");
            }
        }

        return ret;
    }





    // ============================  Listener class  ============================

    private class Listener implements ActionListener {

        /**
         * Stops the timer first so it fires only once per restart, then refreshes the copy and cut
         * actions against the current context.
         */
        public void actionPerformed(ActionEvent e) {
            // _delayedUpdateTimer fired
            _delayedUpdateTimer.stop();
            ideCopyAction.updateAction();
            ideCutAction.updateAction();
        }
    }

}
