package oracle.jdevimpl.java.insight;

import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoableEdit;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.Assert;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.insight.CamelCaseInsightInputFilter;
import oracle.javatools.editor.insight.InsightInputFilter;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.util.SimplifyTypeHelper;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.transform.UndoableEditCommand;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.style.CodingStyleOptions;
import oracle.jdevimpl.java.Context2ParserHelper;
import oracle.jdevimpl.java.JavaArb;

/*
 * Infrastructure for insight-idea sources that do auto-import of FQ names
 */
abstract class AutoImportInsightData extends AbstractCompletionInsightData 
{
    // OPTIONS  ------------------------------------------------------------------
    
    // Completion options handled by this hierarchy. 
    
    /** Automatically add import statement for this name if necessary. */
    private static final int OPTION_ADD_AUTOMATIC_IMPORT = 1 << 4;
    
    /** 
     * If autoImport is necessary, then import the FQ name,
     * rather than a package wildcard.   
     * Derives from the coding style option for wide imports.
     */
    private static final int OPTION_USE_EXPLICIT_IMPORT = 1 << 5;


    @Override
    protected void retrieveOptions (JavaInsightOptions options)
    {
        super.retrieveOptions(options);
        // Bits are OR-ed into optionsMask after the superclass has set its own, so both sets are
        // kept.
        if ( options.getAutoImport() )
            optionsMask |= OPTION_ADD_AUTOMATIC_IMPORT;

        CodingStyleOptions styleOptions = 
            this.getCodingStyleOptions(); 
        // Explicit imports are chosen only when style options exist and disable wide imports. A
        // null styleOptions leaves the bit clear.
        if (    null != styleOptions
             && !styleOptions.getUseWideImports())
            optionsMask |= OPTION_USE_EXPLICIT_IMPORT;
    }


    
    // CONSTRUCTOR -----------------------------------------------------------------
    
    AutoImportInsightData(InsightContext insight)
    {
        super(insight);
    }
    
    // COMPLETION UTILITIES --------------------------------------------------------
    
    @Override
    protected InsightInputFilter getInputFilter()
    {
        return CamelCaseInsightInputFilter.INSTANCE;
    }

    /** Edit descriptor for dropping a package qualifier. */
    static final EditDescriptor dropPackageDescriptor =
        new EditDescriptor(JavaArb.getString(JavaArb.UNDO_DROPPREFIX));

    /**
     * Auto-import name and drop qualification if possible, unless someone has
     * turned that off.
    **/
    void autoImport(final String fqClassName)
    {
        boolean doAutoImport = this.option(OPTION_ADD_AUTOMATIC_IMPORT); 
        if (!doAutoImport)return;
        
        SourceElement scope = this.callerContext.getSourceScope();
        SimplifyTypeHelper helper = 
            SimplifyTypeHelper.simplifyTypeName(scope,fqClassName);
        // No helper means the name cannot be simplified here, and nothing is edited.
        if (null == helper) return;
        
        int nameStartOffset = -1;
        String simplifiedName = helper.getSimplifiedName();
        if (simplifiedName == null)
        {
            // we have a potential explicit import, or nothing to do
            // No text to be edited!
        }
        else
        {
            int fqLength = fqClassName.length();
            int simpleLength = simplifiedName.length();
            // The qualifier ends where the simple name starts, e.g. start 100, "java.util.List"
            // (14) and "List" (4) give 110, so "java.util." spans 100..110.
            nameStartOffset = this.analysisStartOffset + fqLength - simpleLength;
        }
        
         String addImportName = helper.getImportName();
        if (addImportName != null)
        {        
            // An import is only useful if the qualifier can be dropped. Without a simplified name
            // nameStartOffset would still be -1.
            if (simplifiedName == null)
            {
                CommonUtilities.panic("Add-import implies drop-prefix.");
            }
            doAutoImport(nameStartOffset, addImportName);
        }
        else if (simplifiedName != null)
        {
            // The name resolves without an import, so only the qualifier is removed.
            doDropPrefix(nameStartOffset);
        }
    }
    
    
    private void doDropPrefix (final int nameStartOffset)
    {
        // no need to import the package
        int packageStart = this.analysisStartOffset;
        // The length includes the trailing period, since nameStartOffset is where the simple name
        // begins.
        int packageLength = nameStartOffset - packageStart;
        
        BasicEditorPane editor = this.helper.getEditorPane();
        BasicDocument document = this.helper.getDocument();
        
        // beginEdit/endEdit group the removal into one undoable edit. endEdit sits in finally so
        // the edit is closed even when removal fails.
        editor.beginEdit(dropPackageDescriptor);
        try
        {
            document.remove(packageStart, packageLength);
        }
        catch (BadLocationException exception)
        {
            System.err.println("Exception occurred in completion: " + exception);
            exception.printStackTrace();
        }
        finally
        {
            editor.endEdit();
        }
    }    
    

