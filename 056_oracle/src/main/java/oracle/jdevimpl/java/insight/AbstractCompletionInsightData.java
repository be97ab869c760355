package oracle.jdevimpl.java.insight;

import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.text.BadLocationException;

import oracle.ide.model.Project;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.insight.InsightInputFilter;
import oracle.javatools.editor.insight.ListDataItem;
import oracle.javatools.editor.insight.ListInsightData;
import oracle.javatools.editor.insight.ReadOnlyListModel;
import oracle.javatools.editor.insight.SortedInsightInputFilter;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.util.filter.JavaFilter;
import oracle.jdeveloper.compiler.OjcConfiguration;
import oracle.jdeveloper.style.CodingStyleManager;
import oracle.jdeveloper.style.CodingStyleOptions;
import oracle.jdevimpl.java.util.ExpressionFinder;
import oracle.jdevimpl.java.util.FoundSymbol;

/**
 * An abstract superclass for InsightData implementations.
 * Contains commonly used functionality and instance variables,
 * and a list of unimplemented, optional callbacks.
 * This InsightData implementation uses the model classes
 * built by the parser.
 */
@SuppressWarnings("unchecked")
abstract class AbstractCompletionInsightData
  implements CallerContext.Constants, JavaConstants, ListInsightData
{

  private static final int verboseValue;
  static
  {
    // With 0, no verbose category is on. Set bits from the VERBOSE_ constants here to enable
    // output.
    verboseValue = 0;
  }

  /**
   * Bit flags meant to be combined. For example, 258 (256 | 2) enables member and abstract output.
   */
  static final int VERBOSE_MEMBER   = 256;
  static final int VERBOSE_CLASS    = 128;
  static final int VERBOSE_IMPORT   = 64;
  static final int VERBOSE_PACKAGE  = 32;
  static final int VERBOSE_LABEL    = 16;

  static final int VERBOSE_ABSTRACT =  2;
  static final int VERBOSE_DETECT =  1;

  static boolean verboseOutput(int filter)
  {
    // Every bit of filter must be set. A filter of 0 always yields true.
    return (verboseValue & filter)==filter;
  }

  /**
   * Read once at class load from the system property. A later setSuppressHidden affects only
   * instances constructed afterwards, since the mask is built in the constructor.
   */
  private static boolean suppressHidden = Boolean.getBoolean("insight.suppresshidden");

  static boolean getSuppressHidden()
  {
    return suppressHidden;
  }

  static void setSuppressHidden(boolean newValue)
  {
    suppressHidden = newValue;
  }

  //
  // State
  //

  // The helper object
  final InsightContext helper;

  // A shortcut to helper.getProvider()
  JavaProvider provider;
  // A shortcut to helper.getCallerContext()
  CallerContext callerContext;

  // The list model object
  ReadOnlyListModel listModel;
  // Array containing the entire unfiltered data list
  InsightDataItem[] dataList;
  // list of items after the filter has been applied,
  // but before name-based filtering.
  InsightDataItem[] filterDataList;
  // The current prefix, before name-based filtering,
  // or null if not set
  String currentPrefix;
  // The current formulated list, if any, after the name-based filtering
  // has been applied.
  Object[] matchingDataList;

  // first offset that we looked at
  int analysisStartOffset;

  //
  // Option flags
  //
  int optionsMask;

  void verbosePrintln(String msg)
  {
    if (verboseOutput(VERBOSE_ABSTRACT))
    {
      System.out.print("AbstractInsight (");
      System.out.print(identifySelf());
      System.out.print("): ");
      System.out.println(msg);
    }
  }

  abstract EditDescriptor getEditDescriptor();
  abstract String identifySelf();
  abstract void fillInitialDataImpl();
  abstract void updateDataImpl();

  /**
   * Identify the position of the beginning of the name prefix.
   * This will default to the beginning of the identifier at
   * the input position.
   *
   * @param textBuffer  The text buffer for the insight
   * @param caretOffset the offset of the initial cursor position
   * @return an offset in the text buffer
   */
  int getNameStartOffset(ReadTextBuffer textBuffer, int caretOffset)
  {
    return getIdentifierStart(textBuffer, caretOffset);
  }

  /**
   * Identify the position of the end of the name prefix.
   *
   * @param textBuffer  The text buffer for the insight
   * @param caretOffset the offset of the initial cursor position
   * @return an offset in the text buffer
   */
  int getNameEndOffset(ReadTextBuffer textBuffer, int caretOffset)
  {
    return getIdentifierEnd(textBuffer, caretOffset);
  }

  /**
   * Identify the position of the beginning of the primary prefix,
   * if any, for the current position. If no primary prefix is found,
   * the beginning of the identifier at the caret is used.
   *
   * @param textBuffer  The text buffer for the insight
   * @param caretOffset the offset of the initial cursor position
   * @return an offset in the text buffer
   */
  int getAnalysisStartOffset(ReadTextBuffer textBuffer, int caretOffset)
  {
    ExpressionFinder finder = helper.getFinder();
    FoundSymbol foundSymbol =
      finder.determinePrimaryPrefix(caretOffset, getPrimaryPrefixFilter());
    if (foundSymbol == null)
      return getIdentifierStart(textBuffer, caretOffset);
    return foundSymbol.startOffset;
  }

  /**
   * This per-insight value will be used as a filter on the
   * kind of primary prefixes that will be considered.
   *
   * @return The bit mask for this insight's primary prefixes
   */
  int getPrimaryPrefixFilter()
  {
    return 0;
  }

  /**
   * Get and return the coding style options
   *
   * @return the coding style options
   */
  protected CodingStyleOptions getCodingStyleOptions()
  {
    CodingStyleManager csm = CodingStyleManager.getCodingStyleManager();

    if (csm != null)
      return csm.getCodingStyleOptions();
    else
      return null;
  }

  /**
   * Set up the state variables containing the options governing insight
   * data items.
   *
   * @param options the options to read
   */
  protected void retrieveOptions(JavaInsightOptions options)
  {
    // Hiding and strike-through are exclusive. Strike-through is set only when deprecated items
    // are shown.
    if (!options.getShowDeprecated())
      optionsMask |= OPTION_HIDE_DEPRECATED;
    else if (options.getStrikethruDeprecated())
      optionsMask |= OPTION_STRIKE_THRU_DEPRECATED;
    if (options.getShowAccessIcons())
      optionsMask |=OPTION_SHOW_ACCESS_ICONS;
    if (suppressHidden)
      optionsMask |= OPTION_HIDE_HIDDEN;

    Project project = helper.getProject();
    if( project != null )
    {
      OjcConfiguration ojcConfig = OjcConfiguration.getInstance(project);
      if (ojcConfig.isShowObjectDotStaticWarnings())
        optionsMask |= AbstractCompletionInsightData.OPTION_HIDE_OBJECT_DOT_STATIC;
    }
  }

  /**
   * Create a new AbstractInsightData object.
   */
  AbstractCompletionInsightData(InsightContext helper)
  {
    // The mask must be zeroed before retrieveOptions, because that method only ORs bits into it.
    initDefaults();

    // Assigned before retrieveOptions, which reads the project from the helper.
    this.helper = helper;

    JavaInsightOptions options = helper.getJavaInsightOptions();
    retrieveOptions(options);

    provider = helper.getProvider();
    callerContext = helper.getCallerContext();
  }

  //
  // The following impls of interface ListInsightData
  //

  /**
   * Get a list model for the list portion of the HintPanel.
   * @return The list model for the insight data.
   */
  public ListModel getListModel()
  {
    return buildListModel();
  }

  /**
   * Get the input filter to use with this ListInsightData.
   * Generally, subclasses will only override this when they
   * also override ListInsightData.getMatchingData().
   * @return an InputFilter
   */
  protected InsightInputFilter getInputFilter()
  {
    return SortedInsightInputFilter.INSTANCE;
  }

  /**
   * Initialize this ListInsightData's list model.
   */
  private ReadOnlyListModel buildListModel()
  {
    _insightDataItems = (InsightDataItem[])getData();

    listModel = new ReadOnlyListModel(_insightDataItems);
    return listModel;
  }

  /**
   * Get the data for this ListInsightData.
   * @return InsightDataItem array
   */
  public Object[] getData()
  {
    // With no filter, the unfiltered dataList itself is returned.
    JavaFilter filter = getResultFilter();
    if (filter == null)
    {
      return dataList;
    }

    // There is a filter set, we have yet to
    // apply it to create the filteredDataList
    if (filterDataList == null)
    {
      int dataSize = dataList.length;
      ArrayList filteredList = new ArrayList(dataSize);

      for (int i = 0; i < dataSize; i++)
      {
        JavaElement result = dataList[i].getUnderlyingItem();
        if (filter.accepts(result))
        {
          filteredList.add(dataList[i]);
        }
      }
      int filterCount = filteredList.size();
      filterDataList =
        (InsightDataItem[])filteredList.toArray(new InsightDataItem[filterCount]);
    }
    return filterDataList;
  }

  /**
   * Given a ListInsightData, get the data that matches the prefix.
   *
   * @return An array of matching data.
   */
  public Object[] getMatchingData()
  {
    if (matchingDataList == null)
    {
      String prefix = getCurrentPrefix();
      buildListModel();

      InsightInputFilter inputFilter = getInputFilter();

      // Matching uses the prefix from the name start, not from the analysis start. The result is
      // cached until updateData, clearData or clearFilterData resets it.
      matchingDataList = inputFilter.getMatchingData(_insightDataItems, prefix);
    }

    return matchingDataList;
  }

  /**
   * Given a ListInsightData, get the number of matching data items.
   *
   * @return the number of matching data items
   */
  public int getMatchingDataCount()
  {
    Object[] matchingData = getMatchingData();
    // A null result counts as 0.
    return (matchingData == null) ? 0 : matchingData.length;
  }

  /**
   * Given a ListInsightData, get the data that best matches the prefix.
   *
   * @return A single piece of insight data, or null if no data
   * exists. For most cases this routine should return a matching data
   * item. However, if no item fully matches the prefix, the "closest"
   * match will be returned.
   */
  public Object getDefault()
  {
    // Not cached: each call rebuilds the list model.
    String prefix = getCurrentPrefix();

    buildListModel();

    InsightInputFilter inputFilter = getInputFilter();
    ListDataItem ret=
      inputFilter.findClosestDataItem(_insightDataItems, prefix);

    return (Object)ret;
  }

  /**
   * Get the prefix that precedes the cursor and follows the
   * name start offset.
   *
   * @return The prefix text
   */
  protected String getCurrentPrefix()
  {
    if (currentPrefix == null)
    {
      // The prefix is taken from the start of the name prefix,
      // not from the analysis start offset.
      ReadTextBuffer textBuffer = helper.getTextBuffer();
      int caretOffset = helper.getCaretPosition();

      int prefixStart = getNameStartOffset(textBuffer, caretOffset);
      // For example, a name start of 10 and a caret at 13 give a 3-character prefix. It stays
      // cached until clearData or updateData resets it.
      int prefixLength = caretOffset - prefixStart;
      currentPrefix = textBuffer.getString(prefixStart, prefixLength);
    }

    return currentPrefix;
  }

  /**
   * Insert the requested completion.
   *
   * @param item the item to insert
   */
  public boolean complete(Object item)
  {
    // Get the item that the user chose
    InsightDataItem selectedObject = (InsightDataItem)item;
    String itemName = selectedObject.getName();


    // Now replace what the user has typed (the name text around
    // the cursor) with the completed token.
    BasicDocument document = helper.getDocument();

    ReadTextBuffer textBuffer = helper.getTextBuffer();
    int caretOffset = helper.getCaretPosition();
    // The document and the text buffer can differ by this adjustment, so it is added to both the
    // remove and the insert offset. For example, a name start of 20 with an adjustment of 5 edits
    // the document at 25.
    int offsetAdjustment = helper.getCaretPositionAdjustment();
    int startOffset = getNameStartOffset(textBuffer, caretOffset);
    // The end runs past the caret to the end of the identifier. Completing "getNa|me" therefore
    // replaces the whole "getName", not just the typed part.
    int endOffset = getNameEndOffset(textBuffer, caretOffset);
    BasicEditorPane editor = helper.getEditorPane();
    // endEdit runs in finally, so the edit is always closed, even when the offsets are rejected.
    editor.beginEdit(getEditDescriptor());
    // Replace what the user has typed
    try
    {
      document.remove(startOffset + offsetAdjustment, endOffset - startOffset);
      document.insertString(startOffset + offsetAdjustment,
        itemName, null);
    }
    catch (BadLocationException e)
    {
      System.err.println("Exception occurred in completion: "+ e);
      e.printStackTrace();
    }
    finally
    {
      editor.endEdit();
    }


    // Always false.
    return false; // we should not intercept the completion.
  }

  public void partialComplete()
  {
    BasicDocument document = helper.getDocument();
    ReadTextBuffer textBuffer = helper.getTextBuffer();
    int caretOffset = helper.getCaretPosition();

    // The read lock covers computing the offsets, and is released in finally.
    document.readLock();
    try
    {
      //-------------------------------------------------------------
      // First, compute the current rhs
      //-------------------------------------------------------------
      int startOffset = getNameStartOffset(textBuffer, caretOffset);
      // The prefix is only the text left of the caret, and only that region is replaced.
      int prefixLength = caretOffset-startOffset;
      String userPrefix = textBuffer.getString(startOffset,prefixLength);

      buildListModel();

      // Narrow the input
      InsightInputFilter inputFilter = getInputFilter();
      String commonPrefix =
        inputFilter.findCommonPrefix(_insightDataItems, userPrefix);

      // A null or empty common prefix leaves the document untouched.
      if ((commonPrefix != null) && (commonPrefix.length() != 0))
      {
        int offsetAdjustment = helper.getCaretPositionAdjustment();
        BasicEditorPane editor = helper.getEditorPane();
        // The edit takes the document's write lock, which waits for every reader (this one too).
        document.readUnlock();
        editor.beginEdit(getEditDescriptor());
        try
        {
          document.remove(startOffset + offsetAdjustment,
            prefixLength);
          document.insertString(startOffset + offsetAdjustment,
            commonPrefix, null);
        }
        catch (BadLocationException ex)
        {
          System.err.println("Exception occurred in partial completion: "+ex);
          ex.printStackTrace();
        }
        finally
        {
          editor.endEdit();
          document.readLock();
        }
      }
    }
    finally
    {
      document.readUnlock();
    }
  }

  //
  // Implementation of our life cycle
  //

  /**
   * Set up all default state.
   */
  private void initDefaults()
  {
    optionsMask = 0;
  }

  /**
   * Reset all non-current data lists to the empty list.
   */
  void clearData()
  {
    // The empty array rather than null keeps dataList.length and indexing valid in getData and
    // updateDataListForAccessIcons.
    dataList = kEmptyDataList;
    matchingDataList = null;
    listModel = null;
    filterDataList = null;
    currentPrefix = null;
  }

  /**
   * Reset all filtered data lists in response to a change to the result filter.
   */
  private void clearFilterData()
  {
    // Unlike clearData, this keeps dataList and currentPrefix.
    listModel = null;
    matchingDataList = null;
    filterDataList = null;
  }

  /**
   * Go thru the dataList and set icon to the item
   */
  private void updateDataListForAccessIcons()
  {
    // Applied after every fill or update, since those replace the items.
    if (!option(OPTION_SHOW_ACCESS_ICONS))
      return;
    int numItems = dataList.length;
    for (int i = 0; i < numItems; i++)
    {
      dataList[i].setShowAccessIcon();
    }
  }

  /**
   * Generate the initial set of data.  Set our state,
   * including dataList, by calling fillInitialDataImpl(). If the data is
   * later modified (e.g. filtered due to a keystroke), then that data is
   * still available thru state variables dataList.
   */
  final void fillInitialData()
  {
    verbosePrintln("fillInitialData");
    clearData();

    ReadTextBuffer textBuffer = helper.getTextBuffer();
    int caretOffset = helper.getCaretPosition();
    // Recorded so updateData can tell whether the same analysis still applies.
    analysisStartOffset = getAnalysisStartOffset(textBuffer, caretOffset);

    // set up the dataList
    fillInitialDataImpl();
    updateDataListForAccessIcons();
  }

  /**
   * An opportunity for the implementation to optimize out
   * repeat parsing.  If the insight is still looking at the
   * same prefix (or whatever the analysis start offset
   * is for the insight), we don't need to re-compute the
   * entire analysis.  The implementation in this class
   * is expected to be sufficient for almost all implementations.
   */
  final void updateData()
  {
    verbosePrintln("updateData");
    ReadTextBuffer textBuffer = helper.getTextBuffer();
    int caretOffset = helper.getCaretPosition();
    int newAnalysisStartOffset = getAnalysisStartOffset(textBuffer, caretOffset);

    // A moved analysis start means the cached analysis no longer applies. All lists are dropped
    // and dataList is left empty rather than refilled here, so the next fillInitialData has to
    // rebuild it.
    if (newAnalysisStartOffset != analysisStartOffset)
    {
      clearData();
      return;
    }
    verbosePrintln("updateDataImpl");
    updateDataImpl();
    // Make sure the other derived state is reset too
    currentPrefix = null;
    matchingDataList = null;
    updateDataListForAccessIcons();
  }

  void fillDataListHelper(CallerContext.InputOptions options)
  {
    // Equal offsets select the top-level source model contents.
    fillDataListHelper(0,0,false,options);
  }

  /**
   * Generate a single-level list of data, based on the text in
   * between the start and end text positions. If start == end,
   * this generates the top-level source model contents.
   * <p>
   * If start points to the beginning of an expression, that expression
   * provides the source model context.  If the text cannot be resolved
   * and is not a valid qualified name, no data is generated.
   * <p>
   * The options specify what elements are considered for resolution.
   *
   * @param startOffset start offset in the text buffer.
   * @param endOffset end offset in the text buffer.
   * @param expression not used by this implementation.
   * @param options options for name matching
   */
  void fillDataListHelper(int startOffset, int endOffset, boolean expression,
    CallerContext.InputOptions options)
  {
    clearData();

    //----------------------------------------
    // Interpret the requested prefix
    //----------------------------------------

    JavaHasType primary = null;
    JavaPackage packagePrimary = null;
    // Equal offsets mean there is no prefix text to interpret.
    if( startOffset != endOffset )
    {
      TextBuffer textBuffer = helper.getTextBuffer();

      String inputText = textBuffer.getString(startOffset, endOffset-startOffset);

      SourceElement scope = callerContext.getSourceScope();
      SourceFile file = scope.getOwningSourceFile();
      if( file == null )
        CommonUtilities.panic("No SourceFile instance");
      SourceFactory factory = file.getFactory();
      SourceExpression e = factory.createExpression(inputText);

      // If no expression is created, primary and packagePrimary stay null and the top-level names
      // are listed.
      if( e != null )
      {
        e.setContext(callerContext);
        primary = e.getResolvedObject();

        if( primary == null )
        {
          // Try to interpret the input as a possible package
          if( !CommonUtilities.isValidQualifiedName(inputText) )
          {
            errorSemantic("Could not determine lhs context.");
            return;
          }
          packagePrimary = provider.getPackage(inputText);
        }
      }
    }

    //----------------------------------------
    // Obtain the data list
    //----------------------------------------

    CallerContext.Output output;
    // A package interpretation takes precedence over a resolved primary.
    if( packagePrimary != null )
      output = callerContext.listNames( packagePrimary, options );
    else
      output = callerContext.listNames( primary, options );

    // An empty output leaves dataList as the shared empty array.
    if( !output.isEmpty() )
      dataList = InsightDataItem.createInsightDataItems(output.all);
    else
      errorEmpty(null);
  }

  // These are marked as empty methods so you can
  // log the errors, to prevent silent failures.
  void errorParsing() {}
  /**
   * No-op hooks. Callers return or continue after calling them.
   */
  void errorSemantic(String message) {}
  void errorEmpty(String target) {}

  /**
   * Figure out what the user's prefix is at this time.
   */
  protected String findCurrentPrefix()
  {
    ReadTextBuffer textBuffer = helper.getTextBuffer();

    // Don't include any whitespace characters preceding the prefix
    int caretOffset = helper.getCaretPosition();
    // This prefix spans from the analysis start to the identifier at the caret, minus trailing
    // whitespace. For "foo. ba" with the analysis at 0, the identifier starts at 5, whitespace
    // trimming moves the end to 4, and the result is "foo.".
    int prefixStart = analysisStartOffset;
    int prefixEnd = getIdentifierStart(textBuffer, caretOffset);

    if (prefixEnd == prefixStart)
      return "";

    // We have at least one character, so go back at least one before
    // testing for whitespace, since prefixStart could point beyond
    // end of line
    for (;Character.isWhitespace(textBuffer.getChar(prefixEnd - 1));prefixEnd--);

    int prefixLength = prefixEnd-prefixStart;
    return textBuffer.getString(prefixStart, prefixLength);
  }

  //
  // Utilities
  //

  /**
   * Calculate the subidentifier start point.
   */
  protected static int getIdentifierStart(ReadTextBuffer textBuffer, int offset)
  {
    int checkPos;
    // Scans backward over identifier characters. For "a.bc" with offset 4, the scan stops at '.'
    // (position 1) and returns 2; at offset 0 it returns 0.
    for(checkPos = offset-1; checkPos >= 0; checkPos--)
    {
      char c = textBuffer.getChar(checkPos);
      if (!Character.isJavaIdentifierPart(c))
        break;
    }
    return checkPos+1;
  }

  /**
   * Calculate the subidentifier end point.
   */
  protected static int getIdentifierEnd(ReadTextBuffer textBuffer, int offset)
  {
    int checkPos;
    int bufferLength = textBuffer.getLength();
    // Scans forward, stopping at the first non-identifier character or at the buffer length.
    for(checkPos = offset; checkPos < bufferLength; checkPos++)
    {
      char c = textBuffer.getChar(checkPos);
      if (!Character.isJavaIdentifierPart(c))
        break;
    }
    return checkPos;
  }

  /**
   * If the prefix starts with the word "new" followed by whitespace,
   * return the text after the "new" and the whitespace that follows it.
   * Otherwise the prefix is returned unchanged.
   */
  protected static String removeInitialNew(String src)
  {
    {
      // "new  Foo" becomes "Foo". "newFoo" and a bare "new" are returned unchanged.
      if (!src.startsWith("new"))
      {
        return src;
      }

      if (src.length() <= 3 || !Character.isWhitespace(src.charAt(3)))
      {
        return src;
      }

      int checkPos;
      int srcLength = src.length();

      // Starts at 4 because position 3 is already known to be whitespace.
      for (checkPos = 4; checkPos < srcLength; checkPos++)
      {
        if (!Character.isWhitespace(src.charAt(checkPos)))
        {
          break;
        }
      }
      return src.substring(checkPos);
    }
  }

  private JavaFilter resultFilter;
  /**
   * Get the JavaFilter
   *
   */
  JavaFilter getResultFilter()
  {
    return resultFilter;
  }

  /**
   * Set the JavaFilter
   *
   */
  void setResultFilter(JavaFilter filter)
  {
    // Cached filtered lists are dropped whenever an earlier filter was set or a new one is set.
    if (resultFilter != null || filter != null)
    {
      // We have a change in resultFilter
      // Clear the filtered data lists
      clearFilterData();
    }
    resultFilter = filter;
  }

  protected final boolean option(int option)
  {
    return (optionsMask & option) != 0;
  }

  /**
   * Distinct bits, so several options can be set in optionsMask together.
   */
  protected static final int OPTION_HIDE_DEPRECATED        = 0x1;
  protected static final int OPTION_STRIKE_THRU_DEPRECATED = 0x2;
  protected static final int OPTION_SHOW_ACCESS_ICONS      = 0x4;
  protected static final int OPTION_HIDE_OBJECT_DOT_STATIC = 0x8;
  protected static final int OPTION_HIDE_HIDDEN            = 0x10;

  /**
   * A shared zero-length array, used as the empty data list.
   */
  static final InsightDataItem[] kEmptyDataList = new InsightDataItem[0];
  private InsightDataItem[] _insightDataItems;
}
