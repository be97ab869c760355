/*
 * Builds and caches audit model adapters for workspaces, projects, content-set directories and
 * files. Adapters are keyed by strings made from labels and paths, so repeated requests get the
 * same adapter objects back from this factory. Callers enter through getModelAdapters or
 * addModelAdapters, which either expand a RelativeDirectoryContextFolder into its content-set
 * directories under each root or resolve a plain element's URL. getOrCreateModelAdapters then
 * recursively makes sure the containing workspace, project and parent directory adapters exist
 * before it creates the element's own adapters through the ModelTypeFactory. Content-set caches
 * are built lazily per project and workspace, so working set filtering must be set before the
 * first cache exists.
 */
package oracle.jdevimpl.audit.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.config.GlobalIgnoreList;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IntersectedFilters;
import oracle.ide.util.PatternFilters;
import oracle.javatools.util.Log;
import oracle.javatools.util.MultiMap;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.ContentSetCache;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.ModelTypeFactory;

public class DefaultModelFactory implements ModelFactory {
  private static final Log LOG = new Log("model");
  /**
   * Counter shared by every factory instance; each constructor takes the next value as its
   * generation, which toString and the trace messages use to tell factories apart.
   */
  private static volatile int generations = 0;
  private ModelTypeFactory factory;
  /**
   * Keyed by project long label, a space, then workspace long label; once any entry exists, the
   * working set filtering flag is frozen.
   */
  private Map<String, DefaultContentSetCache> contentSetCaches = new HashMap();
  private boolean useWorkingSets;
  private Map configurationAttributes;
  /**
   * Holds every adapter this factory has created: the root under "", workspaces under their long
   * label, projects under "project workspace", and directories and files under path-based keys;
   * close releases everything held here.
   */
  private MultiMap<String, ModelAdapter> modelsByKey = new MultiMap();
  private RootModelAdapter root;
  private int generation;
  
  public DefaultModelFactory(ModelTypeFactory factory,
                             Map configurationAttributes)
  {
    super();
    this.factory = factory;
    
    if (configurationAttributes == null)
      configurationAttributes = new HashMap();
    this.configurationAttributes = configurationAttributes;
    
    // Takes the counter under the lock on the runtime class, so factories of one class built
    // concurrently get distinct generations; the first gets 0 and leaves the counter at 1.
    synchronized (getClass())
    {
      generation = generations++;
    }

    // The root adapter is registered under the empty key so that close releases it with the
    // others.
    root = new RootModelAdapter(this,
                                factory.getModelType(RootModelType.class));
    modelsByKey.add("", 
                    root);

    LOG.trace("created factory {0}, {1}",
              generation,
              configurationAttributes);
  }

  public void setWorkingSetFilteringEnabled(boolean enabled) {
    LOG.trace("setting working set filtering enabled property of {1} to {0}",
              this,
              enabled);

    // Each cache builds its filters when it is created, so changing the flag afterwards would not
    // reach caches already built; the state check refuses the change instead.
    if (!contentSetCaches.isEmpty())
      throw new IllegalStateException("caches already created");

    useWorkingSets = enabled;
  }

  public boolean isWorkingSetFilteringEnabled() {
    return useWorkingSets;
  }

  /* (non-Javadoc)
   * @see oracle.jdeveloper.audit.model.ModelFactory#getModelRoot()
   */
  synchronized public Location getModelRoot() {
    return root.getLocation();
  }
  
  /**
   * Returns the cache for this project and workspace pair, creating it on the first request; later
   * calls with the same labels reuse it even if the current working set has since changed.
   */
  public ContentSetCache getContentSetCache(Project project, Workspace workspace) {    
    // For example, project label "A" and workspace label "B" give the key "A B".
    String key = project.getLongLabel() + " " + workspace.getLongLabel();
    DefaultContentSetCache cache = contentSetCaches.get(key);

    if (cache == null) { 
      PatternFilters globalIgnoreFilters = GlobalIgnoreList.getPatternFilters();
      PatternFilters jprJwsFilters = ContentSet.getExcludeJprJwsFilters();
      PatternFilters workingSetFilters = null;
      
      if (useWorkingSets) {
        WorkingSets workingSets = WorkingSets.getInstance(project);
        WorkingSet workingSet = workingSets.getCurrentWorkingSet();
        
        // the all files working set is not applied as a filter
        if (workingSet != workingSets.getWorkingSet(WorkingSets.ALL_FILES_WORKING_SET_LABEL))
          workingSetFilters = workingSet.getPatternFilters();
      }
            
      // A URL must pass all three filter sets; workingSetFilters stays null when filtering is off
      // or when the current set is the all-files set.
      IntersectedFilters filters =
        new IntersectedFilters(jprJwsFilters,
                               globalIgnoreFilters,
                               workingSetFilters);      
      cache = new DefaultContentSetCache(filters, project, workspace);
      contentSetCaches.put(key, cache);
    }
        
    return cache; 
  }
  
