/*
 * Keeps values under string keys in one static map for the whole process. Every method is
 * synchronized on the class, so threads share one consistent view; the boolean overloads store a
 * Boolean and read back only a Boolean.
 */
package oracle.jdevimpl.audit.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers user interface state (filters, last directories, choices) under string keys
 * for the rest of the session.
 */
public class Cache {
  private static final Map values = new HashMap();

  private Cache() {
  }

  public static synchronized Object get(String key) {
    return values.get(key);
  }

  public static synchronized Object get(String key, Object defaultValue) {
    Object value = values.get(key);
    return value != null ? value : defaultValue;
  }

  public static synchronized boolean get(String key, boolean defaultValue) {
    Object value = values.get(key);
    return value instanceof Boolean ? ((Boolean)value).booleanValue() : defaultValue;
  }

  public static synchronized void put(String key, Object value) {
    // Storing null removes the key, so get with a default then returns that default.
    if (value == null) {
      values.remove(key);
    } else {
      values.put(key, value);
    }
  }

  public static synchronized void put(String key, boolean value) {
    values.put(key, Boolean.valueOf(value));
  }
}
