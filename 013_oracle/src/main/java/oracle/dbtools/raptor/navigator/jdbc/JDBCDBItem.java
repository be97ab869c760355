/*
 * Describes one JDBC object type for the navigator, holding its type name and an icon loaded from
 * a class-path resource. It declares no child types and no implementation or child provider class.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;

public class JDBCDBItem implements DatabaseObject {
    private String _type;
    private Icon _icon;

    public JDBCDBItem(String icon, String type) {
        _type = type;
        URL url = JDBCDBItem.class.getResource(icon);
        _icon = new ImageIcon(url);
    }

    public Icon getIcon() {
        return _icon;
    }

    public String getType() {
        return _type;
    }

    public DatabaseItem getChildType(String type) {
        return null;
    }

    /**
     * Returns null rather than an empty array, so callers must check for null.
     */
    public String[] getChildTypes() {
        return null;
    }

    public Class getImplementationClass() {
        return null;
    }

    public Class getChildProvider(String type) {
        return null;
    }
}
