/*
 * Marks the difference blocks of a sequence compare model on the lines of one contributor's
 * editor, using two highlight layers: one fills whole lines with a color chosen by block kind, the
 * other puts separator underlines at block edges. A static initializer registers eight named
 * styles in the editor's highlight registry, skipping any name already there. install must run
 * before setDifferences, because it creates both layers and the block-to-underline map.
 * setDifferences clears and rebuilds everything from the model, while updateBlockBorders later
 * restyles one block's stored separators between selected and unselected without a rebuild.
 * deinstall destroys the layers and drops the map.
 */
package oracle.javatools.compare.view.wedge;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;

import javax.swing.UIManager;

import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareModel;
import oracle.javatools.compare.view.ColorConstants;
import oracle.javatools.compare.view.CompareViewUtil;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.highlight.HighlightedText;
import oracle.javatools.editor.highlight.SimpleLinePainter;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * Class used to compute, from a compare model, the differences to
 * highlight in the editor.
 */
final class EditorHighlighter implements EditorPlugin
{
  /**
   * One priority shared by all eight styles registered below.
   */
  private final static int HIGHLIGHT_STYLE_PRIORITY = 10;
  static final String ADDITION_HIGHLIGHT_STYLE =
    "compare-addition";
  static final String DELETION_HIGHLIGHT_STYLE =
    "compare-deletion";
  static final String UPDATE_HIGHLIGHT_STYLE =
    "compare-update";
  static final String CONFLICT_HIGHLIGHT_STYLE =
    "compare-conflict";
  static final String MERGED_HIGHLIGHT_STYLE =
    "compare-merged";
  static final String UNCHOSEN_HIGHLIGHT_STYLE =
    "compare-unchosen";
  static final String BLOCK_SEPARATOR_STYLE = 
    "compare-separator";
  static final String SELECTED_BLOCK_SEPARATOR_STYLE = 
    "compare-separator-selected";
  
  /**
   * A style already in the registry under the same name is left untouched, so its existing
   * settings win over the defaults given here.
   */
  static
  {
    HighlightRegistry highlightRegistry =
      EditorProperties.getProperties().getHighlightRegistry();

    HighlightStyle style =
      highlightRegistry.lookupStyle(ADDITION_HIGHLIGHT_STYLE);
    if (style == null)
    {
      highlightRegistry.createStyle(ADDITION_HIGHLIGHT_STYLE,
                                    "Compare added block",
                                    HIGHLIGHT_STYLE_PRIORITY,
                                    null,
                                    ColorConstants.COLOR_ADDED);
    }

    style =
      highlightRegistry.lookupStyle(DELETION_HIGHLIGHT_STYLE);
    if (style == null)
    {
      highlightRegistry.createStyle(DELETION_HIGHLIGHT_STYLE,
                                    "Compare removed block",
                                    HIGHLIGHT_STYLE_PRIORITY,
                                    null,
                                    ColorConstants.COLOR_REMOVED);
    }

    style =
      highlightRegistry.lookupStyle(UPDATE_HIGHLIGHT_STYLE);
    if (style == null)
    {
      highlightRegistry.createStyle(UPDATE_HIGHLIGHT_STYLE,
                                    "Compare changed block",
                                    HIGHLIGHT_STYLE_PRIORITY,
                                    null,
                                    ColorConstants.COLOR_CHANGED);
    }

    style =
      highlightRegistry.lookupStyle(CONFLICT_HIGHLIGHT_STYLE);
    if (style == null)
    {
      highlightRegistry.createStyle(CONFLICT_HIGHLIGHT_STYLE,
                                    "Compare conflict block",
                                    HIGHLIGHT_STYLE_PRIORITY,
                                    null,
                                    ColorConstants.COLOR_CONFLICT);
    }

    style =
      highlightRegistry.lookupStyle(MERGED_HIGHLIGHT_STYLE);
    if (style == null)
    {
      highlightRegistry.createStyle(MERGED_HIGHLIGHT_STYLE,
                                    "Compare merged block",
                                    HIGHLIGHT_STYLE_PRIORITY,
                                    null,
                                    ColorConstants.COLOR_RESOLVED);
    }  
   
    style =
      highlightRegistry.lookupStyle(UNCHOSEN_HIGHLIGHT_STYLE);
    if (style == null)
    {
      highlightRegistry.createStyle(UNCHOSEN_HIGHLIGHT_STYLE,
                                    "Compare unchosen block",
                                    HIGHLIGHT_STYLE_PRIORITY,
                                    null,
                                    ColorConstants.COLOR_UNCHOSEN);
    } 
    
    style =
      highlightRegistry.lookupStyle(BLOCK_SEPARATOR_STYLE);
    if (style == null)
    {
      // The separator styles use a different createStyle overload and take their color from the
      // look and feel's "controlShadow" entry as it stands when this class loads.
      highlightRegistry.createStyle(BLOCK_SEPARATOR_STYLE, 
                                    "Compare Difference Block",
                                    true, HIGHLIGHT_STYLE_PRIORITY, 0,
                                    UIManager.getColor("controlShadow"));
      
      // The underline painter is attached only when the style is newly created here, together with
      // its color.
      highlightRegistry.modifyStyleUnderline(BLOCK_SEPARATOR_STYLE, new DiffBlockUnderlinePainter(), UIManager.getColor("controlShadow"));
    }  
    
    style =
      highlightRegistry.lookupStyle(SELECTED_BLOCK_SEPARATOR_STYLE);
    if (style == null)
    {
      highlightRegistry.createStyle(SELECTED_BLOCK_SEPARATOR_STYLE, 
                                    "Compare Selected Block",
                                    true, HIGHLIGHT_STYLE_PRIORITY, 0,
                                    ColorConstants.COLOR_SEPARATOR);
      
      highlightRegistry.modifyStyleUnderline(SELECTED_BLOCK_SEPARATOR_STYLE, new DiffBlockUnderlinePainter(), ColorConstants.COLOR_SEPARATOR);
    }  
    
  }
 
  
  /**
   * Raw map from a block to a two-slot HighlightedText array: slot 0 is the underline on the line
   * above the block, slot 1 the one on its last line. Either slot may be null, and
   * updateBlockBorders relies on these handles.
   */
  private HashMap                 _mapBlockToUnderlines;
  /**
   * When true, getSeparatorStyle returns the plain separator style even for the selected block.
   */
  private boolean                 _suppressSelectedSeparators;
  private HighlightLayer          _highlightLayer;
  private HighlightLayer          _separatorLayer;
  
  
  @Override
  public void install(BasicEditorPane editor)
  {
    // A separate layer for separators lets updateBlockBorders move or restyle them through
    // changeLineHighlight without touching the line fills.
    _highlightLayer = editor.createHighlightLayer();
    _separatorLayer = editor.createHighlightLayer();
    _mapBlockToUnderlines = new HashMap();
  }

