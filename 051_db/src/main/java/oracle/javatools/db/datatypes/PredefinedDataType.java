package oracle.javatools.db.datatypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.sql.ParserUtils;
import oracle.javatools.util.ModelUtil;

/**
 * Represents a predefined data type.
 * <p>
 * Predefined data types have a definition that can contain fixed or variable
 * parts. This definition includes optional and/or alternate segment. Such 
 * alternate or optional segments make it almost impossible to matchc a data 
 * type usage against a data type definition. This is due to the fact that data
 * type definitions are just sequence of keywords (possibly multiple words 
 * long), variable data types and optional or alternate clauses. 
 * </p>
 */		
public class PredefinedDataType extends AbstractDBObject implements DataType
{
  
    /**
     * Default constructor.
     */
    public PredefinedDataType()
    {
        // Leaves name, definition and domain unset. copyTo uses this to build an empty target that
        // copyToImpl then fills.
        initFields();
    }
    
    /**
     * Constructs of predefined data type.
     * 
     * @param domain data type domain
     * @param name data type name
     */
    public PredefinedDataType(int domain, String name) {
        // With no separate definition the name doubles as it, so getDDL emits the name unchanged
        // and parsing expects exactly that word.
        super(name);
        initFields();
        m_domain = domain;
        // The definition is just the name.
        m_definition = name;
    }
    
    /**
     * Constructs a predefined data type.
     * The data type can have optional or alternate segments but the attributes
     * it contains have fixed value types: fixed list of values or any string 
     * (extensible list of values).
     *
     * @param domain data type domain
     * @param name data type name
     * @param definition user friendly definition
     * @param attributes attributes
     */
    public PredefinedDataType(
            int domain, 
            String name, 
            String definition, 
            DataTypeAttribute[] attributes) {
        super(name);
        initFields();
        m_domain = domain;
        m_definition = definition;
        // A null array means no attributes. Elements are added in array order, which is the order
        // validateUsage checks them in.
        if (attributes != null)
        {
            for (int i = 0; i< attributes.length; i++)
            {
                m_attributes.add(attributes[i]);
            }
        } 
    }
    
    /**
     * Constructs a predefined data type.
     * The data type must contain a single attribute of integer type defining its
     * size. The size name is not significative and is named size. It could be a
     * private parameter to this class but it must be different than an existing
     * attribute name.
     * 
     * @param domain data type domain
     * @param name data type name
     * @param definition user friendly definition
     * @param minSize minimum size
     * @param maxSize maximum size
     * @param defaultSize default size
     * @param isSizeMandatory indicates if size parameter must always be
     * specified or not
     * @param attributes other attributes
     * 
     */
    public PredefinedDataType(
            int domain, 
            String name, 
            String definition, 
            long minSize, 
            long maxSize, 
            long defaultSize, 
            boolean isSizeMandatory,
            DataTypeAttribute[] attributes)
    {
        super(name);

        initFields();
        m_domain = domain;
        m_definition = definition;
        // The size attribute is always added first, ahead of the other attributes. Lookups by name
        // take the first case-insensitive match, so another attribute named "size" would never be
        // found.
        m_attributes.add(new DataTypeAttribute
                ("size",
                        101,
                        minSize,
                        new Long(maxSize),
                        new Long(defaultSize),
                        isSizeMandatory));
        if (attributes != null)
        {
            for (int i = 0; i< attributes.length; i++)
            {
                m_attributes.add(attributes[i]);
            }
        } 
    }
    
    /**
     * atIndex must be between 0 and the current count, otherwise List.add throws
     * IndexOutOfBoundsException.
     */
    public void addAttribute(DataTypeAttribute attribute, int atIndex)
    {
        m_attributes.add(atIndex, attribute);
    }
    
    public void removeAttribute(DataTypeAttribute attribute)
    {
        // The attribute must be present (by equals); otherwise indexOf gives -1 and remove(-1)
        // throws IndexOutOfBoundsException.
        m_attributes.remove(m_attributes.indexOf(attribute));
    }
    
