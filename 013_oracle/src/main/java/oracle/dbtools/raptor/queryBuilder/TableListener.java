/*
 * Keeps the query builder UI's SQL text in step with edits in the view builder, reacting to tables
 * and joins being added or removed and to changes in the selected columns or included joins. Every
 * handler except tableAdding and relationshipAdding asks the QueryBuilderUI to regenerate its SQL.
 * Completed table additions and removals, added joins and those two property changes also set a
 * dirty flag, which stays set until a caller clears it with setDirty(false).
 */
package oracle.dbtools.raptor.queryBuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.viewBuilder.VBRelationshipListener;
import oracle.bali.dbUI.viewBuilder.VBTableListener;
import oracle.bali.dbUI.viewBuilder.ViewBuilderEvent;
import oracle.bali.ewt.event.Cancelable;
import oracle.dbtools.raptor.queryBuilder.model.TableWrapper;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.RelationUsage;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryException;

class TableListener implements VBTableListener, PropertyChangeListener, VBRelationshipListener {

    private final QueryBuilderUI _builderUI;

    public TableListener(QueryBuilderUI builderUI) {
        _builderUI = builderUI;
    }

    public void tableAdding (ViewBuilderEvent e) {
        
    }
    
    /**
     * Builds a FROM object for the added table's relation through the UI's SQLQueryBuilder and,
     * when its first entry wraps a RelationUsage, stores that usage on the TableWrapper; the
     * event's table must be a TableWrapper or the cast fails.
     */
    public void tableAdded (ViewBuilderEvent e) {
        TableWrapper table = (TableWrapper) e.getTable();
        RelationUsage usage = null;
        
        _builderUI.updateSQL();
        SQLQueryBuilder builder = _builderUI.getSQLQueryBuilder();
        
        try {
            FromObject from = builder.constructFromObject(table.getRelation(),
                                                          false,
                                                          false, 
                                                          null).getFromObjects()[0];
            if (from.getExpression() instanceof RelationUsage) {
                usage = (RelationUsage) from.getExpression();
                table.setRelationUsage(usage);
            }
            // Reached only when the FROM object was built, so a failed construction leaves the
            // flag unchanged.
            _dirty = true;
        } catch (SQLQueryException sqe) {
            sqe.printStackTrace();
        }   
        
        // refresh the SQL even when building the FROM object failed
        _builderUI.updateSQL();
    }

    public void tableRemoving (ViewBuilderEvent e) {
         _builderUI.updateSQL();
    }
    
    public void tableRemoved (ViewBuilderEvent e) {
        _dirty = true;
        _builderUI.updateSQL();
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        
        // Events raised while the UI is itself updating are ignored, so they neither mark the
        // listener dirty nor trigger another refresh.
        if (_builderUI._updating) return;
        
        if ("selectedColumns".equals(evt.getPropertyName()) || 
            evt.getPropertyName().equals("includedRelationships")) {
            _dirty = true;
        }
        _builderUI.updateSQL();
    }

    public void relationshipAdding(ViewBuilderEvent e) {

        if (_builderUI._updating) return;
        
        // Don't allow tables to be joined to themselves.
        Relationship r = e.getRelationship();
        // Only the first column pair is checked: if both sides belong to the same table the event
        // is cancelled, which requires the event to implement Cancelable.
        if (r.getColumn(0).getTable().equals(
                r.getReferencedColumn(0).getTable())) {
            ((Cancelable)e).cancel();
        }
    }


    public void relationshipAdded(ViewBuilderEvent e) {
        System.out.println("Added:" + e.getRelationship().toString());
        _dirty = true;
        _builderUI.updateSQL();
    }

    public void relationshipRemoving(ViewBuilderEvent e) {
        // Unlike relationshipAdded, removing a join does not set the dirty flag.
        System.out.println("Removed:" + e.getRelationship().toString());
        _builderUI.updateSQL();
    }

    public void relationshipRemoved(ViewBuilderEvent e) {
        _builderUI.updateSQL();
    }

    public boolean isDirty() {
        return _dirty;
    }

    public void setDirty(boolean d) {
        _dirty = d;
    }

    private boolean _dirty = false;

}
