package oracle.ideimpl.apple;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The adapter as the IDE registers it at start (OSXAdapter is the part's addin), driven by the
 * application menu of the stand-in host.
 */
public class OSXAdapterTest
{
  @BeforeClass
  public static void registerAsTheIdeDoes()
  {
    new OSXAdapter().initialize();
  }

  @Test
  public void aboutIsMarkedHandledEvenWhenItsActionFails()
  {
    // No About action exists without the main window: the failure is printed and the menu
    // choice still counts as handled.
    ApplicationEvent event = Application.getApplication().about();
    assertTrue(event.isHandled());
  }

  @Test
  public void quitIsCancelledWhileTheIdeIsNotExiting()
  {
    try
    {
      Application.getApplication().quit();
      fail("the quit should be cancelled");
    }
    catch (IllegalStateException expected)
    {
      // The host sees the exception and does not quit.
    }
  }
}
