/*
 * Fetches the current stack as a one-time request with no extra request bytes. The response is a
 * frame count followed by that many fixed-layout frame records. readResponse decodes each record
 * into a StackFrameInfo and collects them in a list, which callers read back through
 * getStackFrames once the response has been processed.
 */
package oracle.jdevimpl.debugger.javascript.event;

import java.util.ArrayList;
import java.util.List;

import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

public class MozillaFireFoxFetchFramesRequest extends MozillaFireFoxOneTimeRequest {
    /**
     * Stays null until a response has been read, so getStackFrames returns null before then.
     */
    private List<StackFrameInfo> stackFrames;

    private void initFields() {
        stackFrames = null;
    }

    MozillaFireFoxFetchFramesRequest(MozillaFireFoxRequestManager requestManager,
                                     CommandGroup commandGroup, Command command) {
        super(requestManager, commandGroup, command);
        initFields();
    }

    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // No specific bytes.
    }

    protected void readResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        super.readResponse(transport);

        // A new list is made on each response, replacing any earlier one rather than appending to
        // it.
        stackFrames = new ArrayList<StackFrameInfo>();
        // A count of zero, or a negative count, skips the loop and leaves an empty list.
        int numFrames = transport.receiveInteger();

        for (int i = 0; i < numFrames; i++) {
            // Each frame is exactly fifteen fields in this fixed order: three longs and ints for
            // the frame and its this value, four strings, the function value id, type and string,
            // three booleans, then pc and line. Any change here must match the sender field for
            // field.
            long stackFrameId = transport.receiveLong();
            long thisValueId  = transport.receiveLong();
            int thisType   = transport.receiveInteger();
            String thisName = transport.receiveString();
            String thisValueStr = transport.receiveString();
            String scriptName = transport.receiveString();
            String methodName = transport.receiveString();
            long funValueId = transport.receiveLong();
            int funType = transport.receiveInteger();
            String funStrValue = transport.receiveString();
            boolean isNative = transport.receiveBoolean();
            boolean isDebugger = transport.receiveBoolean();
            boolean isConstructing = transport.receiveBoolean();
            int  pc = transport.receiveInteger();
            int line = transport.receiveInteger();
            stackFrames.add(new StackFrameInfo(stackFrameId, thisValueId, thisType, thisName, thisValueStr,
                                               scriptName, methodName, funValueId, funType, funStrValue,
                                               isNative, isDebugger, isConstructing, pc, line));
        }
    }

    /**
     * Plain holder for one decoded frame; every field is public and is set once by the
     * constructor.
     */
    public static class StackFrameInfo {
        public long stackFrameId;
        public long thisValueId;
        public int thisType;
        public String thisName;
        public String thisVlaueStr;
        public String scriptName;
        public String methodName;
        public long funValueId;
        public int funType;
        public String funStrValue;
        public boolean isNative;
        public boolean isDebugger;
        public boolean isConstructing;
        public int  pc;
        public int line;

        StackFrameInfo(long stackFrameId, long thisValueId, int thisType, String thisName, String thisValueStr, String scriptName,
                       String methodName, long funValueId, int funType, String funStrValue, boolean isNative,
                       boolean isDebugger, boolean isConstructing, int pc, int line) {
            this.stackFrameId = stackFrameId;
            this.thisValueId = thisValueId;
            this.thisType = thisType;
            this.thisName = thisName;
            // The constructor argument thisValueStr is stored in the field spelled thisVlaueStr,
            // which is the name readers must use.
            this.thisVlaueStr = thisValueStr;
            this.scriptName = scriptName;
            this.methodName = methodName;
            this.funValueId = funValueId;
            this.funType = funType;
            this.funStrValue = funStrValue;
            this.isNative = isNative;
            this.isDebugger = isDebugger;
            this.isConstructing = isConstructing;
            this.pc = pc;
            this.line = line;
        }
    }

    /**
     * Returns the list built by the last readResponse, or null if no response has been read.
     */
    public List<StackFrameInfo> getStackFrames() {
        return stackFrames;
    }
}
