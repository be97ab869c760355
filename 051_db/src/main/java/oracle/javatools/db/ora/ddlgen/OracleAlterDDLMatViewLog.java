/*
 * Builds an Oracle ALTER MATERIALIZED VIEW LOG statement for the properties that differ between
 * two logs, returned in a Ddl under the key "MVL". The constructor fills two shared static
 * property-name lists once per class. getAlterStatement reads the changed attribute names from the
 * diff and appends clauses in a fixed group order: storage options first, then ADD items, then the
 * column list, then NEW VALUES.
 */
package oracle.javatools.db.ora.ddlgen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.MaterializedViewLog;

/**
 * Generates the DDL for Alter MVLs Statement based on properties matched that are different
 * for certain properties that require an Alter.
 */
public class OracleAlterDDLMatViewLog extends OracleBaseGenerator
{

	public static final String PROPERTYNAME_CACHE="cache";

	public static final String PROPERTYNAME_PARALLEL="parallel";
	public static final String PROPERTYNAME_LOGGING="logging";
	public static final String PROPERTYNAME_NEWVALUES="newValues";
	public static final String PROPERTYNAME_OBJECTID="objectIdLogged";
	public static final String PROPERTYNAME_ROWID="rowidLogged";
	public static final String PROPERTYNAME_PRIMARY_KEY="primaryKeyLogged";
	public static final String PROPERTYNAME_SEQUENCE="sequenceLogged";
	/**
	 * Shared by every instance and filled by initLists. It holds the property names whose value,
	 * true or false, can be changed in place by an ALTER.
	 */
	public static List s_mvlPropsChangeWithAlter=new ArrayList();

    /**
     * Fills both lists only when both are still empty, so building many generators adds no
     * duplicates. Holding the class lock stops two constructors from filling the lists at the same
     * time.
     */
    private void initLists()
    {
        synchronized (OracleAlterDDLMatViewLog.class)
        {
        if (!s_mvlPropsChangeWithAlter.isEmpty() || !s_mvlPropsMakeTrueWithAlter.isEmpty())
        {
            return;
        }
        s_mvlPropsChangeWithAlter.add(PROPERTYNAME_CACHE);
        s_mvlPropsChangeWithAlter.add(PROPERTYNAME_PARALLEL);
        s_mvlPropsChangeWithAlter.add(PROPERTYNAME_LOGGING);
        s_mvlPropsChangeWithAlter.add(PROPERTYNAME_NEWVALUES);

        s_mvlPropsMakeTrueWithAlter.add(PROPERTYNAME_OBJECTID);
        s_mvlPropsMakeTrueWithAlter.add(PROPERTYNAME_ROWID);
        s_mvlPropsMakeTrueWithAlter.add(PROPERTYNAME_PRIMARY_KEY);
        s_mvlPropsMakeTrueWithAlter.add(PROPERTYNAME_SEQUENCE);
        }
    }
	/**
	 * Holds the logged-data properties that an ALTER can only switch on. getAlterStatement below
	 * emits them only when the updated value is true.
	 */
	public static List s_mvlPropsMakeTrueWithAlter=new ArrayList();

    public OracleAlterDDLMatViewLog(DBObjectProvider prov, ResultSet rs)
    {
        super(prov, rs);
        // Runs on every construction, but only the first one fills the lists.
        initLists();
    }

