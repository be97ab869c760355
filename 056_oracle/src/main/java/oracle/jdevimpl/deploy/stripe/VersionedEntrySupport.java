/*
 * A committable entry version that carries a number and learns which version was chosen.
 */
package oracle.jdevimpl.deploy.stripe;

interface VersionedEntrySupport extends ArchiveCommitRollbackSupport {
   void versionChanged(VersionedEntrySupport committedVersion);
   int getVersionNumber();
   void setVersionNumber(int versionNumber);
}
