/*
 * A minimal IDE core that can be started outside the full IDE. initIde builds it with empty
 * IdeArgs and a product ID that defaults to "oracle.ide", and getAddinManager installs a new
 * AddinManagerImpl as the global add-in manager.
 */
package oracle.dbtools.raptor.utils;

import oracle.ide.AddinManager;
import oracle.ide.IdeArgs;
import oracle.ide.IdeCore;
import oracle.ideimpl.extension.AddinManagerImpl;

public class SimpleIdeCore extends IdeCore {
	private String productID;
	
	public static void initIde() {
		initIde(null);
	}
		
	public static void initIde(String id) {
		IdeArgs a = new IdeArgs();
		new SimpleIdeCore(a, id != null ? id : "oracle.ide");
	}

	public SimpleIdeCore(IdeArgs args) {
		this(args, null);
	}
	
	public SimpleIdeCore(IdeArgs args, String id) {
		super(args);
		productID = id;
	}

	@Override
	public String getProductID(){
		// Only the one-argument constructor leaves productID null, and in that case the
		// superclass's product ID is used.
		return productID != null ? productID : super.getProductID();
	}

    protected AddinManager getAddinManager()
    {
        AddinManager addinMan = AddinManagerImpl.createInstance();
        AddinManager.setAddinManager(addinMan);
        return addinMan;
    }
    
    
    protected void initProductAndUserAddins()
    {
        AddinManagerImpl mgr = (AddinManagerImpl) (Object) AddinManager.getAddinManager();
    }
}
