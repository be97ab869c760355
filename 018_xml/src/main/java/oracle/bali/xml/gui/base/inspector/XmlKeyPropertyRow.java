/*
 * Models one inspector property row: an XmlKey, the DOM node holding the value (null while unset),
 * that node's owner and the owner's key. The node-only constructor derives the value and owner
 * from the node, while the full constructor takes them as given. getColumnValue maps a column
 * index, in the order of _COLUMNS, onto answers from the metadata resolver of the gui's view,
 * building the property ID and the editor factory once and caching them. setValue and
 * setNodeToDefault write back to the document, and dispose drops the cached editor.
 */
package oracle.bali.xml.gui.base.inspector;

import java.beans.PropertyEditor;

import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.PropertyGroup;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One row of an XmlDomPropertyModel: the property named by an XmlKey, on the node that holds it
 * (or null while it is not set) inside its owner. Each column of the model is computed by
 * getColumnValue from the key, the node and the metadata.
 */
public class XmlKeyPropertyRow
{
  public XmlKeyPropertyRow(BaseInspectorGui gui, XmlKey key, Node node, XmlKey ownerKey)
  {
    // With a null node, value and owner are both null, so the row stands for an unset property
    // with no owner node.
    this(gui, key, _nodeValue(node), node, _owner(node), ownerKey);
  }

  public XmlKeyPropertyRow(BaseInspectorGui gui, XmlKey key, Object value, Node node,
                           Node owner, XmlKey ownerKey)
  {
    // Gui and key are required because every column and editor lookup goes through them; value,
    // node, owner and owner key may be null.
    if (gui == null || key == null)
      throw new IllegalArgumentException("Row needs gui and key");
    _gui = gui;
    _key = key;
    _value = value;
    _node = node;
    _owner = owner;
    _ownerKey = ownerKey;
  }

  /**
   * @return the IDs of the columns every XmlDomPropertyModel has, the property ID first
   */
  public static Object[] getColumnMapping()
  {
    // A copy is returned so callers cannot reorder the shared array that getColumnValue indexes
    // into.
    return _COLUMNS.clone();
  }

  public final BaseInspectorGui getGui()
  {
    return _gui;
  }

  public final XmlView getView()
  {
    return _gui.getView();
  }

  public final XmlKey getKey()
  {
    return _key;
  }

  /**
   * @return the node holding the property, or null while it is not set
   */
  public final Node getNode()
  {
    return _node;
  }

  /**
   * @return the node the property belongs to
   */
  public final Node getOwner()
  {
    return _owner;
  }

  public final XmlKey getOwnerKey()
  {
    return _ownerKey;
  }

  public Object getValue()
  {
    return _value;
  }

  /**
   * Sets the node's value; null removes the node.
   *
   * @return true when the document changed
   */
  public boolean setValue(String newValue)
  {
    Node node = getNode();
    // An unset property has no node to change, so nothing is written and false is returned.
    if (node == null)
      return false;
    if (newValue == null)
    {
      // Null removes: an attribute is detached from its owner element, any other node from its
      // parent; a node attached to neither is left alone and reports no change.
      if (node.getNodeType() == Node.ATTRIBUTE_NODE)
      {
        Element owner = ((Attr)node).getOwnerElement();
        if (owner == null)
          return false;
        owner.removeAttributeNode((Attr)node);
      }
      else if (node.getParentNode() != null)
      {
        node.getParentNode().removeChild(node);
      }
      else
      {
        return false;
      }
      return true;
    }
    if (node.getNodeType() == Node.ELEMENT_NODE)
    {
      // Elements compare and replace their whole text content; for example, setting "a" on
      // <x>a</x> returns false without touching the DOM.
      if (newValue.equals(node.getTextContent()))
        return false;
      node.setTextContent(newValue);
      return true;
    }
    // Attributes and character data use the node value, again skipping the write when it is
    // unchanged.
    if (newValue.equals(node.getNodeValue()))
      return false;
    node.setNodeValue(newValue);
    return true;
  }

  /**
   * Puts the property back to its default, removing it when it has none.
   */
  public void setNodeToDefault()
  {
    // An unset property has no node, so only an existing node is passed to the resolver.
    if (getNode() != null)
      _getResolver().setNodeToDefault(getNode());
  }

