package oracle.javatools.db;

/**
 * Checks that objects of one type are valid, alone or as an update of an
 * existing object.
 */
public interface DBObjectValidator
{
  public void validateObject(DBObject object) throws ValidationException;

  public void validateObject(DBObject object, String childType) throws ValidationException;

  public void validateObject(DBObject original, DBObject updated) throws ValidationException;

  public void validateObject(DBObject original, DBObject updated, String childType)
    throws ValidationException;
}
