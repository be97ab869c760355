package oracle.javatools.compare.view.wedge;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareModel;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorKit;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;

/**
 * Base class for a difference panes.
 * This is a stateful class. It holds references to models, difference blocks and highlighter.
 * After instanciation, setModel must be called to configure the pane.
 */
class TextPane extends BasicEditorPane
    implements PropertyChangeListener
{
    /** Associated model. */
    private SequenceCompareModel _model;
    /** The side. */
    private final ContributorKind _contributor;
    /** The contributor adjacent to this pane. */
    private ContributorKind _adjacentContributor;
    /** The currently installed highlighter. */
    private EditorHighlighter _highlightPlugin;
    /** Whether this pane is the predecessor side. */
    private boolean _isPredecessor;
    /** The current block. */
    private SequenceCompareDifference _currentBlock;


    /**
     * Constructor.
     */
    protected TextPane (ContributorKind contributor)
    {
        _contributor = contributor;

        // The editor kit is set before any document is created in installModel.
        setEditorKit (new BasicEditorKit ());

        // The FIRST pane gets its side inset on the left, all others on the right.
        if (contributor == ContributorKind.FIRST)
            setMargin (new Insets (0, 2, 2, 0));
        else
            setMargin (new Insets (0, 0, 2, 2));

        // Sets predecessor and adjacent side for two-pane use. No model exists yet, so the
        // highlighter is not updated here.
        setThreePaneMode (false);

        // The pane listens to itself so that a style-registry change can reload styles and
        // colours.
        addPropertyChangeListener (this);

        setBorder (null);
    } // TextPane


    public void propertyChange (PropertyChangeEvent event)
    {
        String propertyName = event.getPropertyName ();

        if (propertyName.equals ("style-registry"))
        {
            setStyleRegistry (EditorProperties.getProperties ().getStyleRegistry ());

            updateColors ();
        }
    } // propertyChange


    EditorHighlighter getBlockHighlighter ()
    {
        return _highlightPlugin;
    } // getBlockHighlighter


    /**
     * Updates the predecessor and adjacent contributor depending on two-pane vs three-pane mode.
     * <ul>
     *  <li>predecessor in three pane mode: ANCESTOR contributor
     *  <li>predecessor in two pane mode: FIRST contributor
     * </ul>
     *
     * @param threePaneMode if <code>true</code> three-pane mode, two-pane mode otherwise
     */
    void setThreePaneMode (boolean threePaneMode)
    {
        if (threePaneMode)
        {
            // THREE PANE mode
            _isPredecessor = (_contributor == ContributorKind.ANCESTOR);

            // In three-pane mode both outer panes face the ancestor, and the ancestor pane has no
            // adjacent side.
            if (_contributor == ContributorKind.FIRST)
                _adjacentContributor = ContributorKind.ANCESTOR;
            else if (_contributor == ContributorKind.SECOND)
                _adjacentContributor = ContributorKind.ANCESTOR;
            else
                _adjacentContributor = null;
        }
        else
        {
            // TWO PANE mode
            _isPredecessor = (_contributor == ContributorKind.FIRST);

            // In two-pane mode an ANCESTOR pane also gets FIRST as its adjacent side.
            _adjacentContributor = (_contributor == ContributorKind.FIRST) ? (ContributorKind.SECOND) : (ContributorKind.FIRST);
        }

        // Pushes the new predecessor and adjacent values into the current highlighter.
        if (_model != null)
            updateModel (_model);
    } // setThreePaneMode


    /**
     * Sets the current block.
     *
     * @param block the new block
     */
    void setCurrentBlock (SequenceCompareDifference block)
    {
        // The old block's border is cleared before the field changes; otherwise it would keep its
        // highlight. Passing the same block again turns its border off and back on.
        if ((_currentBlock != null) && (_highlightPlugin != null))
            _highlightPlugin.updateBlockBorders (_currentBlock, _contributor, false);

        _currentBlock = block;

        if ((_currentBlock != null) && (_highlightPlugin != null))
            _highlightPlugin.updateBlockBorders (_currentBlock, _contributor, true);
    } // setCurrentBlock


    /**
     * Getter _models contributor associated with pane contributorKind.
     *
     * @return text contributors
     */
    protected final TextCompareContributor getContributor ()
    {
        // Needs a model, and assumes the model's contributor for this side is a
        // TextCompareContributor.
        return (TextCompareContributor) (_model.getContributor (_contributor));
    } // getContributor


    protected final ContributorKind getContributorKind ()
    {
        return _contributor;
    } // getContributorKind


    protected final SequenceCompareModel getModel ()
    {
        return _model;
    } // getModel


    /**
     * Sets the difference model.
     *
     * @param model the model; can be null
     */
    final void setModel (SequenceCompareModel model)
    {
        // A null or different model drops the highlighter and the model reference first.
        if ((model == null) || (_model != model))
            cleanUp ();

        if (model != null)
        {
            _model = model;

            installModel ();
        }
    } // setModel


    /**
     * Replaces the model reference and refreshes the highlighter, but keeps the current document.
     */
    final void updateModel (SequenceCompareModel model)
    {
        _model = model;

        if (_highlightPlugin != null)
            _highlightPlugin.setDifferences (model, _currentBlock, getContributorKind (), _adjacentContributor, _isPredecessor);
    } // updateModel


    protected void installHighlights ()
    {
        // The highlighter comes from an overridable factory, so subclasses can supply their own.
        if (_highlightPlugin != null)
            deinstallPlugin (_highlightPlugin);
        _highlightPlugin = createBlockHighlighter ();
        installPlugin (_highlightPlugin);
        _highlightPlugin.setDifferences (getModel (), _currentBlock, getContributorKind (), _adjacentContributor, _isPredecessor);
    } // installHighlights


    /**
     * Removes installed highlights.
     */
    protected void cleanUp ()
    {
        if (_highlightPlugin != null)
        {
            deinstallPlugin (_highlightPlugin);
            _highlightPlugin = null;
        }

        // The current block is kept, so a later installHighlights passes it to the new
        // highlighter.
        _model = null;
    } // cleanUp


    protected BasicDocument createDocument (TextBuffer buffer)
    {
        StringBuffer name = new StringBuffer ();
        name.append ("x.");
        // e.g. a contributor type "java" gives the name "x.java".
        name.append (getContributor ().getType ());
        return new BasicDocument (name.toString (), buffer);
    } // createDocument


    protected void installModel ()
    {
        // With no contributor on this side, the document and highlighter are left as they are.
        if (getContributor () != null)
        {
            setDocument (createDocument (getContributor ().getTextBuffer ()));

            installHighlights ();
        }
    } // installModel


    protected EditorHighlighter createBlockHighlighter ()
    {
        return new EditorHighlighter ();
    } // createBlockHighlighter
}
