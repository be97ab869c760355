package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * One-time request that turns stopping at debugger statements on or off. The flag goes on the wire as one byte: 1 when
 * on, 0 when off.
 */
public class MozillaFireFoxEnableDebugStatementRequest extends MozillaFireFoxOneTimeRequest {
    private boolean enable;

    MozillaFireFoxEnableDebugStatementRequest(MozillaFireFoxRequestManager requestManager,
        CommandGroup commandGroup, Command command, boolean enable) {
        super(requestManager, commandGroup, command);
        this.enable = enable;
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        transport.sendByte(enable ? (byte)1 : (byte)0);
    }
}
