/*
 * Holds the settings for Java error underlines and separator lines as eleven plain fields, each
 * with a getter and setter and a default value. copyTo copies all eleven fields onto a target
 * instance, or onto a new one when none is given, and returns that copy.
 */
package oracle.jdevimpl.java.editing;

import oracle.ide.util.Copyable;

/**
 * Settings of the Java error underlines and separator lines, kept under
 * "JavaUnderlinesOptions". Colors are RGB ints; update delays are in
 * milliseconds, for small and for large files.
 */
public class JavaUnderlinesOptions implements Copyable
{
  private boolean _underlineErrors = true;
  /**
   * JavaUnderlinesPlugin turns this int into the underline color with new Color(int), which reads
   * only the low 24 bits as red, green and blue and makes the color opaque.
   */
  private int _syntaxErrorColor = 0xFF0000;
  private boolean _underlineSemantic = true;
  private int _semanticErrorColor = 0x0000FF;
  private boolean _showClassSeparators = false;
  private int _classSeparatorColor = 0x808080;
  private boolean _showMemberSeparators = false;
  private int _memberSeparatorColor = 0xC0C0C0;
  private boolean _skipAdjacentFields = true;
  /**
   * JavaUnderlinesPlugin waits this many milliseconds after the last edit when the document is
   * shorter than 10240 characters. For example, a 9000-character file is parsed again 500 ms after
   * typing stops.
   */
  private int _smallFileUpdateDelay = 500;
  /**
   * This delay applies when the document has 10240 or more characters. No range is enforced here,
   * so a setter can store zero or a negative value and it is passed as is to the Swing timer.
   */
  private int _largeFileUpdateDelay = 1500;

  public JavaUnderlinesOptions()
  {
  }

  public Object copyTo(Object target)
  {
    // A non-null target must be a JavaUnderlinesOptions, or the cast throws ClassCastException.
    // Its old values are all overwritten, and the same object is returned.
    JavaUnderlinesOptions copy = target != null ? (JavaUnderlinesOptions) target : new JavaUnderlinesOptions();
    copy._underlineErrors = _underlineErrors;
    copy._syntaxErrorColor = _syntaxErrorColor;
    copy._underlineSemantic = _underlineSemantic;
    copy._semanticErrorColor = _semanticErrorColor;
    copy._showClassSeparators = _showClassSeparators;
    copy._classSeparatorColor = _classSeparatorColor;
    copy._showMemberSeparators = _showMemberSeparators;
    copy._memberSeparatorColor = _memberSeparatorColor;
    copy._skipAdjacentFields = _skipAdjacentFields;
    copy._smallFileUpdateDelay = _smallFileUpdateDelay;
    copy._largeFileUpdateDelay = _largeFileUpdateDelay;
    return copy;
  }

  public boolean getUnderlineErrors()
  {
    return _underlineErrors;
  }

  public void setUnderlineErrors(boolean underlineErrors)
  {
    _underlineErrors = underlineErrors;
  }

  public int getSyntaxErrorColor()
  {
    return _syntaxErrorColor;
  }

  public void setSyntaxErrorColor(int syntaxErrorColor)
  {
    _syntaxErrorColor = syntaxErrorColor;
  }

  public boolean getUnderlineSemantic()
  {
    return _underlineSemantic;
  }

  public void setUnderlineSemantic(boolean underlineSemantic)
  {
    _underlineSemantic = underlineSemantic;
  }

  public int getSemanticErrorColor()
  {
    return _semanticErrorColor;
  }

  public void setSemanticErrorColor(int semanticErrorColor)
  {
    _semanticErrorColor = semanticErrorColor;
  }

  public boolean getShowClassSeparators()
  {
    return _showClassSeparators;
  }

  public void setShowClassSeparators(boolean showClassSeparators)
  {
    _showClassSeparators = showClassSeparators;
  }

  public int getClassSeparatorColor()
  {
    return _classSeparatorColor;
  }

  public void setClassSeparatorColor(int classSeparatorColor)
  {
    _classSeparatorColor = classSeparatorColor;
  }

  public boolean getShowMemberSeparators()
  {
    return _showMemberSeparators;
  }

  public void setShowMemberSeparators(boolean showMemberSeparators)
  {
    _showMemberSeparators = showMemberSeparators;
  }

  public int getMemberSeparatorColor()
  {
    return _memberSeparatorColor;
  }

  public void setMemberSeparatorColor(int memberSeparatorColor)
  {
    _memberSeparatorColor = memberSeparatorColor;
  }

  public boolean getSkipAdjacentFields()
  {
    return _skipAdjacentFields;
  }

  public void setSkipAdjacentFields(boolean skipAdjacentFields)
  {
    _skipAdjacentFields = skipAdjacentFields;
  }

  public int getSmallFileUpdateDelay()
  {
    return _smallFileUpdateDelay;
  }

  public void setSmallFileUpdateDelay(int smallFileUpdateDelay)
  {
    _smallFileUpdateDelay = smallFileUpdateDelay;
  }

  public int getLargeFileUpdateDelay()
  {
    return _largeFileUpdateDelay;
  }

  public void setLargeFileUpdateDelay(int largeFileUpdateDelay)
  {
    _largeFileUpdateDelay = largeFileUpdateDelay;
  }
}
