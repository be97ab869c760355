/*
 * Holds one difference block of a sequence comparison across the first, second and ancestor text
 * buffers, keeping each side's start line and line count as plain integers until evaluateOffets
 * pins them to offset marks in that side's buffer. Once a mark exists, getStart and getLength
 * derive lines from the mark's current offset through the buffer's line map, so the block follows
 * edits to the text; before that they return the stored integers, where -1 means unset. resetStart
 * and resetLength remove a side's marks from its buffer and fall back to the integers.
 * createOffsetDifferenceBlocks builds these blocks from plain comparison results, and clone goes
 * through the copy constructor.
 */
package oracle.javatools.compare.view.wedge;

import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;

/**
 * An OffsetDifferenceBlock with its contributor access methods for converting from/to line/offet.
 */
class OffsetDifferenceBlock extends SequenceCompareDifference
{
    /** Difference block that indicates no change. */
    public static final int TYPE_NOCHANGE = 0;
    /** Difference block that indicates a change. */
    public static final int TYPE_CHANGE = 2;

    /**
     * Buffers that marks are added to and line maps are read from; evaluateOffets and the getters
     * dereference a side's buffer only when that side has a non-negative start or an existing
     * mark.
     */
    private final TextBuffer _firstTextBuffer;
    private final TextBuffer _secondTextBuffer;
    private final TextBuffer _ancestorTextBuffer;

    // Offset marks tracking the block boundaries once evaluated; null until then.
    private OffsetMark _firstStartOffset;
    /**
     * End marks sit at the start of the line just after the block, so a length is measured as
     * end-mark line minus start line.
     */
    private OffsetMark _firstEndOffset;
    private OffsetMark _secondStartOffset;
    private OffsetMark _secondEndOffset;
    private OffsetMark _ancestorStartOffset;
    private OffsetMark _ancestorEndOffset;


    /**
     * Constructor.
     *
     * @param kind type of block, one of the TYPE_ constants
     * @param firstTextBuffer the first/left text buffer
     * @param secondTextBuffer the second/right text buffer
     * @param ancestorTextBuffer the ancestor/common text buffer
     */
    public OffsetDifferenceBlock (int kind, TextBuffer firstTextBuffer, TextBuffer secondTextBuffer, TextBuffer ancestorTextBuffer)
    {
        // The kind is later compared against TYPE_CHANGE in toString.
        super (kind);

        _firstTextBuffer = firstTextBuffer;
        _secondTextBuffer = secondTextBuffer;
        _ancestorTextBuffer = ancestorTextBuffer;

        // -1 means unset: evaluateOffets creates no mark for a negative start or length, and the
        // getters return -1 for an unset side until a value is set or a mark exists.
        _firstStart = -1;
        _firstLength = -1;
        _secondStart = -1;
        _secondLength = -1;
        _ancestorStart = -1;
        _ancestorLength = -1;
    } // OffsetDifferenceBlock


    /**
     * Copy Constructor.
     * Copies the current line positions, resolved from offset marks where present.
     */
    protected OffsetDifferenceBlock (OffsetDifferenceBlock offsetDifferenceBlock)
    {
        super (offsetDifferenceBlock);

        _firstTextBuffer = offsetDifferenceBlock._firstTextBuffer;
        _secondTextBuffer = offsetDifferenceBlock._secondTextBuffer;
        _ancestorTextBuffer = offsetDifferenceBlock._ancestorTextBuffer;

        // Positions are read through getStart and getLength, so mark-based lines of the source are
        // copied as their current line numbers; the new block starts with no marks of its own
        // until evaluateOffets is called on it.
        setFirstStart (offsetDifferenceBlock.getStart (ContributorKind.FIRST));
        setFirstLength (offsetDifferenceBlock.getLength (ContributorKind.FIRST));
        setSecondStart (offsetDifferenceBlock.getStart (ContributorKind.SECOND));
        setSecondLength (offsetDifferenceBlock.getLength (ContributorKind.SECOND));
        setAncestorStart (offsetDifferenceBlock.getStart (ContributorKind.ANCESTOR));
        setAncestorLength (offsetDifferenceBlock.getLength (ContributorKind.ANCESTOR));
    } // OffsetDifferenceBlock


    public int getMaxLength ()
    {
        // Largest line count over the three sides, each taken from marks when present; for lengths
        // 3, 0 and 5 the result is 5.
        return Math.max (Math.max (getLength (ContributorKind.FIRST), getLength (ContributorKind.SECOND)), getLength (ContributorKind.ANCESTOR));
    } // getMaxLength


