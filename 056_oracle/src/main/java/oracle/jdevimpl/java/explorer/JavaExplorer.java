/*
 * Extends the generic code explorer for Java sources. It builds the element tree from a
 * SourceFile, taken from the project's JavaManager or parsed from the node's text buffer. It adds
 * sort and filter buttons to the owner's toolbar and "go to class" and "browse hierarchy" items to
 * the context menu. The first instance creates the shared static actions, and each instance makes
 * its own local copies when its toolbar is shown. Toolbar clicks reach handleEvent, which rewrites
 * JavaExplorerOptions in the client setting and announces the change; propertyChange then
 * schedules a rebuild and resyncs the toolbar states.
 */
package oracle.jdevimpl.java.explorer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.browse.JavaBrowseSupport2;

/**
 * This subclass of CodeExplorer handles Java-specific functions.
 */
public class JavaExplorer extends CodeExplorer {
    /**
     * Shared by every instance and created once in initializeJavaActions; menuWillShow rewrites
     * the action's name each time a context menu is shown.
     */
    private static IdeAction gotoClassAction;
    private static JMenuItem gotoClassMenuItem;

    /**
     * Shared like the go-to-class pair; it is offered for class, extends, implements and import
     * elements when hierarchy browsing is available.
     */
    private static IdeAction browseHierarchyAction;
    private static JMenuItem browseHierarchyMenuItem;

    /**
     * Shared sort actions, each marked as a radio member of SORT_GROUP_NAME; addToolbarItems
     * fetches them back through that same group name.
     */
    private static IdeAction sortLocationAction;
    private static IdeAction sortAlphaAction;
    private static IdeAction sortTypeAction;
    private static IdeAction sortAccessAction;
    private static final String SORT_GROUP_NAME = "JavaExplorerSortGroup";
    /**
     * Filled by initializeToolbarActions and still 0 until the first instance is constructed;
     * handleEvent, update and updateToolbarActions compare command IDs against these.
     */
    public static int SORT_LOCATION_CMD_ID;
    public static int SORT_ALPHA_CMD_ID;
    public static int SORT_TYPE_CMD_ID;
    public static int SORT_ACCESS_CMD_ID;

    /**
     * Shared filter toggles; unlike the sort actions they are not grouped, so each one toggles on
     * its own.
     */
    private static IdeAction showMethodsAction;
    private static IdeAction showFieldsAction;
    private static IdeAction showStaticsAction;
    private static IdeAction showPublicOnlyAction;
    public static int SHOW_METHODS_CMD_ID;
    public static int SHOW_FIELDS_CMD_ID;
    public static int SHOW_STATICS_CMD_ID;
    public static int SHOW_PUBLIC_ONLY_CMD_ID;

    /**
     * Per-instance copies made with newLocalAction(this) when the toolbar is first shown, and
     * nulled again by removeToolbarItems; updateToolbarActions checks each one for null before
     * using it.
     */
    private IdeAction[] localSortActions;
    private IdeAction localShowMethodsAction;
    private IdeAction localShowFieldsAction;
    private IdeAction localShowStaticsAction;
    private IdeAction localShowPublicOnlyAction;

    /**
     * Components this instance put on the toolbar, kept so that hiding and re-showing reuses them
     * instead of building new buttons; null until the first add and again after removal.
     */
    private List localButtons;

    public JavaExplorer() {
        super();

        // Creates the shared actions on first construction only; later instances find them already
        // built.
        initializeJavaActions();
    }

