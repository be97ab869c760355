package oracle.dbtools.raptor.controls.progress;

/**
 * The job a DelayedProgressRunnable runs: preWork on the event thread first, doWork on a worker
 * thread, then finish on the event thread with what doWork returned; cancel when the user cancels
 * or the job fails.
 */
public interface IDelayedProgressRunnable {

  void preWork();

  Object doWork();

  void finish(Object result);

  void cancel();
}
