package oracle.javatools.controls.nicelist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import oracle.javatools.controls.HyperlinkButton;

/**
 * This renderer makes the check box and hyperlink a clickable component a main part of its UI.
 */
abstract public class NiceListRenderer<T> extends JPanel implements ListCellRenderer {

  private Color _gradientLightColor = new Color(229, 248, 253);
  private Color _gradientDarkColor = new Color(177, 192, 221);
  private Color _selectedForegroundColor = Color.BLACK;
  private Color _unselectedForegroundColor = Color.BLACK;
  private JToggleButton _checkBox = new JCheckBox();
  private JLabel _titleLabel = new JLabel();
  private JLabel _descriptionLabel = new JLabel();
  private JLabel _descriptionLabel2 = new JLabel();
  private JPanel _indicatorsPanel = new JPanel();
  private JLabel _indicatorLabel = new JLabel();
  private HyperlinkButton _hyperlink = new HyperlinkButton();
  private HyperlinkButton _secondaryHyperlink = new HyperlinkButton();
  // Indicates whether the rendered row is selected.
  private boolean _selected;
  private static final Color BACKGROUND_COLOR = new Color(251, 251, 251);
  private boolean _twoLineDescription = false;
  private AccessibleContext _accessibleContext;

  // Track whether the layout has been done.
  private boolean _layoutDone;

  /**
   * Layout components according to the given algorithm.
   */
  private void layoutComponents() {
    // The layout is built once, lazily, on the first render. setRadioButtonStyle clears the flag
    // so the next render rebuilds it around the new toggle.
    if (!_layoutDone) {
      _layoutDone = true;
  
      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(5, 5, 5, 0);
      add(_checkBox,gbc);
  
      gbc.gridx += 1;
      gbc.weightx = 1.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(5, 5, 5, 0);
      add(_titleLabel,gbc);
  
      gbc.gridx += 1;
      gbc.weightx = 0;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(5, 5, 5, 5);
      add(_indicatorsPanel,gbc);
      _indicatorsPanel.setOpaque(false);
  
      gbc.gridy += 1;
      gbc.gridx = 0;
      gbc.insets = new Insets(0, 5, 0, 0);
      JPanel p = new JPanel();
      p.setOpaque(false);
      // This invisible spacer in column 0 matches the toggle's size, so the description rows line
      // up under the title.
      p.setPreferredSize(_checkBox.getPreferredSize());
      add(p,gbc);
  
      gbc.gridx = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.insets = new Insets(0, 5, 2, 5);
      add(_descriptionLabel,gbc);
  
      gbc.gridx += 1;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0.0;
      gbc.insets = new Insets(0, 5, 2, 5);
      add(_hyperlink,gbc);
  
      gbc.gridy += 1;
      gbc.gridx = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.insets = new Insets(0, 5, 2, 5);
      add(_descriptionLabel2,gbc);
      _descriptionLabel2.setVisible(_twoLineDescription);
  
      gbc.gridx += 1;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0.0;
      gbc.insets = new Insets(0, 5, 2, 5);
      add(_secondaryHyperlink,gbc);
  
      _titleLabel.setFont(_titleLabel.getFont().deriveFont(Font.BOLD));
      _checkBox.setOpaque(false);
      _checkBox.setMargin(new Insets(0, 0, 0, 0));
      setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(200, 200, 200)));
      // The panel is non-opaque, so super.paintComponent does not paint over the background filled
      // in paintComponent.
      setOpaque(false);
      updateUI();
      
