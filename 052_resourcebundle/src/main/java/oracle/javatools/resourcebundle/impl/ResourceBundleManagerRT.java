package oracle.javatools.resourcebundle.impl;

import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import oracle.javatools.data.PropertyStorage;
import oracle.javatools.resourcebundle.ResourceBundleKeyGenerator;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.resourcebundle.ResourceBundleType;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;

/**
 * A runtime implementation of the ResourceBundleManager that is able to load resources bundles previously
 * generated using the ADE ResourceBundleManager.
 *
 * @see ResourceBundleWrapperRT
 * @see ResourceBundleManager
 * @see oracle.javatools.resourcebundle.ResourceBundleWrapper
 */
public class ResourceBundleManagerRT extends ResourceBundleManager
{
  /**
   * Keys are the wrappers and values are the bundle ids. Keys are held weakly, so once no caller
   * references a wrapper its entry can vanish, and the next getBundle parses the file again.
   */
  private WeakHashMap _bundleMap = new WeakHashMap();
  
  public ResourceBundleManagerRT()
  {
    // Registration order decides lookup order in createBundle. XLIFF is registered before
    // properties, so when both Res.xlf and Res.properties exist on the classpath, the .xlf file
    // wins.
    super();
    
    // clear any previously registered types and register the default runtime types.
    super.getResourceBundleTypes().clear();
    
    //  register XLIFF handler with the manager
    ResourceBundleTypeRT rtBundleType = new ResourceBundleTypeRT("rtXliff", "RunTime Xliff", ".xlf",
            "oracle.javatools.resourcebundle.impl.XliffResourceBundleWrapper",
            this.getClass().getClassLoader(), null, null);
        
    super.registerResourceBundleType(rtBundleType); 
    
    //  register PROPERTIES handler with the manager
    rtBundleType = new ResourceBundleTypeRT("rtProperties", "RunTime Properties", ".properties",
            "oracle.javatools.resourcebundle.impl.PropertiesResourceBundleWrapper",
             this.getClass().getClassLoader(), null, null);
        
    super.registerResourceBundleType(rtBundleType);     
  }

  /**
   * The project argument is not consulted. Bundles are found only through the context classloader.
   */
  public synchronized ResourceBundleWrapper getBundle(PropertyStorage project, String bundleId, boolean createBundle)
  {    
    ResourceBundleWrapper bundleWrapper = null;
    // search the internal map for the bundle with the given id
    Set entrySet = _bundleMap.entrySet();
    
    if(entrySet != null)
    {
      // The map is keyed by wrapper, so finding a bundle by id means a linear scan over the
      // values.
      for(Iterator iterator = entrySet.iterator();iterator.hasNext();)
      {
        Map.Entry mapEntry = (Map.Entry)iterator.next();
      
        String mapBundleId = (String)mapEntry.getValue();
      
        if(mapBundleId.equals(bundleId))
        {
          bundleWrapper = (ResourceBundleWrapper)mapEntry.getKey();
          break;
        }
      }
    }
    
    // if the bundle wrapper was not found, then create a new one and add it to the bundle map
    if(bundleWrapper == null)
    {
      // Not cached, so an attempt is made to load it from the classpath. Null means no registered
      // extension matched or the wrapper could not be built.
      bundleWrapper = createBundle(bundleId);
    }
    return bundleWrapper;
  }

  /**
   * The runtime is self maintening and so this call is ignored.
   * @param bundle
   * @return
   */
  public boolean releaseBundle(ResourceBundleWrapper bundle) 
  {
    // Always false. Entries leave the cache only when their wrapper is no longer referenced.
    return false;
  }
  
  /**
   * The runtime handler cannot delete a bundle because it is a read only instance
   * of a bundle.
   * @param bundle
   * @return throws an UnsupportedOperationException
   */
  public boolean deleteBundle(ResourceBundleWrapper bundle)
  {
    throw new UnsupportedOperationException("runtime cannot call deleteBundle");
  }
  
  /**
   * The runtime handler cannot merge a bundle because it is a read only instance
   * of a bundle.
   * @param newBundle
   * @param oldBundle
   * @return throws an UnsupportedOperationException
   */
  public boolean mergeBundles(ResourceBundleWrapper newBundle,
                                       ResourceBundleWrapper oldBundle)
  {
    throw new UnsupportedOperationException("runtime cannot call mergeBundles");
  }
  
