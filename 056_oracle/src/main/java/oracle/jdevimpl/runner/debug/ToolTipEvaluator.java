package oracle.jdevimpl.runner.debug;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.ceditor.CodeEditor;
import oracle.ide.model.Node;
import oracle.ide.runner.ToolTipExpressionProvider;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;

/**
 * helper class evaluating debugger tooltips
 */
class ToolTipEvaluator {
  /**
   * construct a ToolTip evaluator
   */
  ToolTipEvaluator(JDebugger jdebugger) {
    this.jdebugger = jdebugger;
    // One evaluator is kept for the life of this object and is refreshed from the stack window
    // before each use.
    evaluator = new Evaluator(false);
  }

  /**
   * evaluate expression a mouse is pointing at
   */
  String getToolTip(
    CodeEditor codeEditor,
    int offset)
  {
    try {

      // gather expressions that a mouse is pointing at
      Node node = codeEditor.getContext().getNode();
      // Order matters: the selection comes first, then each provider's expression, and each
      // uppercase variant follows its original. The first one that yields a non-empty value is
      // shown.
      List expressions = new ArrayList();
      getExpressions(codeEditor, node, offset, expressions);
      if (expressions.isEmpty()) {
        return null;
      }

      // evaluate expressions that a mouse is pointing at
      for (int i = 0; i < expressions.size(); i++) {
        // Expressions that are empty after trimming are skipped without being evaluated.
        String expression = JDebugger.trimExpression((String)expressions.get(i));
        if (expression.length() > 0) {
          String watchDataValue = evaluate(expression);
          if (watchDataValue != null && watchDataValue.length() > 0) {
            // Returns on the first hit, so later candidates are never evaluated.
            return DbgArb.format(DbgArb.TOOLTIP_EVALUATION, expression, watchDataValue);
          }
        }
      }
    }
    catch (Exception e) {
      // Any failure while gathering or evaluating produces no tooltip rather than an error.
      e.printStackTrace();
    }
    return null;
  }

  /**
   * gather (ordered) expressions that a mouse is pointing at
   */
  private void getExpressions(
    CodeEditor codeEditor,
    Node        node,
    int         offset,
    List        expressions)
  {
    // gather selection
    String selectionExpression = null;
    {
      int selectionStart = codeEditor.getSelectionStart();
      int selectionEnd   = codeEditor.getSelectionEnd();
      if (selectionStart != selectionEnd) {
        // The selection is used only when the mouse lies inside it, with both ends counting as
        // inside. A caret with no selection never contributes.
        if (selectionStart <= offset && offset <= selectionEnd) {
          selectionExpression = codeEditor.getSelectedText();
        }
      }
    }

    // determine place for various kind of expressions
    int lineNumber    = codeEditor.getLineFromOffset(offset);
    int lineStart     = codeEditor.getLineStartOffset(lineNumber);
    int lineEnd       = codeEditor.getLineEndOffset(lineNumber);
    // The column is relative to the start of the line, which is how providers and the default scan
    // index the line text.
    int column        = offset - lineStart;
    String lineString;
    try {
      lineString = codeEditor.getText(lineStart, lineEnd - lineStart);
    }
    catch (Exception e) {
      // An unreadable line leaves an empty string, so both the provider query and the default
      // expression are skipped.
      lineString = "";
    }
    int lineLength = lineString.length();

    // enumerate all tooltip expression providers
    // and utilize them to collect expressions to be evaluated
    List providers = JDebugger.getToolTipExpressionProviders();
    for (int i = 0; i < providers.size(); i++) {
      ToolTipExpressionProvider provider = (ToolTipExpressionProvider)providers.get(i);
      // A provider that throws is ignored. The other providers are still asked, and anything
      // already collected is kept.
      try {
        if (provider.canUnderstand(node)) {

          // determine if provider cares about the language case or not,
          boolean caseInsensitive = provider.isLanguageCaseInsensitive();

          // if user selects something in the code, then let it be a part of an expression
          if (selectionExpression != null) {
            // store original selected expression
            if (!expressions.contains(selectionExpression)) {
              expressions.add(selectionExpression);
            }
            // store UPPERCASED selected expression if a changed case is also allowed ...
            if (caseInsensitive) {
              String expression = selectionExpression.toUpperCase();
              // The uppercase variant is added only when it differs from the original and is not
              // yet listed.
              if (!expression.equals(selectionExpression) && !expressions.contains(expression)) {
                expressions.add(expression);
              }
            }
          }

          // query offered expression
          if (lineLength > 0) {
            String expression = provider.getExpression(lineString, column);
            if (expression != null) {
              // remember original expression
              if (!expressions.contains(expression)) {
                expressions.add(expression);
              }
              // remember UPPERCASED expression if a changed case is also allowed ...
              if (caseInsensitive) {
                String upperCasedExpression = expression.toUpperCase();
                if (!upperCasedExpression.equals(expression) && !expressions.contains(upperCasedExpression)) {
                  expressions.add(upperCasedExpression);
                }
              }
            }
          }
        }
      }
      catch (Exception e) {
      }
    }

    // in case no expression was offered, construct a default expression ...
    if (expressions.isEmpty()) {
      // create line buffer
      if (
        lineLength > 0 &&
        0 <= column && column < lineLength)
      {
        // The default is used only when neither the selection nor any provider gave an expression.
        // For "a.b[i] = 1" with column 2 it yields "a.b[i]" (start 0, end 6). A column on a space
        // after "=" gives an empty string, which is not added.
        char[] carr = new char[lineLength];
        lineString.getChars(0, lineLength, carr, 0);
        // default is only in case a mouse is pointing to some identifier
        int start = findStartOfUnknownExpression(carr, lineLength, column);
        int end   = findEndOfUnknownExpression(carr, lineLength, start);
        String expression = lineString.substring(start, end);
        if (expression.length() > 0 && !expressions.contains(expression)) {
          expressions.add(expression);
        }
      }
    }
  }

