package oracle.javatools.db;

/**
 * An ID that refers to an object by a description (e.g. its names) rather
 * than holding it, so the object it points at may be missing.
 */
public interface DBReferenceID extends DBObjectID
{
}
