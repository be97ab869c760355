/*
 * A date data type that, beyond the checks of BaseDateTimeDataType, checks a column's default
 * value against a fixed date pattern and an Oracle-style format mask. Copying and equality add
 * nothing to the parent's.
 */
package oracle.javatools.db.datatypes;

import java.text.SimpleDateFormat;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBObject;

public class DateDataType extends BaseDateTimeDataType {
    @Override
    public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
        DateDataType copy = target != null ? (DateDataType) target : new DateDataType();
        this.copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    protected void copyToImpl(DateDataType target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
        super.copyToImpl(target, copyParent, idPolicy);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateDataType && this.equalsImpl((DateDataType)obj);
    }
    
    protected boolean equalsImpl(DateDataType other) {
        return super.equalsImpl(other);
    }

    public DateDataType() {}
    public DateDataType(int domain, String name) {
        super(domain, name);
    }

    @Override
    public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage, DBObject dbObject) throws DefaultValueValidationException {
        super.validateDefaultValue(defaultValue, dataTypeUsage, dbObject);
        // Only column defaults are expected here; the cast below relies on it.
        assert dbObject instanceof Column;
        // SimpleDateFormat is not thread-safe, so the one shared instance is created and used only
        // while holding the class lock.
        synchronized (DateDataType.class) {
        if (s_date == null) {
            s_date = new SimpleDateFormat(s_dateFormat);
        }
      
        // A non-null result is an error message and becomes the exception; null lets the default
        // pass.
        String err = this.validateDateTime((Column)dbObject, s_date, s_oracleFormat, true);
        if (err != null) {
            throw new DefaultValueValidationException(dbObject, this.getName(), err);
        }
        }
    }

    private static final String s_dateFormat = "ddMMMyy";
    private static final String s_oracleFormat = "DD-MON-RR";
    private static SimpleDateFormat s_date = null;
    

}
