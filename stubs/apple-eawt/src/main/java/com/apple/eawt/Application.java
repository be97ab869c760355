// Stand-in for the macOS application host (com.apple.eawt.Application): keeps the listeners of
// the application menu and hands them the About, Preferences and Quit choices the host delivers.
package com.apple.eawt;

import java.util.ArrayList;
import java.util.List;

public class Application
{
  private static Application s_application;

  private final List<ApplicationAdapter> m_listeners = new ArrayList<ApplicationAdapter>();

  private Application()
  {
  }

  public static synchronized Application getApplication()
  {
    if (s_application == null)
    {
      s_application = new Application();
    }
    return s_application;
  }

  public synchronized void addApplicationListener(ApplicationAdapter listener)
  {
    m_listeners.add(listener);
  }

  /**
   * The host's part: the user chose About in the application menu.
   */
  public ApplicationEvent about()
  {
    ApplicationEvent event = new ApplicationEvent(this);
    for (ApplicationAdapter listener : listeners())
    {
      listener.handleAbout(event);
    }
    return event;
  }

  /**
   * The host's part: the user chose Preferences in the application menu.
   */
  public ApplicationEvent preferences()
  {
    ApplicationEvent event = new ApplicationEvent(this);
    for (ApplicationAdapter listener : listeners())
    {
      listener.handlePreferences(event);
    }
    return event;
  }

  /**
   * The host's part: the user chose Quit. The host quits only if a listener marked the event
   * handled; a listener may also throw to cancel the quit.
   */
  public ApplicationEvent quit()
  {
    ApplicationEvent event = new ApplicationEvent(this);
    for (ApplicationAdapter listener : listeners())
    {
      listener.handleQuit(event);
    }
    return event;
  }

  private synchronized List<ApplicationAdapter> listeners()
  {
    return new ArrayList<ApplicationAdapter>(m_listeners);
  }
}
