package oracle.ide.webbrowser;

import java.awt.Desktop;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Opens URLs in a web browser. The web browser extension installs the browser the user chose
 * with {@link #setBrowserRunner(BrowserRunner)}; until then the system's default browser is used.
 */
public class BrowserRunner
{
  private static BrowserRunner _runner;

  public static synchronized BrowserRunner getBrowserRunner()
  {
    if (_runner == null)
      _runner = new BrowserRunner();
    return _runner;
  }

  public static synchronized void setBrowserRunner(BrowserRunner runner)
  {
    _runner = runner;
  }

  /**
   * Opens the URL in the browser.
   * @param nameLocation the browser program to use; null for the default one.
   * @param log where problems are reported; null for standard error.
   */
  public void runBrowserOnURL(URL url, String nameLocation, PrintWriter log)
  {
    try
    {
      if (nameLocation != null)
        new ProcessBuilder(nameLocation, url.toExternalForm()).start();
      else if (Desktop.isDesktopSupported() &&
               Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        Desktop.getDesktop().browse(url.toURI());
      else
        throw new IOException("No web browser is available to open " + url);
    }
    catch (IOException e)
    {
      report(log, e);
    }
    catch (URISyntaxException e)
    {
      report(log, e);
    }
  }

  private static void report(PrintWriter log, Exception e)
  {
    if (log != null)
    {
      log.println(e.getMessage());
      log.flush();
    }
    else
    {
      System.err.println(e.getMessage());
    }
  }
}
