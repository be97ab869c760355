// Stand-in for the database UI library (oracle.bali.dbUI.viewBuilder): shows the tables of a
// query with their columns, and the joins between them as lines. Tables come in through addTable
// or by dropping them; the foreign keys between shown tables become joins; dragging from a column
// to a column of another table draws a join; a click on a join's line offers its comparison, its
// inclusion in the query, the outer join sides and deletion. Ticking columns selects them.
// Changes fire the "selectedColumns" and "includedRelationships" properties and the table,
// relationship and outer join events.
package oracle.bali.dbUI.viewBuilder;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.EventListenerList;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.DynamicRelationship;
import oracle.bali.dbUI.db.OuterJoin;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.db.TableAlias;
import oracle.bali.dbUI.dnd.DBUIDataFlavors;
import oracle.bali.dbUI.dnd.DBUIDnDSupport;
import oracle.bali.dbUI.tableComponent.TableComponent;

public class ViewBuilder extends JPanel
{
  /** The component the tables are laid out on. */
  public class Canvas
  {
    public JComponent getComponent()
    {
      return _canvas;
    }
  }

  public ViewBuilder()
  {
    super(new BorderLayout());
    _canvas = new CanvasPanel();
    add(_canvas, BorderLayout.CENTER);
    _canvas.setTransferHandler(new TransferHandler()
    {
      public boolean canImport(TransferHandler.TransferSupport support)
      {
        return isEnabled() && DBUIDnDSupport.isDataFlavorSupported(support.getDataFlavors(),
                                                                   DBUIDataFlavors.TABLE_FLAVOR);
      }

      public boolean importData(TransferHandler.TransferSupport support)
      {
        if (!canImport(support))
          return false;
        Object o = DBUIDnDSupport.getTransferData(support.getTransferable(), DBUIDataFlavors.TABLE_FLAVOR);
        if (!(o instanceof Table))
          return false;
        _dropPoint = support.isDrop() ? support.getDropLocation().getDropPoint() : null;
        addTable((Table)o, true);
        _dropPoint = null;
        return true;
      }
    });
    MouseAdapter links = new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        Relationship r = _relationshipAt(e.getPoint());
        if (r != null && isEnabled())
          _linkMenu(r).show(_canvas, e.getX(), e.getY());
      }
    };
    _canvas.addMouseListener(links);
  }

  public Canvas getCanvas()
  {
    return _canvasRef;
  }

  public void setCustomizer(ViewBuilderCustomizer customizer)
  {
    _customizer = customizer;
  }

  public void setLinkDeletionAllowed(boolean allowed)
  {
    _linkDeletionAllowed = allowed;
  }

  public void addTableListener(VBTableListener l)
  {
    _listeners.add(VBTableListener.class, l);
  }

  public void addRelationshipListener(VBRelationshipListener l)
  {
    _listeners.add(VBRelationshipListener.class, l);
  }

  public void addOuterJoinListener(VBOuterJoinListener l)
  {
    _listeners.add(VBOuterJoinListener.class, l);
  }

  public Table[] getTables()
  {
    return _tables.keySet().toArray(new Table[0]);
  }

  /** Whether the table, or another object for the same table, is shown (aliases are not). */
  public boolean isTableVisible(Table table)
  {
    return _shown(table) != null;
  }

  /**
   * Shows the table unless it is already shown; select scrolls it into view. The joins given by
   * foreign keys between it and the shown tables are added too.
   */
  public void addTable(Table table, boolean select)
  {
    Table shown = _tables.containsKey(table) ? table : null;
    if (shown == null)
    {
      ViewBuilderEvent e = new ViewBuilderEvent(this, table, null, null);
      for (VBTableListener l : _listeners.getListeners(VBTableListener.class))
        l.tableAdding(e);
      if (e.isCanceled())
        return;
      TableViewBuilderComponent c = _createComponent(table);
      _tables.put(table, c);
      Dimension d = c.getPreferredSize();
      Point at = _dropPoint != null ? _dropPoint : new Point(_nextX, _GAP);
      c.setBounds(at.x, at.y, d.width, Math.min(d.height, 300));
      _nextX = Math.max(_nextX, at.x + d.width + 3 * _GAP);
      _canvas.add(c);
      _canvas.revalidate();
      _canvas.repaint();
      e = new ViewBuilderEvent(this, table, null, null);
      for (VBTableListener l : _listeners.getListeners(VBTableListener.class))
        l.tableAdded(e);
      _addForeignKeyJoins(table);
      shown = table;
    }
    if (select)
      _canvas.scrollRectToVisible(_tables.get(shown).getBounds());
  }

  public void removeTable(Table table)
  {
    TableViewBuilderComponent c = _tables.get(table);
    if (c == null)
      return;
    ViewBuilderEvent e = new ViewBuilderEvent(this, table, null, null);
    for (VBTableListener l : _listeners.getListeners(VBTableListener.class))
      l.tableRemoving(e);
    if (e.isCanceled())
      return;
    for (Relationship r : new ArrayList<Relationship>(_relationships))
      if (_tableOf(r.getColumn(0)) == table || _tableOf(r.getReferencedColumn(0)) == table)
        _removeRelationship(r);
    for (OuterJoin oj : new ArrayList<OuterJoin>(_outerJoins))
      if (oj.getSource() == table || oj.getDestination() == table)
        _setOuterJoin(oj, false);
    List<Column> oldSel = new ArrayList<Column>(_selected);
    for (Column col : oldSel)
      if (_tableOf(col) == table)
        _selected.remove(col);
    _tables.remove(table);
    _canvas.remove(c);
    _canvas.revalidate();
    _canvas.repaint();
    if (oldSel.size() != _selected.size())
      firePropertyChange("selectedColumns", oldSel.toArray(new Column[0]), getSelectedColumns());
    e = new ViewBuilderEvent(this, table, null, null);
    for (VBTableListener l : _listeners.getListeners(VBTableListener.class))
      l.tableRemoved(e);
  }

  /** The ticked columns, in the order they were ticked. */
  public Column[] getSelectedColumns()
  {
    return _selected.toArray(new Column[0]);
  }

  /** Ticks or clears a column of a shown table, matched by its table and name. */
  public void setColumnSelected(Column column, boolean selected)
  {
    Table t = _tableOf(column);
    if (t == null)
      return;
    int index = _indexOf(t, column.getName());
    if (index < 0)
      return;
    _tables.get(t).getTableComponent().setColumnSelected(index, selected);
    _select(t.getColumn(index), selected);
  }

  public Relationship[] getRelationships()
  {
    return _relationships.toArray(new Relationship[0]);
  }

  /** The joins used in the query: all but those the user left out. */
  public Relationship[] getIncludedRelationships()
  {
    List<Relationship> res = new ArrayList<Relationship>();
    for (Relationship r : _relationships)
      if (!_excluded.contains(r))
        res.add(r);
    return res.toArray(new Relationship[0]);
  }

  public OuterJoin[] getOuterJoins()
  {
    return _outerJoins.toArray(new OuterJoin[0]);
  }

  /** Adds a join unless a listener cancels it; its columns must be of shown tables. */
  public boolean addRelationship(Relationship r)
  {
    if (_tableOf(r.getColumn(0)) == null || _tableOf(r.getReferencedColumn(0)) == null)
      return false;
    ViewBuilderEvent e = new ViewBuilderEvent(this, null, r, null);
    for (VBRelationshipListener l : _listeners.getListeners(VBRelationshipListener.class))
      l.relationshipAdding(e);
    if (e.isCanceled())
      return false;
    Relationship[] old = getIncludedRelationships();
    _relationships.add(r);
    _canvas.repaint();
    e = new ViewBuilderEvent(this, null, r, null);
    for (VBRelationshipListener l : _listeners.getListeners(VBRelationshipListener.class))
      l.relationshipAdded(e);
    firePropertyChange("includedRelationships", old, getIncludedRelationships());
    return true;
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    for (TableViewBuilderComponent c : _tables.values())
      c.getTableComponent().setEnabled(enabled);
  }

  //--------------------------------------------------------------------------

  private TableViewBuilderComponent _createComponent(final Table table)
  {
    Locale locale = getLocale();
    TableComponent tc = new TableComponent(table, locale, new TableComponent.ColumnSelectionListener()
    {
      public void columnSelectionChanged(Column column, boolean selected)
      {
        _select(column, selected);
      }
    });
    JMenuBar bar = new JMenuBar();
    JMenu menu = new JMenu(table.getName());
    JMenuItem all = new JMenuItem("Select All Columns");
    all.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        for (int i = 0; i < table.getColumnCount(); i++)
          setColumnSelected(table.getColumn(i), true);
      }
    });
    JMenuItem none = new JMenuItem("Deselect All Columns");
    none.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        for (int i = 0; i < table.getColumnCount(); i++)
          setColumnSelected(table.getColumn(i), false);
      }
    });
    JMenuItem remove = new JMenuItem("Remove Table");
    remove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeTable(table);
      }
    });
    menu.add(all);
    menu.add(none);
    menu.addSeparator();
    menu.add(remove);
    bar.add(menu);
    if (_customizer != null)
    {
      _customizer.customizeMenuBar(bar, table, locale);
      _customizer.customizeTableComponent(tc, table);
    }
    _addJoinDrag(tc, table);
    TableViewBuilderComponent c = new TableViewBuilderComponent(table, table.getDisplayName(locale), bar, tc);
    if (_customizer != null)
      _customizer.customizeViewBuilderComponent(c, table);
    return c;
  }

  /** A drag from one column row to a column row of another table draws an equality join. */
  private void _addJoinDrag(final TableComponent tc, final Table table)
  {
    for (int i = 0; i < table.getColumnCount(); i++)
    {
      final int from = i;
      MouseAdapter drag = new MouseAdapter()
      {
        private boolean _dragged;

        public void mouseDragged(MouseEvent e)
        {
          _dragged = true;
        }

        public void mouseReleased(MouseEvent e)
        {
          if (!_dragged)
            return;
          _dragged = false;
          Point p = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), _canvas);
          for (Map.Entry<Table, TableViewBuilderComponent> en : _tables.entrySet())
          {
            TableViewBuilderComponent c = en.getValue();
            if (en.getKey() == table || !c.getBounds().contains(p))
              continue;
            TableComponent other = c.getTableComponent();
            Point q = SwingUtilities.convertPoint(_canvas, p, other);
            int to = other.getColumnIndexAt(q.y);
            if (to >= 0)
              addRelationship(new DynamicRelationship(new Column[] { table.getColumn(from) },
                                                      new Column[] { en.getKey().getColumn(to) },
                                                      Relationship.EQUAL));
            return;
          }
        }
      };
      tc.getRow(i).addMouseMotionListener(drag);
      tc.getRow(i).addMouseListener(drag);
    }
  }

  private void _select(Column column, boolean selected)
  {
    Column[] old = getSelectedColumns();
    boolean changed = selected ? !_selected.contains(column) && _selected.add(column) : _selected.remove(column);
    if (changed)
      firePropertyChange("selectedColumns", old, getSelectedColumns());
  }

  private void _addForeignKeyJoins(Table table)
  {
    for (Table other : getTables())
    {
      if (other == table)
        continue;
      _addForeignKeyJoins(table, other);
      _addForeignKeyJoins(other, table);
    }
  }

  /** Joins for the foreign keys of "from" that reference "to". */
  private void _addForeignKeyJoins(Table from, Table to)
  {
    if (from instanceof TableAlias || to instanceof TableAlias)
      return;
    for (int i = 0; i < from.getForeignKeyCount(); i++)
    {
      Relationship fk = from.getForeignKey(i);
      if (_same(fk.getReferencedColumn(0).getTable(), to))
      {
        int n = fk.getColumnCount();
        Column[] cols = new Column[n];
        Column[] refs = new Column[n];
        for (int k = 0; k < n; k++)
        {
          cols[k] = from.getColumn(fk.getColumn(k).getName());
          refs[k] = to.getColumn(fk.getReferencedColumn(k).getName());
          if (cols[k] == null || refs[k] == null)
            return;
        }
        addRelationship(new DynamicRelationship(cols, refs, fk.getRelationshipType()));
      }
    }
  }

  private void _removeRelationship(Relationship r)
  {
    ViewBuilderEvent e = new ViewBuilderEvent(this, null, r, null);
    for (VBRelationshipListener l : _listeners.getListeners(VBRelationshipListener.class))
      l.relationshipRemoving(e);
    if (e.isCanceled())
      return;
    Relationship[] old = getIncludedRelationships();
    _relationships.remove(r);
    _excluded.remove(r);
    _canvas.repaint();
    e = new ViewBuilderEvent(this, null, r, null);
    for (VBRelationshipListener l : _listeners.getListeners(VBRelationshipListener.class))
      l.relationshipRemoved(e);
    firePropertyChange("includedRelationships", old, getIncludedRelationships());
  }

  private void _setIncluded(Relationship r, boolean included)
  {
    Relationship[] old = getIncludedRelationships();
    if (included ? _excluded.remove(r) : _excluded.add(r))
    {
      _canvas.repaint();
      firePropertyChange("includedRelationships", old, getIncludedRelationships());
    }
  }

  private void _setOuterJoin(OuterJoin oj, boolean on)
  {
    if (on ? !_outerJoins.contains(oj) && _outerJoins.add(oj) : _outerJoins.remove(oj))
    {
      _canvas.repaint();
      ViewBuilderEvent e = new ViewBuilderEvent(this, null, null, oj);
      for (VBOuterJoinListener l : _listeners.getListeners(VBOuterJoinListener.class))
      {
        if (on)
          l.outerJoinAdded(e);
        else
          l.outerJoinRemoved(e);
      }
    }
  }

  private JPopupMenu _linkMenu(final Relationship r)
  {
    JPopupMenu menu = new JPopupMenu();
    if (r instanceof DynamicRelationship)
    {
      ButtonGroup group = new ButtonGroup();
      for (int t = Relationship.EQUAL; t <= Relationship.GREATER_THAN_OR_EQUAL; t++)
      {
        final int type = t;
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(Relationship.getOperator(t),
                                                             r.getRelationshipType() == t);
        item.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            ((DynamicRelationship)r).setRelationshipType(type);
            _canvas.repaint();
          }
        });
        group.add(item);
        menu.add(item);
      }
      menu.addSeparator();
    }
    final JCheckBoxMenuItem include = new JCheckBoxMenuItem("Include in Query", !_excluded.contains(r));
    include.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _setIncluded(r, include.isSelected());
      }
    });
    menu.add(include);
    final Table a = _tableOf(r.getColumn(0));
    final Table b = _tableOf(r.getReferencedColumn(0));
    for (final Table[] side : new Table[][] { { a, b }, { b, a } })
    {
      final OuterJoin oj = new OuterJoin(side[0], side[1]);
      final JCheckBoxMenuItem item =
        new JCheckBoxMenuItem("All Rows of " + side[0].getName(), _outerJoins.contains(oj));
      item.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _setOuterJoin(oj, item.isSelected());
        }
      });
      menu.add(item);
    }
    if (_linkDeletionAllowed)
    {
      menu.addSeparator();
      JMenuItem delete = new JMenuItem("Delete Join");
      delete.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _removeRelationship(r);
        }
      });
      menu.add(delete);
    }
    return menu;
  }

  /** The shown table a column belongs to: its own table, or the shown one of the same name. */
  private Table _tableOf(Column c)
  {
    Table t = c.getTable();
    return _tables.containsKey(t) ? t : _shown(t);
  }

  private Table _shown(Table t)
  {
    if (_tables.containsKey(t) && !(t instanceof TableAlias))
      return t;
    for (Table s : _tables.keySet())
      if (!(s instanceof TableAlias) && _same(s, t))
        return s;
    return null;
  }

  private static boolean _same(Table a, Table b)
  {
    if (a == b)
      return true;
    if (a instanceof TableAlias || b instanceof TableAlias || !a.getName().equals(b.getName()))
      return false;
    String sa = a.getSchema() != null ? a.getSchema().getName() : null;
    String sb = b.getSchema() != null ? b.getSchema().getName() : null;
    return sa == null || sb == null || sa.equals(sb);
  }

  private static int _indexOf(Table t, String columnName)
  {
    for (int i = 0; i < t.getColumnCount(); i++)
      if (t.getColumn(i).getName().equals(columnName))
        return i;
    return -1;
  }

  /** The join line's two ends on the canvas: the middles of the joined column rows. */
  private Line2D _line(Relationship r)
  {
    Table a = _tableOf(r.getColumn(0));
    Table b = _tableOf(r.getReferencedColumn(0));
    if (a == null || b == null)
      return null;
    Point pa = _rowPoint(a, r.getColumn(0).getName());
    Point pb = _rowPoint(b, r.getReferencedColumn(0).getName());
    if (pa == null || pb == null)
      return null;
    Rectangle ra = _tables.get(a).getBounds();
    Rectangle rb = _tables.get(b).getBounds();
    // leave from the sides facing each other
    int xa = ra.getCenterX() <= rb.getCenterX() ? ra.x + ra.width : ra.x;
    int xb = ra.getCenterX() <= rb.getCenterX() ? rb.x : rb.x + rb.width;
    return new Line2D.Float(xa, pa.y, xb, pb.y);
  }

  private Point _rowPoint(Table t, String columnName)
  {
    int index = _indexOf(t, columnName);
    if (index < 0)
      return null;
    TableComponent tc = _tables.get(t).getTableComponent();
    return SwingUtilities.convertPoint(tc, 0, tc.getRowCenter(index), _canvas);
  }

  private Relationship _relationshipAt(Point p)
  {
    for (Relationship r : _relationships)
    {
      Line2D l = _line(r);
      if (l != null && l.ptSegDist(p) <= 4)
        return r;
    }
    return null;
  }

  private class CanvasPanel extends JPanel
  {
    CanvasPanel()
    {
      super(null);
      setBackground(Color.white);
    }

    public Dimension getPreferredSize()
    {
      int w = 200, h = 150;
      for (Component c : getComponents())
      {
        w = Math.max(w, c.getX() + c.getWidth() + _GAP);
        h = Math.max(h, c.getY() + c.getHeight() + _GAP);
      }
      return new Dimension(w, h);
    }

    protected void paintComponent(Graphics g0)
    {
      super.paintComponent(g0);
      Graphics2D g = (Graphics2D)g0.create();
      for (Relationship r : _relationships)
      {
        Line2D l = _line(r);
        if (l == null)
          continue;
        boolean included = !_excluded.contains(r);
        g.setColor(included ? Color.black : Color.lightGray);
        g.setStroke(included ? new BasicStroke(1.5f)
                             : new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                                               new float[] { 4f, 4f }, 0f));
        g.draw(l);
        String label = Relationship.getOperator(r.getRelationshipType());
        Table a = _tableOf(r.getColumn(0));
        Table b = _tableOf(r.getReferencedColumn(0));
        if (_outerJoins.contains(new OuterJoin(a, b)))
          label += " (+" + b.getName() + ")";
        if (_outerJoins.contains(new OuterJoin(b, a)))
          label += " (+" + a.getName() + ")";
        g.drawString(label, (int)((l.getX1() + l.getX2()) / 2), (int)((l.getY1() + l.getY2()) / 2) - 3);
      }
      g.dispose();
    }
  }

  private static final int _GAP = 10;

  private final CanvasPanel _canvas;
  private final Canvas _canvasRef = new Canvas();
  private final EventListenerList _listeners = new EventListenerList();
  private final Map<Table, TableViewBuilderComponent> _tables = new LinkedHashMap<Table, TableViewBuilderComponent>();
  private final List<Relationship> _relationships = new ArrayList<Relationship>();
  private final Set<Relationship> _excluded = new HashSet<Relationship>();
  private final List<OuterJoin> _outerJoins = new ArrayList<OuterJoin>();
  private final List<Column> _selected = new ArrayList<Column>();
  private ViewBuilderCustomizer _customizer;
  private boolean _linkDeletionAllowed;
  private int _nextX = _GAP;
  private Point _dropPoint;
}
