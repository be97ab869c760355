package oracle.jdeveloper.deploy.dt;

import oracle.ide.layout.ViewId;
import oracle.ide.log.MessagePage;
import oracle.jdevimpl.deploy.res.DtArb;

/**
 * The log page the deployments write their messages to.
 */
class DeployLogPage extends MessagePage
{
  DeployLogPage()
  {
    super(new ViewId("DeploymentLogPage", DtArb.getString(DtArb.DEPLOY_LOG_PAGE_NAME)), null, true); // NOI18N
  }

  public String getToolTip()
  {
    return DtArb.getString(DtArb.DEPLOY_LOG_PAGE_TOOL_TIP);
  }
}
