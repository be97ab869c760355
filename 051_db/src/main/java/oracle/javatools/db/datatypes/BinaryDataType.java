/*
 * Defines the binary family of predefined data types. All of its constructors hand on to
 * PredefinedDataType, and copying and equality are narrowed to this class.
 */
package oracle.javatools.db.datatypes;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;

/**
 * A binary data type (RAW, BLOB ...).
 */
public class BinaryDataType extends PredefinedDataType
{
    public BinaryDataType()
    {
    }

    public BinaryDataType(int domain, String name)
    {
        super(domain, name);
    }

    /**
     * A type whose size is fixed by the database, not declared: the size
     * attribute only records the allowed range.
     */
    public BinaryDataType(int domain, String name, long minSize, long maxSize)
    {
        // The type's name is also used as its definition, and the only attribute is an undeclared
        // size limited to minSize through maxSize.
        super(domain, name, name, new DataTypeAttribute[] { new DataTypeAttribute("size", minSize, maxSize) });
    }

    public BinaryDataType(int domain, String name, String definition, DataTypeAttribute[] attributes)
    {
        super(domain, name, definition, attributes);
    }

    public BinaryDataType(int domain, String name, String definition, long minSize, long maxSize,
                        long defaultSize, boolean isSizeMandatory, DataTypeAttribute[] attributes)
    {
        super(domain, name, definition, minSize, maxSize, defaultSize, isSizeMandatory, attributes);
    }

    @Override
    public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        // A non-null target must be a BinaryDataType; the cast fails on anything else.
        BinaryDataType copy = (target != null) ? (BinaryDataType)target : new BinaryDataType();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Two objects compare equal only when both are BinaryDataType instances and equalsImpl
        // agrees.
        return obj instanceof BinaryDataType && this.equalsImpl((BinaryDataType)obj);
    }
}
