package oracle.javatools.resourcebundle;

import java.util.Map;
import java.util.Set;

/**
 * Interface for storing and retrieving strings from a bundle.
 *
 */
public interface ResourceBundleWrapper {

  /**
   * Read access to a stored entry. ResourceBundleWrapperRT throws UnsupportedOperationException
   * from every mutator, from the listener methods and from both key generator methods. It leaves
   * this method, the find methods, keySet and getMetadata to its subclasses. Code that may receive
   * a runtime wrapper should stick to those read methods.
   */
  String getString(String key);

  /**
   * Add a new entry to the bundle registry
   * @param key uniquely identifies the string, typically generated dynamically
   * @param text of the string being added
   * @param metaData (optional) custom generic meta data to record
   * @return true if entry was added otherwise (false)
   * @throws UnsupportedOperationException
   * @see ResourceBundleKeyGenerator
   */
  boolean addEntry(String key, String text, Map<String, String> metaData);

  /**
   * Add a new entry to the bundle registry
   * @param text of the string being added
   * @param metaData (optional) custom generic meta data to record
   * @return a generated key for entry if it was successfully added otherwise (NULL)
   * @throws UnsupportedOperationException
   * @see ResourceBundleKeyGenerator
   * @see getDefaultResourceKeyGenerator
   * @see setDefaultResourceKeyGenerator
   */
  String addEntry(String text, Map<String, String> metaData);

  /**
   * Removes an entry from the bundle
   * @param key unique key of string to be removed
   * @return true if entry was deleted, false otherwise
   * @throws UnsupportedOperationException
   */
  boolean deleteEntry(String key);

  /**
   * Updates an entry in the bundle registry, as identified by the key parameter.
   * @param key of string to be changed
   * @param newText new text string
   * @param newMetaData optional meta data object
   * @return true if entry updated, false otherwise
   * @throws UnsupportedOperationException
   */
  boolean updateEntry(String key, String newText, Map<String, String> newMetaData);

  /**
   * Get key for the given string.  You can typically call this to determine if
   * the string is already part of the bundle so you don't have to add it.
   * @param text string to lookup key for
   * @return key or NULL
   */
  Set<String> findKeysByText(String text);

  /**
   * Returns a list of keys for all entries where the text field contains
   * some part of the given substring.
   * @param text search string
   * @return list of keys or empty list if nothing found
   */
  Set<String> findKeysLikeText(String text);

  /**
   * Returns a list of keys for all entries where the meta data matches the
   * fields given in the search key.  All fields in the meta data must match in order
   * for an key to be matched to this query.
   * @param mdFields which describe the properties of the meta data to match
   * @return list of keys or empty list if nothing found
   */
  Set<String> findKeysByMetaData(Map<String, String> mdFields);

  /**
   * Add a listener.  Any number of listeners can be added, but each will only
   * be called once.  Adding the same listener twice has no effect.
   * @param listener
   */
  void addResourceBundleListener(ResourceBundleListener listener);

  /**
   * Remove the listener.
   * @param listener
   */
  void removeResourceBundleListener(ResourceBundleListener listener);

  /**
   * Set the key generator.  The key generator is used by the ResourceBundleWrapper
   * to create the key for each entry in this directory - this method can be called
   * at anytime during the life of the wrapper.
   * @param keyGenerator a class implementing the ResourceBundleKeyGenerator interface
   * @throws UnsupportedOperationException
   * @see ResourceBundleKeyGenerator
   */
  void setKeyGenerator(ResourceBundleKeyGenerator keyGenerator);

  /**
   * Get the key generator.
   * @return an instance of an object (if previously set) implementing the
   * ResourceBundleKeyGenerator interface.
   * @see ResourceBundleKeyGenerator
   */
  ResourceBundleKeyGenerator getKeyGenerator();

  /**
   * return a set containing all message IDs
   * @return a set of message IDs
   */
  Set<String> keySet();
  /**
   * Return the meta-data stored with the given message
   * ID.
   *
   * @param key message ID
   * @return a Map containing meta data for the given message ID,
   *         if no meta data is available for the message ID,
   *         then an empty Map will be returned
   */
  Map<String, String> getMetadata(String key);
}
