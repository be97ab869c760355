package oracle.dbtools.raptor.scriptrunner.utils;

import oracle.ide.layout.ViewId;
import oracle.ide.log.MessagePage;

/**
 * The log page that shows the output of scripts run through ScriptUtils. There is one, made on
 * first use.
 */
public class ScriptMessagePage extends MessagePage {

  private static ScriptMessagePage s_page;

  private ScriptMessagePage() {
    super(new ViewId("ScriptMessagePage", "Script Output"), null, true, true);
  }

  public static synchronized ScriptMessagePage getScriptMessagePage() {
    if (s_page == null) {
      s_page = new ScriptMessagePage();
    }
    return s_page;
  }

  public String getTitleName() {
    return "Script Output";
  }

  public String getToolTip() {
    return "Output of the scripts run";
  }
}
