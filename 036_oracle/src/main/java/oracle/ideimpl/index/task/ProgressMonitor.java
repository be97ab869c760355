package oracle.ideimpl.index.task;

/**
 * Progress of a running index task, written by the task and read by the
 * BackgroundTaskImpl that polls it: a percentage, an optional text, and the
 * total and remaining number of files to process.
 */
public class ProgressMonitor {
    private volatile int progress;
    private volatile String progressText;
    private volatile int remaining;
    private volatile int total;

    public ProgressMonitor() {
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
