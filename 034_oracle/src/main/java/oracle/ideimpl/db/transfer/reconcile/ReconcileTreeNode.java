/*
 * Wraps one entry of a schema diff result as a Swing tree node, used in two paired trees: a "from"
 * tree showing the source side and a "to" tree showing the target side. Each node picks its source
 * and target objects from the result's A and B values according to m_fromA, then computes its
 * label, icon and background colours once at construction, each in a normal and a shuttled
 * variant. Nodes in the two trees are linked as partners, and shuttle state lives only on the "to"
 * node, which its "from" partner reads through. Shuttling and highlighting spread recursively to
 * differing children and to registered dependant nodes, and each change is reported to the
 * matching tree model so the view repaints.
 */
package oracle.ideimpl.db.transfer.reconcile;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.util.Assert;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;

public class ReconcileTreeNode extends DefaultMutableTreeNode {

    /**
     * Orders nodes by their result set name. It is used for the TreeSets built by the private
     * child collectors, so children that share a name collapse to one entry there.
     */
    private static Comparator s_changeNodeComparator = new ReconcileNodeComparator();

    /**
     * True when this node belongs to the "from" tree. It decides which tree model gets change
     * events and whether shuttle state is read from the partner or stored locally.
     */
    private boolean m_from;

    /**
     * True when the source side is the result's A value and the target is B; false swaps them.
     * Text, icon and colours are computed from it in the constructor, so changing it later through
     * setFromA does not recompute them.
     */
    private boolean m_fromA;

    private boolean m_highLighted = false;

    /**
     * Stored state is only read on "to" nodes. A "from" node's isShuttled delegates to its partner
     * instead.
     */
    private boolean m_shuttled = false;

    /**
     * Cached result of the last updateChildShuttled call. It stays false until that method runs.
     */
    private boolean m_childShuttled = false;

    /**
     * Nodes that must follow this node when it is shuttled or highlighted. setShuttled and
     * setDependantsHighLighted walk this set recursively.
     */
    private Set m_dependantChanges = new HashSet();

    private DBObject m_dbObject;

    /**
     * The node for the same diff entry in the opposite tree. It must be set before setShuttled is
     * called on a "from" node, because that call asserts it and forwards to it.
     */
    private ReconcileTreeNode m_partner;

    private Object m_parent;

    private DefaultMutableTreeNode m_defaultMutableTreeNode;

    private Icon m_icon;

    /**
     * Icon to show once the change has been shuttled. On the "to" side this is the source object's
     * icon, because shuttling brings the source object across.
     */
    private Icon m_shuttledIcon;

    private String m_text;

    private String m_shuttledText;
    
    /**
     * Normal background. It stays null for unchanged entries, because setColor only assigns
     * colours for add, drop and change.
     */
    private Color m_background;

    private Color m_shuttledBackground;
    
    private Color m_highLightBackground;

    private final static Color BACKGROUND = Color.WHITE;

    /**
     * Supplies the editor's compare highlight styles. setColor uses it to look up the addition,
     * deletion and update background colours.
     */
    private static HighlightRegistry highlightRegistry = EditorProperties.getProperties().getHighlightRegistry();

    private static Class editorHighlighterClass = null;

    static {
        try {
            // The class is loaded reflectively when this class initialises. A missing class is
            // reported through Assert.fail rather than thrown.
            editorHighlighterClass = Class.forName("oracle.javatools.compare.view.wedge.EditorHighlighter");
        } catch (ClassNotFoundException e) {
            Assert.fail("Cant load EditorHighlighter");
        }
    }

    /**
     * Maps raw result set names, which are property or object-type keys, to localized display
     * labels. setText only replaces a name when it is a key here, and several keys share one
     * label.
     */
    private static HashMap s_nameMap = new HashMap();

