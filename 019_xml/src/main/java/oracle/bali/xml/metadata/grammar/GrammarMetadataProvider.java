package oracle.bali.xml.metadata.grammar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.Annotation;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.grammar.resolver.GrammarResolverEvent;
import oracle.bali.xml.grammar.resolver.GrammarResolverListener;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.MetadataException;
import oracle.bali.xml.metadata.MetadataFunctionRegistry;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.XmlMetadataProvider;
import oracle.bali.xml.metadata.util.MetadataProviderUtils;
import oracle.bali.xml.metadata.util.PseudoXmlKeyUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A provider of metadata that searches grammar components for application
 * information that includes metadata for the corresponding component.  The
 * metadata element is in the http://xmlns.oracle.com/bali/xml/metadata
 * namespace and must appear as a child of the application information node.
 * The following elements are supported as local part names, using the above
 * namespace as the qualifying namespace:
 * <ul>
 * <li>"grammarMetadata" - Contains metadata elements that applies to the entire
 * grammar</li>
 * <li>"elementMetadata" - Contains metadata that applies to the element declared
 * in this grammar</li>
 * <li>"attributeMetadata" - Contains metadata that applies to the arrtibute
 * declared in this grammar</li>
 * <li>"sharedElementMetadata" - Contains metadata that applies to all elements
 * declared as local elements in the complex type context of other grammar 
 * components</li>
 * </ul>
 */
public class GrammarMetadataProvider extends XmlMetadataProvider
{
  public GrammarMetadataProvider(GrammarResolver grammarResolver)
  {
    // No parent provider is passed on.
    this(null, grammarResolver);
  }

  public GrammarMetadataProvider(MetadataProvider mp, 
                                 GrammarResolver grammarResolver)
  {
    super(mp);
    // initFields must run first, because it creates the registry that _initFunctionRegistry fills
    // and the listener that is added last. The resolver must also be set before
    // _initFunctionRegistry, which reads its grammars.
    initFields();
    _grammarResolver = grammarResolver;
    _initFunctionRegistry();
    // Added only after the grammars already known are registered. Grammars added later reach the
    // registry through this listener.
    _grammarResolver.addGrammarResolverListener(_grammarListener);
  }

  /**
   * Layers are cached per key, including empty ones, so each key is built once until a grammar
   * change clears the cache. Keys that are not XmlKeys always get an empty map.
   */
  protected Map getLayerMetadata(Object key)
  {
    Map metadata = (Map)_metadataCache.get(key);

    if (metadata == null)
    {
      if (key instanceof XmlKey)
      {
        XmlKey xmlKey = (XmlKey)key;
        metadata = _createLayerMetadata(xmlKey);
      }
      else
      {
        // Not an XmlKey--we don't process anything other than XmlKeys.
        metadata = Collections.EMPTY_MAP;
      }
      _metadataCache.put(key, metadata);
    }

    return metadata;
  }

  protected Object getLayerMetadataItem(Object key, Object itemKey)
  {
    Object metadataItem = null;

      Map metadata = getLayerMetadata(key);

      if (metadata != null)
      {
        metadataItem = metadata.get(itemKey);
      }

    return metadataItem;
  }

  protected Object getLayerFunction(String namespace, String functionName)
  {
    return _functionRegistry.getFunction(namespace, functionName);
  }

  /**
   * Yields one pseudo element key per identifier in the base key's pseudoXmlKeys metadata, each
   * sharing the base key's element path. Non-XmlKey keys, and keys without such metadata, get an
   * empty immutable list.
   */
  protected Collection getLayerPseudoXmlKeys(Object baseKey)
  {
    Collection keys = Collections.EMPTY_LIST;

    if (baseKey instanceof XmlKey)
    {
      XmlKey baseXmlKey = (XmlKey)baseKey;

      PseudoXmlKeyUtil pxku =
          (PseudoXmlKeyUtil)getLayerMetadataItem(baseKey, _PSEUDO_XMLKEY_METADATA);

      if (pxku != null)
      {
        Collection identifiers = pxku.getPseudoXmlKeyIdentifiers();

        keys = new ArrayList(identifiers.size());

        for (Iterator idIter = identifiers.iterator(); idIter.hasNext();)
        {
          String id = (String)idIter.next();
          XmlKey pseudoKey =
              ImmutableXmlKey.createPseudoElementKey(baseXmlKey.getElementQNamePath(),
                                                     id);
          keys.add(pseudoKey);
        }

        return keys;
      }
    }

    return keys;
  }

