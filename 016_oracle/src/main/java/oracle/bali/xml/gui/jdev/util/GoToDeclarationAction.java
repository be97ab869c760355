package oracle.bali.xml.gui.jdev.util;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Collections;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.daf.DafUtils;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomRange;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.action.ModelAction;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.share.BaseAction;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.daf.DafIdeManager;
import oracle.ide.model.Project;
import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafGraphPolicy;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.query.SimpleEdgeCriteria;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Action for enabling navigation from references (attribute values and element
 * content) to their declarations.
 */
@SuppressWarnings("serial")
public class GoToDeclarationAction
  extends BaseAction
  implements ModelAction
{
  /**
   * Constructs a GoToDeclarationAction.
   */
  public GoToDeclarationAction(
    String mnemonicAndDisplayName)
  {
    // One "&"-marked string gives both the stripped display name and the mnemonic key code.
    super(
      StringUtils.stripMnemonic(mnemonicAndDisplayName),
      StringUtils.getMnemonicKeyCode(mnemonicAndDisplayName),
      null,
      "gotodeclaration",
      null);
  }

  /**
   * Returns the model associated with the action.
   * This method is defined only to fulfill the
   * <code>ModelAction</code> interface.
   */
  @Override
  public AbstractModel getModel()
  {
    return _model;
  }

  /**
   * Returns <code>null</code>; no listener is registered.
   */
  public XmlModelListener getModelListener()
  {
    return null;
  }

  /**
   * Returns <code>true</code>.
   */
  @Override
  public boolean isActiveViewAction()
  {
    return true;
  }

  /**
   * Sets the model associated with the action.
   * This method is defined only to fulfill the
   * <code>ModelAction</code> interface.
   */
  public void setModel(
    AbstractModel model)
  {
    _model = model;
  }

  /**
   * Determines if the action should be enabled.
   */
  @Override
  public boolean isEnabled()
  {
    // Enabled only when there is a model and a code editor, and the caret is on either a DAF
    // reference edge whose target exists or a node whose RefInfo allows navigation.
    AbstractModel model = getModel();

    if (model == null)
    {
      return false;
    }

    JDevXmlContext context = (JDevXmlContext)model.getContext();
    CodeEditor ce = JDevUtils.getCodeEditor(context);

    if (ce == null)
    {
      return false;
    }

    int offset = ce.getCaretPosition();

    return
      (getDomRangeIfCanGoToDeclaration(context, offset) != null) ||
      (getNodeIfCanGoToDeclaration(context, offset) != null);
  }

  /**
   * Performs the change.
   */
  @Override
  public void actionPerformed(
    ActionEvent e)
  {
    // The enabled state is checked again when the action fires, and nothing happens if it no
    // longer holds.
    if (!isEnabled())
    {
      return;
    }

    JDevXmlContext context = (JDevXmlContext)getModel().getContext();
    CodeEditor ce = JDevUtils.getCodeEditor(context);

    goToDeclaration(context, ce);
  }

  // Navigates from the caret position of the given code editor
  public static void goToDeclaration(
    JDevXmlContext context,
    CodeEditor     ce)
  {
    // The DAF edge is tried first. If there is no edge, or performGoto returns false, the RefInfo
    // of the node at the caret is used instead.
    int offset = ce.getCaretPosition();

    // First, try a DAF reference edge.
    DafEdge edge = _getReferenceEdge(context, offset);

    if (edge != null)
    {
      boolean ok = _goToDeclaration(context, edge);
      if (ok)
      {
        return;
      }
    }

    // Otherwise, see if we have an internal declaration.
    Node n = getNode(context, offset);

    if (n != null)
    {
      RefInfo ri = _getRefInfo(context, n);

      if (ri != null)
      {
        ri.goToDeclaration(context, n);
      }
    }
  }

  public static DomRange getDomRangeIfCanGoToDeclaration(
    JDevXmlContext context,
    int            offset)
  {
    DomRange range = null;

    // We have to synchronize because we're holding on to stuff
    // that an exterior thread might change.
    XmlModel model = context.getModel();
    model.acquireReadLock();

    try
    {
      DafEdge edge = _getReferenceEdge(context, offset);

      // An edge whose target node no longer exists gives a null range, so it does not enable the
      // action.
      if ((edge != null) && edge.getToNode().exists())
      {
        range =
          DafUtils.dafToDomRange(
            model.getDocument(),
            edge);
      }
    }
    finally
    {
      model.releaseReadLock();
    }

    return range;
  }

  public static Node getNodeIfCanGoToDeclaration(
    JDevXmlContext context,
    int            offset)
  {
    Node n = null;

    // We have to synchronize because we're holding on to stuff
    // that an exterior thread might change.
    context.getModel().acquireReadLock();

    try
    {
      // The node returned is the one at the offset, which may be a text node or an attribute. Only
      // the RefInfo check uses the text node's parent.
      n = getNodeHelper(context, offset);

      Node toCheck = n;
      if ((toCheck != null) && (toCheck.getNodeType() == Node.TEXT_NODE))
      {
        // Get the parent element if the current node is a text node.
        toCheck = toCheck.getParentNode();
      }
      RefInfo ri = _getRefInfo(context, toCheck);

      if ((ri == null) || !ri.canGoToDeclaration(context, toCheck))
      {
        n = null;
      }
    }
    finally
    {
      context.getModel().releaseReadLock();
    }

    return n;
  }

  // n.b. returned node may well have detached during method execution
  public static Node getNode(
    JDevXmlContext context,
    int            offset)
  {
    Node n = null;

    // We have to synchronize because we're holding on to stuff
    // that an exterior thread might change.
    context.getModel().acquireReadLock();

    try
    {
      n = getNodeHelper(context, offset);

      if ((n != null) && (n.getNodeType() == Node.TEXT_NODE))
      {
        // Get the parent element if the current node is a text node.
        n = n.getParentNode();
      }
    }
    finally
    {
      context.getModel().releaseReadLock();
    }

    return n;
  }

  /**
   * Returns the attribute when the position names one that exists, and otherwise the position's
   * target node. Returns null when the offset has no position. The cast assumes the target is an
   * element whenever an attribute name is present.
   */
  private static Node getNodeHelper(
    JDevXmlContext context,
    int            offset)
  {
    // n.b. returned DomPosition may well have detached during method execution

    // descend into the DOM node
    DomPosition domPos =
      context.getModel().getDomModel().getDomPosition(offset, true);

    if (domPos == null)
    {
      return null;
    }

    Node n = domPos.getTargetNode();

    if (domPos.hasAttributeQName())
    {
      // DomPositions can have attributes as their targets.
      Attr attr =
        DomUtils.getAttribute(
            (Element)n,
            domPos.getAttributeQName());

      if (attr != null)
      {
        n = attr;
      }
    }

    return n;
  }

  private static DafGraph _getGraph(
    JDevXmlContext context)
  {
    Project project = context.getProject();

    if (project != null)
    {
      Daf daf = DafIdeManager.getInstance().getDafInstance(project.getURL());

      if (daf != null)
      {
        return daf.getGraph(DafGraphPolicy.NORMAL);
      }
    }

    return null;
  }

  /**
   * Returns null when the project has no DAF graph or the offset has no DOM position. The graph is
   * looked up before the read lock is taken.
   */
  private static DafEdge _getReferenceEdge(
    JDevXmlContext context,
    int            offset)
  {
    DafGraph graph = _getGraph(context);

    if (graph != null)
    {
      context.getModel().acquireReadLock();

      try
      {
        DomPosition pos =
          context.getModel().getDomModel().getDomPosition(offset, true);

        if (pos == null)
        {
          return null;
        }

        return
          DafUtils.findReferenceEdgeContainingPosition(graph, context, pos);
      }
      finally
      {
        context.getModel().releaseReadLock();
      }
    }

    return null;
  }

  private static Collection<DafEdge> _getDafEdgesFromDomNode(
    JDevXmlContext context,
    Node           node)
  {
    DafGraph graph = _getGraph(context);

    if (graph != null)
    {
      SimpleEdgeCriteria ec = new SimpleEdgeCriteria();

      DafUtils.setNodeInfo(node, ec);

      // We restrict the criteria to references from the specified file
      // contained inside this DOM node so that we don't get hits for
      // references from other files.
      ec.setFromNode(
        DafUtils.createUrlNodeCriteria(
          context.getIdeDocument().getURL()));

      return graph.getEdges(ec);
    }

    return Collections.emptyList();
  }

  /**
   * Returns false when there is no graph or the goto handler declines, which lets goToDeclaration
   * fall back to RefInfo.
   */
  private static boolean _goToDeclaration(
    JDevXmlContext context,
    DafEdge        edge)
  {
    DafGraph graph = _getGraph(context);

    if (graph != null)
    {
      DafNode node = edge.getToNode();

      return
        DafIdeManager.getInstance().getActionHandler().performGoto(graph, node);
    }

    return false;
  }

  private static RefInfo _getRefInfo(
    JDevXmlContext context,
    Node           n)
  {
    // A null node gives null without taking the read lock.
    if (n == null)
      return null;

    // We have to synchronize because we're holding on to stuff
    // that an exterior thread might change.
    context.getModel().acquireReadLock();

    try
    {
      return context.getModel().getXmlMetadataResolver().getRefInfo(n);
    }
    finally
    {
      context.getModel().releaseReadLock();
    }
  }

  // Our model.
  private AbstractModel _model;
}
