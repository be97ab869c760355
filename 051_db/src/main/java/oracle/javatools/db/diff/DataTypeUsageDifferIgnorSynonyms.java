/*
 * Makes the datatype-usage diff treat a synonym datatype as matching its base datatype.
 * getDataTypeBaseName gives the registry's base type name when the resolved datatype has one, so
 * the inherited name check compares base names. isSynonym reports whether such a base type exists,
 * and the inherited attribute diff uses it to accept an attribute that is missing or null on the
 * synonym side. Each method resolves the datatype ID again on every call; a DBException is logged
 * and the result falls back to the full name or to false.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.DataTypeUsage;

/**
 * <p>
 * A DataTypeUsageDiffer that compares datatypes by their base type, so that a synonym datatype matches its base
 * datatype.
 * </p>
 */
public class DataTypeUsageDifferIgnorSynonyms extends DataTypeUsageDiffer
{

  /**
   * Starts from the schema-qualified name from getDataTypeName and replaces it with the base
   * type's plain name only when the registry returns a base type. A null usage gives null.
   */
  protected String getDataTypeBaseName(DataTypeUsage dtu) {
    String name = getDataTypeName(dtu);
    try
    {
      if (dtu != null)
      {
        DBObject dbo = dtu.getDataTypeID().resolveID();
        if (dbo instanceof DataType) {
          DataTypeRegistry dtreg = DataTypeRegistry.getInstance();
          DataType baseType = dtreg.getBaseType((DataType)dbo);
          if (baseType!=null)
            name = baseType.getName();
        }
      }

    }
    catch (DBException dbe)
    {
      DBUtil.logStackTrace(dbe);
    }
    return name;

  }

  /**
   * Returns true only when the registry returns a non-null base type. A null usage, a resolved
   * object that is not a DataType, or a resolve failure all give false.
   */
  protected boolean isSynonym(DataTypeUsage dtu) {
    boolean result = false;
        
    try
    {
      if (dtu != null)
      {
        DBObject dbo = dtu.getDataTypeID().resolveID();
        if (dbo instanceof DataType) {
          DataTypeRegistry dtreg = DataTypeRegistry.getInstance();
          DataType baseType = dtreg.getBaseType((DataType)dbo);
          if (baseType!=null)
            result = true;
        }
      }

    }
    catch (DBException dbe)
    {
      DBUtil.logStackTrace(dbe);
    }
    return result;

  }

  /**
   * An explicit attribute value wins; otherwise the datatype attribute's default is used. When the
   * usage has no value, dt is dereferenced, so it must be non-null in that case.
   */
  protected Object getValueOrDefault(DataType dt, DataTypeUsage dtu, String aname) {
    Object result = null;
    if (dtu!=null) {
      result = dtu.getAttributeValue(aname);
      if (result==null && dt.hasDataTypeAttribute(aname)) {
        DataTypeAttribute dta = dt.getDataTypeAttribute(aname);
        result = dta.getDefaultValue();
        
      }
    }
    return result;
  }

}
