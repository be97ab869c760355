package oracle.javatools.db.informix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.validators.ConstraintValidator;
import oracle.javatools.util.ModelUtil;

/**
 * Validation logic for Informix ConstraintObjects.
 */
public class InformixConstraintValidator extends ConstraintValidator
{
  /**
   * Built on first use and shared by all instances.
   */
  private static HashMap compatibleTypesMap;

  public InformixConstraintValidator(DBObjectProvider prov)
  {
    super(prov);
  }

  @Override
  protected boolean incompatibleDataTypes(final DataType fkColDataType, final DataType refColDataType)
  {
    boolean incompatible = ModelUtil.areDifferent(fkColDataType, refColDataType);
    if (incompatible)
    {
      // Perform compatibility mapping look up to see if the datatypes considered compatible even if
      // the fk and ref columns are of different datatypes.
      if (compatibleTypesMap == null)
      {
        initialiseCompatibleTypesMap();
      }
      // The lookup is keyed on the foreign key type name and matches names exactly. A type with no
      // entry, e.g. SMALLINT, stays incompatible with any other type.
      ArrayList compatibleRefTypes = (ArrayList)compatibleTypesMap.get(fkColDataType.getName());
      if (compatibleRefTypes != null && compatibleRefTypes.contains(refColDataType.getName()))
      {
        incompatible = false;
      }
    }
    return incompatible;
  }

  @Override
  protected boolean isValidConstraintDatatype(final String dataTypeName, final DataTypeUsage dataTypeUsage)
  {
    // BYTE and TEXT columns cannot be constraint columns; the usage is not consulted.
    return !(dataTypeName.equals("BYTE") || dataTypeName.equals("TEXT"));
  }

  /**
   * Populates a hashmap with the compatible reference column data types for given foreign key column data types.
   * Keys are the foreign key column data type names and their values are the compatible reference column data types.
   * An Informix foreign key column type can be compatible with more than one reference column type.
  */
  private static void initialiseCompatibleTypesMap()
  {
    // INT, INTEGER and SERIAL are all compatible with each other, and INT8 with SERIAL8. Every
    // pair is listed in both directions.
    compatibleTypesMap = new HashMap();
    // INT
    String[] INT = {"INTEGER", "SERIAL"};
    // INTEGER
    String[] INTEGER = {"INT", "SERIAL"};
    // SERIAL
    String[] SERIAL = {"INT", "INTEGER"};
    // INT8
    String[] INT8 = {"SERIAL8"};
    // SERIAL8
    String[] SERIAL8 = {"INT8"};

    compatibleTypesMap.put("INT", new ArrayList(Arrays.asList(INT)));
    compatibleTypesMap.put("INTEGER", new ArrayList(Arrays.asList(INTEGER)));
    compatibleTypesMap.put("SERIAL", new ArrayList(Arrays.asList(SERIAL)));
    compatibleTypesMap.put("INT8", new ArrayList(Arrays.asList(INT8)));
    compatibleTypesMap.put("SERIAL8", new ArrayList(Arrays.asList(SERIAL8)));
  }
}
