package oracle.bali.xml.model;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.grammar.util.JavaTypeManager;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.metadata.AbstractMetadataEvaluator;
import oracle.bali.xml.metadata.DerivedXmlKey;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.MetadataEvaluator;
import oracle.bali.xml.metadata.MetadataException;
import oracle.bali.xml.metadata.MetadataFunction;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.MetadataRegistry;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.XmlMetadataConstants;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;
import oracle.bali.xml.metadata.grammar.GrammarUtils;
import oracle.bali.xml.metadata.util.MetadataProviderUtils;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.model.metadata.refinfo2.DeclarationInfoFactory;
import oracle.bali.xml.model.metadata.refinfo2.RefInfoFactory;
import oracle.bali.xml.util.AttributeSetter;
import oracle.bali.xml.validator.ValidationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Answers questions about the nodes of a context's document from the grammars and the metadata:
 * the key of a node, its grammar definition and the metadata items of keys. Metadata items are
 * named in the metadata namespace (displayName, required, defaultValue, ...); a factory item
 * may hold a call of a metadata function, "prefix:name()".
 */
public class XmlMetadataResolver
{
  public XmlMetadataResolver(XmlContext context)
  {
    if (context == null)
      throw new IllegalArgumentException("No context");
    _context = context;
    _provider =
      new GrammarMetadataProvider(MetadataRegistry.getInstance().getBaseMetadataProvider(),
                                  context.getGrammarResolver());
    _evaluator = new ProviderEvaluator(_provider);
  }

  public XmlContext getContext()
  {
    return _context;
  }

  public MetadataProvider getMetadataProvider()
  {
    return _provider;
  }

  public MetadataEvaluator getMetadataEvaluator()
  {
    return _evaluator;
  }

  /**
   * @return the key of an element or attribute; for other nodes the key of the element holding
   * them; null for a node outside any element
   */
  public XmlKey getNodeXmlKey(Node node)
  {
    if (node == null)
      return null;
    GrammarResolver resolver = _context.getGrammarResolver();
    switch (node.getNodeType())
    {
      case Node.ELEMENT_NODE:
      {
        Node parent = node.getParentNode();
        XmlKey parentKey = DomUtils.isElement(parent) ? getNodeXmlKey(parent) : null;
        return DerivedXmlKey.createElementKey(resolver, parentKey,
                                              DomUtils.getQualifiedName(node));
      }
      case Node.ATTRIBUTE_NODE:
      {
        Element owner = ((Attr)node).getOwnerElement();
        XmlKey ownerKey = owner != null ? getNodeXmlKey(owner) : null;
        return DerivedXmlKey.createAttributeKey(resolver, ownerKey,
                                                DomUtils.getQualifiedName(node));
      }
      default:
      {
        Node parent = node.getParentNode();
        return DomUtils.isElement(parent) ? getNodeXmlKey(parent) : null;
      }
    }
  }

  /**
   * @return the grammar definition of the key, or null
   */
  public GrammarComponent getGrammarComponent(XmlKey key)
  {
    return GrammarUtils.getGrammarComponent(_context.getGrammarResolver(), key);
  }

  public String getMediumDisplayName(Node node)
  {
    XmlKey key = getNodeXmlKey(node);
    String name = _string(key, "mediumDisplayName", node);
    if (name == null)
      name = _string(key, "displayName", node);
    if (name == null)
      name = node.getNodeType() == Node.ELEMENT_NODE || node.getNodeType() == Node.ATTRIBUTE_NODE ?
             node.getNodeName() : DomUtils.getLocalName(node);
    return name;
  }

  /**
   * @return the metadata's long name of the node, else its medium name
   */
  public String getLongDisplayName(Node node)
  {
    String name = _string(getNodeXmlKey(node), "longDisplayName", node);
    return name != null ? name : getMediumDisplayName(node);
  }

