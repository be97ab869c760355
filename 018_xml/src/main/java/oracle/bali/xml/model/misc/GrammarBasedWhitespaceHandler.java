package oracle.bali.xml.model.misc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.dom.whitespace.SimpleCollapseWhitespaceHandler;
import oracle.bali.xml.dom.whitespace.WhitespaceHandler;
import oracle.bali.xml.dom.whitespace.WhitespaceMode;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ConstrainingFacet;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.util.TypeUtils;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Whitespace handler that looks at schema types defined for elements.
 */
public class GrammarBasedWhitespaceHandler extends WhitespaceHandler
{
  public GrammarBasedWhitespaceHandler(XmlModel model)
  {
    super();
    _model = model;
  }


  @Override
  public void beginCacheablePeriod()
  {
    // The per-thread caches exist only between begin and endCacheablePeriod. Outside that period,
    // every lookup goes to the grammar provider.
    _elementToElementDefCache.set(new HashMap<>(27));
    _namespaceToGrammar.set(new HashMap<>(10));
  }


  @Override
  public void endCacheablePeriod()
  {
    // Clearing ends caching for this thread and drops its references to elements and grammars.
    _elementToElementDefCache.set(null);
    _namespaceToGrammar.set(null);
  }


  @Override
  public WhitespaceMode getAttributeContentWhitespaceMode(
    TreeTraversal traversal,
    Element owningElement,
    final String attrNamespace,
    final String attrLocalName)
  {
    AttributeDef attrDef = null;
    final ElementDef elemDef = _getElementDef(traversal, owningElement);
    if (elemDef != null)
    {
      attrDef = elemDef.getAttributeDefByName(attrNamespace, attrLocalName);
    }

    // Also covers an unknown element: a top-level attribute definition in the attribute's
    // namespace is tried next.
    if (attrDef == null)
    {
      Grammar grammar = _getGrammarForNamespace(attrNamespace);
      if (grammar != null)
      {
        attrDef = grammar.getAttributeDefByName(attrLocalName);
      }
    }

    if (attrDef != null)
    {
      Type type = attrDef.getType();
      final WhitespaceMode mode = _getMode(type);
      _log(owningElement, type, mode);
      if (mode != null)
      {
        return mode;
      }
    }

    // Reached when no definition is found or its type yields no mode.
    return _BASE.getAttributeContentWhitespaceMode(
      traversal, owningElement, attrNamespace, attrLocalName);
  }


  @Override
  protected WhitespaceMode getElementContentWhitespaceModeImpl(
    TreeTraversal traversal,
    Element element,
    WhitespaceMode specifiedMode)
  {
    // if there's a recognized explicit setting in the document then use it
    if (specifiedMode != null)
    {
      return specifiedMode;
    }

    // if there's grammar info then use it
    ElementDef elemDef = _getElementDef(traversal, element);
    if (elemDef != null)
    {
      Type type = elemDef.getType();
      WhitespaceMode mode = _getMode(type);
      _log(element, type, mode);
      if (mode != null)
      {
        return mode;
      }

      // The type gave no mode of its own, so defaults per type kind apply; subclasses override
      // them.
      if (type instanceof SimpleType)
      {
        return getDefaultModeForSimpleTypeElements();
      }

      if (type instanceof ComplexType)
      {
        return getDefaultModeForComplexTypeElements();
      }
    }

    // fall back to SimpleCollapseWhitespaceHandler
    return _BASE.getElementContentWhitespaceMode(traversal, element);
  }


  /**
   * Returns the default mode to use for elements that only contain text
   * as a simple (atomic) type.
   */
  protected WhitespaceMode getDefaultModeForSimpleTypeElements()
  {
    return WhitespaceMode.MODE_COLLAPSE;
  }


