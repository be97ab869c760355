/*
 * Turns IDE navigator drags into tables that the query builder diagram can accept. Only the DBUI
 * table flavor is served, and only from the IDE's context flavor. getDBUITransferData unwraps the
 * dragged context, requires a DatabaseNode whose schema object is a Relation, and returns that
 * relation in a TableWrapper; every other case yields null. QueryBuilderUI registers a single
 * instance of this provider with DBUIDnDSupport.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import oracle.bali.dbUI.dnd.DBUIDataFlavors;
import oracle.bali.dbUI.dnd.DBUITransferableProvider;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.queryBuilder.model.TableWrapper;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.datatransfer.TransferableContext;
import oracle.ide.model.Node;
import oracle.javatools.db.Relation;

class QueryBuilderTransferableProvider implements DBUITransferableProvider {

    /**
     * The DnD DataFlavor associated with tables.
     */
    private DataFlavor myTableDataFlavor = TransferableContext.contextFlavor;

    /**
     * Returns a TableWrapper only when both the requested DBUI flavor is the table flavor and the
     * transfer offers the IDE context flavor.
     */
    public Object getDBUITransferData(Transferable transfer, DataFlavor dbuiFlavor) {
        if (DBUIDataFlavors.TABLE_FLAVOR.equals(dbuiFlavor) && transfer.isDataFlavorSupported(myTableDataFlavor)) {
            
                try {
                    TransferableContext context = (TransferableContext) transfer.getTransferData(myTableDataFlavor);
                    // Dragged items that are not DatabaseNodes are rejected before the cast below.
                    if (!(context.getContext().getNode() instanceof DatabaseNode))
                       return null;
                    DatabaseNode objNode= (DatabaseNode)context.getContext().getNode();
                    String type= (String)objNode.getProperty("TYPE");
                   
                    DBObject dbObject = new DBObject((Node) objNode);
                    // Only a Relation can be placed on the diagram; any other schema object
                    // is rejected.
                    Object schemaObject = dbObject.getSchemaObject();
                    if (!(schemaObject instanceof Relation))
                       return null;
                    return new TableWrapper((Relation) schemaObject);
                } catch (IOException e) {
                    return null;
                } catch (UnsupportedFlavorException e) {
                    return null;
                }
            
        }
        return null;
    }

    /**
     * True only for the exact pair of DBUI table flavor and IDE context flavor, matching what
     * getDBUITransferData can convert.
     */
    public boolean isDBUIDataFlavorSupported(DataFlavor flavor, DataFlavor dbuiFlavor) {
        if (DBUIDataFlavors.TABLE_FLAVOR.equals(dbuiFlavor) && 
            myTableDataFlavor.equals(flavor)) {
            return true;
        }
        return false;
    }


    /**
     * Any DBUI flavor other than the table flavor gets null rather than an empty array.
     */
    public DataFlavor[] getDBUITransferDataFlavors(DataFlavor dbuiFlavor) {
        if (DBUIDataFlavors.TABLE_FLAVOR.equals(dbuiFlavor)) {
            return new DataFlavor[] {myTableDataFlavor};
        }
        return null;
    }

}
