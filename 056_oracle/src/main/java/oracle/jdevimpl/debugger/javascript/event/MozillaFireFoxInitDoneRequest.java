package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * One-time request with an empty payload that tells the extension that the debugger is set up, so the page may run.
 */
public class MozillaFireFoxInitDoneRequest extends MozillaFireFoxOneTimeRequest {

    MozillaFireFoxInitDoneRequest(MozillaFireFoxRequestManager requestManager,
        CommandGroup commandGroup, Command command) {
        super(requestManager, commandGroup, command);
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // No specific bytes.
    }
}
