/*
 * A DebugDataInfo subtype that declares no methods of its own.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugDataPrimitiveInfo extends DebugDataInfo
{
}
