package oracle.ide.expressionbuilder;

/**
 * Checks the syntax of the expression when the user clicks the panel's validate button, and
 * reports what it finds to the user itself.
 */
public interface ExpressionValidator 
{
   public void validate(String expression);
}
