package oracle.jdeveloper.dialogs;

import oracle.ide.Context;

/**
 * A browser filter that is told the context the browser was opened in.
 */
public interface ClassPackageBrowserFilter2V2 extends ClassPackageBrowserFilterV2
{
  void setContext(Context context);
}
