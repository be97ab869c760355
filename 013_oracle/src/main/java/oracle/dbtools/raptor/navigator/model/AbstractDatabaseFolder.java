package oracle.dbtools.raptor.navigator.model;

/**
 * Folder descriptor with the plain defaults: weight 0, no schema override, shown under every
 * schema, default node class.
 */
public abstract class AbstractDatabaseFolder implements DatabaseFolder {
    public double getWeight() {
        return 0;
    }

    public String getSchemaOverride() {
        return null;
    }

    public boolean isCurrentSchemaOnly() {
        return false;
    }

    public Class getImplementationClass() {
        return null;
    }
}
