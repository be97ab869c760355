package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * A request to the browser's debug extension. On the wire a request is its
 * id, its command group and command, then the bytes of the particular
 * request; an answer is the request's id, a status (0 for success), then the
 * bytes of the particular answer. A one-time request is answered once; any
 * other request stays registered and is answered at every event it asks for,
 * until it is disabled.
 */
public abstract class MozillaFireFoxRequest {
    private MozillaFireFoxRequestManager requestManager;
    private CommandGroup commandGroup;
    private Command command;
    private int requestId;
    private boolean enabled;
    private boolean answered;
    private int status;

    MozillaFireFoxRequest(MozillaFireFoxRequestManager requestManager,
                          CommandGroup commandGroup, Command command) {
        this.requestManager = requestManager;
        this.commandGroup = commandGroup;
        this.command = command;
        this.requestId = requestManager.nextRequestId();
    }

    abstract boolean isOneTimeRequest();

    abstract void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport);

    /**
     * Reads the answer after its request id. Requests that carry more read
     * their own bytes after calling this.
     */
    protected void readResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        status = transport.receiveInteger();
    }

    public MozillaFireFoxRequestManager getRequestManager() {
        return requestManager;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * 0 when the last answer reported success.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Only an enabled request is sent. Disabling a request that stays
     * registered stops its answers from being handled.
     */
    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            requestManager.unregister(this);
        }
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public void sendAsyncRequest() {
        send();
    }

    /**
     * Sends the request and waits for its first answer. Throws
     * IllegalStateException when the connection closes first.
     */
    public void sendSyncRequest() {
        if (!send()) {
            return;
        }
        DebugMozillaFireFoxJavaScriptTransport transport = requestManager.getTransport();
        synchronized (this) {
            while (!answered) {
                if (transport.isDisconnected()) {
                    throw new IllegalStateException("Connection closed before " + command + " was answered.");
                }
                try {
                    wait(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting for " + command + ".");
                }
            }
        }
    }

    private boolean send() {
        if (!isEnabled()) {
            return false;
        }
        synchronized (this) {
            answered = false;
        }
        requestManager.register(this);
        DebugMozillaFireFoxJavaScriptTransport transport = requestManager.getTransport();
        synchronized (transport) {
            transport.sendInteger(requestId);
            transport.sendByte(commandGroup.getCode());
            transport.sendByte(command.getCode());
            writeSpecificBytes(transport);
            transport.flush();
        }
        return true;
    }

    /**
     * Called by the event handler when an answer to this request arrives.
     */
    void dispatchResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        boolean complete = false;
        try {
            readResponse(transport);
            complete = !transport.isDisconnected();
        } finally {
            if (isOneTimeRequest()) {
                requestManager.unregister(this);
            }
            synchronized (this) {
                if (complete || !transport.isDisconnected()) {
                    answered = true;
                }
                notifyAll();
            }
        }
    }
}
