package oracle.jdevimpl.java.insight;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.common.QuickComponent;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdevimpl.java.JavaArb;

/**
 * Completion of the names in code: after a qualifier ("list.", "Math.", "java.util.") the
 * members, member classes or sub packages it has; without one, the variables, methods, classes
 * and packages visible at the caret. Inside an annotation's parentheses, its element names.
 */
final class MemberInsightData
  extends AbstractCompletionInsightData
{
  private static final EditDescriptor memberDescriptor =
    new EditDescriptor(JavaArb.getString(JavaArb.UNDO_MEMBER));

  MemberInsightData(InsightContext insight)
  {
    super(insight);
  }

  /**
   * Lists the elements of the annotation the caret is in instead of the names in code.
   */
  void showAnnotationElements()
  {
    annotationElements = true;
  }

  @Override
  EditDescriptor getEditDescriptor()
  {
    return memberDescriptor;
  }

  @Override
  String identifySelf()
  {
    return "Member";
  }

  @Override
  void fillInitialDataImpl()
  {
    namePrefix = findCurrentPrefix();
    fillDataList();
  }

  /** Refill data when the qualifier changed; clear it if the old one no longer applies. */
  @Override
  void updateDataImpl()
  {
    String newPrefix = findCurrentPrefix();
    if (!newPrefix.startsWith(namePrefix))
    {
      clearData();
      return;
    }
    if (!namePrefix.equals(newPrefix))
    {
      namePrefix = newPrefix;
      fillDataList();
    }
  }

  private void fillDataList()
  {
    if (callerContext == null)
    {
      clearData();
      return;
    }
    if (annotationElements)
    {
      fillAnnotationElements();
      return;
    }
    // The qualifier runs from the analysis start to the last dot, which is left out: "list."
    // at 100 gives 100..104, the text "list". Without a qualifier start == end.
    int startOffset = analysisStartOffset;
    int endOffset = startOffset;
    if (namePrefix.length() > 0)
    {
      endOffset += namePrefix.length() - 1;
    }
    CallerContext.InputOptions options = new CallerContext.InputOptions();
    options.input = INPUT_ALL;
    if (option(OPTION_HIDE_DEPRECATED))
    {
      options.squash |= SQUASH_DEPRECATED;
    }
    if (option(OPTION_HIDE_HIDDEN))
    {
      options.squash |= SQUASH_INACCESSIBLE;
    }
    fillDataListHelper(startOffset, endOffset, true, options);
  }

  /**
   * The elements of the annotation whose parentheses the caret is in, from the methods of its
   * annotation type.
   */
  private void fillAnnotationElements()
  {
    clearData();
    ReadTextBuffer textBuffer = helper.getTextBuffer();
    int at = helper.getFinder().isCursorPartOfCodeUsage(helper.getCaretPosition());
    if (at < 0 || textBuffer.getChar(at) != '@')
    {
      return;
    }
    int nameEnd = at + 1;
    while (nameEnd < textBuffer.getLength() &&
           (Character.isJavaIdentifierPart(textBuffer.getChar(nameEnd)) ||
            textBuffer.getChar(nameEnd) == '.'))
    {
      nameEnd++;
    }
    JavaType type = callerContext.resolveTypeName(textBuffer.getString(at + 1, nameEnd - at - 1));
    if (type == null || !type.isAnnotation())
    {
      return;
    }
    ArrayList<JavaElement> components = new ArrayList<JavaElement>();
    Collection methods = type.getDeclaredMethods();
    for (Iterator i = methods == null ? null : methods.iterator(); i != null && i.hasNext(); )
    {
      components.add(QuickComponent.createComponent((JavaMethod)i.next()));
    }
    dataList = InsightDataItem.createInsightDataItems(components);
  }

  // The qualifier typed so far, up to the last dot.
  private String namePrefix = "";

  private boolean annotationElements;
}