  @Override
  public void deinstall(BasicEditorPane editor)
  {
    // Both layers are created together in install, so testing one is enough, and a second
    // deinstall does nothing.
    if (_highlightLayer != null)
    {
      editor.destroyHighlightLayer(_highlightLayer);
      editor.destroyHighlightLayer(_separatorLayer);
      _highlightLayer = null;
      _separatorLayer = null;
      _mapBlockToUnderlines = null;
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
  }

  void setDifferences(SequenceCompareModel model, SequenceCompareDifference selected,
                      ContributorKind contributor,
                      ContributorKind adjacentContributor,
                      boolean isPredecessor)
  {
    _highlightLayer.removeAllHighlights();    
    _separatorLayer.removeAllHighlights();
    _mapBlockToUnderlines.clear();

    SequenceCompareDifference[] diffs = model.getDifferenceBlocks();
    for (int i = 0; i < diffs.length; i++)
    {
      HighlightStyle style = getStyle(model,
                                      diffs[i],
                                      contributor,
                                      adjacentContributor,
                                      isPredecessor);
      int start =
        diffs[i].getStart(contributor);
      int len =
        diffs[i].getLength(contributor);

      // A null style means the block gets no fill here, but its separators are still drawn.
      if (style != null)
      {
        for (int line = start; line < start + len; line++)
          _highlightLayer.addLineHighlight(style, line);
      }

      addBlockBorders(diffs[i], contributor, (diffs[i] == selected));
    }
  }
  
  private void addBlockBorders(SequenceCompareDifference block,
                              ContributorKind contributor,
                              boolean isSelected)
  {
    int start =
      block.getStart(contributor);
    int len =
      block.getLength(contributor);

    HighlightedText[] lines = new HighlightedText[2];

    if (start > 0)
    {
      lines[0] =
         _separatorLayer.addLineHighlight(getSeparatorStyle(isSelected),
                                          start - 1);
    }

    if (len > 0)
    {
      lines[1] =
        _separatorLayer.addLineHighlight(getSeparatorStyle(isSelected),
                                         start + len - 1);      
    }
          
    // Replaces any earlier entry for the same block; lookup uses the block's equals and hashCode.
    _mapBlockToUnderlines.put(block, lines);
  }
  
  /**
   * Recomputes both lines from the block's current start and length, reusing the stored handles,
   * and does nothing for a block that the last setDifferences did not record. A slot that was null
   * when the borders were added stays null, even if start or len has since grown.
   */
  void updateBlockBorders(SequenceCompareDifference block,
                          ContributorKind contributor, boolean isSelected)
  {    
    int start =
      block.getStart(contributor);
    int len =
      block.getLength(contributor);

    HighlightedText[] lines =
      (HighlightedText[]) _mapBlockToUnderlines.get(block);

    if (lines == null)
    {
      return;
    }

    if (lines[0] != null)
    {
      _separatorLayer.changeLineHighlight(lines[0], getSeparatorStyle(isSelected),
                                          start - 1);
    }

    if (lines[1] != null)
    {
      _separatorLayer.changeLineHighlight(lines[1],
                                          getSeparatorStyle(isSelected),
                                          start + len - 1);
    }    
  }

  void setSuppressSelectedSeparators(boolean suppressSelectedSeparators)
  {
    _suppressSelectedSeparators = suppressSelectedSeparators;
  }
  
  /**
   * Looks the style up in the registry on every call rather than caching it.
   */
  HighlightStyle getSeparatorStyle(boolean selected)
  {
    if (!selected || _suppressSelectedSeparators)
      return EditorProperties.getProperties().getHighlightRegistry()
        .lookupStyle(BLOCK_SEPARATOR_STYLE);
    else
      return EditorProperties.getProperties().getHighlightRegistry()  
        .lookupStyle(SELECTED_BLOCK_SEPARATOR_STYLE);  
  }

  
  /**
   * The name is resolved through the registry. An unknown name passes along whatever lookupStyle
   * returns for it.
   */
  public void addLineHighlight(String style, int line) 
  {
    _highlightLayer.addLineHighlight
      (EditorProperties.getProperties().getHighlightRegistry().
       lookupStyle(style), line);
  }
  

  
  /**
   * Checks cases in this order. A conflict comes first, and a resolved conflict is judged by
   * getResolvedStyle. Next is a change between contributor and adjacentContributor. Last is an
   * addition going from the adjacent side to this one, which shows as a deletion when predecessor
   * is true and as an addition otherwise. Any other block returns null and is left unfilled.
   */
  private static HighlightStyle getStyle(SequenceCompareModel model,
                                         SequenceCompareDifference block,
                                         ContributorKind contributor,
                                         ContributorKind adjacentContributor,
                                         boolean predecessor)
  {
    String style = null;

    if (block.isConflict())
    {
      style = block.isResolved() ? getResolvedStyle(model, block, contributor) :
        CONFLICT_HIGHLIGHT_STYLE;
    }
    else if (block.isChange(contributor, adjacentContributor))
      style = UPDATE_HIGHLIGHT_STYLE;
    else if (predecessor &&
             block.isAddition(adjacentContributor, contributor))
      style = DELETION_HIGHLIGHT_STYLE;
    else if (!predecessor &&
             block.isAddition(adjacentContributor, contributor))
      style = ADDITION_HIGHLIGHT_STYLE;
    else
      return null;

    return EditorProperties.getProperties().getHighlightRegistry()
      .lookupStyle(style);
  }

  /**
   * Returns merged when no contributor is given, when it is the ancestor, or when this
   * contributor's content in the block equals the ancestor's according to CompareViewUtil.equal.
   * In all other cases it returns unchosen.
   */
  private static String getResolvedStyle(
                                               SequenceCompareModel model,
                                               SequenceCompareDifference block,
                                               ContributorKind contributor)
  {
    if (contributor == null ||
        contributor == ContributorKind.ANCESTOR ||
        CompareViewUtil.equal(model, block,
                              contributor, ContributorKind.ANCESTOR))
      return MERGED_HIGHLIGHT_STYLE;

    return UNCHOSEN_HIGHLIGHT_STYLE;
  }

  /**
   * Overload that judges a block between two contributors, testing addition, then removal, then
   * change, in that order. For a resolved conflict, the connector contributor's side decides
   * between merged and unchosen.
   */
  static HighlightStyle getStyle(SequenceCompareModel model,
                                         SequenceCompareDifference block,
                                         ContributorKind firstContributor,
                                         ContributorKind secondContributor,
                                         ContributorKind connectorContributor)
  {
    String style = null;

    if (block.isConflict())
    {
      style = block.isResolved() ?
        getResolvedStyle(model, block, connectorContributor) :
        CONFLICT_HIGHLIGHT_STYLE;
    }
    else if (block.isAddition(firstContributor, secondContributor))
      style = ADDITION_HIGHLIGHT_STYLE;
    else if (block.isRemoval(firstContributor, secondContributor))
      style = DELETION_HIGHLIGHT_STYLE;
    else if (block.isChange(firstContributor, secondContributor))
      style = UPDATE_HIGHLIGHT_STYLE;
    
    if (style == null)
      return null;

    return EditorProperties.getProperties().getHighlightRegistry()
      .lookupStyle(style);
  }

        /**
         * Underline painter used by both separator styles, always built with the same fixed
         * SimpleLinePainter arguments.
         */
        private static class DiffBlockUnderlinePainter extends SimpleLinePainter
        {
          private DiffBlockUnderlinePainter()
          {
            super(1, 2);
          } 
        }

}
