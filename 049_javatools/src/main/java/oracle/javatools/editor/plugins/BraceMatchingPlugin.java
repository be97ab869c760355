package oracle.javatools.editor.plugins;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import oracle.javatools.editor.ActionHookInvoker;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.language.BraceProvider;
import oracle.javatools.editor.language.ExtendedBraceProvider;
import oracle.javatools.editor.language.LanguageSupport;
import oracle.javatools.editor.language.NumberRange;
import oracle.javatools.resource.BundleHelper;

/**
 * A plugin to automatically highlight braces in the editor.
 * <p>
 * This plugin finds matching braces for the language.  The way this is done
 * is specific to the language.  This plugin leverages additional blocks of code
 * in the BraceProvider interface.
 * <p>
 * When {@link EditorPlugin#install( BasicEditorPane)} is called, the BraceProvider 
 * interface for the language is located from the {@link oracle.javatools.editor.language.LanguageSupport}
 * and used to highlight matching braces for the caret position in the editor.
 * When the LanguageSupport for the document changes, the plugin will be 
 * updated with the new {@link BraceProvider}.
 * <p>
 * This plugin respects these properties for enabling or disabling braces:
 * <ul>
 *   <li> BRACE_MATCHING_AUTO - if true then matching will perform delayed highlighting after caret or document changes
 *    <li> BRACE_MATCHING_DELAY - the miliseconds of delay before highlighting the brace after the caret has last moved
 *    <li> BRACE_MATCHING_ENCLOSING_BLOCKS - paired brackets
 *     <li> BRACE_MATCHING_ENCLOSING_PARENS - paired parens
 * </ul>
 * 
 * @see BasicEditorPane
 */
