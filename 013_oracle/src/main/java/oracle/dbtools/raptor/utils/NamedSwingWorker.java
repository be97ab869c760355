package oracle.dbtools.raptor.utils;

import oracle.ide.util.SwingWorker;

/**
 * A SwingWorker whose thread carries the name it is given (e.g. "Fetching"), so the work shows
 * under that name in thread dumps.
 */
public abstract class NamedSwingWorker extends SwingWorker {
  private final String m_name;

  public NamedSwingWorker(String name) {
    m_name = name;
  }

  protected String getThreadName() {
    return m_name;
  }
}
