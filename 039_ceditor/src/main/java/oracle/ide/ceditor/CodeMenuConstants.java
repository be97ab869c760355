package oracle.ide.ceditor;

import oracle.ide.controller.MenuConstants;

/**
 * Menu weights and categories of the code editor's context menu and Source menu.
 */
public interface CodeMenuConstants extends MenuConstants
{
  /** Action category of the code editor's commands. */
  String CATEGORY_CODE_MENU = "Code Editor";

  /** Section of the source commands in the code editor's context menu. */
  float SECTION_SOURCE_CTXT_MENU = 1500.0f;

  /** Section of the source commands in context menus outside the code editor. */
  float SECTION_SOURCE_CTXT_MENU_NON_EDITOR = 1600.0f;
}
