package oracle.javatools.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * An icon that fills a polygon given point by point, such as the small arrows of sort headers
 * and move buttons. Its size is that of the polygon's bounds; it paints in the component's
 * foreground colour unless a subclass gives another.
 */
public class PolygonIcon implements Icon {

    private final Polygon polygon = new Polygon();

    public void addPoint(int x, int y) {
        polygon.addPoint(x, y);
    }

    /**
     * The colour the polygon is painted in on c.
     */
    public Color getColor(Component c) {
        return c != null ? c.getForeground() : Color.black;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color old = g.getColor();
        g.setColor(getColor(c));
        g.translate(x, y);
        g.fillPolygon(polygon);
        g.drawPolygon(polygon);
        g.translate(-x, -y);
        g.setColor(old);
    }

    public int getIconWidth() {
        return polygon.npoints == 0 ? 0 : polygon.getBounds().width + 1;
    }

    public int getIconHeight() {
        return polygon.npoints == 0 ? 0 : polygon.getBounds().height + 1;
    }
}
