package oracle.ideimpl.webbrowser;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Ide;

/**
 * Opens URLs with the browser command line the user set in the Web Browser preferences (where
 * ${URL} stands for the page; without it the URL is added at the end). With no command line set,
 * the system's default browser is used.
 */
final class BrowserRunner extends oracle.ide.webbrowser.BrowserRunner
{
  BrowserRunner()
  {
  }

  public void runBrowserOnURL(URL url, String nameLocation, PrintWriter log)
  {
    if (nameLocation != null)
    {
      super.runBrowserOnURL(url, nameLocation, log);
      return;
    }
    BrowserOptions options =
      (BrowserOptions) Ide.getSettings().getData(BrowserOptions.KEY_SETTINGS);
    String cmdLine = (options != null) ? options.getBrowserCmdLine() : "";
    if (cmdLine == null || cmdLine.length() == 0)
    {
      super.runBrowserOnURL(url, null, log);
      return;
    }
    try
    {
      new ProcessBuilder(toCommand(options, url)).start();
    }
    catch (IOException e)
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

  /**
   * Splits the command line at spaces outside single quotes (the options turn double quotes into
   * single ones), with ${URL} replaced by the URL.
   */
  static List<String> toCommand(BrowserOptions options, URL url)
  {
    String cmdLine = options.getBrowserCmdLine();
    boolean hasMacro = cmdLine.indexOf("${URL}") >= 0;
    if (hasMacro)
    {
      cmdLine = options.getBrowserCmdLine(url);
    }
    List<String> command = new ArrayList<String>();
    StringBuffer arg = new StringBuffer();
    boolean quoted = false;
    for (int i = 0; i < cmdLine.length(); i++)
    {
      char c = cmdLine.charAt(i);
      if (c == '\'')
      {
        quoted = !quoted;
      }
      else if (c == ' ' && !quoted)
      {
        if (arg.length() > 0)
        {
          command.add(arg.toString());
          arg.setLength(0);
        }
      }
      else
      {
        arg.append(c);
      }
    }
    if (arg.length() > 0)
    {
      command.add(arg.toString());
    }
    if (!hasMacro)
    {
      command.add(url.toExternalForm());
    }
    return command;
  }
}
