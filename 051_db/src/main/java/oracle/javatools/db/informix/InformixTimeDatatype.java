/*
 * Describes the Informix DATETIME and INTERVAL types, whose qualifiers are a start unit, an end
 * unit, an optional scale and, for INTERVAL, a leading precision. createUsage unpacks the single
 * packed size number in the attribute map into these named attributes before the parent builds the
 * usage. validateUsage then checks the unit pair, the unit order and the bounds. All of this
 * relies on the ordered unit list at the end of the class, from YEAR first to FRACTION last.
 */
package oracle.javatools.db.informix;

import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * Interface to the DATETIME and INTERVAL types in Informix databases.
 */
public class InformixTimeDatatype extends PredefinedDataType
{

  public InformixTimeDatatype()
  {
    super();
  }
  
  public InformixTimeDatatype(int domain, String name)
  {
    // Any name other than DATETIME gets the INTERVAL format string, but only the exact name
    // INTERVAL adds the precision attribute below.
    super(domain, name, name.equals("DATETIME") ? 
          "DATETIME[ <from> TO <to>[(<scale>)]]" :
          "INTERVAL[ <from>[(<precision>)] TO <to>[(<scale>)]]", null);
    // Positions are counted, so INTERVAL puts precision at 1 and shifts to and scale to 2 and 3,
    // while DATETIME has them at 1 and 2.
    int idx=0;
    addAttribute( new DataTypeAttribute("from",         119, m_timeUnits, null, false, false), idx++);
    if (name.equals("INTERVAL"))
      addAttribute( new DataTypeAttribute("precision",    102, 1L, LONG_9, LONG_4, false), idx++);
    addAttribute( new DataTypeAttribute("to",           120, m_timeUnits, null, false, false), idx++);
    addAttribute( new DataTypeAttribute("scale",        105, 1L, LONG_5, LONG_3, false), idx++);
  }

  @Override
  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    InformixTimeDatatype copy = target != null ? (InformixTimeDatatype)target : new InformixTimeDatatype();
    copyToImpl( copy, copyParent, idPolicy);
    return copy;
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof InformixTimeDatatype && equalsImpl( (InformixTimeDatatype)obj);
  }


  @Override
  public DataTypeUsage createUsage(Map attributeValues)
  {
    assert (attributeValues != null);
    String dataType = (String) attributeValues.get("name");
    Long size = DataTypeHelper.toLong(attributeValues.get("size"));
    if (dataType != null && size != null)
    {
      // The size encodes precision, start unit and end unit
      int precision = size.intValue()/256;
      // Worked example: size 1642 gives precision 6 (1536) with 106 left, then start code 6 and
      // end code 10, which decode to HOUR and SECOND with no scale; an end code of 13 would decode
      // to FRACTION with scale 3.
      int fromType  = (size.intValue()-precision*256)/16;
      int toType    = size.intValue() - precision*256 - fromType*16;
      attributeValues.put("from", getTypeName(fromType) );
      attributeValues.put("to", getTypeName(toType) );
      attributeValues.put("precision", new Long(precision));
      if (toType > 10)
        attributeValues.put("scale", new Long(toType-10));
      else
        attributeValues.remove("scale");
    }
    return super.createUsage(attributeValues);
  }


  @Override
  public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject) throws DataTypeValidationException
  {
    super.validateUsage(dataTypeUsage, dbObject);
    
    String from=  (String) dataTypeUsage.getAttributeValue("from");
    String to=  (String) dataTypeUsage.getAttributeValue("to");
    Long scale = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "scale");
    
    // Start and end unit must be given together; a usage with neither passes this check and skips
    // the unit checks below.
    if ( (from != null && to == null) ||
         (from == null && to != null))
    {
      throw new DataTypeValidationException(dbObject, getName(), DBArb.getString(DBArb.DATATYPE_ERROR_INVALID_INFORMIX_DATETIME_OR_INTERVAL));
    }
    
    // A scale is only allowed when the end unit is FRACTION
    if (scale != null && to != null && to.compareToIgnoreCase("FRACTION") != 0) 
      throw new DataTypeValidationException(dbObject, getName(), DBArb.getString(DBArb.DATATYPE_ERROR_INVALID_INFORMIX_INVALID_FRACTION));
    
    // When from is set, the earlier check ensures to is set as well, so to can be upper-cased
    // without a null test.
    if (from != null)
    {
      // The end unit must not come before the start unit
      to = to.toUpperCase();
      from = from.toUpperCase();
      // Units are compared by their position in the unit list, so DAY TO YEAR (2 against 0) fails
      // while YEAR TO DAY passes.
      if ( indexOf(to) < indexOf(from))
        throw new DataTypeValidationException(dbObject, getName(), DBArb.getString(DBArb.DATATYPE_ERROR_INVALID_INFORMIX_INVALID_QUALIFIERS));
      
      if (getName().equals("INTERVAL"))
      {
        // An INTERVAL that starts at YEAR or MONTH must also end at YEAR or MONTH, so YEAR TO DAY
        // is rejected here.
        if ( (from.equals("YEAR") || from.equals("MONTH"))  && !to.equals("YEAR") && !to.equals("MONTH"))
          throw new DataTypeValidationException(dbObject, getName(), DBArb.getString(DBArb.DATATYPE_ERROR_INVALID_INFORMIX_INVALID_INTERVAL_QUALIFIERS));
        
        Long precision = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "precision");
        // A leading precision above 5 is rejected only when the interval starts at FRACTION; the
        // message drops any ampersand from the label.
        if (from.equals("FRACTION") && precision != null && precision.compareTo(LONG_5) > 0)
        {
          throw new DataTypeValidationException(dbObject, getName(), 
                DBArb.format( DBArb.DATATYPE_ERROR_INVALID_NUMERIC_VALUE2, DBArb.getString(DBArb.DATATYPE_ATTRIBUTE_LABEL_PRECISION).replaceAll("&", ""), LONG_5));
        }
      }
    }
  }

  /**
   * The position of the time unit in the array of all values.
   * 
   * @param timeUnit  the time unit, must not be null
   * @return  the index of that unit in the available time unit array
   */
  private int indexOf(String timeUnit)
  {
    // Scans the list from YEAR until an exact match; validateUsage upper-cases the units first
    // because equals is case-sensitive.
    int idx=0;
    while (! m_timeUnits[idx].equals(timeUnit))
      idx++;
    return idx;
  }
  
  /**
   * Get the name of the time unit for the given code
   *
   * @param typeCode   the encoded time unit
   * @return  the string of the time unit
   */
  private String getTypeName(int typeCode)
  {
    // Codes above 10 all mean FRACTION; lower codes are halved, so 0 is YEAR, 4 is DAY and 10 is
    // SECOND, and an odd code shares the unit of the even code below it.
    return typeCode > 10 ? m_timeUnits[6] : m_timeUnits[typeCode/2];
  }
  
  private static final Long LONG_3 = new Long(3);
  private static final Long LONG_4 = new Long(4);
  private static final Long LONG_5 = new Long(5);
  private static final Long LONG_9 = new Long(9);
  
  /** The supported TIME units             */
  private static final String[] m_timeUnits = { "YEAR", "MONTH", "DAY", "HOUR", "MINUTE", "SECOND", "FRACTION"};


}
