package oracle.jdevimpl.debugger.support;

public interface DebugListener
{
}