      // Add the indicatior
      _indicatorsPanel.setLayout(new BoxLayout(_indicatorsPanel, BoxLayout.X_AXIS));
      _indicatorsPanel.add(_indicatorLabel);
    }
  }

  /**
   * Specifies whether radio button style is used.
   */
  public final void setRadioButtonStyle(boolean radioButtonStyle) {
    if (isRadioButtonStyle() != radioButtonStyle) {
      // The toggle is replaced rather than reconfigured, which is why _checkBox is not final. If
      // the layout already exists, it is torn down so the new button gets added.
      _checkBox = radioButtonStyle ? new JRadioButton() : new JCheckBox();
      if (_layoutDone) {
        _layoutDone = false;
        // Remove all elements and force re-layout
        removeAll();
      }
    }
  }

  /**
   * Returns whether radio button style is used.
   */
  public final boolean isRadioButtonStyle() {
    return _checkBox instanceof JRadioButton;
  }

  /**
   * Sets the gradient colors for this component.  If the component is selected, it will be drawn with
   * a gradient background.  This defaults to a blue gradient from light blue to blueish gray.
   * 
   * @param light the light color to use
   * @param dark the dark color to use
   */
  public final void setGradientColor(Color light, Color dark) {
    // Both colours are used directly when painting, so nulls are rejected here rather than at
    // paint time.
    if (light == null) {
      throw new NullPointerException("light is null");
    }
    if (dark == null) {
      throw new NullPointerException("dark is null");
    }
    _gradientLightColor = light;
    _gradientDarkColor = dark;
  }

  /**
   * Sets the color used for text when selected.
   */
  public final void setSelectedForeground(Color color) {
    if (color == null) {
      throw new NullPointerException("color must not be null");
    }
    _selectedForegroundColor = color;
  }

  /**
   * Sets the color used for text when not selected.
   */
  public final void setUnselectedForeground(Color color) {
    if (color == null) {
      throw new NullPointerException("color must not be null");
    }
    _unselectedForegroundColor = color;
  }

  /**
   * Sets whether the component should support a second line description.
   * 
   * @param twoLine true if the second description line should be shown.
   */
  public final void setTwoLineDescription(boolean twoLine) {
    // Calling this before the first layout is fine, because layoutComponents applies the flag
    // again.
    _twoLineDescription = twoLine;
    _descriptionLabel2.setVisible(twoLine);
    invalidate();
    validate();
  }

  /**
   * Test whether the given point is over the check box.
   * 
   * @return the row where the hit occurred, -1 if not hit.
   */
  final int testCheckBoxHit(JList list, Point mousePoint) {
    return getRendererRow(list,  mousePoint, _checkBox);
  }

  /**
   * Test whether the given point is over the hyperlink.
   * 
   * @return the row where the hit occurred, -1 if not hit.
   */
  final int testHyperLinkHit(JList list, Point mousePoint) {
    return getRendererRow(list,  mousePoint, _hyperlink);
  }

  /**
   * Test whether the given point is over the secondary hyperlink.
   * 
   * @return the row where the hit occurred, -1 if not hit.
   */
  final int testSecondaryHyperLinkHit(JList list, Point mousePoint) {
    return getRendererRow(list,  mousePoint, _secondaryHyperlink);
  }

  /**
   * Test whether the given point is over the given component. The renderer is
   * configured for the row under the point, and the point, translated relative
   * to that row, is checked against the bounds of the supplied component.
   * 
   * @return the row where the hit occurred, -1 if not hit.
   */
  private int getRendererRow(JList list, Point mousePoint, Component c) {
    int row = list.locationToIndex(mousePoint);
    if (row >= 0) {
      Point rowOrigin = list.indexToLocation(row);
      // Point relative to this renderer
      Point rendererPoint = new Point(mousePoint.x - rowOrigin.x, mousePoint.y- rowOrigin.y);
      // The renderer is one shared component. Rendering this row reconfigures its children, for
      // example showing or hiding the secondary hyperlink, and the hit test uses their bounds.
      // Afterwards the component holds this row's state, unselected and focused. For example, a
      // mouse at (120, 85) over a row whose origin is (0, 60) is tested at (120, 25).
      getListCellRendererComponent(list, list.getModel().getElementAt(row), row, false, true);
      if (c.isVisible() && c.getBounds().contains(rendererPoint)) {
        return row;
      }
    }
    return -1;
  }

  public final void paintComponent(Graphics g) {
    if (_selected) {
      // The gradient runs vertically, light at the top edge and dark at the bottom, across the
      // full width.
      GradientPaint p = new GradientPaint(getWidth() / 2.0f, 0, _gradientLightColor, getWidth() / 2.0f, getHeight(), _gradientDarkColor);
      ((Graphics2D)g).setPaint(p);
      g.fillRect(0, 0, getWidth(), getHeight());
    } else {
      g.setColor(getBackground());
      g.fillRect(0,0,getWidth(),getHeight());
    }
    super.paintComponent(g);
  }

  /**
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
   *  java.lang.Object, int, boolean, boolean)
   */
  public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // Conditionally do the layout
    layoutComponents();
    
    // A disabled list never shows the selected gradient, even for selected rows.
    _selected = list.isEnabled() && isSelected;
    
    // Make sure the base color is correct for disablement
    Color fg;
    if (list.isEnabled()) {
      if (_selected) {
        fg = _selectedForegroundColor;
      } else {
        fg = _unselectedForegroundColor;
      }
    } else {
      // Only the title and first description take this colour. The second description keeps its
      // own foreground.
      fg = UIManager.getColor("textInactiveText");
    }
    _titleLabel.setForeground(fg);
    _descriptionLabel.setForeground(fg);

    // This cast is unchecked. An element of the wrong type fails only inside the subclass method
    // that uses it.
    T valueT = (T)value;

    _titleLabel.setText(getTitle(valueT));
    String description = getDescription(valueT);
    // An empty description becomes a single space, so the label keeps its text height and row
    // heights stay uniform.
    _descriptionLabel.setText((description == null || description.length() == 0) ? " " : description);
    _descriptionLabel2.setText(getSecondDescription(valueT));
    _checkBox.setSelected(isItemSelected(valueT));
    _checkBox.setEnabled(list.isEnabled());
    _checkBox.setVisible(isCheckable(valueT));
    _hyperlink.setText(getHyperLinkText(valueT));
    String secondaryLink = getSecondaryHyperLinkText(valueT);
    // The secondary link is hidden when its text is null or empty, which also removes its area
    // from hit testing.
    if ((secondaryLink != null) && (secondaryLink.length() > 0)) {
      _secondaryHyperlink.setVisible(true);
      _secondaryHyperlink.setText(secondaryLink);
    } else {
      _secondaryHyperlink.setVisible(false);
    }
    Icon indicator = getIndicator(valueT);
    _indicatorLabel.setIcon(indicator);

    if (list.isEnabled()) {
      setBackground(getBackgroundColor(valueT));
    } else {
      setBackground(UIManager.getColor("control"));
    }
    // Use the extent size of the parent JViewport, if any, for the preferred width.
    int preferredWidth;
    java.awt.Component parent = list.getParent();
    // The width follows the visible viewport extent, so rows fit the visible area. The height
    // stays at the layout's preferred height.
    if (parent != null && parent instanceof JViewport) {
      preferredWidth = ((JViewport)parent).getExtentSize().width;
    } else {
      preferredWidth = list.getWidth();
    }
    setPreferredSize(null);
    setPreferredSize(new Dimension(preferredWidth, getPreferredSize().height));
    return this;
  }

  /**
   * Get the title from the list element.
   */
  abstract protected String getTitle(T listItem);

  /**
   * Get the description from the list element.
   */
  abstract protected String getDescription(T listItem);

  /**
   * Gets the background color for rendering a component.
   * 
   * @return color to use as background
   */
  protected Color getBackgroundColor(T listItem) {
    return BACKGROUND_COLOR;
  }

  /**
   * Get the second description from the list element.
   */
  protected String getSecondDescription(T listItem) {
    return null;
  }

  /**
   * Determine if the list item is selected.
   */
  abstract protected boolean isItemSelected(T listItem);

  /**
   * Get the hyperlink label from the list element.
   */
  protected String getHyperLinkText(T listItem) {
    return "";
  }

  /**
   * Get the secondary hyperlink label from the list element.
   */
  protected String getSecondaryHyperLinkText(T listItem) {
    return "";
  }

  /**
   * If you want an icon to be add in the top right of the panel, then return a non-null
   * icon value from this.  Return null, if you do not want one.
   */
  protected Icon getIndicator(T listItem) {
    return null;
  }

  /**
   * Returns true if this item will show checkbox.
   */
  protected boolean isCheckable(T listItem) {
    return true;
  }

  @Override
  public AccessibleContext getAccessibleContext() {
    // The context is created once and reused for the renderer's lifetime.
    if (_accessibleContext == null) {
      _accessibleContext  = new AccessibleNiceListRenderer();
    }

    return _accessibleContext ;
  }
  
  private class AccessibleNiceListRenderer extends AccessibleJComponent {
    public String getAccessibleName() {
      // The labels hold whatever row was rendered last, so the name describes that row.
      return _titleLabel.getText() + " " + _descriptionLabel.getText() + " " + (_descriptionLabel2.getText() == null ? "" : _descriptionLabel2.getText());
    }

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.CHECK_BOX;
    }

    public AccessibleStateSet getAccessibleStateSet() {
      AccessibleStateSet states = super.getAccessibleStateSet();
      if (NiceListRenderer.this.isFocusOwner()) {
        states.add(AccessibleState.FOCUSED);
      }
      if (_checkBox.isSelected()) {
        states.add(AccessibleState.CHECKED);
      }
      return states;
    }
  }
}
