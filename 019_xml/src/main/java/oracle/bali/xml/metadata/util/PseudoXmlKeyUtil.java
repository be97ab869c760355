package oracle.bali.xml.metadata.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.bali.xml.dom.util.DomUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The pseudo XML keys read from a pseudoXmlKeys metadata element. Each pseudoXmlKey child names
 * one pseudo element with its "identifier" attribute, and its element children are that pseudo
 * element's metadata items.
 */
public class PseudoXmlKeyUtil
{
  public PseudoXmlKeyUtil(Element pseudoXmlKeysElement)
  {
    for (Node child = pseudoXmlKeysElement.getFirstChild(); child != null;
         child = child.getNextSibling())
    {
      if (DomUtils.isElement(child) && _PSEUDO_XML_KEY.equals(DomUtils.getLocalName(child)))
      {
        Element keyElement = (Element)child;
        String identifier = keyElement.getAttribute(_IDENTIFIER_ATTR);
        if (identifier.length() == 0)
          continue;
        Map metadata = new HashMap();
        for (Node item = keyElement.getFirstChild(); item != null;
             item = item.getNextSibling())
        {
          if (DomUtils.isElement(item))
            MetadataProviderUtils.addMetadataToMap(metadata, (Element)item);
        }
        _metadata.put(identifier, Collections.unmodifiableMap(metadata));
      }
    }
  }

  /**
   * @return the identifiers, in document order
   */
  public Collection<String> getPseudoXmlKeyIdentifiers()
  {
    return Collections.unmodifiableCollection(_metadata.keySet());
  }

  /**
   * @return the metadata of the pseudo key, or null for an unknown identifier
   */
  public Map getMetadataMap(String identifier)
  {
    return _metadata.get(identifier);
  }

  private final Map<String, Map> _metadata = new LinkedHashMap<String, Map>();

  private static final String _PSEUDO_XML_KEY = "pseudoXmlKey";
  private static final String _IDENTIFIER_ATTR = "identifier";
}
