package oracle.dbtools.raptor.navigator;

import oracle.dbtools.raptor.BaseRaptorFilter;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;

/**
 * Child filter of a navigator folder whose children are listed by a container instance; the
 * filter and clear-filter commands reach that instance through it.
 */
public abstract class AbstractDatabaseFilter extends BaseRaptorFilter {
    /**
     * The instance that lists the children of the owner's folder.
     */
    public abstract DBContainerInstance getFolderInstance();
}