  /**
   * Returns the default mode to use for element that contain complex
   * element content with no mixed content, or with mixed content, or
   * with no children.
   */
  protected WhitespaceMode getDefaultModeForComplexTypeElements()
  {
    return WhitespaceMode.MODE_COLLAPSE;
  }


  /**
   * Finds the ElementDef for a given element. Note that it might be null even
   * if we have a grammar.
   */
  private ElementDef _getElementDef(
    TreeTraversal traversal,
    Element element)
  {
    String namespace = element.getNamespaceURI();
    Grammar grammar = _getGrammarForNamespace(namespace);
    if (grammar == null)
    {
      return null;
    }

    Map cacheMap = _getElementToElementDefCache();
    Object cached = cacheMap.get(element);
    ElementDef elemDef;
    // A null from get means the element was never looked up; _UNSET_VALUE means it was looked up
    // and had no definition, so misses are cached too.
    if (cached == null)
    {
      elemDef = _getElementDefDirectly(traversal, grammar, element);
      // EMPTY_MAP signals that no cacheable period is active; it is immutable, so writing to it
      // would throw.
      if (cacheMap != Collections.EMPTY_MAP)
      {
        if (elemDef == null)
        {
          // put _UNSET_VALUE in the cache, which will be translated later
          cacheMap.put(element, _UNSET_VALUE);
        }
        else
        {
          cacheMap.put(element, elemDef);
        }
      }
    }
    else if (cached == _UNSET_VALUE)
    {
      elemDef = null;
    }
    else
    {
      elemDef = (ElementDef)cached;
    }

    return elemDef;
  }


  /**
   * Returns the element definition for the given element.
   */
  private ElementDef _getElementDefDirectly(
    TreeTraversal traversal,
    Grammar grammarForElemNs,// optimized but OK to pass null
    Element element)
  {
    // Cascade down the hierarchy to see if we know about the element.
    String elemNS = element.getNamespaceURI();
    String elemLocalName = DomUtils.getLocalName(element);
    // The lookup recurses through _getElementDef for each ancestor up to the root. Within a
    // cacheable period, siblings reuse their parent's cached definition instead of walking again.
    Node parent = traversal.getParentNode(element);
    if (DomUtils.isElement(parent))
    {
      ElementDef parentDef = _getElementDef(traversal, (Element)parent);
      if (parentDef != null)
      {
        ElementDef ourDef =
          parentDef.getElementDefByName(elemNS, elemLocalName);
        if (ourDef != null)
        {
          return ourDef;
        }
      }
    }

    // Fall back on top-level elements for the namespace if necessary
    if (grammarForElemNs != null)
    {
      // The element is not declared under its parent's definition, so the top-level declarations
      // of its namespace are tried.
      return grammarForElemNs.getElementDefByName(elemLocalName);
    }
    else
    {
      return null;
    }
  }


  private Map _getElementToElementDefCache()
  {
    Object got = _elementToElementDefCache.get();
    if (got == null)
    {
      return Collections.EMPTY_MAP;
    }
    else
    {
      return (Map)got;
    }
  }


  private Grammar _getGrammarForNamespace(String namespace)
  {
    Object cache = _namespaceToGrammar.get();
    if (cache == null)
    {
      // caching disabled
      return _provider().getGrammarForNamespace(namespace);
    }
    else
    {
      // caching enabled
      Map map = (Map)cache;
      // A null namespace is a valid key here, because HashMap accepts null keys.
      Object fromCache = map.get(namespace);
      if (fromCache == null)
      {
        // newly-requested
        Grammar grammar = _provider().getGrammarForNamespace(namespace);
        if (grammar == null)
        {
          // Stored as a sentinel because map.get returns null for absent keys too; namespaces
          // without a grammar are then not queried again.
          map.put(namespace, _UNSET_VALUE);
        }
        else
        {
          map.put(namespace, grammar);
        }
        return grammar;
      }
      else if (fromCache == _UNSET_VALUE)
      {
        // requested before but not found
        return null;
      }
      else
      {
        // requested before and found
        return (Grammar)fromCache;
      }
    }
  }


