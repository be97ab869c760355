/*
 * Holds a folder's name, description and tooltip, set either directly or from the name,
 * description and tooltip child elements of an XML node. It writes these fields back out as a
 * folder XML fragment. Cloning relies on that XML: clone writes this object with toXML, parses the
 * text and builds the copy from the parsed element.
 */
package oracle.report.navigatorV2;

import java.io.IOException;
import java.io.StringReader;

import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Folder
implements Cloneable {

  private String name;
  private String description;
  private String tooltip;

  public Folder() {
    this(null);
  }

  public Folder(String nm, String descr) {
    name = nm;
    description = descr;
  }

  public Folder(Node node) {
    if (node != null) {
      name = XMLHelper.getNodeValue(node, "name");
      description = XMLHelper.getNodeValue(node, "description");
      tooltip = XMLHelper.getNodeValue(node, "tooltip");
    }
  }

  /**
   * Everything up to the last slash is removed and the result is stored back in the field, so
   * "Reports/Sales" becomes "Sales" for this call and every later one, toXML included. A name
   * whose first slash is at position 0, such as "/Sales", is left unchanged.
   */
  public String getName() {
    if (name.indexOf("/") > 0)
      // Remove path part
      name = name.substring(name.lastIndexOf("/") + 1);
    return name;
  }

  public String getDescription() {
    if (description == null)
      return (" ");
    return description;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void settooltip(String tip) {
    tooltip = tip;
  }

  public String getTooltip() {
    return tooltip;
  }
  
    public String toString() {
    return toXML(false);
  }

  /**
   * With detailsOnly true, only the three child elements are written, without the enclosing folder
   * tags. A null field is concatenated as the text "null".
   */
  public String toXML(boolean detailsOnly) {
    StringBuilder sb = new StringBuilder();
    if (!detailsOnly)
      sb.append("\t<folder>\n");
    sb.append("\t\t<name><![CDATA[" + name + "]]></name>\n");
    sb.append("\t\t<description><![CDATA[" + description + "]]></description>\n");
    sb.append("\t\t<tooltip><![CDATA[" + tooltip + "]]></tooltip>\n");
    if (!detailsOnly)
      sb.append("\t</folder>\n");
    return sb.toString();
  }
  
  @Override
  public Folder clone() {
     DOMParser parser = new DOMParser();      
     parser.setPreserveWhitespace(false);
    try {
      parser.parse(new StringReader(this.toXML(false)));
    } catch(XMLParseException e) {
       e.printStackTrace();
    } catch(SAXException e) {
       e.printStackTrace();
    } catch(IOException e) {
       e.printStackTrace();
     } 
    
    XMLDocument document = parser.getDocument(); 
    Node node = document.getFirstChild();
    
    Folder copy = new Folder(node);
    // Because the XML text carries the word null for a null field, these steps set the copy's
    // fields back to null instead of keeping whatever value the parsed text gives.
    if (description == null)
      copy.description = null;
    if (tooltip == null)
      copy.tooltip = null;
    return copy;
  }
}
