package oracle.javatools.db.diff;

/**
 * Compares sequences without their start value, which changes as a
 * sequence is used and so is not a difference to reconcile.
 */
public class SequenceDifferIgnorStartWith extends DBObjectDiffer
{
  @Override
  protected boolean isIgnoredProperty(String name)
  {
    return "startWith".equals(name) || "lastNumber".equals(name) || super.isIgnoredProperty(name);
  }
}
