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

    private static Comparator s_changeNodeComparator = new ReconcileNodeComparator();

    /**
     * True for nodes in the source tree.
     */
    private boolean m_from;

    /**
     * True when side A of the result set is the source.
     */
    private boolean m_fromA;

    private boolean m_highLighted = false;

    private boolean m_shuttled = false;

    private boolean m_childShuttled = false;

    /**
     * Nodes whose shuttled state must follow this node's. The set compares nodes by identity.
     */
    private Set m_dependantChanges = new HashSet();

    private DBObject m_dbObject;

    /**
     * The matching node in the other tree.
     */
    private ReconcileTreeNode m_partner;

    private Object m_parent;

    private DefaultMutableTreeNode m_defaultMutableTreeNode;

    private Icon m_icon;

    private Icon m_shuttledIcon;

    private String m_text;

    private String m_shuttledText;
    
    private Color m_background;

    private Color m_shuttledBackground;
    
    private Color m_highLightBackground;

    private final static Color BACKGROUND = Color.WHITE;

    private static HighlightRegistry highlightRegistry = EditorProperties.getProperties().getHighlightRegistry();

    private static Class editorHighlighterClass = null;

    static {
        // A failed load is reported through Assert.fail rather than thrown, so class
        // initialisation goes on with a null class.
        try {
            editorHighlighterClass = Class.forName("oracle.javatools.compare.view.wedge.EditorHighlighter");
        } catch (ClassNotFoundException e) {
            Assert.fail("Cant load EditorHighlighter");
        }
    }

    /**
     * Maps result set names to display labels, and names not listed are shown as they are. Several
     * keys share one label.
     */
    private static HashMap s_nameMap = new HashMap();

    static {
        s_nameMap.put("indexes", TransferArb.getString(59));
        s_nameMap.put("constraints", TransferArb.getString(60));
        s_nameMap.put("TableType", TransferArb.getString(61));
        s_nameMap.put("PARTITIONED TABLE", TransferArb.getString(62));
        s_nameMap.put("columns", TransferArb.getString(63));
        s_nameMap.put("name", TransferArb.getString(64));
        s_nameMap.put("schema", TransferArb.getString(65));
        s_nameMap.put("defaultTablespace", TransferArb.getString(66));
        s_nameMap.put("temporaryTablespace", TransferArb.getString(67));
        s_nameMap.put("OracleStorageProperties", TransferArb.getString(68));
        s_nameMap.put("bufferMode", TransferArb.getString(79));
        s_nameMap.put("freelists", TransferArb.getString(77));
        s_nameMap.put("freelistGroups", TransferArb.getString(78));
        s_nameMap.put("initialExtent", TransferArb.getString(72));
        s_nameMap.put("initrans", TransferArb.getString(80));
        s_nameMap.put("logging", TransferArb.getString(82));
        s_nameMap.put("maxExtent", TransferArb.getString(75));
        s_nameMap.put("maxtrans", TransferArb.getString(81));
        s_nameMap.put("minExtent", TransferArb.getString(74));
        s_nameMap.put("nextExtent", TransferArb.getString(73));
        s_nameMap.put("percentFree", TransferArb.getString(70));
        s_nameMap.put("percentIncrease", TransferArb.getString(76));
        s_nameMap.put("percentUsed", TransferArb.getString(71));
        s_nameMap.put("tablespace", TransferArb.getString(69));
        s_nameMap.put("OracleIndexOrganizedTableProperties", TransferArb.getString(83));
        s_nameMap.put("overflowProperties", TransferArb.getString(85));
        s_nameMap.put("overflowable", TransferArb.getString(84));
        s_nameMap.put("pctThreshold", TransferArb.getString(86));
        s_nameMap.put("keyCompression", TransferArb.getString(89));
        s_nameMap.put("mapped", TransferArb.getString(87));
        s_nameMap.put("includeColumn", TransferArb.getString(88));
        s_nameMap.put("OracleExternalTableProperties", TransferArb.getString(90));
        s_nameMap.put("accessDriverType", TransferArb.getString(91));
        s_nameMap.put("accessUsingClob", TransferArb.getString(92));
        s_nameMap.put("accessParameters", TransferArb.getString(93));
        s_nameMap.put("defaultDirectory", TransferArb.getString(94));
        s_nameMap.put("projectColumn", TransferArb.getString(95));
        s_nameMap.put("rejectLimit", TransferArb.getString(96));
        s_nameMap.put("locationSpecifiers", TransferArb.getString(97));
        s_nameMap.put("directory", TransferArb.getString(98));
        s_nameMap.put("specifier", TransferArb.getString(99));
        s_nameMap.put("OracleTablePartitions", TransferArb.getString(100));
        s_nameMap.put("partitionType", TransferArb.getString(103));
        s_nameMap.put("partitionColumns", TransferArb.getString(101));
        s_nameMap.put("partitions", TransferArb.getString(102));
        s_nameMap.put("subpartitions", TransferArb.getString(105));
        s_nameMap.put("segmentAttributes", TransferArb.getString(107));
        s_nameMap.put("values", TransferArb.getString(108));
        s_nameMap.put("compression", TransferArb.getString(109));
        s_nameMap.put(OracleTablePartitions.ObjectType.PARTITION.name(), TransferArb.getString(100));
        s_nameMap.put(OracleTablePartitions.ObjectType.PARTITION_LEVEL_SUBPARTITION.name(), TransferArb
                .getString(104));
        s_nameMap.put(OracleTablePartitions.ObjectType.SUBPARTITION_TEMPLATE.name(), TransferArb.getString(106));
        s_nameMap.put(OracleTablePartitions.ObjectType.SUBPARTITION.name(), TransferArb.getString(104));
        s_nameMap.put("subpartitionModel", TransferArb.getString(104));
        s_nameMap.put("LOBDescriptors", TransferArb.getString(110));
        s_nameMap.put("storage", TransferArb.getString(107));
        s_nameMap.put("cache", TransferArb.getString(111));
        s_nameMap.put("chunk", TransferArb.getString(112));
        s_nameMap.put("freepools", TransferArb.getString(113));
        s_nameMap.put("LOBSegName", TransferArb.getString(114));
        s_nameMap.put("pctVersion", TransferArb.getString(115));
        s_nameMap.put("retention", TransferArb.getString(116));
        s_nameMap.put("storageEnabledInRow", TransferArb.getString(117));
        s_nameMap.put("notNull", TransferArb.getString(118));
        s_nameMap.put("dataTypeUsage", TransferArb.getString(119));
        s_nameMap.put("scale", TransferArb.getString(120));
        s_nameMap.put("precision", TransferArb.getString(121));
        s_nameMap.put("dataTypeID", TransferArb.getString(122));
        s_nameMap.put("default", TransferArb.getString(123));
        s_nameMap.put("comment", TransferArb.getString(124));
        s_nameMap.put("deleteMode", TransferArb.getString(125));
        s_nameMap.put("ReferencedSchema", TransferArb.getString(129));
        s_nameMap.put("enabled", TransferArb.getString(130));
        s_nameMap.put("ReferencedRelation", TransferArb.getString(131));
        s_nameMap.put("ReferencedColumn", TransferArb.getString(132));
        s_nameMap.put("ReferencedConstraintName", TransferArb.getString(133));
        s_nameMap.put("indexType", TransferArb.getString(134));
        s_nameMap.put("columnExpressions", TransferArb.getString(135));
        s_nameMap.put("parallelDegree", TransferArb.getString(136));
        s_nameMap.put("domainIndextype", TransferArb.getString(137));
        s_nameMap.put("domainIndextypeParameters", TransferArb.getString(138));
      
    }

    private static String s_onDelete[] = new String[] { TransferArb.getString(126), TransferArb.getString(127),
            TransferArb.getString(128) };

    /**
     * Properties whose values are stored as integer indexes into label arrays. deleteMode takes 0
     * to 2 here.
     */
    private static HashMap s_intDecode = new HashMap();

    static {
        s_intDecode.put("deleteMode", s_onDelete);
    }

    /**
     * Display order used by orderChildren. Names not listed go after these.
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

    public ReconcileTreeNode(boolean fromA, boolean from, ResultSet rs) {
        super(rs);
        m_fromA = fromA;
        m_from = from;
        m_shuttled = false;
        // The DBObject comes from side B unless this is a from-side node with A as the source. It
        // is kept only for MAP results whose chosen side is a DBObject.
        Object o = rs.b();
        if (from && m_fromA) {
            o = rs.a();
        }
        if ("MAP".equals(rs.getType()) && o instanceof DBObject) {
            m_dbObject = (DBObject) o;
        }

        // Must run after m_fromA and m_dbObject are set, because setText reads both for the
        // dangling foreign-key label. Text, icon and colours are cached here, so a later setFromA
        // does not refresh them.
        setIcon();
        setText();
        setColor();

    }

    /**
     * Treats side B as the source.
     */
    public ReconcileTreeNode(boolean from, ResultSet rs) {
        this(false, from, rs);
    }

    public void setFromA(boolean fromA) {
        m_fromA = fromA;
    }
    /**
     * Reorders child names by s_order. Each listed name pulls out every equal entry, keeping their
     * relative order, and unlisted entries follow in their original order. For example,
     * ["comment", "x", "name", "name"] becomes ["name", "name", "comment", "x"]. The children are
     * matched with equals against Strings.
     */
    public static List orderChildren(ResultSet rs, List children) {
        ArrayList work = new ArrayList(children);
        ArrayList orderedKids = new ArrayList();
        DataTypeUsage dataTypeUsage = null;
        Iterator i = Arrays.asList(s_order).iterator();
        
        Object rso = rs.getResultSetObject();
        
        // For a data type usage, the order becomes "Datatype" followed by the usage's attribute
        // keys, in that map's key order. rs.a() must then be null or a DataTypeUsage. When it is
        // null, the order falls back to s_order.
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
            while (index >= 0) {
                orderedKids.add(work.remove(index));
                index = work.indexOf(name);
            }
        }
        orderedKids.addAll(work);
        return orderedKids;
    }
  

    /**
     * Decided by result kind rather than by the current child count.
     */
    @Override
    public boolean isLeaf() {
        return "LEAF".equals(getResultSet().getType());
    }

    /**
     * The source is side A when m_fromA is true, otherwise side B. At most one of isAdd, isDrop
     * and isChange holds, and all three are false for unchanged results.
     */
    public boolean isAdd() {
        ResultSet rs = getResultSet();
        Object fromObj = (m_fromA ? rs.a() : rs.b());
        Object toObj = (!m_fromA ? rs.a() : rs.b());
        return (rs != null && !rs.isSame() && toObj == null && fromObj != null);
    }

    public boolean isDrop() {
        ResultSet rs = getResultSet();
        Object fromObj = (m_fromA ? rs.a() : rs.b());
        Object toObj = (!m_fromA ? rs.a() : rs.b());
        return (rs != null && !rs.isSame() && toObj != null && fromObj == null);
    }

    public boolean isChange() {
        ResultSet rs = getResultSet();
        Object fromObj = (m_fromA ? rs.a() : rs.b());
        Object toObj = (!m_fromA ? rs.a() : rs.b());
        return (rs != null && !rs.isSame() && toObj != null && fromObj != null);
    }

    /**
     * Only names in s_intDecode are decoded. Their value must be non-negative integer text, and
     * values at or beyond the array length are returned as they are.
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

    private void setText() {
        boolean mappedName = false;

        ResultSet rs = getResultSet();

        String name = rs.getName();
        Object rso = rs.getResultSetObject();
        Object fromObj = (m_fromA ? rs.a() : rs.b());
        Object toObj = (!m_fromA ? rs.a() : rs.b());
        String fromVal = (m_fromA ? rs.getAVal() : rs.getBVal());
        String toVal = (!m_fromA ? rs.getAVal() : rs.getBVal());
        // Data type attribute nodes are labelled from the target usage's attribute. If the target
        // does not define the attribute, the source usage is used instead. The label is empty when
        // neither defines it, and a DBException leaves the raw name.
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
            // Mapped names are property groups, so they never get the dangling foreign-key label
            // below.
            mappedName = true;

        }
        if (isLeaf()) {
            // Default text shows the source value in the from tree and the target value in the to
            // tree. The add, drop and change cases below replace it.
            m_text = TransferArb.format(58, name, decode(rs.getName(), isFrom() ? fromVal : toVal));

        } else {
            if (!mappedName && (m_dbObject instanceof FKConstraint)
                    && DBUtil.isDangling(((FKConstraint) m_dbObject).getReferenceID())) {
                m_text = TransferArb.format(57, name);

            } else {
                m_text = TransferArb.format(56, name);
            }
        }

        if (isFrom()) {
            if (isAdd()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(39, name, decode(rs.getName(), fromVal));
                } else {
                    m_text = TransferArb.format(38, name);

                }
            } else if (isDrop()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(43, name);
                } else {
                    m_text = TransferArb.format(42, name);
                }
            } else if (isChange()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(41, name, decode(rs.getName(), fromVal));
                } else {
                    m_text = TransferArb.format(40, name);
                }
            }
            // The from side looks the same whether or not it has been shuttled.
            m_shuttledText = m_text;
        } else {
            // On the to side, m_text shows the target as it is now. m_shuttledText shows it once
            // the source change has been moved across. Unchanged nodes keep a null m_shuttledText.
            if (isAdd()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(45, name);
                    m_shuttledText = TransferArb.format(54, name, decode(rs.getName(), fromVal));
                } else {
                    m_text = TransferArb.getString(44);
                    m_shuttledText = TransferArb.format(50, name);

                }
            } else if (isDrop()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(49, name, decode(rs.getName(), toVal));
                    m_shuttledText = TransferArb.format(55, name, decode(rs.getName(), fromVal));
                } else {
                    m_text = TransferArb.format(48, name);
                    m_shuttledText = TransferArb.format(52, decode(rs.getName(), name));
                }
            } else if (isChange()) {
                if (isLeaf()) {
                    m_text = TransferArb.format(47, name, decode(rs.getName(), toVal));
                    m_shuttledText = TransferArb.format(53, name, decode(rs.getName(), toVal), decode(rs.getName(),
                            fromVal));
                } else {
                    m_text = TransferArb.format(46, name);
                    m_shuttledText = TransferArb.format(51, name);
                }
            }

        }

    }

    
    /**
     * The from side is coloured by change kind until shuttled, then turns white. The to side is
     * white until shuttled, then takes that colour. The highlight is a darker shade of the same
     * style. Unchanged nodes leave all three colours null.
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

    private void setIcon() {
        ResultSet rs = getResultSet();
        m_icon = null;
        m_shuttledIcon = null;
        // Only MAP results get icons. A from-side node keeps the source icon after shuttling. A
        // to-side node shows the target icon and, once shuttled, the source object's icon.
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

    public ResultSet getResultSet() {
        return (ResultSet) getUserObject();
    }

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
     * Returns a new list in model order, so changing it does not change the tree.
     */
    public Collection getAllChildren() {
        ArrayList children = new ArrayList();
        for (Enumeration i = children(); i.hasMoreElements();) {
            children.add(i.nextElement());
        }
        return children;
    }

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
     * Only to-side nodes hold the flag. A from-side node without a partner reports false.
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
     * True when this node or any changed descendant is shuttled. Unchanged children, and
     * everything under them, are skipped. When this node is itself shuttled, its children are not
     * recomputed.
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
     * Shuttling is stored only on the to-side node, so a from-side node forwards to its partner,
     * which must already be set and must be a to-side node. Changed children of this node are then
     * handled in this tree too, so both trees' subtrees are updated.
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

        // Shuttling follows the dependants registered on the partner, and unshuttling follows
        // those registered on this node. A to-side node therefore needs a partner whenever
        // shuttled is true. The state is set above before this loop runs, and a dependant is only
        // revisited when its state differs. This is what stops the recursion when two nodes depend
        // on each other.
        ReconcileTreeNode dcm = shuttled ? getPartner() : this;
        Set dependantChanges = dcm.getDependantChanges();
        for (Iterator i = dependantChanges.iterator(); i.hasNext();) {
            ReconcileTreeNode dependant = (ReconcileTreeNode) i.next();
            ResultSet rs = dependant.getResultSet();
            if (!rs.isSame()) {
                if (dependant.isShuttled() != shuttled) {
                    dependant.setShuttled(fromTreeModel, toTreeModel, shuttled);
                }
            }
        }
        nodeChanged(fromTreeModel, toTreeModel);
    }

    /**
     * Notifies only the model of the tree this node belongs to.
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
     * Only changed nodes qualify, and only on the side currently showing the change. That is the
     * from side before shuttling and the to side after.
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

    public void setHighLighted(DefaultTreeModel fromTreeModel, DefaultTreeModel toTreeModel, boolean highLighted) {
        // A highlight can only be turned on where suitable. Children receive the effective value,
        // so they are switched off when this node cannot be highlighted.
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

    public void addDependantChange(ReconcileTreeNode node) {
        m_dependantChanges.add(node);
    }

    public void setDependantsHighLighted(DefaultTreeModel fromTreeModel, DefaultTreeModel toTreeModel,
            boolean highLighted) {

        highLighted &= isSuitableToHighLight();

        // The unchanged-state check is what ends the recursion when dependants refer back to this
        // node.
        if (m_highLighted != highLighted) {
            setHighLighted(fromTreeModel, toTreeModel, highLighted);
            Iterator i = getDependantChanges().iterator();
            while (i.hasNext()) {
                ReconcileTreeNode dependant = (ReconcileTreeNode) i.next();
                dependant.setDependantsHighLighted(fromTreeModel, toTreeModel, highLighted);
            }
        }
    }

    @Override
    public String toString() {
        // Empty for nodes without a DBObject, such as LEAF and LIST results.
        String name = "";
        if (m_dbObject != null) {
            name = m_dbObject.getName();
        }
        return name;
    }

    /**
     * Orders nodes by result set name, and the names must not be null. Any TreeSet built with this
     * comparator treats two children with the same name as one. getAttributes, getChildLists and
     * getChildren therefore keep only the first node for each name.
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
