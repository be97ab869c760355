/*
 * Reaches the Windows registry by running the reg command. The constructor refuses other systems.
 * The three root keys are returned as RegistryKey objects with access 0. run is the method
 * RegistryKey calls to query and change keys, and it returns the non-blank output lines.
 */
package oracle.ide.natives.registry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oracle.javatools.util.PlatformUtils;

/**
 * The Windows registry, reached through the system's <code>reg</code>
 * command. On other systems constructing it throws
 * RegistryNotAvailableException.
 */
public class Registry
{
  public Registry() throws RegistryNotAvailableException
  {
    // Because of this check at construction, a Registry object can exist only on Windows.
    if (!PlatformUtils.isWindows())
      throw new RegistryNotAvailableException("The Windows registry is not available on " +
                                              System.getProperty("os.name"));
  }

  public RegistryKey getLocalMachineKey()
  {
    return new RegistryKey(this, "HKLM", 0L);
  }

  public RegistryKey getCurrentUserKey()
  {
    return new RegistryKey(this, "HKCU", 0L);
  }

  public RegistryKey getClassesRootKey()
  {
    return new RegistryKey(this, "HKCR", 0L);
  }

  /**
   * Runs <code>reg</code> with the arguments and returns its output lines;
   * a non-zero exit status is a RegistryException.
   */
  List run(String[] args) throws RegistryException
  {
    // cmd is the given args with "reg" in front.
    String[] cmd = new String[args.length + 1];
    cmd[0] = "reg";
    System.arraycopy(args, 0, cmd, 1, args.length);
    try
    {
      // Merging error output into standard output lets one read loop drain both streams.
      Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
      InputStream in = p.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int n;
      while ((n = in.read(buf)) > 0)
        out.write(buf, 0, n);
      int status = p.waitFor();
      String text = out.toString();
      // The message uses args[0] and args[1], so callers must pass at least two arguments.
      if (status != 0)
        throw new RegistryException("reg " + args[0] + " " + args[1] + ": " + text.trim());
      List lines = new ArrayList();
      // The optional \r handles Windows line endings, and blank lines are dropped.
      String[] split = text.split("\r?\n");
      for (int i = 0; i < split.length; i++)
      {
        if (split[i].trim().length() > 0)
          lines.add(split[i]);
      }
      return lines;
    }
    catch (IOException e)
    {
      throw new RegistryException("Cannot run reg", e);
    }
    catch (InterruptedException e)
    {
      // This restores the interrupt flag that catching the exception cleared.
      Thread.currentThread().interrupt();
      throw new RegistryException("Interrupted", e);
    }
  }
}
