/*
 * Diffs two Oracle external table property sets for reconcile. Each side is copied with
 * copyTo(null), and on those copies every location specifier without a directory is given the
 * table's default directory, so a specifier that leaves its directory out matches one that names
 * the default directory. The copies go through the DBObjectDiffer diff with "name" ignored. Each
 * node under the "locationSpecifiers" result is then renamed after its directory and specifier.
 */
package oracle.javatools.db.diff;

import java.util.Iterator;
import java.util.Map;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Properties;
import oracle.javatools.db.ora.OracleExternalTableProperties;
import oracle.javatools.util.ModelUtil;

public class OracleExternalTableReconcileDiffer extends DBObjectDiffer
{
    /**
     * Set from the arguments at the start of each diff call and read there to make the copies; the
     * next call replaces them.
     */
    private OracleExternalTableProperties _a;
    private OracleExternalTableProperties _b;

    private Properties _aProperties;
    private Properties _bProperties;

    private static final String PROPERTYNAME_DEFAULT_DIRECTORY = "defaultDirectory";
    private static final String PROPERTYNAME_LOCATION_SPECIFIERS = "locationSpecifiers";
    private static final String PROPERTYNAME_ACCESSUSINGCLOB = "accessUsingClob";

    /**
     * Method to diff 2 external table properties and post contents to a result set
     *
     * @param a         the "a" object to diff
     * @param b         the "b" object to diff
     * @param rs        The resultSet representing the diff in progress.
     * @param dc        all other context information.
     */
    @Override
    public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
    {
        _a = (OracleExternalTableProperties) a;
        _b = (OracleExternalTableProperties) b;

        _aProperties = a != null ? new Properties(a) : null;
        _bProperties = b != null ? new Properties(b) : null;

        rs.setDisplayMapAsFolder(true);

        // The directory substitution below edits the objects returned by copyTo(null), not a and b
        // themselves; a null side stays null.
        OracleExternalTableProperties aProps = _a != null ? (OracleExternalTableProperties)_a.copyTo(null)
                                                          : null;
        OracleExternalTableProperties bProps = _b != null ? (OracleExternalTableProperties)_b.copyTo(null)
                                                          : null;

        replaceNullLocationSpecifierDirectory(aProps);
        replaceNullLocationSpecifierDirectory(bProps);

        // The superclass diffs the adjusted objects, so the a() and b() values of the specifier
        // nodes read below are the adjusted specifiers.
        boolean res = super.diff(aProps, bProps, rs, dc);

        /*
         * Name each location specifier node after its directory and specifier.
         */
        Map allObjectsMap = rs.getAllObjectsMap();

        if (allObjectsMap != null)
        {
            // The all-objects map is keyed by property name; when there is no "locationSpecifiers"
            // entry, the nodes keep the names the superclass gave them.
            ResultSet locationSpecificationsRS = (ResultSet)allObjectsMap.get(PROPERTYNAME_LOCATION_SPECIFIERS);

            if (locationSpecificationsRS != null)
            {
                Iterator iterator = locationSpecificationsRS.getBList().iterator();

                while (iterator.hasNext())
                {
                    Object locSpecRS = iterator.next();
                    OracleExternalTableProperties.LocationSpecifier locSpec = (OracleExternalTableProperties.LocationSpecifier)((ResultSet)locSpecRS).b();

                    ((ResultSet)locSpecRS).setName(getLocSpecNodeName(locSpec));
                }

                // The A-side loop runs second, so a node that appears in both lists ends up with
                // the name built from its A specifier.
                iterator = locationSpecificationsRS.getAList().iterator();

                while (iterator.hasNext())
                {
                    Object locSpecRS = iterator.next();
                    OracleExternalTableProperties.LocationSpecifier locSpec = (OracleExternalTableProperties.LocationSpecifier)((ResultSet)locSpecRS).a();

                    ((ResultSet)locSpecRS).setName(getLocSpecNodeName(locSpec));
                }

                return res;
            }
        }

        return res;
    }

    /**
     * @see oracle.javatools.db.diff.BeanDiffer#isIgnoredProperty(java.lang.String)
     */
    @Override
    protected boolean isIgnoredProperty(String propertyName)
    {
        // This override excludes only the "name" property from the comparison.
        return "name".equals(propertyName);
    }

    /**
     * A null props or a null specifier array is left as it is. Each specifier whose directory is
     * null takes the default directory of props, which may itself be null; specifiers that already
     * name a directory are not changed.
     */
    private void replaceNullLocationSpecifierDirectory(OracleExternalTableProperties props)
    {
        OracleExternalTableProperties.LocationSpecifier[] locationSpecifiers = props != null ? props.getLocationSpecifiers()
                                                                                             : null;

        if (locationSpecifiers != null)
        {
            DBObjectID defaultDir = props.getDefaultDirectory();

            for (OracleExternalTableProperties.LocationSpecifier locSpec : locationSpecifiers)
            {
                if (locSpec.getDirectory() == null)
                {
                    locSpec.setDirectory(defaultDir);
                }
            }
        }
    }

    private String getLocSpecNodeName(OracleExternalTableProperties.LocationSpecifier locSpec)
    {
        if (locSpec != null)
        {
            String dirName = DBUtil.getDBObjectName(locSpec.getDirectory());
            String locName = ModelUtil.hasLength(locSpec.getSpecifier()) ? locSpec.getSpecifier()
                                                                         : "<empty>";

            // A directory named DATA and a specifier f.csv give "DATA : f.csv". An empty directory
            // name drops the separator and gives just "f.csv", and a null or empty specifier is
            // shown as "<empty>".
            return dirName + (dirName.length() > 0 ? " : " : "") + locName;
        }
        else
        {
            return "<empty>";
        }
    }
}
