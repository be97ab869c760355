package oracle.ide.webupdate;

/**
 * Run once after the IDE has started, e.g. to migrate settings of an update just installed.
 */
public interface PostStartupHook
{
  public void install();
}
