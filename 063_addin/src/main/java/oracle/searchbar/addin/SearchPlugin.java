/*
 * An IDE add-in that puts an editable search combo box on the main toolbar and opens a browser
 * search for the typed text. initialize registers the stored options and the preferences page,
 * then defers building the widget until the main window opens. Items are loaded from .src plugin
 * files by SearchPluginLoader, and the list is reloaded whenever the options fire a change event.
 * Pressing Enter in the editor combines the selected item's URL template with the typed text,
 * opens it, and logs the query and a link on a message page.
 */
package oracle.searchbar.addin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.config.ClientSetting;
import oracle.ide.controls.Toolbar;
import oracle.ide.log.Href;
import oracle.ide.log.LogPrintWriter;
import oracle.ide.net.URLFactory;
import oracle.ide.panels.Navigable;
import oracle.ide.webbrowser.BrowserRunner;
import oracle.javatools.dialogs.MessageDialog;

/**
 * A "google on every toolbar" plugin for SQL Developer 
 */

public final class SearchPlugin implements Addin, ChangeListener {
    
    /**
     * Key under which the ClientSetting holding SearchPluginOptions is found or created.
     */
    public static final String EXTENSION_ID = 
            "oracle.sqldeveloper.searchbar";
    
    /**
     * Null until the main window has opened and initializeToolbar has run;
     * _updateSearchPluginsModel depends on it being set.
     */
    private JComboBox _searchBox = null;
    private SearchPluginMessagePage _logPage = null;
    
    public SearchPlugin() {
        super();
    }
    
    
    public void initialize() {
        // Options must be stored before the toolbar code reads them through _getOptions.
        _initPreferencesPanels();
        Ide.addIdeListener(
            new IdeAdapter() {
                public void mainWindowOpened(IdeEvent event) {
                    AddinManager mgr = AddinManager.getAddinManager();
                    // The toolbar is built on the instance the AddinManager holds for this class.
                    SearchPlugin extension = 
                        (SearchPlugin)mgr.getAddin(SearchPlugin.class);
                    extension.initializeToolbar();
                }
            }
        );
    }  
  
