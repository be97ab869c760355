/*
 * Hosts the tree of the XML code-explorer GUI in the IDE's structure window. setContext detaches
 * the previous GUI from this view, looks up the GUI for the context's XML node under the
 * XML_CODE_EXPLORER usage, and keeps it only when it is a JDevExplorerGui. getGUI and
 * getCurrentXmlGui then expose that GUI. selectNodeAtOffset maps a text offset through the model
 * to a DOM node and selects the matching tree path.
 */
package oracle.bali.xml.addin.explorer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.XmlGuiHostedJDevView;
import oracle.bali.xml.gui.jdev.explorer.JDevExplorerGui;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.explorer.Explorer;
import oracle.ide.explorer.ExplorerManager;

import org.w3c.dom.Node;

/**
 * The structure of an XML source node: the tree of its code explorer GUI.
 */
public class XmlCodeExplorer extends Explorer implements XmlGuiHostedJDevView
{
  public XmlCodeExplorer()
  {
  }

  public void setContext(Context context)
  {
    // Detaching first keeps the old GUI from still naming this view as its owner once the context
    // changes.
    if (_gui != null)
      _gui.setOwningJDevView(null);
    _gui = null;
    // For a context whose node is not an XMLSourceNode, a null XML context is passed, no GUI is
    // kept, and getGUI returns null.
    JDevXmlContext xmlContext = context != null && context.getNode() instanceof XMLSourceNode ?
      JDevXmlContext.getXmlContext(context) : null;
    XmlGui gui = GuiXmlContextUtils.getGui(xmlContext, getXmlUsage());
    if (gui instanceof JDevExplorerGui)
    {
      _gui = (JDevExplorerGui)gui;
      _gui.setOwningJDevView(this);
      JTree tree = _gui.getJTree();
      // getRowCount grows as rows open, so newly shown children are expanded in turn. The loop
      // stops after 64 rows, which keeps a large document from being expanded in full.
      for (int i = 0; i < tree.getRowCount() && i < 64; i++)
        tree.expandRow(i);
    }
    _context = context;
  }

  public Context getContext(java.util.EventObject event)
  {
    return _context;
  }

  public Component getGUI()
  {
    return _gui == null ? null : _gui.getComponent();
  }

  public ContextMenu getContextMenu()
  {
    return ExplorerManager.getExplorerManager().getContextMenu();
  }

  public XmlUsage getXmlUsage()
  {
    return XmlUsage.XML_CODE_EXPLORER;
  }

  public XmlGui getCurrentXmlGui()
  {
    return _gui;
  }

  /**
   * Selects the element holding the text offset.
   */
  public void selectNodeAtOffset(int offset)
  {
    if (_gui == null)
      return;
    XmlModel model = _gui.getView().getBaseModel();
    Node node = null;
    // The offset lookup runs under the model's read lock; only the found node leaves it.
    model.acquireReadLock();
    try
    {
      DomPosition position = model.getDomModel().getDomPosition(offset, true);
      node = position == null ? null : position.getContainerNode();
    }
    finally
    {
      model.releaseReadLock();
    }
    if (node == null)
      return;
    // The path lists the DOM nodes themselves, from the document down to the found node, as the
    // tree's path components.
    java.util.LinkedList<Object> path = new java.util.LinkedList<Object>();
    for (Node n = node; n != null; n = n.getParentNode())
      path.addFirst(n);
    TreePath treePath = new TreePath(path.toArray());
    JTree tree = _gui.getJTree();
    tree.setSelectionPath(treePath);
    tree.scrollPathToVisible(treePath);
  }

  private JDevExplorerGui _gui;
  private Context _context;
}
