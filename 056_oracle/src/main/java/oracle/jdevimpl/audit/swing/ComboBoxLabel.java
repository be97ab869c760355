package oracle.jdevimpl.audit.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A read-only stand-in for a combo box: shows the selected item of a combo box model the way a
 * combo box would, with the same renderer, but offers no choice.
 */
public class ComboBoxLabel extends JComponent implements ListDataListener
{
  private final ComboBoxModel model;
  /** Gives the renderer the list it expects, backed by the model. */
  private final JList list;
  private final CellRendererPane rendererPane = new CellRendererPane();
  private ListCellRenderer renderer = new DefaultListCellRenderer();
  private Object prototype;

  public ComboBoxLabel(ComboBoxModel model)
  {
    this.model = model;
    this.list = new JList(model);
    add(rendererPane);
    setBorder(UIManager.getBorder("TextField.border"));
    model.addListDataListener(this);
  }

  public void setRenderer(ListCellRenderer renderer)
  {
    this.renderer = renderer;
    revalidate();
    repaint();
  }

  /**
   * Sets the value whose rendering gives the preferred size.
   */
  public void setPrototypeDisplayValue(Object prototype)
  {
    this.prototype = prototype;
    revalidate();
  }

  private Component render(Object value)
  {
    return renderer.getListCellRendererComponent(list, value, -1, false, false);
  }

  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
    {
      return super.getPreferredSize();
    }
    Dimension size = new Dimension(render(prototype != null ? prototype : model.getSelectedItem()).getPreferredSize());
    Insets insets = getInsets();
    size.width += insets.left + insets.right;
    size.height += insets.top + insets.bottom;
    return size;
  }

  protected void paintComponent(Graphics g)
  {
    Insets insets = getInsets();
    Component c = render(model.getSelectedItem());
    rendererPane.paintComponent(g, c, this, insets.left, insets.top,
                                getWidth() - insets.left - insets.right,
                                getHeight() - insets.top - insets.bottom, true);
  }

  public void intervalAdded(ListDataEvent e)
  {
    repaint();
  }

  public void intervalRemoved(ListDataEvent e)
  {
    repaint();
  }

  public void contentsChanged(ListDataEvent e)
  {
    repaint();
  }
}
