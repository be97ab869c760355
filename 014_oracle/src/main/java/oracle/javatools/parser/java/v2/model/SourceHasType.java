package oracle.javatools.parser.java.v2.model;

/**
 * A source element with a declared type.
 */
public interface SourceHasType extends SourceElement
{
  SourceTypeReference getSourceType();

  void setSourceType(SourceTypeReference type);
}
