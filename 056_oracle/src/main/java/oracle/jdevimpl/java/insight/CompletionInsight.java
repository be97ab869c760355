package oracle.jdevimpl.java.insight;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.insight.AbstractInsight;
import oracle.javatools.editor.insight.InsightData;
import oracle.javatools.editor.insight.InsightProvider;
import oracle.javatools.editor.insight.InsightView;
import oracle.javatools.editor.insight.ListInsightView;
import oracle.jdevimpl.java.JavaArb;

/**
 * Java code completion in the code editor: on request, or after a dot is typed, it lists the
 * names that may stand at the caret (see RegularInsightProvider) and inserts the one chosen.
 */
public final class CompletionInsight extends AbstractInsight
{
  public CompletionInsight()
  {
    super();
  }

  @Override
  protected InsightProvider createInsightProvider()
  {
    return new Provider();
  }

  @Override
  public boolean isInsightTriggerChar(char typedChar)
  {
    return typedChar == '.';
  }

  private final class Provider implements InsightProvider
  {
    public InsightData getInsightData(BasicEditorPane editor)
    {
      InsightContext context = new InsightContext(CompletionInsight.this);
      if (context.getSourceFile() == null)
      {
        context.showFeedback(JavaArb.getString(JavaArb.ERROR_CANNOT_PARSE));
        provider = null;
        return null;
      }
      provider = new RegularInsightProvider(context, null);
      return provider.getInsightData();
    }

    public InsightData updateInsightData(BasicEditorPane editor, InsightData data)
    {
      if (provider == null || data == null)
        return null;
      InsightData updated = provider.updateInsightData(data);
      // Data emptied by the update no longer applies to the caret's place.
      return updated != null && updated.getData().length > 0 ? updated : null;
    }

    public InsightView getInsightView()
    {
      return new ListInsightView();
    }

    private RegularInsightProvider provider;
  }
}
