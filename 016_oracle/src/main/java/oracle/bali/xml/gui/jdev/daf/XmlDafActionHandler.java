/*
 * Handles a DAF viewer "go to" request on an XML declaration node. performGoto finds or creates
 * the IDE node for the declaration's file and builds an IDE context from the graph's workspace and
 * project. It then passes that context to _goto, which maps the DAF node to a DOM node inside a
 * non-DOM-mutation transaction, selects it in the source model and opens the default editor.
 */
package oracle.bali.xml.gui.jdev.daf;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.daf.DafUtils;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.ide.Context;
import oracle.ide.daf.DafIdeActionHandler;
import oracle.ide.daf.DafProjectNode;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;

import org.w3c.dom.Attr;

/**
 * <p>DAF viewer action handler for XML declarations.</p>
 */
public class XmlDafActionHandler extends DafIdeActionHandler {

  @Override
  public boolean performGoto(final DafGraph graph, final DafNode target) {
    if (DafUtils.isXmlDeclarationDafNode(graph, target)) {
      final URL url = target.getContainingURL();
      // Without a containing URL there is no file to open, so nothing is done.
      if (url == null) {
        return false;
      }
      try {
        final Node ideNode = NodeFactory.findOrCreate(url);

        if (ideNode != null) {
          final DafProjectNode dpn = DafProjectNode.getInstance(graph);
          if (dpn != null) {
            final Context ideContext = new Context(
                null, dpn.getWorkspace(), dpn.getProject(), ideNode);
            return _goto(ideContext, target);
          }
        }
      }
      catch (InstantiationException e) {
        // Node creation failures are logged, and the method falls through to return false instead
        // of propagating.
        _LOGGER.log(Level.WARNING, "Could not instantiate node for " + url, e);
      }
      catch (IllegalAccessException e) {
        _LOGGER.log(Level.WARNING, "Could not instantiate node for " + url, e);
      }
    }

    return false;
  }

  private boolean _goto(final Context ideContext, final DafNode target) {
    final JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(ideContext);
    if (xmlContext == null) {
      return false;
    }

    final XmlModel model = xmlContext.getSourceModel();

    // The active GUI, if any, is released while the selection changes and acquired again once the
    // task has run.
    final XmlGui activeGui = xmlContext.getActiveGui();
    if (activeGui != null) {
      xmlContext.releaseActiveGui(activeGui);
    }

    final boolean ok = new NonDomMutationTransactionTask() {
      @Override protected void performTask(AbstractModel model) {
        org.w3c.dom.Node node = DafUtils.dafToDomNode(model.getDocument(), target);
        // A DAF node with no DOM counterpart cancels the task, so no selection is set.
        if (node == null) {
          cancelTask();
          return;
        }
        // An attribute is never selected itself; its owner element is selected instead, e.g. a hit
        // on an id attribute selects the element carrying it.
        if (DomUtils.isAttribute(node)) {
          node = ((Attr) node).getOwnerElement();
        }
        model.getSelection().set(node);
      }
    }.run(model);

    if (activeGui != null) {
      xmlContext.acquireActiveGui(activeGui);
    }

    // force open the default editor
    EditorManager.getEditorManager().openDefaultEditorInFrame(ideContext);

    // The editor is opened regardless of ok, which is only the value the task's run returned.
    return ok;
  }

  private static final Logger _LOGGER =
    Logger.getLogger(XmlDafActionHandler.class.getName());
}
