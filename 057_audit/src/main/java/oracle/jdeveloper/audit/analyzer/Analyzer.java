package oracle.jdeveloper.audit.analyzer;

/**
 * Base class of analyzers.<p>
 *
 * An analyzer defines rules and metrics, and public methods
 * <code>enter(AuditContext, T)</code> and <code>exit(AuditContext, T)</code>
 * that the auditor calls on entering and leaving each construct of type T of
 * the audited models. A profile creates each analyzer with its public no-argument
 * constructor.
 */
public abstract class Analyzer {
    protected Analyzer() {
    }

    /**
     * Returns the rules of this analyzer, or null if it has none.
     */
    public Rule[] getRules() {
        return null;
    }

    /**
     * Returns the metrics of this analyzer, or null if it has none.
     */
    public Metric[] getMetrics() {
        return null;
    }

    /**
     * A disabled analyzer is skipped by the auditor. An analyzer may disable
     * itself when it finds it cannot do its work.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Called by the auditor when the audit is cancelled while it is running.
     */
    public void cancel() {
    }

    private boolean enabled = true;
}
