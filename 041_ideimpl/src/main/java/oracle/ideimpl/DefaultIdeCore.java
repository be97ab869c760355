package oracle.ideimpl;

import oracle.ide.AddinManager;
import oracle.ide.ExtensionRegistry;
import oracle.ide.IdeArgs;
import oracle.ide.IdeCore;
import oracle.ide.IdeMainWindow;
import oracle.ideimpl.controller.IdeActionHook;
import oracle.ideimpl.extension.AddinManagerImpl;
import oracle.ideimpl.extension.ExtensionManagerImpl;

/**
 * The IDE core of the product. When the IDE asks it for the addin manager it first reads the
 * extensions of every jar on the class path (their <code>META-INF/extension.xml</code>), so
 * the addins those extensions name are known; the main window is a {@link MainWindowImpl}.
 */
public class DefaultIdeCore extends IdeCore {

  private final String _productID;

  public DefaultIdeCore(IdeArgs args, String productID) {
    super(args);
    _productID = productID;
  }

  public String getProductID() {
    // A null product ID falls back to the superclass's value.
    return _productID != null ? _productID : super.getProductID();
  }

  protected AddinManager getAddinManager() {
    ExtensionManagerImpl registry = new ExtensionManagerImpl();
    ExtensionRegistry.setOracleRegistry(registry);

    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) {
      loader = DefaultIdeCore.class.getClassLoader();
    }
    registry.loadExtensions(loader);

    // The product information is complete once every extension's product-hook is read.
    ProductHook productHook = (ProductHook)registry.getHook(ProductHook.NAME);
    if (productHook != null) {
      productHook.finish();
    }
    // The actions the extensions declare are registered before any addin looks them up.
    IdeActionHook actionHook = (IdeActionHook)registry.getHook(IdeActionHook.ELEMENT);
    if (actionHook != null) {
      actionHook.installActions();
    }

    AddinManager addinMan = AddinManagerImpl.createInstance();
    AddinManager.setAddinManager(addinMan);
    return addinMan;
  }

  protected IdeMainWindow createMainWindow() {
    return new MainWindowImpl();
  }
}
