/*
 * Holds the metadata read from one attributeMetadata element of a standalone metadata file. The
 * constructor starts from a copy of the grammar's shared attribute metadata and then adds each
 * child element of the node to that same map through MetadataProviderUtils.
 */
package oracle.bali.xml.metadata.standalone;

import java.util.HashMap;
import java.util.Map;

import oracle.bali.xml.metadata.util.MetadataProviderUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class AttributeMetadata implements MetadataComponent {
  
  public AttributeMetadata(String targetNamespace, 
                           Node attributeMetadataNode,
                           GrammarMetadata grammarMetadata) {
    _targetNamespace = targetNamespace;    
    _grammarMetadata = grammarMetadata;    
    // The copy is taken once, here, so shared entries the grammar gains after this object is built
    // never reach it, and additions made below stay out of the grammar's shared map.
    _metadataMap = new HashMap(_grammarMetadata.getSharedAttributeMetadata());    
    _buildMetadataMaps(attributeMetadataNode);
  } 
  
  public String getTargetNamespace() {
    return _targetNamespace;
  }
  
  public Map getMetadataMap() {
    return _metadataMap;
  }
  
  public String getAttributeName() {
    return _attributeName;
  }  
  /** 
   * Reads the contents of the attributeMetadata element and 
   * adds key-value pairs to the appropriate maps.          
   */  
  private void _buildMetadataMaps(Node attributeMetadataNode) {
    _attributeName = 
      ((Element) attributeMetadataNode).getAttribute(_ATTRIBUTE_NAME_ATTR);
    
    NodeList childNodes = attributeMetadataNode.getChildNodes();    
    for (int i = 0; i < childNodes.getLength(); i++) {      
      Node currNode = childNodes.item(i);      
      // Text and comment children are skipped.
      if (currNode.getNodeType() == Node.ELEMENT_NODE) {      
        MetadataProviderUtils.addMetadataToMap(_metadataMap, (Element) currNode);
      }
    }
  }
  
  private String _targetNamespace;
  private GrammarMetadata _grammarMetadata;  
  private String _attributeName;  
  private HashMap _metadataMap;  
  public static final String ATTRIBUTE_METADATA_NAME = "attributeMetadata";    
  private static final String _ATTRIBUTE_NAME_ATTR = "attributeName";  
}
