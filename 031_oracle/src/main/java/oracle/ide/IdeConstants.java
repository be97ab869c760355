package oracle.ide;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import oracle.ide.model.UpdateMessage;

/**
 * Constants shared by the IDE's windows and models.
 */
public final class IdeConstants
{
  private IdeConstants()
  {
  }

  /**
   * Sent by the IdeSystem when the active project or workspace changed; the message's modify
   * objects are the project, then the workspace.
   */
  public static final int ACTIVE_PROJECT_CHANGED = UpdateMessage.newMessageID();

  /**
   * The color of the separator lines the IDE draws between its areas.
   */
  public static final Color COLOR_IDE_LINES = new Color(165, 165, 165);

  /**
   * The border around a tool bar.
   */
  public static final Border TOOLBAR_EMPTY_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 2);
}
