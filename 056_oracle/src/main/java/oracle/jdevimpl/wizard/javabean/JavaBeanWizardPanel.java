/*
 * Swing panel for choosing JavaBean classes and a palette icon. It lists all libraries plus a
 * "Swing and AWT" entry, and shows a class tree for the chosen library. The tree is filtered to
 * all classes, BeanInfo classes or manifest entries. Changing the library or filter combo rebuilds
 * the tree through showClassPanel. Selecting leaves in the tree updates the stored selection and
 * the icon preview. JavaBeanWizard reads getSelection, getSelectedLibrary and getImageName when
 * its dialog closes. The icon field carries either an image path, the marker "Use BeanInfo Image"
 * or empty text.
 */
package oracle.jdevimpl.wizard.javabean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.PackageClassChooser;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.palette.Palette;
import oracle.ide.palette.PaletteItem;
import oracle.ide.palette.PaletteManager;
import oracle.ide.palette.PalettePage;
import oracle.ide.util.GraphicsUtils;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.palette.wizard.PaletteWizard;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdevimpl.resource.WizardsArb;

/**
 * The JavaBean wizard lets you view a list of available libraries,
 * view the available JAR files and Class files, and add as many components
 * to the palette page.
 */
public class JavaBeanWizardPanel extends JPanel 
  implements TreeSelectionListener, ActionListener, PaletteWizard
{
  
  private JEWTDialog       _dlg;
  private ButtonGroup      _buttonGroup;
  private PaletteManager   pm;
  private Palette          palette;
  /**
   * Backs _libraryBox; filled directly by populateLibraryList rather than through the combo's
   * model methods.
   */
  private Vector           _libraryModel;
  private String[]         _filters;
  private JLabel           _selectLbl;
  private JLabel           _libraryLbl;
  private JComboBox        _libraryBox;
  private JLabel           _filterLbl;
  private JComboBox        _filterBox;
  private JPanel           _panel;
  private JButton          _selectImageBtn;
  private JButton          _defaultBtn;
  private JLabel           _previewLbl;
  private JTextField       _iconFld;
  private JLabel           _iconLbl;
  /**
   * Leading slash because Class.getResource otherwise resolves relative to this class's package;
   * also passed to the palette as the default icon path.
   */
  private String           _defaultIcon;
  /**
   * Same resource without the leading slash, as ClassLoader.getResource expects.
   */
  private String           _iconStr;
  private URLChooser       _urlChooser;
  JLabel                   _previewFld;
  private JTree            _tree;
  /**
   * Fully qualified names of the selected classes, or null when a non-leaf node is selected.
   */
  private String[]         _selection;
  /**
   * Replaced, together with _tree, every time showClassPanel runs.
   */
  private PackageClassChooser _componentPanel;
  GridBagLayout gridBagLayout1;
  private ImageIcon        _defaultImageIcon;

  private void initFields()
  {
    _buttonGroup = new ButtonGroup();
    pm = PaletteManager.getPaletteManager();
    palette = pm.getPalette();
    _libraryModel = new Vector();
    // Order matters: the first entry, JAVABEAN_ALL_CLASSES, is the default and means no filter.
    // showClassPanel maps JAVABEAN_MANIFEST to manifest filtering and anything else to BeanInfo filtering.
    _filters = new String[] {
        WizardsArb.getString(WizardsArb.JAVABEAN_ALL_CLASSES),
        WizardsArb.getString(WizardsArb.JAVABEAN_BEANINFO),
        WizardsArb.getString(WizardsArb.JAVABEAN_MANIFEST)};
    _selectLbl = new JLabel();
    _libraryLbl = new JLabel();
    _libraryBox = new JComboBox(_libraryModel);
    _filterLbl = new JLabel();
    _filterBox = new JComboBox(_filters);
    _panel = new JPanel();
    _selectImageBtn = new JButton();
    _defaultBtn = new JButton();
    _previewLbl = new JLabel();
    _iconFld = new JTextField();
    _iconLbl = new JLabel();
    _defaultIcon = "/oracle/ideimpl/icons/images/palette/appwr.gif";
    _iconStr = "oracle/ideimpl/icons/images/palette/appwr.gif";
    _previewFld = new JLabel();
    gridBagLayout1 = new GridBagLayout();
  }


  /**
   * Initializes all components
   */
  public JavaBeanWizardPanel(Context context)
  {
    // Components must exist before jbInit lays them out, so initFields runs first.
    initFields();
    try
    {
      jbInit();
      // Created after jbInit inside the same try, so if jbInit throws, the URL chooser is not
      // created.
      _urlChooser = DialogUtil.newURLChooser(context);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {    
   
    ClassLoader cl = getClass().getClassLoader();
    _defaultImageIcon = new ImageIcon(cl.getResource(_iconStr));
    JLabel comp = new JLabel(WizardsArb.getString(WizardsArb.JAVABEAN_COMPONENTS));

    ResourceUtils.resButton(_selectImageBtn, 
      WizardsArb.getString(WizardsArb.JAVABEAN_SELECT_IMAGE));
    ResourceUtils.resButton(_defaultBtn,
      WizardsArb.getString(WizardsArb.JAVABEAN_USE_DEFAULT));
    ResourceUtils.resLabel(_iconLbl,_iconFld,
      WizardsArb.getString(WizardsArb.JAVABEAN_ICON));
    ResourceUtils.resLabel(_libraryLbl, _libraryBox,
      WizardsArb.getString(WizardsArb.JAVABEAN_LIBRARY));
    ResourceUtils.resLabel(_filterLbl, _filterBox,
      WizardsArb.getString(WizardsArb.JAVABEAN_FILTER));
    ResourceUtils.resLabel(comp, _componentPanel,
      WizardsArb.getString(WizardsArb.JAVABEAN_COMPONENTS));
    setLayout(gridBagLayout1);
    setPreferredSize(new Dimension(450,400));
    _panel.setLayout(new BorderLayout());
    _selectImageBtn.addActionListener(this);
    _defaultBtn.addActionListener(this);
    _previewLbl.setText(WizardsArb.getString(WizardsArb.JAVABEAN_PREVIEW));
    // Grid rows: 0 selection label, 1 library, 2 components label, 3 class chooser host, 4 filter,
    // 5 icon path, 6 preview and buttons; only row 3 has vertical weight, so it takes extra
    // height.
    add(_selectLbl, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(0, 0,8, 8), 0, 0));
    add(_libraryLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(0, 0, 8, 8), 0, 0));
    add(_libraryBox, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets(0, 0, 8, 0), 0, 0));
    add(comp, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(0, 0, 0, 8), 0, 0));
    add(_panel, new GridBagConstraints(0, 3, 4, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            new Insets(0, 0,  8, 0), 0, 0));
    add(_filterLbl, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(0, 0,  8, 8), 0, 0));
    add(_filterBox, new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets(0, 0,  8, 0), 0, 0));
    add(_iconLbl, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0,  0, 8), 0, 0));
    add(_iconFld, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets(0, 0,  8, 0), 0, 0));
    add(_previewLbl, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(0, 0,  0, 8), 0, 0));
    add(_previewFld, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(0, 0,  0, 0), 0, 0));
    add(_defaultBtn, new GridBagConstraints(2, 6, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, 
            new Insets(0, 0, 0, 8), 0, 0));
    add(_selectImageBtn, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0
             ,GridBagConstraints.EAST, GridBagConstraints.NONE, 
            new Insets(0, 0,  0, 0), 0, 0));
    // Runs after the action listeners on the buttons are set up; it also registers the combo
    // listeners before selecting index 0, which fires actionPerformed and builds the first class
    // tree.
    populateLibraryList();
    _defaultBtn.addActionListener(this);
    // Read-only, so the icon text changes only through the default button, the image chooser or a
    // tree selection.
    _iconFld.setEditable(false);
  }



  /**
   * Populates the Library pull-down with a list of all available libraries
   */
  private void populateLibraryList()
  {
    Iterator iter = JLibraryManager.getLibraries().iterator();
    List stringNames = new ArrayList();
    while (iter.hasNext())
    {
      String libraryName = ((JLibrary)iter.next()).getName();
      stringNames.add(libraryName);
    }
    // Pseudo-entry that showClassPanel maps to the default JDK's class path plus dt.jar.
    stringNames.add("Swing and AWT");
    // Sorted after the pseudo-entry is added, so index 0 is the alphabetically first name, not
    // necessarily "Swing and AWT".
    Collections.sort(stringNames);
    Iterator libIter = stringNames.iterator();
    while (libIter.hasNext())
    {
      _libraryModel.add((String)libIter.next());
    }
    _libraryBox.addActionListener(this);
    _filterBox.addActionListener(this);
    _libraryBox.setSelectedIndex(0);
    // Icon buttons stay disabled until valueChanged sees a leaf class selected.
    _defaultBtn.setEnabled(false);
    _selectImageBtn.setEnabled(false);
  }


  /**
   * This is the PaletteWizard interface, used to get the actual wizard.
   */
  public Component getGUI()
  {
    return this;
  }
  
  /**
   * This is the PaletteWizard interface, we do not want to specify the
   * icon for this wizard, yet it must still be implemented.
   */  
  public Icon getIcon()
  {
    return null;
  }
  
  /**
   * This is the PaletteWizard interface, returns the type of wizard
   * we are currently dealing with.
   */  
  public String getType()
  {
    return "java";
  }
  
  /**
   * This gets the user-displayed title for this PaletteWizard
   */
  public String getTitle()
  {
    return WizardsArb.getString(WizardsArb.JAVABEAN_ADD_JAVABEANS);
  }


  /**
   * This method returns the name of the currently selected library
   */
  public String getSelectedLibrary()
  {
    // May return the "Swing and AWT" pseudo-name, which callers treat specially.
    return (String)_libraryBox.getSelectedItem();
  }




  /**
   *This method adds an item to the currently selected palette page
   */
  private void addItem(String libraryName, String selection)
  {
    // Always uses the default palette icon. The bean-info flag is "1" only if the class loads and
    // introspects; any exception leaves the flag empty.
    PalettePage page = palette.getEditPage();
    String beanInfo = "";
    try
    {
      Class newClass = Class.forName(selection);
      BeanInfo beanInfo1 = Introspector.getBeanInfo(newClass);
      Icon icon = new ImageIcon(beanInfo1.getIcon(
                                BeanInfo.ICON_COLOR_16x16));
      if (icon != null)
      {
        beanInfo = "1";
      }
    }
    catch(Exception fnfe)
    {
    }
    int period = selection.lastIndexOf(".");
    String shortLabel;
    if (period > 0)
    {
      shortLabel = selection.substring(period + 1);
    }
    else
    {
      shortLabel = selection;
    }
    page.addPaletteItem("/oracle/ideimpl/icons/images/palette/appwr.gif", 
                        "", true, selection, shortLabel, 
                        "JavaBean", "", libraryName);
    PaletteItem pi = page.getPaletteItem(shortLabel);
    pi.setItemBeanInfo(beanInfo);
  }


  /**
   * This method implements the ActionListener for this panel. Currently
   * listens for filter selection changes, library selection changes, and
   * default button and select button depressions.
   */
  public void actionPerformed(ActionEvent e)
  {
    JComponent comp = (JComponent)e.getSource();
    // Either combo change rebuilds the class tree, which also clears the icon field and preview.
    if (comp == _libraryBox || comp == _filterBox)
    {
      showClassPanel();
    }
    else if (comp == _defaultBtn)
    {
      _iconFld.setText(_defaultIcon);
      _previewFld.setIcon(_defaultImageIcon);
    }
    else if (comp == _selectImageBtn)
    {
      changeImage();
    }
  }

  /**
   * Displays the PackageClassChooser for the selected library
   */
  private void showClassPanel()
  {
    URLPath urlPath = null;
    JLibrary library = null;
    // Pseudo-library: class path of the JDK named by the default project, plus dt.jar under lib of
    // the parent of the SDK bin directory, added as a jar URL.
    if (getSelectedLibrary().equals("Swing and AWT"))
    {
      // The default JDK is the one the default project settings name.
      JDK jdk = JProjectLibraries.getInstance(Ide.getDefaultProject()).getJDK();
      urlPath = new URLPath(jdk.getClassPath());
      URL binDir = URLFileSystem.getParent(jdk.getSDKBinDir());
      URL url = URLFactory.newURL(binDir, "lib/dt.jar");

      URL dtURL = URLFactory.newJarURL(url,"");
      urlPath.add(dtURL);
    }
    else
    {
      // For a real library, its default class path replaces urlPath below.
      library = (JLibrary)JLibraryManager.findLibrary(getSelectedLibrary());
    }

    if (library != null)
    {
      urlPath = library.getDefaultClassPath();
    }
    JavaBeanPath jbPath = new JavaBeanPath(urlPath);
    String filter = (String)_filterBox.getSelectedItem();
    // Filter choice is matched by its localized display text; anything other than all-classes or
    // manifest falls to BeanInfo filtering.
    if (filter.equals(WizardsArb.getString(WizardsArb.JAVABEAN_ALL_CLASSES)))
    {
      jbPath.setFilter(JavaBeanPath.NO_FILTER);
    }
    else if (filter.equals(WizardsArb.getString(WizardsArb.JAVABEAN_MANIFEST)))
    {
      jbPath.setFilter(JavaBeanPath.USE_MANIFEST);
    }
    else
    {
      jbPath.setFilter(JavaBeanPath.USE_BEANINFO);
    }
    _componentPanel = new PackageClassChooser(1, 
                                              jbPath);
    _tree = _componentPanel.getTree();
    // Old chooser is removed and the new one added, then validate and repaint show the change in
    // the live dialog.
    _panel.removeAll();
    _panel.add(_componentPanel, "Center");
    _panel.validate();
    _panel.repaint();
    // Discontiguous selection lets several classes be picked at once, which is how the wizard
    // installs multiple beans.
    _tree.getSelectionModel().setSelectionMode(
                          TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    _tree.addTreeSelectionListener(this);
    _iconFld.setText("");
    _previewFld.setIcon(null);
  }

  /**
   * Displays the URLChooser to allow image change
   */
  private void changeImage()
  {
    // Limits the chooser to files whose extensions GraphicsUtils lists as images.
    _urlChooser.setURLFilter(new DefaultURLFilter("Image File", GraphicsUtils.getImageExtensions() ));
    _urlChooser.setSelectionScope(JFileChooser.FILES_ONLY);
    _urlChooser.showOpenDialog(Ide.getMainWindow());
    URL[] selectedURLs = _urlChooser.getSelectedURLs();
    // Cancelling leaves no selected URLs, so the current icon is kept.
    if (selectedURLs.length > 0) 
    {
      URL selectedURL = _urlChooser.getSelectedURL();
      _iconFld.setText(selectedURL.getPath());
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      // Toolkit.getImage loads lazily, so an unreadable file only shows as an empty preview.
      Image image = toolkit.getImage(selectedURL);
      if (image != null)
      {
        _previewFld.setIcon(new ImageIcon(image));
      }
    }
  }

  
  /**
   * Selects the default button image if there is none in the beanInfo
   */
  private void setImage(String classname)
  {
    // Tries the class's 16x16 color BeanInfo icon and writes the marker "Use BeanInfo Image" that
    // JavaBeanWizard.addItem recognizes. Any exception (class not found, introspection failure)
    // falls through to the default icon.
    boolean hasBeanInfo = false;
    try
    {
      Class newClass = Class.forName(classname);
      BeanInfo beanInfo = Introspector.getBeanInfo(newClass);
      ImageIcon icon = new ImageIcon(beanInfo.getIcon(
                                BeanInfo.ICON_COLOR_16x16));
      if (icon != null)
      {
        _previewFld.setIcon(icon);
        _iconFld.setText("Use BeanInfo Image");
        hasBeanInfo = true;
      }
    }
    catch(Exception fnfe)
    {
    }
    if (!hasBeanInfo)
    {
      URL url = this.getClass().getResource(_defaultIcon);
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Image image = toolkit.getImage(url);
      if (image != null)
      {
        _previewFld.setIcon(new ImageIcon(image));
        _iconFld.setText(_defaultIcon);
      }
    }
  }
    
  public void valueChanged(TreeSelectionEvent e)
  {
    // The last selected node decides between the leaf and non-leaf branches, even when several
    // nodes are selected.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)_tree.
                     getLastSelectedPathComponent();
    if (node == null)
    {
      return;
    }
    node.getUserObject();
    if (node.isLeaf())
    {
      // A root that is also a leaf means an empty tree, so nothing changes.
      if (!node.isRoot())
      {
        // All selected classes are kept, but only the first one drives the icon preview.
        String[] selections = _componentPanel.getSelections();
        setSelection(selections);
        String firstSelection = selections[0];
        setImage(firstSelection);
        _selectImageBtn.setEnabled(true);
        _defaultBtn.setEnabled(true);
      }
    }
    else
    {
      // Null selection makes JavaBeanWizard refuse to close the dialog until a class is chosen.
      setSelection(null);
      _iconFld.setText("");
      _previewFld.setIcon(null);
      _defaultBtn.setEnabled(false);
      _selectImageBtn.setEnabled(false);
    }

  }

  public void setSelection(String[] s)
  {
    _selection = s;
  }

  public String[] getSelection()
  {
    return _selection;
  }

  public String getImageName()
  {
    // Returns an image path, the BeanInfo marker, or empty text after the class tree is rebuilt.
    return _iconFld.getText();
  }

}