    /**
     * Registers the command IDs and creates the shared sort and filter actions. It is called only
     * from initializeJavaActions, inside its once-only guard, so each ID and action is made once.
     */
    private static void initializeToolbarActions() {
        SORT_LOCATION_CMD_ID = Ide.findOrCreateCmdID("JavaExplorerSortLocation");
        sortLocationAction =
                IdeAction.get(SORT_LOCATION_CMD_ID,
                              null,
                              JavaArb.getString(JavaArb.EXPLORER_TB_SORT_LOCATION),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              null,
                              JavaArb.getInstance(),
                              95,
                              null,
                              true);

        SORT_ALPHA_CMD_ID = Ide.findOrCreateCmdID("JavaExplorerSortAlpha");
        sortAlphaAction =
                IdeAction.get(SORT_ALPHA_CMD_ID,
                              null,
                              JavaArb.getString(JavaArb.EXPLORER_TB_SORT_ALPHA),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              null,
                              JavaArb.getInstance(),
                              96,
                              null,
                              true);

        SORT_TYPE_CMD_ID = Ide.findOrCreateCmdID("JavaExplorerSortType");
        sortTypeAction =
                IdeAction.get(SORT_TYPE_CMD_ID,
                              null,
                              JavaArb.getString(JavaArb.EXPLORER_TB_SORT_TYPE),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              null,
                              JavaArb.getInstance(),
                              97,
                              null,
                              true);

        SORT_ACCESS_CMD_ID = Ide.findOrCreateCmdID("JavaExplorerSortAccess");
        sortAccessAction =
                IdeAction.get(SORT_ACCESS_CMD_ID,
                              null,
                              JavaArb.getString(JavaArb.EXPLORER_TB_SORT_ACCESS),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              null,
                              JavaArb.getInstance(),
                              98,
                              null,
                              true);

        // All sort actions start unselected; updateToolbarActions later selects the local copy
        // that matches the stored sort order.
        sortLocationAction.setState(false);
        sortAlphaAction.setState(false);
        sortTypeAction.setState(false);
        sortAccessAction.setState(false);

        // The "Radio" flag and a common group name tie the four sort actions together, and
        // findGroup relies on that group name.
        sortLocationAction.putValue("Radio", Boolean.TRUE);
        sortAlphaAction.putValue("Radio", Boolean.TRUE);
        sortTypeAction.putValue("Radio", Boolean.TRUE);
        sortAccessAction.putValue("Radio", Boolean.TRUE);

        sortLocationAction.putValue("RadioGroupName",
                                    SORT_GROUP_NAME);
        sortAlphaAction.putValue("RadioGroupName", SORT_GROUP_NAME);
        sortTypeAction.putValue("RadioGroupName", SORT_GROUP_NAME);
        sortAccessAction.putValue("RadioGroupName", SORT_GROUP_NAME);

        // The show-methods and show-fields actions take their icons from JavaIcons, while the
        // other toolbar actions use JavaArb.
        SHOW_METHODS_CMD_ID = Ide.findOrCreateCmdID("JavaExplorerShowMethods");
        showMethodsAction =
                IdeAction.get(SHOW_METHODS_CMD_ID,
                              null,
                              JavaArb.getString(JavaArb.EXPLORER_TB_SHOW_METHODS),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              null,
                              JavaIcons.getInstance(),
                              3,
                              null,
                              true);

        SHOW_FIELDS_CMD_ID = Ide.findOrCreateCmdID("JavaExplorerShowFields");
        showFieldsAction =
                IdeAction.get(SHOW_FIELDS_CMD_ID,
                              null,
                              JavaArb.getString(JavaArb.EXPLORER_TB_SHOW_FIELDS),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              null,
                              JavaIcons.getInstance(),
                              2,
                              null,
                              true);

        SHOW_STATICS_CMD_ID = Ide.findOrCreateCmdID("JavaExplorerShowStatics");
        showStaticsAction =
                IdeAction.get(SHOW_STATICS_CMD_ID,
                              null,
                              JavaArb.getString(JavaArb.EXPLORER_TB_SHOW_STATICS),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              null,
                              JavaArb.getInstance(),
                              107,
                              null,
                              true);


        SHOW_PUBLIC_ONLY_CMD_ID =
                Ide.findOrCreateCmdID("JavaExplorerShowPublicOnly");
        showPublicOnlyAction =
                IdeAction.get(SHOW_PUBLIC_ONLY_CMD_ID,
                              null,
                              JavaArb.getString(JavaArb.EXPLORER_TB_SHOW_PUBLIC_ONLY),
                              IdeMainWindow.ACTION_CATEGORY_TOOLS,
                              null,
                              JavaArb.getInstance(),
                              108,
                              null,
                              true);

    }

