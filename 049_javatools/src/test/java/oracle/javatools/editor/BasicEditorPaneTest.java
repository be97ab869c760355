/*
 * Checks BasicEditorPane painting with highlight layers, actions that pre-invokers see first, and
 * the named editing actions for comments, block indents, breaks and Tab. Each test builds its own
 * pane, text and size.
 */
package oracle.javatools.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.KeyStroke;

import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightStyle;

import org.junit.Test;

public class BasicEditorPaneTest {
    @Test
    public void paintsItsTextAndTheLineHighlightsOfItsLayers() throws Exception {
        BasicEditorPane pane = new BasicEditorPane();
        pane.setText("select *\nfrom dual\n");
        // Gives the pane a size matching the image, so painting and modelToView have a laid-out
        // area.
        pane.setSize(300, 100);
        HighlightStyle style = EditorProperties.getProperties().getHighlightRegistry()
            .createStyle("test-line", "Test Line", 10, null, new Color(0x00, 0xC0, 0x00));
        HighlightLayer layer = pane.createHighlightLayer();
        layer.addLineHighlight(style, 1);

        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        pane.paint(g);
        g.dispose();

        Rectangle firstLine = pane.modelToView(0);
        Rectangle secondLine = pane.modelToView(pane.getLineStartOffset(1));
        int dark = 0;
        // A pixel whose low (blue) byte is below 0x80 counts as dark, so any dark pixel in the
        // first 150 columns of the first line shows text was drawn there.
        for (int x = 0; x < 150; x++)
            for (int y = firstLine.y; y < firstLine.y + firstLine.height; y++)
                if ((image.getRGB(x, y) & 0xff) < 0x80)
                    dark++;
        assertTrue("text of the first line is drawn", dark > 0);
        // right of the text on the highlighted line, the highlight color shows
        assertEquals(0x00C000, image.getRGB(290, secondLine.y + secondLine.height / 2) & 0xffffff);
    }

    @Test
    public void preInvokersSeeActionsFirst() {
        BasicEditorPane pane = new BasicEditorPane();
        pane.setText("abc");
        pane.setSize(300, 100);
        pane.setCaretPosition(0);
        final String[] seen = new String[1];
        pane.addPreActionInvoker(new ActionPreInvoker() {
            public boolean invokeAction(String actionKey) {
                seen[0] = actionKey;
                return "caret-forward".equals(actionKey);
            }
        }, 1.0);
        // The invoker answers true for caret-forward, which consumes the action, so the caret
        // stays at 0 while invokeAction still reports true.
        assertTrue(pane.invokeAction("caret-forward"));
        assertEquals(0, pane.getCaretPosition());
        // For any other key the invoker answers false after recording it, so the pane runs
        // caret-end-line itself and the caret reaches 3, the end of "abc".
        assertTrue(pane.invokeAction("caret-end-line"));
        assertEquals("caret-end-line", seen[0]);
        assertEquals(3, pane.getCaretPosition());
    }

    /**
     * The editing actions the IDE's commands invoke by name (Source > Toggle Line Comments, Indent
     * and Unindent Block, Surround With's indent, Enter).
     */
    @Test
    public void togglesCommentsIndentsBlocksAndKeepsTheIndentOnEnter() {
        BasicEditorPane pane = new BasicEditorPane();
        pane.putProperty("indent-size", Integer.valueOf(4));
        pane.setText("a();\n  b();\n");
        pane.select(0, pane.getDocument().getLength());
        // With all text selected, each line gets "//" at column 0, ahead of its existing
        // indentation; toggling again removes them.
        assertTrue(pane.invokeAction("toggle-java-comments"));
        assertEquals("//a();\n//  b();\n", pane.getText());
        pane.invokeAction("toggle-java-comments");
        assertEquals("a();\n  b();\n", pane.getText());
        // An indent adds indent-size (4) spaces to each selected line, giving 4 and 6 spaces.
        pane.invokeAction("block-indent");
        assertEquals("    a();\n      b();\n", pane.getText());
        // The first outdent removes 4 spaces from each line, leaving "a();" and "  b();"; the
        // second outdent removes only the 2 spaces "b();" still has.
        pane.invokeAction("block-outdent");
        pane.invokeAction("block-outdent");
        assertEquals("a();\nb();\n", pane.getText());
        pane.setText("a();\n  b();\n");
        pane.setCaretPosition(pane.getLineEndOffset(1));
        // With the caret before the newline of "  b();", a break inserts a newline plus that
        // line's 2-space indent.
        pane.invokeAction("insert-break");
        assertEquals("a();\n  b();\n  \n", pane.getText());
    }

    /**
     * Tab over a selection indents its lines as Indent Block does while "Use Block Indents" is on;
     * with it off, Tab types a tab over the selection.
     */
    @Test
    public void tabIndentsTheSelectedLinesWithBlockIndents() {
        BasicEditorPane pane = new BasicEditorPane();
        pane.putProperty("indent-size", Integer.valueOf(4));
        pane.putProperty("block-indent-selection", Boolean.TRUE);
        pane.setText("a();\n  b();\n");
        pane.select(0, pane.getDocument().getLength());
        // Looks up the action name bound to Tab instead of naming it, so the test runs whatever
        // the pane's key map binds.
        String tab = (String)pane.getInputMap().get(KeyStroke.getKeyStroke("TAB"));
        pane.invokeAction(tab);
        assertEquals("    a();\n      b();\n", pane.getText());
        pane.putProperty("block-indent-selection", Boolean.FALSE);
        // The selection still covers the whole text after the block indent, so a typed tab
        // replaces all of it.
        pane.invokeAction(tab);
        assertEquals("\t", pane.getText());
    }
}
