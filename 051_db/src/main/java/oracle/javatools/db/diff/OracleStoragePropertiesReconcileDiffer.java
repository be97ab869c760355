package oracle.javatools.db.diff;

import oracle.javatools.db.Properties;
import oracle.javatools.db.ora.OracleStorageProperties;

/**
 * Reconcile differ for storage properties that skips properties left unset.
 */
public class OracleStoragePropertiesReconcileDiffer extends BeanDiffer{
    private Properties _aProperties;
    private Properties _bProperties;

    /**
     * Method to diff 2 storage properties and post contents to a result set
     *
     * @param a         the "a" object to diff
     * @param b         the "b" object to diff
     * @param rs        The resultSet representing the diff in progress.
     * @param dc        all other context information.
     */
    @Override
    public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc) {
        _aProperties = a != null ? new Properties(a) : null;
        _bProperties = b != null ? new Properties(b) : null;

        rs.setDisplayMapAsFolder(true);

        return super.diff(a, b, rs, dc);
    }

    /**
     * @see oracle.javatools.db.diff.BeanDiffer.isIgnoredProperty(java.lang.String)
     */
    @Override
    protected boolean isIgnoredProperty(String propertyName){
        // A property is skipped when B lacks it, or when the only side present lacks it. A
        // bufferMode of DEFAULT in B is also skipped when A has no bufferMode, so a default and an
        // unset mode do not show as a difference.
        return (_aProperties==null && _bProperties==null) ||
               (_aProperties==null && _bProperties.get(propertyName)==null) ||
               (_bProperties==null && _aProperties.get(propertyName)==null) ||
               (_aProperties != null &&
                _bProperties != null &&
                _bProperties.get(propertyName) == null) ||
               ("bufferMode".equals(propertyName) &&
                _bProperties != null &&
                _bProperties.get(propertyName) == OracleStorageProperties.BufferModes.DEFAULT &&
                (_aProperties==null || _aProperties.get(propertyName) == null));
    }
    
    private boolean isNull(String name) {
        return _bProperties==null || _bProperties.get(name) == null || 
        		("bufferMode".equals(name) &&
        				_bProperties.get(name) == OracleStorageProperties.BufferModes.DEFAULT &&
        				(_aProperties==null || _aProperties.get(name) == null));
    }
}
