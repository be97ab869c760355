package oracle.dbtools.raptor.navigator.model;

/**
 * A catalog node; its schemas are listed by its schemas instance.
 */
public interface DBCatalogInstance extends DBChildInstance {
    DBSchemasInstance getSchemasInstance();

    boolean promptForFilter();
}
