package oracle.jdeveloper.cm.dt.browser.j2ee;

/**
 * A J2EE managed object whose state can be read and changed (JSR 77
 * StateManageable): state 0 starting, 1 running, 2 stopping, 3 stopped,
 * 4 failed.
 */
public interface StateManageableObject
{
  public int getState();

  public long getStartTime();

  public void start() throws InvokeException;

  public void startRecursive() throws InvokeException;

  public void stop() throws InvokeException;

  public boolean canUndeploy();

  public void undeploy() throws Jsr77Exception;
}
