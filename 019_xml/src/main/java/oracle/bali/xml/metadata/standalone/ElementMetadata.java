package oracle.bali.xml.metadata.standalone;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.util.MetadataProviderUtils;
import oracle.bali.xml.metadata.util.PseudoXmlKeyUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Metadata for one elementMetadata element: nested element and attribute metadata, included group
 * names, fixed-attribute maps and pseudo XML keys.
 */
class ElementMetadata implements MetadataComponent { 
  
  public ElementMetadata(String targetNamespace, 
                         Node elementMetadataNode,
                         GrammarMetadata grammarMetadata) {
    _targetNamespace = targetNamespace;    
    _grammarMetadata = grammarMetadata;
    // This copy of the shared element metadata is taken at construction. Later additions to the
    // shared map are not seen here, and this element's entries never change the shared map.
    _metadataMap = new HashMap(grammarMetadata.getSharedElementMetadata());
    _buildMetadataMaps(elementMetadataNode);    
  }   
  
  /**
   * Try and find a named ElementMetadata first in this scope, and
   * then check all groups.  Return the first matching ElementMetadata
   * found, or null if absolutely none is found after all possible 
   * places are searched.  This method depends on there only being at 
   * most one metadata item per element since there is only one map 
   * for element metadata.
   */  
  public ElementMetadata getElementMetadataByName(String elementName) {
    ElementMetadata elementMetadata = 
      (ElementMetadata) _elementMetadataMap.get(elementName);
    if (elementMetadata != null) { // found in parent
      return elementMetadata;
    }
    // Groups are searched only after this element's own nested metadata, in the order of their
    // includeGroup elements. The first hit wins.
    for (Iterator iter = _includedGroupList.iterator(); iter.hasNext(); ) {
      String groupName = (String) iter.next();
      MetadataGroup metadataGroup = 
        _grammarMetadata.getMetadataGroupByName(groupName);
      elementMetadata = metadataGroup.getElementMetadataByName(elementName);
      if (elementMetadata != null) { // found in group
        return elementMetadata;
      }   
    }
    return null; // couldn't find it anywhere
  } 
  
  /**
   * Try and find a named AttributeMetadata first in this scope, and
   * then check all groups.  Return the first matching AttributeMetadata
   * found, or null if absolutely none is found after all possible 
   * places are searched. This method depends on there only being at 
   * most one metadata item per attribute since there is only one map 
   * for attribute metadata. 
   */
  public AttributeMetadata getAttributeMetadataByName(String attributeName) {
    AttributeMetadata attributeMetadata = 
      (AttributeMetadata) _attributeMetadataMap.get(attributeName);
    if (attributeMetadata != null) { // found in parent
      return attributeMetadata;
    }
    for (Iterator iter = _includedGroupList.iterator(); iter.hasNext(); ) {
      String groupName = (String) iter.next();
      MetadataGroup metadataGroup = 
        _grammarMetadata.getMetadataGroupByName(groupName);
      attributeMetadata = 
        metadataGroup.getAttributeMetadataByName(attributeName);
      if (attributeMetadata != null) { // found in group
        return attributeMetadata;
      }   
    }
    return null; // couldn't find it anywhere
  }
  
  public String getTargetNamespace() {
    return _targetNamespace;
  }
  
  public Map getMetadataMap() {
    return _metadataMap;   
  }

  public String getElementName() {
    return _elementName;    
  } 
  /** 
   * Get the fixedAttribute map.  
   */
  public Map getFixedAttributeMetadataMap(String attrNamespace, 
                                          String attrName, 
                                          String attrValue) {   
    // Never returns null. A missing name or value, an unknown attribute, or an unknown value all
    // give the empty map.
    Map metadataMap = Collections.EMPTY_MAP; 
    if ((attrName != null) && (attrValue != null)) {
      QualifiedName attrQName = QualifiedName.getQualifiedName(attrNamespace, attrName); 
      Map valueMap = (Map) _fixedAttributeMetadata.get(attrQName);      
      if (valueMap != null) {
        metadataMap = (Map) valueMap.get(attrValue);
        if (metadataMap == null) {
          metadataMap = Collections.EMPTY_MAP; 
        }                     
      }
    }
    return metadataMap;
  }
  
