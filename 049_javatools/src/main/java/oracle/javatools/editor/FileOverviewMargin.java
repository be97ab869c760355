package oracle.javatools.editor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

import oracle.bali.ewt.text.MultiLineToolTip;
import oracle.javatools.editor.folding.CodeExpansionEvent;
import oracle.javatools.editor.folding.CodeExpansionListener;
import oracle.javatools.editor.folding.CodeFoldingMargin;
import oracle.javatools.editor.folding.CodeFoldingModel;
import oracle.javatools.editor.folding.CodeFoldingModelEvent;
import oracle.javatools.editor.folding.CodeFoldingModelListener;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * An editor plugin that shows an overview of the marks of the whole file
 * in a narrow margin, together with an analysis summary box at the top.
 *
 * <BR><BR>A category is associated with either a java.awt.Color or an
 * implementation of the oracle.javatools.editor.highlight.HighlightStyle
 * interface. For a HighlightStyle, the underline color, the background
 * color or the foreground color is used, in that order of preference.
 *
 * <BR><BR>Marks are always associated with a particular category name and
 * a line number. Each category has a priority that decides which mark is
 * painted when several share a line; smaller values mean higher priority.
 * PRIORITY_LOW, PRIORITY_MEDIUM, and PRIORITY_HIGH are 3, 2 and 1,
 * respectively.
 *
 * <BR><BR>Category colors and priorities are shared by all
 * FileOverviewMargin instances.
 */
