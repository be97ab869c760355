package oracle.ide.editor;

import oracle.ide.Context;

/**
 * What to open an editor on and how: the context (its node), the editor class (null for the
 * node's default editor) and flags.
 * @see EditorManager#openEditor(OpenEditorOptions)
 */
public class OpenEditorOptions
{
  /** The user chose the editor explicitly (e.g. opened the file), so it is brought forward. */
  public static final int EXPLICIT = 1;
  /** The editor is opened without taking the focus. */
  public static final int NO_FOCUS = 2;
  /** A new editor is opened even if one is already open on the node. */
  public static final int NEW_EDITOR = 4;
  /** The editor is brought forward with the focus, as without flags (Go to File asks for it). */
  public static final int FOCUS = 8;
  /** The editor is opened but not made the active one. */
  public static final int DONT_ACTIVATE = 16;

  private final Context _context;
  private final Class _editorClass;
  private int _flags;

  public OpenEditorOptions(Context context)
  {
    this(context, null);
  }

  public OpenEditorOptions(Context context, Class editorClass)
  {
    _context = context;
    _editorClass = editorClass;
  }

  public Context getContext()
  {
    return _context;
  }

  public Class getEditorClass()
  {
    return _editorClass;
  }

  public int getFlags()
  {
    return _flags;
  }

  public void setFlags(int flags)
  {
    _flags = flags;
  }

  /** Sets or clears the given flag bits. */
  public void setFlags(int flags, boolean on)
  {
    _flags = on ? (_flags | flags) : (_flags & ~flags);
  }

  public boolean isFlagSet(int flag)
  {
    return (_flags & flag) != 0;
  }
}
