package oracle.bali.xml.daf;

import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo2.DeclarationInfo;
import oracle.bali.xml.model.metadata.refinfo2.DeclarationInfoFactory;
import oracle.bali.xml.model.metadata.refinfo2.RefInfo2;
import oracle.bali.xml.model.metadata.refinfo2.RefInfoFactory;
import oracle.javatools.daf.DafDamageInformation;
import oracle.javatools.daf.DafLanguagePlugin;
import oracle.javatools.daf.DafManager;
import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeType;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;
import oracle.javatools.daf.model.DafUrlNode;
import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.javatools.daf.util.ProgressTracker;
import oracle.javatools.util.ModelUtil;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Iterates over each node in the DOM and registers A) DeclarationDafNode for any Node that is a
 * declaration and B) DafEdge for any Node that references a declaration.  Note that Nodes that
 * are to-be-referenced are declared via XmlMetadata resolvers and extensions.
 */
public abstract class AbstractXmlDafLanguagePlugin extends DafLanguagePlugin
{
  /**
   * Constructs the XmlEF language plugin and its declaration base node type.
   */
  protected AbstractXmlDafLanguagePlugin()
  {
    // DafUtils.isXmlDeclarationDafNode looks this plugin up by the same ID and casts it to this
    // class, so the ID and the cast must stay in step.
    super(__XMLEF_DAF_PLUGIN_ID);
    
    // The base type is created here so that initialize can register it. isXmlDeclarationDafNode
    // reads it through the plugin found under this ID.
    initDeclarationNodeBaseType();
  }

  /**
   * Hook for initialization after DafManager is instantiated.  Registers the declaration
   * base node type with the manager.
   */
  @Override
  public void initialize(DafManager manager)
  {
    super.initialize(manager);
    manager.register(__declarationNodeBaseType);
  }
  
  /**
   * Clients call this to populate the graph with the initial declarations in the document.
   * Traverses the tree once and adds a declaration node for every declaring DOM node
   * (elements and their attributes).
   */
  public final void phaseOne(DafGraph graph, DafUrlNode urlNode, ProgressTracker progress)
  {
    final URL url = urlNode.getURL();
    if (url == null)
    {
      _LOGGER.log(Level.WARNING, "Null URL passed to phaseOne; DafUrlNode={0}", urlNode);
      return;
    }
    
    XmlContext xmlContext = getXmlContext(graph, urlNode, url);
    if (xmlContext != null)
    {
      final XmlModel xmlModel = xmlContext.getModel();
      // The read lock is held for the whole traversal and released in the finally block, even if a
      // metadata factory throws part way through.
      xmlModel.acquireReadLock();
      try
      {
        final TreeTraversal treeTraversal = xmlModel.getTreeTraversal();
        Node documentElement = treeTraversal.getFirstChild(xmlModel.getDocument());
    
        // Each node is visited once. Its attributes are not part of this walk and are checked in
        // the inner loop.
        for (Node curNode : treeTraversal.allNodes(documentElement))
        {
          _addDeclarationNodes(urlNode, graph, xmlModel, curNode);
    
          NamedNodeMap attributes = curNode.getAttributes();
          if (attributes != null && attributes.getLength() > 0)
          {
            // attributes may be declarations as well
            for (int i = 0; i < attributes.getLength(); i++)
            {
              _addDeclarationNodes(urlNode, graph, xmlModel, attributes.item(i));
            }
          }
        }
      }
      finally
      {
        xmlModel.releaseReadLock();
      }
    }
  }
  
  /**
   * Clients call this function to build the initial edges.
   */
  public final void phaseTwo(DafGraph graph, ProgressTracker progress)
  {
    final SimpleNodeCriteria nodeCriteria = new SimpleNodeCriteria();
    nodeCriteria.put(DafNode.KEY_NODETYPE, "url");

    final Collection<DafNode> urlNodes = graph.getNodes(nodeCriteria);

    // walk tree for each DafUrlNode; add reference edges
    final int size = urlNodes.size();
    int i = 0;
    
    for (DafNode urlNode : urlNodes)
    {
      // The fraction is taken before each node is processed, so the last report is (size-1)/size;
      // with 3 URL nodes it reports 0, 1/3 and 2/3. An empty collection never enters the loop, so
      // a size of zero is never divided by.
      progress.setProgress((double)i / size);
      if (urlNode instanceof DafUrlNode)
        _phaseTwo(graph, (DafUrlNode)urlNode);
      // Matches that are not DafUrlNode instances are skipped but still counted, so the fraction
      // stays relative to the full match count.
      i++;
    }
  }
  
