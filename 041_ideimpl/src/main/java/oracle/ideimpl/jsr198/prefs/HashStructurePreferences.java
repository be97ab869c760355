package oracle.ideimpl.jsr198.prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

import oracle.javatools.data.HashStructure;

/**
 * A preferences node whose values are the strings of a hash structure and whose children are
 * the hash structures it holds, under the child's name.
 */
class HashStructurePreferences extends AbstractPreferences {
  private final HashStructure _hash;

  HashStructurePreferences(AbstractPreferences parent, String name, HashStructure hash) {
    super(parent, name);
    _hash = hash;
  }

  HashStructure getHash() {
    return _hash;
  }

  protected void putSpi(String key, String value) {
    _hash.putString(key, value);
  }

  protected String getSpi(String key) {
    Object value = _hash.getObject(key);
    return value instanceof String ? (String)value : null;
  }

  protected void removeSpi(String key) {
    if (getSpi(key) != null) {
      _hash.remove(key);
    }
  }

  protected void removeNodeSpi() throws BackingStoreException {
    HashStructurePreferences parent = (HashStructurePreferences)parent();
    if (parent != null) {
      parent._hash.remove(name());
    }
  }

  protected String[] keysSpi() {
    return names(false);
  }

  protected String[] childrenNamesSpi() {
    return names(true);
  }

  private String[] names(boolean children) {
    List names = new ArrayList();
    for (Iterator i = _hash.keySet().iterator(); i.hasNext(); ) {
      String key = (String)i.next();
      if ((_hash.getObject(key) instanceof HashStructure) == children) {
        names.add(key);
      }
    }
    return (String[])names.toArray(new String[names.size()]);
  }

  protected AbstractPreferences childSpi(String name) {
    return new HashStructurePreferences(this, name, _hash.getOrCreateHashStructure(name));
  }

  /**
   * The values live in the hash structure; only the root reads and writes a file.
   */
  protected void syncSpi() throws BackingStoreException {
  }

  protected void flushSpi() throws BackingStoreException {
  }
}
