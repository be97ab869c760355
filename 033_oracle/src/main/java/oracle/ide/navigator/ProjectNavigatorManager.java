/*
 * Builds the project navigator's windows and keeps the list of NavigatorInitFactory objects that
 * extensions register through addNavigatorInit. initialize registers a second, sub view type,
 * named by prefixing the default view's type and name with SUB_PREFIX, whose dockable factory
 * forwards to this manager's own factory. createNavigatorWindow then chooses by view ID: IDs
 * starting with SUB_PREFIX get a ProjectNavigatorWindow built with a snapshot of the registered
 * factories, and all others get an ApplicationNavigatorWindow. refreshAllProjectsInNavigator walks
 * a navigator's tree and refreshes the project nodes in it.
 */
package oracle.ide.navigator;

import java.util.ArrayList;
import java.util.Enumeration;

import oracle.ide.Context;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TNodeConstants;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Project;
import oracle.ide.view.View;
import oracle.ideri.navigator.DefaultNavigatorManager;
import oracle.ideri.navigator.DefaultNavigatorWindow;

public abstract class ProjectNavigatorManager extends DefaultNavigatorManager {

    /**
     * Guarded by synchronizing on the list itself; createNavigatorWindow reads only a copy of it.
     */
    private ArrayList _initFactories;

    /**
     * Prefix that marks sub view IDs; createNavigatorWindow tests view IDs for it.
     */
    public static final String SUB_PREFIX = "_SUB_";

    private void initFields() {
        _initFactories = new ArrayList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        super.initialize();
        ViewId defaultViewId = getDefaultViewId();
        // For example, a default view of type T and name N yields a sub view with type _SUB_T and
        // name _SUB_N.
        String subViewTypeStr = SUB_PREFIX + defaultViewId.getType();
        String subViewNameStr = SUB_PREFIX + defaultViewId.getName();
        ViewId subViewId = new ViewId(subViewTypeStr, subViewNameStr);
        // Register a factory for the sub view type that delegates to this
        // manager's dockable factory.
        final DockableFactory factory = createDockableFactory();
        DockableFactory factoryWrapper = new DockableFactory() {
            @Override
            public Dockable getDockable(ViewId viewId) {
                // Each request is passed through to the manager's own factory; install does
                // nothing.
                return factory.getDockable(viewId);
            }
            @Override
            public void install() {
            }
        };
        DockStation.getDockStation().registerDockableFactory(subViewTypeStr, factoryWrapper);
        registerHostedDockable(subViewId);
    }


    public static void refreshAllProjectsInNavigator(Context context) {
        View view = context.getView();
        // Contexts whose view is not a navigator window, or whose tree explorer is null, are
        // ignored.
        if (view instanceof NavigatorWindow) {
            NavigatorWindow navWin = (NavigatorWindow)view;
            TreeExplorer treeExplorer = navWin.getTreeExplorer();
            if (treeExplorer != null) {
                refreshProjectNodes(treeExplorer.getRoot());
            }
        }
    }

    private static void refreshProjectNodes(TNode node) {
        if (node != null ) {
            Object data = node.getData();
            // A project node is refreshed as a whole and its children are not visited. Other nodes
            // are descended only when opened, so collapsed branches are skipped.
            if (data instanceof Project) {
                node.getOwner().refresh(node, Project.class);
            } else if (node.isSet(TNodeConstants.IS_OPENED)) {
                for (Enumeration iter = node.getChildTNodes(); iter.hasMoreElements();) {
                    refreshProjectNodes((TNode)iter.nextElement());
                }
            }
        }
    }

    /**
     * Adds an init factory to the existing init factory list.
     * @param initFactory the new navigator init factory
     */
    public void addNavigatorInit(NavigatorInitFactory initFactory) {
        synchronized (_initFactories) {
            // Null factories are ignored; duplicates are kept.
            if (initFactory != null) {
                _initFactories.add(initFactory);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final NavigatorWindow createNavigatorWindow(Context context, ViewId viewId) {
        ArrayList initFactories;
        synchronized(_initFactories) {
            // The copy is taken under the lock, so later registrations do not affect a window
            // being built.
            initFactories = new ArrayList(_initFactories);
        }
        if (viewId.getId().startsWith(SUB_PREFIX)) {
            ProjectNavigatorWindow projectNav = new ProjectNavigatorWindow(context, viewId, initFactories);
            // Sub project navigators hide their tree root.
            projectNav.setRootVisible(false);
            return projectNav;
        } else {
            return new ApplicationNavigatorWindow(context, viewId.getId());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initNavigatorWindowComparator(DefaultNavigatorWindow navigator) {
        // No comparator is installed.
    }

    public ProjectNavigatorManager() {
        initFields();
    }
}
