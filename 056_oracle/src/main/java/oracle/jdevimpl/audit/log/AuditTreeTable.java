package oracle.jdevimpl.audit.log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.text.MultiLineToolTip;
import oracle.ide.IdeConstants;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.controls.TreeTableModel;
import oracle.ide.controls.TreeTableModelAdapter;
import oracle.ideimpl.controls.OneLineBorder;
import oracle.javatools.ui.PolygonIcon;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.model.DirectoryModelAdapter;

public class AuditTreeTable 
  extends JFastTreeTable 
  implements TreeWillExpandListener, 
             TreeExpansionListener,
             MouseListener 
{

  //
  //  the data model for the table
  //
  private AuditTreeTableModel model;

  //
  //  constructor
  //
  public AuditTreeTable(AuditTreeTableModel model) 
  {    
    // The super constructor builds the columns from the model before this constructor's body runs.
    // So createDefaultColumnsFromModel must rely only on getModel() and getTree(), and not on
    // fields set below.
    super(model);
    initialize();

    //
    //  memorize the audit model
    //
    this.model = model;

    //
    //  create the attributes cache
    //
    attributes = new ViewAttributes(model);

    //
    //  hook up table events
    //
    TreeTableModelAdapter modelAdapter = (TreeTableModelAdapter) getModel();
    modelAdapter.setCoalescingEnabled(true);
    model.setTableModel(modelAdapter);

    //
    //  hook up tree events
    //
    JTree tree = getTree();
    model.setComponents(this, tree);
    tree.setRootVisible(true);
    tree.setShowsRootHandles(false);
    tree.addTreeExpansionListener(this);
    tree.addTreeWillExpandListener(this);
    tree.setScrollsOnExpand(true);

    //
    //  set renderers consistent with header
    //
    JTableHeader header = getTableHeader();

    //
    //  tree renderer
    //
    TreeCellRenderer treeRenderer = 
      new TreeRenderer(header.getForeground(), header.getBackground());
    tree.setCellRenderer(treeRenderer);

    //
    //  header renderer
    //
    header.setBorder(null);
    header.addMouseListener(this);
    TableCellRenderer renderer = header.getDefaultRenderer();
    // The existing default header renderer is kept and wrapped, so the look-and-feel header
    // appearance is preserved under the added icon, tip and borders.
    header.setDefaultRenderer(new TableHeaderRenderer(model, renderer));

    //
    //  outer border
    //
    setBorder(null);
  }
  
  //
  //  createDefaultColumnsFromModel method override.
  //
  public void createDefaultColumnsFromModel() 
  {
    //
    //  debug
    //
    LOG.trace("creating new columns from model");

    //
    //  get the table model
    //
    TableModel dm = getModel();
    if (dm != null) {

      //
      //  clear out the old column model
      //
      TableColumnModel cm = getColumnModel();
      // Removing index 0 repeatedly empties the model without the index shifting that a forward
      // loop over the indexes would cause.
      while (cm.getColumnCount() > 0) {
        cm.removeColumn(cm.getColumn(0));
      }

      //
      //  get the consistent header
      //
      JTableHeader header = getTableHeader();

      //
      //  check each model column
      //
      for (int i = 0; i < dm.getColumnCount(); i++) {

        //
        //  get the column class
        //
        Class columnClass = dm.getColumnClass(i);

        //
        //  create a new column
        //
        TableColumn column = new TableColumn(i, 110);

        //
        //  the tree column is rendered by the tree itself
        //
        if (TreeTableModel.class.isAssignableFrom(columnClass)) {

          //
          //  set preferred width to the screen width
          //
          column.setMinWidth(50);
          // The tree column asks for the full screen width, so it takes up the spare space and the
          // other columns keep their 110 pixel default. The minimum of 50 still lets the user
          // shrink it.
          column.setPreferredWidth(getToolkit().getScreenSize().width);

          //
          //  create a tree branch renderer consistent with the table header
          //
          column.setCellRenderer(
            new TableRenderer(
              (TableCellRenderer) getTree(),
              header.getForeground(),
              header.getBackground()));
        } else {

          //
          //  wrap a renderer for the column type in a TableCellRenderer that 
          //  sets the selected row (header) to be consistent with the header
          //
          column.setCellRenderer(
            new TableRenderer(
              getDefaultRenderer(columnClass),
              header.getForeground(),
              header.getBackground()));
        }

        //
        //  add column to the model 
        //
        cm.addColumn(column);
      }
    }
  }

  //
  //  selection management
  //
  public Object[] getSelectedObjects() 
  {
    TreePath[] paths = getTree().getSelectionPaths();
    // JTree returns null rather than an empty array when nothing is selected. One shared
    // zero-length array is returned in that case.
    if (paths == null) {
      return NO_SELECTION;
    }
    Object[] selection = new Object[paths.length];
    for (int i = 0; i < paths.length; i++) {
      selection[i] = paths[i].getLastPathComponent();
    }
    return selection;
  }
   
  public void addRowSelectionListener(TreeSelectionListener listener) 
  {
    getTree().addTreeSelectionListener(listener);
  }
  
  public void removeRowSelectionListener(TreeSelectionListener listener) 
  {
    getTree().removeTreeSelectionListener(listener);
  }

  //
  //  expand/collapse
  //
  public void toggleRow(int row)
  {
    JTree tree = getTree();
    if (tree.isCollapsed(row)) {
      tree.expandRow(row);
    } else {
      tree.collapseRow(row);
    }
  }

  public void expandAll()
  {
    JTree tree = getTree();
    // getRowCount() is read again on every pass, so rows revealed by an expansion are also
    // visited. Children always appear after their parent's row, so one forward pass expands the
    // entire tree.
    for (int i = 0; i < tree.getRowCount(); i++) {
      tree.expandRow(i);
    }
  }
  
  public void collapseAll()
  {
    // Firing a structure change on the root path makes JTree drop the expanded state of every node
    // below the root, which collapses the whole tree in one step. The root row stays, since it is
    // visible and its collapse is vetoed.
    model.fireTreeStructureChanged(model, new TreePath(model.getRoot()));
  }

  //
  //  paint method override.  The default JTable paint method will short-
  //  circuit components that are being dragged if the L&F supports buffered 
  //  dragging and double buffering is not disabled.  This has the 
  //  unfortunate side-effect of occluding mouse-over tips in this 
  //  component.  We'll disable this behavior by calling paintUnoptimized.
  //
  public void paint(Graphics g)
  {
    paintUnoptimized(g);
  }

  //
  //  overridden method to intercept popup triggering mouse presses outside 
  //  of the current selection.  For popup menu triggers, the row under the 
  //  mouse is selected if it is not already.
  //
  public void processMouseEvent(MouseEvent event) 
  {
    if (event.isPopupTrigger()) {
      int row = rowAtPoint(event.getPoint());
      // The row is selected before the event reaches the super class and any popup listeners, so
      // they act on the row under the mouse. A click below the last row gives -1 and leaves the
      // selection alone.
      if (row >= 0 && !isRowSelected(row)) {
        setRowSelectionInterval(row, row);
      }
    }
    super.processMouseEvent(event);
  }

  //
  //  TreeExpansionListener
  //
  
  public void treeCollapsed(TreeExpansionEvent event) 
  {
    Object object = event.getPath().getLastPathComponent();
    LOG.trace("tree collapsed at {0}", object);
    model.collapse(object);
  }
  
  public void treeExpanded(TreeExpansionEvent event) 
  {
    Object object = event.getPath().getLastPathComponent();
    LOG.trace("tree expanded at {0}", object);
    model.expand(object);
  }
  
  //
  //  TreeWillExpandListener
  //
  
  public void treeWillExpand(TreeExpansionEvent event) 
    throws ExpandVetoException 
  {
    Object object = event.getPath().getLastPathComponent();
    LOG.trace("tree will expand at {0}", object);
  }
  public void treeWillCollapse(TreeExpansionEvent event) 
    throws ExpandVetoException 
  {
    Object object = event.getPath().getLastPathComponent();
    LOG.trace("tree will collapse at {0}", object);

    //
    //  don't allow the root collapse
    //
    if (object == model.getRoot()) {
      // The root shows no handle because root handles are turned off. If it collapsed, every other
      // row would be hidden with no control to reopen it, so the collapse is always refused.
      throw new ExpandVetoException(event);
    }
  }
  
  //
  //  JComponent method override for mouse-over tool tips.  The tip is 
  //  resolved from the tree node of the row and the model column under 
  //  the mouse.
  //
  public String getToolTipText(MouseEvent event)
  {
    Point point = event.getPoint();
    int viewColumn = columnAtPoint(point);
    int row = rowAtPoint(point);

    //
    //  resolve the cell under the mouse
    //
    if (viewColumn != -1 && row != -1) {
    
      //
      //  get the model equivalent column
      //
      int modelColumn = convertColumnIndexToModel(viewColumn);

      //
      //  set the context using the first column's value (this will be the 
      //  tree node regardless)
      //
      attributes.setContext(getValueAt(row, convertColumnIndexToView(0)), modelColumn);

      //
      //  return it
      //
      return attributes.getTip();
    }

    //
    //  not here
    //
    return null;
  }

  //
  //  MouseListener, for table sorting
  //
  public void mouseClicked(MouseEvent e) 
  {
    //
    //  check which column we've got - the model attribute must be at the 
    //  same index
    //
    int columnNumber = 
      convertColumnIndexToModel(columnAtPoint(e.getPoint()));
    // columnAtPoint gives -1 when the click falls outside any column, and JTable passes negative
    // indexes through convertColumnIndexToModel unchanged.
    if (columnNumber < 0) {
      return;
    }          
    
    //
    //  obtain the audit model attribute, which may be null
    //
    Attribute column = null;
    // Model column 0 is the tree column and has no attribute, so clicking it hands the sorter a
    // null attribute.
    if (columnNumber > 0) {
      column = model.getAttribute(columnNumber);
    }
      
    //
    //  inform the header renderer
    //
    model.getSorter().setColumn(column);
    
    //
    //  tell the header to repaint
    //
    ((JTableHeader) e.getSource()).repaint();
  }
  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}

  //
  //  initialize capability
  //
  private void initialize()
  {
    // The platform line separator is used so that each row of toString() ends the way the host
    // system expects.
    EOL = System.getProperty("line.separator");
  }

  /**
   * Creates a text representation of the data in the tree. Each row is
   * listed with its index and label. 
   */
  public String toString() {
    // This local shadows the field and refers to the AuditModel held by the tree table model.
    AuditModel model = this.model.getModel();

    StringBuffer buffer = new StringBuffer();
    int count = getRowCount();

    for (int i = 0; i < count; i++) {
      Object value = getValueAt(i, convertColumnIndexToView(0));
      buffer.append(i);
      buffer.append(" ");

      ModelAdapter adapter = model.getLocation(value).getModel();

      if (adapter instanceof DirectoryModelAdapter) {
        String name = adapter.getDirectory().getName();
        // An empty directory name is shown with the default-package label rather than an empty
        // package name.
        if (name.equals("")) {
          buffer.append(BUNDLE.get("results.tree.package.default.label"));
        } else {
          buffer.append(
            BUNDLE.get("results.tree.package.label",
                       new Object[] { name }));
        }
      } else {
        buffer.append(model.getDisplayable(value).getShortLabel());
      }

      buffer.append(EOL);
    }

    return buffer.toString();
  }

  //
  //  Renderer for the table columns.  This class wraps the default 
  //  renderer for the column, adding color coding and dynamic column 
  //  separator borders.
  //
  private static class TableRenderer implements TableCellRenderer 
  {
    //
    //  constructor
    //
    public TableRenderer(
      TableCellRenderer renderer,
      Color foreground, 
      Color background) 
    {
      //
      //  memorize the renderer
      //
      this.renderer = renderer;

      //
      //  summary colors
      //
      summaryBackground = background;
      summaryForeground = foreground;
     
      //
      //  include an empty border with routine rendering
      //
      border = 
        new TripleBorder(
          null,
          BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean selected, 
      boolean hasFocus,
      int row, 
      int column) 
    {
      //
      //  memorize the tree model
      //
      if (model == null) {
        // The tree's model is read on the first render, because this static renderer is built
        // without one. This assumes the table is an AuditTreeTable whose tree model is an
        // AuditTreeTableModel.
        model = (AuditTreeTableModel) 
          ((AuditTreeTable) table).getTree().getModel();
      }

      //
      //  get the model coordinates of the column
      //
      int index = table.convertColumnIndexToModel(column);

      //
      //  obtain the renderer for the column - note that this is not 
      //  the cell renderer for the column, but the renderer we need in 
      //  order to wrap it.
      //
      Component component = renderer.getTableCellRendererComponent(
        table, value, selected, hasFocus, row, column);

      //
      //  check the comparable value - changes the foreground color to red 
      //  if it exceeds the column threshold
      //
      boolean highlight = false;
      // Selected cells and null values are never highlighted. A cell turns red only when the
      // threshold compares below the value. For example, threshold 10 with value 12 gives a
      // negative result and red text, while value 10 gives zero and no highlight. A threshold that
      // is not Comparable, null included, disables the check.
      if (!selected && value != null) {
        Object threshold = model.getColumnThreshold(index);
        if (threshold instanceof Comparable) { 
          highlight = ((Comparable) threshold).compareTo(value) < 0;        
        }
      }

      //
      //  color method
      //
      if (row == 0 && !selected) {
       
        //
        //  summary row, consistent with tree renderer
        //
        component.setForeground(highlight ? Color.red : summaryForeground);
        component.setBackground(summaryBackground);
      } else {
       
        //
        //  use the table's coloring pattern.  this may not be consistent with 
        //  the header.
        //
        if (selected) {       
          component.setForeground(table.getSelectionForeground());
          component.setBackground(table.getSelectionBackground());
        } else {
          component.setForeground(highlight ? Color.red : table.getForeground());
          component.setBackground(table.getBackground());
        }
      }
      
      //
      //  put a dynamic border on the component
      //
      if (component instanceof JComponent) {
        JComponent comp = (JComponent)component;
        // The wrapped renderer sets the component's own look-and-feel border, such as the focus
        // border, on each call. It is kept as the middle layer, and the component's border is then
        // replaced by the triple border.
        border.setDynamicBorder(comp.getBorder());
        comp.setBorder(border);
      }
      
      return component;
    }

    //
    //  a triple border that supports dynamic display.
    //
    private TripleBorder border;
    private TableCellRenderer renderer;
    private Color summaryForeground;
    private Color summaryBackground;
    private AuditTreeTableModel model;
  }

  //
  //  the renderer for the table header.
  //
  private static class TableHeaderRenderer implements TableCellRenderer 
  {
    //
    //  constructor
    //
    public TableHeaderRenderer(AuditTreeTableModel model, TableCellRenderer renderer) 
    {
      initialize();
      this.model = model;
      this.renderer = renderer;
      // The header keeps its own ViewAttributes, so setting the header context does not disturb
      // the context used for the table's tooltips.
      this.attributes = new ViewAttributes(model);
   
      //
      //  our inner border for each column
      //
      leftBorder = 
        new CompoundBorder(
          new OneLineBorder(3, IdeConstants.COLOR_IDE_LINES),
          BorderFactory.createEmptyBorder(1, 4, 1, 2));
      middleBorder = 
        new CompoundBorder(
          new OneLineBorder(7, IdeConstants.COLOR_IDE_LINES),
          BorderFactory.createEmptyBorder(1, 2, 1, 2));
      rightBorder = 
        new CompoundBorder(
          new OneLineBorder(7, IdeConstants.COLOR_IDE_LINES),
          BorderFactory.createEmptyBorder(1, 2, 1, 2));
    }

    //
    //  implementation of the TableCellRenderer interface method.  returns 
    //  whatever the renderer we've wrapped returns, unless it is far 
    //  enough down the pipe that we can cast it down to a JLabel, in which
    //  case we can do stuff with it..
    //
    public Component getTableCellRendererComponent(JTable table,
      Object value, boolean isSelected, boolean hasFocus, int row,
      int column) 
    {
      //
      //  get the attribute index...
      //
      int index = table.convertColumnIndexToModel(column);

      //
      //  tell the view attributes
      //
      attributes.setContext(null, index);

      //
      //  obtain our default header (a JLabel)
      //
      Component component = renderer.getTableCellRendererComponent(
        table, attributes.getText(), isSelected, hasFocus, row, column);

      //
      //  if we find we have a label, then we can render
      //
      if (component instanceof JLabel) {

        //
        //  get the attribute corresponding to this column
        //
        Attribute currentColumn = model.getAttribute(index);
      
        //
        //  the sorter
        //
        DefaultAuditModelSorter sorter = model.getSorter();
        Icon icon = null;
        
        //
        //  check the column against the attribute that is being sorted
        //
        Attribute sorterColumn = sorter.getColumn();
        LOG.trace(
          "rendering column {0}, index {1}, attribute {2}, sorter column {3}",
          column, index, currentColumn, sorterColumn);
        // Attributes are compared by identity. Only the exact attribute the sorter holds gets the
        // arrow icon.
        if (currentColumn == sorterColumn) {
          icon = icon(sorter);
        }
          
        //
        //  set the label
        //
        JLabel label = (JLabel) component;

        //
        //  set the alignment and icon
        //
        label.setHorizontalAlignment(SwingConstants.LEADING);
        label.setHorizontalTextPosition(SwingConstants.LEADING);
        label.setIcon(icon);

        //
        //  set the tool tip
        //
        label.setToolTipText(attributes.getTip());          

        //
        //  set the border - changes with column
        //
        if (column == 0) {
          label.setBorder(leftBorder);
        } else if (column < table.getColumnCount() - 1) {
          label.setBorder(middleBorder);
        } else {
          label.setBorder(rightBorder);
        }
      }

      //
      //  return it
      //    
      return component;
    }

    //
    //  code to draw icons in the header
    //
    protected Icon icon(DefaultAuditModelSorter sorter) 
    {
      // A positive direction means ascending. Zero or negative shows the descending arrow.
      return
        sorter.getDirection() > 0 
          ? getSortAscendingIcon() 
          : getSortDescendingIcon();
    }

    //
    //  get the ascending sort icon
    //
    protected Icon getSortAscendingIcon()
    {
      if (arrowUp == null) {
        arrowUp = new PolygonIcon();
        // The ascending arrow is a triangle 7 pixels wide and 4 high, with its apex at the top
        // center.
        arrowUp.addPoint(0, 3);
        arrowUp.addPoint(3, 0);
        arrowUp.addPoint(6, 3);
      }
      return arrowUp;
    }

    //
    //  get the descending sort icon
    //
    protected Icon getSortDescendingIcon() 
    {
      if (arrowDown == null) {
        // The descending arrow is the same triangle with its apex at the bottom center.
        arrowDown = new PolygonIcon();
        arrowDown.addPoint(0, 0);
        arrowDown.addPoint(3, 3);
        arrowDown.addPoint(6, 0);
      }
      return arrowDown;
    }

    //
    //  initialize
    //
    private void initialize()
    {
      attributes = null;
    }

    //
    //  class members
    //
    private PolygonIcon arrowUp;
    private PolygonIcon arrowDown;
    AuditTreeTableModel model;
    private Border leftBorder;
    private Border middleBorder;
    private Border rightBorder;
    private TableCellRenderer renderer;
    private ViewAttributes attributes;
  }

  //
  //  the tree renderer
  //
  private static class TreeRenderer extends DefaultTreeCellRenderer 
  {
    //
    //  constructor
    //
    public TreeRenderer(Color foreground, Color background)
    {
      initialize();

      //
      //  memorize the summary colors
      //
      summaryBackground = background;
      summaryForeground = foreground;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean selected, boolean expanded, boolean leaf, int row, 
      boolean hasFocus) 
    {
      //
      //  store the selection
      //
      this.selected = selected;
    
      //
      //  create the attributes object
      //
      if (attributes == null) {
        // The instance is created on first use, because the tree model is only reachable from the
        // tree passed at render time.
        attributes = new ViewAttributes((AuditTreeTableModel) tree.getModel());
      }

      //
      //  tell the view attributes
      //
      attributes.setContext(value, 0);      
      
      //
      //  get the text
      //
      String text = attributes.getText();

      //
      //  diagnostics
      //
      LOG.trace("rendering {1} at {0} as \"{2}\"", row, value, text);
    
      //
      //  obtain our default renderer
      //
      Component component = super.getTreeCellRendererComponent(
        tree, text, 
        selected, expanded, leaf, row, hasFocus);

      //
      //  memorize the colors
      //
      if (defaultBackground == null) {
        // The look-and-feel colors are captured on the first render, before any of the set calls
        // below overwrite them. After that, the captured colors are the only record of the
        // defaults.
        defaultBackground = getBackgroundNonSelectionColor();
        defaultSelectedBackground = getBackgroundSelectionColor();
      }

      //
      //  if we find we have a label, then we can render
      //
      if (component instanceof JLabel) {

        //
        //  set the label
        //
        JLabel label = (JLabel) component;
      
        //
        //  update the icon associated with the model object
        //
        Icon icon = attributes.getIcon();
        label.setIcon(icon);
      }

      //
      //  set the colors
      //
      if (row == 0 && !selected) {
       
        //
        //  summary row always has the same color unless selected
        //
        component.setForeground(summaryForeground);
        component.setBackground(summaryBackground);

        //
        //  set back to reset
        //
        setBackgroundNonSelectionColor(summaryBackground);
      } else { 
        if (selected) {

          //
          //  L&F-specific selection appearance 
          //
          component.setForeground(getTextSelectionColor());
          component.setBackground(defaultSelectedBackground);
          setBackgroundSelectionColor(defaultSelectedBackground);
        } else {
        
          //
          //  L&F-specific non-selected appearance 
          //
          component.setForeground(getTextNonSelectionColor());
          component.setBackground(defaultBackground);
          setBackgroundNonSelectionColor(defaultBackground);
        }
      }

      //
      //  return the component
      //
      return component;
    }

    //
    //  use multi-line tool tips
    //
    public JToolTip createToolTip() 
    {
      return new MultiLineToolTip();
    }

    //
    //  report a maximal preferred width so tree cells fill the column
    //
    public Dimension getPreferredSize()
    {
      Dimension size = super.getPreferredSize();
      assert(size.height > 0);
      // Short.MAX_VALUE makes the cell wide enough to fill any column, while staying far below the
      // int limit when layout code adds offsets to the width.
      size.width = Short.MAX_VALUE;
      return size;
    }

    //
    //  initialize
    //
    private void initialize()
    {
      attributes = null;
    }

    //
    //  class members
    //
    private Color defaultBackground;
    private Color summaryForeground;
    private Color summaryBackground;
    private Color defaultSelectedBackground;
    private ViewAttributes attributes;
  }

  /**
   * <p>The TripleBorder, simply stated, is a border that supports dynamic
   * painting of Swing LookAndFeel borders.</p>
   */
  public static class TripleBorder extends AbstractBorder 
  {
    //
    //  borders
    //
    protected Border dynamicBorder;
    protected Border outsideBorder, insideBorder;

    //
    //  constructor
    //
    public TripleBorder(Border outsideBorder, Border insideBorder) 
    {
      this.outsideBorder = outsideBorder;
      this.insideBorder = insideBorder;
    }

    //
    //  get and set dynamic borders
    //
    public void setDynamicBorder(Border border) 
    {
      // A reused renderer component may still carry this TripleBorder from its previous render.
      // Unwrapping it keeps a border from being nested inside itself, which would recurse without
      // end when painting.
      if (border instanceof TripleBorder) {
        setDynamicBorder(((TripleBorder) border).getDynamicBorder());
      } else {
        dynamicBorder = border;
      }
    }

    //
    //  return the dynamic border
    //
    public Border getDynamicBorder() 
    {
      return dynamicBorder;
    }

    //
    //  if all components of the border are opaque, this border is as well.
    //
    public boolean isBorderOpaque() 
    { 
      // An absent layer counts as opaque, so a border with no layers at all reports opaque.
      return ((outsideBorder == null || outsideBorder.isBorderOpaque())
        && (dynamicBorder == null || dynamicBorder.isBorderOpaque())
        && (insideBorder == null || insideBorder.isBorderOpaque()));
    }

    //
    //  paint the border, each layer inside the previous one
    //
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
    {
      //
      //  hold values for paint operations
      //
      int px = x;
      int py = y;
      int pw = width;
      int ph = height;
      Insets nextInsets;

      //
      //  paint each border
      //
      if (outsideBorder != null) {
        // Each layer is painted inside the insets of the one before. For example, an outside
        // border with insets of 1 on a 100x20 area leaves the dynamic border 98x18, starting at
        // x+1, y+1.
        outsideBorder.paintBorder(c, g, px, py, pw, ph);
        nextInsets = outsideBorder.getBorderInsets(c);
        px += nextInsets.left;
        py += nextInsets.top;
        pw -= nextInsets.right + nextInsets.left;
        ph -= nextInsets.bottom + nextInsets.top;
      }
      if (dynamicBorder != null) {
        dynamicBorder.paintBorder(c, g, px, py, pw, ph);
        nextInsets = dynamicBorder.getBorderInsets(c);
        px += nextInsets.left;
        py += nextInsets.top;
        pw -= nextInsets.right + nextInsets.left;
        ph -= nextInsets.bottom + nextInsets.top;
      }
      if (insideBorder != null) {
        insideBorder.paintBorder(c, g, px, py, pw, ph);
      }
    }

    //
    //  get the insets of the border
    //
    public Insets getBorderInsets(Component c, Insets insets) 
    {
      // The caller's Insets may hold old values, so all four sides are cleared before the layers
      // are summed.
      insets.bottom = insets.right = insets.left = insets.top = 0;
      Insets nextInsets;
      if (outsideBorder != null) {
        nextInsets = outsideBorder.getBorderInsets(c);
        insets.top += nextInsets.top;
        insets.left += nextInsets.left;
        insets.right += nextInsets.right;
        insets.bottom += nextInsets.bottom;
      }
      if (dynamicBorder != null) {
        nextInsets = dynamicBorder.getBorderInsets(c);
        insets.top += nextInsets.top;
        insets.left += nextInsets.left;
        insets.right += nextInsets.right;
        insets.bottom += nextInsets.bottom;
      }
      if (insideBorder != null) {
        nextInsets = insideBorder.getBorderInsets(c);
        insets.top += nextInsets.top;
        insets.left += nextInsets.left;
        insets.right += nextInsets.right;
        insets.bottom += nextInsets.bottom;
      }
      return insets;
    }

    //
    //  return the border insets
    //
    public Insets getBorderInsets(Component c) 
    {
      // A fresh Insets is passed each time, so callers never share or alter a stored instance.
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }
  }

  //
  //  utility members
  //
  private String EOL;

  //
  //  tool tip attributes
  //
  private ViewAttributes attributes;

  //
  //  static
  //
  private static final Log LOG = new Log("treetable");
  private static final FormatBundle BUNDLE = new FormatBundle(AuditBundle.class);
  private static final Object[] NO_SELECTION = new Object[0];
}
