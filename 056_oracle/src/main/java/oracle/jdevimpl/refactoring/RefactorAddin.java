/*
 * Registers the IDE's refactoring features when the addin starts. It creates one IdeAction per
 * refactoring and routes each action through a WeightedController kept in a map by command id. It
 * then places those actions in a top-level Refactor menu and the Search menu, adds drag-and-drop
 * helpers, and listens on the explorer, editor and workspace navigator context menus. When one of
 * those popups opens over Java source nodes or a directory folder, it adds Find Usages and a
 * Refactor submenu that, on first opening, copies the main-menu actions that are enabled for that
 * context. createActions must run before createMenus, because the menu items are built from the
 * action fields, and refactoring preference bits are kept in IDE settings.
 */
package oracle.jdevimpl.refactoring;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.CodeMenuConstants;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.WeightedController;
import oracle.ide.util.dnd.DragDropManager;
import oracle.ide.view.View;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdeveloper.sourcecolors.addin.ExportToHTMLAddin;
import oracle.jdevimpl.refactoring.dnd.FolderDropHelper;
import oracle.jdevimpl.refactoring.dnd.JavaSourceNodeDragHelper;
import oracle.jdevimpl.refactoring.highlight.HighlightControler;
import oracle.jdevimpl.refactoring.oprs.convertanotoinner.ConvertAnonymousToInnerController;
import oracle.jdevimpl.refactoring.oprs.duplicate.DuplicateClassController;
import oracle.jdevimpl.refactoring.oprs.encapsulate.EncapsulateController;
import oracle.jdevimpl.refactoring.oprs.extractMethod.ExtractMethodController;
import oracle.jdevimpl.refactoring.oprs.extractinterface.ExtractInterfaceController;
import oracle.jdevimpl.refactoring.oprs.inline.InlineController;
import oracle.jdevimpl.refactoring.oprs.introduce.IntroduceFieldController;
import oracle.jdevimpl.refactoring.oprs.introduce.IntroduceParameterController;
import oracle.jdevimpl.refactoring.oprs.introduce.IntroduceVariableController;
import oracle.jdevimpl.refactoring.oprs.makestatic.MakeStaticController;
import oracle.jdevimpl.refactoring.oprs.metsig.MetSigController;
import oracle.jdevimpl.refactoring.oprs.move.MoveController;
import oracle.jdevimpl.refactoring.oprs.movemember.extractsuperclass.ExtractSuperclassController;
import oracle.jdevimpl.refactoring.oprs.movemember.pullup.PullUpController;
import oracle.jdevimpl.refactoring.oprs.movemember.pushdown.PushDownController;
import oracle.jdevimpl.refactoring.oprs.rename.RenameController;
import oracle.jdevimpl.refactoring.oprs.replacectorwithmethod.ReplaceCtorWithMethodController;
import oracle.jdevimpl.refactoring.oprs.resbundle.ResourceController;
import oracle.jdevimpl.refactoring.oprs.safedelete.SafeDeleteController;
import oracle.jdevimpl.refactoring.oprs.usersupertype.UseSupertypeController;
import oracle.jdevimpl.refactoring.search.UsageController;

