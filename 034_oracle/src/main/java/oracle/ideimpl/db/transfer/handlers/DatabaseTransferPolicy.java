/*
 * Supplies a transfer's three policy steps for a database or script target: findExistingObjects
 * looks up the target's counterparts of the descriptor's objects, copyForTransfer copies the
 * source objects for that target, and getDifferences compares the two arrays. Both lookup steps
 * store the descriptor in m_td first, because getTarget reads it from there.
 */
package oracle.ideimpl.db.transfer.handlers;

import oracle.ide.db.transfer.TransferHelper;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;

/**
 * The policy of a transfer from a database to a database or a SQL script: the steps of
 * TransferHelper.getUpdateDDL, each object going to the schema getTargetSchema chooses. The
 * target is the descriptor's target connection, else (a script with no connection) the source.
 */
public class DatabaseTransferPolicy extends AbstractTransferPolicy
{
	public SchemaObject[] findExistingObjects(TransferDescriptor td)
	{
		// Has to come before getTarget, which reads the descriptor from m_td.
		m_td = td;
		try
		{
			DBObjectProvider target = getTarget();
			SchemaObject[] sos = td.getSchemaObjects();
			return TransferHelper.getExistingObjects(target, sos, getTargetSchemas(target, sos));
		}
		catch (DBException dbe)
		{
			// DBException is checked; it is rethrown unchecked, keeping its message and cause.
			throw new IllegalStateException(dbe.getMessage(), dbe);
		}
	}

	public SchemaObject[] copyForTransfer(TransferDescriptor td,
			SchemaObject[] existingObjects)
	{
		m_td = td;
		try
		{
			// The cast requires the target provider to be a Database.
			Database target = (Database) getTarget();
			SchemaObject[] sos = td.getSchemaObjects();
			return TransferHelper.copyForTarget(target, sos,
					getTargetSchemas(target, sos), existingObjects);
		}
		catch (DBException dbe)
		{
			throw new IllegalStateException(dbe.getMessage(), dbe);
		}
	}

	public ResultSet getDifferences(SchemaObject[] targetExisting,
			SchemaObject[] sourceCopy)
	{
		return TransferHelper.getDifferences(targetExisting, sourceCopy);
	}

	public String getTitle(TransferDescriptor td)
	{
		String target = td.isGenerateToDatabase() ? td.getTargetConnectionName()
				: TransferArb.getString(TransferArb.SQLSCRIPT);
		// The message key depends only on whether the transfer reconciles; the target name fills
		// its argument.
		return TransferArb.format(td.isReconcile() ? 181 : 182, target);
	}

	private DBObjectProvider getTarget() throws DBException
	{
		DBObjectProvider target = m_td.getTargetProvider();
		return (target != null) ? target : m_td.getSourceProvider();
	}

	private Schema[] getTargetSchemas(DBObjectProvider target, SchemaObject[] sos)
	{
		// Parallel to sos: schemas[i] is the target schema of sos[i]; an empty sos gives an empty
		// array.
		Schema[] schemas = new Schema[sos.length];
		for (int i = 0; i < sos.length; i++)
		{
			schemas[i] = getTargetSchema(target, sos[i]);
		}
		return schemas;
	}
}
