package oracle.ide.model;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModelFactory;
import oracle.javatools.compare.CompareType;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.chararray.CharArrayCompareContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareModel;
import oracle.javatools.util.Log;

/**
 * Maps offset and length ranges from older versions to the current one. The version is the count
 * of recorded edits, and edits[v-1] is the edit that produced version v.
 */
public class TextBufferTracker extends NodeListener implements TextBufferListener {
    /**
     * If the node is open, track the TextBuffer's insert and remove events
     * If the node is not open, track the node's open events
     * Store the buffer id and length after each edit, together with the edit's offset and length change
     * When a buffer reloads itself, match the previous ids with the current id, fill in edits
     */
    private static Map instances = new WeakHashMap();

    /**
     * Return a TextBufferTracker for the specified node.
     * @param node The node to be tracked.
     */
    public static synchronized TextBufferTracker getTracker(TextNode node) {
        assert LOG.trace("getting tracker for {0}", node);
        // Keyed by node and holding the tracker weakly. Once a tracker is cleared, the next call
        // creates a new one starting at version 0, so versions from the old tracker no longer
        // apply.
        WeakReference reference = (WeakReference)instances.get(node);
        TextBufferTracker tracker = null;
        if (reference != null) {
            tracker = (TextBufferTracker)reference.get();
            if (tracker != null) {
                return tracker;
            }
        }
        // create and register a new tracker
        tracker = new TextBufferTracker(node);
        // The weak reference is stored after construction, and construction may already have
        // started tracking an open node.
        instances.put(node, new WeakReference(tracker));

        return tracker;
    }

    private void initFields() {
        // A negative initialLength means no buffer has been seen yet. nodeOpened tests this.
        initialId = -1;
        initialLength = -1;
        reloading = false;
        version = 0;
        edits = NO_EDITS;
    }

    private TextBufferTracker(TextNode node) {
        initFields();
        boolean open = node.isOpen();
        assert LOG.trace("creating tracker for {1}, open {0}", open, node);
        this.node = node;
        node.addNodeListener(this);
        // The open state was read before registering, so an already open node is tracked by
        // calling nodeOpened directly. The null event is not used there.
        if (open) {
            nodeOpened(null);
        }
    }

    public int getVersion() {
        return version;
    }
    
    /**
     * Given offset and length at a previous version, adjust them to latest version
     * @param adjusted  in all cases, will be updated with adjusted offset and length
     * @return true if an edit fell inside or overlapped the range
     */
    public boolean adjustOffsetLength(int offset, int length, int atVersion, int[] adjusted) {
        boolean editInRange = false;
        // Requires 0 <= atVersion. When atVersion >= version, nothing changes and the result is
        // false.
        for (int vv = atVersion; vv < version; vv++ ) {
            Edit tv = edits[vv];
            if (tv.offset <= offset + length) { //no change if edit is beyond range
                if (tv.delta >= 0) {
                    // An insert exactly at the range start shifts the range and does not count as
                    // a change. An insert at the range end extends it and does count.
                    if (tv.offset <= offset) { // edit is before or at front of range, so shift
                        offset += tv.delta;
                    }
                    else { // extend right
                        length += tv.delta;
                        editInRange = true;
                    }
                }
                else {
                    // Here tv.delta is negative, so offsetFar is the end of the deleted chunk.
                    // Deleting 5 at 10 gives offsetFar 15.
                    int negativeDelta = tv.delta;
                    int offsetFar = tv.offset - negativeDelta;
                    if (tv.offset <= offset) {
                        if (offsetFar <= offset) { // deleted chunk is to left, shift
                            offset += negativeDelta;
                        }
                        else { // deleted chunk overlaps left
                            // Only the part of the range inside the deletion is lost. Range 12..22
                            // with 10..15 deleted: delta 3, offset becomes 10 and length 7.
                            int delta = offsetFar - offset;
                            offset += (negativeDelta + delta) ;
                            length -= delta;
                            if (length < 0) {
                                length = 0;
                            }
                            editInRange = true;
                        }
                    }
                    else { // tv.offset > offset
                        int offsetEnd = offset + length;
                        if (offsetFar <= offsetEnd) { // deleted chunk is wholly inside range, shrink right
                            length += negativeDelta;
                        }
                        else { // deleted chunk overlaps right
                            // Range 5..12 with 10..15 deleted: rightDelta 3, so length becomes 7 -
                            // 5 + 3 = 5, dropping only the 2 overlapped chars.
                            int rightDelta = offsetFar - offsetEnd;
                            length += negativeDelta + rightDelta; // rightDelta >= 0
                            if (length < 0) {
                                length = 0;
                            }
                        }
                        editInRange = true;
                    }
                }
            }
        }
        adjusted[0] = offset;
        adjusted[1] = length;
        return editInRange;
    }
    
