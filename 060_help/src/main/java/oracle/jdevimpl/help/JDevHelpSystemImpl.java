/*
 * Keeps the IDE's help system: it gathers helpset registrations, puts them in order, loads them
 * into a library on first use, and then maps help IDs to topics and shows them. Registrations come
 * from the extension hook and from direct registerHelpSetURL calls. _processManifestForHelpSetJars
 * merges and sorts them, and _init builds the library from them. Topics open in a modal dialog
 * when a modal dialog is active. Otherwise they open in the most recently used help editor,
 * tracked in the static _helpTopicEditors list, or in a new editor or dockable window. Language
 * help resolves a URL through registered resolver classes on a SwingWorker, and tip-of-the-day
 * entries rotate through a position saved in the IDE cache.
 */
package oracle.jdevimpl.help;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.util.WindowUtils;
import oracle.help.Help;
import oracle.help.common.SimpleTopic;
import oracle.help.common.SimpleURLTarget;
import oracle.help.common.Topic;
import oracle.help.java.util.ImageLoader;
import oracle.help.library.Book;
import oracle.help.library.Library;
import oracle.help.library.LibraryException;
import oracle.help.navigator.favoritesNavigator.DefaultFavoritesModel;
import oracle.help.navigator.favoritesNavigator.FavoritesModel;
import oracle.help.topicDisplay.TopicDisplayException;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.config.DTCache;
import oracle.ide.config.IdeSettings;
import oracle.ide.docking.DockStation;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorInfo;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.BrowseSymbolResolver;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.layout.ViewId;
import oracle.ide.log.LogManager;
import oracle.ide.net.JarIndex;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.Traversable;
import oracle.ide.util.Assert;
import oracle.ide.util.DefaultStructuredPropertyAccess;
import oracle.ide.util.MultiMap;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.SwingWorker;
import oracle.ide.view.View;
import oracle.javatools.util.SwingUtils;

/**
 *  <p>
 *  Help system for JDeveloper's integrated self-help.
 *
 */
public final class JDevHelpSystemImpl extends HelpSystem
{
  public static final String LANGUAGE_HELP_BOOK_NAME = "...language-help...";

  /**
   * Lists registered helpsetjars.
   */
  private List<HelpJarInfo> _addinHelpSetList = new ArrayList<HelpJarInfo>();

  /**
   * List of error message String to show the user.
   */
  private ArrayList _loadErrors = new ArrayList();

  /**
   * The Library for all loaded Books.
   */
  private JDevLibrary _library;


  /**
   * Modal dialog found by the latest _checkModalMode call; _showHelpError uses it as the parent of
   * error dialogs in modal mode.
   */
  private Dialog _modalOwner;


  /**
   * Set to true only by _init after the library loads; _dispose clears it, so the next request
   * initializes again.
   */
  private boolean _initialized;


  /**
   * Last string logged by printTopicForDebugging, kept so the same line is not logged twice in a
   * row.
   */
  private String _lastPrintString;


  /**
   * Reused by showTopic while its owner is still the active modal dialog; otherwise it is replaced
   * by a new dialog.
   */
  private ModalHelpContentDialog _modalDialog;


  /**
   * Static most-recently-used list of sharable help editors, with index 0 the most recent; the
   * static _getMRUEditor also reads it.
   */
  private static ArrayList _helpTopicEditors = new ArrayList();


  /**
   * Maps old topic IDs to new ones for registerTopic; created on the first substitute and cleared
   * by _dispose.
   */
  private HashMap _topicSubstitutes;


  /**
   * Built lazily by getFavoritesModel once a library exists.
   */
  private FavoritesModel _favoritesModel;


  /**
   * Tip jar URLs in registration order; the index into this list is saved under
   * HELPSYSTEM_LAST_TIP_JAR.
   */
  private List _tipOfDayList = new ArrayList();


  /**
   * Makes _processManifestForTipJars ask the hook for tip jars only once.
   */
  private boolean _hooksProcessedForTipJars;


  /**
   * Makes _processManifestForHelpSetJars ask the hook for helpset jars only once, even though the
   * method itself runs again from getBookMap.
   */
  private boolean _hooksProcessedForHelpSetJars;


  /**
   * Set by supportsNavigators; isNavigatorSupported reads it, so it must be set before that is
   * called.
   */
  private int[] _supportedNavigators;


  /**
   * Static list of resolver class names; it is filled from the hook only while it is still empty.
   */
  private static List _browseSymbolResolverList = new ArrayList();


  /**
   * Book title to contributors, built once by getBookMap.
   */
  private MultiMap<String, BookContributor> _bookMap;


  private boolean DEBUG = false;


  // error types for _showHelpError()
  private static final int INITIALIZATION_ERROR = 0;


  /**
   * Display errors always end in an error dialog, while initialization errors may instead bring up
   * the docked help window.
   */
  private static final int DISPLAY_ERROR = 1;


  // PRIVATE CONSTANTS


  private static final String LAYOUT_FILE = "Help.windows";


  /**
   * Bookmarks file kept in the same extension system directory as LAYOUT_FILE.
   */
  private static final String FAVORITES_FILE = "HelpBookmarks.xml";


  /**
   * Cache key for the index of the tip jar shown last; -1 when unset, so the first tip comes from
   * jar 0.
   */
  private static final String HELPSYSTEM_LAST_TIP_JAR =
    "JDevHelpSystemImpl.last-tip-jar";


  /**
   * Cache key for the tip number; it grows each time the jar index wraps and is reduced modulo the
   * entry count only when it is read.
   */
  private static final String HELPSYSTEM_LAST_TIP =
    "JDevHelpSystemImpl.last-tip";


  /**
   * Cache key for the show-tip checkbox; read with a default of true.
   */
  private static final String HELPSYSTEM_SHOW_TIP_OF_DAY =
    "JDevHelpSystemImpl.show-tip";


  /**
   * Created in _init and dropped in _dispose.
   */
  private HelpKeyListener _helpKeyListener;


  // PUBLIC ACCESSORS


  public Library getLibrary()
  {
    // Triggers lazy initialization, so callers get null when no book could be loaded.
    if (_initialize())
    {
      return _library;
    }
    return null;
  }

  /**
   * Restores each saved "HelpWindow" node and ignores other child nodes; does nothing when the
   * layout file is missing or cannot be read.
   */
  public void loadHelpWindows()
  {
    DefaultStructuredPropertyAccess dspa = null;
    dspa = getLayout();
    if (dspa == null)
    {
      return;
    }

    // Iterates the children of the saved root node.
    Iterator iterator = dspa.getChildNodes();
    while (iterator.hasNext())
    {
      DefaultStructuredPropertyAccess childNode =
        (DefaultStructuredPropertyAccess)iterator.next();
      String nodeName = childNode.getName();
      if (nodeName.equals("HelpWindow"))
      {
        HelpContentWindow.loadLayout(childNode);
      }
    }
  }

  /**
   * Reads the layout from the extension's system directory; any exception from loading is
   * swallowed, so null means the file is missing or could not be parsed.
   */
  DefaultStructuredPropertyAccess getLayout()
  {
    // get our layout file (user directory).
    ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
    // The file path is taken from the URL path of the system directory.
    URL url = er.getSystemDirectory(HelpSystemAddin.getExtensionID());
    File file = new File(url.getPath(), LAYOUT_FILE);

    // create the new tree
    DefaultStructuredPropertyAccess dspa = null;
    try
    {
      dspa = DefaultStructuredPropertyAccess.loadFromXML(file);
    }
    catch (Exception e)
    {
    }
    return dspa;
  }

  /**
   * Rebuilds the whole layout file. It takes one node from each external HelpContentWindow that
   * hosts a tracked editor, then one from the docked HelpWindow.
   */
  public void saveOpenHelpWindows()
  {
    DefaultStructuredPropertyAccess topNode = new DefaultStructuredPropertyAccess("HelpWindows");

    // Save all external help windows
    int numEditors = _helpTopicEditors.size();
    // Only editors whose parent is a HelpContentWindow contribute here; editors in frames are
    // skipped.
    for (int i=0; i<numEditors; i++)
    {
      HelpTopicEditor hte = (HelpTopicEditor)_helpTopicEditors.get(i);
      if ((hte.getParent() != null) &&
          (hte.getParent() instanceof HelpContentWindow))
      {
        HelpContentWindow hcw = (HelpContentWindow)hte.getParent();
        hcw.saveLayout(topNode);
      }
    }

    // When the docked help window is open, its live state is saved.
    DockStation dockStation = DockStation.getDockStation();
    HelpWindow helpWindow = (HelpWindow)dockStation.getDockable(HelpWindow.getHelpWindowViewId());
    if (helpWindow != null)
    {
      helpWindow.saveLayout(topNode);
    }
    else
    {
      // When it is closed, the focused-tab node from the previous file is copied over so rewriting
      // the file does not drop it.
      DefaultStructuredPropertyAccess helpWindowNode = HelpWindow.getFocusedTabNode(getLayout());
      if (helpWindowNode != null)
      {
        topNode.appendChild(helpWindowNode);
      }
    }

    saveLayout(topNode);
  }

