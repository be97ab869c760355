package oracle.javatools.parser.java.v2.model.expression;

/**
 * A literal.
 */
public interface SourceLiteralExpression extends SourceExpression
{
  /** The literal's token id (JavaTokens). */
  int getTokenValue();
}
