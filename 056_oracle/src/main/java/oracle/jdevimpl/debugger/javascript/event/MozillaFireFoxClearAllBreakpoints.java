package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * One-time request with an empty payload that removes every breakpoint set in the browser.
 */
public class MozillaFireFoxClearAllBreakpoints extends MozillaFireFoxOneTimeRequest {

    MozillaFireFoxClearAllBreakpoints(MozillaFireFoxRequestManager requestManager,
        CommandGroup commandGroup, Command command) {
        super(requestManager, commandGroup, command);
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // No specific bytes.
    }
}