  /* (non-Javadoc)
   * @see oracle.jdeveloper.audit.model.ModelFactory#getModelAdapters(oracle.ide.model.Element, java.net.URL, oracle.ide.model.Project, oracle.ide.model.Workspace)
   */
  public Collection<ModelAdapter> getModelAdapters(Element element,
                                                   URL url,
                                                   Project project,
                                                   Workspace workspace)
  {
    Collection<ModelAdapter> models = new ArrayList();
    
    addModelAdapters(models,
                     element,
                     url,
                     project,
                     workspace);
    
    return models;
  }
  
  /**
   * Appends the adapters for one element to models; the caller owns the collection, and entries it
   * already holds are left in place.
   */
  public void addModelAdapters(Collection<ModelAdapter> models,
                               Element element, 
                               URL url, 
                               Project project,
                               Workspace workspace) 
  {
    LOG.trace("getting model adapters for element {0}, url {1}, project {2}, workspace {3}",
              element,
              url,
              project,
              workspace);    
    
    // A RelativeDirectoryContextFolder names one relative path that can live under several root
    // directories, so it is expanded into one directory URL per root.
    if (element instanceof RelativeDirectoryContextFolder) {
      if (project == null || workspace == null)
        throw new IllegalArgumentException("project and workspace required for RelativeDirectoryContextFolder");
      
      ContentSetCache cache = getContentSetCache(project, workspace);
      RelativeDirectoryContextFolder folder = (RelativeDirectoryContextFolder)element;
      String path = folder.getRelativePath();
      // For example, roots /p/src and /p/test with relative path a/b give the URLs /p/src/a/b and
      // /p/test/a/b, each looked up in the content-set cache.
      URL[] entries = folder.getRootDirectories().getEntries();
      
      for (int i = 0; i < entries.length; i++) {
        URL rootUrl = entries[i];
        
        url = URLFactory.newDirURL(rootUrl,
                                   path);
        
        Collection<ContentSetDirectory> directories =
          cache.getContentSetDirectories(url);
        
        for (ContentSetDirectory directory: directories) {
          Collection<ModelAdapter> directoryModels = new ArrayList();          
          
          getOrCreateModelAdapters(directoryModels,
                                   directory,
                                   directory.getURL(),
                                   project,
                                   workspace);
          
          // Only the directory under this root is kept; the same folder under another root
          // that holds it (such as the project folder) is another directory.
          if (URLFileSystem.equals(rootUrl,
                                   directory.getRoots().iterator().next().getUrl()))
            models.addAll(directoryModels);
        }
      }
    }
    else {
      // With no URL given, the element must be Locatable and its own URL is used; both failure
      // cases throw IllegalArgumentException.
      if (url == null) {
        if (!(element instanceof Locatable))
          throw new IllegalArgumentException("url must not be null unless element is Locatable or RelativeDirectoryContextFolder");
        
        url = ((Locatable)element).getURL();
        
        if (url == null)
          throw new IllegalArgumentException("url of " + element + " is null");
      }
      
      getOrCreateModelAdapters(models,
                               element,
                               url,
                               project,
                               workspace);                
    }
    
    LOG.trace("got models {0} for {1}",
              models,
              element);    
  }

  /* (non-Javadoc)
   * @see oracle.jdeveloper.audit.model.ModelFactory#getModelAdapter(java.lang.Class, java.net.URL, oracle.ide.model.Project, oracle.ide.model.Workspace)
   */
  public <T extends ModelAdapter> ModelAdapter getModelAdapter(Class<T> type,
                                                               URL url,
                                                               Project project,
                                                               Workspace workspace)
  {
    // Passes a null element, so the URL is resolved inside getOrCreateModelAdapters through the
    // content-set directories or NodeFactory. It returns the first adapter whose class equals type
    // exactly, so a subclass of type does not match; it returns null when none does.
    Collection<ModelAdapter> models =
      getModelAdapters(null, url, project, workspace);
       
    for (ModelAdapter model: models)
      if (model.getClass().equals(type))
        return model;
      
    return null;
  }

