package oracle.javatools.editor.popup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.javatools.editor.BasicEditorPane;

/**
 * Shows the popup windows of one editor, places them next to a rectangle of the editor, and
 * tells their listeners when the editor gains or loses the focus.
 */
public class PopupWindowManager implements FocusListener
{
  /** Location: above the rectangle. */
  public static final int LOCATION_ABOVE = 4;
  /** Location: below the rectangle. */
  public static final int LOCATION_BELOW = 8;

  private static final String MANAGER_PROPERTY = "popup-window-manager";

  private final BasicEditorPane _editor;
  private final List<PopupWindow> _shown = new ArrayList<PopupWindow>();

  private PopupWindowManager(BasicEditorPane editor)
  {
    _editor = editor;
    editor.addFocusListener(this);
  }

  /**
   * @return the manager of the editor's popups, created on first use.
   */
  public static PopupWindowManager getPopupWindowManager(BasicEditorPane editor)
  {
    Object manager = editor.getClientProperty(MANAGER_PROPERTY);
    if (!(manager instanceof PopupWindowManager))
    {
      manager = new PopupWindowManager(editor);
      editor.putClientProperty(MANAGER_PROPERTY, manager);
    }
    return (PopupWindowManager)manager;
  }

  /**
   * @param focusable ignored: popups never take the focus from the editor.
   */
  public PopupWindow createPopup(Component content, boolean focusable)
  {
    return new PopupWindow(_editor, content);
  }

  /**
   * Places the popup next to a rectangle of the editor, at the first of the preferred locations
   * where it fits on the screen, else at the first.
   * @param rect a rectangle in editor coordinates, e.g. the caret's.
   * @param preferredLocations LOCATION_ABOVE and LOCATION_BELOW, in order of preference.
   */
  public void positionPopup(PopupWindow popup, Rectangle rect, int[] preferredLocations)
  {
    Dimension size = popup.getContent().getPreferredSize();
    Point origin = new Point(rect.x, rect.y);
    if (_editor.isShowing())
      SwingUtilities.convertPointToScreen(origin, _editor);
    Rectangle screen = getScreenBounds();
    Point chosen = null;
    for (int i = 0; preferredLocations != null && i < preferredLocations.length && chosen == null; i++)
    {
      Point p = locate(origin, rect, size, preferredLocations[i]);
      if (screen == null || (p.y >= screen.y && p.y + size.height <= screen.y + screen.height))
        chosen = p;
    }
    if (chosen == null)
      chosen = locate(origin, rect, size, preferredLocations != null && preferredLocations.length > 0
                                          ? preferredLocations[0] : LOCATION_BELOW);
    if (screen != null && chosen.x + size.width > screen.x + screen.width)
      chosen.x = Math.max(screen.x, screen.x + screen.width - size.width);
    popup.setLocation(chosen);
  }

  private static Point locate(Point origin, Rectangle rect, Dimension size, int location)
  {
    if (location == LOCATION_ABOVE)
      return new Point(origin.x, origin.y - size.height);
    return new Point(origin.x, origin.y + rect.height);
  }

  private Rectangle getScreenBounds()
  {
    GraphicsConfiguration gc = _editor.getGraphicsConfiguration();
    return gc != null ? gc.getBounds() : null;
  }

  public void showPopup(PopupWindow popup, PopupWindowListener listener)
  {
    popup.setListener(listener);
    popup.show();
    _shown.add(popup);
  }

  public void changePopupContent(PopupWindow popup, Component content, boolean focusable)
  {
    popup.setContent(content);
  }

  /**
   * Hides the popup. Its owner, who dismisses it, is not told back.
   */
  public void dismissPopup(PopupWindow popup)
  {
    if (!_shown.remove(popup))
      return;
    popup.hide();
  }

  public void focusGained(FocusEvent e)
  {
    for (PopupWindow popup : _shown.toArray(new PopupWindow[_shown.size()]))
      if (popup.getListener() != null)
        popup.getListener().editorFocusGained(popup);
  }

  public void focusLost(FocusEvent e)
  {
    for (PopupWindow popup : _shown.toArray(new PopupWindow[_shown.size()]))
      if (popup.getListener() != null)
        popup.getListener().editorFocusLost(popup, e.isTemporary());
  }
}
