/*
 * Checks the wedge view that CompareViewFactory builds for a text comparison. Its two editor panes
 * show the two sides, and copying a difference edits the target contributor's buffer. Locking
 * edits changes the left title and notifies status listeners, and setting the model again leaves
 * the plugin count of each pane unchanged. The local Text contributor is editable, so copies into
 * it are allowed and titles start out as editable.
 */
package oracle.javatools.compare.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareModelFactory;
import oracle.javatools.compare.CompareType;
import oracle.javatools.compare.CompareView;
import oracle.javatools.compare.CompareViewFactory;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.EditableContributor;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.view.wedge.WedgeCompareView;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.Test;

public class WedgeCompareViewTest {
    /**
     * Editable and reporting its buffer's modified flag, so the view can write copied differences
     * into it.
     */
    private static class Text extends TextCompareContributor implements EditableContributor {
        private final TextBuffer _buffer = TextBufferFactory.createTextBuffer();

        Text(String text) {
            _buffer.append(text.toCharArray());
        }

        public TextBuffer getTextBuffer() {
            return _buffer;
        }

        public String getShortLabel() {
            return "label";
        }

        public String getLongLabel() {
            return "label";
        }

        public String getType() {
            return "txt";
        }

        public boolean isEditable() {
            return true;
        }

        public boolean isModified() {
            return _buffer.isModified();
        }
    }

    private static String text(Document document) throws Exception {
        return document.getText(0, document.getLength());
    }

    @Test
    public void textViewShowsBothSidesAndCopiesADifference() throws Exception {
        Text left = new Text("one\ntwo\nthree\n");
        Text right = new Text("one\n2\nthree\nfour\n");
        CompareModel model = CompareModelFactory.createCompareModel(left, right, CompareType.TEXT);
        CompareView view = CompareViewFactory.createCompareView(model);
        // For a TEXT model over text contributors, the factory answers the wedge view, which the
        // casts below rely on.
        assertTrue(view instanceof WedgeCompareView);

        BasicEditorPane[] panes = ((WedgeCompareView)view).getEditorPanes();
        assertEquals("one\ntwo\nthree\n", text(panes[0].getDocument()));
        assertEquals("one\n2\nthree\nfour\n", text(panes[1].getDocument()));

        // the last difference adds "four" on the right; copying it to the left edits the left text
        ((BaseCompareView)view).copyDifference(model.getDifferences()[1], ContributorKind.SECOND,
                                               ContributorKind.FIRST);
        assertEquals("one\ntwo\nthree\nfour\n", text(panes[0].getDocument()));
        assertEquals(1, CompareModelFactory.createCompareModel(left, right, CompareType.TEXT).getDifferenceCount());
    }

    @Test
    public void lockingEditsShowsTheTitlesViewOnlyAndTellsStatusListeners() throws Exception {
        CompareModel model = CompareModelFactory.createCompareModel(new Text("one\n"), new Text("1\n"), CompareType.TEXT);
        BaseCompareView view = (BaseCompareView)CompareViewFactory.createCompareView(model);
        // A one-element array, so the anonymous listener can count notifications; one lock change
        // must give exactly one.
        final int[] changes = new int[1];
        view.addStatusListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                changes[0]++;
            }
        });
        // The title is the contributor's "label" followed by its edit state.
        assertEquals("label (Editable)", view.getLeftTitle().getText());
        view.setEditLocked(true);
        assertEquals("label (View-Only)", view.getLeftTitle().getText());
        assertEquals(1, changes[0]);
    }

    @Test
    public void settingTheModelAgainKeepsOnePluginOfEachKindOnThePanes() throws Exception {
        CompareModel model = CompareModelFactory.createCompareModel(new Text("one\n"), new Text("1\n"), CompareType.TEXT);
        WedgeCompareView view = (WedgeCompareView)CompareViewFactory.createCompareView(model);
        BasicEditorPane[] panes = view.getEditorPanes();
        // The left pane's plugin count before the model is reset is the baseline for both panes.
        int plugins = panes[0].getPlugins().length;
        view.setModel(model);
        view.setModel(null);
        view.setModel(model);
        // Setting the same model, then null, then the model again must neither add nor drop
        // plugins on either pane.
        assertEquals(plugins, panes[0].getPlugins().length);
        // The right pane keeps exactly one plugin fewer than the left.
        assertEquals(plugins - 1, panes[1].getPlugins().length);
    }
}
