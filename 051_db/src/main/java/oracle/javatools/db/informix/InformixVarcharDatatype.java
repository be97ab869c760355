/*
 * Describes the Informix varchar-style type, which has a size and a reserve attribute. createUsage
 * splits the packed size number from the attribute map into those two values before the parent
 * builds the usage. validateUsage then rejects a reserve larger than the size.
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
 * Interface to the VARCHAR type in Informix database.
 */
public class InformixVarcharDatatype extends PredefinedDataType
{

  public InformixVarcharDatatype()
  {
    super();
  }
  
  public InformixVarcharDatatype(int domain, String name)
  {
    // Domain 2 brackets the whole size list as optional in the format; other domains show it as
    // required.
    super(domain, name, domain==2 ? name+"[(<size>[, <reserve>])]" : name+"(<size>[, <reserve>])", null);
    addAttribute( new DataTypeAttribute("size",        117, 1L, new Long(255L), new Long(1L), domain != 2), 0);
    addAttribute( new DataTypeAttribute("reserve",     118, 0L, null, new Long(0L), false), 1);
  }

  @Override
  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    // Reuses a target of this class, or builds one with the no-argument constructor, before
    // copyToImpl fills it.
    InformixVarcharDatatype copy = target != null ? (InformixVarcharDatatype)target : new InformixVarcharDatatype();
    copyToImpl( copy, copyParent, idPolicy);
    return copy;
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof InformixVarcharDatatype && equalsImpl( (InformixVarcharDatatype)obj);
  }


  @Override
  public DataTypeUsage createUsage(Map attributeValues)
  {
    assert (attributeValues != null);
    String dataType = (String) attributeValues.get("name");
    Long size = DataTypeHelper.toLong(attributeValues.get("size"));
    if (dataType != null && size != null)
    {
      // Negative sizes are wrapped into the unsigned 16 bit range;
      // the high byte holds the reserve, the low byte the size
      long length = size.longValue() < 0L ? size.longValue() + 65536L : size.longValue();
      long reserve = length / 256L;
      attributeValues.put("size", new Long(length-reserve*256L));
      attributeValues.put("reserve", new Long(reserve));
    }
    return super.createUsage(attributeValues);
  }


  @Override
  public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject) throws DataTypeValidationException
  {
    // The parent's checks run first, so this method only adds the reserve rule.
    super.validateUsage(dataTypeUsage, dbObject);
    
    Long size = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "size");
    Long reserve = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "reserve");
    // Equal values pass; the check is skipped when either attribute is missing, and the message
    // reports the size as the limit.
    if (reserve != null && size != null && reserve.compareTo(size) > 0)
    {
      throw new DataTypeValidationException(dbObject, getName(), 
            DBArb.format( DBArb.DATATYPE_ERROR_INVALID_NUMERIC_VALUE2, DBArb.getString(DBArb.DATATYPE_ATTRIBUTE_LABEL_RESERVE).replaceAll("&", ""), size));
    }
  }

}
