package oracle.ideimpl.history;

import oracle.ide.config.ChangeEventSource;
import oracle.ideimpl.resource.IdeImplArb;
import oracle.javatools.util.Copyable;

/**
 * Various options related to local history.
 */
public class HistoryOptions extends ChangeEventSource implements Copyable {
    /**
     * Defaults are enabled, 7 days and 50 revisions.
     */
    private boolean isEnabled;
    private int     lifespan;
    private int     revisions;

    /** The configuration settings key. */
    public static final String KEY = "HistoryOptions";

    /**
     * Maximum lifespan of local history content.
     */
    public static final int MAX_LIFESPAN = 365;

    /**
     * Maximum number of revisions to retain.
     */
    public static final int MAX_REVISIONS = 999;

    //////////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////////

    private void initFields() {
        isEnabled = true;
        lifespan  = 7;
        revisions = 50;
    }

    /**
     * Default Constructor.
     */
    public HistoryOptions() {
        super();
        initFields();
    }

    //////////////////////////////////////////////////////////////////////////
    // Copyable
    //////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     *
     * Create a new instance and copy this object's state.
     */
    public Object copyTo(final Object target) {
        // A given target is reused and must be a HistoryOptions, or the cast throws
        // ClassCastException.
        final HistoryOptions copy =
                (target != null) ? (HistoryOptions)target : new HistoryOptions();

        copyToImpl(copy);

        return copy;
    }

    /**
     * Copies this object's state into the given instance and notifies
     * its listeners.
     */
    protected final void copyToImpl(final HistoryOptions copy) {
        // The change event fires on the copy, not on this object, and fires even when no value
        // changed.
        copy.isEnabled = isEnabled;
        copy.lifespan = lifespan;
        copy.revisions = revisions;

        copy.fireChangeEvent();
    }

    //////////////////////////////////////////////////////////////////////////
    // Accessors
    //////////////////////////////////////////////////////////////////////////

    /**
     * Should local history be enabled?
     * @return Returns isEnabled.
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Should local history be enabled?
     * @param enabled The new setting.
     */
    public void setEnabled(boolean enabled) {
        // The setters fire no change event; listeners are told only through copyToImpl.
        isEnabled = enabled;
    }

    /**
     * Returns the label for the "local history enabled" checkbox.
     * @return The label.
     */
    public static String getEnabledLabel() {
        return IdeImplArb.getString(IdeImplArb.HISTORY_ENABLED);
    }

    /**
     * The number of days to keep local history around.
     * @return Returns lifespan.
     */
    public int getLifespan() {
        return lifespan;
    }

    /**
     * The number of days to keep local history around.
     * Negative values are ignored.
     * @param lifespan The new lifespan.
     */
    public void setLifespan(int lifespan) {
        // Zero is accepted and a negative value leaves the old one. MAX_LIFESPAN is not checked
        // here; only the panel's spinner limits it.
        if (lifespan >= 0) {
            this.lifespan = lifespan;
        }
    }

    /**
     * The number of revisions to keep local history around.
     * Note that this will always be greater than zero.
     * @return Returns revisions.
     */
    public int getRevisions() {
        return revisions;
    }

    /**
     * The number of revisions to keep local history around.
     * Note that this must be greater than zero.
     * @param revisions The new revisions.
     */
    public void setRevisions(int revisions) {
        // Zero or a negative value leaves the old one, so revisions stays at least 1.
        if (revisions > 0) {
            this.revisions = revisions;
        }
    }
}
