import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Runs a command line on this machine through its command shell and keeps every line the
 * command prints on its standard output in outStore; none when it fails (exit status not 0).
 */
public class RunLocalUnixCommand
{
  public String[] outStore;

  public RunLocalUnixCommand(String command, int platID) throws OiilQueryException
  {
    this(command, null, platID);
  }

  /**
   * env, when not null, is the command's whole environment ("NAME=value" entries), as for
   * Runtime.exec. A negative platID stands for the platform this runs on.
   */
  public RunLocalUnixCommand(String command, String[] env, int platID) throws OiilQueryException
  {
    if (platID < 0)
      platID = OiixPlatform.getCurrentPlatform();
    ProcessBuilder pb;
    if (platID == 912 || platID == 208 || platID == 233)
      pb = new ProcessBuilder("cmd.exe", "/c", command);
    else
      pb = new ProcessBuilder("/bin/sh", "-c", command);
    if (env != null)
    {
      Map<String, String> penv = pb.environment();
      penv.clear();
      for (int i = 0; i < env.length; i++)
      {
        int eq = env[i].indexOf('=');
        penv.put(env[i].substring(0, eq), env[i].substring(eq + 1));
      }
    }
    pb.redirectError(ProcessBuilder.Redirect.DISCARD);
    Vector store = new Vector();
    try
    {
      Process p = pb.start();
      BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
      String line;
      while ((line = br.readLine()) != null)
        store.addElement(line);
      br.close();
      if (p.waitFor() != 0)
        store.clear();
    }
    catch (IOException ioe)
    {
      throw new OiilQueryException("RuntimeException", OiQueryFileRes.getString("RuntimeException_desc") + ": " + command);
    }
    catch (InterruptedException ie)
    {
      throw new OiilQueryException("RuntimeException", OiQueryFileRes.getString("RuntimeException_desc") + ": " + command);
    }
    outStore = new String[store.size()];
    store.copyInto(outStore);
  }
}