    static {
        s_nameMap.put("indexes", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_INDEXES));
        s_nameMap.put("constraints", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_CONSTRAINTS));
        s_nameMap.put("TableType", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_TABLETYPE));
        s_nameMap.put("PARTITIONED TABLE", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PARTITIONED));
        s_nameMap.put("columns", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_COLUMNS));
        s_nameMap.put("name", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_NAME));
        s_nameMap.put("schema", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_SCHEMA));
        s_nameMap.put("defaultTablespace", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_DEFAULT_TABLESPACE));
        s_nameMap.put("temporaryTablespace", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_TEMPORARY_TABLESPACE));
        s_nameMap.put("OracleStorageProperties", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_STORAGE_OPTIONS));
        s_nameMap.put("bufferMode", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_BUFFER_POOL));
        s_nameMap.put("freelists", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_FREELISTS));
        s_nameMap.put("freelistGroups", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_FREELIST_GROUPS));
        s_nameMap.put("initialExtent", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_INI_EXTENT));
        s_nameMap.put("initrans", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_INI_TRANS));
        s_nameMap.put("logging", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_LOGGING));
        s_nameMap.put("maxExtent", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_MAX_EXTENTS));
        s_nameMap.put("maxtrans", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_MAX_TRANS));
        s_nameMap.put("minExtent", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_MIN_EXTENTS));
        s_nameMap.put("nextExtent", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_NEXT_EXTENT));
        s_nameMap.put("percentFree", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PCT_FREE));
        s_nameMap.put("percentIncrease", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PCT_INCREASE));
        s_nameMap.put("percentUsed", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PCT_USED));
        s_nameMap.put("tablespace", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_TABLESPACE));
        s_nameMap.put("OracleIndexOrganizedTableProperties", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_INDEX_ORGANIZED_PROPERTIES));
        s_nameMap.put("overflowProperties", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_OVERFLOW_STORAGE_OPTIONS));
        s_nameMap.put("overflowable", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_OVERFLOW));
        s_nameMap.put("pctThreshold", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PCT_THRESHOLD));
        s_nameMap.put("keyCompression", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_KEY_COMPRESSION));
        s_nameMap.put("mapped", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_MAPPING_TABLE));
        s_nameMap.put("includeColumn", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_INCLUDE_COLUMN));
        s_nameMap.put("OracleExternalTableProperties", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_EXTERNAL_TABLE_PROPERTIES));
        s_nameMap.put("accessDriverType", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_ACCESS_DRIVER_TYPE));
        s_nameMap.put("accessUsingClob", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_ACCESS_USING_CLOB_SUBQUERY));
        s_nameMap.put("accessParameters", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_ACCESS_PARAMETERS));
        s_nameMap.put("defaultDirectory", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_DEFAULT_DIRECTORY));
        s_nameMap.put("projectColumn", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PROJECT_COLUMN));
        s_nameMap.put("rejectLimit", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_REJECT_LIMIT));
        s_nameMap.put("locationSpecifiers", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_LOCATION_SPECIFIERS));
        s_nameMap.put("directory", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_DIRECTORY));
        s_nameMap.put("specifier", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_SPECIFIER));
        s_nameMap.put("OracleTablePartitions", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PARTITIONING));
        s_nameMap.put("partitionType", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PARTITION_TYPE));
        s_nameMap.put("partitionColumns", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PARTITION_COLUMNS));
        s_nameMap.put("partitions", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PARTITIONS));
        s_nameMap.put("subpartitions", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_SUBPARTITIONS));
        s_nameMap.put("segmentAttributes", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_STORAGE));
        s_nameMap.put("values", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_VALUES));
        s_nameMap.put("compression", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_COMPRESSION));
        s_nameMap.put(OracleTablePartitions.ObjectType.PARTITION.name(), TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PARTITIONING));
        s_nameMap.put(OracleTablePartitions.ObjectType.PARTITION_LEVEL_SUBPARTITION.name(), TransferArb
                .getString(104));
        s_nameMap.put(OracleTablePartitions.ObjectType.SUBPARTITION_TEMPLATE.name(), TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_SUBPARTITION_TEMPLATE));
        s_nameMap.put(OracleTablePartitions.ObjectType.SUBPARTITION.name(), TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_SUBPARTITIONING));
        s_nameMap.put("subpartitionModel", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_SUBPARTITIONING));
        s_nameMap.put("LOBDescriptors", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_LOB_STORAGE));
        s_nameMap.put("storage", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_STORAGE));
        s_nameMap.put("cache", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_CACHE));
        s_nameMap.put("chunk", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_CHUNK));
        s_nameMap.put("freepools", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_FREEPOOLS));
        s_nameMap.put("LOBSegName", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_LOB_SEGMENT_NAME));
        s_nameMap.put("pctVersion", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PCT_VERSION));
        s_nameMap.put("retention", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_RETENTION));
        s_nameMap.put("storageEnabledInRow", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_STORAGE_ENABLED_IN_ROW));
        s_nameMap.put("notNull", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_NOTNULL));
        s_nameMap.put("dataTypeUsage", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_DATATYPEUSAGE));
        s_nameMap.put("scale", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_SCALE));
        s_nameMap.put("precision", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_PRECISION));
        s_nameMap.put("dataTypeID", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_DATATYPE));
        s_nameMap.put("default", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_DEFAULT));
        s_nameMap.put("comment", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_COMMENT));
        s_nameMap.put("deleteMode", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_ON_DELETE));
        s_nameMap.put("ReferencedSchema", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_REFERENCED_SCHEMA));
        s_nameMap.put("enabled", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_ENABLED));
        s_nameMap.put("ReferencedRelation", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_REFERENCED_RELATION));
        s_nameMap.put("ReferencedColumn", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_REFERENCED_COLUMN));
        s_nameMap.put("ReferencedConstraintName", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_REFERENCED_CONSTRAINT_NAME));
        s_nameMap.put("indexType", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_INDEX_TYPE));
        s_nameMap.put("columnExpressions", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_INDEX_COLUMN_EXPRESSIONS));
        s_nameMap.put("parallelDegree", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_INDEX_PARALLEL_DEGREE));
        s_nameMap.put("domainIndextype", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_INDEX_INDEXTYPE));
        s_nameMap.put("domainIndextypeParameters", TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_INDEX_INDEXTYPE_PARAMETERS));
      
    }

    /**
     * Localized labels for the delete-rule codes, indexed by the integer stored in the diff value.
     * For example, a stored value of "1" selects the second label,
     * RECONCILE_SHUTTLE_ON_DELETE_CASCADE.
     */
    private static String s_onDelete[] = new String[] { TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_ON_DELETE_RESTRICT), TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_ON_DELETE_CASCADE),
            TransferArb.getString(TransferArb.RECONCILE_SHUTTLE_ON_DELETE_SET_NULL) };

    /**
     * Maps a property name to an array of labels whose stored value is an integer index. decode
     * looks up this map.
     */
    private static HashMap s_intDecode = new HashMap();

    static {
        s_intDecode.put("deleteMode", s_onDelete);
    }

    /**
     * Preferred display order of child names for orderChildren. Names absent from this list keep
     * their relative order and go after all listed ones.
     */
    private static String s_order[] = new String[] { "name", "TableType", "PARTITIONED TABLE", "schema", "columns",
            "constraints", "indexes", "dataTypeUsage", "default", "notNull", "comment", "enabled", "deleteMode",
            "ReferencedSchema", "ReferencedRelation", "ReferencedConstraintName", "ReferencedColumn",
            "OracleIndexOrganizedTableProperties", "tablespace", "percentFree", "percentUsed", "initrans", "maxtrans",
            "initialExtent", "nextExtent", "minExtent", "maxExtent", "percentIncrease", "freelists", "freelistGroups",
            "bufferMode", "pctThreshold", "keyCompression", "mapped", "overflowable", "includeColumn",
            "overflowProperties", "defaultDirectory", "projectColumn", "rejectLimit", "accessDriverType",
            "accessUsingClob", "accessParameters", "locationSpecifiers", "directory", "specifier", "partitionType",
            "partitionColumns", "partitions", "cache", "chunk", "freepools", "LOBSegName", "pctVersion", "retention",
            "storage", "storageEnabledInRow" };

    /**
     * The shown object is A only when this is a "from" node whose source is A; otherwise it is B.
     * m_dbObject is only set for "MAP" entries whose value is a DBObject. super(rs) must run first
     * because the setters read the result set back through getUserObject, and setText needs
     * m_dbObject to already be assigned.
     */
    public ReconcileTreeNode(boolean fromA, boolean from, ResultSet rs) {
        super(rs);
        m_fromA = fromA;
        m_from = from;
        m_shuttled = false;
        Object o = rs.b();
        if (from && m_fromA) {
            o = rs.a();
        }
        if ("MAP".equals(rs.getType()) && o instanceof DBObject) {
            m_dbObject = (DBObject) o;
        }

        setIcon();
        setText();
        setColor();

    }

    /**
     * Convenience constructor that treats B as the source side.
     */
    public ReconcileTreeNode(boolean from, ResultSet rs) {
        this(false, from, rs);
    }

    public void setFromA(boolean fromA) {
        m_fromA = fromA;
    }
    /**
     * Returns a new list built from children: for each name in the chosen order, every entry that
     * equals that name is moved across, and whatever is left is appended in its original order.
     * Matching uses indexOf with a String, so only String entries are placed. For example,
     * [comment, name, columns, x] becomes [name, columns, comment, x].
     */
    public static List orderChildren(ResultSet rs, List children) {
        ArrayList work = new ArrayList(children);
        ArrayList orderedKids = new ArrayList();
        DataTypeUsage dataTypeUsage = null;
        Iterator i = Arrays.asList(s_order).iterator();
        
        Object rso = rs.getResultSetObject();
        
        // For a data type usage, the order becomes "Datatype" followed by the attribute keys of
        // the A usage. If A is null, the default order is kept.
        if(rso instanceof DataTypeUsage) {
            dataTypeUsage = (DataTypeUsage)rs.a();
          
            if(dataTypeUsage != null) {
                List l = new ArrayList(dataTypeUsage.getAttributeValues().keySet());
                l.add(0,"Datatype");
                i = l.iterator(); 
            }
            
        }
        
        while (i.hasNext()) {
            String name = (String) i.next();
            int index = work.indexOf(name);
            // The inner loop pulls out duplicates, so two entries with the same name both move in
            // one pass.
            while (index >= 0) {
                orderedKids.add(work.remove(index));
                index = work.indexOf(name);
            }
        }
        orderedKids.addAll(work);
        return orderedKids;
    }
  

    /**
     * Only "LEAF" result entries are leaves; "MAP" and "LIST" entries always report as branches
     * even when they have no children.
     */
    @Override
    public boolean isLeaf() {
        return "LEAF".equals(getResultSet().getType());
    }

    /**
     * The entry counts as an add when it differs, the source side has a value and the target side
     * has none. With m_fromA false, for example, A null and B present is an add.
     */
    public boolean isAdd() {
        ResultSet rs = getResultSet();
        Object fromObj = (m_fromA ? rs.a() : rs.b());
        Object toObj = (!m_fromA ? rs.a() : rs.b());
        return (rs != null && !rs.isSame() && toObj == null && fromObj != null);
    }

    /**
     * The entry counts as a drop when it differs, only the target side has a value and the source
     * side is null.
     */
    public boolean isDrop() {
        ResultSet rs = getResultSet();
        Object fromObj = (m_fromA ? rs.a() : rs.b());
        Object toObj = (!m_fromA ? rs.a() : rs.b());
        return (rs != null && !rs.isSame() && toObj != null && fromObj == null);
    }

    /**
     * The entry counts as a change when it differs and both sides are present. For any differing
     * entry exactly one of add, drop and change holds, unless both sides are null.
     */
    public boolean isChange() {
        ResultSet rs = getResultSet();
        Object fromObj = (m_fromA ? rs.a() : rs.b());
        Object toObj = (!m_fromA ? rs.a() : rs.b());
        return (rs != null && !rs.isSame() && toObj != null && fromObj != null);
    }

    /**
     * Turns a stored integer code into its label when the property name has a decode table. Null
     * values and names without a table pass through unchanged. An index at or above the table
     * length keeps the raw value, and a value that isn't an integer lets NumberFormatException
     * propagate.
     */
    private String decode(String name, String value) {
        String result = value;
        if (value != null) {
            String[] decodeArray = (String[]) s_intDecode.get(name);
            if (decodeArray != null) {
                int v = Integer.parseInt(value);
                if (v < decodeArray.length) {
                    result = decodeArray[v];
                }
            }
        }
        return result;
    }

    /**
     * Builds m_text, the label for the current state, and m_shuttledText, the label after
     * shuttling. It first resolves a display name, then picks a "same" default, then overrides it
     * by add, drop or change. On the "from" side both labels are equal, while on the "to" side the
     * shuttled label describes what shuttling would produce.
     */
    private void setText() {
        boolean mappedName = false;

        ResultSet rs = getResultSet();

        String name = rs.getName();
        Object rso = rs.getResultSetObject();
        Object fromObj = (m_fromA ? rs.a() : rs.b());
        Object toObj = (!m_fromA ? rs.a() : rs.b());
        String fromVal = (m_fromA ? rs.getAVal() : rs.getBVal());
        String toVal = (!m_fromA ? rs.getAVal() : rs.getBVal());
        // Child attributes of a data type usage take their label from the DataType attribute
        // definition, looked up on the target usage first and on the source usage if the target's
        // type lacks that attribute. If neither has it the name becomes empty. A DBException
        // leaves the raw name in place.
        if (!"Datatype".equals(name)
                && rso instanceof DataTypeUsage) {
            try {
                DataTypeUsage dtu = (DataTypeUsage)rso;
                if(toObj != null ) {dtu = (DataTypeUsage)toObj;}
                DataType datatype = DataTypeHelper.getDataType(dtu);
                DataTypeAttribute datatypeAttr = datatype.getDataTypeAttribute(name);
                if(datatypeAttr == null && fromObj != null) {
                    dtu = (DataTypeUsage)fromObj;
                    datatype = DataTypeHelper.getDataType(dtu);
                    datatypeAttr = datatype.getDataTypeAttribute(name);
                }
                if (datatypeAttr != null) {
                    name = datatypeAttr.getLabel();
                    name = StringUtils.stripMnemonic(name);
                } else {
                    name = "";
                }
            } catch (DBException dbe) {
               
            }
        } else if (s_nameMap.containsKey(name)) {
            name = (String) s_nameMap.get(name);
            mappedName = true;

        }
        if (isLeaf()) {
            // The default leaf label shows the source value on the "from" side and the target
            // value on the "to" side.
            m_text = TransferArb.format(TransferArb.RECONCILE_LEAF_SAME, name, decode(rs.getName(), isFrom() ? fromVal : toVal));

        } else {
            // A foreign key whose reference cannot be resolved gets the unresolved label instead
            // of the plain one.
            if (!mappedName && (m_dbObject instanceof FKConstraint)
                    && DBUtil.isDangling(((FKConstraint) m_dbObject).getReferenceID())) {
                m_text = TransferArb.format(TransferArb.RECONCILE_UNRESOLVED, name);

            } else {
                m_text = TransferArb.format(TransferArb.RECONCILE_SAME, name);
            }
        }

        if (isFrom()) {
            if (isAdd()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(TransferArb.RECONCILE_LEAF_NEW_OFFLINE, name, decode(rs.getName(), fromVal));
                } else {
                    m_text = TransferArb.format(TransferArb.RECONCILE_NEW_OFFLINE, name);

                }
            } else if (isDrop()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(TransferArb.RECONCILE_LEAF_DROPPED_OFFLINE, name);
                } else {
                    m_text = TransferArb.format(TransferArb.RECONCILE_DROPPED_OFFLINE, name);
                }
            } else if (isChange()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(TransferArb.RECONCILE_LEAF_CHANGED_OFFLINE, name, decode(rs.getName(), fromVal));
                } else {
                    m_text = TransferArb.format(TransferArb.RECONCILE_CHANGED_OFFLINE, name);
                }
            }
            m_shuttledText = m_text;
        } else {
            if (isAdd()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(TransferArb.RECONCILE_LEAF_ADD_ONLINE, name);
                    m_shuttledText = TransferArb.format(TransferArb.RECONCILE_SHUTTLED_LEAF_NEW_ONLINE, name, decode(rs.getName(), fromVal));
                } else {
                    // A non-leaf add on the "to" side shows a fixed placeholder without the name,
                    // because the object doesn't exist there until it is shuttled.
                    m_text = TransferArb.getString(TransferArb.RECONCILE_ADD_ONLINE);
                    m_shuttledText = TransferArb.format(TransferArb.RECONCILE_SHUTTLED_ADD_ONLINE, name);

                }
            } else if (isDrop()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(TransferArb.RECONCILE_LEAF_DROP_ONLINE, name, decode(rs.getName(), toVal));
                    m_shuttledText = TransferArb.format(TransferArb.RECONCILE_SHUTTLED_LEAF_DROP_ONLINE, name, decode(rs.getName(), fromVal));
                } else {
                    m_text = TransferArb.format(TransferArb.RECONCILE_DROP_ONLINE, name);
                    m_shuttledText = TransferArb.format(TransferArb.RECONCILE_SHUTTLED_DROP_ONLINE, decode(rs.getName(), name));
                }
            } else if (isChange()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(TransferArb.RECONCILE_LEAF_CHANGE_ONLINE, name, decode(rs.getName(), toVal));
                    // The shuttled change label carries both values, the current target value and
                    // the incoming source value.
                    m_shuttledText = TransferArb.format(TransferArb.RECONCILE_SHUTTLED_LEAF_CHANGE_ONLINE, name, decode(rs.getName(), toVal), decode(rs.getName(),
                            fromVal));
                } else {
                    m_text = TransferArb.format(TransferArb.RECONCILE_CHANGE_ONLINE, name);
                    m_shuttledText = TransferArb.format(TransferArb.RECONCILE_SHUTTLED_CHANGE_ONLINE, name);
                }
            }

        }

    }

    
    /**
     * Picks backgrounds from the editor's compare styles by kind of difference, with the highlight
     * colour as a darker shade of that style. The "from" side is coloured until shuttled and white
     * afterwards, and the "to" side the reverse. Unchanged entries get no colours at all.
     */
    private void setColor() {
        if (isAdd()) {
            HighlightStyle additionStyle = highlightRegistry.lookupStyle("compare-addition");
            m_highLightBackground =additionStyle.getBackgroundColor().darker();
            if (isFrom()) {
                m_background = additionStyle.getBackgroundColor();
                m_shuttledBackground = BACKGROUND;
            } else {
                m_background = BACKGROUND;
                m_shuttledBackground = additionStyle.getBackgroundColor();
            }
        } else if (isDrop()) {
            HighlightStyle deletionStyle = highlightRegistry.lookupStyle("compare-deletion");
            m_highLightBackground = deletionStyle.getBackgroundColor().darker();
            if (isFrom()) {
                m_background = deletionStyle.getBackgroundColor();
                m_shuttledBackground = BACKGROUND;
            } else {
                m_background = BACKGROUND;
                m_shuttledBackground = deletionStyle.getBackgroundColor();
            }
        } else if (isChange()) {
            HighlightStyle updateStyle = highlightRegistry.lookupStyle("compare-update");
            m_highLightBackground = updateStyle.getBackgroundColor().darker();
            if (isFrom()) {
                m_background = updateStyle.getBackgroundColor();
                m_shuttledBackground = BACKGROUND;
            } else {
                m_background = BACKGROUND;
                m_shuttledBackground = updateStyle.getBackgroundColor();
            }
        }
    }

    /**
     * Icons are only set for "MAP" entries; values that aren't DBObjects count as absent. A "from"
     * node shows the source object's type icon in both states. A "to" node shows the target's icon
     * now and the source's icon once shuttled, so a pending add has no current icon and a pending
     * drop has no shuttled icon.
     */
    private void setIcon() {
        ResultSet rs = getResultSet();
        m_icon = null;
        m_shuttledIcon = null;
        if ("MAP".equals(rs.getType())) {
            DBObject dba = null;
            if (rs.a() instanceof DBObject) {
                dba = (DBObject) rs.a();
            }
            DBObject dbb = null;
            if (rs.b() instanceof DBObject) {
                dbb = (DBObject) rs.b();
            }
            
            DBObject fromObj = (m_fromA ? dba : dbb);
            DBObject toObj = (!m_fromA ? dba : dbb);
            
            if (isFrom() && fromObj != null) {

                m_icon = DBTypeDisplayRegistry.getNodeIcon(fromObj.getType());
                m_shuttledIcon = m_icon;

            } else if (isTo()) {
                if (toObj != null) {
                    m_icon = DBTypeDisplayRegistry.getNodeIcon(toObj.getType());
                }
                if (fromObj != null) {
                    m_shuttledIcon = DBTypeDisplayRegistry.getNodeIcon(fromObj.getType());
                }
            }
        }
    }

    public Icon getIcon() {
        return m_icon;
    }

    public Icon getShuttledIcon() {
        return m_shuttledIcon;
    }

    public String getShuttledText() {
        return m_shuttledText;
    }

    public String getText() {
        return m_text;
    }

    public Color getHighLightBackground() {
        return m_highLightBackground;
    }
    
    public Color getShuttledBackground() {
        return m_shuttledBackground;
    }
    
    public Color getBackground() {
        return m_background;
    }
    
    public void setPartner(ReconcileTreeNode partner) {
        m_partner = partner;
    }

    public ReconcileTreeNode getPartner() {
        return m_partner;
    }

    public DBObject getDBObject() {
        return m_dbObject;
    }

    public boolean isFrom() {
        return m_from;
    }

    public boolean isTo() {
        return !isFrom();
    }

    /**
     * The user object is always the ResultSet passed to the constructor.
     */
    public ResultSet getResultSet() {
        return (ResultSet) getUserObject();
    }

    /**
     * Collects "LEAF" children sorted by name. The TreeSet drops any child whose name equals one
     * already added.
     */
    private Set getAttributes() {
        Set result = new TreeSet(s_changeNodeComparator);

        for (Enumeration i = children(); i.hasMoreElements();) {
            ReconcileTreeNode c = (ReconcileTreeNode) i.nextElement();
            ResultSet r = (ResultSet) c.getUserObject();
            if ("LEAF".equals(r.getType())) {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * Returns a snapshot list of direct children in tree order, so callers can recurse without
     * iterating the live child enumeration.
     */
    public Collection getAllChildren() {
        ArrayList children = new ArrayList();
        for (Enumeration i = children(); i.hasMoreElements();) {
            children.add(i.nextElement());
        }
        return children;
    }

    /**
     * Collects "LIST" children sorted by name, with duplicate names collapsing to one entry.
     */
    private Set getChildLists() {
        Set result = new TreeSet(s_changeNodeComparator);

        for (Enumeration i = children(); i.hasMoreElements();) {
            ReconcileTreeNode c = (ReconcileTreeNode) i.nextElement();
            ResultSet r = (ResultSet) c.getUserObject();
            if ("LIST".equals(r.getType())) {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * Collects "MAP" children sorted by name, with duplicate names collapsing to one entry.
     */
    private Set getChildren() {
        Set result = new TreeSet(s_changeNodeComparator);

        for (Enumeration i = children(); i.hasMoreElements();) {
            ReconcileTreeNode rtn = (ReconcileTreeNode) i.nextElement();
            ResultSet r = rtn.getResultSet();
            if ("MAP".equals(r.getType())) {
                result.add(rtn);
            }
        }
        return result;
    }

    /**
     * Shuttle state is read from the "to" tree: a "from" node asks its partner and reports false
     * when it has none.
     */
    public boolean isShuttled() {

        boolean result = false;

        if (m_from) {

            if (m_partner != null) {
                result = m_partner.isShuttled();
            }
        } else {

            result = m_shuttled;
        }

        return result;
    }

    public boolean isChildShuttled() {
        return m_childShuttled;
    }

    /**
     * Recomputes and caches whether this node or any differing descendant is shuttled, and returns
     * it. A shuttled node returns true without visiting its children. Unchanged children are
     * skipped, and with no children the result is simply this node's own state.
     */
    public boolean updateChildShuttled() {
        boolean childShuttled = isShuttled();
        if (!childShuttled) {
            Collection allChildren = getAllChildren();
            boolean allChildrenShuttled = allChildren.size() > 0;
            boolean noChildrenShuttled = true;
            for (Iterator i = allChildren.iterator(); i.hasNext();) {
                ReconcileTreeNode ccm = (ReconcileTreeNode) i.next();
                ResultSet rs = ccm.getResultSet();
                if (!rs.isSame()) {
                    // The child's update is called before the flag is combined with it, so each
                    // differing child's cache refreshes even after one child has already returned
                    // true.
                    childShuttled |= ccm.updateChildShuttled();
                    allChildrenShuttled &= ccm.isShuttled();
                    noChildrenShuttled &= !ccm.isShuttled();
                }
            }
            m_childShuttled = childShuttled;

        }
        m_childShuttled = childShuttled;
        return childShuttled;
    }

    /**
     * A "from" node forwards to its "to" partner, which stores the state and recurses into its own
     * children. This node then recurses into its own differing children, so both trees are
     * updated. Unchanged children are left alone.
     */
    public void setShuttled(DefaultTreeModel fromTreeModel, DefaultTreeModel toTreeModel, boolean shuttled) {
        if (m_from) {
            Assert.check(m_partner != null);
            Assert.check(m_partner.isTo());
            m_partner.setShuttled(fromTreeModel, toTreeModel, shuttled);
        } else {
            m_shuttled = shuttled;
        }
        Collection allCnildren = getAllChildren();
        for (Iterator i = allCnildren.iterator(); i.hasNext();) {
            ReconcileTreeNode ccm = (ReconcileTreeNode) i.next();
            ResultSet rs = ccm.getResultSet();
            if (!rs.isSame()) {
                ccm.setShuttled(fromTreeModel, toTreeModel, shuttled);
            }
        }

        // When shuttling, the partner's dependants are followed; when unshuttling, this node's own
        // dependants are.
        ReconcileTreeNode dcm = shuttled ? getPartner() : this;
        Set dependantChanges = dcm.getDependantChanges();
        for (Iterator i = dependantChanges.iterator(); i.hasNext();) {
            ReconcileTreeNode dependant = (ReconcileTreeNode) i.next();
            ResultSet rs = dependant.getResultSet();
            if (!rs.isSame()) {
                // Only dependants whose state differs are updated. This stops the recursion when
                // dependants refer back to each other.
                if (dependant.isShuttled() != shuttled) {
                    dependant.setShuttled(fromTreeModel, toTreeModel, shuttled);
                }
            }
        }
        // The model is notified after all recursion, so this node repaints with its final state.
        nodeChanged(fromTreeModel, toTreeModel);
    }

    /**
     * Sends the change to the model of the tree this node lives in.
     */
    private void nodeChanged(DefaultTreeModel fromTreeModel, DefaultTreeModel toTreeModel) {
        if (m_from) {
            fromTreeModel.nodeChanged(this);
        } else {
            toTreeModel.nodeChanged(this);
        }
    }

    public boolean isHighLighted() {
        return m_highLighted;
    }

    /**
     * Only differing entries can highlight. A "from" node can highlight while its change is still
     * pending, and a "to" node only once the change has been shuttled there.
     */
    private boolean isSuitableToHighLight() {
        boolean result = false;
        if (!getResultSet().isSame()) {
            if (isFrom()) {
                result = !isShuttled();
            } else {
                result = isShuttled();
            }
        }
        return result;
    }

    /**
     * The request is ANDed with suitability, so asking for true can still leave the node
     * unhighlighted. Children are visited only when this node's state actually flips, and each
     * child applies its own suitability test.
     */
    public void setHighLighted(DefaultTreeModel fromTreeModel, DefaultTreeModel toTreeModel, boolean highLighted) {
        highLighted &= isSuitableToHighLight();

        if (m_highLighted != highLighted) {
            m_highLighted = highLighted;
            Enumeration i = children();
            while (i.hasMoreElements()) {
                ReconcileTreeNode child = (ReconcileTreeNode) i.nextElement();
                child.setHighLighted(fromTreeModel, toTreeModel, highLighted);
            }
            nodeChanged(fromTreeModel, toTreeModel);
        }
    }

    public Set getDependantChanges() {
        return m_dependantChanges;
    }

    /**
     * The set keeps each node once, so adding the same node again has no effect.
     */
    public void addDependantChange(ReconcileTreeNode node) {
        m_dependantChanges.add(node);
    }

    /**
     * Spreads highlighting through the dependant graph. Because setHighLighted updates
     * m_highLighted before the dependants are visited, a dependant that points back here finds no
     * change and stops, so cycles end.
     */
    public void setDependantsHighLighted(DefaultTreeModel fromTreeModel, DefaultTreeModel toTreeModel,
            boolean highLighted) {

        highLighted &= isSuitableToHighLight();

        if (m_highLighted != highLighted) {
            setHighLighted(fromTreeModel, toTreeModel, highLighted);
            Iterator i = getDependantChanges().iterator();
            while (i.hasNext()) {
                ReconcileTreeNode dependant = (ReconcileTreeNode) i.next();
                dependant.setDependantsHighLighted(fromTreeModel, toTreeModel, highLighted);
            }
        }
    }

    /**
     * The tree shows the DBObject name for "MAP" nodes and an empty string for every other node.
     */
    @Override
    public String toString() {
        String name = "";
        if (m_dbObject != null) {
            name = m_dbObject.getName();
        }
        return name;
    }

    /**
     * Compares by result set name with String.compareTo, so both names must be non-null. Nodes
     * whose names are equal compare as equal.
     */
    private static class ReconcileNodeComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            Assert.check(o1 instanceof ReconcileTreeNode);
            Assert.check(o2 instanceof ReconcileTreeNode);
            String n1 = ((ReconcileTreeNode) o1).getResultSet().getName();
            String n2 = ((ReconcileTreeNode) o2).getResultSet().getName();
            return n1.compareTo(n2);
        }
    }

}
