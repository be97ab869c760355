package oracle.ide.marshal.xml;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.marshal.ObjectStore;
import oracle.javatools.util.ModelUtil;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the stores that keep objects as XML documents. It holds the XSL transforms registered
 * to migrate documents written by older versions: before a document is read, every transform
 * registered for its class, root namespace and root element name is applied, in turn, until
 * none matches.
 */
public abstract class XMLObjectStore implements ObjectStore
{
  /** The attribute of an element that names the class of the object it holds. */
  static final String CLASS_ATTR = "class";

  private static final List _transforms = new ArrayList();

  private static final class Transform
  {
    final String className;
    final String nsURI;
    final String elemName;
    final URL xsl;

    Transform(String className, String nsURI, String elemName, URL xsl)
    {
      this.className = className;
      this.nsURI = nsURI;
      this.elemName = elemName;
      this.xsl = xsl;
    }

    boolean matches(String className, Element root)
    {
      final String ns = root.getNamespaceURI();
      final String name = root.getLocalName() != null ? root.getLocalName() : root.getNodeName();
      return ModelUtil.areEqual(this.className, className) &&
             ModelUtil.areEqual(ModelUtil.hasLength(nsURI) ? nsURI : null,
                                ModelUtil.hasLength(ns) ? ns : null) &&
             ModelUtil.areEqual(elemName, name);
    }
  }

  /**
   * Registers the XSL stylesheet at <code>xsl</code> to transform documents that hold an object
   * of class <code>className</code> and whose root element is <code>elemName</code> in the
   * namespace <code>nsURI</code> (null for none).
   */
  public static void registerTransform(String className, String nsURI, String elemName, URL xsl)
  {
    synchronized (_transforms)
    {
      _transforms.add(new Transform(className, nsURI, elemName, xsl));
    }
  }

  /**
   * Applies the registered transforms to the document of <code>root</code> and returns the root
   * element of the result (<code>root</code> itself when no transform matches). The class is
   * <code>className</code>, else the root's class attribute, else <code>defaultClass</code>.
   */
  Element applyTransforms(Element root, Class defaultClass, String className) throws Exception
  {
    if (className == null)
    {
      final String attr = root.getAttribute(CLASS_ATTR);
      className = ModelUtil.hasLength(attr) ? attr :
                  (defaultClass != null ? defaultClass.getName() : null);
    }
    final List transforms;
    synchronized (_transforms)
    {
      transforms = new ArrayList(_transforms);
    }
    // Each transform is used at most once, so a chain of migrations always ends.
    boolean applied = true;
    while (applied)
    {
      applied = false;
      for (Iterator it = transforms.iterator(); it.hasNext(); )
      {
        final Transform t = (Transform) it.next();
        if (t.matches(className, root))
        {
          root = transform(root, t.xsl);
          it.remove();
          applied = true;
          break;
        }
      }
    }
    return root;
  }

  private static Element transform(Element root, URL xsl) throws Exception
  {
    final InputStream in = URLFileSystem.openInputStream(xsl);
    try
    {
      final StreamSource style = new StreamSource(in, xsl.toExternalForm());
      final Transformer t = TransformerFactory.newInstance().newTransformer(style);
      final DOMResult result = new DOMResult();
      t.transform(new DOMSource(XMLNode.unwrap(root.getOwnerDocument())), result);
      final Document doc = (Document) result.getNode();
      return (Element) XMLNode.wrap(doc.getDocumentElement());
    }
    finally
    {
      in.close();
    }
  }
}
