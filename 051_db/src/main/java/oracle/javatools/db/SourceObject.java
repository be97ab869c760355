package oracle.javatools.db;

/**
 * A schema object defined by source text, such as a PL/SQL package or a
 * trigger.
 */
public interface SourceObject extends SchemaObject
{
  public String getSource();

  public void setSource(String source);
}
