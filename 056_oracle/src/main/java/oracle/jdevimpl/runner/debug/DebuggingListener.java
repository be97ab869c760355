package oracle.jdevimpl.runner.debug;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.runner.Runner;
import oracle.ide.util.Assert;
import oracle.ideri.util.Product;
import oracle.jdeveloper.runner.RemoteConnectDialog;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugConnectionListener;
import oracle.jdevimpl.debugger.support.DebugConnector;
import oracle.jdevimpl.debugger.support.DebugFactory;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A DebuggingListener listens for virtual machines connecting
 * for debugging purposes and hands each accepted virtual machine
 * over to a debugging process.
 */


final class DebuggingListener extends BaseElement implements DebugConnectionListener
{
  /**
   * The process passed in receives the first virtual machine that connects, and keepListening
   * decides whether the listener stays open after each connection.
   */
  DebuggingListener(DebuggingProcess process, boolean keepListening)
  {
    super();
    //force initialization of some actions
    JDebugger.getInstance().makeDebuggingListenerActions();

    m_debuggingProcess = process;
    m_keepListening = keepListening;
    // inherit the same project and workspace
    // as the parent process
    m_project = process.getProject();
    m_workspace = process.getWorkspace();
    // Run and debug settings come from the parent process's project, so the remote parameters read
    // below are that project's.
    m_runConfiguration = RunConfiguration.getInstance(m_project);
    m_debugConfiguration = DebugConfiguration.getInstance(m_runConfiguration);
    setIcon(DbgArb.getIcon(DbgArb.DEBUG_LISTENER_ICON));
  }

  boolean startListening()
  {
    return startListening(null); // no port preset
  }
  
  /**
   * Returns true once the connector is listening. Returns false if the user cancels the dialog,
   * answers No to a retry, or listening fails outside remote mode. In remote mode a failed attempt
   * loops back and always shows the dialog again.
   */
  boolean startListening(String listenPort /* preset port number or null */)
  {
    m_connector = DebugFactory.newInstance(1);
    m_connectArgs = m_connector.getConnectArgs();
    int count = m_connectArgs.length;
    boolean error = false;
    while (true)
    {
      if (m_runConfiguration.isRemoteDebuggingProfiling())
      {
        // The dialog is also forced when a stored value is missing, a value is blank but the
        // argument does not allow blanks, or a previous attempt failed.
        boolean needDialog = m_debugConfiguration.isPromptForRemoteDebugging();
        for (int i=0; i<count; ++i)
        {
          DebugConnectArg connectArg = m_connectArgs[i];
          final String val = m_debugConfiguration.getRemoteParameterValue("jpdaListen", connectArg.getName());
          if (val != null)
          {
            // Stored values are copied into the arguments before any dialog, so the dialog opens
            // prefilled with them.
            connectArg.setValue(val);
            if (val.length() == 0 && !connectArg.allowBlank())
              needDialog = true;
          }
          else
          {
            needDialog = true;
          }
        }
        if (error)
          needDialog = true;
        if (needDialog)
        {
          String[] labels = new String[count];
          String[] values = new String[count];
          boolean[] allowBlanks = new boolean[count];
          for (int i=0; i<count; ++i)
          {
            DebugConnectArg connectArg = m_connectArgs[i];
            labels[i] = connectArg.getLabel();
            values[i] = connectArg.getValue();
            allowBlanks[i] = connectArg.allowBlank();
          }

          String title = DbgArb.getString(DbgArb.REMOTE_CONNECT_JPDALISTEN_TITLE);
          // When saved is null, values are always stored and prompting is turned off. Otherwise
          // that happens only if the dialog sets saved[0], although custom configurations still
          // store the values.
          boolean[] saved = !Product.isRaptor() ? new boolean[1] : null;
          boolean ok = RemoteConnectDialog.showRemoteConnectDialog(
            title,
            labels, values, allowBlanks,
            saved,
            "f1_deb_listen_jpda_html");
          if (!ok)
            return false;

          for (int i=0; i<count; ++i)
          {
            DebugConnectArg connectArg = m_connectArgs[i];
            connectArg.setValue(values[i]);
            if (saved == null || saved[0] || m_debugConfiguration.isCustom())
            {
              m_debugConfiguration.putRemoteParameterValue(
                "jpdaListen", connectArg.getName(), values[i]);
            }
          }
          if (saved == null || saved[0])
          {
            m_debugConfiguration.setPromptForRemoteDebugging(false);
          }
        }
      }
      else
      {
        // Outside remote mode a preset port is required, so the no-argument startListening() form
        // is only valid for remote debugging.
        Assert.check(listenPort != null);
        DebugConnectArg connectArg =
          DebugShared.findConnectArg(m_connectArgs, "port");
        // If the connector has no "port" argument, the preset port is ignored.
        if (connectArg != null)
          connectArg.setValue(listenPort);
      }
      try
      {
        // The label is built only after listening succeeds. For example, arguments labelled Host
        // and Port with values h and 4000 give "Host=h Port=4000".
        m_connector.startListening(m_connectArgs, this);
        StringBuffer b = new StringBuffer();
        for (int i=0; i<count; ++i)
        {
          DebugConnectArg connectArg = m_connectArgs[i];
          if (b.length() > 0)
            b.append(" ");
          b.append(connectArg.getLabel());
          b.append("=");
          b.append(connectArg.getValue());
        }
        m_connectArgsLabel = b.toString();
        return true;
      }
      catch (Exception e)
      {
        // Failures outside remote mode are not retried and end with a false result.
        if (!m_runConfiguration.isRemoteDebuggingProfiling())
          break;
        error = true;
        String[] msg = new String[]
          {
            DbgArb.getString(DbgArb.JPDA_LISTEN_FAILED_0),
            DbgArb.getString(DbgArb.JPDA_LISTEN_FAILED_1)
          };
        final int retVal = JOptionPane.showConfirmDialog(Ide.getMainWindow(),
          msg, DbgArb.getString(DbgArb.JPDA_LISTEN_FAILED_TITLE),
          JOptionPane.YES_NO_OPTION);
        // any answer other than "No" tries again
        if (retVal == JOptionPane.NO_OPTION)
          break;
      }
    }
    return false;
  }

