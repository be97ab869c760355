/*
 * Either connects directly with the given arguments or listens and reports to a listener; both
 * calls may throw any Exception.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugConnector
{
  public DebugConnectArg[] getConnectArgs();
  public DebugVirtualMachine connect(DebugConnectArg[] connectArgs) throws Exception;
  public void startListening(DebugConnectArg[] connectArgs, DebugConnectionListener connectionListener) throws Exception;
  public void stopListening();
}
