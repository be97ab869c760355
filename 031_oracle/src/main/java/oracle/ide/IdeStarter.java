package oracle.ide;

/**
 * Starts the IDE with an IdeCore. The default starter just hands the core to
 * {@link Ide#startup(IdeCore)}.
 */
public class IdeStarter
{
  public void startIde(String appName, String[] args, IdeCore ideCore)
  {
    Ide.startup(ideCore);
  }
}
