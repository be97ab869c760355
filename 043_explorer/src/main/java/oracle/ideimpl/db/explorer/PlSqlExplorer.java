package oracle.ideimpl.db.explorer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.Context;
import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.PlSqlSubprogram;
import oracle.javatools.db.SpecPlSql;

/**
 * Explorer showing the structure of a PL/SQL object: the methods of a package or type, the
 * parameters of a procedure or function. Each is a BaseElement holding where its name stands in
 * the object's source, so that double-clicking it goes to the source.
 */
public class PlSqlExplorer extends BaseCMExplorer {

    protected DefaultMutableTreeNode buildTree() {
        Node node = getNode();

        if (isValidNode(node)) {
            return buildTree((PlSql)((DBObjectNode)node).getDBObject(),
                             Context.newIdeContext(node));
        }
        return new DefaultMutableTreeNode(node.getShortLabel());
    }

    public static DefaultMutableTreeNode buildTree(PlSql obj, Context context) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(obj);
        DBObject[] members;

        if (obj instanceof SpecPlSql) {
            members = ((SpecPlSql)obj).getMethods();
        } else if (obj instanceof PlSqlSubprogram) {
            members = ((PlSqlSubprogram)obj).getParameters();
        } else {
            members = new DBObject[0];
        }

        String source = obj.getSource();
        // Members are declared in source order, so each name is looked for after the last one.
        int from = 0;
        for (int i = 0; i < members.length; i++) {
            String name = members[i].getName();
            int start = -1;
            int end = -1;

            if (source != null && name != null) {
                Matcher m = Pattern.compile("\\b" + Pattern.quote(name) + "\\b",
                                            Pattern.CASE_INSENSITIVE).matcher(source);
                if (m.find(from)) {
                    start = m.start();
                    end = m.end();
                    from = end;
                }
            }
            root.add(new DefaultMutableTreeNode(new BaseElement(name, null, context,
                                                                start, end)));
        }
        return root;
    }

    protected String getAccessibleName() {
        Node node = getNode();
        return (node != null) ?
            DBExplorerArb.format(DBExplorerArb.PLSQL_EXPLORER_ACCESSIBLE_NAME,
                                 node.getShortLabel()) : null;
    }

    protected boolean isValidNode(Node node) {
        if (node instanceof DBObjectNode) {
            return PlSql.isPlSql(((DBObjectNode)node).getObjectType());
        } else {
            return false;
        }
    }

    protected TreeCellRenderer getCellRenderer() {
        return new DBObjectExplorerCellRenderer();
    }
}
