/*
 * Shows a deployment-profile editor on a caller-supplied panel: a tree of profiles with Edit, New
 * and Delete buttons beside it. loadFrom reads the profile set of a DataContainer into the tree,
 * with each level sorted by label. Each add or delete writes the top-level tree nodes back to the
 * model through commitTo. New profiles come from the inner NewDialog, which lists profile types,
 * proposes a unique name and refuses to close on a duplicate name; the usedNames set is shared
 * with it. loadFrom must run before New, Edit or commitTo, because it sets _dc and
 * _deploymentProfiles.
 */
package oracle.jdeveloper.deploy.dt;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.controls.DescriptionScrollPane;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdevimpl.deploy.res.DtArb;

/**
 * Registered as the action listener of all three buttons; actionPerformed dispatches on the event
 * source.
 */
final class DeploymentPanelContent
  implements ActionListener
{
  private JPanel _panel;

  private DataContainer _dc;

  private JButton editButton;

  private JButton newButton;

  private JButton deleteButton;

  private JMutableTreeNode _root;

  private DefaultTreeModel _treeModel;

  private CustomJTree _tree;

  private JScrollPane profileTreePane;

  /**
   * Names already taken, kept in a TreeSet. loadFrom fills it from the defined profiles,
   * newProfile adds to it and deleteProfile removes from it. NewDialog receives this same set
   * object, so its duplicate check sees every change.
   */
  private Set usedNames;

  /**
   * Profiles created through New and not deleted since; loadFrom does not clear it.
   * finishNewProfileCreation walks it.
   */
  private List newlyCreatedProfiles;

  private DeploymentProfiles _deploymentProfiles;

  /**
   * Chooses the container type given to new profiles, and whether NewDialog offers MAR and OAR
   * types.
   */
  private boolean isAppLevel;
  
  /**
   * Creates the tree under a placeholder root with an empty label. It resets isAppLevel to false,
   * so the two-argument constructor must set that flag after this(panel) returns.
   */
  private void initFields()
  {
    _root = new JMutableTreeNode(new JTreeCellData(""));
    _treeModel = new DefaultTreeModel(_root);
    _tree = new CustomJTree(_treeModel);
    profileTreePane = new JScrollPane();
    usedNames = new TreeSet();
    newlyCreatedProfiles = new ArrayList();
    isAppLevel = false;
  }

  public DeploymentPanelContent(JPanel panel, boolean isAppLevel)
  {
    this(panel);
    this.isAppLevel = isAppLevel;
  }

  public DeploymentPanelContent(JPanel panel)
  {
    initFields();
    _panel = panel;

    // The root is hidden, so top-level profiles show as the first visible rows and sit at tree
    // level 1.
    _tree.setRootVisible(false);
    profileTreePane.getViewport().add(_tree, null);

    JLabel profilesLabel = new JLabel();
    editButton = new JButton();
    newButton = new JButton();
    deleteButton = new JButton();

    ResourceUtils.resLabel(profilesLabel, _tree, DtArb.getString(DtArb.DEPLOYMENT_PROFILES_LABEL));
    ResourceUtils.resButton(editButton, DtArb.getString(DtArb.DEPLOYMENT_PROFILES_EDIT_BUTTON));
    ResourceUtils.resButton(newButton, DtArb.getString(DtArb.DEPLOYMENT_PROFILES_NEW_BUTTON));
    ResourceUtils.resButton(deleteButton, DtArb.getString(DtArb.DEPLOYMENT_PROFILES_DELETE_BUTTON));
    
    _tree.addTreeSelectionListener(new TreeSelectionListener()
      {
        public void valueChanged(TreeSelectionEvent e)
        {
          updateButtons();
        }
      });
      
    // A double-click on a row opens that profile for editing. getPathForLocation returns null for
    // a click outside any row, and such clicks are ignored.
    _tree.addMouseListener(new MouseAdapter()
      {
          DefaultMutableTreeNode node;

          public void mousePressed(MouseEvent e)
          {
            TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
            if(path != null)
            {
                if(e.getClickCount() == 2)
                {
                    // open the profile for editing
                    editProfile();
                }
            }

          }
      });

    editButton.addActionListener(this);
    newButton.addActionListener(this);
    deleteButton.addActionListener(this);

    // Gridwidth and gridheight 0 mean REMAINDER. The label fills row 0. The tree pane starts at
    // (0,1), spans down and takes all extra space through its weights of 1,1. Edit, New and Delete
    // go in column 1, rows 1 to 3, with a left inset of 12.
    _panel.setLayout(new GridBagLayout());

    int x = 0; int y = 0;
    _panel.add(profilesLabel, new GridBagConstraints(x, y, 0, 1, 0, 0,
                                                     GridBagConstraints.NORTHWEST,
                                                     GridBagConstraints.NONE, 
                                                     new Insets(0,0,2,0), 0, 0));
    _panel.add(profileTreePane, new GridBagConstraints(x, ++y, 1, 0, 1, 1,
                                                       GridBagConstraints.NORTHWEST,
                                                       GridBagConstraints.BOTH, 
                                                       new Insets(0,0,0,0), 0, 0));
    _panel.add(editButton, new GridBagConstraints(++x, y, 0, 1, 0, 0,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(0,12,5,0), 0, 0));
    _panel.add(newButton, new GridBagConstraints(x, ++y, 0, 1, 0, 0,
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(0,12,5,0), 0, 0));
    _panel.add(deleteButton, new GridBagConstraints(x, ++y, 0, 1, 0, 0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0,12,5,0), 0, 0));
    
  }

  /**
   * Adds a node for profile under parentTreeNode, plus nodes for its direct children only, sorted
   * by label. Grandchildren are not added, unlike in addChildren. Returns the new node, or null if
   * no cell data was built.
   */
  protected JMutableTreeNode addProfileToTree(Profile profile, JMutableTreeNode parentTreeNode)
  {
    JTreeCellData cellData = createJTreeCellData(profile);
    if (cellData != null)
    {
        cellData.setUserObject(profile);
        JMutableTreeNode childTreeNode = new JMutableTreeNode(cellData);
        parentTreeNode.add(childTreeNode);
        Iterator iter = profile.getChildren();
        if (iter != null)
        {
            ArrayList childrenToAdd = new ArrayList();
            while (iter.hasNext())
            {
                Profile childProfile = (Profile)iter.next();
                JTreeCellData childCellData = createJTreeCellData(childProfile);
                if (childCellData != null)
                {
                    childCellData.setUserObject(childProfile);
                    childrenToAdd.add(new JMutableTreeNode(childCellData));
                }
            }

            // Sort the elements from the array
            if (childrenToAdd.size() > 0)
            {
                Collections.sort(childrenToAdd, new JMTNComparator());
                // Finally, append the sorted list of children to their parent
                Iterator addIter = childrenToAdd.iterator();
                while (addIter.hasNext())
                {
                    childTreeNode.add((JMutableTreeNode)addIter.next());
                }
                return childTreeNode;
            }
            
            return childTreeNode;
        }
        return childTreeNode;
    }

    return null;
  } 

  /**
   * Builds the subtree recursively, depth first. All children of one level are collected and
   * sorted before any is attached, so every level appears in collator order. Each child must be a
   * Profile; recursion happens only when mayHaveChildren is true.
   */
  protected void addChildren(Element parentElem, JMutableTreeNode parentTreeNode) 
  {
    Iterator iter = parentElem.getChildren();
    ArrayList childrenToAdd = new ArrayList();
    if(iter != null)
    {
        while (iter.hasNext())
        {
            Object child = iter.next();
            Profile profile = (Profile)child;
            JTreeCellData cellData = createJTreeCellData(profile);
            if(cellData != null)
            {
                cellData.setUserObject(profile);
                JMutableTreeNode childTreeNode = new JMutableTreeNode(cellData);
                childrenToAdd.add(childTreeNode);
                if(profile.mayHaveChildren())
                {
                    addChildren(profile, childTreeNode);
                }
            } //if cellData != null
        } //while there are more children
    }

    // Sort the elements from the array
    if(childrenToAdd.size() > 0)
    {
        Collections.sort(childrenToAdd, new JMTNComparator());
        // Finally, append the sorted list of children to their parent
        Iterator addIter = childrenToAdd.iterator();
        while (addIter.hasNext())
        {
            parentTreeNode.add((JMutableTreeNode)addIter.next());
        }
    } //if childrenToAdd.size() > 0
  } //addChildren

  /**
   * The cell shows the element's icon and short label, with its tooltip. JMTNComparator sorts
   * nodes on this label text.
   */
  protected JTreeCellData createJTreeCellData(Element elem)
  {
    JTreeCellData treeCellData = new JTreeCellData(elem.getIcon(), elem.getShortLabel(), false);
    treeCellData.setToolTipText(elem.getToolTipText());
    return treeCellData;
  }

  /**
   * A node's user object is a JTreeCellData, and that object's own user object is the Profile, as
   * set in addProfileToTree and addChildren. Returns null when nothing is selected.
   */
  private Profile getSelectedProfile()
  {
    DefaultMutableTreeNode node =
          (DefaultMutableTreeNode)_tree.getLastSelectedPathComponent();
    if (node == null)
      return null;

    JTreeCellData cellData = (JTreeCellData)node.getUserObject();
    return (Profile)cellData.getUserObject();
  }

  /**
   * The hidden root is level 0 and top-level profiles are level 1, so a level above 1 means a
   * nested profile.
   */
  private boolean isSelectedProfileaChild()
  {
    DefaultMutableTreeNode node =
          (DefaultMutableTreeNode)_tree.getLastSelectedPathComponent();
    if (node == null)
      return false;
    
    return node.getLevel() > 1;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == editButton)
      editProfile();
    else if (source == newButton)
      newProfile();
    else if (source == deleteButton)
      deleteProfile();
  }

  /**
   * Sets the container and its profile model first, so later commits and dialogs use them. It then
   * rebuilds the tree and refills usedNames. reload() makes the tree show the rebuilt children.
   * setSelectionRow(0) fires the selection listener, which updates the buttons for the first row.
   */
  void loadFrom(DataContainer dc)
  {
    _dc = dc;
    _deploymentProfiles = DeploymentProfiles.getInstance(_dc);
    _root.removeAllChildren();
    addChildren(_deploymentProfiles, _root);
    updateButtons();
    usedNames.clear();
    usedNames.addAll(_deploymentProfiles.getDefinedProfiles(false).keySet());
    
    _treeModel.reload();
    _tree.setSelectionRow(0);
  }

  //save the tree state to _deploymentProfiles model
  void commitTo()
  {
    // Collects only the direct children of the root, in tree order; nested profiles reach the
    // model through their parents. The resulting array replaces the model's whole profile set.
    Enumeration e = _root.children();
    ArrayList profiles = new ArrayList();
    while(e.hasMoreElements())
    {
        JMutableTreeNode treeNode = (JMutableTreeNode)e.nextElement();
        JTreeCellData cellData = (JTreeCellData)treeNode.getUserObject();
        profiles.add((Profile)cellData.getUserObject());
    }
    _deploymentProfiles.setDeploymentProfiles((Profile[])profiles.toArray(new Profile[0]));
  }
  
  /**
   * With nothing selected, only New is enabled. With a nested profile selected, only Edit is
   * enabled. With a top-level profile selected, all three buttons are enabled.
   */
  private void updateButtons()
  {
    Profile profile = getSelectedProfile();    

    if (profile == null)
    {
      newButton.setEnabled(true);
      editButton.setEnabled(false);
      deleteButton.setEnabled(false);
    }
    else 
    {
      if(isSelectedProfileaChild())
      {
        //root shall contain only 'root' profiles
        newButton.setEnabled(false);
        editButton.setEnabled(true);
        deleteButton.setEnabled(false);
      }
      else
      {
        newButton.setEnabled(true);
        editButton.setEnabled(true);
        deleteButton.setEnabled(true);
      }
    }
  }

  private void editProfile()
  {
    Profile profile = getSelectedProfile();
    if (profile != null)
      editProfile(profile);
  }

  /**
   * Finds the design-time handler for the profile's runtime class and opens its dialog. The
   * context it passes marks the selected profile's URL as the one being edited. Any exception is
   * printed and not rethrown.
   */
  private void editProfile(Profile profile)
  {
    try
    {
      DeployProfileDt dt =
        Deployment.getProfileDesignTime(profile.getClass());    
      dt.launchDialog(getContext(), profile);
    }
    catch (Exception e)
    {
      e.printStackTrace();      
    }
  }

  /**
   * NewDialog returns null on cancel, and newProfileInstance may return null; in either case
   * nothing changes. Otherwise the new profile is appended as the last top-level node and
   * selected. Its name is recorded so the next dialog proposes another name and rejects this one.
   * commitTo then pushes the new set to the model at once.
   */
  private void newProfile()
  {
    NewDialog newDialog = new NewDialog(usedNames);
    ProfileInfo profileInfo = newDialog.showDialog();
    if (profileInfo != null)
    {
      Profile newProfile = profileInfo.profileDt.newProfileInstance(_dc, profileInfo.profileName);
      if (newProfile != null)
      {
        if(isAppLevel)
        {
            newProfile.setContainerType(Profile.CONTAINER_TYPE_APPLICATION);
        }
        else
        {
            newProfile.setContainerType(Profile.CONTAINER_TYPE_PROJECT);
        }
        JMutableTreeNode newNode = addProfileToTree(newProfile, _root);
        // newNode is not null here, because createJTreeCellData always returns an object.
        TreePath path = new TreePath(((DefaultMutableTreeNode)newNode).getPath());
        _tree.setSelectionPath(path);
        _tree.updateUI();
        updateButtons();
        usedNames.add(profileInfo.profileName);
        newlyCreatedProfiles.add(newProfile);
        commitTo();
      }
    }
  }

  /**
   * The minimum selected row is saved before removal. The parent check skips a node without a
   * parent; the hidden root cannot be selected. removeNodeFromParent notifies the model itself, so
   * no reload is needed.
   */
  private void deleteProfile()
  {
    int selectedRow = -1;
    TreePath currentSelection = _tree.getSelectionPath();
    if (currentSelection != null)
    {
        selectedRow = _tree.getMinSelectionRow();
        DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)currentSelection.getLastPathComponent();
        JMutableTreeNode parent = (JMutableTreeNode)currentNode.getParent();
        if (parent != null)
        {
            Profile profile = getSelectedProfile();
            String profileName = profile.getName();
            _treeModel.removeNodeFromParent(currentNode);
            //selection changes after the remove
            if(selectedRow + 1 < _tree.getRowCount())
            {
                _tree.setSelectionRow(selectedRow + 1);
            }
            else if(selectedRow - 1 >= 0)
            {
                _tree.setSelectionRow(selectedRow - 1);
            }
            _tree.updateUI();
            updateButtons();
            // Frees the name for reuse. Dropping the profile from newlyCreatedProfiles means
            // finishNewProfileCreation will not process it.
            usedNames.remove(profileName);
            if(newlyCreatedProfiles.contains(profile))
            {
                newlyCreatedProfiles.remove(profile);
            }
            commitTo();
        }
    }
        
  }

  /**
   * Builds one context from the current selection. It then hands each remaining new profile, in
   * creation order, to the finishCreation of its class's design-time handler.
   */
  public void finishNewProfileCreation()
  {
    Iterator iter = newlyCreatedProfiles.iterator();
    Context context = getContext();
    while(iter.hasNext())
    {
        Profile newProfile = (Profile)iter.next();
        DeployProfileDt dt =
          Deployment.getProfileDesignTime(newProfile.getClass());    
          dt.finishCreation(context, newProfile);
    }
  }
  
  /**
   * Sets the project or the workspace according to the type of _dc. When a row is selected, it
   * records that profile's URL under "edited-profileURL". The data container is attached only when
   * it is non-null.
   */
  private Context getContext()
  {
    Context context = Context.newIdeContext();

    if (_dc instanceof Project)
    {
      context.setProject((Project)_dc);
    }
    else if (_dc instanceof Workspace)
    {
      context.setWorkspace((Workspace)_dc);
    }

    DefaultMutableTreeNode selectedNode = 
        (DefaultMutableTreeNode)_tree.getLastSelectedPathComponent();
    if(selectedNode != null)
    {
        JTreeCellData selectedCell = (JTreeCellData)selectedNode.getUserObject();
        Profile selectedProfile = (Profile)selectedCell.getUserObject();
        context.setProperty("edited-profileURL",
                            DeployUtil.getProfileURL(_dc, selectedProfile));
    }
    
    if (_dc != null)
    {      
      DeployUtil.setProfileDataContainer(context, _dc);
    }

    return context;
  }

  /**
   * Content of the one-page New dialog. It reads the outer panel's _dc and isAppLevel, and gives
   * back a ProfileInfo holding the chosen type and name.
   */
  class NewDialog
    extends JPanel
    implements ActionListener, DocumentListener
  {
    private JTextField nameTextField;

    private DescriptionScrollPane descrScrollPane;

    private JComboBox archiveTypeComboBox;

    private JEWTDialog dlg;

    /**
     * The outer panel's set, shared by reference; this class only reads it.
     */
    private Set usedNames;

    /**
     * Maps each display name to its design-time handler, because the combo box holds display
     * names. If two types share a display name, the later entry replaces the earlier one.
     */
    private HashMap profileNameClassPair;

    /**
     * Created once per dialog. profileDt changes with each type selection; profileName is filled
     * only when OK is accepted.
     */
    private ProfileInfo profileInfo;

    private void initFields()
    {
      descrScrollPane = new DescriptionScrollPane();
      profileNameClassPair = new HashMap();
      profileInfo = new ProfileInfo();
    }
    
    NewDialog(Set usedNames)
    {
      super(new GridBagLayout());
      initFields();
      Dimension dim = new Dimension(300,200);
      this.setPreferredSize(dim);
      
      this.usedNames = usedNames;

      JLabel nameLabel = new JLabel();
      nameTextField = new JTextField();
      
      JLabel archiveTypeLabel = new JLabel();
      
      JLabel descrLabel = new JLabel();

      // The map's keys are sample Profile instances and its values are their design-time handlers.
      // The display-name list is sorted after the loop, so the combo order does not depend on map
      // iteration order.
      HashMap profileTypesInfo = Deployment.getProfileListInfo(_dc);
      List archiveTypeArray = new ArrayList();
      Set keySet = profileTypesInfo.keySet();
      Iterator iter = keySet.iterator();
      int i=0;
      String defaultType="";
      while (iter.hasNext())
      {
        Profile profile = (Profile)iter.next();
        DeployProfileDt profileDt = (DeployProfileDt)profileTypesInfo.get(profile);
        
        // MAR and OAR profiles are only offered at application level
        if( !isAppLevel &&
            ( profile.getProfileType() == Deployment.MAR_PROFILE_TYPE ||
            profile.getProfileType() == Deployment.OAR_PROFILE_TYPE  )
          )
            continue;
          
        archiveTypeArray.add(profileDt.getDisplayName());
        
        // find default value for archive type
        // The first type to qualify wins, because defaultType is then non-empty, except that for a
        // workspace an EarProfile (the workspace default) replaces an ArchiveProfile reached before
        // it. If none qualifies, the name field stays empty and OK stays disabled.
        String simpleName = profile.getClass().getSimpleName();
        // In a project only ArchiveProfile can qualify. In a workspace an EarProfile qualifies
        // even after defaultType has been set.
        boolean isDefaultProfile =
            (_dc instanceof Workspace && simpleName.equals("EarProfile")) ||
            ((defaultType == null || defaultType.length() == 0) && simpleName.equals("ArchiveProfile"));
        
        if(isDefaultProfile)
        {
            defaultType = profileDt.getDisplayName();
            profileInfo.profileDt = profileDt;
            // generate default profile name
            nameTextField.setText(profileDt.getUniqueName(usedNames));

            // generate default profile description
            descrScrollPane.setText(profileDt.getLongLabel());
        }
        
        profileNameClassPair.put(profileDt.getDisplayName(), profileDt);
      }
      Collections.sort(archiveTypeArray);
      // The action listener is added only after the default is selected, so setting the initial
      // selection does not call actionPerformed and overwrite the default name.
      archiveTypeComboBox = new JComboBox(new NonNullableComboBoxModel(archiveTypeArray.toArray()));
      archiveTypeComboBox.setSelectedItem(defaultType);
      archiveTypeComboBox.addActionListener(this);
      ResourceUtils.resLabel(descrLabel, descrScrollPane.getLabelComponent(), DtArb.getString(DtArb.DEPLOYMENT_PROFILES_DESCRIPTION_LABEL));
      ResourceUtils.resLabel(nameLabel, nameTextField, DtArb.getString(DtArb.NEW_DEPLOYMENT_PROFILE_NAME_LABEL));
      ResourceUtils.resLabel(archiveTypeLabel, archiveTypeComboBox, DtArb.getString(DtArb.NEW_DEPLOYMENT_PROFILE_TYPE_LABEL));

      // Added only after the default name is written, because processChange uses dlg, which stays
      // null until showDialog sets it.
      nameTextField.getDocument().addDocumentListener(this);

      // One column, with one component per row and each spanning the row. The empty label at the
      // end takes vertical weight 1 and pushes the rows to the top.
      int y = 0;

      add(archiveTypeLabel, new GridBagConstraints(0, y++, 0, 1, 0, 0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0,5,0,5), 0, 0));
      add(archiveTypeComboBox, new GridBagConstraints(0, y++, 0, 1, 1, 0,
                                                      GridBagConstraints.WEST,
                                                      GridBagConstraints.HORIZONTAL,
                                                      new Insets(2,5,0,5), 0, 0));
      add(nameLabel, new GridBagConstraints(0, y++, 0, 1, 0, 0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10,5,0,5), 0, 0));
      add(nameTextField, new GridBagConstraints(0, y++, 0, 1, 1, 0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(2,5,0,5), 0, 0));
      add(descrLabel, new GridBagConstraints(0, y++, 0, 1, 0, 0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10,5,0,5), 0, 0));
      add(descrScrollPane, new GridBagConstraints(0, y++, 0, 0, 1.0, 0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.BOTH,
                                                  new Insets(2,5,0,5), 0, 0));

      add(new JLabel(), new GridBagConstraints(0, y, 0, 1, 0, 1,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0,0,0,0), 0, 0));
    }

    /**
     * setJEWTDialog stores the dialog in the field that processChange and veto read. OK starts
     * enabled only if a default name was filled in. Returns profileInfo with the typed name on OK,
     * or null otherwise.
     */
    ProfileInfo showDialog()
    {
      String title = DtArb.getString(DtArb.NEW_DEPLOYMENT_PROFILE_TITLE);
      JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(this,
                                                                   nameTextField,
                                                                   title);
      setJEWTDialog(dlg);
      dlg.setOKButtonEnabled(canOk());

      HelpSystem.getHelpSystem().registerTopic(this,
                                               "f1_run_copyrunconfig_html");

      if (WizardLauncher.runDialog(dlg))
      {
        profileInfo.profileName = getNewName();
        return profileInfo;
      }
      else
      {
        return null;
      }
    }

    private void setJEWTDialog(JEWTDialog dlg)
    {
      this.dlg = dlg;
      dlg.addVetoableChangeListener(new VetoableChangeListener()
        {
          public void vetoableChange(PropertyChangeEvent evt)
            throws PropertyVetoException
          {
            // Only closing events are checked. Throwing PropertyVetoException keeps the dialog
            // open, so the user can change a duplicate name.
            if (JEWTDialog.isDialogClosingEvent(evt))
            {
              if (veto())
                throw new PropertyVetoException("no", evt);
            }
          }
        });
    }

    /**
     * Only the combo box uses this listener. Choosing a type replaces profileDt, the description
     * and the name field, so a name the user had typed is overwritten with the type's proposed
     * unique name.
     */
    public void actionPerformed(ActionEvent e)
    {
      JComboBox cb = (JComboBox)e.getSource();
      String archiveType = (String)cb.getSelectedItem();
      
      DeployProfileDt dt = (DeployProfileDt)profileNameClassPair.get(archiveType);

      //set the profile class
      profileInfo.profileDt = dt;

      // generate default profile name
      nameTextField.setText(dt.getUniqueName(usedNames));
      // generate default profile description
      descrScrollPane.setText(dt.getLongLabel());
    }

    /**
     * All three document events go to processChange, so each edit of the name updates the OK
     * button.
     */
    public void changedUpdate(DocumentEvent e)
    {
      processChange();
    }

    public void insertUpdate(DocumentEvent e)
    {
      processChange();
    }

    public void removeUpdate(DocumentEvent e)
    {
      processChange();
    }


    private void processChange()
    {
      dlg.setOKButtonEnabled(canOk());
    }

    /**
     * Any non-empty text passes, including spaces only; uniqueness is checked separately by veto
     * when the dialog closes.
     */
    private boolean canOk()
    {
      return (nameTextField.getText().length() > 0);
    }
    
    /**
     * Exact, case-sensitive lookup in usedNames. On a match it shows an error naming the
     * duplicate, then returns true so the close is vetoed.
     */
    private boolean veto()
    {
      String name = nameTextField.getText();
      if (usedNames.contains(name))
      {
        MessageDialog.error(this,
                            DtArb.format(DtArb.NEW_DEPLOYMENT_PROFILE_NAME_DUPLICATE_MESSAGE, name),
                            DtArb.format(DtArb.NEW_DEPLOYMENT_PROFILE_NAME_DUPLICATE_TITLE,
                                         (Object)dlg.getTitle()),
                            null);
        return true;
      }
      else
      {
        return false;
      }
    }
    
    private String getNewName()
    {
      return nameTextField.getText();
    }
  }

  //internal class to hold profileName and profileDt info
  class ProfileInfo
  {
      /**
       * Set from the name field only after OK is accepted.
       */
      public String profileName;
      /**
       * The design-time handler of the selected type. It is set from the default type or from a
       * combo selection.
       */
      public DeployProfileDt profileDt;
  }
  
  //comparator for JMutableTreeNode objects
  protected class JMTNComparator implements Comparator
    {
        /**
         * Collator for the default locale, so labels sort by locale rules and not by raw character
         * codes.
         */
        private Collator _collator;

        private void initFields()
        {
            _collator = Collator.getInstance();
        }

        /**
         * Equal references compare as 0, and a null sorts before a non-null value. Otherwise nodes
         * are ordered by the label text shown in the tree.
         */
        public int compare(Object o1, Object o2)
        {
          if (o1 == o2) return 0;
          if (o1 == null) return -1;
          if (o2 == null) return 1;
          JMutableTreeNode node1 = (JMutableTreeNode) o1;
          JMutableTreeNode node2 = (JMutableTreeNode) o2;
          return _collator.compare(node1.getModel().getText(), node2.getModel().getText());
        }

        public boolean equals(Object o)
        {
          // Treats every instance of exactly this class as equal.
          return o != null && o.getClass() == this.getClass();
        }

        protected JMTNComparator()
        {
            initFields();
        }
    }
}
