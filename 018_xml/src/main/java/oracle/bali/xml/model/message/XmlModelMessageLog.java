package oracle.bali.xml.model.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * The messages about a model's document, by the node they point at (null for none).
 */
public class XmlModelMessageLog
{
  public void addMessage(XmlModelMessage message)
  {
    List<XmlModelMessage> list = _messages.get(message.getRelatedNode());
    if (list == null)
    {
      list = new ArrayList<XmlModelMessage>();
      _messages.put(message.getRelatedNode(), list);
    }
    list.add(message);
  }

  /**
   * @return the messages by the node they point at
   */
  public Map<Node, List<XmlModelMessage>> getMessagesMap()
  {
    return Collections.unmodifiableMap(_messages);
  }

  /**
   * @return all the messages, node by node
   */
  public Iterator<XmlModelMessage> iterator()
  {
    List<XmlModelMessage> all = new ArrayList<XmlModelMessage>();
    for (List<XmlModelMessage> list : _messages.values())
      all.addAll(list);
    return all.iterator();
  }

  private final Map<Node, List<XmlModelMessage>> _messages =
    new LinkedHashMap<Node, List<XmlModelMessage>>();
}