  /**
   * Post process the metadataMap.  This is a hook that a sub-class can use to
   * change the metata content prior to finalization
   */
  protected void postProcessMetadataMap(XmlKey key, Map map)
  {
  }

  /**
   * Machinery for creating a layer of metadata.  This does the following:
   * <ul>
   * <li>Check to see if this is an element or attribute and asks the
   * grammar-based metadata provider if it has metadata for the element
   * </ul>
   */
  private Map _createLayerMetadata(XmlKey xmlKey)
  {
    // Get the shared metadata map and make a copy of it to modify
    Map metadata = new HashMap(_getSharedMetadata(xmlKey));

    // Element keys may be pseudo keys or fixed-attribute variants, and both are resolved through
    // their master key. Attribute keys go straight to the grammar lookup.
    if (xmlKey.getNodeType() == Node.ELEMENT_NODE)
    {
      QualifiedName elementName = xmlKey.getElementQName();

      String identifier = elementName.getIdentifier();

      // A pseudo key returns early. Its layer is the shared element metadata plus what the
      // master's PseudoXmlKeyUtil supplies for the identifier, and grammar annotations are never
      // read for it.
      if (identifier != null)
      {
        // This is a pseudo key since it has a non-null identifier.  Get the
        // master key and find the PseudoXmlKeyUtil in the metadata for the
        // parent element.  It will provide the metadata for the pseudo key.
        XmlKey baseKey = _getMasterKey(xmlKey);

        // Reading the master's item may build and cache the master key's layer first.
        PseudoXmlKeyUtil pseudoXmlKeyUtil =
            (PseudoXmlKeyUtil)getLayerMetadataItem(baseKey, 
                                                   _PSEUDO_XMLKEY_METADATA);

        if (pseudoXmlKeyUtil != null)
        {
          Map pseudoMetadata = pseudoXmlKeyUtil.getMetadataMap(identifier);

          if (pseudoMetadata != null)
            metadata.putAll(pseudoMetadata);
        }

        return metadata;
      }
      else
      {
        // If this XmlKey is for a fixed attribute variant then we've saved
        // some metadata from processing the "fixedAttribute"
        // elements and we need to add this metadata for this variant
        String attrNamespace = elementName.getAttributeNamespace();
        String attrName = elementName.getAttributeName();
        String attrValue = elementName.getAttributeValue();

        // Only a variant with both an attribute name and an attribute value can carry
        // fixed-attribute metadata. The stored map is nested as attribute QName, then value, then
        // items. For example, a variant with type="text" reads extra[{ns}type]["text"].
        if ((attrName != null) && (attrValue != null))
        {
          XmlKey masterKey = _getMasterKey(xmlKey);

          Map extraFixedAttrMetadata =
                (Map)getLayerMetadataItem(masterKey, 
                                          _EXTRA_FIXED_ATTR_METADATA);

          if (extraFixedAttrMetadata != null)
          {

            // Look for the value-specific map of extra metadata items
            QualifiedName attrQName =
                         QualifiedName.getQualifiedName(attrNamespace,
                                                        attrName);

            Map valueMap = (Map)extraFixedAttrMetadata.get(attrQName) ;

            if (valueMap != null)
            {
              Map extraMetadataItems = (Map)valueMap.get(attrValue);

              if (extraMetadataItems != null)
              {
                // We've found extra metadata items associated with this fixed
                // attribute value.  Add the items in this map to our layer's
                // metadata map
                metadata.putAll(extraMetadataItems);
              }
            }
          }
        }
      }
    }

    // A key with no grammar component keeps only the shared and fixed-attribute items gathered
    // above.
    GrammarComponent grammarComponent =
              GrammarUtils.getGrammarComponent(_grammarResolver, xmlKey);

    Collection<Node> appInfos = Collections.emptyList();
    String metadataElementName = null;

    if (grammarComponent != null)
    {
      Annotation annotation = grammarComponent.getAnnotation();

      if (annotation != null)
      {
        appInfos = annotation.getApplicationInformation();
        if(appInfos == null)
          appInfos =  Collections.emptyList();
      }

      // Other component types choose no metadata element name, so their annotations are not read.
      if (grammarComponent instanceof Grammar)
      {
        metadataElementName = GRAMMAR_METADATA_ELEMENT;
      }
      else if (grammarComponent instanceof ElementDef)
      {
        metadataElementName = ELEMENT_METADATA_ELEMENT;
      }
      else if (grammarComponent instanceof AttributeDef)
      {
        metadataElementName = ATTRIBUTE_METADATA_ELEMENT;
      }
    }
    
    if (metadataElementName != null && !appInfos.isEmpty())
    {
      for (Iterator appInfoIter = appInfos.iterator(); appInfoIter.hasNext();)
      {
        Node appInfoItem = (Node)appInfoIter.next();

        if (appInfoItem.getNodeType() == Node.ELEMENT_NODE)
        {
          Element infoElement = (Element)appInfoItem;
          try
          {
            // getElementsByTagNameNS matches descendants at any depth, not only direct children.
            // Only the first match in document order is used for each application information
            // item.
            NodeList elementList =
              infoElement.getElementsByTagNameNS("http://xmlns.oracle.com/bali/xml/metadata",
                                               metadataElementName);
            Element metadataElement = null;
            if (elementList != null)
            {
              metadataElement = (Element)elementList.item(0);
            }

            if (metadataElement != null)
            {
              // this may contain multiple child elements

              for (Node child = metadataElement.getFirstChild(); child != null;
                   child = child.getNextSibling())
              {

                if (child.getNodeType() == Node.ELEMENT_NODE)
                {
                  Element childElement = (Element)child;

                  // fixedAttribute and pseudoXmlKeys children are stored under private keys
                  // qualified by this class's name. Every other child element becomes an ordinary
                  // metadata item. A later element of either kind replaces an earlier one.
                  if (_FIXED_ATTRIBUTE.equals(child.getLocalName()) &&
                      "http://xmlns.oracle.com/bali/xml/metadata".equals(child.getNamespaceURI()))
                  {
                    Map fixedAttrMetadata = 
                      MetadataProviderUtils.processFixedAttributeElement(childElement);
                  
                    // An empty result is not stored, so an earlier fixedAttribute map is kept.
                    if (!fixedAttrMetadata.isEmpty())
                    {
                      metadata.put(_EXTRA_FIXED_ATTR_METADATA,
                                   Collections.unmodifiableMap(fixedAttrMetadata));
                    }
                  }
                  else if (_PSEUDO_XML_KEYS.equals(child.getLocalName()) &&
                      "http://xmlns.oracle.com/bali/xml/metadata".equals(child.getNamespaceURI()))
                  {                    
                    // process pseudo element tag
                    metadata.put(_PSEUDO_XMLKEY_METADATA,
                                 new PseudoXmlKeyUtil(childElement));
                  }
                  else
                  {
                    MetadataProviderUtils.addMetadataToMap(metadata, 
                                                           childElement);
                  }
                }
              }
            }
          }
          catch (Exception e)
          {
            // The failure is logged and the next application information item is still read. Items
            // added before the failure stay in the map.
            getLogger().log(Level.SEVERE, 
                "Error getting metadata for key: "+xmlKey, e);
          }
        }
      }
    }

    // Every empty layer becomes the shared immutable empty map. The subclass hook runs only for
    // non-empty maps, so it cannot add items to a key that has none.
    if (metadata.isEmpty())
    {
      metadata = Collections.EMPTY_MAP;
    }
    else
    {
      postProcessMetadataMap(xmlKey, metadata);
    }

    return metadata;
  }

