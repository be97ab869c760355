package oracle.jdeveloper.ant;

/**
 * Told when an Ant build starts and when it finishes.
 */
public interface AntListener
{
  public void buildStarted(AntRunConfiguration configuration);

  public void buildFinished(AntRunConfiguration configuration);
}
