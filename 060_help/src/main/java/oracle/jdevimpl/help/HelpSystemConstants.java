/*
 * Declares the command ids of the help system's menu items and toolbar actions as interface
 * constants, so classes that implement or import the interface share them. Each id comes from
 * Ide.findOrCreateCmdID called with a class-style name string. Because the fields are static
 * final, each call runs once, when the interface is first initialized, in declaration order.
 */
package oracle.jdevimpl.help;

import oracle.ide.Ide;

/**
 * Command ids of the help system's menu items and toolbar actions.
 */
public interface HelpSystemConstants
{
  /**
   * Each value is set at initialization rather than at compile time, so these fields are not
   * compile-time constants and cannot be used as case labels in a switch.
   */
  public static final int SHOW_WELCOME_PAGE_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowWelcomePageCmd");
  public static final int SHOW_TOC_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowTOCCmd");
  public static final int SHOW_DYNAMIC_LINKS_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowDynamicLinksCmd");
  public static final int SHOW_FULL_TEXT_SEARCH_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowFullTextSearchCmd");
  public static final int SHOW_IDX_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowIndexCmd");
  public static final int SHOW_FAV_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowFavoritesCmd");
  public static final int SHOW_CUE_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowCueCardsCmd");
  public static final int SHOW_TUTORIALS_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowTutorialsCmd");
  public static final int SHOW_SAMPLES_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowSamplesCmd");
  public static final int SHOW_FORUM_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowForumCmd");
  public static final int WEBLINK_EDUCATION_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.WeblinkEducationCmd");
  public static final int WEBLINK_OTN_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.WeblinkOTNCmd");
  public static final int WEBLINK_README_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.WeblinkReadmeCmd");
  public static final int SHOW_TIP_OF_DAY_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ShowTipOfDayCmd");
  /**
   * Named CHELP_TOPICS_ID, without the _CMD suffix, and its name string ends in Command rather
   * than Cmd; refer to it by this exact field name.
   */
  public static final int CHELP_TOPICS_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ContextHelpCommand");
  public static final int BACKWARD_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.BackwardCmd");
  public static final int FORWARD_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.ForwardCmd");
  public static final int ADD_FAVORITE_CMD_ID =
    Ide.findOrCreateCmdID("oracle.jdevimpl.help.AddFavoriteCmd");
}
