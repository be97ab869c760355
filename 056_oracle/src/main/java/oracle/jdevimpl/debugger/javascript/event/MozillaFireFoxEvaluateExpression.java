package oracle.jdevimpl.debugger.javascript.event;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptStackFrameInfo;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

/**
 * One-time request that evaluates an expression in a stack frame of the
 * stopped page. The answer carries the type, value id and text of the
 * result; when the evaluation failed the text is the error message.
 */
public class MozillaFireFoxEvaluateExpression extends MozillaFireFoxOneTimeRequest {
    private String expression;
    private long timeout;
    private DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo;
    private long propertyId;
    private int type;
    private long valueId;
    private String stringValue;

    MozillaFireFoxEvaluateExpression(MozillaFireFoxRequestManager requestManager,
                                     CommandGroup commandGroup, Command command,
                                     String expression, long timeout,
                                     DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo,
                                     long propertyId) {
        super(requestManager, commandGroup, command);
        this.expression = expression;
        this.timeout = timeout;
        this.stackFrameInfo = stackFrameInfo;
        this.propertyId = propertyId;
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // Without a frame the expression is evaluated in the page's global scope, frame id 0.
        transport.sendLong(stackFrameInfo == null ? 0L : stackFrameInfo.getStackFrameId());
        transport.sendLong(timeout);
        transport.sendLong(propertyId);
        transport.sendStringUTF16(expression);
    }

    protected void readResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        super.readResponse(transport);

        type = transport.receiveInteger();
        valueId = transport.receiveLong();
        stringValue = transport.receiveString();
    }

    public boolean isSuccessful() {
        return getStatus() == 0;
    }

    public int getType() {
        return type;
    }

    public long getValueId() {
        return valueId;
    }

    /**
     * The result's text, or the error message when the evaluation failed.
     */
    public String getStringValue() {
        return stringValue;
    }
}
