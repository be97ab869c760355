package oracle.jdevimpl.java.insight;

import java.util.ArrayList;

import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.parser.java.v2.common.QuickHasName;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdevimpl.java.JavaArb;

/**
 * Completion of the label after "break" or "continue": the labels of the statements around the
 * caret, innermost first.
 */
final class LabelInsightData
  extends AbstractCompletionInsightData
{
  private static final EditDescriptor labelDescriptor =
    new EditDescriptor(JavaArb.getString(JavaArb.UNDO_LABEL));

  // Symbol kind of a labeled statement (SourceElement.getSymbolKind).
  private static final int SYM_LABELED = 46;

  LabelInsightData(InsightContext helper)
  {
    super(helper);
    fillInitialData();
  }

  @Override
  EditDescriptor getEditDescriptor()
  {
    return labelDescriptor;
  }

  @Override
  String identifySelf()
  {
    return "Label";
  }

  @Override
  void fillInitialDataImpl()
  {
    SourceFile file = helper.getSourceFile();
    if (file == null)
    {
      return;
    }
    ArrayList<JavaElement> labels = new ArrayList<JavaElement>();
    ArrayList<String> names = new ArrayList<String>();
    for (SourceElement e = file.getElementAt(helper.getCaretPosition()); e != null;
         e = e.getParent())
    {
      if (e.getSymbolKind() != SYM_LABELED)
      {
        continue;
      }
      String text = e.getText();
      int colon = text != null ? text.indexOf(':') : -1;
      if (colon > 0)
      {
        String name = text.substring(0, colon).trim();
        if (name.length() > 0 && !names.contains(name))
        {
          names.add(name);
          labels.add(QuickHasName.createHasName(name));
        }
      }
    }
    dataList = InsightDataItem.createInsightDataItems(labels);
  }

  /** The labels do not change while the label is typed; the input filter narrows them. */
  @Override
  void updateDataImpl()
  {
  }
}
