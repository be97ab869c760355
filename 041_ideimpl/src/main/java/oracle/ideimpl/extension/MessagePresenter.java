/*
 * Collects log records that carry exactly one SAX Locator parameter while extension manifests are
 * parsed, and shows them in a tree on an IDE log page once the main window opens. publish() copies
 * each record's locator into a StoredLocator and keeps it in a map keyed by the record, because
 * parsers may reuse locator objects. On the first main-window-opened event, if any records were
 * kept, a ManifestExtensionLogPage is created and populated: records are grouped by source, sorted
 * within each group, and shown as one node per source with one leaf per record. Activating a leaf
 * opens that source at the recorded line and column.
 */
package oracle.ideimpl.extension;

import java.awt.Component;
import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.ide.extension.ExtensionRegistry;
import javax.ide.net.URIFactory;
import javax.ide.net.VirtualFileSystem;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorUtil;
import oracle.ide.editor.TextEditor;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.log.DefaultLogPage;
import oracle.ide.log.LogManager;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.ideimpl.resource.ExtensionManagerArb;
import oracle.ideimpl.resource.IdeImplArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.resource.CommonIconsUtils;

import org.xml.sax.Locator;

// Presents log messages associated with loading an extension to the user
// in a pretty tree control
// This is registered as a Handler, but to
// avoid confusion, we filter out all messages that aren't associated
// with a locator.  This leaves the possibility of reporting info messages
// to the user if we choose to do that

final class MessagePresenter extends Handler implements IdeListener {
  
  // records and their stored locators, kept for formatting the messages
  private List _logRecords;
  /**
   * Keyed by the LogRecord object itself; every record added to _logRecords has an entry here, and
   * the page's grouping, sorting and activation all read locators back through getLocator.
   */
  private Map _locatorsByRecord;
  
  private void initFields(){
    _logRecords = new ArrayList();
    _locatorsByRecord = new HashMap();
  }
  
  /**
   * Records are collected from construction on, but they are shown only through the IDE listener
   * callback registered here.
   */
  public MessagePresenter() {
    super();
    initFields();

    // Outside a running IDE no listener is added, so records are kept but never presented.
    if (Ide.isRunning()) {
      Ide.addIdeListener(this);
    }

    setLevel(Level.INFO);
    setFilter(new LocatorOnlyFilter());
  }
  
  /**
   * Builds and registers a fresh page on every call; returns null when there is no log manager,
   * and the caller then skips showing anything.
   */
  private ManifestExtensionLogPage getLogPage(){
    LogManager logManager = LogManager.getLogManager();
    
    if (logManager != null){
      ManifestExtensionLogPage logPage = new ManifestExtensionLogPage();

      logManager.addPage(logPage);
      
      return logPage;
    }

    return null;
  }
  
  @Override
  public void publish(LogRecord record) {
    // The filter accepts only records whose single parameter is a Locator, so the cast below
    // cannot fail for records that pass.
    if (getFilter().isLoggable(record)) {

      // The filter assured us that the 0th parameter is a locator
      Locator locator = (Locator)record.getParameters()[0];

      // save the locator so that when we sort and organize the 
      // records, we don't modify the original locator
      // Parsers are allowed to reuse stored locators.
      Locator clone = new StoredLocator(locator);
      
      // Both the map entry and the list entry are needed: the list feeds populate, and the map
      // supplies the copied locator.
      _locatorsByRecord.put(record, clone);
      _logRecords.add(record);
    }
  }
  
  // get the stored instance of a locator
  private Locator getLocator(LogRecord record) {
    // Returns null for a record that never passed through publish.
    return (Locator)_locatorsByRecord.get(record);
  }

  @Override
  public void flush() {
  }

  @Override
  public void close() {
  }

  public void addinsLoaded(IdeEvent ideEvent) {
  }

  public void mainWindowClosing(IdeEvent ideEvent) {
  }

  /**
   * Any record published after this point is kept but never shown, since the listener is removed
   * below.
   */
  public void mainWindowOpened(IdeEvent ideEvent) {
    // Only show the tree if we have records
    if (_logRecords.size() > 0){
      ManifestExtensionLogPage logPage = getLogPage();
      if (logPage != null){
        logPage.populate(_logRecords);
      }
    }
    
    // Removed even when nothing was shown, so the page is built at most once.
    Ide.removeIdeListener(this);
  }