    private void initializeToolbar() {
        _searchBox = new JComboBox();
        _searchBox.setBorder(BorderFactory.createLoweredBevelBorder());
        
        
        _searchBox.setUI(new SearchPluginComboBoxUI());
        
        Toolbar toolBar = Ide.getToolbar();
        _searchBox.setEditable(true);
      
        // The model is loaded right after the box exists; its size is checked at the end to decide
        // whether to offer the preferences page.
        _updateSearchPluginsModel();  
        
        _searchBox.setRenderer(new SearchListCellRenderer());
        _searchBox.setEditor(new SearchListCellEditor(_searchBox));
        // The editor's action fires on Enter in its text field, and the event's command is the
        // typed text, which becomes the query.
        _searchBox.getEditor().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _executeSearchQuery(e);
            }
        });
        
        // Width 120 at toolbar height; copying it into maximum and preferred size stops the
        // toolbar layout from stretching the box after the glue.
        _searchBox.setSize(120, toolBar.getHeight());
        _searchBox.setMaximumSize(_searchBox.getSize());
        _searchBox.setPreferredSize(_searchBox.getSize());
        
        // Add a gap before the search box widget
        toolBar.add(Box.createHorizontalGlue()); 
        toolBar.add(_searchBox);   
        
        // Through stateChanged, the list is reloaded whenever the options fire a change event.
        if (_getOptions() != null)
            _getOptions().addChangeListener(this);

        if (_searchBox.getModel().getSize() == 0) {
            String question = "The Search Plugin directory does not contain any " +
                              "search plugins.  Would you like to change it now?";
            String title = "No Search Plugins Found.";
            
            // The page name passed here matches the Navigable registered in
            // _initPreferencesPanels.
            if (MessageDialog.confirm(Ide.getMainWindow(), question, title, null)) {               
                Ide.getSettings().showDialog(Ide.getMainWindow(), 
                                             new String[] { "Search Plugins" });
            }
        }
    }
    


    

    private final void _initPreferencesPanels() {
        ClientSetting setting = 
            ClientSetting.findOrCreate(EXTENSION_ID);
        
        // Defaults are stored only when nothing is saved yet, so a directory chosen earlier is
        // kept.
        if (setting.hasData(SearchPluginOptions.KEY_SETTINGS) == 
            false) {
            setting.putData(SearchPluginOptions.KEY_SETTINGS, 
                            new SearchPluginOptions());
        }
        
        ClientSetting.registerUI(new Navigable("Search Plugins",
                                               SearchPluginOptionsPanel.class));
    }
  
  
     /**
      * Returns null if no options were stored under KEY_SETTINGS; callers check for that.
      */
     private SearchPluginOptions _getOptions() {
         ClientSetting setting = 
             ClientSetting.findOrCreate(EXTENSION_ID);
         SearchPluginOptions options = 
             (SearchPluginOptions)setting.getData(SearchPluginOptions.KEY_SETTINGS);
         
         return options;
     }
  
    private void _executeSearchQuery(ActionEvent e) {
        try {
            if (_logPage == null)
                _logPage = new SearchPluginMessagePage();
            
            String user = e.getActionCommand();
            Object o = _searchBox.getSelectedItem();
            
            // Anything other than a SearchListItem, such as a plain string, is logged as an
            // internal error below.
            if (o instanceof SearchListItem) {
                SearchListItem item = (SearchListItem)o;
                // If the plugin has no action attribute, the text starts with "null?", which has
                // no protocol, so new URL throws and the catch logs it.
                URL searchURL = new URL(item.getURL(user));
                
                BrowserRunner.getBrowserRunner().runBrowserOnURL(searchURL, 
                                                                 null, 
                                                                 new LogPrintWriter(_logPage));
                String message = MessageFormat.format("Searching \"{0}\" for \"{1}\"\n",
                                                      new Object[] { item.getName(), user });
                _logPage.log(message);
                // A clickable entry that reopens the same URL in the browser.
                _logPage.log(new WebBrowserHref(searchURL));
                _logPage.log("\n\n");
            } else {
                _logPage.log("Internal Error with Search: ");
                _logPage.log("SearchItem = " + o);
                _logPage.log("keyword = " + user);
            }
        } catch (MalformedURLException ex) {
            _logPage.log("Exception running search plugin: ");
            _logPage.log(ex);
            _logPage.log("\n");
        }
        
        if (_logPage.isVisible())
            _logPage.activate();
    }
    
    public void stateChanged(ChangeEvent e) {
        _updateSearchPluginsModel();
    }
    

    private void _updateSearchPluginsModel() {
        // Plugins are read from the folder of the Search Plugins page, else from "searchengines"
        // beside the IDE bin directory.
        String dirName = _getOptions() != null ? _getOptions().getDir() : null;
        if (dirName == null || dirName.length() == 0)
            dirName = Ide.getBinDirectory() + "/../searchengines";
        if (dirName != null &&
            dirName.length() >= 0) {
            URL dir = URLFactory.newDirURL(dirName);     
            Vector v = SearchPluginLoader.loadPlugins(dir);
            // A new DefaultComboBoxModel selects the first plugin, if any, so each reload resets
            // the selection.
            DefaultComboBoxModel model = new DefaultComboBoxModel(v);
            _searchBox.setModel(model);
        }
    }
    
    /**
     * Log link that shows the URL text and, when followed, reopens it in the browser without a log
     * writer.
     */
    class WebBrowserHref extends Href {
        WebBrowserHref(URL url) {
            super(url.toString(), url);
        }
        
        public void go() {
            BrowserRunner.getBrowserRunner().runBrowserOnURL(getURL(), null, null);
        }
    }   
}