    public void evaluateOffets ()
    {
        if ((_firstStartOffset == null) && (_firstStart >= 0))
            _firstStartOffset = _firstTextBuffer.addOffsetMark (_firstTextBuffer.getLineMap ().getLineStartOffset (_firstStart), false);

        // The end mark needs both start and length non-negative; a zero length places it at the
        // same offset as the start mark.
        if ((_firstEndOffset == null) && (_firstStart >= 0) && (_firstLength >= 0))
            _firstEndOffset = _firstTextBuffer.addOffsetMark (_firstTextBuffer.getLineMap ().getLineStartOffset (_firstStart + _firstLength), false);


        // Same mark creation as for the first side, against the second buffer.
        if ((_secondStartOffset == null) && (_secondStart >= 0))
            _secondStartOffset = _secondTextBuffer.addOffsetMark (_secondTextBuffer.getLineMap ().getLineStartOffset (_secondStart), false);

        if ((_secondEndOffset == null) && (_secondStart >= 0) && (_secondLength >= 0))
            _secondEndOffset = _secondTextBuffer.addOffsetMark (_secondTextBuffer.getLineMap ().getLineStartOffset (_secondStart + _secondLength), false);


        // Same mark creation as for the first side, against the ancestor buffer.
        if ((_ancestorStartOffset == null) && (_ancestorStart >= 0))
            _ancestorStartOffset = _ancestorTextBuffer.addOffsetMark (_ancestorTextBuffer.getLineMap ().getLineStartOffset (_ancestorStart), false);

        if ((_ancestorEndOffset == null) && (_ancestorStart >= 0) && (_ancestorLength >= 0))
            _ancestorEndOffset = _ancestorTextBuffer.addOffsetMark (_ancestorTextBuffer.getLineMap ().getLineStartOffset (_ancestorStart + _ancestorLength), false);
    } // evaluateOffets


    public void resetStart (ContributorKind contributor)
    {
        // Removing the mark from the buffer and nulling the field makes getStart fall back to the
        // stored integer, which is the value last set, not the line the mark had reached.
        if ((contributor == ContributorKind.ANCESTOR) && (_ancestorStartOffset != null))
        {
            _ancestorTextBuffer.removeOffsetMark (_ancestorStartOffset);
            _ancestorStartOffset = null;
        }
        if ((contributor == ContributorKind.SECOND) && (_secondStartOffset != null))
        {
            _secondTextBuffer.removeOffsetMark (_secondStartOffset);
            _secondStartOffset = null;
        }
        if ((contributor == ContributorKind.FIRST) && (_firstStartOffset != null))
        {
            _firstTextBuffer.removeOffsetMark (_firstStartOffset);
            _firstStartOffset = null;
        }
    } // resetStart


    public void resetLength (ContributorKind contributor)
    {
        // Clears only the end mark; getLength then returns the stored integer length while the
        // start may still come from its mark.
        if ((contributor == ContributorKind.ANCESTOR) && (_ancestorEndOffset != null))
        {
            _ancestorTextBuffer.removeOffsetMark (_ancestorEndOffset);
            _ancestorEndOffset = null;
        }
        if ((contributor == ContributorKind.SECOND) && (_secondEndOffset != null))
        {
            _secondTextBuffer.removeOffsetMark (_secondEndOffset);
            _secondEndOffset = null;
        }
        if ((contributor == ContributorKind.FIRST) && (_firstEndOffset != null))
        {
            _firstTextBuffer.removeOffsetMark (_firstEndOffset);
            _firstEndOffset = null;
        }
    } // resetLength


    public void setStart (ContributorKind contributor, int start)
    {
        // Routes to the per-side setter; an existing mark is left in place, and while it is
        // present getStart keeps reporting the mark's line, so resetStart must run first for the
        // new value to be seen.
        if (contributor == ContributorKind.ANCESTOR)
            setAncestorStart (start);

        if (contributor == ContributorKind.FIRST)
            setFirstStart (start);

        if (contributor == ContributorKind.SECOND)
            setSecondStart (start);
    } // setStart


    public void setLength (ContributorKind contributor, int length)
    {
        // As with setStart, a present end mark overrides the stored length until resetLength
        // clears it.
        if (contributor == ContributorKind.ANCESTOR)
            setAncestorLength (length);

        if (contributor == ContributorKind.FIRST)
            setFirstLength (length);

        if (contributor == ContributorKind.SECOND)
            setSecondLength (length);
    } // setLength


    public int getStart (ContributorKind contributor)
    {
        if (contributor == ContributorKind.ANCESTOR)
            return (_ancestorStartOffset != null) ? (_ancestorTextBuffer.getLineMap ().getLineFromOffset (_ancestorStartOffset.getOffset ())) : (_ancestorStart);
        else if (contributor == ContributorKind.FIRST)
            return (_firstStartOffset != null) ? (_firstTextBuffer.getLineMap ().getLineFromOffset (_firstStartOffset.getOffset ())) : (_firstStart);
        else if (contributor == ContributorKind.SECOND)
            return (_secondStartOffset != null) ? (_secondTextBuffer.getLineMap ().getLineFromOffset (_secondStartOffset.getOffset ())) : (_secondStart);

        // A contributor outside the three kinds trips the assertion when assertions are enabled
        // and otherwise yields -1.
        assert (false);
        return -1;
    } // getStart


