package oracle.jdeveloper.controls;

import oracle.ide.controls.AbstractPicker;
import oracle.ide.model.Project;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;
import oracle.jdeveloper.dialogs.DlgArb;
import oracle.jdeveloper.java.legacy.Jot2Utils;

/**
 * A field for a package name of a project, whose browse button opens the package browser. The
 * empty name (the default package) and dotted Java identifiers are valid.
 */
public class PackagePicker extends AbstractPicker
{
  private final Project _project;

  public PackagePicker(Project project)
  {
    _project = project;
    setEditable(true);
    setValidator(new PickerResultValidator()
    {
      public boolean isResultValid(Object result)
      {
        String name = result != null ? result.toString().trim() : "";
        return name.length() == 0 || Jot2Utils.isValidClassName(name);
      }

      public String getInvalidValueMsg(Object value)
      {
        return java.text.MessageFormat.format(DlgArb.getString(DlgArb.INVALID_PACKAGE),
                                              new Object[] { value });
      }
    });
  }

  public void setPackage(String packageName)
  {
    setSelectedItem(packageName != null ? packageName : "");
  }

  /**
   * The package named in the field, as typed.
   */
  public String getPackage()
  {
    Object item = getEditor().getItem();
    return item != null ? item.toString().trim() : "";
  }

  protected void doBrowse()
  {
    String picked = ClassPackageBrowserV2.browseClassOrPackage(this, _project,
                                                               ClassPackageBrowserV2.PACKAGE_ONLY);
    if (picked != null)
    {
      setPickedValue(picked);
    }
  }
}
