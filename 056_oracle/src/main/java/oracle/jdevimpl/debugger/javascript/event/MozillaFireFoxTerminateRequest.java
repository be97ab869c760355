package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * One-time request with an empty payload that ends the debugged page.
 */
public class MozillaFireFoxTerminateRequest extends MozillaFireFoxOneTimeRequest {

    MozillaFireFoxTerminateRequest(MozillaFireFoxRequestManager requestManager,
        CommandGroup commandGroup, Command command) {
        super(requestManager, commandGroup, command);
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // No specific bytes.
    }
}