  void stopListening()
  {
    try
    {
      m_connector.stopListening();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /////////////////////////////////////////////////////////////////////////////
  // implementation of DebugConnectionListener interface

  // called when the listener starts listening for connections.
  // NOTE: the implementor of this method should do its work then return
  // quickly to avoid blocking the thread which listens for virtual machine
  // connections.
  public void listeningStarted()
  {
    // NOTE: regardless of whether the connection thread is the UI thread or not,
    // we queue the update with the UI thread
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        // Registration with the debugger and the run manager folder happens on the UI thread,
        // after this callback has already returned.
        JDebugger.getInstance().listenerStarted(DebuggingListener.this);
        Runner.getRunner().getRunManagerFolder().add(DebuggingListener.this);
      }
    });
  }

  // called when a virtual machine is accepted/connected.
  // returns true to continue listening for more virtual machines.
  // NOTE: the implementor of this method should do its work then return
  // quickly to avoid blocking the thread which listens for virtual machine
  // connections.
  public boolean connectionEstablished(final DebugVirtualMachine vm)
  {
    // This returns at once to the connection thread, and the handoff runs later on the UI thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        // accept the virtual machine
        // create a debugging process to deal with this virtual machine
        DebuggingProcess process = m_debuggingProcess;
        // Only the first virtual machine goes to the original process. Clearing the field makes
        // every later one get a new process built from the same workspace and project.
        m_debuggingProcess = null;
        if (process == null)
        {
          Context context = ContextBuilder.buildContext(null,
            Runner.getRunner().getRunManagerWindow(), null,
            m_workspace, m_project);
          process = new DebuggingProcess(context);
        }
        process.accept(vm, m_connectArgs);
      }
    });
    // Returning false stops listening after this virtual machine.
    return m_keepListening;
  }

  // called when the listener stops listening for connections.
  // this either means that the listener has been explicitly stopped, or
  // else that it was listening for a single connection and had it
  // successfully established.
  public void listeningStopped()
  {
    // NOTE: regardless of whether the connection thread is the UI thread or not,
    // we queue the update with the UI thread
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        // The original process is told about the stop only if no virtual machine was handed to it,
        // because the handoff clears this field.
        if (m_debuggingProcess != null)
        {
          m_debuggingProcess.listenerStopped();
          m_debuggingProcess = null;
        }

        JDebugger.getInstance().listenerStopped(DebuggingListener.this);
        Runner.getRunner().getRunManagerFolder().remove(DebuggingListener.this);
      }
    });
  }

  // NOTE: the short label is displayed as the main label of this run manager element
  @Override
  public String getShortLabel()
  {
    // Falls back to the plain string until a successful startListening has set the label.
    return (m_connectArgsLabel != null && m_connectArgsLabel.length() > 0)
      ? DbgArb.format(DbgArb.DEBUG_LISTENER_LABEL_2, m_connectArgsLabel)
      : DbgArb.getString(DbgArb.DEBUG_LISTENER_LABEL_1);
  }

  // data members
  //
  private DebuggingProcess m_debuggingProcess;
  private boolean m_keepListening;
  private Workspace m_workspace;
  private Project m_project;
  private RunConfiguration m_runConfiguration;
  private DebugConfiguration m_debugConfiguration;
  private DebugConnector m_connector;
  private DebugConnectArg[] m_connectArgs;
  private String m_connectArgsLabel;
}

// end of DebuggingListener.java
