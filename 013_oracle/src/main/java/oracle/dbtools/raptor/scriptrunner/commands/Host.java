package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class Host extends CommandListener
{

  private static final String HOST = "host";

  public Host()
  {
    super();
  }

  private long start;

  public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
  }

  public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
  }

  public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
    if (cmd.getSql().trim().toLowerCase().startsWith(HOST))
    {
      Runtime rt = Runtime.getRuntime();
      String command = cmd.getSql().trim().substring(HOST.length());
      try
      {
        final Process p = rt.exec(command);

        // the error output is copied on its own thread, so that a child writing much there is not
        // stopped on a full pipe while its output is read below
        Thread errorCopier = new Thread()
        {
          public void run()
          {
            try
            {
              p.getErrorStream().transferTo(ctx.getOutputStream());
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          }
        };
        errorCopier.start();

        // copy the process output to the script output
        int bufSize = 4096;
        BufferedInputStream bis = new BufferedInputStream(p.getInputStream(), bufSize);
        byte[] buffer = new byte[bufSize];

        int len;
        while ((len = bis.read(buffer, 0, bufSize)) != -1)
          ctx.getOutputStream().write(buffer, 0, len);

        errorCopier.join();
        p.waitFor();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      return true;
    }
    return false;
  }
}
