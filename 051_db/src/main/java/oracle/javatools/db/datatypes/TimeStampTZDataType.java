package oracle.javatools.db.datatypes;

import java.text.SimpleDateFormat;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBObject;

/**
 * This datatype has time stamp with time zone.
 */
public class TimeStampTZDataType extends BaseDateTimeDataType
{
    private static final String TIMESTAMPTZ_FORMAT0 = "ddMMMyy";
    private static final String TIMESTAMPTZ_FORMAT1 = "ddMMMyyhhmm";
    private static final String TIMESTAMPTZ_FORMAT2 = "ddMMMyyhhmmaa";
    private static final String TIMESTAMPTZ_FORMAT3 = "ddMMMyyhhmmaazzz";
    private static final String TIMESTAMPTZ_FORMAT4 = "ddMMMyyhhmmss";
    private static final String TIMESTAMPTZ_FORMAT5 = "ddMMMyyhhmmssaa";
    private static final String TIMESTAMPTZ_FORMAT6 = "ddMMMyyhhmmssaazzz";
    private static final String TIMESTAMPTZ_FORMAT7 = "ddMMMyyhhmmssSSS";
    private static final String TIMESTAMPTZ_FORMAT8 = "ddMMMyyhhmmssSSSaa";
    private static final String TIMESTAMPTZ_FORMAT9 = "ddMMMyyhhmmssSSSaazzz";
    private static final String ORACLE_FORMAT = "DD-MON-RR HH.MI.SSXFF AM TZR";
    /**
     * Built on first use and shared by every instance; the same format objects are reused on each
     * validation.
     */
    private static SimpleDateFormat[] s_timestamptz; 

    /**
     * Used by copyTo to create an empty target.
     */
    public TimeStampTZDataType()
    {
    }

    public TimeStampTZDataType(int domain, String name)
    {
        super(domain, name);
    }

    public TimeStampTZDataType(int domain,
            String name,
            String definition,
            DataTypeAttribute[] attributes)
    {
        super(domain, name, definition, attributes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        // A non-null target must be a TimeStampTZDataType, and a fresh copy keeps this subclass.
        TimeStampTZDataType copy = (target != null) ?
                (TimeStampTZDataType) target :
                    new TimeStampTZDataType();
                copyToImpl(copy, copyParent, idPolicy);
                return copy;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        // Only another TimeStampTZDataType can compare equal from this side.
        return obj instanceof TimeStampTZDataType &&
            this.equalsImpl((TimeStampTZDataType)obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateDefaultValue(Object defaultValue,
                                     DataTypeUsage dataTypeUsage,
                                     DBObject dbObject)
            throws DefaultValueValidationException
    {
        // Column references are rejected first, for any kind of dbObject, before the Column
        // requirement below.
        super.validateDefaultValue(defaultValue, dataTypeUsage, dbObject);
        // Without assertions a non-Column dbObject fails at the cast below with
        // ClassCastException.
        assert dbObject instanceof Column;
        
        // Perform validation for all formats we support, stopping at the
        // first one that succeeds.

        synchronized (TimeStampTZDataType.class) {
        if(s_timestamptz==null)
        {
            s_timestamptz = new SimpleDateFormat[]{
                    new SimpleDateFormat(TIMESTAMPTZ_FORMAT0),
                    new SimpleDateFormat(TIMESTAMPTZ_FORMAT1),
                    new SimpleDateFormat(TIMESTAMPTZ_FORMAT2),
                    new SimpleDateFormat(TIMESTAMPTZ_FORMAT3),
                    new SimpleDateFormat(TIMESTAMPTZ_FORMAT4),
                    new SimpleDateFormat(TIMESTAMPTZ_FORMAT5),
                    new SimpleDateFormat(TIMESTAMPTZ_FORMAT6),
                    new SimpleDateFormat(TIMESTAMPTZ_FORMAT7),
                    new SimpleDateFormat(TIMESTAMPTZ_FORMAT8),
                    new SimpleDateFormat(TIMESTAMPTZ_FORMAT9),
            };
        }
        
        String err = null;
        // Patterns are tried in array order, from date only up to date, time, fraction, AM/PM
        // marker and zone; the first null error ends the loop. A zone offset or region, or a
        // fraction of more than three digits, is beyond these patterns, so text after what a
        // pattern reads is left unchecked.
        for(int i=0; i<s_timestamptz.length; i++)
        {
            err = validateDateTime((Column)dbObject,s_timestamptz[i],ORACLE_FORMAT,false);
            if(err==null)
            {
                // we've validated successfully
                break;
            }
        }
        // err then holds the message from the last pattern tried, which is the one reported.
        if(err!=null)
        {
            // still no success
            throw new DefaultValueValidationException(dbObject, getName(),err);
        }
        }
    }


}
