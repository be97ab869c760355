package oracle.jdevimpl.refactoring.util;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;

/**
 * What the Java source model does not tell directly about expressions.
 */
public final class ExpressionUtil
{
  // symbol kinds of the source model
  private static final int ASSIGNMENT = 48;
  private static final int RETURN = 40;
  private static final int ARGUMENT_LIST = 51;

  private ExpressionUtil()
  {
  }

  /**
   * The type the place of the expression asks for: the type of the variable
   * it initializes or is assigned to, of the parameter it is passed to, or
   * the result type of the method it is returned from; where none is asked
   * for, the expression's own type.
   */
  public static JavaType getExpectedType(SourceExpression expression)
  {
    SourceElement parent = expression.getParent();
    JavaType type = null;
    if (parent instanceof SourceVariable && ((SourceVariable)parent).getInitializer() == expression)
    {
      type = ((SourceVariable)parent).getResolvedType();
    }
    else if (parent != null)
    {
      switch (parent.getSymbolKind())
      {
        case ASSIGNMENT:
          if (((SourceExpression)parent).getSecondOperand() == expression)
            type = ((SourceExpression)parent).getFirstOperand().getResolvedType();
          break;
        case RETURN:
          for (SourceElement e = parent; e != null && type == null; e = e.getParent())
          {
            if (e instanceof SourceMethod)
              type = ((SourceMethod)e).getReturnType();
          }
          break;
        case ARGUMENT_LIST:
          if (parent.getParent() instanceof SourceInvokeExpression)
          {
            JavaMethod method = ((SourceExpression)parent.getParent()).getResolvedMethod();
            int index = ((SourceExpression)parent).getOperands().indexOf(expression);
            JavaType[] parameters = (method != null) ? method.getParameterTypes() : null;
            if (parameters != null && index >= 0)
            {
              JavaType argumentType = expression.getResolvedType();
              boolean spread = method.isVarargs() && parameters.length > 0
                && index >= parameters.length - 1
                && (((SourceExpression)parent).getOperands().size() != parameters.length
                    || argumentType == null || !argumentType.isArray());
              if (spread)
                type = parameters[parameters.length - 1].getComponentType();
              else if (index < parameters.length)
                type = parameters[index];
            }
          }
          break;
        default:
          break;
      }
    }
    return (type != null) ? type : expression.getResolvedType();
  }
}
