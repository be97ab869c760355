package oracle.jdeveloper.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Project;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.filter.PatternMatchNameFilter;
import oracle.jdeveloper.resource.DialogsArb;

/**
 * Dialog for browsing sources for available class or package. Useful for finding
 * classes or packages when designing code. The dialog is configured via the
 * setMode method, which sets whether the dialog is used for classes only packages
 * only or both classes and packages.
 * By default the dialog is used to find either class or package names and the
 * the result is in the form of a fully qualifies class name or simple package name.
 * e.g. :
 *     java.lang.Object
 *     java.lang
 * The package is found through the use of JavaManager. JavaManager must be properly
 * initiallized. (set this via the setJavaManager method). setJavaManager can be called
 * before the dialog has been shown or after it has been dismissed.
 */
public class ClassPackageBrowserV2 extends JPanel implements ItemListener, ClassPackageBrowserContext
{
  JTabbedPane tabControl = new JTabbedPane();

    // Filter dropdown list controls
    JLabel filterLabel = new JLabel();
    DefaultComboBoxModel filterModel = new DefaultComboBoxModel();
    JComboBox filterCombo = new JComboBox(filterModel);

    /**
   * The header for the dialog
   */
  JDevDialogHeader header = new JDevDialogHeader();
  /**
   * The vertical gap of 10 pixels separates the tabs from the filter panel below them.
   */
  BorderLayout borderLayout = new BorderLayout(0,10);
  /**
   * The valid modes are PACKAGE_ONLY, CLASS_ONLY and CLASS_AND_PACKAGE. Any other value makes
   * _createDialog and _getTitle throw IllegalArgumentException.
   */
  private int _classPackageMode = CLASS_AND_PACKAGE;

    private JavaManager _javaManager;
  /**
   * initializeFilters replaces these instances, so after each replacement they must be handed to
   * every tab again. setMode and setJavaManager both do that.
   */
  private CompoundFilter _classFilter = new CompoundFilter();
  private CompoundFilter _packageFilter = new CompoundFilter();

    private JEWTDialog _dlg;
    private String _title;

    private ClassPackageView[] tabs;

    // Initial selection in array form, applied after the single selection when set.
    private String[] _initialItems;
    /**
     * This is static, so all instances share it: the tab last chosen in one browser opens first in
     * the next. jbInit clamps it to the tab count.
     */
    private static int activeTab = 0;

    // This is the parent of the browser panel which can either be an ancestor
    // dialog or frame.
    private Component _hostParent;

    /**
     * This single shared instance is both the initial combo entry and the fallback whenever no
     * filters are supplied.
     */
    private static final ClassPackageBrowserFilter2V2 _defaultFilter = new DefaultFilter();


  /**
   * Mode for selecting packages only from the dialog
   */
  public static final int PACKAGE_ONLY = 1;
  /**
   * Mode for selecting classes only from the dialog
   */
  public static final int CLASS_ONLY = 2;
  /**
   * Mode for selecting both classes and packages with the dialog
   */
  public static final int CLASS_AND_PACKAGE = 3;

    /**
     * These titles are resolved once, when the class loads.
     */
    public static final String PACKAGE_TITLE = DialogsArb.getString(0);
    public static final String CLASS_TITLE = DialogsArb.getString(1);
    public static final String CLASS_PACKAGE_TITLE = DialogsArb.getString(2);

  /**
   * Default constructor, mode is CLASS_AND_PACKAGE
   */
  public ClassPackageBrowserV2()
  {
    try {
      jbInit();
    }
    catch (Exception e) {
      // A failure in jbInit is printed, not rethrown.
      e.printStackTrace();
    }
  }


  /**
   * @return The current selection made with the dialog
   */
  public String getSelection()
  {
        // Only the active tab's selection is reported, not those of the other tabs.
        return tabs[activeTab].getSelection();
    }


