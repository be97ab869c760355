package oracle.ideimpl.extension;

import org.xml.sax.Locator;

/**
 * A copy of where a manifest element stood, kept after the reader has moved on (the
 * reader's own locator changes with every element).
 */
final class LocatorImpl implements Locator {
  private final String _publicId;
  private final String _systemId;
  private final int _lineNumber;
  private final int _columnNumber;

  LocatorImpl(Locator locator) {
    if (locator != null) {
      _publicId = locator.getPublicId();
      _systemId = locator.getSystemId();
      _lineNumber = locator.getLineNumber();
      _columnNumber = locator.getColumnNumber();
    } else {
      _publicId = null;
      _systemId = null;
      _lineNumber = -1;
      _columnNumber = -1;
    }
  }

  public String getPublicId() {
    return _publicId;
  }

  public String getSystemId() {
    return _systemId;
  }

  public int getLineNumber() {
    return _lineNumber;
  }

  public int getColumnNumber() {
    return _columnNumber;
  }

  public String toString() {
    return _systemId + ":" + _lineNumber;
  }
}
