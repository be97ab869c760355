/*
 * Runs a Java target under CodeCoach and collects its advice over a local socket. canRun accepts
 * only Java runs on an OJVM, and getValue supplies the first Java command options: the port,
 * level, advices, include and exclude settings. startTarget picks the port, starts the target and
 * then starts a reader thread. That thread connects, reads advice records until an end marker,
 * answers it and hands the results to the Swing event thread for display. terminate and finished
 * act on the same socket and thread: terminate writes a byte over the socket or forces
 * termination, and finished waits for the reader to end.
 */
package oracle.jdevimpl.runner.codecoach;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.ide.controls.StatusBar;
import oracle.ide.log.LogPage;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdeveloper.runner.JStarterFactory;
import oracle.jdevimpl.runner.Helpers;

final class CCProcess extends JRunProcess
{
  /**
   * Chosen in startTarget, placed in the -Xcc:port option, and dialled by connect.
   */
  private int localport;
  private Thread getCCMessagesThread;
  /**
   * Created on the reader thread and later written to by EventRunner on the event thread.
   */
  private LogPage advicesLogPage;
  private Workspace workspace;
  private Project   project;


  /**
   * Both streams are set by connect on the reader thread. While outputStream is still null,
   * terminate falls back to forced termination.
   */
  private DataInputStream  inputStream;
  private DataOutputStream outputStream;

  public boolean canRun(String runType, Object cookie,
                        Node node, List errors)
  {
    // Database, XSLT and XQuery runs each add a named error, while any other run type returns
    // false without one.
    if ("Java".equals(runType))
    {
      return canRunJava(node, errors);
    }
    else if ("Database".equals(runType))
    {
      errors.add(CCArb.format(CCArb.CC_ERROR_DATABASE, node.getShortLabel()));
      return false;
    }
    else if ("XSLT".equals(runType))
    {
      errors.add(CCArb.format(CCArb.CC_ERROR_XSLT, node.getShortLabel()));
      return false;
    }
    else if ("XQuery".equals(runType))
    {
      errors.add(CCArb.format(CCArb.CC_ERROR_XQUERY, node.getShortLabel()));
      return false;
    }

    return false;
  }

  private boolean canRunJava(Node node, List errors)
  {
    JDK jdkDefinition = getJdkDefinition();

    // CodeCoach is accepted only when the configured JDK runs as OJVM; otherwise an error naming
    // the node is added.
    if (runConfiguration.usingOJVM(jdkDefinition))
      return true;

    errors.add(CCArb.format(CCArb.CC_ERROR_VM,
                            node.getShortLabel()));

    return false;
  }

  public Object getValue(String runType, Object cookie, String key)
  {
    if ("Java".equals(runType) && "FirstJavaCommandOptions".equals(key))
    {
      return getFirstJavaCommandOptions();
    }

    return null;
  }

  private String[] getFirstJavaCommandOptions()
  {
    Project project = getProject();
    CCConfiguration ccc = CCConfiguration.getInstance(project);
    // For example, port 4000, level 2, no advices and include "com.x" yield "-X5codecoach -Xcc:new
    // -Xcc:port:4000 -Xcc:level:2 -Xcc:disable:ALL -Xcc:incl:com.x", which is then split into an
    // array. Empty settings add no option.
    String baseargs  = "-X5codecoach -Xcc:new -Xcc:port:" + localport
       + " -Xcc:level:" + ccc.getLevel() + " -Xcc:disable:ALL";
    String advices = ccc.getAdvices().trim();
    String include = ccc.getInclude().trim();
    String exclude = ccc.getExclude().trim();
    String res = baseargs;

    if(!advices.equals(""))
    {
      res += " -Xcc:enable:" + advices;
    }
    if(!include.equals(""))
    {
      res += " -Xcc:incl:" + include;
    }
    if(!exclude.equals(""))
    {
      res += " -Xcc:excl:" + exclude;
    }

    return IdeUtil.convertStringToStringArray(res);
  }

  public String getProcessLabelPrefix()
  {
    return CCArb.getString(CCArb.CC_PROCESS_LABEL_PREFIX);
  }

  public Icon getIcon()
  {
    return CCArb.getIcon(CCArb.CC_PROCESS_ICON);
  }

  protected Class getStarterFactorySubClass()
  {
    return JStarterFactory.class;
  }

  protected boolean startTarget()
  {
    // The port must be assigned before the options that embed it are built, and connect later
    // dials the same port.
    localport = Helpers.getLocalPort();
    if (super.startTarget())
    {
      getCCMessagesThread = new Thread()
      {
        public void run()
        {
          getCCMessages();
        }
      };
      getCCMessagesThread.start();
      return true;
    }

    return false;
  }

