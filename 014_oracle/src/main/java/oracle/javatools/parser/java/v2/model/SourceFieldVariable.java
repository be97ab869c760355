package oracle.javatools.parser.java.v2.model;

/**
 * A field declared in source.
 */
public interface SourceFieldVariable extends SourceMemberVariable, JavaField
{
}
