package oracle.jdevimpl.debugger.javascript.event;

import java.net.Socket;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScript;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptConnector;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * The thread that reads everything the browser's debug extension sends.
 * Each answer starts with the id of its request; the request reads the rest.
 * An answer for an id no request waits under cannot be skipped, since its
 * length is unknown, so it ends the connection. When the connection ends the
 * debugger is told the connection is lost.
 */
public class MozillaFireFoxEventHandler extends Thread {
    private DebugMozillaFireFoxJavaScriptConnector connector;
    private DebugMozillaFireFoxJavaScriptTransport transport;
    private Socket socket;
    private MozillaFireFoxRequestManager requestManager;

    public MozillaFireFoxEventHandler(DebugMozillaFireFoxJavaScriptConnector connector,
                                      DebugMozillaFireFoxJavaScriptTransport transport,
                                      Socket socket,
                                      MozillaFireFoxRequestManager requestManager) {
        super("JavaScript debugger events " + socket.getRemoteSocketAddress());
        setDaemon(true);
        this.connector = connector;
        this.transport = transport;
        this.socket = socket;
        this.requestManager = requestManager;
    }

    public void run() {
        try {
            while (!transport.isDisconnected() && !socket.isClosed()) {
                int requestId = transport.receiveInteger();
                MozillaFireFoxRequest request = requestManager.findRequest(requestId);
                if (request == null) {
                    transport.disconnect();
                    break;
                }
                request.dispatchResponse(transport);
            }
        }
        catch (IllegalStateException e) {
            // The connection closed while reading.
        }
        finally {
            transport.disconnect();
            DebugMozillaFireFoxJavaScript debugger = connector.getDebugger();
            if (debugger != null) {
                debugger.connectionLost();
            }
        }
    }
}
