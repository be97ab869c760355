/*
 * Evaluates debugger expressions and breakpoint conditions against the JavaScript VM held in the
 * shared DebugContext. evaluate first picks a stack frame: the VM's current frame, or else frame 0
 * of the VM's current thread. It then either builds a result from the this-data the frame already
 * holds, or sends a synchronous evaluate request to the VM and wraps the reply.
 * evaluateConditionResult turns such a result into 1, 0 or -1. With no VM, no frame or a failed
 * request, evaluate returns null.
 */
package oracle.jdevimpl.runner.debug;

import oracle.jdevimpl.debugger.javascript.DebugJavaScriptArb;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScript;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptStackFrameInfo;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxVariableInfo;
import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxEvaluateExpression;
import oracle.jdevimpl.debugger.support.DebugDataInfo;

class MozillaFireFoxJavaScriptEvaluator extends BaseEvaluator
{

    public MozillaFireFoxJavaScriptEvaluator(DebugContext debugContext)
    {
        super(debugContext);
    }

    //This method returns int instead of boolean to distinguish between
    //the PBE case, which returns an integer value 0 (false) or 1 (true),
    //and when the conditional breakpoint expression is invalid,  which returns -1
    @Override
    public int evaluateConditionResult(Object value)
    {
        // A null result from evaluate fails this instanceof test and gives -1, so an expression
        // that could not be evaluated counts as invalid, not as false.
        if (value instanceof DebugDataInfo)
        {
            DebugDataInfo data = (DebugDataInfo)value;

            // Only the exact string "true" gives 1. Any other value, such as "TRUE", "1" or a null
            // string, gives 0.
            return "true".equals(data.getValue()) ? 1 : 0;
        }
        else
            return -1;
    }

    @Override
    public Object evaluate(String expr)
    {
        // Trim whitespace of expression.
        expr = expr.trim();

        // The cast assumes the context's vm is this JavaScript VM type; a null vm passes the cast
        // and is handled below.
        DebugMozillaFireFoxJavaScript vm = (DebugMozillaFireFoxJavaScript)debugContext.vm;
        DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo = null;
        if( vm != null )
            stackFrameInfo = (DebugMozillaFireFoxJavaScriptStackFrameInfo)vm.getCurrentStackFrame();

        // When no frame is currently selected, this falls back to the top frame, index 0, of the
        // VM's current thread.
        if( stackFrameInfo == null && vm != null )
        {
            stackFrameInfo = (DebugMozillaFireFoxJavaScriptStackFrameInfo)vm.getCurrentThread().getStackFrame( 0 );
        }

        if( stackFrameInfo != null )
        {
            // This branch answers from data already held by the frame, with no round trip to the
            // VM. It is taken for the THIS_NAME string, with or without a trailing semicolon. It is
            // also taken whenever the frame's this-value id is -1, whatever the expression.
            if( expr.equals(DebugJavaScriptArb.getString( DebugJavaScriptArb.THIS_NAME )) ||
                   expr.equals(DebugJavaScriptArb.getString( DebugJavaScriptArb.THIS_NAME ) + ";") ||
                   stackFrameInfo.getThisValueId() == -1 )

            {
                DebugMozillaFireFoxVariableInfo varInfo = new DebugMozillaFireFoxVariableInfo(stackFrameInfo,
                                                                                          expr,
                                                                                          true,
                                                                                          0,//value
                                                                                          stackFrameInfo.getThisString(),//stringValue
                                                                                          stackFrameInfo.getThisType(),//type
                                                                                          stackFrameInfo.getThisValueId(),
                                                                                          false,
                                                                                          false);
                return varInfo.getDataInfo();
            }
            else
            {
                // vm is non-null here, because stackFrameInfo can only have been set inside the vm
                // != null checks above.
                MozillaFireFoxEvaluateExpression evalExpr = 
                                vm.getRequestManager().createEvaluateExpressionRequest(expr, 
                                                                                       3000L,
                                                                                       stackFrameInfo,
                                                                                       0L);
                evalExpr.setEnabled( true );
                // This blocks until the VM replies. A reply that is not successful falls through
                // to the final return null, with no error reported.
                evalExpr.sendSyncRequest();
                if( evalExpr.isSuccessful())
                {
                    DebugMozillaFireFoxVariableInfo varInfo = new DebugMozillaFireFoxVariableInfo( stackFrameInfo,
                                                                                              expr,
                                                                                              true,
                                                                                              0,//value
                                                                                              evalExpr.getStringValue(),//stringValue
                                                                                              evalExpr.getType(),//type
                                                                                              evalExpr.getValueId(),
                                                                                              false,
                                                                                              false);
                    return varInfo.getDataInfo();
                }
            }
        }

        // Reached when there is no VM, no frame could be found, or the evaluate request did not
        // succeed.
        return null;
    }

}
