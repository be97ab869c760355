/*
 * Generates create, drop and replace DDL for PL/SQL source objects. getCreateDDL sends objects
 * that have a spec and supplied source to createSpecAndBody, and the rest to createSourceObject.
 * createSpecAndBody combines an INCOMPLETE forward declaration for object types, the SPEC entry
 * from createSourceObject and a BODY entry from the body source. createSourceObject either
 * re-emits the supplied source after a CREATE keyword or builds a skeleton for subprograms, object
 * types and packages. The static defaultBodyForSpec builds a stub body from the method
 * declarations in a spec.
 */
package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.DeclarativePlSql;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.datatypes.ComplexType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.plsql.PlSqlFragment;
import oracle.javatools.db.plsql.PlSqlInterrogator;
import oracle.javatools.db.plsql.PlSqlToken;
import oracle.javatools.util.ModelUtil;

/**
 * Creates DDL for creating source objects such as types, functions, and
 * packages.  SPEC objects have their bodies created as well.
 *   <P>
 *   For general object types, the created DDL are {@link Ddl} containing these keys:
 *   <UL>
 *      <LI>SPEC - The CREATE statement.
 *   </UL> 
 *   For object types with specs and bodies, the created DDL are {@link Ddl} containing these keys:
 *   <UL>
 *      <LI>SPEC - The CREATE statement for the type SPEC.
 *      <LI>BODY - The CREATE statement for the type BODY.
 *   </UL> 
 *   <P>
 *   For plain types, for those who wish to produce a body from a spec, and do not have 
 *   a supplied body, the static method {@link OracleSourceDDLGenerator#defaultBodyForSpec}
 *   can be called.
 *   
 */
public class OracleSourceDDLGenerator extends OracleBaseGenerator
{
    public OracleSourceDDLGenerator(DBObjectProvider prov)
    {
        super(prov);
    }

    @Override
    public Ddl getCreateDDL(SchemaObject dbObject, boolean replace, boolean cascade)
    {
        // Non-PlSql objects get null. A collection ComplexType takes the single-statement path
        // even when it has source. The else branch requires the object to also be a SourceObject.
        if ( dbObject instanceof PlSql )
        {
            PlSql plsqlObject = (PlSql)dbObject;
            if ( (dbObject instanceof SpecPlSql) &&
                 ModelUtil.hasLength( plsqlObject.getSource() ) &&
                 !(dbObject instanceof ComplexType && "COLLECTION".equals(((ComplexType)dbObject).getTypeCode())))
                return createSpecAndBody((SpecPlSql)dbObject, replace);
            else
                return createSourceObject((SourceObject)dbObject, replace);
        }
        return null;
    }

