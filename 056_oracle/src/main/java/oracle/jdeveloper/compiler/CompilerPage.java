package oracle.jdeveloper.compiler;

import oracle.ide.layout.ViewId;
import oracle.ide.log.MessagePage;

/**
 * The build's error log as text: one line a message, "path(line,col): Error: text".
 */
class CompilerPage extends MessagePage
{
  CompilerPage()
  {
    super(new ViewId("CompilerPageId", CompArb.getString(CompArb.COMPILER_PAGE_NAME)), null, false);
  }

  protected void logMsg(Object msg)
  {
    if (msg instanceof IdeLog.Message)
    {
      super.logMsg(msg.toString() + "\n");
      requestShow();
    }
    else
    {
      super.logMsg(msg);
    }
  }
}
