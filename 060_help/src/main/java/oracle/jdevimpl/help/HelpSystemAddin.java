/*
 * Installs the IDE help system at startup and then serves as the controller for the help commands.
 * initialize creates the JDevHelpSystemImpl and publishes it as the default HelpProvider and
 * HelpSystem. It then creates the Help menu actions, keyboard accelerators, the preferences panel,
 * the dockable factory, the topic editor, print factories and the .help file types. handleEvent
 * routes each command id to a help window navigator, a browser page or a help topic editor, and
 * update keeps these actions enabled. The static _helpSystem set in initialize is read by the
 * static openEditorInFrameExternal, so initialize must run first. A one-shot listener shows the
 * welcome page and tip when the main window opens, and shutdown saves open help windows.
 */
package oracle.jdevimpl.help;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import oracle.bali.ewt.help.HelpProvider;
import oracle.bali.ewt.help.HelpUnavailableException;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.ProductInformation;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.DocumentInfo;
import oracle.ide.model.Recognizer;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.Navigable;
import oracle.ide.print.PrintManager;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.Assert;
import oracle.ide.util.MenuSpec;
import oracle.ide.util.MultiMap;
import oracle.ide.webbrowser.BrowserRunner;
import oracle.ideri.util.Product;

/**
 * Acts at once as the editor addin for HelpTopicDocument, as the Controller attached to every
 * action it creates, and as the shutdown hook registered at the end of initialize.
 */
