package oracle.javatools.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

/**
 * A tree cell renderer that displays an icon and text, like a label, but
 * truncates text that exceeds a maximum number of characters so that very
 * long text does not fill the entire width of a tree.
 */
public class TruncatingTreeCellRenderer<T> implements TreeCellRenderer {
  /**
   * TruncatedLabelComponent reads this when it sizes and paints. A change takes effect on the next
   * layout or repaint, not when the text is set.
   */
  private int _maxChars;
  private boolean _truncateInMiddle;
  private TruncatedLabelComponent _component;
  //--------------------------------------------------------------------------
  private void init() {
    _maxChars = 40;
    _truncateInMiddle = true;
    // Every cell this renderer draws uses this one component.
    _component = new TruncatedLabelComponent();
  }
  
  public TruncatingTreeCellRenderer() {
    init();
  }
  
  /**
   * Specifies the maximum number of displayed characters. Default is 40.  If the text
   * exceeds this length, it is cropped and an ellipsis (...) is displayed at
   * the crop point.
   *
   * @throws IllegalArgumentException if maxChars <= 0
   *
   * @param maxChars the maximum number of displayed characters.
   * @see #getMaximumCharacters()
   *
   */
  public final void setMaximumCharacters(int maxChars) {
    if (maxChars <= 0)
      throw new IllegalArgumentException("maxChars must be > 0");

    _maxChars = maxChars;
  }
  
  /**
   * Returns the maximum number of displayed characters. The default is 40.  If the text
   * exceeds this length, it is cropped and an ellipsis (...) is displayed at
   * the crop point.
   *
   * @return maximum number of characters
   * @see #setMaximumCharacters(int)
   */
  public final int getMaximumCharacters() {
    return _maxChars;
  }
  
  /**
   * If the displayed text exceeds the maximum characters length (in other words,
   * if it needs to be cropped), then the text is cropped in the middle when
   * truncateInMiddle is true. The default is true.
   *
   * @param truncateInMiddle true if such text should be cropped in the middle
   *
   * @see #isTruncateInMiddle()
   */
  public final void setTruncateInMiddle(boolean truncateInMiddle) {
    _truncateInMiddle = truncateInMiddle;
  }
  
  /**
   * @return true if the displayed text should be cropped in the middle (otherwise
   *           it is cropped at the end). The default is true.
   * @see #setTruncateInMiddle(boolean) 
   */
  public final boolean isTruncateInMiddle() {
    return _truncateInMiddle;
  }
  
  /**
   * <p>Configures the renderer based on the passed in components.
   * The text is obtained from <code>getText</code> and the icon from
   * <code>getIcon</code>. The colors are set based on the selection, and
   * a focus border is set when the cell has the focus.
   *
   * @param tree the JTree to configure the renderer for
   * @param value the object for which to get a renderer
   * @param selected true if the object is selected
   * @param expanded true if the object is expanded in the tree
   * @param leaf true if the object is specified as a leaf
   * @param row the "row" (or "level") number in the tree
   * @param hasFocus true if the cell has the focus
   * @return the shared label component used to render the cell
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // The shared component keeps whatever the previous cell set. Every property must therefore be
    // assigned on each call, in both branches.
    if (selected) {
      _component.setBackground(UIManager.getColor("Tree.selectionBackground"));
      _component.setForeground(UIManager.getColor("Tree.selectionForeground"));
    } else {
      _component.setBackground(tree.getBackground());
      _component.setForeground(tree.getForeground());
    }
    
    if (hasFocus) {
      _component.setFocusBorder(UIManager.getBorder("List.focusCellHighlightBorder"));
    } else {
      // Cleared explicitly so a focused cell's border is not carried over to the next cell
      // painted.
      _component.setFocusBorder(null);
    }
    
    // Read on every call so a look and feel change is picked up without recreating the renderer.
    _component.setPaintFocusAroundIcon(UIManager.getBoolean("Tree.drawsFocusBorderAroundIcon"));
    
    // Unchecked: the tree's node values are assumed to be of type T.
    _component.setText(getText(tree, (T)value, selected, expanded, leaf, row));
    _component.setIcon(getIcon(tree, (T)value, selected, expanded, leaf, row));
    // The text is stored uncropped. Truncation happens later, in getPreferredSize and
    // paintComponent.
    return _component;
  }
  
  /**
   * 
   * @param tree The tree
   * @param value The value to render
   * @param selected node is selected
   * @param expanded node is expanded
   * @param leaf node is a leaf
   * @param row the row index in the tree display
   * @return text to render for the tree cell representing value
   */
  protected String getText(JTree tree, T value, boolean selected, boolean expanded, boolean leaf, int row) {
    // A null value yields the text "null", not an empty string.
    return String.valueOf(value);
  }
  
