package oracle.jdevimpl.debugger.javascript;

import oracle.jdevimpl.debugger.support.DebugConnectArg;

/**
 * {@link DebugConnectArg} implementation for JavaScript: a named setting
 * with a label for the connect dialog and the value the user gave.
 */
public class DebugMozillaFireFoxJavaScriptConnectArg implements DebugConnectArg {
  private String name;
  private String label;
  private boolean allowBlank;
  private String value;

  public DebugMozillaFireFoxJavaScriptConnectArg(String name, String label, boolean allowBlank) {
    this.name = name;
    this.label = label;
    this.allowBlank = allowBlank;
  }

  public String getName() {
    return this.name;
  }

  public String getLabel() {
    return this.label;
  }

  public String getValue() {
    return this.value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public boolean allowBlank() {
    return this.allowBlank;
  }
}