    @Override
    public Ddl getAlterStatement(SchemaObject orig, ResultSet diffRs){
    	Ddl ddl = new Ddl();

    	final MaterializedViewLog updated = (MaterializedViewLog) diffRs.b();

        StringBuffer fsb = new StringBuffer();
        // The schema-qualified master name comes from orig. Every clause value is read from updated.
        String name= getSchemaDotName(orig.getSchema(), ((MaterializedViewLog) orig).getMaster());
        fsb.append("ALTER").append(" ");
        fsb.append("MATERIALIZED VIEW LOG").append(" ");
        fsb.append("FORCE").append(" ");
        fsb.append("ON").append(" ");
        fsb.append(name).append("\n");
	    boolean refresh=false;


        // The keys are the names of attributes that changed. Only the names matter here, because
        // every value is read back from updated.
        HashMap mvAttributes=getAttributes(diffRs, false);
        Iterator attrIterator=mvAttributes.keySet().iterator();
        while(attrIterator.hasNext())
        {
            String attr=(String)attrIterator.next();
            // A null cache or logging value emits nothing for that changed attribute.
            if (PROPERTYNAME_CACHE.equals(attr) && (updated.getCache()!= null))
            {
                fsb.append(updated.getCache().booleanValue()? "CACHE": "NOCACHE").append(" ");
            }
            else if (PROPERTYNAME_LOGGING.equals(attr) && (updated.getLogging()!= null))
            {
               fsb.append(updated.getLogging().booleanValue()? "LOGGING" : "NOLOGGING");
               fsb.append(" ");
            }
            else if (PROPERTYNAME_PARALLEL.equals(attr) && updated.getParallel()<=1)
            {
               fsb.append("NOPARALLEL").append(" ");
            }
            else if (PROPERTYNAME_PARALLEL.equals(attr))
            {
                fsb.append("PARALLEL").append(" ").append(updated.getParallel()).append(" ");
            }

        }
        attrIterator=mvAttributes.keySet().iterator();
        // Shared by the last three passes. Only the first emitted item gets the "ADD" keyword, and
        // each later item in this pass is preceded by ", ". For example, rowid and sequence both
        // switched on give "ADD ROWID , SEQUENCE ", in map order.
        boolean addAdded=false;
        while(attrIterator.hasNext())
        {
            String attr=(String)attrIterator.next();
            // Boolean.TRUE passes this test. False and null emit nothing, because these options
            // can only be added.
            if (PROPERTYNAME_OBJECTID.equals(attr) && (updated.getObjectIdLogged() != null && updated.getObjectIdLogged()))
            {
                if (addAdded)
                {
                    fsb.append(",").append(" ");
                }
                else
                {
                    fsb.append("ADD").append(" ");
                    addAdded=true;
                }
                fsb.append("OBJECT").append(" ").append("ID").append(" ");
            }
            else if (PROPERTYNAME_ROWID.equals(attr) && (updated.getRowidLogged() != null && updated.getRowidLogged()))
            {
                if (addAdded)
                {
                    fsb.append(",").append(" ");
                }
                else
                {
                    fsb.append("ADD").append(" ");
                    addAdded=true;
                }
                fsb.append("ROWID").append(" ");
            }
            else if (PROPERTYNAME_PRIMARY_KEY.equals(attr) && (updated.getPrimaryKeyLogged() != null && updated.getPrimaryKeyLogged()))
            {
                if (addAdded)
                {
                    fsb.append(",").append(" ");
                }
                else
                {
                    fsb.append("ADD").append(" ");
                    addAdded=true;
                }
                fsb.append("PRIMARY").append(" ").append("KEY").append(" ");
            }
            else if (PROPERTYNAME_SEQUENCE.equals(attr) && (updated.getSequenceLogged() != null && updated.getSequenceLogged()))
            {
                if (addAdded)
                {
                    fsb.append(",").append(" ");
                }
                else
                {
                    fsb.append("ADD").append(" ");
                    addAdded=true;
                }
                fsb.append("SEQUENCE").append(" ");
            }
        }
        attrIterator=mvAttributes.keySet().iterator();
        while(attrIterator.hasNext())
        {
            String attr=(String)attrIterator.next();
            // A changed column list emits "ADD" only if no earlier pass did. With columns A and B
            // it then appends "(A,B) ". An empty array writes no parentheses.
            if (attr.equals("columns"))
            {
                if (! addAdded)
                {
                    fsb.append("ADD").append(" ");
                }
                addAdded=true;
                String [] cols=updated.getColumns();

                if (cols.length>0)
                {
                    for(int j=0; j<cols.length; j++)
                    {
                        fsb.append((j==0)?"(":",").append(cols[j]);
                    }
                    fsb.append(")").append(" ");
                }
            }
        }
        attrIterator=mvAttributes.keySet().iterator();
        while(attrIterator.hasNext())
        {
            String attr=(String)attrIterator.next();
            // Both true and false count here: true gives "INCLUDING NEW VALUES" and false gives
            // "EXCLUDING NEW VALUES". A null value emits nothing.
            if (PROPERTYNAME_NEWVALUES.equals(attr) && (updated.getNewValues() != null))
            {
                if (! addAdded)
                {
                    fsb.append("ADD").append(" ");
                }
                addAdded=true;
                fsb.append(updated.getNewValues().booleanValue()? "INCLUDING" :"EXCLUDING");
                fsb.append(" ").append("NEW").append(" ").append("VALUES").append(" ");
            }
        }
        // Whenever no attribute matched, the text is only the ALTER header line.
        ddl.put("MVL", fsb.toString());
        return(ddl);


    }
}
