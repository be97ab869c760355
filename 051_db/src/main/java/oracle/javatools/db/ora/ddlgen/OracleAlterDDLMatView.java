package oracle.javatools.db.ora.ddlgen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.Index;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.MaterializedView;

/**
 * This DDL generator provides functionality to generate ALTER DDL
 * for an Oracle Materialized View Schema Object.
 * 
 */
public class OracleAlterDDLMatView extends  OracleMatViewDDLGenerator {
	
	// These are the attributes returned in the DiffView that
	// can be altered. Any other attribute requires a 
	// DROP/re-ADD of the Materialized View.
	public static final String PROPERTYNAME_CACHE = "cache";
	public static final String PROPERTYNAME_PARALLEL = "parallel";
	public static final String PROPERTYNAME_ISUSENOINDEX = "useNoIndex";
	public static final String PROPERTYNAME_INDEXTABLESPACE = "tablespace";
	public static final String PROPERTYNAME_INDEXPCTFREE = "indexPercentFree";
	public static final String PROPERTYNAME_INDEXPCTUSED = "indexPercentUsed";
	public static final String PROPERTYNAME_INITTRANS = "indexInitTrans";
	public static final String PROPERTYNAME_MINEXTENT = "indexMinExtent";
	public static final String PROPERTYNAME_MAXEXTENT = "indexMaxExtent";
	// refresh properties
	public static final String PROPERTYNAME_REFRESHMODE = "refreshMode";
	public static final String PROPERTYNAME_NEXTREFRESH = "nextRefresh";
	public static final String PROPERTYNAME_INTERVAL = "interval";
	public static final String PROPERTYNAME_METHOD = "refreshMethod";
	// Refresh - With Clause
	public static final String PROPERTYNAME_KEYTYPE = "keyType";
	// Query rewrite
	public static final String PROPERTYNAME_REWRITE = "rewrite";
	// Using clause
	public static final String PROPERTYNAME_RSTYPE = "rollbackSegmentType";
	public static final String PROPERTYNAME_RSNAME = "rollbackSegmentName";
	public static final String PROPERTYNAME_CONSTRAINTS = "usingConstraints";

	// Initialize the property-name lists
	private void initPropLists() {	    
		synchronized (OracleAlterDDLMatView.class) {
		if (s_propListsInitialized) {
			return;
		}
        // Initialize the property list
		s_mvPropList.add(PROPERTYNAME_CACHE);
		s_mvPropList.add(PROPERTYNAME_PARALLEL);
		s_mvPropList.add(PROPERTYNAME_INDEXTABLESPACE);
		s_mvPropList.add(PROPERTYNAME_INDEXPCTFREE);
		s_mvPropList.add(PROPERTYNAME_INDEXPCTUSED);
		s_mvPropList.add(PROPERTYNAME_INITTRANS);
		s_mvPropList.add(PROPERTYNAME_MINEXTENT);
		s_mvPropList.add(PROPERTYNAME_MAXEXTENT);
		// Refresh properties
		s_mvPropList.add(PROPERTYNAME_REFRESHMODE);
		s_mvPropList.add(PROPERTYNAME_NEXTREFRESH);
		s_mvPropList.add(PROPERTYNAME_INTERVAL);
		s_mvPropList.add(PROPERTYNAME_METHOD);
		// Refresh clause
		s_mvPropList.add(PROPERTYNAME_KEYTYPE);
		// Using clause
		s_mvPropList.add(PROPERTYNAME_RSTYPE);
		s_mvPropList.add(PROPERTYNAME_RSNAME);
		s_mvPropList.add(PROPERTYNAME_CONSTRAINTS);
		s_mvPropList.add(PROPERTYNAME_REWRITE);

		// Initialize the current-refresh-mode-is-never list
		s_mvIgnoreIfNeverRefreshPropList.add(PROPERTYNAME_INTERVAL);
		s_mvIgnoreIfNeverRefreshPropList.add(PROPERTYNAME_KEYTYPE);
		s_mvIgnoreIfNeverRefreshPropList.add(PROPERTYNAME_METHOD);
		s_mvIgnoreIfNeverRefreshPropList.add(PROPERTYNAME_RSTYPE);
		s_mvIgnoreIfNeverRefreshPropList.add(PROPERTYNAME_RSNAME);
		s_mvIgnoreIfNeverRefreshPropList.add(PROPERTYNAME_CONSTRAINTS);
		s_propListsInitialized = true;
		}
	}

	/**
	 * The names of the materialized view properties that can be altered.
	 */
	public static List s_mvPropList = new ArrayList();

	/*
	 * A list of properties which will be ignored if the user
	 * specified REFRESH NEVER. 
	 */
	public static List s_mvIgnoreIfNeverRefreshPropList = new ArrayList();

