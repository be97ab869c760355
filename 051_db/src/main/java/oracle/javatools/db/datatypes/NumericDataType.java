/*
 * Describes a numeric SQL data type and checks declarations and default values against it.
 * Constructors pass a MinMaxValue to setMinMaxValues, which splits it into integer, unsigned and
 * mirrored negative bounds, and some constructors also add "precision" and "scale" attributes.
 * validateUsage checks a declared scale against precision. validateDefaultValue parses a default
 * expression and, for a numeric constant, checks its digit counts when the usage resolves both
 * precision and scale, or otherwise checks it against the stored bounds. Bound fields stay null
 * when no range applies, and the range checks treat a null bound as open.
 */
package oracle.javatools.db.datatypes;

import java.math.BigDecimal;
import java.math.BigInteger;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.sql.ParserUtils;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.util.ModelUtil;

public class NumericDataType extends PredefinedDataType 
{

    // constructor
    public NumericDataType () 
    {
        // Sets the value type to -1, which matches none of the MinMaxValue kinds, so range checks
        // accept any number until bounds are set.
        initFields();
    }
 
    
    /**
     * Holds one inclusive range as BigDecimal bounds, plus a kind that selects how NumericDataType
     * reads those bounds.
     */
    public static class MinMaxValue
    {
        /**
         * Kinds for the third constructor argument: setMinMaxValues treats FLOAT bounds as
         * positive magnitudes and mirrors them for negatives, and treats any other kind as a plain
         * integer range.
         */
        public static final int SIGNED_INT = 0;
        public static final int UNSIGNED_INT = 1;
        public static final int FLOAT = 2;
        
        /**
         * Leaves both bounds null and the kind at -1, so a NumericDataType built from it gets null
         * integer bounds and ends in the accept-all range branch.
         */
        public MinMaxValue ()
        {
            initFields();
        }

        public MinMaxValue (String minValue, String maxValue, int valueType)
        {
            initFields();
            // Both strings must be valid BigDecimal text, such as "-128" and "127", or the
            // constructor throws NumberFormatException.
            m_minValue = new BigDecimal(minValue);
            m_maxValue = new BigDecimal(maxValue);
            m_valueType = valueType;
            // The assert runs only when assertions are enabled; otherwise an unknown kind is kept,
            // and validateDefaultValue treats it as having no range.
            assert (m_valueType == FLOAT || m_valueType == SIGNED_INT || m_valueType == UNSIGNED_INT);
        }

        public BigDecimal getMinValue ()
        {
            return m_minValue;
        }
        
        public BigDecimal getMaxValue ()
        {
            return m_maxValue;
        }

        public int getValueType()
        {
            return m_valueType;
        }
        
        
        private void initFields()
        {
            m_valueType = -1;
        }
        private BigDecimal m_minValue;
        private BigDecimal m_maxValue;
        private int m_valueType; // 0: int, 2: float, 1: unsigned int
    }
    
    // constructor
    public NumericDataType (int dataTypeDomain, String dataTypeName, MinMaxValue minMaxValues) 
    {
        // Bounds are applied after initFields, so a null minMaxValues leaves the value type at -1.
        super (dataTypeDomain, dataTypeName);
        initFields();
        setMinMaxValues(minMaxValues);
    }

    // constructor
    public NumericDataType (int dataTypeDomain, String dataTypeName, String alternateName, 
            DataTypeAttribute[] attributes, MinMaxValue minMaxValues) 
    {
        super (dataTypeDomain, dataTypeName, alternateName, attributes);
        initFields();
        setMinMaxValues(minMaxValues);
    }

    // constructor
    public NumericDataType (int dataTypeDomain, String dataTypeName, String alternateName, 
                              long minPrecision, long maxPrecision, Long defaultPrecision, 
                              boolean isPrecisionMandatory,
                              DataTypeAttribute[] attributes,
                              MinMaxValue minMaxValues) 
    {
        // After the range, a "precision" attribute built from the limits is added at index 0.
        // validateUsage and validateDefaultValue look it up by that name and use its default when
        // a usage gives no precision.
        super (dataTypeDomain, dataTypeName, alternateName, attributes);
        initFields();
        setMinMaxValues(minMaxValues);
        DataTypeAttribute precisionAttr = new DataTypeAttribute (
                "precision", 102,
                minPrecision, new Long (maxPrecision),
                defaultPrecision, isPrecisionMandatory);
        this.addAttribute (precisionAttr, 0);
    }

