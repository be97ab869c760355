package oracle.javatools.db.diff;

import java.util.Map;

import oracle.javatools.db.Properties;
import oracle.javatools.util.ModelUtil;

/**
 * Reconcile differ for index organized table properties. It hides unset and overflow-only
 * properties and shows keyCompression in DDL form.
 */
public class OracleIOTPropertiesReconcileDiffer extends DBObjectDiffer
{
    private Properties _aProperties;
    private Properties _bProperties;

    private static final String PROPERTYNAME_OVERFLOW_PROPERTIES = "overflowProperties";
    private static final String PROPERTYNAME_OVERFLOWABLE = "overflowable";
    private static final String PROPERTYNAME_INCLUDE_COLUMN = "includeColumn";
    private static final String PROPERTYNAME_KEY_COMPRESSION = "keyCompression";

    /**
     * Method to diff 2 index organized table properties and post contents to a result set
     *
     * @param a         the "a" object to diff
     * @param b         the "b" object to diff
     * @param rs        The resultSet representing the diff in progress.
     * @param dc        all other context information.
     */
    @Override
    public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
    {
        _aProperties = a != null ? new Properties(a) : null;
        _bProperties = b != null ? new Properties(b) : null;

        rs.setDisplayMapAsFolder(true);

        boolean res = super.diff(a, b,rs, dc);

        /*
         * Display the keyCompression values in their COMPRESS / NOCOMPRESS form.
         */
        Map allObjectsMap = rs.getAllObjectsMap();

        // After the diff, the raw keyCompression values on both sides are rewritten into their
        // display form.
        if (allObjectsMap != null && allObjectsMap.containsKey(PROPERTYNAME_KEY_COMPRESSION))
        {
            ResultSet keyCompression = (ResultSet)allObjectsMap.get(PROPERTYNAME_KEY_COMPRESSION);

            if (keyCompression != null)
            {
                // update
                keyCompression.setAVal(getKeyCompression(keyCompression.getAVal()));
                keyCompression.setBVal(getKeyCompression(keyCompression.getBVal()));
            }
        }

        return res;
    }

   /**
     * @see oracle.javatools.db.diff.BeanDiffer#diffSubAttributes(String propertyName)
     */
    @Override
    protected boolean diffSubAttributes(String propertyName) {
        // Only overflowProperties is diffed as a nested object.
        return PROPERTYNAME_OVERFLOW_PROPERTIES.equals(propertyName);
    }

    /**
      * @see oracle.javatools.db.diff.BeanDiffer#isIgnoredProperty(java.lang.String)
      */
    @Override
    protected boolean isIgnoredProperty(String propertyName)
    {
        // "table" is never compared. When only one side exists, that side decides. When both
        // exist, only B decides, so a property that is null in B is skipped even if A sets it;
        // keyCompression is never skipped for being null, as null means NOCOMPRESS.
        return "table".equals(propertyName) ||
               (_aProperties == null && _bProperties == null) ||
               (_aProperties == null && isIgnoredProperty(propertyName, _bProperties)) ||
               (_bProperties == null && isIgnoredProperty(propertyName, _aProperties)) ||
                (_aProperties != null &&
                 _bProperties != null && isIgnoredProperty(propertyName, _bProperties));
    }

    private boolean isIgnoredProperty(String propertyName, Properties p)
    {
        return p == null ||
               (!PROPERTYNAME_KEY_COMPRESSION.equals(propertyName) &&
                p.get(propertyName) == null) ||
               (isDisabledOverflowProperty(propertyName, p));
    }

    /**
     * includeColumn and overflowProperties count only when overflowable is true. A missing
     * overflowable counts as false.
     */
    private boolean isDisabledOverflowProperty(String propertyName, Properties p)
    {
        Object overflowable = p != null ? p.get(PROPERTYNAME_OVERFLOWABLE)
                                        : null;
        boolean hasOverflow = overflowable != null ? (Boolean)overflowable:false;

        return !hasOverflow &&
               (PROPERTYNAME_OVERFLOW_PROPERTIES.equals(propertyName) ||
                PROPERTYNAME_INCLUDE_COLUMN.equals(propertyName));
    }

    // true when B has a keyCompression of 0 and A has a keyCompression value
    private boolean isDefaultKeyCompression(String propertyName)
    {
        if (PROPERTYNAME_KEY_COMPRESSION.equals(propertyName))
        {
            Object keyCompression = _bProperties.get(PROPERTYNAME_KEY_COMPRESSION);

            return (keyCompression != null &&
                    (Integer)keyCompression == 0 &&
                    _aProperties.get(PROPERTYNAME_KEY_COMPRESSION) != null);
        }
        else
        {
            return false;
        }
    }

    /**
     * An empty or null value gives NOCOMPRESS, "0" gives COMPRESS, and "3" gives "COMPRESS 3".
     */
    private String getKeyCompression(String apiVal)
    {
        // maps the keyCompression API value to COMPRESS, COMPRESS <n> or NOCOMPRESS
        return ModelUtil.hasLength(apiVal) ? (apiVal.equals("0") ? "COMPRESS" : "COMPRESS " + apiVal)
                                            : "NOCOMPRESS";
    }
}
