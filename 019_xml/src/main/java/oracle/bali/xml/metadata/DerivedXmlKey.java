/*
 * Builds XmlKey values that extend a base key with more element names and, optionally, an
 * attribute name, and resolves the combined path against grammars so that the stored path is
 * trimmed from the left. Most factories go through _createElementNamePath. It joins the base key's
 * element path with the new names, maps each name to an ElementDef through a GrammarResolver, and
 * hands the result to the private constructor. A null path from that resolution makes a factory
 * return null instead of a key. A globally defined element becomes a one-name ImmutableXmlKey, and
 * a globally defined attribute gets an empty element path.
 */
package oracle.bali.xml.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.metadata.grammar.GrammarUtils;

public class DerivedXmlKey extends XmlKey
{    
    /**
     * Inherited from the base key at construction; a key with no base reports true.
     */
    public boolean isImmutable()
    {
        return _isImmutable;
    }    
    
    /**
     * Holds the resolved and possibly shortened path, not the names given to the factory; it can
     * be empty for a global attribute, or the base key's own path when no names were added.
     */
    public final List getElementQNamePath()
    {
      return _elementQNamePath;
    }

    public final QualifiedName getAttributeQName()
    {
      return _attributeQName;
    }

    /**
     * When the resolver reports the element as globally defined, the base key is ignored and a
     * single-name ImmutableXmlKey is returned, so the key rests on the element's name alone.
     * Otherwise the element's qualified name is resolved relative to the base key's path.
     */
    public static final XmlKey createElementKey(GrammarResolver gResolver, 
                                                XmlKey baseKey, 
                                                ElementDef elementDef)
    {
        QualifiedName elementQName = elementDef.getQualifiedName();
        
        if (GrammarUtils.isElementDefGloballyDefined(gResolver, elementDef))
        {
            return ImmutableXmlKey.createElementKey(elementQName);
        }
        
        return createElementKey(gResolver, baseKey, elementQName);
    }

    public static final XmlKey createElementKey(GrammarResolver gResolver, 
                                                XmlKey baseKey, 
                                                QualifiedName elementQName)
    {
        if (elementQName == null)
            throw new IllegalArgumentException(
                "Error: createElementKey() elementQName must not be null");
        List elementQNamePath = _createElementNamePath(gResolver, baseKey, 
                                                       elementQName, null, 
                                                       null);
        if (elementQNamePath == null)
        {
            return null;
        }
        
        return new DerivedXmlKey(baseKey, elementQNamePath, null);
    }

    public static final XmlKey createElementKey(GrammarResolver gResolver, 
                                                XmlKey baseKey, 
                                                List elementQNamePath)
    {
        if (elementQNamePath == null || elementQNamePath.size() == 0)
            throw new IllegalArgumentException(
                "Error: createElementKey() elementNamePath must not be null " +
                "or empty");
        elementQNamePath = _createElementNamePath(gResolver, baseKey, null, 
                                                  elementQNamePath, null);
        if (elementQNamePath == null)
        {
            return null;
        }

        return new DerivedXmlKey(baseKey, elementQNamePath, null);
    }

    
    /**
     * The name becomes a QualifiedName with a null namespace.
     */
    public static final XmlKey createAttributeKey(GrammarResolver gResolver, 
                                                  XmlKey baseKey, 
                                                  String attrName)
    {
        if (attrName == null)
            throw new IllegalArgumentException(
                "Error: createAttributeKey() attributeName must not be null");

        QualifiedName attrQName = QualifiedName.getQualifiedName(null, attrName);

        return createAttributeKey(gResolver, baseKey, attrQName);
    }

    public static final XmlKey createAttributeKey(GrammarResolver gResolver, 
                                                  XmlKey baseKey, 
                                                  QualifiedName attrQName)
    {
        if (attrQName == null)
            throw new IllegalArgumentException(
                "Error: createAttributeKey() attributeName must not be null");

        // With no element names, resolution returns the base key's path unchanged, skipping every
        // grammar lookup and the global-attribute check; a null base key, or one without a path,
        // gives null and this method returns null.
        List qNamePath = _createElementNamePath(gResolver, baseKey, null, null, 
                                                attrQName);
        if (qNamePath == null)
        {
            return null;
        }

        return new DerivedXmlKey(baseKey, qNamePath, attrQName);
    }

    public static final XmlKey createAttributeKey(GrammarResolver gResolver, 
                                                  XmlKey baseKey, 
                                                  QualifiedName elementQName, 
                                                  String attrName)
    {
        if (attrName == null)
            throw new IllegalArgumentException(
                "Error: createAttributeKey() attributeName must not be null");

        // A null namespace leaves hasNamespace false and globalAttrDef null in
        // _createElementNamePath, so an unqualified attribute is never treated as global.
        QualifiedName attrQName = QualifiedName.getQualifiedName(null, attrName);
        
        return createAttributeKey(gResolver, baseKey, elementQName, attrQName);
    }
    