  /**
   * @return a collection of String identifiers for the key-ref 
   * pseudo-xpaths found in the pseudoXmlKey element 
   */
  public Collection<String> getPseudoXmlKeyIdentifiers() {
    // Empty when no pseudoXmlKeys child was read.
    Collection<String> identifers = Collections.emptyList();
    if (_pxku != null) {
    identifers = _pxku.getPseudoXmlKeyIdentifiers();
    }
    return identifers;
  }
  
  /**
  * @param identifier 
  * @return a metadata map associated with the key-ref pseudo-xpath 
  * referenced by identifier
  */
  public Map getPseudoXmlKeyMetadataMap(String identifier) {
    Map metadataMap = Collections.EMPTY_MAP; 
    if (_pxku != null) {
      metadataMap = _pxku.getMetadataMap(identifier);
    }
    return metadataMap;
  }
  
  /** 
   * Reads the contents of the elementMetadata element and 
   * adds key-value pairs to the appropriate maps. 
   */
  private void _buildMetadataMaps(Node elementMetadataNode) {
    _elementName = 
      ((Element) elementMetadataNode).getAttribute(_ELEMENT_NAME_ATTR);        
    NodeList childNodes = elementMetadataNode.getChildNodes();    
    for (int i = 0; i < childNodes.getLength(); i++) {      
      Node currNode = childNodes.item(i);      
      if (currNode.getNodeType() == Node.ELEMENT_NODE) {       
        // Children are dispatched by local name, and any child not named here is treated as plain
        // metadata. A second fixedAttribute or pseudoXmlKeys child replaces the first.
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
        } else if (currNode.getLocalName().equals(_INCLUDE_GROUP_NAME)) {          
          _addIncludedGroupToList(currNode);
        } else if (currNode.getLocalName().equals(_FIXED_ATTRIBUTE_NAME)) {          
          _fixedAttributeMetadata = 
            MetadataProviderUtils.processFixedAttributeElement((Element) currNode);
        } else if (currNode.getLocalName().equals(_PSEUDO_XML_KEYS_NAME)) {          
          _pxku = new PseudoXmlKeyUtil((Element) currNode);
        } else {        
          MetadataProviderUtils.addMetadataToMap(_metadataMap, 
                                                 (Element) currNode);
        }              
      }
    }
  }
  
  /**
   * Only the group name is stored, and it is resolved against the grammar at lookup time. The
   * group therefore need not be defined before this element in the file.
   */
  private void _addIncludedGroupToList(Node includeGroupNode) {
    String groupName = 
      ((Element) includeGroupNode).getAttribute(_NAME_ATTR);
    _includedGroupList.add(groupName); 
  }  
  
  private String _targetNamespace; 
  private String _elementName; 
  private GrammarMetadata _grammarMetadata;
  private HashMap _metadataMap;  
  private HashMap _elementMetadataMap = new HashMap();  
  private HashMap _attributeMetadataMap = new HashMap();
  /**
   * Stays the empty map until a fixedAttribute child is read, so lookups never see null here.
   */
  private Map _fixedAttributeMetadata = Collections.EMPTY_MAP;  
  private LinkedList _includedGroupList = new LinkedList();
  private PseudoXmlKeyUtil _pxku;  
  public static final String ELEMENT_METADATA_NAME = "elementMetadata";
  private static final String _INCLUDE_GROUP_NAME = "includeGroup";
  private static final String _FIXED_ATTRIBUTE_NAME = "fixedAttribute";
  private static final String _PSEUDO_XML_KEYS_NAME = "pseudoXmlKeys";
  private static final String _ELEMENT_NAME_ATTR = "elementName"; 
  private static final String _NAME_ATTR = "name";
}
