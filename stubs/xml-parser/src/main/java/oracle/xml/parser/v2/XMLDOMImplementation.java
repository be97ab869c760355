// Stand-in for the XML parser library (oracle.xml.parser.v2): the DOM implementation whose
// documents are this library's XMLDocument nodes, over the JDK's own DOM.
package oracle.xml.parser.v2;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

public class XMLDOMImplementation implements DOMImplementation
{
  public XMLDOMImplementation()
  {
  }

  public boolean hasFeature(String feature, String version)
  {
    return _jdk().hasFeature(feature, version);
  }

  public DocumentType createDocumentType(String qualifiedName, String publicId, String systemId)
    throws DOMException
  {
    // Returns the JDK's own doctype node rather than the library's DTD node; createDocument
    // unwraps it either way.
    return _jdk().createDocumentType(qualifiedName, publicId, systemId);
  }

  public Document createDocument(String namespaceURI, String qualifiedName, DocumentType doctype)
    throws DOMException
  {
    return new XMLDocument(_jdk().createDocument(namespaceURI, qualifiedName,
                                                 (DocumentType) XMLNode.unwrap(doctype)));
  }

  public Object getFeature(String feature, String version)
  {
    return _jdk().getFeature(feature, version);
  }

  private static DOMImplementation _jdk()
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      return f.newDocumentBuilder().getDOMImplementation();
    }
    catch (ParserConfigurationException e)
    {
      throw new RuntimeException(e);
    }
  }
}
