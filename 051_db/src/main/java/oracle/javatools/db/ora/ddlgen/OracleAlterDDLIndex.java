package oracle.javatools.db.ora.ddlgen;

import java.util.HashMap;
import java.util.Iterator;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.Index;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;

/**
 * Generates ALTER DDL for an Oracle index. Only the parallel degree
 * and the name of an index can be altered; any other change requires
 * the index to be dropped and re-added.
 *
 */
public class OracleAlterDDLIndex extends OracleBaseGenerator
{
	/**
	 * Attribute keys as they appear in the diff's attribute map. Only these two can be changed by
	 * ALTER INDEX.
	 */
	public static final String PROPERTYNAME_NAME = "name";
	public static final String PROPERTYNAME_PARALLEL = "parallelDegree";

	/**
	 * Constructor.
	 * @param prov the provider that owns the index schema object
	 * @param rs ResultSet containing the base index model object and an attribute list for the index.
	 * 		
	 */
	public OracleAlterDDLIndex(DBObjectProvider prov, ResultSet rs)
	{
		super(prov, rs);
	}

	/**
	 * Returns how a changed index has to be updated.
	 * 
	 * @param diff - the index diff.
	 * @return 1 if only the parallel degree and/or the name changed, so an
	 *       ALTER statement suffices; 2 if the index must be dropped and re-added.
	 */
	@Override
	public int getUpdateAction(ResultSet diff)
	{
		// ALTER (1) is the result whenever no other attribute changed, including an empty
		// attribute map.
		int retValue = 1;
		HashMap<String, Object> indexAttributes = getAttributes(diff, false);
		if (indexAttributes.size() > 0) {
			Iterator iterator = indexAttributes.keySet().iterator();
			while(iterator.hasNext()) {
				String attr = (String)iterator.next();
				if((PROPERTYNAME_PARALLEL).equals(attr)) {
					continue;
				} else if((PROPERTYNAME_NAME).equals(attr)) {
					continue;
				} else {
					// A single attribute other than parallel degree or name forces drop and
					// re-add, so the scan stops at the first one.
					retValue = 2;
					break;
				}
			}
		}
		return retValue;
	}

	/**
	 * Gets the generated Alter statement (sans the trailing semi-colon) 
	 * for a SchemaObject.
	 * 
	 * @param obj - The SchemaObject
	 * @param update - information from in-memory model about what attributes need to be updated.
	 * @return - The DDL containing the ALTER INDEX statements needed to
	 *       change the index as described by - 'update'.
	 */

	@Override
	public Ddl getAlterStatement(SchemaObject obj, ResultSet update)
	{
		return getAlterIndex((Index) obj, update);
	}

	/**
	 * Gets the generated ALTER INDEX statements for an index.
	 * 
	 * @param index - the index to alter
	 * @param indexDiff - the changes to apply to the index
	 * @return - The DDL containing the ALTER INDEX statements for a changed
	 *       parallel degree and/or name.
	 */

	private Ddl getAlterIndex(Index index, ResultSet indexDiff) {

		Ddl ddl = new Ddl();

		boolean attributeChange = false;
		HashMap indexAttributes = getAttributes(indexDiff, false);
		StringBuffer fsb = new StringBuffer();

		// The parallel change and the rename are separate statements, each with its own ALTER
		// INDEX header. The parallel statement comes first.
		if(indexAttributes.containsKey(PROPERTYNAME_PARALLEL)){
			fsb.append(alterIndex(index));
			// The degree is held as a String in the attribute map, so it is compared as text: "1"
			// gives NOPARALLEL and "4" gives "PARALLEL 4".
			String parallelDegree = (String)indexAttributes.get(PROPERTYNAME_PARALLEL);
			// A degree of 1 means no parallel option, so NOPARALLEL is generated.
			if ( parallelDegree.equals("1")){
				fsb.append("NOPARALLEL");
			} else {
				fsb.append("PARALLEL").append(" ").append(parallelDegree);
			}		
			fsb.append(" ").append(" \n");
		}

		if( indexAttributes.containsKey(PROPERTYNAME_NAME)) {
			String newName = (String)indexAttributes.get(PROPERTYNAME_NAME);
			fsb.append(alterIndex(index));
			fsb.append("RENAME").append(" ").append("TO");
			fsb.append(" ").append(newName).append(" ").append(" \n");
		}

		// When neither attribute is in the map, nothing is put under "IND" and the Ddl is returned
		// empty.
		if(fsb.length() > 0) {
			ddl.put("IND", fsb.toString());
		}

		return ddl;
	}

	private String alterIndex(Index index){
		StringBuffer fsb = new StringBuffer();
		fsb.append("ALTER").append(" ");
		fsb.append("INDEX").append(" ");
		fsb.append(getSchemaDotName(index));
		fsb.append(" \n");
		return fsb.toString();
	}

}
