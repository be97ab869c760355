package oracle.bali.xml.daf;

import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.position.DomRange;
import oracle.bali.xml.dom.traversal.DocumentTreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo2.DeclarationInfo;
import oracle.bali.xml.model.metadata.refinfo2.DeclarationInfoFactory;
import oracle.bali.xml.model.metadata.refinfo2.RefInfo2;
import oracle.bali.xml.model.metadata.refinfo2.RefInfoFactory;
import oracle.bali.xml.model.task.ReadOnlyTask;
import oracle.javatools.daf.DafManager;
import oracle.javatools.daf.model.DafAttributes;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeVisitor;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafUrlNode;
import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.daf.query.SimpleEdgeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.javatools.util.Holder;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Pair;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static utility methods for use in obtaining Edges and Nodes in DAF and associating them with DOM items and
 * using DAF GraphModelExtensions in XmlEF
 */
public final class DafUtils
{
  private DafUtils()
  {
    // no instances
  }

  /**
   * Returns edge with the given UID.
   * @param graph the graph to search
   * @param id UID of the edge
   * @return the DafEdge instance associated with the given UID
   */
  public static DafEdge getEdgeById(DafGraph graph, long id)
  {
    final SimpleEdgeCriteria sec = new SimpleEdgeCriteria();
    sec.putLong(DafEdge.KEY_UNID, id);

    return graph.getExactMatch(sec);
  }
  
  /**
   * Returns the (either one or none) non-attribute Declaration node given a line character index (relative to
   * file start); returns null if not found.
   * @param graph
   * @param xmlContext
   * @param domPos
   * @return the non-attribute Declaration node given a line character index 
   *  (relative to file start); returns null if not found.
   * @see {@link #findOnlyDeclarationNodeIncludingAttributes}
   */
  public static DafNode findDeclarationNodeContainingPosition(DafGraph graph, XmlContext xmlContext,
                                                              DomPosition domPos)
  {
    return Finder.__findDeclarationNodeContainingPosition(graph, xmlContext, domPos);
  }

  /**
   * Returns the (either one or none) Declaration node representing the given dom node.  Unlike
   * the findDeclarationNodeContainingPosition method, this API returns attribute declaration
   * nodes.  Returns null if there is no match or more than one match.
   * @param graph DafGraph to search
   * @param xmlContext the context containing/associated with the graph; cannot be null
   * @param charDataNode the DOM Node to search for
   * @return the only matching declaration node, or null
   */
  public static DafNode findOnlyDeclarationNodeIncludingAttributes(DafGraph graph, XmlContext xmlContext,
                                                                   Node charDataNode)
  {
    final SimpleNodeCriteria snc = new SimpleNodeCriteria();
    snc.setContainingURL(xmlContext.getURL());
    
    // The criteria match on containing URL, DOM path and, for an attribute, its name and
    // namespace. These are the same keys phase one stores on declaration nodes.
    setNodeInfo(charDataNode, snc);
    
    // get the only matching node
    final Collection<DafNode> nodes = graph.getNodes(snc);
    if (!nodes.isEmpty())
    {
      Iterator<DafNode> itor = nodes.iterator();
      DafNode dn = itor.next();
      
      // Zero matches and several matches both give null, so the caller never receives an arbitrary
      // pick among duplicates.
      if (!itor.hasNext())   // better be only one
        return dn;
    }
    
    // return null for all other cases
    return null;
  }

  /**
   * Returns the (either one or none) reference edge that spans the given dom position; returns null if not found.
   * @param graph
   * @param xmlContext
   * @param domPosition
   * @return the (either one or none) reference edge that spans the given dom position; returns null if not found.
   */
  public static DafEdge findReferenceEdgeContainingPosition(DafGraph graph, XmlContext xmlContext,
                                                            DomPosition domPosition)
  {
    return Finder.__findReferenceNodeContainingPosition(graph, xmlContext, domPosition);
  }
  
