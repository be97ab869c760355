/*
 * Validates text typed into a parameter-type field against the source file that declares the
 * method, returning null for a valid type name and an error message naming the text otherwise.
 */
package oracle.jdevimpl.refactoring.oprs.metsig;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;

/**
 * Checks a parameter type as it is typed.
 */
class TypeDocumentListener extends EditorDocumentListener
{
  private final SourceFile _sourceFile;

  TypeDocumentListener(SourceMethod sourceMethod)
  {
    // Captured once, so each later validation checks names against this same file.
    _sourceFile = sourceMethod.getOwningSourceFile();
  }

  protected String validate(String text)
  {
    return MetSigDialog.isValidTypeName(text, _sourceFile)
           ? null
           : MessageFormat.format("Invalid type name: {0}", text); //$NON-NLS-1$
  }
}
