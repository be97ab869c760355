/*
 * Holds a named set of element and attribute metadata read from one defineGroup element, which
 * ElementMetadata consults by name when its own maps have no match. The constructor reads the name
 * attribute and passes each elementMetadata or attributeMetadata child to
 * OracleStandaloneMetadataFactory along with the owning grammar, so nested components can copy its
 * shared metadata. Any other child element is ignored. Unlike ElementMetadata, a group keeps no
 * metadata of its own and cannot include other groups.
 */
package oracle.bali.xml.metadata.standalone;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class MetadataGroup {  
  
  public MetadataGroup(String targetNamespace, 
                       Node defineGroupNode, 
                       GrammarMetadata grammarMetadata) {
    _targetNamespace = targetNamespace;
    _grammarMetadata = grammarMetadata;
    _buildMetadataMaps(defineGroupNode);
  } 

  public String getTargetNamespace() {
    return _targetNamespace;
  }
  
  public String getName() {
    return _groupName;
  }
  
  /**
   * Returns null when the group has no entry of that name, which lets the caller go on to the next
   * included group.
   */
  public ElementMetadata getElementMetadataByName(String elementName) {      
    return (ElementMetadata) _elementMetadataMap.get(elementName);
  }
  
  public AttributeMetadata getAttributeMetadataByName(String attributeName) {      
    return (AttributeMetadata) _attributeMetadataMap.get(attributeName);          
  }    
  
  /** 
   * Reads the contents of the defineGroup element and builds 
   * the appropriate map with elementMetadata and/or attributeMetadata values.
   */
  private void _buildMetadataMaps(Node defineGroupNode) {
    // A missing name attribute yields an empty string, and GrammarMetadata files the group under
    // that key.
    _groupName = ((Element) defineGroupNode).getAttribute(_NAME_ATTR);
    NodeList childNodes = defineGroupNode.getChildNodes();    
    for (int i = 0; i < childNodes.getLength(); i++) {      
      Node currNode = childNodes.item(i);      
      // Only element children are examined; text and comments between entries are skipped.
      if (currNode.getNodeType() == Node.ELEMENT_NODE) {                
        if (currNode.getLocalName().equals(ElementMetadata.ELEMENT_METADATA_NAME)) {
          OracleStandaloneMetadataFactory.addElementMetadataToMap(_targetNamespace, 
                                                                  currNode, 
                                                                  _grammarMetadata, 
                                                                  _elementMetadataMap);
        } else if (currNode.getLocalName().equals(AttributeMetadata.ATTRIBUTE_METADATA_NAME)) {          
          OracleStandaloneMetadataFactory.addAttributeMetadataToMap(_targetNamespace, 
                                                                    currNode, 
                                                                    _grammarMetadata, 
                                                                    _attributeMetadataMap); 
        }
      }         
    }
  }
  
  private String _targetNamespace; 
  private String _groupName; 
  private GrammarMetadata _grammarMetadata; 
  private Map _attributeMetadataMap = new HashMap();  
  private Map _elementMetadataMap = new HashMap();
  private static final String _NAME_ATTR = "name";
}
