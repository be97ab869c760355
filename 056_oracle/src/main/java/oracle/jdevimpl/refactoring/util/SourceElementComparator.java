package oracle.jdevimpl.refactoring.util;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceHasName;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceLiteralExpression;

/**
 * Finds the expressions in a scope that are the same as a given one: the
 * same kind and operator, operands that are the same in turn, and leaves
 * with the same text naming the same thing.
 */
public class SourceElementComparator
{
  private List _duplicates = new ArrayList();

  public SourceElementComparator()
  {
  }

  /**
   * Collects, in source order, the expressions of the scope that are the
   * same as the expression, the expression itself included. Without a scope
   * only the expression is found.
   */
  public void findDuplicates(SourceExpression expression, SourceElement scope)
  {
    _duplicates.clear();
    if (scope == null)
    {
      _duplicates.add(expression);
      return;
    }
    collect(expression, scope);
    if (!_duplicates.contains(expression))
    {
      _duplicates.add(0, expression);
    }
  }

  public SourceExpression[] getDuplicates()
  {
    return (SourceExpression[]) _duplicates.toArray(new SourceExpression[_duplicates.size()]);
  }

  private void collect(SourceExpression expression, SourceElement element)
  {
    if (element instanceof SourceExpression && isSame(expression, (SourceExpression) element))
    {
      _duplicates.add(element);
      return;
    }
    List children = element.getChildren();
    if (children != null)
    {
      for (int i = 0; i < children.size(); i++)
      {
        collect(expression, (SourceElement) children.get(i));
      }
    }
  }

  public static boolean isSame(SourceExpression a, SourceExpression b)
  {
    if (a == b)
    {
      return true;
    }
    if (a.getExpressionCode() != b.getExpressionCode()
        || a.getOperatorCode() != b.getOperatorCode()
        || a.getOperandCount() != b.getOperandCount())
    {
      return false;
    }
    if (!same(a.getResolvedObject(), b.getResolvedObject())
        || !same(a.getResolvedMethod(), b.getResolvedMethod()))
    {
      return false;
    }
    if (a instanceof SourceHasName && !same(((SourceHasName) a).getName(), ((SourceHasName) b).getName()))
    {
      return false;
    }
    if (a.getOperandCount() == 0)
    {
      // a literal's spaces are part of its value
      return a instanceof SourceLiteralExpression ? a.getText().equals(b.getText())
        : normalize(a.getText()).equals(normalize(b.getText()));
    }
    for (int i = 0; i < a.getOperandCount(); i++)
    {
      if (!isSame(a.getOperandAt(i), b.getOperandAt(i)))
      {
        return false;
      }
    }
    return true;
  }

  private static boolean same(Object a, Object b)
  {
    return a == null ? b == null : a.equals(b);
  }

  private static String normalize(String text)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (!Character.isWhitespace(c))
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }
}
