package oracle.javatools.parser.java.v2.model;

/**
 * A type as written in source.
 */
public interface SourceTypeReference extends SourceHasName, JavaHasType
{
  boolean isArray();
}
