package oracle.sysman.ccr.collector.targets.metadata;

import java.io.Serializable;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Describes one column, read from a ColumnDescriptor element. Attributes left out of the element
 * keep the field defaults below.
 */
public class ColumnDescriptor implements Serializable
{
  private static final long serialVersionUID = -860975950450755435L;
  /* The XML tag name as a String constant */
  static final String TAGNAME = "ColumnDescriptor";

  /* XML Attributes for a column descriptor */
  private static final String ATTR_NAME = "NAME";
  private static final String ATTR_TYPE = "TYPE";
  private static final String ATTR_ISFILENAME = "IS_FILENAME";
  private static final String ATTR_IS_KEY = "IS_KEY";
  private static final String ATTR_TRANSIENT = "TRANSIENT";
  private static final String ATTR_COMPUTE_EXPR = "COMPUTE_EXPR";
  private static final String ATTR_COLUMN_NAME = "COLUMN_NAME";
  private static final String ATTR_LONG_TEXT = "IS_LONG_TEXT";
  private static final String ATTR_IS_DATE = "IS_DATE";
  private static final String ATTR_STATELESS_ALERTS = "STATELESS_ALERTS";
  private static final String ATTR_IS_TIMESTAMP = "IS_TIMESTAMP";

  /* Default values of Member variables */
  private String m_name = null;
  /**
   * With no TYPE attribute, a column is treated as NUMBER.
   */
  private int m_typeId = TYPEID_NUMBER;
  private boolean m_bIsFilename = false;
  private boolean m_bKey = false;
  private boolean m_bTransient = false;
  private String m_computeExpr = null;
  /**
   * The XML never sets this. Only setEnabledStatus changes it from true.
   */
  private boolean m_bIsEnabled = true;
  private String m_columnName = null;
  private boolean m_bLongText = false;
  private boolean m_bIsDate = false;
  private boolean m_bStatelessAlerts = false;
  private boolean m_bIsTimestamp = false;

  // Table descriptor for a nested table
  private TableDescriptor m_nstTblDesc = null;

  /**
   * Valid column <code>TYPE</code>s
   */
  static HashMap m_hashColumnTypes;

  /**
   * Column <code>TYPE</code>s as String constants
   */
  private static final String TYPE_NUMBER = "NUMBER";
  private static final String TYPE_STRING = "STRING";
  private static final String TYPE_RAW = "RAW";
  private static final String TYPE_CLOB = "CLOB";
  private static final String TYPE_BLOB = "BLOB";

  /**
   * Column <code>TYPE</code>s as integer constants
   */
  private static final int TYPEID_NUMBER = 1;
  private static final int TYPEID_STRING = 2;
  private static final int TYPEID_RAW = 3;
  private static final int TYPEID_CLOB = 4;
  private static final int TYPEID_BLOB = 5;

  /**
   * Initialize the valid column types
  */
  static
  {
    // This table maps each type name to its integer id. It decides which TYPE values the
    // constructor accepts.
    m_hashColumnTypes = new HashMap();
    m_hashColumnTypes = new HashMap();
    m_hashColumnTypes.put(TYPE_NUMBER, new Integer(TYPEID_NUMBER));
    m_hashColumnTypes.put(TYPE_STRING, new Integer(TYPEID_STRING));
    m_hashColumnTypes.put(TYPE_RAW, new Integer(TYPEID_RAW));
    m_hashColumnTypes.put(TYPE_CLOB, new Integer(TYPEID_CLOB));
    m_hashColumnTypes.put(TYPE_BLOB, new Integer(TYPEID_BLOB));
  }

  /**
   * Construct a <code>ColumnDescriptor</code> object from a DOM Element
   *
   * @param element
   * @throws SAXException
   */
  public ColumnDescriptor(Element element) throws SAXException
  {
    // Only the ColumnDescriptor node itself is accepted. Passing a parent or sibling element
    // throws.
    if (!element.getNodeName().equals(TAGNAME))
    {
      throw new SAXException("Invalid element node passed to constructor, not " + TAGNAME);
    }

    // DOM getAttribute returns an empty string, not null, for a missing attribute. So m_name and
    // m_columnName are non-null after this constructor, but setColumnName can still store null.
    m_name = element.getAttribute(ATTR_NAME);
    if (element.hasAttribute(ATTR_TYPE))
    {
      // Only type names that are keys of m_hashColumnTypes are accepted, and the match is
      // case-sensitive. Any other name throws and aborts construction.
      setColumnType(element.getAttribute(ATTR_TYPE));
    }
    m_columnName = element.getAttribute(ATTR_COLUMN_NAME);
    if (element.hasAttribute(ATTR_ISFILENAME))
    {
      // Boolean.valueOf is true only for "true" in any letter case. Text such as "yes" or "1"
      // gives false, not an error.
      m_bIsFilename = Boolean.valueOf(element.getAttribute(ATTR_ISFILENAME)).booleanValue();
    }
    if (element.hasAttribute(ATTR_IS_KEY))
    {
      m_bKey = Boolean.valueOf(element.getAttribute(ATTR_IS_KEY)).booleanValue();
    }
    if (element.hasAttribute(ATTR_COMPUTE_EXPR))
    {
      // The expression is stored only when the attribute is present, so an absent attribute leaves
      // isComputed false. A present but empty attribute still counts as computed.
      m_computeExpr = element.getAttribute(ATTR_COMPUTE_EXPR);
    }
    if (element.hasAttribute(ATTR_TRANSIENT))
    {
      m_bTransient = Boolean.valueOf(element.getAttribute(ATTR_TRANSIENT)).booleanValue();
    }
    if (element.hasAttribute(ATTR_LONG_TEXT))
    {
      m_bLongText = Boolean.valueOf(element.getAttribute(ATTR_LONG_TEXT)).booleanValue();
    }
    if (element.hasAttribute(ATTR_IS_DATE))
    {
      m_bIsDate = Boolean.valueOf(element.getAttribute(ATTR_IS_DATE)).booleanValue();
    }
    if (element.hasAttribute(ATTR_STATELESS_ALERTS))
    {
      m_bStatelessAlerts = Boolean.valueOf(element.getAttribute(ATTR_STATELESS_ALERTS)).booleanValue();
    }
    if (element.hasAttribute(ATTR_IS_TIMESTAMP))
    {
      m_bIsTimestamp = Boolean.valueOf(element.getAttribute(ATTR_IS_TIMESTAMP)).booleanValue();
    }
  }

