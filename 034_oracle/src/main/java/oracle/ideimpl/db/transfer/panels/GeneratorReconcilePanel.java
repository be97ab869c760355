package oracle.ideimpl.db.transfer.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.db.SchemaObjectDescriptor;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.wizard.WizardCallbacks;
import oracle.ideimpl.db.transfer.handlers.TransferManager;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.ideimpl.db.transfer.reconcile.DependancyManager;
import oracle.ideimpl.db.transfer.reconcile.ReconcilePanel;
import oracle.ideimpl.db.transfer.reconcile.ReconcileUI;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.DBObjectNameBasedComparator;
import oracle.javatools.db.diff.DiffContext;
import oracle.javatools.db.diff.DiffEngine;
import oracle.javatools.db.diff.ResultSet;

/**
 * Contains the reconciliation panel.
 * 
 */
public abstract class GeneratorReconcilePanel
  extends DefaultTraversablePanel
{
  // wizard callbacks
  private WizardCallbacks m_wizCallbacks;

  private boolean         m_hasTables;

  // The top description
  private JWrappedLabel   m_desc;

  // reconciliation for changed diffs
  private ReconcilePanel  m_reconcilePanel;

  private static final String RECONCILE_DESC = "Description of reconcile panel?"; 

   private void initFields()
   {
     m_desc = new JWrappedLabel();
     m_reconcilePanel = new ReconcilePanel();
   }

  public GeneratorReconcilePanel()
  {
    initFields();
    try
    {
      layoutComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Do the layout of the GUI. This method is called by the constructor. If this
   * method throws an exception, it probably indicates you have not called
   * initFields() first.
   */
  protected void layoutComponents()
  {
    setLayout (new GridBagLayout());
    int y = 0; 

    // the reconcile panel fills the page
    add (m_reconcilePanel, new GridBagConstraints(
      0, y++, 1, 1, 1.0, 1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      new Insets(0, 0, 0, 0), 0, 0));
  }

  // =======================================================================
  // WizardPanel listener methods
  // =======================================================================
  public void onEntry (TraversableContext tc)
  {
    // Callbacks may be absent. Initial focus is set only when they exist.
    m_wizCallbacks = tc.getWizardCallbacks();
    if (m_wizCallbacks != null)
      m_wizCallbacks.wizardSetInitialFocus(null);

    // These are the contents of the current change or explorer selection
    TransferDescriptor td = (TransferDescriptor) tc.get ("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");
    // With no object descriptors, no diff is run and the reconcile panel is not entered.
    SchemaObjectDescriptor[] sos = td.getSchemaObjectDescriptors();
    if (sos != null)
    {
      // Must run it through the diff engine.
      DBObjectProvider source = getSourceProvider (td);
      assert(source != null);

      // A null connection name is shown as "Offline" on that side of the reconcile panel.
      String sourceName = td.getSourceConnectionName();
      if (sourceName == null)
        sourceName = "Offline";

      // Use similar method for the target.
      DBObjectProvider target = getTargetProvider (td);
      String targetName = td.getTargetConnectionName();
      if (targetName == null)
        targetName = "Offline";

      assert (source != null && target != null);

      TransferManager tm = td.getTransferManager();
      // Objects are read from the manager only after it has been prepared with this descriptor.
      tm.prepare (td);
      // the copied objects and the existing ones to compare them with
      SchemaObject[] dbua = tm.getCopiedObjects();
      SchemaObject[] dbma = tm.getExistingObjects();
      ReconcileUI rui = getReconcileUI(dbua, dbma);
      DependancyManager dm = rui.getDependancyManager();
      DiffContext dc = dm.getDiffContext();
      // Registering against DBObject means the name-based comparator applies to every type derived
      // from it during the diff.
      DiffEngine de = dc.getEngine();
      // Do it.
      de.registerComparator(
        new DBObjectNameBasedComparator(),
        DBObject.class);
      // If the progress run returns false, nothing is put in the context and the reconcile panel
      // keeps its previous state.
      boolean ok = rui.runProgressBar();
      if (ok)
      {
        String reconcilePanelDesc = getReconcilePanelDesc(sourceName, targetName);
        // onExit reads this key back to hand the result set to the transfer manager.
        tc.put("RECONCILE_KEY", dm);
        tc.put("RECONCILE_DESC", reconcilePanelDesc);
        m_reconcilePanel.setFromLabel (sourceName);
        m_reconcilePanel.setToLabel   (targetName);
        // The subclass decides which side the reconcile panel treats as the starting point.
        m_reconcilePanel.setFromA     (isReconcileFromAtoB());
        m_reconcilePanel.onEntry(tc);
      }
    } 
  }

  public void onExit (TraversableContext tc)
    throws TraversalException
  {
    TransferDescriptor td = (TransferDescriptor) tc.get ("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");
    TransferManager    tm = td.getTransferManager();

    // hand the reconciled result to the transfer manager
    m_reconcilePanel.onExit(tc);
    DependancyManager dm = (DependancyManager)
                       tc.get ("RECONCILE_KEY");
    if (dm != null)
    {
      ResultSet rs = dm.getResultSet();
      tm.setResultSet(rs);
    }
  }

  /**
   * Accesses the database to discover all the objects in the source list and
   * returns an array of objects representing the descriptors.
   * 
   * @param pro
   *          database to search in
   * @param sos
   *          objects to discover
   * @return array of objects that were discovered, may contain nulls
   */
  private SchemaObject[] getObjects(DBObjectProvider pro, SchemaObjectDescriptor[] sos)
  {
    // Holds one slot per descriptor, in order. A DBException stores null so that indexes line up
    // with sos. For example, three descriptors where the second fails give [obj, null, obj].
    ArrayList<SchemaObject> obs = new ArrayList<SchemaObject>();
    for (SchemaObjectDescriptor sod : sos)
    {
      String schemaName = sod.getSchema();
      try
      {
        Schema schema = pro.getSchema(schemaName);
        obs.add(pro.getObject (sod.getType(), schema, sod.getName()));
      }
      catch (DBException dbe)
      {
        // keep a slot for the object that could not be loaded
        obs.add(null);
      }
    }
    // The array is sized to sos.length, which always equals the list size, so toArray fills and
    // returns this array.
    return obs.toArray(new SchemaObject[sos.length]);
  }

  // ===========================================================================
  // - Things derived panels must implement
  // ===========================================================================
  protected abstract ReconcileUI getReconcileUI (
    SchemaObject[] copiedObjects, SchemaObject[] existingObjects);

  protected abstract boolean isReconcileFromAtoB();

  protected abstract String getReconcilePanelDesc (
    String sourceName, String targetName);

  protected abstract DBObjectProvider getSourceProvider (TransferDescriptor td);

  protected abstract DBObjectProvider getTargetProvider (TransferDescriptor td);
}
