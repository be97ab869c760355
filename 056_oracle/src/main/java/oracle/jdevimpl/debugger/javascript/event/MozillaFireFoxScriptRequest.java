package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * Request that asks to be told of every script the page loads or drops.
 * Each answer is one byte (1 loaded, 2 dropped) and the script's URL.
 */
public class MozillaFireFoxScriptRequest extends MozillaFireFoxTrapRequest {
    private boolean enable;

    MozillaFireFoxScriptRequest(MozillaFireFoxRequestManager requestManager,
                                CommandGroup commandGroup, Command command, boolean enable) {
        super(requestManager, commandGroup, command);
        this.enable = enable;
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        transport.sendByte(enable ? (byte)1 : (byte)0);
    }

    protected void readResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        super.readResponse(transport);

        // Both fields are always read, so the stream stays aligned for unknown kinds too.
        byte kind = transport.receiveByte();
        String url = transport.receiveString();
        if (kind == 1) {
            getRequestManager().getDebugger().scriptLoaded(url);
        }
        else if (kind == 2) {
            getRequestManager().getDebugger().scriptDropped(url);
        }
    }
}
