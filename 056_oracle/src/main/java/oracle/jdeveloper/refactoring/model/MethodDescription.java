package oracle.jdeveloper.refactoring.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.java.JavaManager;

/**
 * Description of a method or constructor: its names and the qualified names
 * of its parameter types.
 */
public class MethodDescription extends MemberDescription
{
  private String[] _parameterTypes;

  public MethodDescription(JavaMethod javaMethod)
  {
    super(javaMethod);
    JavaType[] types = javaMethod.getParameterTypes();
    _parameterTypes = new String[types.length];
    for (int i = 0; i < types.length; i++)
    {
      _parameterTypes[i] = types[i].getQualifiedName();
    }
  }

  public String[] getParameterTypes()
  {
    return _parameterTypes;
  }

  /** Class simple name, method name and simple parameter type names. */
  public String getShortName()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(getClassName()).append('.').append(getMemberName()).append('(');
    for (int i = 0; i < _parameterTypes.length; i++)
    {
      if (i > 0)
      {
        sb.append(", ");
      }
      String type = _parameterTypes[i];
      sb.append(type.substring(type.lastIndexOf('.') + 1));
    }
    return sb.append(')').toString();
  }

  /** Qualified class name, method name and qualified parameter type names. */
  public String getLongName()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(getFqClassName()).append('.').append(getMemberName()).append('(');
    for (int i = 0; i < _parameterTypes.length; i++)
    {
      if (i > 0)
      {
        sb.append(", ");
      }
      sb.append(_parameterTypes[i]);
    }
    return sb.append(')').toString();
  }

  /**
   * The described method as the project's Java model has it now, found by
   * name and parameter types in its class; null when it no longer exists.
   */
  public JavaMethod getJavaMethod(JavaManager javaManager)
  {
    JavaClass javaClass = javaManager.getClass(getFqClassName());
    if (javaClass == null)
    {
      return null;
    }
    Collection candidates = new ArrayList(javaClass.getDeclaredMethods(getMemberName()));
    candidates.addAll(javaClass.getDeclaredConstructors());
    for (Iterator it = candidates.iterator(); it.hasNext();)
    {
      JavaMethod method = (JavaMethod) it.next();
      if (method.getName().equals(getMemberName()) && hasParameterTypes(method))
      {
        return method;
      }
    }
    return null;
  }

  private boolean hasParameterTypes(JavaMethod method)
  {
    JavaType[] types = method.getParameterTypes();
    if (types.length != _parameterTypes.length)
    {
      return false;
    }
    for (int i = 0; i < types.length; i++)
    {
      if (!types[i].getQualifiedName().equals(_parameterTypes[i]))
      {
        return false;
      }
    }
    return true;
  }
}
