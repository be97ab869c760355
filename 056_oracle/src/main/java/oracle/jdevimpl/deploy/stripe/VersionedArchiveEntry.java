/*
 * Archive entry that tracks up to ten candidate versions of its content, numbering each as it is
 * added. One version may be chosen for commit. Committing commits that version, drops it from the
 * set, then releases every other version and resets. Afterwards no version is chosen, and the
 * committed URL falls back to the entry's own URL.
 */
package oracle.jdevimpl.deploy.stripe;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;

import oracle.ide.util.Assert;
import oracle.jdeveloper.deploy.ArchiveEntry;

class VersionedArchiveEntry extends ArchiveEntry implements ArchiveCommitRollbackSupport {

    private void init() {
        versions_ = new HashSet<VersionedEntrySupport>();
    }

    VersionedArchiveEntry(String entryName, URL url) {
        super(entryName, url);
        init();
        // Sets up the real starting state; the set made by init is replaced here.
        reset();
    }

    /**
     * Assumes the chosen version is a ReleaseableOutputStream; with nothing chosen, the entry's
     * own URL is returned.
     */
    public URL getCommittedURL() {
        if (committedVersion_ != null)
            return ((StripeStreamFactory.ReleaseableOutputStream) committedVersion_).getURL();
        return getURL();
    }

    void reset() {
        // Numbering restarts, so the next added version gets number 1.
        nextVersionNumber_ = 0;
        committedVersion_ = null;
        versions_ = new HashSet<VersionedEntrySupport>();
    }

    synchronized void addVersion(VersionedEntrySupport entry) {
        // With ten versions held, the eleventh throws. Numbers are not reused after removeVersion,
        // and re-adding the same object assigns a new number without growing the set.
        if (versions_.size() == MAX_VERSIONS)
            throw new IndexOutOfBoundsException("Too many versions created for archive entry " + getName());
        versions_.add(entry);
        entry.setVersionNumber(++nextVersionNumber_);
    }

    synchronized void setVersionToCommit(VersionedEntrySupport entry) {
        Assert.check(versions_.contains(entry), "Request to commit an unknown version ");
        // Choosing the already-chosen version does nothing. Otherwise every held version, the
        // chosen one included, is told.
        if ( entry.equals(committedVersion_) )
            return;
        committedVersion_ = entry;
        // iterate over all versions and point to the commited version.
        for (VersionedEntrySupport e : versions_) {
            e.versionChanged(committedVersion_);
        }
    }

    public synchronized void  prepareToCommit() {
        Assert.check( committedVersion_ != null, "Archive entry was released. Cannot be committed");

        // Requires a chosen version; after commit or release there is none until
        // setVersionToCommit is called again.
        committedVersion_.prepareToCommit();
    }

    /**
     * Commits the selected version, removes it from the list of versions and then
     * releases all remaining versions.
     * @throws java.io.IOException
     */
    public synchronized void commit() throws IOException {
        Assert.check(committedVersion_ != null, "Archive entry was released. Cannot be committed");
        committedVersion_.commit();

        // Removing the committed version first keeps release below from releasing it.
        versions_.remove(committedVersion_);
        release();
    }

    synchronized boolean removeVersion(VersionedEntrySupport entry) {
        return removeVersion(entry, true);
    }

    boolean removeVersion(VersionedEntrySupport entry, boolean checkCommitted) {
        // Not synchronized itself; it is reached from the synchronized removeVersion and release.
        // Passing false lets release drop the chosen version.
        Assert.check(!checkCommitted || entry  != committedVersion_,  "Cannot remove committed version for " + getName());
        entry.release();
        return versions_.remove(entry);
    }

    public synchronized void release() {
        // Iterates over a copy because removeVersion removes from versions_, which would break
        // iteration over the live set.
        final HashSet<VersionedEntrySupport> copy  =  new HashSet<VersionedEntrySupport>(versions_);
        for ( VersionedEntrySupport entry : copy )
            removeVersion(entry, false);
        reset();
    }

    HashSet<VersionedEntrySupport> versions_;
    int nextVersionNumber_;
    VersionedEntrySupport committedVersion_;

    private static final int MAX_VERSIONS = 10;
}
