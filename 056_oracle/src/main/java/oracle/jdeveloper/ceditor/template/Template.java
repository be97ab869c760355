package oracle.jdeveloper.ceditor.template;

/**
 * One code template: the shortcut typed in the editor, a description shown next to it in the
 * choice list, the text the shortcut expands to, and the classes the text needs imported (a
 * comma separated list, possibly empty). In the text, "$end$" marks where the caret is left.
 */
public final class Template
{
  static final String END_MARK = "$end$";

  private final String _shortcut;
  private final String _description;
  private final String _text;
  private final String _imports;

  public Template(String shortcut, String description, String text, String imports)
  {
    _shortcut = shortcut;
    _description = description != null ? description : "";
    _text = text != null ? text : "";
    _imports = imports != null ? imports : "";
  }

  public String getShortcut()
  {
    return _shortcut;
  }

  public String getDescription()
  {
    return _description;
  }

  public String getText()
  {
    return _text;
  }

  public String getImports()
  {
    return _imports;
  }
}
