package oracle.javatools.db.datatypes;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.Relation;

/**
 * Base for date and time data types: checks that a column's literal default
 * value can be read as a date or time.
 */
public abstract class BaseDateTimeDataType extends PredefinedDataType
{
    protected BaseDateTimeDataType()
    {
    }

    protected BaseDateTimeDataType(int domain, String name)
    {
        super(domain, name);
    }

    protected BaseDateTimeDataType(int domain, String name, String definition,
                                   DataTypeAttribute[] attributes)
    {
        super(domain, name, definition, attributes);
    }

    /**
     * Checks the column's default value. A quoted literal is read with the
     * given format once its separators are removed (so '01-JAN-07' is read
     * as 01JAN07). When whole is set the format must read the literal to its
     * end; otherwise text after what the format reads is left unchecked. A
     * function call or other expression is accepted. Returns null when the
     * value is acceptable, otherwise the error message naming the expected
     * database format.
     */
    protected String validateDateTime(Column column, SimpleDateFormat format, String dbFormat,
                                      boolean whole)
    {
        Object def = column.getDefault();
        if (!(def instanceof String) || !GlobalSettings.getInstance().isValidateDateTime())
            return null;
        String value = ((String)def).trim();
        if (value.length() == 0)
            return null;
        Relation rel = column.getRelation();
        String context = DBArb.format(DBArb.DEFAULT_VALUE_ERROR_CONTEXT, new Object[] {
            rel == null ? "" : rel.getName(), column.getName(), getName(), value });
        if (value.charAt(0) != '\'')
        {
            // an expression: it must at least be a call, e.g. SYSDATE or TO_DATE(...)
            char c = value.charAt(0);
            return Character.isLetter(c) ? null : DBArb.format(DBArb.DEFAULT_VALUE_ERROR_NOT_A_DATE_TIME_EXPR, context, "");
        }
        if (value.length() < 2 || value.charAt(value.length() - 1) != '\'')
            return DBArb.format(DBArb.DEFAULT_VALUE_ERROR_NOT_A_DATE_TIME, new Object[] { context, "", DBArb.format(DBArb.DATATYPE_ERROR_MISSING_MANDATORY, getName()), dbFormat });
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < value.length() - 1; i++)
        {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c))
                text.append(c);
        }
        format.setLenient(false);
        try
        {
            String s = text.toString();
            ParsePosition pos = new ParsePosition(0);
            if (format.parse(s, pos) == null || whole && pos.getIndex() != s.length())
                throw new ParseException(s, pos.getIndex());
            return null;
        }
        catch (ParseException e)
        {
            return DBArb.format(DBArb.DEFAULT_VALUE_ERROR_NOT_A_DATE_TIME, new Object[] { context, "", DBArb.format(DBArb.DATATYPE_ERROR_MISSING_MANDATORY, getName()), dbFormat });
        }
    }
}
