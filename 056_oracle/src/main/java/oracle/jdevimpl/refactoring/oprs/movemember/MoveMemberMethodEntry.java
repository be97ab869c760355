package oracle.jdevimpl.refactoring.oprs.movemember;

import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.refactoring.util.Util;

/**
 * A method row: the method can be moved as it is, or only declared
 * abstract in the target (its body stays).
 */
public class MoveMemberMethodEntry extends MoveMemberEntry
{
  private boolean _abstract;

  public MoveMemberMethodEntry(SourceMethod method)
  {
    super(method, Util.getFullMethodName(method, false, false, false));
    // An abstract method can only be moved as it is.
    if (method.isAbstract())
      setEnabled(ABSTRACT, false);
  }

  public SourceMethod getMethod()
  {
    return (SourceMethod)getMember();
  }

  /**
   * @return whether the target only gets an abstract declaration.
   */
  public boolean isAbstract()
  {
    return _abstract && isEnabled(ABSTRACT);
  }

  public void setAbstract(boolean isAbstract)
  {
    _abstract = isAbstract;
  }
}
