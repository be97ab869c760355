/*
 * Paints a balloon by filling only the area inside its border with the background colour. Colours,
 * font and border are installed from the "Balloon.*" UI defaults. A mouse listener calls the
 * balloon's fireActionPerformed when the left button is released inside that inner area. createUI
 * hands back one shared instance, so every balloon shares the same listener and scratch rectangle.
 */
package oracle.ideimpl.webupdate.controls;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;

/**
 * Provides a UI for a Balloon.  That is, how the balloon gets painted and how
 * events get processed for the Balloon.
 */
public class BalloonUI extends PanelUI {
    /**
     * The single instance that createUI returns for every balloon, so the fields below must not
     * hold per-balloon state.
     */
    protected static BalloonUI balloonUI = new BalloonUI();
    
    /**
     * Reused by paint as the output of calculateInnerArea, so no rectangle is allocated on each
     * repaint.
     */
    private Rectangle _scratch;
    
    private MouseAdapter _listener;
    
    private void init() {
        _scratch = new Rectangle();
        _listener = new MouseAdapter() {
                public void mouseReleased(MouseEvent me) {
                    // White-listing - left button only
                    if (me.getButton() == MouseEvent.BUTTON1) {
                        // Finds the balloon from the event's own component, so the check still
                        // works when the event comes from a component nested inside a balloon.
                        Balloon balloon = getBalloon(me);
                        if (balloon != null) {
                            // translate point into coordinates relative to the 
                            // balloon
                            MouseEvent balloonEvent = 
                                SwingUtilities.convertMouseEvent(me.getComponent(), 
                                                                 me, 
                                                                 balloon);
                            // The inner area leaves out the border insets, so a release on the
                            // border, such as its pointer, fires no action.
                            Rectangle cRect = 
                                SwingUtilities.calculateInnerArea(balloon, null);
                            if (cRect.contains(balloonEvent.getPoint())) {
                                balloon.fireActionPerformed();
                            }
                        }
                    }
                }

                // Walks up from the event's component through its parents and returns the first
                // Balloon found, or null if none is found.
                private Balloon getBalloon(MouseEvent me) {
                    Balloon result = null;
                    Component c = me.getComponent();
                    while (c != null) {
                        if (c instanceof Balloon) {
                            result = (Balloon) c;
                            break;
                        }
                        c = c.getParent();
                    }
                    return result;
                }
            };
    }

    /**
     * Only the inner area is filled because the balloon is set non-opaque. The region outside the
     * border's shape keeps whatever lies behind it.
     */
    public void paint(Graphics g, JComponent c) {
        g.setColor(c.getBackground());
        ((Graphics2D) g).fill(SwingUtilities.calculateInnerArea(c, _scratch));
    }

    public void installUI(JComponent c) {
        Balloon balloon = (Balloon) c;
        installDefaults(balloon);
        installListeners(balloon);
    }

    public void uninstallUI(JComponent c) {
        Balloon balloon = (Balloon) c;
        uninstallDefaults(balloon);
        uninstallListeners(balloon);
    }

    protected void installDefaults(Balloon b) {
        // Non-opaque tells Swing to paint what is underneath before the balloon, which the partial
        // fill in paint depends on.
        b.setOpaque(false);
        LookAndFeel.installColorsAndFont(b, "Balloon.background", 
                                         "Balloon.foreground", "Balloon.font");
        LookAndFeel.installBorder(b, "Balloon.border");
    }
    
    protected void uninstallDefaults(Balloon b) {
    }
    
    public static ComponentUI createUI(JComponent c) {
        return balloonUI;
    }
    
    private void installListeners(Balloon balloon) {
        balloon.addMouseListener(_listener);
    }
    
    private void uninstallListeners(Balloon balloon) {
        balloon.removeMouseListener(_listener);
    }
    
    public BalloonUI() {
        super();
        
        init();
    }
}
