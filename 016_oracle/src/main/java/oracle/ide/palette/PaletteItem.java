package oracle.ide.palette;

/**
 * One item of a palette page: what the palette shows (icon, labels) and what it inserts (the
 * item's info, of the item's type, handled by the editor class named, from the library named).
 */
public class PaletteItem
{
  public PaletteItem(String icon, String info, boolean persistent, String longLabel,
                     String shortLabel, String type, String editor, String library)
  {
    _icon = icon;
    _info = info;
    _persistent = persistent;
    _longLabel = longLabel;
    _shortLabel = shortLabel;
    _type = type;
    _editor = editor;
    _library = library;
    _canShow = true;
  }

  public String getIcon()
  {
    return _icon;
  }

  public String getInfo()
  {
    return _info;
  }

  /** Whether the item is kept in the user's palette between sessions. */
  public boolean isPersistent()
  {
    return _persistent;
  }

  /** The tooltip of the item. */
  public String getLongLabel()
  {
    return _longLabel;
  }

  /** The name the palette shows; it identifies the item on its page. */
  public String getShortLabel()
  {
    return _shortLabel;
  }

  public String getType()
  {
    return _type;
  }

  /** The class name of the handler that inserts the item. */
  public String getEditor()
  {
    return _editor;
  }

  public String getLibrary()
  {
    return _library;
  }

  public boolean canShow()
  {
    return _canShow;
  }

  public void setCanShow(boolean canShow)
  {
    _canShow = canShow;
  }

  /** The help topic of the item, or null. */
  public String getItemHelpable()
  {
    return _helpable;
  }

  public void setItemHelpable(String helpTopic)
  {
    _helpable = helpTopic;
  }

  /** "1" when the item's icon comes from the bean's own BeanInfo; "" otherwise. */
  public void setItemBeanInfo(String beanInfo)
  {
    _beanInfo = beanInfo;
  }

  public String toString()
  {
    return _shortLabel;
  }

  private final String _icon;
  private final String _info;
  private final boolean _persistent;
  private final String _longLabel;
  private final String _shortLabel;
  private final String _type;
  private final String _editor;
  private final String _library;
  private boolean _canShow;
  private String _helpable;
  private String _beanInfo;
}
