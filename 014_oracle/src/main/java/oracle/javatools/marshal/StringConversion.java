package oracle.javatools.marshal;

/**
 * Implemented by classes that marshal as plain text: the object is written
 * with its toString() and read back through its constructor that takes a
 * String.
 */
public interface StringConversion
{
}
