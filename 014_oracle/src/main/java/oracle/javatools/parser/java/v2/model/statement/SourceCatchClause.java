/*
 * Declares the catch clause of a try statement, with its caught-exception parameter.
 */
package oracle.javatools.parser.java.v2.model.statement;

import oracle.javatools.parser.java.v2.model.SourceFormalParameter;

/**
 * A catch clause.
 */
public interface SourceCatchClause extends SourceCompoundStatement
{
  SourceFormalParameter getCatchVariable();
}
