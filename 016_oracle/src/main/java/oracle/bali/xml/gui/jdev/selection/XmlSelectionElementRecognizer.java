/*
 * Turns xmlselection URLs back into a live selection. recognize claims URLs of that protocol, and
 * create opens the document named by the URL path, replaces its model's selection with the nodes
 * listed in the query, and wraps the context in a new XmlSelectionElement. One shared instance is
 * handed out by getRecognizer.
 */
package oracle.bali.xml.gui.jdev.selection;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.ide.model.Element;
import oracle.ide.model.ElementRecognizer;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.util.Assert;

import org.w3c.dom.Document;

public final class XmlSelectionElementRecognizer extends ElementRecognizer {
  private XmlSelectionElementRecognizer() {
    // Does nothing
  }

  public static ElementRecognizer getRecognizer() {
    return _sRecognizer;
  }

  public Class recognize(URL url) {
    Class clazz = null;
    if (url != null) {
      // Returns this recognizer's own class as the marker for the protocol, and null for any other
      // URL.
      if (XmlSelectionURLStreamHandlerFactory.PROTOCOL.equals(url.getProtocol())) {
        clazz = XmlSelectionElementRecognizer.class;
      }
    }
    return clazz;
  }

  public Node create(URL url, Class nClass)
    throws IllegalAccessException, InstantiationException {
    // Selections are built only through create(URL, Project); this variant always refuses.
    throw new InstantiationException();
  }

  public Element create(final URL url, Project project)
    throws IllegalAccessException, InstantiationException {

    if (url == null) throw new InstantiationException();
    if (!XmlSelectionURLStreamHandlerFactory.PROTOCOL.equals( url.getProtocol())) throw new InstantiationException();

    try {
      String srcSpec = url.getPath();
      // The path holds the document's full URL string as written by XmlSelectionElement.getURL.
      URL srcURL = URLFactory.newURL(srcSpec);

      Node ideNode = NodeFactory.findOrCreate(srcURL);
      // Any node type other than XMLSourceNode is rejected; this exception, like every other
      // failure in the try, is printed and replaced by a fresh InstantiationException in the catch
      // below.
      if (!(ideNode instanceof XMLSourceNode)) throw new InstantiationException();
      XMLSourceNode sourceNode = (XMLSourceNode)ideNode;

      JDevXmlContext xmlContext =
        JDevXmlContext.getXmlContext(sourceNode, project);

      (new NonDomMutationTransactionTask() {
          protected void performTask(AbstractModel model) {
            Selection selection = model.getSelection();
            // Clearing first leaves the selection holding exactly the URL's nodes; with no query
            // it ends up empty.
            selection.clear();
            String query = url.getQuery();
            if (query != null) {
              Document d = model.getDocument();
              String nodeQueries[];
              if (query.indexOf(XmlSelectionElement.__QUERY_TOKEN) == -1) {
                nodeQueries = new String[1];
                nodeQueries[0] = query;
              }
              else {
                nodeQueries = query.split(XmlSelectionElement.__QUERY_TOKEN);
              }

              for (int i=0; i<nodeQueries.length; i++) {
                try {
                  // A path that fails to parse or resolve is printed and skipped, so the remaining
                  // nodes are still selected.
                  org.w3c.dom.Node selNode = _getNode(d, nodeQueries[i]);
                  if (selNode != null) {
                    selection.add(selNode);
                  }
                } catch (Exception e) {
                  Assert.printStackTrace(e);
                }
              }
            }
          }
        }).run(xmlContext.getModel());

      return new XmlSelectionElement(xmlContext);

    } catch (Exception e) {
      Assert.printStackTrace(e);
      throw new InstantiationException();
    }

  }
  
  private static org.w3c.dom.Node _getNode(Document doc, String nodeQuery) {
    String intStrings[];
    // Without a separator the whole query is a single index; "0_2_1" becomes [0,2,1], which
    // DomUtils.getNodeFromPath walks from the document. A non-numeric part throws
    // NumberFormatException out to the caller's loop.
    if (nodeQuery.indexOf(XmlSelectionElement.__NODE_SEPARATOR) == -1) {
      intStrings = new String[1];
      intStrings[0] = nodeQuery;
    }
    else {
      intStrings = nodeQuery.split (XmlSelectionElement.__NODE_SEPARATOR);
    }
    int pathInts[] = new int[intStrings.length];
    for (int i=0; i<intStrings.length; i++) {
      pathInts[i] = Integer.valueOf(intStrings[i]).intValue();
    }
    return DomUtils.getNodeFromPath(doc, pathInts);
  }

  private static final ElementRecognizer _sRecognizer =
    new XmlSelectionElementRecognizer();
}
