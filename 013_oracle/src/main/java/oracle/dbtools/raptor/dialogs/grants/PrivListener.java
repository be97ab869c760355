package oracle.dbtools.raptor.dialogs.grants;

/**
 * Told after privileges on an object were granted or revoked.
 */
public interface PrivListener {
  void privledgesChanges();
}