  /**
   * Converts the given DafManageable (typically an edge or node) representing the given Document into a
   * DomRange; returns null if not found.
   * @param dom Document to search
   * @param dafObj the DafManageable obj 
   * @return Converts the given DafManageable (typically an edge or node) representing the given Document 
   * into a DomRange; returns null if not found.
   * @see {@link #dafToDomNode}
   */
  public static DomRange dafToDomRange(Document dom, DafAttributes dafObj)
  {
    if (dom == null)
      return null;
    
    final Node node = dafToDomNode(dom, dafObj);
    if (node == null)
      return null;
    
    final int[] startEnd = __getIndices(dafObj);
    // Missing or undecodable indices give null, after __getIndices has logged a warning.
    if (startEnd != null)
    {
      // Both ends are positions inside the same node's text content. An index beyond that text
      // makes __getDomPosition throw.
      return DomRange.create(__getDomPosition(node, startEnd[0]),
                             __getDomPosition(node, startEnd[1]),
                             DocumentTreeTraversal.INSTANCE);
    }
    return null;
  }
  /**
   * Method to determine if this is a "XML Declaration" node. Since, there are several XML declaration beans now,
   * all of which may be of a different node type, this helper API saves consumers from manual having to figure
   * that out.
   * @param graph Contextual Dafgraph.
   * @param dafNode The dafNode instance.
   * 
   * @return Returns 'true' if the node represents an XML declaration; 'false' otherwise.
   */
  public static boolean isXmlDeclarationDafNode(DafGraph graph, DafNode dafNode)
  {
    final DafManager dafManager = graph.getOwningInstance().getManager();
    
    final AbstractXmlDafLanguagePlugin xlpi =
            (AbstractXmlDafLanguagePlugin)dafManager.getLanguagePlugin(
                AbstractXmlDafLanguagePlugin.__XMLEF_DAF_PLUGIN_ID);
    
    // we return true if this node is assignable to the core XmlEF declaration type
    return xlpi.__declarationNodeBaseType.isAssignableFrom(dafNode.getNodeType());
  }
  
  /**
   * Helper API to use to set all attributes for the given list into the dafobj.
   * @param dafObj
   * @param attrs
   */
  public static void addAttributes(DafAttributes dafObj,
                                   Map<? extends CharSequence,? extends CharSequence> attrs)
  {
    // Each entry is put in turn. In phase one, setNodeInfo runs after this so that its DOM keys
    // are not overwritten.
    for (Map.Entry<? extends CharSequence, ? extends CharSequence> attr : attrs.entrySet())
    {
      dafObj.put(attr.getKey(), attr.getValue());
    }
  }

  /**
   * Sets the DOM information for the given domNode onto the given DAF object.
   * @param domNode - The DOM node (may be an {@link org.w3c.dom.Attr})
   * @param dafObj - The recipient of the information
   */
  public static void setNodeInfo(Node domNode, DafAttributes dafObj)
  {
    // need special handling for attributes
    Node domParent = domNode;
    if (DomUtils.isAttribute(domNode))
    {
      // note that attribute may be non-namespace w/null ns URI and not "xmlns" prefix
      final Attr attribute = (Attr)domNode;
      dafObj.put(_KEY_ATTR_NAME, attribute.getLocalName());
      
      final String ns = attribute.getNamespaceURI();
      // No namespace key is stored for an attribute without a namespace, so dafToDomNode looks it
      // up with a null namespace.
      if (ns != null)
        dafObj.put(_KEY_ATTR_NS, ns);
      
      // Attributes are not located by path. The owner element's path plus the attribute's local
      // name and namespace identify them, and dafToDomNode resolves them with getAttributeNodeNS.
      domParent = attribute.getOwnerElement();
    }

    // store the path to the (owning) element
    dafObj.put(_KEY_DOM_PATH, _createNodePathString(domParent));
  }

