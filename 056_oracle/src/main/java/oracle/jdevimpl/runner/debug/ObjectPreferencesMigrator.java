/*
 * Registers the debugger object-preferences XML file for migration under a single category. It
 * reuses ObjectPreferences' file name, namespace and root tag so that it matches what save writes.
 * getDescription returns a localized label for that one category and null for any other.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.migration.XMLMigrator;

public final class ObjectPreferencesMigrator extends XMLMigrator {
    private static final int OBJECT_PREFERENCES = 0;

    public ObjectPreferencesMigrator() {
        super(new int[] {OBJECT_PREFERENCES});
    }

    @Override
    protected String getFileName() {
        return ObjectPreferences.FILENAME;
    }

    @Override
    protected String getNamespaceURI() {
        return ObjectPreferences.NAMESPACE_URI;
    }

    @Override
    protected String getRootTag() {
        return ObjectPreferences.ROOT_TAG;
    }

    @Override
    public String getDescription(int category) {
        String name = null;
        switch (category) {
            case OBJECT_PREFERENCES:
                name = DbgArb.getString(DbgArb.MIGRATE_OBJECT_PREFERENCES);
                break;
        }
        return name;
    }
}
