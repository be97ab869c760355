package oracle.ideimpl.db.transfer.handlers;

import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.util.Assert;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * This class is basically a main controller, which starts with a transfer descriptor,
 * and takes it, generating a result set. From that we continue on and move those
 * differences somewhere else (perhaps).
 * It runs the transfer while displaying a progress bar.
 */
public class TransferManager implements Runnable
{
	private TransferDescriptor		m_td;
	private TransferPolicy			m_policy;
	private SchemaObject[]			m_copiedObjects;
	private SchemaObject[]			m_existingObjects;
	/**
	 * Holds the transfered SchemaObjects after transfer is complete
	 */
	private SchemaObject[]			m_transferedObjects;
	private ResultSet				m_rs = null;
	private boolean					m_prepDone;
	/**
	 * Static, so the cancel state is shared by every TransferManager.
	 */
	static boolean					m_cancelled;
	
	private boolean					m_busyBar = true;
	
	private ProgressBar				m_progressBar;
	
	private TransferFailedException	m_failedWhileRunning;
	
	private static final String	ASSERT_KEY = "TransferManager";
	
	public TransferManager()
	{
		super();
	}
	
	/**
	 * Prepare a transfer descriptor. The existing objects in the
	 * target ident are obtained via TransferPolicy.findExistingObjects. And
	 * the copied objects are obtained via TransferPolicy.copyForTransfer.
	 * @param td
	*/
	public void prepare(TransferDescriptor td)
	{
		m_td = td;
		instantiatePolicy();
		// Existing objects are found first because copyForTransfer takes them as input.
		m_existingObjects = m_policy.findExistingObjects(td);
		m_copiedObjects = m_policy.copyForTransfer(td, m_existingObjects);
		m_prepDone = true;
	}
	
	public SchemaObject[] transfer()
	{
		SchemaObject[] result = null;
		// Meant for use after prepare and setResultSet. Since m_prepDone is then set, run uses
		// m_rs as it is.
		assert (m_rs!=null);
		runProgressBar();
		return m_transferedObjects;
	}
	
	/**
	 * Begin the transfer from the descriptor. Prepare the copied
	 * objects, and the other fun stuff around here. Create the
	 * copied objects.
	 * @param td
	 */
	public SchemaObject[] transfer(TransferDescriptor td)
	{
		m_td = td;
		m_prepDone = false;
		m_transferedObjects = null;
		instantiatePolicy();
		runProgressBar();
		return m_transferedObjects;
	}
	
	private void instantiatePolicy()
	{
		// The policy is created once per manager. A later descriptor naming another policy class
		// still uses the first one.
		if (m_policy == null)
		{
			Class<?> policyClass = m_td.getPolicy();
			try
			{
				m_policy = (TransferPolicy) policyClass.newInstance();
			}
			catch (IllegalAccessException iae)
			{
			}
			catch (InstantiationException ie)
			{
			}
		}
	}
	
	/**
	 * Make a ResultSet of the differences from the Source object
	 * to the target objects.
	 * @param td
	 */
	private void doReconcile(TransferDescriptor td)
	{
		// A null in the target object array marks a creation.
		SchemaObject[] existingObjects =
			new SchemaObject[m_existingObjects.length];
		// Without reconcile every slot stays null, so every difference is a creation. The array
		// length always matches m_existingObjects.
		for (int i = 0; i < m_existingObjects.length; i++)
		{
			if (td.isReconcile())
			{
				existingObjects[i] = m_existingObjects[i];
			}
			else
			{
				existingObjects[i] = null;
			}
		}
		m_rs = m_policy.getDifferences(existingObjects, m_copiedObjects);
	}
	
	/**
	 * Sometimes the m_rs needs to be filled somewhere else, 
	 * e.g. do a reconcile in one stage and them import some
	 * where else into your target, an eventuality that we have
	 * to support.
	 * @param rs
	 */
	public void setResultSet(ResultSet rs)
	{
		m_rs = rs;
	}
	
	public SchemaObject[] getCopiedObjects()
	{
		return m_copiedObjects;
	}
	
	public SchemaObject[] getExistingObjects()
	{
		return m_existingObjects;
	}
	
	private final void runProgressBar()
	{
		// This object is passed as the Runnable, so run() does the work under the bar. The cancel
		// state is read once start returns.
		m_progressBar = new ProgressBar(
			Ide.getMainWindow(),
			getTitle(),
			this,
			m_busyBar);
		m_progressBar.start(getProgressText(), null);
		m_cancelled = m_progressBar.hasUserCancelled();
		m_progressBar = null;
	}
	
	/**
	 * Return a title for the BusyBar
	 * @return String the message on the busy bar
	 */
	private String getTitle()
	{
		return m_policy.getTitle(m_td);
	}
	
	/**
	 * Return the text to display above the progress bar.
	 * For the moment, it's empty, since we set a progress within
	 * the transfer.
	 */
	private String getProgressText()
	{
		return "";
	}
	
	public final void run()
	{
		m_cancelled = false;
		try
		{
			// This is here in case they cancelled before we start
			Assert.println("Starting Transfer");
			checkNotCancelled();
			// Preparation and comparison happen here only when prepare was not called beforehand.
			if (!m_prepDone)
			{
				//Start timers
				Assert.startTiming(ASSERT_KEY, "Prepare transfer", false);
				m_progressBar.updateProgress(PREPARE, null);
				prepare(m_td);
				checkNotCancelled();
				m_progressBar.updateProgress(COMPARE, null);
				doReconcile(m_td);
				checkNotCancelled();
				Assert.endTiming(ASSERT_KEY, "Objects copied", "\t", false);
			}
			Assert.startTiming(ASSERT_KEY, "Creating objects in target",false);
			TransferTarget[] targets = m_td.getTransferTargets();
			// Every target gets the same result set, in descriptor order. The last non-empty
			// return becomes the result, so a null return keeps earlier objects.
			for(TransferTarget tt : targets)
			{
				String progressStep = TransferArb.format(
							TransferArb.COPY, tt.getDescription());
				m_progressBar.updateProgress(progressStep, null);
				SchemaObject[] sos = tt.transfer(m_rs);
				if(sos!=null && sos.length>0)
				{
					m_transferedObjects = sos;
				}
			}
			// Cancel is checked only between phases. A cancel during the targets loop leaves
			// already finished targets in place.
			checkNotCancelled();
			// ends the timers and logs a message
			Assert.endTiming(ASSERT_KEY, "Objects created", "\t", false);
		}
		catch (TransferManager.TransferCancelledException tce)
		{
			Assert.println("-------------- user cancelled the transfer --------------");
		}
		catch (TransferFailedException tfe)
		{
			// Only recorded; the target has already shown the error.
			m_failedWhileRunning=tfe;
		}
		catch (Exception ex)
		{
			Assert.printStackTrace(ex);
			ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
					ex.getMessage());
		}
		finally
		{
			// make sure we shut down the progress bar
			if (m_progressBar != null)
			{
				// Runs after a cancel or an error as well, so the bar is always marked done.
				m_progressBar.setDoneStatus();
			}
		}
	}
	
	final static void checkNotCancelled()
	{
		if (m_cancelled)
		{
			throw new TransferCancelledException();
		}
	}
	
	/**
	 * Unchecked, so it can leave any step without being declared.
	 */
	static final class TransferCancelledException extends RuntimeException
	{
		public TransferCancelledException()
		{
			super();
		}
	}
	
	private static final String	PREPARE = TransferArb.getString(TransferArb.PREPARE);
	private static final String	COMPARE = TransferArb.getString(TransferArb.COMPARE);
}
