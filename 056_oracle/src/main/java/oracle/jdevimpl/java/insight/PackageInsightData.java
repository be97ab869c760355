package oracle.jdevimpl.java.insight;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.jdevimpl.java.JavaArb;

/**
 * Completion of the package name of a package statement: the sub packages of the part typed so
 * far.
 */
final class PackageInsightData
  extends AbstractCompletionInsightData
{
  private static final EditDescriptor packageDescriptor =
    new EditDescriptor(JavaArb.getString(JavaArb.UNDO_PACKAGE));

  PackageInsightData(InsightContext helper)
  {
    super(helper);
    fillInitialData();
  }

  @Override
  EditDescriptor getEditDescriptor()
  {
    return packageDescriptor;
  }

  @Override
  String identifySelf()
  {
    return "Package";
  }

  /** Package statements name packages only. */
  @Override
  int getPrimaryPrefixFilter()
  {
    return 1;
  }

  @Override
  void fillInitialDataImpl()
  {
    packagePrefix = findCurrentPrefix();
    fillDataList();
  }

  @Override
  void updateDataImpl()
  {
    String newPrefix = findCurrentPrefix();
    if (!newPrefix.startsWith(packagePrefix))
    {
      clearData();
      return;
    }
    if (!packagePrefix.equals(newPrefix))
    {
      packagePrefix = newPrefix;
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
    // "com.acme." at 100 gives 100..108, the text "com.acme"; nothing typed gives start == end.
    int startOffset = analysisStartOffset;
    int endOffset = startOffset;
    if (packagePrefix.length() > 0)
    {
      endOffset += packagePrefix.length() - 1;
    }
    CallerContext.InputOptions options = new CallerContext.InputOptions();
    options.input = INPUT_PACKAGES;
    options.squash = SQUASH_SCOPE;
    fillDataListHelper(startOffset, endOffset, false, options);
  }

  // The package name typed so far, up to the last dot.
  private String packagePrefix = "";
}
