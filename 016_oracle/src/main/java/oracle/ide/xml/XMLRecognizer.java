package oracle.ide.xml;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import oracle.ide.model.Recognizer;

/**
 * Recognizes XML files by their root element: a file whose root element has a registered
 * namespace and local name opens as the node class registered for them.
 */
public class XMLRecognizer extends Recognizer
{
  private XMLRecognizer()
  {
  }

  public static void mapNamespaceElemToClass(String namespace, String rootElement,
                                             Class nodeClass)
  {
    synchronized (_sRootToClass)
    {
      if (_sRootToClass.isEmpty())
        Recognizer.registerRecognizer(_INSTANCE);
      _sRootToClass.put(_key(namespace, rootElement), nodeClass);
    }
  }

  /**
   * @return the class registered for the file's root element, or null
   */
  public Class recognize(URL url)
  {
    if (url == null || !url.getPath().toLowerCase().endsWith(".xml"))
      return null;
    try (InputStream in = url.openStream())
    {
      XMLInputFactory factory = XMLInputFactory.newInstance();
      factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
      XMLStreamReader reader = factory.createXMLStreamReader(in);
      try
      {
        while (reader.hasNext())
        {
          if (reader.next() == XMLStreamConstants.START_ELEMENT)
          {
            synchronized (_sRootToClass)
            {
              return _sRootToClass.get(_key(reader.getNamespaceURI(), reader.getLocalName()));
            }
          }
        }
      }
      finally
      {
        reader.close();
      }
    }
    catch (Exception e)
    {
      // an unreadable or broken file is left to the other recognizers
    }
    return null;
  }

  private static String _key(String namespace, String localName)
  {
    return (namespace == null ? "" : namespace) + "|" + localName;
  }

  private static final Map<String, Class> _sRootToClass = new HashMap<String, Class>();
  private static final XMLRecognizer _INSTANCE = new XMLRecognizer();
}