    /**
     * A null gotoClassMenuItem serves as the "not yet built" flag, so only the first instance
     * creates the menu and toolbar actions. Each label's mnemonic key is read from the localized
     * string before the mnemonic marker is stripped for display.
     */
    private synchronized void initializeJavaActions() {
        if (gotoClassMenuItem == null) {
            String gotoClassName = JavaArb.getString(JavaArb.EXPLORER_GOTO_CLASS);
            int gotoClassMnemonic =
                StringUtils.getMnemonicKeyCode(gotoClassName);
            gotoClassName = StringUtils.stripMnemonic(gotoClassName);
            gotoClassAction =
                    IdeAction.get(Ide.findOrCreateCmdID("ojje.GotoClass"),
                                  null, gotoClassName,
                                  IdeMainWindow.ACTION_CATEGORY_SEARCH,
                                  new Integer(gotoClassMnemonic), // mnemonic
                                  JavaArb.getInstance(),
                                  218,
                                  null, // accelerator key
                                  false);
            gotoClassMenuItem = Ide.getMenubar().createMenuItem(gotoClassAction);

            String browseHierarchyName =
                JavaArb.getString(JavaArb.EXPLORER_BROWSE_HIERARCHY_MENUITEM);
            int browseHierarchyMnemonic =
                StringUtils.getMnemonicKeyCode(browseHierarchyName);
            browseHierarchyName = StringUtils.stripMnemonic(browseHierarchyName);
            browseHierarchyAction =
                    IdeAction.get(Ide.findOrCreateCmdID("ojje.BrowseHierarchy"),
                                  null, browseHierarchyName,
                                  IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
                                  new Integer(browseHierarchyMnemonic),
                                  JavaArb.getInstance(),
                                  348,
                                  null, // accelerator key
                                  false);
            // Only the instance that first builds this action is added as its controller here,
            // while the go-to-class action gets its controller in menuWillShow.
            browseHierarchyAction.addController(this);

            browseHierarchyMenuItem =
                    Ide.getMenubar().createMenuItem(browseHierarchyAction);

            // Toolbar actions are created inside the same guard, so their command IDs are set
            // before any instance handles or updates them.
            initializeToolbarActions();
        }
    }

    protected String getAccessibleTitle(String nodeName) {
        String title;

        // The node name is formatted into the localized explorer title pattern.
        title = JavaArb.format(JavaArb.EXPLORER_TITLE, nodeName);

        return title;
    }

    /**
     * Holds the buffer's read lock for the whole parse and releases it in finally, even when the
     * parser throws.
     */
    private static SourceFile parse(final TextBuffer buffer) {
        SourceFile root;

        buffer.readLock();
        try {
            root = JavaParser.parse(buffer);
        } finally {
            buffer.readUnlock();
        }

        return root;
    }

    /**
     * Prefers the SourceFile that JavaManager already holds for the node's URL. It uses the
     * default project when this explorer has none, and only parses the text itself when the
     * manager returns null.
     */
    private SourceFile getRootSymbol(final Node source) {
        SourceFile rootSymbol;

        Project projectToUse =
            (project == null) ? Ide.getDefaultProject() : project;

        JavaManager javaManager = JavaManager.getJavaManager(projectToUse);
        rootSymbol = javaManager.getSourceFile(source.getURL());
        if (rootSymbol == null) {
            // The fallback path assumes the node is a TextNode, so any other node type fails at
            // this cast.
            TextNode textNode = (TextNode)source;
            // The buffer is released in finally so that each acquire is paired with a release even
            // if parsing throws.
            final TextBuffer textBuffer = textNode.acquireTextBuffer();
            try {
                rootSymbol = parse(textBuffer);
            } finally {
                textNode.releaseTextBuffer();
            }
        }
        return rootSymbol;
    }