  /**
   * Writes to the same path getLayout reads; an IOException is ignored, so a failed save leaves
   * the old file in place.
   */
  void saveLayout(DefaultStructuredPropertyAccess topNode)
  {
    // get our layout file (user directory).
    ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
    URL url = er.getSystemDirectory(HelpSystemAddin.getExtensionID());
    File file = new File(url.getPath(), LAYOUT_FILE);

    try
    {
      DefaultStructuredPropertyAccess.saveToXML(topNode, file);
    }
    catch (IOException e)
    {
    }
  }

  /**
   * Returns the live list, which _loadHelpSystem clears at the start of each load.
   */
  public List getErrors()
  {
    return _loadErrors;
  }


  public final void showLanguageHelp(Context context, String symbolName)
  {
    // Delegates to the static worker path, which does not need the library, so no initialization
    // happens here.
    showLanguageHelpNonOHJ(context, symbolName);
  }

  /**
   * Returns null when initialization fails, because the model is only built over a non-null
   * library.
   */
  final FavoritesModel getFavoritesModel()
  {
    if(_favoritesModel == null)
    {
      // Initializes only when no library exists yet; a later successful call still builds the
      // model.
      if (_library == null)
      {
        _initialize();
      }

      if (_library != null)
      {
        _favoritesModel =
          new DefaultFavoritesModel(_getHelpbookmarksFile(), _library);
      }
    }

    return _favoritesModel;
  }

  /**
   * Resolves FAVORITES_FILE against the extension's system directory URL.
   */
  private URL _getHelpbookmarksFile()
  {
    ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
    URL url = er.getSystemDirectory(HelpSystemAddin.getExtensionID());
    return URLFactory.newURL(url, FAVORITES_FILE);
  }


  /**
   * The array is stored as given; isNavigatorSupported scans it later.
   */
  final void supportsNavigators(int[] supportedNavigators)
  {
    _supportedNavigators = supportedNavigators;
  }

