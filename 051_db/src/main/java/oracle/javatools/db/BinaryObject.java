package oracle.javatools.db;

import java.io.InputStream;

/**
 * A schema object held as bytes, such as a Java class or resource.
 */
public interface BinaryObject extends SchemaObject
{
  public byte[] getBytes();

  public void setBytes(byte[] bytes);

  public InputStream getInputStream();
}
