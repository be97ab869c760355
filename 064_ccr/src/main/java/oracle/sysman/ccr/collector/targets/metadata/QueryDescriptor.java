/*
 * Parses a QueryDescriptor element into a fetchlet id and a map from property names to their text,
 * then runs that query for a target. collect fills target values into the properties through
 * property, runs the command with /bin/sh -c, and builds a MetricResult. The result holds the
 * whole output as its value and one ValueRow for each non-empty output line. Any fetchlet id is
 * accepted while parsing, but only OSLineToken can be collected; any other id fails in collect.
 */
package oracle.sysman.ccr.collector.targets.metadata;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.sysman.ccr.collector.fetchlets.FetchletException;
import oracle.sysman.ccr.collector.fetchlets.MetricResult;
import oracle.sysman.ccr.collector.fetchlets.MetricValue;
import oracle.sysman.ccr.collector.fetchlets.ValueRow;
import oracle.sysman.ccr.collector.targets.Target;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * How a metric is collected: the fetchlet and its properties,
 * <pre>
 *   &lt;QueryDescriptor FETCHLET_ID="OSLineToken"&gt;
 *     &lt;Property NAME="command"&gt;uname -sr&lt;/Property&gt;
 *     &lt;Property NAME="delimiter"&gt; &lt;/Property&gt;
 *   &lt;/QueryDescriptor&gt;
 * </pre>
 * The OSLineToken fetchlet runs the command with the shell and makes a row
 * of each output line, split at the delimiter ("|" by default).
 */
public class QueryDescriptor implements Serializable
{
  /**
   * Compared case-sensitively against FETCHLET_ID in collect.
   */
  private static final String OS_LINE_TOKEN = "OSLineToken";

  private String m_fetchletId = null;
  /**
   * Maps a Property NAME to its text. A repeated NAME keeps the last text, and a Property without
   * NAME is stored under the empty string, because that is what getAttribute returns.
   */
  private HashMap m_properties = new HashMap();

  public QueryDescriptor(Element element) throws SAXException
  {
    // DOM getAttribute returns "" rather than null for a missing attribute, so this one length
    // check rejects both an absent and an empty FETCHLET_ID.
    m_fetchletId = element.getAttribute("FETCHLET_ID");
    if (m_fetchletId.length() == 0)
      throw new SAXException("QueryDescriptor needs a FETCHLET_ID");
    NodeList children = element.getChildNodes();
    // Only direct Property children are read. getTextContent is not trimmed, so a delimiter of a
    // single space survives as written.
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("Property"))
        m_properties.put(((Element) node).getAttribute("NAME"), node.getTextContent());
    }
  }

  public String getFetchletId()
  {
    return m_fetchletId;
  }

  public MetricResult collect(Target target) throws FetchletException
  {
    return collect(target, true);
  }

  /**
   * @param bSubstitute replace %NAME% in the properties with the target's property NAME
   */
  public MetricResult collect(Target target, boolean bSubstitute) throws FetchletException
  {
    // The id is checked here rather than in the constructor, so descriptors for other fetchlets
    // still parse.
    if (!m_fetchletId.equals(OS_LINE_TOKEN))
      throw new FetchletException("No fetchlet " + m_fetchletId + " is available");
    String command = property("command", target, bSubstitute);
    if (command == null)
      throw new FetchletException(OS_LINE_TOKEN + " needs a command");
    // A delimiter that is missing, or empty after substitution, falls back to "|".
    String delimiter = property("delimiter", target, bSubstitute);
    if (delimiter == null || delimiter.length() == 0)
      delimiter = "|";

    StringBuffer output = new StringBuffer();
    try
    {
      // The whole command goes to the shell as one argument, so pipes and quoting in it work. A
      // non-zero status fails the collection and puts the collected output in the message.
      long status = oracle.sysman.ccr.util.Process.exec(new String[] { "/bin/sh", "-c", command }, null, null)
                      .waitFor(output);
      if (status != 0)
        throw new FetchletException("\"" + command + "\" ended with status " + status + ": " + output);
    }
    catch (IOException ioe)
    {
      throw new FetchletException("Unable to run \"" + command + "\"", ioe);
    }
    catch (InterruptedException ie)
    {
      throw new FetchletException("Interrupted running \"" + command + "\"", ie);
    }

    // The unsplit output is kept as the result's value before the rows are made.
    MetricResult result = new MetricResult(new MetricValue(output.toString()));
    // CR and LF each act as separators and empty tokens are skipped, so "a|b\r\n\r\nc" gives two
    // lines, "a|b" and "c".
    StringTokenizer lines = new StringTokenizer(output.toString(), "\r\n");
    while (lines.hasMoreTokens())
    {
      String line = lines.nextToken();
      java.util.ArrayList values = new java.util.ArrayList();
      int start = 0;
      int idx;
      // The split is done by hand so that the delimiter is matched as a whole string and empty
      // fields are kept. With "|", the line "a||b|" gives "a", "", "b", "".
      while ((idx = line.indexOf(delimiter, start)) >= 0)
      {
        values.add(line.substring(start, idx));
        start = idx + delimiter.length();
      }
      // Adds the text after the last delimiter, which may be empty. A line with no delimiter
      // becomes a single field.
      values.add(line.substring(start));
      result.addValueRow(new ValueRow((String[]) values.toArray(new String[values.size()])));
    }
    return result;
  }

  private String property(String name, Target target, boolean bSubstitute)
  {
    String value = (String) m_properties.get(name);
    // Returns the raw text when the property is absent or substitution is off.
    if (value == null || !bSubstitute)
      return value;
    // Replaces each %KEY% with the target's value for that key. Entries with a null value are
    // skipped, so their placeholders stay as written.
    Iterator it = target.m_env.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry e = (Map.Entry) it.next();
      if (e.getValue() != null)
        value = value.replace("%" + e.getKey() + "%",
                              name.equals("command") ? shellQuote((String) e.getValue()) : (String) e.getValue());
    }
    return value;
  }

  private static String shellQuote(String s)
  {
    // Each embedded quote becomes close-quote, escaped quote, reopen, so it's becomes 'it'\''s'.
    return "'" + s.replace("'", "'\\''") + "'";
  }
}
