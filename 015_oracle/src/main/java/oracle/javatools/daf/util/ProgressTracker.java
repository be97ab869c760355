package oracle.javatools.daf.util;

/**
 * Tracks the progress of a concurrent activity and provides limited
 * control of that activiy in the form of cancellation.
 */
public interface ProgressTracker {
    /**
     * Tracker that does nothing: never cancelled, progress always 0.0, updates ignored.
     */
    public static final ProgressTracker NULL = new ProgressTracker() {
        public boolean isCancelled() {
            return false;
        }
        public void cancel() {
        }
        public double getProgress() {
            return 0.0;
        }
        public void setProgress(double p) {
        }
    };
            
    /**
     * Predicate indicates whether or not the tracked activity is to
     * be cancelled. 
     * @return true if the activity may be cancelled by a component
     */
    public boolean isCancelled();
    /** Indicate cancellation should occur if task provides capabilities. */
    public void cancel();
    /** Current progress within task, 0.0 means nothing done, 1.0 indicates complete */
    public double getProgress();
    /** Update progress to indicate status. */
    public void setProgress(double p);
}