  /**
   * @return the value of the column at the index of getColumnMapping
   */
  public Object getColumnValue(int columnIndex)
  {
    // columnIndex must be a valid index into _COLUMNS; any other index throws
    // ArrayIndexOutOfBoundsException.
    Object column = _COLUMNS[columnIndex];
    XmlMetadataResolver resolver = _getResolver();
    // Columns are matched by reference against the constants; a column with no branch here gives
    // null.
    if (column == PropertyModel.COLUMN_ID)
    {
      // The ID is built once and cached, so __createPropertyId runs at most once per row.
      if (_propertyId == null)
        _propertyId = __createPropertyId();
      return _propertyId;
    }
    // A set property takes its name from its node, an unset one from its key; required properties
    // get a trailing " *", so a required "id" shows as "id *".
    if (column == PropertyModel.COLUMN_DISPLAY_NAME)
      return _node != null ? getPropertyDisplayName(resolver, _node) :
             getPropertyDisplayName(resolver, _key, _owner, _ownerKey);
    if (column == PropertyModel.COLUMN_VALUE)
      return isReadable() ? getValue() : null;
    // Rows whose owner or node is immutable get no editor; otherwise the factory is built once and
    // reused until dispose clears it.
    if (column == PropertyModel.COLUMN_EDITOR_FACTORY)
    {
      if (!isWritable())
        return null;
      if (_editorFactory == null)
        _editorFactory = _createEditorFactory();
      return _editorFactory;
    }
    if (column == PropertyModel.COLUMN_GROUP)
    {
      String group = resolver.getGroup(_key);
      // Rows without a metadata group fall into the translated "General" group.
      return new PropertyGroup(group != null ? group : getView().getTranslatedString("General"));
    }
    if (column == XmlDomPropertyModel.COLUMN_IS_REQUIRED)
      return isRequired(_key);
    if (column == XmlDomPropertyModel.COLUMN_IS_COMMON)
      return isCommon(_key);
    if (column == XmlDomPropertyModel.COLUMN_IS_SET)
      return isSet();
    if (column == XmlDomPropertyModel.COLUMN_DISPLAY_ORDER)
      return resolver.getDisplayOrder(_key);
    if (column == XmlDomPropertyModel.COLUMN_IS_PREFERRED)
      return resolver.isPreferred(_key);
    // Only a row whose owner key is known can be the owner's favorite property.
    if (column == XmlDomPropertyModel.COLUMN_IS_FAVORITE)
      return _ownerKey != null && _key.equals(resolver.getFavoriteProperty(_ownerKey));
    if (column == XmlDomPropertyModel.COLUMN_XMLKEY)
      return _key;
    if (column == XmlDomPropertyModel.COLUMN_NODE)
      return _node;
    if (column == XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING)
      return resolver.isDatabindingSupported() && _node != null &&
             resolver.getSupportsDatabinding(_node);
    if (column == XmlDomPropertyModel.COLUMN_IS_DATABOUND)
      return Boolean.FALSE;
    if (column == XmlDomPropertyModel.COLUMN_IS_DEPRECATED)
      return resolver.isDeprecated(_key);
    if (column == XmlDomPropertyModel.COLUMN_HELP_TOPIC)
      return resolver.getHelpTopic(_key);
    if (column == XmlDomPropertyModel.COLUMN_TOOLTIP)
      return resolver.getShortDescription(_key);
    if (column == XmlDomPropertyModel.COLUMN_HIDDEN_IN_PROPERTIES_DIALOG)
      return Boolean.FALSE;
    // Shows the message the gui kept for this key when setting its value failed, or null.
    if (column == XmlDomPropertyModel.COLUMN_NODE_MESSAGES)
      return getGui().__getMessage(_key);
    return null;
  }

  /**
   * Releases the row's editors.
   */
  public void dispose()
  {
    // Only an AttributeValueItemPropertyEditor factory is disposed; clearing the field makes the
    // next editor column request build a fresh factory.
    if (_editorFactory instanceof AttributeValueItemPropertyEditor)
      ((AttributeValueItemPropertyEditor)_editorFactory).dispose();
    _editorFactory = null;
  }

  protected boolean isWritable()
  {
    // Immutability is checked on the owner when known, otherwise on the node itself.
    return !_getResolver().isImmutable(_owner != null ? _owner : _node);
  }

  protected boolean isReadable()
  {
    return true;
  }

  /**
   * @return true when the value can be opened as an object of its own
   */
  protected boolean isDrillable()
  {
    return false;
  }

  protected boolean isRequired(XmlKey key)
  {
    return _getResolver().isRequired(key, _ownerKey);
  }

