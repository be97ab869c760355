/*
 * Edits a JAR profile's output location and ArchiveOptions in Swing controls, reading from and
 * writing back to the namespace filled by ArchiveEditor. onEntry copies the profile and options
 * into the fields and picks the project whose classes the main-class browser searches. onExit
 * copies the fields back, storing a blank main class and an empty manifest list as null. The
 * manifest checkbox enables or disables the main-class and manifest controls through
 * updateManifestControls. For application-level profiles, a combo filled with the workspace's
 * projects the first time it opens chooses the project to browse.
 */
package oracle.jdevimpl.deploy.jar;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.ide.Context;
import oracle.ide.controls.GridBagConstants;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLChooserInit;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.ArchiveOptions;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.dialogs.BrowseHandler;
import oracle.jdeveloper.dialogs.ClassPackageBrowserFilterV2;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.deploy.common.CommonEditor;
import oracle.jdevimpl.deploy.res.JarArb;

/**
 * Traversable panel for editing JAR options and manifests on a
 * {@link ArchiveProfile}, for the {@link ArchiveEditor}.
 */
public class ArchiveOptionsPanel
  extends DefaultTraversablePanel
  implements ListSelectionListener, ItemListener, ActionListener,
             GridBagConstants
{
  private JLabel         _lblJarOutput;
  private URLTextField   _tfJarOutput;
  private JButton        _btnJarOutput;

  private JCheckBox      _cbCompressed;
  private JCheckBox      _cbHasManifest;
  private JLabel         _lblBrowseClassesForProject;
  private JComboBox      _comboBrowseClassesForProject;

  private JLabel         _lblMainClass;
  private JTextField     _tfMainClass;
  private BrowseHandler  _browseHandler;
  private JButton        _btnMainClassBrowse;

  private JLabel         _lblManifests;
  private JList          _listManifests;
  private JButton        _btnAdd;
  private JButton        _btnDelete;

  /**
   * URLs of the additional manifest files; the list shows this same Vector through setListData,
   * and onExit turns it into an array.
   */
  private Vector         _manifests;

  /**
   * Set during onEntry and by the project combo; _project keeps its last non-null value, because
   * setProject assigns it only when given a project.
   */
  private transient URLChooserInit _urlChooserInit;
  private transient Workspace      _workspace;
  private transient Project        _project;
  private transient Profile        _profile;

  private void initFields()
  {
    _lblJarOutput                 = new JLabel();
    _tfJarOutput                  = URLTextField.newForSavingFile();
    _btnJarOutput                 = new JButton();
    _cbCompressed                 = new JCheckBox();
    _cbHasManifest                = new JCheckBox();
    _lblBrowseClassesForProject   = new JLabel();
    _comboBrowseClassesForProject = new JComboBox();
    _lblMainClass                 = new JLabel();
    _tfMainClass                  = new JTextField();
    _btnMainClassBrowse           = new JButton();
    _lblManifests                 = new JLabel();
    _listManifests                = new JList();
    _btnAdd                       = new JButton();
    _btnDelete                    = new JButton();
    _manifests                    = new Vector();
  }

  /**
   * Constructs an ArchiveOptionsPanel.
   */
  public ArchiveOptionsPanel()
  {
    // Must run first, since every control used below is created in initFields.
    initFields();

    ResourceUtils.resLabel  (_lblJarOutput, _tfJarOutput, JarArb.getString(JarArb.ARCHIVE_OPTIONS_JAR_FILE_LABEL));

    ResourceUtils.resLabel  (_lblBrowseClassesForProject, _comboBrowseClassesForProject,
                             JarArb.getString(JarArb.ARCHIVE_OPTIONS_BROWSE_PROJECT_LABEL));
    ResourceUtils.resLabel  (_lblMainClass, _tfMainClass,    JarArb.getString(JarArb.ARCHIVE_OPTIONS_MAIN_CLASS_LABEL));
    ResourceUtils.resButton (_btnMainClassBrowse, JarArb.getString(JarArb.ARCHIVE_OPTIONS_BROWSE_BUTTON_2));
    _btnMainClassBrowse.addActionListener    (this);

    ResourceUtils.resButton (_cbCompressed, JarArb.getString(JarArb.ARCHIVE_OPTIONS_COMPRESS_ARCHIVE_CHECKBOX));
    ResourceUtils.resButton (_cbHasManifest, JarArb.getString(JarArb.ARCHIVE_OPTIONS_INCLUDE_MANIFEST_FILE_CHECKBOX));

    ResourceUtils.resLabel  (_lblManifests, _listManifests, JarArb.getString(JarArb.ARCHIVE_OPTIONS_ADDITIONAL_MANIFEST_FILES_LABEL));
    ResourceUtils.resButton (_btnAdd, JarArb.getString(JarArb.ARCHIVE_OPTIONS_ADD_MANIFEST_FILE_BUTTON));
    ResourceUtils.resButton (_btnDelete, JarArb.getString(JarArb.ARCHIVE_OPTIONS_DELETE_MANIFEST_FILE_BUTTON));

    ResourceUtils.resButton (_btnJarOutput, JarArb.getString(JarArb.ARCHIVE_OPTIONS_BROWSE_BUTTON_1));

    _tfMainClass.addActionListener           (this);

    // The URL text field is itself the listener for its browse button and opens its own chooser.
    _btnJarOutput.addActionListener (_tfJarOutput);

    _listManifests.setCellRenderer(new LCR());
    _listManifests.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane spManifests = new JScrollPane();
    spManifests.getViewport().add(_listManifests, null);

    _cbHasManifest.addItemListener       (this);
    _listManifests.addListSelectionListener (this);
    _btnAdd.addActionListener               (this);
    _btnDelete.addActionListener            (this);
    // Sets the first enabled state; the manifest checkbox starts unchecked, so these controls
    // start disabled.
    updateManifestControls();

    _comboBrowseClassesForProject.addActionListener(this);
    // Fills the combo with projects only when its popup first opens, not at construction.
    _comboBrowseClassesForProject.addPopupMenuListener(new ProjectComboLoader());

    setLayout(new GridBagLayout());

    final Insets insets         = new Insets(5,5,5,5);
    final Insets indentedInsets = new Insets(5,25,5,5);

    // The row counter skips row 1, so the rows are: label 0, output field 2, compress 3, manifest
    // checkbox 4, project combo 5, main class 6, manifests label 7, list 8 to 9.
    int y = 0;
    add(_lblJarOutput,               gbc(0, y++, 1, 1, 0.0, 0.0, NORTHWEST, NONE,       insets));
    ++y;
    add(_tfJarOutput,                gbc(0, y,   2, 1, 1.0, 0.0, WEST,      HORIZONTAL, insets));
    add(_btnJarOutput,               gbc(2, y,   1, 1, 0.0, 0.0, WEST,      HORIZONTAL, insets));
    // The output row stays hidden until onEntry finds a profile in the context.
    _lblJarOutput.setVisible(false);
    _tfJarOutput.setVisible(false);
    _btnJarOutput.setVisible(false);
    y++;
    add(_cbCompressed,               gbc(0, y,   3, 1, 0.0, 0.0, NORTHWEST, NONE,       insets));
    ++y;
    add(_cbHasManifest,              gbc(0, y, 3, 1, 0.0, 0.0, NORTHWEST, NONE,       insets));
    ++y;
    add(_lblBrowseClassesForProject, gbc(0, y, 1, 1, 0.0, 0.0, EAST,      NONE,       indentedInsets));
    add(_comboBrowseClassesForProject,gbc(1, y,1, 1, 0.0, 0.0, WEST,      HORIZONTAL, insets));
    ++y;
    add(_lblMainClass,               gbc(0, y,   1, 1, 0.0, 0.0, EAST,      NONE,       indentedInsets));
    add(_tfMainClass,                gbc(1, y,   1, 1, 0.0, 0.0, WEST,      HORIZONTAL, insets));
    add(_btnMainClassBrowse,         gbc(2, y,   1, 1, 0.0, 0.0, WEST,      HORIZONTAL, insets));
    ++y;
    add(_lblManifests,               gbc(0, y, 3, 1, 0.0, 0.0, NORTHWEST, NONE,       indentedInsets));
    ++y;
    // The list spans two rows so Add and Delete stack beside it, and its weights give it any extra
    // space.
    add(spManifests,                 gbc(0, y, 2, 2, 1.0, 1.0, NORTHWEST, BOTH,       indentedInsets));
    add(_btnAdd,                     gbc(2, y, 1, 1, 0.0, 0.0, NORTHWEST, HORIZONTAL, insets));
    y++;
    add(_btnDelete,                gbc(2, y, 1, 1, 0.0, 0.0, NORTHWEST, HORIZONTAL, insets));

    // Help:
    setHelpID("f1_depjaropt_html");
  }

  /**
   * Put data into the GUI from the TraversableContext.
   * All data is retrieved from the namespace.
   * @param tc The host context
   */
  public void onEntry(TraversableContext tc)
  {
    ArchiveProfile profile = ArchiveEditor.getArchiveProfile(tc);
    _profile = profile;
    // With no profile, the output controls stay hidden and the project label and combo keep
    // whatever visibility they had.
    if (profile != null)
    {
      // A null JAR URL leaves the field's current contents in place.
      if (profile.getJarURL() != null)
        _tfJarOutput.setURL(profile.getJarURL());
      _lblJarOutput.setVisible(true);
      _tfJarOutput.setVisible(true);
      _btnJarOutput.setVisible(true);
      // The project chooser is shown only for application-level profiles, where more than one
      // project may hold the main class.
      boolean isAppLevel =
        (profile.getContainerType() == Profile.CONTAINER_TYPE_APPLICATION);
      _lblBrowseClassesForProject.setVisible(isAppLevel);
      _comboBrowseClassesForProject.setVisible(isAppLevel);
    }

    // The options are dereferenced without a null check, so ArchiveEditor must have put them in
    // the namespace before this panel is entered.
    ArchiveOptions opts = ArchiveEditor.getArchiveOptions(tc);

    String mainClass = opts.getMainClass();
    _tfMainClass.setText(mainClass);

    _cbCompressed.setSelected(opts.isCompressed());
    // Changing the checkbox state fires itemStateChanged, which runs updateManifestControls again
    // for the loaded value.
    _cbHasManifest.setSelected(opts.getHasManifest());

    // Clearing first means that entering the panel again replaces the list rather than adding to
    // it.
    _manifests.clear();
    URL[] addlManifests = opts.getAdditionalManifests();
    if (addlManifests != null)
      _manifests.addAll(Arrays.asList(addlManifests));
    _listManifests.setListData(_manifests);

    _urlChooserInit = ArchiveEditor.getURLChooserInit(tc);

    final Context context = CommonEditor.getContext(tc);
    if (context != null)
    {
      // Every chooser opened from the output field gets shortcut buttons built from the current
      // context.
      _tfJarOutput.setChooserInit(new URLChooserInit()
      {
        public void initURLChooser(URLChooser urlChooser)
        {
          DialogUtil.addShortcutButtons(urlChooser, context);
        }
      });
      _workspace = (Workspace)CommonEditor.getWorkspace(tc);
      // The context's project may be null, in which case only the old browse handler is disposed.
      setProject(context.getProject());
    }
    else
      setProject(null);

    // The Browse button is shown only when there is a project to search.
    _btnMainClassBrowse.setVisible(_project != null);
  }

  /**
   * Get data from the GUI into the TraversableContext.
   * All data is retrieved into the namespace.
   * @param tc The host context
   */
  public void onExit(TraversableContext tc)
         throws TraversalException
  {
    ArchiveProfile profile = ArchiveEditor.getArchiveProfile(tc);

    // The JAR URL is written onto the profile itself, unlike the other settings, which go into the
    // ArchiveOptions.
    if (profile != null)
      profile.setJarURL(_tfJarOutput.getURL());

    ArchiveOptions opts = ArchiveEditor.getArchiveOptions(tc);

    String mainClass = _tfMainClass.getText();
    // Text that ModelUtil.hasLength rejects is stored as null, so an empty field clears the main
    // class.
    opts.setMainClass (ModelUtil.hasLength(mainClass) ? mainClass : null);

    opts.setCompressed  (_cbCompressed.isSelected  ());
    opts.setHasManifest (_cbHasManifest.isSelected ());

    // An empty list is stored as null, not as a zero-length array.
    URL[] addlManifests = (URL[])_manifests.toArray(new URL[_manifests.size()]);
    if (addlManifests != null && addlManifests.length > 0)
      opts.setAdditionalManifests(addlManifests);
    else
      opts.setAdditionalManifests(null);
  }

  /**
   * The old handler is disposed before a new one is made, so at most one class popup is attached
   * to the main-class field at a time.
   */
  private void setProject(Project project)
  {
    if (_browseHandler != null)
    {
      _browseHandler.dispose();
      _browseHandler = null;
    }
    if (project != null)
    {
      _project = project;
      _browseHandler =
        BrowseHandler.createClassBrowserPopup(
          JavaManager.getJavaManager(project), _tfMainClass, this);
      // When a class is picked from the popup, its fully qualified name is copied into the field.
      _browseHandler.setCopyQualifiedClassNameToField(true);
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    Object source = ae.getSource();
    if (source == _btnMainClassBrowse)
    {
      if (_project != null)
      {
        // The filter rejects packages whose first part is java, javax, sun, sunw or META-INF, and
        // accepts every class in the others; the main class field changes only when a non-null
        // name comes back.
        String str =
          ClassPackageBrowserV2.browseClassOrPackage(
            this, _project, 2,
            new ClassPackageBrowserFilterV2()
            {
              public boolean acceptPackage(String firstPart)
              {
                return
                  !"java".equals(firstPart) &&
                  !"javax".equals(firstPart) &&
                  !"sun".equals(firstPart) &&
                  !"sunw".equals(firstPart) &&
                  !"META-INF".equals(firstPart);
              }

              public boolean acceptClass(JavaClass c) { return true; }
            });
        if (str != null)
          _tfMainClass.setText(str);
      }
    }
    else if (source == _comboBrowseClassesForProject)
    {
      // The combo changes the browse project only for application-level profiles;
      // updateManifestControls then shows or hides the Browse button for the new project.
      if (_profile != null &&
          _profile.getContainerType() ==
          Profile.CONTAINER_TYPE_APPLICATION)
      {
        setProject((Project)_comboBrowseClassesForProject.getSelectedItem());
        updateManifestControls();
      }
    }
    else if (source == _tfMainClass)
    {
      // Pressing Enter in the main-class field copies in the browse handler's selected item, if
      // there is a handler and it has a selection.
      String mainClass = (_browseHandler != null) ? _browseHandler.getSelectedItem() : null;
      if (mainClass != null)
        _tfMainClass.setText(mainClass);
    }
    else if (source == _btnAdd)
    {
      // The chooser is set up with the editor's URLChooserInit when one was found in onEntry.
      URLChooser urlChooser = DialogUtil.newURLChooser();
      if (_urlChooserInit != null)
        _urlChooserInit.initURLChooser(urlChooser);
      int result =
        urlChooser.showOpenDialog(this, JarArb.getString(JarArb.ARCHIVE_OPTIONS_MANIFEST_FILE_URLCHOOSER_TITLE));
      if (result == JFileChooser.APPROVE_OPTION)
      {
        URL[] urls = urlChooser.getSelectedURLs();
        if (urls != null)
        {
          // All the chosen URLs are added to the end of the list without any check for duplicates.
          _manifests.addAll(Arrays.asList(urls));
          _listManifests.setListData(_manifests);
        }
      }
    }
    else if (source == _btnDelete)
    {
      // With single selection, this is the only selected row, or -1 when nothing is selected, in
      // which case the list is left as it was.
      int selected = _listManifests.getSelectedIndex();
      if (selected >= 0)
        _manifests.remove(selected);
      _listManifests.setListData(_manifests);
    }
  }

  public void itemStateChanged(ItemEvent ie)
  {
    updateManifestControls();
  }

  /**
   * Delete is enabled only when the manifest checkbox is checked and a list item is selected;
   * every other control follows the checkbox alone.
   */
  private void updateManifestControls()
  {
    boolean b = _cbHasManifest.isSelected();
    _lblMainClass.setEnabled(b);
    _tfMainClass.setEnabled(b);
    _lblBrowseClassesForProject.setEnabled(b);
    _comboBrowseClassesForProject.setEnabled(b);
    _btnMainClassBrowse.setVisible(_project != null);
    _btnMainClassBrowse.setEnabled(b);
    _lblManifests.setEnabled(b);
    _listManifests.setEnabled(b);
    _btnAdd.setEnabled(b);
    if (b)
    {
      Object selectedManifest = _listManifests.getSelectedValue();
      _btnDelete.setEnabled(selectedManifest != null);
    }
    else
    {
      _btnDelete.setEnabled(false);
    }
  }

  /**
   * Keeps the Delete button in step with the list selection as it changes.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    Object selected = _listManifests.getSelectedValue();
    _btnDelete.setEnabled(selected != null);
  }

  /**
   * Shows each manifest URL as a platform path by passing that string, not the URL, to the default
   * renderer.
   */
  private static class LCR extends DefaultListCellRenderer
  {
    public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus)
    {
      String path = URLFileSystem.getPlatformPathName((URL)value);
      return
        super.getListCellRendererComponent(list, path, index, isSelected,
                                           cellHasFocus);
    }
  }

  private class ProjectComboLoader implements PopupMenuListener
  {
    private boolean _loaded;

    private void initFields()
    {
      _loaded = false;
    }

    ProjectComboLoader()
    {
      initFields();
    }

    /**
     * The combo loads only once; _loaded is set only when a workspace is present, so an earlier
     * popup with no workspace will try again. For example, children B, A and a non-project node
     * give the items A, then B.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent pme)
    {
      if (!_loaded && _workspace != null)
      {
        _loaded = true;
        ArrayList  list = new ArrayList();

        for (Iterator iter = _workspace.getChildren(); iter.hasNext(); )
        {
          Object child = iter.next();
          if (child instanceof Project)
            list.add(child);
        }

        Project[] projects = (Project[])list.toArray(new Project[list.size()]);
        Arrays.sort(projects, new ProjectShortLabelComparator());
        for (int i = 0; i < projects.length; i++)
          _comboBrowseClassesForProject.addItem(projects[i]);
      }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent pme)
    {
    }

    public void popupMenuCanceled(PopupMenuEvent pme)
    {
    }

  }

  /**
   * Orders projects by short label using String.compareTo, so the sort is case-sensitive.
   */
  class ProjectShortLabelComparator implements Comparator<Project>
  {
    public int compare(Project p1, Project p2)
    {
      int ret = p1.getShortLabel().compareTo(p2.getShortLabel());
      return ret;
    }
  }
}