  /**
   * Implements DafLanguagePlugin.findInitialDamage; throws UnsupportedOperationException.
   */
  public void findInitialDamage(DafGraph graph, DafDamageInformation damage)
  {
    throw new UnsupportedOperationException("findInitialDamage not yet implemented");
  }

  /**
   * Implements DafLanguagePlugin.findDamage; throws UnsupportedOperationException.
   */
  public void findDamage(DafGraph graph, DafDamageInformation damage)
  {
    throw new UnsupportedOperationException("findDamage not yet implemented");
  }

  /**
   * Returns the XmlContext for the given URL node, or null if none is available.
   */
  abstract protected XmlContext getXmlContext(DafGraph graph, DafUrlNode urlNode, URL url);

  /**
   * Recognize which Nodes are to-be-referenced, based on XmlMetadata resolvers and extensions.
   */
  private void _addDeclarationNodes(DafUrlNode urlNode, DafGraph graph, XmlModel xmlModel, Node domNode)
  {
    final XmlKey elementKey = xmlModel.getNodeXmlKey(domNode);

    final DeclarationInfoFactory dif = xmlModel.getXmlMetadataResolver().getDeclarationInfoFactory(elementKey);
    if (dif == null)
      return;

    // For an element this is only its direct text and CDATA children, and null when it has none.
    final String value = DafUtils.__getTextContent(domNode);
    // no text so no possible declarations
    if (!ModelUtil.hasLength(value))
      return;

    final Collection<? extends DeclarationInfo> declInfos = dif.getDeclarationInfos(xmlModel.getContext(), domNode, value);
    if (declInfos == null)
      return;

    for (DeclarationInfo declInfo : declInfos)
    {
      // only add the declaration if it has actual attributes
      final Map<? extends CharSequence,? extends CharSequence> attrs = declInfo.getAttributes(xmlModel, domNode);
      // An empty map still yields a node; only a null map skips this declaration.
      if (attrs == null)
        continue;
      
      // Every declaration type derives from the XmlEF base type, which is what lets
      // isXmlDeclarationDafNode recognise these nodes. The type is created on first use if the
      // registry lacks it.
      final DafNodeType dafNodeType = manager.getRegistry().getAutoNodeType(declInfo.getDeclarationType(),
                                                                            __XMLEF_DECL_BASE_TYPE);
      final DafNode dafNode = manager.newDafNode(dafNodeType.getName());
      DafUtils.addAttributes(dafNode, attrs);
      
      // important to set node info AFTER adding attributes so we don't get overwritten.
      DafUtils.setNodeInfo(domNode, dafNode);
      // Indices are stored as text such as "3-7". DafUtils later uses them to map the declaration
      // to a DomPosition and to match it back to a DeclarationInfo.
      DafUtils.__setIndices(dafNode, declInfo.getStartIndex(), declInfo.getEndIndex());
      
      _addNodeToGraph(graph, urlNode, dafNode);
    }
  }

  /**
   * Creates reference DafEdges, based on XmlMetadata resolvers and extensions.
   */
  private void _phaseTwo(DafGraph graph, DafUrlNode urlNode)
  {
    // Same null-URL guard and read-lock handling as phaseOne.
    URL url = urlNode.getURL();
    if (url == null)
    {
      _LOGGER.log(Level.WARNING, "Null URL passed to phaseTwo; DafUrlNode={0}", urlNode);
      return;
    }
    
    XmlContext xmlContext = getXmlContext(graph, urlNode, url);
    if (xmlContext != null)
    {
      XmlModel xmlModel = xmlContext.getModel();
      xmlModel.acquireReadLock();
      try
      {
        TreeTraversal treeTraversal = xmlModel.getTreeTraversal();
        Node documentElement = treeTraversal.getFirstChild(xmlModel.getDocument());
    
        for (Node curNode : treeTraversal.allNodes(documentElement))
        {
          _addReferenceNodes(urlNode, graph, xmlModel, curNode);
    
          NamedNodeMap attributes = curNode.getAttributes();
          if (attributes != null && attributes.getLength() > 0)
          {
            // attributes may be references as well
            for (int i = 0; i < attributes.getLength(); i++)
            {
              _addReferenceNodes(urlNode, graph, xmlModel, attributes.item(i));
            }
          }
        }
      }
      finally
      {
        xmlModel.releaseReadLock();
      }
    }
  }

