package oracle.javatools.db.datatypes;

import java.util.Arrays;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 * An attribute of a data type, such as size or precision. An attribute
 * holds either whole numbers (value type 1, with a minimum and an optional
 * maximum) or strings (value type 0, with an optional list of allowed
 * values). A declarable attribute appears in the type's DDL; a mandatory one
 * must always have a value. The label is a key into DBArb.
 */
public class DataTypeAttribute extends AbstractDBObject
{
  public static final String TYPE = "DataTypeAttribute";

  private int m_label;
  private int m_valueType;
  private long m_minValue;
  private Long m_maxValue;
  private Object m_defaultValue;
  private String[] m_values;
  private boolean m_mandatory;
  private boolean m_extensible;
  private boolean m_declarable;

  public DataTypeAttribute()
  {
  }

  /**
   * A declarable whole number attribute.
   */
  public DataTypeAttribute(String name, int label, long minValue, Long maxValue,
                           Long defaultValue, boolean mandatory)
  {
    this(name, label, 1, minValue, maxValue, defaultValue, null, mandatory, false, true);
  }

  /**
   * A declarable string attribute with a list of allowed values. An
   * extensible attribute also accepts values not in the list.
   */
  public DataTypeAttribute(String name, int label, String[] values, String defaultValue,
                           boolean mandatory, boolean extensible)
  {
    this(name, label, 0, 0L, null, defaultValue, values, mandatory, extensible, true);
  }

  /**
   * An attribute whose value is a whole number within the given bounds or
   * other text (such as * for an unspecified precision), with no default.
   */
  public DataTypeAttribute(String name, int label, Long minValue, Long maxValue,
                           boolean declarable, boolean mandatory)
  {
    this(name, label, 0, minValue == null ? 0L : minValue.longValue(), maxValue, null, null,
         mandatory, true, declarable);
  }

  /**
   * A declarable string attribute that takes any value.
   */
  public DataTypeAttribute(String name, int label, String defaultValue, boolean mandatory)
  {
    this(name, label, 0, 0L, null, defaultValue, null, mandatory, true, true);
  }

  /**
   * A whole number attribute that is not declared in the DDL, such as the
   * fixed maximum length of a large object type.
   */
  public DataTypeAttribute(String name, long minValue, long maxValue)
  {
    this(name, DBArb.DATATYPE_ATTRIBUTE_LABEL_SIZE, 1, minValue, Long.valueOf(maxValue), null, null,
         false, false, false);
  }

  private DataTypeAttribute(String name, int label, int valueType, long minValue, Long maxValue,
                            Object defaultValue, String[] values, boolean mandatory,
                            boolean extensible, boolean declarable)
  {
    super(name);
    m_label = label;
    m_valueType = valueType;
    m_minValue = minValue;
    m_maxValue = maxValue;
    m_defaultValue = defaultValue;
    m_values = values;
    m_mandatory = mandatory;
    m_extensible = extensible;
    m_declarable = declarable;
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject getParent()
  {
    return null;
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    DataTypeAttribute copy = (target != null) ? (DataTypeAttribute)target : new DataTypeAttribute();
    copyToImpl(copy, copyParent, idPolicy);
    copy.m_label = m_label;
    copy.m_valueType = m_valueType;
    copy.m_minValue = m_minValue;
    copy.m_maxValue = m_maxValue;
    copy.m_defaultValue = m_defaultValue;
    copy.m_values = m_values;
    copy.m_mandatory = m_mandatory;
    copy.m_extensible = m_extensible;
    copy.m_declarable = m_declarable;
    return copy;
  }

  /**
   * The user visible label, which may carry a mnemonic marker (&).
   */
  public String getLabel()
  {
    return DBArb.getString(m_label);
  }

  /**
   * 0 for string values, 1 for whole numbers.
   */
  public int getValueType()
  {
    return m_valueType;
  }

  public Long getMinValue()
  {
    return Long.valueOf(m_minValue);
  }

  public Long getMaxValue()
  {
    return m_maxValue;
  }

  public Object getDefaultValue()
  {
    return m_defaultValue;
  }

  public String[] getValues()
  {
    return m_values;
  }

  public boolean isMandatory()
  {
    return m_mandatory;
  }

  public boolean isExtensible()
  {
    return m_extensible;
  }

  public boolean isDeclarable()
  {
    return m_declarable;
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof DataTypeAttribute))
      return false;
    DataTypeAttribute other = (DataTypeAttribute)obj;
    return equalsImpl(other) &&
           m_label == other.m_label &&
           m_valueType == other.m_valueType &&
           m_minValue == other.m_minValue &&
           ModelUtil.areEqual(m_maxValue, other.m_maxValue) &&
           ModelUtil.areEqual(m_defaultValue, other.m_defaultValue) &&
           Arrays.equals(m_values, other.m_values) &&
           m_mandatory == other.m_mandatory &&
           m_extensible == other.m_extensible &&
           m_declarable == other.m_declarable;
  }

}
