package oracle.javatools.daf;

import oracle.javatools.daf.util.FString;

abstract class DafPluggable {
    protected DafManager manager;
    protected FString name;

    protected DafPluggable(CharSequence name) {
        super();
        // The name is converted to an FString once, here.
        this.name = FString.getInstance(name);
    }

    public void initialize(DafManager daf) {
        // Until this runs, manager stays null.
        manager = daf;
    }

    /**
     * Returns the human readable name of this provider or plugin.
     */
    public final CharSequence getName() {
        return name;
    }

    /**
     * Returns the manager, or null if this has not been initialized yet.
     */
    public final DafManager getDafManager() {
        return manager;
    }
}
