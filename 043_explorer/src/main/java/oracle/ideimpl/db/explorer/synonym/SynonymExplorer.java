/*
 * Builds the tree a synonym explorer shows, for both private and public synonyms. buildTree checks
 * the explorer's node and passes the synonym to the static buildTree; any other node gets one leaf
 * with its short label. The static builder adds at most one row, choosing the kind from the
 * reference's class: a name-based reference is shown by its name, and any other reference is
 * resolved to its object first. addReference formats the kind label and target into the reference
 * resource string.
 */
package oracle.ideimpl.db.explorer.synonym;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.ide.util.Assert;
import oracle.ideimpl.db.explorer.BaseCMExplorer;
import oracle.ideimpl.db.explorer.DBExplorerArb;
import oracle.ideimpl.db.explorer.DBObjectExplorerCellRenderer;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.ora.NameBasedRefID;

/**
 * Explorer showing a synonym as a root node with one row for what it refers to: "Name based
 * SCOTT.EMP" for a reference by name, "Object based EMP" for a reference to an object.
 */
public class SynonymExplorer extends BaseCMExplorer {

    protected DefaultMutableTreeNode buildTree() {
        Node node = getNode();

        if (isValidNode(node)) {
            return buildTree((Synonym)((DBObjectNode)node).getDBObject());
        }
        return new DefaultMutableTreeNode(node.getShortLabel());
    }

    public static DefaultMutableTreeNode buildTree(Synonym obj) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(obj);
        DBObjectID ref = obj.getReference();

        if (ref instanceof NameBasedRefID) {
            NameBasedRefID nameRef = (NameBasedRefID)ref;
            // With no schema only the name is shown; schema SCOTT and name EMP give the target
            // SCOTT.EMP.
            String target = (nameRef.getSchemaName() != null) ?
                nameRef.getSchemaName() + "." + nameRef.getName() : nameRef.getName();
            addReference(root, DBExplorerArb.DB_EXPLORER_SYNONYM_NAME_BASED, target);
        } else if (ref != null) {
            try {
                // Resolving the reference may reach the database; a null result, a DBException or
                // a null reference all leave the root with no child.
                DBObject target = ref.resolveID();
                if (target != null) {
                    addReference(root, DBExplorerArb.DB_EXPLORER_SYNONYM_OBJECT_BASED,
                                 target.getName());
                }
            } catch (DBException e) {
                // an unresolvable reference adds no row
                Assert.printStackTrace(e);
            }
        }
        return root;
    }

    private static void addReference(DefaultMutableTreeNode root, int kind, String target) {
        // The reference resource string takes two arguments: first the localized kind label, then
        // the target name.
        root.add(new DefaultMutableTreeNode(
            DBExplorerArb.format(DBExplorerArb.DB_EXPLORER_SYNONYM_REFERENCE,
                                 DBExplorerArb.getString(kind), target)));
    }

    protected boolean isValidNode(Node node) {
        if (node instanceof DBObjectNode) {
            String type = ((DBObjectNode)node).getObjectType();
            return Synonym.TYPE.equals(type) || Synonym.PUBLIC_TYPE.equals(type);
        } else {
            return false;
        }
    }

    protected TreeCellRenderer getCellRenderer() {
        return new DBObjectExplorerCellRenderer();
    }
}
