/*
 * Sends a single on/off flag for error reporting and, on each response, reads one error record.
 * The record is passed to the debugger's error handler, and then the request manager is told that
 * errors arrived.
 */
package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

public class MozillaFireFoxErrorMessagesRequest extends MozillaFireFoxTrapRequest {
    private boolean enable;

    private void initFields() {
        enable = false;
    }

    MozillaFireFoxErrorMessagesRequest(MozillaFireFoxRequestManager requestManager,
                                       CommandGroup commandGroup,
                                       Command command, boolean enable) {
        super(requestManager, commandGroup, command);
        initFields();
        this.enable = enable;
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // The flag goes out as one byte: 1 when enabled, 0 otherwise.
        transport.sendByte(enable ? (byte)1 : (byte)0);
    }

    protected void readResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        super.readResponse(transport);

        // The seven fields must be read in exactly this order after the superclass part; reading
        // them out of order would misalign every later read on the transport.
        String errorMessage = transport.receiveString();
        String fileName = transport.receiveString();
        int lineNum = transport.receiveInteger();
        int pos = transport.receiveInteger();
        int flags = transport.receiveInteger();
        int errnum = transport.receiveInteger();
        int exc = transport.receiveInteger();
        getRequestManager().getDebugger().errorEvent(errorMessage, fileName, lineNum, pos, flags, errnum, exc);
        // Called only after the debugger has received the full error record.
        getRequestManager().errorsEvent();
    }
}
