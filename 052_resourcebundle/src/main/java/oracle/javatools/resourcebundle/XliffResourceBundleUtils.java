package oracle.javatools.resourcebundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.ide.util.ModelUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility methods for XLIFF resource bundles.
 */
public final class XliffResourceBundleUtils 
{
  /**
   * File suffix of XLIFF bundles. It matches the extension that ResourceBundleManagerRT registers
   * for its XLIFF type.
   */
  public static final String XLIFF_EXTENSION = ".xlf"; // supported extension
  public static final String XLIFF_NAMESPACE = 
    "urn:oasis:names:tc:xliff:document:1.1";
  public static final String XLIFF = "xliff";
  public static final String FILE = "file";
  public static final String BODY = "body";
  public static final String TRANS_UNIT = "trans-unit";
  public static final String SOURCE = "source";
  public static final String RESNAME = "resname";
  public static final String ID = "id";
  public static final String TARGET = "target";
  /**
   * The key lives in the non-namespaced id attribute. resname is left out of metadata rather than
   * used as the key.
   */
  private static final String KEY_ATTRIBUTE = ID;
  
  public static NodeList getTransUnitNodes(Document document)
  {
      //search for the xliff namespace
      NodeList nodeList = 
        document.getElementsByTagNameNS(XliffResourceBundleUtils.XLIFF_NAMESPACE,
                                        XliffResourceBundleUtils.TRANS_UNIT);
      // if the xliff namespace is not defined, then search using null
      if(nodeList.getLength() == 0)
      {
        // Files without the XLIFF namespace, including elements made by the create methods below,
        // only match with a null namespace.
        nodeList = document.getElementsByTagNameNS(null,TRANS_UNIT);
      }
      return nodeList;
  }
  
  public static NodeList getTransUnitNodes(Element bodyElement)
  {
    //search for the xliff namespace
    NodeList nodeList = 
      bodyElement.getElementsByTagNameNS(
        XliffResourceBundleUtils.XLIFF_NAMESPACE,
        XliffResourceBundleUtils.TRANS_UNIT);
      
    // if the xliff namespace is not defined, then search using null
    
    if(nodeList.getLength() == 0)
    {
      nodeList = bodyElement.getElementsByTagNameNS(null,TRANS_UNIT);
    }
    return nodeList;
  }
  
  /**
   * Unlike the trans-unit lookups, this searches the null namespace first, because elements made
   * by createBodyElement have no namespace.
   */
  public static Element getBodyElement(Document document)
  {
    //search without a namespace first
    NodeList nodeList = 
      document.getElementsByTagNameNS(null,BODY);
      
    // if nothing was found, then search in the xliff namespace
  
    if(nodeList.getLength() == 0)
    {
      nodeList = document.getElementsByTagNameNS(XLIFF_NAMESPACE,BODY);
    }   
    
    if(nodeList.getLength() == 0)
    {
      // The document has no body element in either namespace.
      return null;
    }
     
    // Only the first body is used when a document holds several.
    return (Element)nodeList.item(0);
  }
  
  /**
   * Returns null both when there is no source element and when its text fails ModelUtil.hasLength,
   * so callers cannot tell those two cases apart.
   */
  public static String getSourceString(Node node)
  {
    String retval = null;
    Node sourceNode = getSourceNode(node);
    if(sourceNode != null)
    {
      String resString = sourceNode.getTextContent();
      if(ModelUtil.hasLength(resString))
      {
        retval = resString;
      }
    }
    return retval;
  }
  
  /**
   * Keys are attribute local names, so any namespace prefix is dropped. The trans-unit's resname
   * attribute is never included.
   */
  public static Map<String, String> getMetadata(Element element)
  {
    Map<String, String> metadata = new HashMap<String, String>();        
    // get a map of all attributes in order to build the meta data
    NamedNodeMap attrMap = element.getAttributes();
    // gets the attributes lengith
    int mappedAttrCount = attrMap.getLength();
    // loop thru the attribute node and collect the attribute name value pair in
    for (int i = 0; i < mappedAttrCount; i++) 
    {
      Node attrNode = attrMap.item(i);
      String attrName = attrNode.getLocalName();
      // don't include the resname as part of the meta data
      if (!attrName.equals(RESNAME)) 
      {
        String attrValue = attrNode.getTextContent();
        metadata.put(attrName, attrValue);          
      }                
    }
    // return metadata if greater than 0 or null
    if (metadata.size() > 0) 
    {
      return metadata;
    }
    else 
    {
      // An element whose only attribute is resname, or that has no attributes at all, yields null
      // rather than an empty map.
      return null;
    }           
  }
    
    /**
     * Any node that is not an Element gives null. The search covers all descendants, not just
     * direct children, and takes the first match in document order.
     */
    public static Node getSourceNode(Node node)
    {
        if(node instanceof Element)
        {
            Element element = (Element) node;
            NodeList nodeList = element.
                                getElementsByTagNameNS(XLIFF_NAMESPACE,
                                                       SOURCE);
            
            if(nodeList.getLength() == 0)
            {
                nodeList = element.getElementsByTagNameNS(null,SOURCE);
            }
            // item(0) on an empty list yields null, so a trans-unit without a source returns null.
            return nodeList.item(0);
        }
        return null;
    
    }
    
    /**
     * Reads the same non-namespaced id attribute that setKey writes.
     */
    public static String getKey(Element element)
    {
        return element.getAttributeNS(null, KEY_ATTRIBUTE);
    }

    public static boolean isMetadataEqual(Map<String,String> newMetadata,
                                          Map<String,String> matchAgainst)
    {
        boolean retval = true;
        // for this to be equal,matchAgainst metadata must contain all entries in metaData
      
        // both metadata maps must have equal size before we attempt to match them
        if(newMetadata == null || matchAgainst == null)  
        {
            return retval;
        }
      
        retval = newMetadata.size() == matchAgainst.size();
        if(retval)
        {
            Set<Map.Entry<String,String>> newEntrySet = newMetadata.entrySet();
          
            for(Map.Entry<String,String> newMapEntry: newEntrySet)
            {
                String newEntry = newMapEntry.getValue();
                String oldEntry =  matchAgainst.get(newMapEntry.getKey());
                if(!newEntry.equals(oldEntry))
                {
                    retval = false;
                    break;
                }
            }
        }
        return retval;
    }
  
    public static Element createTransUnitElement(Document document)
    {
        Element transUnitElement;
        // Created with no namespace. getTransUnitNodes finds it only through its null-namespace
        // fallback.
        transUnitElement = document.createElementNS(null,TRANS_UNIT);
        return transUnitElement;
    }
    
    public static void setKey(Element transUnitElement, String key)
    {
        transUnitElement.setAttributeNS(null,KEY_ATTRIBUTE,key);
    }
    
    public static Element createBodyElement(Document document)
    {
      return document.createElementNS(null,BODY);
    }
    
    public static Element createFileElement(Document document)
    {
      return document.createElementNS(null,FILE);
    }
    
    public static Element createXliffElement(Document document)
    {
      return document.createElementNS(null,XLIFF);
    }
    
    public static Element createTargetElement(Document document)
    {
      return document.createElementNS(null,TARGET);
    }
    
    public static Element createSourceElement(Document document)
    {
      return document.createElementNS(null,SOURCE);
    }
}
