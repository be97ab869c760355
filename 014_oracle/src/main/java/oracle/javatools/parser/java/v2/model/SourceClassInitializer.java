package oracle.javatools.parser.java.v2.model;

/**
 * An instance or static initializer.
 */
public interface SourceClassInitializer extends SourceMember
{
  SourceBlock getBlock();
}