  /**
   * Only grammars known at construction are registered here. Later ones arrive through
   * GrammarListener.
   */
  private void _initFunctionRegistry()
  {
    Collection grammars = _grammarResolver.getGrammars();

    Iterator iter = grammars.iterator();
    
    while (iter.hasNext())
    {
      Grammar g = (Grammar)iter.next();
      _addMetadataFunctionsForGrammar(g);
    }
  }

  private void _addMetadataFunctionsForGrammar(Grammar grammar)
  {
    _processMetadataFunctionsForGrammar(grammar, true);
  }

  private void _removeMetadataFunctionsForGrammar(Grammar grammar)
  {
    _processMetadataFunctionsForGrammar(grammar, false);
  }

  /**
   * The same traversal registers or unregisters depending on add. Removal therefore visits the
   * same functions elements that addition did, given the same annotation content.
   */
  private void _processMetadataFunctionsForGrammar(Grammar grammar, boolean add)
  {
    Annotation annotation = grammar.getAnnotation();

    if (annotation != null)
    {
      Collection<Node> appInfoNodes = annotation.getApplicationInformation();

      if (appInfoNodes != null)
      {
        // Functions are collected first and processed in two passes.
        // First we handle the older format functions outside of the
        // <globalMetadata> element, then we handle the newer ones
        // inside <globalMetadata>
        List<Element> newFunctions = new LinkedList<Element>();
        List<Element> oldFunctions = new LinkedList<Element>();
        // If several preferredPrefix elements appear, the last one wins. Old-format functions are
        // only collected during the scan and processed after it, so the prefix applies to them
        // even when it appears after them. Newer functions inside globalMetadata are processed
        // with no prefix.
        String preferredPrefix = null;
        
        for (Node appInfoNode : appInfoNodes)
        {
          if (appInfoNode.getNodeType() == Node.ELEMENT_NODE)
          {
            Element appInfoElement = (Element)appInfoNode;

            // Find metadata functions and add to the function registry
            Node grammarMetadata =
                DomUtils.getNamedChild(appInfoElement,
                                       "http://xmlns.oracle.com/bali/xml/metadata",
                                       GRAMMAR_METADATA_ELEMENT);

            if (grammarMetadata != null)
            {
              for (Node child = grammarMetadata.getFirstChild(); (child != null);
                   child = child.getNextSibling())
              {
                if (DomUtils.isElement(child))
                {
                  QualifiedName childQName = DomUtils.getQualifiedName(child);

                  if (MetadataProviderUtils.FUNCTIONS_QNAME.equals(childQName))
                  {
                    oldFunctions.add((Element)child);
                  }
                  else if (MetadataProviderUtils.PREFERRED_PREFIX_QNAME.equals(childQName))
                  {
                    String found = DomUtils.getTextNodeValue(child);
                    if (found != null)
                    {
                      preferredPrefix = found.trim();
                    }
                  }
                  else if (MetadataProviderUtils.GLOBAL_METADATA_QNAME.equals(childQName))
                  {
                    for (Node globalChild = child.getFirstChild();
                         globalChild != null;
                         globalChild = globalChild.getNextSibling())
                    {
                      if (DomUtils.isElement(globalChild) &&
                        MetadataProviderUtils.FUNCTIONS_QNAME.equals(DomUtils.getQualifiedName(globalChild)))
                      {                        
                        newFunctions.add((Element)globalChild);
                      }
                    }
                  }
                }
              }
            }
          }
        }

        // Old-format functions are processed before the globalMetadata ones.
        for (Element functions : oldFunctions)
        {
          try
          {
            MetadataProviderUtils.processFunctionsElement(functions, 
                                                          _functionRegistry,
                                                          preferredPrefix,
                                                          add);
          }
          catch (MetadataException e)
          {
            // A failing functions element is logged, and the remaining elements are still
            // processed.
            LogRecord lr = 
              new LogRecord(Level.WARNING, 
                            "Error registering metadata functions for grammar {0}!");
            lr.setThrown(e);
            lr.setParameters(new Object [] {grammar.getGrammarIdentifier()});
            _LOGGER.log(lr);
          }
        }
        
        for (Element functions : newFunctions)
        {
          try
          {
            MetadataProviderUtils.processFunctionsElement(functions, 
                                                          _functionRegistry,
                                                          null,
                                                          add);
          }
          catch (MetadataException e)
          {
            LogRecord lr = 
              new LogRecord(Level.WARNING, 
                            "Error registering metadata functions for grammar {0}!");
            lr.setThrown(e);
            lr.setParameters(new Object [] {grammar.getGrammarIdentifier()});
            _LOGGER.log(lr);
          }
        }
      }
    }
  }
  
