/*
 * Applies the difference result set directly to the target database provider. transfer makes sure
 * the needed schemas exist, calls updateObjects with the descriptor's replace flag, then fetches
 * the target's definitions of the descriptor's objects. It passes those definitions through the
 * setImportGenerateIDs hook before returning them. A DBException is shown in a dialog and turned
 * into TransferFailedException, which TransferManager stores.
 */
package oracle.ideimpl.db.transfer.handlers;

import oracle.ide.Ide;
import oracle.ide.db.SchemaObjectDescriptor;
import oracle.ide.db.dialogs.DBExceptionDialog;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.util.ModelUtil;

public class ProviderTranferTarget extends HashStructureAdapter implements TransferTarget
{
	public static final String		KEY = "oracle.ideimpl.db.transfer.handlers.ProviderTransfer.KEY";
	
	protected static final String	NAME_KEY = "ProviderTransfer";
	
	protected TransferDescriptor	m_td;

	/**
	 * Hide the constructor
	 */
	private ProviderTranferTarget()
	{
		// Gives this target its own empty property structure, not tied to any descriptor.
		super(HashStructure.newInstance());
	}
	
	public ProviderTranferTarget(TransferDescriptor td)
	{
		super(td.getProperties());
		m_td = td;
	}
	
	public ProviderTranferTarget createCopy()
	{
		TransferDescriptor td = m_td.createCopy();
		return (ProviderTranferTarget) copyTo(new ProviderTranferTarget(td));
	}
	
	public SchemaObject[] transfer(ResultSet rs) throws TransferFailedException
	{
		SchemaObject[] result = null;
		try
		{
			DBObjectProvider prov = m_td.getTargetProvider();
			// Schemas are created before updateObjects so the objects in the result set have a
			// schema to land in.
			createTargetSchema(prov);
			prov.updateObjects(rs, m_td.isReplace());
			// Returns the provider's own definitions of the descriptor's objects as they stand
			// after the update, not the copies from the result set.
			result = DBUtil.getProviderDefinitions(m_td.getSchemaObjects(), prov);
			setImportGenerateIDs(result);
			return result;
		}
		catch (DBException dbe)
		{
			DBExceptionDialog.showErrorDialog(Ide.getMainWindow(), getTitle(), dbe);
			// The error is already shown to the user, so the thrown exception carries no message.
			throw new TransferFailedException();
		}
	}
	
	public String getDescription()
	{
		return TransferArb.format(DATABASE, m_td.getTargetConnectionName());
	}
	
	private String getTitle()
	{
		String transfer = null;
		String targetdb = m_td.getTargetConnectionName();
		// With a target connection name the title uses the to/generate messages with that name;
		// otherwise it uses the from messages with the source connection name.
		if (ModelUtil.hasLength(targetdb))
		{
			if (m_td.isReconcile())
			{
				transfer = TransferArb.format(TRANSFER_TITLE_RECONCILE_TO, targetdb);
			}
			else
			{
				transfer = TransferArb.format(TRANSFER_TITLE_GENERATE, targetdb);
			}
		}
		else
		{
			String sourcedb = m_td.getSourceConnectionName();
			if (m_td.isReconcile())
			{
				transfer = TransferArb.format(TRANSFER_TITLE_RECONCILE_FROM, sourcedb);
			}
			else
			{
				transfer = TransferArb.format(TRANSFER_TITLE_COPY_FROM, sourcedb);
			}
		}
		return transfer;
	}
	
	private void createTargetSchema(DBObjectProvider prov)
	{
		// Without an explicit target schema name, each descriptor's own schema is ensured, so a
		// schema named by several descriptors is looked up again each time.
		if (!ModelUtil.hasLength(m_td.getTargetSchemaName()))
		{
			SchemaObjectDescriptor[] sods = m_td.getSchemaObjectDescriptors();
			for (SchemaObjectDescriptor sod : sods)
			{
				String schemaName = sod.getSchema();
				createTargetSchema(prov, schemaName);
			}
		}
		else
		{
			createTargetSchema(prov, m_td.getTargetSchemaName());
		}
	}
	
	private void createTargetSchema(DBObjectProvider prov, String schemaName)
	{
		Schema schema = null;
		try
		{
			schema = prov.getSchema(schemaName);
		}
		catch (DBException dbe)
		{
		}
		// A schema is created only when the lookup failed or returned null; a creation failure is
		// ignored here.
		if (schema == null)
		{
			schema = new Schema(schemaName);
			try
			{
				prov.createSchema(schema, false);
			}
			catch (DBException dbe)
			{
			}
		}
	}
	
	/**
	 *  Override this to add in generation ID's
	 * @param result
	 */
	protected void setImportGenerateIDs(SchemaObject[] result)
	{
		
	}
	
	public HashStructure getProperties()
	{
		return _hash;
	}

	private static final int	DATABASE = 180;
	
	private static final int	TRANSFER_TITLE_RECONCILE_TO = 181;
	private static final int	TRANSFER_TITLE_GENERATE = 182;
	private static final int	TRANSFER_TITLE_RECONCILE_FROM = 183;
	private static final int	TRANSFER_TITLE_COPY_FROM = 184;
}
