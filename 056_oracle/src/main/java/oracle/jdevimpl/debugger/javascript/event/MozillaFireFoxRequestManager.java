/*
 * Builds every request sent to the browser's debug extension, tying each to its command and that
 * command's group, and gives them ids counting up from one. A sent request stays in a map under
 * its id from register until unregister, so the thread reading answers can find each answer's
 * request with findRequest. The id counter, the map and the error count are all read and changed
 * under this object's lock, so threads that make, send or answer requests share one consistent
 * state. All requests write through the one transport held here, locking it while they write.
 */
package oracle.jdevimpl.debugger.javascript.event;

import java.util.HashMap;
import java.util.Map;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxFileLineBreakpoint;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScript;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptConnector;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptStackFrameInfo;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * Creates the requests to the browser's debug extension, hands out their
 * ids, and keeps the requests waiting for answers so the event handler can
 * pass each answer to its request.
 */
public class MozillaFireFoxRequestManager {
    private DebugMozillaFireFoxJavaScriptTransport transport;
    private DebugMozillaFireFoxJavaScriptConnector connector;
    /**
     * Requests waiting for answers, keyed by request id. send registers a request before writing
     * it, so even an answer that arrives at once finds its request; a one-time request leaves at
     * its first answer, a trap request when it is disabled.
     */
    private Map<Integer, MozillaFireFoxRequest> pendingRequests;
    /**
     * The last id handed out; 0 means none yet, so the first request made gets 1.
     */
    private int lastRequestId;
    private int errorsReceived;

    public MozillaFireFoxRequestManager(DebugMozillaFireFoxJavaScriptTransport transport,
                                        DebugMozillaFireFoxJavaScriptConnector connector) {
        this.transport = transport;
        this.connector = connector;
        this.pendingRequests = new HashMap<Integer, MozillaFireFoxRequest>();
        this.lastRequestId = 0;
        this.errorsReceived = 0;
    }

    public DebugMozillaFireFoxJavaScript getDebugger() {
        return connector.getDebugger();
    }

    DebugMozillaFireFoxJavaScriptTransport getTransport() {
        return transport;
    }

    /**
     * Pre-increment under the lock, so two requests made at once never share an id: after ids 1
     * and 2 the next call returns 3. The counter is an int, so past Integer.MAX_VALUE it wraps to
     * negative ids.
     */
    synchronized int nextRequestId() {
        return ++lastRequestId;
    }

    /**
     * Putting an id already present replaces the old entry, so a request sent again is simply
     * registered again under its same id.
     */
    synchronized void register(MozillaFireFoxRequest request) {
        pendingRequests.put(request.getRequestId(), request);
    }

    /**
     * Removing an id that is not in the map does nothing, so a request may be unregistered twice,
     * once when disabled and once after a one-time answer.
     */
    synchronized void unregister(MozillaFireFoxRequest request) {
        pendingRequests.remove(request.getRequestId());
    }

    /**
     * Returns null for an id no request is waiting under.
     */
    synchronized MozillaFireFoxRequest findRequest(int requestId) {
        // The lookup runs under the same lock as register, so it sees requests registered by other
        // threads.
        return pendingRequests.get(requestId);
    }

    /**
     * Called after each error the page reported has been passed to the
     * debugger.
     */
    public synchronized void errorsEvent() {
        errorsReceived++;
    }

    /**
     * How many errors the page has reported on this connection.
     */
    public synchronized int getErrorsReceived() {
        return errorsReceived;
    }

    /*
     * Session.
     */

    public MozillaFireFoxGetVersionRequest createGetVersionRequest() {
        // Each request takes its group from its own command, so the group and command bytes on the
        // wire always agree. Making a request only reserves an id: it starts disabled, and sending
        // it does nothing until setEnabled(true) has been called.
        return new MozillaFireFoxGetVersionRequest(this, Command.GET_VERSION.getGroup(), Command.GET_VERSION);
    }

    public MozillaFireFoxInitDoneRequest createInitDoneRequest() {
        // One-time with an empty body; its answer carries only the status.
        return new MozillaFireFoxInitDoneRequest(this, Command.INIT_DONE.getGroup(), Command.INIT_DONE);
    }

    public MozillaFireFoxDetachRequest createDetachRequest() {
        return new MozillaFireFoxDetachRequest(this, Command.DETACH.getGroup(), Command.DETACH);
    }

    public MozillaFireFoxTerminateRequest createTerminateRequest() {
        return new MozillaFireFoxTerminateRequest(this, Command.TERMINATE.getGroup(), Command.TERMINATE);
    }

