package oracle.jdeveloper.wizard.project;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.resource.DirOptionsArb;
import oracle.ide.util.Namespace;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.TriStateBoolean;
import oracle.ideri.importexport.ImportWizard;
import oracle.jdeveloper.dialogs.JDevDialogHeader;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.model.PatternFiltersTreePanel;
import oracle.jdevimpl.model.WorkingSetsEditor;
import oracle.jdevimpl.resource.WizardsArb;

/**
 * Provides a simple wizard which allows the user to choose a directory
 * on disk, select from a filter tree panel any files within that directory
 * and any subdirectories that are to be imported into a project. The
 * files are copied into a designated directory based on a specified
 * ContentSet. Subclasses specialize the wizard by defining specific
 * strings for dialog titles and other textual descriptions of the
 * copy operation and are responsible for doing specific validation
 * for the destination directory.
 * <p>
 * Sublcasses must implement:
 * <pre><code>
 * public abstract String getDialogTitle();
 * protected abstract boolean validateData(URL, ContentSet);
 * public abstract String getHelpID();
 * public abstract String getDialogHeaderTitle();
 * public abstract String getDialogHeaderDescription();
 * public abstract String getImportWizardName(Context);
 * public abstract String getImportWizardTooltipText(Context);
 * </code></pre>
 * <p>
 * You can optionally override the method
 * <pre><code>
 * protected void configureBrowseButton(JButton, URLTextField);
 * </code></pre>
 * to customize what happens when the browse button is pushed. The default
 * behavior registers the text field as the button's action listener.
 *
 */

