package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * One-time request that turns stopping at thrown exceptions on or off. The flag goes on the wire as one byte: 1 when
 * on, 0 when off.
 */
public class MozillaFireFoxExceptionsRequest extends MozillaFireFoxOneTimeRequest {
    private boolean enable;

    MozillaFireFoxExceptionsRequest(MozillaFireFoxRequestManager requestManager,
        CommandGroup commandGroup, Command command, boolean enable) {
        super(requestManager, commandGroup, command);
        this.enable = enable;
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        transport.sendByte(enable ? (byte)1 : (byte)0);
    }
}
