/*
 * Holds the inputs of a push-down refactoring: the source class and the nested classes, methods
 * and fields to push down. It also holds one abstract flag per pushed method. The arrays are
 * stored and returned as the caller passed them.
 */
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Search criteria for the push down refactoring.
 */
public class PushDownCriteria extends AbstractSearchCriteria
{
  private ClassDescription  _classDescription;
  private ClassDescription[]  _pushedClasses;
  private MethodDescription[] _pushedMethods;
  /**
   * Parallel to _pushedMethods: entry i gives the flag for method i.
   */
  private boolean[]           _abstractMethods; //whether methods would be abstract.
  private FieldDescription[]  _pushedFields;

  public PushDownCriteria(ClassDescription  classDescription,
                          ClassDescription[]  pushedClasses,
                          MethodDescription[] pushedMethods,
                          boolean[]           abstractMethods,
                          FieldDescription[]  pushedFields)
  {
    _classDescription = classDescription;
    _pushedClasses = pushedClasses;
    _pushedMethods = pushedMethods;
    _abstractMethods = abstractMethods;
    _pushedFields = pushedFields;
  }

  public int getSearchType()
  {
    return -2147483531;
  }

  public String getShortTitle()
  {
    return RefactoringArb.getString(RefactoringArb.PUSH_MEMBERS_DOWN_TITLE);
  }

  public ClassDescription getClassDescription()
  {
    return _classDescription;
  }

  public ClassDescription[] getPushedClasses()
  {
    return _pushedClasses;
  }

  public MethodDescription[] getPushedMethods()
  {
    return _pushedMethods;
  }

  /**
   * Index i refers to getPushedMethods()[i]; an out-of-range index throws
   * ArrayIndexOutOfBoundsException.
   */
  public boolean isMethodAbstract(int i)
  {
    return _abstractMethods[i];
  }

  public FieldDescription[] getPushedFields()
  {
    return _pushedFields;
  }
}
