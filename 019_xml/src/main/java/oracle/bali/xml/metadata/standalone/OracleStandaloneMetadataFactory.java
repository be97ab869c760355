package oracle.bali.xml.metadata.standalone;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * Builds the metadata objects for elementMetadata and attributeMetadata elements and files them
 * by the element or attribute name they name.
 */
class OracleStandaloneMetadataFactory
{
  static void addElementMetadataToMap(String targetNamespace, Node elementMetadataNode,
                                      GrammarMetadata grammarMetadata, Map map)
  {
    ElementMetadata metadata =
      new ElementMetadata(targetNamespace, elementMetadataNode, grammarMetadata);
    map.put(metadata.getElementName(), metadata);
  }

  static void addAttributeMetadataToMap(String targetNamespace, Node attributeMetadataNode,
                                        GrammarMetadata grammarMetadata, Map map)
  {
    AttributeMetadata metadata =
      new AttributeMetadata(targetNamespace, attributeMetadataNode, grammarMetadata);
    map.put(metadata.getAttributeName(), metadata);
  }

  private OracleStandaloneMetadataFactory()
  {
  }
}
