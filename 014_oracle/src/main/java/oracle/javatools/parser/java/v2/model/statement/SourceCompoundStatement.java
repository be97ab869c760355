package oracle.javatools.parser.java.v2.model.statement;

import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * A statement with blocks or clauses.
 */
public interface SourceCompoundStatement extends SourceStatement
{
  /** The first clause: the statement's own body. */
  SourceStatement getPrimaryClause();

  /** The last clause, e.g. the else clause of an if statement, or null. */
  SourceElement getEndClause();
}
