package oracle.bali.xml.metadata.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.MetadataException;
import oracle.bali.xml.metadata.MetadataFunctionRegistry;
import oracle.bali.xml.metadata.XmlMetadataConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the parts of metadata documents that grammar annotations and standalone metadata files
 * share: metadata items, fixed attribute variants and function declarations.
 */
public class MetadataProviderUtils
{
  public static final QualifiedName FUNCTIONS_QNAME =
    QualifiedName.getQualifiedName(XmlMetadataConstants.METADATA_NAMESPACE, "functions");

  public static final QualifiedName GLOBAL_METADATA_QNAME =
    QualifiedName.getQualifiedName(XmlMetadataConstants.METADATA_NAMESPACE, "globalMetadata");

  public static final QualifiedName PREFERRED_PREFIX_QNAME =
    QualifiedName.getQualifiedName(XmlMetadataConstants.METADATA_NAMESPACE, "preferredPrefix");

  /**
   * Adds the metadata item the element holds: its qualified name is the item key and its text
   * the value. A later item of the same name replaces an earlier one.
   */
  public static void addMetadataToMap(Map map, Element item)
  {
    String value = DomUtils.getTextNodeValue(item);
    map.put(DomUtils.getQualifiedName(item), value != null ? value : "");
  }

  /**
   * Reads a fixedAttribute element: its "namespace" and "name" attributes name the attribute,
   * and each "value" child, by its "value" attribute, holds the metadata items of the element
   * variant with that attribute value.
   *
   * @return attribute QualifiedName to (value to metadata map); empty when nothing is named
   */
  public static Map processFixedAttributeElement(Element fixedAttribute)
  {
    String name = fixedAttribute.getAttribute(_NAME_ATTR);
    if (name.length() == 0)
      return Collections.EMPTY_MAP;
    String namespace = fixedAttribute.getAttribute(_NAMESPACE_ATTR);
    Map valueMap = new HashMap();
    for (Node child = fixedAttribute.getFirstChild(); child != null;
         child = child.getNextSibling())
    {
      if (DomUtils.isElement(child) && _VALUE.equals(DomUtils.getLocalName(child)))
      {
        Element valueElement = (Element)child;
        Map metadata = new HashMap();
        for (Node item = valueElement.getFirstChild(); item != null;
             item = item.getNextSibling())
        {
          if (DomUtils.isElement(item))
            addMetadataToMap(metadata, (Element)item);
        }
        valueMap.put(valueElement.getAttribute(_VALUE_ATTR),
                     Collections.unmodifiableMap(metadata));
      }
    }
    Map fixedAttrMetadata = new HashMap();
    fixedAttrMetadata.put(QualifiedName.getQualifiedName(namespace, name),
                          Collections.unmodifiableMap(valueMap));
    return fixedAttrMetadata;
  }

  /**
   * Registers, or with add false unregisters, the functions a functions element declares. Each
   * function child has a "name" and a "class"; with a "method" signature it calls that static
   * method ("macro" true gives it the implicit objects), without one the class itself is the
   * function. Functions are named in the functions element's "namespace", else in the
   * preferred prefix.
   *
   * @throws MetadataException when the namespace or a name or class is missing
   */
  public static void processFunctionsElement(Element functions,
                                             MetadataFunctionRegistry registry,
                                             String preferredPrefix, boolean add)
    throws MetadataException
  {
    String namespace = functions.getAttribute(_NAMESPACE_ATTR);
    if (namespace.length() == 0)
      namespace = preferredPrefix;
    if (namespace == null || namespace.length() == 0)
      throw new MetadataException("functions element names no namespace");

    for (Node child = functions.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (!DomUtils.isElement(child) || !_FUNCTION.equals(DomUtils.getLocalName(child)))
        continue;
      Element function = (Element)child;
      String name = function.getAttribute(_NAME_ATTR);
      if (name.length() == 0)
        throw new MetadataException("function without name in namespace " + namespace);
      String qname = namespace + ":" + name;
      if (!add)
      {
        registry.unregisterFunction(qname);
        continue;
      }
      String className = function.getAttribute(_CLASS_ATTR);
      if (className.length() == 0)
        throw new MetadataException("function " + qname + " names no class");
      String method = function.getAttribute(_METHOD_ATTR);
      if (method.length() != 0)
        registry.registerMethod(qname, className, method,
                                "true".equals(function.getAttribute(_MACRO_ATTR)));
      else
        registry.registerInstanceFunction(qname, className);
    }
  }

  private MetadataProviderUtils()
  {
  }

  private static final String _NAME_ATTR = "name";
  private static final String _NAMESPACE_ATTR = "namespace";
  private static final String _VALUE = "value";
  private static final String _VALUE_ATTR = "value";
  private static final String _FUNCTION = "function";
  private static final String _CLASS_ATTR = "class";
  private static final String _METHOD_ATTR = "method";
  private static final String _MACRO_ATTR = "macro";
}