  /**
   * Snapshot of a locator's line, column and system id taken at construction; the public id is
   * always the empty string.
   */
  private class StoredLocator implements Locator {
    private int    _lineNumber;
    private int    _columnNumber;
    private String _systemId;

    public StoredLocator(Locator original) {
      super();
      _lineNumber = original.getLineNumber();
      _columnNumber = original.getColumnNumber();
      _systemId = original.getSystemId();
    }

    public String getPublicId() {
      return "";
    }

    public String getSystemId() {
      return _systemId;
    }

    public int getLineNumber() {
      return _lineNumber;
    }

    public int getColumnNumber() {
      return _columnNumber;
    }
  }
  
  // a filter that matches on messages associated with a locator
  private static class LocatorOnlyFilter implements Filter{
    public boolean isLoggable(LogRecord record) {
      // Records with no parameters or more than one are rejected, even if one of them is a
      // Locator.
      if (record.getParameters() != null && record.getParameters().length == 1){
        return record.getParameters()[0] instanceof Locator;
      }
      else {
        return false;
      }
    }
  }
  
  // Our private log page implementation that presents logged messages from
  // manifest parsing a tree
  private final class ManifestExtensionLogPage extends DefaultLogPage {
    
    /**
     * Root handles let each top-level source node be collapsed, and the custom renderer supplies
     * level icons and message text.
     */
    public ManifestExtensionLogPage() {
      super(new ViewId("ManifestExtensionLogPage", ExtensionManagerArb.getString(ExtensionManagerArb.LOG_TITLE)), // Caption
        null,
        false,
        HIDE_FIX_SOURCE_MENU);
      getTree().setCellRenderer(new ManifestLogCellRender());
      getTree().setShowsRootHandles(true);
    }

    public HelpInfo getHelpInfo() {
      return new HelpInfo("f1_idelogwindowgen_html");
    }
    
    @Override
    protected String treeNodeToString(Object treeNode) {
      // Record nodes yield the same "Level: message" text the renderer draws, so text taken from
      // the tree matches what is shown.
      if (treeNode instanceof DefaultMutableTreeNode) {
        Object userData = ((DefaultMutableTreeNode)treeNode).getUserObject();
        if (userData instanceof LogRecord) {
          return getRecordText((LogRecord)userData);
        }
      }
      return super.treeNodeToString(treeNode);
    }

    /**
     * Order matters: records must be grouped before sorting, because sortRecords works on the
     * grouped lists; the model is set before rows are expanded.
     */
    public void populate(Collection logRecords) {
      // first, create the map of URI to records
      Map recordsByURI = organizeByURI(logRecords);
      sortRecords(recordsByURI);
      TreeModel treeModel = buildTreeModel(recordsByURI);
      setModel(treeModel);
      
      IdeUtil.expandAllTreeRows(getTree());
      
      LogManager logManager = LogManager.getLogManager();
      
      // The log window is shown only when it is hidden, so an already visible log is left as is.
      if (logManager != null && !logManager.isLogVisible()){
        logManager.showLog();
      }
    }
    
    /**
     * Each map key becomes a child of the root with its records as leaves. Node order follows
     * HashMap iteration, so sources appear in no fixed order. When the key parses to a URI with a
     * scheme, the label is the extension id derived from the file name; otherwise, or on
     * MalformedURLException, the raw key is used.
     */
    private TreeModel buildTreeModel(Map recordsByURI) {
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
      Iterator i = recordsByURI.keySet().iterator();
      while (i.hasNext()) {
        String recordURI = (String)i.next();
        String displayName = recordURI;
        try {
          URI uri = URIFactory.newURI(recordURI);
          if ((uri != null) && uri.getScheme() != null){
            URL url = VirtualFileSystem.getVirtualFileSystem().toURL(uri);
            // A jar: URL names an entry inside an archive; converting it to the archive's own URL
            // makes the file name that of the archive.
            if ("jar".equals(url.getProtocol()))
              url = JarUtil.getJarFileURL(url);
            
            displayName = ExtensionManagerImpl.getExtensionIdFromFilename(URLFileSystem.getFileName(url));

          }
        }
        catch (MalformedURLException mfe){
          // Ignore it, though may want to log it
        }
        
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(displayName);
        rootNode.add(node);
        addChildren(node, (Collection)recordsByURI.get(recordURI));
      }
      
      return new DefaultTreeModel(rootNode);
    }

