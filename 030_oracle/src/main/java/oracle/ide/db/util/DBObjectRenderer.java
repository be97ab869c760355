package oracle.ide.db.util;

import java.awt.Component;
import java.util.Comparator;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.DBIcons;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.db.SchemaObjectDescriptor;
import oracle.ide.db.UIArb;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.Assert;
import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Schema;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.sql.AliasFragment;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.DBObjectUsage;
import oracle.javatools.db.sql.FKUsage;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.FunctionDefinition;
import oracle.javatools.db.sql.JoinObject;
import oracle.javatools.db.sql.OrderByObject;
import oracle.javatools.db.sql.SQLFragment;

/**
 * This class is for rendering objects of type DBObject or SQLFragment.
 * It understands how to handle the null label for objects that don't have
 * names.  It can be used as a table, list or tree cell renderer, and also
 * serves as a comparator for sorting such objects.
 */
public class DBObjectRenderer implements Comparator, TreeCellRenderer,
    ListCellRenderer, TableCellRenderer
{
    /**
     * This is built once, when the class loads, from the resource text wrapped in angle brackets.
     * It is shared by list and tree labels.
     */
    private static final String EMPTY = "<" + UIArb.getString(111) + ">";
    
    private TableCellRenderer _tableDelegate;
    private ListCellRenderer _listDelegate;
    private TreeCellRenderer _treeDelegate;
    private String _nullLabel;
    private DBObjectProvider _prov;
    private boolean _iconify;
    private boolean _typeCompare;
    
    /**
     * Default constructor
     *
     */
    public DBObjectRenderer()
    {
    }
    
    /**
     * Constructs a DBObjectRenderer
     * @param includeIcon whether to include the icon when rendering objects
     */
    public DBObjectRenderer(boolean includeIcon)
    {
        _iconify = includeIcon;
    }
    
    public String getNullLabel()
    {
        return _nullLabel;
    }
    
    public void setNullLabel(String lbl)
    {
        _nullLabel = lbl;
    }
    
    public void setProvider(DBObjectProvider prov)
    {
        _prov = prov;
    }
    
    public void setIncludeIcon(boolean includeIcon)
    {
        _iconify = includeIcon;
    }
    
    // implementation of TableCellRenderer
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Only a DBObject is replaced by its name. Any other value goes to the delegate unchanged.
        // A DBObject with no name shows the null label.
        if (value instanceof DBObject)
        {
            value = ((DBObject)value).getName();
            if (value == null)
            {
                value = _nullLabel;
            }
        }
        // The delegate is created on first use and reused, so every table cell shares one
        // component.
        if (_tableDelegate == null)
        {
            _tableDelegate = new DefaultTableCellRenderer();
        }
        return _tableDelegate.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
    }
    
    // implementation of ListCellRenderer
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
    {
        if (_listDelegate == null)
        {
            _listDelegate = new DefaultListCellRenderer();
        }
        
        Object renderMe = value;
        String type = null;
        
        if (value instanceof SQLFragment)
        {
            // TODO:  MAKE THIS RENDERED HTML?
            renderMe = ((SQLFragment)value).getSQLText();            
        }
        else if (value instanceof DBObject)
        {
            type = ((DBObject)value).getType();
            renderMe = ((DBObject)value).getName();
            
            // quote the name according to the provider's rules
            if (_prov != null)
            {
                String quotedName = null;
                try
                {
                    // If quoting fails, the unquoted name is shown rather than failing the render.
                    quotedName = _prov.quoteIdentifier((String)renderMe, false);
                }
                catch (DBException e)
                {
                    quotedName = (String)renderMe;
                }
                renderMe = quotedName;
            }
            // a default schema with an empty or null name is shown with the
            // unqualified label
            if (!ModelUtil.hasLength((String)renderMe) &&
                value instanceof Schema &&
                ((Schema)value).getProperty(
                    "isDefaultSchema",
                    Boolean.FALSE).equals(Boolean.TRUE))
            {
                
                renderMe = UIArb.getString(98);
            }
            
            // This runs after quoting and after the default-schema check, so only a name that is
            // still null gets the null label. That label may itself be null.
            if (renderMe == null)
            {
                renderMe = _nullLabel;
            }
            
        }
        else if (value instanceof SchemaObjectDescriptor)
        {
            renderMe = ((SchemaObjectDescriptor)value).getName();
            // report if the name has changed
            String origName = ((SchemaObjectDescriptor)value).getOriginalName();
            // A renamed descriptor shows both names: name EMP2 with original EMP gives "EMP2 (was
            // EMP)". A null original name means no suffix.
            if (origName != null && !origName.equals(renderMe))
            {
                renderMe = (String)renderMe + " (was " + origName + ")";
            }
            type = ((SchemaObjectDescriptor)value).getType();
        }
        
        // The cast holds because DefaultListCellRenderer is a JLabel. The same component is
        // returned on every call, so callers must not keep it.
        JLabel retval = (JLabel)_listDelegate.getListCellRendererComponent(
            list, renderMe, index, isSelected, cellHasFocus);
        
        if (_iconify && type != null)
        {
            retval.setIcon(DBTypeDisplayRegistry.getNodeIcon(type));
        }
        
        // Alias fragments are relabelled after the delegate, which replaces the SQL text set
        // above. An order-by entry with no expression or no text shows the empty marker.
        if (value instanceof AliasFragment)
        {
            setupAliasFragmentLabel(retval, (AliasFragment)value);
        }
        else if (value instanceof OrderByObject && (renderMe == null ||
            ((OrderByObject)value).getExpression() == null))
        {
            retval.setText(EMPTY);
        }
        
        return retval;
    }
    
    // implementation of TreeCellRenderer
    
    /**
     * Configures the renderer for the user object of the given tree node,
     * setting its text, tooltip and icon according to the object's kind.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus)
    {
        if (_treeDelegate == null)
        {
            // by default, just be like the L&F
            _treeDelegate = new DefaultTreeCellRenderer();
        }
        
        // The delegate runs first so it can apply selection colours and its default leaf or folder
        // icon. The branches below only override the text, tooltip and icon.
        JLabel retval = (JLabel)_treeDelegate.getTreeCellRendererComponent(
            tree, value, selected, expanded, leaf, row, hasFocus);
        
        String type = null;
        
        // just get the object out of the tree node and figure out how to treat
        // it
        if (value instanceof DefaultMutableTreeNode)
        {
            Object obj = ((DefaultMutableTreeNode)value).getUserObject();
            if (obj instanceof SchemaObjectDescriptor)
            {
                retval.setText(((SchemaObjectDescriptor)obj).getName());
                type = ((SchemaObjectDescriptor)obj).getType();
            }
            // order here is important!  Otherwise, you won't know how to
            // handle aliases to objects---they're not DBObjects
            else if (obj instanceof AliasFragment)
            {
                // check to see if this guy is a join fragment, which doesn't
                // have an alias or expression, no name, in fact
                if (obj instanceof FromObject &&
                    ((FromObject)obj).getExpression() instanceof JoinObject)
                {
                    JoinObject join = (JoinObject)((FromObject)obj).getExpression();
                    // The join type is prefixed to the word JOIN, so a join type of LEFT gives
                    // "LEFT JOIN". The node gets the constraint icon.
                    retval.setText(join.getJoinType() + " JOIN");
                    if (_iconify)
                    {
                        retval.setIcon(DBTypeDisplayRegistry.getNodeIcon(
                            "CONSTRAINT"));
                    }
                }
                else
                {
                    setupAliasFragmentLabel(retval, (AliasFragment)obj);
                }
            }
            else if (obj instanceof FKUsage)
            {
                String text = null;
                DBObjectID id = ((FKUsage)obj).getObjectID();
                if (id != null)
                {
                    try
                    {
                        // If resolving fails, the error is logged and the label is built without
                        // the key name.
                        DBObject fk = id.resolveID();
                        text = fk.getName();
                    }
                    catch (DBException dbe)
                    {
                        Assert.printStackTrace(dbe);
                    }
                }
                FromObject right = ((FKUsage)obj).getRightFromObject();
                if (right != null)
                {
                    text = (text == null ? "" : text + " ") + "(" + right.getName() + ")";
                }
                retval.setText(text);
                if (_iconify)
                {
                    retval.setIcon(DBTypeDisplayRegistry.getNodeIcon(
                        "CONSTRAINT"));
                }
            }
            else if (obj instanceof SQLFragment)
            {
                String sql = ((SQLFragment)obj).getSQLText();
                retval.setText(sql);
                setToolTipText(retval, sql);
                
                // column usages get the column icon, other fragments a generic one
                if (obj instanceof ColumnUsage)
                {
                    retval.setIcon(DBIcons.getIcon(11));
                }
                else
                {
                    retval.setIcon(DBIcons.getIcon(21));
                }
            }
            else if (obj instanceof DBObject)
            {
                retval.setText(((DBObject)obj).getName());
                setToolTipText(retval,
                    DBUtil.getFullyQualifiedName((DBObject)obj));
                // Constraint kinds get a fixed icon even when _iconify is off. Other objects keep
                // their type, and get a registry icon below only when _iconify is on.
                if (obj instanceof FKConstraint)
                {
                    retval.setIcon(DBIcons.getIcon(15));
                }
                else if (obj instanceof CheckConstraint)
                {
                    retval.setIcon(DBIcons.getIcon(12));
                }
                else if (obj instanceof PKConstraint ||
                    obj instanceof UniqueConstraint)
                {
                    retval.setIcon(DBIcons.getIcon(20));
                }
                else
                {
                    type = ((DBObject)obj).getType();
                }
            }
            // a string that is not a leaf represents a folder
            else if (obj instanceof String && _iconify && !leaf)
            {
                // A non-leaf String is looked up as a folder type. If the registry has no folder
                // icon for it, a generic IDE icon is used.
                Icon icon = DBTypeDisplayRegistry.getFolderIcon((String)obj);
                if (icon == null)
                {
                    retval.setIcon(IdeIcons.getIcon(4));
                }
                else
                {
                    retval.setIcon(icon);
                }
            }
            
        }
        
        // The icon is replaced only when the registry has one for the type. Otherwise the
        // delegate's default icon stays.
        if (_iconify && type != null)
        {
            Icon icon = DBTypeDisplayRegistry.getNodeIcon(type);
            if (icon != null)
            {
                retval.setIcon(icon);
            }
        }
        
        return retval;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Compare Methods">
    // compare methods
    public int compare(Object o1, Object o2)
    {
        // Callers should rely only on the sign of these results; -100 and 100 carry no size. An
        // alias fragment sorts before any object that is not one. This branch is tested first, so
        // an object that is both an AliasFragment and a SQLFragment is ordered by alias name, not
        // by SQL text.
        if (o1 instanceof AliasFragment)
        {
            if (o2 instanceof AliasFragment)
            {
                return compare(((AliasFragment)o1).getName(),
                    ((AliasFragment)o2).getName());
            }
            else
            {
                return -100;
            }
        }
        else if (o1 instanceof SQLFragment)
        {
            if (o2 instanceof SQLFragment)
            {
                return compare(((SQLFragment)o1).getSQLText(),
                    ((SQLFragment)o2).getSQLText());
            }
            else
            {
                return -100;
            }
        }
        // functions sort after other fragments
        else if (o1 instanceof FunctionDefinition)
        {
            if (o2 instanceof FunctionDefinition)
            {
                return compare(((FunctionDefinition)o1).getName(),
                    ((FunctionDefinition)o2).getName());
            }
            else
            {
                return 100;
            }
        }
        else if (o1 instanceof DBObject)
        {
            if (o2 instanceof DBObject)
            {
                return compare((DBObject)o1, (DBObject)o2);
            }
            else
            {
                return 100;
            }
        }
        else
        {
            // An object of an unrecognised kind takes the reverse of the order that a recognised
            // o2 gives, and is equal to another unrecognised object.
            if (o2 instanceof AliasFragment || o2 instanceof SQLFragment ||
                o2 instanceof FunctionDefinition || o2 instanceof DBObject)
            {
                return -compare(o2, o1);
            }
            return 0;
        }
    }
    
    /**
     * Compares two objects by name.  Attempts to include the type into the
     * algorithm if <code>_typeCompare</code> is on.
     */
    public int compare(DBObject o1, DBObject o2)
    {
        // With type comparison on, the type decides the order and the name only breaks ties. For
        // example, a TABLE named B sorts after an INDEX named Z, because INDEX sorts before TABLE.
        // Null types and names follow the null-last rule.
        if (_typeCompare)
        {
            String t1 = o1.getType();
            String t2 = o2.getType();
            
            int i = compare(t1, t2);
            if (i != 0)
            {
                return i;
            }
        }
        
        String n1 = o1.getName();
        String n2 = o2.getName();
        
        return compare(n1, n2);
    }
    
    /**
     * Attempts to compare two strings and handles nulls.
     *
     * @return int negative if s1 is earlier than s2, 0 if they are the same,
     *    positive if s1 is after s2
     */
    private int compare(String s1, String s2)
    {
        // Nulls sort after every non-null string, so compare(null, "A") is 1, compare("A", null)
        // is -1 and two nulls are equal. Non-null strings use String.compareTo, which is
        // case-sensitive.
        return s1 == null ? (s2 == null ? 0 : 1) : (s2 == null ? -1 : s1.compareTo(s2));
    }
    
    /**
     * A switch to tell whether to include type in comparator operation.
     */
    public void setCompareByType(boolean compareByType)
    {
        _typeCompare = compareByType;
    }
    //</editor-fold>
    
    private void setupAliasFragmentLabel(JLabel label, AliasFragment fragment)
    {
        String alias = fragment.getAlias();
        SQLFragment exp = fragment.getExpression();
        String text = null;
        if (exp != null)
        {
            text = exp.getSQLText();
        }
        FastStringBuffer buff = new FastStringBuffer();
        // An alias comes first, with the expression text in brackets: alias E over EMP gives "E
        // (EMP)". With no alias the text alone is shown. With neither, the empty marker is shown.
        if (ModelUtil.hasLength(alias))
        {
            buff.append(alias);
            buff.append(" (");
            buff.append(text);
            buff.append(")");
        }
        else if (ModelUtil.hasLength(text))
        {
            buff.append(text);
        }
        else
        {
            buff.append(EMPTY);
        }
        label.setText(buff.toString());
        // The icon comes from the referenced object's type, and only for usages that carry an ID.
        if (_iconify && exp instanceof DBObjectUsage)
        {
            DBObjectID id = ((DBObjectUsage)exp).getObjectID();
            if (id != null)
            {
                String type = id.getType();
                label.setIcon(DBTypeDisplayRegistry.getNodeIcon(type));
            }
        }
    }
    
    /**
     * Shortcut to set tooltip and accessible text on a single component,
     * used to ensure accessible text for tree and list cell renderers and
     * uneditable text fields.
     *
     * @param widget a specific JComponent
     * @param text the tooltip text, may be null
     */
    static public void setToolTipText(JComponent widget, String text)
    {
        widget.setToolTipText(text);

        // also set the accessible name so screen readers can read the cell
        AccessibleContext actx = widget.getAccessibleContext();
        if (actx != null)
        {
            // The accessible name is never null; when there is no text it is empty. The
            // description is always cleared.
            actx.setAccessibleName(text==null? "": text);
            actx.setAccessibleDescription("");
        }        
    }
    
    /**
     * Convenience method for creating a tree node from a DBObject.
     * @param obj the object to create a node for
     * @param showChildren currently unused
     */
    static public DefaultMutableTreeNode createTreeNode(DBObject obj,
        boolean showChildren)
    {
        return createTreeNode(obj, showChildren, null);
    }
    
    /**
     * Convenience method for creating a tree node from a DBObject.
     * @param obj the object to create a node for
     * @param showChildren currently unused
     */
    static public DefaultMutableTreeNode createTreeNode(DBObject obj,
        boolean showChildren, String[] includeChildTypes)
    {
        // showChildren is not passed on, so both overloads build the same node for the same object
        // and child types.
        TreeNodeMaker tnm = new TreeNodeMaker(true, includeChildTypes);
        return tnm.createTreeNode(obj);
    }
    
    /**
     * Convenience method for creating a tree node from a SQLFragment.
     * @param obj the object to create a node for
     * @param showChildren currently unused
     */
    static public DefaultMutableTreeNode createTreeNode(SQLFragment obj,
        boolean showChildren)
    {
        TreeNodeMaker tnm = new TreeNodeMaker(true);
        return tnm.createTreeNode(obj);
    }
}
