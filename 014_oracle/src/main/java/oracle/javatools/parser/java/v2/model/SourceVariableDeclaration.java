package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * A declaration of one or more variables.
 */
public interface SourceVariableDeclaration extends SourceHasModifiers, SourceHasType
{
  /** The variables declared (SourceVariable). */
  List getVariables();
}
