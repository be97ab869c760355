/*
 * Represents the current XML selection of one open document as an IDE element that can be
 * inspected, located by URL and asked for dynamic help. It keeps only a reference to the
 * document's DOM model and recovers the context from it on each call, so methods fall back to
 * null, empty or "Selected" results once that reference yields nothing. Labels and icon come from
 * DisplayableDelegate, which picks a value by how many nodes are selected. getURL encodes the
 * selection as an xmlselection URL that XmlSelectionElementRecognizer turns back into a selection.
 */
package oracle.bali.xml.gui.jdev.selection;

import java.lang.ref.Reference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.help.DynamicHelpProvider;
import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.SupportsInspection;
import oracle.ide.net.URLFactory;
import oracle.ide.util.Assert;

import org.w3c.dom.Document;

public class XmlSelectionElement implements DynamicHelpProvider,
                                            SupportsInspection, Locatable,
                                            Element {
  public XmlSelectionElement(JDevXmlContext context) {
    if (context == null) {
      throw new IllegalArgumentException("context is null!"); // NOI18N
    }
    
    // Holds the DOM model through a Reference rather than the context itself; _context()
    // re-derives the context via model.getContext() whenever it is needed.
    _domModelRef = context.getSourceModel().getDomModel().getDomModelReference();
  }

  public boolean mayHaveChildren() {
    return false;
  }

  public Iterator getChildren() {
    return null;
  }

  public Attributes getAttributes() {
    return DefaultAttributes.EMPTY_ATTRIBUTES;
  }

  /**
   * Empty text with nothing selected, the IDE node's short label when the whole Document is the
   * single selection, the resolver's medium display name for one other node, and "Selected" for
   * several nodes or when no context or IDE document is reachable.
   */
  public String getShortLabel() {
    return new DisplayableDelegate<String>() {
      String getNoValue(XmlModel model, Node node) {
        return "";
      }

      String getDocumentValue(XmlModel model, Node node, Document selection) {
        return node.getShortLabel();
      }

      String getNodeValue(XmlModel model, Node node, org.w3c.dom.Node selection) {
        return model.getXmlMetadataResolver().getMediumDisplayName(selection);
      }

      String getMultipleValue(XmlModel model, Node node, org.w3c.dom.Node[] selection) {
        return "Selected";
      }
      
      String getFallbackValue() {
        return "Selected";
      }
    }.getValue();
  }

  /**
   * Same selection cases as getShortLabel, but using the IDE node's long label and the resolver's
   * long display name.
   */
  public String getLongLabel() {
    return new DisplayableDelegate<String>() {
      String getNoValue(XmlModel model, Node node) {
        return "";
      }

      String getDocumentValue(XmlModel model, Node node, Document selection) {
        return node.getLongLabel();
      }

      String getNodeValue(XmlModel model, Node node, org.w3c.dom.Node selection) {
        return model.getXmlMetadataResolver().getLongDisplayName(selection);
      }

      String getMultipleValue(XmlModel model, Node node, org.w3c.dom.Node[] selection) {
        return "Selected";
      }
      
      String getFallbackValue() {
        return "Selected";
      }
    }.getValue();
  }

  /**
   * Null except for a single selected node: the IDE node's icon for a Document, otherwise the
   * resolver's small icon for that node.
   */
  public Icon getIcon() {
    return new DisplayableDelegate<Icon>() {
      Icon getNoValue(XmlModel model, Node node) {
        return null;
      }

      Icon getDocumentValue(XmlModel model, Node node, Document selection) {
        return node.getIcon();
      }

      Icon getNodeValue(XmlModel model, Node node, org.w3c.dom.Node selection) {
        return model.getXmlMetadataResolver().getSmallIcon(selection);
      }

      Icon getMultipleValue(XmlModel model, Node node, org.w3c.dom.Node[] selection) {
        return null;
      }
      
      Icon getFallbackValue() {
        return null;
      }
    }.getValue();
  }

  public String getToolTipText() {
    return getNode() == null ? null : getNode().getToolTipText();
  }

  public Object getData() {
    return this;
  }

  public XMLSourceNode getNode() {
    JDevXmlContext context = _context();
    
    return context == null ? null : context.getIdeDocument();
  }

  public JDevXmlContext getXmlContext() {
    return _context();
  }

  /**
   * Null here once the referenced DOM model is gone; every caller treats that as having no
   * context.
   */
  private JDevXmlContext _context() {
    DomModel model = (DomModel)_domModelRef.get();
    
    if (model == null) {
      return null;
    }
    else {
      return (JDevXmlContext)model.getContext();
    }
  }
  
  public URL getURL() {
    JDevXmlContext context = _context();
    if (context == null) return null;
    XMLSourceNode node = context.getIdeDocument();
    if (node == null) return null;

    // The document's full URL string becomes the path of the new URL; the recognizer's create
    // reads it back with url.getPath().
    String src = node.getURL().toString();
    Selection s = context.getModel().getSelection();
    String query = null;

    // The selection is read under the model read lock so it cannot change while the paths are
    // built.
    s.acquireModelReadLock();
    try {      
      if (!s.isEmpty()) {
        // Each selected node is written as its index path joined by "_", and nodes are joined by
        // "&"; for paths [0,2,1] and [0,3] the query is "0_2_1&0_3". An empty selection leaves
        // query null, so the URL has no query and re-creating it yields an empty selection.
        query = "";
        org.w3c.dom.Node[] selection = s.getSelectedNodesArray();
        for (int i=0; i<selection.length; i++) {
          query += _toString(selection[i]);
          if (i != selection.length-1)
            query += __QUERY_TOKEN;
        }
      }
    }
    finally {
      s.releaseModelReadLock();
    }

    URL u = URLFactory.newURL(XmlSelectionURLStreamHandlerFactory.PROTOCOL,
                              null, // no username
                              null, // no password
                              -1, // this is the default port
                              src, // path
                              query, // query
                              null);
    return u;
  }
    
  public void setURL(URL url) {
    Assert.print("oracle.bali.xml.gui.jdev.XmlSelectionElement."+
                 "setURL() not implemented");
  }

  public Collection getDynamicHelpIds() {
    // Immutable empty set, returned when there is no context or nothing to look help up for.
    Set topicIDs = Collections.EMPTY_SET;
    JDevXmlContext context = _context();
    
    if (context == null) {
      return topicIDs;
    }
    
    // Help follows the active view's model when there is one, falling back to the context's main
    // model.
    AbstractModel model = context.getActiveView();
    if (model == null) {
      model = context.getModel();
    }
    
    model.acquireReadLock();
    try {
      Selection s = model.getSelection();
      XmlMetadataResolver resolver = model.getXmlMetadataResolver();

      DomPosition cursorLocation = s.getCursorLocation();
      org.w3c.dom.Node cursorNode;
      ArrayList helpableNodes = new ArrayList(13);

      // always add everything in the selection
      helpableNodes.addAll(s.getSelectedNodesList());

      // Besides the selected nodes, the node containing the cursor and the cursor's target node
      // are also looked up, each only when non-null.
      if (cursorLocation != null) {
        // if there is a cursor included
        cursorNode =
          cursorLocation.getContainerNode(model.getTreeTraversal());
        if (cursorNode != null) {
          // and it is a node we potentially know about help for
          helpableNodes.add(cursorNode);
        }
        // include the cursor location's target node
        cursorNode = cursorLocation.getTargetNode();
        if (cursorNode != null) {
          helpableNodes.add(cursorNode);
        }
      }

      if (!helpableNodes.isEmpty()) {
        // A LinkedHashSet drops topic ids repeated across nodes while keeping the order the nodes
        // were added: selection first, then cursor nodes.
        topicIDs = new LinkedHashSet(13);

        Iterator iter = helpableNodes.iterator();
        XmlGui gui = context.getActiveGui();
        while (iter.hasNext()) {
          org.w3c.dom.Node helpableNode =
            (org.w3c.dom.Node)iter.next();
          // The active GUI, when present, resolves the topic from the node and its XML key;
          // otherwise the model's metadata resolver is asked directly. Nodes without a topic add
          // nothing.
          String topicID = ((gui != null) ?
                            gui.getHelpTopic(helpableNode, model.getNodeXmlKey(helpableNode)) :
                            resolver.getHelpTopic(helpableNode));
          if (topicID != null) {
            topicIDs.add(topicID);
          }
        }

        return topicIDs;
      }
    }
    finally {
      model.releaseReadLock();
    }

    return topicIDs;
  }

  private static String _toString(org.w3c.dom.Node node) {
    try {
      // Produces the index path that DomUtils.getNodeFromPath reverses in the recognizer, e.g.
      // [0,2,1] becomes "0_2_1". Any exception yields an empty string, which then fails to parse
      // back into a node.
      int[] path = DomUtils.getPathToNode (node);
      StringBuffer b = new StringBuffer(path.length * 2);
      for (int i=0; i<path.length; i++) {
        b.append(path[i]);
        if (i != path.length-1)
          b.append (__NODE_SEPARATOR);
      }
      return b.toString();
    } catch (Exception e) {
      return "";
    }
  }

  private abstract class DisplayableDelegate<T> {
    abstract T getNoValue(XmlModel model, Node node);
    abstract T getDocumentValue(XmlModel model, Node node, Document selection);
    abstract T getNodeValue(XmlModel model, Node node, org.w3c.dom.Node selection);
    abstract T getMultipleValue(XmlModel model, Node node, org.w3c.dom.Node[] selection);
    abstract T getFallbackValue();

    /**
     * Falls back when there is no context or IDE document; otherwise holds the model read lock
     * while choosing a hook by selection size (0, 1 as Document or other node, or more), and
     * releases it even if a hook throws.
     */
    T getValue() {
      T value;

      JDevXmlContext context = _context();

      if (context == null) {
        value = getFallbackValue();
      }
      else {
        XMLSourceNode node = context.getIdeDocument();
        XmlModel model;

        if (node == null) {
          value = getFallbackValue();
        }
        else {
          model = context.getModel();
          model.acquireReadLock();
          try {      
            org.w3c.dom.Node[] selection = model.getSelection().getSelectedNodesArray();
            switch (selection.length) {
              case 0:
                value = getNoValue(model, node);
                break;
              case 1:
                if (selection[0] instanceof Document) {
                  value = getDocumentValue(model, node, (Document)selection[0]);
                }
                else {
                  value = getNodeValue(model, node, selection[0]);
                }
                break;
              default:
                value = getMultipleValue(model, node, selection);
                break;
            }
          }
          finally {
            model.releaseReadLock();
          }
        }
      }

      return value;
    }
  }

  private final Reference _domModelRef;
  /**
   * Separators within one node path and between node paths in the URL query; the recognizer splits
   * on these same constants, and neither is a regular-expression metacharacter, so String.split
   * treats them literally.
   */
  static final String __NODE_SEPARATOR = "_";
  static final String __QUERY_TOKEN = "&";
}
