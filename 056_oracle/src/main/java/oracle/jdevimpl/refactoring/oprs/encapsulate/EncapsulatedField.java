package oracle.jdevimpl.refactoring.oprs.encapsulate;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.jdevimpl.refactoring.RefManagerImpl;

/**
 * A field offered for encapsulation: whether it is chosen, and its getter
 * and setter, either existing methods or the names of methods to create.
 * New accessors are named after the field without the default field
 * prefix: "is" for a boolean getter, else "get", and "set".
 */
class EncapsulatedField
{
  private SourceFieldVariable _sourceFieldVariable;
  private boolean _included;
  private JavaMethod _getterMethod;
  private JavaMethod _setterMethod;
  private String _newGetterName;
  private String _newSetterName;

  EncapsulatedField(SourceFieldVariable sourceFieldVariable)
  {
    _sourceFieldVariable = sourceFieldVariable;
    String baseName = sourceFieldVariable.getName();
    String prefix = RefManagerImpl.getDefaultFieldPrefix();
    if (baseName.startsWith(prefix) && baseName.length() > prefix.length())
    {
      baseName = baseName.substring(prefix.length());
    }
    String suffix = Character.toUpperCase(baseName.charAt(0)) + baseName.substring(1);
    boolean isBoolean = "boolean".equals(sourceFieldVariable.getSourceType().getName());
    _newGetterName = (isBoolean ? "is" : "get") + suffix;
    _newSetterName = "set" + suffix;
  }

  SourceFieldVariable getSourceFieldVariable()
  {
    return _sourceFieldVariable;
  }

  boolean isIncluded()
  {
    return _included;
  }

  void setIncluded(boolean included)
  {
    _included = included;
  }

  JavaMethod getGetterMethod()
  {
    return _getterMethod;
  }

  /** An existing getter: it is used instead of a new one. */
  void setGetterMethod(JavaMethod getterMethod)
  {
    _getterMethod = getterMethod;
    _newGetterName = getterMethod.getName();
  }

  JavaMethod getSetterMethod()
  {
    return _setterMethod;
  }

  /** An existing setter: it is used instead of a new one. */
  void setSetterMethod(JavaMethod setterMethod)
  {
    _setterMethod = setterMethod;
    _newSetterName = setterMethod.getName();
  }

  String getNewGetterName()
  {
    return _newGetterName;
  }

  void setNewGetterName(String newGetterName)
  {
    _newGetterName = newGetterName;
  }

  String getNewSetterName()
  {
    return _newSetterName;
  }

  void setNewSetterName(String newSetterName)
  {
    _newSetterName = newSetterName;
  }

  /** True when no getter exists, so one must be created. */
  boolean isNeedsNewGetter()
  {
    return _getterMethod == null;
  }

  /** True when a non-final field has no setter, so one must be created. */
  boolean isNeedsNewSetter()
  {
    return _setterMethod == null && !_sourceFieldVariable.isFinal();
  }
}
