package oracle.sysman.ccr.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A child process whose output (stdout and stderr together) is collected.
 */
public class Process
{
  private java.lang.Process m_process = null;

  private Process(java.lang.Process process)
  {
    m_process = process;
  }

  /**
   * @param cmd the program and its arguments
   * @param env the environment as NAME=VALUE strings, or null to inherit
   * @param dir the working directory, or null for the current one
   */
  public static Process exec(String[] cmd, String[] env, File dir) throws IOException
  {
    ProcessBuilder pb = new ProcessBuilder(cmd);
    pb.redirectErrorStream(true);
    if (dir != null)
      pb.directory(dir);
    if (env != null)
    {
      pb.environment().clear();
      for (int i = 0; i < env.length; i++)
      {
        int eq = env[i].indexOf('=');
        if (eq > 0)
          pb.environment().put(env[i].substring(0, eq), env[i].substring(eq + 1));
      }
    }
    return new Process(pb.start());
  }

  /**
   * Collects the output into the buffer and waits for the process to end.
   * @return the exit status
   */
  public long waitFor(StringBuffer output) throws InterruptedException, IOException
  {
    m_process.getOutputStream().close();
    InputStream in = m_process.getInputStream();
    Reader reader = new InputStreamReader(in);
    char[] buf = new char[4096];
    int n;
    while ((n = reader.read(buf)) != -1)
      output.append(buf, 0, n);
    reader.close();
    return m_process.waitFor();
  }
}
