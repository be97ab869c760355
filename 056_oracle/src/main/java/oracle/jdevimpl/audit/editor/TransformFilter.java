/*
 * Holds the set of transform names the user has suppressed, seeded from the Cache entry under KEY
 * when constructed. Each suppress or restore writes the whole set back as a list and then notifies
 * change listeners.
 */
package oracle.jdevimpl.audit.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeListener;

import oracle.javatools.util.ChangeSupport;
import oracle.jdevimpl.audit.util.Cache;

/**
 * Keeps the set of suppressed transform names, persists it in the cache
 * and notifies listeners when it changes.
 * 
 * @hidden for internal use only
 */
public class TransformFilter {
  public TransformFilter() {
    init();
    // A cached value that is not a List would throw ClassCastException here.
    names = new HashSet((List)Cache.get(KEY, Collections.EMPTY_LIST));
  }
  public void addChangeListener(ChangeListener listener) {
    support.addChangeListener(listener);
  }
  public void removeChangeListener(ChangeListener listener) {
    support.removeChangeListener(listener);
  }

  public void suppress(String name) {
    names.add(name);
    // Persists and fires even when the name was already present.
    fireStateChanged();
  }
  public void restore(String name) {
    names.remove(name);
    fireStateChanged();
  }
  public boolean isSuppressed(String name) {
    return names.contains(name);
  }
  private void init() {
    support = new ChangeSupport(this);
  }
  private void fireStateChanged() {
    // Saved before listeners are notified, so the cache already holds the new set when they run.
    Cache.put(KEY, new ArrayList(names));
    support.fireStateChanged();
  }
  private Set names;
  private ChangeSupport support;
  private static final String KEY = "editor.transform-filter";
}
