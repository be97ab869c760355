package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * One-time request with an empty payload that lets the stopped page run on.
 */
public class MozillaFireFoxResumeRequest extends MozillaFireFoxOneTimeRequest {

    MozillaFireFoxResumeRequest(MozillaFireFoxRequestManager requestManager,
        CommandGroup commandGroup, Command command) {
        super(requestManager, commandGroup, command);
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // No specific bytes.
    }
}
