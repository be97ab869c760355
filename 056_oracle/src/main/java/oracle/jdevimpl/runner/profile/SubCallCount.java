package oracle.jdevimpl.runner.profile;

/**
 * How often a method called (or was called by) another: ref is the other
 * method's CallCountItem.
 */
class SubCallCount implements Comparable
{
  final Object ref;
  int count;

  SubCallCount(Object ref, int count)
  {
    this.ref = ref;
    this.count = count;
  }

  /** Most calls first. */
  public int compareTo(Object o)
  {
    return ((SubCallCount) o).count - count;
  }
}
