/*
 * Diffs two arrays of schema objects inside a progress-bar task and, for reconcile, analyses
 * dependencies and then opens the reconcile dialog. initReconcile or manualReconcile build a
 * DependancyManager that owns a DiffContext. runDiff and runDiffReconcile store the two lists and
 * the context, then runProgressBar hands this object to a ProgressBar as its Runnable. run() fills
 * the context's result set, runs the engine and the dependency analysis, and sets the completion
 * flag that runProgressBar reads back. A cancelled or failed run marks the result set as same.
 */
package oracle.ideimpl.db.transfer.reconcile;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.util.Namespace;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.TransferUtil;
import oracle.javatools.db.ColumnConstraint;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Index;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.diff.DiffContext;
import oracle.javatools.db.diff.DiffEngine;
import oracle.javatools.db.diff.DiffEngineCancelledException;
import oracle.javatools.db.diff.ReconcileHelper;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.dialogs.ExceptionDialog;

/*
 * UI for reconcile wizard.
 */
public class ReconcileUI implements Runnable
{
    /**
     * Key under which runDiffReconcile puts the DependancyManager into the dialog namespace.
     */
    public final static String RECONCILE_KEY   = "RECONCILE_KEY";
    public final static String RECONCILE_DESC = "RECONCILE_DESC";
    
    /**
     * When true, the result set and the dependency manager are printed after the diff.
     */
    private boolean m_diagnosticPrint;

    /**
     * Read by run(); set by initReconcile, runDiff or runDiffReconcile before the progress bar
     * starts.
     */
    private List m_aList;    
    private List m_bList;
    private DiffContext m_diffContext;
    private DependancyManager m_dependancyManager;
    
    private String m_title;
    private String m_progressText;

    /**
     * Cleared by run() on cancellation and by runProgressBar after success, so a null bar means
     * checkProgress cannot report a cancel.
     */
    protected ProgressBar m_progressBar;
    /**
     * Reset by runProgressBar before each start and set only at the end of a run() that threw
     * nothing.
     */
    private boolean m_progressBarCompletedOK;
    private boolean m_busyBar;  // Indicates the type of bar to use
    
    private void initFields() 
    {
        m_diagnosticPrint = false;
        m_title = TransferArb.getString(TransferArb.RECONCILE_PROGRESS_TITLE);
        m_progressText = TransferArb.getString(TransferArb.RECONCILE_PROGRESS_TEXT);
        // Default to busy bar
        m_busyBar = true;
    }

    public ReconcileUI() {
        initFields();
    }
    
    /**
     * The lists and context stored here let a later run() diff dbm against dbu with dependency
     * analysis.
     */
    public void initReconcile( SchemaObject[] dbm, SchemaObject[] dbu )
    {
        createDependencymanager(dbm, dbu);
        m_aList = Arrays.asList(dbm);
        m_bList = Arrays.asList(dbu);
        m_diffContext = m_dependancyManager.getDiffContext();
    }
    
    public DependancyManager getDependancyManager() 
    {
        return m_dependancyManager;
    }
    
    /**
     * Each call replaces m_dependancyManager. The four seekers register dependency finders for
     * column constraints, foreign keys, indexes and data type usages. The new context has no
     * result set, so run() creates one.
     */
    private void createDependencymanager(SchemaObject[] dbm, SchemaObject[] dbu)
    {
        DiffEngine de = ReconcileHelper.getDiffEngine();
        DiffContext dc = null;
        dc = new DiffContext();
        dc.setEngine(de);
        m_dependancyManager = new DependancyManager(dc);
        // Set up DependancyManager
        m_dependancyManager.registerDependancySeeker(ColumnConstraint.class, new ColumnConstraitDependancySeeker());
        m_dependancyManager.registerDependancySeeker(FKConstraint.class, new FKConstraintDependancySeeker());
        m_dependancyManager.registerDependancySeeker(Index.class,  new IndexDependancySeeker());
        m_dependancyManager.registerDependancySeeker(DataTypeUsage.class, new DataTypeAttributeDependancySeeker());
    }
    
    /**
    * Calculate manual reconcile 
    */
    public ResultSet manualReconcile( SchemaObject[] dbm, SchemaObject[] dbu)
    {
        // Diffs dbm against dbu, shows the reconcile dialog if the diff completed, and returns the
        // result, which is marked same if anything was cancelled.
        createDependencymanager(dbm,dbu);
        DiffContext dc = m_dependancyManager.getDiffContext();
        runDiffReconcile(dbm, dbu, dc);
        return dc.getResult();
    }

    /**
     * Returns false when the user cancelled or when run() ended without setting the completion
     * flag, for example after an exception.
     */
    public boolean runProgressBar()
    {
        boolean result = true;
        m_progressBarCompletedOK = false;

        m_progressBar = new ProgressBar( Ide.getMainWindow(), getTitle(), this, m_busyBar );
        m_progressBar.start( getProgressText(), null );
        
        if ( m_progressBar.hasUserCancelled() )
        {
            result = false;
        }
        
        else
        {
            // Indicate whether task completed successfully
            result = m_progressBarCompletedOK;
            m_progressBar = null;
        }
        
        return result;
    }

