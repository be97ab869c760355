/*
 * Shows a type hierarchy for a debugged class in a combo box whose entries are drawn as an
 * indented tree, above a body panel supplied by a subclass. A subclass calls createPanel, which
 * walks the class, its superclass chain and its interfaces into a combo model and a parallel tree
 * model. It then installs a renderer that paints one tree row per combo entry. Whenever the
 * selection changes, update saves the body for the previous class through the subclass hooks,
 * clears it and loads it for the newly chosen class; currentClass holds the class now shown.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.debugger.support.DebugClassInfo;

/*package*/abstract class ClassesPanel extends JPanel
{
  /**
   * Holds one ClassComboBoxItem per hierarchy entry; its selected item decides which class the
   * body shows.
   */
  private final JComboBox classComboBox = new JComboBox();
  /**
   * Class whose data the body currently shows; it is null until the first update, which is why
   * that first call skips saving.
   */
  private DebugClassInfo currentClass;
  
  protected ClassesPanel()
  {
    super();
  }
  
  /**
   * The item is selected before the model is installed, and update runs last, after the body
   * exists, because update reads the selected item and passes its class to the subclass hooks.
   */
  protected final void createPanel(DebugClassInfo clazz)
  {
    final JLabel classLabel = new JLabel();
    ResourceUtils.resLabel(classLabel, classComboBox, DbgArb.getString(DbgArb.CLASSES_PANEL_TYPE_HIERARCHY_LABEL));
    
    final NonNullableComboBoxModel classModel = new NonNullableComboBoxModel();
    final DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode();
    
    // Filling both models in one pass gives each item a row number that is both its combo index
    // and its tree row.
    addToModel(classModel, treeRoot, clazz);
    
    setSelectedClass(classModel);
  
    classComboBox.setModel(classModel);
    
    final DefaultTreeModel treeModel = new DefaultTreeModel(treeRoot);
    classComboBox.setRenderer(new ClassComboBoxRenderer(treeModel, classComboBox));
    
    final JPanel body = createBody();
    
    setLayout(new GridBagLayout());
    // The size comes from the subclass hook before any component is added.
    setPreferredSize(getAppropriateSize());
    
    int y = 0;
    add(classLabel, new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, 
                                           GridBagConstraints.WEST, 
                                           GridBagConstraints.NONE, 
                                           new Insets(0, 0, 0, 0), 0, 0));
    add(classComboBox, new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, 
                                              GridBagConstraints.WEST, 
                                              GridBagConstraints.HORIZONTAL, 
                                              new Insets(0, 0, 0, 0), 0, 0));
    add(body, new GridBagConstraints(0, y, GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
                                     GridBagConstraints.WEST, 
                                     GridBagConstraints.BOTH, 
                                     new Insets(10, 0, 0, 0), 0, 0));
    
    // The listener ignores the event's state change, so it runs for deselection and selection
    // events alike; update reads the combo's selected item rather than the event's item.
    classComboBox.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          update();
        }
      });
    
    update();
  }
  
  /**
   * Adds clazz, then recursively its superclass chain nested under its node, then its interfaces
   * as leaves of its node, in pre-order so combo order matches the visible tree rows. The row
   * passed on is the model size before adding, which is the item's index. Example: A extends B (B
   * has no superclass) and implements Zeta and alpha, giving rows A 0, B 1, alpha 2, Zeta 3, with
   * all three as children of A. Superinterfaces of an interface are not walked, and a null clazz
   * ends the recursion.
   */
  private void addToModel(NonNullableComboBoxModel classModel, DefaultMutableTreeNode treeNode, 
                          DebugClassInfo clazz)
  {
    if(clazz != null)
    {
      ClassComboBoxItem classComboBoxItem = createClassComboBoxItem(clazz, classModel.getSize());
      classModel.addElement(classComboBoxItem);
      DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(classComboBoxItem);
      treeNode.add(childNode);
      
      addToModel(classModel, childNode, clazz.getSuperClass(1));
      
      DebugClassInfo[] interfaces = clazz.getInterfaces();
      if(interfaces != null)
      {
        // Sorts the returned array in place, ignoring case, so "alpha" comes before "Zeta".
        Arrays.sort(interfaces, new Comparator()
          {
            public int compare(Object o1, Object o2)
            {
              String name1 = ((DebugClassInfo)o1).getName();
              String name2 = ((DebugClassInfo)o2).getName();
              return name1.compareToIgnoreCase(name2);
            }
          });
          
        int length = interfaces.length;
        for(int i = 0; i < length; i++)
        {
          classComboBoxItem = createClassComboBoxItem(interfaces[i], classModel.getSize());
          classModel.addElement(classComboBoxItem);
          childNode.add(new DefaultMutableTreeNode(classComboBoxItem));
        }
      }
    }
  }
  
  /**
   * Saving must happen while currentClass still names the previous class; reassigning first would
   * pass the new class to saveBody with the old body's contents.
   */
  private void update()
  {
    if(currentClass != null)
    {
      saveBody(currentClass); 
    }
    
    clearBody();
    
    currentClass = ((ClassComboBoxItem)classComboBox.getSelectedItem()).clazz;
    loadBody(currentClass);
  }
  
  protected Component getInitialFocus()
  { 
    return classComboBox; 
  }
  
  protected final DebugClassInfo getCurrentClass()
  {
    return currentClass;
  }   
  
  /**
   * Subclasses can override this to return items whose isSpecial is true, which the tree renderer
   * draws in bold.
   */
  protected ClassComboBoxItem createClassComboBoxItem(DebugClassInfo clazz, int row)
  {
    return new ClassComboBoxItem(clazz, row);
  }
  
  /**
   * By default this selects the first entry, which is the class passed to createPanel; subclasses
   * may pick another entry.
   */
  protected void setSelectedClass(ComboBoxModel classModel)
  {
    classModel.setSelectedItem(classModel.getElementAt(0));
  }
  
  abstract JPanel createBody();
  
  abstract Dimension getAppropriateSize();
  
  abstract void saveBody(DebugClassInfo clazz);

  abstract void clearBody();
  
  abstract void loadBody(DebugClassInfo clazz);
  
  
  /**
   * Combo entry wrapping one class. Its row is its index in the combo model and, since every tree
   * node is expanded and the root is hidden, also its row in the renderer tree.
   */
  protected class ClassComboBoxItem
  {
    private final DebugClassInfo clazz;
    private final int row;
    
    /**
     * The name is cached at construction, so combo text does not call getName again.
     */
    private final String toString;
    
    
    protected ClassComboBoxItem(DebugClassInfo clazz, int row)
    {
      this.clazz = clazz;
      this.row = row;
      this.toString = clazz.getName();
    }
    
    Icon getIcon()
    {
      if(clazz.isInterface())
      {
        return ClassesWindow.getInterfaceIcon();
      }
      else
      {
        return ClassesWindow.getClassIcon();
      }
    }
    
    protected boolean isSpecial()
    {
      return false;
    }
      
    public String toString()
    {
      return toString;
    }
  }
  
  
  /**
   * A JTree returned as the combo's cell renderer. For every entry it renders the whole hierarchy
   * tree, but paint shifts it so that only that entry's row shows, keeping the hierarchy's
   * indentation.
   */
  private class ClassComboBoxRenderer extends JTree implements ListCellRenderer
  {
    private final JComboBox comboBox;
    private final int preferredHeight;
    private final ClassTreeCellRenderer classTreeCellRenderer;
    
    private ClassComboBoxItem classComboBoxItem;
    private int row;
    private boolean overrideBackground;
    
    private ClassComboBoxRenderer(TreeModel treeModel, JComboBox comboBox)
    {
      super(treeModel);
      
      this.comboBox = comboBox;
      
      // Each tree row is made as tall as the combo, so one row fills exactly one cell.
      preferredHeight = comboBox.getPreferredSize().height;
      
      setRowHeight(preferredHeight);
      
      setOpaque(false);
      setFocusable(false);
      setRootVisible(false);
      setShowsRootHandles(false);
      
      // getRowCount is re-read on each pass, and expanding row i adds its children after it, so
      // they are expanded in turn and the whole tree opens.
      for(int i = 0; i < getRowCount(); i++)
      {
        expandRow(i);
      }
      
      // Dropping the expand and collapse icons leaves the rows without handles; this is done only
      // for look and feels based on BasicTreeUI.
      TreeUI treeUI = getUI();
      if(treeUI instanceof BasicTreeUI)
      {
        BasicTreeUI basicTreeUI = (BasicTreeUI)treeUI;
        basicTreeUI.setCollapsedIcon(null);
        basicTreeUI.setExpandedIcon(null);
      }
      
      classTreeCellRenderer = new ClassTreeCellRenderer();
      setCellRenderer(classTreeCellRenderer);
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus)
    {
      // The value must be a ClassComboBoxItem; the row field records which tree row paint will
      // show.
      classComboBoxItem = (ClassComboBoxItem)value;
      row = classComboBoxItem.row;
      
      // Index -1 is the combo's closed display area; there both this tree and its cell renderer
      // return a null background, while popup list rows keep their normal backgrounds.
      if(index == -1)
      {
        overrideBackground = true;
        classTreeCellRenderer.overrideBackground = true;
      }
      else
      {
        overrideBackground = false;
        classTreeCellRenderer.overrideBackground = false;
      }
      
      // Selecting the matching tree row makes the cell renderer use selection colors; clearing it
      // otherwise matters because the same tree is reused for every entry.
      if(isSelected)
      {
        setSelectionRow(row);
      }
      else
      {
        clearSelection();
      }
      
      return this;
    }
    
    public Color getBackground()
    {
      if(overrideBackground)
      {
        return null;
      }
      else
      {
        return super.getBackground();
      }
    }
    
    /**
     * Example: row 2 with a row height of 20 translates by -40, so row 2 is drawn at y 0 and the
     * cell's bounds clip away the other rows.
     */
    public void paint(Graphics g)
    {
      // shift the tree so that only the row of the rendered item is visible
      g.translate(0, -row * getRowHeight());
      
      super.paint(g);
    }
    
    /**
     * The width comes from the full tree, so the widest and most indented entry fits; the height
     * is pinned to one row, so the combo does not grow to the tree's height.
     */
    public Dimension getPreferredSize()
    {
      Dimension d = super.getPreferredSize();
      d.height = preferredHeight;
      
      return d;
    }
    
    
    /**
     * Draws each node with its item's icon, in bold for special items, and with no icon for nodes
     * that carry no item, such as the hidden root.
     */
    class ClassTreeCellRenderer extends DefaultTreeCellRenderer
    {
      private boolean overrideBackground;
      
      private ClassTreeCellRenderer()
      {
        super();
        setOpaque(false);
      }
      
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, 
                                                    boolean expanded, boolean leaf, int row, 
                                                    boolean hasFocus)
      {
        // The super call sets the text, selection colors and default icons first; the font and
        // icon set below replace them.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        
        Font font = tree.getFont();
        Icon icon = null;
          
        if(value instanceof DefaultMutableTreeNode)
        {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
          Object userObject = node.getUserObject();
          if(userObject instanceof ClassComboBoxItem)
          {
            ClassComboBoxItem classComboBoxItem = (ClassComboBoxItem)userObject;
            if(classComboBoxItem.isSpecial())
            {
              // Skips deriving a bold font when the tree has none.
              if(font != null)
              {
                font = font.deriveFont(Font.BOLD);
              }
            }
            icon = classComboBoxItem.getIcon();
          }
        }
      
        setFont(font);
        setIcon(icon);
        
        return this;
      }
      
      public Color getBackground()
      {
        if(overrideBackground)
        {
          return null;
        }
        else
        {
          return super.getBackground();
        }
      }
      
      /**
       * In the combo's display area the non-selection background is also null, matching
       * getBackground.
       */
      public Color getBackgroundNonSelectionColor()
      {
        if(overrideBackground)
        {
          return null;
        }
        else
        {
          return super.getBackgroundNonSelectionColor();
        }
      }
    }
  }
}