    // constructor
    public NumericDataType (int dataTypeDomain, String dataTypeName, String alternateName, 
                              long minPrecision, long maxPrecision, Long defaultPrecision,
                              boolean isPrecisionMandatory,  
                              long minScale, Long maxScale, Long defaultScale,
                              boolean isScaleMandatory,  
                              DataTypeAttribute[] attributes,
                              MinMaxValue minMaxValues) 
    {
        // Works like the precision-only constructor but also adds a "scale" attribute at index 1.
        // A null maxScale matters later, because validateUsage compares scale with precision only
        // when the scale attribute has no maximum.
        super (dataTypeDomain, dataTypeName, alternateName, attributes);
        initFields();
        setMinMaxValues(minMaxValues);
        DataTypeAttribute precisionAttr = new DataTypeAttribute (
                "precision", 102,
                minPrecision, new Long (maxPrecision),
                defaultPrecision, isPrecisionMandatory);
        this.addAttribute (precisionAttr, 0);
        DataTypeAttribute scaleAttr = new DataTypeAttribute (
            "scale", 103,
            minScale, maxScale,
            defaultScale, isScaleMandatory);
        this.addAttribute (scaleAttr, 1);
    }

    /**
     * A supplied target must be a NumericDataType or the cast throws ClassCastException; with no
     * target, the copy goes into a new instance.
     */
    public DBObject copyTo (DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
        NumericDataType copy = target != null ? (NumericDataType)target : new NumericDataType();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    /**
     * Copies every bound directly, including the derived negative and unsigned ones, so the copy
     * needs no call to setMinMaxValues.
     */
    protected void copyToImpl(NumericDataType target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {        
        super.copyToImpl(target, copyParent, idPolicy);
        target.m_valueType = this.m_valueType;
        target.m_minIntValue = m_minIntValue;
        target.m_maxIntValue = m_maxIntValue;
        target.m_maxUnsignedValue = m_maxUnsignedValue;
        target.m_minPositiveValue = m_minPositiveValue;
        target.m_minNegativeValue = m_minNegativeValue;
        target.m_maxPositiveValue = m_maxPositiveValue;
        target.m_maxNegativeValue = m_maxNegativeValue;
    }
    
    public boolean equals (Object target) {
        return target instanceof NumericDataType && equalsImpl((NumericDataType)target);
    }

    /**
     * Compares the kind, the integer bounds and the positive bounds; the negative and unsigned
     * bounds are left out because setMinMaxValues derives them from the compared ones.
     */
    protected boolean equalsImpl (NumericDataType target) {
        return super.equalsImpl(target) && m_valueType == target.m_valueType &&
                ModelUtil.areEqual(m_minIntValue, target.m_minIntValue) &&
                ModelUtil.areEqual(m_maxIntValue, target.m_maxIntValue) &&
                ModelUtil.areEqual(m_minPositiveValue, target.m_minPositiveValue) &&
                ModelUtil.areEqual(m_maxPositiveValue, target.m_maxPositiveValue);
    }

    /**
     * Runs the superclass checks first. The scale rule below applies only when the type has both
     * attributes, scale is declarable and the usage sets a scale.
     */
    public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject)
            throws DataTypeValidationException {
        
        super.validateUsage(dataTypeUsage, dbObject);
        
        DataTypeAttribute precisionAttr = getDataTypeAttribute("precision");
        DataTypeAttribute scaleAttr = getDataTypeAttribute("scale");
        
        // If scale attribute is defined.
        if (precisionAttr != null && scaleAttr != null && 
            scaleAttr.isDeclarable() && dataTypeUsage.hasAttributeValue("scale"))
        {
            Long precisionVal = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "precision");

            if (precisionVal == null)
            {
                // Falls back to the attribute default, which may itself be null.
                precisionVal = (Long) precisionAttr.getDefaultValue();
            }
            
            // When the scale attribute has a maximum, none of the checks below run.
            if (scaleAttr.getMaxValue() == null)
            {
                // Precision must be specified 
                if (precisionVal == null)
                {
                        // Reached when the usage sets a scale but neither the usage nor the
                        // attribute default gives a precision.
                        throw new DataTypeValidationException (dbObject, getName(), 
                                        DBArb.format(DBArb.DATATYPE_ERROR_INVALID_SCALE1, 
                                       scaleAttr.getMinValue()));
                }
                
                Long scaleVal = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "scale");
                
                // Scale (if specified) must not exceed precision
                if (scaleVal != null && scaleVal.compareTo(precisionVal) > 0)
                {
                    // Only a strictly larger scale is rejected: precision 5 with scale 7 fails
                    // here, while precision 5 with scale 5 passes.
                    throw new DataTypeValidationException (dbObject, getName(), 
                            DBArb.format (139, precisionVal));
                }
            }
        }
    }
    
    /**
     * Returns without error for a null usage or value, text that does not parse to exactly one
     * unit, or a non-constant expression. Parse errors and constants that are not numbers throw
     * DefaultValueValidationException.
     */
    public void validateDefaultValue(Object defaultValue,DataTypeUsage dataTypeUsage, DBObject dbObject)
        throws  DefaultValueValidationException  {

        super.validateDefaultValue(defaultValue, dataTypeUsage, dbObject);
        
        if (dataTypeUsage == null  || defaultValue == null)
        {
            return;
        }
        //Only check if it is a constant
        String strDefaultValue = defaultValue.toString().trim();
        PlsqlNode node = null;
        try
        {
            // A SQLQueryException from parsing or from checkErrors is turned into a
            // DefaultValueValidationException below.
            PlsqlRoot parseTree = ParserUtils.parseQueryString(strDefaultValue, 2);
            // Zero units or several units are logged and accepted without any check.
            if (parseTree.getUnits().length != 1)
            {
                DBUtil.getLogger().info("Expecting 1 parse unit but got " + parseTree.getUnits().length);
                return;
            }
            
            node = parseTree.getUnits()[0];
            // node is taken before the error check, so node is set whenever this call returns
            // normally.
            ParserUtils.checkErrors(parseTree, strDefaultValue);
        }
        catch (SQLQueryException x)
        {
            throw new DefaultValueValidationException (dbObject, getName(), 
                     DBArb.format (154, x.getMessage()));
        }
        
        if (! ParserUtils.isConstant(node))
        {
            return;
        }
        
        BigDecimal value = null;
        try
        {
            // A constant whose text BigDecimal cannot read is reported as not numeric.
            value = new  BigDecimal (ParserUtils.getConstant(node));
        }
        catch (NumberFormatException nfe)
        {
            throw new DefaultValueValidationException (dbObject, getName(), 
                           DBArb.getString(DBArb.DEFAULT_VALUE_ERROR_NOT_A_NUMERIC));
        }
    
        // If the data type has both precision and scale attributes
        DataTypeAttribute precisionAttr = getDataTypeAttribute("precision");
        DataTypeAttribute scaleAttr = getDataTypeAttribute("scale");

        // A usage value wins over the attribute default. Either value may stay null, and then the
        // range branch below is used instead.
        Long precisionVal = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "precision");
        if (precisionVal == null && precisionAttr != null)
        {
            precisionVal = (Long) precisionAttr.getDefaultValue();               
        }
        
        Long scaleVal = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "scale");
        if (scaleVal == null && scaleAttr != null)
        {
            scaleVal = (Long) scaleAttr.getDefaultValue();
        }
        
        // Digit mode runs only when both precision and scale are resolved, from the usage or from
        // the defaults.
        if(precisionVal != null && scaleVal != null)
        {
            // scale of default value   
    
            //
            // Trailing zeros in the fractional part are not counted, so
            // 0.0100 is treated as 0.01
            //
            int defaultValueScale = value.scale();
            // abs() keeps the minus sign out of the digit string, so its length counts digits
            // only.
            BigInteger unscaledValue = value.abs().unscaledValue();
            String strUnscaledValue = unscaledValue.toString();
            int defaultValuePrecision = strUnscaledValue.length();
             
            // get rid of extra scale                
            int s = 0;
            // Strips trailing zeros only inside the fractional part. For example, 12.3400 has
            // scale 4 and digits "123400" (6): two zeros are stripped, leaving 4 digits,
            // fractional scale 2 and 2 integer digits. A value of 1200 keeps all four digits.
            while (defaultValuePrecision > 0 && s < defaultValueScale &&
                   strUnscaledValue.charAt(defaultValuePrecision - 1) == '0')
            {
                defaultValuePrecision--;
                s++;
            }
             
            if (defaultValueScale == 0)
            {
                defaultValueScale = defaultValuePrecision - strUnscaledValue.length();
            }
            // Zero such as 0.00 ends with scale 0. A negative scale from exponent text stays
            // negative: 1E+3 has one digit and scale -3, which gives 1-(-3)=4 integer digits.
            defaultValueScale = unscaledValue.signum() == 0 ? 0 : defaultValueScale - s;
            
            
            // scale of default value and scale defined in the usage must match,
            // else there may be some loss of data when used
            if (scaleVal.intValue() >= 0)
            {
                // For example, 1.234 against scale 2 fails, since its fractional scale 3 is
                // greater than 2.
                if ( defaultValueScale > scaleVal.intValue() )
                {
                    throw new DefaultValueValidationException (dbObject, getName(),
                        DBArb.format(DBArb.DEFAULT_VALUE_ERROR_SCALE_TOO_LARGE, 
                                     new Long (defaultValueScale), scaleVal));
                }
            }                
            else if (defaultValueScale > 0)
            {
                // A negative declared scale allows no fractional digits at all, so 0.5 fails here.
                throw new DefaultValueValidationException (dbObject, getName(),
                    DBArb.getString(DBArb.DEFAULT_VALUE_ERROR_INVALID_FRACTION));
                           
            }
            
            // integer digits of the default value must fit into precision - scale
            if ((defaultValuePrecision - defaultValueScale) > 
                                              (precisionVal.intValue() - scaleVal.intValue()))
            {
                // The integer digits must fit in precision minus scale. With precision 5 and scale
                // 2 there is room for 3 integer digits, so 1234.5 (5 digits minus scale 1 = 4)
                // fails. With precision 3 and scale -2, five integer digits fit.
                throw new DefaultValueValidationException (dbObject, getName(),
                        DBArb.format(DBArb.DEFAULT_VALUE_ERROR_VALUE_TOO_LARGE, strDefaultValue, 
                                     precisionVal, scaleVal));
            }
    
        }
        // Otherwise check the value against the min/max range of the type
        else
        {
            boolean validValue = false;
            // Any non-null "unsigned" entry in the usage counts as unsigned, whatever its value.
            boolean isUnsigned = dataTypeUsage.getAttributeValue("unsigned") != null;
            
            if (m_valueType == MinMaxValue.FLOAT)
            {
                // Zero passes at once. Positive values must lie within the positive bounds, and a
                // null bound leaves that side open.
                if (value.compareTo(DECIMAL_0) == 0  ||
                    ((m_minPositiveValue == null || value.compareTo(m_minPositiveValue) >= 0) &&
                     (m_maxPositiveValue == null || value.compareTo(m_maxPositiveValue) <= 0)))    
                {
                    validValue = true;
                }

                // The mirrored negative range is tried even after a positive match; unsigned
                // usages skip it.
                if (!isUnsigned && 
                    ((m_minNegativeValue == null || value.compareTo(m_minNegativeValue) >= 0) && 
                     (m_maxNegativeValue == null || value.compareTo(m_maxNegativeValue) <= 0)))
                {
                    validValue = true;
                }
            }    
            else if (m_valueType == MinMaxValue.SIGNED_INT)
            {
                // An unsigned usage of a signed type shifts the range to 0..2*max+1, so a
                // -128..127 type accepts 0..255.
                BigDecimal minValue = isUnsigned ? DECIMAL_0 : m_minIntValue;
                BigDecimal maxValue = isUnsigned ? m_maxUnsignedValue : m_maxIntValue;
                
                if ((minValue == null || value.compareTo(minValue) >= 0) &&
                    (maxValue == null || value.compareTo(maxValue) <= 0))
                {
                    validValue = true;
                }
            }
            else if (m_valueType == MinMaxValue.UNSIGNED_INT)
            {
                // The usage's unsigned flag is not read for this kind; the stored bounds are used
                // as they are.
                if ((m_minIntValue == null || value.compareTo(m_minIntValue) >= 0) &&
                    (m_maxIntValue == null || value.compareTo(m_maxIntValue) <= 0))
                {
                    validValue = true;
                }
            }
            else // no range defined, accept the value
            {
                // Reached for kind -1, when no MinMaxValue was given, and for any unknown kind.
                DBUtil.getLogger().info("Min Max range not defined for " + getName());
                validValue = true;
            }

            if (!validValue)
            {
                throw new DefaultValueValidationException (dbObject, getName(), 
                         DBArb.format (151, strDefaultValue));
            }
        }
    }
    
    /**
     * Splits a range by kind. For FLOAT, min and max are positive magnitudes and the negative
     * range mirrors them, so min 2 and max 5 give -5..-2. Any other kind uses min and max as the
     * integer range. A null argument leaves the kind and all bounds unchanged.
     */
    private void setMinMaxValues (MinMaxValue minMaxValues) 
    {
        if(minMaxValues != null)
        {
            m_valueType = minMaxValues.getValueType();
            
            if (m_valueType == MinMaxValue.FLOAT)
            {
                // Positive min and max
                m_minPositiveValue = minMaxValues.getMinValue();
                m_maxPositiveValue = minMaxValues.getMaxValue();
                
                // Negative min and max
                m_minNegativeValue = minMaxValues.getMaxValue().negate();
                m_maxNegativeValue = minMaxValues.getMinValue().negate();
            }
            else
            {
                
                // Integer min and max
                m_minIntValue = minMaxValues.getMinValue();
                m_maxIntValue = minMaxValues.getMaxValue();
                
                if (m_valueType == MinMaxValue.SIGNED_INT && m_maxIntValue != null)
                {
                    // Computes 2*max+1: a max of 127 gives 255, and 2147483647 gives 4294967295.
                    m_maxUnsignedValue = m_maxIntValue.multiply(DECIMAL_2).add(DECIMAL_1);
                }
            }    
        }
    }
    
    /**
     * Shared constants for the zero check, the unsigned lower bound and the 2*max+1 arithmetic.
     */
    private static final BigDecimal DECIMAL_0 = new BigDecimal("0");
    private static final BigDecimal DECIMAL_1 = new BigDecimal("1");
    private static final BigDecimal DECIMAL_2 = new BigDecimal("2");

    /**
     * Attribute named "unsigned", the same key validateDefaultValue reads from a usage to choose
     * the unsigned range.
     */
    public static final DataTypeAttribute UNSIGNED =
              new DataTypeAttribute("unsigned",
                                    114,
                                    new String[]{"UNSIGNED"},
                                    null,
                                    false,
                                    false); 
                                                 
    public static final MinMaxValue MIN_MAX_BIGINT = 
              new MinMaxValue("-9223372036854775808", "9223372036854775807", MinMaxValue.SIGNED_INT);

    public static final MinMaxValue MIN_MAX_INT = 
        new MinMaxValue("-2147483648", "2147483647", MinMaxValue.SIGNED_INT);

    public static final MinMaxValue MIN_MAX_MEDIUMINT = 
        new MinMaxValue("-8388608", "8388607", MinMaxValue.SIGNED_INT);

    public static final MinMaxValue MIN_MAX_SMALLINT = 
        new MinMaxValue("-32768", "32767", MinMaxValue.SIGNED_INT);

    public static final MinMaxValue MIN_MAX_SIGNED_TINYINT = 
        new MinMaxValue("-128", "127", MinMaxValue.SIGNED_INT);

    public static final MinMaxValue MIN_MAX_UNSIGNED_TINYINT = 
        new MinMaxValue("0", "255", MinMaxValue.UNSIGNED_INT);

    /**
     * The money ranges have fractional bounds but use the SIGNED_INT kind. The range branch only
     * compares BigDecimals and never requires a whole number, so fractions inside the bounds pass.
     */
    public static final MinMaxValue MIN_MAX_MONEY = 
        new MinMaxValue("-922337203685477.5808", "922337203685477.5807", MinMaxValue.SIGNED_INT);

    public static final MinMaxValue MIN_MAX_SMALLMONEY = 
        new MinMaxValue("-214748.3648", "214748.3647", MinMaxValue.SIGNED_INT);

    /**
     * BIT accepts only 0 through 1, and as UNSIGNED_INT it ignores the usage's unsigned flag.
     */
    public static final MinMaxValue MIN_MAX_BIT = 
        new MinMaxValue("0", "1", MinMaxValue.UNSIGNED_INT);
    
    private void initFields()
    {
        m_valueType = -1;
    }
    
    private int m_valueType ; // 0: int, 2: float, 1: unsigned int    
    /**
     * Integer bounds, set for every kind except FLOAT; they stay null for FLOAT.
     */
    private BigDecimal m_minIntValue;
    private BigDecimal m_maxIntValue;
    /**
     * Upper bound for unsigned usages of a SIGNED_INT type; it stays null for the other kinds.
     */
    private BigDecimal m_maxUnsignedValue;
    /**
     * Mirrored FLOAT range: the minimum is the negated positive maximum, and the maximum is the
     * negated positive minimum.
     */
    private BigDecimal m_minNegativeValue;
    private BigDecimal m_maxNegativeValue;
    private BigDecimal m_minPositiveValue;
    private BigDecimal m_maxPositiveValue;
}
