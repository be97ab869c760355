package oracle.jdeveloper.java.provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.common.AbstractElement;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.jdeveloper.java.locator.BaseClassLocator;

/**
 * A package as a file provider sees it: its subpackages and classes are
 * those the provider's class locator finds.
 */
public class BasePackage extends AbstractElement implements JavaPackage
{
  // element kind of packages; no caller tests it
  private static final int ELEM_PACKAGE = 1;

  private BaseFileProvider _provider;
  private String _name;

  protected BasePackage(BaseFileProvider provider, String fqPackageName)
  {
    _provider = provider;
    _name = fqPackageName;
  }

  /**
   * The fully-qualified name, "" for the unnamed package.
   */
  public String getName()
  {
    return _name;
  }

  public int getElementKind()
  {
    return ELEM_PACKAGE;
  }

  public int getModifiers()
  {
    return 0;
  }

  public JavaElement getOwner()
  {
    return getOwningPackage();
  }

  /**
   * The enclosing package ("a" for "a.b"); the unnamed package for a
   * top-level one, null for the unnamed package.
   */
  public JavaPackage getOwningPackage()
  {
    if (_name.length() == 0)
    {
      return null;
    }
    int dot = _name.lastIndexOf('.');
    return _provider.getPackage(dot < 0 ? "" : _name.substring(0, dot));
  }

  public Collection getPackages()
  {
    Collection result = new ArrayList();
    Iterator it = _provider.getClassLocator().getPackages(_name).iterator();
    while (it.hasNext())
    {
      JavaPackage sub = _provider.getPackage(BaseClassLocator.buildFQName(_name, (String)it.next()));
      if (sub != null)
      {
        result.add(sub);
      }
    }
    return result;
  }

  public Collection getDeclaredClasses()
  {
    Collection result = new ArrayList();
    Iterator it = _provider.getClassLocator().getClassesInPackage(_name).iterator();
    while (it.hasNext())
    {
      JavaClass javaClass = _provider.getClass(BaseClassLocator.buildFQName(_name, (String)it.next()));
      if (javaClass != null)
      {
        result.add(javaClass);
      }
    }
    return result;
  }
}
