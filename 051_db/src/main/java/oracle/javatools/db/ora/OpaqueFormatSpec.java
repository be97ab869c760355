package oracle.javatools.db.ora;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.ValidationException;
import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

/**
 * Oracle doesn't describe all of the storage options
 * encapsulated in Opaque types, so this object provides the capability to
 * represent enough about opaque formats and naming to meet round-trip
 * considerations. In some cases there are only a small cluster of formats, for
 * instance nested tables. In those cases, separate objects exist to model
 * those, but this object is a fall-back for representing the opaque formats
 * discretely.
 */
public class OpaqueFormatSpec implements Copyable
{
    /**
     * Storage specification
     */
    private String _spec;

    /**
     * Create an opaque format specification
     */
    public OpaqueFormatSpec()
    {
    }

    /**
     * Create an opaque format specification
     * 
     * @param spec Storage specification
     */
    public OpaqueFormatSpec(String spec)
    {
        _spec = spec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object copyTo(final Object target)
    {
        OpaqueFormatSpec copy;
        if(target != null)
        {
            // A non-null target must be an OpaqueFormatSpec, or the cast fails.
            copy = (OpaqueFormatSpec)target;
        }
        else
        {
            copy = new OpaqueFormatSpec();
        }
        copyToImpl(copy);
        return copy;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object target)
    {
        return (target instanceof OpaqueFormatSpec) && equalsImpl((OpaqueFormatSpec)target);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        return (_spec == null) ? 0 : _spec.hashCode();
    }

    /**
     * Set generic definition, we don't model the specification that is used.
     * 
     * @param spec the spec to set
     */
    public void setSpec(String spec)
    {
        _spec = spec;
    }

    /**
     * Get the generic declaration for the specification, we don't model the
     * specification that is used.
     * 
     * @return the spec
     */
    public String getSpec()
    {
        return _spec;
    }

    /**
     * There is no internal validation for an opaque format specification.
     * Subclasses may perform additional validations
     * 
     * @throws ValidationException Validation issues detected
     */
    public void validate(final DBObject contextObject) throws ValidationException
    {
        // Nothing to validate
    }

    /**
     * Copy implementation for use by subclasses
     * 
     * @param copy Copy target
     */
    protected void copyToImpl(OpaqueFormatSpec copy)
    {
        // The spec string is the only state that gets copied.
        copy._spec = _spec;
    }

    /**
     * Subclass equals implementation
     * 
     * @param target Specification to compare
     * @return true if equal, false if not
     */
    protected boolean equalsImpl(OpaqueFormatSpec target)
    {
        // Two specs are equal when their spec strings are equal, including when both are null.
        return ModelUtil.areEqual(_spec, target._spec);
    }
}
