/*
 * Builds and runs the gallery dialog from the items GalleryManager returns for a folder. runDialog
 * keeps the items whose wizard is available in the context, groups them under category and folder
 * tree nodes, and picks one to preselect. Tree and list listeners then keep the item list and its
 * description in step with the selection, and OK invokes the chosen wizard with the same context.
 */
package oracle.ide.gallery;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.bali.share.nls.StringUtils;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.resource.GalleryArb;

/**
 * The object gallery dialog: lists the items of a folder that are available
 * in the context, by their categories, and runs the wizard of the one chosen.
 */
public final class ObjectGallery
{
  private final GalleryManager _manager;

  ObjectGallery(GalleryManager manager)
  {
    _manager = manager;
  }

  /**
   * Shows the categories (and their folders) of the items of <code>folder</code> beside the
   * items of the one selected; <code>selectedLabel</code>, if not null, names the item selected
   * first.
   * @return true if a wizard ran and finished.
   */
  public boolean runDialog(Context context, String folder, String selectedLabel)
  {
    // Hidden items are already left out, and a null folder yields every visible item.
    ElementInfo[] all = _manager.getElements(folder);
    // the available items by the node of their category, or of their folder within it
    final Map<DefaultMutableTreeNode, List<ElementInfo>> items =
      new LinkedHashMap<DefaultMutableTreeNode, List<ElementInfo>>();
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(GalleryArb.getString(GalleryArb.ROOT_NAME));
    DefaultMutableTreeNode selectedNode = null;
    // Position of the preselected item within its node's list, not within all.
    int selectedIndex = 0;
    for (int i = 0; i < all.length; i++)
    {
      if (!all[i].getWizard().isAvailable(context))
        continue;
      // Category first, then folder within it; a null category or folder adds no level, so when
      // both are null the item goes on the root.
      DefaultMutableTreeNode node = child(child(root, all[i].getCategory()), all[i].getFolder());
      // Nodes are matched by identity, which works because child returns the existing node for a
      // repeated name.
      if (!items.containsKey(node))
        items.put(node, new ArrayList<ElementInfo>());
      items.get(node).add(all[i]);
      // The first available item is the default, and any later item whose short label equals
      // selectedLabel replaces it. Example: A and B are under General/XML, C is under
      // General/Java, and selectedLabel is "B". A sets the XML node at index 0, B matches and sets
      // index 1, and C neither comes first nor matches, so B stays.
      if (selectedNode == null || all[i].getShortLabel().equals(selectedLabel))
      {
        selectedNode = node;
        selectedIndex = items.get(node).size() - 1;
      }
    }
    // With nothing available no dialog is shown; past this point selectedNode is never null.
    if (items.isEmpty())
      return false;

    final JList list = new JList();
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList l, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus)
      {
        // The superclass sets the text from toString, which is the short label, along with the
        // selection colours; the icon and tool tip are then replaced.
        super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
        ElementInfo info = (ElementInfo)value;
        setIcon(info.getIcon());
        setToolTipText(info.getToolTipText());
        return this;
      }
    });
    final JTextArea description = new JTextArea(4, 40);
    description.setEditable(false);
    description.setLineWrap(true);
    description.setWrapStyleWord(true);
    list.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        ElementInfo info = (ElementInfo)list.getSelectedValue();
        description.setText(info != null && info.getToolTipText() != null ? info.getToolTipText() : "");
      }
    });
    final JTree tree = new JTree(root);
    tree.setRootVisible(false);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        // A node with no items of its own, such as a category that holds only folders, shows an
        // empty list.
        List<ElementInfo> shown = items.get(tree.getLastSelectedPathComponent());
        list.setListData(shown != null ? shown.toArray() : new Object[0]);
        list.setSelectedIndex(0);
      }
    });
    // getRowCount grows as rows open, so the loop also reaches folders nested in expanded
    // categories.
    for (int row = 0; row < tree.getRowCount(); row++)
      tree.expandRow(row);
    // This fires the tree listener, which fills the list and selects its first item. The next line
    // then moves to the remembered index, so the two must stay in this order.
    tree.setSelectionPath(new TreePath(selectedNode.getPath()));
    list.setSelectedIndex(selectedIndex);

    JPanel panel = new JPanel(new BorderLayout(10, 5));
    panel.add(labeled(GalleryArb.CATEGORIES_LABEL, tree, 180), BorderLayout.WEST);
    panel.add(labeled(GalleryArb.ITEMS_LABEL, list, 260), BorderLayout.CENTER);
    panel.add(labeled(GalleryArb.DESCRIPTION_LABEL, description, 0), BorderLayout.SOUTH);

    int result = JOptionPane.showConfirmDialog(Ide.getMainWindow(), panel,
                                               (folder != null) ? folder : GalleryArb.getString(GalleryArb.DIALOG_TITLE),
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.PLAIN_MESSAGE);
    ElementInfo chosen = (ElementInfo)list.getSelectedValue();
    // Cancelling, closing the dialog, or an empty list runs no wizard.
    if (result != JOptionPane.OK_OPTION || chosen == null)
      return false;
    return chosen.getWizard().invoke(context);
  }

  /** The child of the node named <code>name</code>, made if missing; the node itself for null. */
  private static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String name)
  {
    if (name == null)
      return node;
    for (int i = 0; i < node.getChildCount(); i++)
    {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
      // The first child with an equal name is reused, so items that share a category or folder
      // share its node.
      if (name.equals(child.getUserObject()))
        return child;
    }
    DefaultMutableTreeNode child = new DefaultMutableTreeNode(name);
    node.add(child);
    return child;
  }

  /** The component scrolled, under its label (a GalleryArb key); <code>width</code> 0 for any. */
  private static JComponent labeled(int label, JComponent component, int width)
  {
    String text = GalleryArb.getString(label);
    // The mnemonic marker is removed from the shown text and becomes the label's mnemonic, which
    // moves focus to the component.
    JLabel l = new JLabel(StringUtils.stripMnemonic(text));
    l.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    l.setLabelFor(component);
    JScrollPane scroller = new JScrollPane(component);
    // A width of 0, as used for the description, keeps the scroll pane's own preferred size.
    if (width > 0)
      scroller.setPreferredSize(new Dimension(width, 220));
    JPanel panel = new JPanel(new BorderLayout(0, 3));
    panel.add(l, BorderLayout.NORTH);
    panel.add(scroller, BorderLayout.CENTER);
    return panel;
  }
}