  /**
   * Checks to see if two <code>ColumnDescriptor</code>s are identical
   *
   * @param obj
   * @return boolean
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof ColumnDescriptor))
    {
      return false;
    }

    ColumnDescriptor cd = (ColumnDescriptor)obj;
    if ((m_bIsDate != cd.m_bIsDate) ||
        (m_bIsFilename != cd.m_bIsFilename) ||
        (m_bIsTimestamp != cd.m_bIsTimestamp) ||
        (m_bKey != cd.m_bKey) ||
        (m_bLongText != cd.m_bLongText) ||
        (m_bStatelessAlerts != cd.m_bStatelessAlerts) ||
        (m_bTransient != cd.m_bTransient) ||
        (m_nstTblDesc != cd.m_nstTblDesc) ||
        (m_typeId != cd.m_typeId) ||
        (m_bIsEnabled != cd.m_bIsEnabled))
    {
      return false;
    }
    else
    {
      // This is a null-safe comparison. Two nulls are equal and null against non-null is unequal.
      // When this side is non-null, String.equals(null) returns false and covers the other case.
      if (m_columnName == null && cd.m_columnName != null)
      {
        return false;
      }
      else if (m_columnName != null)
      {
        if (!m_columnName.equals(cd.m_columnName))
        {
          return false;
        }
      }
      if (m_name == null && cd.m_name != null)
      {
        return false;
      }
      else if (m_name != null)
      {
        if (!m_name.equals(cd.m_name))
        {
          return false;
        }
      }
      if (m_computeExpr == null && cd.m_computeExpr != null)
      {
        return false;
      }
      else if (m_computeExpr != null)
      {
        if (!m_computeExpr.equals(cd.m_computeExpr))
        {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Get the physical column name in the database that will be populated with this
   * column's value
   *
   * @return String column name
   */
  public String getColumnName()
  {
    return m_columnName;
  }

  /**
   * Get the compute expression for this column, if any. If no expressions are to
   * be computed, a null will be returned
   *
   * @return String
   */
  public String getComputeExpr()
  {
    return m_computeExpr;
  }

  /**
   * Get the human-readable column name for this column
   *
   * @return String column name
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * Get a <code>TableDescriptor</code> object representing the definition of the
   * nested table represented by this column (if applicable)
   *
   * @return TableDescriptor nested table definition
   */
  public TableDescriptor getNestedTblDesc()
  {
    return m_nstTblDesc;
  }

  /**
   * Get the type of this column in the database
   *
   * @return int type id
   */
  public int getTypeId()
  {
    return m_typeId;
  }

  /**
   * Check to see if a column needs to be computed. This is done by simply looking
   * for a compute expression in the XML metadata
   *
   * @return boolean true if column needs to be computed, false if not
   */
  public boolean isComputed()
  {
    // Any non-null expression, including an empty one, marks the column as computed.
    if (m_computeExpr == null)
    {
      return false;
    }
    return true;
  }

  /**
   * Check to see if a column represents a date type
   *
   * @return boolean true if column represents a date, false if not
   */
  public boolean isDate()
  {
    return m_bIsDate;
  }

  /**
   * Get the enabled status of this column. This is set to true by default.
   *
   * @return boolean true if column is enabled, false if disabled
   */
  public boolean isEnabled()
  {
    return m_bIsEnabled;
  }

  /**
   * Check to see if a column has been marked as a key column
   *
   * @return boolean true if column is a key column
   */
  public boolean isKey()
  {
    return m_bKey;
  }

  /**
   * Check to see if this column has been marked as long text
   *
   * @return boolean true if column is marked as long text, false if not
   */
  public boolean isLongText()
  {
    return m_bLongText;
  }

  /**
   * Check to see if this column has been marked as a transient column
   *
   * @return boolean true if column is transient, false if not
   */
  public boolean isTransient()
  {
    return m_bTransient;
  }

  /**
   * Set the name for the physical column that holds this column's value
   *
   * @param columnName
   */
  public void setColumnName(String columnName)
  {
    m_columnName = columnName;
  }

  /**
   * Set the type of this column in the database
   *
   * @param type
   * @throws SAXException
   */
  private void setColumnType(String type) throws SAXException
  {
    if (!m_hashColumnTypes.containsKey(type))
    {
      throw new SAXException("Invalid column type specified - " + type);
    }
    // For example, "CLOB" is stored as 4.
    m_typeId = ((Integer)m_hashColumnTypes.get(type)).intValue();
  }

  /**
   * Set the enabled flag for this column
   *
   * @param status
   */
  public void setEnabledStatus(boolean status)
  {
    m_bIsEnabled = status;
  }
}