public final class BraceMatchingPlugin 
    implements EditorPlugin, DocumentListener, CaretListener, ActionListener, ActionHookInvoker
{
    /**
     * Construct a new brace matching plugin.
     */
    public BraceMatchingPlugin()
    {
    }

     /**
     * Standard install for the plugin -- attach and get going.
     *
     * @param editor the editor pane to use for installation
     */
    public void install( BasicEditorPane editor)
    {
        this.editor = editor;        
        editor.addActionHookInvoker(this);
        editor.addCaretListener(this);            
        Document document = editor.getDocument();
        document.addDocumentListener(this);
        doHighlighting = false;
        updateEnabled();
        
        // These two ranges are reused as output holders by every provider call, so no objects are
        // allocated per caret move.
        braceLocation = new NumberRange(0,0);
        matchingLocation = new NumberRange(0,0);
        // One-shot timer. Each caret or document change restarts it, so matching runs once changes
        // pause. MATCHING_TIMER_DELAY is only the starting value; updateTimerDelay replaces it
        // with the editor property.
        delayedTimer = new javax.swing.Timer(MATCHING_TIMER_DELAY, this);
        delayedTimer.setRepeats(false);

        // apply the delay configured on the editor
        updateTimerDelay();

        // An initial match shows braces at the starting caret without waiting for a move.
        scheduleMatch();
    }

    /**
     * Shutdown this plugin.
     *
     * @param editor the editor pane to deinstall from
     */
    public void deinstall( BasicEditorPane editor)
    {
        // The timer is stopped and the editor cleared, so a timer event already queued returns
        // early in actionPerformed.
        delayedTimer.stop();
        delayedTimer = null;
        
        editor.removeCaretListener(this);
        editor.removeActionHookInvoker(this);

        Document document = editor.getDocument();
        if (document != null)
            document.removeDocumentListener(this);

        if( highlightLayer != null) {
            editor.destroyHighlightLayer(highlightLayer);
            highlightLayer = null;
        }

        this.editor = null;
        doHighlighting = false;
        braceLocation = null;
        matchingLocation = null;
    }

    /**
     * Updates if this plugin is enabled.
     */
    protected void updateEnabled()
    {
        // All three flags are re-read together on every relevant property change.
        doHighlighting = editor.getBooleanProperty("brace-matching-auto");

        // also get the enclosing brace settings
        doBlocks = editor.getBooleanProperty("brace-matching-enclosing-blocks");
        doParens = editor.getBooleanProperty("brace-matching-enclosing-parens");
    }

    /**
     * Update the amount of drlay for the timer.<br>
     * This can be set on the editor to whatever amount is wanted.
     * -- we get it from the property BRACE_MATCHING_DELAY and then update the timer accordingly.<br>
     */
    protected void updateTimerDelay()
    {
        int delay = editor.getIntegerProperty("brace-matching-delay");
        // Both delays are set. With repeats off, only the initial delay matters, and restart()
        // applies it.
        delayedTimer.setInitialDelay(delay);
        delayedTimer.setDelay(delay);
    }

    /**
     * The property change method.
     *
     * @param e the property change event
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        String property = e.getPropertyName();
        EditorProperties.getProperties();

        boolean bUpdateEnabled = false;
        // Language and matching-flag changes re-read the flags and rematch. A delay change only
        // retimes the timer.
        if (property.equals("language-support")) {
            bUpdateEnabled = true;
        } else if (property.equals("brace-matching-auto")) {
            bUpdateEnabled = true;
        } else if (property.equals("brace-matching-enclosing-blocks")) {
            bUpdateEnabled = true;
        } else if (property.equals("brace-matching-enclosing-parens")) {
            bUpdateEnabled = true;
        } else if (property.equals("brace-matching-delay")) {
            // this area handles updating the amount of time to wait before performing the matching
            updateTimerDelay();
        } else if (property.equals("document")) {
            // On a document swap, the listener moves from the old document to the new one, so
            // edits in the replaced document no longer schedule matches.
            Object oldDoc = e.getOldValue();
            if (oldDoc instanceof Document) {
                Document doc = (Document)oldDoc;
                doc.removeDocumentListener(this);
            }
            Object newDoc = e.getNewValue();
            if (newDoc instanceof Document) {
                Document doc = (Document)newDoc;
                doc.addDocumentListener(this);
            }
            bUpdateEnabled = true;
        }

        if (bUpdateEnabled) {
            updateEnabled();

            // A rematch is scheduled only while automatic matching is on.
            if (doHighlighting) {
                scheduleMatch();
            } else {
                clearHighlighting();
            }
        }
    }

    /**
     * From the <b>CaretListener</b> interface.
     *
     * @param e the caret event
     */
    public void caretUpdate(CaretEvent e)
    {
        scheduleMatch();
    }

    /**
     * From the <b>DocumentListener</b> interface.
     *
     * @param e the document event
     */
    public void insertUpdate(DocumentEvent e)
    {
        scheduleMatch();
    }

    /**
     * From the <b>DocumentListener</b> interface.
     *
     * @param e the document event
     */
    public void removeUpdate(DocumentEvent e)
    {
        scheduleMatch();
    }

    /**
     * From the <b>DocumentListener</b> interface.
     *
     * @param e the document event
     */
    public void changedUpdate(DocumentEvent e)
    {
        scheduleMatch();
    }

    /**
     * Invokes the update process for a single pass.<br>
     *
     * @param actionKey the identifier that represents the action key that has occurred
     * @return true if the match request was handled (true does not mean a match occurred) | false otherwise
     */
    public boolean invokeAction(String actionKey)
    {
        // An explicit request passes true, so highlighting runs even when automatic matching is
        // off. It returns true for this key whether or not a brace matched.
        if(actionKey.equals("show-matching-brace")) {
            performBraceHighlighting(true);
            return true;
        }
        return false;
    }

    /**
     * Handle the main timer.<br>
     *
     * @param e the timer event
     */
    public void actionPerformed(ActionEvent e)
    {
        if (editor == null) return;
        
        performBraceHighlighting(false);
    }

    /**
     * Schedule the match update to occur at the next opportunity.
     */
    private void scheduleMatch()
    {
        if (doHighlighting) {
            // restart() resets the delay, so continuous typing postpones matching until input
            // pauses.
            delayedTimer.restart();
        }
    }

    /**
     * Clear the current highlights.
     */
    private void clearHighlighting()
    {
        if( highlightLayer != null)
            highlightLayer.removeAllHighlights();
    }

    /**
     * Highlight the given segment as a brace location.
     *
     * @param style the highlight style to use for the highlight - if null,
     * no highlight occurs
     * @param location the range to highlight
     */
    private void highlightLocation(HighlightStyle style, NumberRange location)
    {
        if( style != null)
        {
            HighlightLayer layer = getHighlightLayer();
            layer.addHighlight(style, location.start, location.end);
        }
    }

    /**
     * Highlight the given segments as brace locations.
     *
     * @param style the highlight style to use for the highlight
     * @param location1 the first range to highlight - if null, it is skipped
     * @param location2 the second range to highlight - if null, it is skipped
     */
    private void highlightBraces(HighlightStyle style, NumberRange location1, NumberRange location2)
    {
        if(location1 != null)
            highlightLocation(style, location1);
        if(location2 != null)
            highlightLocation(style, location2);
    }

    /**
     * Highlights the current offset by the caret.
     *
     * @param offset the offset to use in highlighting the braces
     * @param braceProvider the brace provider to find matching braces
     * @return true if a brace was found next to the offset
     */
    private boolean highlightBracesOnOffset( int offset, BraceProvider braceProvider)
    {
        BasicDocument document = (BasicDocument)editor.getDocument();
        HighlightStyle style = braceMatchStyle1;
        int braceToken;
        int type;
        // -1 never equals a range start, so the after-caret check always runs when no brace sits
        // before the caret.
        int lastBraceStart = -1;
        int lastMatchingStart = -1;
        boolean found = false;

        // first, check the brace just before
        if( offset > 0)
        {
            braceToken = braceProvider.isPartOfBrace( offset-1, braceLocation);            
            if( braceToken != -1)
            {
                lastBraceStart = braceLocation.start;
                found = true;
                type = braceProvider.findMatchingBrace( braceToken, braceLocation, matchingLocation);
                // results 1 and 2 mean a matching brace was located
                if(type == 1 ||
                   type == 2) {
                    highlightBraces( style, braceLocation, matchingLocation);
                    // After the first pair, any second pair uses braceMatchStyle2, so pairs on
                    // both sides of the caret are told apart.
                    style = braceMatchStyle2;
                    lastMatchingStart = matchingLocation.start;
                } else {
                    highlightBraces( nonMatchingStyle, braceLocation, null);
                }
            }
        }

        // next, check the brace just after
        if( offset < document.getLength())
        {
            // A brace already handled is skipped. With the caret between an empty pair, the
            // after-caret brace is the before-caret brace's match. A brace spanning the caret has
            // the same start on both checks.
            braceToken = braceProvider.isPartOfBrace( offset, braceLocation);            
            if( braceToken != -1)
            {
                // only do this if it's not already been done
                if( braceLocation.start != lastBraceStart && braceLocation.start != lastMatchingStart)
                {
                    found = true;
                    type = braceProvider.findMatchingBrace( braceToken, braceLocation, matchingLocation);
                    if(type == 1 ||
                       type == 2) {
                        highlightBraces( style, braceLocation, matchingLocation);
                    } else {
                        highlightBraces( nonMatchingStyle, braceLocation, null);
                    }
                }
            }
        }

        return found;
    }

    /**
     * Finds the enclosing parenthesis or braces.
     *
     * @param location the location to start from
     * @param closeType -1 is ignored otherwise matches on exact type of same value
     * @param braceProvider the brace provider to find matching braces
     * @param highlightStyle the style to use in highlighting every match
     */
    private boolean highlightEnclosingBraces(int location, int closeType, ExtendedBraceProvider braceProvider, HighlightStyle highlightStyle)
    {
        // we work until we have specific braces or no braces
        // get closest one
        int braceToken;
        int type;
        int offs;
        
        // Walks backwards from the location. A closing brace is jumped over to its match, and an
        // opening brace ends the walk. Returns true once an opening brace is reached, even if it
        // gets no highlight. The walk stops at offset 0.
        offs = location;
        while (offs > 0) {
            braceToken = braceProvider.findClosestBrace(offs, braceLocation);
            if (braceToken == -1) {
                return false;
            }
            type = braceProvider.findMatchingBrace(braceToken, braceLocation, matchingLocation);
                
            // an open brace encloses the location: highlight and finish up
            if (braceProvider.isOpenBraceType(braceToken)) {
                // check if the type requested is OK
                if (closeType != -1) {
                    int checkType = braceProvider.getBraceType(braceToken, braceLocation);
                    if (closeType != checkType) {
                        // continue searching before this brace
                        offs = braceLocation.start;
                        continue;
                    }
                }

                if (type == 1 ||
                    type == 2 ) {
                    // highlight only if the match lies after the location
                    if (matchingLocation.start > location) {
                        // A pair ending at or before the location does not surround it, so it gets
                        // no highlight, yet the walk still ends here.
                        highlightBraces(highlightStyle, braceLocation, matchingLocation);
                    }
                } else {
                    // show the brace as unmatched anyway
                    highlightBraces(nonMatchingStyle, braceLocation, null);
                }
                return true;
            }

            if (!braceProvider.isCloseBraceType(braceToken)) {
                System.out.println( "Warning: unrecognized brace type: " + braceToken);                    
                return false;
            }

            // whatever this is, it's closed BEFORE we started
            // therefore, requery from the start of the brace match
            if (type != 1 &&
                type != 2) {
                return false;  // we enclose nothing
            }
            // Jumping to the matched opener skips the whole closed pair. For "f(a) |", the ')'
            // leads back to '(' and the search goes on before it.
            offs = matchingLocation.start;
        }
        return false;
    }

    /**
     * Highlight the braces for the provder given and this location in the text.
     * **/
    private void performBraceHighlighting(boolean coreset)
    {
        // Highlights are cleared on every run, even when matching is off or there is no provider,
        // so stale marks disappear.
        clearHighlighting();
        
        if (doHighlighting || coreset) {
            
            if (editor == null || editor.getDocument() == null) {
                // Without an editor, a document or a brace provider, automatic matching stays off
                // until a property change calls updateEnabled again.
                doHighlighting = false;
                return;
            }
            
            BasicDocument document = (BasicDocument)editor.getDocument();

            LanguageSupport languageSupport = document.getLanguageSupport();                
            BraceProvider braceProvider = languageSupport.getBraceProvider();

            if( braceProvider == null) {
                doHighlighting = false;
                return;
            }

            // The read lock keeps the text fixed while the caret offset and brace ranges are
            // computed, so provider offsets stay valid.
            document.readLock();
            try {
                // the caret offset
                int offs = editor.getCaretPosition();
                
                // highlight matching braces
                highlightBracesOnOffset(offs, braceProvider);
                
                // highlight enclosing braces (type 3 for blocks, type 1 for parens)
                if (braceProvider instanceof ExtendedBraceProvider) {
                    ExtendedBraceProvider braceProviderEx = (ExtendedBraceProvider)braceProvider;
                    if (doBlocks) {
                        highlightEnclosingBraces(offs, 3, braceProviderEx, enclosingBlockStyle);                  
                    }
                    if (doParens) {
                        highlightEnclosingBraces(offs, 1, braceProviderEx, enclosingParenStyle);                                              
                    }
                }
            } finally {
                document.readUnlock();
            }
        }
   }

    /**
     * Return the highlight layer, creating it on first use.
     */
    private HighlightLayer getHighlightLayer()
    {
        if( highlightLayer == null)
            highlightLayer = editor.createHighlightLayer();
        return highlightLayer;
    }
          
    /**
     * The styles are static. They are registered once when the class loads and shared by every
     * plugin instance.
     */
    private static HighlightStyle braceMatchStyle1;
    private static HighlightStyle braceMatchStyle2;
    private static HighlightStyle nonMatchingStyle;
    private static HighlightStyle enclosingBlockStyle;
    private static HighlightStyle enclosingParenStyle;
    
    private HighlightLayer highlightLayer;
    private BasicEditorPane editor;
    private boolean doHighlighting = false;
    private boolean doBlocks;
    private boolean doParens;

    // re-used offsets for highlighting
    private NumberRange braceLocation;        
    private NumberRange matchingLocation;        

    // the basic structure to use for handling delayed highlights
    private javax.swing.Timer delayedTimer = null;
    /**
     * Starting delay in milliseconds, replaced in install by the brace-matching-delay property.
     */
    private final static int MATCHING_TIMER_DELAY = 300;
    
    public final static int DEFAULT_BRACE_PRIORITY = 80;
    
    /* The names for the various highlights */
    public final static String HIGHLIGHT_BRACE_MATCH1 = "brace-match1-highlight";
    public final static String HIGHLIGHT_BRACE_MATCH2 = "brace-match2-highlight";
    public final static String HIGHLIGHT_BRACE_MISMATCH = "brace-mismatch-highlight";
    public final static String HIGHLIGHT_ENCLOSING_BLOCK = "enclosing-block-highlight";
    public final static String HIGHLIGHT_ENCLOSING_PARENS = "enclosing-parens-highlight";
    
    /* One-time initialization */
    static {
        EditorProperties eprops = EditorProperties.getProperties();
        HighlightRegistry highlightRegistry = eprops.getHighlightRegistry();
        BundleHelper messages = EditorProperties.getEditorBundle();
        
        /* update the values for our highlights */
        String name;
        name = messages.getString("BRACE_MATCH1_HIGHLIGHT");
        braceMatchStyle1 = highlightRegistry.createStyle(HIGHLIGHT_BRACE_MATCH1, name, DEFAULT_BRACE_PRIORITY, Color.black, Color.yellow);

        name = messages.getString("BRACE_MATCH2_HIGHLIGHT");
        braceMatchStyle2 = highlightRegistry.createStyle(HIGHLIGHT_BRACE_MATCH2, name, DEFAULT_BRACE_PRIORITY, Color.black, Color.orange);

        name = messages.getString("BRACE_MISMATCH_HIGHLIGHT");
        nonMatchingStyle = highlightRegistry.createStyle(HIGHLIGHT_BRACE_MISMATCH, name, DEFAULT_BRACE_PRIORITY, Color.black, Color.red);

        name = "Brace Enclosing Parenthesis";
        // Both enclosing styles are registered one priority step below the brace match styles: 79
        // against 80.
        enclosingParenStyle = highlightRegistry.createStyle(HIGHLIGHT_ENCLOSING_PARENS, name, DEFAULT_BRACE_PRIORITY-1, Color.black, new Color(214, 214, 255));

        name = "Brace Enclosing Block";
        enclosingBlockStyle = highlightRegistry.createStyle(HIGHLIGHT_ENCLOSING_BLOCK, name, DEFAULT_BRACE_PRIORITY-1, Color.black, new Color(239, 214, 255));
    }
}
