package oracle.jdeveloper.ant;

import java.util.List;

/**
 * The targets and properties an Ant buildfile defines, read in the
 * context of a project.
 */
public interface AntContext
{
  /**
   * @return the {@link Target}s of the buildfile, imported ones included.
   */
  public List getTargets();

  /**
   * @return the target with the given name, or null if the buildfile
   * has none by that name.
   */
  public Target getTarget(String name);

  /**
   * @return the target named by the project's default attribute, or
   * null if none is named or it does not exist.
   */
  public Target getDefaultTarget();

  /**
   * @return the names of the properties the buildfile defines.
   */
  public List getPropertyNames();

  /**
   * Expands the ${name} references in value with the buildfile's
   * properties.
   *
   * @param value the text to expand.
   * @param allowUnresolved whether a reference to an undefined property is
   * left as written; when not, null is returned for it.
   * @return the expanded text, or null.
   */
  public String resolveProperties(String value, boolean allowUnresolved);
}
