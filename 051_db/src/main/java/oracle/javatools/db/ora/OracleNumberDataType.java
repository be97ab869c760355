/*
 * Models Oracle NUMBER as a numeric data type, checking the precision and scale attributes of a
 * usage, adjusting precision before default values are checked by the superclass, and writing the
 * type's DDL. Every method reads the "precision" and "scale" attribute values of the usage passed
 * in. The domain constructor registers the name, its syntax template, the two attribute
 * definitions and a value range with the superclass.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.DefaultValueValidationException;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataTypeUsage;
import oracle.javatools.util.ModelUtil;

/**
 * DataType for Oracle Number.
 */
public class OracleNumberDataType extends NumericDataType {
    public OracleNumberDataType() {
        super();
    }

    public OracleNumberDataType(int domain) {
        super(domain,"NUMBER", "NUMBER[(<precision>[, <scale>])]",
              new DataTypeAttribute[]{PRECISION, SCALE}, MIN_MAX_FLOAT);
    }

    public DBObject copyTo(DBObject parent, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
        // A non-null parent is reused as the copy target and must be an OracleNumberDataType, or
        // the cast fails; otherwise a fresh instance receives the copied state.
        OracleNumberDataType copy = parent != null ? (OracleNumberDataType)parent : new OracleNumberDataType();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    public boolean equals(Object obj) {
        return obj instanceof OracleNumberDataType && equalsImpl((OracleNumberDataType) obj);
    }

    public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject) throws DataTypeValidationException {
        String precision = DataTypeHelper.toString(dataTypeUsage.getAttributeValue("precision"));
        // An absent or empty precision, or "*" with any surrounding spaces, skips all precision
        // checks.
        if (ModelUtil.hasLength(precision) && !precision.trim().equals("*")) {
            // obtain precision as a number
            int value = 0;
            try {
                // Text that Long.valueOf cannot parse, such as "abc" or " 5" with a leading space,
                // is reported as an invalid Oracle precision.
                value = Long.valueOf(precision).intValue();
            } catch (NumberFormatException x) {
                throw new DataTypeValidationException(dbObject, getName(), DBArb.getString(DBArb.DATATYPE_ERROR_INVALID_ORACLE_PRECISION));
            } 
            // Precision must lie in 1..38 inclusive: "0" fails here, "38" passes and "39" fails at
            // the next check.
            if (value < 1) {
                throw new DataTypeValidationException(dbObject, getName(), 
                                                      DBArb.format(DBArb.DATATYPE_ERROR_INVALID_NUMERIC_VALUE1, 
                                                                   DataTypeHelper.getNameFromLabel(102), LONG_1));
            } 
            if (value > 38) {
                throw new DataTypeValidationException(dbObject, getName(), 
                                                      DBArb.format(DBArb.DATATYPE_ERROR_INVALID_NUMERIC_VALUE2, 
                                                                   DataTypeHelper.getNameFromLabel(102), LONG_38));
            }
        }

        // A null scale skips the range check, which is otherwise -84..127 inclusive, so -85 and
        // 128 are both rejected.
        Long scale = DataTypeHelper.toLong(dataTypeUsage.getAttributeValue("scale"));
        if (scale != null) {
            if (scale.compareTo(LONG__84) < 0) {
                throw new DataTypeValidationException(dbObject, getName(), 
                                                      DBArb.format(DBArb.DATATYPE_ERROR_INVALID_NUMERIC_VALUE1, 
                                                                   DataTypeHelper.getNameFromLabel(103), LONG__84));
            }
            if (scale.compareTo(LONG_127) > 0) {
                throw new DataTypeValidationException(dbObject, getName(), 
                                                      DBArb.format(DBArb.DATATYPE_ERROR_INVALID_NUMERIC_VALUE2, 
                                                                   DataTypeHelper.getNameFromLabel(103), LONG_127));
            }
        }
    }

    public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage,
                                     DBObject dbObject) throws DefaultValueValidationException {
        String precision = DataTypeHelper.toString(dataTypeUsage.getAttributeValue("precision"));
        Long scale = DataTypeHelper.toLong(dataTypeUsage.getAttributeValue("scale"));
        // The adjusted precision is written to a copy of the usage rather than to the usage that
        // was passed in.
        DataTypeUsage usage = new PredefinedDataTypeUsage();
        dataTypeUsage.copyTo(usage);
        // Precision "*" becomes 38 when a scale is set and is removed when no scale is set. A
        // missing precision becomes 38 only when a scale is set. A numeric precision is kept
        // unchanged.
        if (null != precision) {
          if (precision.trim().equals("*")) {
            if (null != scale) {
              usage.putAttributeValue("precision", LONG_38);
            } else {
              usage.deleteAttributeValue("precision");
            }
          }
        } else {
          if (null != scale) {
              usage.putAttributeValue("precision", LONG_38);
          }
        }
        super.validateDefaultValue(defaultValue, usage, dbObject);
    }

    public String getDDL(final DataTypeUsage dataTypeUsage) {
        String ddl = getName();
        String precision = DataTypeHelper.toString(dataTypeUsage.getAttributeValue("precision"));
        Long scale = DataTypeHelper.toLong(dataTypeUsage.getAttributeValue("scale"));
        // Precision "10" with scale 2 gives "NUMBER(10, 2)", precision "10" alone gives
        // "NUMBER(10)", scale 2 alone gives "NUMBER(*, 2)", and neither gives just the type name.
        if (precision != null) {
            ddl += '(' + precision + (scale == null ? "" : ", " + scale) + ')';
        } else if (scale != null) {
            ddl += "(*, " + scale + ')';
        }

        return ddl;
    }

    /**
     * These limits serve both as bounds in validateUsage and as the values named in its error
     * messages.
     */
    private static final Long LONG_1 = new Long(1);
    private static final Long LONG_38 = new Long(38);
    private static final Long LONG__84 = new Long(-84);
    private static final Long LONG_127 = new Long(127);

    // predefined helper attributes 
    private static DataTypeAttribute PRECISION = 
        new DataTypeAttribute("precision", 102,
                              (Long)null, (Long)null, true, false);
    private static DataTypeAttribute SCALE = 
        new DataTypeAttribute("scale", 103, 
                              -84, LONG_127, new Long(0), false);
  private static final MinMaxValue MIN_MAX_FLOAT = new MinMaxValue("1.0e-130","9.9999999999999999999999999999999999999e+125",2);
}
