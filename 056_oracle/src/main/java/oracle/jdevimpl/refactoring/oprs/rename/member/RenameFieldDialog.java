/*
 * Specializes the rename dialog for a member field. The old name comes from the field, and
 * validation rejects names already used by a visible field in the enclosing class or in any type
 * of its hierarchy. Static final fields get a warning when the new name fails the constant style
 * check; other fields get a warning on an upper-case first letter. The conflict lookup walks the
 * types and, within each one, decides visibility from the modifiers of the field with the same
 * name.
 */
package oracle.jdevimpl.refactoring.oprs.rename.member;

import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

import oracle.ide.Context;
import oracle.ide.util.BitField;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceMemberVariable;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.oprs.rename.RenameDialog;
import oracle.jdevimpl.refactoring.util.NameValidation;

public class RenameFieldDialog extends RenameDialog
{
    
  public static final String PREFERENCE_KEY = "RENAME_FIELD_DEFAULTS";
  private SourceMemberVariable _sourceMemberVariable;

  public RenameFieldDialog(Context context, SourceMemberVariable sourceMemberVariable )
  {
    super(context, PREFERENCE_KEY);
    _sourceMemberVariable = sourceMemberVariable;

    String oldName = _sourceMemberVariable.getName();
    setOldName(oldName);
  }

  protected String getTitle()
  {
    String oldFieldName = _sourceMemberVariable.getName();    
    String title = MessageFormat.format(RefactoringArb.getString(RefactoringArb.RENAME_TITLE), 
                                new Object[]{oldFieldName});
    return title;
  }

  protected void updateOKButton()
  {
      // Unlike the sibling dialogs, the whole check sits inside this condition; nothing is
      // validated while isInitialized is false.
      if (isInitialized())
      {
          String message = "";
          boolean isValid = true;
          final String text = getNewName();
    
          // Order matters and the first match wins. Only the form checks and the conflict branch
          // disable OK; the naming style branches below set a warning and leave isValid true.
          if (text.length() == 0)
          {
              isValid= false;
          }
          else if (_sourceMemberVariable.getName().equals(text))
          {
              isValid = false;
          }
          else if (!NamingUtil.isJavaIdentifier(text))
          {
              message = RefactoringArb.getString(RefactoringArb.RFDLG_INMESSAGE);
              isValid = false;
          }
          else if (NamingUtil.isJavaReservedWord(text))
          {
              message = RefactoringArb.getString(RefactoringArb.RFDLG_INMESSAGE);
              isValid = false;
          }
          else if (isFieldAlreadyPresent(_sourceMemberVariable.getEnclosingClass(),text))
          {
              message = MessageFormat.format(
              RefactoringArb.getString(RefactoringArb.EEXIST), 
                                             new Object[]{text});
              isValid = false;
          }
          else
          {
              // a constant field name should only be composed of
              // upper-case letters, digits and _; this is only a warning
              final boolean isConstant = _sourceMemberVariable.isStatic() && _sourceMemberVariable.isFinal();
              // Static final fields never get the lower-case warning below; they are judged only
              // by isGoodConstantName, and a passing name clears the message.
              if ( isConstant )
              {                  
                  
                  if (! NameValidation.isGoodConstantName( text ) )
                  {
                      message = RefactoringArb.getString(RefactoringArb.IFDLG_UCMESSAGE);
                  }
                  else
                  {
                      message = "";
                  }
              }
              else if (Character.isUpperCase(text.charAt(0)))
              {
                  message = RefactoringArb.getString(RefactoringArb.RFDLG_LCMESSAGE);
              }
          }
      
          setMessage(message, isValid);
          setOKButtonEnabled(isValid);
      }
  
  }
  
  
  protected String getHelpTopicID()
  {
      return "f1_jrf_drename_html";
  }
  
  /**
   * Checks the enclosing class first and then each type that getHierarchy returns, stopping at the
   * first visible clash. The enclosing class stays fromClass in every call, so the private and
   * package rules are always measured from it.
   */
  private static boolean isFieldAlreadyPresent(final JavaType fromClass, final String fieldName)
  {
      
      if ( isFieldAlreadyPresent(fromClass,fromClass,fieldName))
        return true;
      
      Collection c = fromClass.getHierarchy();
      JavaType javaType;
      for( Iterator it = c.iterator(); it.hasNext(); )
      { 
          javaType = (JavaType) it.next();
          if ( isFieldAlreadyPresent(fromClass,javaType,fieldName))
          {
              return true;
          }
      }
      return false;
  }
  /**
   * find whether the alternative name is already used by a field of inClass
   * that is visible from fromClass.
   * @param fromClass  the class the field is renamed in
   * @param inClass  the class whose declared fields are searched
   * @param fieldName  alternative name 
   * @return true if it's already used
   */
  private static boolean isFieldAlreadyPresent( final JavaType fromClass, final JavaType inClass, final String fieldName )
  {
      Collection c = inClass.getDeclaredFields();
      JavaField javaField;
      for( Iterator it = c.iterator(); it.hasNext(); )
      {
          javaField = (JavaField) it.next();
          // Only the first field with this name decides the answer for inClass, because the method
          // returns right after examining it.
          if (javaField.getName().equals(fieldName))
          {
              int modifiers = javaField.getModifiers();
              // Public and protected fields always clash, whatever package either class is in.
              if ( BitField.isSet(modifiers, Modifier.PUBLIC) ||
                   BitField.isSet(modifiers, Modifier.PROTECTED) )
              {
                  return true;
              }
              if ( BitField.isSet(modifiers,Modifier.PRIVATE))
              {
                  // This is an identity comparison: a private field counts only when it is
                  // declared in the renaming class itself, so a private superclass field with the
                  // same name is no clash.
                  if ( fromClass == inClass )
                  {
                      return true;
                  }
              }
              else // package
              {
                  String fromPackage = fromClass.getPackageName();
                  String inPackage = inClass.getPackageName();
                  // Having none of public, protected and private means package access, so a
                  // package-private "count" in a superclass from another package does not clash.
                  if ( fromPackage.equals(inPackage))
                  {
                      return true;
                  }
              }
              return false;
          }
      }
      return false;
  }
  
}