    private void addChildren(DefaultMutableTreeNode node, Collection logRecords) {
      // A null collection adds no children and leaves the source node a leaf.
      if (logRecords == null){
        return;
      }
      Iterator i = logRecords.iterator();
      while (i.hasNext()) {
        LogRecord record = (LogRecord)i.next();
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(record);
        node.add(child);
      }
    }
    
    private String getRecordText(LogRecord rec) {
      Locator loc = getLocator(rec);
      return getFormattedMessage(rec, loc);
    }

    /**
     * Capitalises the first letter of each whitespace-separated word and lowercases the rest:
     * "WARNING" becomes "Warning", and "a bC" becomes "A Bc".
     */
    private String initCap(String str){
      StringBuffer b = new StringBuffer(str);
      
      boolean upper = true;
      
      for (int i = 0; i < b.length(); i++){
        char c = b.charAt(i);
        
        if (Character.isWhitespace(c)){
          upper = true;
        }
        else {
          b.setCharAt(i, upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
          upper = false;
        }
      }
      return b.toString();
    }
    
    private String getFormattedMessage(LogRecord record, Locator locator) {
      StringBuffer message = new StringBuffer();
      
      // SEVERE is shown as "Error"; any other level shows its name in initial caps, e.g. "Warning:
      // ...". The locator argument is not used in the text.
      if (record.getLevel() == Level.SEVERE){
        // Since Log levels are not internationalized TODO: fix this to be properly internationalized
        message.append("Error");
      }
      else {
        message.append(initCap(record.getLevel().toString()));
      }
      
      message.append(": ");
      // getMessage returns the raw message string, without localisation or parameter substitution.
      message.append(record.getMessage());
      
      return message.toString();
    }
    
    private Map organizeByURI(Collection logRecords) {
      // We may want to skip the info messages if we are not a developer

      boolean showInfoMessages = ExtensionRegistry.getExtensionRegistry().findExtension("oracle.jdeveloper.esdk") != null;
      
      Map recordsByURI = new HashMap();
      Iterator i = logRecords.iterator();
      while (i.hasNext()){
        LogRecord record = (LogRecord)i.next();
        
        // skip the info records if we're not a developer
        if (!showInfoMessages){
          // INFO records are kept only when the registry holds the extension with the id checked
          // above; WARNING, SEVERE and other levels are always kept.
          if (record.getLevel() == Level.INFO){
            continue;
          }
        }
        
        // Get the locator associated with the record
        // remember, the locators are saved away in the handler when we publish
        Locator locator = getLocator(record);
        // Records whose locator has no system id are grouped together under the key "Unknown
        // Source".
        String uri = locator.getSystemId();
        if (uri == null){
          // if no uri, display a default one
          uri = "Unknown Source";
        }
        
        // now, create the new map of messages per URI
        Collection records = (Collection)recordsByURI.get(uri);
        // Each group is an ArrayList, which sortRecords depends on when it casts the values to
        // List.
        if (records == null){
          records = new ArrayList();
          recordsByURI.put(uri, records);
        }
        records.add(record);
      }
      
      return recordsByURI;
    }

    private void sortRecords(Map recordsByURI){
      Comparator comparator = new Comparator(){
        public int compare(Object o1, Object o2) {
          LogRecord record1 = (LogRecord)o1;
          LogRecord record2 = (LogRecord)o2;
          
          if (record1.getLevel() != record2.getLevel()){
            // Since Log levels are not internationalized
            // TODO: fix this to be properly internationalized
            if (record1.getLevel() == Level.SEVERE){
              return -1;
            }
            if (record2.getLevel() == Level.SEVERE){
              return 1;
            }
          }
          
          Locator locator1 = getLocator(record1);
          Locator locator2 = getLocator(record2);
          return locator1.getLineNumber() - locator2.getLineNumber();
        }
      };
      
      Iterator i = recordsByURI.keySet().iterator();
      
      while (i.hasNext()){
        String uri = (String)i.next();
        List records = (List)recordsByURI.get(uri);
        
        // Sorts each list in place, so the map's own lists are reordered before buildTreeModel
        // reads them.
        Collections.sort(records, comparator);
      }
    }
    
    /**
     * Reopens the manifest a record came from. If the system id cannot be turned into a URL, an
     * error dialog names it; otherwise the default editor opens, and only a TextEditor is moved to
     * the locator's line and column.
     */
    protected void activateObject(Object obj) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
      LogRecord record = (LogRecord)node.getUserObject();

      Locator locator = getLocator(record);
      String fileURI = locator.getSystemId();
      URL url = null;
      try {
        url = VirtualFileSystem.getVirtualFileSystem().toURL(URIFactory.newURI(fileURI));
      }
      catch (MalformedURLException mfe){
        url = null;
      }
      
      if (url == null){
          MessageDialog.error(
          Ide.getMainWindow(),
          "Unable to open manifest for " + fileURI,
          "Unable to Open Manifest", null);
      }
      else {
        Editor editor = EditorUtil.openDefaultEditorInFrame(url);
        if (editor instanceof TextEditor){
          int row = locator.getLineNumber();
          int col = locator.getColumnNumber();
          ((TextEditor)editor).gotoLine(row, col, true);
        }
      }
    }

