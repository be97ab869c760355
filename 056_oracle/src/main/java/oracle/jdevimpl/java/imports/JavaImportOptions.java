package oracle.jdevimpl.java.imports;

import oracle.ide.util.Copyable;

/**
 * Import organizing settings older versions kept under
 * "JavaImportOptions": whether imports are grouped, and whether groups are
 * collapsed to packages of the given depth.
 */
public class JavaImportOptions implements Copyable
{
  private boolean _groupImports = true;
  private boolean _collapseGroups = false;
  private int _packageDepth = 2;

  public JavaImportOptions()
  {
  }

  public Object copyTo(Object target)
  {
    JavaImportOptions copy = target != null ? (JavaImportOptions) target : new JavaImportOptions();
    copy._groupImports = _groupImports;
    copy._collapseGroups = _collapseGroups;
    copy._packageDepth = _packageDepth;
    return copy;
  }

  public boolean getGroupImports()
  {
    return _groupImports;
  }

  public void setGroupImports(boolean groupImports)
  {
    _groupImports = groupImports;
  }

  public boolean getCollapseGroups()
  {
    return _collapseGroups;
  }

  public void setCollapseGroups(boolean collapseGroups)
  {
    _collapseGroups = collapseGroups;
  }

  public int getPackageDepth()
  {
    return _packageDepth;
  }

  public void setPackageDepth(int packageDepth)
  {
    _packageDepth = packageDepth;
  }
}
