/*
 * Checks BasicDocument over a text buffer: an edit made through either the document or the buffer
 * appears in the other. Edits grouped between beginEdit and endEdit reach undo listeners as one
 * named edit.
 */
package oracle.javatools.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

import org.junit.Test;

public class BasicDocumentTest {
    private static String text(TextBuffer buffer) {
        return buffer.getString(0, buffer.getLength());
    }

    @Test
    public void documentAndBufferStayInStep() throws Exception {
        TextBuffer buffer = TextBufferFactory.createTextBuffer();
        buffer.append("select 1\nfrom dual\n".toCharArray());
        BasicDocument document = new BasicDocument("foo.sql", buffer);
        assertEquals("select 1\nfrom dual\n", document.getText(0, document.getLength()));

        // Offset 7 is just after "select ", so "*, " lands before "1".
        document.insertString(7, "*, ", null);
        assertEquals("select *, 1\nfrom dual\n", text(buffer));

        // Removing the first 7 characters from the buffer drops "select " and the document
        // follows.
        buffer.remove(0, 7);
        assertEquals("*, 1\nfrom dual\n", document.getText(0, document.getLength()));
    }

    @Test
    public void anEditGroupIsUndoneAsOne() throws Exception {
        BasicDocument document = new BasicDocument("foo.txt");
        final List<UndoableEdit> edits = new ArrayList<UndoableEdit>();
        document.addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                edits.add(e.getEdit());
            }
        });
        document.insertString(0, "abc", null);
        document.beginEdit(new EditDescriptor("Twice"));
        document.insertString(3, "d", null);
        document.remove(0, 1);
        document.endEdit();

        // The first edit is the plain "abc" insertion, and the second is the whole group.
        assertEquals(2, edits.size());
        assertEquals("Twice", edits.get(1).getPresentationName());
        // One undo reverts both grouped steps: "abcd" became "bcd", and undoing gives back "abc"
        // in the document and in its buffer.
        edits.get(1).undo();
        assertEquals("abc", document.getText(0, document.getLength()));
        assertEquals("abc", text(document.getTextBuffer()));
        assertFalse(edits.get(1).canUndo());
    }
}
