/*
 * Collects text insertions and removals against one TextBuffer and applies them as a single
 * undoable IDE command. Edits are kept sorted by offset as they are added. doit applies them from
 * the highest offset down inside one buffer edit, so each edit's offset still refers to text that
 * no earlier-applied edit has shifted. The first doit keeps the buffer's UndoableEdit and drops
 * the edit list. Later doit calls redo that record and undo reverts it, so all edits must be added
 * before the first doit.
 */
package oracle.jdeveloper.audit.transform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.javatools.buffer.TextBuffer;

/**
 * Used by transfrom implementations to transform text documents.
 */
public class TextBufferCommand extends Command
{
  private TextBuffer buffer;
  private List       edits;
  private UndoableEdit undoableEdit;

  private void initFields()
  {
    this.edits = new ArrayList();
  }

  public TextBufferCommand(String title, TextBuffer buffer)
  {
    // The command id is found or created from the title, so commands with the same title share an
    // id.
    super(Ide.findOrCreateCmdID(title), 0, title);
    initFields();
    this.buffer = buffer;
  }

  public void insert(int offset, char[] text)
  {
    this.add(new Edit(offset, text));
  }

  public void insert(int offset, String text)
  {
    this.add(new Edit(offset, text.toCharArray()));
  }

  public void remove(int offset, int length)
  {
    this.add(new Edit(offset, length));
  }

  private void add(Edit edit)
  {
    // binarySearch uses Edit.compareTo, so a hit means an edit that compares equal: the same
    // offset and the same kind, such as two inserts at offset 10 or two removals at offset 10 of
    // any lengths.
    int nIndex = Collections.binarySearch(this.edits, edit);
    if (nIndex >= 0)
      throw new IllegalArgumentException("edit "+edit+" conflicts with edit "+this.edits.get(nIndex));

    // On a miss binarySearch returns -(insertion point)-1, so -nIndex-1 is the slot that keeps the
    // list sorted.
    this.edits.add(-nIndex-1, edit);
  }

  public int doit() throws Exception
  {
      if (this.undoableEdit == null)
      {
         this.buffer.beginEdit();
         int nEdits = this.edits.size();
         // Example: inserts at 4 and 10 plus a removal at 10 sort as [insert 4, insert 10, remove
         // 10]. Applied backward, the removal runs first, then the insert at 10, then the insert
         // at 4, whose offset no later change has shifted.
         while (nEdits-->0)
         {
            Edit edit = (Edit) this.edits.get(nEdits);
            edit.apply(this.buffer);
         }
         this.undoableEdit = this.buffer.endEdit();
         this.edits = null; // throw away after first application
      }
      else
      {
         this.undoableEdit.redo();
      }
   return 0;
  }

  public int undo() throws Exception
  {
    if (this.undoableEdit == null)
      throw new IllegalStateException("no undoable edit created");
    
    this.undoableEdit.undo();
    return 0;
  }

  /**
   * A zero length marks an insert of text; a positive length marks a removal, with no text.
   */
  private static class Edit implements Comparable
  {
    private int    offset;
    private int    length;
    private char[] text;

    public Edit(int offset, char[] text)
    {
      this.offset = offset;
      this.text   = text;
      this.length = 0;
    }

    public Edit(int offset, int length)
    {
      this.offset = offset;
      this.length = length;
    }

    public void apply(TextBuffer buffer)
    {
      if (this.length == 0)
        buffer.insert(this.offset, this.text);
      else
        buffer.remove(this.offset, this.length);
    }

    public int compareTo(Object object)
    {
      Edit edit = (Edit) object;

      // first sort by offset
      int nResult = this.offset-edit.offset;
      
      // then sort by type so that removals are applied before inserts
      if (nResult == 0 && (this.length == 0) != (edit.length == 0))
        nResult = this.length-edit.length;

      return nResult;
    }
  }
}
