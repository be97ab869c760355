// Stand-in for the XML parser library (oracle.xml.parser.schema): a compiled XML Schema.
package oracle.xml.parser.schema;

import javax.xml.validation.Schema;

/** A compiled XML Schema, held as the JDK's javax.xml.validation.Schema. */
public class XMLSchema
{
  private final Schema m_schema;

  public XMLSchema(Schema schema)
  {
    m_schema = schema;
  }

  public Schema getSchema()
  {
    return m_schema;
  }
}