  /**
   * Returns the DOM Node associated with the given DAF object: the node at the stored DOM path,
   * or, if an attribute name is stored, the matching attribute of that element.
   * @param doc the DOM doc
   * @param dafObj - The DAF node to connect with the DOM objects
   * @return DOM Node associated with the given DAF object; null if the path or attribute
   *         cannot be resolved.
   */
  public static Node dafToDomNode(Document doc, DafAttributes dafObj)
  {
    final Node node = _getJustNode(doc, dafObj);
    if (node == null)
      return null;
    
    // if no attribute name let the chips fall where they may
    final CharSequence attrName = dafObj.get(_KEY_ATTR_NAME);
    // Without a stored attribute name, the object describes the element at the path itself.
    if (attrName == null)
    {
      return node;
    }
    
    // the dom path does not point to the actual attribute node; we hadta use ns and name
    if (!DomUtils.isElement(node))
    {
      __LOGGER.log(Level.WARNING,
                   "Attr name {0} found on non-Element {1}; DafNode={2}", 
                   new Object[] {attrName, node, dafObj});
      return null;
    }

    final CharSequence attrNameNS = dafObj.get(_KEY_ATTR_NS);
    final String attributeNS = attrNameNS == null ? null : attrNameNS.toString();
    final Element element = (Element)node;
    
    // A null namespace matches attributes that have no namespace. When nothing is found, a warning
    // is logged and null is returned.
    final Attr retval = element.getAttributeNodeNS(attributeNS, attrName.toString());
    if (retval == null)
    {
      __LOGGER.log(Level.WARNING,
                   "Attr {0}:{1} not found on node {2}; DafNode={3}", 
                   new Object[] {attributeNS, attrName, node, dafObj});
    }
    
    return retval;
  }

  /**
   * Static helper method to create the URL NodeCriteria.
   * @param url
   * @return new criteria that constrains the URL
   */
  public static NodeCriteria createUrlNodeCriteria(URL url)
  {
    return DafUrlNode.newURLCriteria(url);
  }
  
  /**
   * Return true if the given graph contains matching edges for the given criteria; returns false otherwise.
   * @param graph
   * @param sCriteria
   * @return true if the given graph contains matching edges for the given criteria; returns false otherwise
   */
  public static boolean matchesAnyEdges(DafGraph graph, SimpleEdgeCriteria sCriteria)
  {
    final Holder<Boolean> foundMatch = new Holder<Boolean>(false);

    graph.taskToGetEdges(sCriteria, new DafEdgeVisitor()
    {
      /**
       * @return false
       */
      public boolean visit(DafEdge e)
      {
        // Returning false on the first edge stops the search after one match. The Holder carries
        // the result out of the anonymous class.
        foundMatch.set(true);

        // stop looking
        return false;
      }
    });
    
    return foundMatch.get();
  }
  
  /**
   * Returns collection of edges from the given URL whose destination node is a "stub".
   * @param graph The graph to search
   * @param urlToSearchFor The URL to search for
   * @return List of all edges with a stub destination for the given URL
   */
  public static Collection<DafEdge> findEdgesTargettingStubNodes(DafGraph graph, URL urlToSearchFor)
  {
    if (graph == null ||
        urlToSearchFor == null)
    {
      throw new IllegalArgumentException("null param not allowed; graph=" + graph +
                                         " url=" + urlToSearchFor);
    }

    // get edges to stub nodes
    final SimpleEdgeCriteria edgeCriteria = new SimpleEdgeCriteria();
    edgeCriteria.setFromNode(DafUtils.createUrlNodeCriteria(urlToSearchFor));
    
    final SimpleNodeCriteria nodeCriteria = new SimpleNodeCriteria();
    // Only edges whose source matches the URL and whose target node is flagged as a stub are
    // returned.
    nodeCriteria.put(DafNode.KEY_STUB, DafNode.STUB_TRUE);
    
    edgeCriteria.setToNode(nodeCriteria);
    return graph.getEdges(edgeCriteria);
  }
  
