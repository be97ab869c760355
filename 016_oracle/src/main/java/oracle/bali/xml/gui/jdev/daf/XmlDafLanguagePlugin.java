/*
 * Supplies the XML context for a DAF URL node. It resolves the URL to an IDE XML source node and
 * wraps it in an IDE context built from the graph's workspace and project. Null comes back when
 * there is no such node, no project node, or no context.
 */
package oracle.bali.xml.gui.jdev.daf;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.daf.AbstractXmlDafLanguagePlugin;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.ide.Context;
import oracle.ide.daf.DafProjectNode;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Recognizer;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafUrlNode;

/**
 * <p>DAF extensions for XML.  Provides the XML context of an IDE
 * XML source node for a DAF URL.</p>
 */
public class XmlDafLanguagePlugin extends AbstractXmlDafLanguagePlugin {
  public XmlDafLanguagePlugin(CharSequence s) {
    super();
  }

  @Override
  protected XmlContext getXmlContext(DafGraph graph, DafUrlNode urlNode, URL url) {
    final XMLSourceNode ideNode = _getNode(XMLSourceNode.class, url);
    if (ideNode != null) {
      final DafProjectNode dpn = DafProjectNode.getInstance(graph);
      if (dpn != null) {
        final Context context = new Context(
            null, dpn.getWorkspace(), dpn.getProject(), ideNode);
        return JDevXmlContext.getXmlContext(context);
      }
    }
    return null;
  }

  /**
   * Returns an existing node for the URL. Otherwise it creates one only when the URL's recognized
   * node class is a subtype of nodeType, so a file recognized as another kind is not created here;
   * e.g. a URL recognized as a class unrelated to XMLSourceNode yields null.
   */
  private <T extends Node> T _getNode(Class<T> nodeType, URL url) {
    Node ideNode = NodeFactory.find(url);

    if (ideNode == null) {
      Class ideNodeClass = Recognizer.recognizeURL(url);
      if (ideNodeClass != null && nodeType.isAssignableFrom(ideNodeClass)) {
        try {
          ideNode = NodeFactory.findOrCreate(nodeType, url);
        }
        catch (Exception e) {
          LogRecord lr = new LogRecord(Level.WARNING, "Error creating IDE node in _getNode({0}, {1})");
          lr.setThrown(e);
          lr.setParameters(new Object[] {nodeType, url});
          _LOGGER.log(lr);
        }
      }
    }

    // Also rejects a found node of the wrong type, and null, since isInstance(null) is false.
    if (nodeType.isInstance(ideNode)) {
      return nodeType.cast(ideNode);
    }

    return null;
  }

  private static final Logger _LOGGER =
    Logger.getLogger(XmlDafLanguagePlugin.class.getName());
}
