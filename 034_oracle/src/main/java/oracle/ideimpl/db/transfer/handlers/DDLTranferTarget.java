/*
 * Turns a difference result set into one DDL script and writes it to the SQL file named by the
 * descriptor. transfer builds an Oracle DDL generator suited to the target or source provider and
 * configures it from the descriptor's flags. It then joins every generated statement into a single
 * Ddl and replaces the contents of that file's SqlNode buffer before saving. Its properties live
 * in the descriptor's own property structure.
 */
package oracle.ideimpl.db.transfer.handlers;

import java.io.IOException;
import java.net.URL;

import oracle.ide.Context;
import oracle.ide.db.model.SqlNode;
import oracle.ide.dialogs.ExceptionDialog;
import oracle.ide.model.NodeFactory;
import oracle.ide.util.Assert;
import oracle.ide.util.FilePath;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.Oracle10g;
import oracle.javatools.db.ora.Oracle10gDDLGenerator;
import oracle.javatools.db.ora.Oracle9iR2;
import oracle.javatools.db.ora.Oracle9iR2DDLGenerator;
import oracle.javatools.db.ora.OracleDDLGenerator;
import oracle.javatools.db.ora.OracleDatabase;

public class DDLTranferTarget extends HashStructureAdapter implements
		TransferTarget
{
	private TransferDescriptor m_td;

	private SqlNode m_newSQLNode;

	public static final String KEY = "oracle.ideimpl.db.transfer.handlers.DDLTransfer.KEY";

	protected static final String	NAME_KEY = "DDLTransfer";

	public DDLTranferTarget(TransferDescriptor td)
	{
		// Wraps the descriptor's property structure rather than a new one, and getProperties hands
		// back that same structure.
		super(td.getProperties());
		m_td = td;
	}

	public DDLTranferTarget createCopy()
	{
		TransferDescriptor td = m_td.createCopy();
		// The descriptor is copied first so the new target wraps the copy's properties; copyTo
		// then carries this adapter's values onto it.
		return (DDLTranferTarget) copyTo(new DDLTranferTarget(td));
	}

	public SchemaObject[] transfer(ResultSet rs) throws TransferFailedException
	{
		OracleDDLGenerator ddlGen = createDDLGenerator();
		if(ddlGen!=null)
		{
			ddlGen.setReplace(m_td.isReplace());
			ddlGen.setCreatePrompts(isSqlPlus());
			ddlGen.setPrefixSchemaName(isPrefixSchemaName());
			if(isGenerateSpoolCommands())
			{
				// Spooling only names a log file when SQL*Plus output is also on, since the third
				// argument is fixed at true; otherwise the generator gets null.
				ddlGen.setSpooling(getSpoolFilename(getSqlFileURL(), isSqlPlus(), true));
			}
			Ddl[] ddl = ddlGen.getUpdateDDL(rs);
			// Appending every statement into one Ddl lets the whole script be written to the file
			// in a single buffer replacement.
			Ddl uberDdl = new Ddl();
			for (Ddl d : ddl)
			{
				uberDdl.append(d);
			}
			createSQLNode(getSqlFileURL(),uberDdl.getDdl());
		}
		// Returns null, so TransferManager, which records only non-empty arrays, keeps whatever
		// objects another target returned.
		return null;
	}

	public String getDescription()
	{
		return SQLSCRIPT;
	}

	private OracleDDLGenerator createDDLGenerator()
	{
		OracleDDLGenerator result;
		DBObjectProvider prov = null;
		try
		{
			prov = m_td.getTargetProvider();
		}
		catch(DBException dbe)
		{
			// really don't care
		}
		// A failed lookup leaves prov null, and a non-OracleDatabase target is also discarded;
		// either way the source provider is used instead.
		if(!(prov instanceof OracleDatabase))
		{
			prov = null;
		}
		try
		{
			if(prov==null)
			{
				prov = m_td.getSourceProvider();
			}
		}
		catch(DBException dbe)
		{
			// really don't care
		}
		boolean oracle9iR2 = (prov instanceof Oracle9iR2);
		boolean oracle10g = (prov instanceof Oracle10g);
		// 10g is tested before 9iR2, so a provider that is an instance of both gets the 10g
		// generator. Any other provider, including null, gets the base generator.
		if(oracle10g)
			result = new Oracle10gDDLGenerator(prov);
		else if(oracle9iR2)
			result = new Oracle9iR2DDLGenerator(prov);
		else
			result = new OracleDDLGenerator(prov);
		return result;
	}

	private void createSQLNode(URL sqlFileURL, String ddl)
	{
		try
		{
			SqlNode sqlNode = NodeFactory.findOrCreate(SqlNode.class, sqlFileURL);
			TextBuffer tb = sqlNode.acquireTextBuffer();
			// Removing everything from offset 0 first means a rerun overwrites an existing file
			// instead of appending to it.
			tb.removeToEnd(0);
			tb.append(ddl.toCharArray());
			// The buffer is released before save, after the new text is complete.
			sqlNode.releaseTextBuffer();
			try
			{
				sqlNode.save();
			}
			catch(IOException ioe)
			{
			}
			m_newSQLNode = sqlNode;
		}
		catch (Exception ex)
		{
			// Any other failure is reported in a dialog here and not rethrown, so transfer still
			// returns normally.
			Assert.printStackTrace(ex);
			ExceptionDialog.showExceptionDialog(Context.newIdeContext(), ex,
					ex.getMessage());
		}
	}

	private String getSpoolFilename(URL sqlFileURL, boolean sqlPlusExt,
			boolean spooling)
	{
		String spoolFilename=null;
		if(sqlPlusExt==true && spooling==true)
			spoolFilename = FilePath.getName(sqlFileURL.getPath()) + ".log";
		return spoolFilename;
	}

	private boolean isSqlPlus()
	{
		return m_td.isGenerateSQLPlus();
	}

	private boolean isPrefixSchemaName()
	{
		return m_td.isGenerateSchemaNames();
	}

	private boolean isGenerateSpoolCommands()
	{
		return m_td.isGenerateSpoolCommands();
	}

	private URL getSqlFileURL()
	{
		return m_td.getSQLFileURL();
	}
	
	public HashStructure getProperties()
	{
		return _hash;
	}

	private static final String SQLSCRIPT =
		TransferArb.getString(TransferArb.SQLSCRIPT);
}
