/*
 * Sets a line breakpoint by sending its file, line, pass count and optional condition text. Each
 * response then carries an event type and a count, which are forwarded to the matching event
 * method on the breakpoint.
 */
package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxFileLineBreakpoint;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

public class MozillaFireFoxLineBreakpointRequest extends MozillaFireFoxTrapRequest {
    private DebugMozillaFireFoxFileLineBreakpoint breakpoint;

    MozillaFireFoxLineBreakpointRequest(MozillaFireFoxRequestManager requestManager,
                                        CommandGroup commandGroup,
                                        Command command, DebugMozillaFireFoxFileLineBreakpoint breakpoint) {
        super(requestManager, commandGroup, command);
        this.breakpoint = breakpoint;
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        transport.sendString(breakpoint.getFilename());
        transport.sendInteger(breakpoint.getLine());
        transport.sendInteger(breakpoint.getPassCount());
        // The condition text is sent as UTF-16, unlike the filename, and a breakpoint without a
        // condition sends null.
        transport.sendStringUTF16((breakpoint.getCondition() == null)? null:
                                  breakpoint.getCondition().getConditionText());
    }

    protected void readResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        super.readResponse(transport);

        // One type byte is followed by a count, and the count is passed unchanged to whichever
        // handler matches.
        byte eventType = transport.receiveByte();
        int numBpts = transport.receiveInteger();

        // 1 = set, 2 = unset, 3 = hit, 4 = pass count decremented
        if (eventType == 1) {
            breakpoint.eventSet(numBpts);
        }
        else if (eventType == 2) {
            breakpoint.eventUnset(numBpts);
        }
        else if (eventType == 3) {
            breakpoint.eventHit(numBpts);
        }
        else if (eventType == 4) {
            breakpoint.eventPassCountDeced(numBpts);
        }
        else {
            // An unknown type is flagged only when assertions are enabled; otherwise it is
            // ignored.
            assert(false) : "Unnknown event came!";
        }
    }
}
