package oracle.bali.xml.share.clipboard;

/**
 * The one clipboard manager over the system clipboard. While the application is not active,
 * another program may own the clipboard, so its content is read again when the application
 * becomes active.
 */
public final class AWTClipboardManager
{
  public static AWTClipboardManager getClipboardManager()
  {
    return _sInstance;
  }

  private AWTClipboardManager()
  {
  }

  public synchronized void setApplicationActive(boolean active)
  {
    _active = active;
  }

  private static final AWTClipboardManager _sInstance = new AWTClipboardManager();
  private boolean _active = true;
}