    public static final XmlKey createAttributeKey(GrammarResolver gResolver, 
                                                  XmlKey baseKey, 
                                                  QualifiedName elementQName, 
                                                  QualifiedName attrQName)
    {
        List qNamePath = _createElementNamePath(gResolver, baseKey, elementQName,
                                                null, attrQName);
        if (qNamePath == null)
        {
            return null;
        }

        return new DerivedXmlKey(baseKey, qNamePath, attrQName);
    }

    public static final XmlKey createAttributeKey(GrammarResolver gResolver, 
                                                  XmlKey baseKey, 
                                                  List elementQNamePath, 
                                                  String attrName)
    {
        if (attrName == null)
            throw new IllegalArgumentException(
                "Error: createAttributeKey() attributeName must not be null");

        QualifiedName attrQName = QualifiedName.getQualifiedName(null, attrName);
        
        return createAttributeKey(gResolver, baseKey, elementQNamePath, attrQName);
    }
    
    /**
     * Uses the given path as it stands: it is neither prefixed with the base key's path nor
     * resolved or shortened, and the base key only supplies immutability and the attribute-key
     * check. A null path is rejected by the constructor with IllegalArgumentException.
     */
    public static final XmlKey createAttributeKey(GrammarResolver gResolver, 
                                                  XmlKey baseKey, 
                                                  List elementNamePath, 
                                                  QualifiedName attrQName)
    {
        if (attrQName == null)
            throw new IllegalArgumentException(
                "Error: createAttributeKey() attributeName must not be null");

        return new DerivedXmlKey(baseKey, elementNamePath, attrQName);
    }