  /**
   * Linear scan for an exact match; for example, with {2, 5}, navigator 5 returns true and 3
   * returns false.
   */
  final boolean isNavigatorSupported(int navigator)
  {
    for (int i = 0; i < _supportedNavigators.length; i++)
    {
      if (_supportedNavigators[i] == navigator)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Shows an error dialog when the ID cannot be mapped.
   */
  Topic getTopicForString(String topicID)
  {
    return getTopicForString(topicID, true);
  }

  /**
   *  Creates a Topic for the given String. If the topic cannot be found,
   *  null is returned and, if requested, an error message is shown.
   *
   *  @param topicID String - A String thats used as the help ID (e.g., mapped
   *                          via an IDMap file to an HTML file) to locate a
   *                          Topic.
   *  @param displayError whether to show an error when no topic is found
   */
  Topic getTopicForString(String topicID, boolean displayError)
  {
    // Stays null when the ID is null or unmapped.
    Topic topic = null;
    if (topicID != null)
    {
      // Mapping goes through the library's ID maps, so the library must already be built; this
      // class's callers initialize first.
      URL topicURL = _library.mapIDToURL(topicID);
      if (topicURL != null)
      {
        // Wraps the mapped URL in a target and topic that have no ID or label of their own.
        SimpleURLTarget theTarget = new SimpleURLTarget(null,
                                                    topicURL.toString());
        SimpleTopic theTopic = new SimpleTopic(null, theTarget, null);
        topic = theTopic;
      }
      else 
      {
        // Unmapped IDs report the ID in the message; null IDs get the generic no-help message.
        if ( displayError )
        {
          _showHelpError(DISPLAY_ERROR, HelpArb.format(HelpArb.HELP_TOPIC_FAILED_URL_MAPPING, topicID));
          Assert.println("Cannot Display Topic:: no URL found for helpID=" +
                                                                      topicID);
        }
      }
      
    }
    else
    {
      if ( displayError )
      {
        _showHelpError(DISPLAY_ERROR, HelpArb.getString(HelpArb.JDEVHELP_NOHELP));
        Assert.println("Cannot Display Topic:: Topic ID parameter was null");
      }
    }
    return topic;
  }

  // PACKAGE METHODS


  static final void showLanguageHelpNonOHJ(final Context context,
      final String symbolName)
  {
    // construct finds the URL and stores it in the url field; finished reads that field and
    // displays it.
    SwingWorker swingWorker = new SwingWorker()
    {
      URL url = null;
      public Object construct()
      {
        try
        {
          if (symbolName != null)
          {
            // Ensures resolvers from the hook are known before the loop.
            JDevHelpSystemImpl._processManifestForBrowseSymbolResolvers();
            int listlen = _browseSymbolResolverList.size();
            for (int i = 0; i < listlen; i++)
            {
              String browseResolverClass =
                (String)_browseSymbolResolverList.get(i);
              // Each resolver is loaded by class name and created through its no-argument
              // constructor on every request.
              Class resolverClass = Class.forName(browseResolverClass);

              BrowseSymbolResolver resolver =
                (BrowseSymbolResolver)resolverClass.newInstance();
              Class params[] = new Class[2];
              params[0] = Context.class;
              params[1] = String.class;
              // getDeclaredMethod only finds resolveBrowseSymbol when it is declared on the
              // resolver class itself, not inherited.
              Method method =
                resolverClass
                .getDeclaredMethod("resolveBrowseSymbol",
                                   params);
              url = (URL)method.invoke(resolver, context, symbolName);
              // The first resolver returning a URL wins; an exception from any resolver ends the
              // loop, because the catch is outside it.
              if (url != null)
                break;
            }
          }
        }
        catch (Exception ex)
        {
          Assert.printStackTrace(ex);
        }

        return url;
      }

      public void finished()
      {
        // A null symbol is reported to the user; url is also null then, so the unresolved message
        // below is logged too.
        if (symbolName == null)
        {
          Assert.println("SymbolName for showLanguageHelp was (null)!");
          HelpSystemAddin.showJavadocException(2, "");
        }
        if (url == null) // Couldn't resolve URL from symbolName
        {
          Assert.println("Unable to get URL for [" + symbolName + "]");
        }
        else
        {

          // Asks for an editor that is not help-system dependent and whose placement matches the
          // open-in-window option.
          HelpTopicEditor hte = _getMRUEditor(1);
          if (hte != null)
          {
            SimpleURLTarget theTarget = new SimpleURLTarget(null,
                                                        url.toString());
            SimpleTopic theTopic = new SimpleTopic(null, theTarget, null);
            hte.displayTopic(theTopic);

            // Let's activate the language help now that it's been opened.
            List editorList = EditorManager.getEditorManager().getEditorsInfo();
            int numEditors = editorList.size();
            for (int i=0; i<numEditors; i++)
            {
              EditorInfo editorInfo = (EditorInfo)editorList.get(i);
              if (editorInfo._getEditor() == hte)
              {
                EditorManager.getEditorManager().activateEditor(editorInfo);
              }
            }
          }
          else
          {
            // With no reusable editor, the URL opens in an external frame instead.
            HelpSystemAddin.openEditorInFrameExternal(url);
          }

        }
      }
    };
    swingWorker.start();
  }

  /**
   *  Returns true if the giventopic exists in the system
   *
   */
  public final boolean doesTopicExist(String helpTopic)
  {
    // Shows the initialization error and reports false when no library can be built.
    if (!_initialize())
    {
      _showHelpError(INITIALIZATION_ERROR, null);
      return false;
    }

    // A topic exists exactly when the library maps its ID to a URL.
    URL helpURL = _library.mapIDToURL(helpTopic);
    return helpURL != null;
  }

  /**
   *  Displays the given html document in an editor frame with attributes
   *  that make it suitable for general browsing and reading.
   */
  public final Editor showHelp(URL url)
  {
    // Builds a fresh document for the URL each call and opens it through the editor manager.
    if (url == null)
    {
      throw new NullPointerException("url is null.");
    }

    HelpTopicDocument doc = new HelpTopicDocument(url);

    // The tab label is the file name part of the URL.
    String shortLabel = URLFileSystem.getFileName(url);
    doc.setShortLabel(shortLabel);
    Context context = Context.newIdeContext(doc);
    return EditorManager.getEditorManager().
      openEditorInFrame(HelpTopicEditor.class, context);
  }


  /**
   *  <p>Attempt to activate and display the "most suitable" help for the
   *  given component.
   *
   *  <p>If there is no active window the work is reposted on the AWT event
   *  queue using:
   *  <pre>
   *   EventQueue.invokeLater(r);
   *  </pre>
   *  otherwise it is done right away.
   *
   *  @param comp    The component where the help was requested
   */
  @Override
  public final void showHelp(JComponent comp)
  {
    // Only log the help ID if the jdev.skip.help property is set.
    if ( Boolean.valueOf(System.getProperty("jdev.skip.help")).booleanValue() == true )
    {                            
      // With jdev.skip.help set to true, the help ID is only logged and the help system is never
      // initialized.
      LogManager.getIdeLogWindow().getPage().
        log("Help ID: " + HelpUtils.getHelpID(comp) + "\n");
      return;
    }
    
    // initialize if we haven't already
    if (!_initialize())
    {
      // Initialization happens before any work is posted, so failures are reported right away.
      _showHelpError(INITIALIZATION_ERROR, null);
      return;
    }

    final JComponent fcomp = comp;


    // Resolves the topic ID and shows it; TopicDisplayException becomes a no-help dialog and any
    // other exception is only logged.
    Runnable r = new Runnable()
    {
      public void run()
      {
        try
        {
          String topicID = null;
          Book aBook = null;
          if (fcomp != null)
          {
            // If there is no helpID for the component itself, ask a
            // Traversable for its more specific helpID.
            topicID = HelpUtils.getHelpID(fcomp);
            // The component's own help ID is used first; a Traversable's ID is only a fallback.
            if ( (topicID == null) && (fcomp instanceof Traversable) )
            {
              topicID = ((Traversable)fcomp).getHelpID();
            }
            aBook = (Book)HelpUtils.getHelpSet(fcomp);
          }

          
          // A null ID, including one from a null component, leads to the no-help error.
          if (topicID == null)
          {
            _showHelpError(DISPLAY_ERROR, HelpArb.getString(HelpArb.JDEVHELP_NOHELP));
            Assert.println("JDevHelpSystemImpl.goTo() Help "
                           + "locate topic for component" +
                           fcomp.toString());
          }
          else
          {
            _showTopic(topicID);
          }                
           

        }
        catch (TopicDisplayException tdEx)
        {
          Assert.println(tdEx.toString());
          _showErrorMessage(WindowUtils.getActiveWindow(),
                            HelpArb.getString(HelpArb.JDEVHELP_NOHELP), null);
        }
        catch (Exception ex)
        {
          Assert.println(ex.toString());
        }
      }
    };

    // decide whether Swing is running properly
    Window activeWindow = WindowUtils.getActiveWindow();
    // With no active window the work is deferred to the event queue; otherwise it runs at once on
    // the calling thread.
    if (activeWindow == null)
    {
      EventQueue.invokeLater(r);
    }
    else
    {
      r.run();
    }
  }


  /**
   *  Attempt to activate and display the "most suitable" help for the given
   *  context.
   */
  @Override
  public final void showHelp(Context ctx)
  {
    // initialize if we haven't already
    if (!_initialize())
    {
      _showHelpError(INITIALIZATION_ERROR, null);
      return;
    }
    // The context is captured in a final variable for the deferred runnable.
    final Context fCtx = ctx;

    // Walks the view's owner chain for a HelpInfo, then hands it to showHelp(HelpInfo), which
    // posts its own runnable.
    Runnable r = new Runnable()
    {
      public void run()
      {
        HelpInfo hi = _findHelpInfoFromContext(fCtx);
        showHelp(hi);
      }
    };

    SwingUtilities.invokeLater(r);
    return;
  }


  /**
   *  Attempt to activate and display the "most suitable" help for the given
   *  help info.
   */
  public final void showHelp(HelpInfo helpInfo)
  {
    // initialize if we haven't already (not needed for language help)
    if (helpInfo != null && helpInfo.getHelpType() != 1)
    {
      // Help type 1 goes to language help, which needs no library, so initialization is skipped
      // for it.
      if (!_initialize())
      {
        _showHelpError(INITIALIZATION_ERROR, null);
        return;
      }
    }

    final HelpInfo fHelpInfo = helpInfo;

    Runnable r = new Runnable()
    {
      public void run()
      {
        // A null HelpInfo falls through to goTo with the default topic ID.
        if (fHelpInfo != null &&
             (fHelpInfo.getHelpType() == 1))
        {
          Assert.println("Showing Language Help on [" +
                                    fHelpInfo.getHelpTopicID() + "]");
          showLanguageHelp(fHelpInfo.getContext(),
                           fHelpInfo.getHelpTopicID());
        }
        else
        {
          // goTo posts its work again, so the topic opens on a later turn of the event queue.
          goTo(fHelpInfo != null ?
               fHelpInfo.getHelpTopicID() : HelpInfo.getDefaultHelpInfo()
                                                    .getHelpTopicID());
        }
      }
    };
    SwingUtilities.invokeLater(r);
  }

  /**
   *  Associates a JComponent with a help topic ID, applying any registered
   *  topic substitute.
   *
   *  @param component   The JComponent the topic applies to
   *  @param topicID     ID used to get the topic.
   */
  public final void registerTopic(JComponent component, String topicID)
  {
    // First check if this topic is to be substituted
    if (_topicSubstitutes != null)
    {
      // Substitution is applied once only: with a→b and b→c registered, registering a stores b,
      // not c.
      String subst = (String)_topicSubstitutes.get(topicID);
      if (subst != null)
      {
        topicID = subst;
      }
    }

    // The ID is stored on the component for HelpUtils.getHelpID to read later.
    HelpUtils.setHelpID(component, topicID);
  }


  /**
   *  Registers a client window with the help framework.
   *
   *  @param aWindow
   */
  public final void registerClientWindow(Window aWindow)
  {
    // Passes the window straight to the Help class.
    Help.registerClientWindow(aWindow);
  }


  /**
   *  Unregisters a client window from the help framework.
   *
   *  @param aWindow
   */
  public final void unregisterClientWindow(Window aWindow)
  {
    Help.unregisterClientWindow(aWindow);
  }


  /**
   *  Register the help file url for an addin to populate the 'library'.
   *
   *  @param url URL to the helpset control file.
   */
  public void registerHelpSetURL(URL url)
  {
    // A -1 relative position together with a null anchor gives no ordering constraint.
    registerHelpSetURL(url, null, -1);
  }

  public void registerHelpSetURL(URL url, String relativeTo,
                                 int relativePosition)
  {
    // The name is the URL text before ".jar!"; for "jar:file:/d/docs.jar!/h.hs" the name is
    // "jar:file:/d/docs", and a URL without that marker keeps its whole text.
    String origStr = url.toExternalForm();

    // The part before the jar entry separator is used as the helpset name.
    String[] splits = origStr.split(".jar!");
    // Action 0 adds a new entry or updates one with the same name.
    registerHelpSetURL(splits[0], 0, url, relativeTo, relativePosition, null);
  }


  public void registerBrowseSymbolResolver(String resolverClass)
  {
    // Locks the static list so concurrent registrations do not corrupt it.
    synchronized (_browseSymbolResolverList)
    {
      _browseSymbolResolverList.add(resolverClass);
    }
  }


  /**
   *  Register any jar file with Tip of Day entries to allow the "Tip of the Day"
   *  feature to be used.
   *
   * @param url - URL to a jar file with topics.
   */
  @Override
  public void registerTipOfDayURL(URL url)
  {
    // A URL that does not exist is dropped without notice.
    synchronized (_tipOfDayList)
    {
      if(URLFileSystem.exists(url))
      {
        _tipOfDayList.add(url);
      }
    }
  }

  /**
   * Built once from the registrations still held at the first call; _loadHelpSystem clears that
   * list, so later calls cannot add to the map.
   */
  public MultiMap<String, BookContributor> getBookMap()
  {
    if (_bookMap == null)
    {
      _bookMap = new MultiMap<String, BookContributor>();
      // Merges hook registrations and sorts them before the map is filled.
      _processManifestForHelpSetJars();
      _fillBookMap(_addinHelpSetList);
    }
    
    return _bookMap;
  }

  @Override
  public boolean hasTipOfDayEntries()
  {
    // Gives the hook a chance to register tip jars before the count is checked.
    _processManifestForTipJars();
    return _tipOfDayList.size() > 0;
  }

  /**
   * Each call moves on to the next jar; after the last jar it wraps to jar 0 and moves to the next
   * tip number.
   */
  private Topic getTipOfTheDay()
  {
    int numTipJars = _tipOfDayList.size();
    if(numTipJars == 0)
    {
      return null;
    }
    Topic topic = null;

    DTCache dtCache = Ide.getDTCache();
    // On the first run jar -1 becomes 0 and the tip stays 0.
    int lastJarNum = dtCache.getInteger(HELPSYSTEM_LAST_TIP_JAR, -1);
    int tipNum = dtCache.getInteger(HELPSYSTEM_LAST_TIP, 0);

    // Example with 2 jars and a saved state of jar 1, tip 3: the jar index becomes 2, which wraps
    // to 0, and the tip becomes 4.
    lastJarNum++;

    if(lastJarNum >= _tipOfDayList.size())
    {
      lastJarNum = 0;
      tipNum++;
    }

    // store the last shown tip info to a preference file
    dtCache.putInteger(HELPSYSTEM_LAST_TIP_JAR, lastJarNum);
    // The new position is saved before the jar is read, so a failed read still advances the
    // rotation.
    dtCache.putInteger(HELPSYSTEM_LAST_TIP, tipNum);

    URL tipJarURL = (URL)_tipOfDayList.get(lastJarNum);
    try
    {
      // The jar's entry index is used to collect entries whose names end in "html".
      JarIndex jarIndex = JarUtil.getJarIndex(tipJarURL);
      String[] entries = jarIndex.getEntries();
      List list = new ArrayList();
      for(int i=0; i<entries.length; i++)
      {
        // Entries are kept in index order, and that order fixes which entry a tip number picks.
        if(entries[i].endsWith("html"))
        {
          list.add(entries[i]);
        }
      }
      int tipsAvail = list.size();

      if(tipsAvail == 0)
      {
        Assert.println("No .html entries found in tip jar:  " + tipJarURL);
        return null;
      }

      // Continuing the example, tip 4 with 3 html entries selects entry 1; the saved tip number
      // itself is not reduced.
      if(tipNum >= tipsAvail)
      {
        tipNum = tipNum % tipsAvail;
      }

      String selectedEntry = (String)list.get(tipNum);

      // The chosen entry is addressed as a URL inside the tip jar.
      URL entryURL = URLFactory.newJarURL(tipJarURL, selectedEntry);
      HelpTopicDocument helpDocument = new HelpTopicDocument(entryURL);
      topic = helpDocument.getTopic();
      return topic;
    }
    catch (IOException ex)
    {
      // An unreadable jar yields no tip.
      return null;
    }
  }

  /**
   * True until the user clears the checkbox.
   */
  public static boolean getShowTipOfDayPreference()
  {
    DTCache dtCache = Ide.getDTCache();
    return dtCache.getBoolean(HELPSYSTEM_SHOW_TIP_OF_DAY, true);
  }

  @Override
  public void showTipOfTheDay()
  {
    // The suppressTipOfDay system property turns the dialog off completely.
    boolean suppressTip = Boolean.valueOf(System.getProperty("suppressTipOfDay")).booleanValue();
    if (suppressTip)
    {
      return;
    }
    // No tip when there are no jars, no html entries or the jar cannot be read.
    Topic topic = getTipOfTheDay();
    if(topic == null)
    {
      return;
    }

    // Parented to the frame that encloses the main window.
    TipOfDayDialog dialog = new TipOfDayDialog(
        SwingUtils.getAncestorFrame(Ide.getMainWindow()));

    // The dialog is non-modal, so the IDE stays usable while it is shown.
    dialog.setModal(false);

    if(dialog == null)
    {
      return;
    }

    // Starts at 450 by 375, which is also the minimum size; the user can enlarge it.
    dialog.setMinimumSize(450, 375);
    dialog.setMaximumInitialSize(450, 375);
    dialog.setPreferredSize(450, 375);
    dialog.setResizable(true);

    JPanel panel = new JPanel(new GridBagLayout());

    final JCheckBox cBox = new JCheckBox();
    // The checkbox starts from the saved preference.
    cBox.setSelected(getShowTipOfDayPreference());
    ResourceUtils.resButton(cBox, HelpArb.getString(HelpArb.TIP_OF_DAY_CHECKBOX_LABEL));

    // Each toggle writes the preference at once, not when the dialog closes.
    cBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DTCache dtCache = Ide.getDTCache();
        dtCache.putBoolean(HELPSYSTEM_SHOW_TIP_OF_DAY, cBox.isSelected());
      }
    });

