/*
 * Validates text typed into a parameter-name field: validate returns null for a legal Java
 * identifier and a localized error message otherwise.
 */
package oracle.jdevimpl.refactoring.oprs.metsig;

import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Checks a parameter name as it is typed.
 */
class NameDocumentListener extends EditorDocumentListener
{
  NameDocumentListener(SourceMethod sourceMethod)
  {
  }

  protected String validate(String text)
  {
    // A null result means the text is acceptable.
    return NamingUtil.isJavaIdentifier(text) ? null : RefactoringArb.getString(RefactoringArb.IVDLG_INMESSAGE);
  }
}
