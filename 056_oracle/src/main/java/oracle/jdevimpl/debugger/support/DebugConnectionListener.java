/*
 * Callbacks for when listening starts and stops, and for each connection made.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugConnectionListener
{
  public void listeningStarted();
  public boolean connectionEstablished(DebugVirtualMachine vm);
  public void listeningStopped();
}
