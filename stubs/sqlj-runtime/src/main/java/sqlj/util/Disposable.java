// Stand-in for the SQLJ translator runtime (sqlj.util): objects holding resources between
// translations register with the shared disposer, which releases them all at once.
package sqlj.util;

import java.util.ArrayList;
import java.util.List;

public interface Disposable
{
  Disposer disposer = new Disposer();

  void dispose();

  final class Disposer
  {
    private final List<Disposable> m_items = new ArrayList<Disposable>();

    public synchronized void register(Disposable d)
    {
      m_items.add(d);
    }

    /** Disposes every registered object and forgets them. */
    public void dispose()
    {
      List<Disposable> items;
      synchronized (this)
      {
        items = new ArrayList<Disposable>(m_items);
        m_items.clear();
      }
      for (Disposable d : items)
        d.dispose();
    }
  }
}
