package oracle.ideimpl.webupdate;

/**
 * Shows the progress of a check of the update centers and tells whether the user stopped it.
 */
public interface UpdateCenterMonitor
{
  public void start();
  public void setMessage(String message);
  public void setMaximum(int max);
  public void setProgress(int progress);
  public void finish();
  public boolean isStopped();
}
