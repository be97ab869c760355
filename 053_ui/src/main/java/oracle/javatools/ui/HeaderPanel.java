/*
 * Builds a panel with a header row on top and the given component below it; a disclosure button in
 * the header row toggles the component's visibility. The button's action flips the visibility,
 * updateDisclose swaps the button's icon and tooltip, and revalidate reflows the layout.
 * setCollapseMode moves the button to either end of the row. updateBorder rebuilds the component's
 * border from the indent and line flags whenever either flag changes.
 */
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import oracle.javatools.ui.plaf.IconicButtonUI;

/**
 * A {@link Header} over a component, with a button on the header that hides
 * and shows the component.
 */
public class HeaderPanel extends TransparentPanel
{
  /**
   * Which end of the header holds the button that hides and shows the
   * component.
   */
  public enum CollapseMode
  {
    COLLAPSE_LEFT,
    COLLAPSE_RIGHT
  }

  private static final int INDENT = 12;

  private final Header _header = new Header();
  private final TransparentPanel _top = new TransparentPanel();
  private final Component _component;
  private final JButton _disclose;
  private CollapseMode _collapseMode;
  private boolean _borderPainted;
  /**
   * Defaults to true, so the constructor's call to updateBorder indents the component.
   */
  private boolean _indented = true;

  public HeaderPanel(Component component)
  {
    _component = component;
    setLayout(new BorderLayout());
    _disclose = new JButton(new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        _component.setVisible(!_component.isVisible());
        updateDisclose();
        // Without revalidating, the BorderLayout would keep the space of a hidden component or
        // give none to a shown one.
        revalidate();
      }
    });
    _disclose.setUI(new IconicButtonUI());
    _top.setLayout(new BorderLayout());
    _top.add(_header, BorderLayout.CENTER);
    add(_top, BorderLayout.NORTH);
    add(_component, BorderLayout.CENTER);
    setCollapseMode(CollapseMode.COLLAPSE_LEFT);
    updateBorder();
  }

  public Header getHeader()
  {
    return _header;
  }

  public void setCollapseMode(CollapseMode mode)
  {
    _collapseMode = mode;
    // Removing the button first clears its old slot before it is placed at the new end.
    _top.remove(_disclose);
    _top.add(_disclose, mode == CollapseMode.COLLAPSE_LEFT ? BorderLayout.WEST
                                                            : BorderLayout.EAST);
    updateDisclose();
  }

  /**
   * @param painted true to draw a line around the component
   */
  public void setComponentBorderPainted(boolean painted)
  {
    _borderPainted = painted;
    updateBorder();
  }

  /**
   * @param indented true to indent the component under the header's text
   */
  public void setComponentIndented(boolean indented)
  {
    _indented = indented;
    updateBorder();
  }

  private void updateBorder()
  {
    // Only a JComponent takes a border, so for other components both flags have no visible effect.
    if (!(_component instanceof JComponent))
      return;
    // Indented and painted gives a 12-pixel empty left margin outside a line border; neither flag
    // gives a null border.
    Border b = _indented ? new EmptyBorder(0, INDENT, 0, 0) : null;
    if (_borderPainted)
      b = b == null ? new LineBorder(Colors.FLAT_EDITOR_BORDER)
                    : new CompoundBorder(b, new LineBorder(Colors.FLAT_EDITOR_BORDER));
    ((JComponent) _component).setBorder(b);
  }

  private void updateDisclose()
  {
    boolean shown = _component.isVisible();
    _disclose.setIcon(UIManager.getIcon(shown ? "Tree.expandedIcon" : "Tree.collapsedIcon"));
    _disclose.setToolTipText(UIBundle.get(shown ? UIBundle.DISCLOSE_HIDE_CONTENTS
                                                : UIBundle.DISCLOSE_SHOW_CONTENTS));
  }
}
