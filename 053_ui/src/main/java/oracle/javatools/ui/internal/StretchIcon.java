/*
 * Paints a fixed-size icon stretched into any rectangle as a nine-part grid: corners keep their
 * size, edge pieces stretch along one axis and the center along both. The constructor renders the
 * icon once into an ARGB image, records its size and the summed margins, and splits it into nine
 * sub-images. paintIcon then draws each piece at offsets computed from the target width and height
 * and the margins, which mark how much of each border stays unscaled.
 */
package oracle.javatools.ui.internal;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.Icon;

/**
 * Renders an Icon as a graphics object that can be elastically
 * stretched over a rectangular region.
 */
public final class StretchIcon {
    /**
     * Margin read by paintIcon for the unscaled corner and edge sizes.
     */
    private Insets _sizingMargin;
    
    /**
     * Nine pieces in clockwise order from the top-left corner, with the center last; a piece is
     * null when its area is zero.
     */
    private final Image[] _images;
    private final int _width;
    private final int _height;
    /**
     * Sum of the left and right margins; paintIcon subtracts it from the target width to get the
     * stretched middle width.
     */
    private final int _marginWidth;
    private final int _marginHeight;
    
    /**
     * Store the images and specify the margin, the interior inset that cannot stretch.
     * @param baseIcon Icon to use to render
     * @param sizingMargin margin inset in each direction
     */
    public StretchIcon(final Icon baseIcon, Insets sizingMargin) {
        if (baseIcon == null) {
            throw new NullPointerException("baseIcon is null");
        }
        
        if (sizingMargin == null) {
            throw new NullPointerException("sizingMargin is null");
        }
        
        // Painting into a transparent ARGB buffer keeps the icon's transparency and lets pieces be
        // cut out with getSubimage.
        final BufferedImage image = new BufferedImage(baseIcon.getIconWidth(), baseIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        final Graphics imageGraphics = image.createGraphics();
        try {
            baseIcon.paintIcon(null, imageGraphics, 0, 0);
        } finally {
            // Disposed in finally so the graphics context is released even if the icon's painting
            // throws.
            imageGraphics.dispose();
        }
        
        this._sizingMargin = sizingMargin;
        _width = image.getWidth();
        _height = image.getHeight();
        _marginWidth = sizingMargin.left + sizingMargin.right;
        _marginHeight = sizingMargin.top + sizingMargin.bottom;
        // Called last because splitImage reads _sizingMargin, _width and _height, which must
        // already be set.
        _images = splitImage(image);
    }
    
    private Image[] splitImage(final BufferedImage image) {
        final Image[] result = new Image[9];
        
        if (_sizingMargin != null) {
            final int top = _sizingMargin.top;
            final int left = _sizingMargin.left;
            final int bottom = _sizingMargin.bottom;
            final int right = _sizingMargin.right;
            
            // For a 20x10 image with a margin of 3 on every side, the corners are 3x3, the top and
            // bottom pieces 14x3, the side pieces 3x4 and the center 14x4.
            result[0] = cropImage(image, 0, 0, left, top);
            result[1] = cropImage(image, left, 0, _width - left - right, top);
            result[2] = cropImage(image, _width - right, 0, right, top);
            
            result[3] = cropImage(image, _width - right, top, right, _height - top - bottom);
            result[4] = cropImage(image, _width - right, _height - bottom, right, bottom);
            result[5] = cropImage(image, left, _height - bottom, _width - left - right, bottom);
            
            result[6] = cropImage(image, 0, _height - bottom, left, bottom);
            result[7] = cropImage(image, 0, top, left, _height - top - bottom);
        } else {
        	_sizingMargin = new Insets(0,0,0,0);
        }
        
        final int top = _sizingMargin.top;
        final int left = _sizingMargin.left;
        final int bottom = _sizingMargin.bottom;
        final int right = _sizingMargin.right;
        
        result[8] = cropImage(image, left, top, _width - left - right, _height - top - bottom);
        
        return result;
    }
    
    private static Image cropImage(final BufferedImage image, final int x, final int y, final int width, final int height) {
        // A zero margin gives a zero-area piece; returning null instead of calling getSubimage
        // lets paintIcon simply skip it.
        if (width*height <= 0) {
            return null;
        } 
        return image.getSubimage(x, y, width, height);
    }
    
    public int getIconWidth() {
        return _width;
    }
    
    public int getIconHeight() {
        return _height;
    }
    
    /**
     * Corners are drawn at natural size and the rest scaled: for a 40x30 target with margin 3, the
     * right column starts at x 37, the bottom row at y 27, and the middle pieces are 34 wide and
     * 24 tall.
     */
    public void paintIcon(final ImageObserver observer, final Graphics g, final int x, final int y, final int w, final int h) {
        final Insets sm = _sizingMargin;
        // Shifting the origin lets every piece be placed relative to the target's top-left corner.
        g.translate(x, y);
        
        final int midwidth = w - _marginWidth;
        final int rightedge = w - sm.right;
        final int midheight = h - _marginHeight;
        final int bottomedge = h - sm.bottom;
        
        if (null != _images[0]) {
            g.drawImage(_images[0], 0, 0, observer);
        }
        if (null != _images[1]) {
            g.drawImage(_images[1], sm.left, 0, midwidth, sm.top, observer);
        }
        if (null != _images[2]) {
            g.drawImage(_images[2], rightedge, 0, observer);
        }
        if (null != _images[3]) {
            g.drawImage(_images[3], rightedge, sm.top, sm.right, midheight, observer);
        }
        if (null != _images[4]) {
            g.drawImage(_images[4], rightedge, bottomedge, observer);
        }
        if (null != _images[5]) {
            g.drawImage(_images[5], sm.left, bottomedge, midwidth, sm.bottom, observer);
        }
        if (null != _images[6]) {
            g.drawImage(_images[6], 0, bottomedge, observer);
        }
        if (null != _images[7]) {
            g.drawImage(_images[7], 0, sm.top, sm.left, midheight, observer);
        }
        if (null != _images[8]) {
            g.drawImage(_images[8], sm.left, sm.top, midwidth, midheight, observer);
        }

        // Restores the caller's graphics origin, which the translation above changed.
        g.translate(-x, -y);
    }
}