    /**
     * Are there changes between version startOf and now
     */
    public boolean isModified(int startOf) {
        return id(startOf) != id(version);
    }

    /**
     * Given offset and length at a previous version, are there modifications in the range to now?
     */
    public boolean isModified(int offset, int length, int firstChange) {
        // Only the flag is used; the adjusted values are discarded.
        int[] whatever = new int[]{offset, length};
        return adjustOffsetLength(offset, length, firstChange, whatever);
    }

    /**
     * @see Object#toString()
     */
    @Override public String toString() {
        return "tracker ("+node+", version "+version+", id "+id(version)+", length "+length(version)+")";
    }

    private static class Edit {
        public int offset; // offset at which edit occurred; may not be in current range
        public int id; // buffer id after editing
        public int delta; // length change after edit
        public int length; // buffer length after editing

        public Edit(int offset, int delta, int id, int length) {
            super();
            this.offset = offset;
            this.delta = delta;
            this.id = id;
            this.length = length;
        }
        
        public Edit(Edit edit) {
            this(edit.offset, edit.delta, edit.id, edit.length);
        }

        @Override
        public String toString() {
            return "{"+delta+" at "+offset+" (length "+length+", id"+id+")}";
        }        
    }

    /**
     * Notification that the node is about to open.
     */
    @Override
    public void nodeWillOpen(NodeEvent e) {
        assert LOG.trace("node will open, {0}", this);
    }

    /**
     * Notification that the node has opened.
     */
    @Override
    public void nodeOpened(NodeEvent event) {
        assert LOG.trace("node opened, {0}", this);
        TextBuffer text = node.acquireTextBuffer();
        // On later opens the buffer may no longer match the last tracked state, so it is
        // reconciled without captured text.
        if (initialLength < 0) { // first time
            initialId = text.getChangeId();
            initialLength = text.getLength();
        }
        else { // may have been reloaded
            reconcileReload(text, null, null);
        }
        text.addTextBufferListener(this);
        node.releaseTextBuffer();
        assert LOG.trace("started tracking {2}, initial id {0}, initial length {1}", initialId, initialLength, this);
    }

    /**
     * Called when the node has any dirty state change.
     */
    @Override
    public void nodeDirtyStateChanged(NodeEvent e, boolean isDirty) {
        assert LOG.trace("node dirty state changed to {0}, {1}", isDirty, this);
    }

    /**
     * Called when the node is about to be closed.
     */
    @Override
    public void nodeWillClose(NodeEvent e) {
        assert LOG.trace("node will close, {0}", this);
    }

    /**
     * Called when the node has been closed.
     */
    @Override
    public void nodeClosed(NodeEvent event) {
        assert LOG.trace("node closed, {0}", this);
        node.removeTextBufferListener(this);
        // make sure no pending reconciles
        reloading = false;
        removedText = null;
        insertedText = null;
    }

    /**
     * Called before the node has been saved.
     */
    @Override
    public void nodeWillBeSaved(NodeEvent e) {
        assert LOG.trace("node will be saved, {0}", this);
    }

    /**
     * Called after the node has been saved.
     */
    @Override
    public void nodeSaved(NodeEvent e) {
        assert LOG.trace("node saved, {0}", this);
    }

    /**
     * Called if the node has been reverted.
     */
    @Override
    public void nodeReverted(NodeEvent e) {
        assert LOG.trace("node reverted, {0}", this);
    }

    /**
     * Called if the node has been deleted.
     */
    @Override
    public void nodeDeleted(NodeEvent e) {
        assert LOG.trace("node deleted, {0}", this);
    }

    /**
     * Called if the node has been renamed.
     */
    @Override
    public void nodeRenamed(NodeEvent e, URL oldContentURL, 
                                         URL oldMetadataURL) {
        assert LOG.trace("node renamed, {0}", this);
    }

    /**
     * Called when the TextBuffer has a change in status
     */
    public void attributeUpdate(TextBuffer buffer, int option) {
        switch (option) {
        case 1: // EOL
            assert LOG.trace("buffer attribute EOL changed, id {0}, {1}", buffer.getChangeId(), this);
            break;
        case 2: // read-only
            assert LOG.trace("buffer attribute read-only changed to {1}, id {0}, {2}", buffer.getChangeId(), 
                             Boolean.valueOf(buffer.isReadOnly()), this);
            break;
        case 3: // reload start
            assert LOG.trace("buffer reload start, id {0}, {1}", buffer.getChangeId(), this);
            // While this is set, insertUpdate and removeUpdate only capture the text for the
            // reload end.
            reloading = true;
            break;
        case 4: // reload end
            assert LOG.trace("buffer reload end, id {0}, {1}", buffer.getChangeId(), this);
            // The captured text is consumed here, so it must be cleared only after reconciling.
            reconcileReload(buffer, removedText, insertedText);
            reloading = false;
            removedText = null;
            insertedText = null;
            break;
        case 5: // modified
            assert LOG.trace("buffer attribute modified changed to {1}, id {0}, {2}", buffer.getChangeId(), 
                             Boolean.valueOf(buffer.isModified()), this);
            break;
        default:
            assert LOG.trace("buffer attribute {0} changed, id {1}, {2}", option, buffer.getChangeId(), this);
        }
    }
    
