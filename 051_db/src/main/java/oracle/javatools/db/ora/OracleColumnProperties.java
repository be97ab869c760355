/*
 * Holds three optional storage settings for a column, all null on a new instance: LOB properties,
 * VA properties (also a LOBDescriptor), and nested-table properties. copyTo and equals delegate to
 * copyToImpl and equalsImpl. Those run the superclass versions first, then copy or compare the
 * three fields. The object reports no parent, and only the two LOB descriptors are exposed as
 * owned objects.
 */
package oracle.javatools.db.ora;

import java.util.Collection;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

public class OracleColumnProperties extends AbstractDBObject
{

    public OracleColumnProperties()
    {
        init();
    }

    private void init()
    {
        _lobProperties = null;
        _vaProperties = null;
        _ntProps = null;
    }

    public LOBDescriptor getLOBProperties()
    {
        return _lobProperties;
    }

    public void setLOBProperties(LOBDescriptor lobProperties)
    {
        _lobProperties = lobProperties;
    }

    public LOBDescriptor getVAProperties()
    {
        return _vaProperties;
    }

    public void setVAProperties(LOBDescriptor vaProperties)
    {
        _vaProperties = vaProperties;
    }

    public OracleNestedTableProperties getNestedTableProperties()
    {
        return _ntProps;
    }

    public void setNestedTableProperties(OracleNestedTableProperties ntProps)
    {
        _ntProps = ntProps;
    }

    public DBObject copyTo(DBObject target, DBObject copyParent, oracle.javatools.db.AbstractDBObject.IDPolicy idPolicy)
    {
        // A passed target must be an OracleColumnProperties or the cast fails; without one, a
        // fresh instance receives the copy.
        OracleColumnProperties copy = target != null ? (OracleColumnProperties)target : new OracleColumnProperties();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    public boolean equals(Object target)
    {
        // instanceof is false for null, so equals(null) returns false without reaching equalsImpl.
        return target instanceof OracleColumnProperties && equalsImpl((OracleColumnProperties)target);
    }

    public static final String TYPE = "OracleColumnProperties";

    public String getType()
    {
        return TYPE;
    }

    public DBObject getParent()
    {
        // Always null, whatever column these properties are attached to.
        return null;
    }

    protected void copyToImpl(OracleColumnProperties target, DBObject copyParent,
                              oracle.javatools.db.AbstractDBObject.IDPolicy idPolicy)
    {
        super.copyToImpl(target, copyParent, idPolicy);
        // Each non-null field is copied with copyTo(null), the same null-target form this class
        // uses to get a fresh instance. A null field stays null on the target.
        target._lobProperties =
            _lobProperties == null ? null : (LOBDescriptor)_lobProperties.copyTo(null);
        target._vaProperties =
            _vaProperties == null ? null : (LOBDescriptor)_vaProperties.copyTo(null);
        target._ntProps =
            _ntProps == null ? null : (OracleNestedTableProperties)_ntProps.copyTo(null);
    }

    protected boolean equalsImpl(OracleColumnProperties target)
    {
        // Inherited state must match first; the three fields are then compared pairwise through
        // ModelUtil.areEqual.
        return super.equalsImpl(target) && ModelUtil.areEqual(target._lobProperties,
                                                              _lobProperties) &&
               ModelUtil.areEqual(target._vaProperties, _vaProperties) &&
               ModelUtil.areEqual(target._ntProps, _ntProps);
    }

    protected void getOwnedObjectsImpl(Collection<DBObject> c, String... types)
    {
        super.getOwnedObjectsImpl(c, types);
        // Only the LOB and VA descriptors are reported, and only when "LOB DESCRIPTOR" is among
        // the requested types. The nested-table properties are never added here.
        if (includesType("LOB DESCRIPTOR", types))
        {
            if (_lobProperties != null)
                c.add(_lobProperties);
            if (_vaProperties != null)
                c.add(_vaProperties);
        }
    }

    private LOBDescriptor _lobProperties;
    private LOBDescriptor _vaProperties;
    private OracleNestedTableProperties _ntProps;
}
