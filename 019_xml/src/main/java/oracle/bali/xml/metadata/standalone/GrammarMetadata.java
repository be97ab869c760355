/*
 * Parses a standalone metadata file into the top-level store that the element, attribute and group
 * components of this package share. The constructor builds a namespace-aware DOM parser, parses
 * the URL, and walks the children of the grammarMetadata root in document order. Element and
 * attribute metadata go to OracleStandaloneMetadataFactory, named groups and the shared element
 * and attribute maps are built, and any other element goes into the grammar's own metadata map.
 * Functions elements are registered only after the walk, because registration reads the preferred
 * prefix from the finished map.
 */
package oracle.bali.xml.metadata.standalone;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.bali.xml.metadata.MetadataException;
import oracle.bali.xml.metadata.MetadataFunctionRegistry;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;
import oracle.bali.xml.metadata.util.MetadataProviderUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

class GrammarMetadata implements MetadataComponent {  
  
  public GrammarMetadata(URL location) throws ParserConfigurationException, 
  IOException, 
  SAXException, 
  StandaloneMetadataFileException { 
           
    // Set up and create parser.      
    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();    
    // Every node is matched by getLocalName, which can be null in a DOM built without namespace
    // awareness, so the equals calls in the walk would fail.
    docBuilderFactory.setNamespaceAware(true);    
    // Turns off loading of external general and parameter entities. A parser that lacks a feature
    // throws ParserConfigurationException and keeps its defaults; if the first call throws, the
    // second is never tried.
    try {
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException e) {
      // parser doesn't support these features; keep its defaults
    }
    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();   
    
    // parse metadata file    
    _buildMetadataMaps(docBuilder.parse(location.toExternalForm()));    
  } 
  
  /**
   * Try and find a named ElementMetadata.  Retruns null if none 
   * is found.  This method depends on there only being at most 
   * one metadata item per element since there is only one map 
   * for element metadata.   
   */
  public ElementMetadata getElementMetadataByName(String elementName) {      
    // Holds only the elementMetadata entries that sit directly under the root; entries nested in
    // elements or groups live in those components' own maps.
    return (ElementMetadata) _elementMetadataMap.get(elementName);
  }
  
  /**
   * Try and find a named AttributeMetadata.  Retruns null if none 
   * is found.  This method depends on there only being at most 
   * one metadata item per attribute since there is only one map 
   * for attribute metadata.   
   */
  public AttributeMetadata getAttributeMetadataByName(String attributeName) {      
    return (AttributeMetadata) _attributeMetadataMap.get(attributeName);          
  }
  
  /**
   * Try and find a named MetadataGroup.  Retruns null if none 
   * is found.  This method depends on there only being at most 
   * one metadata item defined per namespace. 
   */
  public MetadataGroup getMetadataGroupByName(String groupName) {
    // ElementMetadata resolves its included group names through this at lookup time, not while
    // parsing, so a defineGroup may appear after the element that includes it.
    return (MetadataGroup) _defineGroupMap.get(groupName);       
  }
  
  public String getTargetNamespace() {
    return _targetNamespace;
  } 
  
  public Map getMetadataMap() {   
    return _metadataMap;
  }

  /**
   * Returns the live map. ElementMetadata and AttributeMetadata copy it in their constructors, so
   * a component sees only the shared entries present when it was built.
   */
  public Map getSharedElementMetadata() {
    return _sharedElementMetadata;    
  }
  
  public Map getSharedAttributeMetadata() {
    return _sharedAttributeMetadata;    
  }   
  
  public Object getFunction(String prefix, String name) {
    return _functionRegistry.getFunction(prefix, name);
  }
  