  /**
   * Uses the container's project and workspace, then keeps only adapters whose containing adapter
   * is this exact container. For example, a URL that yields adapters under two parent directories
   * keeps only the one under container.
   */
  public Collection<ModelAdapter> getContainedModelAdapters(Element element,
                                                            URL url,
                                                            ContainerModelAdapter container)
  {
    Collection<ModelAdapter> models = new ArrayList();
    
    addModelAdapters(models,
                     element, 
                     url,
                     container.getProject(),
                     container.getWorkspace());      
        
    for (Iterator i = models.iterator(); i.hasNext();)
      if (container != ((ModelAdapter)i.next()).getContainingAdapter())
        i.remove();
    
    return models;
  }
  
  /**
   * Calls release on every adapter in the key map but leaves the map and the content-set caches as
   * they are.
   */
  synchronized public void close() {
    LOG.trace("releasing factory {0} models",
              generation);
    
    for (Collection<ModelAdapter> list: modelsByKey.values())
      for (ModelAdapter model: list)
        model.release();
        
    LOG.trace("completed releasing factory {0} models",
              generation);
    
  }
  
  /**
   * The map is the one passed to the constructor, or an empty map when null was passed;
   * getAttributes returns that same map, so changes to it are seen by this factory.
   */
  public Object getAttribute(Object key) {
    return configurationAttributes.get(key);
  }
  
  public Map getAttributes() {
    return configurationAttributes;
  }
  
  public int getGeneration() {
    return generation;
  }
  
