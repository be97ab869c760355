package oracle.ideimpl.db.transfer.panels;

import oracle.ide.db.SchemaObjectDescriptor;
import oracle.ide.db.controls.DBObjectSourcePicker;
import oracle.ide.db.controls.SchemaObjectTargetPicker;
import oracle.ide.db.panels.SelectDBObjectsPanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lets the user pick the database objects to transfer.
 *
 */
public class TransferSelectionPanel extends SelectDBObjectsPanel {
  public static final String TRANSFER_PREFS_KEY = "TransferSelectionPanel";

  protected DBObjectProvider m_targetProv;
  private TransferSourcePicker m_from;


  /**
   * Fills the target list from the descriptor's object IDs before super.init runs, so the
   * superclass sees the preselection.
   */
  @Override
  protected void init(final boolean providerChanged, TraversableContext dataContext) {
   TransferDescriptor td =
     (TransferDescriptor) dataContext.get("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");
   DBObjectID[] ids = td.getObjectIDs();

   SchemaObjectDescriptor[] descs = SchemaObjectDescriptor.createDescriptors(ids);

   try {
     //make sure the source panel has the target DB provider
     m_targetProv = td.getTargetProvider();
     // The target provider is put in the context only when one is obtained; a DBException leaves
     // the context unchanged.
     if (m_targetProv != null) {
       dataContext.put("TargetDBObjectProvider", m_targetProv);
     }
   }
   catch (DBException dbe) {
     m_targetProv = null;
     Logger.getLogger(TransferSelectionPanel.class.getName()).log(Level.WARNING, dbe.getMessage(), dbe);
   }

    //add the pre-selection to the target
    SchemaObjectTargetPicker to = (SchemaObjectTargetPicker) getToPicker();
    // Cleared first so that repeated entries do not duplicate the preselection.
    to.getListModel().removeAllElements();

    if (descs != null) {
      for (int i = 0; i < descs.length; i++) {
        to.getListModel().addElement(descs[i]);
      }
    }
   
   //let it all happen
    super.init(providerChanged, dataContext);
     
   //to try to make sense with the buttons 
    checkWizardButtons();
  }
    
  /**
   * Objects cannot be renamed during a transfer.
   */
  protected boolean canRenameObjects() {
    return false;
  }

  /**
   * Supply the preference key used for storing the settings, such as last used
   * object finder.
   * @return TRANSFER_PREFS_KEY
   */
  protected String getSettingsKey() {
    return TRANSFER_PREFS_KEY;
  }


  /**
   * Saves the selected objects into the transfer descriptor in the dataContext.
   * @param dataContext
   * @throws TraversalException if nothing is selected
   */
  @Override
  public void commit(TraversableContext dataContext) throws TraversalException {
    // Requires at least one selected object. After super.commit, the selection is stored in the
    // descriptor both as IDs and as descriptors.
    SchemaObjectDescriptor[] descs =
      (SchemaObjectDescriptor[]) getSelectedObjects();
    
    if (descs == null || descs.length < 1)
      throw new TraversalException("TODO - GENSEL_NOTHING");

    super.commit(dataContext);

    TransferDescriptor descriptor =
          (TransferDescriptor) dataContext.get("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");

    descriptor.setObjectIDs(getIDs(descs));
    descriptor.setSchemaObjectDescriptors(descs);
  }
  
  /**
   * Returns one ID per descriptor, in the same order as the descriptors.
   */
  private DBObjectID[] getIDs(final SchemaObjectDescriptor[] descs) {
    DBObjectID[] ids = descs == null ? null: new DBObjectID[descs.length];
    for (int i = 0; i < ids.length && ids!=null; i++) {
      ids[i] = descs[i].getObject().getID();
    }

    return ids;
  }

  /**
   * Overridden so the transfer source picker is used instead of the default one.
   */
  protected DBObjectSourcePicker getFromPicker() {
    // Created once and reused, so every call returns the same picker, bound to the current target
    // picker.
    if (m_from == null) {
      m_from = new TransferSourcePicker(getProvider(), (SchemaObjectTargetPicker) getToPicker());
    }
    return m_from;
  }

}
