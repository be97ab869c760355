/*
 * Models the Informix DECIMAL type, which checks a usage as a fixed-point number when a scale is
 * present and as a floating-point number when it is absent. createUsage drops a scale of 255 so
 * that such usages take the floating-point path. validateUsage and validateDefaultValue choose the
 * path by reading the usage's scale. On the floating-point path they copy this type, remove the
 * scale attribute from the copy and run the superclass check on the copy through private helpers.
 */
package oracle.javatools.db.informix;

import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.DefaultValueValidationException;
import oracle.javatools.db.datatypes.NumericDataType;

/**
 * 
 *   decimal datatype implement some aspects of floating-point datatype.
 *   If scale isn't specified, it is validated as a floating-point decimal.
 *
 */

public class InformixDecimalDatatype extends NumericDataType {

    /**
     * The no-argument form builds the blank target that copyTo fills when it is given no target.
     */
    public InformixDecimalDatatype() {
        super();
    };
    /**
     * Fixes the name DECIMAL and a template with optional precision and scale, with precision from
     * 1 to 32 and MIN_MAX_FLOAT as the range.
     */
    public InformixDecimalDatatype( final int domain ) {
        super(domain, "DECIMAL", "DECIMAL[(<precision>[, <scale>])]", 1L, 32,
                LONG_16, false, 0L, null, LONG_0, false, null, MIN_MAX_FLOAT);
    };
    
    /**
     * Reuses targetCopy when one is given, which must then be an InformixDecimalDatatype or the
     * cast throws ClassCastException. Otherwise it creates one, so the copy keeps this subclass
     * and its validation overrides.
     */
    @Override
    public DBObject copyTo( final DBObject targetCopy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
        InformixDecimalDatatype target = (targetCopy != null ?
                (InformixDecimalDatatype )targetCopy : new InformixDecimalDatatype() );
        copyToImpl(target, copyParent, idPolicy);

        return target;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        // Only another InformixDecimalDatatype can be equal, so a plain NumericDataType with
        // identical settings is not.
        return obj instanceof InformixDecimalDatatype &&
          equalsImpl((InformixDecimalDatatype)obj);
    }

    /**
     *
     * @param attributeValues value map for the attributes to be associated with the usage
     */
    @Override
    public DataTypeUsage createUsage(final Map attributeValues) {
        // The assert runs only when assertions are enabled; otherwise a null map fails with
        // NullPointerException at get.
        assert (attributeValues != null);

        // if float-specific scale attribute == 255, remove scale attribute
        Long scale = (Long)attributeValues.get("scale");
        // For example, {precision=16, scale=255} loses its scale entry, and the usage built from
        // it then takes the floating-point path in validateUsage. The caller's own map is changed.
        if (LONG_255.equals(scale)) {
            attributeValues.remove("scale");
        }

        return super.createUsage(attributeValues);
    }

    @Override
    public void validateUsage( final DataTypeUsage dataTypeUsage, final DBObject dbParent )
            throws DataTypeValidationException {
    
        // A null usage returns without any check.
        if (dataTypeUsage != null) {
            Long scaleVal = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "scale");
            if (scaleVal == null) {
                // Scale is removed from a copy rather than from this instance, so this instance
                // keeps the attribute for later usages.
                InformixDecimalDatatype tempDatatype = (InformixDecimalDatatype)copyTo(null);
                DataTypeAttribute scale = tempDatatype.getDataTypeAttribute("scale");
                tempDatatype.removeAttribute(scale);
                // Calls the private helper instead of tempDatatype.validateUsage. The copy is also
                // an InformixDecimalDatatype, so its override would see no scale again, copy again
                // and recurse without end.
                tempDatatype.validateUsageAsFloatingPoint(dataTypeUsage, dbParent);
            }
            else {
                super.validateUsage(dataTypeUsage, dbParent);
            }
        }
    }

    @Override
    public void validateDefaultValue( final Object defaultValue,
                                      final DataTypeUsage dataTypeUsage,
                                      final DBObject dbParent )
            throws DefaultValueValidationException {
        // Nothing is checked when either the usage or the default value is null.
        if (dataTypeUsage != null && defaultValue != null) {
            
            Long scaleVal = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "scale");
            if (scaleVal == null) {
                InformixDecimalDatatype tempDatatype = (InformixDecimalDatatype)copyTo(null);
                DataTypeAttribute scale = tempDatatype.getDataTypeAttribute("scale");
                tempDatatype.removeAttribute(scale);
                // Uses the helper for the same reason as validateUsage: calling the copy's
                // override would find no scale and recurse.
                tempDatatype.validateDefaultValueAsFloatingPoint(defaultValue, dataTypeUsage, dbParent);
            }
            else {
                super.validateDefaultValue(defaultValue, dataTypeUsage, dbParent);
            }
        }
    }
    
    /**
     * Runs NumericDataType's check on the instance it is called on, bypassing this class's
     * override.
     */
    private void validateUsageAsFloatingPoint( final DataTypeUsage dataTypeUsage, final DBObject dbParent )
            throws DataTypeValidationException {
            super.validateUsage(dataTypeUsage, dbParent);
    }

    private void validateDefaultValueAsFloatingPoint( final Object defaultValue,
                                      final DataTypeUsage dataTypeUsage,
                                      final DBObject dbParent )
            throws DefaultValueValidationException {
        super.validateDefaultValue(defaultValue, dataTypeUsage, dbParent);
    }

    /**
     * Static fields are initialised when the class loads, before any constructor runs. So the
     * constructor can use MIN_MAX_FLOAT and the Long constants even though they are declared last.
     */
    private static final MinMaxValue MIN_MAX_FLOAT = new MinMaxValue("1.0e-130", "1.0e+124", 2);
    static final Long LONG_0 = new Long(0);
    static final Long LONG_16 = new Long(16);
    /**
     * The scale value that createUsage treats as meaning no scale.
     */
    static final Long LONG_255 = new Long(255);

}