public abstract class AbstractCopySourceIntoProjectWizard
  extends JPanel 
  implements Runnable,        // implementation details
             VetoableChangeListener,
             DocumentListener, 
             ActionListener,
             ImportWizard        // extension provider
{
  /**
   * Namespace key under which invokeImportWizard stores its Context.
   */
  public static final String CONTEXT_KEY = "Context";

  private void initializeFields()
  {
    // Created in the constructor rather than in _initUI because invokeImportWizard calls setURL on
    // this field before _initUI runs.
    _urlFld = new URLTextField(null, true);
  }

  public Icon getImportWizardIcon(Context context)
  {
    return UIManager.getIcon("FileView.directoryIcon");
  }

  public abstract String getImportWizardName(Context context);
  public abstract String getImportWizardTooltipText(Context context);
  public abstract String getHelpID();
  public abstract String getDialogHeaderTitle();
  public abstract String getDialogHeaderDescription();
  public abstract String getDialogTitle();
  protected abstract boolean validateData(URL copyToURL, ContentSet contentSet);
  
  /**
   * Subclasses can override this to customize what happens when these
   * buttons are pushed. The default behavior registers the text field
   * as the button's action listener.
   * 
   * @param button the button that can be pushed to invoke the file choose
   * @param textFld the text field to be updated
   */
  protected void configureBrowseButton(JButton button, URLTextField textFld)
  {
    button.addActionListener(textFld);
  }

  /**
   * Provide a default value to the the copy to URL text field.
   * This implementation returns null so this method has no
   * effect unless overridden.
   */
  protected URL getDefaultCopyToURL()
  {
    return null;
  }
  
  /**
   * Specify when to make this extension available as an
   * import wizard. The default behavior is to allow the 
   * import wizard to appear only when the context has a project.
   */
  public boolean isAvailableAsImportWizard(Context ctx)
  {
    // only belongs as an import wizard in the case where a project is in the context
    return ctx.getProject() != null; 
  }

  /**
   * A convenience API provided for use within subclasses of the
   * wizard to check whether a folder is already part of a content set.
   *
   * @param linkedDirURL the folder to look for within the content set
   * @param contentSet the content set containing the links
   * @return true if the specified linkedDirURL is already found in the content set
   */
  protected static boolean isDirectoryInContentSet(URL linkedDirURL,
                                                   ContentSet contentSet)
  {
    // A non-null relative path means the URL lies within the content set.
    if((contentSet.toRelativePath(linkedDirURL)) != null)
    {
      return true;
    }
    return false;
  }

  /**
   * A convenience API provided for use within subclasses of the
   * wizard so that the user can select a directory external to the
   * content set's content folder for import and we add this folder 
   * to the content set's url path so that the folder will be linked.
   * 
   * @param linkedDirURL the folder to add to the url path of the content set
   * @param contentSet the content set to which to add the url path
   */
  protected static void addDirectoryURLToContentSet(URL linkedDirURL,
                                                    ContentSet contentSet)
  {
    // Nothing here checks for duplicates. Callers can test with isDirectoryInContentSet first.
    contentSet.getURLPath().add(linkedDirURL);
  }

  /**
   * This implementation creates and displays a progress bar which
   * copies the files through run(). Override this to get simpler behavior.
   * 
   * @param copyFromContentSet the source for the source files
   * @param copyToURL the destination directory
   * @param rootSpec the formatted directory in the copyFrom ContentSet prior to the relative path 
   * e.g. source /tmp/Foo/Bar.java  copyTo /tmp/tmp3/Bar.java root Foo
   */
  protected void processData (ContentSet copyFromContentSet, URL copyToURL, String rootSpec)
  {
    // The progress bar runs this object as its Runnable, so run() and _copyFiles() depend on
    // _progressBar being set here first. An override that skips the progress bar must not call
    // run(). waitUntilDone blocks until the copy ends or is cancelled.
    _progressBar = new ProgressBar(this, WizardsArb.getString(WizardsArb.IMPORT_SOURCE_FILE_COPY_DIALOG_TITLE), this, true);
    _progressBar.start(DirOptionsArb.getString(2), null);
    _progressBar.waitUntilDone();
  }

  /**
   * @return the context object passed into invokeImportWizard().
   * This is available in case a subclass needs it.
   */
  protected Context getContext()
  {
    return (Context)_namespace.get(CONTEXT_KEY);
  }
   
  /**
   * @return the import wizard dialog object.
   */
  protected Dialog getDialog()
  {
    return _dialog;
  }

  public final boolean invokeImportWizard(Context ctx,
                                          String[] contributedImports)
  {
    // The panel is reused across invocations, so all per-run state is reset here before the UI is
    // shown.
    _addToProject = ctx.getProject();
    _urlFld.setURL(null);
    _namespace = new Namespace();
    _namespace.put(CONTEXT_KEY, ctx);
    _copiedFileList = new ArrayList();
    _sourceFolderURL = null;

    // set up temporary project as a namespace item
    _tempProject = new Project();
    Project defProj = Ide.getDefaultProject();
    if (defProj != null)
      defProj.copyTo(_tempProject);
    // The temporary project takes the default project's settings but not its source path, so the
    // content set holds only the folder the user browses to.
    PathsConfiguration.getInstance(_tempProject)
      .setProjectSourcePath(null);

    _namespace.put("Project", _tempProject);
    
    // get the content set and store relevant goop in the namespace
    _contentSet =
      ContentSet.getInstance(_tempProject, 
                             PathsConfiguration.JAVA_CONTENT_SET_KEY);
    PatternFilters patternFilters = _contentSet.getPatternFilters();
    // The tree panel edits the filters held in the namespace. showDialog copies them back into the
    // content set on OK, so urlIterator applies the user's choices.
    WorkingSetsEditor.setPatternFilters(_namespace, patternFilters);

    // _initUI must run first because it creates _treePanel on the first call. The tree stays
    // hidden until a source folder is chosen.
    _initUI(); 
    _treePanel.clearRootURLNode();
    _treePanel.onEntry(new TraversableContext(_namespace, 1));
    _treePanel.setTreeVisible(false);

    if(showDialog()) // go!
    {
      URL copyToURL = _copyToURLFld.getURL();
      // The raw source field text becomes the base for the relative destination paths.
      String rootSpec = _urlFld.getText();
      processData(_contentSet, copyToURL, rootSpec);
      return true;
    }
    else
    {
      return false;
    }
  }

  private boolean showDialog()
  {
    HelpSystem.getHelpSystem().registerTopic(this, getHelpID());
    _dialog = DialogUtil.createJEWTDialogOwnedBy(Ide.getMainWindow());
    if (_dialog == null) 
    {
      return false;
    }
    String header = getDialogHeaderTitle();
    if (header != null)
    {
      JDevDialogHeader dlgHeader = new JDevDialogHeader();
      dlgHeader.setHeaderTitle(header);
      dlgHeader.setHeaderDescription(getDialogHeaderDescription());
      _dialog.setDialogHeader(dlgHeader);
    }
    _dialog.setContent(this);
    // OK stays disabled until _handleOKButton finds both a copy-to URL and a selection.
    _dialog.setOKButtonEnabled(false); 
    _dialog.setInitialFocus(_urlFld);
    _dialog.addVetoableChangeListener(this);
    _dialog.setTitle(getDialogTitle());
    // button mask for the dialog's OK, Cancel and Help buttons
    _dialog.setButtonMask(7);
    _dialog.setResizable(true);
    _dialog.pack();
    // On OK the dialog is neither disposed nor nulled, so getDialog() still returns it during
    // processData. On cancel it is disposed and set to null.
    boolean retval = _dialog.runDialog();
    if (retval)
    {
      // sync up the patternfilters
      PatternFilters patternFilters = _contentSet.getPatternFilters();
      PatternFilters updatedFilters = 
              WorkingSetsEditor.getPatternFilters(_namespace);
      updatedFilters.copyTo(patternFilters);
      retval = true;
    }
    else
    {
      _dialog.dispose();
      _dialog = null;
    }
    return retval;
  }

  /**
   * This is the implementation of vetoableChange. Validation of the
   * data is done if the dialog is closing.
   */
  public final void vetoableChange(PropertyChangeEvent evt)
    throws PropertyVetoException
  {
    // validate the data
    if(JEWTDialog.isDialogClosingEvent(evt))
    {
      URL copyToURL = _copyToURLFld.getURL();
      if(copyToURL == null)
      {
        throw new PropertyVetoException("no", evt);
      }

      // Validation uses the real project's Java content set, not the temporary one that describes
      // the source.
      ProjectContent projectContent = ProjectContent.getInstance(_addToProject);
      ContentSet contentSet = projectContent.getContentSet(PathsConfiguration.JAVA_CONTENT_SET_KEY);
      if(!validateData(copyToURL, contentSet))
      {
        throw new PropertyVetoException("no", evt);
      }
    }
  }

  private void _copyFiles()
  {
    ContentSet copyFromContentSet = _contentSet;
    URL copyToURL = _copyToURLFld.getURL();
    String rootSpec = _urlFld.getText();
    UpdateMessage updateMessage = 
            new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, _addToProject);
    // Observers get IMPORT_BEGIN before any file is copied.
    updateMessage.setProperty(IMPORT_PROPERTY, IMPORT_BEGIN);
    _addToProject.notifyObservers(_addToProject, updateMessage);

    // Copy each of the files in the selected ContentSet structure to the copyTo Location.
    Iterator urlIterator = copyFromContentSet.urlIterator(null);
    // Relative paths are taken against the source folder text. For example, rootSpec /tmp/Foo,
    // file /tmp/Foo/a/Bar.java and copy-to /tmp/out give a/Bar.java, copied to
    // /tmp/out/a/Bar.java.
    URL baseURL = URLFactory.newDirURL(rootSpec);
    URL urlToCopy = null;
    while (urlIterator.hasNext())
    {
      // Cancellation is checked only between files, so the file in progress always finishes. A
      // cancelled copy stops the loop and still sends IMPORT_END with the files copied so far.
      if (_progressBar.hasUserCancelled())
      {
        break;
      }
      urlToCopy = (URL)urlIterator.next();  
      _progressBar.sleepForUIToRepaint();
      _progressBar.updateProgress(WizardsArb.getString(WizardsArb.IMPORT_SOURCE_FILE_COPY_DIALOG_STEP_TEXT), 
                                  URLFileSystem.getPlatformPathName(urlToCopy));   
      _copyFile(baseURL, copyToURL, urlToCopy); 
    }
    _progressBar.setDoneStatus();
    updateMessage = 
            new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, _addToProject);
    updateMessage.setProperty(IMPORT_PROPERTY, IMPORT_END);
    updateMessage.setProperty(IMPORT_FILE_LIST, _copiedFileList);
    _addToProject.notifyObservers(_addToProject, updateMessage);
  }

  private void _copyFile(URL baseURL, URL copyRoot, URL urlToCopy)
  {
    String relativeSpec = URLFileSystem.toRelativeSpec(urlToCopy, baseURL);
    URL copyToURL = URLFactory.newURL(copyRoot, relativeSpec);
    try
    {
      URLFileSystem.copy(urlToCopy, copyToURL);
      // Only files that copied without an IOException are listed, so IMPORT_FILE_LIST can be
      // shorter than the selection.
      _copiedFileList.add(copyToURL);
    }
    catch (IOException ex)
    {
      // a file that fails to copy is skipped
    }
  }

  /**
   * Called by the progress bar created in processData.
   */
  public void run()
  {
    _copyFiles();
  }

  private void _handleOKButton()
  {
    // OK needs both a copy-to URL and a root node that is checked or partly checked.
    if (_copyToURLFld.getURL() != null &&  _treePanel.isAnythingSelected())
    {
      _dialog.setOKButtonEnabled(true);
    }
    else
    {
      // disable the OK button if
      // copyto url is null 
      // or the tree is empty or
      // nothing in tree is checked
      _dialog.setOKButtonEnabled(false);
    }
  }

  private void _initUI()
  {
    // Components are built only on the first call. Later calls only reset the copy-to field to its
    // default.
    if (_browseBtn == null)
    {
      setLayout(new GridBagLayout());
      JLabel label = new JLabel();
      ResourceUtils.resLabel(label, _urlFld,WizardsArb.getString(WizardsArb.IMPORT_SOURCE_COPY_FROM_LABEL));
      _browseBtn = new JButton();
      ResourceUtils.resButton(_browseBtn,WizardsArb.getString(WizardsArb.IMPORT_SOURCE_COPY_FROM_BROWSE_BTN));
      _browseBtn.addActionListener(this);

      JLabel copyToLabel = new JLabel();
      _copyToURLFld = new URLTextField(null, true);
      ResourceUtils.resLabel(copyToLabel,_copyToURLFld, 
                             WizardsArb.getString(WizardsArb.IMPORT_SOURCE_COPY_TO_LABEL));
      _copyToBrowseBtn = new JButton();
      ResourceUtils.resButton(_copyToBrowseBtn, 
                              WizardsArb.getString(WizardsArb.IMPORT_SOURCE_COPY_TO_BROWSE_BTN));
      configureBrowseButton(_copyToBrowseBtn, _copyToURLFld);

      add(label,    new GridBagConstraints(0, 0,  1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0),0, 0));
      add(_urlFld,  new GridBagConstraints(0, 1,  1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0),0, 0));
      add(_browseBtn, new GridBagConstraints(1, 1,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5),0, 0));
      _treePanel = new FileSelectionTreePanel();
      add(_treePanel,new GridBagConstraints(0, 2,  2, 5, 0.0, 1.0,  GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0),0, 0));
      add(copyToLabel, new GridBagConstraints(0, 7,  2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0),0, 0));
      add(_copyToURLFld, new GridBagConstraints(0, 8,  1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0),0, 0));
      add(_copyToBrowseBtn, new GridBagConstraints(1, 8,  1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0),0, 0));
    }
    else
    {
      // turn off our document listening so that we don't query
      // for oK button enablement with no data in the fields
      _copyToURLFld.getDocument().removeDocumentListener(this); 
    }
    // show the default url
    _copyToURLFld.setURL(getDefaultCopyToURL());
    // now listen so that we will handle the OK button enablement state
    _copyToURLFld.getDocument().addDocumentListener(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    // The text field handles the browse action itself. A null URL afterwards leaves the content
    // set and tree unchanged.
    _urlFld.actionPerformed(e);
    URL url = _urlFld.getURL();
    if (url != null)
    {
      if (_contentSet != null)
      {
        // The chosen folder becomes the content folder and is added to the URL path that
        // urlIterator walks. The previously chosen folder is removed from the path.
        if (_sourceFolderURL != null)
        {
          _contentSet.getURLPath().remove(_sourceFolderURL);
        }
        _contentSet.setContentFolderURL(url);
        _contentSet.getURLPath().add(url);
        _sourceFolderURL = url;
      }
      _treePanel.clearRootURLNode();
      _treePanel.setRootURLNodeLabel(_urlFld.getText());
      _treePanel.onEntry(new TraversableContext(_namespace, 1));
      _treePanel.setTreeVisible(true);
      // This can enable OK while the copy-to field is still empty. vetoableChange then refuses to
      // close with a null copy-to URL.
      if (_treePanel.isAnythingSelected())
      {
        _dialog.setOKButtonEnabled(true);
        _treePanel.setFilterButtonEnabled(true);
      }
    }
  }
 
  // doc listener for the textbox that holds the 
  // copy to url
  public void changedUpdate(DocumentEvent e)
  {
    _handleOKButton();
  }
  public void removeUpdate(DocumentEvent e)
  {
    _handleOKButton();
  }

  public void insertUpdate(DocumentEvent e)
  {
    _handleOKButton();
  }

  // custom panel which uses rootURLNode set by this class instead of requesting one
  private class FileSelectionTreePanel extends PatternFiltersTreePanel implements MouseListener
  {
    public FileSelectionTreePanel()
    {
      super();
      // The mouse listener lets tree checkbox clicks update the OK button through mouseReleased.
      _dirTree.addMouseListener(this);
      // This panel offers only the file filter button.
      _buttonPanel.remove(_btnFilterDirectories);
    }

    public void onEntry(TraversableContext tc)
    {
      super.onEntry(tc);
      // With no source URL the tree has no root and filtering is disabled.
      if (_urlFld.getURL() == null)
      {
        clearRootURLNode();
        setFilterButtonEnabled(false);
      }
      else
      {
        setFilterButtonEnabled(true);
      }
    }

    public void clearRootURLNode()
    {
      this._rootNode = null;
    }

    public void setRootURLNodeLabel(String label)
    {
      _rootNodeLabel = label;
    }
  
    public void setTreeVisible(boolean isVisible)
    {
      this._dirTree.setVisible(isVisible);
    }

    /**
     * Doesn't check directory children.
     */
    public boolean isAnythingSelected()
    {
      if (_rootNode != null)
      {
        // This assumes the root is a JMutableTreeNode whose user object is a JTreeCellData.
        JMutableTreeNode jNode = (JMutableTreeNode)_rootNode;
        JTreeCellData data = (JTreeCellData)jNode.getUserObject();
        // A tri-state root means some descendant is checked, so it counts as a selection.
        TriStateBoolean tsb = data.getCheckBoxState();
        return (tsb.isTrue() || tsb.isTriState());
      }
      return false;
    }

    public void setFilterButtonEnabled(boolean enabled)
    {
      this._btnFilterFiles.setEnabled(enabled);
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * Checkbox toggles in the tree are seen here, after the click, so the OK state follows them.
     */
    public void mouseReleased(MouseEvent e)
    {
      AbstractCopySourceIntoProjectWizard.this._handleOKButton();
    }
  }

  private JEWTDialog _dialog;
  private Namespace _namespace;
  private URLTextField _urlFld;
  private JButton _browseBtn;
  private FileSelectionTreePanel _treePanel;
  private URLTextField  _copyToURLFld;
  private JButton _copyToBrowseBtn;
  private Project _tempProject;
  private ContentSet _contentSet;
  private URL _sourceFolderURL;
  protected Project _addToProject;
  private ProgressBar _progressBar;
  private List _copiedFileList;
  
  /**
   * Key of the update message property whose value is IMPORT_BEGIN or IMPORT_END.
   */
  public static final String IMPORT_PROPERTY =
               "oracle.jdeveloper.wizard.project.AbstractCopySourceIntoProjectWizard";
   
  public static final String IMPORT_BEGIN = "BeginImport";

  public static final String IMPORT_END = "EndImport";

  /**
   * The value of the IMPORT_FILE_LIST property will be a List of URLs
   * of the files successfully imported into the project.
   */
  public static final String IMPORT_FILE_LIST = "ImportFileList";

  /**
   * Constructor.
   */
  public AbstractCopySourceIntoProjectWizard()
  {
    super();
    initializeFields();
  }

}