    /**
     * Returns the stored options from the "oracle.jdeveloper" client setting, or a fresh default
     * object when none is stored. A fresh object is not saved here; only modifyOptions writes it
     * back.
     */
    private static JavaExplorerOptions getOptions() {
        ClientSetting settings = ClientSetting.findOrCreate("oracle.jdeveloper");
        JavaExplorerOptions options =
            (JavaExplorerOptions)settings.getData("JavaExplorerOptions");
        if (options == null) {
            options = new JavaExplorerOptions();
        }
        return options;
    }

    /**
     * Rebuilds from the current source and the current options, so a change of options takes
     * effect only through a rebuild.
     */
    protected LeafElement buildElementTreeImpl(Node node) {
        SourceFile rootSymbol = getRootSymbol(node);
        JavaRootFolder newRootElement =
            new JavaRootFolder(rootSymbol, getOptions());
        return newRootElement;
    }

    /**
     * Pushes the stored options onto the local toolbar actions. The sort order maps 1, 2 and 3 to
     * alpha, type and access, and any other value, including 0, maps to location. Each local
     * action is null-checked, so calling this before the toolbar exists changes nothing.
     */
    private void updateToolbarActions() {
        JavaExplorerOptions options = getOptions();

        int sortType = options.getSortOrder();
        int commandId = SORT_LOCATION_CMD_ID;
        switch (sortType) {
        case 1:
            commandId = SORT_ALPHA_CMD_ID;
            break;
        case 2:
            commandId = SORT_TYPE_CMD_ID;
            break;
        case 3:
            commandId = SORT_ACCESS_CMD_ID;
            break;
        default:
            break;
        }

        // Only the matching local sort action is set to true; this loop leaves the others as they
        // are.
        if (localSortActions != null) {
            int numActions = localSortActions.length;
            for (int i = 0; i < numActions; i++) {
                if (localSortActions[i].getCommandId() == commandId) {
                    localSortActions[i].setState(true);
                    break;
                }
            }
        }

        int showFilter = options.getShowFilter();
        int hideFilter = options.getHideFilter();

        if (localShowMethodsAction != null) {
            // Methods count as shown only if both bits of 160 are set in the show filter: 224 &
            // 160 = 160 gives true, while 128 & 160 = 128 gives false.
            final int METHOD_FLAGS = 160;
            boolean methodsShowing = (showFilter & METHOD_FLAGS) == METHOD_FLAGS;
            localShowMethodsAction.setState(methodsShowing);
        }
        if (localShowFieldsAction != null) {
            final int FIELD_FLAGS = 64;
            boolean fieldsShowing = (showFilter & FIELD_FLAGS) == FIELD_FLAGS;
            localShowFieldsAction.setState(fieldsShowing);
        }
        if (localShowStaticsAction != null) {
            // Statics use bit 64 of the hide filter, so the toggle is on when that bit is clear,
            // the reverse of the show-filter tests above.
            final int STATIC_FLAGS = 64;
            boolean staticsShowing = (hideFilter & STATIC_FLAGS) != STATIC_FLAGS;
            localShowStaticsAction.setState(staticsShowing);
        }
        if (localShowPublicOnlyAction != null) {
            // Public-only is on when bit 1 is clear and all three bits of 14 are set in the hide
            // filter: 14 gives true, while 6 gives false because 6 & 14 = 6.
            final int PUBLIC_FLAGS = 1;
            final int NON_PUBLIC_FLAGS = 14;
            boolean publicShowing = (hideFilter & PUBLIC_FLAGS) != PUBLIC_FLAGS;
            boolean nonPublicHidden =
                (hideFilter & NON_PUBLIC_FLAGS) == NON_PUBLIC_FLAGS;
            localShowPublicOnlyAction.setState(publicShowing &&
                                               nonPublicHidden);
        }
    }

