package oracle.ide.controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.image.LookupOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;

/**
 * JButton with a small square rollover outline.  The icon is taken from an
 * ArrayResourceBundle and its black pixels are painted in the button's
 * foreground color.
 */
public class SmallSquareButton extends JButton
  implements PropertyChangeListener, MouseListener {

  private ArrayResourceBundle _bundle;
  private int _iconId;
  private int _disabledIconId;
  private boolean _rollover;
  private BufferedImage _image; // cached rendering of the current icon


  /** Initializes the icon ids to "unset" (-1). */
  private void initFields() {
    // -1 means unset; with no separate disabled icon, getDisabledIconId falls back to _iconId.
    _iconId = -1;
    _disabledIconId = -1;
  }


  // Rendered images are cached, keyed by bundle, icon id and foreground color,
  // and shared by all buttons.

  static class ImageCacheEntry {
    ArrayResourceBundle _bundle;
    int _iconID;
    Color _foregroundColor;

    public ImageCacheEntry(ArrayResourceBundle bundle, int iconID,
                           Color foregroundColor) {
      _bundle = bundle;
      _iconID = iconID;
      _foregroundColor = foregroundColor;
    }

    public int hashCode() {
      return _bundle.hashCode() ^ _iconID ^ _foregroundColor.hashCode();
    }

    public boolean equals(Object obj) {
      if (obj == this)
        return true;

      if (obj instanceof ImageCacheEntry) {
        ImageCacheEntry other = (ImageCacheEntry) obj;

        // The bundle is compared by identity and the color by value, so buttons on the same bundle
        // instance with equal colors share one rendered image.
        if ((_bundle == other._bundle) &&
            (_iconID == other._iconID) &&
            (_foregroundColor.equals(other._foregroundColor)))
          return true;
      }

      return false;
    }
  }

  /**
   * Static and never cleared: entries live for as long as the class does.
   */
  private static HashMap _imageCache = new HashMap();


  public SmallSquareButton(ArrayResourceBundle bundle, int iconID, int tooltipID) {
    // The bundle is dereferenced here, so it must not be null.
    this(bundle, iconID, bundle.getStringImpl(tooltipID));
  }

  public SmallSquareButton(ArrayResourceBundle bundle, int iconID, String tooltip) {
    initFields();
    _bundle = bundle;
    _iconId = iconID;
    init(tooltip);
  }

  private void init(String tooltip) {
    // The button never takes the focus
    setRequestFocusEnabled(false);
    setFocusable(false);
    setToolTipText(tooltip);

    // The outline is painted by paintBorder instead
    setBorder(BorderFactory.createEmptyBorder());

    // Keep track of the mouse, for painting the rollover outline.
    addMouseListener(this);
  }

  public void updateUI() {
    super.updateUI();
    setBackground(null); // null colors are inherited from the parent
    setForeground(null);
  }

  public void addNotify() {
    super.addNotify();
    // Listening on the parent matters because foreground and background are set to null in
    // updateUI and so come from the parent; a color change there must drop the cached image.
    // removeNotify undoes this.
    getParent().addPropertyChangeListener(this);
    // A new parent may supply other inherited colors, so the image is rendered again on the next
    // paint or size query.
    _image = null;
  }

  public void removeNotify() {
    // Done before super.removeNotify, while getParent still returns the parent the listener was
    // added to.
    getParent().removePropertyChangeListener(this);
    super.removeNotify();
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    // Without a separate disabled icon both states show the same image, so the cache stays valid.
    if (_disabledIconId != -1)
      whenIconChanges();
  }

  public int getIconId() { return _iconId; }

  public void setIconId(int iconId) {
    _iconId = iconId;
    // Drop the image only if the new id is the one on screen: the button is enabled, or it is
    // disabled with no separate disabled icon.
    if (isEnabled() || (_disabledIconId == -1))
      whenIconChanges();
  }

  public int getDisabledIconId() {
    return _disabledIconId == -1 ? _iconId : _disabledIconId;
  }

  public void setDisabledIconId(int disabledIconId) {
    _disabledIconId = disabledIconId;
    // The disabled icon is shown only while disabled.
    if (!isEnabled())
      whenIconChanges();
  }

  private void whenIconChanges() {
    _image = null;
    repaint();
  }

  private void updateImage() {
    if (_image == null)
      _image = getCachedImage();
  }

  /* Turns the rollover outline on or off and repaints the button. */
  private void setBorder(boolean hover) {
    _rollover = hover;
    repaint();
  }

  /** @return size of the button in pixels */
  public Dimension getPreferredSize() {
    // The size is computed once and then fixed by setPreferredSize, so later icon changes do not
    // resize the button. Example: a 16x16 icon with zero insets gives max(16, 16) + 2 = 18; no
    // icon gives 14.
    if (!isPreferredSizeSet()) {
      updateImage();
      int width;
      int height;

      if (_image != null) {
        width = _image.getWidth();
        height = _image.getHeight();
      } else {
        width = height = 0; // if image is missing, we'll just use one square
      }

      Insets insets = getInsets();

      // Add the insets and 2 pixels for the outline; the button is square
      // and at least 14 pixels wide.
      width += insets.left + insets.right;
      height += insets.top + insets.bottom;
      int dim = Math.max(Math.max(width, height) + 2, 14);
      Dimension preferredSize = new Dimension(dim, dim);
      setPreferredSize(preferredSize);
    }

    return super.getPreferredSize();
  }

  /** The minimum size is the preferred size. */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  /** The maximum size is the preferred size. */
  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  /** Overridden to ensure that the image gets recreated, and caching is correct */
  public void setForeground(Color fg) {

    // Skipping equal colors keeps the cached image when nothing changed.
    if (ModelUtil.areDifferent(fg,  getForeground())) {
      super.setForeground(fg); // needed for getForeground
      whenIconChanges();
    }
  }

  protected void paintComponent(Graphics g) {
    updateImage();

    Insets insets = getInsets();
    int width = getWidth();
    int height = getHeight();

    if (isOpaque()) { // Fill the area inside the insets with the background color
      Color bg = getBackground();
      g.setColor(bg);
      g.fillRect(insets.left, insets.top, width - (insets.left + insets.right), height - (insets.top + insets.bottom));
    }

    if (_image != null) {
      // Centers the image; for example an 18 pixel button with a 14 pixel image gives x = 2.
      int x = (width - _image.getWidth(null))/2;
      int y = (height - _image.getHeight(null))/2;

      // Shift the image by one pixel while the button is pressed.
      int pressedOffset = getModel().isPressed() ? 1 : 0;
      g.drawImage(_image, x + pressedOffset, y + pressedOffset, null);
    }
  }

  /** Render the outline border, if we're currently being hovered over (or rollover
   * is disabled).  Draws a rectangle with slightly rounded corners. */
  protected void paintBorder(Graphics gIn) {
    // The edge lines stop two pixels short of each corner; the corner pixels are drawn in a
    // fainter color so the outline looks rounded.
    if (isEnabled() && (_rollover || !isRolloverEnabled())) {
      // Draws on a copy so the color changes do not leak into the caller's Graphics.
      Graphics g = gIn.create();
      int w = getWidth();
      int h = getHeight();
      Color fg = getForeground();
      g.setColor(fg);
      g.drawLine(2, 0, w - 3, 0);
      g.drawLine(0, 2, 0, h - 3);
      g.drawLine(2, h - 1, w - 3, h - 1);
      g.drawLine(w - 1, 2, w - 1, h - 3);
      Color c = getCornerColor(fg);
      g.setColor(c);
      g.drawLine(0, 1, 1, 1);
      g.drawLine(1, 0, 1, 1);
      g.drawLine(w - 1, 1, w - 2, 1);
      g.drawLine(w - 2, 0, w - 2, 1);
      g.drawLine(w - 1, h - 2, w - 2, h - 2);
      g.drawLine(w - 2, h - 1, w - 2, h - 2);
      g.drawLine(0, h - 2, 1, h - 2);
      g.drawLine(1, h - 1, 1, h - 2);
      g.dispose();
    }
  }

  // -----------------------------------------------------------------------------------
  // MouseListener stuff
  // -----------------------------------------------------------------------------------

  public void mouseClicked(MouseEvent e) {
  }
  public void mousePressed(MouseEvent e) {
  }
  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
    setBorder(true);
  }

  public void mouseExited(MouseEvent e) {
    setBorder(false);
  }

  // -----------------------------------------------------------------------------------
  // PropertyChangeListener stuff
  // -----------------------------------------------------------------------------------

  public void propertyChange(PropertyChangeEvent evt) {
    String propertyName = evt.getPropertyName();
    if ("background".equals(propertyName) || "foreground".equals(propertyName)) {
      whenIconChanges();
    }
  }

  // -----------------------------------------------------------------------------------
  // Private and static stuff
  // -----------------------------------------------------------------------------------

  private BufferedImage getCachedImage() {
    // When disabled, getDisabledIconId falls back to the normal icon if no disabled icon is set.
    int iconArbId = isEnabled() ? getIconId() : getDisabledIconId();
    Color fg = getForeground();

    // The foreground is part of the key, so each color gets its own rendered image.
    ImageCacheEntry imageCacheEntry = new ImageCacheEntry(_bundle, iconArbId, fg);
    BufferedImage ret = (BufferedImage) _imageCache.get(imageCacheEntry);

    if (ret == null) {
      // When the bundle has no image, nothing is cached and null is returned; nothing is drawn and
      // the button takes the 14 pixel minimum.
      Image image = _bundle.getImageImpl(iconArbId);
      if (image != null) {
        ret = createImage(this, image, fg);
        _imageCache.put(imageCacheEntry, ret);

        // The cache is never cleared, so a large size points to a leak.
        Assert.check(_imageCache.size() < 30,
                     "It looks like I have a leak in the SmallSquareButton image cache");
      }
    }

    return ret;
  }


  // Color for the corner pixels of the rollover outline.
  private static Color getCornerColor(Color fg) {
    // the corners are drawn more transparent than the edges
    return new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), fg.getAlpha() * 4/7);
  }


  /**
    Create a BufferedImage from the icon image in which opaque black pixels
    are replaced by the foreground color.
  */
  private static BufferedImage createImage(SmallSquareButton smallSquareButton,
                                           Image image,
                                           Color foreground) {
    BufferedImage bufferedImage = createBufferedImage(smallSquareButton, image);
    if (bufferedImage == null)
      return null;
    InterceptLookupTable interceptLookupTable = new InterceptLookupTable();

    // intercept the black in the source image, paint using the foreground color
    int[] destForeground = {foreground.getRed(), foreground.getGreen(),
                            foreground.getBlue(), foreground.getAlpha()};
    // The lookup maps opaque black (0, 0, 0, 255) to the foreground's red, green, blue and alpha.
    interceptLookupTable.add(new int[] {0, 0, 0, 255}, destForeground);
    LookupOp lookupOp = new LookupOp(interceptLookupTable, null);
    // A null destination makes filter return a new image.
    bufferedImage = lookupOp.filter(bufferedImage, null);

    return bufferedImage;
  }

  // Waits for the image to load and copies it into a BufferedImage
  private static BufferedImage createBufferedImage(SmallSquareButton smallSquareButton,
                                                   Image image) {
    MediaTracker mt = new MediaTracker(smallSquareButton);
    mt.addImage(image, 0);
    BufferedImage bufferedImage;

    try {
      // Blocks until the image has loaded, so its width and height are known below.
      mt.waitForID(0);
    } catch (InterruptedException ie) {
      bufferedImage = null;
    }

    if (mt.isErrorID(0))
      return null;

    // Create a BufferedImage with an alpha channel, so the lookup can see transparency
    bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null),
                                      BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = bufferedImage.createGraphics();
    g2.drawImage(image, null, null);
    g2.dispose();
    return bufferedImage;
  }
}
