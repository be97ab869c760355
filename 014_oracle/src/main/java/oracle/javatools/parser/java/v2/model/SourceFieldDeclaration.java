package oracle.javatools.parser.java.v2.model;

/**
 * A declaration of fields.
 */
public interface SourceFieldDeclaration extends SourceVariableDeclaration, SourceMember
{
}
