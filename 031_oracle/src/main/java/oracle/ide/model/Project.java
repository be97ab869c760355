package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.ide.exception.ChangeVetoException;
import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.ModelArb;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.marshal.ObjectStore;

/**
 * The Project model class represents a collection of files and directories in the
 * file system; a list of settings that affect the build, run, and deployment
 * processes for the project's content; and a list of dependencies.
 * <p>
 * It is the container for building up a deliverable artifact.
 * 
 * @see Node
 * @see oracle.ide.model.ProjectContent
 * @see oracle.ide.model.TechnologyScopeConfiguration
 */
public final class Project
  extends HashStructureNode
  implements VetoableSubject
{
  /**
   * The extension for project files.
   */
  public static final String EXT = ".jpr";

  /**
   * AbstractNode's persistence key for project.
   */
  public static final String DATA_KEY = "Project";

  /**
   * The namespace URI for the project root element.
   */
  public static final String NAMESPACE_URI =
    "http://xmlns.oracle.com/ide/project";

  /**
   * A fully qualified XML name for the root element of an XML document
   * that corresponds to a project.
   */
  public static final String ROOT_QNAME = "jpr:project";

  private transient StorageListener _storageListener;

  /**
   * Maps each listener instance to the property names it registered. Entries are added and removed
   * only while this map is locked.
   */
  private static final IdentityHashMap _projectChangeListenersMap =
    new IdentityHashMap();

  /**
   * Listener registration order, which fixes the order of every notification.
   */
  private static final CopyOnWriteArrayList _projectChangeListenersOrder =
    new CopyOnWriteArrayList();

  private static HashStructure _customizedDefaults = null;

  static
  {
    // Every Project gets open and close notifications through NL, which forwards them to the
    // project's StorageListener.
    Node.addNodeListenerForType(Project.class, new NL());
    TechnologyScopeConfiguration.init();
    WorkingSets.init();

    // optional tracing of project property changes, enabled by a system property
    try
    {
      // Integer.getInteger falls back to 0 when the property is absent or not a valid integer,
      // which leaves tracing off.
      final int debugLevel =
        Integer.getInteger("ProjectChangeListener.debug.level", 0).intValue();
      if (debugLevel > 0)
      {
        ProjectChangeListener pcl = new ProjectChangeListener()
        {
          private int _eventCounter = 0;

          public void projectPropertiesChanged(ProjectChangeEvent e)
          {
            ChangeInfo[] details = e.getChangeDetails();
            int n = details.length;
            boolean hasNonPlaceholderEvent = false;

            // at level 1, details of change type 2 are not printed
            if (debugLevel == 1)
            {
              // At level 1, details of change type 2 are set to null in the details array, and the
              // event is printed only if some other detail remains. Above level 1, every detail is
              // printed.
              for (int i = 0; i < n; i++)
              {
                ChangeInfo detail = details[i];
                if (detail.getChangeType() == 2)
                  details[i] = null;
                else
                  hasNonPlaceholderEvent = true;
              }
            }

            if (debugLevel > 1 || hasNonPlaceholderEvent)
            {
              // The counter rises once per printed event, so all lines of one event carry the same
              // number.
              _eventCounter++;
              for (int i = 0; i < details.length; i++)
              {
                ChangeInfo detail = details[i];
                if (detail != null)
                {
                  Project p = e.getProject();
                  // Events from the project's _hash are labelled shared, and all others are
                  // labelled user.
                  if (e.getSource() == p._hash)
                    System.out.print("[" + _eventCounter + "] shared ");
                  else
                    System.out.print("[" + _eventCounter + "] user   ");
                  System.out.println(details[i].toString());
                }
              }
            }
          }
        };
        // The empty key matches every property name, so this listener sees all changes.
        addProjectChangeListener("", pcl);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private static final class NL
    extends NodeListener
  {
    public void nodeOpened(NodeEvent e)
    {
      ((Project)e.getNode())._storageListener.fireProjectOpened();
    }

    public void nodeClosed(NodeEvent e)
    {
      ((Project)e.getNode())._storageListener.fireProjectClosed();
    }
  }

  private final class StorageListener
    extends StructureChangeListener
  {
    /**
     * Listeners are visited in registration order. Each one gets an event holding only the details
     * whose property name matches one of its keys, and a detail that matches two of its keys is
     * added twice. A listener with no match is not called, and an exception from one listener is
     * printed without stopping the rest.
     */
    public void structureValuesChanged(StructureChangeEvent e)
    {
      ChangeInfo[] details = e.getChangeDetails();
      int n = details.length;

      // collect details that match one of the patterns of interest
      ArrayList chunkedDetails = new ArrayList();

      // The copy-on-write iterator is a snapshot, so listeners added or removed during dispatch
      // don't change this pass.
      Iterator listenerIter = _projectChangeListenersOrder.iterator();

      while (listenerIter.hasNext())
      {
        Object listenerObj = listenerIter.next();
        CopyOnWriteArrayList listenerKeys;
        synchronized (_projectChangeListenersMap)
        {
          listenerKeys =
              (CopyOnWriteArrayList)_projectChangeListenersMap.get(listenerObj);
        }
        if (listenerKeys == null)
          continue;
        Iterator keyIter = listenerKeys.iterator();

        // The list is reused for each listener. toArray gives each event its own array, so
        // clearing the list later doesn't alter events already sent.
        chunkedDetails.clear();

        while (keyIter.hasNext())
        {
          String listenerKey = keyIter.next().toString();
          for (int j = 0; j < n; j++)
          {
            ChangeInfo detail = details[j];
            String propertyName = detail.getPropertyName();
            
            // attached to appropriate properties?:
            if (namesMatch(listenerKey, propertyName))
              chunkedDetails.add(detail);
          }
        }

        if (chunkedDetails.size() > 0)
        {
          ChangeInfo[] chunkedDetailsArray =
            (ChangeInfo[])chunkedDetails.toArray(
                            new ChangeInfo[chunkedDetails.size()]);

          ProjectChangeEvent event =
            new ProjectChangeEvent(e.getSource(),
                                   Project.this, chunkedDetailsArray);

          ProjectChangeListener listener = (ProjectChangeListener)listenerObj;
          try
          {
            listener.projectPropertiesChanged(event);
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }
      }
    }

    private void attachStructureChangeListener(HashStructure projectProps)
    {
      _projectProps = projectProps;
      projectProps.addStructureChangeListener(this);
    }

    private void detachStructureChangeListener()
    {
      // Detaching does nothing if no structure was ever attached.
      if (_projectProps != null)
        _projectProps.removeStructureChangeListener(this);
    }

    private void handleCustomPropsOpened(HashStructure customProps)
    {
      // Only listen to property changes on the structure here.
      // We need the listener so we can dispatch out our own events
      // for all property changes.
      _customProps = customProps;
      customProps.addStructureChangeListener(this);
    }
    
    private void handleCustomPropsClosed()
    {
     if (_customProps != null)
       _customProps.removeStructureChangeListener(this);
    }

    /**
     * Open, close and copy notifications go to every registered listener whatever its keys. A
     * failing listener is printed and skipped.
     */
    private void fireProjectOpened()
    {
      Iterator iter = _projectChangeListenersOrder.iterator();

      while (iter.hasNext())
      {
        ProjectChangeListener listener = (ProjectChangeListener)iter.next();
        try
        {
          listener.projectOpened(Project.this);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }

    private void fireProjectClosed()
    {
      Iterator iter = _projectChangeListenersOrder.iterator();

      while (iter.hasNext())
      {
        ProjectChangeListener listener = (ProjectChangeListener)iter.next();
        try
        {
          listener.projectClosed(Project.this);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }

    private void fireNodeCopied(HashStructureNode copy)
    {
      Project projectCopy = (Project)copy;
      
      Iterator iter = _projectChangeListenersOrder.iterator();

      while (iter.hasNext())
      {
        ProjectChangeListener listener = (ProjectChangeListener)iter.next();
        try
        {
          listener.projectCopied(Project.this, projectCopy);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }

    private HashStructure _projectProps;
    private HashStructure _customProps;
  }

  private void initFields()
  {
    _storageListener = new StorageListener();
  }

  public Project()
  {
    initFields();

    getAttributes().set(ElementAttributes.DELETEABLE |
                        ElementAttributes.SAVEABLE |
                        ElementAttributes.RENAMEABLE |
                        ElementAttributes.CLOSEABLE |
                        ElementAttributes.SAVEABLE_AS |
                        ElementAttributes.NAVIGABLE |
                        ElementAttributes.BUILDABLE |
                        ElementAttributes.SELECTION_CONTAINER |
                        ElementAttributes.NON_HISTORIED);
  }

  /**
   * Gets the icon for this node.
   *
   * @return an Icon
   */
  public final Icon getIcon()
  {
    return ModelArb.getIcon(ModelArb.IMAGE_PROJECT);
  }
  
  
  public final Iterator getChildren()
  {
    return ProjectContent.getInstance(this).getNodeIterator(); 
  }

  /**
   * @see oracle.ide.model.Element#isDefault()
   */
  public final boolean isDefault()
  {
    // This is false whenever the IDE is not running. Otherwise it compares by identity.
    return Ide.isRunning() && this == Ide.getDefaultProject();
  }


  /**
   * Does this Project represent the default project where
   * Ide.getDefaultProject() is non-null.
   * 
   * @return true if this project is the default project.
   */
  public final boolean isDefaultProject()
  {
    return isDefault();
  }


  /**
   * Accepts any element without adding it; project content is added
   * through {@link #add(Node, String)} or {@link #add(Node, Node)}.
   */
  public final boolean add(Element element)
  {
    return true;

  }

  /**
   * Adds the given node to the requested folder.
   * @param node The Node to add.
   * @param folderName The name of the folder to add to
   * @return true if the addition was successful
   **/
  public final boolean add(Node node, String folderName)
  {
    return ProjectContent.getInstance(this).add(node, folderName);
  }

  /**
   * Add these nodes to a given folder
   * @param nodes the nodes to add
   * @param folderName the folder
   * @return true if the addition was successful
   **/
  public final boolean add(Node[] nodes, String folderName)
  {
    return ProjectContent.getInstance(this).add(nodes, folderName);
  }

  public final boolean add(Element element, boolean notify)
  {
    return true;
  }

  /**
   * Removal is decided by the owning folder when the owner is a Folder. Otherwise it is allowed.
   */
  public final boolean canRemove(Element element)
  {
    if (element instanceof Node)
    {
      Node node = (Node)element;
      Node owner = OwnerMap.getInstance(this).getContainerOwner(node);
      if (owner instanceof Folder)
        return ((Folder)owner).canRemove(node);
    }
    return true;
  }

  public final boolean remove(Element element, boolean notify)
  {
    OwnerMap.getInstance(this).removeElement(element);
    return true;
  }

  /**
   * @see oracle.ide.model.Folder#canAdd(Element)
   */
  public final boolean canAdd(Element element)
  {
    boolean result = false;

    // Projects and workspaces cannot be placed inside a project.
    if ( !((element instanceof Project) || (element instanceof Workspace)))
      {
        result = true;
      }

    return result;
  }

  /**
   * Returns the number of members in the set.
   *
   * @return an int
   */
  public final int size() 
  {
    // The size counts both the base children and the children held in the owner map.
    return super.size() + OwnerMap.getInstance(this).getOwnedChildrenList()
      .size();
  }
  
  /**
   * A child counts only if it is Locatable, its URL is allowed by the project's content set, and
   * the file exists.
   */
  public final boolean containsChild(Element element)
  {
    if (!(element instanceof Locatable))
    {
      return false;
    }
    
    Locatable locatable = (Locatable)element;
    URL url = locatable.getURL();
    
    ContentSet allContents = ProjectContent.getInstance(this).getAllContents();
    
    if ( !allContents.canHaveMember(url))
    {
      return false;
    }
    
    return URLFileSystem.exists(url);
  }


  protected void saveImpl()
    throws IOException
  {
    // The owner map is sorted only when the hash has changed, and before super.saveImpl writes it.
    if(this._hashDirtyTracker.isDirty()) {
        OwnerMap ownerMap = OwnerMap.getInstance(this);
        if(ownerMap != null) {
            ownerMap.sortOwnerMap();
        }
    }
    super.saveImpl();
  }

  /**
   * Subscribes a listener to project events and to changes of the
   * properties matching the given name.
   * <p>
   * For user-local properties, the application should hold onto an instance
   * of the ProjectChangeListener and pass it in to remove that instance
   *
   * @param propertyName - the patternName
   * Property names have the syntax:
   *   namespace + "/" + keyname
   *      namespace is based on a group id
   *      key is a group-specific name
   *
   * @param listener - instance of a listener
   */
  public static final void addProjectChangeListener(String propertyName,
                                              ProjectChangeListener listener)
  {
    // Null arguments are ignored silently.
    if (propertyName == null || listener == null)
      return;

    // Property names are stored interned, so equal names registered by many listeners share one
    // instance.
    propertyName = propertyName.intern();

    /**
     * We need to synchronize here because we're dealing with two collections 
     */
    synchronized (_projectChangeListenersMap)
    {
      CopyOnWriteArrayList propertyNames =
          (CopyOnWriteArrayList)_projectChangeListenersMap.get(listener);
      // Only the first registration of a listener appends it to the order list. Later
      // registrations add names but keep its position. The map uses identity, so the same instance
      // must be passed to remove it.
      if (propertyNames == null)
      {
        propertyNames = new CopyOnWriteArrayList();
        propertyNames.addIfAbsent(propertyName);      
        _projectChangeListenersMap.put(listener, propertyNames);
        _projectChangeListenersOrder.addIfAbsent(listener);
      }
      else
      {
        propertyNames.addIfAbsent(propertyName);
      }
    }
  }

  public static final void removeProjectChangeListener(String propertyName,
                                                 ProjectChangeListener listener)
  {
    if (propertyName == null || listener == null)
      return;

    propertyName = propertyName.intern();
    
    /**
     * We need to synchronize here because we're dealing with two collections 
     */
    synchronized (_projectChangeListenersMap)
    {
      CopyOnWriteArrayList propertyNames =
          (CopyOnWriteArrayList)_projectChangeListenersMap.get(listener);
      if (propertyNames != null)
      {
        propertyNames.remove(propertyName);
        // Removing the last name drops the listener entirely, so it also stops receiving open,
        // close and copy events. The nested call takes the same monitor again, which Java allows.
        if (propertyNames.size() == 0) // all gone
          removeProjectChangeListener(listener);
      }      
    }

  }
  

  /**
   * For user-local properties, the application will want to only remove
   * this listener from the interests it supports.
   *
   * @param l listener instance
   */
  public static final void removeProjectChangeListener(ProjectChangeListener l)
  {
    if (l == null)
      return;
    
    /**
     * We need to synchronize here because we're dealing with two collections 
     */
    synchronized (_projectChangeListenersMap)
    {
      // This drops every property name of the listener at once.
      _projectChangeListenersMap.remove(l);      
      _projectChangeListenersOrder.remove(l);
    }
  }


  /**
   * Customize the default project data model template at startup. This allows
   * major customizations such as the default technology scope.
   * 
   * @param hash the HashStructure representing the customized default project
   *   properties.
   */
  public static void setCustomizedDefaults(HashStructure hash)
  {
    // The defaults can be set only once; a second non-null set throws. Setting null leaves them
    // unset.
    synchronized(Project.class)
    {
      if (_customizedDefaults != null)
      {
        throw new IllegalStateException("Project customized defaults are "+
                                        "already initialized.");
      }
      
      _customizedDefaults = hash;
    }
  }

  /**
   * Test to see if a particular child has been added via
   * Folder.add(Node, String) or Folder.add(Node, Node).
   * 
   * @param child The Node to check.
   * @return True if the Node has been added to this Project.
   */
  public final boolean containsOwnedChild(Element child)
  {
    // An unloadable project reports no owned children.
    if (ensureLoad())
      return OwnerMap.getInstance(this).containsOwnedChild(child);
    else
      return false;
  }

  /**
   * The owning folder from the owner map wins. Otherwise the project itself is returned if it
   * contains the child, and null otherwise.
   */
  public final Folder findOwner(Element child)
  {
    if (child instanceof Node)
    {
      Node node = (Node)child;
      Node owner = OwnerMap.getInstance(this).getContainerOwner(node);
      if (owner instanceof Folder)
        return (Folder)owner;
    }
    if (containsChild(child))
      return this;
    else
      return null;
  }

  public final void add(Node node, Node owner)
  {
    // An owner that is not a Folder is ignored without error.
    if (owner instanceof Folder)
      OwnerMap.addToOwnerMap(this, node, owner);
  }
  
  /**
   * Iterate over the project's children (i.e., top-level content only) of a certain type.
   * @param childType get children of this type only.
   * @return an iterator over the selected content elements.
   */
  public final Iterator findMyChildren(Class childType)
  {
    return new ProjectContent.ChildTypeIterator(getMyChildren(), childType);
  }

  /**
   * Iterate over the project's children (i.e., top-level content only)
   * of one of a set of types
   * @param childTypes get children of these types or any of their sub-types.
   * @return an iterator over the selected content elements.
   */
  public final Iterator findMyChildren(Class[] childTypes)
  {
    // With no types the result is empty, and a single type uses the simpler iterator.
    switch(childTypes.length) {
      case 0:
        return Collections.EMPTY_LIST.iterator();
      case 1:
        return findMyChildren(childTypes[0]);
      default:
        return new ProjectContent.MultiChildTypeIterator(getMyChildren(), childTypes);
    }
  }

  /**
   * @see oracle.ide.model.ProjectContent#findChildren(Class)
   */
  public final Iterator findChildren(Class childType)
  {
    return ProjectContent.getInstance(this).findChildren(childType);
  }

  /**
   * @see oracle.ide.model.ProjectContent#findChildren(Class[])
   */
  public final Iterator findChildren(Class[] childTypes)
  {
    return ProjectContent.getInstance(this).findChildren(childTypes);
  }

  // The owned children are only copied when includeOwnedChildren is set.
  final void copyChildrenTo(List copy, boolean includeOwnedChildren)
  {
    super.copyChildrenTo(copy, includeOwnedChildren);
    if (includeOwnedChildren)
      OwnerMap.getInstance(this).copyOwnedChildrenListTo(copy);
  }


  // observer interface
  public final void update(Object subject, UpdateMessage message)
  {
    if (message.getMessageID()==UpdateMessage.OBJECT_RENAMED)
    {
      List modObjs = message.getModifyObjects();
      // The first modify object is the node's previous URL, and the owner is looked up by that
      // URL.
      URL oldURL = (URL)modObjs.get(0);
      Node node = (Node)subject;
      OwnerMap ownerMap = OwnerMap.getInstance(this);
      Node newOwner = ownerMap.getContainerOwner(oldURL);
      ownerMap.handleNodeRenamed(oldURL, node, newOwner);
    }
    else if (message.getMessageID() == UpdateMessage.CHILD_REMOVED)
    {
      List remObjs = message.getRemoveObjects();
      List removedList  = new ArrayList();
      OwnerMap ownerMap = OwnerMap.getInstance(this);

      // Only removed elements that still have an owner in the owner map are taken out, without
      // individual notification. A single combined CHILD_REMOVED message then reports them.
      for (int i = 0; i < remObjs.size(); i++)
      {
        Element element = (Element)remObjs.get(i);
        Node newOwner = ownerMap.getContainerOwner(element);
        if (newOwner != null)
        {
          if (remove(element, false))
            removedList.add(element);
        }
      }
      if ( removedList.size() > 0 )
        UpdateMessage.fireChildrenRemoved(this, removedList);
    }
  }
  

  public final void notifyVetoObservers(Object source, UpdateMessage message)
      throws ChangeVetoException
  {
    ((VetoableSubject)getSubject())
    .notifyVetoObservers(source, message);
  }

  /**
   * Gets the default name on new projects.
   * 
   * @return the default name of a new project
   */
  public final static String getDefaultName()
  {
    return ModelArb.getString(ModelArb.DEFAULT_PRJ_NAME);
  }

  final void initListOfChildren()
  {
    // nothing. We try to have no children proper
  }

  final void loadImpl() throws IOException
  {
    // The customized defaults are copied into _hash before the project file is loaded.
    if(_customizedDefaults!=null) {
      _customizedDefaults.copyTo(_hash);
    }

    super.loadImpl();
  }

  protected final ObjectStore newObjectStore()
  {
    HashStructureIO io =
      new HashStructureIO(NAMESPACE_URI, ROOT_QNAME);
    io.addXpathToFlatten
    ("/*[local-name()='project']/list[@n='ownerMap']/hash");
    return io;
  }

  protected final Subject createSubject()
  {
    return new IdeVetoableSubject();
  }

  public final boolean equals(Object obj)
  {
    // Only an instance of exactly the same class can be equal.
    if (obj == null || obj.getClass() != this.getClass())
      return false;

    return equalsImpl((Project)obj);
  }

  public final Object copyTo(Object object)
  {
    // A non-Project argument fails with a ClassCastException.
    Project copy = (object != null) ? ((Project)object) : new Project();

    // copy settings to instance
    copyToImpl(copy);

    return copy;
  }

  // during Project load time, determine whether a listener is observing
  // custom properties and attach one if necessary that also dispatches events
  void handleCustomPropsClosed()
  {
    _storageListener.handleCustomPropsClosed();
  }
      
  void handleCustomPropsOpened(HashStructure customProperties)
  {      
    _storageListener.handleCustomPropsOpened(customProperties);
  }

  void handleAttachStructureChangeListener(HashStructure hash)
  {
    _storageListener.attachStructureChangeListener(_hash);
  }

  void handleDetachStructureChangeListener()
  {
    _storageListener.detachStructureChangeListener();
  }

  void handlePropertiesCopied(HashStructureNode copy)
  {
    _storageListener.fireNodeCopied(copy);
  }

  /**
   * This returns the project's children minus the nodes that appear as keys of the owner map,
   * compared by identity. When there are no owned nodes, the plain child iterator is returned
   * unfiltered.
   */
  private Iterator getMyChildren()
  {
    Iterator nodeIter = getChildren();
    Map ownerMap = OwnerMap.getInstance(this).getMap();
    if (ownerMap != null)
    {
      ArrayList ownedNodes = new ArrayList();
      
      Iterator refIter = ownerMap.keySet().iterator();
      while (refIter.hasNext())
      {
        Reference ref = (Reference)refIter.next();
        ownedNodes.add(ref.getData());
      }
      
      final int numOwnedNodes = ownedNodes.size();
      if (numOwnedNodes > 0)
      {
        return new Iterator()
        {
          public boolean hasNext()
          {
            // _next holds one element of lookahead, so repeated hasNext calls don't skip elements.
            ensurePrepared();
            return _next != null;
          }

          public Object next()
          {
            ensurePrepared();
            if (_next == null)
            {
              throw new NoSuchElementException();
            }
            else
            {
              Object next = _next;
              _next = null;
              return next;
            }
          }

          public void remove()
          {
            new UnsupportedOperationException().printStackTrace();
          }

          private void ensurePrepared()
          {
            while (_next == null)
            {
              if (nodeIter.hasNext())
              {
                Object nodeObj = nodeIter.next();
                if (!isOwnedNode(nodeObj))
                  _next = nodeObj;
              }
              else
                break;
            }
          }

          private boolean isOwnedNode(Object nodeObj)
          {
            // This is a linear scan, so filtering costs children times owned nodes.
            for (int i = 0; i < numOwnedNodes; i++)
            {
              if (nodeObj == ownedNodes.get(i))
                return true;
            }
            return false;
          }

          private Object _next;
        };         
      }
    }
    return nodeIter;
  }

  /**
   * A listener key matches a property name when it is empty, equal to the
   * name, or a prefix of the name followed by a '/'.
   */
  private static boolean namesMatch(String listenerKey, String propertyName)
  {
    // A key matches when it is empty, equal to the name, or a prefix ending at a '/' in the name.
    // For example, the key "a/b" matches "a/b" and "a/b/c" but not "a/bc", and "" matches every
    // name. After startsWith, a length difference means the name is longer, so
    // charAt(listenerKeyLen) stays in range.
    if (propertyName.startsWith(listenerKey))//starts with
    {
      int propertyNameLen = propertyName.length();
      int listenerKeyLen = listenerKey.length(); 

      // For an exact match or in extension case,
      // follow the pattern after the namespace string
      
      return (propertyNameLen == listenerKeyLen) ||
         propertyName.charAt(listenerKeyLen) == '/' ||
          listenerKeyLen == 0;
    }
    return false;
  }
}
