package oracle.jdeveloper.cmt;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.net.URL;
import java.util.HashMap;

import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdevimpl.cmtimpl.JbComponentManager;
import oracle.jdevimpl.propertyeditor.SubcomponentChoiceEditor;

/**
 * CmtComponentManager is an abstract class used to cache the components of a
 * project, keyed by the URL of the file each component was created from.
 * One manager exists per project.
 */
public abstract class CmtComponentManager
  implements Observer, CmtComponents {
  /**
   * One manager per project, keyed by the Project. Access it only through getCmtComponents, which
   * holds the class lock.
   */
  protected static HashMap MANAGER_MAP = new HashMap();

  protected HashMap componentMap = new HashMap();

  /**
   * getCmtComponents provides access to the component manager for the given
   * project.
   *
   * @param prj the Project whose components are to be accessed
   * @return the CmtComponents object for the Project
   */
  public final static synchronized CmtComponents getCmtComponents(Project prj) {
    // A null project yields null and creates no manager.
    if (prj == null)
      return null;

    CmtComponents collection;
    collection = (CmtComponents)MANAGER_MAP.get(prj);

    // The manager is created on first request. The method is synchronized, so concurrent callers
    // for the same project get the same instance.
    if (collection == null) {
      collection = new JbComponentManager(prj);
      MANAGER_MAP.put(prj, collection);
    }

    return collection;
  }

  /**
   * Find an editor for the specified type. If no editor can be found using the
   * default mechanism, then a SubcomponentChoiceEditor is returned.
   *
   * @param targetType
   * @return a PropertyEditor which is returned
   */
  public final static PropertyEditor findEditor(Class targetType) {
    PropertyEditor pe;
    pe = PropertyEditorManager.findEditor(targetType);

    // Fallback so that callers always receive a non-null editor.
    if (pe == null)
      pe = new SubcomponentChoiceEditor();

    return pe;
  }

  /**
   * CmtComponentManager constructor is protected in order to disallow
   * instantiation. Access to the object is available only via query.
   * @see #getCmtComponents
   */
  protected CmtComponentManager() {
  }

  /**
   * createComponent is used to construct a new component appropriate to the
   * class of manager instantiated.
   *
   * @param clazz JavaClass to be wrapped by the component
   * @return a new component which wraps the given class object
   */
  protected abstract CmtComponent createComponent(JavaClass clazz);

  /**
   * createComponent is used to construct a new component appropriate to the
   * class of manager instantiated.
   *
   * @param file JavaFile to be wrapped by the component
   * @return a new component which wraps the given file
   */
  protected abstract CmtComponent createComponent(JavaFile file);

  /* (non-Javadoc)
   * @see oracle.jdeveloper.cmt.CmtComponents#getComponent
   */
  public CmtComponent getComponent(JavaClass type) {
    if (type != null) {
      JavaFile file = null;

      // Only source classes have an owning file. Other classes are resolved either by array
      // element type or by URL.
      if (type instanceof SourceClass)
        file = ((SourceClass)type).getOwningSourceFile();

      if (file != null)
        return getComponent(file);
      else if (type.isArray()) {
        // Strip the array brackets to get the element class, e.g. "java.lang.String[][]" becomes
        // "java.lang.String". The component made for it is not cached.
        String name = type.getQualifiedName();
        int index = name.indexOf('[');
        JavaClass componentType = null;

        if (index >= 0)
          name = name.substring(0, index);

        if ((componentType = getPackages().getClass(name)) != null)
          return createComponent(componentType);
      } else
        return getComponent(type.getURL());
    }

    // Reached for a null type, or for an array whose element class cannot be found.
    return null;
  }

  /* (non-Javadoc)
   * @see oracle.jdeveloper.cmt.CmtComponents#getComponent(URL)
   */
  public CmtComponent getComponent(URL url) {
    CmtComponent component = null;

    if (url != null) {
      // On a cache miss, the file is looked up by URL and its new component is cached. If no file
      // is found, null is returned and nothing is cached.
      component = (CmtComponent)componentMap.get(url);

      if (component == null) {
        JavaFile file = getPackages().getFile(url);

        if (file != null) {
          componentMap.put(url, component = createComponent(file));
        }
      }
    }

    return component;
  }

  /* (non-Javadoc)
   * @see oracle.jdeveloper.cmt.CmtComponents#getComponent(JavaFile)
   */
  public CmtComponent getComponent(JavaFile file) {
    URL url = file != null ? file.getURL() : null;
    // A null file gives a null URL. HashMap accepts a null key for the lookup.
    CmtComponent comp = (CmtComponent)componentMap.get(url);

    /* look for the component based on the file; if none is found, create a
     * new one and also cache it if the file is a non-expired source file;
     * otherwise fall back to the URL-based query
     */
    if (comp == null && file instanceof SourceFile && !((SourceFile)file).isExpired()) {
      componentMap.put(url, comp = createComponent(file));
    }

    // Expired or non-source files fall back to the URL lookup, which reuses a cached component or
    // loads the file by URL.
    return (comp != null) ? comp : getComponent(url);
  }

  /* (non-Javadoc)
   * @see oracle.jdeveloper.cmt.CmtComponents#release(CmtComponent)
   */
  public void release(CmtComponent component) {
    JavaFile file = (component != null) ? component.getFile() : null;
    URL url = (file != null) ? file.getURL() : null;

    if (url != null) {
      // The component leaves the cache before it is released. A component with no file URL is
      // neither removed nor released.
      componentMap.remove(url);

      component.release();
    }
  }

  /* (non-Javadoc)
   * @see oracle.jdeveloper.cmt.CmtComponents#shutdown()
   */
  public void shutdown() {
  }
}
