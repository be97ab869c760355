/*
 * Opens a TCP connection to a browser script debugger and builds the session on it. connect reads
 * host, port, timeout and optional switches from the argument array, then doStartup creates the
 * request manager and event handler, starts the handler and sends the startup settings. connect
 * then builds the DebugMozillaFireFoxJavaScript session around the same transport and request
 * manager, copies the settings into it and sends a synchronous init-done request. Detach and
 * terminate both clear breakpoints and resume before the final request, and disconnect forwards to
 * the session when one exists.
 */
package oracle.jdevimpl.debugger.javascript;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxClearAllBreakpoints;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxDetachRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxEnableDebugStatementRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxErrorMessagesRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxEventHandler;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxExceptionsRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxGetVersionRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxInitDoneRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxRequestManager;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxResumeRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxScriptRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxStopInChromeRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxStopOnErrorRequest;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxTerminateRequest;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugConnectionListener;
import oracle.jdevimpl.debugger.support.DebugConnector;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.runner.debug.DbgArb;

public class DebugMozillaFireFoxJavaScriptConnector implements DebugConnector {

    /**
     * Options are read from this index on, after the fixed hostname, port and timeout arguments
     * that getConnectArgs declares at indexes 0 to 2.
     */
    private final static int JS_ENABLE_DEBUG_STATEMENT_INDEX = 3;

  private MozillaFireFoxRequestManager requestManager;
  private MozillaFireFoxEventHandler eventHandler;


  /***
   * @return The version of this connector.
   */
  public static String getVersion() {
    return "1.0";
  }

  /**
   * The order here fixes the indexes connect reads: 0 is the host, 1 the port, 2 the timeout in
   * seconds.
   */
  public DebugMozillaFireFoxJavaScriptConnectArg[] getConnectArgs() {
    DebugMozillaFireFoxJavaScriptConnectArg[] args = new DebugMozillaFireFoxJavaScriptConnectArg[3];
    args[0] = new DebugMozillaFireFoxJavaScriptConnectArg( "hostname", DebugJavaScriptArb.getString(DebugJavaScriptArb.CONNECT_LABEL_HOST),  true);
    args[1] = new DebugMozillaFireFoxJavaScriptConnectArg( "port", DebugJavaScriptArb.getString(DebugJavaScriptArb.CONNECT_LABEL_PORT),  false);
    args[2] = new DebugMozillaFireFoxJavaScriptConnectArg( "timeout", DebugJavaScriptArb.getString(DebugJavaScriptArb.CONNECT_LABEL_TIMEOUT),  true);
    return args;
  }