    /**
     * After a reload, try matching the buffer id to an earlier tracked id;
     * if the id can't be matched and chars were reloaded, use them to determine offset adjustment
     */
    private void reconcileReload(TextBuffer buffer, char[] removedText2, char[] insertedText2) {
        int docId = buffer.getChangeId();
        // See if we can match a prior id, from newest to oldest
        for (int vv = version; vv >= 0; vv--) {
            if (docId == id(vv)) {
                int backEdits = version - vv;
                LOG.trace("reloading to tracked id {0}, reversing {1} edits", docId, backEdits);
                // If adding edits will overrun max, copy to larger array
                if (version + backEdits >= edits.length) {
                    System.arraycopy(edits, 0, edits = new Edit[(version*2)+4], 0, version);
                }
                // Append the inverse of each edit back to the matched version
                for (int ii = version; --ii >= vv; ) {
                    Edit editBack = edits[ii];
                    int offset = editBack.offset;
                    int delta = -editBack.delta;
                    // The edit at index 0 produced version 1, so the state before it is the
                    // initial id and length.
                    int id = ii > 0 ? edits[ii-1].id : initialId;
                    int len = ii > 0 ? edits[ii-1].length : initialLength;
                    edits[version++] = new Edit(offset, delta, id, len);
                }
                return;
            }
        }
        // No earlier id matched. Record the reload as edits at offset 0, using the captured text
        // when there is any, and otherwise only the length difference.
        if (insertedText2 != null) {
            if (removedText2 != null) { // normal, do replace
                assert LOG.trace("buffer normal reload: inserting {0} at {1}, id {2}, {3}", insertedText2.length, docId, this);
                replaceText(buffer, removedText2, insertedText2);
            }
            else {
                int thisLength = length(version);
                if (thisLength == 0) {
                    assert LOG.trace("buffer normal load: inserting {0} at 0, id {1}, {2})", insertedText2.length, docId, this);
                    textEdited(buffer, 0, insertedText2.length);
                }
                else {
                    int delta = buffer.getLength() - thisLength;
                    assert LOG.trace("gc reload, no digest match: adjusting length by {0}, id {1}, {2})", delta, docId, this);
                    if (delta != 0) {
                        textEdited(buffer, 0, delta);
                    }
                }
            }
        } else {
            if (removedText2 != null) { // empty it
                assert LOG.trace("normal reload to empty: removing {0} at 0, id {1}, {2})", removedText2.length, docId, this);                
                textEdited(buffer, 0, - removedText2.length);
            } else { // just adjust length
                int delta = buffer.getLength() - length(version);
                assert LOG.trace("node reopen, no digest match: adjusting length by {0}, id {1}, {2})", delta, docId, this);
                if (delta != 0) {
                    textEdited(buffer, 0, delta);
                }
            }
        }
    }

    /**
     * Notification that a buffer has been inserted into
     * @param buffer The TextBuffer that was modified
     * @param offset The location in the buffer 
     * @param length The length of the inserted data 
     * @param text The inserted text
     */
    public void insertUpdate(TextBuffer buffer, int offset, int length, char[] text) {
        if (reloading) {
            assert LOG.trace("reloading: buffer inserting {0} at {1}, id {2}, {3})", length, offset, buffer.getChangeId(), this);
            // A reload is expected to replace the whole content at offset 0.
            assert offset == 0;
            assert length == text.length;
            insertedText = text;
        }
        else {
            assert LOG.trace("buffer inserting {0} at {1}, id {2}, {3})", length, offset, buffer.getChangeId(), this);
            textEdited(buffer, offset, length);
            // Make sure current buffer length matches our model
            assert buffer.getLength() == derivedLength() :
            Log.format("buffer length {0}, derived length {1}, initial length {2}, initial id {3}, edits {4}", new Object[]{buffer.getLength(), derivedLength(), initialLength, initialId, edits});
        }
    }
    /**
     * Notification that text has been removed from a buffer
     * @param buffer The TextBuffer that was modified
     * @param offset The location in the buffer where the update happened
     * @param length The number of character involved in the update
     * @param text The removed text
     */
    public void removeUpdate(TextBuffer buffer, int offset, int length, char[] text) {
        if (reloading) {
            assert LOG.trace("reloading: buffer removing {0} at {1}, id {2}, {3})", length, offset, buffer.getChangeId(), node);
            assert offset == 0;
            assert length == text.length;
            removedText = text;
        }
        else {
            assert LOG.trace("buffer removing {0} at {1}, id {2}, {3})", length, offset, buffer.getChangeId(), node);
            textEdited(buffer, offset, -length);
            assert buffer.getLength() == derivedLength() :
            Log.format("buffer length {0}, derived length {1}, initial length {2}, initial id {3}, edits {4}", new Object[]{buffer.getLength(), derivedLength(), initialLength, initialId, edits});
        }
    }
    
