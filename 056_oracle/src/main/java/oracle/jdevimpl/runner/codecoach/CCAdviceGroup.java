package oracle.jdevimpl.runner.codecoach;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.TextNode;
import oracle.ide.util.ModelUtil;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.runner.Source;

/**
 * This class adds some new functionnalities to an ArrayList and is used to
 * manage a group of advices.
 * <h3>Details </h3>
 * 
 * This class
 * Is convenient to manage an array of advices
 * Is able to sort advices
 *
 * An advice is related to a line of source code; the group keeps offset
 * marks in the source buffer so that the advices follow the edited lines.
 */

class CCAdviceGroup {

    /**
     * The comparator keeps no state, so one instance serves all groups.
     */
    private static final
            AdviceComparator adviceComparator = new AdviceComparator();
    ArrayList advList;
    String key;
    URL url;
    CCResults res;
    /**
     * Constructor for the CCAdviceGroup
     * @param r  results into which the advices should be stored
     * @param k key of the CCAdvice group i.e. class name to which
     * the advices are related
     * @param u url of the file to which the code is associated
     */
    CCAdviceGroup(CCResults r, String k, URL u) {
        advList = new ArrayList();
        key = k;
        url = u;
        res = r;
    }
    /**
     * Gets a string that represents the CCAdviceGroup
     * @return key of the CCAdvice
     */
    public String toString() {
        return (key);
    }
    /**
     * Add a new CCAdvice to the CCAdviceGroup
     *
     * @param adv advice to be added to the group.i.e added to the arraylist
     */
    void addAdviceToGroup(CCAdvice adv) {
        advList.add(adv);
        // CCAdvice reaches the URL, the results mask and the JavaManager through this back
        // reference, so an advice must be in a group before those methods run.
        adv.agroup = this;
    }

    /**
     * Sorts the advices that are in the current group.
     * It takes the advices that are in the group, sort them and then store
     * them into the Arraylist.
     */
    void finalizeAdvices() {
        // Sorted through an array copy and rebuilt into a new list in comparator order: by line,
        // then by class name for advices without a line.
        Object[] tab = advList.toArray();
        Arrays.sort(tab, adviceComparator);
        advList = new ArrayList(tab.length);
        int i;
        for (i = 0; i < tab.length; i++)
            advList.add(tab[i]);
        if (url != null)
            try {
                TextNode tn = (TextNode)NodeFactory.findOrCreate(url);
                if (tn != null) {
                    TextBuffer tb = tn.acquireTextBuffer();
                    if (tb != null) {
                        LineMap lm = tb.getLineMap();
                        for (i = 0; i < tab.length; i++) {
                            CCAdvice currentAdvice = (CCAdvice)tab[i];
                            int currentLineNo = currentAdvice.getLineNo();
                            // A mark at the start of each advice line moves with the buffer text,
                            // so edits above it keep the advice on the same code; adjustLines
                            // reads the line back from it.
                            int currentOffset =
                                lm.getLineStartOffset(currentLineNo);
                            OffsetMark sharedMark =
                                tb.addOffsetMark(currentOffset);
                            currentAdvice.setOffsetMark(sharedMark);
                        }
                    }
                }
            } catch (Exception e) {
                // Advices left without a mark get one later from adjustLines, which rebuilds any
                // missing mark.
                e.printStackTrace();
            }
    }
    /**
     * Updates the line numbers of the advices from their offset marks and
     * recreates the missing offset marks.
     */
    void adjustLines() {
        if (url != null)
            try {
                TextNode tn = (TextNode)NodeFactory.findOrCreate(url);
                if (tn != null) {
                    TextBuffer tb = tn.acquireTextBuffer();
                    if (tb != null) try {
                        LineMap lm = tb.getLineMap();
                        Iterator it = iterator();
                        while (it.hasNext()) {
                            CCAdvice currentAdvice = (CCAdvice)it.next();
                            OffsetMark sharedMark =
                                currentAdvice.getOffsetMark();
                            // A missing mark, or one at offset 0, is rebuilt from the stored line
                            // number instead of being read.
                            if ((sharedMark == null) ||
                                (sharedMark.getOffset() == 0)) {
                                // destroy the offset mark
                                if (sharedMark != null)
                                    tb.removeOffsetMark(sharedMark);
                                int currentLineNo =
                                    currentAdvice.getLineNo();
                                int currentOffset =
                                    lm.getLineStartOffset(currentLineNo);
                                sharedMark =
                                        tb.addOffsetMark(currentOffset);
                                currentAdvice.setOffsetMark(sharedMark);

                            } else {
                                // Otherwise the mark's offset gives the current line, written back
                                // through setLine, which also clears the cached text.
                                int currentOffset = sharedMark.getOffset();
                                int currentLine =
                                    lm.getLineFromOffset(currentOffset);
                                currentAdvice.setLine(currentLine);
                            }
                        }
                    } finally {
                        tn.releaseTextBuffer();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Returns an iterator over the advices of the group.
     * @return an iterator over the ArrayList of advices.
     * 
     * @see java.util.Iterator 
     */
    Iterator iterator() {
        return (advList.iterator());
    }
    /**
     * Shows the source code to which the advices are related.
     * @param lineno Line in the source code to which the cursor should be
     * set.
     */
    void showSource(int lineno) {
        // Without a URL nothing is shown.
        if (url != null)
            Source.showSourceFile(res.workspace, res.project, url,
                                  lineno, true);
    }
    /**
     * Checks if the editor where we would normally edit the source code to
     * fix a problem is already opened.
     * @return <code> true</code> if the editor where we would like to open
     * the source is already opened.
     */
    boolean isEditorOpen() {
        EditorManager em = EditorManager.getEditorManager();
        List l = em.getAllEditors();
        for (int i = 0; i < l.size(); i++) {
            Editor e = (Editor)l.get(i);
            Context c = e.getContext();
            Node n = c.getNode();
            if (ModelUtil.areEqual(url, n.getURL()))
                return (true);
        }
        return (false);
    }
    /**
     * Checks if the changes to the source file are allowed.
     * @return <code> true</code> if changing the source code is possible.
     * <code> false</code> otherwise.
     */
    boolean isModificationPossible() {
        SourceFile sf = getManager().getSourceFile(url);
        // Editing is possible only when the JavaManager yields a SourceFile for the URL.
        return (sf != null);
    }
    /**
     * Returns the java based manager (JLIP) for the current virtual code.
     * @return JavaManager used to commit the changes to the code
     */
    JavaManager getManager() {
        return (res.getJavaManager());
    }
    /**
     * Returns a java file based on the source code of the virtual file to
     * which the advices are related
     * @return SourceFile representing the source code of the virtual code
     */
    SourceFile getJavaFile() {
        return (getManager().getSourceFile(url));
    }
    /**
     * Removes the offset marks of the advices from the text buffer.
     */
    protected void finalize() throws Throwable {
        // Removes the marks this group added so the text buffer stops tracking them once the group
        // is collected.
        super.finalize();
        if (url != null) {
            TextNode tn = (TextNode)NodeFactory.findOrCreate(url);
            if (tn != null) {
                TextBuffer tb = tn.acquireTextBuffer();
                if (tb != null) try {
                    Iterator it = iterator();
                    while (it.hasNext()) {
                        CCAdvice currentAdvice = (CCAdvice)it.next();
                        tb.removeOffsetMark(currentAdvice.getOffsetMark());
                    }
                } finally {
                    tn.releaseTextBuffer();
                }
            }
        }
    }
}
