package oracle.ideimpl.db.transfer.handlers;

import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.util.ModelUtil;

/**
 * Base for policies that need to resolve which schema in the target an object should land in.
 */
public abstract class AbstractTransferPolicy implements TransferPolicy
{
	/** The calling descriptor **/
	protected TransferDescriptor m_td;
	
	protected static final String PUBLIC = "PUBLIC";
	
	/**
	 * Stamp out the schema that we're targeting
	 * @param targetProv
	 * @param so
	 */
	protected void setTargetSchema(DBObjectProvider targetProv, SchemaObject so)
	{
		so.setSchema(getTargetSchema(targetProv, so));
	}

	/**
	 * Return the schema that we want to send this thing to, but don't actually
	 * modify it
	 * @param targetProv
	 * @param so
	 */
	protected Schema getTargetSchema(DBObjectProvider targetProv,
			SchemaObject so)
	{
		// Order of choice: PUBLIC objects go to the target's PUBLIC, then the descriptor's target
		// schema name, then the object's own schema name, and only if none has length,
		// getDefaultSchema or the object's schema.
		Schema retval = null;
		Schema s = so.getSchema();
		// Objects in the "PUBLIC" schema go to the target's "PUBLIC" schema
		if(isPublic(so))
		{
			// A failed PUBLIC lookup falls through to the normal resolution below.
			try
			{
				return targetProv.getSchema("PUBLIC");
			}
			catch(DBException dbe)
			{
				//ignore
			}
		}
		
		String schemaName = m_td.getTargetSchemaName();
		if (!ModelUtil.hasLength(schemaName))
		{
			schemaName = ((s == null) ? null : s.getName());
		}
		if (ModelUtil.hasLength(schemaName))
		{
			try
			{
				retval = targetProv.getSchema(schemaName);
				if (retval == null)
				{
					// we were asked to write to a schema that didn't exist
					// yet. Create it.
					retval = new Schema(schemaName);
					// If createSchema throws, retval still holds the new Schema, which is
					// returned.
					createSchema(targetProv, retval);
				}
			}
			catch (DBException dbe)
			{
				dbe.printStackTrace();
				if (retval == null)
				{
					retval = new Schema(schemaName);
				}
			}
		}
		else
		{
			retval = getDefaultSchema();
			if (retval == null)
			{
				retval = s;
			}
		}

		assert(retval!=null);
		return retval;
	}
	
	/** 
	 * 
	 * Returns the default schema to use when no 
	 * schema is specified.  Returns null.
	 * 
	 **/
	protected Schema getDefaultSchema()
	{
		
		return null;
	}

	/**
	 * Allow specific Policies to put a schema wherever they want to.
	 * @param targetProv
	 * @param schema
	 * @throws DBException
	 */
	protected void createSchema(DBObjectProvider targetProv, Schema schema)
			throws DBException
	{
		targetProv.createSchema(schema,false);
	}

	/**
	 * Check to see if this SchemaObject is in the PUBLIC schema
	 * @param so
	 */
	protected boolean isPublic(SchemaObject so)
	{
		boolean retval = false;
		// A null object or schema gives a null name here rather than an exception.
		Schema s = (so == null) ? null : so.getSchema();
		String sName = (s == null) ? null : (s.getName());
		if (oracle.ide.util.ModelUtil.areEqual(PUBLIC, sName))
		{
			retval = true;
		}
		return retval;
	}
}
