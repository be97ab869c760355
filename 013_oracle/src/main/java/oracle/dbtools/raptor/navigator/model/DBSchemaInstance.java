package oracle.dbtools.raptor.navigator.model;

import java.util.List;

/**
 * A schema node; its children are the type folders.
 */
public interface DBSchemaInstance extends DBChildInstance {
    List<DBFolderInstance> listTypeFolders();

    boolean promptForFilter();
}
