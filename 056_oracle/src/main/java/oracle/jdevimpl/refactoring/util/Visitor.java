/*
 * Walks a parsed source tree depth first, starting from visit. Each element goes to enter, which
 * calls every whenEnter hook whose element type matches, and then the walk goes into getChildren
 * unless a hook asked to skip. The hooks do nothing here, so a subclass overrides only the ones it
 * needs. A subclass can leave a result through setUserData for the caller to read after the walk.
 * The skip request is one field shared by the whole recursion, and it only affects the element
 * whose hooks set it.
 */
package oracle.jdevimpl.refactoring.util;

import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceReturnStatement;

/**
 * Walks a source element and everything inside it, parents before
 * children, calling the whenEnter hook for each kind of element met.
 * Subclasses override the hooks they need; the others do nothing.
 */
public class Visitor
{
  /**
   * The walk never reads or writes this; it holds only what hooks and callers put there.
   */
  private Object _userData;
  /**
   * One flag serves the whole recursion. visit clears it before each element's hooks and again
   * after acting on it, so a request reaches only the element being entered.
   */
  private boolean _skipChildren;

  public Visitor()
  {
  }

  /**
   * A value the hooks leave for whoever runs the visitor (such as the element found).
   */
  public Object getUserData()
  {
    return _userData;
  }

  public void setUserData(Object userData)
  {
    _userData = userData;
  }

  /**
   * Called from a hook: the elements inside the element being entered are not visited.
   */
  protected void skipChildren()
  {
    _skipChildren = true;
  }

  /**
   * Visits the element and, in source order, all the elements it contains.
   */
  public void visit(SourceElement element)
  {
    if (element == null)
    {
      return;
    }
    // Clearing here means a skipChildren call made outside a hook, or left over from an earlier
    // element, has no effect. A hook that calls visit itself also clears the flag, so it should
    // ask for the skip after any such nested walk.
    _skipChildren = false;
    enter(element);
    if (_skipChildren)
    {
      _skipChildren = false;
      // Reset so that the parent's remaining siblings are still visited normally.
      return;
    }
    List children = element.getChildren();
    // A null child list marks a leaf; an empty list also visits nothing.
    if (children != null)
    {
      for (int i = 0; i < children.size(); i++)
      {
        visit((SourceElement) children.get(i));
      }
    }
  }

  private void enter(SourceElement element)
  {
    // The checks are separate ifs, not else-if, so an element that is an instance of several of
    // these types gets each matching hook, in the order written here.
    if (element instanceof SourceImport)
    {
      whenEnterImportDeclaration((SourceImport) element);
    }
    if (element instanceof SourceClass)
    {
      whenEnterClass((SourceClass) element);
    }
    if (element instanceof SourceAnnotation)
    {
      whenEnterAnnotation((SourceAnnotation) element);
    }
    if (element instanceof SourceMethod)
    {
      SourceMethod method = (SourceMethod) element;
      // Constructors and ordinary methods are both SourceMethod; isConstructor decides which one
      // of the two hooks is called.
      if (method.isConstructor())
      {
        whenEnterConstructorDeclaration(method);
      }
      else
      {
        whenEnterMethodDeclaration(method);
      }
    }
    if (element instanceof SourceLocalVariable)
    {
      whenEnterLocalVariable((SourceLocalVariable) element);
    }
    if (element instanceof SourceFieldVariable)
    {
      whenEnterField((SourceFieldVariable) element);
    }
    if (element instanceof SourceTypeReference)
    {
      whenEnterTypeRef((SourceTypeReference) element);
    }
    if (element instanceof SourceReturnStatement)
    {
      whenEnterReturnStatement((SourceReturnStatement) element);
    }
    if (element instanceof SourceAssignmentExpression)
    {
      whenEnterAssignmentExpression((SourceAssignmentExpression) element);
    }
    if (element instanceof SourceNewClassExpression)
    {
      whenEnterClassCreatorExpression((SourceNewClassExpression) element);
    }
    if (element instanceof SourceMethodCallExpression)
    {
      whenEnterMethodCallExpression((SourceMethodCallExpression) element);
    }
    if (element instanceof SourceDotExpression)
    {
      whenEnterDotExpression((SourceDotExpression) element);
    }
    if (element instanceof SourceSimpleNameExpression)
    {
      whenEnterSimpleNameExpression((SourceSimpleNameExpression) element);
    }
  }

  protected void whenEnterImportDeclaration(SourceImport sourceImport)
  {
  }

  protected void whenEnterClass(SourceClass sourceClass)
  {
  }

  protected void whenEnterAnnotation(SourceAnnotation sourceAnnotation)
  {
  }

  protected void whenEnterConstructorDeclaration(SourceMethod sourceMethod)
  {
  }

  protected void whenEnterMethodDeclaration(SourceMethod sourceMethod)
  {
  }

  protected void whenEnterLocalVariable(SourceLocalVariable sourceLocalVariable)
  {
  }

  protected void whenEnterField(SourceFieldVariable sourceFieldVariable)
  {
  }

  protected void whenEnterTypeRef(SourceTypeReference sourceTypeReference)
  {
  }

  protected void whenEnterReturnStatement(SourceReturnStatement sourceReturnStatement)
  {
  }

  protected void whenEnterAssignmentExpression(SourceAssignmentExpression sourceAssignmentExpression)
  {
  }

  protected void whenEnterClassCreatorExpression(SourceNewClassExpression sourceNewClassExpression)
  {
  }

  protected void whenEnterMethodCallExpression(SourceMethodCallExpression sourceMethodCallExpression)
  {
  }

  protected void whenEnterDotExpression(SourceDotExpression sourceDotExpression)
  {
  }

  protected void whenEnterSimpleNameExpression(SourceSimpleNameExpression sourceSimpleNameExpression)
  {
  }
}
