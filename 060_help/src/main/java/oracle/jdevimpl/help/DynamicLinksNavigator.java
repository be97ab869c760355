/*
 * Shows context-sensitive help links in a tree that follows the IDE's active view and its
 * selection. When made visible it listens for active-view changes. Each change builds three
 * deduplicated key lists (document, selection, view) from the view, looks each key up in a link
 * map taken from the help view data, and fills a matching top-level node; in doc-writer mode,
 * debug nodes also list the raw keys. Selection changes in the current view refresh only the
 * selection and document nodes, unless the navigator is pinned. When the tree has no rows, a label
 * and the map's default topics are shown instead, and a double-click or space opens a link
 * according to its topic type.
 */
package oracle.jdevimpl.help;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.help.common.Topic;
import oracle.help.library.Library;
import oracle.help.navigator.LazyNavigator;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockStation;
import oracle.ide.help.DynamicHelpProvider;
import oracle.ide.help.HelpSystem;
import oracle.ide.help.JavadocHelpKey;
import oracle.ide.model.Displayable;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Workspaces;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.resource.IdeArb;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.ide.webbrowser.BrowserRunner;

public final class DynamicLinksNavigator
  extends LazyNavigator
  implements ViewSelectionListener, ActiveViewListener
{
  private JScrollPane  _scrollPane;
  private JTree        _tree;
  private DefaultTreeModel _treeModel;
  private DefaultMutableTreeNode  _rootNode;
  /**
   * Parent for links keyed by the view's current selection. Unlike the document and view nodes,
   * its label is fixed and is never replaced by an entry's user text.
   */
  private DefaultMutableTreeNode  _selectionTopNode;
  private DefaultMutableTreeNode  _documentTopNode;
  private DefaultMutableTreeNode  _viewTopNode;
  /**
   * The three debug nodes are created, and attached to the root, only in doc-writer mode;
   * otherwise they stay null and are never passed into the tree model.
   */
  private DefaultMutableTreeNode  _selectionDebugNode;
  private DefaultMutableTreeNode  _documentDebugNode;
  private DefaultMutableTreeNode  _viewDebugNode;

  /**
   * View whose selection this navigator currently listens to; it is kept after the listener is
   * removed, so removing the listener again is harmless.
   */
  private View         _currentView;
  /**
   * Link map from the most recently added help view; while it is null, the active-view handler
   * skips rebuilding and key lookups return no entry.
   */
  private DynamicLinkMap _dynamicLinkMap;

  private Toolbar      _toolbar;
  /**
   * When true, selection events are ignored, so the links stay as they were for the last active
   * view.
   */
  private boolean      _pinState;
  private HelpWindow   _helpWindow;

  private JMultiLineLabel  _label;
  /**
   * Tracks whether the empty-tree label is currently in the layout, so it is not added twice.
   */
  private boolean _labelAdded;
  /**
   * Guards activate and deactivate so the main-window listener is registered at most once.
   */
  private boolean  _activated;

  /**
   * Key-type constants double as sort order under the root: they equal the values getNodeType
   * returns for the matching top node, so getInsertLocation can compare them directly.
   */
  private static final int SELECTION_DATA = 0;
  private static final int DOCUMENT_DATA  = 1;
  private static final int VIEW_DATA      = 2;

  /**
   * Link map key whose entry lists the general topics shown when the tree is otherwise empty.
   */
  private static final String DEFAULT_ENTRY_KEY = "DefaultTopicList";

  /**
   * Method to initialize fields from within constructor.  Note that
   * doInitializationNow() is called later when the tree is first shown.
   *
   */
  private void initializeFields()
  {
    // The tree exists from construction, but its model, renderer and listeners are only installed
    // in doInitializationNow.
    _tree = new JTree();
    _label = new JMultiLineLabel(HelpArb.getString(HelpArb.DYNAMIC_LINK_NAVIGATOR_TITLE_LINE));
  }

  public DynamicLinksNavigator()
  {
    super();
    initializeFields();
  }

  protected void doInitializationNow()
  {
    // Construct tree
    _rootNode = new DefaultMutableTreeNode(new DynamicLinkTreeNodeData("rootNode"));
    // Top-level nodes are built here but attached to the root only when they get children; only
    // the debug nodes are attached up front.
    _treeModel = new DefaultTreeModel(_rootNode);
    _selectionTopNode = new DefaultMutableTreeNode(new DynamicLinkTreeNodeData(HelpArb.getString(HelpArb.DYNAMIC_LINKS_SELECTION_NODE_LABEL)));

    _documentTopNode = new DefaultMutableTreeNode(new DynamicLinkTreeNodeData("Document Links"));

    _viewTopNode = new DefaultMutableTreeNode(new DynamicLinkTreeNodeData("View Links:"));

    if (JDevHelpSystemImpl.isDocWriter())
    {
      _selectionDebugNode = new DefaultMutableTreeNode(new DynamicLinkTreeNodeData("Debug: Selection View Keys"));
      _rootNode.add(_selectionDebugNode);
      _documentDebugNode = new DefaultMutableTreeNode(new DynamicLinkTreeNodeData("Debug:Document Keys:"));
      _rootNode.add(_documentDebugNode);
      _viewDebugNode = new DefaultMutableTreeNode(new DynamicLinkTreeNodeData("Debug:View Keys"));
      _rootNode.add(_viewDebugNode);
    }

    _tree.setModel(_treeModel);
    DynamicLinkTreeCellRenderer treeRenderer = new DynamicLinkTreeCellRenderer();
    // Pressing space shows the topic of the selected node

    _tree.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "pressed");

    // The space key is bound through the tree's own input map, so it only acts while the tree has
    // focus.
    _tree.getActionMap().put("pressed", new PressAction());
    // Register the tree with tool tip manager
    ToolTipManager.sharedInstance().registerComponent(_tree);
      
    LinkMouseInputAdapter mouseAdapter = new LinkMouseInputAdapter();
      
    _tree.addMouseListener(mouseAdapter);

    // Set renderer and root display on tree
    _tree.setCellRenderer(treeRenderer);
    _tree.setRootVisible(false);
    _tree.setShowsRootHandles(true);

    // Create scroll pane and add the tree to it
    _scrollPane = new JScrollPane(_tree);
    _scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    // Create toolbar
    _toolbar = new Toolbar();

    // If the action with this id is not registered, the toolbar is left empty. _helpWindow must
    // already be set through setHelpWindow, because it becomes the action's controller here.
    IdeAction action = IdeAction.find(68);

    if (action != null)
    {
      action.addController(_helpWindow);

      // A local copy bound to the help window is used for the button; its State value is seeded
      // from the pin state so the toggle starts in step with it.
      action = action.newLocalAction(_helpWindow);

      action.putValue("State",
        getPinState() ? Boolean.TRUE : Boolean.FALSE);
      action.setEnabled(true);

      action.addController(_helpWindow);

      _toolbar.addToggleButton(action);
    }

    setLayout(new GridBagLayout());
    Insets ins0000 = new Insets(0, 0, 0, 0);
    add(_toolbar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, ins0000, 0, 0));
    // Row 1 is left free between the toolbar and the tree for the empty-tree label that
    // provideDefaultTopics and activeViewChanged add.
    add(_scrollPane, new GridBagConstraints(0, 2, 1, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, ins0000, 0, 0));

    // Get the initial views from the superclass and load their link maps.
    oracle.help.common.View[] initialViews = getInitialViewsArray();

    if (initialViews != null)
    {
      for (int i = 0; i < initialViews.length; i++)
      {
        // Each view overwrites the link map, so with several initial views the last one that loads
        // wins.
        addViewNow(initialViews[i]);
      }
    }
  }

  protected void addViewNow(oracle.help.common.View view)
  {
    try
    {
      // The view data is expected to be a DynamicLinkMap; if reading it fails, the previous map
      // (null at first) stays in place and link lookups stay empty.
      _dynamicLinkMap = (DynamicLinkMap)view.getViewData();    
    }
    catch (IOException e)
    {
      Assert.printStackTrace();
    }
  }

  protected void removeViewNow(oracle.help.common.View v)
  {
  }


  public String getDefaultLabel()
  {
    return null;
  }

  /**
   * Returns the topic of the selected node, or null when nothing is selected or the selected node
   * is a label-only node such as a top-level node or the more-links node.
   */
  public Topic getCurrentSelection()
  {
    Topic t = null;
    TreePath treePath = _tree.getSelectionPath();

    if (treePath != null)
    {
      DefaultMutableTreeNode lastNode = 
        (DefaultMutableTreeNode)treePath.getLastPathComponent();

      if (lastNode != null)
      {
        DynamicLinkTreeNodeData data = (DynamicLinkTreeNodeData) lastNode.getUserObject();
        t = data.getTopic();
      }
    }

    return t;
  }

  public Component getTree() { return _tree; }  

  /** Setting component visible activates the DynamicLinksNavigator,
   *  hiding it deactivates it.
   *
   * @param flag
   *
   */
  public void setVisible(boolean flag)
  {
    // Activation follows visibility, so hidden navigators stop tracking views and selections.
    super.setVisible(flag);
    
    if(flag)
      activate();
    else
      deactivate();
  }

  /** Method to get the Toolbar for this navigator.
   *
   * @return the toolbar.
   */
  public Toolbar getToolbar()
  {
    return _toolbar;
  }

  /** Sets the helpWindow for this navigator.
   *
   * @param helpWindow
   *
   */
  void setHelpWindow(HelpWindow helpWindow)
  {
    // Must be called before the tree is first initialized, because doInitializationNow wires this
    // window into the toolbar action.
    _helpWindow = helpWindow;
  }

  /** Returns the pin state.
   *
   * @return pin state.
   */
  boolean getPinState()
  {
    return _pinState;
  }

  /** Set pin state.  Causes the context-sensitive help list in the
   *  navigator to not automatically change according to the view selection.
   *  @param pinState
   */
  void setPinState(boolean pinState)
  {
    _pinState = pinState;
  }

  void activate()
  {
    if (!_activated)
    {
      // Registers first, then feeds the last active view in through a synthetic event, so the tree
      // is filled at once instead of waiting for the next view switch.
      Ide.getMainWindow().addActiveViewListener( this );

      View view = Ide.getMainWindow().getLastActiveView();

      activeViewChanged( new ActiveViewEvent( this, null, view ) );

      _activated = true;
    }
  }

  void deactivate()
  {
    if (_activated)
    {
      Ide.getMainWindow().removeActiveViewListener( this );

      // Also drops the selection listener on the current view, so no refresh happens while the
      // navigator is hidden.
      removeViewListeners();

      _activated = false;
    }
  }

  private void addViewListeners(View view)
  {
    _currentView = view;
    // Assumes any previous view's listener was already removed; callers call removeViewListeners
    // before this.
    _currentView.addViewSelectionListener(this);
  }

  private void removeViewListeners()
  {
    if (_currentView != null)
    {
      _currentView.removeViewSelectionListener(this);
    }
  }


  /**
   * Rebuilds one top-level node's children from its key list and then attaches, re-expands or
   * detaches the node. Java package keys become Javadoc topics, other keys go through
   * getEntryForKey, and the first entry found supplies the node's label (except for the selection
   * node). More than five links spill into a single more-links subnode. An empty result removes
   * the node from the root, and a non-empty detached node is inserted at its ordered slot.
   */
  private void updateNodeForKey(DefaultMutableTreeNode node, List keyList, int keyType)
  {
    // Captured before the children are replaced, so a node the user had collapsed is not forced
    // open again after the refresh.
    boolean collapsed = _tree.isCollapsed(new TreePath(node.getPath()));

    DynamicLinkTreeNodeData nodeData = (DynamicLinkTreeNodeData)node.getUserObject();

    if (node != _selectionTopNode)
    {
      // Document and view nodes take their label from the first matched entry, so the old label is
      // cleared first; if no entry matches, the node ends up with no children and is removed.
      nodeData.setLabel(null);
    }

    List linkList = new ArrayList();

    DynamicLinkEntry entry = null;
    int numKeys = keyList.size();
    Object key = null;
    for (int i = 0; i < numKeys; i++)
    {
      key = keyList.get(i);
      
      // Keys naming a java or javax package become a language reference
      // topic of their own instead of being looked up in the link map.
      
      if ((key instanceof String) &&
          (((String)key).startsWith("java.") || ((String)key).startsWith("javax.")))
      {
        // The key itself is stored as the topic's id, with the "language" kind, and its label is
        // formatted from the key.
        MultipleTypeTopic topic = new MultipleTypeTopic(HelpArb.format(HelpArb.JAVADOC_LINK_LABEL, key),
                                                        (String) key, "language");
        
        linkList.add(new DynamicLinkTreeNodeData(topic));
      }
      else
      {
      
        // String keys are looked up in the link map; a List key (built by handleElement from help
        // ids) is wrapped into an entry without user text.
        entry = getEntryForKey(key);
        if (entry != null)
        {
          if (node != _selectionTopNode && nodeData.getLabel() == null)
          {
            nodeData.setLabel(entry.getUserText());
            _treeModel.nodeChanged(node);
          }
          List topicList = entry.getTopicList();
          if (topicList != null)
          {
            int listLen = topicList.size();
            MultipleTypeTopic mTopic = null;
            for (int j = 0; j < listLen; j++)
            {
              mTopic = (MultipleTypeTopic) topicList.get(j);
              linkList.add(new DynamicLinkTreeNodeData(mTopic));
            }
          }
        }
      }
    }


    int childCount = node.getChildCount();
    int childIndices[] = new int[childCount];
    // The removed children and their former indices are gathered before removal, because the model
    // event needs both.
    Object[] removedChildren = new Object[childCount];
    for (int i = 0; i < childCount; i++)
    {
      childIndices[i] = i;
      removedChildren[i] = node.getChildAt(i);
    }
    node.removeAllChildren();
    _treeModel.nodesWereRemoved(node, childIndices, removedChildren);

    // Only the selection refresh prunes the root: any root child that is none of the six known top
    // nodes is dropped.
    if (node == _selectionTopNode)
    {
      Enumeration childEnum = _rootNode.children();
      while (childEnum.hasMoreElements())
      {
        DefaultMutableTreeNode cNode = (DefaultMutableTreeNode) childEnum.nextElement();
        if (getNodeType(cNode) == -1)
        {
          _rootNode.remove(cNode);
          childIndices = new int[] {0};
          removedChildren = new Object[]{cNode};
          _treeModel.nodesWereRemoved(_rootNode, childIndices, removedChildren);          
        }
      }
    }

    // Add the data to the tree; links beyond the first few go under a sub node
    int listSize = linkList.size();
    final int MAX_NODES = 5;
    DefaultMutableTreeNode subNode = null;

    for (int i = 0; i < listSize; i++)
    {
      DynamicLinkTreeNodeData data = (DynamicLinkTreeNodeData) linkList.get(i);
      DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(data);

      // Indices 0 to 4 go straight under the node; from index 5 on, links go under one more-links
      // subnode created on first need. With seven links, for example, the node gets five link
      // children, then the subnode holding the last two.
      if (i > (MAX_NODES - 1))
      {
        if (subNode == null)
        {
          DynamicLinkTreeNodeData ndata =
            new DynamicLinkTreeNodeData(HelpArb.getString(HelpArb.DYNAMIC_LINKS_MORE_LINKS_NODE_LABEL));
          subNode = new DefaultMutableTreeNode(ndata);
          _treeModel.insertNodeInto(subNode, node, node.getChildCount());
          _treeModel.insertNodeInto(childNode, subNode, subNode.getChildCount());
        }
        else
        {
          _treeModel.insertNodeInto(childNode, subNode, subNode.getChildCount());
        }
      }
      else
      {
        _treeModel.insertNodeInto(childNode, node, node.getChildCount());
      }
    }

    _treeModel.nodeChanged(node);

    // If the main node doesn't have any children, remove it from the tree
    if (node.getChildCount() > 0)
    {
      // A node detached earlier for being empty is reinserted at the slot for its key type and
      // always expanded.
      if (node.getParent() == null)
      {
        _treeModel.insertNodeInto(node, _rootNode, getInsertLocation(keyType));
        _tree.expandPath(new TreePath(node.getPath()));
      }
      else if (!collapsed)
      {
        _tree.expandPath(new TreePath(node.getPath()));
      }
    }
    else if (node.getParent() != null)
    {
      _treeModel.removeNodeFromParent(node);
    }
  }

  /**
   * Finds the index under the root that keeps top nodes in key-type order. Selection always goes
   * to index 0. For other types it counts root children up to the first with a higher type. For
   * example, with root children selection(0) and view(2), a document node (1) passes selection,
   * stops at view, and gets index 1.
   */
  private int getInsertLocation(int keyType)
  {
    int location = 0; // Insert at the top
      // This means that selection always appears first, then document, then view (if keyType parameter is ordered in this same way).
    if (keyType != SELECTION_DATA)
    {
      Enumeration childEnum = _rootNode.children();
      while (childEnum.hasMoreElements())
      {
        DefaultMutableTreeNode cNode = (DefaultMutableTreeNode) childEnum.nextElement();
        int nodeType = getNodeType(cNode);
        if (keyType < nodeType)
        {
          break;
        }

        location++;
      }
    }

    return location;
  }

  /**
   * Maps the known top nodes to their sort order: 0 to 2 match the key-type constants, 3 to 5
   * place the debug nodes after them, and -1 marks any other node.
   */
  private int getNodeType(DefaultMutableTreeNode node)
  {
    if (node == _selectionTopNode)
      return 0;

    if (node == _documentTopNode)
      return 1;

    if (node == _viewTopNode)
      return 2;

    if (node == _selectionDebugNode)
      return 3;

    if (node == _documentDebugNode)
      return 4;

    if (node == _viewDebugNode)
      return 5;

    return -1;
  }


  /**
   * Returns null when no map is loaded, when the key is neither a String nor a List, or when the
   * map has no entry for the string.
   */
  private DynamicLinkEntry getEntryForKey(Object key)
  {
    DynamicLinkEntry entry = null;

    if (_dynamicLinkMap != null)
    {
      if (key instanceof String)
      {
        entry = _dynamicLinkMap.getEntryForKey((String) key);
      }
      else if (key instanceof List)
      {
        entry = new DynamicLinkEntry(null, (List) key);
      }
    }

    return entry;
  }

  /**
   * Replaces a debug node's children with the text of each key in its list, and expands it when
   * there is at least one. It does nothing outside doc-writer mode, which is also when the debug
   * node fields are null.
   */
  private void updateDebugNode(DefaultMutableTreeNode node, List keyList)
  {
    if (!JDevHelpSystemImpl.isDocWriter())
    {
      return;
    }

    node.removeAllChildren();
    _treeModel.reload(node);

    // Add the data to the debug tree
    int numkeys = keyList.size();

    for (int i = 0; i < numkeys; i++)
    {
      DefaultMutableTreeNode childNode = 
        new DefaultMutableTreeNode(new DynamicLinkTreeNodeData(String.valueOf(keyList.get(i))));
      _treeModel.insertNodeInto(childNode, node, node.getChildCount());
    }

    if (node.getChildCount() > 0)
    {
      _treeModel.reload(node);
      _tree.expandPath(new TreePath(node.getPath()));
    }
  }

  /**
   * Matches the view's runtime class name against fixed names, and also any class name containing
   * IdeMainWindow; the active-view handler skips these views.
   */
  private boolean ignoreView(View view)
  {
    // Ignore the help window, the help topic editor and the main window implementations
    
    String viewKey = view.getClass().getName();
    
    if (viewKey.equals("oracle.jdevimpl.help.HelpWindow") ||
        viewKey.equals("oracle.ideimpl.MainWindowImpl") ||
        viewKey.equals("oracle.jdevimpl.help.HelpTopicEditor") || 
        (viewKey.indexOf("IdeMainWindow") != -1))
    {
      return true;
    }
    else
      return false;
  }

  
  private void handleView(View view)
  {
    if (_dynamicLinkMap != null)
    {
      String viewKey = view.getClass().getName();
      if (viewKey.equals("oracle.jdevimpl.help.HelpWindow") ||
          viewKey.equals("oracle.ideimpl.MainWindowImpl") ||
          viewKey.equals("oracle.jdevimpl.help.HelpTopicEditor"))
      {
        provideDefaultTopics();
        return;
      }

      // Remove the listener on the old view

      removeViewListeners();

      List allKeysList = new ArrayList();

      List docKeyList = buildDocumentKeyList(view, allKeysList);
      List selectionKeyList = buildSelectionKeyList(view, allKeysList);
      List viewKeyList = buildViewKeyList(view, allKeysList);

      // Repopulate top-level nodes
      updateNodeForKey(_selectionTopNode, selectionKeyList, SELECTION_DATA);
      updateNodeForKey(_documentTopNode, docKeyList, DOCUMENT_DATA);
      updateNodeForKey(_viewTopNode, viewKeyList, VIEW_DATA);
      // Repopulate the debug nodes
      updateDebugNode(_selectionDebugNode, selectionKeyList);
      updateDebugNode(_documentDebugNode, docKeyList);
      updateDebugNode(_viewDebugNode, viewKeyList);
      // Add default (general) topics if the tree is empty
      provideDefaultTopics();

      // Add selection listener to the new view
      addViewListeners(view);
    }
  }  

  /**
   * Keys for what the view shows. For a view whose context has a node, these are the node's short
   * label (if non-empty) and the node's class name. Otherwise, for a navigator window, they come
   * from the context element: the workspaces class when the element is Workspaces, else the
   * element's short label plus the keys handleElement derives. Every key is checked against
   * allKeysList, so callers build this list first and it claims shared keys before the selection
   * list.
   */
  private List buildDocumentKeyList(View view, List allKeysList)
  {
    List keyList = new ArrayList();
    Context viewCtx = view.getContext();
    Node node = viewCtx.getNode();
    
    if(node != null) {
      String label = node.getShortLabel();
      
      if(ModelUtil.hasLength(label)) {
        addKeyToList(label, keyList, allKeysList);
      }
        
      // Also use the fully qualified class of the node
      String keyStr = node.getClass().getName();
      addKeyToList(keyStr, keyList, allKeysList);
    } 
    else if (view instanceof NavigatorWindow)
    {
      Element e = viewCtx.getElement();

      if (e instanceof Workspaces)
      {
        Workspaces workspaces = Ide.getWorkspaces();
        Class  clazz = workspaces.getClass();
        String keyStr = clazz.getName();
        addKeyToList(keyStr, keyList, allKeysList);
      }

      else
      {
        // It's a selection
        if (e instanceof Displayable)
        {
          addKeyToList(e.getShortLabel(), keyList, allKeysList);
        }

        if (e != null)
        {
          handleElement(e, keyList, allKeysList);
        }
      }
    }

    return keyList;
  }

  /**
   * Collects keys for every selected element through handleElement, then adds reference-info
   * whenever anything is selected (unless an earlier list already holds it). An empty or null
   * selection yields an empty list.
   */
  private List buildSelectionKeyList(View view, List allKeysList)
  {
    Element[] elems = view.getSelection();
    List  keyList = new ArrayList();

    if (elems != null && elems.length > 0)
    {
      for (int i = 0; i < elems.length; i++)
      {
        handleElement(elems[i], keyList, allKeysList);
      }

      // Assume if there's a selection, they are interested in reference-info
      addKeyToList("reference-info", keyList, allKeysList);
    }

    return keyList;
  }


  /**
   * Adds keys for one element, in three ways. A JavadocHelpKey element adds its key string. A
   * DynamicHelpProvider element adds one List of ready-made topics built from its help ids. Any
   * other element adds its class name. A provider with no ids, or a help system that is not
   * JDevHelpSystemImpl, adds nothing, and in that case the class name is not used either.
   */
  private void handleElement(Element element, List keyList, List allKeysList)
  {
    if (element instanceof JavadocHelpKey)
    {
      String key = ((JavadocHelpKey)element).getJavadocHelpKey();
      addKeyToList(key, keyList, allKeysList);
    }

    else if (element instanceof DynamicHelpProvider)
    {
      // If element is dynamic help provider, then add list (of helpIds for that selection).  It's already in the format the bubble help system needs for retrieving topics, so you don't need to back reference it to a dynamic help key.
        
      Collection topicCol = ((DynamicHelpProvider)element).getDynamicHelpIds();
        
      if (topicCol != null && topicCol.size() > 0)
      {
        // convert the helpIdCollection to a list of topics
        HelpSystem hSys = HelpSystem.getHelpSystem();
        JDevHelpSystemImpl helpSys = null;
        
        if (hSys instanceof JDevHelpSystemImpl)
        {
          helpSys = (JDevHelpSystemImpl) hSys;

          // create a new list
          List topicList = new ArrayList();

          // loop over collection of HelpIds
          String helpTopicId = null;
          Iterator iterator = topicCol.iterator();
          while(iterator.hasNext())
          {
            helpTopicId = (String)iterator.next();

            // get the topic from the help system
            if (!allKeysList.contains(helpTopicId))
            {
              // Each help id is recorded in allKeysList before lookup, so an id shared by several
              // selected elements yields only one topic.
              allKeysList.add(helpTopicId);
              Topic topic = helpSys.getTopicForString(helpTopicId, false);
              if (topic != null)
              {
                String label = topic.getLabel();
                // When a topic has no label, the title is read from its target page; topics that
                // still have no label are left out of the list.
                if (label == null && topic.hasTarget())
                {
                  try
                  {
                    label = HelpTopicDocument.getTitleFromURL(topic.getTarget().getURL());
                  }
                  catch (MalformedURLException ex)
                  {
                    // Topics without a readable title are skipped
                  }
                }
                if (label != null)
                {
                  // create a MultipleTypeTopic
                  MultipleTypeTopic mTopic = new MultipleTypeTopic(label, helpTopicId, "dynamiclink");

                  // add MultipleTypeTopic to topicList
                  topicList.add(mTopic);
                }
              }
            }
          }
              
          // add topicList to keyList
          keyList.add(topicList);
          return;
        }
      }
    }

    else
    {
      addKeyToList(element.getClass().getName(), keyList, allKeysList);
    }
  }

  /**
   * A navigator window is keyed by its id with every digit removed (an id such as "abc12" becomes
   * "abc"), so numbered instances share links; other views are keyed by their class name.
   */
  private List buildViewKeyList(View view, List allKeysList)
  {
    List keyList = new ArrayList();
    String key = null;
      
    
    if (view instanceof NavigatorWindow)
    {
      // first, get the id off the view
      key = view.getId();
      // then, strip off any numbers
      key = key.replaceAll("\\d", "");
    }
    else
    {
      key = view.getClass().getName();
    }

    if (key != null)
    {
      addKeyToList(key, keyList, allKeysList);
    }
    
    return keyList;
  }

  /** Add a key to a given key list, as long as it is not already 
   *  contained in the list of all keys.
   *  @param key
   *  @param keyList
   *  @param allKeysList
   *
   */
  private void addKeyToList(String key, List keyList, List allKeysList)
  {
    // allKeysList is shared by all lists built for one refresh, so each key lands only in the
    // first list that claims it.
    if (!allKeysList.contains(key))
    {
      keyList.add(key);
      allKeysList.add(key);
    }
  }

  /**
   * Opens a link according to its topic type. Type 2 shows a cue card set in the docked help
   * window, but only when the help system is JDevHelpSystemImpl with a loaded library and the
   * window is found. Type 3 opens the target URL through the browser runner and only logs a
   * malformed URL. Any other type goes to JDevHelpSystemImpl.showTopic. A null topic does nothing.
   */
  private void showTopic(MultipleTypeTopic topic)
  {
    if (topic != null)
    {
      int topicType = topic.getTopicType();
      switch (topicType)
      {
        case 2:
        {
          HelpSystem helpSys = HelpSystem.getHelpSystem();
          if (helpSys != null && helpSys instanceof JDevHelpSystemImpl)
          {
            JDevHelpSystemImpl helpSysImpl = (JDevHelpSystemImpl) helpSys;
            Library library = helpSysImpl.getLibrary();
            if (library != null)
            {
              DockStation dockStation = DockStation.getDockStation();
              HelpWindow helpWindow = (HelpWindow)dockStation.findDockable(HelpWindow.getHelpWindowViewId());
              if (helpWindow != null)
              {
                helpWindow.showCueCardSetForId(topic.getCueCardId());
              }
            }
          }
          break;
        }
        case 3:
        {
          // Open the topic's target with the browser runner
          try
          {
            URL url = topic.getTarget().getURL();
            BrowserRunner.getBrowserRunner().runBrowserOnURL(url,
                                                             null, null);

          }
          catch (MalformedURLException mue)
          {
            Assert.println("Error in DynamicLinksNavigator.actionPerformed() caught MalformedURLException");
          }
          break;
        }
        default:
        {

          HelpSystem helpSys = HelpSystem.getHelpSystem();
          // The default branch casts without checking, so it relies on the help system being
          // JDevHelpSystemImpl.
          JDevHelpSystemImpl jHelpSys = (JDevHelpSystemImpl) helpSys;
          jHelpSys.showTopic(topic);
          break;
        }
      }
    }    
  }

  /** When the tree is empty, shows a label and adds the "default" links
   *  from the link map under the view links node.  The default links are
   *  pointers to general help topics.
   *
   */
  private void provideDefaultTopics()
  {
    // Acts only when no row is visible; otherwise existing links are left alone.
    if (_tree.getRowCount() == 0)
    {
      if (!_labelAdded)
      {
        add(_label, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        _labelAdded = true;
      }

      // The view node's label is replaced with the default-links label, and the default topics are
      // appended after any children it already has.
      DynamicLinkTreeNodeData nodeData = (DynamicLinkTreeNodeData)_viewTopNode.getUserObject();
      nodeData.setLabel(HelpArb.getString(HelpArb.DEFAULT_LINKS_LABEL));
      List topicList = getDefaultTopicList();
      if (topicList != null)
      {
        int listLen = topicList.size();
        MultipleTypeTopic mTopic = null;
        DynamicLinkTreeNodeData data;
        DefaultMutableTreeNode childNode;
        for (int j = 0; j < listLen; j++)
        {
          mTopic = (MultipleTypeTopic) topicList.get(j);
          data = new DynamicLinkTreeNodeData(mTopic);
          childNode = new DefaultMutableTreeNode(data);
          _treeModel.insertNodeInto(childNode, _viewTopNode, _viewTopNode.getChildCount());
        }
        _treeModel.nodeChanged(_viewTopNode);
        if (_viewTopNode.getParent() == null)
        {
          // Placed at index 2 at most, so it follows the selection and document nodes; with an
          // empty root, Math.min gives index 0.
          _treeModel.insertNodeInto(_viewTopNode, _rootNode, Math.min(2, _rootNode.getChildCount()));
          _tree.expandPath(new TreePath(_viewTopNode.getPath()));
        }
        else if (!_tree.isCollapsed(new TreePath(_viewTopNode.getPath())))
        {
          _tree.expandPath(new TreePath(_viewTopNode.getPath()));
        }
      }
    }
  }

  /**
   * Returns null when no map is loaded or the map has no default entry.
   */
  private List getDefaultTopicList()
  {
    DynamicLinkEntry entry = getEntryForKey(DEFAULT_ENTRY_KEY);
    List topicList = null;
    if (entry != null)
    {
      topicList = entry.getTopicList();
    }
    return topicList;
  } 
  
  // Implementation of ActiveViewListener
  public void activeViewChanged(ActiveViewEvent e)
  {
    View view = e.getNewView();
    // Views that are ignored, or events arriving before a link map is loaded, skip the rebuild,
    // yet the default topics are still offered below.
    if (_dynamicLinkMap != null && !ignoreView(view))
    {
      removeViewListeners();
      // The label is removed before rebuilding and re-added only if the rebuilt tree shows no
      // rows.
      remove(_label);
      _labelAdded = false;
      List allKeysList = new ArrayList();
      // The document keys are built before the selection keys, so duplicates are dropped from the
      // selection list rather than the document list.
      List docKeyList = buildDocumentKeyList(view, allKeysList);
      List selectionKeyList = buildSelectionKeyList(view, allKeysList);
      List viewKeyList = buildViewKeyList(view, allKeysList);

      updateNodeForKey(_selectionTopNode, selectionKeyList, SELECTION_DATA);
      updateNodeForKey(_documentTopNode, docKeyList, DOCUMENT_DATA);
      updateNodeForKey(_viewTopNode, viewKeyList, VIEW_DATA);
      // Repopulate the debug nodes
      updateDebugNode(_selectionDebugNode, selectionKeyList);
      updateDebugNode(_documentDebugNode, docKeyList);
      updateDebugNode(_viewDebugNode, viewKeyList);
      if (_tree.getRowCount() == 0)
      {
        add(_label, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        _labelAdded = true;
      }
      // From now on, selection changes in this view refresh the selection and document nodes.
      addViewListeners(view);
    }
    provideDefaultTopics();
  }

  // Implementation of ViewSelectionListener
  public void viewSelectionChanged(ViewSelectionEvent e)
  {
    // A pinned navigator does not follow the selection
    if(getPinState())
      return;
    
    View view = e.getView();
    // Selection events from views other than the last active one are ignored, so a background view
    // cannot replace the links.
    View lastActiveView = Ide.getMainWindow().getLastActiveView();

    if (view != lastActiveView)
    {
      return;
    }
    
    // Keys have to be made unique in the list, otherwise you can end up with duplicates when you build the document keys.
    List allKeysList = new ArrayList();
    
    List docKeyList = buildDocumentKeyList(view, allKeysList);
    List selectionKeyList = buildSelectionKeyList(view, allKeysList);
    
    // The view node is not rebuilt here because the view itself has not changed.
    updateNodeForKey(_selectionTopNode, selectionKeyList, SELECTION_DATA);
    updateNodeForKey(_documentTopNode, docKeyList, DOCUMENT_DATA);
    // Repopulate the debug nodes
    updateDebugNode(_selectionDebugNode, selectionKeyList);
    updateDebugNode(_documentDebugNode, docKeyList);
  }  
  
  /**
   * Tree user object that is either a plain label (top and more-links nodes) or a link topic; the
   * topic's label wins in toString, so setLabel has no visible effect on link nodes.
   */
  private static class DynamicLinkTreeNodeData
  {
    private String _label;
    private MultipleTypeTopic _topic;
    public DynamicLinkTreeNodeData(String label)
    {
      _label = label;
    }
    public DynamicLinkTreeNodeData(MultipleTypeTopic topic)
    {
      _topic = topic;
    }
    
    public String toString()
    {
      if (_topic == null)
        return _label;
      else
        return _topic.getLabel();
    }
    
    public String getLabel()
    {
      // Delegates to toString, so this returns the topic label for link nodes and the stored label
      // otherwise; updateNodeForKey relies on it being null for a cleared top node.
      return toString();
    }
    
    public void setLabel(String label)
    {
      _label = label;
    }
    
    public MultipleTypeTopic getTopic()
    {
      return _topic;
    }
  }

  /**
   * Renders each node's label as both text and tooltip, and picks an icon by topic type for link
   * nodes; label-only nodes keep the open, closed or leaf icon chosen by the base renderer.
   */
  private static class DynamicLinkTreeCellRenderer extends DefaultTreeCellRenderer
  {
    private Icon defaultLeafIcon;
    public DynamicLinkTreeCellRenderer()
    {
      defaultLeafIcon = IdeIcons.getIcon(2);
      super.setOpenIcon(IdeArb.getIcon(IdeArb.OPEN_ICON));
      super.setClosedIcon(IdeIcons.getIcon(4));
    }
    
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      // Every node is assumed to hold a DynamicLinkTreeNodeData user object.
      if (value != null)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        DynamicLinkTreeNodeData data = (DynamicLinkTreeNodeData) node.getUserObject();
        setToolTipText(data.getLabel());
        setText(data.getLabel()); 
        MultipleTypeTopic mTopic = data.getTopic();
        if (mTopic != null)
        {
          int type = mTopic.getTopicType();
          // Type numbers match those in showTopic: 2 gets the cue card icon, 3 the external link
          // icon, 6 the book icon, and any other type the default leaf icon.
          if (type == 2)
          {
            setIcon(HelpArb.getIcon(HelpArb.CUE_CARD_ICON));
          }
          else if (type == 3)
          {
            setIcon(HelpArb.getIcon(HelpArb.EXTERNAL_LINK_ICON));
          }
          else if (type == 6)
          {
            setIcon(HelpArb.getIcon(HelpArb.BOOK_LINK_ICON));
          }
          else
          {
            setIcon(this.defaultLeafIcon);
          }
        }
      }
      
      return this;
    }
  }

  /**
   * Bound to the space key: opens the topic of the selected node, and does nothing for nodes
   * without a topic.
   */
  private class PressAction extends AbstractAction
  {
    public void actionPerformed(ActionEvent e)
    {
      JTree tree = (JTree)e.getSource();
      TreePath treePath = tree.getSelectionPath();
      if (treePath == null)
      {
        return;
      }
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
      DynamicLinkTreeNodeData data = (DynamicLinkTreeNodeData)node.getUserObject();
      MultipleTypeTopic topic = data.getTopic();
      showTopic(topic);
    }
  }

  private class LinkMouseInputAdapter extends MouseInputAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      // Only a double click acts; a single click just selects the node as usual.
      if (e.getClickCount() == 2)
      {
        MultipleTypeTopic topic = getTopic(e);
        if (topic != null)
        {
          showTopic(topic);
        }
      }
    }
    
    private MultipleTypeTopic getTopic(MouseEvent e)
    {
      JTree tree = (JTree)e.getComponent();
      // Uses the node under the pointer rather than the selection, so a double click on empty
      // space opens nothing.
      TreePath treePath = tree.getPathForLocation(e.getX(), e.getY());
      if (treePath != null)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
        if (node != null)
        {
          DynamicLinkTreeNodeData data = (DynamicLinkTreeNodeData)node.getUserObject();
          return data.getTopic();
        }
      }
      
      return null;
    }
  }
}