    public int getLength (ContributorKind contributor)
    {
        if (contributor == ContributorKind.ANCESTOR)
            return (_ancestorEndOffset != null) ? (_ancestorTextBuffer.getLineMap ().getLineFromOffset (_ancestorEndOffset.getOffset ()) - getStart (ContributorKind.ANCESTOR)) : (_ancestorLength);
        else if (contributor == ContributorKind.FIRST)
            return (_firstEndOffset != null) ? (_firstTextBuffer.getLineMap ().getLineFromOffset (_firstEndOffset.getOffset ()) - getStart (ContributorKind.FIRST)) : (_firstLength);
        else if (contributor == ContributorKind.SECOND)
            return (_secondEndOffset != null) ? (_secondTextBuffer.getLineMap ().getLineFromOffset (_secondEndOffset.getOffset ()) - getStart (ContributorKind.SECOND)) : (_secondLength);

        assert (false);
        return -1;
    } // getLength


    public String toString ()
    {
        StringBuffer str = new StringBuffer ();
        str.append ("Kind=");
        // Any kind other than TYPE_CHANGE is printed as TYPE_NOCHANGE.
        str.append ((getKind () == TYPE_CHANGE) ? ("TYPE_CHANGE") : ("TYPE_NOCHANGE"));
        str.append ("; Id=");
        str.append (getId ());
        str.append ("; 1 Start=");
        str.append (String.valueOf (getStart (ContributorKind.FIRST)));
        str.append ("; 1 Length=");
        str.append (String.valueOf (getLength (ContributorKind.FIRST)));
        str.append ("; 2 Start=");
        str.append (String.valueOf (getStart (ContributorKind.SECOND)));
        str.append ("; 2 Length=");
        str.append (String.valueOf (getLength (ContributorKind.SECOND)));
        str.append ("; A Start=");
        str.append (String.valueOf (getStart (ContributorKind.ANCESTOR)));
        str.append ("; A Length=");
        str.append (String.valueOf (getLength (ContributorKind.ANCESTOR)));
        str.append ("; Resolved=");
        str.append (String.valueOf (isResolved ()));
        str.append (";");
        return str.toString ();
    } // toString


    public Object clone ()
    {
        // The clone shares the three buffers and carries the current line positions, but has no
        // offset marks.
        return new OffsetDifferenceBlock (this);
    } // clone


    public static final OffsetDifferenceBlock [] createOffsetDifferenceBlocks (SequenceCompareDifference [] differenceBlocks, TextBuffer firstTextBuffer, TextBuffer secondTextBuffer, TextBuffer ancestorTextBuffer)
    {
        // One output block per input, in the same order; an empty input gives an empty array.
        OffsetDifferenceBlock [] offsetDifferenceBlocks = new OffsetDifferenceBlock [differenceBlocks.length];

        // copy
        for (int i = 0; i < offsetDifferenceBlocks.length; i++)
        {
            // Only the kind and buffers go to the constructor; id, conflict and resolved flags and
            // the six positions are copied afterwards, and no marks exist until evaluateOffets is
            // called.
            offsetDifferenceBlocks [i] = new OffsetDifferenceBlock (differenceBlocks [i].getKind (), firstTextBuffer, secondTextBuffer, ancestorTextBuffer);

            offsetDifferenceBlocks [i].setId (differenceBlocks [i].getId ());
            offsetDifferenceBlocks [i].setConflict (differenceBlocks [i].isConflict ());
            offsetDifferenceBlocks [i].setResolved (differenceBlocks [i].isResolved ());

            offsetDifferenceBlocks [i].setFirstStart (differenceBlocks [i].getStart (ContributorKind.FIRST));
            offsetDifferenceBlocks [i].setFirstLength (differenceBlocks [i].getLength (ContributorKind.FIRST));
            offsetDifferenceBlocks [i].setSecondStart (differenceBlocks [i].getStart (ContributorKind.SECOND));
            offsetDifferenceBlocks [i].setSecondLength (differenceBlocks [i].getLength (ContributorKind.SECOND));
            offsetDifferenceBlocks [i].setAncestorStart (differenceBlocks [i].getStart (ContributorKind.ANCESTOR));
            offsetDifferenceBlocks [i].setAncestorLength (differenceBlocks [i].getLength (ContributorKind.ANCESTOR));
        }

        return offsetDifferenceBlocks;
    } // createOffsetDifferenceBlocks
}