    /**
     * Executes the auto import command under the shield
     * of a writeLock.
     * <p> 
     * The basic structure of the edit sequence is:
     * <ol>
     * <li>Set offset marks to mark start and end of the package qualifier.
     * <li>Add the import statement in a {@link SourceTransaction}, which is
     *     committed if an import was added and aborted otherwise.
     * <li>Remove the package qualifier from the {@link TextBuffer}.
     * <li>Execute both edits as one command and show a feedback message
     *     if an import was added.
     * </ol>
     */
    private void doAutoImport  (final int nameStartOffset, final String importString)
    {
        // This all operates under the shelter of a writeLock
        final TextBuffer textBuffer = this.helper.getTextBuffer();
        // The lock is held across the source transaction and the buffer removal, so the marked
        // offsets cannot shift between the two steps. It is released in finally.
        textBuffer.writeLock();
        try
        {
            final Context context = 
                CodeEditor.getCodeEditor(this.helper.getEditorPane()).getContext();
            final JavaManager manager =
                Context2ParserHelper.createHelper(context).getJavaManager();
            final SourceFile file = manager.getSourceFile(context.getNode().getURL());
                
            // Mark the start and end of the already completed text, for later removing.
            final OffsetMark packageStartPosition =
                textBuffer.addOffsetMark(this.analysisStartOffset);
            final OffsetMark packageEndPosition =
                textBuffer.addOffsetMark(nameStartOffset);

            UndoableEditCommand command =
                new UndoableEditCommand(JavaArb.getString(JavaArb.UNDO_AUTOIMPORT),context);
            UndoableEdit edit;
            boolean addedImport = false;
            
            // step 1. add the import clause to the source file
            SourceTransaction transaction = file.beginTransaction();
            try
            {
                addedImport =
                    JavaTransformContext.addImport(file, importString) != null;
            }
            finally // abort if no import was added
            {
                // Commit happens only when an import was actually added. If addImport throws,
                // addedImport stays false, the transaction is aborted and the exception
                // propagates.
                if (addedImport)
                {
                    edit = transaction.commit();
                    command.addEdit(edit);
                }
                else
                    transaction.abort();
            }

            // step 2. remove package name from buffer
            int packageStart = packageStartPosition.getOffset();
            // Offsets are read from the marks, not from the original values, because the import
            // inserted above the caret shifts the qualifier.
            int packageEnd = packageEndPosition.getOffset(); 
            // Marks are removed once read so they do not stay attached to the buffer.
            textBuffer.removeOffsetMark(packageStartPosition);
            textBuffer.removeOffsetMark(packageEndPosition);
            // The qualifier is removed even when no import was added, e.g. when it already exists.
            edit = 
                textBuffer.remove(packageStart, packageEnd - packageStart);
            command.addEdit(edit);

            // step 3. execute command
            try
            {
                CommandProcessor commandProcessor =
                    CommandProcessor.getInstance();
                // Import and qualifier removal run as one command, so a single undo reverts both.
                // Failures are only logged.
                commandProcessor.invoke(command);
                
                // also set the message bar result
                if (addedImport)
                {
                    String feedbackMessage =
                        JavaArb.format(JavaArb.MESSAGE_ADDED_IMPORT, importString);
                    this.helper.showFeedback(feedbackMessage);                
                }
            }
            catch (Exception exception)
            {
                Assert.printStackTrace(exception);
            }
        }
        finally // release writeLock
        {
            textBuffer.writeUnlock();
        }
    }
}
