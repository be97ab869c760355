package oracle.bali.xml.dom;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * What a DomModel asks of the host that owns it.
 */
public interface DomModelContext
{
  /**
   * @return the translated string of the key
   */
  String getTranslatedString(String key);

  Locale getLocale();

  /**
   * @return the node of the target document that stands where the node stands in its own
   * document; null when there is none
   */
  Node remapNode(Document targetDocument, Node node);
}
