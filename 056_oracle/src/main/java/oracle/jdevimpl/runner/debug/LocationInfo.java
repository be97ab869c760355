package oracle.jdevimpl.runner.debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.runner.SmartDataProvider;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A place the program stopped at, for the smart data window: the method,
 * the line and the source node. Its expressions are those the smart data
 * providers find in the source lines up to the line.
 */
final class LocationInfo
{
  private final DebugStackFrameInfo frame;
  private final DebugMethodInfo method;
  private final int line;
  private final Node node;

  LocationInfo(DebuggingProcess debuggingProcess, DebugStackFrameInfo frame)
  {
    this.frame = frame;
    DebugLocation location = frame.getLocation();
    this.method = location != null ? location.getMethod() : null;
    this.line = location != null ? location.getLine() : 0;
    this.node = (location != null && debuggingProcess != null)
      ? debuggingProcess.findSourceFile(location.getClassInfo(), location.getFilename()) : null;
  }

  DebugMethodInfo getMethod()
  {
    return method;
  }

  boolean isSameFrame(DebugStackFrameInfo otherFrame)
  {
    if (otherFrame == frame)
      return true;
    DebugLocation location = otherFrame != null ? otherFrame.getLocation() : null;
    return location != null && location.getLine() == line
      && oracle.ide.util.ModelUtil.areEqual(location.getMethod(), method);
  }

  /**
   * The expressions in the source lines that lead to this location (as many
   * lines as the settings say), found by the providers that understand the
   * source.
   */
  List getExpressions(SmartWindowSettings settings, DebugVirtualMachine vm,
                      DebugThreadInfo thread, DebugStackFrameInfo currentFrame)
  {
    List expressions = new ArrayList();
    if (!(node instanceof TextNode) || line <= 0)
      return expressions;
    TextNode textNode = (TextNode) node;
    TextBuffer textBuffer = textNode.acquireTextBuffer();
    if (textBuffer == null)
      return expressions;
    try
    {
      textBuffer.readLock();
      try
      {
        LineMap lineMap = textBuffer.getLineMap();
        int last = Math.min(line - 1, lineMap.getLineCount() - 1);
        int first = Math.max(0, last - settings.getNumberOfLines() + 1);
        if (last < 0)
          return expressions;
        int startOffset = lineMap.getLineStartOffset(first);
        int endOffset = lineMap.getLineEndOffset(last);
        for (Iterator i = JDebugger.getSmartDataProviders().iterator(); i.hasNext(); )
        {
          SmartDataProvider provider = (SmartDataProvider) i.next();
          if (provider.canUnderstand(node))
            provider.getExpressions(textBuffer, startOffset, endOffset, expressions);
        }
      }
      finally
      {
        textBuffer.readUnlock();
      }
    }
    finally
    {
      textNode.releaseTextBuffer();
    }
    return expressions;
  }
}
