package oracle.ide.inspector.layout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.ide.util.MetaClass;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.bali.inspector.PropertyModel;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Finds the form layout of a property model, asking the registered factories in turn, and reads
 * layouts written in a property-inspector-hook's property-form-layouts element.
 */
public final class PropertyFormLayoutFactory
{
  private PropertyFormLayoutFactory()
  {
  }

  public static void addFormLayoutFactory(FormLayoutFactory factory)
  {
    _sFactories.add(factory);
  }

  /**
   * @return the layout the first factory that knows the model makes, or null
   */
  public static PropertyFormLayout getPropertyFormLayout(PropertyModel model)
  {
    for (FormLayoutFactory factory : _sFactories)
    {
      PropertyFormLayout layout = factory.createPropertyFormLayout(model);
      if (layout != null)
        return layout;
    }
    return null;
  }

  /**
   * Reads each property-form-layout element under the hook's property-form-layouts element.
   * Its property-model-class attribute names the model class, loaded through the loader (the
   * context loader when null); its nested elements become the layout's elements.
   * @param extensionId the extension the layouts belong to
   */
  public static List<PropertyFormLayout> getExternalPropertyFormLayouts(InputSource source,
                                                                       String extensionId,
                                                                       ClassLoader loader)
    throws IOException
  {
    Document doc;
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      doc = dbf.newDocumentBuilder().parse(source);
    }
    catch (ParserConfigurationException | SAXException e)
    {
      throw new IOException(e.getMessage(), e);
    }
    final ClassLoader cl = loader != null ? loader :
      Thread.currentThread().getContextClassLoader();
    List<PropertyFormLayout> layouts = new ArrayList<PropertyFormLayout>();
    for (Node layouts_ = doc.getDocumentElement().getFirstChild(); layouts_ != null;
         layouts_ = layouts_.getNextSibling())
    {
      if (!"property-form-layouts".equals(layouts_.getLocalName()))
        continue;
      for (Node n = layouts_.getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (!"property-form-layout".equals(n.getLocalName()))
          continue;
        final Element root = _toElement(n);
        String className = root.getAttribute("property-model-class");
        final MetaClass modelClass = className == null ? null : new MetaClass(cl, className);
        layouts.add(new PropertyFormLayout()
        {
          public MetaClass getPropertyModelClass()
          {
            return modelClass;
          }

          public List<Element> getChildren()
          {
            return root.getChildren();
          }
        });
      }
    }
    return layouts;
  }

  private static Element _toElement(Node node)
  {
    Element element = new Element(node.getLocalName());
    NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++)
    {
      Node a = attributes.item(i);
      element.setAttribute(a.getLocalName() != null ? a.getLocalName() : a.getNodeName(),
                           a.getNodeValue());
    }
    for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (c.getNodeType() == Node.ELEMENT_NODE)
        element.addChild(_toElement(c));
    }
    return element;
  }

  private static final List<FormLayoutFactory> _sFactories =
    new CopyOnWriteArrayList<FormLayoutFactory>();
}
