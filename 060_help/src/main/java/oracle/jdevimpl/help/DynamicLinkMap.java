package oracle.jdevimpl.help;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.help.common.View;
import oracle.help.common.xml.ParserFactory;
import oracle.help.common.xml.XMLNode;
import oracle.help.common.xml.XMLParseException;
import oracle.help.engine.DataEngine;

/**
 * The dynamic links of a help set, by key. It is the data of a "Dynamic Links" view, read by
 * {@link DynamicLinkMap.Engine} from a file of the form
 * <pre>
 * &lt;dynamiclinks&gt;
 *   &lt;entry key="oracle.jdeveloper.model.JavaSourceNode" text="Java Source"&gt;
 *     &lt;link text="Editing Java" target="edit_java_html"/&gt;
 *     &lt;link text="Web site" target="http://localhost/" type="external"/&gt;
 *   &lt;/entry&gt;
 * &lt;/dynamiclinks&gt;
 * </pre>
 * A link without a type is a dynamic link to a help topic id.
 */
public class DynamicLinkMap
{
  private Map<String, DynamicLinkEntry> _entries = new HashMap<String, DynamicLinkEntry>();

  /**
   * The entry of the key, or null.
   */
  public DynamicLinkEntry getEntryForKey(String key)
  {
    return _entries.get(key);
  }

  /**
   * Reads a dynamic links file into a DynamicLinkMap.
   */
  public static class Engine extends DataEngine
  {
    public Object createDataObject(View view, String basePath, URL url,
                                   String encoding) throws IOException
    {
      DynamicLinkMap map = new DynamicLinkMap();
      BufferedReader reader = _getBufferedReader(url, encoding);
      try
      {
        XMLNode top = ParserFactory.createParser(reader).getRoot().getFirstChild();
        if (top == null || !top.getTokenValue().equalsIgnoreCase("dynamiclinks"))
          throw new XMLParseException("Toplevel tag is not dynamiclinks");

        for (XMLNode entry = top.getFirstChild(); entry != null;
             entry = entry.getNextSibling())
        {
          List<MultipleTypeTopic> topics = new ArrayList<MultipleTypeTopic>();
          for (XMLNode link = entry.getFirstChild(); link != null;
               link = link.getNextSibling())
          {
            String type = link.getTokenProperty("type");
            topics.add(new MultipleTypeTopic(link.getTokenProperty("text"),
                                             link.getTokenProperty("target"),
                                             (type == null) ? MultipleTypeTopic.DYNAMIC_LINK_TYPE : type));
          }
          map._entries.put(entry.getTokenProperty("key"),
                           new DynamicLinkEntry(entry.getTokenProperty("text"), topics));
        }
      }
      finally
      {
        reader.close();
      }
      return map;
    }
  }
}