/** RefactorAddin is the Addin start point for Refactoring. */
public class RefactorAddin
    implements ContextMenuListener, Addin
{
    /** BIT FIELD constant. Bits are set in the preferences
     * The Bit is set if the preference described is selected. */
    public static final int
        PREF_SYNC_WITH_EDITOR = 1;

    /** String for namespacing preference data. */
    public static final String
        REFACTORING_PREF_FLAGS = "REFACTORING_PREF_FLAGS";

    /**
     * Category for every refactoring action except Find Usages, which is filed under the IDE
     * search category; the string is read from the resource bundle once, when the class loads.
     */
    private static final String
        REFACTORING_CATEGORY = RefactoringArb.getString(RefactoringArb.REFACTORING_CATEGORY);

    /**
     * Static action fields like this one stay null until createActions runs, which happens only
     * when the IDE is creating its UI; createMenus and the context menu code read them afterwards.
     */
    private static IdeAction
        _findUsagesAction;

    private static IdeAction
        _renameAction;

    private static IdeAction
        _moveAction;

    /**
     * Command ids without a slot in RefactoringManager are held in this class; createActions gets
     * each one from Ide.findOrCreateCmdID using a fixed command name.
     */
    private static int
        INTRO_VARIABLE_CMD_ID;

    private static IdeAction
        _introVariableAction;

    private static int
        INTRO_FIELD_CMD_ID;

    private static IdeAction
        _introFieldAction;

    private static int
        INTRO_CONST_CMD_ID;

    /**
     * Backed by the same controller class as the field action, constructed with true instead of
     * false.
     */
    private static IdeAction
        _introConstAction;

    private static int
        INTRO_PARAM_CMD_ID;

    private static IdeAction
        _introParamAction;

    private static IdeAction
        _xtractIfaceAction;

    private static IdeAction
        _xtractSuperclassAction;

    private static IdeAction
        _useSuperType;

    /**
     * An instance field, unlike most command ids here; initFields sets it to -1 and createActions
     * replaces it with the real id.
     */
    private int
       CONVERT_ANO_TO_INNER_CMD_ID;

    private static IdeAction
       _convertAnonymousToInner;

    /**
     * Stays -1 until createActions assigns the id found for the EXTRACT_METHOD command name.
     */
    private static int
        EXTRACT_METHOD_CMD_ID = -1;



    private static IdeAction
        _extractMethod;

    private static IdeAction
        _duplicateClass;

    private static IdeAction
        _safeDelete;

    // Pull up member
    private static IdeAction
        _pullUpClass;

    // Push down member
    private static IdeAction
        _pushDownClass;

    // Change signature
    private static IdeAction
        _changeMethodAction;

    // Inline
    private static IdeAction
        _inlineAction;

    // Make static
    private static IdeAction
        _makeStaticAction;

    // Encapsulate Field
    private static IdeAction
        _encapsulateAction;

    /**
     * Command id of the replace-constructor action, held per instance and assigned in
     * createActions rather than published through RefactoringManager like most ids.
     */
    private int
        REPLACE_CTOR_WITH_METHOD;

    private static IdeAction
        _replaceCtorWithMethod;

    /**
     * Assigned only when IS_INTRO_RESOURCE_ENABLED is true; otherwise it keeps the int default of
     * 0, _resource stays null, and createMenus skips the item.
     */
    private static int
        RESOURCE_CMD_ID;

    private static IdeAction
        _resource;

    private static final boolean
        HAS_CONVERT_TO_ENUM = false;

    private int
        CONVERT_TO_ENUM;

    private static IdeAction
        _convertToEnumAction;

    /**
     * Set by initialize; getInstance returns null until an instance has been initialized.
     */
    private static RefactorAddin
        INSTANCE;

    /**
     * Main-menu Refactor menu built in createMenus; besides appearing in the menubar, it is the
     * list of actions that createContextSubmenu copies into each context submenu.
     */
    private JMenu
        _refactoringMenu;

    /**
     * Maps an Integer command id to the WeightedController installed on that command's action, so
     * controllers can later be attached or detached through addRefactoringController and
     * removeRefactoringController.
     */
    private HashMap
        _weightedControllers;

    /**
     * Evaluated once at class initialization from the IDE's command-line arguments; it gates both
     * the Introduce Resource action and its menu item, and initialize tests the same argument
     * again before starting ExportToHTMLAddin.
     */
    public static final boolean
        IS_INTRO_RESOURCE_ENABLED = Ide.getIdeArgs().hasArg("-abracadabra");

    /**
     * Called only from the constructor, so the controller map exists before initialize or any
     * controller registration runs.
     */
    private
    void
    initFields()
    {
        CONVERT_ANO_TO_INNER_CMD_ID = -1;
        _weightedControllers = new HashMap();
    }

    /**
     * Returns the object recorded by initialize, or null before any RefactorAddin has been
     * initialized; a later initialize call replaces it.
     */
    public
    static
    RefactorAddin
    getInstance()
    {
        return INSTANCE;
    }

    /** This is the start point for adding menus and accelerators to JDeveloper.
     * @see oracle.ide.Addin
     */
    public
    void
    initialize()
    {
        // Recorded before anything else, so getInstance already returns this object while the rest
        // of the setup runs.
        INSTANCE = this;

        // The refactoring manager instance is created even in a session without a UI, unlike
        // everything inside the block below.
        RefManagerImpl.createInstance();

        // Without a UI, no actions, menus, accelerators or drag-and-drop helpers are created, so
        // the static action fields remain null.
        if ( Ide.getIdeArgs().getCreateUI() )
        {
            // Actions must exist before the menus: createMenus builds its items from the action
            // fields and would get null actions if this ran later.
            createActions();

            KeyStrokeContextRegistry
                ksreg = Ide.getKeyStrokeContextRegistry();

            // The accelerator XML is looked up through this class's own class loader, so the
            // resource path is resolved on the addin's classpath.
            ksreg.addAcceleratorDefinitionFile(getClass().getClassLoader(), "oracle/jdevimpl/refactoring/accelerators.xml");

            createMenus();

            registerDragDropSupport();

            HighlightControler.createInstance();

            // Tests the IDE argument directly, the same test that sets IS_INTRO_RESOURCE_ENABLED.
            if ( Ide.getIdeArgs().hasArg("-abracadabra") )
            {
                ( new ExportToHTMLAddin() ).initialize();
            }
        }
    }

    /**
     * Lets Java source nodes be dragged and folders accept drops; the drag helper is registered
     * for a draggable type and the drop helper for a target instance class, each using the class
     * constant its helper exposes.
     */
    private void registerDragDropSupport()
    {
        DragDropManager
            dndMgr = DragDropManager.getInstance();

        JavaSourceNodeDragHelper
            dragHelper = new JavaSourceNodeDragHelper();

        dndMgr.registerDragHelperForType(dragHelper, JavaSourceNodeDragHelper.DRAGGABLE_CLASS);

        FolderDropHelper
            folderDropTarget = new FolderDropHelper();

        dndMgr.registerDropHelperForInstance(folderDropTarget, FolderDropHelper.DROP_TARGET_CLASS);
    }

    /**
     * Items are created with fine-grained per-item weights, while menubar.add is later given a
     * coarse section weight, so items fall into three groups and are ordered within each group.
     * Traced: rename gets 1.001, move 1.002, inline 1.003 and safe delete 1.004; the jump of 1
     * puts duplicate at about 2.005 up to change signature at about 2.013, and encapsulate starts
     * the third group at about 3.014.
     */
    private void createMenus()
    {
        IdeMainWindow mainWindow = Ide.getMainWindow();
        // Without a main window there is nothing to attach menus to, so neither the menus nor the
        // context menu listeners below are set up.
        if ( mainWindow == null )
        {
            return;
        }

        Menubar menubar = Ide.getMenubar();
        if ( menubar != null )
        {
            // Find Usages goes to the Search menu with its own weight constant, outside the
            // Refactor weight sequence.
            JMenuItem findUsagesMenu = menubar.createMenuItem(_findUsagesAction, JDeveloperMenuConstants.WEIGHT_SEARCH_FIND_USAGES);
            //  these get added to 'Refactor'
            float weight = 1.0f;
            JMenuItem renameMenu =
                menubar.createMenuItem(_renameAction, weight += 0.001f);
            JMenuItem moveMenu =
                menubar.createMenuItem(_moveAction, weight += 0.001f);
            JMenuItem inlineMenu =
                menubar.createMenuItem(_inlineAction, weight += 0.001f);
            JMenuItem safeDeleteClassMenu =
                menubar.createMenuItem(_safeDelete, weight += 0.001f);
            // Jumping to the next whole number puts every weight in the next group above every
            // item of the first group.
            weight += 1;
            JMenuItem duplicateClassMenu
                = menubar.createMenuItem(_duplicateClass, weight += 0.001f);
            JMenuItem makeStaticMenu =
                menubar.createMenuItem(_makeStaticAction, weight += 0.001f);
            JMenuItem pullUp =
                menubar.createMenuItem(_pullUpClass, weight += 0.001f);
            JMenuItem pullDown =
                menubar.createMenuItem(_pushDownClass, weight += 0.001f);

            JMenuItem xtractIfaceMenu
                = menubar.createMenuItem(_xtractIfaceAction, weight += 0.001f);
            JMenuItem xtractSuperclassMenu
                = menubar.createMenuItem(_xtractSuperclassAction, weight += 0.001f);
            JMenuItem useSuperType
                = menubar.createMenuItem(_useSuperType, weight += 0.001f);
            JMenuItem convertAnoToInner
                = menubar.createMenuItem(_convertAnonymousToInner, weight += 0.001f);

            JMenuItem changeMethod =
                menubar.createMenuItem(_changeMethodAction, weight += 0.001f);

            weight += 1;
            JMenuItem encapsulateMenu =
                menubar.createMenuItem(_encapsulateAction, weight += 0.001f);

            JMenuItem introFieldMenu
                = menubar.createMenuItem(_introFieldAction, weight += 0.001f);

            JMenuItem introVariableMenu
                = menubar.createMenuItem(_introVariableAction, weight += 0.001f);

            JMenuItem introParamMenu
                = menubar.createMenuItem(_introParamAction, weight += 0.001f);

            JMenuItem introConstMenu
                = menubar.createMenuItem(_introConstAction, weight += 0.001f);

            JMenuItem extractMethod
                = menubar.createMenuItem(_extractMethod, weight += 0.001f);

            JMenuItem replaceCtorWithMethod
                = menubar.createMenuItem(_replaceCtorWithMethod, weight += 0.001f);

            // Stays null when the resource action is disabled, which is how the add step below
            // knows to skip it.
            JMenuItem resource = null;
            if ( IS_INTRO_RESOURCE_ENABLED )
            {
                resource = menubar.createMenuItem(_resource, weight += 0.001f);
            }

            JMenu
                searchMenu = MenuManager.getJMenu( "Search" );

            menubar.add(
                findUsagesMenu, searchMenu, JDeveloperMenuConstants.SECTION_SEARCH_MULTI_FILE_FIND);

            String
                refactoringString = RefactoringArb.getString(RefactoringArb.REFACTORING_MENU);

            // Label and mnemonic are split out of one resource string; the menu weight sits just
            // above WEIGHT_DYNAMIC_MENU among the top-level menus.
            _refactoringMenu = menubar.createMenu(
                StringUtils.stripMnemonic(refactoringString),
                new Integer(StringUtils.getMnemonicKeyCode(refactoringString)),
                JDeveloperMenuConstants.WEIGHT_DYNAMIC_MENU + 0.001f,
                0.0f );

            // Reset to 1 for section weights: 1 for the first group, 2 after the first increment
            // and 3 after the second, matching the gaps inserted when the items were created.
            weight = 1.0f;
            // These four share section weight 1; their order within it comes from the per-item
            // weights assigned above.
            menubar.add(renameMenu, _refactoringMenu, weight);
            menubar.add(moveMenu, _refactoringMenu, weight);
            menubar.add(inlineMenu, _refactoringMenu, weight);

            menubar.add(safeDeleteClassMenu, _refactoringMenu, weight);

            menubar.add(duplicateClassMenu, _refactoringMenu, weight += 1);
            menubar.add(makeStaticMenu, _refactoringMenu, weight);
            menubar.add(pullUp, _refactoringMenu, weight);
            menubar.add(pullDown, _refactoringMenu, weight);

            menubar.add(xtractIfaceMenu, _refactoringMenu, weight);
            menubar.add(xtractSuperclassMenu, _refactoringMenu, weight);
            menubar.add(useSuperType, _refactoringMenu, weight);
            menubar.add(convertAnoToInner, _refactoringMenu, weight);
            menubar.add(changeMethod, _refactoringMenu, weight);

            menubar.add(encapsulateMenu, _refactoringMenu, weight += 1);
            menubar.add(introFieldMenu, _refactoringMenu, weight);
            menubar.add(introVariableMenu, _refactoringMenu, weight);
            menubar.add(introParamMenu, _refactoringMenu, weight);
            menubar.add(introConstMenu, _refactoringMenu, weight);
            menubar.add(extractMethod, _refactoringMenu, weight);
            menubar.add(replaceCtorWithMethod, _refactoringMenu, weight);

            if ( resource != null )
            {
                menubar.add(resource, _refactoringMenu, weight);
            }

            // The menu is added to the menubar only once it holds all its items.
            menubar.add(_refactoringMenu);

            // This addin is registered as the listener on three context menus, so menuWillShow
            // runs for the explorer, the code editor and the workspace navigator alike.
            ExplorerManager
                explorerMgr = ExplorerManager.getExplorerManager();

            ContextMenu
                contextMenu = explorerMgr.getContextMenu();

            contextMenu.addContextMenuListener(this);

            EditorManager
                editorMgr = EditorManager.getEditorManager();

            ContextMenu
                editorContextMenu = editorMgr.getContextMenu();

            editorContextMenu.addContextMenuListener(this);

            NavigatorManager
                navMgr = NavigatorManager.getWorkspaceNavigatorManager();

            ContextMenu
                navContextMenu = navMgr.getContextMenu();

            navContextMenu.addContextMenuListener(this);
        }
    }

    /**
     * Each block follows the same recipe: get a command id by a fixed name, split a localized
     * resource string into label and mnemonic key code, obtain the IdeAction for that id with no
     * icon, and wrap its dispatch in a WeightedController. Ids stored into RefactoringManager's
     * static fields are visible to code outside this class; the others stay in fields here.
     */
    private void createActions()
    {
        // Find Usages is the only action in this method placed in the IDE search category instead
        // of REFACTORING_CATEGORY.
        RefactoringManager.FIND_USAGES_CMD_ID =
            Ide.findOrCreateCmdID("FIND_USAGES");
        String
            findUsagesString = RefactoringArb.getString( RefactoringArb.ACT_FIND_USAGES );
        String
            findUsagesLabel = StringUtils.stripMnemonic( findUsagesString );
        int
            findUsagesMnemonic = StringUtils.getMnemonicKeyCode( findUsagesString );
        Icon
            findUsagesIcon = null;
        _findUsagesAction =
            IdeAction.get(
                RefactoringManager.FIND_USAGES_CMD_ID,
                null,
                findUsagesLabel,
                IdeMainWindow.ACTION_CATEGORY_SEARCH,
                new Integer( findUsagesMnemonic ),
                findUsagesIcon,
                null,
                true);
        installWeightedController(_findUsagesAction, new UsageController());



        RefactoringManager.RENAME_CMD_ID =
            Ide.findOrCreateCmdID("RENAME");
        String
            renameString = RefactoringArb.getString( RefactoringArb.ACT_RENAME );
        String
            renameLabel = StringUtils.stripMnemonic( renameString );
        int
            renameMnemonic = StringUtils.getMnemonicKeyCode( renameString );
        Icon
            renameIcon = null;
        _renameAction =
            IdeAction.get(
                RefactoringManager.RENAME_CMD_ID,
                null,
                renameLabel,
                REFACTORING_CATEGORY,
                new Integer( renameMnemonic ),
                renameIcon,
                null,
                true);
        installWeightedController( _renameAction, new RenameController() );



        RefactoringManager.MOVE_CMD_ID =
            Ide.findOrCreateCmdID("MOVE");
        String
            moveString = RefactoringArb.getString( RefactoringArb.ACT_MOVE );
        String
            moveLabel = StringUtils.stripMnemonic( moveString );
        int
            moveMnemonic = StringUtils.getMnemonicKeyCode( moveString );
        Icon
            moveIcon = null;
        _moveAction =
            IdeAction.get(
                RefactoringManager.MOVE_CMD_ID,
                null,
                moveLabel,
                REFACTORING_CATEGORY,
                new Integer( moveMnemonic ),
                moveIcon,
                null,
                true);
        installWeightedController( _moveAction, new MoveController() );



        INTRO_VARIABLE_CMD_ID =
            Ide.findOrCreateCmdID("INTRODUCE_VARIABLE");
        String
            introVariableString = RefactoringArb.getString( RefactoringArb.ACT_INTRO_VARIABLE );
        String
            introVariableLabel = StringUtils.stripMnemonic( introVariableString );
        int
            introVariableMnemonic = StringUtils.getMnemonicKeyCode( introVariableString );
        Icon
            introVariableIcon = null;
        _introVariableAction =
            IdeAction.get(
                INTRO_VARIABLE_CMD_ID,
                null,
                introVariableLabel,
                REFACTORING_CATEGORY,
                new Integer( introVariableMnemonic ),
                introVariableIcon,
                null,
                true);
        installWeightedController( _introVariableAction, new IntroduceVariableController() );



        INTRO_FIELD_CMD_ID =
            Ide.findOrCreateCmdID("INTRODUCE_FIELD");
        String
            introFieldString =
                RefactoringArb.getString( RefactoringArb.ACT_INTRO_FIELD );
        String
            introFieldLabel =
                StringUtils.stripMnemonic( introFieldString );
        int
            introFieldMnemonic =
                StringUtils.getMnemonicKeyCode( introFieldString );
        Icon
            introFieldIcon = null;
        _introFieldAction =
            IdeAction.get(
                INTRO_FIELD_CMD_ID,
                null,
                introFieldLabel,
                REFACTORING_CATEGORY,
                new Integer( introFieldMnemonic ),
                introFieldIcon,
                null,
                true);
        // Introduce Field and Introduce Constant share IntroduceFieldController; the boolean tells
        // them apart, false here and true for the constant action below.
        installWeightedController(
            _introFieldAction, new IntroduceFieldController(false) );



        INTRO_CONST_CMD_ID =
            Ide.findOrCreateCmdID("INTRODUCE_CONSTANT");
        String
            introConstString =
                RefactoringArb.getString( RefactoringArb.ACT_INTRO_CONST );
        String
            introConstLabel =
                StringUtils.stripMnemonic( introConstString );
        int
            introConstMnemonic =
                StringUtils.getMnemonicKeyCode( introConstString );
        Icon
            introConstIcon = null;
        _introConstAction =
            IdeAction.get(
                INTRO_CONST_CMD_ID,
                null,
                introConstLabel,
                REFACTORING_CATEGORY,
                new Integer( introConstMnemonic ),
                introConstIcon,
                null,
                true);
        installWeightedController(
            _introConstAction, new IntroduceFieldController(true) );



        INTRO_PARAM_CMD_ID =
            Ide.findOrCreateCmdID("INTRODUCE_PARAMETER");
        String
            introParamString =
                RefactoringArb.getString( RefactoringArb.ACT_INTRO_PARAM );
        String
            introParamLabel =
                StringUtils.stripMnemonic( introParamString );
        int
            introParamMnemonic =
                StringUtils.getMnemonicKeyCode( introParamString );
        Icon
            introParamIcon = null;
        _introParamAction =
            IdeAction.get(
                INTRO_PARAM_CMD_ID,
                null,
                introParamLabel,
                REFACTORING_CATEGORY,
                new Integer( introParamMnemonic ),
                introParamIcon,
                null,
                true);
        installWeightedController(
            _introParamAction, new IntroduceParameterController() );



        // Introduce Resource
        if ( IS_INTRO_RESOURCE_ENABLED )
        {
            RESOURCE_CMD_ID =
                Ide.findOrCreateCmdID("INTRODUCE_RESOURCE");

            // Taken as a literal rather than from RefactoringArb; the ampersand marks the mnemonic
            // character, which the next two calls split from the label as with the resource
            // strings.
            String
                resourceString = "Introduce &Resource...";
            String
                resourceLabel = StringUtils.stripMnemonic( resourceString );
            int
                resourceMnemonic = StringUtils.getMnemonicKeyCode( resourceString );

            _resource = IdeAction.get(
                RESOURCE_CMD_ID,
                null,
                resourceLabel,
                REFACTORING_CATEGORY,
                new Integer( resourceMnemonic ),
                null, //icon
                null,
                true);
            installWeightedController(
                _resource, new ResourceController() );
        }



        RefactoringManager.EXTRACT_INTERFACE_CMD_ID =
            Ide.findOrCreateCmdID("EXTRACT_INTERFACE");
        String
            extractInterfaceString =
                RefactoringArb.getString( RefactoringArb.ACT_EXTRACT_INTERFACE );
        String
            extractInterfaceLabel =
                StringUtils.stripMnemonic( extractInterfaceString );
        int
            extractInterfaceMnemonic =
                StringUtils.getMnemonicKeyCode( extractInterfaceString );
        Icon
            extractInterfaceIcon = null;
        _xtractIfaceAction =
            IdeAction.get(
                RefactoringManager.EXTRACT_INTERFACE_CMD_ID,
                null,
                extractInterfaceLabel,
                REFACTORING_CATEGORY,
                new Integer( extractInterfaceMnemonic ),
                extractInterfaceIcon,
                null,
                true);
        installWeightedController(
            _xtractIfaceAction, new ExtractInterfaceController() );



        RefactoringManager.EXTRACT_SUPERCLASS_CMD_ID =
            Ide.findOrCreateCmdID("EXTRACT_SUPERCLASS");
        String
            extractSuperclassString =
                RefactoringArb.getString( RefactoringArb.ACT_EXTRACT_SUPERCLASS );
        String
            extractSuperclassLabel =
                StringUtils.stripMnemonic( extractSuperclassString );
        int
            extractSuperclassMnemonic =
                StringUtils.getMnemonicKeyCode( extractSuperclassString );
        Icon
            extractSuperclassIcon = null;
        _xtractSuperclassAction =
            IdeAction.get(
                RefactoringManager.EXTRACT_SUPERCLASS_CMD_ID,
                null,
                extractSuperclassLabel,
                REFACTORING_CATEGORY,
                new Integer( extractSuperclassMnemonic ),
                extractSuperclassIcon,
                null,
                true);
        installWeightedController(
            _xtractSuperclassAction, new ExtractSuperclassController() );



        RefactoringManager.USE_SUPER_TYPE_CMD_ID =
            Ide.findOrCreateCmdID("USE_SUPER_TYPE");
        String
            useSuperTypeString =
                RefactoringArb.getString( RefactoringArb.ACT_USE_SUPERTYPE );
        String
            useSuperTypeLabel =
                StringUtils.stripMnemonic( useSuperTypeString );
        int
            useSuperTypeMnemonic =
                StringUtils.getMnemonicKeyCode( useSuperTypeString );
        Icon
            useSuperTypeIcon = null;
        _useSuperType =
            IdeAction.get(
                RefactoringManager.USE_SUPER_TYPE_CMD_ID,
                null,
                useSuperTypeLabel,
                REFACTORING_CATEGORY,
                new Integer( useSuperTypeMnemonic ),
                useSuperTypeIcon,
                null,
                true);
        installWeightedController(
            _useSuperType, new UseSupertypeController() );



        // Replaces the -1 that initFields stored in this instance field.
        CONVERT_ANO_TO_INNER_CMD_ID = Ide.findOrCreateCmdID("CONVERT_ANO_TO_INNER");
        String
            convertAnoString = RefactoringArb.getString(RefactoringArb.CONVERT_ANONYMOUS_TO_INNER_CLASS);
        String
            convertAnoLabel = StringUtils.stripMnemonic( convertAnoString );
        int
            convertAnoMnemonic = StringUtils.getMnemonicKeyCode( convertAnoString );
        Icon
            convertAnoIcon = null;
        _convertAnonymousToInner = IdeAction.get(
            CONVERT_ANO_TO_INNER_CMD_ID,
            null,
            convertAnoLabel,
            REFACTORING_CATEGORY,
            new Integer( convertAnoMnemonic ),
            convertAnoIcon,
            null,
            true);



        installWeightedController(
            _convertAnonymousToInner, new ConvertAnonymousToInnerController() );



        EXTRACT_METHOD_CMD_ID = Ide.findOrCreateCmdID("EXTRACT_METHOD");
        String
            extractMethodString =
                RefactoringArb.getString( RefactoringArb.ACT_EXTRACT_METHOD );
        String
            extractMethodLabel =
                StringUtils.stripMnemonic( extractMethodString );
        int
            extractMethodMnemonic =
                StringUtils.getMnemonicKeyCode( extractMethodString );
        Icon
            extractMethodIcon = null;

        _extractMethod =
            IdeAction.get(
                EXTRACT_METHOD_CMD_ID,
                null,
                extractMethodLabel,
                REFACTORING_CATEGORY,
                new Integer( extractMethodMnemonic ),
                extractMethodIcon,
                null,
                true);
        installWeightedController(
            _extractMethod, new ExtractMethodController() );



        RefactoringManager.DUPLICATE_CLASS_CMD_ID =
            Ide.findOrCreateCmdID("DUPLICATE_CLASS");
        String
            duplicateClassString =
                RefactoringArb.getString( RefactoringArb.ACT_DUPLICATE );
        String
            duplicateClassLabel =
                StringUtils.stripMnemonic( duplicateClassString );
        int
            duplicateClassMnemonic =
                StringUtils.getMnemonicKeyCode( duplicateClassString );
        Icon
            duplicateClassIcon = null;
        _duplicateClass =
            IdeAction.get(
                RefactoringManager.DUPLICATE_CLASS_CMD_ID,
                null,
                duplicateClassLabel,
                REFACTORING_CATEGORY,
                new Integer( duplicateClassMnemonic ),
                duplicateClassIcon,
                null,
                true);
        installWeightedController(
            _duplicateClass, new DuplicateClassController() );



        RefactoringManager.SAFE_DELETE_CMD_ID =
            Ide.findOrCreateCmdID("SAFE_DELETE");
        String
            safeDeleteString =
                RefactoringArb.getString( RefactoringArb.ACT_SAFE_DELETE );
        String
            safeDeleteLabel =
                StringUtils.stripMnemonic( safeDeleteString );
        int
            safeDeleteMnemonic =
                StringUtils.getMnemonicKeyCode( safeDeleteString );
        Icon
            safeDeleteIcon = null;
        _safeDelete =
            IdeAction.get(
                RefactoringManager.SAFE_DELETE_CMD_ID,
                null,
                safeDeleteLabel,
                REFACTORING_CATEGORY,
                new Integer( safeDeleteMnemonic ),
                safeDeleteIcon,
                null,
                true);
        installWeightedController(
            _safeDelete, new SafeDeleteController() );



        RefactoringManager.PULL_UP_CMD_ID =
            Ide.findOrCreateCmdID("PULL_MEMBER_UP");
        String
            pullUpString =
                RefactoringArb.getString( RefactoringArb.ACT_PULL_UP );
        String
            pullUpLabel =
                StringUtils.stripMnemonic( pullUpString );
        int
            pullUpMnemonic =
                StringUtils.getMnemonicKeyCode( pullUpString );
        Icon
            pullUpIcon = null;
        _pullUpClass =
            IdeAction.get(
                RefactoringManager.PULL_UP_CMD_ID,
                null,
                pullUpLabel,
                REFACTORING_CATEGORY,
                new Integer( pullUpMnemonic ),
                pullUpIcon,
                null,
                true);
        installWeightedController(
            _pullUpClass, new PullUpController() );



        RefactoringManager.PUSH_DOWN_CMD_ID =
            Ide.findOrCreateCmdID("PUSH_MEMBER_DOWN");
        String
            pushDownString =
                RefactoringArb.getString( RefactoringArb.ACT_PUSH_DOWN );
        String
            pushDownLabel =
                StringUtils.stripMnemonic( pushDownString );
        int
            pushDownMnemonic =
                StringUtils.getMnemonicKeyCode( pushDownString );
        Icon
            pushDownIcon = null;
        _pushDownClass =
            IdeAction.get(
                RefactoringManager.PUSH_DOWN_CMD_ID,
                null,
                pushDownLabel,
                REFACTORING_CATEGORY,
                new Integer( pushDownMnemonic ),
                pushDownIcon,
                null,
                true);
        installWeightedController(
            _pushDownClass, new PushDownController() );



        RefactoringManager.CHANGE_METHOD_CMD_ID =
            Ide.findOrCreateCmdID("CHANGE_METHOD");
        String
            changeMethodString =
                RefactoringArb.getString( RefactoringArb.CHANGE_METHOD_MENU );
        String
            changeMethodLabel =
                StringUtils.stripMnemonic( changeMethodString );
        int
            changeMethodMnemonic =
                StringUtils.getMnemonicKeyCode( changeMethodString );
        Icon
            changeMethodIcon = null;
        _changeMethodAction =
            IdeAction.get(
                RefactoringManager.CHANGE_METHOD_CMD_ID,
                null,
                changeMethodLabel,
                REFACTORING_CATEGORY,
                new Integer( changeMethodMnemonic ),
                changeMethodIcon,
                null,
                true);

        installWeightedController( _changeMethodAction, new MetSigController()  );



        RefactoringManager.INLINE_CMD_ID =
            Ide.findOrCreateCmdID("INLINE");
        String
            inlineString =
                RefactoringArb.getString( RefactoringArb.INLINE_MENU );
        String
            inlineLabel =
                StringUtils.stripMnemonic( inlineString );
        int
            inlineMnemonic = StringUtils.getMnemonicKeyCode( inlineString );
        Icon
            inlineIcon = null;
        _inlineAction =
            IdeAction.get(
                RefactoringManager.INLINE_CMD_ID,
                null,
                inlineLabel,
                REFACTORING_CATEGORY,
                new Integer( inlineMnemonic ),
                inlineIcon,
                null,
                true);
        installWeightedController( _inlineAction, new InlineController() );



        RefactoringManager.MAKE_STATIC_CMD_ID =
            Ide.findOrCreateCmdID("MAKE_STATIC");
        String
            makeStaticString =
                RefactoringArb.getString( RefactoringArb.MAKE_STATIC_MENU );
        String
            makeStaticLabel =
                StringUtils.stripMnemonic( makeStaticString );
        int
            makeStaticMnemonic =
                StringUtils.getMnemonicKeyCode( makeStaticString );
        Icon
            makeStaticIcon = null;
        _makeStaticAction =
            IdeAction.get(
                RefactoringManager.MAKE_STATIC_CMD_ID,
                null,
                makeStaticLabel,
                REFACTORING_CATEGORY,
                new Integer( makeStaticMnemonic ),
                makeStaticIcon,
                null,
                true);
        installWeightedController(
            _makeStaticAction, new MakeStaticController() );



        RefactoringManager.ENCAPSULATE_CMD_ID =
            Ide.findOrCreateCmdID("ENCAPSULATE_FIELDS");
        String
            encapsulateString =
                RefactoringArb.getString( RefactoringArb.ENCAPSULATE_FIELDS_MENU );
        String
            encapsulateLabel =
                StringUtils.stripMnemonic( encapsulateString );
        int
            encapsulateMnemonic =
                StringUtils.getMnemonicKeyCode( encapsulateString );
        Icon
            encapsulateIcon = null;
        _encapsulateAction =
            IdeAction.get(
                RefactoringManager.ENCAPSULATE_CMD_ID,
                null,
                encapsulateLabel,
                REFACTORING_CATEGORY,
                new Integer( encapsulateMnemonic ),
                encapsulateIcon,
                null,
                true);
        installWeightedController(
            _encapsulateAction, new EncapsulateController() );



        // Instance field assignment, like the anonymous-to-inner id above, rather than a
        // RefactoringManager static.
        REPLACE_CTOR_WITH_METHOD =
            Ide.findOrCreateCmdID("REPLACE_CTOR_WITH_METHOD");
        String
            replaceCtorString =
                RefactoringArb.getString( RefactoringArb.REPLACE_CONSTRUCTOR_WITH_FACTORY_METHOD_MENU );
        String
            replaceCtorLabel =
                StringUtils.stripMnemonic( replaceCtorString );
        int
            replaceCtorMnemonic = StringUtils.getMnemonicKeyCode( replaceCtorString );
        Icon
            replaceCtorIcon = null;
        _replaceCtorWithMethod =
            IdeAction.get(
                REPLACE_CTOR_WITH_METHOD,
                null,
                replaceCtorLabel,
                REFACTORING_CATEGORY,
                new Integer( replaceCtorMnemonic ),
                replaceCtorIcon,
                null,
                true);
        installWeightedController(
            _replaceCtorWithMethod, new ReplaceCtorWithMethodController() );
    }

    /**
     * Builds a WeightedController whose fallback is the no-op controller, adds the refactoring's
     * own controller with weight 0.75 and the active-view controller with weight 0.5, and attaches
     * the wrapper to the action. The wrapper is also stored in the map under the action's command
     * id, so a second call for the same id replaces the map entry.
     */
    private void installWeightedController(
        IdeAction ideAction, Controller controller )
    {
        WeightedController
            wc =
                new WeightedController(
                    null, WeightedController.NOOP_CONTROLLER);
        wc.addController( controller, 0.75 );
        wc.addController( WeightedController.USE_ACTIVE_VIEW_CONTROLLER, 0.5);
        ideAction.addController( wc );

        // Key read back from the action itself, so it matches the id passed to IdeAction.get in
        // createActions.
        int weightedControllerId = ideAction.getCommandId();
        _weightedControllers.put(
            // Weighted controllers are keyed by command id
            new Integer( weightedControllerId ), wc );
    }

    /**
     * Adds another controller, with the given weight, to a wrapper already installed for this
     * command. The id must have gone through installWeightedController; for any other id, or
     * before createActions has run, the map returns null and the call throws NullPointerException.
     */
    void addRefactoringController(
        int refactoringCmdId, Controller controller, double weight )
    {
        WeightedController
            wc = ( WeightedController )
                _weightedControllers.get( new Integer( refactoringCmdId ) );
        wc.addController(controller, weight);
    }

    /**
     * Same lookup as addRefactoringController, with the same requirement that the id was installed
     * first; the controller is removed only from that command's wrapper.
     */
    void removeRefactoringController(
        int refactoringCmdId, Controller controller )
    {
        WeightedController
            wc = ( WeightedController )
                _weightedControllers.get( new Integer( refactoringCmdId ) );
        wc.removeController( controller );
    }

    /**
     * Called when the context menu is shown.  The
     * Context menu is keyed off the CodeEditor
     * OR the Explorer views
     * @see oracle.ide.controller.ContextMenuListener
     */
    public
    void
    menuWillShow(final ContextMenu popup)
    {
        Context
            context = popup.getContext();

        View
            view = context.getView();

        // The view comes from the popup's context, and the overload below reads the context back
        // from that view.
        menuWillShow(popup, view);
    }

    /**
     * Decides whether to offer refactoring items in this popup. They are added when the context
     * node is a JavaSourceNode, when exactly one element is selected and it is a
     * RelativeDirectoryContextFolder, or when more than one element is selected and every one is a
     * JavaSourceNode. Example: selecting two Java files and one folder gives false, because the
     * folder fails the instanceof test in the loop.
     */
    private
    void
    menuWillShow(
        final ContextMenu popup,
        View              view )
    {
        Context
            context = view.getContext();

        boolean
            addMenu = false;

        // If the context node is JsrcNode, we will be adding the
        // refactoring menu item:
        Node
            node = context.getNode();

        // A JavaSourceNode as the context node is enough, whatever the selection holds.
        if ( node instanceof JavaSourceNode )
        {
            addMenu = true;
        }
        else
        {
            // Check the selection to see if its JavaSourceNodes:
            Element[]
                selection = context.getSelection();

            // A null selection leaves addMenu false, so nothing is added to the popup.
            if ( selection != null )
            {
                // A single selected Java file does not pass this branch; it qualifies only through
                // the node test above.
                if ( selection.length == 1 )
                {
                    Element
                        element = selection[0];

                    if ( element instanceof RelativeDirectoryContextFolder )
                    {
                        addMenu = true;
                    }
                }

                // Reached only for selections of two or more elements; the loop keeps going after
                // a failure, but any element that is not a JavaSourceNode leaves the flag false.
                if (  ! addMenu && selection.length  > 1 )
                {
                    // A multiple selection is valid only if it contains JavaSourceNodes only
                    addMenu = true;

                    for ( int i = 0; i < selection.length; i++ )
                    {
                        Element
                            element = selection[i];

                        if ( ! ( element instanceof JavaSourceNode ) )
                        {
                            addMenu = false;
                        }
                    }
                }
            }
        }

        if ( addMenu )
        {
            JMenuItem
                usagesMenu = popup.createMenuItem( _findUsagesAction );
            // Find Usages goes directly into the popup's search section, outside the Refactor
            // submenu.
            popup.add(usagesMenu, MenuConstants.SECTION_SEARCH_CTXT_MENU);


            // Editor views and other views use different source sections, so the submenu's
            // placement depends on whether the popup belongs to a code editor.
            float
                menuSection = (view instanceof Editor) ?
                    CodeMenuConstants.SECTION_SOURCE_CTXT_MENU
                    :
                    CodeMenuConstants.SECTION_SOURCE_CTXT_MENU_NON_EDITOR;

            String
                resString = RefactoringArb.getString(RefactoringArb.REFACTORING_MENU);

            String
                menuLabel = StringUtils.stripMnemonic(resString);

            int
                mnemonicKeyCode = StringUtils.getMnemonicKeyCode(resString);

            // Given weight Float.MAX_VALUE within its section; the submenu is created empty and
            // filled by the listener below.
            final JMenu
                refactoringMenu = popup.createSubMenu(
                    menuLabel, new Integer( mnemonicKeyCode ),
                    Float.MAX_VALUE );

            // Build the submenu only when we know what it is going to
            // be on, which is when it's popped up the first time.
            refactoringMenu.addMenuListener(
                new MenuListener()
                {
                    public
                    void
                    menuSelected(MenuEvent e)
                    {
                        // Fills the submenu only while it is empty, so reopening the same submenu
                        // does not append the items a second time.
                        if ( refactoringMenu.getMenuComponentCount() == 0 )
                        {
                            // Uses the context captured when the popup was shown, not one read at
                            // the moment the submenu opens.
                            createContextSubmenu(context, refactoringMenu);
                        }
                    }
                    public void menuCanceled(MenuEvent e) {}
                    public void menuDeselected(MenuEvent e) {}
                } );

            // Added to the section chosen above; its contents stay empty until the user first
            // opens the submenu.
            popup.add(refactoringMenu, menuSection);
        }
    }

    /**
     *  Configure the refactoring menu item.
     *
     * @param context Context on which the submenu
     *                is to be created.
     * @param menu    The menu being created.
     *
     */
    private
    void
    createContextSubmenu(Context context, JMenu menu)
    {
        Menubar
            menubar = Ide.getMenubar();

        // Iterates the main Refactor menu built in createMenus, so the context submenu lists a
        // subset of the same actions in the order they appear there.
        int
            count = _refactoringMenu.getMenuComponentCount();

        for ( int i = 0; i < count; i++ )
        {
            Component
                menuComponent = _refactoringMenu.getMenuComponent(i);

            // Components that are not JMenuItems, such as separators, are skipped.
            if ( menuComponent instanceof JMenuItem )
            {
                JMenuItem
                    menuItem = ( JMenuItem ) menuComponent;

                // The cast relies on every main-menu item having been built from an IdeAction, as
                // each item created in createMenus is.
                IdeAction
                    action = ( IdeAction ) menuItem.getAction();

                // Refreshes the action's enabled state for this context; the same action object
                // backs the main-menu item, so that item reflects the update too.
                action.updateAction( context );

                if ( action.isEnabled() )
                {
                    // The original item's menu-weight client property gives the copy its weight;
                    // when the property is missing, Float.MAX_VALUE is used.
                    Float
                        clientProperty = ( Float ) menuItem.getClientProperty( "menu-weight" );

                    float
                        menuWeight = (clientProperty == null ) ?
                            Float.MAX_VALUE : clientProperty.floatValue();

                    JMenuItem
                        newMenuItem =
                            menubar.createMenuItem( action, menuWeight );

                    menu.add( newMenuItem );
                }
            }
        }

        // Add a disabled menu item if nothing in the menu
        if ( menu.getItemCount() == 0 )
        {
            // When no action is enabled for this context, a single disabled item with the
            // no-operation text is shown instead of an empty submenu.
            JMenuItem
                menuItem = new JMenuItem();

            ResourceUtils.resButton(menuItem, RefactoringArb.getString( RefactoringArb.ACT_NO_OPR ));

            menuItem.setEnabled(false);

            menu.add( menuItem );
        }
    }

    /**
     * Called before the context menu is hidden. Nothing to do here.
     * @see oracle.ide.controller.ContextMenuListener
     */
    public
    void
    menuWillHide(final ContextMenu popup)
    {
    }

    /**
     * Called when the default action for a context is requested. We never handle this case.
     * @see oracle.ide.controller.ContextMenuListener
     */
    public
    boolean
    handleDefaultAction(Context context)
    {
        return false;
    }

    /**
     * Returns the preference bit set stored under REFACTORING_PREF_FLAGS in the IDE settings. When
     * no data is stored, it creates a CopyableInteger with PREF_SYNC_WITH_EDITOR set, puts it
     * under the same key in the oracle.jdeveloper client setting, and returns that new object.
     */
    private
    CopyableInteger
    getSettings()
    {
        IdeSettings
            idesettings = Ide.getSettings();

        CopyableInteger
            copyableInteger =
                ( CopyableInteger ) idesettings.getData(REFACTORING_PREF_FLAGS);

        if ( copyableInteger == null )
        {
            copyableInteger = new CopyableInteger();
            // Value 1 is exactly the PREF_SYNC_WITH_EDITOR bit, so only that preference starts out
            // on.
            copyableInteger.setValue(PREF_SYNC_WITH_EDITOR);

            ClientSetting
                prefsSettings = ClientSetting.findOrCreate("oracle.jdeveloper");

            prefsSettings.putData(REFACTORING_PREF_FLAGS, copyableInteger);
        }
        return copyableInteger;
    }

    /**
     * Reads the flags through getSettings, so calling it also creates the default flags if none
     * are stored yet; the bit test itself is delegated to CopyableInteger.isBitSet with the flag
     * as given.
     */
    public
    boolean
    getPreferenceFlag(int flag)
    {
        CopyableInteger
            copyableInteger = getSettings();

        boolean
            isSet = copyableInteger.isBitSet(flag);

        return isSet;
    }

    /**
     * Changes the bit on the object that getSettings returns, creating default flags first if
     * needed; nothing here stores the settings again afterwards.
     */
    public
    void
    setPreferenceFlag(int flag, boolean value)
    {
        CopyableInteger
            copyableInteger = getSettings();

        copyableInteger.setBit(flag, value);
    }

    /**
     * Runs initFields so the controller map exists before the IDE calls initialize.
     */
    public
    RefactorAddin()
    {
        super();
        initFields();
    }
}