public final class HelpSystemAddin
    extends EditorAddin
    implements Controller, ShutdownHook
{

    /* --- Weights */

    /**
     * Weight of Help Start Page in Help menu
     */
    private static final float WEIGHT_HELP_START_PAGE = 1.0f;

    /**
     * Weight of Help TOC in Help menu
     */
    private static final float WEIGHT_HELP_TOC = 2.0f;
    
    /**
     * Weight of Help Dynamic Links in Help menu
     */
    private static final float WEIGHT_HELP_DYNAMIC_LINKS = 3.0f;
    
    /**
     * Weight of Help Full Text Search in Help menu
     */
    private static final float WEIGHT_HELP_SEARCH = 4.0f;

    /**
     * Weight of Help IDX in Help menu
     */
    private static final float WEIGHT_HELP_IDX = 5.0f;
    
    /**
     * Weight of Help Favorites in Help menu
     */
    private static final float WEIGHT_HELP_FAVORITES = 6.0f;

    /**
     * Weight of Cue Cards in Help menu
     */
    private static final float WEIGHT_HELP_CUECARDS = 7.0f;

    /**
     * Weight of Tutorial web link in Help menu
     */
    private static final float WEIGHT_HELP_TUTORIAL = 8.0f;

    /**
     * Weight of Samples web link in Help menu
     */
    private static final float WEIGHT_HELP_SAMPLES = 9.0f;

    /**
     * Weight of Java Education Guide link in Help menu
     */
    private static final float WEIGHT_HELP_JAVA_ED = 10.0f;

    /**
     * Weight of Forum web link in Help menu
     */
    private static final float WEIGHT_HELP_FORUM = 11.0f;

    /**
     * Weight of OTN web link in Help menu
     */
    private static final float WEIGHT_HELP_OTN = 12.0f;

    /**
     * Weight of Readme web link in Help menu
     */
    private static final float WEIGHT_HELP_RELEASE_NOTES = 13.0f;

    /**
     * Weight of Tip of Day Help menu
     */
    private static final float WEIGHT_HELP_TIP_OF_DAY = 14.0f;


    /**
     * Static so the anonymous HelpProvider and the static openEditorInFrameExternal can reach it;
     * it is null until initialize assigns a JDevHelpSystemImpl, which later casts in this class
     * rely on.
     */
    private static HelpSystem _helpSystem = null;
    /**
     * Built lazily by getMenuSpecification and reused on every later call.
     */
    private MenuSpec _menuSpec;
    /**
     * Set in initialize only when readme.html exists directly under the IDE home; handleEvent and
     * update read this flag instead of checking the disk again.
     */
    private boolean _readmeFileExists;
    /**
     * Set in initialize only when education.html exists directly under the IDE home; handleEvent
     * and update read this flag instead of checking the disk again.
     */
    private boolean _educationFileExists;
    /**
     * Maps command ids created at run time for book entries to the book title that handleEvent
     * hands to the TOC navigator; it is filled only in initialize.
     */
    private Map<Integer, String> _bookCommandMap;
    
    /**
     * Class-loader resource with the accelerator definitions that initialize registers with the
     * IDE key stroke registry.
     */
    private static final String GLOBAL_ACCELERATORS =
        "oracle/jdevimpl/help/accelerators.xml";
    /**
     * Package-private, unlike the global path, and also registered in initialize right after the
     * global file.
     */
    static final String LOCAL_ACCELERATORS =
        "oracle/jdevimpl/help/localaccelerators.xml";

    /**
     * Resolved against the IDE home directory both in initialize and again in handleEvent when the
     * command runs.
     */
    private static final String WEBLINK_EDUCATION_FILENAME = "education.html";
    /**
     * Resolved against the IDE home directory both in initialize and again in handleEvent when the
     * command runs.
     */
    private static final String WEBLINK_README_FILENAME = "readme.html";
    /**
     * Joined with the extension below as the default page name welcome.html when the product
     * information gives no welcome page.
     */
    private static final String WELCOME_PAGE_FILENAME = "welcome";
    /**
     * Also appended after the language suffix when getWelcomePageUrl builds the localized page
     * name.
     */
    private static final String WELCOME_PAGE_FILE_EXT = ".html";

    /**
     * Relative to the IDE home directory; it is consulted only when the product information
     * supplies no welcome page URL.
     */
    private static final String WELCOME_DIR = "doc/welcome";

    /**
     * An error occured because the supplied URL could not be processed.
     */
    static final int DOCERROR_URL_FAILED = 0;
    /**
     * An error occured because the supplied symbol value could not be found.
     */
    static final int DOCERROR_SYMBOL_NOT_FOUND = 1;
    /**
     * An error occured because the symbol could not be determined.
     */
    static final int DOCERROR_SYMBOL_NOT_DETERMINED = 2;

    /**
     * No state is set here; all setup waits for initialize.
     */
    public HelpSystemAddin()
    {
        super();
}

    // Addin entry point
    public final void initialize()
    {
        // Kept as a local of the concrete type so navigator support and the book map can be
        // queried below; the static field refers to the same object.
        JDevHelpSystemImpl implHS = new JDevHelpSystemImpl();
        _helpSystem = implHS;

        // Initialize the book map
        _bookCommandMap = new HashMap<Integer, String>();

        // install the HelpSystem and HelpProvider implementations
        _initHelpProvider();

        // Choose the supported navigators for the product.
        // Navigator ids: 0 TOC, 1 index, 2 full text search,
        // 3 favorites, 4 dynamic links, 5 cue cards.
        if (Product.isRaptor())
        {
            // With Product.isRaptor() only three navigators are offered, so the later
            // isNavigatorSupported checks leave out the dynamic links, favorites and cue card menu
            // items.
            int[] supportedNavigators = new int[] { HelpWindow.TOC_NAVIGATOR, HelpWindow.KEYWORD_NAVIGATOR, HelpWindow.SEARCH_NAVIGATOR };
            implHS.supportsNavigators(supportedNavigators);
        }
        else
        {
            // All other products get all six navigators, and so every navigator menu item below.
            int[] supportedNavigators = new int[] { HelpWindow.TOC_NAVIGATOR, HelpWindow.KEYWORD_NAVIGATOR, HelpWindow.SEARCH_NAVIGATOR, HelpWindow.FAVORITES_NAVIGATOR, HelpWindow.CUE_CARDS_NAVIGATOR, HelpWindow.DYNAMIC_LINKS_NAVIGATOR };

            implHS.supportsNavigators(supportedNavigators);
        }

        // Registers the IDE main window with WindowUtils before any help UI is built.
        WindowUtils.registerWindow(Ide.getMainWindow());

        // These locals are shared by every _createActionAndMenu call below; sCategory, the Help
        // menu label, becomes the category of each action.
        Menubar menubar = Ide.getMenubar();
        AddinManager mgrAddin = AddinManager.getAddinManager();
        JMenu helpMenu = MenuManager.getJMenu("Help");
        File ideHome = new File(Ide.getHomeDirectory());
        String sCategory = IdeArb.getString(IdeArb.HELP_MENU);

        /* Help Bar 1 (first half)*/

        // Show welcome page
        URL welcomeFile = getWelcomePageUrl();
        // No Start Page item is created when getWelcomePageUrl finds neither a localized nor a
        // default page.
        if (welcomeFile != null)
        {
            // The weights passed to each item rise in the order of the WEIGHT_ constants above;
            // the first two items use a literal section 1.0f, while the later ones use
            // MenuConstants sections.
            _createActionAndMenu(menubar,
                                 helpMenu,
                                 HelpSystemConstants.SHOW_WELCOME_PAGE_CMD_ID,
                                 "oracle.jdevimpl.help.welcomePage",
                                 sCategory,
                                 HelpArb.getString(HelpArb.START_MENU_ITEM),
                                 HelpSystemAddin.WEIGHT_HELP_START_PAGE,
                                 1.0f);
        }

        // Each navigator item is added only if that navigator was enabled by the
        // supportsNavigators call above.
        if (implHS.isNavigatorSupported(HelpWindow.TOC_NAVIGATOR))
        {
          _createActionAndMenu(menubar,
                             helpMenu,
                             HelpSystemConstants.SHOW_TOC_CMD_ID,
                             "oracle.jdevimpl.help.TableOfContents",
                             sCategory,
                             HelpArb.getString(HelpArb.CONTENTS_CHECKBOX),
                             HelpSystemAddin.WEIGHT_HELP_TOC,
                             1.0f);


        }
        
        // Dynamic links is only present for products where all six navigators were enabled.
        if (implHS.isNavigatorSupported(HelpWindow.DYNAMIC_LINKS_NAVIGATOR)) {
            // Show Dynamic Links Navigator
            _createActionAndMenu(menubar,
                                 helpMenu,
                                 HelpSystemConstants.SHOW_DYNAMIC_LINKS_CMD_ID,
                                 "oracle.jdevimpl.help.DynamicLinks",
                                 sCategory,
                                 HelpArb.getString(HelpArb.DYNAMIC_LINKS_CHECKBOX),
                                 HelpSystemAddin.WEIGHT_HELP_DYNAMIC_LINKS,
                                 MenuConstants.SECTION_HELP_GENERAL_HELP);
        }


        /* Help Section 2*/

        if (implHS.isNavigatorSupported(HelpWindow.SEARCH_NAVIGATOR)) {

            // Show full text search navigator
            _createActionAndMenu(menubar,
                                     helpMenu,
                                     HelpSystemConstants.SHOW_FULL_TEXT_SEARCH_CMD_ID,
                                     "oracle.jdevimpl.help.FullTextSearch",
                                     sCategory,
                                     HelpArb.getString(HelpArb.FULL_TEXT_SEARCH_CHECKBOX),
                                     HelpSystemAddin.WEIGHT_HELP_SEARCH,
                                     MenuConstants.SECTION_HELP_GENERAL_HELP);

        }

        // The index is the keyword navigator, enabled for every product.
        if (implHS.isNavigatorSupported(HelpWindow.KEYWORD_NAVIGATOR)) {
            // Show idx navigator
            _createActionAndMenu(menubar,
                                 helpMenu,
                                 HelpSystemConstants.SHOW_IDX_CMD_ID,
                                 "oracle.jdevimpl.help.Index",
                                 sCategory,
                                 HelpArb.getString(HelpArb.INDEX_CHECKBOX),
                                 HelpSystemAddin.WEIGHT_HELP_IDX,
                                 MenuConstants.SECTION_HELP_GENERAL_HELP);

        }

        // Favorites is absent when only three navigators are supported.
        if (implHS.isNavigatorSupported(HelpWindow.FAVORITES_NAVIGATOR)) {
            // Show Favorites Navigator
            _createActionAndMenu(menubar,
                                 helpMenu,
                                 HelpSystemConstants.SHOW_FAV_CMD_ID,
                                 "oracle.jdevimpl.help.Favorites",
                                 sCategory,
                                 HelpArb.getString(HelpArb.FAVORITES_CHECKBOX),
                                 HelpSystemAddin.WEIGHT_HELP_FAVORITES,
                                 MenuConstants.SECTION_HELP_GENERAL_HELP);

        }

        // Cue cards go in a different section from the other navigator items.
        if (implHS.isNavigatorSupported(HelpWindow.CUE_CARDS_NAVIGATOR)) {
            // Show Cue Cards Navigator
            _createActionAndMenu(menubar,
                                 helpMenu,
                                 HelpSystemConstants.SHOW_CUE_CMD_ID,
                                 "oracle.jdevimpl.help.CueCards",
                                 sCategory,
                                 HelpArb.getString(HelpArb.CUE_CARDS_CHECKBOX),
                                 HelpSystemAddin.WEIGHT_HELP_CUECARDS,
                                 MenuConstants.SECTION_HELP_JDEV_HELP);

        }

        // Tutorials and samples items exist only when Product.isJDeveloper() holds; handleEvent
        // opens their addresses, taken from the resource bundle, in the browser.
        if (Product.isJDeveloper())
        {
            // Show link to OTN Tutorials
            _createActionAndMenu(menubar,
                                 helpMenu,
                                 HelpSystemConstants.SHOW_TUTORIALS_CMD_ID,
                                 "oracle.jdevimpl.help.ShowOTNTutorials",
                                 sCategory,
                                 HelpArb.getString(HelpArb.TUTORIALS_MENU_ITEM),
                                 HelpSystemAddin.WEIGHT_HELP_TUTORIAL,
                                 MenuConstants.SECTION_HELP_JDEV_HELP);

            // Show link to OTN Samples
            _createActionAndMenu(menubar,
                                 helpMenu,
                                 HelpSystemConstants.SHOW_SAMPLES_CMD_ID,
                                 "oracle.jdevimpl.help.ShowOTNSamples",
                                 sCategory,
                                 HelpArb.getString(HelpArb.SAMPLES_MENU_ITEM),
                                 HelpSystemAddin.WEIGHT_HELP_SAMPLES,
                                 MenuConstants.SECTION_HELP_JDEV_HELP);
        }

        // Show link to Java Education Guide
        File eduFile = new File(ideHome, WEBLINK_EDUCATION_FILENAME);
        // The flag is set only together with the menu item, so handleEvent opens the file only
        // when it was found at startup.
        if (eduFile.exists()) {
          _createActionAndMenu(menubar,
                             helpMenu,
                             HelpSystemConstants.WEBLINK_EDUCATION_CMD_ID,
                             "oracle.jdevimpl.help.WebLinkEducation",
                             sCategory,
                             HelpArb.getString(HelpArb.WEBLINK_EDUCATION_TITLE),
                             HelpSystemAddin.WEIGHT_HELP_JAVA_ED,
                             MenuConstants.SECTION_HELP_JDEV_HELP);

            // Never reset later; a file removed after startup is not rechecked.
            _educationFileExists = true;
        }


        // The forum and web site items, like tutorials and samples, depend only on
        // Product.isJDeveloper().
        if (Product.isJDeveloper())
        {
            // Show link to Forum
            _createActionAndMenu(menubar,
                                 helpMenu,
                                 HelpSystemConstants.SHOW_FORUM_CMD_ID,
                                 "oracle.jdevimpl.help.ShowOTNForum",
                                 sCategory,
                                 HelpArb.getString(HelpArb.JDEVFORUM_MENU_ITEM),
                                 HelpSystemAddin.WEIGHT_HELP_FORUM,
                                 MenuConstants.SECTION_HELP_ADDINS);

            // Show link to OTN
            _createActionAndMenu(menubar,
                                 helpMenu,
                                 HelpSystemConstants.WEBLINK_OTN_CMD_ID,
                                 "oracle.jdevimpl.help.WebLinkOtn",
                                 sCategory,
                                 HelpArb.getString(HelpArb.WEBLINK_OTN_TITLE),
                                 HelpSystemAddin.WEIGHT_HELP_OTN,
                                 MenuConstants.SECTION_HELP_ADDINS);

        }
        // Show Readme Link
        File readmeFile = new File(ideHome, WEBLINK_README_FILENAME);
        // The readme item and its flag follow the same rule as the education guide: both exist
        // only if the file was found now.
        if (readmeFile.exists()) {
            _createActionAndMenu(menubar,
                                 helpMenu,
                                 HelpSystemConstants.WEBLINK_README_CMD_ID,
                                 "oracle.jdevimpl.help.WebLinkReadme",
                                 sCategory,
                                 HelpArb.getString(HelpArb.WEBLINK_README_TITLE),
                                 HelpSystemAddin.WEIGHT_HELP_RELEASE_NOTES,
                                 MenuConstants.SECTION_HELP_ADDINS);

            // Never reset later; a file removed after startup is not rechecked.
            _readmeFileExists = true;
        }

        // Show Tip of Day command &  Menu Item
        _createActionAndMenu(menubar,
                             helpMenu,
                             HelpSystemConstants.SHOW_TIP_OF_DAY_CMD_ID,
                             "oracle.jdevimpl.help.tipOfDay",
                             sCategory,
                             HelpArb.getString(HelpArb.TIP_OF_DAY_MENU_ITEM),
                             HelpSystemAddin.WEIGHT_HELP_TIP_OF_DAY,
                             MenuConstants.SECTION_HELP_ADDINS);

        // Tip of the Day starts disabled; _mainWindowOpened enables it once the help system
        // reports tip entries.
        IdeAction action = IdeAction.find(HelpSystemConstants.SHOW_TIP_OF_DAY_CMD_ID);
        if (action != null)
            action.setEnabled(false);

        // Resolves the command string for the context help id through the addin manager, giving it
        // the context help command class name.
        String chelpTopicsCmd =  mgrAddin.getCommand(HelpSystemConstants.CHELP_TOPICS_ID, "oracle.jdevimpl.help.ContextHelpCommand");

        // Context help gets an action but no menu item here; adding this class as its controller
        // lets update keep it enabled.
        IdeAction chelpAction = IdeAction.get(HelpSystemConstants.CHELP_TOPICS_ID,
                             chelpTopicsCmd,
                             HelpArb.getString(HelpArb.HELP_TOPICS_ACCELERATOR),
                             sCategory,
                             null,
                             null,
                             null,
                             true);
        chelpAction.addController(this);

        // IdeAction for back button.
        IdeAction.get(HelpSystemConstants.BACKWARD_CMD_ID,
        null,
        HelpArb.getString(HelpArb.HELP_EDITOR_BACK_TOOLTIP),
        sCategory, null, IdeArb.getInstance(), 427,
        null,
        true);

        // IdeAction for the forward button.
        IdeAction.get(HelpSystemConstants.FORWARD_CMD_ID,
        null,
        HelpArb.getString(HelpArb.HELP_EDITOR_FORWARD_TOOLTIP),
        sCategory, null, IdeArb.getInstance(), 431,
        null,
        true);

        // IdeAction for Add Favorite command.
        IdeAction.get(HelpSystemConstants.ADD_FAVORITE_CMD_ID,
                      "oracle.jdevimpl.help.AddFavoriteCmd",
        HelpArb.getString(HelpArb.ADD_FAVORITE),
        sCategory,
        HelpArb.getInteger(HelpArb.ADD_FAVORITE_MNEMONIC),
        HelpArb.getInstance(), 13,
        null,
        true);

        // Maps each book title to the contributors that supply it; a null map skips the extra book
        // item entirely.
        MultiMap<String, JDevHelpSystemImpl.BookContributor> bookMap = implHS.getBookMap();

        if (bookMap != null)  {
            
            // The resource string at index 10 is both the menu label and, with its mnemonic marker
            // stripped, the key looked up in the book map and stored for handleEvent.
            String allBooksTitle = StringUtils.stripMnemonic (HelpArb.getString (10));
            if (bookMap.keySet().contains(allBooksTitle) && bookMap.keySet().size() > 0) {
                // The id is created from a fixed name at run time instead of coming from
                // HelpSystemConstants, so only _bookCommandMap lets handleEvent recognize it.
                int bookCmdId = Ide.createCmdID("oracle.jdevimpl.help.HelpSystemAddin.AllBooksCmd");
                
                // A null command string is passed; handleEvent resolves this id through
                // _bookCommandMap and opens the TOC at that book.
                _createActionAndMenu(menubar,
                                    helpMenu,
                                    bookCmdId,
                                    null,
                                    sCategory,
                                    HelpArb.getString (10),
                                    HelpSystemAddin.WEIGHT_HELP_TIP_OF_DAY,
                                    MenuConstants.SECTION_HELP_ADDINS);
                                    
                _bookCommandMap.put (bookCmdId, allBooksTitle);
                
            }
        }
    
        // register default accelerators
        Ide.getKeyStrokeContextRegistry().
            addAcceleratorDefinitionFile(getClass().getClassLoader(), GLOBAL_ACCELERATORS);

        // Register support for the context sensitive accelerators
        // These accelerators are installed and uninstalled
        // within the HelpWindow/HelpContentPanel as necessary.
        Ide.getKeyStrokeContextRegistry().
            addAcceleratorDefinitionFile(getClass().getClassLoader(), LOCAL_ACCELERATORS);

        // register the IDE preferences panels for this addin
        _initIdePreferencesPanels();

        // Register the HelpDockableFactory.
        DockStation.getDockStation().
            registerDockableFactory("HelpSystemAddin",
                                    new HelpSystemDockableFactory());


        // Registers this addin as the editor addin for HelpTopicDocument, whose editor class is
        // given by getEditorClass.
        EditorManager editorMgr = EditorManager.getEditorManager();
        Class[] arClasses = new Class[1];
        arClasses[0] = HelpTopicDocument.class;
        editorMgr.register(this, arClasses);
    
        // Register our supported print factories
        PrintManager.getPrintManager().
          registerDocumentPrintFactory(HelpTopicEditor.class,
                                       HelpTopicDocumentPrintFactory.class);
        // The same print factory also serves the help window, its content panel and its content
        // window, so each of these views can be printed.
        PrintManager.getPrintManager().
          registerDocumentPrintFactory(HelpWindow.class,
                                       HelpTopicDocumentPrintFactory.class);
        PrintManager.getPrintManager().
          registerDocumentPrintFactory(HelpContentPanel.class,
                                       HelpTopicDocumentPrintFactory.class);
        PrintManager.getPrintManager().
          registerDocumentPrintFactory(HelpContentWindow.class,
                                       HelpTopicDocumentPrintFactory.class);

        // Map HELP file extension to HelpTopicDocument class
        Recognizer.mapExtensionToClass(".helpT", HelpTopicDocument.class);
        // Both .helpT and .help resolve to HelpTopicDocument, so either extension opens in the
        // help topic editor.
        Recognizer.mapExtensionToClass(".help", HelpTopicDocument.class);

        // Set up the DocuemntInfo for .HELP files.
        DocumentInfo helpTopicDocInfo = new DocumentInfo(HelpArb.getString(HelpArb.HELP_TOPIC_DOCUMENT_LABEL));
        // Attaches the localized label to HelpTopicDocument in the recognizer.
        Recognizer.registerDocumentInfo(HelpTopicDocument.class, helpTopicDocInfo);

        // The listener removes itself after the first mainWindowOpened event, so the welcome page,
        // tip of the day and reloaded help windows are handled once per session.
        Ide.addIdeListener(new IdeAdapter()
        {
            public void mainWindowOpened(IdeEvent ev)
            {
                // Runs before loadHelpWindows, so the welcome page and tip decisions are made
                // before saved help windows are reloaded.
                _mainWindowOpened();
                ((JDevHelpSystemImpl)_helpSystem).loadHelpWindows();
                // remove listener to make sure this runs only once
                Ide.removeIdeListener(this);
            }
        });

        // Registered last; at exit shutdown saves open help windows and then clears the help
        // system.
        ExitCommand.addShutdownHook(this);
    }

    /**
     * Conveniecne method to hholp creat the IdeAction, MenuItem and Weight
     * and add the weight to the menubar for the Help menu, registing the
     * command id to the help menu.
     */
    private final void _createActionAndMenu(Menubar menubar,
                                            JMenu helpMenu,
                                            int commandId,
                                            String commandString,
                                            String commandCategory,
                                            String label,
                                            float menuWeight,
                                            float menuSection)
    {

        // Callers pass the raw resource label: the action text strips the mnemonic marker and the
        // mnemonic key code is derived from the same string.
        IdeAction action=IdeAction.get(commandId,
                                                     commandString,
                                                     StringUtils.stripMnemonic(label),
                                                     commandCategory,
                                                     new Integer(StringUtils.getMnemonicKeyCode(label)),
                                                     null,
                                                     null,
                                                     null,
                                                     true);
        //register help sustem controller
         action.addController(this);
         // Every item gets this class as controller, so handleEvent and update receive its command
         // id; menuWeight orders the item inside menuSection.
         JMenuItem menuItem =  menubar.createMenuItem(action, menuWeight);
         menubar.add( menuItem, helpMenu, menuSection);
    }

    /**
     * Called once from the main window listener; the -nonag argument suppresses both the welcome
     * page and the tip dialog but not the enabling of the Tip of the Day action.
     */
    private final void _mainWindowOpened()
    {
        boolean noNag = Ide.getIdeArgs().hasArg("-nonag");

        // A missing property defaults to true, so a first launch shows the welcome page;
        // Boolean.valueOf reads any text other than a case-insensitive true as false.
        String showWelcomePageProperty =
            Ide.getProperty("Ide.ShowWelcomePage", Boolean.TRUE.toString());
        boolean showWelcomePage = Boolean.valueOf(showWelcomePageProperty);


        // When the flag is set it is turned off afterwards whether or not the page was shown, so
        // with -nonag the page is skipped now and also not offered on the next launch.
        if (showWelcomePage)
        {
            URL welcomeURL = getWelcomePageUrl();

            if (welcomeURL != null)
            {
                // A URL from getWelcomePageUrl has already passed an exists check; this repeats it
                // together with the -nonag test before opening.
                if (URLFileSystem.exists(welcomeURL) && !noNag)
                {
                    // the welcome page is shown if this is the first
                    // launch of the IDE
                    HelpSystemAddin.openEditorInFrameExternal(welcomeURL,
                                                              null,
                                                              HelpArb.getString(HelpArb.START_PAGE));
                }
            }

            // reset this property so that other users of the product
            // won't automatically have the welcome page shown to them.
            Ide.setProperty("Ide.ShowWelcomePage", Boolean.FALSE.toString());
        }

        // enable the Tip of Day action & menu item if there are tip entries
        if (_helpSystem.hasTipOfDayEntries())
        {
            // enable the IdeAction
            IdeAction action =
                IdeAction.find(HelpSystemConstants.SHOW_TIP_OF_DAY_CMD_ID);
            // find returns null when no action with that id was registered, in which case only the
            // tip dialog decision remains.
            if (action != null)
            {
                action.setEnabled(true);
            }

            // Showing the tip also needs the user's preference from JDevHelpSystemImpl and no
            // -nonag argument.
            if (JDevHelpSystemImpl.getShowTipOfDayPreference() && !noNag)
            {
                _helpSystem.showTipOfTheDay();
            }
        }
    }

    /**
     * Installs a HelpProvider that forwards generic help requests to _helpSystem, then publishes
     * _helpSystem as the IDE HelpSystem; _helpSystem must be assigned first, as initialize does.
     */
    private final void _initHelpProvider()
    {
        HelpUtils.setDefaultHelpProvider(new HelpProvider()
        {
            public void showHelp(Component component)
                throws HelpUnavailableException
            {
                // Only JComponents are passed on; anything else is logged and ignored without
                // throwing HelpUnavailableException.
                if (component instanceof JComponent)
                {
                    _helpSystem.showHelp((JComponent) component);
                }
                else
                {
                    Assert.println("Tried to show help on a non-JComponent: " +
                                    component.toString());
                    return;
                }
            }
        });

        HelpSystem.setHelpSystem(_helpSystem);
    }

    /**
     * Stores a HelpOptions object under the HelpOptions key of this extension's client settings
     * only when none exists, so saved options are kept, then registers the options panel.
     */
    private final void _initIdePreferencesPanels()
    {
        // Initialize the preferences panels
        ClientSetting setting =
            ClientSetting.
              findOrCreate(AddinManager.
                             getAddinManager().
                               getExtensionForAddin(this).
                                  getID());
        // The settings object is found or created by this addin's extension id.
        if (!setting.hasData("HelpOptions"))
        {
            setting.putData("HelpOptions", new HelpOptions());
        }

        // Register the preferences panel UI
        ClientSetting.registerUI(new Navigable(HelpArb.getString(HelpArb.HELP_OPTIONS_PAGE_TITLE),
                                               HelpOptionsPanel.class));
    }

    /**
     * Order matters: open help windows are saved first, then the help system is cleared.
     */
    public final void shutdown()
    {

        //if open Help Windows. save them.
        if (_helpSystem instanceof JDevHelpSystemImpl) {
            ((JDevHelpSystemImpl)_helpSystem).saveOpenHelpWindows();
        }

        _helpSystem.clearHelpSystem();
    }

    /**
     * Never vetoes shutdown.
     */
    public boolean canShutdown()
    {
        return true;
    }

    /**
     * Dispatches by command id: web links open in the browser, navigator commands bring up the
     * docked help window, local files and the welcome page open in a help topic editor, and ids
     * found in _bookCommandMap open the TOC at that book; returns true when handled and false
     * otherwise.
     */
    public final boolean handleEvent(IdeAction action, Context context)
    {
        int cmdId = action.getCommandId();

        if (cmdId == HelpSystemConstants.WEBLINK_EDUCATION_CMD_ID)
        {
            // Still returns true when the file was missing, so the command is consumed without
            // doing anything.
            if (_educationFileExists)
            {

                File ideHome = new File(Ide.getHomeDirectory());
                File eduFile = new File(ideHome, WEBLINK_EDUCATION_FILENAME);

                // The path is rebuilt from the IDE home; passing a short label makes the resulting
                // editor unsharable.
                URL url = URLFactory.newFileURL(eduFile);

                HelpSystemAddin.
                  openEditorInFrameExternal(url,
                                            null,
                                            HelpArb.
                                              getString(2));
            }
            return true;
        }

        else if (cmdId == HelpSystemConstants.WEBLINK_README_CMD_ID)
        {

            if (_readmeFileExists)
            {
                File ideHome = new File(Ide.getHomeDirectory());
                File readmeFile = new File(ideHome, WEBLINK_README_FILENAME);

                // As with the education guide, a short label is passed, so the readme opens in an
                // unsharable editor.
                URL url = URLFactory.newFileURL(readmeFile);

                HelpSystemAddin.
                  openEditorInFrameExternal(url,
                                            null,
                                            HelpArb.
                                              getString(4));
            }
            return true;
        }

        /**
         * OTN Weblinks handler
         */
        else if (cmdId == HelpSystemConstants.WEBLINK_OTN_CMD_ID)
        {
            // The address comes from the resource bundle; showWebSite only logs it if it is not a
            // valid URL.
            showWebSite(HelpArb.getString(HelpArb.HELPSYSTEM_OTN_WEBSITE));
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_TOC_CMD_ID)
        {
            // Navigator commands pass a null book title; only the book ids pass a real one.
            showNavigator(HelpWindow.TOC_NAVIGATOR, null);
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_DYNAMIC_LINKS_CMD_ID)
        {
            showNavigator(HelpWindow.DYNAMIC_LINKS_NAVIGATOR, null);
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_FULL_TEXT_SEARCH_CMD_ID)
        {
            showNavigator(HelpWindow.SEARCH_NAVIGATOR, null);
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_IDX_CMD_ID)
        {
            showNavigator(HelpWindow.KEYWORD_NAVIGATOR, null);
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_FAV_CMD_ID)
        {
            showNavigator(HelpWindow.FAVORITES_NAVIGATOR, null);
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_CUE_CMD_ID)
        {
            showNavigator(HelpWindow.CUE_CARDS_NAVIGATOR, null);
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_TUTORIALS_CMD_ID)
        {
            showWebSite(HelpArb.getString(HelpArb.HELPSYSTEM_OTN_TUTORIALS));
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_SAMPLES_CMD_ID)
        {
            showWebSite(HelpArb.getString(HelpArb.HELPSYSTEM_OTN_SAMPLES));
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_FORUM_CMD_ID)
        {
            showWebSite(HelpArb.getString(HelpArb.HELPSYSTEM_OTN_FORUM));
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_WELCOME_PAGE_CMD_ID)
        {
            // We don't want the "Welcome Page" command to bring up the
            // HelpSystem Dockable, only the Welcome Page editor.
            Runnable r = new Runnable()
            {
                public void run()
                {
                    URL url = getWelcomePageUrl();
                    if (url != null)
                    {
                        HelpSystemAddin.
                          openEditorInFrameExternal(url,
                                                    null,
                                                    HelpArb.
                                                      getString(12));
                    }
                    else
                    {
                        Assert.println("Unable to find welcome page at: " + url);
                    }
                }
            };
            // Deferred to the event queue so the editor opens after this handler returns; the
            // welcome URL is looked up again when the runnable runs.
            EventQueue.invokeLater(r);
            return true;
        }
        else if (cmdId == HelpSystemConstants.SHOW_TIP_OF_DAY_CMD_ID)
        {
            Runnable r = new Runnable()
            {
                public void run()
                {
                    _helpSystem.showTipOfTheDay();
                }
            };
            // Deferred to the event queue, like the welcome page, so the tip dialog opens after
            // this handler returns.
            EventQueue.invokeLater(r);
            return true;
        }
        else if (cmdId == HelpSystemConstants.FORWARD_CMD_ID)
        {
            // Forward the command to the HelpContentPanel.
            if (context.getView() instanceof HelpContentPanel)
            {
                // Forward is handled only when the current view is a HelpContentPanel, by passing
                // it to that view's controller; otherwise the chain ends and false is returned.
                return context.getView().getController().handleEvent(action,
                                                                     context);
            }
        }
        else if (this._bookCommandMap.get(cmdId) != null) {
            // Book ids are checked last; get returns null for any id not created in initialize.
            String bookTitle = this._bookCommandMap.get(cmdId);
            showNavigator(HelpWindow.TOC_NAVIGATOR, bookTitle);
            return true;
        }

        return false;
    }

    /*
     * Returns the url to the welcome page, preferring a localized version,
     * or null if no welcome page exists. The page is taken from the product
     * information, or else from doc/welcome under the IDE home directory.
     */
    private URL getWelcomePageUrl()
    {
        // Stays null only until one of the two sources below fills it.
        URL welcomePageUrl = null;

        // first check the value set in the product information.
        ProductInformation productInfo =
            ProductInformation.getProductInformation();

        // A welcome page from the product information takes precedence over
        // doc/welcome/welcome.html under the IDE home.
        if (productInfo != null)
            welcomePageUrl = productInfo.getWelcomePage();

        if (welcomePageUrl == null)  {

            File ideHome = new File(Ide.getHomeDirectory());
            File welcomeDir = new File(ideHome, WELCOME_DIR);
            File welcomeFile = new File(welcomeDir, WELCOME_PAGE_FILENAME + WELCOME_PAGE_FILE_EXT);
            welcomePageUrl = URLFactory.newFileURL(welcomeFile);
        }

        // The welcome page is being looked for. I want to check for a
        // localized version and return it instead of the default generic

        URL welcomeFileDir = URLFileSystem.getParent(welcomePageUrl);
        // The localized candidate appends an underscore, the language code and .html to the name
        // URLFileSystem.getName returns, in the same directory.
        String welcomeFileName = URLFileSystem.getName(welcomePageUrl);

        // Only the language part of the help locale is used; a country variant is ignored.
        Locale locale = StaticLocaleContext.getLocale();
        String lang = locale.getLanguage();
        // The localized page wins when it exists, then the default page; null means neither
        // exists, which callers treat as no welcome page.
        URL localeUrl = URLFactory.newURL(welcomeFileDir,
                                          welcomeFileName+"_"+lang+WELCOME_PAGE_FILE_EXT);

        // Check if the localized version is available
        if (URLFileSystem.exists(localeUrl))
            return localeUrl;
        // otherwise the default will be used.
        else if (URLFileSystem.exists(welcomePageUrl))
            return welcomePageUrl;
        else
          return null;
    }

    /**
     * Looks up the help window dockable, shows and activates it, then switches navigators; for the
     * TOC it also selects bookTitle, which is null for the plain TOC command.
     */
    private void showNavigator(int navigatorToShow, String bookTitle)
    {
        //HelpWindow will take care of its active state.
        HelpWindow window = (HelpWindow)DockStation.getDockStation().
          findDockable(HelpWindow.getHelpWindowViewId());
        window.show();
        DockStation.getDockStation().activateDockable(window);

        // Switch in the correct navigator
        window.switchNavigator(navigatorToShow);

        if (navigatorToShow == HelpWindow.TOC_NAVIGATOR) {
            window.getTOCNavigator().setTOCSelection(bookTitle);
        }
    }

    // show a web site in the browser
    private void showWebSite(String webSiteString)
    {
        // A malformed address only prints a stack trace; nothing is shown to the user.
        try
        {
            URL webSiteURL = new URL(webSiteString);
            BrowserRunner.getBrowserRunner().runBrowserOnURL(webSiteURL,
                                                             null, // nameLocation
                                                             null); // nameServingType

        }
        catch(MalformedURLException muEx)
        {
            Assert.printStackTrace(muEx);
        }
    }

    /**
     * Enables this addin's own commands and returns true for them; every other id returns false.
     */
    public final boolean update(IdeAction action, Context context)
    {
        int cmdId = action.getCommandId();
        if ((cmdId == HelpSystemConstants.CHELP_TOPICS_ID) ||
            (cmdId == HelpSystemConstants.SHOW_WELCOME_PAGE_CMD_ID) ||
            (cmdId == HelpSystemConstants.SHOW_TOC_CMD_ID) ||
            (cmdId == HelpSystemConstants.SHOW_DYNAMIC_LINKS_CMD_ID) ||
            (cmdId == HelpSystemConstants.SHOW_FULL_TEXT_SEARCH_CMD_ID) ||
            (cmdId == HelpSystemConstants.SHOW_IDX_CMD_ID) ||
            (cmdId == HelpSystemConstants.SHOW_FAV_CMD_ID) ||
            (cmdId == HelpSystemConstants.SHOW_CUE_CMD_ID) ||
            (cmdId == HelpSystemConstants.SHOW_TUTORIALS_CMD_ID) ||
            (cmdId == HelpSystemConstants.SHOW_SAMPLES_CMD_ID) ||
            (cmdId == HelpSystemConstants.SHOW_FORUM_CMD_ID) ||
            (cmdId == HelpSystemConstants.WEBLINK_OTN_CMD_ID))
        {
            // These items are always enabled
            action.setEnabled(true);
            return true;
        }

        // The README file link is only enabled if the file
        // actually exists
        if (cmdId == HelpSystemConstants.WEBLINK_README_CMD_ID)
        {
            // The id is reported as handled whether or not the flag is set.
            if (_readmeFileExists)
            {
                action.setEnabled(true);
            }
            return true;
        }

        // The Java Education Guide file is only enabled
        // if the file exists
        if (cmdId == HelpSystemConstants.WEBLINK_EDUCATION_CMD_ID)
        {
            // The id is reported as handled whether or not the flag is set.
            if (_educationFileExists)
            {
                action.setEnabled(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Opens with no icon and no short label, so the editor is sharable and becomes the most recent
     * editor.
     */
    public static void openEditorInFrameExternal(URL url)
    {
        openEditorInFrameExternal(url, null,  null);
    }

    /**
     * Wraps url in a new HelpTopicDocument, opens it in a HelpTopicEditor with workspace and
     * project removed from the context, and reports failure through a dialog; initialize must have
     * set _helpSystem, which is cast for sharable editors.
     */
    public static void openEditorInFrameExternal(URL url,
                                                 Icon icon,
                                                 String shortLabel)
    {
        // A new document is built on each call; icon and label are applied only when non-null,
        // keeping the document's defaults otherwise.
        HelpTopicDocument doc =  new HelpTopicDocument(url);
        if ( icon != null)
            doc.setIcon(icon);
        if ( shortLabel != null)
            doc.setShortLabel(shortLabel);

        Context context = Context.newIdeContext(doc);
        // The URL could be associated with particular
        // project or workspace files so
        // clear these from the context.
        context.setWorkspace(null);
        context.setProject(null);

        EditorManager editorMgr = EditorManager.getEditorManager();
       // The cast assumes the editor manager returns a HelpTopicEditor for that class, or null on
       // failure.
       HelpTopicEditor editor = (HelpTopicEditor) editorMgr.openEditorInFrame(HelpTopicEditor.class, context);

        // An editor opened without a short label is sharable,
        // otherwise it is unsharable.
        if (editor != null) {
            if (shortLabel == null) {
                editor.setSharable(true);
                // set the Most Recent Editor
                ((JDevHelpSystemImpl)_helpSystem).setMRUEditor(editor);
            }
            else {
                editor.setSharable(false);
            }
        }

        // On failure both a log line and a deferred message dialog are produced, with the URL text
        // in each.
        if (editor == null )
        {
            //put the error message
            Assert.println("Failed opening Editor on " + url.toString());
            showJavadocException(DOCERROR_URL_FAILED, url.toString());
        }

    }

    /**
     * Chooses a message format by error code and inserts msg; an unknown code gets a generic
     * message without msg. The dialog is posted to the event queue and parented to the IDE main
     * window.
     */
    static void showJavadocException(int errorCode, String msg) {
         String errorMsg = null;
            switch (errorCode) {
                case DOCERROR_URL_FAILED:
                    errorMsg = HelpArb.format(HelpArb.DOCERROR_URL_FAILED, msg);
                    break;
                case DOCERROR_SYMBOL_NOT_FOUND:
                    errorMsg = HelpArb.format(HelpArb.DOCERROR_SYMBOL_NOT_FOUND, msg);
                    break;
                case DOCERROR_SYMBOL_NOT_DETERMINED:
                    errorMsg = HelpArb.format(HelpArb.DOCERROR_SYMBOL_NOT_DETERMINED, msg);
                    break;
                default:
                    errorMsg = HelpArb.getString(HelpArb.DOCERROR_GENERIC_BOO_BOO);
                    break;
            }

            // Copied into a final local so the anonymous Runnable can read it.
            final String innerMsg = errorMsg;
            Runnable r = new Runnable() {
                public void run() {
                JOptionPane.showMessageDialog(Ide.getMainWindow(), innerMsg);
            }
        };
            EventQueue.invokeLater(r);
    }

    /**
     * The editor class that opens the HelpTopicDocument documents registered in initialize.
     */
    public Class getEditorClass()
    {
        return HelpTopicEditor.class;
    }

    /**
     * Synchronized so concurrent callers create the MenuSpec at most once; later calls return the
     * cached spec.
     */
    public synchronized MenuSpec getMenuSpecification()
    {
        if (_menuSpec == null)
        {
            String name = HelpArb.getString(HelpArb.HELP_TOPIC_EDITOR);
            Integer mnemonic = HelpArb.getInteger(HelpArb.HELP_TOPIC_EDITOR_MNEMONIC);
            _menuSpec = new MenuSpec( name,
                                      mnemonic,
                                      HelpArb.getInstance(),
                                      62);
        }
        return _menuSpec;
    }

    /**
     * Always true, marking this as the default editor addin for its documents.
     */
    public boolean isDefault()
    {
        return true;
    }

    /**
     * Looks up this addin's extension id through the addin manager by class, so it needs no
     * instance.
     */
    static String getExtensionID()
    {
        return AddinManager.
                 getAddinManager().
                   getExtensionIDForAddin(HelpSystemAddin.class);

    }

}
