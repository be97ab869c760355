// Stand-in for the help viewer library (oracle.help.navigator): a navigator that builds its content
// only when first needed.
package oracle.help.navigator;

import java.util.ArrayList;
import java.util.List;

import oracle.help.common.View;

/**
 * Keeps the views it is given until initializeLazyNavigator runs doInitializationNow; from then
 * on views are passed straight to addViewNow / removeViewNow.
 */
public abstract class LazyNavigator extends Navigator
{
  private boolean m_initialized;
  private final List<View> m_pending = new ArrayList<View>();

  public void initNavigator(View[] views)
  {
    if (views != null)
    {
      for (View v : views)
        m_pending.add(v);
    }
  }

  public boolean isInitialized()
  {
    return m_initialized;
  }

  public void initializeLazyNavigator()
  {
    if (!m_initialized)
    {
      m_initialized = true;
      doInitializationNow();
    }
  }

  public void addView(View view)
  {
    if (m_initialized)
      addViewNow(view);
    else
      m_pending.add(view);
  }

  public void removeView(View view)
  {
    if (m_initialized)
      removeViewNow(view);
    else
      m_pending.remove(view);
  }

  /** The views given before initialization, or null when there were none. */
  protected View[] getInitialViewsArray()
  {
    return m_pending.isEmpty() ? null : m_pending.toArray(new View[m_pending.size()]);
  }

  protected abstract void doInitializationNow();

  protected abstract void addViewNow(View view);

  protected abstract void removeViewNow(View view);
}
