/*
 * Gathers the locations to audit, then walks the model tree and hands each construct to the
 * profile's analyzers, passing the results to listeners. Callers add elements, nodes, constructs
 * or URLs. These resolve through the model factory into a sorted list of locations. Callers set a
 * profile once, then call run directly or through runAsynchronously. run binds the profile and
 * finds the smallest location that encloses every requested one. It then descends from the model
 * root toward that location, announcing only constructs that have a presentation type. Analyzer
 * violations go through one reusable reporter that fires each finished report to the listeners,
 * and cancellation is a flag checked between phases and at each construct.
 */
package oracle.jdevimpl.audit.core;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.TextNode;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.Assist;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Metric;
import oracle.jdeveloper.audit.analyzer.Profileable;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.AuditListener;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdevimpl.audit.model.DefaultModelFactory;

public class DefaultAuditor
  extends Auditor
  implements Runnable
{
  /**
   * Read once from the "audit.present.all" system property; when true, every construct visited is
   * announced to listeners as an entered location, even one with no presentation type.
   */
  private static boolean PRESENT_ALL =
    Boolean.getBoolean("audit.present.all");
  
  private static final Log LOG = new Log("auditor");
  private static final Log TIMER_LOG = new Log("timer", "log");
  
  /**
   * Supplies the model types for an element; isAuditable uses it, and it seeds each new model
   * factory.
   */
  private ModelTypeFactory factory;
  /**
   * Replaced by a fresh factory on clear and at the start of every run after the first, so
   * adapters from an earlier run are not reused.
   */
  private ModelFactory modelFactory;
  /**
   * Model types whose presentation types have already been copied into typeList and typeMap.
   */
  private Set<ModelType> modelTypes = new HashSet<ModelType>();
  private List<Class> typeList = new ArrayList<Class>();
  /**
   * Caches the result of getPresentationType for each construct class, with Object.class meaning
   * "not presented"; insertion order is kept but only lookups by key are made.
   */
  private Map<Class, Class> typeMap = new LinkedHashMap<Class, Class>();
  private Map<Object, Object> configurationAttributes =
    new HashMap<Object, Object>();
  /**
   * Kept sorted by addLocation and re-sorted in run, and no entry is contained by the entry before
   * it; audit relies on this order for its binary search.
   */
  private List<Location> locations = new ArrayList<Location>();
  private Profile profile;
  private ProfileBinding binding;
  /**
   * One audit context per tree depth: index 0 is the root context made in run, and getChildContext
   * adds deeper ones on demand and reuses them across siblings.
   */
  private List<AuditContext> contexts = new ArrayList<AuditContext>();
  private volatile boolean auditing = false;
  private boolean workingSetFilteringEnabled = false;
  private boolean allowTextBufferChanges = false;
  private boolean visitDescendants = true;
  private boolean visitAncestors = true;
  /**
   * Copy-on-write, so a listener may add or remove listeners during a fire loop without disturbing
   * that loop's iteration.
   */
  private CopyOnWriteArrayList<AuditListener> listeners =
    new CopyOnWriteArrayList<AuditListener>();
  /**
   * Only used to give each audit thread a distinct name.
   */
  private volatile int runCount;
  private volatile boolean cancelled = false;
  /**
   * True only while the analysis traversal runs, so that cancel forwards to the analyzers only
   * then.
   */
  private boolean analyzersCancellable = false;
  /**
   * Start time of the analysis traversal, read by printRunningStatistics to report elapsed
   * seconds.
   */
  private long start;
  private ViolationReporter violationReporter = new ViolationReporter();
  /**
   * Created lazily by report on the first traversal exception and reused after that.
   */
  private Rule errorRule;
  private static final Log gcLog = new Log("gc");
  private int documentCount;
  
  public void addAuditListener(AuditListener listener)
  {
    // addIfAbsent keeps a listener from being registered twice and so notified twice.
    this.listeners.addIfAbsent(listener);
  }
  
  public void removeAuditListener(AuditListener listener)
  {
    this.listeners.remove(listener);
  }
  
  public boolean isAuditable(Element element, Node node,
                             Project project, Workspace workspace)
  {
    // The element is auditable if at least one of its model types accepts it; an element with no
    // model types is not.
    Collection<ModelType> types =
      this.factory.getModelTypes(element, project, workspace);
    LOG.trace("type {0} corresponds to {1}: {2}",
                    types, element.getClass(), element);
    for (ModelType type : types)
    {
      if (type.isAuditable(element, node,
                           project, workspace)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Synchronized with the state checks in run, so the flag and analyzersCancellable are read
   * consistently; the traversal sees the flag at its next check.
   */
  public synchronized void cancel()
  {
    this.cancelled = true;
    if (this.analyzersCancellable)
    {
      Iterator i = this.profile.analyzers();
      while (i.hasNext()) {
        ((Analyzer)i.next()).cancel();
      }
    }
  }
  
  /**
   * Drops every queued location and then notifies listeners. After that it closes the model
   * factory and starts a new one with the same configuration attributes, so later additions
   * resolve against fresh adapters.
   */
  public void clear()
  {
    this.locations.clear();
    
    fireAuditorCleared();
    
    this.modelFactory.close();
    this.modelFactory = new DefaultModelFactory(this.factory,
                                                this.configurationAttributes);
  }
  
  public boolean addElement(Element element, Node node,
                            Project project, Workspace workspace)
  {
    // A null node is allowed and passes a null URL to the factory, but a null element is rejected
    // here.
    if (element == null) {
      throw new IllegalArgumentException("null element");
    }
    Collection<ModelAdapter> documents =
      this.modelFactory.getModelAdapters(element,
                                         node != null ? node.getURL() :
                                         null,
                                         project, workspace);
    LOG.trace("found adapters {0} for {1}", documents, node);
    if (documents.isEmpty()) {
      return false;
    }
    boolean added = false;
    for (ModelAdapter adapter : documents)
    {
      // The read lock is held only while locations are resolved, and the finally releases it even
      // when resolution throws.
      adapter.beginRead(false);
      try
      {
        Location[] locations;
        // A directory context folder has no element locations inside a document, so the adapter's
        // whole location stands for it.
        if (element instanceof RelativeDirectoryContextFolder) {
          locations = new Location[] { adapter.getLocation() };
        } else {
          locations = adapter.getElementLocations(element);
        }
        LOG.trace("found locations {0} for {1}",
                        locations, adapter);
        
        // An adapter that gives no locations for the element adds nothing; the method returns true
        // if at least one adapter added a location.
        if (locations != null && locations.length > 0)
        {
          for (int j = 0; j < locations.length; j++) {
            addLocation(locations[j]);
          }
          added = true;
        }
      }
      finally
      {
        adapter.endRead(false);
      }
    }
    return added;
  }
  
  /**
   * Returns true if any element added at least one location; an empty array adds nothing and
   * returns false.
   */
  public boolean addElements(Element[] elements, Node source,
                             Project project, Workspace workspace)
  {
    boolean added = false;
    for (int i = 0; i < elements.length; i++)
    {
      if (addElement(elements[i], source, project, workspace)) {
        added = true;
      }
    }
    return added;
  }
  
  public boolean addNode(Node node, Project project, Workspace workspace)
  {
    // Delegates with the node as both element and source, so the node's own URL selects the
    // adapters.
    if (node == null) {
      throw new IllegalArgumentException("null document");
    }
    return addElement(node, node, project, workspace);
  }
  
  /**
   * Passing a null construct queues the whole document of each adapter for the URL. Otherwise it
   * queues only the construct's location in adapters that can locate it.
   */
  public boolean addConstruct(Object construct, URL document,
                              Project project, Workspace workspace)
  {
    Collection<ModelAdapter> models =
      this.modelFactory.getModelAdapters(null, document,
                                         project, workspace);
    boolean added = false;
    for (ModelAdapter model : models)
    {
      if (construct != null)
      {
        model.beginRead(false);
        try
        {
          Location location = model.getLocation(construct);
          if (location != null)
          {
            addLocation(location);
            added = true;
          }
        }
        finally
        {
          model.endRead(false);
        }
      }
      else
      {
        addLocation(model.getLocation());
        added = true;
      }
    }
    return added;
  }
  
  /**
   * Queues the root location of each adapter for the URL and returns false only when the factory
   * gives no adapter.
   */
  public boolean addUrl(URL document, Project project, Workspace workspace)
  {
    Collection<ModelAdapter> models =
      this.modelFactory.getModelAdapters(null, document,
                                         project, workspace);
    for (ModelAdapter model : models) {
      addLocation(model.getLocation());
    }
    return !models.isEmpty();
  }
  
  /**
   * Keeps locations sorted and without nesting. A location already covered by its predecessor is
   * ignored, and one that covers its successor takes that successor's slot.
   */
  protected void addLocation(Location location)
  {
    LOG.trace("adding {0} to {1}", location,
                    this.locations);
    if (this.locations.isEmpty())
    {
      LOG.trace("adding initial location {0}", location);
      this.locations.add(location);
      return;
    }
    // binarySearch returns -(insertion point)-1 when the key is absent, so negating and
    // subtracting one yields the insertion point. A location already in the list gives a negative
    // index here and is dropped as a duplicate. For example, a search result of -3 gives index 2.
    int index = -Collections.binarySearch(this.locations, location) - 1;
    if (index < 0) {
      return;
    }
    if (index > 0)
    {
      int predecessorIndex = index - 1;
      Location predecessor =
        this.locations.get(predecessorIndex);
      // Because of the sort order, only the immediate predecessor is checked for containing the
      // new location.
      if (predecessor.contains(location))
      {
        LOG.trace("ignoring {0} for {1}", location,
                        predecessor);
        return;
      }
    }
    if (index < this.locations.size())
    {
      Location successor = this.locations.get(index);
      // Only the one successor at the insertion point is replaced; any later entries stay in the
      // list.
      if (location.contains(successor))
      {
        LOG.trace("replacing {0} into {1}", location,
                        successor);
        
        this.locations.set(index, location);
        return;
      }
    }
    this.locations.add(index, location);
    LOG.trace("adding {0}", location);
  }
  
  public ModelFactory getFactory()
  {
    return this.modelFactory;
  }
  
  public List getLocations()
  {
    return this.locations;
  }
  
  public Profile getProfile()
  {
    return this.profile;
  }
  
  /**
   * The profile can be set only once, and never to null; run fails without one.
   */
  public void setProfile(Profile profile)
  {
    if (this.profile != null) {
      throw new IllegalStateException("profile already set");
    }
    if (profile == null) {
      throw new IllegalArgumentException("profile == null");
    }
    this.profile = profile;
  }
  
  /**
   * Configuration attributes are copied into the root audit context at the start of run and used
   * to build model factories, so they cannot change while an audit is in progress.
   */
  public void setAttribute(Object key, Object value)
  {
    if (this.auditing) {
      throw new IllegalStateException("auditing");
    }
    this.configurationAttributes.put(key, value);
  }
  
  public synchronized boolean isAuditing()
  {
    return this.auditing;
  }
  
  public synchronized boolean isCancelled()
  {
    return this.cancelled;
  }
  
  public void setWorkingSetFilteringEnabled(boolean enabled)
  {
    this.workingSetFilteringEnabled = enabled;
  }
  
  public boolean isWorkingSetFilteringEnabled()
  {
    return this.workingSetFilteringEnabled;
  }
  
  public void setAllowTextBufferChanges(boolean allow)
  {
    this.allowTextBufferChanges = allow;
  }
  
  public boolean isAllowTextBufferChanges()
  {
    return this.allowTextBufferChanges;
  }
  
  /**
   * The argument is stored as is, so true means descendants of the queued locations are visited.
   */
  public void setVisitDescendants(boolean shallow)
  {
    this.visitDescendants = shallow;
  }
  
  public boolean isVisitDescendants()
  {
    return this.visitDescendants;
  }
  
  /**
   * The argument is stored as is, so true means analyzers also see the constructs above the common
   * ancestor on the way down.
   */
  public void setVisitAncestors(boolean shallow)
  {
    this.visitAncestors = shallow;
  }
  
  public boolean isVisitAncestors()
  {
    return this.visitAncestors;
  }
  
  /**
   * Checks and increments under the lock; auditing becomes true only once the new thread enters
   * run, which repeats the check under the same lock and throws there if another run has started.
   */
  public synchronized void runAsynchronously()
  {
    if (this.auditing) {
      throw new IllegalStateException("auditor already auditing");
    }
    Thread thread = new Thread(this, "audit-thread-" + this.runCount++);
    
    // Lowers the audit thread one step below the caller's priority, but never below 1.
    thread.setPriority(Math.max(thread.getPriority() - 1, 1));
    thread.start();
  }
  
  public void run()
  {
    // Both preconditions are checked before the lock is taken, so a failure here leaves auditing
    // false and fires no listener events.
    if (this.profile == null) {
      throw new IllegalStateException("profile not set");
    }
    if (this.locations.isEmpty()) {
      throw new IllegalStateException("no locations added");
    }
    LOG.trace("auditing {0} with {1}", this.locations,
                    this.profile);
    // Setting auditing under the lock makes a second concurrent run or runAsynchronously fail
    // instead of sharing the state of this run.
    synchronized (this)
    {
      if (this.auditing) {
        throw new IllegalStateException("auditor already auditing");
      }
      this.cancelled = false;
      this.auditing = true;
    }
    try
    {
      try
      {
        // The root context has no parent; it becomes element 0 of contexts, which getChildContext
        // indexes by depth.
        DefaultAuditContext context = new DefaultAuditContext(this, null);
        if (this.configurationAttributes != null)
        {
          Iterator i = this.configurationAttributes.entrySet().iterator();
          while (i.hasNext())
          {
            Map.Entry entry = (Map.Entry)i.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Each attribute is stored under the context's shared key for it instead of the raw
            // key.
            context.setAttribute(context.sharedKey(key), value);
          }
        }
        this.contexts.add(context);
        // A binding exists only after an earlier run, so this rebuilds the models and remaps every
        // location before a repeat audit. On the first run the factory filled by the add methods
        // is used as is.
        if (this.binding != null)
        {
          long start = System.currentTimeMillis();
          this.modelFactory.close();
          DefaultModelFactory newModelFactory =
            new DefaultModelFactory(this.factory, this.configurationAttributes);
          
          List<Location> newLocations = new ArrayList(this.locations.size());
          for (Location location : this.locations)
          {
            ModelAdapter model = location.getModel();
            assert (model.getFactory() != newModelFactory);
            Collection<ModelAdapter> newModels =
              newModelFactory.getModelAdapters(model.getElement(), model.getUrl(), model.getProject(),
            		  model.getWorkspace());
            // The replacement model is the first new adapter with the same model type. If none
            // matches, model keeps its old value, an error is logged, and the old location is kept
            // unchanged.
            for (ModelAdapter newModel : newModels) {
              if (newModel.getType().equals(model.getType()))
              {
                model = newModel;
                break;
              }
            }
            if (model == location.getModel()) {
              Log.error("unable to recreate model for {0}",
                              location.getModel());
            } else {
              // A root location maps to the new model's root; any other location is rebuilt from
              // the same offset and length, assuming the text has not moved.
              if (location.isRoot())
              {
                location = model.getLocation();
              }
              else
              {
                location = model.getLocation(location
                                             .getOffset(), location
                                             .getLength());
              }
            }
            newLocations.add(location);
          }
          this.modelFactory = newModelFactory;
          this.locations = newLocations;
          // Remapped locations may order differently, and the binary searches in audit need the
          // list sorted.
          Collections.sort(this.locations);
          
          TIMER_LOG.trace("resetting model and locations required {0} ms",
                                new Long(System.currentTimeMillis() -
                                         start));
          LOG.trace("recreated locations");
        }
        // The same cleanup appears after each setup phase. It clears the binding, profile and
        // contexts, tells listeners the audit stopped, and resets both flags. Because auditing is
        // already false on return, the outer finally does not fire a second stop.
        if (this.cancelled)
        {
          if (this.binding != null) {
            this.binding.clear();
          }
          if (this.profile != null) {
            this.profile.clear();
          }
          this.contexts.clear();
          fireAuditStopped(this.cancelled);
          this.auditing = false;
          this.cancelled = false;
          return;
        }
        // Listener columns are the enabled attribute beans, followed by one severity column if the
        // profile has at least one enabled rule that is not an Assist.
        List<Attribute> columns = new ArrayList();
        boolean severityColumn = false;
        Iterator i = this.profile.beans();
        while (i.hasNext())
        {
          Profileable profileable =
            (Profileable)i.next();
          if ((profileable instanceof Attribute))
          {
            Attribute attribute =
              (Attribute)profileable;
            if (attribute.isEnabled()) {
              columns.add(attribute);
            }
          }
          else if ((!severityColumn) &&
                   ((profileable instanceof Rule)))
          {
            // Once one enabled non-Assist rule sets the flag, later rules are skipped by the
            // else-if guard; a disabled rule or an Assist leaves the flag false and the scan goes
            // on.
            severityColumn = (!(profileable instanceof Assist)) &&
              (((Rule)profileable).isEnabled());
          }
        }
        if (severityColumn) {
          columns.add(new SeverityColumn());
        }
        if (this.cancelled)
        {
          if (this.binding != null) {
            this.binding.clear();
          }
          if (this.profile != null) {
            this.profile.clear();
          }
          this.contexts.clear();
          fireAuditStopped(this.cancelled);
          this.auditing = false;
          this.cancelled = false;
          return;
        }
        fireAuditStarted(columns.toArray(new Attribute[columns
          .size()]));
        if (this.cancelled)
        {
          if (this.binding != null) {
            this.binding.clear();
          }
          if (this.profile != null) {
            this.profile.clear();
          }
          this.contexts.clear();
          fireAuditStopped(this.cancelled);
          this.auditing = false;
          this.cancelled = false;
          return;
        }
        // The binding is built on the first run only and kept across runs; later runs clear it in
        // the cleanup instead of recreating it.
        if (this.binding == null)
        {
          long start = System.currentTimeMillis();
          assert (this.profile != null);
          this.binding = new ProfileBinding(this.profile);
          TIMER_LOG.trace("binding profile required {0} ms",
                                new Long(System.currentTimeMillis() -
                                         start));
        }
        if (this.cancelled)
        {
          if (this.binding != null) {
            this.binding.clear();
          }
          if (this.profile != null) {
            this.profile.clear();
          }
          this.contexts.clear();
          fireAuditStopped(this.cancelled);
          this.auditing = false;
          this.cancelled = false;
          return;
        }
        this.profile.introspectVisitorMethods();
        if (this.cancelled)
        {
          if (this.binding != null) {
            this.binding.clear();
          }
          if (this.profile != null) {
            this.profile.clear();
          }
          this.contexts.clear();
          fireAuditStopped(this.cancelled);
          this.auditing = false;
          this.cancelled = false;
          return;
        }
        // Widens a running ancestor from the first location until it contains every queued
        // location, and registers each location's model with its chain of containers.
        Location ancestor = this.locations.get(0);
        Iterator i1 = this.locations.iterator();
        while (i1.hasNext())
        {
          Location location = (Location)i1.next();
          ModelAdapter model = location.getModel();
          if (!ancestor.contains(location))
          {
            ModelAdapter ancestorModel = ancestor.getModel();
            // For a location in another document, it climbs the ancestor's container chain until a
            // container holds that document. This assumes some container on the chain does, since
            // a null parent would end the loop with an exception.
            if (model != ancestorModel)
            {
              ContainerModelAdapter ancestorContainer =
                ancestorModel.getContainingAdapter();
              while (!ancestorContainer.contains(model)) {
                ancestorContainer = ancestorContainer.getContainingAdapter();
              }
              ancestor = ancestorContainer.getLocation();
            }
            else
            {
              // In the same document, it takes the span from the smaller start offset to the
              // larger end offset and uses the location of the construct enclosing that span. For
              // example, spans 10..20 and 50..60 give 10..60.
              int begin = Math.min(location.getOffset(), ancestor
                                   .getOffset());
              int end = Math.max(location.getEndOffset(), ancestor
                                 .getEndOffset());
              
              ancestorModel.beginRead(false);
              try
              {
                ancestor = model.getLocation(model.getConstruct(model
                                                                .getLocation(begin, end)));
              }
              finally
              {
                ancestorModel.endRead(false);
              }
            }
          }
          // Walks up the containers, adding the model to each one; it stops at the top or at the
          // first container that already held it, because that chain was already registered by an
          // earlier location.
          for (;;)
          {
            ContainerModelAdapter parent =
              model.getContainingAdapter();
            if (parent == null) {
              break;
            }
            boolean added = parent.addContainedModel(model);
            if (!added) {
              break;
            }
            model = parent;
          }
        }
        LOG.trace("found common ancestor {0}", ancestor);
        // Analyzer cancellation is enabled only around the traversal, so cancel does not reach
        // analyzers during setup or cleanup.
        synchronized (this)
        {
          this.analyzersCancellable = true;
        }
        this.start = System.currentTimeMillis();
        // The traversal starts at the model root in ancestor mode and is not yet visible; audit
        // turns visible once it reaches the common ancestor.
        audit(context, null, this.modelFactory.getModelRoot()
              .getModel(), ancestor, false, true);
        
        TIMER_LOG.trace("analysis required {0} ms",
                              new Long(System.currentTimeMillis() -
                                       this.start));
        synchronized (this)
        {
          this.analyzersCancellable = false;
        }
        printRunningStatistics("audit completed");
      }
      catch (ExpiredTextBufferException e)
      {
        LOG.trace("cancelled by expired buffer exception {0}", e);
      }
      catch (Throwable e)
      {
        // Cancellation exceptions are recognised by class-name suffix instead of by type, so any
        // class whose name ends in CancelledException counts as a cancellation.
        if (e.getClass().getName().endsWith(
          "CancelledException")) {
          LOG.trace("cancelled by cancelled exception {0}", e);
        } else {
          Log.error("unexpected exception while auditing: {0}", e);
        }
      }
    }
    finally
    {
      // Runs only if no early-return cleanup already ran, so listeners get exactly one
      // auditStopped per started run.
      if (this.auditing)
      {
        if (this.binding != null) {
          this.binding.clear();
        }
        if (this.profile != null) {
          this.profile.clear();
        }
        this.contexts.clear();
        fireAuditStopped(this.cancelled);
        this.auditing = false;
        this.cancelled = false;
      }
    }
    printRunningStatistics("audit done");
  }
  
  /**
   * Handles one construct in ancestor or visible mode. In ancestor mode it prunes branches that
   * lead to no queued location until it reaches root, and from there on it announces presented
   * constructs. Each child is recursed in the same mode, or in the invisible overload once both
   * visible and ancestor are false.
   */
  private void audit(DefaultAuditContext context, ModelAdapter model,
                     Object construct, Location root,
                     boolean visible, boolean ancestor)
  {
    LOG.trace("auditing {0} in {1} (visible)",
                    construct, model);
    if (this.cancelled) {
      return;
    }
    Location location;
    // A construct that is itself a model adapter, a document inside a container, is located by its
    // own root location.
    if ((construct instanceof ModelAdapter))
    {
      location = ((ModelAdapter)construct).getLocation();
    }
    else
    {
      location = model.getLocation(construct);
    }
    boolean atRoot = false;
    if (ancestor)
    {
      atRoot = root.equals(location);
      if (atRoot)
      {
        LOG.trace("auditing root {0}", location);
        visible = true;
        ancestor = false;
      }
      else
      {
        // The insertion point of this location in the sorted list. The assert requires that the
        // location is not itself in the list, since that would make the index negative. A
        // construct on the way to the root stays only if the next queued location is inside it.
        int index = -Collections.binarySearch(this.locations,
                                              location) - 1;
        LOG.trace("index of {1} in locations is {0}",
                        Integer.valueOf(index), location);
        assert (index >= 0);
        // No queued location sorts after this construct, so nothing below it was requested.
        if (index == this.locations.size())
        {
          LOG.trace("dropping {0}", location);
          return;
        }
        Location successor = this.locations.get(index);
        if (!location.contains(successor))
        {
          LOG.trace("dropping {0} for not containing {1}",
                          location, successor);
          return;
        }
      }
    }
    boolean documentEntered = false;
    boolean documentStarted = false;
    // Sets the context before entering a document so that errors raised while entering it can be
    // reported against this construct.
    context.setContext(model, location, construct);
    try
    {
      if ((construct instanceof ModelAdapter))
      {
        if (this.cancelled) {
          return;
        }
        model = (ModelAdapter)construct;
        // Enters the child document. Its read lock lasts for the whole subtree and is released in
        // the finally only when documentEntered is true.
        model.beginRead(this.allowTextBufferChanges);
        documentEntered = true;
        construct = model.getRoot();
        LOG.trace("pushing {1} in {0}", model, construct);
        

        context.setContext(model, location, construct);
      }
      Class type = getPresentationType(model, construct);
      // Entering the common ancestor always announces it. Otherwise a construct is announced if it
      // is visible and has a presentation type, or if PRESENT_ALL is set. An unannounced construct
      // turns visible off, so location exits match entries.
      if ((atRoot) || ((visible) && (type != null)) || (PRESENT_ALL))
      {
        documentStarted = (documentEntered) || (atRoot);
        if (documentStarted) {
          fireDocumentStarted(model);
        }
        fireLocationEntered(construct, location, type);
      }
      else
      {
        visible = false;
      }
      // Visitor methods run for ancestor-path constructs only when visitAncestors is set. Children
      // are walked for them regardless, but below the common ancestor only when visitDescendants
      // is set.
      boolean visit = (!ancestor) || (this.visitAncestors);
      boolean descend = (this.visitDescendants) || (ancestor);
      

      ProfileBinding.Invoker invoker = null;
      if (visit)
      {
        invoker = this.binding.getInvoker(construct.getClass());
        invoker.enter(context);
      }
      try
      {
        if (descend)
        {
          // Once both flags are off, the subtree is walked by the lighter invisible overload,
          // which skips the location checks.
          if ((!visible) && (!ancestor))
          {
            Iterator iterator =
              model.getContainedConstructs(construct);
            
            DefaultAuditContext childContext = getChildContext(context);
            while (iterator.hasNext())
            {
              Object child = iterator.next();
              // A null child is logged and skipped so its siblings are still audited.
              if (child == null)
              {
                Log.error(
                                "null contained construct in {0}",
                                context);
              }
              else
              {
                audit(childContext, model, child);
                if (this.cancelled) {
                  return;
                }
              }
            }
          }
          else
          {
            Iterator iterator =
              model.getContainedConstructs(construct);
            
            DefaultAuditContext childContext = getChildContext(context);
            while (iterator.hasNext())
            {
              Object child = iterator.next();
              if (child == null)
              {
                Log.error(
                                "null contained construct in {0}",
                                context);
              }
              else
              {
                audit(childContext, model, child, root, visible, ancestor);
                if (this.cancelled) {
                  return;
                }
              }
            }
          }
        }
      }
      catch (ExpiredTextBufferException e)
      {
        throw e;
      }
      catch (Throwable e)
      {
        if (e.getClass().getName().endsWith(
          "CancelledException"))
        {
          LOG.trace("cancelled by cancelled exception {0}", e);
          throw ((RuntimeException)e);
        }
        Log.error("exception auditing {0} at {1}: {2}",
                        construct, location, e);
        report(context, construct, e);
      }
      if (visit) {
        invoker.exit(context);
      }
      // Fires any violation that an analyzer's exit left unfinished, so it is reported at this
      // construct.
      endReport();
    }
    catch (ExpiredTextBufferException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      if (e.getClass().getName().endsWith(
        "CancelledException"))
      {
        LOG.trace("cancelled by cancelled exception {0}", e);
        throw ((RuntimeException)e);
      }
      Log.error("exception auditing {0} at {1}: {2}",
                      construct, location, e);
      report(context, construct, e);
      try
      {
        endReport();
      }
      catch (Throwable f)
      {
        Log.error("exception in end report: {0}", f);
      }
    }
    finally
    {
      // Cleanup runs in reverse of entry: release the document lock, exit the location, stop the
      // document, then clear the shared context for reuse by a sibling.
      if (documentEntered) {
        model.endRead(this.allowTextBufferChanges);
      }
      if (visible) {
        fireLocationExited(location);
      }
      if (documentStarted) {
        fireDocumentStopped(model);
      }
      context.clearContext();
    }
    LOG.trace("completed auditing model {0} construct {1}",
                    model, location);
  }
  
  /**
   * Handles a construct below the audited region when descent is on and visibility is off. It
   * always calls visitor methods and recurses into every child. A location is computed only for
   * constructs that are announced, so analyzers may see a null location in the context.
   */
  private void audit(DefaultAuditContext context, ModelAdapter model,
                     Object construct)
  {
    LOG.trace("auditing {0} in {1} (invisible)",
                    construct, model);
    if (this.cancelled) {
      return;
    }
    Class type = getPresentationType(model, construct);
    Location location;
    if ((PRESENT_ALL) || (type != null))
    {
      location = model.getLocation(construct);
      fireLocationEntered(construct, location, type);
    }
    else
    {
      location = null;
    }
    context.setContext(model, location, construct);
    try
    {
      // The invoker comes from the profile binding and is chosen by the construct's runtime class.
      ProfileBinding.Invoker invoker =
        this.binding.getInvoker(construct.getClass());
      invoker.enter(context);
      try
      {
        Iterator iterator =
          model.getContainedConstructs(construct);
        
        DefaultAuditContext childContext = getChildContext(context);
        while (iterator.hasNext())
        {
          Object child = iterator.next();
          if (child == null)
          {
            Log.error(
                            "null contained construct in {0}",
                            context);
          }
          else
          {
            audit(childContext, model, child);
            if (this.cancelled) {
              return;
            }
          }
        }
      }
      catch (ExpiredTextBufferException e)
      {
        throw e;
      }
      catch (Throwable e)
      {
        if (e.getClass().getName().endsWith(
          "CancelledException")) {
          throw ((RuntimeException)e);
        }
        Log.error("exception auditing {0} at {1}: {2}",
                        construct, model.getLocation(construct), e);
        report(context, construct, e);
      }
      invoker.exit(context);
    }
    catch (ExpiredTextBufferException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      if (e.getClass().getName().endsWith(
        "CancelledException"))
      {
        LOG.trace("cancelled by cancelled exception {0}", e);
        throw ((RuntimeException)e);
      }
      Log.error("exception auditing {0} at {1}: {2}",
                      construct, model.getLocation(construct), e);
      report(context, construct, e);
    }
    finally
    {
      // Runs on every path, so a violation left pending by an analyzer is fired before the context
      // is cleared.
      endReport();
      context.clearContext();
    }
    if (type != null) {
      fireLocationExited(location);
    }
    LOG.trace("completed auditing model {0} construct {1}",
                    model, construct);
  }
  
  /**
   * Contexts are indexed by depth and reused by siblings and by later subtrees at the same depth.
   * Each level is created once with its parent context and added to the end of the list.
   */
  private DefaultAuditContext getChildContext(DefaultAuditContext parent)
  {
    int depth = parent.getDepth() + 1;
    if (depth < this.contexts.size()) {
      return (DefaultAuditContext)this.contexts.get(depth);
    }
    DefaultAuditContext context = new DefaultAuditContext(this, parent);
    this.contexts.add(context);
    return context;
  }
  
  private Class getPresentationType(ModelAdapter model, Object construct)
  {
    ModelType modelType = model.getType();
    // The first construct seen from a model type registers that type's presentation types; a type
    // seen again adds nothing.
    if (this.modelTypes.add(modelType))
    {
      Collection<Class<?>> presentationTypes =
        modelType.getPresentationTypes();
      for (Class<?> type : presentationTypes)
      {
        this.typeList.add(type);
        this.typeMap.put(type, type);
      }
    }
    Class constructType = construct.getClass();
    // An exact-class hit returns the cached answer, with the Object.class marker meaning no
    // presentation type.
    Class type = this.typeMap.get(constructType);
    if (type != null) {
      return type == Object.class ? null : type;
    }
    // On a miss, it takes the first registered presentation type the construct is an instance of,
    // in registration order, and caches it for the construct's class. For example, with types [A,
    // B], a construct of a subclass of B caches that subclass to B.
    for (int i = 0; i < this.typeList.size(); i++)
    {
      type = this.typeList.get(i);
      if (type.isInstance(construct))
      {
        this.typeMap.put(constructType, type);
        return type;
      }
    }
    // Caches the negative result under the Object.class marker so later constructs of this class
    // skip the scan.
    this.typeMap.put(constructType, Object.class);
    return null;
  }
  
  /**
   * Turns a traversal exception into a violation of an internal error rule at the context's
   * location, carrying the construct, file, line, exception and its top stack frame.
   */
  private void report(AuditContext context, Object construct, Throwable throwable)
  {
    Location location = context.getLocation();
    // Unwraps one level of reflection wrapping so the report shows the analyzer's own exception.
    if ((throwable instanceof InvocationTargetException)) {
      throwable = throwable.getCause();
    }
    ModelAdapter model = location.getModel();
    String file = URLFileSystem.getPlatformPathName(model.getUrl());
    
    int line = model.getLineOffset(location.getOffset()) + 1;
    
    Log.error("exception traversing {0} ({1}:{2}): {3}",
                    construct, file, new Integer(line), throwable);
    // The rule is built once per auditor, enabled, and given this class as its context.
    if (this.errorRule == null)
    {
      Localizer LOCALIZER = Localizer.instance(CoreBundle.class);
      this.errorRule =
        new Rule("traversal-exception",
                 InternalCategory.instance(), Severity.ERROR,
                 LOCALIZER);
      this.errorRule.context(getClass());
      this.errorRule.setEnabled(true);
    }
    // Starting this report fires any report still pending from an analyzer first.
    ViolationReport report = context.report(this.errorRule, location);
    
    report.setFocus(location);
    report.addConstructParameter("construct", construct);
    report.addParameter("file", file);
    report.addParameter("line", new Integer(line));
    report.addParameter("exception", throwable);
    // Only the top frame is kept, which assumes the exception has a non-empty stack trace.
    report.addParameter("stack",
                        throwable.getStackTrace()[0]);
  }
  
  private void fireAuditStarted(Attribute[] attributes)
  {
    LOG.trace("**** firing audit started");
    for (AuditListener listener : this.listeners) {
      listener.auditStarted(this, attributes);
    }
    LOG.trace("completed firing audit started");
  }
  
  private void fireDocumentStarted(ModelAdapter model)
  {
    LOG.trace("**** firing model {0} started", model);
    for (AuditListener listener : this.listeners) {
      listener.modelEntered(this, model);
    }
    LOG.trace("completed firing model {0} started", model);
  }
  
  public DefaultAuditor(ModelTypeFactory factory)
  {
    this.factory = factory;
    this.modelFactory = new DefaultModelFactory(factory,
                                                this.configurationAttributes);
  }
  
  /**
   * Does nothing unless the timer log is enabled. It counts open text nodes in the node cache and
   * logs elapsed seconds since start and heap sizes. Memory is in units of 1,000,000 bytes, so
   * 52,428,800 free bytes log as 52MB.
   */
  private void printRunningStatistics(String note)
  {
    if (!TIMER_LOG.isEnabled()) {
      return;
    }
    // Forces a collection only when gc logging is on, so the free-memory figure reflects live
    // data.
    if (gcLog.isEnabled()) {
      System.gc();
    }
    int count = 0;
    Iterator i = NodeFactory.getCachedNodes();
    while (i.hasNext())
    {
      Node node = (Node)i.next();
      if ((node.isOpen()) && ((node instanceof TextNode))) {
        count++;
      }
    }
    if (note != null) {
      TIMER_LOG.trace(note);
    }
    int time = (int)((System.currentTimeMillis() - this.start) / 1000L);
    
    int free = (int)(Runtime.getRuntime().freeMemory() /
                     1000000L);
    // Only a call without a note counts a document, so the two calls in run leave the count
    // unchanged.
    if (note == null) {
      this.documentCount += 1;
    }
    int total = (int)(Runtime.getRuntime().totalMemory() /
                      1000000L);
    
    TIMER_LOG.trace(
                          "{0} seconds, {1} documents, {2} buffers, {3}MB free, {4}MB total",
                          
                          new Integer(time),
                          new Integer(this.documentCount), 
                          new Integer(count), 
                          new Integer(free),
                          new Integer(total));
  }
  
  private void fireDocumentStopped(ModelAdapter model)
  {
    LOG.trace("**** firing model {0} stopped", model);
    for (AuditListener listener : this.listeners) {
      listener.modelExited(this, model);
    }
    LOG.trace("completed firing model {0} stopped", model);
  }
  
  private void fireAuditStopped(boolean cancelled)
  {
    LOG.trace("**** firing audit stopped, cancelled {0}", new Boolean(
      cancelled));
    for (AuditListener listener : this.listeners) {
      listener.auditStopped(this, cancelled);
    }
    LOG.trace("completed firing audit stopped, cancelled {0}",
                    new Boolean(cancelled));
  }
  
  private void fireLocationEntered(Object construct, Location location, Class type)
  {
    LOG.trace("**** firing {0} entered, construct {1} type {2}",
                    location, construct, type);
    for (AuditListener listener : this.listeners) {
      listener.locationEntered(this, construct, location, type);
    }
    LOG.trace("completed firing {0} entered", location, type);
  }
  
  private void fireLocationExited(Location location)
  {
    LOG.trace("**** firing {0} exited", location);
    for (AuditListener listener : this.listeners) {
      listener.locationExited(this, location);
    }
    LOG.trace("completed firing {0} exited", location);
  }
  
  private void fireViolationReported(Violation violation, int transformMask)
  {
    for (AuditListener listener : this.listeners) {
      listener.violationReported(this, violation, transformMask);
    }
  }
  
  private void fireValueReported(Location location, Attribute attribute, Object newValue)
  {
    LOG.trace("firing {1} value {2} reported at {0}", location,
                    attribute, newValue);
    for (AuditListener listener : this.listeners) {
      listener.valueReported(this, location, attribute, newValue);
    }
    LOG.trace("completed firing {1} value {2} reported at {0}",
                    location, attribute, newValue);
  }
  
  private void fireAuditorCleared()
  {
    LOG.trace("firing auditor cleared");
    for (AuditListener listener : this.listeners) {
      listener.auditorCleared(this);
    }
    LOG.trace("completed firing auditor cleared");
  }
  
  /**
   * Starts a violation on the shared reporter. The returned report stays open until the next
   * report, endReport or cancelReport.
   */
  public ViolationReport report(AuditContext context, Rule rule, Location location)
  {
    return this.violationReporter.report(context, rule, location);
  }
  
  public void endReport()
  {
    this.violationReporter.endReport();
  }
  
  /**
   * Drops the pending report without notifying listeners.
   */
  public void cancelReport()
  {
    this.violationReporter.cancelReport();
  }
  
  /**
   * Rejects a null location; a disabled metric is dropped silently and an enabled one goes
   * straight to listeners as a value.
   */
  public void report(Metric metric, Location location, Object measurement)
  {
    if (location == null) {
      throw new IllegalArgumentException("location == null");
    }
    if (metric.context() == null) {
      LOG.trace("reporting context-free metric {0}", metric);
    }
    if (!metric.isEnabled()) {
      return;
    }
    fireValueReported(location, metric, measurement);
  }
  
  /**
   * One reusable object is both the builder analyzers fill in and the violation handed to
   * listeners. Listeners therefore receive the same instance each time, and a new report resets
   * its fields.
   */
  private class ViolationReporter
    implements Violation, ViolationReport
  {
    private AuditContext context;
    private Rule rule;
    private String variation;
    private Location location;
    private Location focusLocation;
    /**
     * Both arrays are reset only through parameterCount, so a report holds at most 256 parameters.
     */
    private String[] parameterNames = new String[256];
    private Object[] parameterValues = new Object[256];
    private int parameterCount;
    private int transformMask;
    private Transform defaultTransform;
    
    private ViolationReporter() {}
    
    public void addParameter(String name, Object value)
    {
      this.parameterNames[this.parameterCount] = name;
      this.parameterValues[(this.parameterCount++)] = value;
    }
    
    /**
     * Resolves the construct through the current context's model adapter and stores its location,
     * not the construct itself.
     */
    public void addConstructParameter(String name, Object construct)
    {
      addParameter(name, this.context.getModelAdapter().getLocation(construct));
    }
    
    public void addConstructParameter(String name, ModelAdapter model, Object construct)
    {
      // A construct in a different document needs that document's read lock while it is located;
      // the current document is already locked by the traversal.
      if (model == this.context.getModelAdapter())
      {
        addParameter(name, model.getLocation(construct));
      }
      else
      {
        model.beginRead(true);
        try
        {
          addParameter(name, model.getLocation(construct));
        }
        finally
        {
          model.endRead(true);
        }
      }
    }
    
    /**
     * A null construct, or one the report's model cannot locate, leaves the earlier focus in
     * place.
     */
    public void setFocus(Object construct)
    {
      if (construct == null) {
        return;
      }
      Location location = this.location.getModel().getLocation(construct);
      if (location != null) {
        this.focusLocation = location;
      }
    }
    
    public void setFocus(Location location)
    {
      this.focusLocation = location;
    }
    
    public void setVariation(String name)
    {
      this.variation = name;
    }
    
    public void hideAllTransforms()
    {
      this.transformMask = 0;
      this.defaultTransform = null;
    }
    
    /**
     * Bit i of transformMask stands for the rule's i-th transform, found by identity. A transform
     * the rule does not have changes nothing.
     */
    public void showTransform(Transform transform)
    {
      Transform[] transforms = this.rule.getTransforms();
      for (int i = 0; i < transforms.length; i++) {
        if (transform == transforms[i])
        {
          this.transformMask |= 1 << i;
          return;
        }
      }
    }
    
    public void hideTransform(Transform transform)
    {
      Transform[] transforms = this.rule.getTransforms();
      for (int i = 0; i < transforms.length; i++) {
        if (transform == transforms[i])
        {
          // XOR with all ones inverts the bit. With 3 transforms the mask starts at 7, and hiding
          // the second one gives 7 & ~2 = 5.
          this.transformMask &= (1 << i ^ 0xFFFFFFFF);
          return;
        }
      }
    }
    
    public void setDefaultTransform(Transform fix)
    {
      this.defaultTransform = fix;
    }
    
    public void setRecommendedFix(Transform fix)
    {
      this.defaultTransform = fix;
    }
    
    /**
     * Fires any earlier pending report before reusing the fields, so a new report never overwrites
     * an unfired violation.
     */
    public ViolationReport report(AuditContext context, Rule rule, Location location)
    {
      endReport();
      if (rule.context() == null) {
        DefaultAuditor.LOG.trace("reporting context-free rule {0}", rule);
      }
      Analyzer analyzer = DefaultAuditor.this.profile.getAnalyzer(rule
                                                                  .context());
      // Internal rules such as the traversal-error rule have no analyzer, so only rules outside
      // that category are logged as unregistered.
      if ((analyzer == null) &&
          (rule.getCategory() != InternalCategory.instance())) {
        Log.error("no analyzer registered rule {0}",
                        rule);
      }
      this.context = context;
      this.rule = rule;
      this.variation = null;
      this.location = location;
      this.focusLocation = null;
      this.parameterCount = 0;
      // All of the rule's transforms start out shown. For example, 3 transforms give (1 << 3) - 1
      // = 7, or binary 111.
      this.transformMask = ((1 << rule.getTransforms().length) - 1);
      this.defaultTransform = rule.getDefaultTransform();
      return this;
    }
    
    public void endReport()
    {
      // Does nothing when no report is pending, which makes repeated calls from audit harmless.
      if (this.rule == null) {
        return;
      }
      DefaultAuditor.LOG.trace("firing {0} reported at {1}", this.rule,
                                     this.location);
      DefaultAuditor.this.fireViolationReported(this, this.transformMask);
      DefaultAuditor.LOG.trace("completed firing {0} violation reported at {1}",
                                     this.rule, this.location);
      // Clearing the rule marks the report finished; the other fields keep their values until the
      // next report.
      this.rule = null;
    }
    
    public void cancelReport()
    {
      DefaultAuditor.LOG.trace("cancelling report {0} reported at {1}",
                                     this.rule, this.location);
      this.rule = null;
    }
    
    public void report(Metric metric, Location location, Object measurement)
    {
      if (location == null) {
        throw new IllegalArgumentException("location == null");
      }
      if (metric.context() == null) {
        DefaultAuditor.LOG.trace("reporting context-free metric {0}", metric);
      }
      if (!metric.isEnabled()) {
        return;
      }
      DefaultAuditor.this.fireValueReported(location, metric, measurement);
    }
    
    /**
     * Returns the default transform only if it is one of the rule's transforms and is not hidden;
     * otherwise it returns null.
     */
    public Transform getDefaultTransform()
    {
      Transform[] transforms = this.rule.getTransforms();
      for (int i = 0; i < transforms.length; i++) {
        if (((this.transformMask & 1 << i) != 0) &&
            (transforms[i] == this.defaultTransform)) {
          return this.defaultTransform;
        }
      }
      return null;
    }
    
    public Location getLocation()
    {
      return this.location;
    }
    
    public int getParameterCount()
    {
      return this.parameterCount;
    }
    
    public String getParameterName(int index)
    {
      return this.parameterNames[index];
    }
    
    public Object getParameterValue(int index)
    {
      return this.parameterValues[index];
    }
    
    /**
     * Scans from the last parameter backwards, so when a name was added twice the later value
     * wins.
     */
    public Object getParameterValue(String name)
    {
      int i = getParameterCount();
      while (i-- > 0) {
        if (name.equals(getParameterName(i))) {
          return getParameterValue(i);
        }
      }
      return null;
    }
    
    public Location getFocusLocation()
    {
      return this.focusLocation;
    }
    
    public Rule getRule()
    {
      return this.rule;
    }
    
    public String getVariation()
    {
      return this.variation;
    }
    
    /**
     * Returns the index-th shown transform, checking only the first 15 bits. With mask 5, index 1
     * skips bit 0, passes unset bit 1 without decrementing, and returns transform 2.
     */
    public Transform getTransform(int index)
    {
      for (int i = 0; i < 15; i++) {
        if (((this.transformMask & 1 << i) != 0) &&
            (index-- == 0)) {
          return this.rule.getTransforms()[i];
        }
      }
      throw new IndexOutOfBoundsException(index + " of " +
                                          getTransformCount());
    }
    
    /**
     * Counts only bits 0 to 14, matching getTransform, so transforms from index 15 upward are
     * never counted.
     */
    public int getTransformCount()
    {
      int count = 0;
      for (int i = 0; i < 15; i++) {
        if ((this.transformMask & 1 << i) != 0) {
          count++;
        }
      }
      return count;
    }
    
    public int getSerialNumber()
    {
      return 0;
    }
  }
}
