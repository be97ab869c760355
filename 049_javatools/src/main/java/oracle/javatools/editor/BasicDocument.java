package oracle.javatools.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.editor.language.DocumentRenderer;
import oracle.javatools.editor.language.LanguageSupport;
import oracle.javatools.editor.language.BraceProvider;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.language.StyledFragment;
import oracle.javatools.editor.language.StyledFragmentsList;

/**
 * The Swing document of an editor over a {@link TextBuffer}. The document holds a copy of the
 * buffer's text: edits made in the editor are passed on to the buffer, and edits made to the
 * buffer directly are passed on to the document, so both always hold the same text.
 */
public class BasicDocument extends PlainDocument
{
  private final String _name;
  private final TextBuffer _textBuffer;
  private LanguageSupport _languageSupport;
  /** Set while a change is copied from one side to the other, so it is not copied back. */
  private boolean _syncing;
  private NamedEdit _group;
  private int _groupDepth;

  /**
   * Creates a document over a new, empty text buffer.
   * @param name the document name; its extension names the language, e.g. "foo.sql".
   */
  public BasicDocument(String name)
  {
    this(name, TextBufferFactory.createTextBuffer());
  }

  public BasicDocument(String name, TextBuffer textBuffer)
  {
    _name = name;
    _textBuffer = textBuffer;
    reloadFromBuffer();
    _textBuffer.addTextBufferListener(new BufferListener());
  }

  /**
   * Passes a change of the document (an edit, its undo or redo) on to the buffer before the
   * document's listeners hear of it (the caret's among them), so they read the buffer as the
   * document is.
   */
  protected void fireInsertUpdate(DocumentEvent e)
  {
    if (!_syncing)
    {
      _syncing = true;
      try
      {
        _textBuffer.insert(e.getOffset(), getText(e.getOffset(), e.getLength()).toCharArray());
      }
      catch (BadLocationException ble)
      {
        throw new IllegalStateException(ble);
      }
      finally
      {
        _syncing = false;
      }
    }
    super.fireInsertUpdate(e);
  }

  protected void fireRemoveUpdate(DocumentEvent e)
  {
    if (!_syncing)
    {
      _syncing = true;
      try
      {
        _textBuffer.remove(e.getOffset(), e.getLength());
      }
      finally
      {
        _syncing = false;
      }
    }
    super.fireRemoveUpdate(e);
  }

  public String getName()
  {
    return _name;
  }

  public TextBuffer getTextBuffer()
  {
    return _textBuffer;
  }

  public LineMap getLineMap()
  {
    return _textBuffer.getLineMap();
  }

  /**
   * @return the language support set for this document; plain text when none was set.
   */
  public LanguageSupport getLanguageSupport()
  {
    if (_languageSupport == null)
      _languageSupport = new LanguageSupport()
      {
        public BraceProvider getBraceProvider()
        {
          return null;
        }

        public TextBuffer getTextBuffer()
        {
          return _textBuffer;
        }
      };
    return _languageSupport;
  }

  public void setLanguageSupport(LanguageSupport languageSupport)
  {
    _languageSupport = languageSupport;
  }

  /**
   * @return a renderer giving each line one fragment in the plain style.
   */
  public DocumentRenderer getDocumentRenderer()
  {
    return new DocumentRenderer()
    {
      public StyledFragmentsList renderLines(int startLine, int endLine)
      {
        StyledFragmentsList list = new StyledFragmentsList();
        for (int line = startLine; line <= endLine && line < getDefaultRootElement().getElementCount(); line++)
        {
          javax.swing.text.Element element = getDefaultRootElement().getElement(line);
          list.add(new StyledFragment(element.getStartOffset(), element.getEndOffset(),
                                      StyleRegistry.BASE_PLAIN_STYLE));
        }
        return list;
      }

      public void recycleFragmentsList(StyledFragmentsList list)
      {
      }
    };
  }

  /**
   * Starts an edit group: the changes up to the matching {@link #endEdit} are undone and redone
   * as one edit named after the descriptor. Groups nest; the outermost one counts.
   */
  public void beginEdit(EditDescriptor descriptor)
  {
    if (_groupDepth++ == 0)
      _group = new NamedEdit(descriptor != null ? descriptor.getName() : null);
  }

  /**
   * Ends an edit group and reports it to the undoable edit listeners.
   * @param discard true to undo the group's changes instead.
   * @param edit a change made to the text buffer outside this document during the group; it is
   * kept only when the group recorded no change of its own.
   */
  public void endEdit(boolean discard, UndoableEdit edit)
  {
    if (_groupDepth == 0 || --_groupDepth > 0)
      return;
    NamedEdit group = _group;
    _group = null;
    if (edit != null && !group.hasEdits())
      group.addEdit(edit);
    group.end();
    if (discard)
    {
      if (group.canUndo())
        group.undo();
      return;
    }
    if (group.hasEdits())
      super.fireUndoableEditUpdate(new UndoableEditEvent(this, group));
  }

  public void endEdit()
  {
    endEdit(false, null);
  }

  protected void fireUndoableEditUpdate(UndoableEditEvent e)
  {
    if (_group != null)
      _group.addEdit(e.getEdit());
    else
      super.fireUndoableEditUpdate(e);
  }

  /**
   * Replaces the document's text by the buffer's.
   */
  private void reloadFromBuffer()
  {
    boolean syncing = _syncing;
    _syncing = true;
    try
    {
      if (getLength() > 0)
        super.remove(0, getLength());
      super.insertString(0, _textBuffer.getString(0, _textBuffer.getLength()), null);
    }
    catch (BadLocationException e)
    {
      throw new IllegalStateException(e);
    }
    finally
    {
      _syncing = syncing;
    }
  }

  /**
   * Copies changes made to the buffer directly into the document.
   */
  private class BufferListener implements TextBufferListener
  {
    public void insertUpdate(TextBuffer buffer, int offset, int count, char[] data)
    {
      if (_syncing)
        return;
      _syncing = true;
      try
      {
        String text = data != null && data.length >= count ? new String(data, 0, count)
                                                           : buffer.getString(offset, count);
        BasicDocument.super.insertString(offset, text, null);
      }
      catch (BadLocationException e)
      {
        throw new IllegalStateException(e);
      }
      finally
      {
        _syncing = false;
      }
    }

    public void removeUpdate(TextBuffer buffer, int offset, int count, char[] data)
    {
      if (_syncing)
        return;
      _syncing = true;
      try
      {
        BasicDocument.super.remove(offset, count);
      }
      catch (BadLocationException e)
      {
        throw new IllegalStateException(e);
      }
      finally
      {
        _syncing = false;
      }
    }

    /**
     * At the end of a reload (attribute 4) the whole text is copied again.
     */
    public void attributeUpdate(TextBuffer buffer, int attribute)
    {
      if (attribute == 4 && !_syncing)
        reloadFromBuffer();
    }
  }

  /**
   * The edits of one edit group, presented under the group's name.
   */
  private static class NamedEdit extends CompoundEdit
  {
    private final String _name;

    NamedEdit(String name)
    {
      _name = name;
    }

    boolean hasEdits()
    {
      return !edits.isEmpty();
    }

    public String getPresentationName()
    {
      return _name != null ? _name : super.getPresentationName();
    }
  }
}
