/*
 * Turns the debugger's host and port arguments into JDI socket connector arguments, then either
 * attaches to one virtual machine or listens for many. connect looks up the attaching connector by
 * name among all JDI connectors and wraps the attached machine as a JDIVirtualMachine.
 * startListening opens the listening connector, records it in the volatile fields, and hands each
 * accepted machine to the listener on a daemon thread. That thread and stopListening share the
 * fields: stopListening clears listening first, so the accept loop ends once accept returns or
 * fails.
 */
package oracle.jdevimpl.debugger.jdi;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.ListeningConnector;

import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugConnectionListener;
import oracle.jdevimpl.debugger.support.DebugConnector;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * Connects the debugger to a Java virtual machine that runs with the JDWP
 * agent on a socket (-agentlib:jdwp=transport=dt_socket,...): it attaches to
 * host and port, or listens on the port for virtual machines to connect.
 * This is the JPDA debugger (DebugFactory number 1) and the debugger of the
 * virtual machines the IDE starts with the JPDA options (number 0).
 */
public final class JDIConnector implements DebugConnector
{
  /**
   * Keys of the JDI socket connectors' argument maps; the same strings name the DebugConnectArg
   * entries, so value() and arguments.get() use one key.
   */
  private static final String HOSTNAME = "hostname"; // NOI18N
  private static final String PORT = "port"; // NOI18N
  /**
   * Names JDI gives its socket attach and listen connectors; find() compares them with
   * Connector.name().
   */
  private static final String SOCKET_ATTACH = "com.sun.jdi.SocketAttach"; // NOI18N
  private static final String SOCKET_LISTEN = "com.sun.jdi.SocketListen"; // NOI18N

  /**
   * Written by startListening and stopListening and read by the listen thread; null means not
   * listening. Volatile so the accept loop sees a null written by another thread.
   */
  private volatile ListeningConnector listening;
  private volatile Map listeningArguments;
  private volatile Thread listenThread;

  public DebugConnectArg[] getConnectArgs()
  {
    // The host defaults to localhost and may be left blank, in which case connect keeps the
    // connector's own default host; the port has no default and may not be blank.
    return new DebugConnectArg[] {
      new Arg(HOSTNAME, JDIArb.getString(JDIArb.CONNECT_LABEL_HOST), true, "localhost"), // NOI18N
      new Arg(PORT, JDIArb.getString(JDIArb.CONNECT_LABEL_PORT), false, null)
    };
  }

  /**
   * Linear search by name that skips null entries; a null array or no match gives null.
   */
  private static String value(DebugConnectArg[] args, String name)
  {
    for (int i = 0; args != null && i < args.length; i++)
    {
      if (args[i] != null && name.equals(args[i].getName()))
        return args[i].getValue();
    }
    return null;
  }

  private static Connector find(String name)
  {
    // Looks through every connector the VirtualMachineManager knows; no match throws
    // IllegalStateException carrying the wanted name.
    List connectors = Bootstrap.virtualMachineManager().allConnectors();
    for (Object o : connectors)
    {
      if (((Connector) o).name().equals(name))
        return (Connector) o;
    }
    throw new IllegalStateException(name);
  }

  /**
   * Attaches to the virtual machine at host and port.
   */
  public DebugVirtualMachine connect(DebugConnectArg[] connectArgs) throws Exception
  {
    AttachingConnector connector = (AttachingConnector) find(SOCKET_ATTACH);
    // The map comes from the connector with its default values, and only hostname and port are
    // overwritten, both trimmed; a blank host leaves the default host in place.
    Map arguments = connector.defaultArguments();
    String host = value(connectArgs, HOSTNAME);
    if (host != null && host.trim().length() > 0)
      ((Connector.Argument) arguments.get(HOSTNAME)).setValue(host.trim());
    ((Connector.Argument) arguments.get(PORT)).setValue(value(connectArgs, PORT).trim());
    // attach blocks until the connection is made or fails; IOException and
    // IllegalConnectorArgumentsException propagate to the caller.
    VirtualMachine machine = connector.attach(arguments);
    return new JDIVirtualMachine(machine, true);
  }

  /**
   * Listens on the port; each virtual machine that connects goes to the
   * listener, until it answers false or stopListening.
   */
  public void startListening(DebugConnectArg[] connectArgs,
                             final DebugConnectionListener connectionListener) throws Exception
  {
    final ListeningConnector connector = (ListeningConnector) find(SOCKET_LISTEN);
    final Map arguments = connector.defaultArguments();
    ((Connector.Argument) arguments.get(PORT)).setValue(value(connectArgs, PORT).trim());
    String host = value(connectArgs, HOSTNAME);
    // The host is applied only when the connector has a localAddress argument, binding the
    // listener to that address; otherwise the connector's default address is used.
    if (host != null && host.trim().length() > 0 && arguments.containsKey("localAddress")) // NOI18N
      ((Connector.Argument) arguments.get("localAddress")).setValue(host.trim()); // NOI18N
    // Listening starts before the fields are set and the listener is told, so a failure here
    // throws without changing state or calling back.
    connector.startListening(arguments);
    listening = connector;
    listeningArguments = arguments;
    connectionListener.listeningStarted();
    listenThread = new Thread("JDI listen") // NOI18N
    {
      public void run()
      {
        try
        {
          // Each pass blocks in accept until a machine connects; the loop ends when stopListening
          // has cleared listening, when the listener answers false, or when accept throws after
          // listening stopped.
          while (listening != null)
          {
            VirtualMachine machine = connector.accept(arguments);
            if (!connectionListener.connectionEstablished(new JDIVirtualMachine(machine, true)))
              break;
          }
        }
        catch (IOException | IllegalConnectorArgumentsException e)
        {
          // stopped listening
        }
        // Closes the connector after a false answer too, and then tells the listener; if
        // stopListening already ran, listening is null and this call does nothing more.
        stopListening();
        connectionListener.listeningStopped();
      }
    };
    // Daemon, so a thread blocked in accept does not keep the JVM from exiting.
    listenThread.setDaemon(true);
    listenThread.start();
  }

  public void stopListening()
  {
    // Takes local copies and clears listening before stopping, so the listen thread sees null; a
    // later call finds null and skips the connector.
    ListeningConnector connector = listening;
    Map arguments = listeningArguments;
    listening = null;
    if (connector != null)
    {
      try
      {
        // Stopping the connector makes a blocked accept fail, which the listen thread catches;
        // errors here are ignored.
        connector.stopListening(arguments);
      }
      catch (IOException | IllegalConnectorArgumentsException e)
      {
        // not listening any more
      }
    }
  }

  /**
   * A connection argument whose value starts as the default passed in and is replaced by setValue.
   */
  private static final class Arg implements DebugConnectArg
  {
    private final String name;
    private final String label;
    private final boolean allowBlank;
    private String value;

    Arg(String name, String label, boolean allowBlank, String value)
    {
      this.name = name;
      this.label = label;
      this.allowBlank = allowBlank;
      this.value = value;
    }

    public String getName()
    {
      return name;
    }

    public String getLabel()
    {
      return label;
    }

    public String getValue()
    {
      return value;
    }

    public void setValue(String value)
    {
      this.value = value;
    }

    public boolean allowBlank()
    {
      return allowBlank;
    }
  }
}