  /**
   * Returns the (either one or none) DeclarationInfo and Node corresponding to the given DafNode. 
   * Returns null upon error.  Method obtains read lock so clients need not.
   * @param xmlModel
   * @param dafNode
   * @return the (either one or none) DeclarationInfo and Node corresponding to the given DafNode; null on error 
   */
  public static Pair<DeclarationInfo,Node> findDeclarationInfoAndNode(final XmlModel xmlModel, final DafNode dafNode)
  {
    // Indices are read before the task starts, so an object without them returns null without
    // taking the lock.
    final int[] indices = __getIndices(dafNode);
    // if no indices we have no recourse
    if (indices == null)
      return null;
    
    return new ReadOnlyTask<Pair<DeclarationInfo,Node>>()
      {
        @Override
        protected Pair<DeclarationInfo,Node> runImpl(AbstractModel abstractModel)
        {
          // get node
          final Node node = dafToDomNode(abstractModel.getDocument(), dafNode);
          if (node == null)
            return null;
          
          // get text
          final String value = DafUtils.__getTextContent(node);
          if (!ModelUtil.hasLength(value))
            return null;
          
          // search through resolvers for matches
          final DeclarationInfoFactory dif = abstractModel.getXmlMetadataResolver().getDeclarationInfoFactory(node);
          // Declarations are recomputed from the current DOM text and matched by exact start and
          // end index. If the text changed after the indices were stored, nothing matches and null
          // is returned.
          if (dif != null)
          {
            // note that there might be more than one infos returned
            for (DeclarationInfo di : dif.getDeclarationInfos(abstractModel.getContext(), node, value))
            {
              // bingo!
              if (di.getStartIndex() == indices[0] &&
                  di.getEndIndex()   == indices[1])
              {
                return new Pair<DeclarationInfo,Node>(di, node);
              }
            }
          }
          return null;
        }
      }.run(xmlModel);
  }

  /**
   * Returns the (either one or none) DeclarationInfo corresponding to the given DafNode; returns null if not found.
   * Clients wishing the Node in addition to the DeclarationInfo should call findDeclarationInfoAndNode.
   * Method obtains a read lock.
   * @param xmlModel
   * @param dafNode
   * @return the (either one or none) DeclarationInfo corresponding to the given DafNode; returns null if not found.
   */
  public static DeclarationInfo findDeclarationInfo(final XmlModel xmlModel, final DafNode dafNode)
  {
    return _firstOfPair(findDeclarationInfoAndNode(xmlModel, dafNode));
  }

  /**
   * Returns the (either one or none) RefInfo2 corresponding to the given DafEdge; returns null if not found.
   * Clients needing the dom node in addition to the RefInfo should call findRefInfoAndNode.  Method obtains a read lock.
   * @param xmlModel
   * @param dafEdge
   * @return the (either one or none) RefInfo2 corresponding to the given DafEdge; returns null if not found.
   */
  public static RefInfo2 findRefInfo(final XmlModel xmlModel, final DafEdge dafEdge)
  {
    return _firstOfPair(findRefInfoAndNode(xmlModel, dafEdge));
  }

  /**
   * Returns the (either one or none) RefInfo2 and Node corresponding to the given DafEdge; returns null if not found.
   * Returns null upon error.  Method obtains a read lock so clients need not.
   * @param xmlModel
   * @param dafEdge
   * @return the (either one or none) RefInfo2 and Node corresponding to the given DafEdge; returns null if not found.
   */
  public static Pair<RefInfo2,Node> findRefInfoAndNode(final XmlModel xmlModel, final DafEdge dafEdge)
  {
    final int[] indices = __getIndices(dafEdge);
    // if no indices we have no recourse
    if (indices == null)
      return null;
    
    return new ReadOnlyTask<Pair<RefInfo2,Node>>()
      {
        @Override
        protected Pair<RefInfo2,Node> runImpl(AbstractModel abstractModel)
        {
          // get node
          final Node node = dafToDomNode(abstractModel.getDocument(), dafEdge);
          if (node == null)
            return null;
          
          // get text
          final String value = DafUtils.__getTextContent(node);
          if (!ModelUtil.hasLength(value))
            return null;
          
          // search through resolvers for matches
          final RefInfoFactory rif = abstractModel.getXmlMetadataResolver().getRefInfoFactory(node);
          // References are recomputed from the current text and matched by exact indices, the same
          // way as declarations above.
          if (rif != null)
          {
          // note that there might be more than one infos
            for (RefInfo2 ri : rif.getRefInfos(abstractModel.getContext(), node, value))
            {
              // bingo!
              if (ri.getStartIndex() == indices[0] &&
                  ri.getEndIndex()   == indices[1])
              {
                return new Pair<RefInfo2,Node>(ri, node);
              }
            }
          }
          return null;
        }
      }.run(xmlModel);
  }
  
