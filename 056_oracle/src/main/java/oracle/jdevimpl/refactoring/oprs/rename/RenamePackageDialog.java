/*
 * Specializes the rename dialog for packages. It keeps the old package name for the title,
 * attaches a picker to the name field, and on each validation pass decides whether OK is enabled
 * and which message to show. Validation first checks the form of the name, then whether a
 * directory of that name already exists under any source root of the context's project.
 */
package oracle.jdevimpl.refactoring.oprs.rename;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.controls.classpick.ClassPickerFactory;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.resource.RefactoringArb;

public class RenamePackageDialog extends RenameDialog
{
    
  public static final String PREFERENCE_KEY = "RENAME_PACKAGE_DEFAULTS";
  private String _oldPkgName;

  public RenamePackageDialog(Context context, String pkgName)
  {
    super(context, PREFERENCE_KEY);
    _oldPkgName = pkgName;

    setOldName(pkgName);
    // add the package picker to the rename package dialog.
    ClassPickerFactory.attach(_textField, context, 2);
  }

  protected String getTitle()
  {
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.RENAME_TITLE), 
                                new Object[]{_oldPkgName});
  }

  /**
   * Checks run in order and the first match wins. An empty name, the unchanged name or a trailing
   * dot only disables OK and shows no message. A malformed name or a reserved word disables OK and
   * explains why. An existing package or an upper-case letter only sets a warning and leaves OK
   * enabled, so "com.Acme" warns but can still be accepted.
   */
  protected void updateOKButton()
  {
      // Nothing is validated or shown while isInitialized is false.
      if (!isInitialized())
        return;
 
      String message = "";
      boolean isValid = true;
      final String text = getNewName();
      if (text.length() == 0)
      {
          isValid= false;
      }
      else if (_oldPkgName.equals(text))
      {
          isValid = false;
      }
      else if (text.endsWith("."))
      {
          isValid = false;
      }
      else if (!NamingUtil.isPackageIdentifier(text))
      {
          message = RefactoringArb.getString(RefactoringArb.RPDLG_INMESSAGE);
          isValid = false;
      }
      else if (NamingUtil.isJavaReservedWord(text))
      {
          message = RefactoringArb.getString(RefactoringArb.RPDLG_INMESSAGE);
          isValid = false;
      }
      else if (isPackageAlreadyPresent(text))
      {
          message = MessageFormat.format(
              RefactoringArb.getString(RefactoringArb.RPDLG_AEMESSAGE),
                                         new Object[]{text});
      }
      else if (hasUpperCase(text))
      {
          message = RefactoringArb.getString(RefactoringArb.RPDLG_LCMESSAGE);
      }
  
      setMessage(message, isValid);
      setOKButtonEnabled(isValid);
  }
  

  
  protected String getHelpTopicID()
  {
      return "f1_jrf_drename_html";
  }
  
  private boolean isPackageAlreadyPresent(String text)
  {
      Context context = getContext();
      return isPackageAlreadyPresent(context,text);
  }

  /**
   * Resolves the name, with dots as path separators, against each source root of the context's
   * project. The first root where it exists gives true. The context must have a project.
   */
  public static boolean isPackageAlreadyPresent(Context context,String text)
  {
      final Project project = context.getProject();         
      URLPath sourcePath = PathsConfiguration.getInstance(project).getSourcePath();
      URL subURL;
      for( Iterator itPaths = sourcePath.iterator() ; itPaths.hasNext(); )
      {
          final URL url = (URL) itPaths.next();
          // The dotted name becomes a relative path, so "com.acme" is looked up as com/acme
          // beneath each root URL.
          subURL = URLFactory.newURL(url, text.replace('.', '/'));
          if (URLFileSystem.exists(subURL))
          {
              return true;
          }
      }
      return false;
  }
  
  /**
   * Package name should be all lower case.
   * @param text the package name
   * @return true if the name contains an upper-case letter
   */
  public static boolean hasUpperCase(String text)
    {
        // A single upper-case character anywhere in the name is enough: "com.acme" gives false,
        // "com.Acme" gives true.
        for (int i = 0; i < text.length(); i++)
        {
            final char c = text.charAt(i);
            if (Character.isUpperCase(c))
                return true;
        }
        return false;
    }

}