    @Override
    public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade)
    {
        return dropBasicObject(dbObject);
    }

    @Override
    public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable)
    {
        // dbMaster is ignored, and the statements always use CREATE OR REPLACE. Unlike the create
        // path, any SpecPlSql goes through createSpecAndBody whether or not it has source.
        if ( dbUpdatable instanceof SpecPlSql )
            return new Ddl[] {createSpecAndBody((SpecPlSql)dbUpdatable, true)};
        else
            return new Ddl[] {createSourceObject((SourceObject)dbUpdatable, true)};
    }

    @Override
    public Ddl[] getUpdateDDL(ResultSet rs)
    {
        return null;
    }

    private Ddl createSourceObject(SourceObject object, boolean replace)
    {
        String name = getSchemaDotName(object);
        Ddl ddl = new Ddl();

        String specCode = object.getSource();
        // Supplied source takes priority over every fabricated skeleton. An object with no source
        // that matches none of the later branches yields an empty Ddl.
        if (ModelUtil.hasLength(specCode))
        {
            // The source is parsed, and the root fragment's text is placed after the CREATE
            // keyword, followed by a "/" line.
            PlSqlInterrogator pi = new PlSqlInterrogator();
            pi.updateSource(specCode, false);
            PlSqlFragment pf = pi.getRoot();
            StringBuffer spec = new StringBuffer();
            if ( replace )
            {
                // The prompt says TYPE SPEC for every kind of object on this path, not just types.
                addPrompt(spec, "CREATE OR REPLACE", "TYPE SPEC", name); 
                spec.append("CREATE OR REPLACE").append(" ");
            }
            else
            {
                addPrompt(spec, "CREATE", "TYPE SPEC", name); 
                spec.append("CREATE").append(" ");
            }
            spec.append(pf.getSource());
            spec.append("\n").append("/").append("\n");
            ddl.put("SPEC", spec.toString());
        }
        else if (object instanceof DeclarativePlSql)
        {
            DeclarativePlSql pls = (DeclarativePlSql)object;
            String body = pls.getBody();
            // With no body, a stub is built through kw. For example, a function S.F with a return
            // type gets "BEGIN\n  RETURN NULL;\nEND S.F;", while a procedure omits RETURN.
            if ( ! ModelUtil.hasLength(body) )
            {
                // in the absence of a body, fabricate one.
                body = kw("BEGIN\n  ");
                if ( pls.getReturnType() != null )
                    body += kw("RETURN") + " "; 
                body += kw("NULL;\nEND ") + kw(name)+";";
            }
            StringBuffer spec = new StringBuffer();
            String cmd = replace?"CREATE OR REPLACE":"CREATE";
            addPrompt( spec, cmd, "TYPE SPEC", name);
            // The header has the form "CREATE OR REPLACE\nFUNCTION S.F". Unlike the
            // supplied-source branch, no "/" line is added at the end.
            spec.append(kw(cmd)).append("\n").append(kw(object.getType())).append(" ").append(kw(name));
            
            PlSqlParameter params[] = pls.getParameters();
            // The first parameter is written on its own, so each later one starts a new line with
            // a leading comma. Parameters A and B give "\n( A\n, B\n)".
            if ( params != null && params.length > 0 )
            {
                spec.append("\n").append("(").append(" ");
                convertParam(spec, params[0]);
                for (int i = 1; i < params.length; i++)
                {
                    spec.append("\n").append(",").append(" ");
                    convertParam(spec, params[i]);
                }
                spec.append("\n").append(")");
            }
            DataType retType = pls.getReturnType();
            if ( retType != null )
            {
                spec.append(" ").append(kw("RETURN")).append(" ");
                spec.append(kw(retType.getName()));
            }
            spec.append(" ").append(kw("AS")).append("\n");
            spec.append(body);
            ddl.put("SPEC", spec.toString());
        }        
        else if ( object instanceof ObjectType )
        {
            ObjectType objType = (ObjectType)object;
            StringBuffer spec = new StringBuffer();
            String cmd = replace?"CREATE OR REPLACE":"CREATE";
            addPrompt( spec, cmd, "TYPE SPEC", name);
            
            spec.append(kw(cmd)).append("\n");
            spec.append(kw(object.getType())).append(" ").append(kw(name)).append(" ").append(kw("AS")).append(" ");
            // The skeleton uses localized placeholder text from DBArb. A type code OBJECT wins
            // over the collection type. Any other combination leaves the spec ending in "AS ".
            if ( "OBJECT".equals(objType.getTypeCode()) ) {
                spec.append(kw("OBJECT")).append("\n").append("(").append(" ");
                spec.append(DBArb.getString(DBArb.NEW_SOURCE_TODO_TYPE_SPEC));
                spec.append("\n").append(")").append(";");
            } else if ("TABLE".equals(objType.getCollectionType()) ) {
                spec.append(kw("TABLE")).append(" ").append(kw("OF")).append(" ");
                spec.append(DBArb.getString(DBArb.NEW_SOURCE_DATATYPE));
                spec.append(";");
            } else if ("VARYING ARRAY".equals(objType.getCollectionType()) ) {
                spec.append(kw("VARRAY")).append("(");
                spec.append(DBArb.getString(DBArb.NEW_SOURCE_ARRAYSIZE));
                spec.append(")").append(" ").append(kw("OF")).append(" ");
                spec.append(DBArb.getString(DBArb.NEW_SOURCE_DATATYPE));
                spec.append(";");
                
            }
            ddl.put("SPEC", spec.toString());
            
        }
        else if (object instanceof oracle.javatools.db.Package)
        {
            // A package without source gets a placeholder spec that closes with "END name;".
            StringBuffer spec = new StringBuffer();
            String cmd = replace?"CREATE OR REPLACE":"CREATE";
            addPrompt( spec, cmd, "TYPE SPEC", name);
            spec.append(kw(cmd)).append("\n");
            spec.append(kw(object.getType())).append(" ").append(kw(name)).append(" ").append(kw("AS"));
            spec.append("\n").append("\n").append("  ").append(DBArb.getString(DBArb.NEW_SOURCE_TODO_PACKAGE_SPEC));
            spec.append("\n").append("\n").append(kw("END")).append(" ").append(kw(name)).append(";");
            ddl.put("SPEC", spec.toString());
        }
        return ddl;
    }

    /**
     * The output is name, then an optional mode, then the type name, then an optional DEFAULT. The
     * default text is appended as given, without kw. The data type must be non-null.
     */
    private static void convertParam(StringBuffer buf, PlSqlParameter param)
    {
        buf.append(kw(param.getName()));
        PlSqlParameter.Mode mode = param.getMode();
        if ( mode != null )
            buf.append(" ").append(kw(mode.toString()));
        DataType type = param.getDataType();
        buf.append(" ").append(kw(type.getName()));
        String def = param.getDefaultValue();
        if ( ModelUtil.hasLength(def) )
            buf.append(" ").append(kw("DEFAULT")).append(" ").append(def); 
    }
    
    private Ddl createSpecAndBody(SpecPlSql object, boolean replace)
    {
        String name = getSchemaDotName(object);
        Ddl ddl = new Ddl();
        // The INCOMPLETE entry is added before the SPEC entry that append merges in from
        // createSourceObject.
        if ( object instanceof ObjectType) {
        	// create an incomplete object type spec
        	// assures forward definitions work
        	createIncompleteType(replace, name, ddl);
        }
        ddl.append( createSourceObject(object, replace) );
        
        
        StringBuffer body = new StringBuffer();
        String bodyCode = object.getBodySource();
        // A BODY entry exists only when body source is non-empty; otherwise the Ddl holds only
        // spec-related keys.
        if ( ModelUtil.hasLength(bodyCode) )
        {
            PlSqlInterrogator pi = new PlSqlInterrogator();
            pi.updateSource(bodyCode, false);
            PlSqlFragment pf = pi.getRoot();
            if ( replace )
            {
                addPrompt(body, "CREATE OR REPLACE", "TYPE BODY", name); 
                body.append("CREATE OR REPLACE").append(" ");
            }
            else
            {
                addPrompt(body, "CREATE", "TYPE BODY", name); 
                body.append("CREATE").append(" ");
            }
            body.append(pf.getSource());
            body.append("\n").append("/").append("\n");
            ddl.put("BODY", body.toString());
        }
        
        return ddl;
    }
    
    private void createIncompleteType(boolean replace, String name, Ddl ddl)
	{
		// This statement has no prompt, unlike the others, and has the form "CREATE TYPE
		// S.T;\n/\n".
		StringBuffer incompleteType = new StringBuffer();
		if ( replace )
		{
		    incompleteType.append("CREATE OR REPLACE").append(" ");
		}
		else
		{
		    incompleteType.append("CREATE").append(" ");
		}
		incompleteType.append("TYPE").append(" ");
		incompleteType.append(name).append(";");
		incompleteType.append("\n").append("/").append("\n");
		ddl.put("INCOMPLETE", incompleteType.toString());
    }

	public static String defaultBodyForSpec(SpecPlSql obj, String externalName)
	{
		StringBuffer body = new StringBuffer();
		body.append( kw("CREATE OR REPLACE"));
		body.append("\n");
		body.append( kw(obj.getType())).append(" ").append(kw("BODY")).append(" ").append(kw(externalName)).append(" ").append(kw("AS"));
		// The spec source is parsed, and the first sub-fragment of the root is taken as the unit
		// whose children are scanned for method declarations.
		PlSqlInterrogator pi = new PlSqlInterrogator(obj.getSource());
		PlSqlFragment frag = pi.getRoot();
        // With no sub-fragments, frag becomes null and the loop is skipped, leaving only the
        // header and the closing END.
        if (frag != null && frag.getSubFragments() != null && !frag.getSubFragments().isEmpty())
            frag = (PlSqlFragment) frag.getSubFragments().get(0);
        else
            frag = null;

        for (int i = 0; frag != null && i < frag.getSubFragments().size(); i++)
        {
            PlSqlFragment subFrag = (PlSqlFragment)frag.getSubFragments().get(i);
            // fragment types 34 and 35 are method specs; 35 is a function
            if (subFrag.getType() == PlSqlFragment.TYPE_PROCEDURE_FD
            		 || subFrag.getType() == PlSqlFragment.TYPE_FUNCTION_FD)
            {
            	String fd = subFrag.getSource();
            	PlSqlToken tok = subFrag.getFirstToken();
            	// Tokens are skipped up to the FUNCTION or PROCEDURE keyword, and the next code
            	// token is taken as the method name. A declaration without either keyword would
            	// run past its tokens.
            	while (!(tok.matches("FUNCTION") || tok.matches("PROCEDURE")))
            		tok = tok.getNextCodeToken();
            	tok = tok.getNextCodeToken();
            	String methodName = tok.getSource();
            	// For a PACKAGE, the text is cut at its last ";" so AS can follow, e.g. "PROCEDURE
            	// P(X NUMBER);" becomes "PROCEDURE P(X NUMBER) AS". Other spec types keep the
            	// whole declaration text.
            	int pos = fd.length();
            	if (obj.getType().equals("PACKAGE"))
            		pos = fd.lastIndexOf(";");
            	body.append("\n").append("\n").append("  ");
            	body.append(fd.substring(0, pos)).append(" ").append(kw("AS"));
            	body.append("\n").append("  ").append(kw("BEGIN"));
            	body.append("\n").append("    ").append(DBArb.getString(DBArb.NEW_SOURCE_TODO_IMPLEMENTATION_REQD));
            	body.append("\n").append("    "); 
            	// Only function stubs get RETURN before NULL, so a procedure stub is just "NULL;".
            	if (subFrag.getType() == PlSqlFragment.TYPE_FUNCTION_FD)
                    body.append(kw("RETURN")).append(" ");
            	body.append(kw("NULL")).append(";");
            	body.append("\n").append("  ").append(kw("END")).append(" ").append(methodName).append(";");
            }
        }
        body.append("\n").append("\n").append(kw("END"));
        // An object type body closes with "END;", while other bodies close with "END name;".
        if (!(obj instanceof ObjectType))
        	body.append(" ").append(kw(externalName));
        body.append(";");

        return body.toString();
	}
}
