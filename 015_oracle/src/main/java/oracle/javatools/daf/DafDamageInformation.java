package oracle.javatools.daf;

/**
 * Provides information about the specifics of Daf damage.
 */
public class DafDamageInformation {
    /**
     * Carries no state. Instances are passed to plugins' damage checks and to DafListener.
     */
    public DafDamageInformation() {
        super();
    }
}
