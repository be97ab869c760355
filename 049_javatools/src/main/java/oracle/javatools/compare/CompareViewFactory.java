package oracle.javatools.compare;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.compare.view.list.ListCompareView;
import oracle.javatools.compare.view.wedge.WedgeCompareView;

/**
 * A factory to create {@code CompareView} instances.
 */
public final class CompareViewFactory {
    /**
     * Keyed by CompareType. A later registration for the same type replaces the earlier class,
     * including the two defaults registered below.
     */
    private static final Map<CompareType, Class> _views = new HashMap<>();
    
    static {
        registerCompareView(CompareType.TEXT, WedgeCompareView.class);
        registerCompareView(CompareType.DIRECTORY, ListCompareView.class);
    }

    private CompareViewFactory() {
    }

    /**
     * Has no effect; views are registered by {@code CompareType} through {@link #registerCompareView}.
     * @param modelType the {@code CompareModel} subclass
     * @param viewType the {@code CompareView} subclass
     */
    public static final void registerCompareViewType(Class modelType, Class viewType) {
        // no-op.
    }

    /**
     * Registers a {@code CompareView} subclass for use with the specified {@code CompareType}
     * If the specified {@code CompareType} is already registered with a different {@code CompareView} then this will
     * replace that registration with the specified {@code CompareView}.
     * @param compareType the {@code CompareType} associated with the {@code CompareView} subclass
     * @param compareViewType the {@code CompareView} subclass associated with the {@code CompareType}
     */
    public static final void registerCompareView(CompareType compareType, Class compareViewType) {
        _views.put(compareType, compareViewType);
    }

    /**
     * Creates a new {@code CompareView} that is suitable for the specified {@code CompareModel}.
     * @param model the {@code CompareModel} which the {@code CompareView} compares.
     * @return a new {@code CompareView} instance that is suitable for {@code CompareModel}.
     */
    public static CompareView createCompareView(CompareModel model) {
        // An unregistered type yields a null view class, which createView turns into an
        // IllegalArgumentException.
        return createView(model, CompareMode.TWO_WAY_COMPARE, _views.get(model.getType()));
    }

    /**
     * Creates a new three way merge {@code CompareView} that is suitable for the specified {@code CompareModel}.
     * @param model the {@code CompareModel} which the {@code CompareView} merges.
     * @return a new {@code CompareView} instance that is suitable for {@code CompareModel}.
     */
    public static CompareView createMergeView(CompareModel model) {
        return createView(model, CompareMode.THREE_WAY_MERGE, _views.get(model.getType()));
    }

    /**
     * Creates a new {@code CompareView} that conforms to the requested {@code CompareMode} and {@code CompareModel}.
     * @param model the {@code CompareModel} which the {@code CompareView} compares.
     * @param mode the {@code CompareMode} with which the {@code CompareView} is initialized.
     * @param viewType the {@code CompareView} class to instantiate.
     */
    public static CompareView createView(CompareModel model, CompareMode mode, Class viewType) {
        // This is checked before instantiation, so a merge request without an ancestor fails
        // without building any view.
        if (mode == CompareMode.THREE_WAY_MERGE && model.getContributor(ContributorKind.ANCESTOR) == null) {
            throw new IllegalArgumentException("merge view requires ancestor contributor kind");
        }
        CompareView compareView = null;
        try {
            if (viewType != null) {
                // The view class needs a public constructor taking a CompareMode, because
                // getConstructor finds only public constructors.
                compareView = (CompareView) viewType.getConstructor(CompareMode.class).newInstance(mode);
            }
        } catch (Exception e) {
            // Any reflective failure is printed and leaves compareView null, so it ends in the
            // IllegalArgumentException below.
            e.printStackTrace();
        }
        if (compareView != null) {
            // The model is set only after construction has succeeded.
            compareView.setModel(model);
            return compareView;
        }
        throw new IllegalArgumentException("cannot create compare view with " + model + " and " + mode);
    }
}
