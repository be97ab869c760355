package oracle.ideimpl.db.transfer;

import oracle.ide.Addin;
import oracle.ide.gallery.ElementInfo;
import oracle.ide.gallery.GalleryManager;
import oracle.ideimpl.db.transfer.wizards.GenerateSQLWizard;

/**
 * Puts the Generate SQL from Database Objects wizard in the object gallery; it runs on the
 * connection selected in the Connections Navigator.
 */
public final class TransferAddin implements Addin
{
  public void initialize()
  {
    GalleryManager.getGalleryManager().registerGalleryElement(
      new ElementInfo("Database Tier", null, new GenerateSQLWizard(), null, null, null, null, false));
  }
}