  protected boolean isCommon(XmlKey key)
  {
    return true;
  }

  protected boolean isSet()
  {
    return _node != null;
  }

  /**
   * @return the editor factory of an element or attribute property
   */
  protected PropertyEditorFactory createElementFactory()
  {
    PropertyEditor pe = getGui().getPropertyEditor(_node, _key, null);
    AttributeValueItemPropertyEditor editor = new AttributeValueItemPropertyEditor(this, pe);
    editor.setContext(getView().getContext(), _key, _node, _owner);
    return editor;
  }

  /**
   * @return the editor factory of a text, comment or processing instruction value
   */
  PropertyEditorFactory createCharacterDataFactory(XmlKey key, Node node)
  {
    PropertyEditor pe = getGui().getPropertyEditor(node, key, null);
    return new AttributeValueItemPropertyEditor(this, pe, false);
  }

  String getPropertyDisplayName(XmlMetadataResolver resolver, Node n)
  {
    String name = resolver.getMediumDisplayName(n);
    // Whether the property is required is judged on the row's key, not on the node passed in.
    return isRequired(_key) ? name + " *" : name;
  }

  String getPropertyDisplayName(XmlMetadataResolver resolver, XmlKey key, Node ownerNode,
                                XmlKey ownerKey)
  {
    String name = resolver.getMediumDisplayName(key);
    return isRequired(key) ? name + " *" : name;
  }

  Object __createPropertyId()
  {
    return _key;
  }

  private PropertyEditorFactory _createEditorFactory()
  {
    short type = _key.getNodeType();
    // Element and attribute keys get the element factory, given the view context, unless an
    // existing node is of another type; every other case gets the character-data factory, which is
    // not given the context.
    if (type == Node.ELEMENT_NODE || type == Node.ATTRIBUTE_NODE)
    {
      if (_node == null || _node.getNodeType() == type)
        return createElementFactory();
    }
    return createCharacterDataFactory(_key, _node);
  }

  private XmlMetadataResolver _getResolver()
  {
    return getView().getXmlMetadataResolver();
  }

  private static Object _nodeValue(Node node)
  {
    if (node == null)
      return null;
    // Elements yield their full text content, other nodes their node value.
    if (node.getNodeType() == Node.ELEMENT_NODE)
      return node.getTextContent();
    return node.getNodeValue();
  }

  private static Node _owner(Node node)
  {
    if (node == null)
      return null;
    // An attribute has no parent node in the DOM, so its owner is its owner element.
    if (node.getNodeType() == Node.ATTRIBUTE_NODE)
      return ((Attr)node).getOwnerElement();
    return node.getParentNode();
  }

  private final BaseInspectorGui _gui;
  private final XmlKey _key;
  private final Object _value;
  private final Node _node;
  private final Node _owner;
  private final XmlKey _ownerKey;
  private Object _propertyId;
  private PropertyEditorFactory _editorFactory;

  /**
   * This order defines the indexes used by getColumnValue and getColumnMapping; a column added
   * here without a branch in getColumnValue always reads as null.
   */
  private static final Object[] _COLUMNS =
  {
    PropertyModel.COLUMN_ID,
    PropertyModel.COLUMN_DISPLAY_NAME,
    PropertyModel.COLUMN_VALUE,
    PropertyModel.COLUMN_EDITOR_FACTORY,
    PropertyModel.COLUMN_GROUP,
    XmlDomPropertyModel.COLUMN_IS_DATABOUND,
    XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING,
    XmlDomPropertyModel.COLUMN_HELP_TOPIC,
    XmlDomPropertyModel.COLUMN_NODE,
    XmlDomPropertyModel.COLUMN_IS_REQUIRED,
    XmlDomPropertyModel.COLUMN_IS_COMMON,
    XmlDomPropertyModel.COLUMN_IS_SET,
    XmlDomPropertyModel.COLUMN_DISPLAY_ORDER,
    XmlDomPropertyModel.COLUMN_IS_PREFERRED,
    XmlDomPropertyModel.COLUMN_IS_FAVORITE,
    XmlDomPropertyModel.COLUMN_XMLKEY,
    XmlDomPropertyModel.COLUMN_IS_DEPRECATED,
    XmlDomPropertyModel.COLUMN_NODE_MESSAGES,
    XmlDomPropertyModel.COLUMN_TOOLTIP,
    XmlDomPropertyModel.COLUMN_HIDDEN_IN_PROPERTIES_DIALOG,
  };
}
