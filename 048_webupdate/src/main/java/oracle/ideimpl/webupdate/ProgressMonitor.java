package oracle.ideimpl.webupdate;

/**
 * Shows the progress of a task made of steps; sub-monitors cover steps of their parent.
 */
public interface ProgressMonitor
{
  public void start(int numberOfSteps);
  public void advanced(int steps);
  public void finished();
  public boolean isCanceled();
  public void setCanceled(boolean canceled);
  public void setMessage(String message);
  public void setDetailMessage(String detailMessage);
  /** A monitor whose whole progress counts as the given number of this monitor's steps. */
  public ProgressMonitor createSubMonitor(int steps);
}
