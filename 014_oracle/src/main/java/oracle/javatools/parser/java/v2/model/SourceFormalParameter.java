package oracle.javatools.parser.java.v2.model;

/**
 * A method or catch parameter.
 */
public interface SourceFormalParameter extends SourceLocalVariable
{
}
