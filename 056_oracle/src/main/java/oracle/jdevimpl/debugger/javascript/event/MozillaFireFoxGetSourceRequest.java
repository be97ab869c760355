/*
 * Fetches a script's source text as a one-time request. It sends the script pointer and source
 * name and reads back a single string, which getSource returns.
 */
package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

public class MozillaFireFoxGetSourceRequest extends MozillaFireFoxOneTimeRequest {
    private String sourceName;
    private int scriptPointer;
    private String source;

    private void initFields() {
        sourceName = null;
        scriptPointer = 0;
        source = null;
    }

    MozillaFireFoxGetSourceRequest(MozillaFireFoxRequestManager requestManager,
                                   CommandGroup commandGroup,
                                   Command command, String sourceName, int scriptPointer) {
        super(requestManager, commandGroup, command);
        initFields();
        this.sourceName = sourceName;
        this.scriptPointer = scriptPointer;
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // The integer is sent before the name; the receiver expects this order.
        transport.sendInteger(scriptPointer);
        transport.sendString(sourceName);
    }

    protected void readResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        super.readResponse(transport);

        source = transport.receiveString();
    }

    /**
     * Null until a response has been read.
     */
    public String getSource() {
        return source;
    }
}
