/*
 * Describes a JDBC navigator folder with a fixed type, display label and icon. It gives neutral
 * answers for weight, schema override, the current-schema restriction and the implementation
 * class.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;

public class JDBCDBFolder implements DatabaseFolder {
    private String _type;
    private String _label;
    private ImageIcon _icon;

    public JDBCDBFolder(String icon, String type, String label) {
        _type = type;
        _label = label;
        // The icon path is resolved as a class-path resource when the folder is constructed, so it
        // must name a resource that exists. A leading slash makes the path absolute.
        URL url = JDBCDBItem.class.getResource(icon);
        _icon = new ImageIcon(url);
    }

    public String getSchemaOverride() {
        return null;
    }

    public double getWeight() {
        return 0;
    }

    public boolean isCurrentSchemaOnly() {
        return false;
    }

    public String getLabel() {
        return _label;
    }

    public Icon getIcon() {
        return _icon;
    }

    public String getType() {
        return _type;
    }

    public Class getImplementationClass() {
        return null;
    }
}