  /**
   * Returns the text content of the given node.  If Node is an Element then concatenate all text and
   * CDATA child nodes (not recursively) for that element; return null if there are none.  If Node is an
   * attribute then return its value.
   * @param domNode
   * @return the text content of the given node; null if an element has no text nodes.
   */
  static String __getTextContent(Node domNode)
  {
    // attributes are easy as all content is one-liners
    if (DomUtils.isAttribute(domNode))
      return domNode.getNodeValue();
    
    // Only direct children are read, so text inside nested elements is not part of an element's
    // content.
    if (DomUtils.isElement(domNode))
    {
      String ret = null;
      // allocate sbuf if needed
      StringBuilder sbuf = null;
    
      // if multiple text nodes we allocate stringbuffer.  cache first string in ret
      // so at the end we'll have value in ret or sbuf.  if both are null
      // we've got no text.
      for (Node curNode = domNode.getFirstChild(); curNode != null; curNode = curNode.getNextSibling())
      {
        String curValue;
        switch (curNode.getNodeType())
        {
          case Node.TEXT_NODE:
          case Node.CDATA_SECTION_NODE:
            curValue = curNode.getNodeValue();
    
            // either continue accumulating value
            if (sbuf != null)
            {
              sbuf.append(curValue);
            }
            else 
            {
              // if we have cached string then we must create sbuf and append, clearing ret.
              if (ret == null)
              {
                ret = curValue;
              }
              else 
              {
                // With children "ab" and "cd", ret holds "ab" until the second node arrives; then
                // the builder holds "abcd". A single text child is returned as is.
                sbuf = new StringBuilder(ret.length() + curValue.length());
                sbuf.append(ret).append(curValue);
                ret = null; // don't need it any more!
              }
            }
          // The text and CDATA cases fall through into this empty default. Every other child type,
          // including nested elements, adds nothing to the result.
          default:
        }
      }
    
      // use the accumulated value if any
      if (sbuf != null)
        ret = sbuf.toString();
      
      return ret;
    }
    
    // DAF should not allow non-Element/attribute here; so if we get an instance we have an API bug
    throw new IllegalArgumentException("invalid node type passed to __getTextContent: " + 
                                       domNode);
  }
  
  /**
   * Returns a DomPosition subject to the given Node's contents as retreieved by __getTextContent
   * such that the results of node.getNodeValue().charAt(textContentIndex) == dp.getNodeValue().charAt(dp.getOffset())
   * @param node
   * @param textContentIndex
   * @return a DomPosition subject to the given Node's contents as retreieved by __getTextContent
   * such that the results of node.getNodeValue().charAt(textContentIndex) == dp.getNodeValue().charAt(dp.getOffset())
   */
  static DomPosition __getDomPosition(Node node, int textContentIndex)
  {
    // attributes are trivial
    if (DomUtils.isAttribute(node))
      return DomPositionFactory.createAttributePosition((Attr)node, textContentIndex);
    
    if (DomUtils.isElement(node))
    {
      for (Node curNode = node.getFirstChild(); curNode != null; curNode = curNode.getNextSibling())
      {
        switch (curNode.getNodeType())
        {
          case Node.TEXT_NODE:
          case Node.CDATA_SECTION_NODE:
            CharacterData cd = (CharacterData)curNode;
            int cdLen = cd.getLength();
            // An index equal to a node's length stays at the end of that node instead of moving to
            // the start of the next. Non-text children such as comments are skipped and consume no
            // index, matching __getTextContent. For example, with children "ab", a comment and
            // "cde", index 3 becomes offset 1 in "cde".
            if (cdLen >= textContentIndex)
              return DomPositionFactory.createTextPosition(cd, textContentIndex);
            
            // index lies beyond this node; continue with the next one
            textContentIndex -= cdLen;
        }
      }
      
      // Reached when the index exceeds the total length of the direct text and CDATA children.
      throw new IllegalArgumentException("index " + textContentIndex + " not found in " +
                                         node);
    }
    
    // DAF should not allow non-Element/attribute here; so if we get an instance we have an API bug
    throw new IllegalArgumentException("invalid node type passed to __getDomPosition: " + node);
  }
  
