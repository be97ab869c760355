// Stand-in for the SQLJ translator runtime (sqlj.framework.ide): a class resolver that subclasses
// point at their own class loader by overriding loadClass.
package sqlj.framework.ide;

import sqlj.framework.ClassResolver;

public class DefaultClassResolver implements ClassResolver
{
  public Class resolveClass(String name)
  {
    try
    {
      return loadClass(name);
    }
    catch (ClassNotFoundException e)
    {
      return null;
    }
    catch (LinkageError e)
    {
      return null;
    }
  }

  protected Class loadClass(String name) throws ClassNotFoundException
  {
    return Class.forName(name, false, DefaultClassResolver.class.getClassLoader());
  }
}
