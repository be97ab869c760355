/*
 * Migrates the debugger's data-filter settings, stored in dataFilters.xml with root tag
 * data-filters and the namespace from ObjectPreferences. The constructor registers category 0 as
 * the only category.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.migration.XMLMigrator;

public final class DataFiltersMigrator extends XMLMigrator {

    private final static int  DATA_FILTERS = 0;

    public DataFiltersMigrator() {
        super(new int[] {DATA_FILTERS});
    }
    protected String getFileName() {
        return "dataFilters.xml";
    }
    protected String getNamespaceURI() {
        return ObjectPreferences.DATAFILTERS_NAMESPACE_URI;
    }
    protected String getRootTag() {
        return "data-filters";
    }
    /**
     * Returns null for any category other than DATA_FILTERS.
     */
    public String getDescription(int category) {
        String name = null;
        switch (category) {
        case DATA_FILTERS:
            name = DbgArb.getString(DbgArb.MIGRATE_DATA_FILTERS);
            break;
        }
        return name;
    }
}