  /**
   * The runtime handler cannot split a bundle because it is a read only instance
   * of a bundle.
   * @param newBundle
   * @param oldBundle
   * @param keysToMove
   * @return throws an UnsupportedOperationException
   */
  public boolean splitBundle(ResourceBundleWrapper newBundle,
                                      ResourceBundleWrapper oldBundle,
                                      Set<String> keysToMove)
  {
    throw new UnsupportedOperationException("runtime cannot call splitBundle");
  }

  
  /**
   * Gets a new instance of ResourceBundleWrapperRT using the prvovided parameter.
   * @param rtBundleType
   * @param bundleURL
   * @return a new instance of ResourceBundleWrapperRT
   */  
  private ResourceBundleWrapper createBundleWrapperInstance(ResourceBundleTypeRT rtBundleType,
                                                            URL bundleURL) 
  {
    ResourceBundleWrapperRT bundleWrapper = null;
    
    // A runtime wrapper must have a bundle type that has an associated resource wrapper class
    try
    {
      // The wrapper class must extend ResourceBundleWrapperRT, otherwise the cast fails. setURL
      // parses the resource immediately.
      bundleWrapper = (ResourceBundleWrapperRT)rtBundleType.getResourceBundleWrapperInstance();
      bundleWrapper.setURL(bundleURL);
    }
    catch(Exception ex)
    {
      // Any failure here is printed and swallowed, and null is returned. Nothing is cached, so the
      // next getBundle for the same id tries again.
      ex.printStackTrace();
    }
    
    return bundleWrapper;
  }

  private ResourceBundleWrapper createBundle(String bundleId)
  {
    ResourceBundleWrapper bundleWrapper = null;
    
    // This implementation uses the thread's context classloader to get the resource
    // that we're looking for.
    Thread currentThread = Thread.currentThread();
    
    // Resources are resolved against the calling thread's context classloader, so the same id can
    // resolve differently on different threads.
    ClassLoader contextClassLoader = currentThread.getContextClassLoader();
    
    // without a context classloader the bundle cannot be located.
    if(contextClassLoader == null)
    {
      return bundleWrapper;
    }
    
    // Get a list of all the registered bundle types
    List<ResourceBundleType> bundleTypes = super.getResourceBundleTypes();
    
    ResourceBundleTypeRT implBundleType = null;
    
    URL bundleURL = null;
    
    // need to know which bundle type is being used
    for(ResourceBundleType bundleType:bundleTypes)
    {
      String ext = bundleType.getExtension();
      // The id is a classloader resource path plus the type's extension. For example, "com/x/Res"
      // is tried as "com/x/Res.xlf" and then as "com/x/Res.properties".
      String fileName = bundleId+ext;
      bundleURL = contextClassLoader.getResource(fileName);
      if(bundleURL != null)
      {
        // Every registered type must be a ResourceBundleTypeRT. A type of another class whose file
        // is found here causes a ClassCastException.
        implBundleType = (ResourceBundleTypeRT)bundleType;
        break;
      }
    }
    // the URL for the RB has not been obtained, we cannot construct the bundle wrapper
    if(implBundleType == null || bundleURL == null)
    {
      return bundleWrapper;
    }
    
    bundleWrapper = createBundleWrapperInstance(implBundleType,bundleURL);
    if(bundleWrapper!=null)
    {
      // Cached only after the wrapper is built and parsed successfully.
      _bundleMap.put(bundleWrapper, bundleId);
    }
    
    return bundleWrapper;
  }
  
  /*
   * This class stores information about an available runtime bundle type.
   */
  private static final class ResourceBundleTypeRT extends ResourceBundleType
  {
    private final String _bundleClass;
    private final ClassLoader _bundleClassLoader;
    private final String _keyGeneratorClass;
    private final ClassLoader _keyGeneratorClassLoader;
    
    public ResourceBundleTypeRT(String id, String displayName,
                                String extension, String bundleClass,
                                ClassLoader bundleClassLoader, String keyGeneratorClass,
                                ClassLoader keyGeneratorClassLoader)
    {
      this._id = id;
      this._displayName = displayName;
      this._extension = extension;
      this._bundleClass = bundleClass;
      this._bundleClassLoader = bundleClassLoader;
      this._keyGeneratorClass = keyGeneratorClass;
      this._keyGeneratorClassLoader = keyGeneratorClassLoader;
    }    
    
    public ResourceBundleWrapper getResourceBundleWrapperInstance() throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
      // load the bundle non-default class - it must be in the list of classes available to this loader
      Class bundleImplClass = toClass(_bundleClass, _bundleClassLoader);

      // newInstance needs an accessible no-argument constructor. Its checked exceptions propagate
      // to createBundleWrapperInstance, which catches them.
      ResourceBundleWrapper bundleWrapper = (ResourceBundleWrapper)bundleImplClass.newInstance();
      
      // A null generator class means setKeyGenerator is never called. This matters because
      // ResourceBundleWrapperRT throws from setKeyGenerator, and both runtime types are registered
      // with null.
      if(_keyGeneratorClass != null)
      {
        Class keyGeneratorClass = toClass(_keyGeneratorClass, _keyGeneratorClassLoader);
        ResourceBundleKeyGenerator keyGenerator = (ResourceBundleKeyGenerator)keyGeneratorClass.newInstance();
        bundleWrapper.setKeyGenerator(keyGenerator);
      }
     
      return bundleWrapper;
    }
    
    private Class toClass(String className, ClassLoader classLoader) throws ClassNotFoundException 
    {
      return Class.forName(className, true,  
        classLoader);          
      }
  }
  
}
