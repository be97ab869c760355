package oracle.ideimpl.db.transfer.reconcile;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.DialogCallbacks;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.wizard.WizardCallbacks;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.javatools.db.diff.ResultSet;

/*
 * The panel text compare and edit if any difference in the content of the DB objects.
 */
public class ReconcileTextPanel extends DefaultTraversablePanel {
    public static final String HELP_ID = "f1_offdbgeneratereconcile_html";
    
    /**
     * Context key under which commit stores the edited A-side text.
     */
    public static final String MODIFIED_OBJECT_KEY = "MODIFIED_OBJECT_KEY";   
    
    private JWrappedLabel m_lblTop;
    private JPanel m_pnlTitle;
    private JPanel m_pnlCompare;
    private WizardCallbacks m_wcallbacks;
    private DialogCallbacks m_dcallbacks;
    

    private BorderLayout layCenter;

    private ReconcileCompareView m_compareViewer;
    
    private HashMap attrType;

    private void initFields() 
    {
        m_lblTop = new JWrappedLabel();
        m_pnlTitle = new JPanel();
        m_pnlCompare = new JPanel();
        layCenter = new BorderLayout();
        m_compareViewer =  new ReconcileCompareView();
        // Result set names found here select the compare view's file type; any other name falls
        // back to .txt.
        attrType = new HashMap();
        
        /*
         * Maps attribute names to the file type used by the compare view.
         */
        attrType.put("SQLQuery", ".sql");
        attrType.put( "source", ".plsql");
        attrType.put( "bodySource", ".plsql");
    }

    public ReconcileTextPanel() {
        initFields();
        // If jbInit fails, the trace is printed and the panel is still created, without the help
        // id, titles or layout.
        try {
            jbInit();
        } catch (Exception e) {
            // should not reach here
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // set help id
        setHelpID(HELP_ID);

        // set two titles to the compare view
        m_compareViewer.setTitles(TransferArb.getString(TransferArb.RECONCILE_PANEL_OFFLINE_DATABASE)
                                 ,TransferArb.getString(TransferArb.RECONCILE_PANEL_ONLINE_DATABASE));
        // set up layout
        setLayout(layCenter);
    }

    /*
     * Get the header title for the panel
     */
    public String getHeaderTitle() 
    {
        return TransferArb.getString(TransferArb.RECONCILE_HEADER);
    }
    

    /*
     * Get the header description for the description panel
     */
    public String getHeaderDescription() 
    {
        return TransferArb.getString(TransferArb.RECONCILE_HEADER_DESC);
    }

    /*
     * set up the compare for the selected object and enable the buttons
     */
    public void onEntry(TraversableContext dataContext) {
        // get the initial object selected in the compare tree
        ReconcileTreeNode rtn = (ReconcileTreeNode)dataContext.find("OriginalObject");
        // set up the compare view for the object.
        init(rtn);
        m_wcallbacks = dataContext.getWizardCallbacks();
        // With wizard callbacks, all three wizard buttons are enabled. Otherwise the dialog's OK
        // button is enabled, if there is a dialog.
        if (m_wcallbacks == null) {
            m_dcallbacks = dataContext.getDialogCallbacks();
            if (m_dcallbacks != null) { m_dcallbacks.enableOKButton(true); }
        } else {
            m_dcallbacks = null;
            m_wcallbacks.wizardEnableButtons(Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
        }
    }


    /*
     * store the edited text when leaving the panel
     */
    public void onExit(oracle.ide.panels.TraversableContext dataContext)
        throws TraversalException {
        // The edit is stored on every exit, whatever the direction.
        commit(dataContext, dataContext.getDirection() != TraversableContext.BACKWARD_TRAVERSAL);
    }
    
    /*
     * initialize compare
     */
    private void init(ReconcileTreeNode rtn)
    {
        TreeNode[] path = rtn.getPath();
        StringBuffer fullname = new StringBuffer();
        for(int i = 0; i < path.length - 1; i++)
        {
            if(path[i] instanceof ReconcileTreeNode)
            {
                if(fullname.length() != 0)
                    fullname.append(".");
                fullname.append(((ReconcileTreeNode)path[i]).getResultSet().getName());
            }
        }

        ResultSet rs = rtn.getResultSet();
        // Display name is not localizable,
        // It is same as the result set name. 
        String name = rs.getName();
        String type = ".txt"; // default
        if(attrType.containsKey(name))
        {
            type = (String)attrType.get(name);
        }
        m_compareViewer.setType(type);
        // The A value goes to the right pane and the B value to the left. commit reads the right
        // pane, so only the A side is stored.
        String right = rs.getAVal();
        String left = rs.getBVal();
        // compare left and right
        m_compareViewer.compare(left, right, this);
    }
    /*
     * store the modified text in the context if the compare view was edited
     */
    private void commit (TraversableContext dataContext, boolean forward) throws TraversalException
    {
        // If the view was not edited, nothing is written, and any earlier value under
        // MODIFIED_OBJECT_KEY stays.
        if(m_compareViewer.isModified())
        {
            ReconcileTreeNode rtn = (ReconcileTreeNode)dataContext.find("OriginalObject");
            String newA = m_compareViewer.getRight();
            dataContext.put(MODIFIED_OBJECT_KEY, newA);
        }
    }
}
