package oracle.bali.xml.metadata.el.parser;

/**
 * Parses the expressions of metadata values. Made by ExpressionParserFactory.
 */
public interface ExpressionParser
{
}
