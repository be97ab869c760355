package oracle.jdevimpl.audit.java;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.TextFileModelAdapter;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdeveloper.java.CacheSupport;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.java.explorer.ClassElement;
import oracle.jdevimpl.java.explorer.MethodElement;

/** A Model Adapter for Java text files.
 *
 * This class implements the ModelAdapter interface for JavaSourceNode
 * elements, mediated by the Java parser. Java files contain
 * classes and methods in an outline structure. The adapter handles
 * finding Java code constructs given locations.
 */
public class JavaSourceModelAdapter extends TextFileModelAdapter {
  
  private JavaManager manager;
  private boolean managerCreator;
  /**
   * Held weakly so the SourceFile can still be reclaimed. A cleared or expired reference causes a
   * reload in getRootImplementation().
   */
  private WeakReference<SourceFile> root;
  
  private void init() {
    root = null;
  }


  // CODE LIFECYCLE AND MODEL METHODS
  
  /** Constructs a JavaSourceModelAdapter - uses superclass
   */
  JavaSourceModelAdapter(ModelFactory lifecycle, ModelType type, 
      ContainerModelAdapter workspace,
      ContainerModelAdapter project, 
      ContainerModelAdapter directory, 
      JavaSourceNode node, URL url) {
    super(lifecycle, type, workspace, project, directory, node, url);
    init();
    // getManager() falls back to the project adapter, so every adapter must belong to a project.
    assert getProject() != null;
  }

  /** Begins use of the Java manager's cache.
   */
  protected void acquireReadLock(boolean writing) {
    // Each call must be paired with releaseReadLock(), which ends the cache use begun here.
    CacheSupport support = getManager().getCacheSupport();
    support.beginCacheUse();
  }

  /** Ends use of the Java manager's cache.
   */
  protected void releaseReadLock(boolean writing) {
    CacheSupport support = getManager().getCacheSupport();
    support.endCacheUse();
  }

  /** Finds the root source file
   *
   * @return The root SourceFile, compiled.
   */
  public Object getRootImplementation() {
    // A cached root is reused only while it is still reachable and not expired. Otherwise the file
    // is fetched again below.
    if (root != null) {
      SourceFile src = root.get();
      if (src != null && !src.isExpired()) {
        return src;
      }
    } else {
      // The factory's SourceFile is consulted only while no root is cached. It is accepted only if
      // it is for this URL, has not expired and is already compiled.
      URL url = getUrl();
      SourceFile file = (SourceFile) getFactory().getAttribute(SourceFile.class);
      if (file != null && !file.isExpired() && url.equals(file.getURL())) {
        root = new WeakReference(file);
        assert file.isCompiled();
        return file;
      }
    }
    // Fallback: fetch the file from the manager and compile it on demand, so the returned file is
    // always compiled.
    SourceFile src = getManager().getSourceFile(getUrl());
    root = new WeakReference(src);
    if (!src.isCompiled()) {
      src.compile();
    }
    return src;
  }
  
  
  /** Returns a location identifying the given Java element
   *
   * @return A Location, or null
   */
  public Location[] getElementLocations(Element element) {
    LOG.trace("getting element location for {0}", element);
    verifyReadTransaction();
    if (element instanceof JavaSourceNode) {
      JavaSourceNode node = (JavaSourceNode) element;
      // A node for another file yields no location.
      if (node.getURL().equals(getUrl())) { //NOPMD
        return new Location[] {getLocation()};
      }
    } else if (element instanceof ClassElement) {
      ClassElement codeElement = (ClassElement) element;
      
      // The explorer element's span is expected to cover the class name, whose parent is the
      // class. The class's full extent is returned; anything else falls through to null.
      int offset = codeElement.getStartOffset();
      Location location = getLocation(
        offset, codeElement.getEndOffset() - codeElement.getStartOffset());
      SourceElement name = (SourceElement) getConstruct(location);
      if (name instanceof SourceName) {
        SourceElement construct = name.getParent();
        if (construct instanceof SourceClass) {
          return new Location[] {getLocation(construct)};
        }
      }
    } else if (element instanceof MethodElement) {
      MethodElement codeElement = (MethodElement) element;
    
      // Same lookup as for classes, but the name's parent must be a method.
      int offset = codeElement.getStartOffset();
      Location location = getLocation(
        offset, codeElement.getEndOffset() - codeElement.getStartOffset());
      SourceElement name = (SourceElement) getConstruct(location);
      if (name instanceof SourceName) {
        SourceElement construct = name.getParent();
        if (construct instanceof SourceMethod) {
          return new Location[] {getLocation(construct)};
        }
      }
    }
    return null;
  }