  /**
   * @return the metadata's small icon of the node; null when it has none
   */
  public Icon getSmallIcon(Node node)
  {
    return _icon(_item(getNodeXmlKey(node), "smallIcon", node));
  }

  /**
   * @return the metadata's small icon of the key; null when it has none
   */
  public Icon getSmallIcon(XmlKey key)
  {
    return _icon(_item(key, "smallIcon", null));
  }

  /**
   * @return the reference information the metadata gives the node; null when it gives none
   */
  public RefInfo getRefInfo(Node node)
  {
    return (RefInfo)_factory(getNodeXmlKey(node), "refInfo", node, RefInfo.class);
  }

  public String getMediumDisplayName(XmlKey key)
  {
    String name = _string(key, "mediumDisplayName", null);
    if (name == null)
      name = _string(key, "displayName", null);
    if (name == null)
      name = key.getLocalName() != null ? key.getLocalName() : key.getNamespace();
    return name;
  }

  /**
   * @return the metadata's short display name of the key, else its medium display name
   */
  public String getShortDisplayName(XmlKey key)
  {
    String name = _string(key, "shortDisplayName", null);
    return name != null ? name : getMediumDisplayName(key);
  }

  /**
   * @return the URL or class path resource of the key's small icon; null when the metadata names
   * none
   */
  public String getSmallIconLocation(XmlKey key)
  {
    Object value = _item(key, "smallIcon", null);
    return (value == null || value instanceof Icon) ? null : value.toString().trim();
  }

  /**
   * @return true when the key is for advanced use, shown only when expert items are
   */
  public boolean isExpert(XmlKey key)
  {
    return _flag(key, "expert", null);
  }

  public String getShortDescription(XmlKey key)
  {
    return _string(key, "shortDescription", null);
  }

  public String getHelpTopic(XmlKey key)
  {
    return _string(key, "helpTopic", null);
  }

  /**
   * @return the name of the property group the key belongs to, or null for the general one
   */
  public String getGroup(XmlKey key)
  {
    return _string(key, "group", null);
  }

  /**
   * @return the position of the key among its owner's properties, or null when not ordered
   */
  public Integer getDisplayOrder(XmlKey key)
  {
    String order = _string(key, "displayOrder", null);
    if (order == null)
      return null;
    try
    {
      return Integer.valueOf(order.trim());
    }
    catch (NumberFormatException e)
    {
      _LOGGER.log(Level.WARNING, "Bad displayOrder {0} for {1}", new Object[] { order, key });
      return null;
    }
  }

  /**
   * @return the help topic of the node's key
   */
  public String getHelpTopic(Node node)
  {
    return _string(getNodeXmlKey(node), "helpTopic", node);
  }

  /**
   * @return the URI of the property inspector form layout of the key, or null
   */
  public java.net.URI getPropertyFormLayout(XmlKey key)
  {
    String uri = _string(key, "propertyFormLayout", null);
    return uri == null ? null : java.net.URI.create(uri.trim());
  }

  /**
   * @return the extra property model the metadata names for the node (a class with a public
   * constructor taking the node), or null
   */
  public oracle.bali.inspector.PropertyModel getExtraPropertyModel(Node node)
  {
    String className = _string(getNodeXmlKey(node), "extraPropertyModel", node);
    if (className == null)
      return null;
    try
    {
      return (oracle.bali.inspector.PropertyModel)ClassLoaderUtils.loadClass(className.trim()).
        getConstructor(Node.class).newInstance(node);
    }
    catch (Exception e)
    {
      _LOGGER.log(Level.WARNING, "Cannot make extra property model " + className, e);
      return null;
    }
  }

  /**
   * @return the metadata's translation info provider of the node, or null
   */
  public oracle.bali.xml.model.metadata.translation.TranslationInfoProvider
    getTranslationInfoProvider(Node node)
  {
    Object provider = _item(getNodeXmlKey(node), "translationInfoProvider", node);
    return provider instanceof oracle.bali.xml.model.metadata.translation.TranslationInfoProvider ?
      (oracle.bali.xml.model.metadata.translation.TranslationInfoProvider)provider : null;
  }