    /**
     * These three checks compare against the Level constants by identity, so a Level object that
     * merely has the same value does not match.
     */
    private boolean isWarning(Object obj){
      return obj instanceof LogRecord && ((LogRecord)obj).getLevel() == Level.WARNING;
    }

    private boolean isError(Object obj){
      return obj instanceof LogRecord && ((LogRecord)obj).getLevel() == Level.SEVERE;
    }
    
    private boolean isInformation(Object obj){
      return obj instanceof LogRecord && ((LogRecord)obj).getLevel() == Level.INFO;
    }

    /**
     * Icons are loaded once per renderer; the plain and bold fonts are captured on the first
     * render.
     */
    private class ManifestLogCellRender extends DefaultTreeCellRenderer {
      private Icon _errorIcon;
      private Icon _warningIcon;
      private Icon _infoIcon;
      private Font _defaultFont;
      private Font _boldFont;
      
      private void initFields(){
        _errorIcon = CommonIconsUtils.getErrorIcon();
        _warningIcon = CommonIconsUtils.getWarningIcon();
        _infoIcon = CommonIconsUtils.getInfoIcon();
        
        _defaultFont = null;
        _boldFont = null;
      }
      
      private ManifestLogCellRender(){
        super();
        initFields();
      }
      
      @Override
      public Component getTreeCellRendererComponent(JTree tree,
                                                    Object value,
                                                    boolean sel,
                                                    boolean expanded,
                                                    boolean leaf,
                                                    int row,
                                                    boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        
        // The font is read only after the default renderer has configured itself, so the bold font
        // shares its name and size.
        if (_defaultFont == null){
          _defaultFont = getFont();
          _boldFont = new Font(_defaultFont.getName(), _defaultFont.BOLD, _defaultFont.getSize());
        }
        
        Object userObj = ((DefaultMutableTreeNode)value).getUserObject();
        if (userObj instanceof LogRecord){
          LogRecord rec = (LogRecord)userObj;
          setText(getRecordText(rec));
        }

        // A leaf gets the icon for its level, and a leaf with any other level keeps the default
        // renderer's icon; a non-leaf source node gets the extension icon. Leaves use the plain
        // font and source nodes the bold one.
        if (leaf){
          if (isError(userObj)){
            setIcon(_errorIcon);
          }
          else if (isWarning(userObj)){
            setIcon(_warningIcon);
          }
          else if (isInformation(userObj)){
            setIcon(_infoIcon);
          }
        }
        else {
          setIcon(IdeImplArb.getIcon(IdeImplArb.EXTENSION_ICON));
        }
        
        setFont(leaf ? _defaultFont : _boldFont);
        
        return this;
      }
    }
  }
}