  /**
   * Shared metadata is built lazily, once per namespace until a grammar change clears it. Only
   * element and attribute keys get any; other node types get an empty map.
   */
  private Map _getSharedMetadata(XmlKey key)
  {
    Map sharedMetadata = Collections.EMPTY_MAP;

    String ns = key.getTargetNamespace();

    if (key.getNodeType() == Node.ELEMENT_NODE)
    {
      sharedMetadata = (Map)_sharedElementMetadata.get(ns);

      if (sharedMetadata == null)
      {
        // _processSharedMetadata always leaves an entry for ns in both maps. The second lookup is
        // therefore never null, and the namespace is not processed again.
        _processSharedMetadata(ns);
        sharedMetadata = (Map)_sharedElementMetadata.get(ns);
      }
    }
    else if (key.getNodeType() == Node.ATTRIBUTE_NODE)
    {
      sharedMetadata = (Map)_sharedAttributeMetadata.get(ns);

      if (sharedMetadata == null)
      {
        _processSharedMetadata(ns);
        sharedMetadata = (Map)_sharedAttributeMetadata.get(ns);
      }
    }

    return sharedMetadata;
  }

  /**
   * Both maps are marked first, so a namespace without a grammar or without shared metadata still
   * counts as processed.
   */
  private void _processSharedMetadata(String ns)
  {
    // Flag this namespace has having been processed regardless of whether we
    // found any shared metadata components

    _sharedElementMetadata.put(ns, Collections.emptyMap());
    _sharedAttributeMetadata.put(ns, Collections.emptyMap());

    Grammar grammar = _grammarResolver.getGrammarForNamespace(ns);

    if (grammar != null)
    {
      Annotation annotation = grammar.getAnnotation();

      if (annotation != null)
      {
        Collection<Node> appInfoNodes = annotation.getApplicationInformation();

        if (appInfoNodes != null)
        {
          for (Node appInfoElement : appInfoNodes)
          {
            if (appInfoElement.getNodeType() == Node.ELEMENT_NODE)
            {
              // Find the grammar metadata holding the shared metadata
              Node grammarMetadata =
                  DomUtils.getNamedChild(appInfoElement,
                                         "http://xmlns.oracle.com/bali/xml/metadata",
                                         GRAMMAR_METADATA_ELEMENT);

              // Only the first application information item containing grammarMetadata is used.
              // Later items are ignored, unlike function registration, which scans them all.
              if (grammarMetadata != null)
              {
                Node sharedElementMetadata =
                  DomUtils.getNamedChild(grammarMetadata, 
                                         "http://xmlns.oracle.com/bali/xml/metadata",
                                         SHARED_ELEMENT_METADATA_ELEMENT);

                if (sharedElementMetadata != null)
                {
                  Map nsSharedElementMetadata = new HashMap();

                  _addSharedMetadata(sharedElementMetadata.getFirstChild(), 
                                     nsSharedElementMetadata);

                  _sharedElementMetadata.put(ns, nsSharedElementMetadata);
                }

                Node sharedAttributeMetadata =
                  DomUtils.getNamedChild(grammarMetadata, 
                                           "http://xmlns.oracle.com/bali/xml/metadata",
                                           SHARED_ATTRIBUTE_METADATA_ELEMENT);

                if (sharedAttributeMetadata != null)
                {
                  Map nsSharedAttributeMetadata = new HashMap();

                  _addSharedMetadata(sharedAttributeMetadata.getFirstChild(), 
                                     nsSharedAttributeMetadata);

                  _sharedAttributeMetadata.put(ns, nsSharedAttributeMetadata);
                }
                // No need to continue looking - we've found an annotation
                // with grammarMetadata
                return;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Non-element siblings, such as text and comments, are skipped.
   */
  private void _addSharedMetadata(Node metadataItem, Map metadataMap)
  {
    // Iterate over the nodes, starting with first and adding them to the
    // supplied metadata map
    for (; metadataItem != null; metadataItem = metadataItem.getNextSibling())
    {
      if (metadataItem.getNodeType() == Node.ELEMENT_NODE)
      {
        MetadataProviderUtils.addMetadataToMap(metadataMap,
                                               (Element)metadataItem);
      }
    }
  }

  /**
   * Get the master key for a variant XMLKey.  This assumes that key is an
   * element and that the last key on the path is a variant and the root path
   * ends with the same name as the variance.
   * @param elementKey XMLKey for an element
   * @return XMLKey for the master of this variant element
   */
  private static XmlKey _getMasterKey(XmlKey elementKey)
  {
    // Copies the path and replaces only its last entry with a name built from that entry's
    // namespace and name alone. An empty path throws IndexOutOfBoundsException.
    ArrayList strippedPath =
      new ArrayList<QualifiedName>(elementKey.getElementQNamePath());

    // last element in this path must be a variant
    int lastIndex = strippedPath.size() - 1;
    QualifiedName variantName = (QualifiedName)strippedPath.get(lastIndex);

    QualifiedName masterName =
      QualifiedName.getQualifiedName(variantName.getNamespace(),
                                     variantName.getName());

    strippedPath.set(lastIndex, masterName);

    return ImmutableXmlKey.createElementKey(strippedPath);
  }


  private void initFields()
  {
    _grammarListener = new GrammarListener();
    _metadataCache = new HashMap(173);
    _sharedAttributeMetadata = new HashMap();
    _sharedElementMetadata = new HashMap();
    _functionRegistry = new MetadataFunctionRegistry();
  }

  public static final String GRAMMAR_METADATA_ELEMENT = "grammarMetadata";
  public static final String ELEMENT_METADATA_ELEMENT = "elementMetadata";
  public static final String ATTRIBUTE_METADATA_ELEMENT = "attributeMetadata";
  public static final String SHARED_ELEMENT_METADATA_ELEMENT =
                                 "sharedElementMetadata";
  public static final String SHARED_ATTRIBUTE_METADATA_ELEMENT =
                                 "sharedAttributeMetadata";

  /**
   * Internal item keys are qualified by this class's name and are stored in the same maps as
   * grammar-supplied items.
   */
  private static final QualifiedName _EXTRA_FIXED_ATTR_METADATA =
          QualifiedName.getQualifiedName(
                                         GrammarMetadataProvider.class.getName(),
                                         "extraFixedAttributeMetadata");

  private static final QualifiedName _PSEUDO_XMLKEY_METADATA =
          QualifiedName.getQualifiedName(GrammarMetadataProvider.class.getName(),
                                         "pseudoXmlKeyMetadata");

  private static final String _FIXED_ATTRIBUTE = "fixedAttribute";

  private static final String _PSEUDO_XML_KEYS = "pseudoXmlKeys";

  private final GrammarResolver _grammarResolver;

  private GrammarResolverListener _grammarListener;

  private HashMap _metadataCache;

  private HashMap _sharedAttributeMetadata;

  private HashMap _sharedElementMetadata;

  private MetadataFunctionRegistry _functionRegistry;

  private static final Logger _LOGGER = Logger.getLogger(GrammarMetadataProvider.class.getName());

  private class GrammarListener implements GrammarResolverListener
  {
    public void grammarResolverChanged(GrammarResolverEvent e)
    {
      // Every cached layer is dropped on any resolver change, whichever grammars it involves.
      _metadataCache.clear();
      _sharedElementMetadata.clear();
      _sharedAttributeMetadata.clear();
      Set<Grammar> grammarsAdded = e.getGrammarsAdded();
      Set<Grammar> grammarsRemoved = e.getGrammarsRemoved();
      Set<Grammar> grammarsChanged = e.getGrammarsChanged();
      
      for (Grammar added : grammarsAdded)
      {
        _addMetadataFunctionsForGrammar(added);
      }
      
      for (Grammar removed : grammarsRemoved)
      {
        _removeMetadataFunctionsForGrammar(removed);
      }
      
      for (Grammar changed : grammarsChanged)
      {
        // A changed grammar is unregistered and then registered again, so its functions follow the
        // grammar's current annotation content.
        _removeMetadataFunctionsForGrammar(changed);
        _addMetadataFunctionsForGrammar(changed);
      }
    }
  }
}
