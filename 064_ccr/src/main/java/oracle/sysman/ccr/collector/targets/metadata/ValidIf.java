package oracle.sysman.ccr.collector.targets.metadata;

import java.io.Serializable;

import oracle.sysman.ccr.collector.targets.Target;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A condition on a target property, &lt;ValidIf PROPERTY="name" VALUE="v"/&gt;:
 * true when the target's property equals the value (or, with no VALUE, is set).
 */
public class ValidIf implements Serializable
{
  private String m_property = null;
  private String m_value = null;

  public ValidIf(Element element) throws SAXException
  {
    if (!element.hasAttribute("PROPERTY"))
      throw new SAXException("ValidIf needs a PROPERTY");
    m_property = element.getAttribute("PROPERTY");
    if (element.hasAttribute("VALUE"))
      m_value = element.getAttribute("VALUE");
  }

  public boolean evaluate(Target target) throws SAXException
  {
    String actual = target.getTargetProperty(m_property);
    return m_value == null ? actual != null : m_value.equals(actual);
  }
}
