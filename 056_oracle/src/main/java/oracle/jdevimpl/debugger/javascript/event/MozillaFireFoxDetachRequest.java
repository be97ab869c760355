/*
 * Asks the debugger back end to detach, as a one-time request built with the command group and
 * command the caller supplies. It writes no bytes of its own and reads nothing beyond what the
 * superclass response reading consumes.
 */
package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

public class MozillaFireFoxDetachRequest extends MozillaFireFoxOneTimeRequest {

    MozillaFireFoxDetachRequest(MozillaFireFoxRequestManager requestManager,
                                CommandGroup commandGroup,
                                Command command) {
        super(requestManager, commandGroup, command);
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // No specific bytes.
    }

    /**
     * Only delegates, so a detach reply is read exactly as a plain response with no extra fields.
     */
    protected void readResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        super.readResponse(transport);
    }
}
