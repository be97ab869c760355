package oracle.javatools.db;

/**
 * Thrown when no validator is registered for an object's type, or for the
 * type of child object being validated.
 */
public class MissingValidatorException extends ValidationException
{
  public MissingValidatorException(DBObject obj)
  {
    super(obj, "No validator for " + (obj == null ? null : obj.getType()));
  }

  public MissingValidatorException(DBObject obj, String childType)
  {
    super(obj, "No validator for " + childType + " in " + (obj == null ? null : obj.getType()));
  }
}
