package oracle.jdevimpl.java.explorer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.java.JavaArb;

/**
 * Options panel for the Java explorer: which node groups start expanded (a bit mask) and the order
 * of grouping levels (chosen in the shuttle). As an ApplyListener it refreshes open explorer
 * windows when the dialog is OKed.
 */
public final class JavaGroupOptionsPanel
  extends DefaultTraversablePanel implements ApplyListener
{
  public JavaGroupOptionsPanel()
  {
    super();
    // Runs before initializeComponent, so the first load compares the saved order against null.
    initializeFields();
    setHelpID("f1_idedidesetjavagroups_html");
    // The layout must be set before initializeComponent adds children with GridBagConstraints.
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  /**
   * This method is invoked whenever you arrive at this panel, moving
   * from neighboring panel, or jumping directly via the navigation tree.
   * Load the settings from the JavaExplorerOptions object.
   */
  public void onEntry(TraversableContext tc)
  {
    // Controls are overwritten from the options on every entry, so edits never survive a trip away
    // from the panel without onExit.
    JavaExplorerOptions options = findOptions(tc);
    loadSettingsFrom(options);
  }

  /**
   * This method is invoked whenever you leave one panel, moving to another,
   * or exiting via Next, Finish, or OK.  Save the settings back to the Java
   * explorer options object.
   */
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    JavaExplorerOptions options = findOptions(tc);
    // May throw IllegalStateException if the selected list holds an unknown item.
    saveSettingsTo(options);
  }

  /**
   * Get the JavaExplorerOptions instance for this panel.
   */
  private JavaExplorerOptions findOptions(TraversableContext tc)
  {
    JavaExplorerOptions options;

    // Find the instance used by the Java extension.

    options = (JavaExplorerOptions)tc.find("JavaExplorerOptions");
    // Callers need the context to hold this object; every caller uses the result without a null
    // check.
    return(options);
  }

  /**
   * This method is invoked if the dialog is OKed.  Notify the
   * navigator/explorer to update any currently active displays.
   */
  public void apply(ApplyEvent event)
  {
    TraversableContext tc;
    JavaExplorerOptions options;

    tc = (TraversableContext)event.getSource();
    options = findOptions(tc);
    // Only notifies open windows; option values are written in onExit, not here.
    applyOptions(options);
  }

  public void cancel(ApplyEvent e)
  {
    // Nothing
  }

  public static void applyOptions(JavaExplorerOptions options)
  {
    // Someone has changed things.  Notify our owner that our open
    // navigator and overview windows should be updated.

    JavaExplorer.notifyOptionsChanged();
  }


  /**
   * True only when every bit of flag is set: isBitSet(0x310, 0x100) is true, while isBitSet(1, 3)
   * is false.
   */
  protected static boolean isBitSet(int value, int flag)
  {
    return((value & flag) == flag);
  }

  /**
   * Load the values from the options object to the dialog controls.
   */
  void loadSettingsFrom(JavaExplorerOptions options)
  {
  	// figure out group flags

    int groupFlags;
    boolean expandConstructors;
    boolean expandMethods;
    boolean expandFields;
    boolean expandInnerClasses;
    boolean expandPublic;
    boolean expandProtected;
    boolean expandPrivate;
    boolean expandPackage;
    boolean expandStatic;
    boolean expandInstance;

    // Bit layout, shared with saveSettingsTo: 1 static, 2 instance, 16 public, 32 protected, 64
    // private, 128 package, 256 constructors, 512 methods, 1024 fields, 2048 inner classes. For
    // example 0x310 expands constructors, methods and public.
    groupFlags = options.getExpandedGroups();
    expandConstructors = isBitSet(groupFlags, 256);
    expandMethods      = isBitSet(groupFlags, 512);
    expandFields       = isBitSet(groupFlags, 1024);
    expandInnerClasses = isBitSet(groupFlags, 2048);
    expandPublic       = isBitSet(groupFlags, 16);
    expandProtected    = isBitSet(groupFlags, 32);
    expandPrivate      = isBitSet(groupFlags, 64);
    expandPackage      = isBitSet(groupFlags, 128);
    expandStatic       = isBitSet(groupFlags, 1);
    expandInstance     = isBitSet(groupFlags, 2);

    // figure out group order

    int[] groups;

    groups = options.getGroupOrder();

    // If group order has changed then update the picker list model

    if(!matchingGroups(groups, lastGroupOrder))
    {
      DefaultListModel availableModel;
      DefaultListModel selectedModel;
      String groupItem;
      int i;
      int group;
      int numGroups;

      // Available models contains all tree levels, the removeElement() call
      // below will remove the corresponding elements for all of the groups
      // currently showing

      availableModel = new DefaultListModel();
      availableModel.addElement(group_access);
      availableModel.addElement(group_type);
      availableModel.addElement(group_staticInstance);

      // Selected list

      selectedModel = new DefaultListModel();

      numGroups = (groups != null? groups.length : 0);
      for(i = 0; i < numGroups; i++)
      {
        // Codes are 1 static/instance, 2 type, 3 access, the same mapping as saveSettingsTo.
        // Unknown codes are skipped, so the next save drops them. A duplicate code adds the item
        // to the selected list twice.
        group = groups[i];

	groupItem = null;
	switch(group)
	{
	  case 1:
	    groupItem = group_staticInstance;
	    break;
	  case 2:
	    groupItem = group_type;
	    break;
	  case 3:
	    groupItem = group_access;
	    break;
	  default:
	    continue;
	}

	// Removing an item that is already gone does nothing, so a duplicate code is harmless here.
	availableModel.removeElement(groupItem);
	selectedModel.addElement(groupItem);
      }

      list_available.setModel(availableModel);
      list_selected.setModel(selectedModel);

      // Kept by reference; the next entry compares its contents, not its identity.
      lastGroupOrder = groups;

      shuttle_groups.setEnabled(true);
    }

    // Update buttons in navigation tree group

    checkbox_expandConstructors.setSelected(expandConstructors);
    checkbox_expandMethods.setSelected(expandMethods);
    checkbox_expandFields.setSelected(expandFields);
    checkbox_expandInnerClasses.setSelected(expandInnerClasses);
    checkbox_expandPublic.setSelected(expandPublic);
    checkbox_expandProtected.setSelected(expandProtected);
    checkbox_expandPrivate.setSelected(expandPrivate);
    checkbox_expandPackage.setSelected(expandPackage);
    checkbox_expandStatic.setSelected(expandStatic);
    checkbox_expandInstance.setSelected(expandInstance);
  }

  private boolean matchingGroups(int[] order1, int[] order2)
  {
    // A null order counts as an empty one.

    int length1;
    int length2;

    length1 = (order1 != null? order1.length : 0);
    length2 = (order2 != null? order2.length : 0);

    if(length1 != length2)
      return(false);

    // If they're all equal they're equal

    for(int i = 0; i < length1; i++)
    {
      if(order1[i] != order2[i])
        return(false);
    }
    return(true);
  }

  /**
   * Save the values from the dialog controls to the options.
   */
  void saveSettingsTo(JavaExplorerOptions options)
    throws TraversalException
  {
    // figure out which bits are on

    boolean expandConstructors;
    boolean expandMethods;
    boolean expandFields;
    boolean expandInnerClasses;
    boolean expandPublic;
    boolean expandProtected;
    boolean expandPrivate;
    boolean expandPackage;
    boolean expandInstance;
    boolean expandStatic;
    int groupFlags;

    // Must use the same bits as loadSettingsFrom; for example constructors plus public gives 0x100
    // | 0x10 = 0x110.
    groupFlags = 0;

    expandConstructors = checkbox_expandConstructors.isSelected();
    if(expandConstructors)
      groupFlags |= 0x100;

    expandMethods = checkbox_expandMethods.isSelected();
    if(expandMethods)
      groupFlags |= 0x200;

    expandFields = checkbox_expandFields.isSelected();
    if(expandFields)
      groupFlags |= 0x400;

    expandInnerClasses = checkbox_expandInnerClasses.isSelected();
    if(expandInnerClasses)
      groupFlags |= 0x800;

    expandPublic = checkbox_expandPublic.isSelected();
    if(expandPublic)
      groupFlags |= 0x10;

    expandProtected = checkbox_expandProtected.isSelected();
    if(expandProtected)
      groupFlags |= 0x20;

    expandPrivate = checkbox_expandPrivate.isSelected();
    if(expandPrivate)
      groupFlags |= 0x40;

    expandPackage = checkbox_expandPackage.isSelected();
    if(expandPackage)
      groupFlags |= 0x80;

    expandStatic = checkbox_expandStatic.isSelected();
    if(expandStatic)
      groupFlags |= 1;

    expandInstance = checkbox_expandInstance.isSelected();
    if(expandInstance)
      groupFlags |= 2;

    // Get list of level elements, the values of those elements are the
    // String constants we need to determine actual order

    ListModel listModel;
    Object   selectedGroup;
    int numGroups;
    int[] groups;

    // Only items moved into the selected list are saved, in their displayed order. An empty list
    // saves an empty order.
    listModel = list_selected.getModel();
    numGroups = listModel.getSize();
    groups = new int[numGroups];
    for(int i = 0; i < numGroups; i++)
    {
      selectedGroup = listModel.getElementAt(i);
      // Uses reference comparison, which holds because the list models only ever contain the three
      // group_ String objects. A string that is equal but a different object would reach the
      // exception.
      if(selectedGroup == group_access)
        groups[i] = 3;
      else
      if(selectedGroup == group_staticInstance)
      {
        groups[i] = 1;
      }
      else
      if(selectedGroup == group_type)
      {
        groups[i] = 2;
      }
      else
      {
        // Thrown before either setter below runs, so a failed save leaves both options unchanged.
        throw(new IllegalStateException("unknown group: " + selectedGroup.toString()));
      }
    }

    // And save away

    options.setExpandedGroups(groupFlags);
    options.setGroupOrder(groups);
  }

  private void initializeComponent()
  {
    String string;

    // Expand/contract group panel

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_INFO);
    JLabel label_expand;
    label_expand = new JLabel(string);

    // Options panel

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_CONSTRUCTOR);
    checkbox_expandConstructors = new JCheckBox();
    ResourceUtils.resButton(checkbox_expandConstructors, string);

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_METHOD);
    checkbox_expandMethods = new JCheckBox();
    ResourceUtils.resButton(checkbox_expandMethods, string);

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_FIELD);
    checkbox_expandFields = new JCheckBox();
    ResourceUtils.resButton(checkbox_expandFields, string);

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_INNERCLASS);
    checkbox_expandInnerClasses = new JCheckBox();
    ResourceUtils.resButton(checkbox_expandInnerClasses, string);

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_PUBLIC);
    checkbox_expandPublic = new JCheckBox();
    ResourceUtils.resButton(checkbox_expandPublic, string);

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_PROTECTED);
    checkbox_expandProtected = new JCheckBox();
    ResourceUtils.resButton(checkbox_expandProtected, string);

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_PRIVATE);
    checkbox_expandPrivate = new JCheckBox();
    ResourceUtils.resButton(checkbox_expandPrivate, string);

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_PACKAGE);
    checkbox_expandPackage = new JCheckBox();
    ResourceUtils.resButton(checkbox_expandPackage, string);

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_STATIC);
    checkbox_expandStatic = new JCheckBox();
    ResourceUtils.resButton(checkbox_expandStatic, string);

    string = JavaArb.getString(JavaArb.LABEL_EXPAND_GROUP_INSTANCE);
    checkbox_expandInstance = new JCheckBox();
    ResourceUtils.resButton(checkbox_expandInstance, string);

    // Group panel

    string = JavaArb.getString(JavaArb.LABEL_GROUP_INFO);
    JMultiLineLabel label_shuttle;
    label_shuttle = new JMultiLineLabel(string);
    label_shuttle.setMinimumRows(2);

    // List strings for group

    group_access         = JavaArb.getString(JavaArb.LABEL_GROUP_ACCESS);
    group_type           = JavaArb.getString(JavaArb.LABEL_GROUP_TYPE);
    group_staticInstance = JavaArb.getString(JavaArb.LABEL_GROUP_STATIC);

    // Initialize list

    DefaultListModel listModel;

    // Initial state: all three groups available and none selected, the same as an empty saved
    // order.
    listModel = new DefaultListModel();
    listModel.addElement(group_access);
    listModel.addElement(group_type);
    listModel.addElement(group_staticInstance);

    // Up/down orderings panel

    string = JavaArb.getString(JavaArb.LABEL_GROUP_AVAILABLE);
    JLabel label_available;

    label_available = new JLabel();
    list_available = new JList(listModel);
    ResourceUtils.resLabel(label_available, list_available, string);

    string = JavaArb.getString(JavaArb.LABEL_GROUP_SELECTED);
    JLabel label_selected;

    label_selected = new JLabel();
    list_selected = new JList();
    ResourceUtils.resLabel(label_selected, list_selected, string);

    ListPicker picker_available;
    ReorderableListPicker picker_selected;

    picker_available = new ListPicker(list_available);
    // The available side is shown sorted, so its model order does not matter. Only the selected
    // side's order is meaningful and saved.
    picker_available.setItemsSorted(true);

    picker_selected = new ReorderableListPicker(list_selected);

    shuttle_groups = new Shuttle();
    shuttle_groups.setFromPicker(picker_available);
    shuttle_groups.setToPicker(picker_selected);

    shuttle_groups.add(label_available, "FromHeader");
    shuttle_groups.add(label_selected,   "ToHeader");

    // Layout both panels in navigator group panel

    // Note that the shuttle is sort of a master component, what we
    // want to do is define tab order for all buttons in the options
    // panel and then make Shuttle point to the first of those as
    // the next focusable component.

    shuttle_groups.setNextFocusableComponent(checkbox_expandConstructors);

    Insets defaultInsets;
    Insets indentedInsets;
    Insets emptyInsets;
    GridBagConstraints constraints;

    // Column 0 uses indentedInsets, so the checkbox grid starts 30 pixels in from the labels above
    // it.
    defaultInsets      = new Insets(2, 5, 2, 5);
    indentedInsets     = new Insets(2, 30, 2, 5);
    emptyInsets        = new Insets(0, 0, 0, 0);

    // Row 0

    constraints = new GridBagConstraints(0, 0, 3, 1, 1.0d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.BOTH, defaultInsets, 0, 0);
    add(label_shuttle, constraints);

    // Row 1

    constraints = new GridBagConstraints(0, 1, 3, 1, 1.0d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(Box.createVerticalStrut(5), constraints);

    // Row 2

    constraints = new GridBagConstraints(0, 2, 3, 1, 1.0d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, defaultInsets, 0, 0);
    add(shuttle_groups, constraints);

    // Row 3

    constraints = new GridBagConstraints(0, 3, 3, 1, 1.0d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(Box.createVerticalStrut(10), constraints);

    // Row 4

    constraints = new GridBagConstraints(0, 4, 3, 1, 1.0d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(label_expand, constraints);

    // Column 0, rows 5 to 8

    constraints = new GridBagConstraints(0, 5, 1, 1, 0.2d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_expandConstructors, constraints);

    constraints = new GridBagConstraints(0, 6, 1, 1, 0.2d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_expandMethods, constraints);

    constraints = new GridBagConstraints(0, 7, 1, 1, 0.2d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_expandFields, constraints);

    constraints = new GridBagConstraints(0, 8, 1, 1, 0.2d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_expandInnerClasses, constraints);

    // Column 1, rows 5 to 8

    constraints = new GridBagConstraints(1, 5, 1, 1, 0.2d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_expandPublic, constraints);

    constraints = new GridBagConstraints(1, 6, 1, 1, 0.2d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_expandProtected, constraints);

    constraints = new GridBagConstraints(1, 7, 1, 1, 0.2d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_expandPrivate, constraints);

    constraints = new GridBagConstraints(1, 8, 1, 1, 0.2d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_expandPackage, constraints);

    // Column 2, rows 5 to 8

    constraints = new GridBagConstraints(2, 5, 1, 1, 0.6d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_expandInstance, constraints);

    constraints = new GridBagConstraints(2, 6, 1, 1, 0.6d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_expandStatic, constraints);

    constraints = new GridBagConstraints(2, 7, 1, 2, 0.6d, 0.0d,
      GridBagConstraints.WEST, GridBagConstraints.BOTH, defaultInsets, 0, 0);
    // Fills rows 7 to 8 of column 2, which has only two checkboxes, so that column spans the same
    // four rows as the others.
    add(Box.createGlue(), constraints);

    // Absorb extra space in panels

    constraints = new GridBagConstraints(0, 9, 3, 1, 1.0d, 1.0d,
      GridBagConstraints.WEST, GridBagConstraints.BOTH, emptyInsets, 0, 0);
    // The only constraint with weighty above zero, so all extra height collects below the
    // controls.
    add(Box.createGlue(), constraints);
  }

  private void initializeFields()
  {
    // null marks that no group order has been applied to the lists yet.

    lastGroupOrder = null;
  }

  // Class fields

  private Shuttle  shuttle_groups;
  private JList    list_available;
  private JList    list_selected;

  private String group_staticInstance;
  private String group_access;
  private String group_type;

  private JCheckBox checkbox_expandConstructors;
  private JCheckBox checkbox_expandMethods;
  private JCheckBox checkbox_expandFields;
  private JCheckBox checkbox_expandInnerClasses;
  private JCheckBox checkbox_expandPublic;
  private JCheckBox checkbox_expandProtected;
  private JCheckBox checkbox_expandPrivate;
  private JCheckBox checkbox_expandPackage;
  private JCheckBox checkbox_expandStatic;
  private JCheckBox checkbox_expandInstance;

  private int[]    lastGroupOrder;
}
