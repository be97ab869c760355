/*
 * Produces Oracle DDL for recycle bin objects: PURGE statements that remove a recycled table or
 * index, or the whole recycle bin, and FLASHBACK ... TO BEFORE DROP statements that restore them.
 * getDeleteDDL sends RecycledObject instances to getPurgeDDL and everything else to the
 * superclass. getUndeleteDDL collects restore DDL for each object of type RECYCLEBIN and then adds
 * spool commands.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.util.ModelUtil;

public class Oracle10gDDLGenerator extends Oracle9iR2DDLGenerator
{  
    public static final String PURGE = "PURGE";

    public Oracle10gDDLGenerator(DBObjectProvider db)
    {
        super(db);
        registerAlterDDLGenerator("TABLE", new Oracle10gDDLAlterTable(db,null));
    }

    public Ddl getPurgeDDL(RecycledObject obj)
    {
        Ddl ddl = new Ddl();
        // A null object means purge everything, giving the single statement PURGE RECYCLEBIN under
        // the DROP key.
        if ( obj == null )
        {
            StringBuffer buff = new StringBuffer();
            buff.append(PURGE).append(" ");
            buff.append("RECYCLEBIN");
            ddl.put("DROP", buff.toString());
        }
        else
        {
            String type = obj.getOriginalType();
            // With a null or empty original type no statement is added, so the returned Ddl is
            // empty.
            if ( ModelUtil.hasLength(type) )
            {
                StringBuffer buff = new StringBuffer();
                buff.append(PURGE).append(" ");
                // Only TABLE and INDEX get a type keyword; for any other type the text is just
                // PURGE followed by the name.
                if ( type.equals("TABLE"))
                {
                    buff.append("TABLE").append(" ");
                }
                else if ( type.equals("INDEX"))
                {
                    buff.append("INDEX").append(" ");
                }
                buff.append(m_prov.getExternalName(obj.getName()));
                ddl.put("DROP", buff.toString());
            }
        }
        return ddl;
    }
    
    public Ddl getUndeleteDDL(SchemaObject[] dbObjects)
    {
        Ddl undropDdl = new Ddl();
        // These are added to the FLASHBACK section
        for(int i = 0; i < dbObjects.length; i++)
        {
            SchemaObject dbObject = dbObjects[i];
            String type = dbObject.getType();
            // Objects of any other type are skipped; the cast relies on RECYCLEBIN objects being
            // RecycledObject instances.
            if ( "RECYCLEBIN".equals(type))
            {
                undropDdl.append(getUndropDDL((RecycledObject)dbObject));
            }
        }

        // Spool commands are appended once, after all restore statements, even when no object
        // matched.
        undropDdl.append(generateSpoolCommands());

        return undropDdl;
    }

    public Ddl getUndropDDL(RecycledObject recycled)
    {
        String sysName = recycled.getName();
        String origName = recycled.getOriginalName();

        StringBuffer flashback = new StringBuffer();
        // The prompt shows the original name, while the statement itself targets the system name.
        addPrompt(flashback, "FLASHBACK", "RECYCLE", origName);

        flashback.append("FLASHBACK").append(" ");
        if ( "TABLE".equals(recycled.getOriginalType()))
        {
            flashback.append("TABLE").append(" ");
        }
        else if ( "INDEX".equals(recycled.getOriginalType()))
        {
            flashback.append("INDEX").append(" ");
        }
        // The recycle bin system name is quoted as is rather than passed through getExternalName
        // as in the purge path, so a TABLE whose system name is X gives FLASHBACK TABLE "X" TO
        // BEFORE DROP.
        flashback.append("\"").append(sysName).append("\"").append(" ");
        flashback.append("TO BEFORE DROP");

        Ddl ddl = new Ddl();
        ddl.put("FLASHBACK", flashback.toString());

        return ddl;
    }
    
    @Override
    public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade)
    {
        if ( dbObject instanceof RecycledObject )
        {
            return getPurgeDDL((RecycledObject)dbObject);
        }
        else
        {
            return super.getDeleteDDL(dbObject, cascade);
        }
    }
    
}
