/*
 * Keeps the name pattern chosen for an object folder together with a most-recent-first history of
 * patterns. setFilter puts each new pattern at the front of the history, and setFilterHistory
 * replaces the whole history but keeps the no-filter option in it. equals and copyTo cover both
 * the pattern and the history. A new filter starts with ObjectFolder.NO_FILTER as its pattern and
 * as its only history entry.
 */
package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.cm.dt.ConnectionFilter;

/**
 * Object filter used by object folders.
 */
public class ObjectFilter
  implements ConnectionFilter
{
  private void initFields() {
    _history = new ArrayList();
  }

  public ObjectFilter() {
    // The history list must exist before setFilter runs, because setFilter edits it.
    initFields();
    setFilter(ObjectFolder.NO_FILTER);
  }

  public ObjectFilter(String filter) {
    this();
    setFilter(filter);
  }

  public void setFilter(String filter) {
    _filter = filter;

    // Maintain history
    int indexOf = _history.indexOf(filter);
    // An index of 0 means the pattern is already newest. Otherwise it is moved or added to the
    // front, so no pattern is listed twice. For example, history [%, A] with setFilter("A")
    // becomes [A, %].
    if (indexOf != 0) {
      if (indexOf > 0) {
        _history.remove(indexOf);
      }

      _history.add(0, filter);
    }
  }

  public String getFilter() {
    return _filter;
  }

  public void setFilterHistory(List history) {
    if (ModelUtil.areDifferent(history, _history)) {
      // The current pattern is left as it is. A null argument leaves only NO_FILTER in the
      // history.
      _history.clear();
      if (history != null) {
        _history.addAll(history);
      }
      // Make sure history always contains the no filter option.
      if (_history.indexOf(ObjectFolder.NO_FILTER) == -1) {
        _history.add(ObjectFolder.NO_FILTER);
      }
    }
  }

  public List getFilterHistory() {
    // Returns a copy, so callers cannot change this filter's history.
    return new ArrayList(_history);
  }

  public boolean equals(Object other) {
    return (other instanceof ObjectFilter
      && equalsImpl((ObjectFilter) other));
  }

  protected boolean equalsImpl(ObjectFilter other) {
    return (ModelUtil.areEqual(_filter, other._filter)
      && ModelUtil.areEqual(_history, other._history));
  }

  public Object copyTo(Object copy) {
    copy = (copy != null ? (ObjectFilter) copy : new ObjectFilter());
    copyToImpl((ObjectFilter) copy);
    return copy;
  }

  protected void copyToImpl(ObjectFilter copy) {
    copy._filter = _filter;
    copy._history = new ArrayList(_history);
  }

  private String _filter;
  private List _history;
}
