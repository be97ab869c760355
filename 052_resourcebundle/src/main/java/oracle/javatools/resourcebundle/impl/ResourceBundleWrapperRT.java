package oracle.javatools.resourcebundle.impl;

import java.net.URL;
import java.util.Map;

import oracle.javatools.resourcebundle.ResourceBundleKeyGenerator;
import oracle.javatools.resourcebundle.ResourceBundleListener;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;

/**
 * Read-only base for runtime bundles. Subclasses load their entries in parse and supply the read
 * methods. Every mutating method here throws UnsupportedOperationException.
 */
public abstract class ResourceBundleWrapperRT implements ResourceBundleWrapper
{
  public ResourceBundleWrapperRT()
  {
    super();
  }
  
  public void setURL(URL url)
  {
    // Parsing happens as soon as the URL is set, so a wrapper is fully loaded before the manager
    // caches it.
    parse(url);
  }

  /**
   * Called once per setURL with the resource URL that the manager found on the context
   * classloader.
   */
  protected abstract void parse(URL url);

  /**
   * The runtime supports only read opeartion
   * @param key
   * @param text
   * @param metaData
   * @return
   * @throws UnsupportedOperationException
   */
  public boolean addEntry(String key, String text, Map<String, String> metaData) 
  {
    throw new UnsupportedOperationException("runtime does not support changes");
  }

  /**
   * The runtime supports only read operations.
   * @param text
   * @param metaData
   * @return
   * @throws UnsupportedOperationException
   */
  public String addEntry(String text, Map<String, String> metaData) 
  {
    throw new UnsupportedOperationException("runtime does not support changes");
  }

  /**
   * The runtime supports only read operations.
   * @param key
   * @return
   */
  public boolean deleteEntry(String key) 
  {
    throw new UnsupportedOperationException("runtime does not changes");
  }

  /**
   * The runtime supports only read operations.
   * @param key
   * @param newText
   * @param newMetaData
   * @return
   * @throws UnsupportedOperationException
   */
  public boolean updateEntry(String key, String newText, Map<String, String> newMetaData) 
  {
    throw new UnsupportedOperationException("runtime does not support changes");
  }

  /**
   * The runtime does not support listeners
   * @param listener
   * @throws UnsupportedOperationException
   */
  public void addResourceBundleListener(ResourceBundleListener listener) 
  {
    throw new UnsupportedOperationException("runtime does not support listeners");
  }

  /**
   * The runtime does nto support listeners
   * @param listener
   * @throws UnsupportedOperationException
   */
  public void removeResourceBundleListener(ResourceBundleListener listener) 
  {
    throw new UnsupportedOperationException("runtime does not support listeners");
  }

  /**
   * The runtime does not support key generators
   * @param keyGenerator
   * @throws UnsupportedOperationException
   */
  public void setKeyGenerator(ResourceBundleKeyGenerator keyGenerator) 
  {
    throw new UnsupportedOperationException("runtime does not support changes");
  }

  /**
   * The runtime does not use key generators, use ResourceBundleManager to getInstance the default key generator 
   */
  public ResourceBundleKeyGenerator getKeyGenerator() 
  {
    // Throws instead of returning null, so callers expecting a generator must ask the manager for
    // its default one.
    throw new UnsupportedOperationException("runtime does not support changes");
  }
}
