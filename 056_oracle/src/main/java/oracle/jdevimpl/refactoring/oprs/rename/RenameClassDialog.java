/*
 * Shows the class rename dialog and checks the new name against the class's short name, its
 * package and the length of the file path it would produce. The constructor works out the short
 * name once. updateOKButton compares each edit with that name and validates it as a class name in
 * the class's package, enabling OK only for a changed, valid name. runDialog runs the base dialog
 * and then adds the path-length check, so a true result has passed both.
 */
package oracle.jdevimpl.refactoring.oprs.rename;

import java.net.URL;
import java.text.MessageFormat;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.NameValidation;

/**
 * The dialog for the Rename Refactoring.
 */
public class RenameClassDialog extends RenameDialog {
 

  //= Public Constants ========================================================

  /**
   * The key that identifies the RenameClass preferences.
   */
  public static final String PREFERENCE_KEY = "RENAME_CLASS_DEFAULTS";

  //= Private Variables =======================================================

  private SourceClass _sourceClass;
  /**
   * Set once by the constructor and never changed afterwards; updateOKButton compares against it,
   * while getTitle reads the full model name instead.
   */
  private String _oldName;

  //= Constructors ============================================================


  public RenameClassDialog(Context context, SourceClass sourceClass) {
    super(context, PREFERENCE_KEY);
    _sourceClass = sourceClass;
    _oldName = _sourceClass.getName();
    // A name such as "Outer$Inner" gives dollarPos 5 and keeps "Inner"; a name with no '$' is kept
    // whole.
    int dollarPos = _oldName.lastIndexOf('$');
    if (dollarPos >= 0) {
      Assert.check(sourceClass.isMemberClass());
      _oldName = _oldName.substring(dollarPos+1);
    }
    setOldName(_oldName);
  }

  //= Public Methods ==========================================================

  public boolean runDialog() {
    // The path check below only runs when the base dialog returns true, so a dismissed dialog
    // keeps its false result.
    boolean ret = super.runDialog();
    if (ret) {
      // Renaming class to a long name can result in moving
      // class to a file that is too long to exist in the file system. 
      SourceFile owningFile = _sourceClass.getOwningSourceFile(); 
      URL url = owningFile.getURL();
      URL parent = URLFileSystem.getParent(url);
      // The new file goes in the same directory as the current owning file and is named after the
      // new class name plus ".java".
      URL newUrl = URLFactory.newURL(parent, getNewName() + ".java");
      String platformPathName = URLFileSystem.getPlatformPathName(newUrl);
      // A platform path longer than 255 characters shows an error and turns the result false, so
      // whenRenameClass skips the rename.
      if (platformPathName.length() > 255) {
        Util.showRefactoringErrorMessage(50, 40);
        ret = false;
      }
    }
    return ret;
  }

  //= Protected Methods =======================================================

  protected String getTitle() {
    // Uses the unstripped model name, so a member class title can still show its '$' form.
    String oldClassName = _sourceClass.getName();
    String title = MessageFormat.format
      (RefactoringArb.getString(RefactoringArb.RENAME_TITLE), 
       oldClassName);
    return title;
  }

  protected void updateOKButton() {
    if (isInitialized()) {
      String className = getNewName();
      Project project = getContext().getProject();
      String packageName = _sourceClass.getPackageName();

      // An unchanged name leaves isValid false with a null message, which disables OK without
      // showing an error.
      boolean isValid = false;
      String message = null;
      if (!_oldName.equals(className)) {
        NameValidation nameValidation = NameValidation.validateClassName
          (project, packageName, className, true);
        isValid = nameValidation.isValid();
        message = nameValidation.getMessage();
      }
      setMessage(message, isValid);
      setOKButtonEnabled(isValid);
    }
  }

  protected String getHelpTopicID() {
    return "f1_jrf_drename_html";
  }

}
