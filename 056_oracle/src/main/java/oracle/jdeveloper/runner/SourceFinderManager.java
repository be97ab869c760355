package oracle.jdeveloper.runner;

/**
 * Offers named source finders to choose from (for example one per database
 * connection); registered with Source.addSourceFinderManager.
 */
public interface SourceFinderManager
{
  /**
   * The label of the choice that picks one of this manager's finders.
   */
  public String getRadioLabel();

  public String[] getSourceFinderNames();

  public SourceFinder getSourceFinder(String name);
}
