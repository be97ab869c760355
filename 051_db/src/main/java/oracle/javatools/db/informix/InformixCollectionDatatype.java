package oracle.javatools.db.informix;

import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.db.datatypes.PredefinedDataTypeUsage;

/**
 * The Informix collection data types are:
 * <p>
 * LIST(datatype NOT NULL), 
 * MULTISET(datatype NOT NULL) and
 *  SET(datatype NOT NULL).
 * </p>
 * <p>
 * Nesting of collection types is possible. For example:
 * MULTISET(LIST(SET(INT8 NOT NULL) NOT NULL) NOT NULL)
 * </p>
 */
public class InformixCollectionDatatype extends PredefinedDataType
{
  private DataTypeAttribute DATATYPE;
  
  /**
   * Default Constructor for UDT nature of PredefinedDataType
   */
  public InformixCollectionDatatype()
  {
    initFields();
  }
  
  /**
   * Complete Constructor for UDT type definitions
   * @param domain The data type domain
   * @param name The UDT name
   */
  public InformixCollectionDatatype(int domain, String name)
  {
    super(domain, name,
        name + "(<datatype> NOT NULL)",
        null);    
    initFields();
    // Only this constructor registers the datatype attribute, at position 0. The default one
    // relies on copyToImpl to fill the copy.
    addAttribute(DATATYPE, 0);
  }

  @Override
  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    // A supplied target is reused and must be an InformixCollectionDatatype, or the cast fails.
    InformixCollectionDatatype copy = (target != null ? (InformixCollectionDatatype) target : 
        new InformixCollectionDatatype());
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  @Override
  public boolean equals(Object obj)
  {
    return (obj instanceof InformixCollectionDatatype) && equalsImpl((InformixCollectionDatatype) obj);
  }

  @Override
  public DataTypeUsage createUsage(Map attributeValues)
  {
    assert attributeValues != null;
    return super.createUsage(attributeValues);
  }
  
  /**
   *  Validate that the datatype is valid for use with a
   *  collection datatype.
   * <p>
   * GIVEN that the datatype is one of the collection datatype
   * THEN ensure that its datatype
   *      is not assigned with one of the following datatype:
   *      TEXT, BYTE, SERIAL and SERIAL8. 
   * </p>
   */
  @Override
  public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject)
    throws DataTypeValidationException
  {
    super.validateUsage(dataTypeUsage, dbObject);
    PredefinedDataTypeUsage usage = (PredefinedDataTypeUsage) dataTypeUsage;
    // The datatype attribute must hold a non-null String. It is upper-cased so the keyword checks
    // below match any case.
    String datatype = ((String)usage.getAttributeValue("datatype")).toUpperCase();
    // Parentheses come back as their own tokens, as the charAt checks rely on. For example,
    // "SET(INT8 NOT NULL)" gives SET ( INT8 NOT NULL ).
    String[] tokenizedDatatype = tokenize(datatype, "( )");
    
    if (isNestedCollection(tokenizedDatatype[0]))
    {
      validateNestedCollection(tokenizedDatatype, 0, dbObject);
    }
    else
    {
      validateDatatype(tokenizedDatatype[0], dbObject);
    }
  }

  /**
   * Check if the token is one of the collections.
   *
   * @param token the token
   *
   * @return true if it is a collection; otherwise false
   */
  private boolean isNestedCollection(String token)
  {
    return (token.equals("SET") || token.equals("LIST") || token.equals("MULTISET"));
  }

  /**
   * Validate and get the end token index of the nested collection.
   *
   * @param datatype
   * @param idx
   * @param dbObject
   * @return the index of the closing token of the nested collection
   *
   * @throws DataTypeValidationException
   */
  private int validateNestedCollection(String[] datatype, int idx, DBObject dbObject)
    throws DataTypeValidationException
  {
    String collectionName = datatype[idx];
    int lastIdx = datatype.length - 1;
    // The collection name must be followed by a token starting with '('. Otherwise validation
    // fails, naming that token.
    if (idx == lastIdx || (datatype[++idx].charAt(0) != '('))
    {
      throw new DataTypeValidationException(dbObject, getName(),
          DBArb.format(DBArb.DATATYPE_ERROR_INVALID_INFORMIX_NESTED_COLLECTION, collectionName, datatype[idx]));
    }
    
    // If '(' is the last token, the element check is skipped and the NOT NULL search below runs
    // past the end and fails.
    if (idx < lastIdx)
    {
      // Nested types
      ++idx;
      // Nested collections recurse. idx then points at the inner closing ')', so the search below
      // starts after it.
      if (isNestedCollection(datatype[idx]))
      {
        // Validate until the end of the nested collection
        idx = validateNestedCollection(datatype, idx, dbObject);
      }
      else
      {
        // Validate data type
        validateDatatype(datatype[idx], dbObject);
      }
    }

    // Look for NOT NULL
    do
    {
      // Any tokens between the element type and NOT are skipped unchecked.
      ++idx;
    } while (idx < datatype.length && !datatype[idx].equals("NOT"));

    // NOT, NULL and ')' must follow in that order. For SET ( INT8 NOT NULL ) they sit at indexes
    // 3, 4 and 5, and 5 is returned.
    if (idx > lastIdx || !datatype[idx].equals("NOT") ||
        (++idx > lastIdx || !datatype[idx].equals("NULL")) ||
        (++idx > lastIdx || datatype[idx].charAt(0) != ')'))
    {
      throw new DataTypeValidationException(dbObject, getName(),
          DBArb.format(DBArb.DATATYPE_ERROR_INVALID_INFORMIX_NESTED_COLLECTION, collectionName, datatype[idx > lastIdx ? lastIdx : idx]));
    }
    
    return idx;
  }
  /**
   * Validate non-nested collection datatype.
   *
   * @param datatype
   * @param dbObject
   *
   * @throws DataTypeValidationException
   */
  private void validateDatatype(String datatype, DBObject dbObject)
    throws DataTypeValidationException
  {
    // Only these four names are rejected here; any other element name passes this check.
    if (datatype.equals("TEXT") || datatype.equals("BYTE") ||
        datatype.equals("SERIAL") || datatype.equals("SERIAL8"))
    {
      throw new DataTypeValidationException(dbObject, getName(),
          DBArb.format(DBArb.DATATYPE_ERROR_INVALID_STRING_VALUE,
                       datatype, getDataTypeAttribute("datatype").getLabel().replaceAll("&", "")));
    }
  }
  
  private void initFields()
  {
    DATATYPE = new DataTypeAttribute("datatype", 122,
                                               new String[] { "INT8", "INTEGER", "SMALLINT", 
                                                              "DECIMAL", "MONEY",
                                                              "FLOAT", "DOUBLE PRECISION", "SMALLFLOAT",
                                                              "DATE", "DATETIME",  "INTERVAL", "CHAR",
                                                              "NCHAR", "VARCHAR", "NVARCHAR",
                                                              "LVARCHAR","BOOLEAN", "BLOB", "CLOB" },
                                               null, true, true);
  }
}