public class FileOverviewMargin
  extends JComponent
  implements EditorPlugin
{
  /**
   * Lowest mark priority.
   */
  public static final int PRIORITY_LOW = 3;

  /**
   * Medium mark priority.
   */
  public static final int PRIORITY_MEDIUM = 2;

  /**
   * Highest mark priority.
   */
  public static final int PRIORITY_HIGH = 1;

  private BasicEditorPane editor;
  private DocumentListener documentListener;
  private ComponentListener componentListener;
  private CodeFoldingModel codeFoldingModel;
  private CodeFoldingMargin codeFoldingMargin;
  private CodeFoldingListener codeFoldingListener;
  /**
   * Maps the Integer start line to the Integer end line of each outermost collapsed block, both
   * 1-based. collapsedLines is the sum of end minus start over these blocks.
   */
  private Map collapsedBlocks;
  private int collapsedLines;
  private int lineCount;
  private int height;
  private double yMultiplier;
  /**
   * Maps an Integer line (1-based) to a TreeMap from category to either one FileOverviewMark or a
   * FileOverviewMark[] of two or more. That TreeMap is ordered by categoryComparator. Per-line
   * maps are never removed and may be empty, so every reader checks isEmpty.
   */
  private final Map mapLineToMarks;
  /**
   * Holds the tooltips of the analyses currently running. A non-empty map means an analysis is in
   * progress.
   */
  private final Map mapAnalysisIdToTooltip;
  private boolean analysisCompleted;
  private int maximumSeverity;
  private String summaryCategory;
  private static final Map mapCategoryToColor = new HashMap();
  private static final Map mapCategoryToPriority = new HashMap();
  /**
   * An entry is added in install and removed in deinstall.
   */
  private static final Map mapEditorToFileOverviewMargin = new HashMap();
  private static final PropertyChangeListener editorPropertyChangeListener;

  /**
   * Registered once for the class. When the highlight registry changes, HighlightStyle entries are
   * replaced with the registry's current styles of the same name.
   */
  static
  {
    editorPropertyChangeListener = new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        String propertyName = evt.getPropertyName();
        if( propertyName.equals( "highlight-registry" ) )
        {
          stylesChanged();
        }
      }
    };
    EditorProperties.getProperties().addPropertyChangeListener(
             editorPropertyChangeListener );
  }

  /**
   * Orders categories by ascending priority value, so PRIORITY_HIGH (1) sorts first and a category
   * without a priority counts as PRIORITY_LOW. Ties are ordered by name, so categories must be
   * Strings. The per-line maps are keyed through this comparator. A category's priority should
   * therefore not change while marks of it are stored, or lookups in those maps may miss them.
   */
  private static final Comparator categoryComparator = new Comparator()
  {
    public int compare( Object category1, Object category2 )
    {
      Integer p1 = (Integer)mapCategoryToPriority.get(category1);
      int priority1 = (p1 != null) ? p1.intValue() : PRIORITY_LOW;
      Integer p2 = (Integer)mapCategoryToPriority.get(category2);
      int priority2 = (p2 != null) ? p2.intValue() : PRIORITY_LOW;
      // If the categories differ in priority, compare based on priority.
      if( priority1 != priority2 )
      {
        // The larger the priority value, the lesser the priority,
        // so subtract in reverse order.
        return( priority1 - priority2 );
      }
      // At the same priority, sort is done on the basis of
      // category name.
      return( ((String)category1).compareTo((String)category2) );
    }
  };

  private static final int COLUMN_WIDTH = 12;
  /**
   * Marks are always 6 pixels tall, so marks of adjacent lines overlap once yMultiplier drops
   * below 6.
   */
  private static final int MARK_HEIGHT = 6;
  /**
   * Selectors for getInfoAtY.
   */
  private static int GET_INFO_LINE = 0;
  private static int GET_INFO_LOCATION = 1;
  private static int GET_INFO_MARKS = 2;

  /**
   * Set the color for the specified category.
   * This method is equivalent to setMarkColor( category, PRIORITY_LOW, color ).
   */
  public static void setMarkColor( String category, Color color )
  {
    setMarkColor( category, PRIORITY_LOW, color );
  }

  /**
   * Set the highlight style for the specified category.
   * This method is equivalent to setMarkColor( category, PRIORITY_LOW, highlightStyle ).
   */
  public static void setMarkColor( String category, HighlightStyle highlightStyle )
  {
    setMarkColor( category, PRIORITY_LOW, highlightStyle );
  }

  /**
   * Associate a mark color with a category.
   *
   * @param category The category of the mark
   * @param priority The priority between levels. PRIORITY_HIGH has the highest
   * priority and PRIORITY_LOW has the lowest. Pass a value greater than
   * PRIORITY_LOW, for categories of custom priorities.
   * @param color The color that visually identifies the mark priority and category.
   */
  public static void setMarkColor(
    String category,
    int priority,
    Color color )
  {
    // A category can be associated with exactly one color at any time.
    mapCategoryToColor.put(category,color);
    mapCategoryToPriority.put(category,new Integer(priority));
  }

  /**
   * Associate a mark color with a category.
   *
   * @param category The category of the mark
   * @param priority The priority between levels. PRIORITY_HIGH has the highest
   * priority and PRIORITY_LOW has the lowest. Pass a value greater than
   * PRIORITY_LOW, for categories of custom priorities.
   * @param highlightStyle The highlight style that visually identifies the mark priority and category.
   */
  public static void setMarkColor(
    String category,
    int priority,
    HighlightStyle highlightStyle )
  {
    // A category can be associated with exactly one color at any time.
    mapCategoryToColor.put( category, highlightStyle );
    mapCategoryToPriority.put( category, new Integer(priority) );
  }

  /**
   * Get the mark color or highlight style associated with a category.
   *
   * @return The color or HighlightStyle associated with the category, otherwise null.
   */
  public static Object getMarkColor( String category )
  {
    return( mapCategoryToColor.get(category) );
  }

  /**
   * Remove the color associated with the category.
   */
  public static void removeMarkColor( String category )
  {
    mapCategoryToColor.remove(category);
    mapCategoryToPriority.remove(category);
  }

  /**
   * Get the FileOverviewMargin associated with an editor.
   *
   * @param editor The editor whose FileOverviewMargin is sought.
   * @return The FileOverviewMargin associated with the editor, otherwise null.
   */
  public static FileOverviewMargin getFileOverviewMargin( BasicEditorPane editor )
  {
    return( (FileOverviewMargin)mapEditorToFileOverviewMargin.get(editor) );
  }

  /**
   * Allocate a FileOverviewMargin.
   *
   * @see #setMarkColor(String,int,Color)
   * @see #setMarkColor(String,Color)
   * @see #getMarkColor(String)
   * @see #removeMarkColor(String)
   */
  public FileOverviewMargin()
  {
    setBackground(UIManager.getColor("window"));
    // code folding stuff:
    collapsedBlocks = new TreeMap();
    collapsedLines = 0;
    codeFoldingListener = new CodeFoldingListener();
    lineCount = 1;
    height = 1;
    yMultiplier = 1.0;
    // analysis stuff:
    mapLineToMarks = new TreeMap();
    mapAnalysisIdToTooltip = new HashMap();
    MouseInputListener mouseInputListener = new MouseInputAdapter()
    {
      public void mouseMoved( MouseEvent e )
      {
        if( editor != null )
        {
          // Set the hand cursor only if the mouse is over a line with a mark.
          Point pt = e.getPoint();
          Integer line = getLineAtY(pt.y);
          if( line != null )
          {
            setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
            return;
          }
        }
        setCursor( null );
      }

      public void mouseClicked( MouseEvent e )
      {
        try
        {
          // Only a single click with the first button navigates. Exceptions are swallowed so a
          // failing navigation leaves the click without effect.
          if( (editor != null) &&
            (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 &&
            e.getClickCount() == 1 )
          {
            Point pt = e.getPoint();
            Object[] location = getLocationAtY(pt.y);
            if( location != null )
            {
              int line = ((Integer)location[0]).intValue();
              FileOverviewMark mark = (FileOverviewMark)location[1];
              navigate( line, mark );
            }
          }
        }
        catch( Exception ex )
        {
          // ignore
        }
      }
    };
    addMouseListener( mouseInputListener );
    addMouseMotionListener( mouseInputListener );
  }

  /**
   * Navigate to the mark in the editor.
   */
  protected void navigate( int line, FileOverviewMark mark )
  {
    int selectionStart = mark.getSelectionStart();
    // A negative selection start means the mark has no range, so the caret goes to the start of
    // the line instead. Editor lines are 0-based.
    if( selectionStart >= 0 )
    {
      int selectionLength = mark.getSelectionLength();
      editor.select( selectionStart, selectionStart + selectionLength );
    }
    else
    {
      // Go to start of first line in the block
      int offset = editor.getLineStartOffset( line - 1 );
      editor.setCaretPositionCenter( offset );
    }
  }

  /**
   * Mark the analysis as not completed.
   */
  public void clearAnalysis()
  {
    analysisCompleted = false;
    repaintSummaryBlock();
  }

  /**
   * Start analysis for an associated mark request.
   */
  public void startAnalysis( Object id, String tooltip )
  {
    mapAnalysisIdToTooltip.put( id, tooltip );
    repaintSummaryBlock();
  }

  /**
   * Stop analysis for an associated mark request.
   */
  public void stopAnalysis( Object id )
  {
    mapAnalysisIdToTooltip.remove(id);
    // Compute the maximum severity. For simplicity, if there more than one
    // mark at the maximum severity, the first one encountered will be displayed.
    int maximumSeverity = 0;
    Object summaryCategory = null;
    Iterator itLine = mapLineToMarks.values().iterator();
    while( itLine.hasNext() )
    {
      Map mapCategoryToMarks = (Map)itLine.next();
      Iterator itCategory = mapCategoryToMarks.keySet().iterator();
      while( itCategory.hasNext() )
      {
        String category = (String)itCategory.next();
        if( mapCategoryToColor.get(category) != null )
        {
          Object markOrMarks = mapCategoryToMarks.get(category);
          if( markOrMarks instanceof FileOverviewMark[] )
          {
            // If more than one mark, find the one with the maximum severity.
            FileOverviewMark[] marks = (FileOverviewMark[])markOrMarks;
            // The comparison is strict, and the search starts at 0. Marks with severity 0 or less
            // never set a summary category, and ties keep the first category found in line and
            // priority order.
            for( int i = marks.length - 1; i >= 0; --i )
            {
              int severity = marks[i].getSeverity();
              if( severity > maximumSeverity )
              {
                maximumSeverity = severity;
                summaryCategory = category;
              }
            }
          }
          else
          {
            // Single mark
            FileOverviewMark mark = (FileOverviewMark)markOrMarks;
            int severity = mark.getSeverity();
            if( severity > maximumSeverity )
            {
              maximumSeverity = severity;
              summaryCategory = category;
            }
          }
        }
      }
    }
    // The summary is a snapshot. Marks added or removed later do not affect it until stopAnalysis
    // runs again.
    this.maximumSeverity = maximumSeverity;
    this.summaryCategory = (String)summaryCategory;
    analysisCompleted = true;
    repaintSummaryBlock();
  }

  /**
   * Clear all marks associated with the specified category.
   */
  public final void clearMarks( String category )
  {
    if( mapLineToMarks.isEmpty() )
    {
      return;
    }
    // Matching keys are collected first and removed after the iteration, so the key set is not
    // modified while it is being iterated.
    List remove = new ArrayList();
    Iterator itLine = mapLineToMarks.keySet().iterator();
    while( itLine.hasNext() )
    {
      Object oLine = itLine.next();
      Map mapCategoryToMarks = (Map)mapLineToMarks.get(oLine);
      if( mapCategoryToMarks.isEmpty() )
      {
        continue;
      }
      Iterator itCategory = mapCategoryToMarks.keySet().iterator();
      while( itCategory.hasNext() )
      {
        if( itCategory.next().equals(category) )
        {
          remove.add( category );
        }
      }
      while( !remove.isEmpty() )
      {
        mapCategoryToMarks.remove( remove.remove(0) );
      }
    }
    repaint();
  }

  /**
   * Add the line mark to the specified category. The method
   * has no effect when the line number is less than 1.
   *
   * @param category The category to add the line mark.
   * @param line The line number (base is 1).
   * @param mark The line mark.
   */
  public final void addMark( String category, int line, FileOverviewMark mark )
  {
    if( line < 1 )
    {
      return;
    }
    // Bring the folding into sync if it has not been picked up yet.
    if( (codeFoldingMargin == null) || (codeFoldingModel == null) )
    {
      // With no editor, or an editor lacking either folding property, this re-query and rebuild is
      // repeated on every addMark.
      updateCodeFolding();
    }
    Object oLine = new Integer(line);
    Map mapCategoryToMarks = (Map)mapLineToMarks.get(oLine);
    if( mapCategoryToMarks == null )
    {
      mapCategoryToMarks = new TreeMap(categoryComparator);
      mapLineToMarks.put(oLine,mapCategoryToMarks);
    }
    Object previousMarkOrMarks = mapCategoryToMarks.get(category);
    // Multiple marks of the same category on a line are kept in an array.
    if( previousMarkOrMarks != null )
    {
      FileOverviewMark[] newArray;
      if( previousMarkOrMarks instanceof FileOverviewMark[] )
      {
        FileOverviewMark[] oldArray = (FileOverviewMark[])previousMarkOrMarks;
        int oldMarksLength = oldArray.length;
        newArray = new FileOverviewMark[ oldMarksLength + 1 ];
        System.arraycopy( oldArray, 0, newArray, 0, oldMarksLength );
        newArray[ oldMarksLength ] = mark;
      }
      else
      {
        newArray = new FileOverviewMark[2];
        newArray[0] = (FileOverviewMark)previousMarkOrMarks;
        newArray[1] = mark;
      }
      mapCategoryToMarks.put( category, newArray );
    }
    else
    {
      mapCategoryToMarks.put(category,mark);
    }
    // Marks of categories without a color, and marks past the last line, are still stored, just
    // not repainted now.
    if( mapCategoryToColor.containsKey(category) )
    {
      // repaint only if the category has been associated with a
      // mark color. Also, don't repaint if the mark is out of range.
      if( line <= lineCount )
      {
        repaintLine(line);
      }
    }
  }

  /**
   * Remove the line mark from the specified category. The method
   * has no effect when the line number is less than 1.
   *
   * @param category The category to remove the line mark from.
   * @param line The line number (base is 1).
   * @param mark The line mark.
   */
  public final void removeMark( String category, int line, FileOverviewMark mark )
  {
    if( line < 1 )
    {
      return;
    }
    Object oLine = new Integer(line);
    Map mapCategoryToMarks = (Map)mapLineToMarks.get(oLine);
    if( mapCategoryToMarks == null )
    {
      return;
    }
    Object previousMarkOrMarks = mapCategoryToMarks.get(category);
    if( previousMarkOrMarks != null )
    {
      // Remove one occurrence of the FileOverviewMark from the array.
      if( previousMarkOrMarks instanceof FileOverviewMark[] )
      {
        FileOverviewMark[] oldArray = (FileOverviewMark[])previousMarkOrMarks;
        int oldMarksLength = oldArray.length;
        int index = -1;
        for( int i = 0; i < oldArray.length; ++i )
        {
          if( oldArray[i].equals(mark) )
          {
            index = i;
            break;
          }
        }
        if( index == -1 )
        {
          return;
        }
        // With two marks, 1 - index picks the one that remains, and it is stored on its own
        // without an array.
        if( oldMarksLength == 2 )
        {
          // Only one mark will be left and we don't need an array.
          mapCategoryToMarks.put(category,oldArray[1-index]);
        }
        else
        {
          // Create a new array from which the removed element is missing.
          FileOverviewMark[] newArray =
            new FileOverviewMark[oldMarksLength-1];
          System.arraycopy( oldArray, 0, newArray, 0, index );
          System.arraycopy( oldArray, index + 1,
                            newArray, index, oldMarksLength - index - 1 );
          mapCategoryToMarks.put(category,newArray);
        }
      }
      else
      {
        mapCategoryToMarks.remove(category);
      }
      if( mapCategoryToColor.containsKey(category) )
      {
        // repaint only if the category has been associated with a
        // mark color. Also, don't repaint if the mark is out of range.
        if( line <= lineCount )
        {
          repaintLine(line);
        }
      }
    }
  }

  /**
   * Utility method to remap HighlightStyle colours
   */
  private static void stylesChanged()
  {
    EditorProperties editorProperties = EditorProperties.getProperties();
    HighlightRegistry highlightRegistry = editorProperties.getHighlightRegistry();
    Iterator i = mapCategoryToColor.keySet().iterator();
    Object     category;
    Object     colorOrStyle;
    while( i.hasNext() )
    {
      category = i.next();
      colorOrStyle = mapCategoryToColor.get( category );
      if( colorOrStyle instanceof HighlightStyle )
      {
        HighlightStyle highlightStyle = (HighlightStyle)colorOrStyle;
        highlightStyle = highlightRegistry.lookupStyle( highlightStyle.getName() );
        // Replacing the value of an existing key does not change the key set, so the iteration
        // continues normally.
        mapCategoryToColor.put( category, highlightStyle );
      }
    }
  }


  /**
   * Get the color for the category.
   */
  private static Color getColorForCategory(String category)
  {
    Object colorOrStyle = mapCategoryToColor.get(category);
    if( colorOrStyle instanceof Color )
    {
      // Color definition
      return( (Color)colorOrStyle );
    }
    else if( colorOrStyle instanceof HighlightStyle )
    {
      // HighlightStyle definition
      HighlightStyle style = (HighlightStyle)colorOrStyle;
      if( style.getUseUnderline() )
      {
        return( style.getUnderlineColor() );
      }
      else if( style.getUseBackgroundColor() )
      {
        return( style.getBackgroundColor() );
      }
      else if( style.getUseForegroundColor() )
      {
        return( style.getForegroundColor() );
      }
      else
      {
        return( null );
      }
    }
    else
    {
      // Category has not been associated with a color or styles.
      return( null );
    }
  }

  /**
   * Check the line count.
   */
  private void checkLineCount()
  {
    if( editor != null )
    {
      // Trailing blank rows are included so the marks scale to the full scrollable length of the
      // editor. The minimum of 1 keeps the division in updateYMultiplier defined.
      int lineCount = editor.getLineCount() + editor.getIntegerProperty("trailing-blank-rows");
      if( lineCount <= 0 )
      {
        lineCount = 1;
      }
      if( this.lineCount != lineCount )
      {
        this.lineCount = lineCount;
        updateYMultiplier();
      }
    }
  }

  /**
   * Check the height.
   */
  private void checkHeight()
  {
    if( editor != null )
    {
      Rectangle wholeRect = getWholeRectangle();
      if( height != wholeRect.height )
      {
        height = wholeRect.height;
        updateYMultiplier();
      }
    }
  }

  /**
   * Update the yMultiplier.
   */
  private void updateYMultiplier()
  {
    // Pixels per visible line. For example, a height of 600 with 1000 lines, 200 of them hidden by
    // folding, gives 600 / 800 = 0.75. The lower bound of 0.001 keeps the value positive. The
    // upper bound of one editor row height stops a short file from spreading its marks further
    // apart than the text rows.
    yMultiplier = (double)height / (double)(lineCount - collapsedLines);
    if( yMultiplier < 0.001 )
    {
      yMultiplier = 0.001;
    }
    else if (editor != null) {
      try
      {
        FontMetrics fontMetrics = editor.getFontMetrics(editor.getFont());
        int rowHeight = fontMetrics.getHeight();
        if( yMultiplier > rowHeight )
        {
          yMultiplier = rowHeight;
        }
      }
      catch( Exception e )
      {
        // ignore, don't allow problems.
      }
    }
    repaint();
  }

  /**
   * Request repainting of the summary block rectangle.
   */
  private void repaintSummaryBlock()
  {
    Rectangle summaryRect = getSummaryRectangle();
    repaint(
      summaryRect.x, summaryRect.y, summaryRect.width, summaryRect.height );
  }

  /**
   * Request repainting of the rectangle corresponding to the line.
   */
  private void repaintLine(int line)
  {
    Rectangle lineRect = getLineRectangle(null,line);
    repaint(
      lineRect.x, lineRect.y, lineRect.width, lineRect.height );
  }

  /**
   * Return the location of where to begin drawing the marks,
   * relative to the top edge of this component.
   * The position returned is in pixels.
   *
   * @return The vertical position relative to this component's
   * top where the marks will be drawn.
   */
  protected int getTopOffset()
  {
    return(0);
  }

  /**
   * Return the location of where to finish drawing the marks,
   * relative to the bottom edge of this component.
   * The position returned is in pixels.
   *
   * @return The vertical position relative to this component's
   * bottom where the marks will be drawn.
   */
  protected int getBottomOffset()
  {
    return(0);
  }

  /**
   * Return the whole rectangle within which analysis summary and line
   * rectangles may manifest themselves.
   */
  private Rectangle getWholeRectangle()
  {
    Dimension d = getSize();
    Insets insets = getInsets();
    Rectangle r = new Rectangle(
      insets.left, insets.top,
      d.width - (insets.left + insets.right),
      d.height - (insets.top + insets.bottom) );
    int topOffset = getTopOffset();
    int bottomOffset = getBottomOffset();
    r.y += topOffset;
    r.height -= (topOffset + bottomOffset);
    // Kept at least 1 pixel so yMultiplier never becomes zero or negative.
    if( r.height < 1 )
    {
      r.height = 1;
    }
    return( r );
  }

  /**
   * Return the the rectangle within which the analysis summary is displayed.
   */
  private Rectangle getSummaryRectangle()
  {
    Dimension d = getSize();
    Insets insets = getInsets();
    Rectangle r = new Rectangle(
      insets.left, insets.top,
      d.width - (insets.left + insets.right),
      d.height - (insets.top + insets.bottom) );
    // A square inset by 1 pixel at the sides and 2 at the top. With a 12-pixel width and no
    // insets, it is 10 by 10 at (1, 2). With the default top offset of 0, line 1 starts above it,
    // and getTopOffset can be overridden to move the marks below it.
    r.x++;
    r.width -= 2;
    r.y += 2;
    r.height = r.width;
    return( r );
  }

  /**
   * Return the rectangle associated with the line.
   */
  private Rectangle getLineRectangle( Rectangle wholeRect, int line )
  {
    if( wholeRect == null )
    {
      wholeRect = getWholeRectangle();
    }
    // Lines are spaced evenly at yMultiplier pixels, then the hidden lines of each collapsed block
    // above are taken back out. With yMultiplier 2 and a collapsed block from line 10 to 20, line
    // 15 gets 28 - 10 = 18, the same as line 10, and line 41 gets 80 - 20 = 60, the same as line
    // 31. The early break relies on collapsedBlocks being sorted by start line and holding no
    // nested blocks.
    int yOffset = (int)Math.round(((double)(line - 1)) * yMultiplier);
    if( collapsedLines > 0 )
    {
      Iterator it = collapsedBlocks.keySet().iterator();
      while( it.hasNext() )
      {
        Object key = it.next();
        int startLine = ((Integer)key).intValue();
        int endLine = ((Integer)collapsedBlocks.get(key)).intValue();
        if( line <= startLine )
        {
          // Since we're going by the blocks in sorted order, the
          // target line can be no where further down.
          break;
        }
        else if( (startLine < line) && (line <= endLine) )
        {
          yOffset -= (int)Math.round(((double)(line - startLine)) * yMultiplier);
          break;
        }
        else if( endLine < line )
        {
          yOffset -= (int)Math.round(((double)(endLine - startLine)) * yMultiplier);
        }
      }
    }
    return( new Rectangle(
      wholeRect.x + 1, wholeRect.y + yOffset, wholeRect.width - 2, MARK_HEIGHT) );
  }

  /**
   * Return a Map of Rectangle to Color.
   */
  private Map makeMapRectToColor( Rectangle clipRect )
  {
    if( (lineCount <= 0) || mapLineToMarks.isEmpty() ||
        mapCategoryToColor.isEmpty() )
    {
      return( null );
    }
    Rectangle wholeRect = getWholeRectangle();
    // Loop over all lines to find out which category has priority for
    // a particular line.
    final Map mapRectToCategory = new HashMap();
    // Entries are ordered from lower to higher priority and painted in that order, so more
    // important marks are drawn over less important ones that overlap them.
    final Map mapRectToColor = new TreeMap( new Comparator()
    {
      public int compare( Object o1, Object o2 )
      {
        Rectangle rect1 = (Rectangle)o1;
        Rectangle rect2 = (Rectangle)o2;
        // Less important category first, more important category later.
        String category1 = (String)mapRectToCategory.get(rect1);
        String category2 = (String)mapRectToCategory.get(rect2);
        int result = categoryComparator.compare(category2,category1);
        if( result != 0 )
        {
          return( result );
        }
        // At the same category, sort is done by vertical position,
        // from top to bottom.
        return( rect1.y - rect2.y );
      }
    } );
    Iterator itLine = mapLineToMarks.keySet().iterator();
    while( itLine.hasNext() )
    {
      Integer oLine = (Integer)itLine.next();
      int line = oLine.intValue();
      Rectangle lineRect = getLineRectangle( wholeRect, line );
      if( clipRect.intersects(lineRect) )
      {
        Map mapCategoryToMarks = (Map)mapLineToMarks.get(oLine);
        if( mapCategoryToMarks.isEmpty() )
        {
          continue;
        }
        Iterator itCategory = mapCategoryToMarks.keySet().iterator();
        // Only the first category on the line, the one with the highest priority, is considered.
        // If it resolves to no color, nothing is drawn for this line.
        if( itCategory.hasNext() )
        {
          String category = (String)itCategory.next();
          Color color = getColorForCategory(category);
          if( color != null )
          {
            // Rectangle equality compares bounds. When several lines round to the same pixels,
            // they produce equal rectangles, so only the category with the higher priority is kept
            // for that spot.
            Object previousCategory = mapRectToCategory.get(lineRect);
            if( (previousCategory != null) &&
                (categoryComparator.compare(previousCategory,category) < 0) )
            {
              // The category held by the previous line has
              // higher priority.
              continue;
            }
            // The category must be recorded before the put below, because the comparator of
            // mapRectToColor looks up the category of the key being inserted.
            mapRectToCategory.put(lineRect,category);
            mapRectToColor.put(lineRect,color);
          }
        }
      }
    }
    return( mapRectToColor );
  }

  /**
   * Get the Object corresponding to the specified what value at y.
   */
  private Object getInfoAtY( int y, int what )
  {
     // If we want to get all the marks at Y, prepare to return a list of FileOverviewMark.
    List marksToReturn = ( what == GET_INFO_MARKS ) ? new ArrayList() : null;
    if( (lineCount <= 0) || mapLineToMarks.isEmpty() ||
        mapCategoryToColor.isEmpty() )
    {
      return( marksToReturn );
    }
    Rectangle wholeRect = getWholeRectangle();
    // Find a place to get the X coordinate for mouse detection.
    int x = wholeRect.x + 1;
    Iterator itLine = mapLineToMarks.keySet().iterator();
    while( itLine.hasNext() )
    {
      Integer oLine = (Integer)itLine.next();
      int line = oLine.intValue();
      Rectangle lineRect = getLineRectangle( wholeRect, line );
      if( lineRect.contains(x,y) )
      {
        Map mapCategoryToMarks = (Map)mapLineToMarks.get(oLine);
        if( mapCategoryToMarks.isEmpty() )
        {
          continue;
        }
        // Categories without a color are skipped. LINE and LOCATION return from the first line, in
        // ascending order, whose rectangle holds y. MARKS gathers marks from every such line.
        Iterator itCategory = mapCategoryToMarks.keySet().iterator();
        while( itCategory.hasNext() )
        {
          Object category = itCategory.next();
          if( mapCategoryToColor.get(category) != null )
          {
            // The category was associated with a mark color.
            if( what == GET_INFO_LINE )
            {
              return( oLine );
            }
            else if( what == GET_INFO_LOCATION )
            {
              // Get the mark at location y of a line.
              Object markOrMarks = mapCategoryToMarks.get(category);
              if( markOrMarks != null )
              {
                FileOverviewMark mark = null;
                if( markOrMarks instanceof FileOverviewMark[] )
                {
                  FileOverviewMark[] array = (FileOverviewMark[])markOrMarks;
                  if( array.length > 0 )
                  {
                    // Use the first entry of the array.
                    mark = array[0];
                  }
                }
                else
                {
                  mark = (FileOverviewMark)markOrMarks;
                }
                if( mark != null )
                {
                  Object[] location = new Object[2];
                  location[0] = oLine;
                  location[1] = mark;
                  return( location );
                }
              }
            } // find the mark
            else if( what == GET_INFO_MARKS )
            {
              // Get all marks at location y of a line bypassing the priority differences
              // among marks of different categories. To get all marks, we iterate and
              // include it in the result list.
              Object markOrMarks = mapCategoryToMarks.get(category);
              if( markOrMarks != null )
              {
                if( markOrMarks instanceof FileOverviewMark[] )
                {
                  FileOverviewMark[] array = (FileOverviewMark[])markOrMarks;
                  for( int i = 0; i < array.length; ++i )
                  {
                    marksToReturn.add( array[i] );
                  }
                }
                else
                {
                  marksToReturn.add( markOrMarks );
                }
              }
            } // all the marks
          }
        } // loop over categories
      }
    } // loop over lines
    if( (what == GET_INFO_LINE) || (what == GET_INFO_LOCATION) )
    {
      return( null );
    }
    else if( what == GET_INFO_MARKS )
    {
      return( marksToReturn );
    }
    return( null );
  }

  /**
   * Get the line at point y.
   */
  private Integer getLineAtY(int y)
  {
    return( (Integer)getInfoAtY(y, GET_INFO_LINE) );
  }

  /**
   * Get the Object, in slot 0, the Integer line, and slot 1,
   * the FileOverviewMark.
   *
   * If there are no location at y, returns null. If there is
   * location, the returned Object, Object[], will have the
   * information specified above.
   */
  private Object[] getLocationAtY(int y)
  {
    return( (Object[])getInfoAtY(y, GET_INFO_LOCATION) );
  }

  /**
   * Get the tool tip at the point.
   */
  private String getToolTipAtPt( Point pt, MouseEvent event )
  {
    StringBuffer sb = new StringBuffer();
    Rectangle summaryRect = getSummaryRectangle();
    if( summaryRect.contains(pt) )
    {
      // Rather than fill a separate Map, we'll just combine all tool tips together.
      if( !mapAnalysisIdToTooltip.isEmpty() )
      {
        Iterator it = mapAnalysisIdToTooltip.values().iterator();
        while( it.hasNext() )
        {
          String tooltip = (String)it.next();
          sb.append(tooltip);
          sb.append( "\n" );
        }
      }
      else
      {
        String resId = (analysisCompleted)
          ? "FILE_OVERVIEW_MARGIN_ANALYSIS_COMPLETED"
          : "FILE_OVERVIEW_MARGIN_NO_ANALYSIS_PERFORMED";
        sb.append( EditorProperties.getEditorBundle().getString(resId) );
        sb.append( "\n" );
      }
      // Only severities 2 and 1 add a summary line. Any other value counts as no errors or
      // warnings.
      if( maximumSeverity == 2 )
      {
        sb.append( EditorProperties.getEditorBundle().getString(
          "FILE_OVERVIEW_MARGIN_SUMMARY_ERRORS") );
        sb.append( "\n" );
      }
      else if( maximumSeverity == 1 )
      {
        sb.append( EditorProperties.getEditorBundle().getString(
          "FILE_OVERVIEW_MARGIN_SUMMARY_WARNINGS") );
        sb.append( "\n" );
      }
      else if( analysisCompleted )
      {
        sb.append( EditorProperties.getEditorBundle().getString(
          "FILE_OVERVIEW_MARGIN_SUMMARY_GOOD") );
        sb.append( "\n" );
      }
    }
    else
    {
      // This will be a List of FileOverviewMarks.
      List listOfMarks = (List)getInfoAtY( pt.y, GET_INFO_MARKS );
      if( (listOfMarks != null) && !listOfMarks.isEmpty() )
      {
        // The HashSet drops repeated texts while the list keeps the first occurrence in order.
        Set messages = new HashSet();
        for( int i = 0, size = listOfMarks.size(); i < size; ++i )
        {
          FileOverviewMark mark = (FileOverviewMark)listOfMarks.get(i);
          String toolTipText = mark.getToolTipText(event);
          if( (toolTipText != null) && (toolTipText.length() > 0) &&
              messages.add(toolTipText) )
          {
            sb.append( toolTipText );
            sb.append( "\n" );
          }
        }
      }
    }
    int length = sb.length();
    if( length > 0 )
    {
      // Drops the final newline. An empty buffer yields null so that no tooltip is shown.
      sb.delete( length - 1, length );
      return( sb.toString() );
    }
    else
    {
      return( null );
    }
  }

  /**
   * Create a tool tip.
   * @return A tooltip for this component.
   */
  public final JToolTip createToolTip()
  {
    MultiLineToolTip mltt = new MultiLineToolTip();
    mltt.setTextWrapper(null);
    return( mltt );
  }

  /**
   * Get the preferred Dimension for this component.
   * @return the component's preferredSize (a constant width and
   * the height declared by the layout manager).
   */
  public final Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();
    d.width = COLUMN_WIDTH;
    return( d );
  }

  /**
   * Get the minimum size for this component.
   * @return the component's minimumSize (a constant width and
   * the height declared by the layout manager).
   */
  public final Dimension getMinimumSize()
  {
    Dimension d = super.getMinimumSize();
    d.width = COLUMN_WIDTH;
    return( d );
  }

  /**
   * Get the maximum size for this component.
   * @return the component's maximumSize (a constant width and
   * the height declared by the layout manager).
   */
  public final Dimension getMaximumSize()
  {
    Dimension d = super.getMaximumSize();
    d.width = COLUMN_WIDTH;
    return( d );
  }

  /**
   * Determine if the margin is focus traversable.
   */
  public final boolean isFocusTraversable()
  {
    return( false );
  }

  /**
   * Paint the component.
   * @param g The graphics to draw in.
   */
  protected void paintComponent( Graphics g )
  {
    Rectangle clipBounds = g.getClipBounds();
    g.setColor( getBackground() );
    // The clip area is filled first because marks from lines that moved or were removed are not
    // cleared anywhere else.
    g.fillRect( clipBounds.x, clipBounds.y,
                clipBounds.width, clipBounds.height );
    // Create the color for the analysis label while preserving the
    // priority among the mark categories. Therefore, it's important
    // that the corresponding mark request always issue any mark
    // BEFORE the analysis result!
    Color color;
    if( analysisCompleted )
    {
      // 2 is an error, 1 a warning.
      if( (maximumSeverity == 2) ||
        (maximumSeverity == 1) )
      {
        color = getColorForCategory(summaryCategory);
      }
      else
      {
        // No errors or warnings: use a fixed color.
        color = Color.GREEN;
      }
    }
    else
    {
      // Not analyzed: fill the box with the normal background.
      color = getBackground();
    }
    Rectangle rect = getSummaryRectangle();
    drawBox( g, rect, color );
    if( (lineCount > 0) && !mapCategoryToColor.isEmpty() &&
        !mapLineToMarks.isEmpty() )
    {
      Map mapRectToColor = makeMapRectToColor(clipBounds);
      if( (mapRectToColor != null) && !mapRectToColor.isEmpty() )
      {
        Iterator itRect = mapRectToColor.keySet().iterator();
        while( itRect.hasNext() )
        {
          rect = (Rectangle)itRect.next();
          color = (Color)mapRectToColor.get(rect);
          drawBox( g, rect, color );
        }
      }
    }
  }

  /**
   * Draw the color box at the specified rectangle.
   */
  protected void drawBox( Graphics g, Rectangle rect, Color color )
  {
    if( color == null )
    {
      color = getBackground();
    }
    g.setColor(color);
    g.fillRect( rect.x, rect.y, rect.width, rect.height );
    // The border is drawn within the filled area, one pixel inside its right and bottom edges.
    g.setColor(color.darker());
    g.drawRect( rect.x, rect.y, rect.width - 1, rect.height - 1 );
  }

  /**
   * Get the Component's regular tool tip text.
   * @return null. Always.
   */
  public final String getToolTipText()
  {
    return( null );
  }

  /**
   * Get the tooltip text for a mouse pointer location.
   * @param event The mouse event representing the cursor location.
   * @return the tooltip text at the mouse event.
   */
  public final String getToolTipText( MouseEvent event )
  {
    String tooltip = null;
    if( event != null )
    {
      Point pt = event.getPoint();
      String tooltipAtPt = getToolTipAtPt( pt, event );
      if( tooltipAtPt != null )
      {
        tooltip = tooltipAtPt;
      }
    }
    return( tooltip );
  }

  /**
   * Install the BasicEditorPane. The FileOverviewMargin registers
   * itself for tool tips and adds a document listener and a component
   * listener to keep the mark display up to date.
   *
   * @param editor The editor pane to install.
   */
  public final void install(BasicEditorPane editor)
  {
    this.editor = editor;
    mapEditorToFileOverviewMargin.put( editor, this );
    ToolTipManager.sharedInstance().registerComponent(this);
    // The line count is read before the listener is added. Height stays 1 until the first resize
    // event.
    checkLineCount();
    documentListener = new DocumentListener()
    {
      public void insertUpdate( DocumentEvent e )
      {
        checkLineCount();
      }
      public void removeUpdate( DocumentEvent e )
      {
        checkLineCount();
      }
      public void changedUpdate( DocumentEvent e )
      {
        checkLineCount();
      }
    };
    editor.getDocument().addDocumentListener( documentListener );
    componentListener = new ComponentAdapter()
    {
      public void componentResized( ComponentEvent e )
      {
        checkHeight();
      }
    };
    addComponentListener( componentListener );
  }

  /**
   * Remove the installation of the BasicEditorPane.
   *
   * @param editor The editor pane to remove.
   */
  public final void deinstall(BasicEditorPane editor)
  {
    removeComponentListener( componentListener );
    componentListener = null;
    editor.getDocument().removeDocumentListener( documentListener );
    documentListener = null;
    ToolTipManager.sharedInstance().unregisterComponent(this);
    mapEditorToFileOverviewMargin.remove( editor );
    this.editor = null;
    // This must run after editor is cleared, so updateCodeFolding detaches its listeners and
    // resets folding instead of querying the editor again.
    updateCodeFolding();  // resets code folding to null
  }

  /**
   * Handle property changes for trailing blank lines, or the
   * folding margin or model being changed; if any of these
   * happen, we should repaint with a new multiplier.
   * @param evt The property change event.
   */
  public final void propertyChange(PropertyChangeEvent evt)
  {
    String propertyName = evt.getPropertyName();
    if( propertyName.equals("trailing-blank-rows") )
    {
      checkLineCount();
    }
    else if( propertyName.equals("code-folding-margin-visible") )
    {
      updateCodeFolding();
    }
    else if( propertyName.equals("code-folding-model") )
    {
      updateCodeFolding();
    }
  }

  /**
   * Update our code folding listeners to listen to the current code
   * folding margin and model.  This method assumes the existing
   * "codeFoldingMargin" and "codeFoldingModel" fields (and the
   * listeners we installed on them) are in a known state; querying
   * the editor will give us new ones.
   */
  private void updateCodeFolding()
  {
    // The old margin and model are detached first. Otherwise they would keep calling into this
    // margin and change collapsedBlocks after the switch.
    if (codeFoldingMargin != null)
    {
      codeFoldingMargin.removeCodeExpansionListener( codeFoldingListener );
    }
    if (codeFoldingModel != null )
    {
      codeFoldingModel.removeCodeFoldingModelListener( codeFoldingListener );
    }
    collapsedBlocks.clear();
    collapsedLines = 0;
    if (editor != null)
    {
      codeFoldingMargin = (CodeFoldingMargin) editor.getProperty( "code-folding-margin" );
      codeFoldingModel = (CodeFoldingModel) editor.getProperty( "code-folding-model" );
    }
    else
    {
      codeFoldingMargin = null;
      codeFoldingModel = null;
    }
    if (codeFoldingMargin != null)
    {
      codeFoldingMargin.addCodeExpansionListener( codeFoldingListener );
    }
    if (codeFoldingModel != null )
    {
      codeFoldingModel.addCodeFoldingModelListener( codeFoldingListener );
    }
    rebuildFoldingFromScratch();
    updateYMultiplier();
  }

  private void rebuildFoldingFromScratch()
  {
    // Remove any collapsed lines
    collapsedBlocks.clear();
    collapsedLines = 0;

    if (codeFoldingModel != null)
    {
      // The read lock is held for the whole tree walk and released even if the walk throws.
      codeFoldingModel.readLock();
      try
      {
        // Iterate over the range of visible elements and accumulate
        // the collapsed elements.
        addCollapsedChildren(codeFoldingModel.getRoot());
      }
      finally
      {
        codeFoldingModel.readUnlock();
      }
    }
  }


  /**
   * Descends only through expanded blocks. The recorded blocks are therefore the outermost
   * collapsed ones, and blocks nested inside them are never counted twice.
   */
  private void addCollapsedChildren(Object parent)
  {
    Iterator it = codeFoldingModel.getChildren(parent);
    while (it.hasNext())
    {
      Object child = it.next();
      if (codeFoldingModel.isExpanded(child))
      {
        addCollapsedChildren(child);
      }
      else
      {
        addCollapsedBlock(child);
      }
    }
  }

  private void removeCollapsedChildren(Object parent)
  {
    Iterator it = codeFoldingModel.getChildren(parent);
    while (it.hasNext())
    {
      Object child = it.next();
      if (codeFoldingModel.isExpanded(child))
      {
        removeCollapsedChildren(child);
      }
      else
      {
        removeCollapsedBlock(child);
      }
    }
  }

  private void addCollapsedBlock(Object block)
  {
    // Translate model locations (offsets) to line data
    int[] offsets = codeFoldingModel.getTextOffsets(block, null);
    int startLine = editor.getLineFromOffset(offsets[0]) + 1;  // +1 because keys are 1-based
    int endLine = editor.getLineFromOffset(offsets[1]) + 1;
    Object key = new Integer(startLine);
    Object value = new Integer(endLine);
    collapsedBlocks.put(key, value);
    // The start line stays visible, so a block from line 10 to line 20 hides 10 lines.
    collapsedLines += (endLine - startLine);
  }

  private void removeCollapsedBlock(Object block)
  {
    // Translate model locations (offsets) to line data
    int[] offsets = codeFoldingModel.getTextOffsets(block, null);
    int startLine = editor.getLineFromOffset(offsets[0]) + 1;  // +1 because keys are 1-based
    int endLine = editor.getLineFromOffset(offsets[1]) + 1;
    Object key = new Integer(startLine);
    collapsedBlocks.remove(key);
    collapsedLines -= (endLine - startLine);
  }


  /**
   * Class used to listen to code folding model and margin changes.
   * This class assumes the code folding fields of the outer class
   * will be up to date with the latest model data.
   */
  private class CodeFoldingListener
    implements CodeFoldingModelListener,
               CodeExpansionListener
  {
    public void codeExpanded( CodeExpansionEvent event )
    {
      if (codeFoldingModel != null)
      {
        codeFoldingModel.readLock();
        try
        {
          Object block = event.getBlock();
          // The expanded block's lines are given back first, and then its still-collapsed
          // descendants are recorded.
          removeCollapsedBlock(block);
          // Now any children of block are either expanded or collapsed;
          // if they're expanded, they're completely expanded and if
          // they're collapsed then they're collapsed with no expanded
          // ancestors between them.
          addCollapsedChildren(block);
          updateYMultiplier();
        }
        finally
        {
          codeFoldingModel.readUnlock();
        }
      }
    }

    public void codeCollapsed( CodeExpansionEvent event )
    {
      if (codeFoldingModel != null)
      {
        codeFoldingModel.readLock();
        try
        {
          Object block = event.getBlock();
          // First remove the block's collapsed children;
          removeCollapsedChildren(block);
          // We know the block is categorically collapsed, so
          // add it to the collapsed list.
          addCollapsedBlock(block);
          updateYMultiplier();
        }
        finally
        {
          codeFoldingModel.readUnlock();
        }
      }
    }

    /**
     * The whole collapsed-block table is rebuilt from the model, and rebuildFoldingFromScratch
     * takes the read lock itself.
     */
    public void structureChanged( CodeFoldingModelEvent event )
    {
      // Efficiency isn't so important here, just accuracy.
      rebuildFoldingFromScratch();
      updateYMultiplier();
    }

  }


}
