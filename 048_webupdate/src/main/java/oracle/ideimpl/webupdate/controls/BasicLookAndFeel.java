/*
 * Registers the "Balloon.*" keys in the UIManager defaults table once per run. Background and
 * foreground are taken from the tooltip colours, falling back to the "info" and "infoText" colours
 * when the look and feel has none. The border values are marked UIResource so that a look-and-feel
 * change can replace them.
 */
package oracle.ideimpl.webupdate.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * Installs the UI defaults used by balloons.  This class is not specific to
 * any L&F.
 */
class BasicLookAndFeel {
    private static boolean _init = false;
    
    public static void initDefaults() {
        // _init is set in a finally block, so a failure inside initDefaultsImpl is not retried on
        // later calls.
        if( !_init ) {
            try {
                initDefaultsImpl();
            } finally {
                _init = true;
            }
        }
    }

    private static void initDefaultsImpl() {
        // Installs a balloon UI that works for L&Fs that support balloon
        // Tooltip colors
        Font tooltipFont = UIManager.getFont("Label.font");
        Color tooltipBackground = 
            UIManager.getColor("ToolTip.background");
        Color tooltipForeground =
            UIManager.getColor("ToolTip.foreground");
        // fall back to the info colors for L&Fs that don't support tooltip
        // colors
        if (tooltipBackground == null) {
            tooltipBackground = UIManager.getColor("info");
        }
        
        if (tooltipForeground == null) {
            tooltipForeground = UIManager.getColor("infoText");
        }
        
        // Pairs of key and value passed to putDefaults. The header font is a lazy value that
        // builds a bold font with the same name and size as "Label.font" only when it is first
        // read.
        Object[] defaults =
            new Object[] { "BalloonUI", "oracle.ideimpl.webupdate.controls.BalloonUI",
                    "Balloon.background", tooltipBackground,
                    "Balloon.foreground", tooltipForeground,
                    "Balloon.border", new BalloonBorderUIResource(),
                    "Balloon.font", 
                    UIManager.getFont("ToolTip.font"),
                    "Balloon.headerFont",
                    new UIDefaults.ProxyLazyValue("javax.swing.plaf.FontUIResource", 
                                                  null, 
                                                  new Object[] {
                    tooltipFont.getName(), new Integer(Font.BOLD), 
                    new Integer(tooltipFont.getSize()) }),
                    "Balloon.closeButtonBorder", new SmallButtonBorder() };
        
        UIDefaults table = UIManager.getDefaults();
        table.putDefaults(defaults);
    }
  
    /**
     * Implementing UIResource lets LookAndFeel.installBorder replace this border later, because it
     * only overwrites borders that are null or UIResource.
     */
    private static class BalloonBorderUIResource extends BalloonBorder 
                                                 implements UIResource {
      private BalloonBorderUIResource() {
        super();
      }
    }
  
    private static class SmallButtonBorder implements UIResource, Border {
        private static final Insets INSETS = new Insets(2, 2, 2, 2);
        
        public boolean isBorderOpaque() {
            return false;
        }

        public void paintBorder(Component comp, Graphics g, int x, int y,
                                int w, int h) {
            g.translate(x, y);
            Color fg = comp.getForeground();
            g.setColor(fg);
            // The four edges stop two pixels short of each corner, and the corners are then drawn
            // with a fainter colour so the box looks rounded.
            g.drawLine(2, 0, w - 3, 0);
            g.drawLine(0, 2, 0, h - 3);
            g.drawLine(2, h - 1, w - 3, h - 1);
            g.drawLine(w - 1, 2, w - 1, h - 3);
            // The foreground alpha is scaled to 4/7, so an opaque 255 becomes 1020 / 7 = 145.
            Color c = new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), (fg.getAlpha() * 4) / 7);
            g.setColor(c);
            g.drawLine(0, 1, 1, 1);
            g.drawLine(1, 0, 1, 1);
            g.drawLine(w - 1, 1, w - 2, 1);
            g.drawLine(w - 2, 0, w - 2, 1);
            g.drawLine(w - 1, h - 2, w - 2, h - 2);
            g.drawLine(w - 2, h - 1, w - 2, h - 2);
            g.drawLine(0, h - 2, 1, h - 2);
            g.drawLine(1, h - 1, 1, h - 2);
            // Undoing the translate restores the Graphics origin for whoever paints after the
            // border.
            g.translate(-x, -y);
        }

        public Insets getBorderInsets(Component c) {
            return INSETS;
        }
    }

    private static abstract class LazyLoadIcon implements Icon {
        private Icon _delegate;
        
        /**
         * Loads the delegate icon on first use by any of the size or paint methods, then reuses
         * the cached result.
         */
        private Icon getDelegate() {
            if (_delegate == null) {
                _delegate = loadDelegate();
            }
            
            return _delegate;
        }
        
        protected abstract Icon loadDelegate();

        public int getIconHeight() {
            return getDelegate().getIconHeight();
        }

        public int getIconWidth() {
            return getDelegate().getIconWidth();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            getDelegate().paintIcon(c, g, x, y);
        }
    }
}
