package oracle.bali.xml.gui.base.inspector;

import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.share.beans.JavaPropertyEditorManager;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.util.JavaTypeManager;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.DefaultAttributeValueItem;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The property inspector of a view: it makes the property model of each inspected node, with a
 * row per attribute and per child element holding only text, and the editors of the values.
 */
public class BaseInspectorGui
  extends XmlGui
{
  /** Identifiers of the default editors of URI, image and Java class values. */
  public static final String DEFAULT_EDITOR_URI = "uri";
  public static final String DEFAULT_EDITOR_IMAGE = "image";
  public static final String DEFAULT_EDITOR_JAVACLASS = "javaclass";

  public BaseInspectorGui(XmlView view)
  {
    super(view);
    _view = view;
  }

  public XmlView getView()
  {
    return _view;
  }

  /**
   * @return the view's context when it is a GUI context, else null
   */
  public GuiXmlContext getGuiContext()
  {
    Object context = _view.getContext();
    return context instanceof GuiXmlContext ? (GuiXmlContext)context : null;
  }

  public Logger getLogger()
  {
    return _LOGGER;
  }

  public boolean isUserEditable()
  {
    return !_view.isReadOnly();
  }

  public void addModelListener(XmlModelListener listener)
  {
    _view.addModelListener(listener);
  }

  public void removeModelListener(XmlModelListener listener)
  {
    _view.removeModelListener(listener);
  }

  public XmlDomPropertyModel createPropertyModel(Node node, XmlKey key)
  {
    return new XmlDomPropertyModel(node, key, this);
  }

  /**
   * @return a row for each attribute of the element, namespace declarations aside, and for each
   * child element that holds only text
   */
  public List createPropertyRows(XmlDomPropertyModel model, Node node, XmlKey key)
  {
    List rows = new ArrayList();
    XmlMetadataResolver resolver = _view.getXmlMetadataResolver();
    NamedNodeMap attributes = node.getAttributes();
    if (attributes != null)
    {
      for (int i = 0; i < attributes.getLength(); i++)
      {
        Attr attr = (Attr)attributes.item(i);
        if (_XMLNS_NAMESPACE.equals(attr.getNamespaceURI()))
          continue;
        rows.add(new XmlKeyPropertyRow(this, resolver.getNodeXmlKey(attr), attr, key));
      }
    }
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (DomUtils.isElement(child) && _holdsOnlyText((Element)child))
        rows.add(new SimpleElementPropertyRow(this, resolver.getNodeXmlKey(child), child,
                                              node, key));
    }
    return rows;
  }

  /**
   * @return the editor of the values of the key's simple type, else a text editor
   */
  public PropertyEditor getPropertyEditor(Node node, XmlKey key, Object value)
  {
    GrammarComponent component = _view.getXmlMetadataResolver().getGrammarComponent(key);
    Type type = null;
    if (component instanceof AttributeDef)
      type = ((AttributeDef)component).getType();
    else if (component instanceof ElementDef)
      type = ((ElementDef)component).getType();
    if (type instanceof SimpleType)
    {
      try
      {
        PropertyEditor editor = JavaTypeManager.getInstance().getPropertyEditor((SimpleType)type);
        if (editor != null)
          return editor;
      }
      catch (GrammarException e)
      {
        getLogger().log(Level.FINE, "No editor for type of " + key, e);
      }
    }
    return JavaPropertyEditorManager.findEditor(String.class);
  }

  /**
   * @return the choices the metadata lists for the key's value
   */
  public Set getAttributeValues(XmlKey key, Node node, Object value, Node owner)
  {
    Set items = new LinkedHashSet();
    for (String choice : _view.getXmlMetadataResolver().getAttributeValues(key))
      items.add(new DefaultAttributeValueItem(choice));
    return items;
  }

  /**
   * @return true when a value other than the listed choices may be typed
   */
  public boolean isAttributeValueEditable(Node node, XmlKey key, Object value, Node owner)
  {
    return !_view.getXmlMetadataResolver().isValueListClosed(key);
  }

  /**
   * Reports that the value could not be set and keeps the message for the key.
   */
  public void showError(XmlKey key, Object value, Exception e)
  {
    getLogger().log(Level.WARNING, "Cannot set " + key + " to " + value, e);
    synchronized (_messages)
    {
      _messages.put(key, e.getMessage());
    }
  }

  /**
   * Drops the messages kept for the properties of the node.
   */
  void __clearNodeMessages(Node node)
  {
    XmlKey nodeKey = _view.getXmlMetadataResolver().getNodeXmlKey(node);
    synchronized (_messages)
    {
      _messages.keySet().removeIf(k -> k.equals(nodeKey) ||
                                       _isOwnedBy(k, nodeKey));
    }
  }

  /**
   * @return the message kept for the key, or null
   */
  String __getMessage(XmlKey key)
  {
    synchronized (_messages)
    {
      return _messages.get(key);
    }
  }

  private static boolean _isOwnedBy(XmlKey key, XmlKey ownerKey)
  {
    return ownerKey != null && key.getNodeType() == Node.ATTRIBUTE_NODE &&
           key.getElementQNamePath() != null &&
           key.getElementQNamePath().equals(ownerKey.getElementQNamePath());
  }

  private static boolean _holdsOnlyText(Element element)
  {
    if (element.hasAttributes())
      return false;
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
    {
      short type = child.getNodeType();
      if (type != Node.TEXT_NODE && type != Node.CDATA_SECTION_NODE)
        return false;
    }
    return true;
  }

  private final XmlView _view;
  private final Map<XmlKey, String> _messages = new HashMap<XmlKey, String>();

  private static final String _XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";
  private static final Logger _LOGGER = Logger.getLogger(BaseInspectorGui.class.getName());
}
