// Stand-in for the database UI library (oracle.bali.dbUI.viewBuilder): one table in a view builder: a title that drags it, a
// menu bar, and its column list.
package oracle.bali.dbUI.viewBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.tableComponent.TableComponent;

public class TableViewBuilderComponent extends JPanel
{
  private final Table _table;
  private final JMenuBar _menuBar;
  private final TableComponent _tableComponent;
  private Point _dragStart;

  public TableViewBuilderComponent(Table table, String title, JMenuBar menuBar, TableComponent tableComponent)
  {
    super(new BorderLayout());
    _table = table;
    _menuBar = menuBar;
    _tableComponent = tableComponent;
    setBorder(BorderFactory.createLineBorder(Color.darkGray));
    setBackground(Color.white);

    JLabel titleLabel = new JLabel(title);
    titleLabel.setOpaque(true);
    titleLabel.setBackground(new Color(0xDD, 0xE4, 0xEE));
    titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    MouseAdapter drag = new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        _dragStart = e.getPoint();
      }

      public void mouseDragged(MouseEvent e)
      {
        if (_dragStart == null)
          return;
        int x = Math.max(0, getX() + e.getX() - _dragStart.x);
        int y = Math.max(0, getY() + e.getY() - _dragStart.y);
        setLocation(x, y);
        JComponent parent = (JComponent)getParent();
        if (parent != null)
        {
          parent.revalidate();
          parent.repaint();
        }
      }
    };
    titleLabel.addMouseListener(drag);
    titleLabel.addMouseMotionListener(drag);

    JPanel top = new JPanel(new BorderLayout());
    top.add(titleLabel, BorderLayout.NORTH);
    top.add(menuBar, BorderLayout.SOUTH);
    add(top, BorderLayout.NORTH);
    add(tableComponent, BorderLayout.CENTER);
  }

  public Table getTable()
  {
    return _table;
  }

  public JMenuBar getMenuBar()
  {
    return _menuBar;
  }

  public TableComponent getTableComponent()
  {
    return _tableComponent;
  }
}
