/*
 * Creates fixed XmlKey values of three kinds: namespace keys, element-path keys and attribute keys
 * with an optional element path. Their fields are set once in the private constructor. List-taking
 * factories copy the caller's list into an unmodifiable one, so later edits to that list do not
 * reach the key. Two factories rewrite the last name of a path into a QualifiedName that also
 * carries a fixed attribute or an identifier; DerivedXmlKey reads the fixed-attribute form back
 * when resolving element definitions. getNodeType tells the kinds apart by which constructor
 * arguments were non-null.
 */
package oracle.bali.xml.metadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;

public class ImmutableXmlKey extends XmlKey
{
    /**
     * Always true, unlike DerivedXmlKey, which takes its mutability from its base.
     */
    public boolean isImmutable()
    {
        return true;
    }

    public final String getNamespace()
    {
        return _namespace;
    }
    
    public final List getElementQNamePath()
    {
      return _elementQNamePath;
    }

    public final QualifiedName getAttributeQName()
    {
      return _attributeQName;
    }
    
    /**
     * Has neither a path nor an attribute, so getNodeType reports 0 and getNamespace returns this
     * namespace.
     */
    public static final XmlKey createNamespaceKey(String namespace)
    {
        return new ImmutableXmlKey(namespace, null, null);
    }

    public static final XmlKey createElementKey(String elementNamespace, 
                                                String elementName)
    {
        return createElementKey(
                 QualifiedName.getQualifiedName(elementNamespace, elementName));
    }


    public static final XmlKey createElementKey(QualifiedName elementQName)
    {
        return new ImmutableXmlKey(null, 
                                   Collections.singletonList(elementQName), 
                                   null);
    }

    public static final XmlKey createElementKey(List elementNamePath)
    {        
        return new ImmutableXmlKey(null, 
                                   Collections.unmodifiableList(
                                     new ArrayList(elementNamePath)), 
                                   null);
    }
    
    /**
     * Arrays.asList only views the array, and the List overload then copies it, so later writes to
     * the array do not change the key.
     */
    public static final XmlKey createElementKey(QualifiedName ... elementNamePath)
    {             
      return createElementKey(Arrays.asList(elementNamePath));
    }

    public static final XmlKey createAttributeKey(String attrNamespace, 
                                                  String attrLocalName)
    {
        return createAttributeKey(
                   QualifiedName.getQualifiedName(attrNamespace, attrLocalName));
    }

    /**
     * Attribute key with no element path; getElementQNamePath returns null for it.
     */
    public static final XmlKey createAttributeKey(QualifiedName attrName)
    {
        return new ImmutableXmlKey(null, null, attrName);
    }

    /**
     * A null attribute name fails here; otherwise it becomes an unqualified QualifiedName.
     */
    public static final XmlKey createAttributeKey(QualifiedName elementQName, 
                                                  String attributeName)
    {
        if (attributeName == null)
            throw new IllegalArgumentException("Attribute name not specified");

        return createAttributeKey(elementQName, 
                                  QualifiedName.getQualifiedName(null, 
                                                                 attributeName));
    }

    public static final XmlKey createAttributeKey(QualifiedName elementQName, 
                                                  QualifiedName attrQName)
    {
        return new ImmutableXmlKey(null, 
                                   Collections.singletonList(elementQName), 
                                   attrQName);
    }

    public static final XmlKey createAttributeKey(List elementQNamePath, 
                                                  String attributeName)
    {
        if (attributeName == null)
            throw new IllegalArgumentException("Attribute name not specified");

        return createAttributeKey(elementQNamePath, 
                                  QualifiedName.getQualifiedName(null, attributeName));
    }

    public static final XmlKey createAttributeKey(List elementNamePath, 
                                                  QualifiedName attrQName)
    {
        return new ImmutableXmlKey(null, 
            Collections.unmodifiableList(new ArrayList(elementNamePath)), 
            attrQName);
    }

    
    /**
     * Copies the path and replaces only its last name with a QualifiedName that keeps that
     * element's namespace and name and adds the fixed attribute's namespace, name and value.
     * Example: [a, b] with attribute t fixed to v gives [a, b carrying t=v]. An empty path makes
     * get(-1) throw IndexOutOfBoundsException.
     */
    public static final XmlKey createFixedAttributeElementKey(List elementPath, 
                                                              String attrNamespace,
                                                              String attrName, 
                                                              String fixedValue)
    {        
        ArrayList fixedAttrList = new ArrayList();
        fixedAttrList.addAll(elementPath);
        
        int lastIndex = fixedAttrList.size()-1;
        QualifiedName baseQName = (QualifiedName)fixedAttrList.get(lastIndex);
        QualifiedName fixedAttrQName = 
            QualifiedName.getQualifiedName(baseQName.getNamespace(), baseQName.getName(), 
                                           attrNamespace, attrName, fixedValue);
        
        fixedAttrList.set(lastIndex, fixedAttrQName);

        return createElementKey(fixedAttrList);
    }
    
    
    /**
     * Same rewrite of the last name as for fixed attributes, but the new name carries an
     * identifier; the same IndexOutOfBoundsException follows from an empty path.
     */
    public static final XmlKey createPseudoElementKey(List elementPath, 
                                                      String identifier)
    {
        ArrayList pseudoKeyList = new ArrayList();

        pseudoKeyList.addAll(elementPath);
        
        int lastIndex = pseudoKeyList.size()-1;
        QualifiedName baseQName = (QualifiedName)pseudoKeyList.get(lastIndex);
        QualifiedName pseudoQName = 
            QualifiedName.getQualifiedName(baseQName.getNamespace(), baseQName.getName(), 
                                           identifier);
        
        pseudoKeyList.set(lastIndex, pseudoQName);

        return createElementKey(pseudoKeyList);
    }


    /**
     * Fixed in the constructor: any non-null attribute gives 2 even when a path is also present,
     * and a path without an attribute gives 1.
     */
    public short getNodeType()
    {
       return _nodeType;
    }


    private ImmutableXmlKey(String namespace, List elementNameList, QualifiedName attrName)
    {

      _attributeQName = attrName;

      _elementQNamePath = elementNameList;
      
      // 2 = attribute key, 1 = element key, 0 = namespace key
      _nodeType = _attributeQName != null ? (short) 2 : 
        (_elementQNamePath != null ? (short) 1 : (short) 0);

      // Only namespace keys store their own namespace; other kinds take XmlKey's getNamespace
      // result once at construction. The path and attribute fields are assigned first, so any
      // overridden getter that call reaches already returns them.
      _namespace = _nodeType == 0 ? namespace : 
        super.getNamespace();
      
    }
    
    private final String _namespace;
    
    private final List _elementQNamePath;
    
    private final QualifiedName _attributeQName;

    private final short _nodeType;
    
}