    /**
     * {@inheritDoc}
     */
    public DataTypeUsage createDefaultUsage()
    {
        PredefinedDataTypeUsage usage = new PredefinedDataTypeUsage(this);
        Map attributeValues = new HashMap();
        DataTypeAttribute attribute;
        
        // Only mandatory attributes get a value, their default, which may itself be null.
        for (int i=0; i<m_attributes.size(); i++)
        {
            attribute = (DataTypeAttribute)m_attributes.get(i);
            if (attribute.isMandatory())
            {
                attributeValues.put(attribute.getName(),
                        attribute.getDefaultValue());
            }
        }
        // An empty map is not passed on, so the usage keeps the map it created itself.
        if (attributeValues.size() > 0)
        {
            usage.setAttributeValues(attributeValues);
        }
        return usage;
    }
    
    /**
     * {@inheritDoc}
     */
    public DataTypeUsage createUsage(Map attributeValues)
    {
        assert attributeValues != null;
        
        PredefinedDataTypeUsage usage = new PredefinedDataTypeUsage(this);
        Map declarableAttributeValues = new HashMap();
        Iterator it = attributeValues.keySet().iterator();
        String name, dataType;
        DataTypeAttribute attribute;

        // Keys are looked up ignoring case but stored as given. Keys naming no attribute, or a
        // non-declarable one, are dropped.
        while (it.hasNext())
        {
            name = (String)it.next();
            attribute = getDataTypeAttribute(name);
            if (attribute != null)
            {
                if (attribute.isDeclarable())
                {
                    declarableAttributeValues.put(name,
                            attributeValues.get(name));
                }
            }
        }
        // Decompose the data type attribute in its forms and add their value 
        // to the attribute value map.
        dataType = (String)attributeValues.get("name");
        // Values parsed from the type string are put after the explicit ones, so under an
        // identical key the parsed value wins.
        if (dataType != null)
        {
            addAttributeValues(declarableAttributeValues, dataType);
        }

        // The usage gets this new map; the caller's map is not kept.
        usage.setAttributeValues(declarableAttributeValues);
        return usage;
    }
    
