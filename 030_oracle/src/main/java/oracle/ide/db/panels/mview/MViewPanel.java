/*
 * Splits the materialized view info page into a left and a right sub-panel placed side by side.
 * onEntry takes the provider, new object, verifier and schema list from the context, and init
 * passes them to the base panel and then to each sub-panel. onExit commits both sub-panels, left
 * before right, so a TraversalException from the left one stops the traversal before the right one
 * commits.
 */
package oracle.ide.db.panels.mview;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.verifiers.MViewInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ora.MaterializedView;

/**
 * This class implements a Materialized View info Panel.
 *
 */
@SuppressWarnings("serial")
public class MViewPanel extends BaseInfoPanel
                        implements ActionListener
{
  MViewInfoVerifier m_verifier;

  private void initFields()
  {
    m_verifier = null;
    // Zero rows means rows are added as needed, with two columns and a 5-pixel horizontal gap, so
    // the two sub-panels fill one row.
    m_splitPane = new GridLayout(0, 2, 5, 0);
    m_leftPanel = new MViewLeftPanel();
    m_rightPanel = new MViewRightPanel();
  }
  /** Creates a MViewPanel object */
  public MViewPanel()
  {
    initFields();
    // A layout failure is only printed, and construction goes on with whatever children were
    // added.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(m_splitPane);
    add(m_leftPanel);
    add(m_rightPanel);
  }

  private void createLeftPane()
  {

  }

  /**
   * Callback for when the panel is entered as a result
   * of traversal.
   */
  public void onEntry(TraversableContext dataContext)
  {
    DBObjectProvider prov = (DBObjectProvider)
      dataContext.find("DBObjectProvider");
    MaterializedView mview = (MaterializedView)
      dataContext.find("NewObject");
    MViewInfoVerifier verifier = (MViewInfoVerifier)
      dataContext.find("SchemaObjectInfoVerifier");
    Schema[] schemas = (Schema[])
      dataContext.find("SchemaList");
    init(prov,mview,verifier,schemas);
  }

  protected void init(DBObjectProvider prov, MaterializedView mview,
          MViewInfoVerifier verifier, Schema[] schemas)
  {
    // The verifier is stored before the base panel and the sub-panels are initialised, in that
    // order.
    m_verifier = verifier;
    // set up base panels
    super.init(prov, verifier);
    m_leftPanel.init(prov, mview, verifier, schemas);
    m_rightPanel.init(prov, mview, verifier, schemas);
  }

  /**
   * Callback for when the panel is exited as a result
   * of traversal.
   * @exception TraversalException the panel may throw
   *  an exception to prevent traversal depending
   *  on its state.
   */
  public void onExit(TraversableContext dataContext)
                                       throws TraversalException
  {
    // The boolean passed on comes from comparing the traversal direction with 2.
    commit(
      (MaterializedView)
        dataContext.find("NewObject"),
      (Schema[])
        dataContext.find("SchemaList"),
      dataContext.getDirection()!=2,
      dataContext);
  }

  protected void commit(
            MaterializedView mview,
            Schema[] schema,
            boolean isForward,
            TraversableContext dataContext) throws TraversalException
  {
    // Each sub-panel gets the object and schema list looked up again in the context, together with
    // the same direction flag.
    m_leftPanel.commit(
      (MaterializedView)
        dataContext.find("NewObject"),
      (Schema[])
        dataContext.find("SchemaList"),
      dataContext.getDirection()!=2);
    m_rightPanel.commit(
      (MaterializedView)
        dataContext.find("NewObject"),
      (Schema[])
        dataContext.find("SchemaList"),
      dataContext.getDirection()!=2);
  }

  public void actionPerformed(ActionEvent e)
  {
  }

  private GridLayout m_splitPane;
  private MViewLeftPanel      m_leftPanel;
  private MViewRightPanel     m_rightPanel;

}