  /**
   * @return the keys of the creatable children of the node that the metadata marks preferred
   */
  public List<XmlKey> getPreferredChildrenXmlKeys(Node node)
  {
    List<XmlKey> keys = new ArrayList<XmlKey>();
    for (XmlKey key : getCreateableChildrenXmlKeys(node, node == null ? null : getNodeXmlKey(node)))
      if (isPreferred(key))
        keys.add(key);
    return keys;
  }

  public boolean isTranslatable(XmlKey key)
  {
    return _flag(key, "translatable", null);
  }

  public boolean isPreferredPalettePageEnabled()
  {
    XmlModel model = _context.getModel();
    Element root = model == null || model.getDocument() == null ? null :
      model.getDocument().getDocumentElement();
    return root != null &&
      _flag(ImmutableXmlKey.createNamespaceKey(root.getNamespaceURI()), "preferredPalettePage", null);
  }

  /**
   * @return false only when the metadata hides the key from the palette
   */
  public boolean isXmlKeyCreatableInPalette(XmlKey key)
  {
    Object value = _item(key, "creatableInPalette", null);
    return value == null || !"false".equals(value.toString().trim());
  }

  /**
   * @return the keys of the elements the metadata lists as children of the parent key: its
   * "childElements" item holds their local names, separated by spaces, in the parent's
   * namespace
   * @param owner the node the children would go in, or null for any node of the key
   */
  public Collection<XmlKey> getCreateableChildrenXmlKeys(Node owner, XmlKey parentKey)
  {
    String names = _string(parentKey, "childElements", owner);
    if (parentKey == null || names == null || names.trim().length() == 0)
      return Collections.emptyList();
    String ns = parentKey.getNamespace();
    List<XmlKey> keys = new ArrayList<XmlKey>();
    for (String name : names.trim().split("\\s+"))
      keys.add(ImmutableXmlKey.createElementKey(ns, name));
    return keys;
  }

  /**
   * @return the keys of the elements that may be created in the container of the position
   */
  public Collection<XmlKey> getCreateableChildrenXmlKeys(oracle.bali.xml.dom.position.DomPosition position)
  {
    if (position == null)
      return Collections.emptyList();
    Node container = position.getContainerNode();
    return getCreateableChildrenXmlKeys(container, container == null ? null : getNodeXmlKey(container));
  }

  /**
   * @return the creatable keys at the position that the metadata marks preferred
   */
  public Collection<XmlKey> getCreatablePreferredXmlKeys(oracle.bali.xml.dom.position.DomPosition position)
  {
    List<XmlKey> keys = new ArrayList<XmlKey>();
    for (XmlKey key : getCreateableChildrenXmlKeys(position))
      if (isPreferred(key))
        keys.add(key);
    return keys;
  }

  public boolean isPreferred(XmlKey key)
  {
    return _flag(key, "preferred", null);
  }

  public boolean isDeprecated(XmlKey key)
  {
    return _flag(key, "deprecated", null);
  }

  /**
   * @return true when the node, or the element holding it, may not be changed
   */
  public boolean isImmutable(Node node)
  {
    if (node == null)
      return false;
    return _flag(getNodeXmlKey(node), "immutable", node);
  }

  /**
   * @return true when the property must be present on its owner
   */
  public boolean isRequired(XmlKey key, XmlKey ownerKey)
  {
    return _flag(key, "required", null);
  }

  public boolean isRequired(XmlKey key, Node owner)
  {
    return _flag(key, "required", owner);
  }

  /**
   * @return the property the owner is best known by, or null
   */
  public XmlKey getFavoriteProperty(XmlKey ownerKey)
  {
    String name = _string(ownerKey, "favoriteProperty", null);
    if (name == null)
      return null;
    return DerivedXmlKey.createAttributeKey(_context.getGrammarResolver(), ownerKey,
                                            name.trim());
  }

