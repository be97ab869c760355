// Stand-in for the graph-drawing library (ilog.views): a Swing component that draws the visible
// nodes and links of a grapher, marks the selection, and hands mouse input to its interactor.
package ilog.views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import ilog.views.interactor.IlvSelectInteractor;

public class IlvManagerView extends JComponent
{
  private static final int MARGIN = 20;

  private final IlvGrapher m_grapher;
  private final IlvTransformer m_transformer = new IlvTransformer();
  private IlvSelectInteractor m_interactor;

  public IlvManagerView(IlvGrapher grapher)
  {
    m_grapher = grapher;
    setOpaque(true);
    setBackground(Color.white);
    grapher.addChangeListener(new Runnable()
    {
      public void run()
      {
        revalidate();
        repaint();
      }
    });
    // Only presses, releases and clicks reach the interactor, and no motion listener is added, so
    // dragging does nothing here, whereas the library's select interactor moves objects and draws
    // a selection rectangle when dragged.
    MouseAdapter forward = new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        if (m_interactor != null)
          m_interactor.processMouseEvent(IlvManagerView.this, e);
      }

      public void mouseReleased(MouseEvent e)
      {
        if (m_interactor != null)
          m_interactor.processMouseEvent(IlvManagerView.this, e);
      }

      public void mouseClicked(MouseEvent e)
      {
        if (m_interactor != null)
          m_interactor.processMouseEvent(IlvManagerView.this, e);
      }
    };
    addMouseListener(forward);
  }

  public IlvGrapher getManager()
  {
    return m_grapher;
  }

  public IlvTransformer getTransformer()
  {
    return m_transformer;
  }

  public void setInteractor(IlvSelectInteractor interactor)
  {
    m_interactor = interactor;
  }

  /** The topmost visible node at a point of this component, or null. */
  public IlvGraphic nodeAt(int px, int py)
  {
    // Only the zoom factor maps view points to manager points here, while the library's
    // IlvTransformer is a full affine transform that also translates.
    double z = m_transformer.getZoomFactor();
    float mx = (float)(px / z), my = (float)(py / z);
    IlvGraphic hit = null;
    for (IlvGraphic g : m_grapher.getNodes())
      if (g.isVisible() && g.contains(mx, my))
        hit = g;
    return hit;
  }

  public Dimension getPreferredSize()
  {
    float w = 0, h = 0;
    for (IlvGraphic g : m_grapher.getNodes())
    {
      if (!g.isVisible())
        continue;
      IlvRect r = g.boundingBox();
      w = Math.max(w, r.x + r.width);
      h = Math.max(h, r.y + r.height);
    }
    double z = m_transformer.getZoomFactor();
    return new Dimension((int)Math.ceil(w * z) + MARGIN, (int)Math.ceil(h * z) + MARGIN);
  }

  protected void paintComponent(Graphics g0)
  {
    Graphics2D g = (Graphics2D)g0.create();
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    double z = m_transformer.getZoomFactor();
    g.scale(z, z);
    for (IlvLinkImage l : m_grapher.getLinks())
      if (l.isVisible() && l.getFrom().isVisible() && l.getTo().isVisible())
        l.draw(g);
    for (IlvGraphic n : m_grapher.getNodes())
    {
      if (!n.isVisible())
        continue;
      n.draw(g);
      if (m_interactor != null && m_interactor.isSelected(n))
      {
        IlvRect r = n.boundingBox();
        g.setColor(Color.blue);
        g.drawRect(Math.round(r.x) - 2, Math.round(r.y) - 2, Math.round(r.width) + 4, Math.round(r.height) + 4);
      }
    }
    g.dispose();
  }
}
