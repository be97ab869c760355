/*
 * Lets the user edit the Java structure pane settings held in a JavaExplorerOptions found in the
 * traversal context under "JavaExplorerOptions". onEntry copies the sort order, the expanded-group
 * bits and the access-icon flag into radio buttons and checkboxes. onExit writes them back into
 * the same object, and apply only tells the explorer that options changed.
 */
package oracle.jdevimpl.java.explorer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.java.JavaArb;

/**
 * Options page for the Java structure pane: the sort order of class members
 * (0 location, 1 alphabetical, 2 type, 3 access), the folders and classes
 * expanded at first (expanded-group bits: error folder 1, imports folder 2,
 * public top-level classes 16, non-public top-level classes 32, inner
 * classes 64) and whether access icons are shown.
 */
public final class JavaExplorerOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener
{
  /**
   * Checkbox i reads and writes bit EXPAND_BITS[i]; this order must match the order of the
   * checkbox labels read in initializeComponent, or a box would carry the wrong label.
   */
  private static final int[] EXPAND_BITS = { 1, 2, 16, 32, 64 };

  /**
   * The index of each button is the sort order it stands for, so saveSettingsTo stores the
   * selected index directly.
   */
  private JRadioButton[] radio_sortOrder = new JRadioButton[4];
  private JCheckBox[]    checkbox_expand = new JCheckBox[EXPAND_BITS.length];
  private JCheckBox      checkbox_showAccessIcons;

  public JavaExplorerOptionsPanel()
  {
    super();
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  public void onEntry(TraversableContext tc)
  {
    loadSettingsFrom(findOptions(tc));
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    saveSettingsTo(findOptions(tc));
  }

  private JavaExplorerOptions findOptions(TraversableContext tc)
  {
    return (JavaExplorerOptions)tc.find("JavaExplorerOptions");
  }

  /* An ApplyListener method */
  public void apply(ApplyEvent event)
  {
    TraversableContext tc = (TraversableContext)event.getSource();
    // applyOptions does not read its argument; it only calls JavaExplorer.notifyOptionsChanged, so
    // the new values have to be in the options object already.
    applyOptions(findOptions(tc));
  }

  /* All state saving happens in onExit() */
  public void cancel(ApplyEvent e)
  { }

  public static void applyOptions(JavaExplorerOptions options)
  {
    JavaExplorer.notifyOptionsChanged();
  }

  void loadSettingsFrom(JavaExplorerOptions options)
  {
    int sortOrder = options.getSortOrder();
    // A stored value outside 0 to 3, such as -1 or 7, selects the first button rather than
    // indexing past the array.
    if (sortOrder < 0 || sortOrder >= radio_sortOrder.length)
      sortOrder = 0;
    radio_sortOrder[sortOrder].setSelected(true);

    int expanded = options.getExpandedGroups();
    for (int i = 0; i < EXPAND_BITS.length; i++)
      checkbox_expand[i].setSelected((expanded & EXPAND_BITS[i]) == EXPAND_BITS[i]);

    checkbox_showAccessIcons.setSelected(options.getShowAccessIcons());
  }

  void saveSettingsTo(JavaExplorerOptions options)
  {
    // If no button is selected, the stored sort order is left unchanged.
    for (int i = 0; i < radio_sortOrder.length; i++)
    {
      if (radio_sortOrder[i].isSelected())
        options.setSortOrder(i);
    }

    // Bits other than the ones on this page are kept.
    int expanded = options.getExpandedGroups();
    // For example, from 0xFF3 with only the second box cleared, bit 2 is removed and the result is
    // 0xFF1; bits such as 128 pass through untouched.
    for (int i = 0; i < EXPAND_BITS.length; i++)
    {
      if (checkbox_expand[i].isSelected())
        expanded |= EXPAND_BITS[i];
      else
        expanded &= ~EXPAND_BITS[i];
    }
    options.setExpandedGroups(expanded);

    options.setShowAccessIcons(checkbox_showAccessIcons.isSelected());
  }

  private void initializeComponent()
  {
    JWrappedLabel label_sort = new JWrappedLabel(JavaArb.getString(JavaArb.LABEL_SORT_ORDER));
    ButtonGroup sortGroup = new ButtonGroup();
    // The ButtonGroup lets at most one sort radio be selected at a time.
    for (int i = 0; i < radio_sortOrder.length; i++)
    {
      radio_sortOrder[i] = new JRadioButton();
      ResourceUtils.resButton(radio_sortOrder[i], JavaArb.getString(236 + i));
      sortGroup.add(radio_sortOrder[i]);
    }

    JWrappedLabel label_expand = new JWrappedLabel(JavaArb.getString(JavaArb.LABEL_EXPAND_NODES));
    for (int i = 0; i < checkbox_expand.length; i++)
    {
      checkbox_expand[i] = new JCheckBox();
      ResourceUtils.resButton(checkbox_expand[i], JavaArb.getString(241 + i));
    }

    checkbox_showAccessIcons = new JCheckBox();
    ResourceUtils.resButton(checkbox_showAccessIcons, JavaArb.getString(JavaArb.LABEL_SHOW_ACCESS_ICONS));

    //                   Arrange Components on GridBag:
    Insets defaultInsets = new Insets(2, 5, 2, 5);
    Insets indentedInsets = new Insets(2, 30, 2, 5);
    Insets emptyInsets = new Insets(0, 0, 0, 0);
    // Each component takes its own row in one column; row is always the next free row, and
    // addIndented advances it.
    int row = 0;

    add(label_sort, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, defaultInsets, 0, 0));
    row = addIndented(radio_sortOrder, row, indentedInsets);

    add(Box.createVerticalStrut(10), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, emptyInsets, 0, 0));
    add(label_expand, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, defaultInsets, 0, 0));
    row = addIndented(checkbox_expand, row, indentedInsets);

    add(Box.createVerticalStrut(10), new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, emptyInsets, 0, 0));
    add(checkbox_showAccessIcons, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0));

    // Glue:
    add(Box.createGlue(), new GridBagConstraints(0, row, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, emptyInsets, 0, 0));
  }

  /**
   * Adds each button on its own row with the given insets, in array order, and returns the row
   * after the last one; for example, the sort radios take rows 1 to 4 and 5 is returned.
   */
  private int addIndented(AbstractButton[] buttons, int row, Insets insets)
  {
    for (int i = 0; i < buttons.length; i++)
      add(buttons[i], new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    return row;
  }
}