  /**    
   * Reads the contents of the grammarMetadata element and builds all
   * of the associated maps.   
   */
  private void _buildMetadataMaps(Document doc) throws StandaloneMetadataFileException {

    Node grammarMetadataNode = doc.getDocumentElement();    
    // A root with any other local name is rejected before anything else is read.
    if (!GRAMMAR_METADATA_NAME.equals(grammarMetadataNode.getLocalName())) {
      throw new StandaloneMetadataFileException ("Metadata file does not begin with grammarMetadata");
    }    
    // getAttribute gives an empty string when the attribute is absent, so a missing or empty
    // namespace becomes null for every component built below.
    _targetNamespace = 
      ((Element) grammarMetadataNode).getAttribute(_NAMESPACE_ATTR);    
    if ("".equals(_targetNamespace)) { 
      _targetNamespace = null;
    }  

    List<Element> newFunctions = new LinkedList<Element>();
    // Functions elements wait here until every other child has been read, so the preferred prefix
    // is taken from the complete metadata map wherever it appears in the file.
    List<Element> oldFunctions = new LinkedList<Element>();
    
    // Process all of the childNodes
    for (Node currNode = grammarMetadataNode.getFirstChild(); 
     currNode != null; 
     currNode = currNode.getNextSibling()) {      
    
      // Non-element children are skipped, and the first local-name match among the branches below
      // wins.
      if (currNode.getNodeType() == Node.ELEMENT_NODE) {        
        String currNodeName = currNode.getLocalName();       
        if (currNodeName.equals(ElementMetadata.ELEMENT_METADATA_NAME)) {
          OracleStandaloneMetadataFactory.addElementMetadataToMap(_targetNamespace, 
                                                                  currNode, 
                                                                  this, 
                                                                  _elementMetadataMap);
        } else if (currNodeName.equals(AttributeMetadata.ATTRIBUTE_METADATA_NAME)){
          OracleStandaloneMetadataFactory.addAttributeMetadataToMap(_targetNamespace, 
                                                                    currNode, 
                                                                    this, 
                                                                    _attributeMetadataMap); 
        } else if (currNodeName.equals(_DEFINE_GROUP_NAME)){          
          _addDefineGroupToMap(currNode);
        } else if (currNodeName.equals(_SHARED_ELEMENT_METADATA_NAME)){          
          // Because components copy the shared maps when constructed, shared entries only reach
          // components built after this block in the walk.
          _addSharedMetadata(currNode.getFirstChild(), _sharedElementMetadata);
        } else if (currNodeName.equals(_SHARED_ATTRIBUTE_METADATA_NAME)){          
          _addSharedMetadata(currNode.getFirstChild(), _sharedAttributeMetadata);
        } else if (currNodeName.equals(_FUNCTIONS_NAME)) {
          oldFunctions.add((Element) currNode);
        } else {
          // OK, it's some other metadata, add it to the map
          MetadataProviderUtils.addMetadataToMap(_metadataMap, (Element)currNode);
        }   
      }        
    }

    
    String preferredPrefix = null;
    // The preferred prefix is an optional root-level entry; it is trimmed before registration, and
    // null is passed when it is absent.
    String foundPrefix =  (String) _metadataMap.get(MetadataProviderUtils.PREFERRED_PREFIX_QNAME);
    if (foundPrefix != null) {
      preferredPrefix = foundPrefix.trim();
    }
    
    // A failure in one functions element is logged and does not stop later elements or abort
    // construction, so the registry may end up only partly filled.
    for (Element functionsEl : oldFunctions) {
      try {
        MetadataProviderUtils.processFunctionsElement(functionsEl, 
                                                      _functionRegistry, 
                                                      preferredPrefix,
                                                      true);
      } catch (MetadataException e) {
        LogRecord lr = 
          new LogRecord(Level.WARNING, 
                        "Error registering metadata functions from standalone MD for namespace {0}!");
        lr.setThrown(e);
        lr.setParameters(new Object[] { _targetNamespace });
        _LOGGER.log(lr);
      }
    }
    
    
    for (Element functionsEl : newFunctions) {
      try {
        MetadataProviderUtils.processFunctionsElement(functionsEl, 
                                                      _functionRegistry, 
                                                      null,
                                                      true);
      } catch (MetadataException e) {
        LogRecord lr = 
          new LogRecord(Level.WARNING, 
                        "Error registering metadata functions from standalone MD for namespace {0}!");
        lr.setThrown(e);
        lr.setParameters(new Object[] { _targetNamespace });
        _LOGGER.log(lr);
      }
    }

    
    
  }
  
  private void _addDefineGroupToMap(Node node) {    
    MetadataGroup metadataGroup = new MetadataGroup(_targetNamespace, node, this);
    // Groups share one map keyed by name, so a later defineGroup with the same name replaces an
    // earlier one.
    _defineGroupMap.put(metadataGroup.getName(), metadataGroup); 
  }  
  /**
   * Reads the contents of the sharedElementMetadataMap or
   * the sharedAttributeMetadataMap element and adds the associated 
   * elementMetatdata or attributeMetadata values to the
   * metadataMap. 
   */
  private void _addSharedMetadata(Node metadataItem, Map metadataMap) {
    // Starts from the block's first child and walks its siblings. An empty block gives a null
    // start and adds nothing.
    while(metadataItem != null) {      
      if (metadataItem.getNodeType() == Node.ELEMENT_NODE) {      
        MetadataProviderUtils.addMetadataToMap(metadataMap, (Element)metadataItem);
      }
      metadataItem = metadataItem.getNextSibling();
    }
  }  
  
  private String _targetNamespace;   
  /**
   * Receives every root child that matches no named branch in the walk; the preferred prefix is
   * read from it.
   */
  private Map _metadataMap = new HashMap();  
  private Map _attributeMetadataMap = new HashMap();
  private Map _elementMetadataMap = new HashMap();  
  private Map _defineGroupMap = new HashMap();
  private Map _sharedElementMetadata = new HashMap();
  private Map _sharedAttributeMetadata = new HashMap();
  private MetadataFunctionRegistry _functionRegistry = new MetadataFunctionRegistry();  
  public static final String GRAMMAR_METADATA_NAME = "grammarMetadata";  
  private static final String _DEFINE_GROUP_NAME = "defineGroup";
  private static final String _SHARED_ATTRIBUTE_METADATA_NAME = "sharedAttributeMetadata";  
  private static final String _SHARED_ELEMENT_METADATA_NAME = "sharedElementMetadata";  
  private static final String _FUNCTIONS_NAME = "functions";
  private static final String _NAMESPACE_ATTR = "namespace";
  /**
   * Named after GrammarMetadataProvider, so these warnings follow that class's logger
   * configuration.
   */
  private static final Logger _LOGGER =
    Logger.getLogger(GrammarMetadataProvider.class.getName());
}