    private void textEdited(TextBuffer buffer, int offset, int length) {
        // If adding edit will overrun max, copy to larger array
        if (version == edits.length) {
            // Growth goes 0, 4, 12, 28 entries.
            System.arraycopy(edits, 0, edits = new Edit[(version*2)+4], 0, version);
        }
        // Each edit stores the buffer id and length after it, which id() and length() read back
        // for each version.
        edits[version++] = new Edit(offset, length, buffer.getChangeId(), buffer.getLength());
    }
    
    /**
     * Buffer length implied by the initial length and the tracked edits
     */
    private int derivedLength() {
        int[] derivedLenInt = new int[2];
        // Treats the initial length as a zero-length range at version 0. For example, 100 then an
        // insert of 5 at 10 gives 105, and an insert of 5 at 100 also gives 105.
        adjustOffsetLength(initialLength, 0, 0, derivedLenInt);
        return derivedLenInt[0]; // testing only
    }
    
    /**
     * Valid for 0 <= version <= the current version.
     */
    private int id(int version) {
        if (version == 0) {
            return initialId;
        }
        return edits[version-1].id;
    }
    
    private int length(int version) {
        if (version == 0) {
            return initialLength;
        }
        return edits[version-1].length;
    }

    /**
     * Record the edits that turn removedText into insertedText, using a
     * character diff when both are non-empty and not too large.
     */
    public void replaceText(TextBuffer buffer, char[] removedText, char[] insertedText) {
        if ( (removedText.length > 0                   // must do something
            && insertedText.length > 0
            && removedText.length < LIMIT &&        // avoid expensive diff for large files
               insertedText.length < LIMIT)) {
            SequenceCompareModel diffModel = null;
            try {
                diffModel = (SequenceCompareModel)
                    CompareModelFactory.createCompareModel(new CharArrayCompareContributor(removedText),
                                                           new CharArrayCompareContributor(insertedText),
                                                           CompareType.CHARACTER);
            }
            catch (CompareFailedException cfe) {
                cfe.printStackTrace();
            }
            if (diffModel != null) {
                SequenceCompareDifference[] blocks = diffModel.getDifferenceBlocks();
                int blockCount = blocks.length;
                if (blockCount > 0) { // comparison worked and diffs found, play back
                    // Play back diffs in reverse; then offsets needn't be adjusted
                    for (int bb=blockCount; --bb>=0; ) {
                        SequenceCompareDifference block = blocks[bb];
                        int offs = block.getStart(ContributorKind.FIRST);
                        int remLen = block.getLength(ContributorKind.FIRST);
                        int insLen = block.getLength(ContributorKind.SECOND);
                        if (remLen > 0) {
                            textEdited(buffer, offs, -remLen);
                        }
                        if (insLen > 0) {
                            textEdited(buffer, offs, insLen);
                        }
                    }
                    return;
                }
                // Zero blocks means the old and new text are identical, so no edits are recorded.
                return;
            }
        }
        // Reached when either side is empty, either side has LIMIT or more chars, or the compare
        // threw. The whole content is then recorded as replaced at offset 0. With both sides
        // empty, nothing is recorded.
        if (removedText.length > 0) {
            textEdited(buffer, 0, - removedText.length);
        }
        if (insertedText.length > 0) {
            textEdited(buffer, 0, insertedText.length);
        }
    }
    /**
     * Shared empty array. The first textEdited replaces it because version equals its length of 0.
     */
    private static Edit[] NO_EDITS = new Edit[0];
    private TextNode node;
    private int initialId;
    private int initialLength;
    private boolean reloading;
    private char[] removedText;
    private char[] insertedText;
    /**
     * Update version when any new edits are appended
     */
    private int version; // current version
    private Edit[] edits;
    private static final Log LOG = new Log("tracker");
    /**
     * In chars. Larger texts skip the character diff.
     */
    private static final int LIMIT = 32*1024;

}