    /*
     * Settings.
     */

    public MozillaFireFoxEnableDebugStatementRequest createEnableDebugStatementRequest(boolean enable) {
        return new MozillaFireFoxEnableDebugStatementRequest(this, Command.ENABLE_DEBUG_STATEMENT.getGroup(),
                                                             Command.ENABLE_DEBUG_STATEMENT, enable);
    }

    public MozillaFireFoxStopOnErrorRequest createStopOnErrorRequest(boolean enable) {
        return new MozillaFireFoxStopOnErrorRequest(this, Command.STOP_ON_ERROR.getGroup(),
                                                    Command.STOP_ON_ERROR, enable);
    }

    public MozillaFireFoxExceptionsRequest createExceptionsRequest(boolean enable) {
        // The exceptions request goes out under the STOP_ON_EXCEPTION command; its flag is one
        // byte, 1 on and 0 off.
        return new MozillaFireFoxExceptionsRequest(this, Command.STOP_ON_EXCEPTION.getGroup(),
                                                   Command.STOP_ON_EXCEPTION, enable);
    }

    /**
     * One-time request whose flag is sent as one byte, 1 on and 0 off.
     */
    public MozillaFireFoxStopInChromeRequest createStopInChromeRequest(boolean enable) {
        return new MozillaFireFoxStopInChromeRequest(this, Command.STOP_IN_CHROME.getGroup(),
                                                     Command.STOP_IN_CHROME, enable);
    }

    /*
     * Execution.
     */

    public MozillaFireFoxResumeRequest createResumeRequest() {
        // One-time with an empty body, so it leaves the map at its first answer.
        return new MozillaFireFoxResumeRequest(this, Command.RESUME.getGroup(), Command.RESUME);
    }

    public MozillaFireFoxFetchFramesRequest createFetchFramesRequest() {
        return new MozillaFireFoxFetchFramesRequest(this, Command.FETCH_FRAMES.getGroup(), Command.FETCH_FRAMES);
    }

    public MozillaFireFoxEvaluateExpression createEvaluateExpressionRequest(
            String expression, long timeout,
            DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo, long propertyId) {
        return new MozillaFireFoxEvaluateExpression(this, Command.EVALUATE_EXPRESSION.getGroup(),
                                                    Command.EVALUATE_EXPRESSION, expression, timeout,
                                                    stackFrameInfo, propertyId);
    }

    /*
     * Breakpoints.
     */

    public MozillaFireFoxLineBreakpointRequest createLineBreakpointRequest(
            DebugMozillaFireFoxFileLineBreakpoint breakpoint) {
        return new MozillaFireFoxLineBreakpointRequest(this, Command.LINE_BREAKPOINT.getGroup(),
                                                       Command.LINE_BREAKPOINT, breakpoint);
    }

    public MozillaFireFoxClearAllBreakpoints createClearAllBreakpoints() {
        return new MozillaFireFoxClearAllBreakpoints(this, Command.CLEAR_ALL_BREAKPOINTS.getGroup(),
                                                     Command.CLEAR_ALL_BREAKPOINTS);
    }

    /*
     * Data.
     */

    public MozillaFireFoxGetPropertiesRequest createGetPropertiesRequest(long address) {
        return new MozillaFireFoxGetPropertiesRequest(this, Command.GET_PROPERTIES.getGroup(),
                                                      Command.GET_PROPERTIES, address);
    }

    public MozillaFireFoxGetSourceRequest createGetSourceRequest(String sourceName, int scriptPointer) {
        return new MozillaFireFoxGetSourceRequest(this, Command.GET_SOURCE.getGroup(),
                                                  Command.GET_SOURCE, sourceName, scriptPointer);
    }

    /*
     * Events.
     */

    public MozillaFireFoxErrorMessagesRequest createErrorMessagesRequest(boolean enable) {
        return new MozillaFireFoxErrorMessagesRequest(this, Command.ERROR_MESSAGES.getGroup(),
                                                      Command.ERROR_MESSAGES, enable);
    }

    /**
     * A trap request: once enabled and sent it stays registered and passes each script the page
     * loads (kind 1) or drops (kind 2) to the debugger, until it is disabled.
     */
    public MozillaFireFoxScriptRequest createScriptMessagesRequest(boolean enable) {
        return new MozillaFireFoxScriptRequest(this, Command.SCRIPT_MESSAGES.getGroup(),
                                               Command.SCRIPT_MESSAGES, enable);
    }
}
