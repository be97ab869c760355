// Stand-in for the macOS application host (com.apple.eawt.ApplicationAdapter): a listener of the
// application menu whose handlers do nothing until overridden.
package com.apple.eawt;

public class ApplicationAdapter
{
  public void handleAbout(ApplicationEvent event)
  {
  }

  public void handlePreferences(ApplicationEvent event)
  {
  }

  public void handleQuit(ApplicationEvent event)
  {
  }
}
