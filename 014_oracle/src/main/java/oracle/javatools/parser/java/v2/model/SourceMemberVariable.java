package oracle.javatools.parser.java.v2.model;

/**
 * A member variable declared in source.
 */
public interface SourceMemberVariable extends SourceVariable, SourceMember
{
}