	// Set once the static property-name lists have been filled.
	private static boolean s_propListsInitialized = false;

	/**
	 * Constructor.
	 * @param prov the provider that owns the materialized view schema object
	 * @param rs ResultSet containing the base materialized view model object and an attribute list for it.
	 * 		
	 */
	public OracleAlterDDLMatView(DBObjectProvider prov, ResultSet rs) {
		super(prov);
		initPropLists();
		m_diffs = rs;
	}

	/**
	 * Gets the generated Alter statement (sans the trailing semi-colon) 
	 * for a SchemaObject.
	 * 
	 * @param obj - The SchemaObject
	 * @param update - information from in-memory model about what attributes need to be updated.
	 * @return - The DDL containing the ALTER MATERIALIZED VIEW statement and the
	 *       index drops and creates needed to change the Schema Object as described by - 'update'.
	 */
	@Override
	public Ddl getAlterStatement(SchemaObject obj, ResultSet update)
	{
		return getAlterMView((MaterializedView) obj, update);	
	}

	/**
	 * Gets the generated DDL statement for a materialized view.
	 * 
	 * @param mv - The SchemaObject
	 * @param mvDiff - the changes to apply to the materialized view
	 * @return - The DDL containing the ALTER MATERIALIZED VIEW statement and the
	 *       index drops and creates needed to change the materialized view as described by - 'mvDiff'.
	 */
	private Ddl getAlterMView(MaterializedView mv, ResultSet mvDiff) {

		Ddl ddl = new Ddl();
		// All clauses are built from the B side of the diff, the target state, so the ALTER sets
		// the new values.
		MaterializedView updated = (MaterializedView)mvDiff.b();
		MaterializedViewDDLHelper helper = new MaterializedViewDDLHelper(updated, m_prov);

		StringBuffer fsb = new StringBuffer();

		boolean refresh = false;		
		HashMap mvAttributes = getAttributes(mvDiff, false);
		Iterator attrIterator = mvAttributes.keySet().iterator();
		// Go through the list of attributes available and process them
		while(attrIterator.hasNext()){
			String attr = (String)attrIterator.next();
			if(PROPERTYNAME_CACHE.equals(attr)) {
				fsb.append(helper.getCacheDDL());
			}
			if(PROPERTYNAME_PARALLEL.equals(attr)) {
				fsb.append(helper.getParallelDDL());
			}
			// An INITRANS change is written as the ALTER-mode USING INDEX clause, which holds only
			// INITRANS.
			if(PROPERTYNAME_INITTRANS.equals(attr)){
				fsb.append(helper.getUsingIndexDDL(true));
			}
			// Every refresh-related attribute maps to the one REFRESH clause, which getRefreshDDL
			// rebuilds in full from the updated view. The flag keeps that clause from being
			// appended again when several of these attributes changed.
			if ( (PROPERTYNAME_REFRESHMODE.equals(attr) ||
					PROPERTYNAME_NEXTREFRESH.equals(attr) ||
					PROPERTYNAME_INTERVAL.equals(attr) ||
					PROPERTYNAME_METHOD.equals(attr) ||
					PROPERTYNAME_KEYTYPE.equals(attr) ||
					PROPERTYNAME_RSTYPE.equals(attr) ||
					PROPERTYNAME_RSNAME.equals(attr)||
					PROPERTYNAME_CONSTRAINTS.equals(attr))
					&& !refresh) {
				refresh = true;
				fsb.append(helper.getRefreshDDL());
			}
			if ( (PROPERTYNAME_REWRITE.equals(attr))){
				if(updated.isRewrite()){
					fsb.append("ENABLE").append(" ");
				}else {
					fsb.append("DISABLE").append(" ");
				}
				fsb.append("QUERY REWRITE").append(" ");
			}
		}
		// Whitespace-only output counts as no change, so no ALTER MATERIALIZED VIEW statement with
		// an empty body is produced.
		if(fsb.toString().trim().length() > 1){
			//Append the alter statement
			StringBuffer all = new StringBuffer();
			all.append("ALTER").append(" ");
			all.append("MATERIALIZED VIEW").append(" ");
			all.append(getSchemaDotName(updated));
			all.append(" \n");				
			// Append all other Mat-view changing instructions.
			all.append(fsb);
			ddl.put("MVW", all.toString());
		}

		// The following code deals with the in-line generated
		// indexes created as a result of materialized view 
		// definition. If there's no index clause, the indexes
		// are actually a derived schema object and the creation
		// Ddl statements for parent mat-view will take care of it.
		// However, if modified, we need to be able to drop the index
		// and re-create it.

		List changedIndexes = getChanged(mvDiff, "indexes");
		// A changed index is handled as a drop plus a create. It goes into both lists: the drop
		// uses the old index (A side) and the create uses the new one (B side).
		List droppedIndexes = getDropped(mvDiff, "indexes");
		droppedIndexes.addAll(changedIndexes);
		List addedIndexes = getNew(mvDiff, "indexes");
		addedIndexes.addAll(changedIndexes);
		ArrayList indexDrops = new ArrayList();
		Iterator droppedIterator = droppedIndexes.iterator();
		while (droppedIterator.hasNext())
		{
			ResultSet indexDiff = (ResultSet) droppedIterator.next();
			Index index = (Index) indexDiff.a();
			// Drop DDL is read back under the "DROP" key and create DDL under "IND".
			Ddl drop = m_indexGen.getDeleteDDL(index, false);
			indexDrops.add(drop.get("DROP"));
		}
		ArrayList indexCreates = new ArrayList();
		Iterator addedIterator = addedIndexes.iterator();
		while (addedIterator.hasNext())
		{
			ResultSet indexDiff = (ResultSet) addedIterator.next();
			Index index = (Index) indexDiff.b();
			Ddl create = m_indexGen.getCreateDDL(index, false, false);
			indexCreates.add(create.get("IND"));
		}
		// DROP and IND are always set, possibly to empty lists. MVW is set only when there is
		// something to alter.
		ddl.put("DROP", indexDrops);
		ddl.put("IND", indexCreates);
		
		// Alter the partitions of the materialized view
		alterOracleTablePartitions(ddl, updated, mvDiff);

		return ddl;
	}

