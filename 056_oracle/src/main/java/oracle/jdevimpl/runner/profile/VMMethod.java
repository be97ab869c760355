package oracle.jdevimpl.runner.profile;

/**
 * A method of the profiled virtual machine, as the samples name it.
 * compareField is the column the method lists sort by.
 */
class VMMethod implements Comparable
{
  static int compareField;

  final VMClass clazz;
  final String name;
  final String signature;

  VMMethod(VMClass clazz, String name, String signature)
  {
    this.clazz = clazz;
    this.name = name;
    this.signature = signature;
  }

  public int compareTo(Object o)
  {
    VMMethod other = (VMMethod) o;
    if (compareField == 4)
    {
      int c = clazz.compareTo(other.clazz);
      if (c != 0)
        return c;
    }
    return (name + signature).compareTo(other.name + other.signature);
  }

  public String toString()
  {
    return clazz + "." + name + signature;
  }
}