  /**
   * 
   * @param tree The tree
   * @param value The value to render
   * @param selected node is selected
   * @param expanded node is expanded
   * @param leaf node is a leaf
   * @param row The model's row in the tree
   * @return an icon for the tree cell representing value
   */
  protected Icon getIcon(JTree tree, T value, boolean selected, boolean expanded, boolean leaf, int row) {
    Icon icon;
    
    // Leaf is tested first, so a leaf gets the leaf icon even when expanded is true.
    if (leaf) {
      icon = UIManager.getIcon("Tree.leafIcon");
    } else if (expanded) {
      icon = UIManager.getIcon("Tree.openIcon");
    } else {
      icon = UIManager.getIcon("Tree.closedIcon");
    }
    
    return icon;
  }
  
  /**
   * Crops text to the maximum number of characters.
   * 
   * @param str The string to be cropped
   * @param maxChars The maximum number of characters to display before cropping
   * @param truncateInMiddle If true, crops from the middle; otherwise from the end.
   * @return The cropped string, e.g., for "abcdefg" and where maxChars = 5 would
   *          return (cropInMiddle = true)"ab...efg" or "abcde..." If a null string
   *          is passed in, a blank string is returned.
   */
  protected static final String truncate(String str, int maxChars, boolean truncateInMiddle) {
    if (str == null)
      return "";

    String ret;

    // A string whose length equals maxChars is returned unchanged. Only a positive excess causes
    // cropping.
    int excessChars = str.length() - maxChars;
    if (excessChars > 0) {
      // The result is the maxChars kept characters plus the three-character ellipsis.
      StringBuffer sb = new StringBuffer(maxChars + 3);
      if (truncateInMiddle) {
        double midpoint = str.length() / 2.0;
        double midexcess = excessChars / 2.0;
        // This equals maxChars / 2 rounded down, so the tail keeps the larger half. For "abcdefg"
        // with maxChars 5: excess 2, midpoint 3.5, midexcess 1, endOfFirstHalf 2, giving "ab" +
        // "..." + "efg".
        int endOfFirstHalf = (int)(midpoint - midexcess);
        
        sb.append(str.substring(0, endOfFirstHalf));
        sb.append("...");
        // Skips exactly excessChars characters after the head, so head plus tail is maxChars long.
        sb.append(str.substring(endOfFirstHalf + excessChars));
      } else {
        sb.append(str.substring(0, maxChars));
        sb.append("...");
      }

      ret = sb.toString();
    } else {
      ret = str;
    }
    return ret;
  }
  
  /**
   * Does nothing.
   * @param args java command line arguments (unused/ignored)
   */
  public static void main(String[] args) {
  }
  
  /**
   * <p>The component that paints the icon and the truncated text of a tree cell.
   * It is a JComponent rather than a JLabel, and uses the truncation settings
   * of the enclosing TruncatingTreeCellRenderer.</p>
   */
  public class TruncatedLabelComponent extends JComponent {
    private int ICON_TEXT_GAP;
    private Insets TEXT_RECT_INSETS;
    
    private Icon _icon;
    private String _text;
    private Border _focusBorder;
    private boolean _paintFocusAroundIcon;
    //------------------------------------------------------------------------
    private void init() {
      ICON_TEXT_GAP = 3;
      TEXT_RECT_INSETS = new Insets(0, 1, 0, 4); // insets of the text within the text highlight

      _icon = null;
      _text = null;
      _focusBorder = null;
      _paintFocusAroundIcon = false;
    }
    
