/*
 * Reads the back end's debugger version and rejects any version but 1. It extends the base request
 * directly, yet declares itself one-time through isOneTimeRequest.
 */
package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugJavaScriptArb;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

public class MozillaFireFoxGetVersionRequest extends MozillaFireFoxRequest {
    private int debuggerVersion;

    private void initFields() {
        debuggerVersion = 0;
    }

    MozillaFireFoxGetVersionRequest(MozillaFireFoxRequestManager requestManager,
                                    CommandGroup commandGroup, Command command) {
        super(requestManager, commandGroup, command);
        initFields();
    }

    boolean isOneTimeRequest() {
        return true;
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // No specific bytes.
    }

    protected void readResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        // The version integer comes before the superclass part of the response, so it must be read
        // first.
        debuggerVersion = transport.receiveInteger();
        super.readResponse(transport);

        // Disconnect and throw an error if the version's not right
        if (debuggerVersion != 1) {
            transport.disconnect();
            // The transport is already disconnected when this unchecked Error propagates out of
            // readResponse.
            throw new Error
                (DebugJavaScriptArb.getString(DebugJavaScriptArb.ERROR_DEBUGGER_VERSION));
        }
    }

    /**
     * Returns 0 until a response has been read.
     */
    public int getDebuggerVersion() {
        return debuggerVersion;
    }
}
