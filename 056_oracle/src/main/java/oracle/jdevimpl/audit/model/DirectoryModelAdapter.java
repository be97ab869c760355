/*
 * Audit model adapter for one content-set directory, which serves as both its element and its
 * single construct. Its contained models come from asking the factory, for each child element, for
 * the adapters whose container is this adapter. Ordering and containment first compare workspace
 * and project adapters, then use the directories' depths to walk containing adapters up to a
 * common level. It also supplies the label, summary and icon shown for the directory.
 */
package oracle.jdevimpl.audit.model;

import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeIcons;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;

public class DirectoryModelAdapter extends ContainerModelAdapter {
  private ContentSetDirectory directory;

  /**
   * Package-private; the directory is passed to the superclass as the element and kept in a field
   * for the directory-specific calls.
   */
  DirectoryModelAdapter(ModelFactory factory,
                        ModelType type,
                        ContainerModelAdapter workspace,
                        ContainerModelAdapter project,
                        ContainerModelAdapter directory,
                        URL url,
                        ContentSetDirectory element) {
    super(factory,
          type,
          workspace,
          project,
          directory,
          element,
          url);
    this.directory = element;
  }

  public ContentSetDirectory getDirectory() {
    return directory;
  }

  public Object getRoot() {
    return directory;
  }

  /**
   * Returns null when this adapter has an element and it is not the one given; otherwise it
   * returns a one-entry array with this adapter's location.
   */
  public Location[] getElementLocations(Element element) {
    if (getElement() != null && getElement() != element)
      return null;
    
    return new Location[] { getLocation() };    
  }

  public Location getLocation(Object construct) {
    assert construct == this;
    
    return getLocation();
  }

  /**
   * Must run inside a read transaction; only this adapter's own location maps to a construct, the
   * directory, and every other location gives null.
   */
  public Object getConstruct(Location location) {
    log.trace("getting construct for {0}",
              location);
    
    assert this == location.getModel();
    
    verifyReadTransaction();
    
    if (getLocation().equals(location))
      return directory;
      
    return null;
  }

  /**
   * The construct argument is not used; the children come from the directory, and the factory's
   * filtering keeps only the adapters contained in this one.
   */
  protected void createContainedModels(Object construct) {
    for (Iterator<? extends Element> i = directory.getChildren(); i.hasNext();) {
      Element element = i.next();
      Collection<ModelAdapter> models =
        getFactory().getContainedModelAdapters(element,
                                               null, 
                                               this);
      
      addContainedModels(models);
    }
  }

  /**
   * Walks the deeper side up by the depth difference and treats an ancestor as smaller. For
   * example, with this at depth 3 and that's directory at depth 1, this climbs two levels; landing
   * on that's directory returns 1. Otherwise both climb in step until their parents match, then
   * compareSiblings decides.
   */
  public int compareTo(Object object) {
    if (this == object)
      return 0;
        
    ModelAdapter that = (ModelAdapter)object;
    
    assert getFactory() == that.getFactory() :
      "generation mismatch: " + this + " - " + that;
    
    int comparison = compareSiblings(getWorkspaceAdapter(),
                                     that.getWorkspaceAdapter());
    
    if (comparison != 0)
      return comparison;
    
    comparison = compareSiblings(getProjectAdapter(),
                                 that.getProjectAdapter());

    if (comparison != 0)
      return comparison;
    
    // both in the same workspace and project
    
    ContainerModelAdapter thisModel = this;
    ContainerModelAdapter thatModel = that.getDirectoryAdapter();
    
    // An adapter with no directory adapter sorts before any directory adapter in the same project.
    if (thatModel == null)
      // that model has no directory, consider this one larger
      return 1;
        
    // get candidate ancestral directories at the same depth and then go 
    // up the chain looking for parents in common (if any)
    
    int thisDepth = getDirectory().getDepth();
    int thatDepth = that.getDirectory().getDepth();    
        
    if (thisDepth > thatDepth) {
      for (int i = thisDepth; i > thatDepth; i--)
        thisModel = thisModel.getContainingAdapter();
        
      if (thisModel == thatModel)
        // this model is a descendant of that model, so larger
        return 1;
    }
    else if (thatDepth > thisDepth) {
      for (int i = thatDepth; i > thisDepth; i--)
        thatModel = thatModel.getContainingAdapter();
    }
    
    if (thisModel == thatModel)
      // that model is contained in (or is a descendant of) this directory, so larger
      return -1;
    
    // this block compares models at the same level
    
    for(;;) {
      ContainerModelAdapter thisParent = thisModel.getContainingAdapter();
      ContainerModelAdapter thatParent = thatModel.getContainingAdapter();
      
      if (thisParent == thatParent)
        return compareSiblings(thisModel,
                               thatModel);
      
      thisModel = thisParent;
      thatModel = thatParent;
    }
  }

  /**
   * Adapters in another workspace or project, or with no directory adapter, are never contained.
   * Otherwise that's directory adapter is walked up from its depth to this depth; for example,
   * depth 4 against depth 2 climbs two levels, and the result is true only if it lands on this
   * adapter.
   */
  public boolean contains(ModelAdapter that) {
    assert getFactory() == that.getFactory() :
      "generation mismatch: " + this + " - " + that;
    
    if (this == that)
      return true;
    
    if (getWorkspaceAdapter() != that.getWorkspaceAdapter())
      return false;
    
    if (getProjectAdapter() != that.getProjectAdapter())
      return false;
      
    ContainerModelAdapter thatDirectory = that.getDirectoryAdapter();
    
    if (thatDirectory == null) {
      return false;
    }
        
    int thisDepth = getDirectory().getDepth();
    int thatDepth = that.getDirectory().getDepth();
    
    for (int i = thatDepth; i > thisDepth; i--) 
      thatDirectory = thatDirectory.getContainingAdapter();
      
    return (this == thatDirectory);
  }

  /**
   * The adapter's only construct is itself, so after the assertions the answer is always true.
   */
  public boolean contains(Object construct, Location location) {
    assert getFactory() == location.getModel().getFactory() :
      "generation mismatch: " + this + " - " + location;

    assert this == construct;
    assert this == location.getModel();
    
    return true;
  }

  /**
   * Shows the content-set keys, relative path and factory generation, e.g. keys:a/b;0.
   */
  public String toString() {
    return directory.getContentSetKeys() +
      ":" + 
      directory.getRelativePath() +
      ";" +
      getFactory();
  }

  /**
   * A directory has no IDE node, so null is returned.
   */
  public Node getNode() {
    return null;
  }

  /**
   * An empty short label is replaced with a space and the directory's platform path in
   * parentheses, e.g. " (/work/src)".
   */
  public Object label(Object construct) {
    assert construct == directory :
      "construct " + construct;

    String label = getShortLabel();
    
    if ("".equals(label))
      label = label +
        " (" +
        URLFileSystem.getPlatformPathName(directory.getURL()) +
        ")";
        
    return label;        
  }

  public Object summary(Object construct) {
    assert construct == directory :
      "construct " + construct;
    
    return URLFileSystem.getPlatformPathName(((ContentSetDirectory)construct).getURL());
  }

  /**
   * The icon depends only on whether the directory can contain Java sources.
   */
  public Icon icon(Object construct) {
    assert construct == directory :
      "construct " + construct;

    if (directory.canContainJavaSources())
      return IdeIcons.getIcon(28);
    
    return IdeIcons.getIcon(4);
  }
}
