/*
 * Models MySQL's FLOAT, where the meaning of the size depends on whether a scale is given. With no
 * scale, the size is checked as a precision against FLOAT_PRECISION, and defaults are checked by a
 * private double-range type. With a scale, both checks fall back to the NumericDataType rules,
 * using this type's single-precision range.
 */
package oracle.javatools.db.mysql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.DefaultValueValidationException;
import oracle.javatools.db.datatypes.NumericDataType;

public class MySQLFloatDatatype extends NumericDataType {

    /**
     * FLOAT_DISPLAY_WIDTH and FLOAT_PRECISION are both labelled "size" but built with different
     * bounds, 255 and 53. Which one applies depends on the scale.
     */
    private static final DataTypeAttribute FLOAT_DISPLAY_WIDTH = new DataTypeAttribute("size", 116, 0L, new Long(255), new Long(12), false);
    private static final DataTypeAttribute SCALE = new DataTypeAttribute("scale", 103, 0L, null, new Long(0), false);
    private static final DataTypeAttribute FLOAT_PRECISION = new DataTypeAttribute("size", 116, 0L, new Long(53), null, false);
    /**
     * Used only to validate defaults when there is no scale. It carries the same double range as
     * DOUBLE instead of FLOAT's narrower range.
     */
    private static final NumericDataType ANSI_FLOAT =
        new NumericDataType(65535, "FLOAT", "FLOAT(<size>)[ <unsigned>]", new DataTypeAttribute[] { FLOAT_PRECISION, UNSIGNED }, 
                            new MinMaxValue("2.2250738585072014E-308", "1.7976931348623157E+308", 2));

    /**
     * Used by copyTo when it has no prototype to copy into.
     */
    public MySQLFloatDatatype() {
        super();
    }

    public MySQLFloatDatatype(int applicableDomain) {
        // This range of about 1.18E-38 to 3.40E+38 applies through the inherited checks whenever a
        // scale is present.
        super(applicableDomain, "FLOAT", "FLOAT[(<size>[, <scale>])][ <unsigned>]",
            new DataTypeAttribute[] { FLOAT_DISPLAY_WIDTH,  SCALE, UNSIGNED }, 
            new MinMaxValue("1.175494351E-38", "3.402823466E+38", 2));
    }

    @Override
    public DBObject copyTo(DBObject targetPrototype,DBObject copyParent,AbstractDBObject.IDPolicy idPolicy) {
        // targetPrototype must be null or a MySQLFloatDatatype, otherwise the cast throws
        // ClassCastException.
        MySQLFloatDatatype copy = targetPrototype != null ? 
                                   (MySQLFloatDatatype)targetPrototype : new MySQLFloatDatatype();
        copyToImpl(copy, copyParent,idPolicy);
        return copy;
    }

    public boolean equals(Object o) {
        // Equality requires the other object to be a MySQLFloatDatatype, then compares state
        // through equalsImpl.
        return o instanceof MySQLFloatDatatype && equalsImpl((MySQLFloatDatatype)o);
    }

    public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject) throws DataTypeValidationException {

        // A null usage is not checked at all.
        if (dataTypeUsage != null) {
            Long scaleVal = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "scale");
            // Without a scale, FLOAT(60) is compared with FLOAT_PRECISION's bounds rather than
            // with the display width of up to 255. With a scale, FLOAT(60,2) goes to the inherited
            // check.
            if (scaleVal == null) {
                // No scale: the size is checked as a float precision
                Long size = (Long) dataTypeUsage.getAttributeValue("size");
                if (size != null) {
                    if (size.compareTo(FLOAT_PRECISION.getMinValue()) < 0) {
                        throw new DataTypeValidationException(dbObject, getName(),
                            DBArb.format(DBArb.DATATYPE_ERROR_INVALID_NUMERIC_VALUE1, DataTypeHelper.getNameFromLabel(FLOAT_PRECISION.getLabel()),
                                         FLOAT_PRECISION.getMinValue()));
                    }
                    // Going past the maximum uses a MySQL-specific float message, while going
                    // below the minimum uses the generic numeric message.
                    if (size.compareTo(FLOAT_PRECISION.getMaxValue()) > 0) {
                        throw new DataTypeValidationException(dbObject, getName(),
                            DBArb.format(DBArb.DATATYPE_ERROR_INVALID_MYSQL_FLOAT, DataTypeHelper.getNameFromLabel(FLOAT_PRECISION.getLabel()),
                                         FLOAT_PRECISION.getMaxValue()));
                    }
                }
            }
            else {
                // Use standard validation if a scale is supplied.
                super.validateUsage(dataTypeUsage, dbObject);
            }
        }
    }

    public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage,
            DBObject defaultOwner) throws DefaultValueValidationException {

        // A null usage or a null default skips validation.
        if (dataTypeUsage != null && defaultValue != null) {
            Long scaleVal = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "scale");
            if (scaleVal == null) {
                // Without a scale, a default is checked against the double range of ANSI_FLOAT.
                // With a scale, it is checked against FLOAT's own single-precision range.
                ANSI_FLOAT.validateDefaultValue(defaultValue, dataTypeUsage, defaultOwner);
            }
            else {
                super.validateDefaultValue(defaultValue, dataTypeUsage, defaultOwner);
            }
        }
    }

}
