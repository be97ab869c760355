package oracle.javatools.data;

/**
 * An object that keeps properties in HashStructures: shared properties, stored with the object,
 * and the user's own, stored apart from it.
 */
public interface PropertyStorage
{
  /**
   * Returns all properties, the user's and the shared ones.
   */
  public HashStructure getProperties();

  /**
   * Returns the user's own properties, or null if there are none.
   */
  default HashStructure getUserPropertiesOnly()
  {
    return null;
  }
}