    /**
     * @param text string to crop to display
     * @see javax.swing.JLabel#setText(String)
     */
    public void setText(String text) {
      _text = text;
    }
    
    /**
     * 
     * @param icon
     * @see javax.swing.JLabel#setIcon(Icon)
     */
    public void setIcon(Icon icon) {
        _icon = icon;
    }
    
    /**
     * 
     * @param focusBorder
     */
    public void setFocusBorder(Border focusBorder) {
        _focusBorder = focusBorder;
    }
    
    /**
     * 
     * @param paintFocusAroundIcon
     */
    public void setPaintFocusAroundIcon(boolean paintFocusAroundIcon) {
        _paintFocusAroundIcon = paintFocusAroundIcon;
    }
    
    /**
     * Inexact
     * @return the preferred size
     */
    public Dimension getPreferredSize() {
      Insets insets = getInsets();
      FontMetrics fm = getFontMetrics(getFont());
      
      String text = TruncatingTreeCellRenderer.truncate(_text, _maxChars, _truncateInMiddle);
      int iconWidth = _icon == null ? 0 : _icon.getIconWidth();
      int iconHeight = _icon == null ? 0 : _icon.getIconHeight();
      // The gap counts only when an icon is shown. This matches paintComponent, which advances x
      // by the gap only then.
      int iconTextGap = _icon == null ? 0 : ICON_TEXT_GAP;
      
      Dimension size = new Dimension();
      size.width = insets.left + insets.right + iconWidth + iconTextGap + 
                     fm.stringWidth(text) + TEXT_RECT_INSETS.left + TEXT_RECT_INSETS.right;
      // The height fits the taller of the icon and the padded text line. For example, a 16-pixel
      // icon with 15-pixel-high text and no insets gives 16.
      size.height = insets.top + insets.bottom + Math.max(iconHeight, fm.getHeight() + TEXT_RECT_INSETS.top + TEXT_RECT_INSETS.bottom);

      return size;
    }
    
    /**
     * 
     * @param g the graphics container used to renderer the text
     * @see javax.swing.JComponent#paintComponent(Graphics)
     */
    protected void paintComponent(Graphics g) {
      g.setColor(getBackground());
      Insets insets = getInsets();
      FontMetrics fm = getFontMetrics(getFont());
      
      String text = TruncatingTreeCellRenderer.truncate(_text, _maxChars, _truncateInMiddle);
      int ew = getWidth() - insets.left - insets.right;
      int eh = getHeight() - insets.top - insets.bottom;
      int x = insets.left;
      
      if (_icon != null) {
        // Centres the icon vertically inside the insets. An icon taller than that area starts
        // above insets.top.
        int iconRectY = insets.top + ((eh - _icon.getIconHeight()) / 2);
        _icon.paintIcon(this, g, x, iconRectY);
        x += _icon.getIconWidth() + ICON_TEXT_GAP;
      }
      
      int textWidth = fm.stringWidth(text) + TEXT_RECT_INSETS.left + TEXT_RECT_INSETS.right;
      int textRectY = insets.top + ((eh - fm.getHeight()) / 2);
      
      g.setColor(getBackground());
      // Only the text rectangle is filled, from the top to the bottom of the component, so the
      // selection colour never sits behind the icon.
      g.fillRect(x, 0, textWidth, getHeight());
      
      // With _paintFocusAroundIcon set, the border spans the full inner width ew. Otherwise it
      // covers only the text rectangle.
      if (_focusBorder != null) {
        _focusBorder.paintBorder(this, g,
            _paintFocusAroundIcon ? insets.left : x, 
            _paintFocusAroundIcon ? insets.top : 0,
            _paintFocusAroundIcon ? ew : textWidth, 
            eh);
      }
      
      g.setColor(getForeground());
      // drawString positions the baseline, so the ascent is added to the top of the vertically
      // centred text line.
      g.drawString(text, 
                   x + TEXT_RECT_INSETS.left,
                   textRectY + fm.getAscent());
    }
    
    public TruncatedLabelComponent() {
      init();
    }
    
  }
  
}