    /**
     * On the first call it builds the local actions and buttons: one menu button for the sort
     * group and four toggle buttons. Later calls re-add the saved components after a new
     * separator. Nothing happens when the owner has no toolbar.
     */
    private void addToolbarItems() {
        Toolbar toolbar = owner().getToolbar();
        if (toolbar != null) {
            if (localButtons == null) {
                localButtons = new ArrayList();

                // Sort actions come back through their shared group name and are wrapped in
                // per-instance copies that use this explorer as their controller.
                IdeAction[] sortActions = IdeAction.findGroup(SORT_GROUP_NAME);
                int numActions = sortActions.length;
                localSortActions = new IdeAction[numActions];
                for (int i = 0; i < numActions; i++) {
                    localSortActions[i] = sortActions[i].newLocalAction(this);
                }
                toolbar.addSeparator();
                localButtons.add(toolbar.addMenuButton(localSortActions));

                localShowMethodsAction = showMethodsAction.newLocalAction(this);
                localShowFieldsAction = showFieldsAction.newLocalAction(this);
                localShowStaticsAction = showStaticsAction.newLocalAction(this);
                localShowPublicOnlyAction =
                        showPublicOnlyAction.newLocalAction(this);

                localButtons.add(toolbar.addToggleButton(localShowMethodsAction));
                localButtons.add(toolbar.addToggleButton(localShowFieldsAction));
                localButtons.add(toolbar.addToggleButton(localShowStaticsAction));
                localButtons.add(toolbar.addToggleButton(localShowPublicOnlyAction));
            } else {
                toolbar.addSeparator();
                int numButtons = localButtons.size();
                for (int i = 0; i < numButtons; i++) {
                    toolbar.add((Component)localButtons.get(i));
                }
            }
        }
    }

    /**
     * Takes this explorer's buttons off the toolbar but keeps them in localButtons, so the next
     * add can reuse them.
     */
    private void hideToolbarItems() {
        Toolbar toolbar = owner().getToolbar();
        if ((toolbar != null) && (localButtons != null)) {
            int numButtons = localButtons.size();
            for (int i = 0; i < numButtons; i++) {
                toolbar.remove((Component)localButtons.get(i));
            }
        }
    }

    /**
     * Removes the buttons, then clears each button's action and drops every local reference. The
     * next add therefore builds a fresh set of actions and buttons.
     */
    private void removeToolbarItems() {
        hideToolbarItems();
        if (localButtons != null) {
            int count = localButtons.size();
            for (int i = 0; i < count; i++) {
                Object o = localButtons.get(i);
                if (o instanceof AbstractButton) {
                    ((AbstractButton)o).setAction(null);
                }
            }
            localButtons = null;
        }
        localSortActions = null;
        localShowMethodsAction = null;
        localShowFieldsAction = null;
        localShowStaticsAction = null;
        localShowPublicOnlyAction = null;
    }

    /**
     * State 0 adds the toolbar items and then syncs them with the stored options, state 1 hides
     * them, and state 2 discards them; other states only reach the superclass.
     */
    public void stateChanged(int state) {
        super.stateChanged(state);
        switch (state) {
        case 0:
            addToolbarItems();
            updateToolbarActions();
            break;
        case 1:
            hideToolbarItems();
            break;
        case 2:
            removeToolbarItems();
            break;
        default:
            break;
        }
    }

