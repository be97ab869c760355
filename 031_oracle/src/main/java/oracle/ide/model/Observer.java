package oracle.ide.model;

/**
 * An Observer is told of changes to the Subjects it is attached to.
 */
public interface Observer
{
  public void update(Object observed, UpdateMessage change);
}
