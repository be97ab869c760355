package oracle.bali.xml.metadata.grammar;

import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.metadata.XmlKey;

/**
 * Static lookups from an XmlKey into grammar components through a GrammarResolver. Every lookup
 * returns null rather than throwing when nothing matches.
 */
public class GrammarUtils {
  /** 
   * @return null if there is no matching element def for the
   * arguments; or the matching ElementDef otherwise 
   */
  public static final ElementDef getElementDef(GrammarProvider provider, 
                                               XmlKey key) {
    // Builds a fresh GrammarResolver on every call. Callers doing many lookups can share one
    // resolver through the resolver overloads instead.
    return getElementDef(new GrammarResolver(provider), 
                         key);
  }

  /** 
   * @return null if there is no matching attribute def for the
   * arguments; or the matching AttributeDef otherwise
   */  
  public static final AttributeDef getAttributeDef(GrammarProvider provider, 
                                                   XmlKey key) {
    return getAttributeDef(new GrammarResolver(provider), 
                           key);
  }

  /** 
   * @return null if there is no matching grammar component for the
   * arguments; or the matching GrammarComponent otherwise 
   */
  public static final GrammarComponent getGrammarComponent(GrammarProvider provider, 
                                                           XmlKey key) {
    return getGrammarComponent(new GrammarResolver(provider), 
                               key);
  }

  /** 
   * @return null if there is no matching grammar component for the
   * arguments; or the matching GrammarComponent otherwise 
   */
  public static final GrammarComponent getGrammarComponent(GrammarResolver resolver, 
                                                           XmlKey key) {
    // A null key or an unrecognized node type leaves the result null.
    GrammarComponent component = null;
    if (key != null) {
      String namespace = key.getTargetNamespace();
      switch (key.getNodeType()) {
      case 0: // grammar
        component = resolver.getGrammarForNamespace(namespace);
        break;
      case 1: // element
        component = _getLastElementDef(resolver, 
                                       key);
        break;

      case 2: // attribute
        // The element path is resolved first. If it yields no ElementDef (an empty path, or any
        // step that does not resolve), the attribute is looked up as a global attribute in the
        // grammar for the attribute's own namespace.
        ElementDef elementDef = _getLastElementDef(resolver, key);
        QualifiedName attrName = key.getAttributeQName();
        if (elementDef != null) {
          component = elementDef.getAttributeDefByName(attrName);
        }
        else { // look up attribute directly from grammar
          Grammar g = resolver.getGrammarForNamespace(attrName.getNamespace());
          if (g != null) {
            component = g.getAttributeDefByName(attrName.getName());
          }
        }
        break;
      default:
        // null; invalid node type
        break;
      }
    }
    return component;
  }

  public static final Grammar getGrammar(GrammarResolver resolver,                                          
                                         XmlKey key) {
    // The cast expects a key of node type 0. A key for an element or an attribute makes it throw
    // ClassCastException.
    return (Grammar) getGrammarComponent(resolver, 
                                         key);
  }

  public static final ElementDef getElementDef(GrammarResolver resolver, 
                                               XmlKey key) {
    // The cast expects a key of node type 1. Any other node type that resolves to a component
    // makes it throw ClassCastException.
    return (ElementDef) getGrammarComponent(resolver, 
                                            key);
  }

  public static final AttributeDef getAttributeDef(GrammarResolver resolver, 
                                                   XmlKey key) {
    // The cast expects a key of node type 2. Any other node type that resolves to a component
    // makes it throw ClassCastException.
    return (AttributeDef) getGrammarComponent(resolver, 
                                              key);
  }

  /**
   * Take an elementDef and determine whether the definition is returned
   * by a grammar or not.
   */
  public static boolean isElementDefGloballyDefined(GrammarResolver resolver, 
                                                    ElementDef elementDef) {
    // References count as global without any grammar lookup.
    boolean isGlobal = true;
    if (elementDef.isReference()  == false) {
      QualifiedName elementQName = elementDef.getQualifiedName();
      String namespace = elementQName.getNamespace();
      String localName = elementQName.getName();
      String fixedAttrNS = elementQName.getAttributeNamespace();
      String fixedAttrName = elementQName.getAttributeName();
      String fixedAttrValue = elementQName.getAttributeValue();
      
      // Note: This may not be right if the ElementDef is a nested element
      Grammar grammar = resolver.getGrammarForNamespace(namespace);
      if (grammar == null) {
        isGlobal = false; // not globally defined if there isn't even
                          // a grammar for the ElementDef's namespace
      }
      else {
        ElementDef globalElementDef = grammar.getElementDefByName(localName);
        // The global def is narrowed only when the QName carries both a fixed attribute name and a
        // value. If the resolver finds no fixed variant, the plain global def is compared instead.
        // Comparison is by identity, so only the instance the grammar hands out counts as global.
        if ((fixedAttrName != null) && (fixedAttrValue != null)) {
          QualifiedName fQName = QualifiedName.getQualifiedName(fixedAttrNS, 
                                                                fixedAttrName);
          // check to see if we're resolving to a fixed version of this element
          ElementDef fElementDef = resolver.getFixedAttributeElementDef(globalElementDef, 
                                                                        fQName, 
                                                                        fixedAttrValue);
          if (fElementDef != null) { // i.e., a fixed version was found
            globalElementDef = fElementDef;
          }
          // see if the fixed ElementDef resolved to is referentially
          // equivalent to the ElementDef we started with
          isGlobal = (elementDef == globalElementDef);
        }
        else {
          // see if the global ElementDef resolved to is referentially
          // equivalent to the ElementDef we started with
          isGlobal = (elementDef == globalElementDef);
        }
      }
    }

    return isGlobal;
  }