	/**
	 * This method parses the DiffView for Objects that have been updated.
	 * 
	 * @param tableDiff a DiffView
	 * @param listType the string that the list of updated objects is associated with.
	 * For example,
	 * topdiff.sub.put("tables",  newTableList);
	 * 
	 * @return a list of updated objects
	 */
	private List getChanged(ResultSet tableDiff, String listType)
	{
		List drpNADiffList = new ArrayList();

		// Modified indexes are read only when the A side is a Table. Otherwise the list stays
		// empty.
		if (tableDiff.a() instanceof Table)
		{
			ResultSet list = tableDiff.getAllObjectsMap()
					.get(listType);
			if (list != null)
			{
				drpNADiffList = list.getModifiedObjectList();
			}
		}
		return drpNADiffList;
	}

	/**
	 * This method parses the DiffView for Objects that have been dropped.
	 * 
	 * @param tableDiff a DiffView
	 * @param listType the string that the list of dropped objects is associated with.
	 * For example,
	 * topdiff.sub.put("tables",  newTableList);
	 * 
	 * @return a list of dropped objects
	 */
	private List getDropped(ResultSet tableDiff, String listType)
	{
		List droppedList = new ArrayList();

		// Dropped indexes are read only when the node type, taken after its last dot, is
		// MATERIALIZED VIEW.
		if (getNodeType(tableDiff).equals("MATERIALIZED VIEW"))
		{
			Map tableMap = tableDiff.getAllObjectsMap();
			ResultSet list = (ResultSet) tableMap.get(listType);
			if (list != null)
			{
				droppedList = list.getAonlyList();
			}
		}
		return droppedList;
	}

	/**
	 * This method parses the DiffView for Objects that have been added.
	 * 
	 * @param tableDiff a DiffView
	 * @param listType the string that the list of added objects is associated with.
	 * For example,
	 * topdiff.sub.put("tables",  newTableList);
	 * 
	 * @return a list of added objects
	 */
	private List getNew(ResultSet tableDiff, String listType)
	{
		List addedTableList = new ArrayList();
		// Added indexes are read only when the A side is a Table. Otherwise the list stays empty.
		if (tableDiff.a() instanceof Table)
		{
			Map tableAttrs = tableDiff.getAllObjectsMap();
			ResultSet list = (ResultSet) tableAttrs.get(listType);
			if (list != null)
			{
				addedTableList = list.getBonlyList();
			}
		}
		return addedTableList;
	}

	// Gets the type of node the diff is concerned with by looking at the given node to see if A side has the node
	// if DNE then looks for B side.
	private String getNodeType(ResultSet node)
	{
		Object o = node.a();
		// The A side is null for an object that exists only on B, so B supplies the type.
		if (o == null)
		{
			o = node.b();
		}
		String ret = null;
		if (o instanceof DBObject)
		{
			ret = ((DBObject) o).getType();
		}
		// Only the part after the last dot is kept; a type "A.B" gives "B".
		int dot = ret.lastIndexOf(".");
		if (dot > -1)
		{
			ret = ret.substring(dot + 1);
		}
		return ret;
	}
}