    /**
     * {@inheritDoc}
     */
    public void validateUsage(
            DataTypeUsage dataTypeUsage, DBObject dbObject)
            throws DataTypeValidationException
    {
        Map attributeValues = dataTypeUsage.getAttributeValues();
        DataTypeAttribute attribute;
        Object attributeValue;
        
        for (int i = 0; i < m_attributes.size(); i++) 
        {
            attribute = (DataTypeAttribute)m_attributes.get(i);
            attributeValue = attributeValues.get(attribute.getName());
            
            // The mandatory check comes before the declarable test, so a mandatory attribute is
            // required even when it isn't declarable.
            if (attribute.isMandatory())
            {
                if (attributeValue == null)
                    throw new DataTypeValidationException(dbObject, getName(),
                            DBArb.format(DBArb.DATATYPE_ERROR_MISSING_MANDATORY, 
                                    DataTypeHelper.getNameFromLabel(
                                            attribute.getLabel())));
            }
            
            if (!attribute.isDeclarable())
                continue;
            // Value type 0 is a string checked against the listed values; any other type is
            // checked as an integer range.
            if (attribute.getValueType() == 0)
            {
                String usageValue = DataTypeHelper.toString(attributeValue); 
                String[] allowableValues = attribute.getValues();
                // A missing value, a missing list or an extensible list accepts anything.
                // Otherwise the value must equal a listed one, ignoring case.
                if (usageValue != null && allowableValues != null &&
                        !attribute.isExtensible())
                {
                    boolean isValidValue = false;
                    for (int j = 0; j < allowableValues.length; j++) 
                    {
                        if (allowableValues[j].compareToIgnoreCase(usageValue) == 0)
                        {
                            isValidValue = true;
                            break;
                        }
                    }
                    if (!isValidValue)
                    {
                        throw new DataTypeValidationException(dbObject, getName(),
                                DBArb.format(DBArb.DATATYPE_ERROR_INVALID_STRING_VALUE,
                                        usageValue, 
                                        DataTypeHelper.getNameFromLabel(
                                                attribute.getLabel())));
                    }
                }
            }
            else // Integer
            {
                Long usageValue = DataTypeHelper.toLong(attributeValue); 
                Long minValue = attribute.getMinValue();
                Long maxValue = attribute.getMaxValue();
                // When toLong yields null the range checks are skipped. Both bounds are inclusive
                // and a null maximum means no upper limit; with min 1 and max 4000, 0 and 4001
                // fail while 1 and 4000 pass.
                if (usageValue != null)
                {
                    if (usageValue.compareTo(minValue) < 0)
                    {
                        throw new DataTypeValidationException(dbObject, getName(),
                                DBArb.format(DBArb.DATATYPE_ERROR_INVALID_NUMERIC_VALUE1, 
                                        DataTypeHelper.getNameFromLabel(
                                                attribute.getLabel()),
                                        minValue));
                    }
                    else if (maxValue != null)
                    {
                        if (usageValue.compareTo(maxValue) > 0)
                        {
                            throw new DataTypeValidationException(dbObject, getName(),
                                    DBArb.format(DBArb.DATATYPE_ERROR_INVALID_NUMERIC_VALUE2, 
                                            DataTypeHelper.getNameFromLabel(
                                                    attribute.getLabel()),
                                            maxValue));
                        }
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void validateDefaultValue(Object defaultValue,
                                     DataTypeUsage dataTypeUsage,
                                     DBObject dbObject)
            throws DefaultValueValidationException
    {
        // Verify the default value contains no column refs
        // only verify strings, as other objects can't contain column refs

        if(dataTypeUsage != null && defaultValue instanceof String)
        {
            String strDefaultValue = defaultValue.toString().trim();
            // Only non-blank strings are parsed; other value types and blank strings pass.
            if(ModelUtil.hasLength(strDefaultValue))
            {
                Collection colrefs = ParserUtils.getColumnNames(strDefaultValue);
                // Any column name the parser finds rejects the default, and all of them go into
                // the message.
                if(colrefs.size()>0)
                {
                    throw new DefaultValueValidationException(dbObject, getName(),
                            DBArb.format(DBArb.DEFAULT_VALUE_ERROR_COLUMN_REF, colrefs.toArray()));
                }
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public String getDDL(DataTypeUsage dataTypeUsage)
    {
        String ddl = "";
        Map attributeValues = dataTypeUsage.getAttributeValues();
        // workIndex is the cursor into m_definition shared by the private getDDL and
        // getOptionalDDL, so it is reset before each rendering.
        workIndex = 0;

        // The inner walk stops at every ']' it meets at top level; the increment steps over it and
        // rendering resumes after it.
        while (workIndex < m_definition.length())
        {
            ddl += getDDL(attributeValues, false);
            workIndex++;
        }
        return ddl;
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean hasDataTypeAttribute(String name)
    {
        return getDataTypeAttribute(name) != null;
    }
    
    /**
     * {@inheritDoc}
     */
    public final DataTypeAttribute getDataTypeAttribute(String name)
    {
        for (int i=0; i<m_attributes.size(); i++)
        {
            // Names match ignoring case and the first match wins; a null name matches nothing.
            if (((DataTypeAttribute)m_attributes.get(i)).getName().equalsIgnoreCase(name))
            {
                return (DataTypeAttribute)m_attributes.get(i);
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public final DataTypeAttribute[] getDataTypeAttributes()
    {
        // No attributes gives null, not an empty array, so callers must check for null.
        return m_attributes.size() == 0 ? null : (DataTypeAttribute[])
                m_attributes.toArray(new DataTypeAttribute[m_attributes.size()]);
    }

    public final DBObject getParent()
    {
        // Always returns null.
        return null;
    }
    
    public final String getType()
    {
        return "DATATYPE";
    }
    
    /**
     * Copies the receiver to the given target or a newly created object.
     *
     * @param target the target to copy to (can be a newly created object)
     * @return the target having the same content as the receiver
     */
    @Override
    public DBObject copyTo(DBObject   target,
                           DBObject   copyParent,
                           AbstractDBObject.IDPolicy   idPolicy)
    {
        PredefinedDataType copy = (target != null) ? (PredefinedDataType) target
                : new PredefinedDataType();
        copyToImpl( copy, copyParent, idPolicy );
        return copy;
    }

    /**
     * Copies the content of the receiver to the instance of its class to
     * be cloned.
     *
     * @param target the instance of <code>this</code>' class to copy to
     */
    protected void copyToImpl( PredefinedDataType target,
                               DBObject   copyParent,
                               AbstractDBObject.IDPolicy   idPolicy )
    {
        super.copyToImpl( target, copyParent, idPolicy );
        // A fresh list keeps the target from sharing the receiver's list. m_tokenizedDefinition is
        // not copied; the target rebuilds it from m_definition the first time it parses a type
        // string.
        target.m_attributes = new ArrayList();
        ModelUtil.deepCopy( m_attributes, target.m_attributes );
        target.m_definition = m_definition;
        target.m_domain = m_domain;
    }

    /**
     * Returns <code>true</code> if the receiver is equal to the passed object.
     *
     * @param obj object to compare to
     * @return <code>true</code> if the receiver is equal to the passed object
     */
    @Override
    public boolean equals(Object obj)
    {
        return(obj instanceof PredefinedDataType
            && this.equalsImpl((PredefinedDataType)obj));
    }

    /**
     * Indicates whether the receiver is equal to the passed object or not.
     * For equality <code>this</code> and the passed object must belong to
     * the same class.
     *
     * @param another object to compare
     * @return <code>true</code> if the receiver is equal to the passed object
     */
    protected boolean equalsImpl(PredefinedDataType another)
    {
        // Attributes are compared in order; the tokenized definition and the work cursors take no
        // part in equality.
        return(super.equalsImpl(another)
            && ModelUtil.areEqual(m_attributes, another.m_attributes)
            && ModelUtil.areEqual(m_definition, another.m_definition)
            && m_domain == another.m_domain);
    }
    
    /**
     * Renders m_definition from workIndex up to the next ']' or the end. '[' opens an optional
     * clause, "<name>" is replaced by that attribute's value (nothing if absent), and any other
     * character is copied. E.g. "VARCHAR2[(<size>)]" gives "VARCHAR2(20)" with size 20 and
     * "VARCHAR2" without it.
     */
    private String getDDL(Map attributeValues, boolean optional)
    {
        String ddl = "";
        char c;
        String attributeName;
        Object attributeValue;

        while (workIndex < m_definition.length() &&
                m_definition.charAt(workIndex) != ']')
        {
            c = m_definition.charAt(workIndex);
            if (c == '[')
            {
                ddl += getOptionalDDL(attributeValues);
            }
            else if (c == '<')
            {
                attributeName = "";
                // Leaves workIndex on the closing '>', which the increment at the bottom of the
                // loop steps past.
                while (++workIndex < m_definition.length() &&
                        m_definition.charAt(workIndex) != '>')
                {
                    attributeName += m_definition.charAt(workIndex);
                }
                attributeValue = attributeValues.get(attributeName);
                // In an optional clause one missing attribute drops the whole clause, including
                // text already gathered such as "(".
                if (optional && attributeValue == null)
                {
                    // Skip the optional clause.
                    return "";
                }
                else if (attributeValue != null)
                {
                    ddl += attributeValue.toString();
                }
            }
            else
            {
                ddl += c;
            }
            workIndex++;
        }
        return ddl;
    }
    
    /**
     * Steps past '[' and renders the clause. When it renders empty, workIndex is moved to the
     * clause's own ']', nested clauses being consumed by recursion, so the caller's increment
     * lands just after it.
     */
    private String getOptionalDDL(Map attributeValues)
    {
        String ddl;

        workIndex++;
        ddl = getDDL(attributeValues, true);
        if (ddl.length() == 0)
        {
            while (workIndex < m_definition.length() &&
                    m_definition.charAt(workIndex) != ']')
            { 
                if (m_definition.charAt(workIndex) == '[')
                {
                    getOptionalDDL(attributeValues);
                }
                workIndex++;
            }
        }
        return ddl;
    }

    /**
     * Checks with assertions that every attribute referenced by the
     * definition is defined for this data type.
     */
    public void validateDefinition()
    {
        // Only has effect with assertions enabled; otherwise it just walks the string.
        char c;
        int index = 0;
        while (index < m_definition.length())
        {
            c = m_definition.charAt(index);
            if (c == '[')
            {
                index = findChar(']', index + 1);
            }
            else if (c == '<')
            {
                index = validateAttributeName(index);
            }
            index++;
        }
    }

    /**
     * Returns the index of target, skipping nested [...] clauses and checking each <...> on the
     * way, or the definition length if target never occurs.
     */
    private int findChar(char target, int index)
    {
        char c;

        while (index < m_definition.length())
        {
            c = m_definition.charAt(index);
            // While looking for '>', a '<' means an attribute name opened inside another.
            assert target != '>' || c != '<' : "Invalid nested attributes";
            if(c == '[')
            {
                index = findChar(']', index + 1);
            }
            else if (c == '<')
            {
                index = validateAttributeName(index);
            }
            else if (c == target)
            {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * index is at '<'. Returns the index of the matching '>'; the attribute name is the text in
     * between.
     */
    private int validateAttributeName(int index)
    {
        String attributeName;
        int startOfAttributeName = index + 1;

        index = findChar('>', startOfAttributeName);
        attributeName = m_definition.substring(startOfAttributeName, index);
        assert getDataTypeAttribute(attributeName) != null :
            "Attribute <" + attributeName + "> not defined for data type" +
            m_definition; 
        return index;
    }

    /**
     * Fills attributeValues by matching a type string against the definition, whose tokens are
     * built once and cached. Both keep delimiters as tokens and drop spaces: "VARCHAR2[(<size>)]"
     * becomes VARCHAR2, [, (, <size>, ), ] and "VARCHAR2(20)" becomes VARCHAR2, (, 20, ).
     */
    private void addAttributeValues(Map attributeValues, String dataType)
    {
        if (m_tokenizedDefinition == null)
        {
            m_tokenizedDefinition = tokenize(m_definition, "[]( ),");
        }
        workDataType = dataType;
        // Separate parts of the data type attribute name (name and qualifier,
        // if any)
        String[] tokenizedDataType = tokenize(dataType, "( ),");
        // workIndex walks definition tokens and workValueIndex type tokens; matching stops when
        // either runs out.
        workIndex = 0;
        workValueIndex = 0;
        
        // Match the attribute value with its definition.
        while (workIndex < m_tokenizedDefinition.length &&
                workValueIndex < tokenizedDataType.length)
        {
            addAttributeValues(attributeValues, tokenizedDataType, false);
            workIndex++;
        }
    }
    
    private void addOptionalAttributeValue(Map attributeValues, String[] dataType)
    {
        // Skip the opening braket.
        workIndex++;
        // False means a literal in the clause didn't match. The counter then moves workIndex to
        // the clause's own ']' across nested brackets, leaving it for the caller's increment.
        if (!addAttributeValues(attributeValues, dataType, true))
        {
            // Skip the optional part.
            int optionalClauses = 1;
            do
            {
                if (m_tokenizedDefinition[workIndex].equals("["))
                {
                    optionalClauses++;
                }
                else if (m_tokenizedDefinition[workIndex].equals("]"))
                {
                    optionalClauses--;
                }
            }
            while (optionalClauses > 0  &&
                    ++workIndex < m_tokenizedDefinition.length);
        }
    }

    /**
     * Matches definition tokens from workIndex against type tokens from workValueIndex until a ']'
     * or either list ends. Returns false only when, inside an optional clause, a literal differs
     * ignoring case; outside one a mismatch is only asserted.
     */
    private boolean addAttributeValues(Map attributeValues, 
                                String[] dataType, 
                                boolean optional)
    {
        String attributeName;
        int valueType;

        while (workValueIndex < dataType.length &&
                workIndex < m_tokenizedDefinition.length &&
                !m_tokenizedDefinition[workIndex].equals("]"))
        {
            if (m_tokenizedDefinition[workIndex].equals("["))
            {
                addOptionalAttributeValue(attributeValues, dataType);                
            }
            else if (m_tokenizedDefinition[workIndex].charAt(0) == '<')
            { 
                // Name of the attribute.
                attributeName = m_tokenizedDefinition[workIndex].substring(1,
                        m_tokenizedDefinition[workIndex].length() - 1);
                // Type of the attribute.
                valueType = getDataTypeAttribute(attributeName).getValueType();
                // Value type 1 takes one token as a Long. A non-numeric token is logged, no value
                // is stored, and the token is still consumed.
                if (valueType == 1)
                {
                    try
                    {
                        // If value is not an intger, an exception is thrown.
                        attributeValues.put(attributeName,
                                Long.valueOf(dataType[workValueIndex]));
                    }
                    catch (NumberFormatException ex) 
                    {
                        DBUtil.getLogger().info("Can't match \"" +
                                dataType[workValueIndex] + "\" in \"" +
                                workDataType + "\" with definition : " +
                                m_definition);
                    }
                }
                else // String
                {
                    // A string attribute without listed values stores nothing but still consumes
                    // one token.
                    String value = dataType[workValueIndex];
                    String[] validValues;
                    int validValueIdx;
                    
                    // A listed value may span several tokens. Tokens are joined without spaces
                    // until they equal a listed value with its whitespace removed: "A" then "B"
                    // give "AB", which matches "A B", and the listed form "A B" is stored.
                    if (getDataTypeAttribute(attributeName).getValues() != null)
                    {
                        validValues = getDataTypeAttribute(attributeName).getValues();
                        while ((validValueIdx =
                                isValidValue(value, validValues)) == -1 &&
                                ++workValueIndex < dataType.length)
                        {
                            // Consume several attribute values till finding a valid one.
                            value += dataType[workValueIndex];
                        }
                        // Running out of tokens before a match logs the mismatch and stores
                        // nothing.
                        if (workValueIndex < dataType.length)
                        {
                            // Add the valid value and exist.
                            attributeValues.put(attributeName, validValues[validValueIdx]);
                        }
                        else
                        {
                            DBUtil.getLogger().info("Data type \"" + workDataType +
                                    "\" doesn't match its definition : " + m_definition);
                        }
                    }
                }
                workValueIndex++;
            }
            else // Must match otherwise an error will occur.
            {
                if (optional)
                {
                    if (m_tokenizedDefinition[workIndex].compareToIgnoreCase(
                            dataType[workValueIndex]) != 0)
                    {
                        return false;
                    }
                }
                else
                {
                    assert m_tokenizedDefinition[workIndex].compareToIgnoreCase(
                        dataType[workValueIndex]) == 0 :
                        "Data type \"" + workDataType +
                        "\" doesn't match its definition : " + m_definition;
                }
                workValueIndex++;
            }
            workIndex++;
        }
        return true;
    }

    /**
     * Index of the first listed value equal to targetValue, ignoring case and the listed value's
     * whitespace, or -1.
     */
    private int isValidValue(String targetValue, String[] values)
    {
        int i;
        for (i = 0; i < values.length; i++) 
        {
            if (values[i].replaceAll("\\s", "").compareToIgnoreCase(targetValue) == 0)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Splits on delimiters, keeping each delimiter as a token. Whitespace is first turned into
     * spaces so every kind acts as the space delimiter, and space tokens are then dropped. An
     * empty string gives an empty array.
     */
    protected static String[] tokenize(String string, String delimiters)
    {
        StringTokenizer tok;
        ArrayList tokens;
        int tokenCount;
        String token;
        
        //Replace white spaces by space to keep them in tokens.
        tok = new StringTokenizer(string.replaceAll("\\s", " "),
                delimiters, true);
        tokens = new ArrayList();
        tokenCount = 0;
        while (tok.hasMoreTokens())
        {
            token = tok.nextToken();
            if (token.charAt(0) != ' ')
            {
                tokens.add(token);
                tokenCount++;
            }
        }
        return (String[])tokens.toArray(new String[tokenCount]);
    }
    
    private void initFields()
    {
        m_attributes = new ArrayList();
    }

    /** Defines the type domain. */
    private int m_domain;
    /**
     * Contains the type's attributes.
     * This is a list of <code>DataTypeAttribute</code> objects. 
     */
    private List m_attributes;
    /** Stores data type's user friendly definition. */
    private String m_definition;
    /**
     * The definition tokenized. Includes both brakets, delimiters and
     * attributes names.
     */
    private String[] m_tokenizedDefinition;
    
    /**
     * Scratch cursors shared by the rendering and parsing methods: workIndex into m_definition or
     * m_tokenizedDefinition, workValueIndex into the tokenized type string. As instance fields
     * they allow one rendering or parse per instance at a time.
     */
    private int workIndex;
    private int workValueIndex;
    /**
     * Used only in log and assertion messages.
     */
    private String workDataType;
}