  /** Returns the location of the given source code construct
   *
   * @return A Location, or null
   */
  public Location getLocation(Object construct) {
    LOG.trace("getting location of {0}", construct);
    verifyReadTransaction();
    if (construct instanceof SourceElement) {
      SourceElement element = (SourceElement) construct;
      if (URLFileSystem.equals(
        element.getOwningSourceFile().getURL(), getUrl()))
      {
        // walk up to the first element that has a real offset
        int offset, length;
        // Elements with a negative start offset have no text position, so the nearest ancestor
        // with one is used. For example, start 120 and end 180 give offset 120 and length 60. If
        // no ancestor has a position, the last negative offset and its length are passed on.
        do {
          offset = element.getStartOffset();
          length = element.getEndOffset() - offset;
          if (offset >= 0) {
            break;
          }
          element = element.getParent();
        } while (element != null);
        return getLocation(offset, length);
      }
    }
    return null;
  }

  
  /** Gets the java elements contained within the given construct
   */
  public Iterator getContainedConstructs(Object construct) {
    LOG.trace("getting contained constructs of {0}", construct);
    verifyReadTransaction();
    assert construct instanceof SourceElement;
    return ((SourceElement) construct).getChildren().iterator();
  }
  

  public boolean contains(Object construct, Location location) {
    // The location must come from this very adapter and factory generation; otherwise its offsets
    // would refer to other text.
    assert getFactory() == location.getModel().getFactory() :
      "generation mismatch: " + this + " - " + location;
    assert this == location.getModel();
    verifyReadTransaction();
    assert construct instanceof SourceElement;
    SourceElement element = (SourceElement) construct;
    int offset = element.getStartOffset();
    int endOffset = element.getEndOffset();
    // Both ends are inclusive: a construct spanning 10 to 50 contains a location spanning 10 to
    // 50.
    return ((offset <= location.getOffset()) &&
      (endOffset >= location.getEndOffset()));
  }


  /** Releases this model and the Java manager it created, if any.
   */
  public void release() {
    // Only the adapter that put the manager on the project removes it. Adapters that borrowed it
    // just drop their reference.
    if (managerCreator) {
      getProjectAdapter().setAttribute(JavaManager.class, null);
      managerCreator = false;
    }
    manager = null;
    root = null;
    super.release();
  }


  /** Provides a descriptive label for the given Java construct.
   *
   * @return [non-null] the short label, or the class name if 
   *         construct is unknown
   * @see oracle.jdeveloper.audit.model.ModelAdapter#label(Object)
   */
  public Object label(Object construct) {
    if (construct instanceof SourceFile) {
      return URLFileSystem.getFileName(getUrl());
    } else if (construct instanceof SourceClass) {
      SourceClass type = (SourceClass) construct;
      if (!type.isAnonymous()) {
        return type.getName();
      } else {
        // An anonymous class is labeled by its superclass, e.g. "<Thread>".
        return '<' + type.getSuperclass().getName() + '>';
      }
    } else if (construct instanceof SourceMethod) {
      StringWriter writer = new StringWriter();
      ((SourceMethod) construct).print(new PrintWriter(writer),
        0 | 1);
      return writer.toString();
    }
    // Class.toString() gives text such as "class java.lang.String".
    return construct.getClass().toString();
  }


  /** Provides a reasonable summary of the contruct. 
   *
   * @return [non-null] some text, or the result of toString() if construct is
   *         unknown 
   * @see oracle.jdeveloper.audit.model.ModelAdapter#summary(Object)
   */
  public Object summary(Object construct) {
    if (construct instanceof SourceFile) {
      return URLFileSystem.getPlatformPathName(getUrl());
    } else if (construct instanceof SourceClass) {
      return ((SourceClass) construct).getQualifiedName();
    } else if (construct instanceof SourceMethod) {
      StringWriter writer = new StringWriter();
      ((SourceMethod) construct).print(new PrintWriter(writer),
        0 | 1);
      return writer.toString();
    }
    return construct.toString();
  }


  /** Provides an icon for the given Java Construct 
   *
   * @return [null.ok] an icon, or null for unknown constructs.
   */
  public Icon icon(Object construct) {
    if (construct instanceof SourceFile) {
      return getNode().getIcon();
    } else if (construct instanceof SourceClass) {
      if (((SourceClass) construct).isInterface())
        return JavaIcons.getIcon(1);
      else
        return JavaIcons.getIcon(0);
    } else if (construct instanceof SourceMethod) {
      if (((SourceMethod) construct).isConstructor()) {
        return JavaIcons.getIcon(4);
      } else {
        return JavaIcons.getIcon(3);
      }
    }
    return null;
  }
  
  /**
   * Lookup order: the cached field, the factory attribute, the project attribute, and finally a
   * new manager. The new manager is stored on the project so the project's other files share it.
   * Only that last path marks this adapter as creator, which release() depends on.
   */
  private JavaManager getManager() {
    if (manager != null) {
      return manager;
    }
    manager = (JavaManager) getFactory().getAttribute(JavaManager.class);
    if (manager != null) {
      return manager;
    }
    // minimize JavaManager pollution, put manager on project
    ModelAdapter project = getProjectAdapter();
    manager = (JavaManager) project.getAttribute(JavaManager.class);
    if (manager != null) {
      return manager;
    }
    manager = JavaManager.getJavaManager(project.getProject());
    managerCreator = true;
    project.setAttribute(JavaManager.class, manager);
    return manager;
  }

  private static final Log LOG = new Log("javaadapter");

}
