package oracle.jdeveloper.ant;

/**
 * A target of an Ant buildfile, as listed by an {@link AntContext}.
 */
public interface Target
{
  /**
   * @return the name of the target, as given in the buildfile.
   */
  public String getName();

  /**
   * @return the description of the target, or null if it has none.
   */
  public String getDescription();

  /**
   * @return whether the buildfile's project names this target as its
   * default.
   */
  public boolean isDefault();
}