  /**
   * Grabs the non-contextual element QName from a list of ElementDefs,
   * so we can compare the resulting list of QNames with another ElementDef
   * list to see whether the lists have the same underlying element content, 
   * in a contextual-less fashion.  (The offset argument allows you extract only
   * the ElementDefs you're interested in, for example, in trimming the top-level
   * element off of each list.)
   */
  public static void copyElementQNamesFromElementDefs(List elementDefs, 
                                                      int offset, 
                                                      List elementQNames) {
    int defSize = elementDefs.size();
    // If offset exceeds the list size, defCount is negative and neither loop writes anything.
    int defCount = defSize - offset;
    // When source and target are the same list, QNames overwrite it in place from index 0. Reading
    // index i+offset never reaches a slot already overwritten, because offset is at least 0 and
    // the loop runs forward. Example: with five defs and offset 2, slots 0 to 2 receive the QNames
    // of defs 2 to 4, and slots 3 and 4 are then removed.
    if (elementDefs == elementQNames) {
      for (int i = 0; i < defCount; i++) {
        ElementDef trimDef = (ElementDef) elementDefs.get(i + offset);
        elementQNames.set(i, trimDef.getQualifiedName());
      }
      if (defCount >= 0) {
        elementQNames.subList(defCount, defSize).clear();
      }
    }
    else {
      for (int i = offset; i < defSize; i++) {
        ElementDef trimDef = (ElementDef) elementDefs.get(i);
        elementQNames.add(trimDef.getQualifiedName());
      }
    }
  }

  /**
   * Look through an ElementDef path to find the right place to start (trimming)
   * the path in order to minimize or eliminate the contextual dependencies of
   * list of chameleon-semantics ElementDefs.
   */
  public static int getMinimalElementDefPathStartIndex(GrammarResolver resolver, 
                                                       List defPath, 
                                                       int offset) {
    int defPathSize = defPath.size();
    // Scans from the deepest def back toward offset, so the index returned is the last null or
    // globally defined entry, which gives the shortest path. Returns -1 when there is no such
    // entry or when offset is at or past the end.
    for (int i = defPathSize-1; i >= offset; i--) {
      ElementDef currentDef = (ElementDef) defPath.get(i);
      if (currentDef == null) { // a null on the path really puts a damper on things
        return i;
      }
      if (isElementDefGloballyDefined(resolver, currentDef)) {
        return i; // found it!
      }
    }
    return -1; // no suitable starting point found
  }

  private static ElementDef _getLastElementDef(GrammarResolver resolver, 
                                               XmlKey key) {
    // Walks the QName path. The first step is resolved through the grammar for its namespace, and
    // each later step as a child of the previous def. Returns null for a null or empty path, and
    // as soon as any step fails.
    List elementQNamePath = key.getElementQNamePath();
    ElementDef lastElementDef = null;
    if (elementQNamePath != null) {
      Iterator iter = elementQNamePath.iterator();
      while (iter.hasNext()) {
        QualifiedName qName = (QualifiedName) iter.next();
        String namespace = qName.getNamespace();
        String localName = qName.getName();  
        if (lastElementDef == null) {
          // it's the first one, there is no ElementDef to GetElementDefByName
          // from
          Grammar currGrammar = resolver.getGrammarForNamespace(namespace);
          if (currGrammar != null) {
            lastElementDef = currGrammar.getElementDefByName(localName);
          }
        }
        else {
          lastElementDef = lastElementDef.getElementDefByName(namespace,
                                                              localName);
        }
        // could have returned null
        if (lastElementDef != null) {
          String attrNS = qName.getAttributeNamespace();
          String attrName = qName.getAttributeName();
          String attrValue = qName.getAttributeValue();
          // A step with both a fixed attribute name and a value selects the resolver's
          // fixed-attribute variant of that def. That variant may be null, which ends the walk.
          if ((attrName != null) && (attrValue != null)) { // fixed attr
            QualifiedName attrQName = 
              QualifiedName.getQualifiedName(attrNS, 
                                             attrName);
            lastElementDef = resolver.getFixedAttributeElementDef(lastElementDef, 
                                                                  attrQName, 
                                                                  attrValue);
          }
        }
        if (lastElementDef == null) {
          return null; // return null immediately
        }
      }
    }
    return lastElementDef;
  }  
}