  public DebugVirtualMachine connect(DebugConnectArg[] connectArgs) throws Exception {
    String host = connectArgs[0].getValue();
    // Unlike the timeout, a port that is not a number is not caught, so the NumberFormatException
    // leaves connect before any socket is opened.
    int port = Integer.parseInt(connectArgs[1].getValue());

    // The stored host falls back to localhost when blank; getHost returns this value.
    this.host = host;
    if(this.host == null || this.host.length() == 0) {
      this.host = "localhost";
    }
    this.port = connectArgs[1].getValue();
    int timeout;
    try {
      // Seconds are turned into milliseconds, for example "30" gives 30000; text that is not a
      // number gives 0, which Socket.connect treats as no timeout.
      timeout = Integer.parseInt(connectArgs[2].getValue()) * 1000;
    } catch (NumberFormatException nfe) {
      timeout = 0;
    }
    // Defaults used when an option is not present among the arguments.
    boolean enableDebugStatement = true;
    boolean stopOnError = true;
    boolean stopOnException = false;
    boolean transferErrors = true;
    boolean stopInChome = true;
    boolean  remoteDebugAttach = false;
    // Options are matched by name, so their order after index 3 does not matter, unknown names are
    // ignored, and a repeated name lets the last one win.
    for (int i = JS_ENABLE_DEBUG_STATEMENT_INDEX; i < connectArgs.length; i++) {
      if (connectArgs[i].getName().equals("javascript_enable_debug_stat")) {
        String jsEnableDebugStr = connectArgs[i].getValue();
        // These settings stay on unless their value equals the RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE string.
        if (jsEnableDebugStr != null && jsEnableDebugStr.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE))) {
            enableDebugStatement = false;
        } else {
            enableDebugStatement = true;
        }
      } else if(connectArgs[i].getName().equals("javascript_stop_on_error")) {
        String jsStopOnErrorStr = connectArgs[i].getValue();
        if (jsStopOnErrorStr != null && jsStopOnErrorStr.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE))) {
            stopOnError = false;
        } else {
            stopOnError = true;
        }
      } else if(connectArgs[i].getName().equals("javascript_stop_on_exception")) {
        String jsStopOnExceptionStr = connectArgs[i].getValue();
        // This setting stays off unless its value equals the RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE string, as does the remote
        // attach setting.
        if (jsStopOnExceptionStr != null && jsStopOnExceptionStr.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE))) {
            stopOnException = true;
        } else {
            stopOnException = false;
        }

      } else if (connectArgs[i].getName().equals("javascript_transfer_errors")) {
        String jsTransferErrorsStr = connectArgs[i].getValue();
        if (jsTransferErrorsStr != null && jsTransferErrorsStr.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE))) {
            transferErrors = false;
        } else {
            transferErrors = true;
        }
      } else if (connectArgs[i].getName().equals("javascript_stop_in_chrome")) {
        String jsStopInChromeStr = connectArgs[i].getValue();
        if (jsStopInChromeStr != null && jsStopInChromeStr.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE))) {
            stopInChome = false;
        } else {
            stopInChome = true;
        }
      }else if(connectArgs[i].getName().equals("javascript_remote_attached")) {
          String jsRemoteAttachStr = connectArgs[i].getValue();
          if (jsRemoteAttachStr != null && jsRemoteAttachStr.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE))) {
              remoteDebugAttach = true;
          } else {
              remoteDebugAttach = false;
          }
      }
    }

    InetAddress inetAddress;
    InetSocketAddress iNetSocketAddress;
    Socket socket = new Socket();
    inetAddress = InetAddress.getByName(host);
    iNetSocketAddress = new InetSocketAddress(inetAddress, port);
    // Blocks until connected or the timeout passes; TCP_NODELAY is set so small request messages
    // are sent at once rather than being held for batching.
    socket.connect(iNetSocketAddress, timeout);
    socket.setTcpNoDelay(true);

    DebugMozillaFireFoxJavaScriptTransport transport = new DebugMozillaFireFoxJavaScriptTransport(socket, this);
    // doStartup must run before the session is built, because it creates the request manager that
    // the constructor receives.
    doStartup(transport, socket, enableDebugStatement, remoteDebugAttach, stopOnError, stopOnException, transferErrors, stopInChome);
    this.debugger = new DebugMozillaFireFoxJavaScript(transport, this, this.requestManager, remoteDebugAttach);
    // The session gets the same settings that doStartup already sent to the browser, so both sides
    // agree.
    this.debugger. setStopOnDebuggerStatement(enableDebugStatement);
    this.debugger. setStopOnError(stopOnError);
    this.debugger. setStopOnException(stopOnException);
    this.debugger. setTransferErrors(transferErrors);
    this.debugger. setStopInChrome(stopInChome);
    setDebugger(this.debugger);

    // Init-done is sent synchronously only after the session is built and stored, so connect
    // returns after the browser has answered it.
    MozillaFireFoxInitDoneRequest reqID =
      this.requestManager.createInitDoneRequest();
    reqID. setEnabled(true);
    reqID. sendSyncRequest();
    return this.debugger;
  }

  /**
   * Only outgoing connections are supported; both listening methods always throw.
   */
  public synchronized void startListening(DebugConnectArg[] connectArgs, DebugConnectionListener connectionListener) throws Exception {
      throw new UnsupportedOperationException("Listening not supported.");
  }

  public synchronized void stopListening() {
      throw new UnsupportedOperationException("Listening not supported.");
  }

  private void doStartup(DebugMozillaFireFoxJavaScriptTransport transport, Socket socket, boolean enableDebugStatement, boolean remoteAttach, boolean stopOnError, boolean stopOnException, boolean transferErrors, boolean stopInChrome) {

    // The request manager and event handler share the transport and socket; the handler is
    // attached and started before any request is sent, so replies to the requests below have a
    // reader.
    this.requestManager = new MozillaFireFoxRequestManager(transport, this);

    this.eventHandler = new MozillaFireFoxEventHandler(this, transport, socket,
                                                   this.requestManager);
    transport.setEventHandler(this.eventHandler);



    this.eventHandler.start();

    // The version request is sent first and synchronously, before any setting.
    MozillaFireFoxGetVersionRequest req = this.requestManager.createGetVersionRequest();
    req.setEnabled(true);
    req.sendSyncRequest();

    // These settings are sent without waiting for a reply; script messages are always switched on,
    // whatever the arguments say.
    MozillaFireFoxEnableDebugStatementRequest reqEDS =
      this.requestManager.createEnableDebugStatementRequest(enableDebugStatement);
    reqEDS. setEnabled(true);
    reqEDS. sendAsyncRequest();

    MozillaFireFoxErrorMessagesRequest reqEM =
        this.requestManager.createErrorMessagesRequest(transferErrors);
    reqEM. setEnabled(true);
    reqEM. sendAsyncRequest();

    MozillaFireFoxScriptRequest reqSR = this.requestManager. createScriptMessagesRequest(true);
    reqSR. setEnabled(true);
    reqSR. sendAsyncRequest();

    MozillaFireFoxExceptionsRequest reqER =
        this.requestManager.createExceptionsRequest(stopOnException);
    reqER. setEnabled(true);
    reqER. sendAsyncRequest();

    MozillaFireFoxStopOnErrorRequest reqSE =
        this.requestManager.createStopOnErrorRequest(stopOnError);
    reqSE. setEnabled(true);
    reqSE. sendAsyncRequest();


    MozillaFireFoxStopInChromeRequest reqSC =
        this.requestManager.createStopInChromeRequest(stopInChrome);
    reqSC. setEnabled(true);
    // The last setting is sent synchronously, so doStartup does not return until the browser has
    // answered it.
    reqSC. sendSyncRequest();

  }


  /**
   * Breakpoints are cleared and execution resumed first, so the browser is not left paused; the
   * terminate request itself is sent without waiting.
   */
  public void terminate() {
    prepareForDetachTerminate();
    final MozillaFireFoxTerminateRequest mfftr = this.requestManager. createTerminateRequest();
    mfftr. setEnabled(true);
    mfftr. sendAsyncRequest();
  }

  /**
   * Same preparation as terminate, but the detach request waits for its reply.
   */
  public void detach() {
    prepareForDetachTerminate();
    final MozillaFireFoxDetachRequest mfftr = this.requestManager. createDetachRequest();
    mfftr. setEnabled(true);
    mfftr. sendSyncRequest();
  }

  /**
   * Does nothing if connect never got as far as creating the session. On shutdown the session is
   * told the connection is lost before it disconnects.
   */
  public void disconnect(boolean isShutDown) {
    if (this.debugger != null) {
      this.debugger. setInShutDown(isShutDown);
      if (isShutDown)
        this.debugger. connectionLost();

      this.debugger. disconnect(isShutDown);
    }
  }


  @Override
  protected void finalize() {
      int aaa = 0;
      aaa++;
  }

  void setDebugger(DebugMozillaFireFoxJavaScript debugger) {
    this.debugger = debugger;
  }

  public DebugMozillaFireFoxJavaScript getDebugger() {
      return this.debugger;
  }

  private DebugMozillaFireFoxJavaScript debugger;


  /**
   * Both requests are synchronous, so all breakpoints are cleared before execution is resumed.
   */
  private void prepareForDetachTerminate() {
    final MozillaFireFoxClearAllBreakpoints clearAllBpts = this.requestManager.createClearAllBreakpoints();
    clearAllBpts. setEnabled(true);
    clearAllBpts. sendSyncRequest();
    final MozillaFireFoxResumeRequest mffrr = this.requestManager. createResumeRequest();
    mffrr. setEnabled(true);
    mffrr. sendSyncRequest();
  }

  private String host;
  /**
   * Kept as the raw argument text, not the parsed number.
   */
  private String port;
  public String getHost() {
      return this.host;
  }

  public String getPort() {
    return this.port;
  }
}