    /**
     * Returns the element path for a derived key, or the base path when no new names are given;
     * when both forms are passed, a non-empty elementQNamePath wins over elementQName. The working
     * list first holds QualifiedNames and is overwritten in place with ElementDefs, or null for
     * names that resolve nowhere, before GrammarUtils builds the result from startIndex.
     */
    private static List _createElementNamePath(GrammarResolver gResolver, 
                                               XmlKey baseKey, 
                                               QualifiedName elementQName, 
                                               List elementQNamePath, 
                                               QualifiedName attrQName)
    {
        List baseKeyElementNames = 
            baseKey != null ? baseKey.getElementQNamePath() : null;

        int eNamesSize = elementQNamePath != null ? elementQNamePath.size() : 0;
        
        // No new names: the base path itself, possibly null, is returned before any resolution,
        // including the attribute check.
        if (eNamesSize == 0 && elementQName == null)
          return baseKeyElementNames;

        int baseKeyLength = 
            baseKeyElementNames != null ? baseKeyElementNames.size() : 0;

        // a single element name contributes one entry to the path
        int fullKeyLength = baseKeyLength;
        // Example: base [a, b] plus a two-name list gives 4; base [a, b] plus one name gives 3.
        fullKeyLength += eNamesSize != 0 ? eNamesSize : 1;

        ArrayList fullElementList = new ArrayList(fullKeyLength);
        if (baseKeyLength > 0)
            fullElementList.addAll(baseKeyElementNames);

        if (eNamesSize != 0)
            fullElementList.addAll(elementQNamePath);
        else
            fullElementList.add(elementQName);

        // resolve each name to its ElementDef, replacing the names in place
        int positionIdx = 0;
        // Each name is first looked up as a child of the previous entry's definition; after the
        // loop this holds the last element's definition, used for the attribute lookup.
        ElementDef parentElementDef = null;
        // Keeps the last QualifiedName read, which becomes the whole path when the last element
        // cannot be resolved.
        QualifiedName currQName = null;
        for (int i = 0; i < fullKeyLength; i++)
        {
            ElementDef elementDef = null;
            // Entries before i are already ElementDefs, but entry i is still the QualifiedName put
            // there above.
            currQName = (QualifiedName)fullElementList.get(i);
            String namespace = currQName.getNamespace();
            String elementName = currQName.getName();

            if (parentElementDef != null)
            {
                elementDef = 
                    parentElementDef.getElementDefByName(namespace, elementName);
            }

            // A name that is not a child of the previous definition, or that has no previous one,
            // is looked up as a top-level definition in its namespace's grammar; positionIdx moves
            // to i whenever that grammar exists.
            if (elementDef == null)
            {
                Grammar grammar = gResolver.getGrammarForNamespace(namespace);
                if (grammar != null)
                {
                    elementDef = grammar.getElementDefByName(elementName);
                    positionIdx = i;
                }
            }

            if (elementDef != null)
            {
                String fixedAttrNamespace = currQName.getAttributeNamespace();
                String fixedAttrName = currQName.getAttributeName();
                String fixedAttrValue = currQName.getAttributeValue();
                // Names built by ImmutableXmlKey.createFixedAttributeElementKey carry a fixed
                // attribute name and value. Both must be present before the resolver is asked for
                // the variant definition, and the plain definition stays when it returns none.
                if (fixedAttrName != null && fixedAttrValue != null)
                {
                    QualifiedName fixedAttrQName = 
                        QualifiedName.getQualifiedName(fixedAttrNamespace, 
                                                       fixedAttrName);
                    FixedAttributeElementDef variant = 
                        gResolver.getFixedAttributeElementDef(elementDef, 
                                                              fixedAttrQName, 
                                                              fixedAttrValue);
                    if (variant != null)
                    {
                        elementDef = variant;
                    }
                }
            }

            parentElementDef = elementDef;
            // An unresolved name breaks the chain: the next name has no parent and positionIdx
            // moves past it. Example: for [a, x, c] where x resolves nowhere, positionIdx is 2
            // after x, and c is then looked up only in its grammar.
            if (parentElementDef == null)
            {
                positionIdx = i + 1;
            }

            // Entry i is overwritten only after its name was read, so later iterations still read
            // QualifiedNames.
            fullElementList.set(i, parentElementDef);
        }
        
        // An attribute counts as global in two cases. If the last element defines it, it is global
        // when that definition is the same object as its namespace grammar's global one. If the
        // element does not define it, it is global when it is namespaced and its namespace grammar
        // is either missing or defines it.
        if (attrQName != null)
        {
            boolean isGlobalAttrDef = false;
            boolean hasNamespace = false;
            boolean hasNamespaceGrammar = false;
            AttributeDef globalAttrDef = null;
            AttributeDef parentAttrDef = null;

            String namespace = attrQName.getNamespace();
            if (namespace != null && namespace.length() != 0)
            {
                hasNamespace = true;
                Grammar attrGrammar = gResolver.getGrammarForNamespace(namespace);
                if (attrGrammar != null)
                {
                    hasNamespaceGrammar = true;
                    globalAttrDef = 
                        attrGrammar.getAttributeDefByName(attrQName.getName());
                }
            }

            if (parentElementDef != null)
            {
                parentAttrDef = parentElementDef.getAttributeDefByName(attrQName);
                if (parentAttrDef != null && parentAttrDef.isReference())
                {
                    // A reference is swapped for the definition it points to, so the identity
                    // comparison with the global definition can match.
                    parentAttrDef = parentAttrDef.getReferencedAttributeDef();
                }
            }

            if (parentAttrDef != null)
            {
                if (globalAttrDef != null)
                {
                    isGlobalAttrDef = parentAttrDef == globalAttrDef;
                }
            }
            else
            {
                isGlobalAttrDef = hasNamespace;
                if (isGlobalAttrDef && hasNamespaceGrammar && globalAttrDef == null)
                {
                    isGlobalAttrDef = false;
                }
            }

            if (isGlobalAttrDef)
            {
                // A global attribute is keyed with no element path at all.
                return Collections.EMPTY_LIST;
            }
        }

        // positionIdx equals the length only when the last name failed to resolve, and the key
        // keeps just that name. Example: base [a, b] plus an unresolved c gives positionIdx 3,
        // equal to 3, and the path [c].
        if (positionIdx == fullKeyLength)
        {
            return Collections.singletonList(currQName);
        }
      
        // GrammarUtils chooses the first entry to keep from the definition list and positionIdx;
        // entries before the returned index are left out of the key.
        int startIndex = 
            GrammarUtils.getMinimalElementDefPathStartIndex(gResolver, fullElementList, 
                                                            positionIdx);

        ArrayList elementNamePath;
        // With nothing to drop, the definition list itself is passed as both source and
        // destination instead of allocating another list.
        if (startIndex == 0)
        {
            elementNamePath = fullElementList;
        }
        else
        {
            int pathSize = fullElementList.size();
            elementNamePath = new ArrayList(pathSize - startIndex);
        }
            
        GrammarUtils.copyElementQNamesFromElementDefs(fullElementList, 
                                                      startIndex, 
                                                      elementNamePath);

        // Wrapped so the path the key holds cannot be changed through getElementQNamePath.
        return Collections.unmodifiableList(elementNamePath);
    }

    /**
     * Only element keys can be extended: a base that already names an attribute is rejected with
     * IllegalStateException, and a null path is rejected with IllegalArgumentException.
     */
    private DerivedXmlKey(XmlKey baseKey, List elementQNamePath, 
                          QualifiedName attributeQName)
    {
        if (baseKey != null && baseKey.getAttributeQName() != null) 
            throw new IllegalStateException(
                "Can not extend attribute key:"+baseKey);

        if (elementQNamePath == null)
            throw new IllegalArgumentException(
                "No element path specified");
        
        // A key derived from a mutable base is itself mutable.
        _isImmutable = baseKey != null ? baseKey.isImmutable() : true;
      
        _attributeQName = attributeQName;

        _elementQNamePath = elementQNamePath;
    }

    private final List _elementQNamePath;
    
    private final boolean _isImmutable;
    
    private final QualifiedName _attributeQName;

}
