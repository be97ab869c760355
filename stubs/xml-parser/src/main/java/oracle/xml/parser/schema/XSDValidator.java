// Stand-in for the XML parser library (oracle.xml.parser.schema): validates against a schema.
package oracle.xml.parser.schema;

import java.util.HashMap;

import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Validator;

import oracle.xml.parser.v2.XMLError;
import oracle.xml.parser.v2.XMLNode;

/**
 * Validates DOM nodes with the schema set as property "fixedSchema", through the JDK's
 * Validator. Errors go to the XMLError set with setError.
 */
public class XSDValidator
{
  private final HashMap m_props = new HashMap();
  private XMLError m_error;

  public void setXMLProperty(String name, Object value)
  {
    m_props.put(name, value);
  }

  public void setError(XMLError error)
  {
    m_error = error;
  }

  /** Validates node; a failure is thrown when no XMLError collects it. */
  public void validate(XMLNode node) throws Exception
  {
    XMLSchema schema = (XMLSchema)m_props.get("fixedSchema");
    if (schema == null)
      throw new XSDException("no schema");
    Validator v = schema.getSchema().newValidator();
    if (m_error != null)
      v.setErrorHandler(m_error);
    v.validate(new DOMSource(XMLNode.unwrap(node)));
  }
}
