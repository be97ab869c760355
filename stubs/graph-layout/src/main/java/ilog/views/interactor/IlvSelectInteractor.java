// Stand-in for the graph-drawing library (ilog.views.interactor): selects nodes by clicking in a
// manager view and passes the mouse events on to its own listeners.
package ilog.views.interactor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManagerView;

public class IlvSelectInteractor
{
  private final Set<IlvGraphic> m_selection = new LinkedHashSet<IlvGraphic>();
  private final List<MouseListener> m_listeners = new ArrayList<MouseListener>();
  private boolean m_multiple = true;

  public void setMultipleSelectionMode(boolean multiple)
  {
    m_multiple = multiple;
  }

  public void addMouseListener(MouseListener l)
  {
    m_listeners.add(l);
  }

  public boolean isSelected(IlvGraphic g)
  {
    return m_selection.contains(g);
  }

  /** The selected graphics of that grapher that are still visible in it. */
  public IlvGraphicEnumeration getSelectedMovingObjects(IlvGrapher grapher)
  {
    final List<IlvGraphic> res = new ArrayList<IlvGraphic>();
    List<IlvGraphic> nodes = grapher.getNodes();
    for (IlvGraphic g : m_selection)
      if (g.isVisible() && nodes.contains(g))
        res.add(g);
    final Iterator<IlvGraphic> it = res.iterator();
    return new IlvGraphicEnumeration()
    {
      public boolean hasMoreElements()
      {
        return it.hasNext();
      }

      public IlvGraphic nextElement()
      {
        return it.next();
      }
    };
  }

  /**
   * A press selects the node under the mouse (shift adds to the selection when multiple selection
   * is on; a press on empty space clears it). The event then goes to the listeners.
   */
  public void processMouseEvent(IlvManagerView view, MouseEvent e)
  {
    if (e.getID() == MouseEvent.MOUSE_PRESSED)
    {
      IlvGraphic hit = view.nodeAt(e.getX(), e.getY());
      if (!(m_multiple && e.isShiftDown()) || hit == null)
        m_selection.clear();
      if (hit != null)
        m_selection.add(hit);
      view.repaint();
    }
    for (MouseListener l : new ArrayList<MouseListener>(m_listeners))
    {
      switch (e.getID())
      {
        case MouseEvent.MOUSE_PRESSED:
          l.mousePressed(e);
          break;
        case MouseEvent.MOUSE_RELEASED:
          l.mouseReleased(e);
          break;
        case MouseEvent.MOUSE_CLICKED:
          l.mouseClicked(e);
          break;
        default:
          break;
      }
    }
  }
}
