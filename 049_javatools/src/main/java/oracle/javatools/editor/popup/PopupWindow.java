/*
 * Wraps a Swing Popup. A Popup has no setter for its content or location, so setContent and
 * setLocation replace a showing popup by hiding it and showing a new one. A non-null _popup is
 * what marks the window as showing.
 */
package oracle.javatools.editor.popup;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * A window of content shown over an editor, e.g. a completion list. It never takes the focus
 * from the editor.
 */
public class PopupWindow
{
  private final JComponent _owner;
  private Component _content;
  private Point _location = new Point();
  private Popup _popup;
  private PopupWindowListener _listener;
  private String _accessibleName;

  PopupWindow(JComponent owner, Component content)
  {
    _owner = owner;
    _content = content;
  }

  public Component getContent()
  {
    return _content;
  }

  void setContent(Component content)
  {
    _content = content;
    if (_popup != null)
    {
      hide();
      show();
    }
  }

  /**
   * @param location the top left corner, in screen coordinates.
   */
  void setLocation(Point location)
  {
    // Copies the point, so later changes to the caller's Point do not move the window.
    _location = new Point(location);
    if (_popup != null)
    {
      hide();
      show();
    }
  }

  void setListener(PopupWindowListener listener)
  {
    _listener = listener;
  }

  PopupWindowListener getListener()
  {
    return _listener;
  }

  boolean isShowing()
  {
    return _popup != null;
  }

  void show()
  {
    if (_accessibleName != null)
      _content.getAccessibleContext().setAccessibleName(_accessibleName);
    // Uses the stored location as screen coordinates; a new Popup is made for each show.
    _popup = PopupFactory.getSharedInstance().getPopup(_owner, _content, _location.x, _location.y);
    _popup.show();
  }

  void hide()
  {
    if (_popup != null)
    {
      _popup.hide();
      _popup = null;
    }
  }

  public void setAccessibleName(String name)
  {
    // Kept so show reapplies it to content set after this call.
    _accessibleName = name;
    if (_content != null)
      _content.getAccessibleContext().setAccessibleName(name);
  }
}
