/*
 * An ObjectFilter with one extra flag that records whether public synonyms are shown; the flag
 * takes part in equals and in copying.
 */
package oracle.jdeveloper.cm.dt.browser.jdbc;

/**
 * Object filter that also records whether public synonyms are shown.
 */
public class SynonymFilter extends ObjectFilter {

    private boolean _showPublic;

    public boolean isPublicShown() {
        return _showPublic;
    }

    public void setPublicShown(boolean pub) {
        this._showPublic = pub;
    }
    
    /**
     * Matches only another SynonymFilter whose base state and public flag both agree.
     */
    public boolean equals(Object o) {
        return o instanceof SynonymFilter && equalsImpl((SynonymFilter) o);
    }
    
    protected boolean equalsImpl(SynonymFilter other) {
        return super.equalsImpl(other) && _showPublic == other._showPublic;
    }

    /**
     * Copies into the given target, which must be a SynonymFilter, or into a new one: base state
     * first, then the flag.
     */
    public Object copyTo(Object target) {
        SynonymFilter copy = target != null ? (SynonymFilter) target : new SynonymFilter();
        copyImpl(copy);
        return copy;
    }

    protected void copyImpl(SynonymFilter copy) {
        super.copyToImpl(copy);
        copy._showPublic = _showPublic;
    }
}