  /**
   * Sets the initial selection of the dialog, if the selection item exists
   * it will be highlighted in the dialog. This can get called before the
   * dialog is displayed or after it has been dismissed.
   *
   * @param selection The initial selection
   */
  public void setSelection(String selection)
  {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelection(selection);
        }
    }


  /**
   * Sets the initial selection of the dialog, if the items exist they will be
   * highlighted. This can get called before the dialog is displayed or after
   * it has been dismissed.
   * <p>
   * If the dialog supports multi-select then all itmes will be highlighted.
   * Otherwise only the first item is highlighted as the rest are ignored.
   *
   * @param multipleSelection the initial selection in array form.
   */
  public void setSelectedItems(String[] multipleSelection)
  {
      for (int i = 0; i < tabs.length; i++) {
          tabs[i].setSelectedItems(multipleSelection);
      }
    }


  /**
   * @return The current selection made with the dialog
   */
    public String[] getSelectedItems() {
        return tabs[activeTab].getSelectedItems();
  }


  /**
   * Sets the JavaManger instance that the dialog will use to find classes and packages
   * @param mgr The JavaManger.
   */
    public void setJavaManager(JavaManager mgr) {
      // The manager must not be null, because CompoundFilter.acceptClassName resolves classes
      // through it.
      Assert.check(mgr != null);

      _javaManager = mgr;

        // Set the JavaManager on all the tabs
        initializeFilters();
        // Fresh filters from initializeFilters are pushed to every tab together with the manager.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setJavaManager(mgr);
            tabs[i].setClassAndPackageNameFilters(_classFilter, _packageFilter);
        }
    }

  /**
   * Create support objects for the class and package filters
   */
  private void initializeFilters()
  {
    // CLASS_AND_PACKAGE has no break, so it falls through and replaces both filters. PACKAGE_ONLY
    // replaces only the package filter, and CLASS_ONLY or any other value replaces only the class
    // filter.
    switch (_classPackageMode)
    {
        case PACKAGE_ONLY:
            _packageFilter = new CompoundFilter();
        break;

        case CLASS_AND_PACKAGE:
            _packageFilter = new CompoundFilter();

        default:
            _classFilter = new CompoundFilter();
    }
  }

  /**
   * Sets what sorts of things that can be selected with the dialog, either
   * classes, packages or both packages and classes.
   * @param mode The mode, either PACKAGE_ONLY, CLASS_ONLY, CLASS_AND_PACKAGE
   */
  public void setMode(final int mode) {
    // The mode is not checked here; an invalid value only fails later, when the title or dialog is
    // built.
    _classPackageMode = mode;
    initializeFilters();

        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setMode(mode);
            tabs[i].setClassAndPackageNameFilters(_classFilter, _packageFilter);
        }
    }


    /**
     * Set the host container that will be used to position the dialog containing
     * this panel. This parent can either be a frame or a dialog depending on
     * what the panel is hosted in.
     */
    public void setHostParent(Component hostParent) {
        _hostParent = hostParent;
    }



  /**
   * Returns the component to initially focus on when the dialog is shown.
   * @return - Component to set the focus to
   */
  public Component getInitialFocusComponent()
  {
        return tabs[activeTab].getComponent();
    }

  /**
   * Sets the title to use in the dialog, if null then default is used.
   * @param inTitle The title to use or null if default is ok
   */
  public void setTitle(String inTitle)
  {
    _title = inTitle;
  }

    /**
     * @return the filter currently selected in the filter combo box
     */
    public ClassPackageBrowserFilterV2 getFilter() {
        // This is null while the model is empty, for example between removeAllElements and the
        // next addElement.
        return (ClassPackageBrowserFilterV2)filterModel.getSelectedItem();
    }

    /**
     * Set the filter to use. See the ClassPackageBrowserFilterV2 for a description
     * of the purpose and use of the filters. A single filter provided to the method
     * will be displayed in the dialog. Replaces any previously used filters.
     *
     * @param filter - The filter to use
     * @see #setFilters
     */
    public void setFilter(ClassPackageBrowserFilterV2 filter) {

        // Quickly disable the dropdown
        filterCombo.setVisible(false);
        filterLabel.setVisible(false);
        // The listener is detached so that clearing and refilling the model does not trigger
        // itemStateChanged.
        filterCombo.removeItemListener(this);

        // Clear the old filters
        filterModel.removeAllElements();


        ClassPackageBrowserFilterV2 activeFilter = null;

        // If a filter is supplied try to use it, otherwise use the default filter
        activeFilter = filter != null ? filter : _defaultFilter;

        // Add the single filter to the model
        filterModel.addElement(activeFilter);

        // The filter is already in the model, so activateFilter only selects it and applies it to
        // the tabs.
        activateFilter(activeFilter);
    }

    /**
     * Set the filter to use. See the ClassPackageBrowserFilterV2 for a description
     * of the purpose and use of the filters. The first filter provided to the method
     * will be the showing filter if filters are supplied, otherwise a default filter
     * will be used. Replaces any previously used filters.
     *
     * Calling thie method also sorts out displaying a combo box if more than one filter
     * has been provided.
     *
     * @param filters - The filters to use
     */
    public void setFilters(ClassPackageBrowserFilterV2[] filters) {
        ClassPackageBrowserFilterV2 activeFilter = null;

        // Quickly disable the dropdown
        filterCombo.removeItemListener(this);

        // Clear the old filters
        filterModel.removeAllElements();

        // Add the new filters now and work out the active filter
        if (filters != null && filters.length > 0) {
            // Add the first filter to the active filter member
            activeFilter = filters[0];

            // Iterate over the filters and add them
            for (int i = 0; i < filters.length; i++) {
                // Add the filters
                filterModel.addElement(filters[i]);
            }
        }
        else {
            // A null or empty array falls back to the shared default filter, with the combo
            // hidden.
            activeFilter = _defaultFilter;

            // Add the default filter
            filterModel.addElement(_defaultFilter);

            // Disable the dropdown
            filterLabel.setVisible(false);
            filterCombo.setVisible(false);
        }

        // Enable the active filter
        activateFilter(activeFilter);

        // Enable the dropdown if necessary
        boolean mulitpleFilters = filters != null && filters.length > 1;
        // The combo and its item listener come back only for two or more filters. With a single
        // filter, combo selection changes are never listened to.
        filterLabel.setVisible(mulitpleFilters);
        filterCombo.setVisible(mulitpleFilters);

        if (mulitpleFilters) {
            // Reenable listening to the filter changes
            filterCombo.addItemListener(this);
        }
    }

    /**
     * This method can be used to add extra filters to the filter set after initialisation. If there are no new
     * filters to add then the method does nothing.
     *
     *  If filters are added with this method then the combo adjusts itself appropriately in case
     * it needs showing or hiding.
     */
    public void addFilters(ClassPackageBrowserFilterV2[] filters) {
        // If there are no filters to add then do nothing
        if (filters == null || filters.length == 0) {
            return;
        }

        // Quickly disable the dropdown
        filterCombo.removeItemListener(this);

        // Add the new filters now
        for (int i = 0; i < filters.length; i++) {
            // Add the filters
            filterModel.addElement(filters[i]);
        }

        // Show the dropdown if necessary
        boolean mulitpleFilters = filterModel.getSize() > 1;
        // This counts everything now in the model, including filters that were added earlier.
        filterLabel.setVisible(mulitpleFilters);
        filterCombo.setVisible(mulitpleFilters);

        // Activate the default filter
        activateFilter(_defaultFilter);

        if (mulitpleFilters) {
            // Reenable listening to the filter changes
            filterCombo.addItemListener(this);
        }
    }

    /**
     * Enable the filter so that it gets displayed in the dialog. This adds the filter
     * to the filter model, selects it in the combo box and applies it to the views.
     * @param activeFilter - the filter to enable
     */
    private void activateFilter(ClassPackageBrowserFilterV2 activeFilter) {
        // Add this filter to the model if it isn't already in there.
        if (filterModel.getIndexOf(activeFilter) == -1) {
            // DefaultFilter.equals accepts any DefaultFilter, so the default is never added twice.
            filterModel.addElement(activeFilter);
        }

        // Set the filter in the combo box
        filterCombo.setSelectedItem(activeFilter);

        // Apply the filter to both tabs
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setFilter(activeFilter);
        }
    }

  /**
   * If true, the dialog will allow multiple selections to be made by the user
   */
  public void setMultiSelect(boolean isMultiSelect)
  {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setMultiSelect(isMultiSelect);
        }
    }

  /**
   * Call this method when the class/package has been double clicked on or selected
   * and enter pressed
   */
  public void classPackageSelected()
    {
        // The event source is whichever tab component is currently shown.
        fireActionPerformed(tabControl.getSelectedComponent());
    }

  public void enableControls(boolean enable)
  {
        // _dlg is only set once addNotify has found an enclosing JEWTDialog; until then this does
        // nothing.
        if (_dlg != null)
    {
            _dlg.setOKButtonEnabled(enable);
        }
    }

    public void itemStateChanged(ItemEvent e) {
    // Changing the combo also fires DESELECTED for the old item. Only SELECTED is handled, so each
    // change is applied once.
    if (e.getStateChange() == ItemEvent.SELECTED) {
            // Automatically enable the filter
            // Only do something if JavaManager is set
            if (_javaManager != null) {
                // Apply the filter to both tabs
                for (int i = 0; i < tabs.length; i++) {
                    // getFilter now returns the newly selected combo item.
                    tabs[i].setFilter(getFilter());
                }

                // Selection is invalid so re-execute it in the new tree
                String[] selection = getSelectedItems();

                // Set the selection on the tree
                setSelectedItems(selection);

                // Activate the current active view
                tabs[activeTab].activateView();
            }
        }
    }

  public String browseClassOrPackage(JavaManager mgr,int mode)
  {
    return browseClassOrPackage(mgr,mode,null);
  }

  public String browseClassOrPackage(JavaManager mgr,int mode,ClassPackageBrowserFilterV2 filter)
  {
    String[] result = browseClassOrPackage(mgr,mode,false,filter);
    // This returns null when the dialog was cancelled or nothing was selected.
    return result.length > 0 ? result[0] : null;
  }

  public String[] browseClassOrPackage(JavaManager mgr,int mode,boolean isMultiSelect)
  {
    return browseClassOrPackage(mgr,mode,isMultiSelect,null);
  }

  public String[] browseClassOrPackage(JavaManager mgr,int mode,boolean isMultiSelect,
                                                             ClassPackageBrowserFilterV2 filter)
  {
        return browseClassOrPackage(mgr, mode, isMultiSelect, filter, (String)null);
    }

    public String[] browseClassOrPackage(JavaManager mgr, int mode, boolean isMultiSelect,
                                         ClassPackageBrowserFilterV2 filter, String initialSelection) {
        // A null filter becomes an empty array, so setFilters installs the default filter.
        ClassPackageBrowserFilterV2[] filters = (filter != null) ? new ClassPackageBrowserFilterV2[] { filter } :
                                                                new ClassPackageBrowserFilterV2[] {  };
        // These overloads replace any earlier filters. The array overload below adds to them
        // instead.
        return showDialog(mgr, mode, isMultiSelect, filters, true, initialSelection);
    }

    public String[] browseClassOrPackage(JavaManager mgr, int mode, boolean isMultiSelect,
                                         ClassPackageBrowserFilter2V2[] filters, String initialSelection) {
        // The filters are appended to those already in the model, so the default filter stays
        // selectable.
        return showDialog(mgr, mode, isMultiSelect, filters, false, initialSelection);
    }

    private String[] showDialog(JavaManager mgr, int mode, boolean isMultiSelect,
                                ClassPackageBrowserFilterV2[] filters, boolean replaceFilters, String initialSelection) {
    // The mode must be set before setJavaManager, which rebuilds the filters for the current mode.
    // The selection is applied last, after the filters are in place.
    setMode(mode);
    setJavaManager(mgr);
        
        // Pass down the filters
        if (replaceFilters) {
            setFilters(filters);
        }
        else {
            addFilters(filters);
        }
        
    setMultiSelect(isMultiSelect);
        setSelection(initialSelection);
        if (_initialItems != null) {
            setSelectedItems(_initialItems);
        }

    HelpSystem.getHelpSystem().registerTopic(this, "f1_ideclasspkgbrowser_html");

    // OK returns the selected items; cancel returns an empty array, never null.
    JEWTDialog dlg = _createDialog();
    boolean isOk;
    try {
        isOk = WizardLauncher.runDialog(dlg);
    }
    finally {
        removeActionListener((ActionListener)dlg);
    }

        return (isOk ? getSelectedItems() : new String[] {});
    }


  public static String browseClassOrPackage(Component parent,
                                            Project proj,
                                            int mode)
  {
    return browseClassOrPackage(parent, proj, mode, null);
  }

  public static String browseClassOrPackage(Component parent,
                                            Project proj,
                                            int mode,
                                            ClassPackageBrowserFilterV2 filter)
  {
    String[] result = browseClassOrPackage(parent, proj, mode, false, filter);
    return toSingleSelection(result);
  }

  public static String[] browseClassOrPackage(Component parent,
                                              Project proj,
                                              int mode,
                                              boolean isMultiSelect)
  {
    return browseClassOrPackage(parent, proj, mode, isMultiSelect, null);
  }

  public static String[] browseClassOrPackage(Component parent,
                                              Project proj,
                                              int mode, int needs,
                                              boolean isMultiSelect,
                                              ClassPackageBrowserFilterV2 filter)
  {
        return browseClassOrPackage(parent, proj, mode, isMultiSelect, filter);
    }

  public static String[] browseClassOrPackage(Component parent,
                                              Project proj,
                                              int mode, int needs,
                                              boolean isMultiSelect,
                                              ClassPackageBrowserFilterV2 filter,
                                              String[] initialSelection)
  {
        JavaManager mgr = JavaManager.getJavaManager(proj);
        ClassPackageBrowserV2 pkgPanel = new ClassPackageBrowserV2();
        if (parent != null) {
            pkgPanel.setHostParent(parent);
        }
        pkgPanel._initialItems = initialSelection;
        return pkgPanel.browseClassOrPackage(mgr, mode, isMultiSelect, filter, (String)null);
    }

    public static String[] browseClassOrPackage(Component parent,
                                              Project proj,
                                              int mode,
                                              boolean isMultiSelect,
                                              ClassPackageBrowserFilterV2 filter) {
        return browseClassOrPackage(parent, proj, mode, isMultiSelect, filter, (String)null);
    }

    /**
     * Each static call builds a new panel, so only the static activeTab carries over between
     * calls.
     */
    public static String[] browseClassOrPackage(Component parent,
                                                Project proj,
                                                int mode,
                                                boolean isMultiSelect,
                                                ClassPackageBrowserFilterV2 filter,
                                                String initialSelection) {
    JavaManager mgr = JavaManager.getJavaManager(proj);
    ClassPackageBrowserV2 pkgPanel = new ClassPackageBrowserV2();
        // Set the host if we are given a parent component
        if (parent != null) {
            pkgPanel.setHostParent(parent);
        }

        return pkgPanel.browseClassOrPackage(mgr, mode, isMultiSelect, filter, initialSelection);
  }

  private static String toSingleSelection(String[] selection)
  {
    // A null or empty selection maps to null; otherwise the first item is returned.
    return (selection == null || selection.length==0)
             ? null
             : selection[0];
  }

  private void jbInit() throws Exception
  {
      // Set the default filter in the combo
      filterModel.addElement(_defaultFilter);
      // The default filter is selected from the start. The combo stays hidden until more than one
      // filter exists.
      filterModel.setSelectedItem(_defaultFilter);

      // Set up the filter combo box and label
      ResourceUtils.resLabel(filterLabel, filterCombo, DlgArb.getString(DlgArb.CLASS_TYPE));
      filterLabel.setVisible(false);
      filterCombo.setVisible(false);

      // Create a filter panel for the bottom of the panel
      JPanel filterPanel = new JPanel();
      filterPanel.setLayout(new GridBagLayout());
      // Add the contol
      filterPanel.add(filterLabel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                        new Insets(0, 0, 0, 5), 0, 0));
      // The combo column takes all the extra width (weightx 1) and is padded by 50 pixels beyond
      // its preferred width. The label keeps a 5 pixel right inset.
      filterPanel.add(filterCombo, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                        new Insets(0, 0, 0, 0), 50, 0));


      // Create the two concrete instances of ClassPackageView
      ClassPackageSearchPanel searchPanel = new ClassPackageSearchPanel(this);
      ClassPackageTreePanel treePanel = new ClassPackageTreePanel(this, _defaultFilter);

      // Set some border around the panels
      Border border = BorderFactory.createEmptyBorder(4, 4, 4, 4);
      searchPanel.setBorder(border);
      treePanel.setBorder(border);

      // Add the pages to the tab control
      tabControl.add(searchPanel.getTitle(), searchPanel);
      tabControl.add(treePanel.getTitle(), treePanel);
      tabControl.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e)
      {
                // tabs is assigned in jbInit before setSelectedIndex, which can fire this listener
                // during construction.
                activeTab = tabControl.getSelectedIndex();
                tabs[activeTab].activateView();
            }
      });

        // Store them so we can gang operations across all of them
        tabs = new ClassPackageView[] { searchPanel, treePanel };

        // Ensure fallback to first tab if the activeTab is higher than the tabs available
        if (activeTab >= tabs.length) {
            // This applies when activeTab is beyond the tab count of this instance.
            activeTab = 0;
        }

        // Set the tab to the current active tab
        tabControl.setSelectedIndex(activeTab);

      setLayout(borderLayout);
      add(tabControl, BorderLayout.CENTER);
      add(filterPanel, BorderLayout.SOUTH);
    }

    /**
     * Returns the initialized dialog. This lazily creates the dialog when
     * requested so that the mode is correctly configured.
     * @return - the dialog to display the Class Package Browser
     */
    private JEWTDialog _createDialog() {
        // The dialog is parented to the nearest ancestor dialog of the host, else its ancestor
        // frame, else the IDE main window.
        Dialog dialog = null;
        Frame frame = null;

        // If a parent has been set then attempt to find an ancestor dialog or frame
        if (_hostParent != null) {
            // See if there is a parent dialog
            dialog = DialogUtil.getAncestorDialog(_hostParent);

            if (dialog == null) {
                frame = DialogUtil.getAncestorFrame(_hostParent);
            }
        }

        BrowserDialog dlg = null;

        // If a parent dialog is found then construct our dialog with a dialog
        if (dialog != null) {
            dlg = new BrowserDialog(dialog);
        }
        else {
            if (frame == null) {
                frame = Ide.getMainWindow();
            }
            dlg = new BrowserDialog(frame);
        }

        String title = null;
        String description = null;

        // Set the title and description of the header based on mode
        switch (_classPackageMode) {
        case PACKAGE_ONLY:
            title = DialogsArb.getString(8);
            description = DialogsArb.getString(9);
            break;
        case CLASS_ONLY:
            title = DialogsArb.getString(3);
            description = DialogsArb.getString(4);
            break;
        case CLASS_AND_PACKAGE:
            title = DialogsArb.getString(14);
            description = DialogsArb.getString(15);
            break;
        default:
            throw new IllegalArgumentException("Invalid mode '" + _classPackageMode + "'");
        }

        // Configure the header
        header.setHeaderTitle(title);
        header.setHeaderDescription(description);

        dlg.setDialogHeader(header);

        // Initialise the dialog
        dlg.setContent(this);
        // OK stays disabled until a view calls enableControls(true).
        dlg.setOKButtonEnabled(false);
        dlg.setResizable(true);


        // Set a maximum initial size for the Class/Package Browser dialog
        dlg.setMaximumInitialSize(525, 400);

        // Make sure the dialog gets the selection
        dlg.setInitialFocus(tabs[activeTab].getComponent());

        // Add ourselves as a listener
        addActionListener(dlg);

        return dlg;
    }


  /**
   * Besides choosing the title, this pushes the current mode to every tab. It runs while
   * BrowserDialog is constructed. An explicit non-empty title skips both.
   */
  protected String _getTitle()
  {
    if (_title != null && _title.length() > 0)
      return _title;
    // Initialise the views with the current mode
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setMode(_classPackageMode);
        }

    switch (_classPackageMode)
    {
      case PACKAGE_ONLY:
        return PACKAGE_TITLE;

      case CLASS_ONLY:
        return CLASS_TITLE;

      case CLASS_AND_PACKAGE:
        return CLASS_PACKAGE_TITLE;

      default:
        throw new IllegalArgumentException("Invalid mode '" + _classPackageMode +
                    "' passed to ClassPackageBrowserV2._getTitle()");
    }
  }


  public void addNotify()
  {
    super.addNotify();

    // attach an AWT wait cursor if this panel is within a
    // JEWTDialog
    if (_dlg == null)
    {
      Container parent = this.getParent();
      // This walks up the containment hierarchy until an enclosing JEWTDialog is found or the root
      // is reached.
      while (parent != null && _dlg == null)
      {
        if (parent instanceof JEWTDialog)
        {
          _dlg = (JEWTDialog)parent;
        }
        else
        {
          parent = parent.getParent();
        }
      }
    }

    // The wait cursor is attached on every addNotify. removeNotify detaches it and clears _dlg, so
    // the next addNotify searches again.
    if (_dlg != null)
      Ide.getWaitCursor().attach(_dlg);
  }

  public void removeNotify()
  {
    if (_dlg != null)
    {
      Ide.getWaitCursor().detach(_dlg);
      _dlg = null;
    }

    super.removeNotify();
  }


  public void requestFocus()
  {
        tabs[activeTab].getComponent().requestFocus();
    }


  // ----------------------------------------------------------------------------
  // begin action events support

  /**
   * Adds a listener to the list that's notified each time a class or package
   * has been invoked. The event source is the selected tab component.
   *
   * @param l  the ActionListener to add
   */
  public void addActionListener(ActionListener l) {
    listenerList.add(ActionListener.class, l);
  }

  /**
   * Removes an ActionListener from the listener list.
   *
   * @param l     the listener to be removed
   * @see         #addActionListener
   */
  public void removeActionListener(ActionListener l) {
    listenerList.remove(ActionListener.class, l);
  }


  /*
   * A utility function to fire an action event to the listeners.
   */
  private void fireActionPerformed(Object src) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    ActionEvent e = null;
    String actionCommand = "ITEM_INVOKED";
    // The listener array holds class and listener pairs, so the loop steps by 2 from the last
    // pair.
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ActionListener.class) {
        // Lazily create event data.
        if (e == null) {
          e = new ActionEvent(src, ActionEvent.ACTION_PERFORMED,
                                actionCommand, 0);
        }
        ((ActionListener)listeners[i+1]).actionPerformed(e);
      }
    }
  }

  // end action events support
  // ----------------------------------------------------------------------------




  /**
   * Simple subclass of JEWTDialog just to make it easier to listen to
   * the button presses
   */
  private class BrowserDialog extends JEWTDialog implements ActionListener
  {
    // 7: OK, Cancel and Help buttons
    public BrowserDialog(Dialog parent)
    {
      super(parent, ClassPackageBrowserV2.this._getTitle(), 7);
    }

      public BrowserDialog(Frame parent) {
      super(parent, ClassPackageBrowserV2.this._getTitle(), 7);
    }

    /**
     * This is registered as the panel's action listener in _createDialog, so invoking an item
     * closes the dialog.
     */
    public void actionPerformed(ActionEvent e)
    {
      dismissDialog(false);
    }
  }

    /**
     * This class represents the filter used by the ClassPackageView components.
     * It combines the name pattern matching with the currently selected
     * ClassPackageBrowserFilterV2.
     */
    private class CompoundFilter extends PatternMatchNameFilter {
        CompoundFilter() {
            // Constructs the filter and disables tracking of inner classes
            super(false);
        }

        @Override
        public boolean acceptPackageName(String packageName) {
            // First apply the default behaviour
            if (super.acceptPackageName(packageName)) {
                ClassPackageBrowserFilterV2 activeFilter = getFilter();

                // With no filter selected, only the name pattern decides.
                if (activeFilter == null) {
                    return true;
                }

                return activeFilter.acceptPackage(packageName);
            }

            return false;
        }

        @Override
        public boolean acceptClassName(String className, String packagePrefix) {
            if (super.acceptClassName(className, packagePrefix)) {
                ClassPackageBrowserFilterV2 activeFilter = getFilter();

                if (activeFilter == null) {
                    return true;
                }

                String qualifiedClassName = null;

                // An empty prefix means the default package, so no dot is added. For example,
                // "java.lang" and "Object" give "java.lang.Object", while "" and "Foo" give "Foo".
                if (packagePrefix.length() == 0) {
                    qualifiedClassName = className;
                }
                else {
                    qualifiedClassName = packagePrefix + "." + className;
                }

                // Classes the manager cannot resolve are rejected before the filter sees them.
                JavaClass javaClass = _javaManager.getClass(qualifiedClassName);

                if (javaClass == null) {
                    return false;
                }

                return activeFilter.acceptClass(javaClass);
            }

            return false;
        }
    }

    private static class DefaultFilter implements ClassPackageBrowserFilter2V2 {
        public boolean acceptPackage(String pkg) {
            return true;
        }

        public boolean acceptClass(JavaClass cls) {
            return true;
        }

        @Override
        public boolean equals(Object o) {
            // Equality is by type, so any DefaultFilter matches the shared instance in combo model
            // lookups.
            return (o instanceof DefaultFilter);
        }

        @Override
        public String toString() {
            // This text is what the combo box displays for the default filter.
            return DlgArb.getString(DlgArb.ALL_CLASSES);
        }

        public void setContext(Context context) {
        }
    }
}
