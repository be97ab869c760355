package oracle.jdevimpl.ant.registry;

import oracle.ide.net.URLPath;

/**
 * An antlib an extension contributes to Ant buildfile editing: either a schema describing it, or
 * its namespace (with the antlib.xml file, else the one the "antlib:" namespace names), found on
 * the class path.
 */
public class AntlibInfo
{
  private String namespace;
  private String file;
  private String schema;
  private URLPath classPath;

  public AntlibInfo()
  {
  }

  public AntlibInfo(String namespace, String file, String schema, URLPath classPath)
  {
    this.namespace = namespace;
    this.file = file;
    this.schema = schema;
    this.classPath = classPath;
  }

  public String getNamespace()
  {
    return namespace;
  }

  public void setNamespace(String namespace)
  {
    this.namespace = namespace;
  }

  /**
   * The resource name of the antlib.xml, or null to derive it from the namespace.
   */
  public String getFile()
  {
    return file;
  }

  public void setFile(String file)
  {
    this.file = file;
  }

  /**
   * The resource name of an XML schema describing the antlib, or null.
   */
  public String getSchema()
  {
    return schema;
  }

  public void setSchema(String schema)
  {
    this.schema = schema;
  }

  /**
   * Where the antlib's classes and resources are, besides Ant's own class path; may be null.
   */
  public URLPath getClassPath()
  {
    return classPath;
  }

  public void setClassPath(URLPath classPath)
  {
    this.classPath = classPath;
  }

  public String toString()
  {
    return "antlib " + (schema != null ? schema : namespace); // NOI18N
  }
}
