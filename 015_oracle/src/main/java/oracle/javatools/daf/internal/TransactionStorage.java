/*
 * Layers uncommitted changes over a backing DafStorage. Two GroupByTypeStorage sets hold items
 * added and removed since the last commit. Reads merge those sets with the backing store: contains
 * checks added, then removed, then the backing store. visit walks added items first, then backing
 * items minus removed ones. addImpl and removeImpl keep each item out of both sets at once, and
 * keep backing items out of added. Together that means visit never yields an item twice.
 * commitChanges applies removals and then additions to the backing store; revertChanges discards
 * both sets.
 */
package oracle.javatools.daf.internal;

import java.util.Collection;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.model.DafNode;

 abstract class TransactionStorage<T extends DafItem>
extends DafStorage<T>
{


    /**
     * The registry is checked for null in the constructor, so only the store is checked here.
     */
    static TransactionStorage<DafNode> createNodeStorage(final DafRegistry registry, final DafStorage<DafNode> things) {
        if (things == null) {
            throw new IllegalArgumentException();
        }
        return new NodeStorage(registry, things);
    }

    static TransactionStorage<DafEdge> createEdgeStorage(final DafRegistry registry, final DafStorage<DafEdge> things) {
        if (things == null) {
            throw new IllegalArgumentException();
        }
        return new EdgeStorage(registry, things);
    }


    /**
     * Constructor.
     */
    private TransactionStorage(final DafRegistry registry, final DafStorage<T> things) {
        if (registry == null) {
            throw new IllegalArgumentException();
        }
        if (things == null) {
            throw new IllegalArgumentException();
        }
        // createStorage is abstract and is called from this constructor. An override therefore
        // runs before its own subclass fields are set, and the two shown overrides use only the
        // argument.
        added = createStorage(registry);
        removed = createStorage(registry);
        backingStore = things;
    }


    protected abstract GroupByTypeStorage<T> createStorage(final DafRegistry registry);


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isEmpty() {
        // With no pending changes, the backing store answers directly; otherwise emptiness comes
        // from the merged item view.
        if (added.isEmpty() && removed.isEmpty()) {
            return backingStore.isEmpty();
        }
        return getItems().isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Collection<T> getItems() {
        if (added.isEmpty() && removed.isEmpty()) {
            return backingStore.getItems();
        }
        return super.getItems();
    }


    /**
     * {@inheritDoc}
     * @see #getFirstMatch(DafItem.DafCriteria)
     * @see #getItems()
     */
    @Override
    public final boolean visit(final DafItem.DafCriteria<T> criteria, final DafItem.DafVisitor<T> visitor) {
        // Pending additions go to the visitor first, and a false from the visitor stops the walk
        // before the backing store is touched.
        if (!added.visit(criteria, visitor)) {
            return false;
        }
        if (removed.isEmpty()) {
            return backingStore.visit(criteria, visitor);
        }

        // have to filter for removed items
        final DafItem.DafVisitor<T> proxy = new DafItem.DafVisitor<T>() {
            @Override
            public boolean visit(final T thing) {
                if (!removed.contains(thing)) {
                    return visitor.visit(thing);
                }
                return true;
            }
        };
        return backingStore.visit(criteria, proxy);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean contains(final T thing) {
        if (added.contains(thing)) {
            return true;
        }
        if (removed.contains(thing)) {
            return false;
        }
        return backingStore.contains(thing);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean addImpl(final T thing) {
        // Clearing a pending removal comes first. Example: X is in the backing store and was
        // removed, so add(X) drops X from removed. contains then finds X in the backing store, so
        // this returns false and added stays empty, which restores X without a duplicate.
        removed.remove(thing);
        if (contains(thing)) {
            return false;
        }
        added.add(thing);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean removeImpl(final T thing) {
        // This mirrors addImpl. An item that was only a pending addition is dropped from added,
        // then contains is false, so this returns false and removed never receives an item the
        // backing store lacks.
        added.remove(thing);
        if (!contains(thing)) {
            return false;
        }
        removed.add(thing);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void clearImpl() {
        // Every backing item is marked removed while the backing store itself stays untouched
        // until commitChanges.
        added.clear();
        removed.clear();
        for (final T thing : backingStore.getItems()) {
            removed.add(thing);
        }
    }


    /**
     * Only pending additions are visited, with no criteria applied.
     */
    protected void visitNew(final DafItem.DafVisitor<T> visitor) {
        added.visit(visitor);
    }


    /**
     * Removes all changes since the last commit.
     */
    protected final void revertChanges() {
        added.clear();
        removed.clear();
    }

    /**
     * Applies all changes since the last commit.
     */
    protected final void commitChanges() {
        // Removals are applied before additions, and each set is emptied right after it is
        // applied.
        backingStore.removeAll(removed);
        removed.clear();
        backingStore.addAll(added);
        added.clear();
    }


    private static class NodeStorage
    extends TransactionStorage<DafNode>
    {
        private NodeStorage(final DafRegistry registry, final DafStorage<DafNode> things) {
            super(registry, things);
        }

        @Override
        protected GroupByTypeStorage<DafNode> createStorage(final DafRegistry registry) {
            return GroupByTypeStorage.createNodeStorage(registry);
        }
    }

    private static class EdgeStorage
    extends TransactionStorage<DafEdge>
    {
        private EdgeStorage(final DafRegistry registry, final DafStorage<DafEdge> things) {
            super(registry, things);
        }

        @Override
        protected GroupByTypeStorage<DafEdge> createStorage(final DafRegistry registry) {
            return GroupByTypeStorage.createEdgeStorage(registry);
        }
    }


    // data
    private final GroupByTypeStorage<T> added;
    private final GroupByTypeStorage<T> removed;
    private final DafStorage<T> backingStore;
}