    // The dialog keeps the panel so it can dispose it when dismissed.
    final HelpContentPanel hcp = new HelpContentPanel(dialog);
    dialog.setHelpContentPanel(hcp);

    // The content spans rows 0 and 1 with a vertical weight of 1, so it takes all extra height.
    panel.add(hcp.getGUI(), new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0,
                                 GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                 new Insets(0, 0, 0, 0), 0, 0));

    // The checkbox has a vertical weight of 0 and a 10-pixel top gap, so it stays at the bottom.
    panel.add(cBox, new GridBagConstraints(0, 3, 1, 2, 1.0, 0.0,
                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                 new Insets(10, 0, 0, 0), 0, 0));

    DialogHeader dlgHeader = new DialogHeader();
    dlgHeader.setHeaderTitle(HelpArb.getString(HelpArb.TIP_OF_DAY_HEADER));
    dialog.setDialogHeader(dlgHeader);
    dialog.setContent(panel);

    // Packed before the topic loads, so the dialog size comes from the preferred size, not from
    // the page.
    dialog.pack();

    // The topic is shown in the panel's own display; the main help editors are not used.
    hcp.displayTopic(topic);
    dialog.setOKButtonEnabled(true);
    dialog.setInitialFocus(hcp.getGUI());
    dialog.setTitle(HelpArb.getString(HelpArb.TIP_OF_DAY_TITLE));
    dialog.setButtonMask(16);

    // Now add the NEXT TIP button
    JButton nextTipBtn = new JButton();
    ResourceUtils.resButton(nextTipBtn, HelpArb.getString(HelpArb.TIP_OF_DAY_NEXT_TIP_BUTTON_LABEL));

    // Moves the shared saved rotation on, so the next tip at startup continues from here.
    nextTipBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Topic tipTopic = getTipOfTheDay();
        if(tipTopic != null)
        {
          hcp.displayTopic(tipTopic);
        }
      }
    });
    dialog.addCustomButton(nextTipBtn);

    // Run It!
    dialog.runDialog();

  }

  /**
   * Null names are ignored, and names match case-insensitively.
   */
  @Override
  public void registerHelpSetURL(String name, int helpAction, URL controlFileURL,
                          String relativeToName, int relativeLocation,
                          Map<String, String> bookMap)
  {
    // An entry with a null name could never be found again by name.
    if (name == null)
    {
      return;
    }

    synchronized (_addinHelpSetList)
    {
      // For example, "Docs" finds an existing "DOCS" entry.
      int locationInList = _findLocationInList(name, _addinHelpSetList);

      // Action 1 removes a matching entry; with no match it falls through and adds one.
      if (helpAction == 1 && locationInList > -1)
      {
        _addinHelpSetList.remove(locationInList);
      }
      else
      {
        // A new name is appended; sorting happens later in _processManifestForHelpSetJars.
        if (locationInList == -1)
        {
          _addinHelpSetList.add(new HelpJarInfo(name, controlFileURL,
                                               relativeToName, relativeLocation,
                                               bookMap));
        }
        else
        {
          HelpJarInfo helpJarInfo = _addinHelpSetList
                                                .get(locationInList);
          // An existing entry keeps any field given as null or -1, except the book map, which is
          // always replaced.
          helpJarInfo.update(controlFileURL, relativeToName, relativeLocation,
                             bookMap);
        }
      }
    }
  }

  /**
   *  Display the given topic. A subclass may display this topic any way it
   *  likes.
   *
   *  @param topic Topic to be shown.
   */
  protected void showTopic(Topic topic)
  {
    // Reads the user's open-in-window option each time.
    IdeSettings settings = Ide.getSettings();
    HelpOptions opts = (HelpOptions)settings.getData("HelpOptions");    
    // Never asks for a new window, so the most recently used editor is reused when one fits.
    showTopic(topic, false, opts.getOpenInWindow());
  }
  
  
  /**
   * Type-4 topics go to language help; modal mode uses the modal dialog; otherwise the topic goes
   * to a reused or new help editor.
   */
  protected void showTopic(Topic topic, boolean newWindow,
                           boolean openInDockableWindow)
  {
    if (topic != null)
    {
      // Type-4 topics carry a language string that is sent to the static language-help path.
      if (topic instanceof MultipleTypeTopic)
      {
        MultipleTypeTopic mTopic = (MultipleTypeTopic)topic;
        if (mTopic.getTopicType() == 4)
        {
          showLanguageHelpNonOHJ(Context.newIdeContext(), mTopic.getLanguageString());
          return;
        }
      }
    
      // Modal mode is on whenever an active modal dialog exists up the window chain.
      if (_checkModalMode())
      {
        // The dialog is reused only while it belongs to the current modal owner.
        if (_modalDialog != null &&
            _modalDialog.getOwner() == _getActiveModalOwnerDialog())
        {
          _modalDialog.show(topic);
        }
        else
        {
          // A new dialog is built over the library and receives the previous dialog.
          _modalDialog = new ModalHelpContentDialog(_getActiveModalOwnerDialog(),
                                                    _library, _modalDialog);
          _modalDialog.show(topic);
        }
        printTopicForDebugging(topic, null, null);
      }
      else
      {
        // Reuse the most recently used help editor unless a new window is
        // requested or there is none; otherwise open a new one.
        HelpTopicEditor MRUEditor =
          _getMRUEditor(0);
        // A new editor is created when one is requested or when no editor of this kind matches the
        // current placement option.
        if (newWindow || 
            MRUEditor == null)
        {
          HelpTopicDocument htd = null;
          try
          {
            // If no document can be built for the topic, nothing is shown.
            htd = new HelpTopicDocument(topic);
          }
          catch (Exception e)
          {
            return;
          }
          Context ctx = Context.newIdeContext(htd);
          // The help document's context is cleared of workspace and project.
          ctx.setWorkspace(null);
          ctx.setProject(null);
          // The dockable path wraps the editor in a HelpContentWindow; both paths record the new
          // editor as most recent.
          if (openInDockableWindow)
          {
            HelpContentWindow helpContentWindow = new HelpContentWindow(ctx);
            MRUEditor = helpContentWindow.getHelpTopicEditor();
            setMRUEditor(MRUEditor);
          }
          else
          {
            // The frame path opens a HelpTopicEditor through the editor manager.
            MRUEditor = (HelpTopicEditor)EditorManager.getEditorManager().
              openEditorInFrame(HelpTopicEditor.class, ctx);
              setMRUEditor(MRUEditor);
          }
        }
        else if (!openInDockableWindow)
        {
          // For frame mode, the existing editor's context is passed back to the editor manager and
          // its result becomes MRUEditor; in dockable mode the existing editor is used as it is.
          Context tmpContext = MRUEditor.getContext();
          MRUEditor = (HelpTopicEditor) EditorManager.getEditorManager().
              openEditorInFrame(HelpTopicEditor.class, tmpContext);
        }

        // This is null only when the editor manager returned no editor.
        if (MRUEditor == null)
        {
          Assert.println("Failed opening Editor on " + topic.getTarget().
                         toString());
        }
        else
        {
          // Shows the topic, and a dockable window is then activated and focused.
          MRUEditor.displayTopic(topic);
          // Editors in frames get no extra activation here.
          if (MRUEditor.getParent() instanceof HelpContentWindow)
          {
            HelpContentWindow hcw = (HelpContentWindow)MRUEditor.getParent();
            hcw.activate();
            hcw.getGUI().requestFocus();
          }
        }
        printTopicForDebugging(topic, null, null);   
      }

    }

  }

  /**
   * This method implements the help contract located in HelpSystem.java.
   */
  @Override
  public final void goTo(final String topicID)
  {
    // initialize if we haven't already
    if (!_initialize())
    {
      _showHelpError(INITIALIZATION_ERROR, null);
      return;
    }

    // Deferred to the event dispatch thread and timed.
    SwingUtilities.invokeLater(
        new Runnable()
        {
          public void run()
          {
            try
            {
              if (topicID == null)
              {
                _showHelpError(DISPLAY_ERROR, HelpArb.getString(HelpArb.JDEVHELP_NOHELP));
                Assert.println("JDevHelpSystemImpl.goTo() Help "
                               + "topic is null");
              }
              else
              {
                // The timing starts and ends around _showTopic under the same key.
                Assert.startTiming(getClass().getName() + ".goTo", null, false);
                _showTopic(topicID);
                Assert.endTiming(getClass().getName() + ".goTo",
                                 "Time to show topic: ", null, false);
              }
            }
            catch (TopicDisplayException tdEx)
            {
              Assert.println(tdEx.toString());
              _showErrorMessage(WindowUtils.getActiveWindow(),
                                HelpArb.getString(HelpArb.JDEVHELP_NOHELP), null);
            }
            catch (Exception ex)
            {
              Assert.printStackTrace(ex);
            }
          }
        }
    );


  }

  @Override
  public void clearHelpSystem()
  {
    // Disposing resets _initialized, so the next help request loads everything again.
    _dispose();
  }


  /**
   * The map is created lazily.
   */
  public void registerTopicSubstitute(String oldTopicId, String newTopicId)
  {
    if (_topicSubstitutes == null)
    {
      _topicSubstitutes = new HashMap();
    }

    // A later call for the same old ID replaces the earlier substitute.
    _topicSubstitutes.put(oldTopicId, newTopicId);
  }

  /**
   * Returns the tracked editors whose parent is a HelpContentWindow, not the windows themselves.
   */
  public List getHelpContentWindows()
  {
    ArrayList helpContentWindows = new ArrayList();
    int numEditors = _helpTopicEditors.size();
    for (int i=0; i<numEditors; i++)
    {
      HelpTopicEditor hte = (HelpTopicEditor)_helpTopicEditors.get(i);
      if (hte.getParent() instanceof HelpContentWindow)
      {
        helpContentWindows.add(hte);
      }
    }
    return helpContentWindows;
  }

  static final boolean isDocWriter()
  {
    // True only when the docWriter system property is "true", ignoring case.
    return (Boolean.valueOf(System.getProperty("docWriter"))).booleanValue();
  }


  /**
   * Does something only in docWriter mode; it logs the topic URL if there is a topic, else the
   * help URL, else the requested ID.
   */
  public void printTopicForDebugging(Topic topic, String helpID, URL helpURL)
  {
    // If the docWriter property is set, log the opened help URL.
    if (isDocWriter() == true)
    {
      // The topic branch wins over the other two arguments.
      String printString = null;
      if (topic != null)
      {
        try
        {
          URL topicURL = topic.getTarget().getURL();
          printString = "Opened Help URL: " + (topicURL != null
              ? topic.getTarget().getURL().toString()
              : "unable to map topicid to URL\n");
        }
        catch (MalformedURLException ex)
        {
          printString = "Caught MalformedURLException";
        }
      }
      else if (helpURL != null)
      {
        printString = "Opened Help URL: " + helpURL.toString() + "\n";
      }
      else if (helpID != null)
      {
        printString = "Requested help topic: " + helpID + "\n";
      }

      // Only log this print string if has changed from last time.

      if (!printString.equals(_lastPrintString))
      {
        // Logs only when the text differs from the last logged text.
        LogManager.getIdeLogWindow().getPage().log(printString);
        _lastPrintString = printString;
      }
    }
  }


  /**
   * Closes help-system-dependent editors: those in HelpContentWindows by closing the window, and
   * those in editor frames through the editor manager.
   */
  void closeHelpRelatedEditors()
  {
    int numEditors = _helpTopicEditors.size();
    ArrayList closeEditorList = new ArrayList();
    for (int i=0; i<numEditors; i++)
    {
      HelpTopicEditor hte = (HelpTopicEditor)_helpTopicEditors.get(i);
      // Candidates are gathered first, and the windows are closed in a second loop.
      if(hte.isHelpSystemDependent() && hte.getParent() instanceof HelpContentWindow)
        closeEditorList.add(hte);
    }

    numEditors = closeEditorList.size();
    for (int i=0; i<numEditors; i++)
    {
      HelpTopicEditor hte = (HelpTopicEditor)closeEditorList.get(i);
      ((HelpContentWindow)hte.getParent()).close();
    }


    // The null check covers an editor manager that does not exist yet.
    EditorManager editorMgr = EditorManager.getEditorManager();
    // The editor manager may not exist yet.
    if ( editorMgr != null )
    {
      List list = editorMgr.getEditorsInfo();
      ArrayList closeList = new ArrayList();
      int listLen = list.size();
      for (int i = 0; i < listLen; i++)
      {
        EditorInfo editorInfo = (EditorInfo)list.get(i);
        // Only HelpTopicEditors that depend on the help system are closed; other editors stay
        // open.
        if (editorInfo._getEditor() instanceof HelpTopicEditor)
        {
          HelpTopicEditor hte = (HelpTopicEditor)editorInfo._getEditor();
          if(hte.isHelpSystemDependent())
            closeList.add(editorInfo);
        }
      }
      if (closeList.size() > 0)
      {
        // All chosen frames are closed in one call.
        editorMgr.closeEditors(closeList);
      }
    }
  }


  // PRIVATE METHODS


  /**
   *  Initializes the help system once; returns whether it is initialized.
   */
  private boolean _initialize()
  {
    // The cheap check avoids entering the synchronized _init once the system is loaded.
    if (_initialized)
    {
      return true;
    }

    // _init may fail, so the flag is read again afterwards instead of returning true.
    _init();
    return _initialized;
  }

  private static void _processManifestForBrowseSymbolResolvers()
  {
    // The hook is consulted only while the list is empty, so a direct registerBrowseSymbolResolver
    // call made earlier stops hook resolvers from being added.
    if (_browseSymbolResolverList.size() == 0)
    {
      ExtensionRegistry extReg = ExtensionRegistry.getOracleRegistry();
      HelpHook hook =
        (HelpHook)extReg.getIdeHook(HelpHook.ELEMENT);
      if (hook != null)
      {
        // The hook appends class names straight into the shared static list.
        hook.registerBrowseSymbolResolvers(_browseSymbolResolverList);
      }
    }
  }


  /**
   * Tip jars are registered once; the hook calls back into registerTipOfDayURL.
   */
  private void _processManifestForTipJars()
  {
    if (!_hooksProcessedForTipJars)
    {
      ExtensionRegistry extReg = ExtensionRegistry.getOracleRegistry();
      HelpHook hook =
        (HelpHook)extReg.getIdeHook(HelpHook.ELEMENT);
      if (hook != null)
      {
        hook.registerHelpTipJars(this);
      }
      _hooksProcessedForTipJars = true;
    }
  }

  private void _processManifestForHelpSetJars()
  {
    // Holds direct registrations while the hook adds its own.
    List<HelpJarInfo> origList = null;

    // Set aside the help sets registered so far; they are appended after
    // the ones registered by the hook.
    if (_addinHelpSetList.size() > 0)
    {
      // The list is swapped out, so hook registrations land in a fresh list and come first.
      origList = _addinHelpSetList;
      _addinHelpSetList = new ArrayList<HelpJarInfo>();
    }

    // The hook calls registerHelpSetURL on this instance, adding to the fresh list.
    if (!_hooksProcessedForHelpSetJars)
    {
      ExtensionRegistry extReg = ExtensionRegistry.getOracleRegistry();
      HelpHook hook =
        (HelpHook)extReg.getIdeHook(HelpHook.ELEMENT);
      
      if (hook != null)
      {
        hook.registerHelpSetJars(this);
      }
      _hooksProcessedForHelpSetJars = true;
    }

    // Entries set aside earlier are appended after the hook's entries.
    if (origList != null)
    {
      _addinHelpSetList.addAll(origList);
    }

    // In docReview mode every control URL is rewritten before sorting.
    boolean docReview = isDocReview();
    if (docReview)
    {
      convertURLsToDocReview();
    }

    // _sortData empties the old list, so the sorted result replaces it.
    List<HelpJarInfo> sortedHelpJarList = _sortData();
    _addinHelpSetList = sortedHelpJarList;
  }

  private synchronized void _init()
  {
    // Checked again under the lock, because two threads may both pass the check in _initialize.
    if (_initialized)
    {
      return;
    }
    // Registrations are merged and ordered before the library is built from them.
    _processManifestForHelpSetJars();

    // Newly create a JDevLibrary and then we'll process all of the
    // _addinHelpSetList files
    _library = new JDevLibrary();

    // Install the JDev image loader.
    ImageLoader.setDefaultImageLoader(new JDevImageLoader());

    // A fresh F1 listener is made for each initialization.
    _helpKeyListener = new HelpKeyListener();

    // On failure everything is torn down, so a later call retries from scratch.
    if (!_loadHelpSystem())
    {
      _dispose();
      _initialized = false;
      return;
    }

    // Set only after at least one book loaded.
    _initialized = true;
  }

  /**
   *  Finds the HelpInfo for the view of the given context and attaches the
   *  context to it.
   */
  private HelpInfo _findHelpInfoFromContext(Context ctx)
  {
    // A null context gives the default help without any context attached.
    if (ctx == null)
    {
      return HelpInfo.getDefaultHelpInfo();
    }

    // The view lookup returns the default HelpInfo when nothing more specific is found.
    HelpInfo hi = _findHelpInfoFromView(ctx.getView());

    if (hi != null)
    {
      // The context is attached so language help can be resolved against it.
      hi.setContext(ctx);
    }
    return hi;
  }

  /**
   *  Finds a HelpInfo via View.getHelpInfo() on the given view, or
   *  recursively on its owner views, falling back to the default HelpInfo.
   */
  private HelpInfo _findHelpInfoFromView(View v)
  {
    Assert.println("_findHelpInfoFromView: "+(v == null ? null : v.getClass().toString()));

    if (v == null)
    {
      return HelpInfo.getDefaultHelpInfo();
    }
    else
    {
      HelpInfo helpInfo;

      // The view's own HelpInfo wins over any owner's.
      if ((helpInfo = v.getHelpInfo()) != null)
      {
        return helpInfo;
      }
      else if (_isViewOwnerValidAndNotSelf(v))
      {
        // Recursion up the owner chain stops at a null owner or a view that owns itself.
        return _findHelpInfoFromView(v.owner());
      }

      return HelpInfo.getDefaultHelpInfo();
    }
  }

  private boolean _isViewOwnerValidAndNotSelf(View v)
  {
    // A view that is its own owner would otherwise recurse forever.
    return v != null && v.owner() != null && v.owner() != v;
  }

  /**
   * Looks up the topic for the given help ID and shows it.
   *
   * @param topicID - the help ID of the topic
   */
  private
  void _showTopic(String topicID)
  {
    // In docWriter mode the requested ID is logged before any mapping is tried.
    printTopicForDebugging(null, topicID, null);
    // An unmapped ID shows an error there and yields null.
    Topic topic = getTopicForString(topicID);
    if (topic == null)
    {
      return;
    }
    showTopic(topic);
  }

  private final void _fillBookMap(List<HelpJarInfo> sortedHelpJarList)
  {
    // Walks the jars in sorted order, so several contributors to one title accumulate in that
    // order.
    for (HelpJarInfo hjInfo : sortedHelpJarList)
    {
      Map<String, String> map = hjInfo.getBookMap();
      if (map == null)
        continue;

      // Each title key becomes a contributor whose label is the map value.
      for (Iterator titleIterator = map.keySet().iterator(); titleIterator.hasNext();)
      {
        String title = (String)titleIterator.next();
        URL controlFileURL = hjInfo.getControlFileURL();
        // Jars whose control file is missing or does not exist contribute nothing.
        if (controlFileURL != null && URLFileSystem.exists(controlFileURL))
        {
          String label = map.get(title);
          BookContributor bookContributor =
            new BookContributor(controlFileURL, label);
          // Titles repeated across jars add to a list instead of replacing it.
          _bookMap.add(title, bookContributor);
        }
      }
    }
  }

  /**
   * loadHelpSystem- this method loads up the help sets.
   * returns false if no books could be loaded.
   */

  private final boolean _loadHelpSystem()
  {
    // The timing started here ends only on the success path.
    Assert.startTiming(getClass().getName() + "._loadHelpSystem", null, false);

    // Errors from an earlier attempt are cleared.
    _loadErrors.clear();


    // Only control files that exist are loaded; each failure is recorded in _loadErrors, not
    // thrown.
    for (HelpJarInfo helpJarInfo : _addinHelpSetList)
    {
      URL controlFile = helpJarInfo.getControlFileURL();
      if (controlFile != null && URLFileSystem.exists(controlFile))
      {
        _loadHelpFromURL(controlFile);
      }
    }

    // This list is only used to register the books which are filled in
    // the calls to _loadHelpFromURL, flush this for GC

    _addinHelpSetList.clear();
 
    // A null library means nothing can be shown, so loading fails.
    if (_library == null)
    {
      return false;
    }

    // Add the javadoc book after all of the help sets.
    try
    {    
      // The javadoc book always goes after all helpsets; failing to add it is only logged.
      _library.addBook(new JavadocBook());
    }
    catch (LibraryException le)
    {
      Assert.println("Failed loading the JavadocBook");
    }

    // No books were loaded.
    if (_library.getBookCount() == 0)
    {
      return false;
    }

    Assert.endTiming(getClass().getName() + "._loadHelpSystem",
                     "Time to load all local helpbooks: ", null, false);
    return true;
  }


  private List<HelpJarInfo> _sortData()
  {
    // Consumes _addinHelpSetList in repeated passes, each pass removing the entries it placed.
    List<HelpJarInfo> orderedList = new ArrayList<HelpJarInfo>(_addinHelpSetList.size());
    List<HelpJarInfo> removeList = new ArrayList<HelpJarInfo>();
    // For example, with A (no anchor), B (after C) and C (before A), pass 1 gives [A], then [C, A]
    // while B waits; pass 2 gives [C, B, A].
    while (_addinHelpSetList.size() > 0)
    {
      for (HelpJarInfo info: _addinHelpSetList)
      {
        // Entries without an anchor are appended in their current order.
        if (info.getRelativeToName() == null)
        {
          orderedList.add(info);
          removeList.add(info);
        }
        else
        {
          // An anchor that is already placed lets the entry go in next to it.
          int pos = _getPos(orderedList, info.getRelativeToName());
          if ( pos != -1)
          {
            // Location 0 inserts before the anchor; any other value inserts after it.
            if (info.getRelativeLocation() == 0)
            {
              orderedList.add(Math.max(pos, 0), info);
              removeList.add(info);
            }
            else
            {
              // After the anchor means the next slot, or the end when the anchor is last.
              if (pos < orderedList.size() - 1)
              {
                orderedList.add(pos+1, info);
              }
              else
              {
                orderedList.add(info);
              }
              removeList.add(info);
            }
          }
          else
          {
            // An anchor that is still pending makes the entry wait for a later pass; an anchor
            // that is unknown everywhere sends it to the end.
            pos = _getPos(_addinHelpSetList, info.getRelativeToName());
            if (pos == -1)
            {
              orderedList.add(info);
              removeList.add(info);
            } // else we'll process it next time through
          }
        }
      }
      // Removal happens after the loop, because changing the list during the for-each would throw
      // ConcurrentModificationException.
      _addinHelpSetList.removeAll(removeList);
      removeList.clear();
    }
    return orderedList;
  }




  /**
   * Returns the first index whose name equals the given name exactly and case-sensitively, or -1.
   */
  private int  _getPos(List<HelpJarInfo> list, String name)
  {
    int pos = -1;
    for (int i = 0; i < list.size(); i++)
    {
      HelpJarInfo info = list.get(i);
      if (info.getName().equals(name))
      {
        pos = i;
        break;
      }
    }
    return pos;
  }

  /**
   *  Find the helpset Name in the List, ignoring case.
   *
   * @param findName
   * @param list
   * @return the index in the list, or -1
   */
  private int  _findLocationInList(String findName, List list)
  {
    int numBooks = list.size();
    for (int i = 0; i < numBooks; i++)
    {
      HelpJarInfo listHelpJarInfo = (HelpJarInfo)list.get(i);
      // Both sides are lowercased, so only case differences are ignored.
      if (findName.toLowerCase().equals(listHelpJarInfo.getName().toLowerCase()))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   *  Load the helpset into the library; if that fails, an error message is
   *  added to the load errors for later examination.
   *
   * @param helpUrl
   */
  private
  final void _loadHelpFromURL
  (URL    helpUrl)
  {
    // A null URL is skipped without recording an error.
    if (helpUrl == null)
    {
      return;
    }

    try
    {
      // Each helpset becomes one book in the library.
      _library.addBook(new JDevHelpSet(helpUrl));
    }
    catch (Exception ex)
    {
      // The message carries the failing URL for getErrors.
      _loadErrors.add(HelpArb.format(HelpArb.DOCERROR_URL_FAILED, helpUrl.toString()));
    }
  }

  /**
   *  <p>Shows an error when the help system could not be initialized or a
   *  topic could not be displayed.
   *
   *  @param errorType   INITIALIZATION_ERROR or DISPLAY_ERROR
   *  @param errorMsg    The message to show
   */
  private final void _showHelpError(int errorType, String errorMsg)
  {

    // In modal mode the dialog is parented to the modal owner found by _checkModalMode.
    if (_checkModalMode())
    {
      String errMsg = errorMsg;
      if (errorType == INITIALIZATION_ERROR)
      {
        // Initialization errors always use the standard message, whatever text was passed in.
        errMsg = HelpArb.getString(HelpArb.HELP_SYSTEM_INITIALIZATION_ERROR);
      }

      _showErrorMessage(_modalOwner, errMsg,
                        HelpArb.getString(HelpArb.HELP_SYSTEM_ERROR));
    }
    else
    {
      // Looks up the docked help window by its view ID.
      HelpWindow hWindow =
        (HelpWindow)DockStation.getDockStation()
               .getDockable(new ViewId("HelpSystemAddin",
                                       "HelpWindow"));
      
      //  Only show the help window automatically if there is an initialization
      //  error, display errors always result in an error dialog
      if (hWindow != null && errorType == INITIALIZATION_ERROR)
      {
        // The HelpWindow is already up and running so make it visible.
        hWindow.switchNavigator(HelpWindow.ERROR_DISPLAY);
        hWindow.show();
      }
      else
      {
        // Otherwise show an error dialog.
        _showErrorMessage(Ide.getMainWindow(),
                          errorType == INITIALIZATION_ERROR ?
                          HelpArb.getString(HelpArb.HELP_SYSTEM_INITIALIZATION_ERROR) : errorMsg,
                          HelpArb.getString(HelpArb.HELP_SYSTEM_ERROR));
      }
    }
  }

  /**
   *  Clean up and dispose the help system. Letting go of any open resources
   *  it may fan out to get.
   */
  private final void _dispose()
  {
    // Drops the library and listener, closes the help and overview windows, and resets the state
    // so _initialize starts over.
    _library = null;
    _helpKeyListener = null;

    // If the HelpWindow is up and running get rid of it.
    HelpWindow helpWindow = (HelpWindow)DockStation.getDockStation().
                            getDockable(HelpWindow.getHelpWindowViewId());
    if (helpWindow != null)
    {
      helpWindow.dispose();
    }
    // If the Overview window is up and running get rid of it.
    CueCardOverviewWindow overviewWindow =
      (CueCardOverviewWindow)DockStation.getDockStation().
      getDockable(CueCardOverviewWindow.getViewId());
    if (overviewWindow != null)
    {
      overviewWindow.close();
    }
    // Substitutes are dropped too, so registrations made before clearing are lost.
    _topicSubstitutes = null;
    _initialized = false;
  }

  /**
   * True only when the docReview system property is "true", ignoring case.
   */
  static final boolean isDocReview()
  {
    return (Boolean.valueOf(System.getProperty("docReview"))).booleanValue();
  }

  /**
   * Replaces the first "ohj" anywhere in the URL text; for example, "file:/d/ohj/a.hs" becomes
   * "file:/d/hosted/a.hs", and URLs without it come back unchanged.
   */
  static final URL convertURLToDocReview(URL helpURL)
  {
    URL url = helpURL;
    String urlStr = helpURL.toString();
    // The match can fall anywhere in the string, not only in a path segment.
    if (urlStr.indexOf("ohj") != -1)
    {
      urlStr = urlStr.replaceFirst("ohj", "hosted");
      url = URLFactory.newURL(urlStr);
    }

    return url;
  }

  private final void convertURLsToDocReview()
  {
    // Rewrites every registered entry in place.
    Iterator addinHelpIterator = _addinHelpSetList.iterator();

    while (addinHelpIterator.hasNext())
    {
      HelpJarInfo helpJarInfo = (HelpJarInfo)addinHelpIterator.next();
      Map<String, String> bookMap = helpJarInfo.getBookMap();
      URL  controlFileURL = helpJarInfo.getControlFileURL();
      controlFileURL = convertURLToDocReview(controlFileURL);
      // The null and -1 arguments keep each entry's anchor and location, and the book map is put
      // back unchanged.
      helpJarInfo.update(controlFileURL, null, -1, bookMap);
    }
  }


  /**
   * Lets the modal dialog code give up the shared reference.
   */
  protected void clearModalDialog()
  {
    _modalDialog = null;
  }


  /**
   * Lets the modal dialog code install itself as the one to reuse.
   */
  protected void setModalDialog(ModalHelpContentDialog dialog)
  {
    _modalDialog = dialog;
  }


  /**
   * Moves the editor to the front of the list, adding it if it is new.
   */
  protected void setMRUEditor(HelpTopicEditor editor)
  {
    // Editors that are not sharable are never tracked, so they are never reused.
    if (editor.isSharable())
    {
      int currentPos = _helpTopicEditors.indexOf(editor);
      // An editor already at index 0 is left where it is.
      if (currentPos == -1)
      {
        _helpTopicEditors.add(0, editor);
      }
      else if (currentPos > 0)
      {
        _helpTopicEditors.remove(currentPos);
        _helpTopicEditors.add(0, editor);
      }
    }
  }


  /**
   * Editors not in the list are ignored.
   */
  protected void removeEditor(HelpTopicEditor editor)
  {
    int currentPos = _helpTopicEditors.indexOf(editor);
    if (currentPos != -1)
    {
      _helpTopicEditors.remove(currentPos);
    }
  }


  /**
   * Returns the most recent tracked editor whose help-system dependency matches the type (0
   * dependent, other values not) and whose placement fits the open-in-window option.
   */
  private static HelpTopicEditor _getMRUEditor(int helpEditorType)
  {
    int numEditors = _helpTopicEditors.size();
    if (numEditors == 0)
    {
      return null;
    }

    IdeSettings settings = Ide.getSettings();
    HelpOptions opts = (HelpOptions)settings.getData("HelpOptions");    
    boolean openedInWindow = opts.getOpenInWindow();
    // Type 0 asks for help-system-dependent editors; language help passes 1.
    boolean helpRelated = (helpEditorType == 0);
    for (int i=0; i<numEditors; i++)
    {
      HelpTopicEditor hte = (HelpTopicEditor)_helpTopicEditors.get(i);
      // Return the first editor of the requested kind whose placement
      // matches the open-in-window preference.
      if (hte.isHelpSystemDependent() == helpRelated)
      {
        // For example, with the window option on and list [frame editor, window editor], both
        // dependent, type 0 returns the window editor.
        if ((openedInWindow && (hte.getParent() instanceof HelpContentWindow)) ||
            (!openedInWindow && !(hte.getParent() instanceof HelpContentWindow)))
        {
          return hte;
        }
      }
    }
    
    return null;
  }


  /**
   * Walks up from the active window to the first modal Dialog, or null.
   */
  private Dialog _getActiveModalOwnerDialog()
  {
    Window aWindow = WindowUtils.getActiveWindow();

    // Run up hierarchy to find top
    Dialog modalOwner = null;
    // The walk stops when a window has no parent.
    while ((aWindow != null))
    {
      if (aWindow instanceof Dialog)
      {
        Dialog theDialog = (Dialog)aWindow;
        if (theDialog.isModal() == true)
        {
          modalOwner = theDialog;
          break;
        }
      }
      // Each step moves to the parent window.
      aWindow = (Window)aWindow.getParent();
    }
    return modalOwner;
  }

  /**
   * Returns true exactly when an active modal owner exists, and records that owner in _modalOwner.
   */
  private boolean _checkModalMode()
  {
    Dialog newModalOwner = _getActiveModalOwnerDialog();

    boolean modalMode = false;
    boolean aParentIsModal = false;
    if (newModalOwner != null)
    {
      aParentIsModal = true;
    }
    if (aParentIsModal && !modalMode)
    {
      modalMode = true;
    }
    else if (modalMode && !aParentIsModal)
    {
      modalMode = false;
    }

    // Stored so _showHelpError can parent its dialog to the same owner.
    _modalOwner = newModalOwner;
    return modalMode;
  }


  /**
   * Shows an error dialog on the event dispatch thread, either now or by posting it.
   */
  private void _showErrorMessage(final Component parent,
                                final String message, final String title)
  {
    Runnable r = new Runnable()
    {
      public void run()
      {
        JOptionPane.showMessageDialog(parent, message, title,
                                        JOptionPane.ERROR_MESSAGE);
      }
    };

    // Runs at once when already on the event thread, so the dialog appears before this call
    // returns.
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      SwingUtilities.invokeLater(r);
    }

  }


  /**
   *  Listener used to initiate help when F1 is pressed
   */
  private class HelpKeyListener
    extends KeyAdapter
  {
    /**
     * Reacts only to an unconsumed F1 and consumes the event after help is requested.
     */
    @Override
    public void keyPressed(KeyEvent e)
    {
      if (!e.isConsumed() && e.getKeyCode() == KeyEvent.VK_F1)
      {
        try
        {
          // A source that is not a JComponent throws ClassCastException here; the catch swallows
          // it and the event stays unconsumed.
          JDevHelpSystemImpl.this.showHelp((JComponent)e.getSource());
          e.consume();
        }
        catch (Exception ex) {}
      }
    }
  }


  /**
   *  Class for holding information on the helpset jar files registered via a
   * call to registerHelpSetURL().
   */
  private static class HelpJarInfo
  {
    /**
     * The name is compared case-insensitively for registration and exactly for anchoring.
     */
    private String _name;
    private URL _controlFileURL;
    private String _relativeToName;
    /**
     * 0 places this entry before its anchor, -1 means not set, and other values place it after.
     */
    private int _relativeLocation;
    private Map<String, String> _bookMap;

    /**
     * Fields are stored as given; update later overwrites them selectively.
     */
    public HelpJarInfo(String name, URL controlFileURL, String relativeToName,
                       int relativeLocation, Map<String, String> bookMap)
    {
      _name = name;
      _controlFileURL = controlFileURL;
      _relativeToName = relativeToName;
      _relativeLocation = relativeLocation;
      _bookMap = bookMap;
    }

    public String getName()
    {
      return _name;
    }

    public URL getControlFileURL()
    {
      return _controlFileURL;
    }

    public String getRelativeToName()
    {
      return _relativeToName;
    }

    public int getRelativeLocation()
    {
      return _relativeLocation;
    }

    public Map<String, String> getBookMap()
    {
      return _bookMap;
    }

    /**
     * A null URL or anchor and a -1 location each mean keep the current value.
     */
    public void update(URL controlFileURL, String relativeToName,
                       int relativeLocation, Map<String, String> bookMap)
    {
      // For example, update(null, "B", -1, map) changes only the anchor and the book map.
      if (controlFileURL != null)
      {
        _controlFileURL = controlFileURL;
      }
      if (relativeToName != null)
      {
        _relativeToName = relativeToName;
      }
      if (relativeLocation != -1)
      {
        _relativeLocation = relativeLocation;
      }

      // The bookMap is always replaced.
      _bookMap = bookMap;
    }
  }

  /**
   * Tip dialog that disposes its content panel and itself whenever it is dismissed.
   */
  private static class TipOfDayDialog extends JEWTDialog {

    private HelpContentPanel _helpContentPanel;

    public TipOfDayDialog(Frame frame)
    {
      super(frame);
    }


    public void setHelpContentPanel(HelpContentPanel helpContentPanel)
    {
      _helpContentPanel = helpContentPanel;
    }

    /**
     * Every way of dismissing follows the same cleanup path.
     */
    @Override
    protected void dismissDialog(boolean isOkay)
    {
      // Always passes true, so closing is treated as OK whichever button was used.
      super.dismissDialog(true);
      if (_helpContentPanel
        != null)
      {
        _helpContentPanel.dispose();
        _helpContentPanel = null;
      }
      // The panel is disposed before the dialog itself.
      super.dispose();
    }
  }

  /**
   * Pairs a helpset control file URL with the label that jar gives one book title in getBookMap.
   */
  public final class BookContributor
  {

    private URL _url;
    private String _label;

    public BookContributor(URL url, String label)
    {
      _url = url;
      _label = label;
    }

    public URL getURL()
    {
      return _url;
    }

    public String getLabel()
    {
      return _label;
    }
  }

}