  /**
   * Recursive core: a cache miss creates the containing workspace, project and parent directory
   * adapters before the element's own, and a cache hit only copies the stored adapters into
   * models.
   */
  private void getOrCreateModelAdapters(Collection<ModelAdapter> models,
                                        Element element,
                                        URL url, 
                                        Project project,
                                        Workspace workspace)
  {
    LOG.trace("get or create element {0}, url {1}, project {2}, workspace {3}",
              element,
              url,
              project,
              workspace);        
    
    assert url != null;
    
    // A null element is resolved from the URL: a directory becomes each content-set directory at
    // that URL, each handled by a recursive call with the same URL, and any other URL becomes a
    // node through NodeFactory.
    if (element == null) {
      if (URLFileSystem.isDirectory(url))
      {
        assert project != null && workspace != null;
        
        ContentSetCache cache = getContentSetCache(project, workspace);
        Collection<ContentSetDirectory> directories =
          cache.getContentSetDirectories(url);
        
        for (ContentSetDirectory directory: directories)
          getOrCreateModelAdapters(models,
                                   directory,
                                   url,
                                   project,
                                   workspace);
        
        LOG.trace("got or created {0}",
                  models);
        
        return;
      }
      
      // If the node cannot be created reflectively, nothing is added and the failure is only
      // traced.
      try {
        element = NodeFactory.findOrCreate(url);
      }
      catch (IllegalAccessException e) {
        LOG.trace("got or created {0}: {1}",
                  models,
                  e);        

        return;
      }
      catch (InstantiationException e) {
        LOG.trace("got or created {0}: {1}",
                  models,
                  e);        

        return;
      }        
    }
    
    // Workspace adapters are keyed by long label alone and are created with no directory, project
    // or workspace container.
    if (element instanceof Workspace) {
      String key = element.getLongLabel();      
      Collection<ModelAdapter> existingModels = modelsByKey.get(key);

      if (existingModels == null) {
        LOG.trace("creating workspace");
        
        Collection<? extends ModelType> types =
          factory.getModelTypes(element, null, null); 
        
        for (ModelType type: types) {          
          ModelAdapter model =
            type.createModelAdapter(this,
                                    element,
                                    url,
                                    null,
                                    null,
                                    null);
          
          modelsByKey.add(key, model);
          models.add(model);
        }
      }
      else {
        LOG.trace("getting workspace");
        
        models.addAll(existingModels);
      }
    }
    else if (element instanceof Project) {            
      assert workspace != null;
      
      // The key includes the workspace label, so the same project opened in two workspaces gets
      // separate adapters.
      String key = element.getLongLabel() + " " + workspace.getLongLabel();
      Collection<ModelAdapter> existingModels = modelsByKey.get(key);

      if (existingModels == null) {
        LOG.trace("creating project");
        
        WorkspaceModelAdapter workspaceModel = null;
        Collection<ModelAdapter> containers = new ArrayList();
        
        // The workspace adapters are fetched or created first because each project adapter takes
        // the WorkspaceModelAdapter as its container; if none is among them, an
        // IllegalStateException is thrown.
        getOrCreateModelAdapters(containers,
                                 workspace,
                                 workspace.getURL(),
                                 null,
                                 null);
        
        for (ModelAdapter container: containers)
          if (container instanceof WorkspaceModelAdapter)
          {
            workspaceModel = (WorkspaceModelAdapter)container;
            break;
          }
        
        if (workspaceModel == null)
          throw new IllegalStateException("cannot get workspace model");
        
        Collection<? extends ModelType> types =
          factory.getModelTypes(element, null, workspace); 
        
        for (ModelType type: types) {          
          ModelAdapter model =
            type.createModelAdapter(this,
                                    element,
                                    url,
                                    null,
                                    null,
                                    workspaceModel);
          
          modelsByKey.add(key, model);
          models.add(model);
        }
      }
      else {
        LOG.trace("getting project");
        
        models.addAll(existingModels);
      }
    }
    else {            
      assert workspace != null && project != null :
        "workspace " + workspace + ", project " + project;
                        
      // Files always count as depth 0; a nested directory adds its depth to the key, so one path
      // seen at depth 2 under one root and at depth 0 under another gets separate entries, e.g.
      // "/w/a 2 P W" and "/w/a P W".
      boolean isDirectory = (element instanceof ContentSetDirectory);
      int depth = (isDirectory) ? ((ContentSetDirectory)element).getDepth() : 0;
      String key;
      
      if (depth == 0)
        key = URLFileSystem.getPlatformPathName(url) +
          " " +
          project.getLongLabel() +
          " " +
          workspace.getLongLabel();
      else
        key = URLFileSystem.getPlatformPathName(url) +
          " " +
          depth +
          " " +
          project.getLongLabel() +
          " " +
          workspace.getLongLabel();
      
      Collection<ModelAdapter> existingModels = modelsByKey.get(key);      
      
      if (existingModels == null) {
        ProjectModelAdapter projectModel = null;
        Collection<ModelAdapter> containers = new ArrayList();
        
        // Every file or directory adapter is attached to the ProjectModelAdapter, so that adapter
        // is fetched or created first; an IllegalStateException is thrown if none is found.
        getOrCreateModelAdapters(containers, 
                                 project,
                                 project.getURL(), 
                                 null,
                                 workspace);
        
        for (ModelAdapter container: containers)
          if (container instanceof ProjectModelAdapter)
          {
            projectModel = (ProjectModelAdapter)container;
            break;
          }
        
        if (projectModel == null)
          throw new IllegalStateException("cannot get project model");
        
        Collection<DirectoryModelAdapter> directoryModels =
          new ArrayList();        
        
        // Files and nested directories need parent directory adapters, which are built by
        // resolving the parent URL recursively. A file keeps every directory adapter at its parent
        // URL, but a directory keeps only those one level above it. A depth 0 directory gets a
        // single null parent, so it is created once with no directory container.
        if (!isDirectory || depth > 0) {
          containers.clear();
          
          URL directoryUrl = URLFileSystem.getParent(url);
            
          addModelAdapters(containers,
                           null,
                           directoryUrl,
                           project,
                           workspace);
          
          // A nested directory's parent is the one a level up under the same root; the parent
          // URL's directories under other roots are at other depths.
          for (ModelAdapter container: containers)
            if (container instanceof DirectoryModelAdapter &&
                (!isDirectory || container.getDirectory().getDepth() == depth - 1))
              directoryModels.add((DirectoryModelAdapter)container);
        }
        else
          directoryModels.add(null);
        
        Collection<? extends ModelType> types =
          factory.getModelTypes(element, project, workspace);
                
        // Creates one adapter per model type and per parent directory, so a file whose folder
        // appears under two roots gets two adapters under the same key.
        for (ModelType type: types)
          try {
            // elements that are not root elements of the type are resolved
            // to the node at the url
            Element typeElement = element;
            if (!type.isRootElementType(element))
              typeElement = NodeFactory.findOrCreate(url);
            
            for (DirectoryModelAdapter directoryModel: directoryModels) {
              ModelAdapter model =
                type.createModelAdapter(this, 
                                        typeElement, 
                                        url, 
                                        directoryModel,
                                        projectModel,
                                        projectModel.getWorkspaceAdapter());
              
              modelsByKey.add(key, model);
              models.add(model);
            }
          }
          catch (IllegalAccessException e) {
            // A type whose node cannot be created is logged and skipped; adapters from the other
            // types are still created.
            Log.error("node {0} nominally containing element {1} not created: {2}",
                      url,
                      element,
                      e); 
          }
          catch (InstantiationException e) {
            Log.error("node {0} nominally containing element {1} not created: {2}",
                      url,
                      element,
                      e); 
        }
      }
      else {
        LOG.trace("getting directory or file models {0}");
        
        // Adapters already stored under the key are reused, so their parents are not looked up
        // again.
        models.addAll(existingModels);
      }            
    } 
    
    LOG.trace("got or created {0}: {1}",
              models);
  }
  
  /**
   * Returns only the generation number, e.g. "0" for the first factory.
   */
  public String toString() {
    return String.valueOf(generation);
  }
}