    public void menuWillShow(ContextMenu contextMenu) {
        super.menuWillShow(contextMenu);

        Context context = contextMenu.getContext();

        // Menus opened without an element get nothing beyond what the superclass added.
        Element element = context.getElement();
        if (element == null)
            return;

        // Only CodeElement subtypes qualify: extends, implements and import elements get
        // go-to-class, and those plus class elements get browse-hierarchy.
        if (element instanceof CodeElement) {
            boolean isExtends =
                (element instanceof ExtendsElement) ||
                (element instanceof ImplementsElement);
            boolean isImport = (element instanceof ImportElement);
            boolean isClass = (element instanceof ClassElement);
            if (isExtends || isImport) {
                JavaCodeElement javaElement = (JavaCodeElement)element;
                String symbolName = javaElement.getSymbolName();

                // Wildcard imports name no single class to go to
                if (symbolName.endsWith("*"))
                    return;

                // The shared action's label is rebuilt on each showing with the symbol under the
                // menu, and any mnemonic marker is stripped from the formatted text.
                String gotoClassName =
                    JavaArb.format(JavaArb.EXPLORER_GOTO_CLASS, symbolName);
                gotoClassName = StringUtils.stripMnemonic(gotoClassName);
                gotoClassAction.putValue(IdeAction.NAME, gotoClassName);

                // Makes this instance a controller, so its handleEvent receives the click on the
                // shared menu item.
                gotoClassAction.addController(this);
                gotoClassAction.setEnabled(true);

                contextMenu.add(gotoClassMenuItem,
                                JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU);
            }
            if ((isClass || isExtends || isImport) &&
                JavaBrowseSupport2.canBrowseHierarchy()) {
                browseHierarchyAction.setEnabled(true);

                contextMenu.add(browseHierarchyMenuItem,
                                JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU);
            }
        }
    }