  private GrammarProvider _provider()
  {
    return _model.getContext().getGrammarProvider();
  }


  /**
   * Returns the whitespace mode for the given type, if any can be determined.
   * Returns null if none can be determined.
   */
  private WhitespaceMode _getMode(
    Type type
    )
  {
    // First look in the cache. Note that the cache actually maintains a
    // different kind of "null" that says "we already checked, but didn't
    // find a value".
    Object cached = _sTypeToModeCache.get(type);
    // Unlike the per-thread caches, this cache is always active, even outside a cacheable period.
    if (cached == _UNSET_VALUE)
    {
      return null;
    }
    else if (cached != null)
    {
      return (WhitespaceMode)cached;
    }

    // Direct evaluation of the mode
    WhitespaceMode mode = _getModeDirectly(type);
    if (mode == null)
    {
      // put the "unset" value in, which will be translated to null later
      _sTypeToModeCache.put(type, _UNSET_VALUE);
    }
    else
    {
      _sTypeToModeCache.put(type, mode);
    }
    return mode;
  }


  /**
   * Returns the whitespace mode for the given type. This method always
   * goes to the grammar to obtain the result.
   */
  private WhitespaceMode _getModeDirectly(
    Type type
    )
  {
    if (type instanceof SimpleType)
    {
      SimpleType simple = (SimpleType)type;
      // look up the whitespace facet
      ConstrainingFacet whitespaceFacet =
        TypeUtils.findFacet(simple, 12);
      if (whitespaceFacet != null)
      {
        String facetVal = whitespaceFacet.getConstraintValue();

        // Any other facet value gives null, leaving the choice to the callers' defaults.
        if ("preserve".equals(facetVal))
        {
          return WhitespaceMode.MODE_PRESERVE;
        }
        else if ("replace".equals(facetVal))
        {
          return WhitespaceMode.MODE_REPLACE;
        }
        else if ("collapse".equals(facetVal))
        {
          return WhitespaceMode.MODE_COLLAPSE;
        }
      }
    }
    else if (type instanceof ComplexType)
    {
      switch (type.getVariety())
      {
        case 3:
        case 6:
          return WhitespaceMode.MODE_COLLAPSE;

        case 5:
          // simple content: use the mode of the simple type ancestor
          SimpleType simple = TypeUtils.getSimpleTypeAncestor(type);
          if (simple != null)
          {
            // Goes through _getMode, so the ancestor's result is cached as well.
            return _getMode(simple);
          }
      }
    }

    return null;
  }


  private static void _log(
    Element elem,
    Type type,
    WhitespaceMode mode)
  {
    // The guard avoids building the argument array when FINER logging is off.
    if (_LOGGER.isLoggable(Level.FINER))
    {
      _LOGGER.log(Level.FINER, "Grammar-based whitespace handler: mode={0} type={1} elem={2}",
        new Object[]{mode, type.getName(), elem.getNodeName()});
    }
  }


  private final XmlModel _model;

  private final ThreadLocal _elementToElementDefCache = new ThreadLocal();
  private final ThreadLocal _namespaceToGrammar = new ThreadLocal();

  /**
   * Static and shared by all instances and threads, hence synchronized. Weak keys let types from
   * discarded grammars be collected.
   */
  private static final Map _sTypeToModeCache =
    Collections.synchronizedMap(new WeakHashMap());
  private static final Logger _LOGGER =
    Logger.getLogger(GrammarBasedWhitespaceHandler.class.getName());
  private static final WhitespaceHandler _BASE =
    SimpleCollapseWhitespaceHandler.getSimpleCollapseWhitespaceHandler();
  /**
   * Sentinel for a cached miss, compared by identity; it can never equal a real mode, definition
   * or grammar.
   */
  private static final Object _UNSET_VALUE = new Object();
}