  /**
   * Creates reference DafEdges for each ref'ing Node in the DOM tree.
   */
  private void _addReferenceNodes(DafUrlNode urlNode, DafGraph graph, XmlModel xmlModel, Node curNode)
  {
    XmlKey elementKey = xmlModel.getNodeXmlKey(curNode);

    RefInfoFactory rif = xmlModel.getXmlMetadataResolver().getRefInfoFactory(elementKey);
    if (rif == null)
    {
      return;
    }
    
    final String value = DafUtils.__getTextContent(curNode);
    if (!ModelUtil.hasLength(value))
    {
      return; // no text so no possible refs
    }

    Collection<? extends RefInfo2> refInfos = rif.getRefInfos(xmlModel.getContext(), curNode, value);
    if (refInfos == null)
      return;

    for (RefInfo2 currentRefInfo : refInfos)
    {
      // callee says not to include this Edge with graph
      final NodeCriteria nc = currentRefInfo.getTargetCriteria(xmlModel, curNode);
      if (nc == null)
        continue;
      
      // register target type if needed
      final DafRegistry reg = manager.getRegistry();
      final CharSequence targetType = nc.get(DafNode.KEY_NODETYPE);
      // A target type not yet known is registered as a subtype of the declaration base type, the
      // same base that phase one uses.
      if (reg.getNodeType(targetType) == null)
        reg.getAutoNodeType(targetType, __XMLEF_DECL_BASE_TYPE);
      
      final CharSequence edgeType = currentRefInfo.getReferenceType();
      // Registration happens before newDafEdge creates an edge of this type, and each type is
      // registered only once.
      _registerEdgeTypeIfNeeded(edgeType);

      // create DafEdge, populate and add
      final DafEdge dafEdge = manager.newDafEdge(edgeType);
      DafUtils.setNodeInfo(curNode, dafEdge);
      DafUtils.__setIndices(dafEdge, currentRefInfo.getStartIndex(),
                                         currentRefInfo.getEndIndex());

      // from is DafUrlNode;  to is from RefInfo2
      dafEdge.setFromNode(urlNode);
      // The target is given as criteria rather than as a DafNode, so this step never looks up a
      // matching declaration.
      dafEdge.setToNode(nc);

      graph.add(dafEdge);
    }
  }
  
  /**
   * Sets the containing URL on the given DafNode and adds it to the graph.
   */
  private void _addNodeToGraph(DafGraph graph, DafUrlNode urlNode, DafNode dafNode)
  {
    // findOnlyDeclarationNodeIncludingAttributes filters on this containing URL together with the
    // stored DOM path.
    dafNode.setContainingURL(urlNode.getURL());
    graph.add(dafNode);
  }

  /**
   * Registers the given edge type with the manager if it isn't registered yet.
   */
  private void _registerEdgeTypeIfNeeded(CharSequence edgeType)
  {
    final DafRegistry reg = manager.getRegistry();

    if (reg.getEdgeType(edgeType) == null)
    {
      manager.register(DafEdgeType.createType(edgeType, null));
    }
  }
  
  private static final Logger _LOGGER =
    Logger.getLogger(AbstractXmlDafLanguagePlugin.class.getName());
  
  static final String __XMLEF_DAF_PLUGIN_ID        = "xmlef";
  /**
   * Name of the base declaration node type; auto-created declaration and target types derive from
   * it.
   */
  static final String __XMLEF_DECL_BASE_TYPE       = "oracle.bali.xml.daf.DeclarationBaseType";
  
  //
  // Support for DeclarationDafNodeType base type
  //
  private void initDeclarationNodeBaseType()
  {
    // This is the DAF node type that's the base type of all XmlEF declaration nodes.
    // Clients wishing to identify a DAF node as an XmlEF declaration
    // can use the isXmlDeclarationDafNode API.
    __declarationNodeBaseType = new DeclarationDafNodeType(__XMLEF_DECL_BASE_TYPE,
                                                Collections.emptyList());
  }

  /** Declaration type that's the base type for all XmlEF-related declarations in DAF */
  DafNodeType __declarationNodeBaseType;
}