  /**
   * @return the value an unset property has: the metadata's default, else the grammar's fixed
   * value, else null
   */
  public String getDefaultValue(XmlKey key)
  {
    String value = _string(key, "defaultValue", null);
    if (value != null)
      return value;
    GrammarComponent component = getGrammarComponent(key);
    if (component instanceof AttributeDef)
      return ((AttributeDef)component).getFixedValue();
    if (component instanceof ElementDef)
      return ((ElementDef)component).getFixedValue();
    return null;
  }

  /**
   * @return the values the metadata offers for the key, separated by spaces in the metadata
   */
  public List<String> getAttributeValues(XmlKey key)
  {
    String values = _string(key, "attributeValues", null);
    if (values == null || values.trim().length() == 0)
      return Collections.emptyList();
    List<String> list = new ArrayList<String>();
    for (String value : values.trim().split("\\s+"))
      list.add(value);
    return list;
  }

  /**
   * @return true when only the offered values may be used
   */
  public boolean isValueListClosed(XmlKey key)
  {
    return _flag(key, "valueListClosed", null);
  }

  /**
   * @return the prefix the grammar of the namespace key prefers, or null
   */
  public String getPreferredPrefix(XmlKey namespaceKey)
  {
    Object prefix = _evaluator.getMetadataItem(namespaceKey,
                                               MetadataProviderUtils.PREFERRED_PREFIX_QNAME,
                                               null);
    return prefix != null ? prefix.toString().trim() : null;
  }

  /**
   * @return the namespace the prefix stands for in the document, else the namespace of the
   * grammar preferring that prefix; or null
   */
  public String getNamespaceURIFromPrefix(String prefix)
  {
    XmlModel model = _context.getModel();
    Element root = model == null || model.getDocument() == null ? null :
      model.getDocument().getDocumentElement();
    if (root != null)
    {
      String namespace = root.lookupNamespaceURI(prefix);
      if (namespace != null)
        return namespace;
    }
    for (Grammar grammar : _context.getGrammarResolver().getGrammars())
    {
      String namespace = grammar.getTargetNamespace();
      if (prefix.equals(getPreferredPrefix(ImmutableXmlKey.createNamespaceKey(namespace))))
        return namespace;
    }
    return null;
  }

  /**
   * @return the attribute or "##text" that an element property's value is read from, or null
   */
  public String getVirtualAttributeDataSource(XmlKey key)
  {
    return _string(key, "virtualAttributeDataSource", null);
  }

