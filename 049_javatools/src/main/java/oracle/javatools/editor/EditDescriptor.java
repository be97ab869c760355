package oracle.javatools.editor;

/**
 * Describes an edit made of several document changes, which undo and redo treat as one. Its name
 * is what the Undo and Redo menu items show.
 */
public class EditDescriptor
{
  private final String _name;

  public EditDescriptor(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public String toString()
  {
    return _name;
  }
}
