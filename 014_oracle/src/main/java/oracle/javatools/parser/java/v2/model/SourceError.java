package oracle.javatools.parser.java.v2.model;

/**
 * An error found parsing or compiling a file.
 */
public interface SourceError
{
  SourceError[] EMPTY_ARRAY = new SourceError[0];

  /** The error code. */
  int getErrorCode();

  /** The message. */
  String getErrorMessage();

  /** How serious the error is. */
  int getErrorSeverity();

  /** The element the error is about. */
  SourceElement getErrorSymbol();

  /** The first datum of the error, e.g. the VM name of a missing class. */
  Object getErrorRefData0();

  int getStartOffset();

  int getEndOffset();
}