  public void terminate()
  {
    // Ask the starter to terminate gracefully, if it can.
    // This is preferred over forceful termination.
    if (starter != null && starter.canTerminateGracefully())
      starter.terminateGracefully();
    else
    {
      Assert.println("CCProcess.terminate");
      try
      {
        // If no connection was made, outputStream is null and the resulting exception also leads
        // to forced termination.
        outputStream.writeByte(40);
        outputStream.flush();
      }
      catch(Exception e)
      {
          super.terminate();   // Let the super do it forcefully
      }
    }
  }

  public void finished()
  {
    super.finished();
    try
    {
      // Blocks until the reader thread has finished posting its results.
      getCCMessagesThread.join();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  void connect() throws Exception
  {
    boolean localThrow = false;
    // Try to open the client socket
    int retry = 5, sleeptime = 100;
    // Each failed attempt doubles the wait. Six attempts sleep 100, 200, 400, 800, 1600 and 3200
    // ms, and the sixth failure throws, after about 6.3 s in all.
    while(true)
    {
      try
      {
        Thread.sleep(sleeptime);

        // Open the client sock
        InetAddress  addr   = InetAddress.getByName(null);
        // InetAddress.getByName(null) gives the loopback address, so only a target on this machine
        // is reached.
        Socket clientSock = new Socket(addr, localport);
        // Disable Nagle's algorithm
        clientSock.setTcpNoDelay(true);

        // Get the input, output streams
        inputStream = new DataInputStream(
            new BufferedInputStream(clientSock.getInputStream(), 32768) );
        outputStream = new DataOutputStream(
            new BufferedOutputStream(clientSock.getOutputStream()) );

        // Return OK!
        return;
      }
      catch(Exception e)
      {
        System.out.println(e);
        if (retry-- == 0)
          throw new Exception();
        sleeptime *= 2;
      }
    }
  }

  private void getCCMessages()
  {
    // Counts only records that were added to the results.
    int adviceReceived = 0;

    advicesLogPage = CCResultPage.makePage(context, this.getShortLabel() + CCArb.getString(CCArb.CC_ADVICES_PANEL_NAME), CCArb.getString(CCArb.CC_ADVICES_PANEL_TOOLTIP));
    advicesLogPage.clearAll();

    workspace = context.getWorkspace();
    project = context.getProject();

    StatusBar statbar = Ide.getStatusBar();
    try
    {
      connect();
      CCResults results = new CCResults(workspace, project);
      statbar.setText(CCArb.getString(CCArb.CC_STATBAR_START));

      // Processing input
      int b;
      // Each message starts with a type byte. Type 1 is followed by an int length and that many
      // UTF-8 bytes of advice, type 0 ends the loop, and any other value is skipped.
      do
      {
        b = inputStream.readUnsignedByte();
        switch(b)
        {
        case 1:
          try
          {
            // If reading the length or the body fails, the exception is swallowed below and the
            // record is not counted.
            int length = inputStream.readInt();
            if (length == 0)
            {
              // This break leaves the switch, and reading resumes with the next type byte.
              break;
            }

            byte[] buffer = new byte[length];
            inputStream.readFully(buffer);
            String s = new String(buffer, "UTF-8");
            results.addAdviceInResult(s);
            adviceReceived++;
            // The status text changes only every 50 advices, at 50, 100 and so on.
            if(adviceReceived % 50 == 0)
            {
              statbar.setText(adviceReceived + " " + CCArb.getString(CCArb.CC_STATBAR_RECEIVE));
            }
          }
          catch(Exception ex) // Continue to read the stream
          {
          }

          break;
        case 0: // Normal end of the process
        case -1:// Error end of the process
          break;
        }
      } while (b != 0);

      // After the 0 marker, the byte 6 is sent back before the results are finalized.
      outputStream.writeByte(6);
      outputStream.flush();
      statbar.setText(adviceReceived + " " + CCArb.getString(CCArb.CC_STATBAR_PREPARE));
      results.finalizeResults();
      statbar.setText(CCArb.getString(CCArb.CC_STATBAR_DONE));
      // Logging is posted with invokeLater so that the log page is updated on the event thread.
      SwingUtilities.invokeLater(new EventRunner(results));
    }
    catch(Exception e)
    {
      // An end of stream before the 0 marker makes readUnsignedByte throw and lands here, so no
      // results are shown.
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (inputStream != null)
          inputStream.close();
      }
      catch(Exception e)
      {
      }
    }
  }

  /**
   * Carries the finished results to the event thread and writes either a no-advice message or the
   * results to advicesLogPage.
   */
  class EventRunner
       implements Runnable {
      CCResults results;

      EventRunner(CCResults res)
      {
        results = res;
      }

      public void run() {
        if(results.isEmpty())
        {
          advicesLogPage.log(CCArb.getString(CCArb.CC_NO_ADVICE_FOUND));
        }
        else
        {
          advicesLogPage.log(results);
        }
      }
    }; // end of EventRunner class

} // end of CCProcess class
