/*
 * Lets the user pick an XML file and a subset of connections to import from it or export into it,
 * inside an enclosing JEWTDialog. setMode picks the flow: export fills the list at once from the
 * shared ConnectionManager, while import waits for a file and loads its connection names on a
 * SwingWorker through a private manager. Text edits, list selection and focus loss all feed
 * _updateOK, which enables the dialog's OK button, and handleFile, which reloads names only when
 * the file URL changes. The dialog is found in addNotify, so OK state is only set once the panel
 * is shown in one.
 */
package oracle.jdevimpl.cm.dt.impexp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.help.HelpSystem;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.SwingWorker;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.DefaultConnectionStore;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 *  This panel is used to select and import or export a subset of the connections
 *  that belong to a given connection manager.
 */
 
public class ImportExportPanel
  extends JPanel
  implements FocusListener,
             DocumentListener,
             ListSelectionListener,
             ActionListener {
             
  /**
   * Action commands matched in actionPerformed to tell the browse button from Enter in the file
   * field.
   */
  private final static String BROWSE_ACTION = "BROWSE";
  private final static String FIELD_ACTION  = "FIELD";

  //  member variables
  private String mode;

  //  swing contols
  private GridBagLayout    layout;
  private JLabel           fileLabel;
  private URLTextField     fileField;
  private JButton          browseButton;
  private JLabel           instructionLabel;
  private JScrollPane      scrConns;
  private JList            connectionList;
  private MultiLineLabel   hintLabel;
  private BorderLayout     borderLayout1;
  private JLabel           lblMsg;
  
  /**
   * Connection class used to filter names; null means all connections are listed.
   */
  private String _cType;
  
  /**
   * First JEWTDialog among the ancestors, set in addNotify; stays null outside such a dialog, and
   * then OK enabling is skipped.
   */
  private JEWTDialog _dlg;
  
  /**
   * Last file URL handled by handleFile; repeated focus loss or Enter on the same URL does
   * nothing.
   */
  private URL _url;
  
  

  private void init(){
    // Starts in import mode until setMode is called.
    mode = "IMPORT";
    
      layout = new GridBagLayout();
      fileLabel = new JLabel();
      fileField = new URLTextField();
      browseButton = new JButton();
      instructionLabel = new JLabel();
      scrConns = new JScrollPane();
      connectionList = new JList();
      hintLabel = new MultiLineLabel();
      borderLayout1 = new BorderLayout();
      lblMsg = new JLabel();
  }
  
  public ImportExportPanel() {
    init();

    try  {
      jbInit();
      // postInit runs after layout so the browse listener is added once the button is configured.
      postInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public Component getDefaultFocus() {
    return fileField;
  }

  public void setConnectionClass(String cType) {
    _cType = cType;
  }

  public URL getSelectedURL() {
    URL url = fileField.getURL();

    // Example: a path ending in conns with no suffix becomes conns.xml in the same parent;
    // conns.properties or a directory path is left as typed.
    if (!URLFileSystem.isDirectoryPath(url) && 
        "".equals(URLFileSystem.getSuffix(url)))
    {
      URL parent = URLFileSystem.getParent(url);
      String file = URLFileSystem.getFileName(url);
      url = URLFactory.newURL(parent, file + ".xml");
    }

    return url;
  }

  public Object[] getSelectedValues() {
    return connectionList.getSelectedValues();
  }
  
  /**
   * Built once at class load from resource strings, matching case as the local file system does;
   * only the import chooser offers it.
   */
  final static WildcardURLFilter PROPS_FILTER = new WildcardURLFilter
    (ConnectionArb.getString(ConnectionArb.IMPEXP_PROPS_FILTER_MASK),
     URLFileSystem.isLocalFileSystemCaseSensitive (),
     ConnectionArb.getString(ConnectionArb.IMPEXP_PROPS_FILTER_NAME));

  final static WildcardURLFilter XML_FILTER = new WildcardURLFilter
    (ConnectionArb.getString(ConnectionArb.IMPEXP_XML_FILTER_MASK),
     URLFileSystem.isLocalFileSystemCaseSensitive (),
     ConnectionArb.getString(ConnectionArb.IMPEXP_XML_FILTER_NAME));

  void jbInit() throws Exception {
    ResourceUtils.resLabel(fileLabel, fileField, ConnectionArb.getString(ConnectionArb.IMPEXP_FILE));
    // Every text change calls _updateOK, so in export mode OK tracks whether the field parses to a
    // URL.
    fileField.getDocument().addDocumentListener(this);
    fileField.setActionCommand(FIELD_ACTION);
    fileField.setDirectoryOnly(false);
    fileField.setColumns(32);

    ResourceUtils.resButton(browseButton, ConnectionArb.getString(ConnectionArb.IMPEXP_BROWSE));
    browseButton.setActionCommand(BROWSE_ACTION);

    lblMsg.setForeground(Color.blue);

    connectionList.addListSelectionListener(this);

    ResourceUtils.resLabel(instructionLabel, connectionList, ConnectionArb.getString(ConnectionArb.IMPEXP_LABEL));
    setLayout(layout);

    add(hintLabel,
      new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                             new Insets(0, 0, 15, 0), 0, 0));

    add(fileLabel,
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                             new Insets(0, 0, 0, 12), 0, 0));

    // The field is the only cell with horizontal weight, so it takes the extra width of row 1.
    add(fileField,
      new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                             new Insets(0, 0, 0, 0), 0, 0));

    add(browseButton,
      new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
                             new Insets(0, 12, 0, 0), 0, 0));

    add(instructionLabel,
      new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                             new Insets(5, 0, 5, 0), 0, 0));

    // The list takes all extra height through its vertical weight.
    add(scrConns,
      new GridBagConstraints(0, 3, 3, 1, 0.0, 1.0
                             ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                             new Insets(0, 0, 0, 0), 0, 0));

    add(lblMsg,
      new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                             new Insets(5, 0, 0, 0), 0, 0));

    scrConns.getViewport().add(connectionList, null);
  }

  private void postInit() {
    browseButton.addActionListener(this);
  }

   public Dimension getPreferredSize() {
    return new Dimension(550, 300);
  }

  public void setMode(String panelMode) {
    mode = panelMode;
    String helpTopicID = null;

    hintLabel.setTextWrapper(WordWrapper.getTextWrapper());
    hintLabel.setPreferredAspectRatio(0.0f);

    // Any mode other than EXPORT takes the import branch here, but handleBrowse rejects it later.
    if (mode.equals("EXPORT")) {
      hintLabel.setText(ConnectionArb.getString(ConnectionArb.EXPORT_INSTRUCT));

      ConnectionManager m = ConnectionManager.getInstance();

      // Export lists connections immediately, with all of them selected by populateList.
      populateList(m);

      helpTopicID = "f1_idedexportcxn_html";
      // Export needs no loading on Enter or focus loss, so those listeners are removed; import
      // adds them so typing a path triggers handleFile.
      fileField.removeActionListener(this);
      fileField.removeFocusListener(this);
    }
    else {
      hintLabel.setText(ConnectionArb.getString(ConnectionArb.IMPORT_INSTRUCT));
      helpTopicID = "f1_idedimportcxn_html";
      fileField.addActionListener(this);
      fileField.addFocusListener(this);
    }

    // The help topic follows the mode chosen here.
    HelpSystem.getHelpSystem().registerTopic(this, helpTopicID);
  }

  public void actionPerformed(ActionEvent e) {
    final String cmd = e.getActionCommand();

    if (BROWSE_ACTION.equals(cmd)) {
      handleBrowse();
    }
    else if (FIELD_ACTION.equals(cmd)) {
      handleFile();
    }
  }

  public void insertUpdate(DocumentEvent e) {
    _updateOK();
  }

  public void removeUpdate(DocumentEvent e) {
    _updateOK();
  }
  
  public void changedUpdate(DocumentEvent e) {
    _updateOK();
  }

  public void focusGained(FocusEvent e) {
  }
  
  public void focusLost(FocusEvent e) {
    // Only registered in import mode; leaving the field loads the typed file.
    handleFile();
  }
  
  public void addNotify() {
    super.addNotify();
    // Walks up the parent chain and keeps the nearest JEWTDialog.
    for (Component parent = getParent ();
         parent != null; parent = parent.getParent ()) {
      if (parent instanceof JEWTDialog) {
        _dlg = (JEWTDialog) parent;
        break;
      }
    }
    // Sets the OK button's first state now that the dialog is known.
    _updateOK();
  }

  protected void handleBrowse() {
    URL url = fileField.getURL();

    // The chooser opens in the current file's folder, or the user's home when the field has no
    // URL.
    if (url != null) {
      url = URLFileSystem.getParent(url);
    }
    else {
      String homeDir = Ide.getUserHomeDirectory();
      url = URLFactory.newDirURL(homeDir);
    }

    URLChooser chooser = DialogUtil.newURLChooser(url);
    // XML is the default filter; the properties filter is added for import only.
    chooser.clearChooseableURLFilters();
    chooser.setURLFilter(XML_FILTER);
    chooser.setShowJarsAsDirs(false);

    boolean ok = false;
    String chooserTitle;
    if (mode.equals("IMPORT")) {
      chooser.addChooseableURLFilter(PROPS_FILTER);
      chooserTitle = ConnectionArb.getString(ConnectionArb.IMPEXP_IMPORT_DLG_TITLE);
      ok = chooser.showOpenDialog(this, chooserTitle) == URLChooser.APPROVE_OPTION;
    }
    else if (mode.equals("EXPORT")) {
      chooserTitle = ConnectionArb.getString(ConnectionArb.IMPEXP_EXPORT_DLG_TITLE);
      ok = chooser.showSaveDialog(this, chooserTitle) == URLChooser.APPROVE_OPTION;
    }
    else {
      // Reached only if setMode was given a value other than IMPORT or EXPORT.
      throw new IllegalArgumentException("should never happen");
    }

    if (!ok)
      return;

    URL selFileURL = chooser.getSelectedURL();

    // A cancelled chooser has already returned; a chosen directory is ignored and the field keeps
    // its value.
    if (selFileURL != null && !URLFileSystem.isDirectoryPath(selFileURL)) {
      final String ext = URLFileSystem.getSuffix(selFileURL);
      if (!ModelUtil.hasLength(ext)) {
        URL parent = URLFileSystem.getParent(selFileURL);
        String fName = URLFileSystem.getFileName(selFileURL);
        selFileURL = URLFactory.newURL(parent, fName +".xml");
      }
      fileField.setURL(selFileURL);
      // Called directly so an import loads the chosen file without waiting for Enter or focus
      // loss.
      handleFile();
    }
  }

  protected void handleFile() {
    // Clear the error message if there is one...
    lblMsg.setText("");        
    final URL url = fileField.getURL();
    // _url is updated before loading ends, so a second call with the same URL while a load is
    // running starts nothing new.
    if (ModelUtil.areDifferent (url, _url))
      {
        _url = url;
        if (mode.equals("IMPORT"))
          {
            // We only need to do this when importing...
            final WaitCursor wc = Ide.getWaitCursor();
            final JEWTDialog dialog = _dlg;
            // The wait cursor is attached to the dialog only when one was found.
            if (dialog != null)
              wc.attach(dialog);
            wc.show();

            SwingWorker worker = new SwingWorker() {
                // Background step. The file is loaded through getPrivateInstance, not the
                // getInstance used for export. A missing or non-regular file yields null, and any
                // load failure yields an empty array.
                public Object construct() {
                  Object result = null;
                  // Example: a URL naming a folder or a missing file leaves result null, and
                  // finished then leaves the list and message untouched.
                  if (URLFileSystem.exists(url) &&
                      URLFileSystem.isRegularFile(url))
                    {
                      String fileName = URLFileSystem.getPlatformPathName(url);
                      try
                        {
                          DefaultConnectionStore dc = 
                            new DefaultConnectionStore(fileName, true);
                          ConnectionManager importManager =
                            ConnectionManager.getPrivateInstance();
                          // The private manager reads only the chosen file, so the shared manager
                          // used for export is not changed.
                          importManager.setConnectionStore(dc);
                          importManager.setConnectionTypesProperties
                            ("JDevConnectionTypes.properties");

                          result = getConnectionNames(importManager, _cType);
                        }
                      catch (Throwable t)
                        {
                          // Failures yield no names; only ThreadDeath is passed on
                          if (t instanceof ThreadDeath)
                            throw (ThreadDeath) t;
                          result = new String[0];
                        }
                    }

                  return result;
                }

                public void finished() {
                  try
                    {
                      Object result = get();
                      // construct() returns a string array, or null
                      if (result instanceof String[])
                        {
                          String[] s = (String[]) result;
                          populateList(s);
                          if (s.length == 0)
                          {
                            String msg = MessageFormat.format(ConnectionArb.getString(ConnectionArb.IMPORT_NO_CONNS),
                                                              new Object[] { fileField.getText() });
                            lblMsg.setText(msg);
                          }
                        }
                    }
                  finally
                    {
                      // Runs even if get or populateList throws, so the wait cursor never stays
                      // on.
                      wc.hide();
                      if (dialog != null)
                        wc.detach(dialog);
                    }
                }
              };
            worker.start();
          }
        else
          {
            _updateOK();
          }
      }
  }

  /**
   *  Add the connections corresponding to the connection manager
   *  to the GUI list. The connection manager instance is passed to
   *  getConnectionNames.
   */
  protected void populateList(ConnectionManager cm) {
    // Any failure while reading names is only logged, and the list keeps its previous contents.
    try
      {
        populateList(getConnectionNames(cm, _cType));
      }
    catch (Exception ex)
      {
        Assert.println("Caught exception: "+ex);
      }
  }

  protected void populateList(String[] names) {
    int namesLen = names.length;
    // Example: three names are shown and indexes 0 through 2 are selected, so every connection is
    // chosen by default; that selection change calls _updateOK through valueChanged.
    connectionList.setListData(names);
    if (namesLen > 0) {
      connectionList.setSelectionInterval(0, namesLen - 1);
    }
  }

  public void valueChanged(ListSelectionEvent e) {
    _updateOK();
  }

 private void _updateOK () {
   // OK needs at least one selected connection; export also needs a file URL, while import only
   // needs connections, which can come only from a loaded file.
   boolean enabled = connectionList.getSelectedIndex () != -1;
   if (enabled && "EXPORT".equals (mode))
     enabled = fileField.getURL () != null;
   if (_dlg != null)
     _dlg.setOKButtonEnabled (enabled);
 }
 private static String[] getConnectionNames
   (ConnectionManager cm, String cClass)
   throws IOException {
   // A null class returns every connection name; otherwise only names for that class.
   return (cClass != null) ?
     cm.getConnectionNamesForClass (cClass):
     cm.getConnectionNames ();
 }

}
