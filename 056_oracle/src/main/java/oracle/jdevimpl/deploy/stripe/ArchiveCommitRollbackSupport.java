/*
 * Declares a prepare-then-commit protocol, plus release, for archive pieces.
 */
package oracle.jdevimpl.deploy.stripe;

import java.io.IOException;

interface ArchiveCommitRollbackSupport {
    void prepareToCommit();

    void commit() throws IOException;

    void release();
}
