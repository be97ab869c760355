/*
 * Keeps the cancel flag and the progress value in volatile fields, so a change made by one thread
 * is visible to others.
 */
package oracle.javatools.daf.util;

public class SimpleProgressTracker implements ProgressTracker {
    private volatile boolean cancel;
    private volatile double progress;
    
    public boolean isCancelled() {
        return cancel;
    }
    public void cancel() {
        cancel = true;
    }
    public double getProgress() {
        return progress;
    }
    public void setProgress(double p) {
        progress = p;
    }
}
