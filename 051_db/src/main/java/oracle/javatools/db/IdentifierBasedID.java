/*
 * Identifies a database object by an identifier value plus a type string and resolves it through
 * its provider's findByID. Equality compares only identifier and type, ignoring the provider and
 * the strict flag. hashCode hashes the cached label built from the same two values.
 */
package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * A DBObjectID based on an identitfier, eg a name, and a type string.
 */
public class IdentifierBasedID extends AbstractDBObjectID
 {
    /**
     * The constructor asserts that all three arguments are non-null, which is checked only when
     * assertions are enabled.
     */
    public static DBObjectID createObjectID(Object identifier,String type,AbstractDBObjectProvider provider)
    {
        return new IdentifierBasedID(identifier,type,provider);
    }

    private Object _id;
    private AbstractDBObjectProvider _provider;
    private String _label;

    private IdentifierBasedID(Object identifier,String type,AbstractDBObjectProvider provider)
    {
        assert identifier!= null;
        assert type!= null;
        assert provider!= null;
        _id= identifier;
        setType(type);
        _provider= provider;
    }

    public boolean equals(DBObjectID id,boolean strict)
    {
        // The strict flag has no effect; any IdentifierBasedID with equal identifier and type
        // matches.
        return id instanceof IdentifierBasedID && equalsImpl((IdentifierBasedID)id);
    }

    public Object getIdentifier()
    {
        return _id;
    }

    public DBObject resolveID() throws DBException
    {
        return _provider.findByID(this);
    }

    /**
     * Built once and cached, e.g. type "TABLE" with identifier "EMP" gives "TABLE(EMP)"; equal IDs
     * produce the same label and so the same hash.
     */
    public synchronized String toString()
    {
        if (_label== null)
            _label= getType()+"("+_id+")";
        return _label;
    }
    
    public int hashCode()
    {
        return toString().hashCode();
    }

    private boolean equalsImpl(IdentifierBasedID target)
    {
        return ModelUtil.areEqual(target._id,_id)
            && ModelUtil.areEqual(target.getType(),getType());
    }

    public DBObjectProvider getProvider()
    {
        return _provider;
    }
}
