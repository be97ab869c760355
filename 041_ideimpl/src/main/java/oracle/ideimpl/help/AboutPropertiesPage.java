package oracle.ideimpl.help;

import oracle.ideimpl.resource.IdeImplArb;

/**
 * Exports the system properties in an AboutTablePage form.
 */
public class AboutPropertiesPage extends AboutTablePage {
    /**
     * Constructor for AboutPropertiesPage.
     */
    public AboutPropertiesPage() {
        // The page title comes from the resource bundle rather than a literal, so it follows the
        // IDE locale.
        setName(IdeImplArb.getString(IdeImplArb.ABOUT_TAB_PROPERTIES));
    }

    /**
     * Returns a new TableModel for the properties.
     * @return the new TableModel for the dialog
     */
    protected javax.swing.table.TableModel buildTableModel() {
        final java.util.Vector data       =
            new java.util.Vector(90),
            colNames   = new java.util.Vector(2);

        colNames.add(IdeImplArb.getString(IdeImplArb.ABOUT_PROPERTY_NAME));
        colNames.add(IdeImplArb.getString (92 ));

        for (
            java.util.Enumeration e = System.getProperties().propertyNames();
            e.hasMoreElements();
        ) {
            final String propName = e.nextElement().toString();

            // Any property whose name contains "password" in any letter case is left out, so its
            // value never reaches the table.
            if (!isShown(propName)) {
                continue;
            }

            final java.util.Vector row = new java.util.Vector(2);
            row.add(propName);
            // getProperty returns null when the stored value is not a String, and a placeholder
            // text is shown instead.
            String prop = System.getProperty(propName);
            // Line breaks are shown as escapes, so a "\r\n" separator appears as the four
            // characters \r\n instead of an invisible break.
            if (propName.equals("line.separator") && prop != null) {
                StringBuffer newValue = new StringBuffer();
                for (int i = 0; i < prop.length(); i++) {
                    switch (prop.charAt(i)) {
                    case 10:  // Line feed \n
                        newValue.append("\\n");
                        break;
                    case 13: // Carriage return \r
                        newValue.append("\\r");
                        break;
                    default:
                        newValue.append(prop.charAt(i));
                        break;
                    }
                }
                prop = newValue.toString();
            }
            row.add(prop != null ? prop
                                 : IdeImplArb.getString (93 ));
            data.add(row);
        }

        return new oracle.javatools.controls.nicetable.DefaultNiceTableModel(
            data, colNames) {
            // Every column sorts ignoring case, so "Java.home" and "java.vendor" sort next to each
            // other.
            public java.util.Comparator getColumnSortComparator(int column) {
                return java.lang.String.CASE_INSENSITIVE_ORDER;
            }
        };
    }

    /**
     * Should this property be shown?
     * @param propertyName The name to test
     * @return true if the name should be shown, false otherwise
     */
    private boolean isShown(String propertyName) {
        return !propertyName.toLowerCase().contains("password");
    }
}
