/*
 * IDE add-in that registers a dockable snippet window and a View menu action, and keeps an
 * in-memory map of snippets by language and category loaded from XML. Loading runs on each IDE
 * activation and on each category request. User files are parsed again only when their
 * modification time changes, while registered URLs and the bundled snippets.xml are parsed again
 * only on the first load, after a user file is reloaded, or when forced. Every parse merges into
 * the same map through SaxHandler, with the base file parsed last, so a bundled snippet overrides
 * a user one with the same name, language and category.
 */
package oracle.dbtools.raptor.snippet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.util.Resource;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeActivationEvent;
import oracle.ide.IdeActivationListener;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockingParam;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Node;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlBaseNode;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class SnippetAddin implements DockableFactory, Addin {
    private SnippetWindow _snippetWindow;
    private HashMap<String, HashMap<String, List<Snippet>>> _languages;
    private File _snippetFile;

    private final ArrayList<ChangeListener> _changeListeners = new ArrayList<ChangeListener>();
    private int _viewSnippetActionId;
    /**
     * Absolute file path mapped to the modification time it had when it was last parsed.
     */
    private HashMap<String, Long> _modifed = new HashMap<String, Long>();
    private SAXParser parser;
    private long _lastFileChanged;
    /**
     * Set when the registered and bundled snippets must be merged again; load(File, boolean) sets
     * it after reading a user file so they are reapplied over it.
     */
    private boolean _reloadBase = true;
    private boolean _loadingInProgress = false;
    static final String VIEW_TYPE = "SNIPPET_VIEW_TYPE";
    /**
     * Static, so registrations made before or after this add-in is created are all read on the
     * next base reload.
     */
    private static ArrayList<URL> _registeredSnippets = new ArrayList<URL>();
    public static final String encoding = "UTF-8";

    /**
     * Each URL is later opened through its path part as a local file, so only URLs whose path
     * names a readable file add snippets; the rest are skipped silently.
     */
    public static synchronized void registerSnippet(URL url) {
        _registeredSnippets.add(url);
    }

    /**
     * Each step has its own try block, so a failure in docking, listener setup or menu creation
     * does not stop the others.
     */
    public void initialize() {
        try {
            DockStation dockStation = DockStation.getDockStation();
            dockStation.registerDockableFactory(VIEW_TYPE, this);
        }
        catch (Exception e) {
            System.err.print("Snippet Dockable failed");
            e.printStackTrace();
        }
        try {
            Ide.getMainWindow().addIdeActivationListener(new IdeL());
            EditorManager.getEditorManager().addEditorListener(new EditorL());
        }
        catch (Exception e) {
            System.err.print("Snippet Editor Listener failed");
            e.printStackTrace();
        }
        try {
            createActions();
        }
        catch (Exception e) {
            System.err.print("Snippet Actions failed");
            e.printStackTrace();
        }
    }

    private void createActions() {
        _viewSnippetActionId = Ide.findOrCreateCmdID("ViewSnippet");
        String label = Resources.getString(Resources.SNIPPET_VIEW_MENU);
        // With the default label "Snip&pets" the menu text becomes "Snippets" and the mnemonic key
        // is 'p'.
        IdeAction firstAction =
            IdeAction.get(_viewSnippetActionId, null, 
                                        StringUtils.stripMnemonic(label),
                                        IdeMainWindow.ACTION_CATEGORY_VIEW, 
                                        new Integer(StringUtils.getMnemonicKeyCode(label)),
                                        Resources.getInstance(),
                                        Resources.SNIPPET_ICON, 
                                        null, 
                                        true);
            firstAction.addController(new SController());
        Menubar menubar = Ide.getMenubar();
        JMenuItem firstActionMenu =
            menubar.createMenuItem(firstAction, MenuConstants.WEIGHT_VIEW_COMPONENT_PALETTE + .001f);
        menubar.add(firstActionMenu,MenuManager.getJMenu("View"));
    }

    public void install() {
        // The window is docked at install only in the standalone product; otherwise it appears
        // through the View menu action.
        if (RaptorExtensionConstants.isStandAlone()) {
            DockingParam dockingParam = new DockingParam();
            dockingParam.setPosition(1);
            DockStation dockStation = DockStation.getDockStation();
            SnippetWindow snippetWindow = getSnippetWindow();
            dockStation.dock(snippetWindow, dockingParam);
        
        }
    }
    private class SController implements Controller {
        public boolean update(IdeAction ideAction, Context context) {
            return false;
        }

        /**
         * Docks the window on first use and then makes it visible; returning true marks the
         * command as handled.
         */
        public boolean handleEvent(IdeAction ideAction, Context context) {
            int cmdId = ideAction.getCommandId();

            if (cmdId == _viewSnippetActionId) {
                DockStation dockStation = DockStation.getDockStation();
                DockingParam dockingParam = new DockingParam();
                dockingParam.setPosition(1);

                SnippetWindow snippetWindow = getSnippetWindow();
                dockStation.dock(snippetWindow, dockingParam);
                dockStation.setDockableVisible(getSnippetWindow(), true);
                return true;
            }
            return false;
        }
    }

    private class IdeL implements IdeActivationListener {
        public void activated(IdeActivationEvent event) {
            // Reloading on every activation picks up edits made outside the IDE, because the
            // timestamp check skips files that have not changed.
            load();
        }

        public void deactivated(IdeActivationEvent event) {
        }
    }

    private class EditorL implements EditorListener {
        public void editorOpened(Editor editor) {
        }
        /**
         * Switches the snippet panel to PLSQL when the activated code editor shows a PL/SQL node;
         * other editors leave the chosen language unchanged.
         */
        public void editorActivated(Editor editor) {
            if (editor instanceof CodeEditor) {
                CodeEditor codeEditor = (CodeEditor)editor;
                Context context = codeEditor.getContext();
                Node node = context.getNode();
                if (node instanceof PlSqlBaseNode) {
                    SnippetPanel snippetPanel = (SnippetPanel)getSnippetWindow().getGUI();
                    snippetPanel.setLanguage("PLSQL");
                }
            }
        }
        public void editorDeactivated(Editor editor) {
        }
        public void editorClosed(Editor editor) {
        }
    }


    public Dockable getDockable(ViewId viewId) {
        return getSnippetWindow();
    }

    /**
     * Creates the window lazily, only once, so its toolbar is installed only once.
     */
    private SnippetWindow getSnippetWindow() {
        if (_snippetWindow == null) {
            _snippetWindow = new SnippetWindow();
            SnippetController.getInstance().installToolbar(_snippetWindow.getToolbar());
        }
        return _snippetWindow;
    }

    /**
     * Time of the most recent parse, in milliseconds since the epoch.
     */
    public long lastFileLoad() {
        return _lastFileChanged;
    }
    /**
     * Triggers a load first; an unknown language gives an empty array, and the order follows the
     * HashMap, so it is not sorted.
     */
    public String[] getCategories(String language) {
        load();
        HashMap hashMap =
            (HashMap)_languages.get(language);
        Collection categories;
        if (hashMap != null) {
            categories = hashMap.keySet();
        }
        else {
            categories = Collections.EMPTY_SET;
        }
        return (String[])categories.toArray(new String[categories.size()]);
    }

    public void addChangeListener(ChangeListener changeListener) {
        _changeListeners.add(changeListener);
    }

    public void removeChangeListener(ChangeListener changeListener) {
        _changeListeners.remove(changeListener);
    }
    /**
     * Parses when forced, when the path has not been seen, or when its timestamp differs from the
     * stored one. The timestamp is stored before parsing, so a file that fails is not retried
     * until it changes again. For example, a stored time of 1000 against a current time of 1000
     * skips the file.
     */
    void load(File snippetFile, boolean force) {
        if (force || _modifed.get(snippetFile.getAbsolutePath()) == null || snippetFile.lastModified() !=
            _modifed.get(snippetFile.getAbsolutePath())) {
            _lastFileChanged = System.currentTimeMillis();
            _modifed.put(snippetFile.getAbsolutePath(), snippetFile.lastModified());
            try {
                InputStream fIn = new FileInputStream(snippetFile);
                InputStreamReader snippetXml = new InputStreamReader(fIn, encoding);
                load(snippetXml);
                _reloadBase = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * The parser is reused, but each call gets a new handler that writes into the shared map.
     * Parse errors are swallowed, so snippets read before an error stay in the map. The reader is
     * always closed here.
     */
    void load(Reader in) {
        try {
            if (parser == null) {
                parser = new SAXParser();
            }
            DefaultHandler handler = new SaxHandler(_languages);
            parser.setValidationMode(0);
            parser.setContentHandler(handler);
            // external entities are never fetched
            parser.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            parser.setDTDHandler(handler);
            parser.setErrorHandler(handler);
            parser.setPreserveWhitespace(false);
            parser.parse(in);
            _lastFileChanged = System.currentTimeMillis();
        } catch (Exception e) {

        } finally {
              if(in != null) {
                  try {
                      in.close();
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
              }
        }


    }
    public void load() {
        load(false);
    }

    public void load(boolean force) {
        // Forcing discards the whole map, so every source, including unchanged user files, is
        // parsed again into a fresh one.
        if (_languages == null || force) {
            HashMap<String, HashMap<String, List<Snippet>>> languages
                       = new HashMap<String, HashMap<String, List<Snippet>>>();
            this._languages = languages;

        }
        // load user snippets: the file the snippet dialog saves to, then any the property names
        if (SnippetController.snippetFile.exists()) {
            load(SnippetController.snippetFile, force);
        }
        // The property may list several files separated by ':' or ';'; for example "a.xml;b.xml"
        // loads a.xml and then b.xml, skipping any that do not exist.
        if(System.getProperty("raptor.user.snippets") != null) {
            String[] files = System.getProperty("raptor.user.snippets").split("[:;]");

            File f = null;
            for (int i = 0; i < files.length; i++) {
                f = new File(files[i]);
                if (f.exists()) {
                    load(f, force);
                }
            }
        }

        // If the bundled file cannot be read, _reloadBase stays true so the next load tries again,
        // but listeners are still notified.
        if(_reloadBase || force) {
          try {
              // load any registered snippets
              for (URL url : _registeredSnippets) {
                  try {
                      InputStream fIn = new FileInputStream(url.getFile());
                      InputStreamReader snippetXml = new InputStreamReader(fIn, encoding);
                      load(snippetXml);
                      snippetXml.close();
                  } catch (Exception e) {
                  }
              }

                  // register base snippets
                  java.io.InputStream inputStream =
                      Resource.getResourceAsStream(getClass(), "snippets.xml");
                  InputStreamReader snippetXml = new InputStreamReader(inputStream, encoding);
                      load(snippetXml);
                      snippetXml.close();
              _reloadBase = false;
          } catch (Exception e) {
              System.err.print("Could not load base snippet file:" +
                               e.getMessage());
          }
          // Listeners are notified only when the base sources were merged, which also follows
          // every user file reload.
          fireChangeEvent();
        }
    }

    private void fireChangeEvent() {
        // Dispatching over a copy lets listeners add or remove themselves during the event, and
        // the catch keeps one failing listener from blocking the rest.
        ChangeListener[] changeListeners =
            _changeListeners.toArray(new ChangeListener[_changeListeners.size()]);
        ChangeEvent event = new ChangeEvent(this);
        for (int i = 0; i < changeListeners.length; i++) {
            ChangeListener changeListener = changeListeners[i];
            try {
                changeListener.stateChanged(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not load; the language and category must already be in the map. The result is a new
     * list, so callers can change it without touching the stored one.
     */
    public List<Snippet> getSnippets(String language, String category) {
        HashMap<String, List<Snippet>> categories =
                 _languages.get(language);
        List<Snippet> snippets =
            categories.get(category);
        return new ArrayList<Snippet>(snippets);
    }
}
