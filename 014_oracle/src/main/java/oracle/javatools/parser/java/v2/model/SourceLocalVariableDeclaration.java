package oracle.javatools.parser.java.v2.model;

/**
 * A declaration of local variables.
 */
public interface SourceLocalVariableDeclaration extends SourceVariableDeclaration
{
}