  /**
   * Sets valueIndices on the given DAF object; this metadata is used by clients to map declaration and refs
   * to DomPosition.
   * @param dafObj
   * @param startIndex
   * @param endIndex
   */
  static void __setIndices(DafAttributes dafObj, int startIndex, int endIndex)
  {
    // Stored as "start-end"; for example, 4 and 9 give "4-9". __getIndices parses this form back.
    dafObj.put(_KEY_INDICES, Integer.toString(startIndex) + "-" + endIndex);
  }
  
  /**
   * Retrieves valueIndices from the given DAF object, null upon failure.
   * @param dafObj
   * @return valueIndices from the given DAF object, null upon failure.
   */
  static int[] __getIndices(DafAttributes dafObj)
  {
    // if anything goes wrong, we log a warning and return null
    RuntimeException err = null;
    
    final CharSequence indices = dafObj.get(_KEY_INDICES);
    
    if (ModelUtil.hasLength(indices))
    {
      try
      {
        final Matcher matcher = _REGEX_INDICES.matcher(indices);
        // A value that does not match falls through to the warning below with no exception
        // attached.
        if (matcher.matches())
        {
          final int[] ret = new int[2];
          
          ret[0] = Integer.parseInt(matcher.group(1));
          ret[1] = Integer.parseInt(matcher.group(2));
          
          return ret;
        }
      }
      catch (RuntimeException re)
      {
        // Integer.parseInt throws NumberFormatException when a group overflows int, for example
        // "99999999999-1". That case is logged with the exception and null is returned.
        err = re;
      }
    }
    
    final LogRecord lr = new LogRecord(Level.WARNING, "Failed to decode indices on DAF obj {0}; indices={1}");
    lr.setParameters(new Object[] {dafObj, indices});
    lr.setThrown(err);
    
    __LOGGER.log(lr);
    return null;
  }

  /**
   * @param <T>
   * @param pair
   * @return the first element of the pair, or null if the pair is null
   */
  private static <T> T _firstOfPair(Pair<T,?> pair)
  {
    return pair == null ? null : pair.getFirst();
  }
  
  private static String _createNodePathString(Node domNode)
  {
    // get path
    final int[] pathInts = DomUtils.getPathToNode(domNode);

    // stringify indices
    final StringBuffer buf = new StringBuffer(pathInts.length * 3);
    for (int i = 0; i < pathInts.length; i++)
    {
      if (i > 0)
        buf.append(",");

      buf.append(String.valueOf(pathInts[i]));
    }

    return buf.toString();
  }

  private static Node _getJustNode(Document dom, DafAttributes dafObj)
  {
    // navigate to the parent
    final CharSequence domPath = dafObj.get(_KEY_DOM_PATH);
    if (domPath != null)
    {
      // break out path to unknown length
      final String[] indicesStr = domPath.toString().split(",");
      final int[] indices = new int[indicesStr.length];
      
      try
      {
        for (int i = 0; i < indicesStr.length; i++)
        {
          indices[i] = Integer.parseInt(indicesStr[i]);
        }
      }
      catch (NumberFormatException nfe)
      {
        __LOGGER.log(Level.WARNING, "Bad dom-path {0} in DafNode {1}; returning null node.",
                     new Object[] {domPath, dafObj});
        return null;
      }
      
      // obtain the dom node
      final Node node = DomUtils.getNodeFromPath(dom, indices);
      if (node == null)
      {
        __LOGGER.log(Level.WARNING, "Null node found for dom-path {0} in DafNode {1}",
                     new Object[] {domPath, dafObj});
        return null;
      }
      
      return node;
    }
    
    return null;
  }

  /** This class' logger */
  static final Logger __LOGGER =
    Logger.getLogger(DafUtils.class.getName());
  
  private static final String _KEY_ATTR_NS           = "dom-attr-ns";
  private static final String _KEY_ATTR_NAME         = "dom-attr-name";
  private static final String _KEY_DOM_PATH          = "dom-path";
  
  // start and end index of the value within the node's text content
  private static final String _KEY_INDICES         = "valueIndices";
  /**
   * Only non-negative decimal pairs such as "12-30" decode. A sign or spaces make __getIndices
   * return null.
   */
  private static final Pattern _REGEX_INDICES      = Pattern.compile("(\\d+)-(\\d+)");
}
