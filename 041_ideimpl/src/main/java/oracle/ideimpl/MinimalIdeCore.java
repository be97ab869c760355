/*
 * IDE core that registers three fixed addins in place of the usual product and user addins. It can
 * override the product ID. getAddinManager installs an AddinManagerImpl globally, and
 * initProductAndUserAddins fetches and casts that global manager, so it relies on that install.
 */
package oracle.ideimpl;

import oracle.ide.AddinManager;
import oracle.ide.IdeArgs;
import oracle.ide.IdeCore;
import oracle.ideimpl.extension.AddinManagerImpl;

/**
 * Minimal IDE core that registers a fixed set of addins instead of the
 * product and user addins.
 */
public class MinimalIdeCore extends IdeCore {

  private String productID;

  public MinimalIdeCore(IdeArgs args) {
    this(args, null);
  }

  public MinimalIdeCore(IdeArgs args, String productID) {
    super(args);
    this.productID = productID;
  }

  @Override
  public String getProductID() {
    // A null ID from the one-argument constructor falls back to the inherited product ID.
    return this.productID != null ? this.productID : super.getProductID();
  }

  protected AddinManager getAddinManager() {
    AddinManager addinMan = AddinManagerImpl.createInstance();
    AddinManager.setAddinManager(addinMan);
    return addinMan;
  }

  @Override
  protected void initProductAndUserAddins() {
    AddinManagerImpl mgr = (AddinManagerImpl)AddinManager.getAddinManager();
    mgr.registerAddin("oracle.jdeveloper.model.JavaEditionAddin");
    mgr.registerAddin("oracle.jdeveloper.library.JLibraryManager");
    mgr.registerAddin("oracle.jdevimpl.style.CodingStyleAddin");
  }

  protected void initProductAndUserAddinsDefault() {
    // Lets subclasses still reach the inherited registration that the override replaces.
    super.initProductAndUserAddins();
  }
  
}