  /**
   * @return true when the context has a GUI that binds values to data
   */
  public boolean isDatabindingSupported()
  {
    return _context instanceof GuiXmlContext &&
           ((GuiXmlContext)_context).getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR) != null;
  }

  public boolean getSupportsDatabinding(Node node)
  {
    return _flag(getNodeXmlKey(node), "supportsDatabinding", node);
  }

  public AttributeSetter getAttributeSetter(Attr attr)
  {
    return getAttributeSetter(getNodeXmlKey(attr));
  }

  /**
   * @return the setter the metadata names by class for the key, or null
   */
  public AttributeSetter getAttributeSetter(XmlKey key)
  {
    String className = _string(key, "attributeSetter", null);
    if (className == null)
      return null;
    synchronized (_setters)
    {
      AttributeSetter setter = _setters.get(className);
      if (setter == null)
      {
        try
        {
          setter = (AttributeSetter)ClassLoaderUtils.loadClass(className.trim())
                                                    .getDeclaredConstructor().newInstance();
          _setters.put(className, setter);
        }
        catch (ReflectiveOperationException | ClassCastException e)
        {
          _LOGGER.log(Level.WARNING, "Cannot create attribute setter " + className, e);
        }
      }
      return setter;
    }
  }

  public DeclarationInfoFactory getDeclarationInfoFactory(Node node)
  {
    return (DeclarationInfoFactory)_factory(getNodeXmlKey(node), "declarationInfoFactory",
                                            node, DeclarationInfoFactory.class);
  }

  public DeclarationInfoFactory getDeclarationInfoFactory(XmlKey key)
  {
    return (DeclarationInfoFactory)_factory(key, "declarationInfoFactory", null,
                                            DeclarationInfoFactory.class);
  }

  public RefInfoFactory getRefInfoFactory(Node node)
  {
    return (RefInfoFactory)_factory(getNodeXmlKey(node), "refInfoFactory", node,
                                    RefInfoFactory.class);
  }

  public RefInfoFactory getRefInfoFactory(XmlKey key)
  {
    return (RefInfoFactory)_factory(key, "refInfoFactory", null, RefInfoFactory.class);
  }

  /**
   * Checks the value against the simple type of the key's definition and against a closed list
   * of offered values.
   */
  public void validateValue(XmlKey key, Node node, Object value)
    throws ValidationException
  {
    String text = value != null ? value.toString() : "";
    if (isValueListClosed(key))
    {
      List<String> values = getAttributeValues(key);
      if (!values.isEmpty() && !values.contains(text))
        throw new ValidationException("\"" + text + "\" is not one of " + values);
    }
    GrammarComponent component = getGrammarComponent(key);
    Type type = component instanceof AttributeDef ? ((AttributeDef)component).getType() :
                component instanceof ElementDef ? ((ElementDef)component).getType() : null;
    if (type instanceof SimpleType)
    {
      try
      {
        JavaTypeManager.getInstance().convertToJavaType(text, (SimpleType)type);
      }
      catch (GrammarException e)
      {
        throw new ValidationException(e.getMessage(), e);
      }
    }
  }

  /**
   * Puts the node's value back to its default: sets the default when there is one, else removes
   * the node.
   */
  public void setNodeToDefault(Node node)
  {
    String defaultValue = getDefaultValue(getNodeXmlKey(node));
    if (node.getNodeType() == Node.ATTRIBUTE_NODE)
    {
      Attr attr = (Attr)node;
      if (defaultValue != null)
        attr.setValue(defaultValue);
      else if (attr.getOwnerElement() != null)
        attr.getOwnerElement().removeAttributeNode(attr);
    }
    else if (defaultValue != null)
    {
      node.setTextContent(defaultValue);
    }
    else if (node.getParentNode() != null)
    {
      node.getParentNode().removeChild(node);
    }
  }

  /**
   * For a property that is not set: it already has its default, so the document is left as it
   * is.
   */
  public void setNodeToDefault(XmlKey key, Node owner)
  {
  }

  /**
   * Removes the attribute rather than leave it empty.
   *
   * @return true when the attribute was removed
   */
  public boolean setAttributeEmptyString(Attr attr, Object value)
  {
    Element owner = attr.getOwnerElement();
    if (owner == null)
      return false;
    owner.removeAttributeNode(attr);
    return true;
  }

  /**
   * Empties the element's text.
   *
   * @return true when the document changed
   */
  public boolean setNodeEmptyString(Node node, String value)
  {
    if (node.getTextContent() == null || node.getTextContent().length() == 0)
      return false;
    node.setTextContent("");
    return true;
  }

  /**
   * Makes the property of the target named by the property key match the given node: an
   * attribute takes the node's value, a child element is replaced by a copy of the node.
   */
  public void syncNode(Node target, Node source, XmlKey targetKey, XmlKey propertyKey)
  {
    if (!(target instanceof Element))
      throw new IllegalArgumentException("Properties are synced on elements only");
    Element element = (Element)target;
    if (propertyKey.getNodeType() == Node.ATTRIBUTE_NODE)
    {
      QualifiedName attrName = propertyKey.getAttributeQName();
      DomUtils.setAttribute(element, attrName.getNamespace(), attrName.getName(),
                            source.getNodeType() == Node.ELEMENT_NODE ?
                            source.getTextContent() : source.getNodeValue());
      return;
    }
    Node copy = element.getOwnerDocument().importNode(source, true);
    QualifiedName childName = propertyKey.getElementQName();
    Element existing = childName == null ? null :
      DomUtils.getNamedChild(element, childName.getNamespace(), childName.getName());
    if (existing != null)
      element.replaceChild(copy, existing);
    else
      element.appendChild(copy);
  }

  private Object _item(XmlKey key, String name, Node node)
  {
    if (key == null)
      return null;
    return _evaluator.getMetadataItem(key,
      QualifiedName.getQualifiedName(XmlMetadataConstants.METADATA_NAMESPACE, name), node);
  }

  /**
   * @return the icon, or the icon at the URL or class path resource the value names
   */
  private Icon _icon(Object value)
  {
    if (value == null || value instanceof Icon)
      return (Icon)value;
    String location = value.toString().trim();
    try
    {
      return new ImageIcon(new URL(location));
    }
    catch (MalformedURLException e)
    {
      URL resource = XmlMetadataResolver.class.getClassLoader().getResource(location);
      return resource != null ? new ImageIcon(resource) : null;
    }
  }

  private String _string(XmlKey key, String name, Node node)
  {
    Object value = _item(key, name, node);
    return value != null ? value.toString() : null;
  }

  private boolean _flag(XmlKey key, String name, Node node)
  {
    Object value = _item(key, name, node);
    return value != null && "true".equals(value.toString().trim());
  }

  /**
   * @return the item when it is an object of the type, else the result of the metadata function
   * call it holds; null when there is none or the call fails
   */
  private Object _factory(XmlKey key, String name, Node node, Class type)
  {
    Object value = _item(key, name, node);
    if (value == null || type.isInstance(value))
      return value;
    String call = value.toString().trim();
    int colon = call.indexOf(':');
    int open = call.indexOf('(');
    if (colon <= 0 || open < colon || !call.endsWith(")") ||
        call.substring(open + 1, call.length() - 1).trim().length() != 0)
    {
      _LOGGER.log(Level.WARNING, "Bad {0} metadata for {1}: {2}", new Object[] { name, key, call });
      return null;
    }
    Object function = _provider.getFunction(call.substring(0, colon),
                                            call.substring(colon + 1, open).trim());
    if (!(function instanceof MetadataFunction))
    {
      _LOGGER.log(Level.WARNING, "Unknown metadata function {0}", call);
      return null;
    }
    Map implicit = new HashMap();
    implicit.put("evaluator", _evaluator);
    implicit.put("key", key);
    implicit.put("node", node);
    try
    {
      Object result = ((MetadataFunction)function).evaluate(implicit, new Object[0]);
      return type.isInstance(result) ? result : null;
    }
    catch (MetadataException e)
    {
      _LOGGER.log(Level.WARNING, "Metadata function " + call + " failed", e);
      return null;
    }
  }

  private final Map<String, AttributeSetter> _setters = new HashMap<String, AttributeSetter>();

  private final XmlContext _context;
  private final MetadataProvider _provider;
  private final MetadataEvaluator _evaluator;

  /**
   * Reads the provider's items; the node plays no part.
   */
  private static final class ProviderEvaluator extends AbstractMetadataEvaluator
  {
    ProviderEvaluator(MetadataProvider provider)
    {
      _provider = provider;
    }

    public Collection getPseudoXmlKeys(Object masterKey)
    {
      return _provider.getPseudoXmlKeys(masterKey);
    }

    protected Object getMetadataItemImpl(Object key, Object itemKey, Node node)
    {
      return _provider.getMetadataItem(key, itemKey);
    }

    protected Logger getLogger()
    {
      return _LOGGER;
    }

    private final MetadataProvider _provider;
  }

  private static final Logger _LOGGER = Logger.getLogger(XmlMetadataResolver.class.getName());
}
