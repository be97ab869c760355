/*
 * A getter-only view of a class: naming, kind tests, members and hierarchy. DebugShared strips the
 * package only when getName starts with getPackage plus a dot, and it reads static fields through
 * getStaticFields(-1, false).
 */
package oracle.jdevimpl.debugger.support;

public interface DebugClassInfo
{
  public String getName();
  public String getPackage();
  public boolean isInterface();
  public boolean isPrimitive();
  public boolean isObject();
  public boolean isArray();
  public boolean isEnum();
  public boolean isDebuggable();
  public int getLanguage();
  public String getPrimarySourceFilename();
  public DebugClassInfo getSuperClass(int classLevel);
  public DebugClassInfo[] getInterfaces();
  public DebugMethodInfo[] getMethods();
  public DebugFieldInfo[] getFields(int classLevel);
  public DebugFieldInfo[] getStaticFields(int classLevel, boolean noFinal);
  public DebugClassLoaderInfo getClassLoader();
}
