// Stand-in for the macOS application host (com.apple.eawt.ApplicationEvent): an application menu
// choice, which a listener marks handled.
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject
{
  private boolean m_handled;

  public ApplicationEvent(Object source)
  {
    super(source);
  }

  public void setHandled(boolean handled)
  {
    m_handled = handled;
  }

  public boolean isHandled()
  {
    return m_handled;
  }
}