  /**
   * Scans left from the column and returns the index just after the first non-part character.
   * Returns 0 if it runs off the start. If the column itself is not a part, the result is column +
   * 1.
   */
  private static int findStartOfUnknownExpression(
    char[] carr,
    int    length,
    int    column)
  {
    for (int i = column; 0 <= i && i < length; --i) {
      if (!isUnknownExpressionPart(carr[i])) {
        return i + 1;
      }
    }
    return 0;
  }

  /**
   * Returns the index of the first non-part character at or after start, or length. The expression
   * therefore extends past the mouse to the right.
   */
  private static int findEndOfUnknownExpression(
    char[] carr,
    int    length,
    int    start)
  {
    for (int i = start; 0 <= i && i < length; ++i) {
      if (!isUnknownExpressionPart(carr[i])) {
        return i;
      }
    }
    return length;
  }

  /**
   * Dots and brackets keep field and array access chains together as one expression, while
   * parentheses, operators and spaces end it.
   */
  private static boolean isUnknownExpressionPart(char ch) {
    return
      Character.isJavaIdentifierPart(ch) ||
      ch == '.' ||
      ch == '[' ||
      ch == ']'
    ;
  }

  private String evaluate(String expression) {
    StackWindow stackWindow = jdebugger.getStackWindow(true);
    stackWindow.updateEvaluator(evaluator);
    Object data = evaluator.evaluate(expression);
    if (data != null) {
      DebugDataInfo        dataInfo      = Evaluator.getDataInfo(data);
      String               watchDataValue;
      
      watchDataValue = DataPanel.makeDataValue(data, dataInfo);

      // A non-null composite with no value text is shown as its class name in parentheses, so the
      // tooltip is not empty.
      if ((watchDataValue == null || watchDataValue.length() == 0) &&
           (dataInfo instanceof DebugDataCompositeInfo) &&
           (!((DebugDataCompositeInfo)dataInfo).isNull())) {
        DebugClassInfo classInfo = dataInfo.getClassInfo();
        watchDataValue = "( " + DebugShared.makeCourtesyClassName(classInfo, true) + " )";
      }
      
      return watchDataValue;
    }
    // No data means the caller moves on to the next candidate expression.
    return null;
  }

  /**
   * clear temporary evaluator data
   */
  void clearEvaluator() {
    // This is the same refresh that evaluate performs, but without evaluating anything.
    StackWindow stackWindow = jdebugger.getStackWindow(true);
    stackWindow.updateEvaluator(evaluator);
  }

  // members ...
  private JDebugger jdebugger;
  private Evaluator evaluator;
}
