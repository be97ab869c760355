package oracle.javatools.editor.insight;

import javax.swing.JComponent;

import oracle.javatools.editor.popup.PopupWindow;

/**
 * The component that shows insight suggestions and lets the user pick one.
 */
public interface InsightView
{
  void setData(InsightData data);

  JComponent getComponent();

  void setPopupWindow(PopupWindow popupWindow);

  /**
   * Selects the suggestion that best matches what was typed.
   */
  void selectDefault();

  /**
   * Inserts the part common to all matching suggestions.
   */
  void partialComplete();

  /**
   * Inserts the selected suggestion.
   * @return true when something was inserted.
   */
  boolean complete(Insight insight);

  void up();

  void down();

  void left();

  void right();

  void pageUp();

  void pageDown();

  void begin();

  void end();
}