    /**
     * Runs the explorer's own commands. Go-to-class and browse-hierarchy act at the selected
     * element's end offset; their exceptions are only printed, and both branches return true even
     * when the element is not a CodeElement. Sort and filter commands change the stored options
     * and then trigger a rebuild through modifyOptions. Any other command goes to the superclass.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        int commandId = action.getCommandId();
        if (action == gotoClassAction) {
            Element element = context.getElement();
            if (element instanceof CodeElement) {
                CodeElement codeElement = (CodeElement)element;
                int offset = codeElement.getEndOffset();
                try {
                    JavaBrowseSupport2.performBrowseSymbolAtOffset(context,
                                                                  offset);
                } catch (Exception e) {
                    Assert.printStackTrace(e);
                }
            }
            return true;
        } else if (action == browseHierarchyAction) {
            Element element = context.getElement();
            if (element instanceof CodeElement) {
                CodeElement codeElement = (CodeElement)element;
                int offset = codeElement.getEndOffset();
                try {
                    JavaBrowseSupport2.performBrowseHierarchyAtOffset(context,
                                                                     offset);
                } catch (Exception e) {
                    Assert.printStackTrace(e);
                }
            }
            return true;
        } else if ((commandId == SORT_LOCATION_CMD_ID) ||
                   (commandId == SORT_ALPHA_CMD_ID) ||
                   (commandId == SORT_TYPE_CMD_ID) ||
                   (commandId == SORT_ACCESS_CMD_ID)) {
            // This is the reverse of the mapping in updateToolbarActions: location gives 0, alpha
            // 1, type 2 and access 3.
            int sortOrder = 0;
            if (commandId == SORT_ALPHA_CMD_ID)
                sortOrder = 1;
            else if (commandId == SORT_TYPE_CMD_ID)
                sortOrder = 2;
            else if (commandId == SORT_ACCESS_CMD_ID)
                sortOrder = 3;

            JavaExplorerOptions options = getOptions();
            options.setSortOrder(sortOrder);

            modifyOptions(options);

            return true;
        } else if ((commandId == SHOW_METHODS_CMD_ID) ||
                   (commandId == SHOW_FIELDS_CMD_ID)) {
            JavaExplorerOptions options = getOptions();
            int showFilter = options.getShowFilter();

            // The action's state after the click decides whether the flag is set or cleared:
            // turning methods on with showFilter 64 gives 64 | 160 = 224, and turning them off
            // again gives 224 & ~160 = 64.
            boolean state = action.getState();
            int flag;
            if (commandId == SHOW_FIELDS_CMD_ID)
                flag = 64;
            else
                flag = 160;
            if (state)
                showFilter |= flag;
            else
                showFilter &= ~flag;
            options.setShowFilter(showFilter);

            modifyOptions(options);

            return true;
        } else if (commandId == SHOW_STATICS_CMD_ID) {
            JavaExplorerOptions options = getOptions();
            int hideFilter = options.getHideFilter();

            // Inverted logic: showing statics clears bit 64 of the hide filter, and hiding them
            // sets it.
            boolean state = action.getState();
            int flag = 64;
            if (state)
                hideFilter &= ~flag;
            else
                hideFilter |= flag;
            options.setHideFilter(hideFilter);

            modifyOptions(options);

            return true;
        } else if (commandId == SHOW_PUBLIC_ONLY_CMD_ID) {
            JavaExplorerOptions options = getOptions();
            int hideFilter = options.getHideFilter();

            boolean state = action.getState();
            int publicFlags = 1;
            int nonPublicFlags = 14;
            // Turning it on clears bit 1 and sets bits 14: 64 becomes 78. Turning it off clears
            // only the bits of 14, so 78 becomes 64, and a bit 1 set elsewhere would remain.
            if (state) {
                hideFilter &= ~publicFlags;
                hideFilter |= nonPublicFlags;
            } else {
                hideFilter &= ~nonPublicFlags;
            }
            options.setHideFilter(hideFilter);

            modifyOptions(options);

            return true;
        } else {
            return super.handleEvent(action, context);
        }
    }

    /**
     * Claims every explorer action as handled here and returns true for each; all others are left
     * to the superclass.
     */
    public boolean update(IdeAction action, Context context) {
        int commandId = action.getCommandId();
        if (action == gotoClassAction) {
            return true;
        } else if (action == browseHierarchyAction) {
            return true;
        } else if ((commandId == SORT_LOCATION_CMD_ID) ||
                   (commandId == SORT_ALPHA_CMD_ID) ||
                   (commandId == SORT_TYPE_CMD_ID) ||
                   (commandId == SORT_ACCESS_CMD_ID) ||
                   (commandId == SHOW_METHODS_CMD_ID) ||
                   (commandId == SHOW_FIELDS_CMD_ID) ||
                   (commandId == SHOW_STATICS_CMD_ID) ||
                   (commandId == SHOW_PUBLIC_ONLY_CMD_ID)) {
            return true;
        } else {
            return super.update(action, context);
        }
    }

    /**
     * Fires the "JavaExplorerOptions" property change only after the IDE repaints, not during the
     * calling event.
     */
    protected static void notifyOptionsChanged() {
        Runnable notifier = new Runnable() {
            public void run() {
                firePropertyChange("JavaExplorerOptions");
            }
        };
        IdeUtil.invokeAfterRepaint(notifier);
    }

    /**
     * Saves under the same setting and key that getOptions reads, then notifies even when options
     * is null.
     */
    private void modifyOptions(JavaExplorerOptions options) {
        if (options != null) {
            ClientSetting settings = ClientSetting.findOrCreate("oracle.jdeveloper");
            settings.putData("JavaExplorerOptions", options);
        }
        notifyOptionsChanged();
    }

    /**
     * Reacts only to the options property: it schedules a tree rebuild and queues a toolbar resync
     * on the Swing event thread, where the actions' states are changed.
     */
    protected void propertyChange(String propertyName) {
        if (propertyName.equals("JavaExplorerOptions")) {
            scheduleRebuild();

            Runnable updateToolbarItems = new Runnable() {
                public void run() {
                    updateToolbarActions();
                }
            };
            SwingUtilities.invokeLater(updateToolbarItems);
        }
    }
}