    public void setTitle( String title )
    {
        m_title = title;
    }

    public String getTitle()
    {
        return m_title;
    }

    public void setProgressText( String progressText )
    {
        m_progressText = progressText;
    }

    public String getProgressText()
    {
        return m_progressText;
    }

    protected void setUseBusyBar( boolean useBusyBar )
    {
        m_busyBar = useBusyBar;
    }

    /**
     * Throws DiffEngineCancelledException once the user has cancelled the bar; run() catches it
     * and clears the bar.
     */
    public void checkProgress()
    {
        if ( m_progressBar != null && m_progressBar.hasUserCancelled() )
        {
            throw new DiffEngineCancelledException();
        }
    }
    
    public DiffContext runDiff(Object[] a, Object[] b )
    {
        m_aList = Arrays.asList(a);
        m_bList = Arrays.asList(b);
        // Root LIST result set over a and b. If the progress run fails or is cancelled, it is
        // marked same so the caller sees no differences.
        ResultSet rs = new ResultSet(null, a,b, null,"LIST");
        m_diffContext = new DiffContext(ReconcileHelper.getDiffEngine(), rs);
        boolean ok = runProgressBar();
        if(!ok)
        {
            rs.setSame(true);
        }
        return m_diffContext;
    }
    
    public DiffContext runDiffReconcile(Object[] a, Object[] b, DiffContext dc )
    {
        m_aList = Arrays.asList(a);
        m_bList = Arrays.asList(b);
        m_diffContext = dc;
        boolean ok = runProgressBar();
        // The dialog opens only after a completed diff, and the dependency manager reaches it
        // through the namespace under RECONCILE_KEY.
        if (ok)
        {
            Namespace ns = new Namespace();
            ns.put(RECONCILE_KEY, m_dependancyManager);
            // Run the wizard
            DefaultTraversablePanel panel = new ReconcilePanel();
            TDialogLauncher tdl =
                new TDialogLauncher( Ide.getMainWindow(),
                TransferArb.getString(TransferArb.RECONCILE_UI), panel, ns );
            tdl.setInitialSize( 700, 500 );  // some reasonable size to start with
            JEWTDialog dialog = tdl.initDialog();  // must be called before showDialog()
            // OK button starts disabled
            dialog.setOKButtonEnabled( false );
            // change the cancel button name
            dialog.setCancelButtonText(TransferArb.getString(TransferArb.RECONCILE_CANCEL));
            ok = tdl.showDialog();
        }   
        ResultSet rs = dc.getResult();
        // A cancel at either stage, the progress bar or the dialog, marks the whole result as
        // same.
        if (!ok)
        {
            //Operation was cancelled
            rs.setSame(true);
        }
        if ( m_diagnosticPrint )
            rs.print();
        return dc;
    }
    

    /*
     * Implementation of Runnable.run
     */
    public final void run()
    {
        try
        {
            TransferUtil.getLogger().info("Starting "+getTitle()); //NOTRANS
            // Set up result set if not done
            if ( m_diffContext.getResult() == null )
            {
                // A context made by createDependencymanager starts without a result, so a root
                // LIST is built from the stored lists.
                m_diffContext.setResult( new ResultSet( null, m_aList, m_bList, null, "LIST" ) ); 
            }
            ResultSet rs = m_diffContext.getResult();
            
            // Calculate the ResultSet
            m_diffContext.getEngine().diff( m_aList, m_bList, rs,m_diffContext);
            if ( m_diagnosticPrint )
            {
                m_diffContext.getResult().print();
            }
            
            // Analyse dependencies
            if(m_dependancyManager!=null)
            {
                // Runs only when initReconcile or manualReconcile has created a manager. Analysis
                // works on the result set just computed.
                m_dependancyManager.setResultSet(rs);
                m_dependancyManager.analyseDependencies();
                if ( m_diagnosticPrint )
                    m_dependancyManager.print();
            }
            
            m_progressBarCompletedOK = true;
        }

        catch ( DiffEngineCancelledException e )
        {
            // Clearing the bar makes the finally block skip both cancelDiff and the done status.
            m_progressBar = null;
        }
    
        catch ( Exception e )
        {
            if ( m_progressBar != null )
            {
                // Other errors end the bar, are logged and shown. The completion flag stays false,
                // so runProgressBar returns false.
                m_progressBar.setDoneStatus();
            }
            
            TransferUtil.getLogger().log(Level.SEVERE, e.getMessage(), e );
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, e.getMessage());
        }
    
        finally
        {
            // If user clicks Cancel or some other exception happens while
            // we are iterating
            if ( m_progressBar != null )
            {
                // A cancel seen here stops the engine's diff and clears the bar. Otherwise the bar
                // is marked done.
                if ( m_progressBar.hasUserCancelled() )
                {
                    m_diffContext.getEngine().cancelDiff();
                    m_progressBar = null;
                }
    
                else
                {
                    // Set the ProgressBar state to done
                    m_progressBar.setDoneStatus();
                }
            }
        }
    }
}
