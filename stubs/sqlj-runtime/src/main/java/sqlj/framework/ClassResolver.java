// Stand-in for the SQLJ translator runtime (sqlj.framework): resolves the classes a translation names.
package sqlj.framework;

public interface ClassResolver
{
  /**
   * @return the class of that name, or null when it cannot be found
   */
  Class resolveClass(String name);
}
