/*
 * Defines the character family of predefined data types and adds a literal check to default value
 * validation. After the superclass has checked the value, a quoted literal's characters are
 * counted and compared against the usage's size attribute.
 */
package oracle.javatools.db.datatypes;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;

/**
 * A character data type (CHAR, VARCHAR2, CLOB ...). A literal default value
 * must be quoted, with embedded quotes doubled, and no longer than the size.
 */
public class CharacterDataType extends PredefinedDataType
{
    public CharacterDataType()
    {
    }

    public CharacterDataType(int domain, String name)
    {
        super(domain, name);
    }

    /**
     * A type whose size is fixed by the database, not declared: the size
     * attribute only records the allowed range.
     */
    public CharacterDataType(int domain, String name, long minSize, long maxSize)
    {
        // The name is also used as the definition, and the single size attribute is left out of
        // the DDL.
        super(domain, name, name, new DataTypeAttribute[] { new DataTypeAttribute("size", minSize, maxSize) });
    }

    public CharacterDataType(int domain, String name, String definition, DataTypeAttribute[] attributes)
    {
        super(domain, name, definition, attributes);
    }

    public CharacterDataType(int domain, String name, String definition, long minSize, long maxSize,
                        long defaultSize, boolean isSizeMandatory, DataTypeAttribute[] attributes)
    {
        super(domain, name, definition, minSize, maxSize, defaultSize, isSizeMandatory, attributes);
    }

    @Override
    public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        CharacterDataType copy = (target != null) ? (CharacterDataType)target : new CharacterDataType();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof CharacterDataType && this.equalsImpl((CharacterDataType)obj);
    }

    @Override
    public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage, DBObject dbObject)
        throws DefaultValueValidationException
    {
        // The superclass rules run first; the literal checks below only add to them.
        super.validateDefaultValue(defaultValue, dataTypeUsage, dbObject);
        if (!(defaultValue instanceof String))
            return;
        String value = ((String)defaultValue).trim();
        // Anything shorter than two characters or not wrapped in quotes is treated as an
        // expression and accepted here unchecked.
        if (value.length() < 2 || value.charAt(0) != '\'' || value.charAt(value.length() - 1) != '\'')
            return; // an expression, not a literal
        String body = value.substring(1, value.length() - 1);
        int len = 0;
        // Counts characters as they are stored, with a doubled quote counted once. For example,
        // 'it''s' has the body it''s; the loop skips the second quote and ends with len 4.
        for (int i = 0; i < body.length(); i++, len++)
        {
            if (body.charAt(i) == '\'')
            {
                // A quote that is not followed by another quote, including one at the very end of
                // the body, means the literal is malformed.
                if (i + 1 >= body.length() || body.charAt(i + 1) != '\'')
                    throw new DefaultValueValidationException(dbObject, getName(),
                        oracle.javatools.db.DBArb.getString(oracle.javatools.db.DBArb.DEFAULT_VALUE_ERROR_INVALID_CHAR_LITERAL));
                i++;
            }
        }
        // With no usage, or no size value in it, the length check is skipped.
        Long size = dataTypeUsage == null ? null : DataTypeHelper.getLongAttributeValue(dataTypeUsage, "size");
        if (size != null && len > size.longValue())
            throw new DefaultValueValidationException(dbObject, getName(),
                oracle.javatools.db.DBArb.format(oracle.javatools.db.DBArb.DEFAULT_VALUE_ERROR_LENGTH_TOO_LARGE, Integer.valueOf(len), size));
    }
}
