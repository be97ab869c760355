package oracle.javatools.daf;

import oracle.javatools.daf.model.Daf;

/**
 * Interface is provided to call any listener of a daf that has been damaged.
 */
public interface DafListener {
    /**
     * DafManager.addDafListener ignores a listener that is already registered, so each is notified
     * once.
     */
    public void notifyDamaged(Daf daf, DafDamageInformation information);
}
