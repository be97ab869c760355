package oracle.jdevimpl.runner.profile;

/**
 * A class of the profiled virtual machine, as the samples name it.
 * compareField is the column the class lists sort by.
 */
class VMClass implements Comparable
{
  static int compareField;

  final String name;
  final String pkg;
  /** The class's JVM descriptor, like Ljava/lang/String; (an HTML anchor name). */
  final String classDescriptor;

  VMClass(String name, String pkg)
  {
    this.name = name;
    this.pkg = pkg;
    this.classDescriptor = "L" + (pkg != null && pkg.length() > 0 ? pkg.replace('.', '/') + "/" : "")
      + name + ";";
  }

  public int compareTo(Object o)
  {
    VMClass other = (VMClass) o;
    return compareField == 3 ? (pkg + "." + name).compareTo(other.pkg + "." + other.name)
                             : name.compareTo(other.name);
  }

  public String toString()
  {
    return pkg != null && pkg.length() > 0 ? pkg + "." + name : name;
  }
}
