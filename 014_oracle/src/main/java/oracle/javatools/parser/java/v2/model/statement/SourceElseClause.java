package oracle.javatools.parser.java.v2.model.statement;

import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * The else part of an if statement.
 */
public interface SourceElseClause extends SourceCompoundStatement
{
  SourceIfStatement getOwningIf();

  SourceStatement getPrimaryClause();
}
