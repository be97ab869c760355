package oracle.jdeveloper.refactoring.criteria;

import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;

/**
 * The new signature chosen for a method: name, return type, access and
 * parameters. Each setter keeps a value only when it differs from the
 * method as it is, so the getters return null for what stays unchanged.
 */
public class ChangeMethodCriteria
{
  private SourceMethod _sourceMethod;
  private MetParam[] _params;
  private String _newMethodName;
  private String _newReturnType;
  private Integer _newModifiers;
  private boolean _useTasks;
  private boolean _useExistingMethod;

  public ChangeMethodCriteria(SourceMethod sourceMethod, MetParam[] params)
  {
    _sourceMethod = sourceMethod;
    _params = params;
  }

  /**
   * Whether the type written as text names the same type as the reference,
   * by its text (spaces ignored) or by its qualified name.
   */
  public static boolean isSameType(SourceTypeReference sourceType, String typeName)
  {
    String wanted = stripSpaces(typeName);
    if (stripSpaces(sourceType.getText()).equals(wanted))
    {
      return true;
    }
    JavaType resolved = sourceType.getResolvedType();
    return resolved != null && wanted.equals(resolved.getQualifiedName());
  }

  private static String stripSpaces(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (!Character.isWhitespace(c))
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  public SourceMethod getSourceMethod()
  {
    return _sourceMethod;
  }

  public MetParam[] getParams()
  {
    return _params;
  }

  public void setNewMethodName(String newMethodName)
  {
    _newMethodName = newMethodName.equals(_sourceMethod.getName()) ? null : newMethodName;
  }

  public String getNewMethodName()
  {
    return _newMethodName;
  }

  public void setNewReturnType(String newReturnType)
  {
    SourceTypeReference returnType = _sourceMethod.getSourceReturnType();
    _newReturnType = returnType != null && isSameType(returnType, newReturnType) ? null : newReturnType;
  }

  public String getNewReturnType()
  {
    return _newReturnType;
  }

  /**
   * The access modifier bit (public, protected, private, or 0 for package
   * access).
   */
  public void setAccessibility(int accessModifier)
  {
    int access = java.lang.reflect.Modifier.PUBLIC | java.lang.reflect.Modifier.PROTECTED
                 | java.lang.reflect.Modifier.PRIVATE;
    _newModifiers = (_sourceMethod.getModifiers() & access) == accessModifier
                    ? null : Integer.valueOf(accessModifier);
  }

  public Integer getNewModifiers()
  {
    return _newModifiers;
  }

  public void setUseTaks(boolean useTasks)
  {
    _useTasks = useTasks;
  }

  public boolean isUseTasks()
  {
    return _useTasks;
  }

  public void setUseExistingMethod(boolean useExistingMethod)
  {
    _useExistingMethod = useExistingMethod;
  }

  public boolean isUseExistingMethod()
  {
    return _useExistingMethod;
  }

  /**
   * Whether the call sites' arguments must be rebuilt: a parameter was
   * added, removed or moved.
   */
  public boolean isParamOrderChanged()
  {
    List oldParams = _sourceMethod.getSourceParameters();
    if (oldParams.size() != _params.length)
    {
      return true;
    }
    for (int i = 0; i < _params.length; i++)
    {
      if (_params[i].getOldPosition() != i)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Whether the parameter list of the declaration changes: order, count,
   * a type or a name.
   */
  public boolean areParamsChanged()
  {
    if (isParamOrderChanged())
    {
      return true;
    }
    for (int i = 0; i < _params.length; i++)
    {
      if (_params[i].isTypeChanged() || _params[i].isNameChanged())
      {
        return true;
      }
    }
    return false;
  }
}
