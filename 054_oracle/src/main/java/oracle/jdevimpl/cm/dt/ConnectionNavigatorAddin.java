/*
 * Unless running as Raptor, makes sure the IDE system has a Connections child, adding one if
 * absent. It then initializes a connection navigator manager and registers it as the global one
 * that selection code looks up.
 */
package oracle.jdevimpl.cm.dt;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.model.Connections;
import oracle.ide.model.IdeSystem;
import oracle.ide.navigator.NavigatorManager;
import oracle.ideimpl.navigator.ConnectionNavigatorManager;
import oracle.ideri.util.Product;

public final class ConnectionNavigatorAddin implements Addin {
    public void initialize() {
        if (!Product.isRaptor()) {
            IdeSystem system = Ide.getSystem();

            
            Object connectionsObj = system.getChild(Connections.class);
            if (connectionsObj == null) {
                system.add(new Connections());
            }

            NavigatorManager connNavMgr = new ConnectionNavigatorManager();
            connNavMgr.initialize();

            NavigatorManager.setConnectionNavigatorManager(connNavMgr);
        }
    }
}
