/*
 * Reads and writes undo-merge settings as keyed values in one HashStructure. getInstance wraps the
 * structure that findOrCreate yields for KEY_SETTINGS in the given preferences, and the public
 * constructor wraps a new, empty structure that belongs to no preferences. Each getter reads its
 * key with a fixed default. Each setter stores its value unchecked under the same key.
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

/**
 * Undo merging: how many consecutive edits (and navigations) combine into one undo. Every getter falls back to its default while its key is absent.
 */
public final class UndoOptions extends HashStructureAdapter implements Copyable {
    /**
     * Name of the sub-structure in the preferences that holds every key below; values saved under
     * another name are not read here.
     */
    public static final String KEY_SETTINGS = "UndoOptions";
    private static final String EDIT_MERGE_COUNT = "editMergeCount";
    private static final String MERGE_TYPED_INSERT = "mergeTypedInsert";
    private static final String MERGE_TYPED_REPLACE = "mergeTypedReplace";
    private static final String MERGE_DELETE_NEXT = "mergeDeleteNext";
    private static final String MERGE_DELETE_PREVIOUS = "mergeDeletePrevious";
    private static final String ENABLE_NAVIGATION_UNDO = "enableNavigationUndo";
    private static final String NAVIGATION_MERGE_COUNT = "navigationMergeCount";

    /**
     * Over a new, empty structure every getter returns its default until a setter runs, and
     * nothing set here reaches any preferences.
     */
    public UndoOptions() {
        this(HashStructure.newInstance());
    }

    private UndoOptions(HashStructure hash) {
        super(hash);
    }

    /**
     * Setters on the result write into the structure that findOrCreate returns for KEY_SETTINGS in
     * prefs.
     */
    public static UndoOptions getInstance(PropertyStorage prefs) {
        return new UndoOptions(findOrCreate(prefs, KEY_SETTINGS));
    }

    /**
     * With the key absent this returns 40. Any stored int is returned as is, zero or negative
     * included, because the setter does no range check.
     */
    public int getEditMergeCount() {
        return _hash.getInt(EDIT_MERGE_COUNT, 40);
    }

    public void setEditMergeCount(int editMergeCount) {
        _hash.putInt(EDIT_MERGE_COUNT, editMergeCount);
    }

    /**
     * All four merge flags default to true.
     */
    public boolean getMergeTypedInsert() {
        return _hash.getBoolean(MERGE_TYPED_INSERT, true);
    }

    public void setMergeTypedInsert(boolean mergeTypedInsert) {
        _hash.putBoolean(MERGE_TYPED_INSERT, mergeTypedInsert);
    }

    public boolean getMergeTypedReplace() {
        return _hash.getBoolean(MERGE_TYPED_REPLACE, true);
    }

    public void setMergeTypedReplace(boolean mergeTypedReplace) {
        _hash.putBoolean(MERGE_TYPED_REPLACE, mergeTypedReplace);
    }

    public boolean getMergeDeleteNext() {
        return _hash.getBoolean(MERGE_DELETE_NEXT, true);
    }

    public void setMergeDeleteNext(boolean mergeDeleteNext) {
        _hash.putBoolean(MERGE_DELETE_NEXT, mergeDeleteNext);
    }

    public boolean getMergeDeletePrevious() {
        return _hash.getBoolean(MERGE_DELETE_PREVIOUS, true);
    }

    public void setMergeDeletePrevious(boolean mergeDeletePrevious) {
        _hash.putBoolean(MERGE_DELETE_PREVIOUS, mergeDeletePrevious);
    }

    /**
     * Navigation undo defaults to off, unlike the merge flags.
     */
    public boolean getEnableNavigationUndo() {
        return _hash.getBoolean(ENABLE_NAVIGATION_UNDO, false);
    }

    public void setEnableNavigationUndo(boolean enableNavigationUndo) {
        _hash.putBoolean(ENABLE_NAVIGATION_UNDO, enableNavigationUndo);
    }

    /**
     * Returns 1 while the key is absent.
     */
    public int getNavigationMergeCount() {
        return _hash.getInt(NAVIGATION_MERGE_COUNT, 1);
    }

    public void setNavigationMergeCount(int navigationMergeCount) {
        _hash.putInt(NAVIGATION_MERGE_COUNT, navigationMergeCount);
    }
}
