/*
 * Checks in one grouped edit that a TextBuffer moves offset marks, rebuilds its line map, reports
 * each change to listeners and undoes the whole group with a single undo.
 */
package oracle.javatools.buffer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.UndoableEdit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TextBufferTest
{
  @Test
  public void marksFollowTheTextAndAGroupedEditUndoesAsOne()
  {
    TextBuffer buffer = TextBufferFactory.createTextBuffer();
    final List<String> heard = new ArrayList<String>();
    buffer.addTextBufferListener(new TextBufferListener()
    {
      public void insertUpdate(TextBuffer b, int offset, int length, char[] text)
      {
        heard.add("+" + offset + ":" + new String(text));
      }

      public void removeUpdate(TextBuffer b, int offset, int length, char[] text)
      {
        heard.add("-" + offset + ":" + new String(text));
      }

      public void attributeUpdate(TextBuffer b, int option)
      {
      }
    });
    buffer.append("one\ntwo\nthree".toCharArray());
    // Trace: inserting "2:" at 4 pushes only the mark made with true to 6; removing the 4
    // characters "one\n" then moves both marks down by 4, to 0 and 2.
    OffsetMark stays = buffer.addOffsetMark(4, false);
    OffsetMark moves = buffer.addOffsetMark(4, true);

    buffer.beginEdit();
    buffer.insert(4, "2:".toCharArray());
    buffer.remove(0, 4);
    UndoableEdit edit = buffer.endEdit();

    assertEquals("2:two\nthree", buffer.getText());
    assertEquals(0, stays.getOffset());
    assertEquals(2, moves.getOffset());
    LineMap lines = buffer.getLineMap();
    assertEquals(2, lines.getLineCount());
    assertEquals(6, lines.getLineStartOffset(1));
    assertEquals(1, lines.getLineFromOffset(7));
    assertEquals(List.of("+0:one\ntwo\nthree", "+4:2:", "-0:one\n"), heard);

    edit.undo();
    assertEquals("one\ntwo\nthree", buffer.getText());
  }
}
