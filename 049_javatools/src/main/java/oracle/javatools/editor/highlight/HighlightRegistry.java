package oracle.javatools.editor.highlight;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.editor.WeakPropertyChangeSupport;

/**
 * Registry for named highlight styles.  Each highlight style defined here
 * is applicable to all {@link WordHighlighter}s.  Creating a highlight style
 * using this registry allows a feature to have its styling managed differently
 * (e.g. in an options panel) than the code that actually does highlighting.
 * Alternatively, highlight styles may also be specified explicitly for
 * a given {@link WordHighlighter} entry.  Looking up highlight styles in this
 * registry is recommended for any common highlighting marks.
 *
 * @see WordHighlighter
 * @see WordHighlighterManager
 */
public final class HighlightRegistry
{
    //------------------------------------------------------------------------
    //
    //  S T Y L E    C O N S T A N T S   &   A S S O C I A T I O N S 
    //
    //------------------------------------------------------------------------
    
    // Constants indicating one of the supported wavy underline visuals.
    public static final int SINGLE_UNDERLINE = 0;
    public static final int DOUBLE_UNDERLINE = 1;
    public static final int SINGLE_DOTTED_UNDERLINE = 2;
    public static final int DOUBLE_DOTTED_UNDERLINE = 3;
    public static final int ZIGZAG_UNDERLINE = 4;

    // Constants indicating one of the supported simple separator visuals.
    public static final int SINGLE_SEPARATOR = 5;
    public static final int DOUBLE_SEPARATOR = 6;
    public static final int SINGLE_DOTTED_SEPARATOR = 7;
    public static final int DOUBLE_DOTTED_SEPARATOR = 8;
    public static final int PERFORATED_SEPARATOR = 9;

    // Constants indicating one of the supported strikethru visuals.
    public static final int SINGLE_STRIKETHRU = 10;
    public static final int DOUBLE_STRIKETHRU = 11;

    // Common underline painters for use with highlight styles.
    private static final UnderlinePainter[] PREDEFINED_PAINTERS =
    {
        // Single underline
        new SimpleLinePainter(1, 1),
        
        // Double underline
        new SimpleLinePainter(2, 1),
        
        // Dotted underline
        new DottedLinePainter(1, 1, 3, 3),
        
        // Double dotted underline
        new DottedLinePainter(2, 1, 3, 3),
        
        // ZigZag underline
        new ZigZagLinePainter(3, 1),
        
        // Single separator
        new SimpleLinePainter(1, 2),
        
        // Double separator
        new SimpleLinePainter(2, 2),
        
        // Dotted separator
        new DottedLinePainter(1, 2, 4, 4),
        
        // Double dotted separator
        new DottedLinePainter(2, 2, 4, 4),
        
        // Perforated separator
        new DottedLinePainter(1, 2, 1, 2),
        
        // Single strikethru
        new SimpleLinePainter(1, 0),
        
        // Double strikethru
        new SimpleLinePainter(2, 0)
    };



    //------------------------------------------------------------------------
    //
    //  M E M B E R   V A R I A B L E S
    //
    //------------------------------------------------------------------------
    
    // Synchronized private storage for list of highlight styles managed
    // by this registry.  Styles are optionally updated via a call to 
    // modifyStyle().  Added styles may be returned via a call to 
    // getStyleIterator().
    private HashMap           _registryMap;
    /**
     * Keeps registration order for getStyleIterator and clone. Each entry is also in _registryMap
     * under its name, and entries are never removed.
     */
    private ArrayList         _registryList;
    /**
     * Holds properties set through modifyStyle for names not yet created. A name is never both
     * here and in _registryMap: addStyle removes the pending entry when the name is registered,
     * and modifyStyle adds one only for unregistered names.
     */
    private ArrayList         _pendingList;
    
    private transient WeakPropertyChangeSupport changeSupport;

    public static final String PROPERTY_HIGHLIGHT_CHANGED =
                            "highlight-changed";


    //------------------------------------------------------------------------
    //
    //  R E G I S T R Y   M A N A G E M E N T   M E T H O D S 
    //
    //------------------------------------------------------------------------
    
    /**
     * Creates a new, empty highlight requirement registry.
     */
    public HighlightRegistry()
    {
        _registryMap = new HashMap(30);
        _registryList = new ArrayList(30);
        _pendingList = new ArrayList();
        // Change support lives only on this instance; clone does not copy it.
        changeSupport = new WeakPropertyChangeSupport(this);
    }


    /**
      * Adds a property change listener for listening to changes in 
      * highlighting styles.
      * @param listener the property change listener to be added
      */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
      * Remove a property change listener from the listener list. 
      * @param listener the property change listener to be removed
      */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Every caller holds this registry's lock, so listeners run on the modifying thread with the
     * lock held. A listener that waits on another thread using this registry would block.
     */
    private void fireStyleChangedEvent()
    {
        // The fixed FALSE/TRUE pair carries no detail about which style changed, so listeners must
        // re-read the styles they use.
        changeSupport.firePropertyChange(PROPERTY_HIGHLIGHT_CHANGED, Boolean.FALSE, Boolean.TRUE);
    }


    /**
     * Returns the highlight style names and properties associated
     * with this highlight registry.  
     * @return iterator of HighlightStyles
     */
    public synchronized Iterator getStyleIterator()
    {
        // The copy is taken under the lock, so later additions do not disturb the iteration. The
        // style objects are shared, so later property changes are still visible through them.
        // Registered styles come first, then pending ones.
        List listCopy = new ArrayList();
        listCopy.addAll(_registryList);
        listCopy.addAll(_pendingList);

        return listCopy.iterator();
    }


    /**
      * Returns a clone of the associated HighlightRegistry.
      * @return cloned HighlightRegistry
      */
    @Override
    public synchronized Object clone()
    {
        // The copy has its own change support, so listeners are not carried over. Every style is
        // rebuilt as a new object, so later changes to either registry do not affect the other.
        HighlightRegistry registryCopy = new HighlightRegistry();
        
        Iterator iterator = _registryList.iterator();

        while (iterator.hasNext())
        {
            HighlightStyle style = (HighlightStyle) iterator.next();
            // These argument types select the private overload taking an UnderlinePainter. Custom
            // painters outside the predefined table are therefore kept, and the font mask is
            // skipped.
            registryCopy.createStyle(style.getName(), style.getPresentationName(),
                                     style.getEnabled(), style.getPriority(),
                                     style.getForegroundColor(), style.getBackgroundColor(),
                                     style.getFontStyle(),
                                     style.getUnderlinePainter(), style.getUnderlineColor());
        }

        // Pending names are never registered, so each one becomes a pending entry again in the
        // copy.
        iterator = _pendingList.iterator();

        while (iterator.hasNext())
        {
            HighlightStyle style = (HighlightStyle) iterator.next();
            // The UnderlinePainter argument selects the private overload, which stores a pending
            // entry because the copy has no registered style with this name.
            registryCopy.modifyStyle(style.getName(),
                                     style.getEnabled(), style.getPriority(),
                                     style.getForegroundColor(), style.getBackgroundColor(),
                                     style.getFontStyle(),
                                     style.getUnderlinePainter(), style.getUnderlineColor());
        }

        return registryCopy;
    }


    // Adds the given style to this registry.  Check the pending styles
    // list and if the style defined in 'style' is listed, update the style
    // properties.
    private void addStyle(HighlightStyle style)
    {
        _registryMap.put(style.getName(),style);
        _registryList.add(style);
        
        HighlightStyle pendingStyle = lookupPendingStyle(style.getName());
        if (pendingStyle != null)
        {
            // HighlightStyle does not override equals, so this finds the exact pending object
            // returned by lookupPendingStyle.
            int index = _pendingList.indexOf(pendingStyle);
            _pendingList.remove(index);
            // Pending values overwrite every property passed to createStyle except the
            // presentation name. Values set earlier through modifyStyle therefore win over the
            // defaults supplied at creation. No change event is fired here.
            modifyStyle(style, 
                        pendingStyle.getEnabled(), pendingStyle.getPriority(),
                        pendingStyle.getForegroundColor(),
                        pendingStyle.getBackgroundColor(),
                        pendingStyle.getFontStyle(),
                        pendingStyle.getUnderlinePainter(),
                        pendingStyle.getUnderlineColor());
        }

    }


    //------------------------------------------------------------------------
    //
    //  S T Y L E   M A N A G E M E N T   M E T H O D S
    //
    //------------------------------------------------------------------------

    /**
     * Creates a new highlight style in this registry and returns it.  If 
     * there already exists a style with the given name, its properties 
     * are simply returned.  Note that the presentation style returned by 
     * this method should not be modified directly.  Mark its properties
     * instead by using the HighlightRegistry methods.<br/>
     * The new style is initially enabled with foreground and background colors
     * (unlike <code>createStyle</code> with font-only or underline-only styles).
     * @param styleName the internal, unique name of the highlight style.
     * @param presentationName the name presented to the user of this style.
     * @param priority The priority value to set, between 1 and 100.
     * @param fgColor the foreground color for the style or null (transparent).
     * @param bgColor the background color for the style or null (transparent).
     * @return a new presentation style with the given properties
     */
    public synchronized HighlightStyle createStyle(String styleName,
                                                   String presentationName,
                                                   int priority,
                                                   Color fgColor, Color bgColor)
    {
        // Styles made through this overload start enabled, with normal font and no underline.
        return createStyle(styleName, presentationName, true, priority, fgColor, bgColor);
    }
    

    /**
     * Creates a new highlight style in this registry and returns it.  If 
     * there already exists a style with the given name, its properties 
     * are simply returned.  Note that the presentation style returned by 
     * this method should not be modified directly.  Mark its properties
     * instead by using the HighlightRegistry methods.
     * @param styleName the internal, unique name of the highlight style.
     * @param presentationName the name presented to the user of this style.
     * @param enabled true if this style is enabled, false otherwise.
     * @param priority The priority value to set, between 1 and 100.
     * @param fgColor the foreground color for the style or null (transparent).
     * @param bgColor the background color for the style or null (transparent).
     * @return a new presentation style with the given properties
     */
    public synchronized HighlightStyle createStyle(String styleName,
        String presentationName, boolean enabled,
        int priority,
        Color fgColor, Color bgColor)
    {
        // -1 resolves to a null painter through lookupPainter, meaning no underline.
        return createStyle(styleName, presentationName, enabled, priority,
                           fgColor, bgColor,
                           HighlightStyle.FONT_NORMAL,
                           -1, null);
    }


    /**
     * Creates a new highlight style in this registry and returns it.  If 
     * there already exists a style with the given name, its properties 
     * are simply returned.  Note that the presentation style returned by 
     * this method should not be modified directly.
     * <br>
     * Valid predefined wavy underlines include
     * {@link HighlightRegistry#SINGLE_UNDERLINE}, 
     * {@link HighlightRegistry#DOUBLE_UNDERLINE},
     * and {@link HighlightRegistry#SINGLE_DOTTED_UNDERLINE}.
     * @param styleName the internal, unique name of the highlight style.
     * @param presentationName the name presented to the user of this style.
     * @param enabled true if this style is enabled, false otherwise.
     * @param priority The priority value to set, between 1 and 100.
     * @param underlinePredefinedPainter the actual underline shape to use, or -1 (no underline).
     * @param underlineColor the color to use for painting the underline (or null)
     * @return a new presentation style with the given properties
     */
    public synchronized HighlightStyle createStyle(String styleName,
        String presentationName, boolean enabled,
        int priority,
        int underlinePredefinedPainter, Color underlineColor)
    {
         // Null colors leave the foreground and background untouched (transparent); only the
         // underline is styled.
         return createStyle(styleName, presentationName, enabled, priority, 
                            null, null, HighlightStyle.FONT_NORMAL,
                            underlinePredefinedPainter, underlineColor);
    }


    /**
     * Creates a new highlight style in this registry and returns it.  If 
     * there already exists a style with the given name, its properties 
     * are simply returned.  Note that the presentation style returned by 
     * this method should not be modified directly.
     * @param styleName the internal, unique name of the highlight style.
     * @param presentationName the name presented to the user of this style.
     * @param enabled true if this style is enabled, false otherwise.
     * @param priority The priority value to set, between 1 and 100.
     * @param fontStyle the style of font, either HighlightStyle.FONT_NORMAL,
     * HighlightStyle.FONT_BOLD, or HighlightStyle.FONT_ITALIC.
     * @return a new presentation style with the given properties
     */
    public synchronized HighlightStyle createStyle(String styleName,
        String presentationName, boolean enabled,
        int priority,
        int fontStyle)
    {
         return createStyle(styleName, presentationName, enabled, priority, 
                            null, null, fontStyle, -1, null);
    }


    /**
     * Creates a new highlight style in this registry and returns it.  If 
     * there already exists a style with the given name, its properties 
     * are simply returned.  Note that the presentation style returned by 
     * this method should not be modified directly.
     * <br>
     * Valid predefined wavy underlines include
     * {@link HighlightRegistry#SINGLE_UNDERLINE}, 
     * {@link HighlightRegistry#DOUBLE_UNDERLINE},
     * and {@link HighlightRegistry#SINGLE_DOTTED_UNDERLINE}.
     * @param styleName the internal, unique name of the highlight style.
     * @param presentationName the name presented to the user of this style.
     * @param enabled true if this style is enabled, false otherwise.
     * @param priority The priority value to set, between 1 and 100.
     * @param fgColor the foreground color for the style or null (transparent).
     * @param bgColor the background color for the style or null (transparent).
     * @param fontStyle the style of font, either HighlightStyle.FONT_NORMAL,
     * HighlightStyle.FONT_BOLD, or HighlightStyle.FONT_ITALIC.
     * @param underlinePredefinedPainter the actual underline shape to use, or -1 (no underline).
     * @param underlineColor the color to use for painting the underline (or null)
     * @return a new presentation style with the given properties
     */
    public synchronized HighlightStyle createStyle(String styleName,
        String presentationName, boolean enabled,
        int priority,
        Color fgColor, Color bgColor,
        int fontStyle,
        int underlinePredefinedPainter, Color underlineColor)
    {
        // Keep only the bold and italic bits of the font style.
        fontStyle = fontStyle & (HighlightStyle.FONT_BOLD|HighlightStyle.FONT_ITALIC);

        // An unknown index is not rejected; the style is created without an underline.
        UnderlinePainter underlinePainter = lookupPainter(underlinePredefinedPainter);
        return  createStyle(styleName,
                            presentationName, enabled,
                            priority,
                            fgColor, bgColor,
                            fontStyle,
                            underlinePainter, underlineColor);
    }


    /**
     * Resolve the predefined painter index to an UnderlinePainter
     * instance.  If the given index is outside the range of known
     * painters, null is returned signifying no painter is available.
     * @param shapeIndex index of the desired painter
     */
    private UnderlinePainter lookupPainter(int shapeIndex)
    {
        // Constant values 0 to 11 are positions in PREDEFINED_PAINTERS, so the constants and the
        // array order must change together. Any index outside the array, including -1, yields
        // null, meaning no underline, rather than an exception.
        if (shapeIndex < 0 || shapeIndex >= PREDEFINED_PAINTERS.length)
            return null;
        else
            return PREDEFINED_PAINTERS[shapeIndex];
    }


    /**
     * Searches the list of predefined painters for this registry to see
     * if the given painter is one of them.  Returns the index of the painter
     * or -1 if it is not a predefined painter.
     * Valid predefined wavy underlines include
     * {@link HighlightRegistry#SINGLE_UNDERLINE}, 
     * {@link HighlightRegistry#DOUBLE_UNDERLINE},
     * and {@link HighlightRegistry#SINGLE_DOTTED_UNDERLINE}.
     * @param painter instance to search for
     * @return index of painter in predefined painters or -1
     */
    public static int lookupPredefinedPainter(UnderlinePainter painter)
    {
        // Matches by identity, so an equal but separately constructed painter returns -1. Only the
        // shared instances from PREDEFINED_PAINTERS map back to an index.
        int painterCount = PREDEFINED_PAINTERS.length;
        for (int i=0; i<painterCount; i++)
            if (painter == PREDEFINED_PAINTERS[i])
                return i;

        return -1;
    }


    /**
     * Creates a new highlight style in this registry and returns it.  If 
     * there already exists a style with the given name, its properties 
     * are simply returned.  Note that the presentation style returned by 
     * this method should not be modified directly.
     * @param styleName the internal, unique name of the highlight style.
     * @param presentationName the name presented to the user of this style.
     * @param enabled true if this style is enabled, false otherwise.
     * @param priority the priority to assign to this style
     * @param fgColor the foreground color for the style or null (transparent).
     * @param bgColor the background color for the style or null (transparent).
     * @param fontStyle the style of font, either HighlightStyle.FONT_NORMAL,
     * HighlightStyle.FONT_BOLD, or HighlightStyle.FONT_ITALIC.
     * @param underlinePainter the painter to use for underlining or null
     * @param underlineColor the color to use for painting the underline (or null)
     * @return a new presentation style with the given properties
     */
    private synchronized HighlightStyle createStyle(String styleName,
        String presentationName, boolean enabled,
        int priority,
        Color fgColor, Color bgColor,
        int fontStyle,
        UnderlinePainter underlinePainter, Color underlineColor)
    {
        // An existing style is returned unchanged and the remaining arguments are ignored, so the
        // first creation of a name fixes its defaults. Creating a style never fires a change
        // event.
        HighlightStyle style = lookupStyle(styleName);
        
        if (style == null)
        {
            style = new HighlightStyle(
                    styleName, presentationName, enabled, priority, 
                    fgColor, bgColor, fontStyle, underlinePainter, underlineColor); 
            // Applies and discards any pending properties recorded for this name.
            addStyle(style);
        }
        
        // Return new style or pre-existing style (style != null)
        return style;
    }


    /**
     * Returns the style with the given name or null if it does not 
     * exist.  Prior calls to <code>createStyle</code> create a
     * highlight style object.
     * Enablement, foreground and background color styling information
     * are retrieved from this returned highlight style object.
     * @param styleName internal name of the requested style.
     * @return lookup style with the given name or null if it does not exist.
     */
    public synchronized HighlightStyle lookupStyle(String styleName)
    {
        return (HighlightStyle) _registryMap.get(styleName);
    }


    // Returns the pending style with the given name or null if it does not 
    // exist.  Prior calls to <code>modifyStyle</code> create a 
    // list of styles.
    private HighlightStyle lookupPendingStyle(String styleName)
    {
        int numPending = _pendingList.size();
        for (int i = 0; i < numPending; i++)
        {
            HighlightStyle pendingStyle = (HighlightStyle) _pendingList.get(i);
            if (pendingStyle.getName().equals(styleName))
                return pendingStyle;
        }
        
        return null;
    }
    

    /**
     * Specifies whether the style with the given name is enabled or not.
     * @param styleName internal name of the requested style.
     * @param enabled true if the style is enabled, false otherwise.
     */
    public synchronized void modifyStyleEnabled(String styleName, 
                                                boolean enabled)
    {
        // Nothing is changed if the style is not found.
        HighlightStyle style = lookupStyle(styleName);
        // Unlike modifyStyle, the single-property setters record nothing for unknown names, so a
        // call made before createStyle is lost. The event fires even when the value is unchanged.
        if (style != null)
        {
            style.setEnabled(enabled);

            // Fire style changed event to notify listeners that the style
            // enablement flag was changed.
            fireStyleChangedEvent();
        }

    }


    /**
     * Specifies the priority of the style with the given name.
     * @param styleName internal name of the requested style.
     * @param priority The priority value to set, between 1 and 100.
     */
    public synchronized void modifyStylePriority(String styleName,
                                                 int priority)
    {
        // Nothing is changed if the style is not found.
        HighlightStyle style = lookupStyle(styleName);
        if (style == null)
            return;

        // Out-of-range values are clamped by setPriority, e.g. 0 becomes 1 and 250 becomes 100.
        style.setPriority(priority);

        // Fire style changed event to notify listeners that the priority
        // was changed.
        fireStyleChangedEvent();
    }


    /**
     * Specifies the foreground color for the given style.
     * @param styleName internal name of the requested style.
     * @param fgColor the new foreground color to set for this style, or null (transparent).
     */
    public synchronized void modifyStyleForeground(String styleName, 
                                                   Color fgColor)
    {
        // Nothing is changed if the style is not found.
        HighlightStyle style = lookupStyle(styleName);
        if (style == null)
            return;
        
        style.setForegroundColor(fgColor);
        
        // Fire style changed event to notify listeners that the style
        // foreground color was changed.
        fireStyleChangedEvent();
    }


    /**
     * Specifies the background color for the given style.
     * @param styleName internal name of the requested style.
     * @param bgColor the new background color to set for this style, or null (transparent).
     */
    public synchronized void modifyStyleBackground(String styleName, 
                                                   Color bgColor)
    {
        // Nothing is changed if the style is not found.
        HighlightStyle style = lookupStyle(styleName);
        if (style == null)
            return;
        
        style.setBackgroundColor(bgColor);
        
        // Fire style changed event to notify listeners that the style
        // background color was changed.
        fireStyleChangedEvent();
    }


    /**
     * Specifies the font style of the style with the given name.
     * @param styleName internal name of the requested style.
     * @param fontStyle the style of font, either HighlightStyle.FONT_NORMAL,
     * HighlightStyle.FONT_BOLD, or HighlightStyle.FONT_ITALIC.
     */
    public synchronized void modifyStyleFont(String styleName, 
                                             int fontStyle)
    {
        // Nothing is changed if the style is not found.
        HighlightStyle style = lookupStyle(styleName);
        if (style == null)
            return;
        
        // Bits other than bold and italic are dropped by setFontStyle.
        style.setFontStyle(fontStyle);

        // Fire style changed event to notify listeners that the style
        // font style was changed.
        fireStyleChangedEvent();
    }


    /**
     * Specifies the underlining to use.
     * Valid predefined wavy underlines include
     * {@link HighlightRegistry#SINGLE_UNDERLINE}, 
     * {@link HighlightRegistry#DOUBLE_UNDERLINE},
     * and {@link HighlightRegistry#SINGLE_DOTTED_UNDERLINE}.
     *
     * @param styleName internal name of the requested style.
     * @param underlinePredefinedPainter the actual underline shape to use, or -1 (no underline).
     * @param underlineColor underline color to use
     */
    public synchronized void modifyStyleUnderline(String styleName, 
            int underlinePredefinedPainter,
            Color underlineColor)
    {
        // An unknown index clears the painter but still sets the color.
        UnderlinePainter underlinePainter = lookupPainter(underlinePredefinedPainter);
        modifyStyleUnderline(styleName, underlinePainter, underlineColor);
    }


    /**
     * Specifies the underlining to use.
     * @param styleName internal name of the requested style.
     * @param underlinePainter the Painter to use to draw the underline
     * @param underlineColor underline color to use
     */
    public synchronized void modifyStyleUnderline(String styleName, 
                                             UnderlinePainter underlinePainter,
                                             Color underlineColor)
    {
        // Nothing is changed if the style is not found.
        HighlightStyle style = lookupStyle(styleName);
        if (style == null)
            return;
        
        // Both values are replaced together. getUseUnderline is true only when painter and color
        // are both non-null.
        style.setUnderlinePainter(underlinePainter);
        style.setUnderlineColor(underlineColor);

        // Fire style changed event to notify listeners that the style
        // underline was changed.
        fireStyleChangedEvent();
    }


    /**
     * Changes the properties for the style with the given name.
     * @param styleName internal name of the requested style.
     * @param enabled true if the style is enabled, false otherwise.
     * @param priority The priority value to set, between 1 and 100.
     * @param useFG true if the style foreground color should be used.
     * @param fgColor the foreground color for this presentation style.
     * @param useBG true if the style background color should be used.
     * @param bgColor the background color for this presentation style.
     */
    public synchronized void modifyStyle(String styleName, 
                                         boolean enabled,
                                         int priority,
                                         boolean useFG, Color fgColor,
                                         boolean useBG, Color bgColor)
    {
        // If the caller of this method indicates FG/BG should not be used,
        // null out the given foreground/background color.
        Color fgColorToUse = useFG ? fgColor : null;
        // A false flag stores null, meaning no color, whatever color was passed. This overload
        // also resets the font style to normal and removes the underline.
        Color bgColorToUse = useBG ? bgColor : null;

        // Do not style any font, no underline
        modifyStyle(styleName, enabled, priority, fgColorToUse, bgColorToUse,
                    HighlightStyle.FONT_NORMAL, -1, null);
    }


    /**
     * Changes the properties for the style with the given name.
     * <br>
     * Valid predefined wavy underlines include
     * {@link HighlightRegistry#SINGLE_UNDERLINE}, 
     * {@link HighlightRegistry#DOUBLE_UNDERLINE},
     * and {@link HighlightRegistry#SINGLE_DOTTED_UNDERLINE}.
     * @param styleName internal name of the requested style.
     * @param enabled true if the style is enabled, false otherwise.
     * @param priority The priority value to set, between 1 and 100.
     * @param fgColor the foreground color for this presentation style.
     * @param bgColor the background color for this presentation style.
     * @param fontStyle fontStyle the style of font to apply
     * @param underlinePredefinedPainter the actual underline shape to use, or -1 (no underline).
     * @param underlineColor the color to use for painting the underline (or null)
     */
    public synchronized void modifyStyle(String styleName, 
                                         boolean enabled,
                                         int priority,
                                         Color fgColor, Color bgColor,
                                         int fontStyle, 
                                         int underlinePredefinedPainter, Color underlineColor)
    {
        // Out-of-range indexes, including -1, become a null painter, meaning no underline.
        UnderlinePainter underlinePainter = lookupPainter(underlinePredefinedPainter);
        
        modifyStyle(styleName, enabled, priority, fgColor, bgColor,
                    fontStyle, underlinePainter, underlineColor);
    }


    /**
     * Changes the properties for the style with the given name.
     * @param styleName internal name of the requested style.
     * @param enabled true if the style is enabled, false otherwise.
     * @param priority The priority value to set, between 1 and 100.
     * @param fgColor the foreground color for this presentation style.
     * @param bgColor the background color for this presentation style.
     * @param fontStyle fontStyle the style of font to apply
     * @param underlinePainter the underline paint to use, or null (no underline)
     * @param underlineColor the color to use for painting the underline (or null)
     */
    private synchronized void modifyStyle(String styleName, 
                                          boolean enabled,
                                          int priority,
                                          Color fgColor, Color bgColor,
                                          int fontStyle, 
                                          UnderlinePainter underlinePainter, Color underlineColor)
    {
        // Registered styles are changed in place and announced. Unknown names are held as pending
        // entries and applied when the style is created.
        HighlightStyle style = lookupStyle(styleName);
        if (style != null)
        {
            modifyStyle(style, enabled, priority, fgColor, bgColor,
                        fontStyle, underlinePainter, underlineColor);

            // Fire style changed event to notify listeners that the style
            // was changed.
            fireStyleChangedEvent();
        }
        else
        {
            // If the style has not been defined, create a pending style to
            // capture properties that are applied when the style is defined
            // through a createStyle call.
            HighlightStyle pendingStyle =
                lookupPendingStyle(styleName);

            // Pending changes fire no event, although getStyleIterator still returns the pending
            // entry.
            if (pendingStyle != null)
            {
                modifyStyle(pendingStyle, enabled, priority, fgColor, bgColor,
                            fontStyle, underlinePainter, underlineColor);
            }
            else
            {
                // The placeholder presentation name is visible only through getStyleIterator. Once
                // the style is created, this object is dropped and the name given to createStyle
                // is kept.
                pendingStyle = new HighlightStyle(
                        styleName, "<"+styleName+">", 
                        enabled, priority, 
                        fgColor, bgColor, fontStyle,
                        underlinePainter, underlineColor);
                _pendingList.add(pendingStyle);
            }
        }
    }

    private void modifyStyle(HighlightStyle style, 
                                boolean enabled,
                                int priority,
                                Color fgColor, Color bgColor)
    {
        if (style != null)
        {
            style.setEnabled(enabled);
            style.setPriority(priority);
            style.setForegroundColor(fgColor);
            style.setBackgroundColor(bgColor);
        }
    }

    /**
     * Replaces every property, with the priority clamped and the font style masked by the setters.
     * A null style is ignored. No event is fired here; callers decide whether to notify.
     */
    private void modifyStyle(HighlightStyle style, 
                                boolean enabled,
                                int priority,
                                Color fgColor, Color bgColor,
                                int fontStyle, 
                                UnderlinePainter underlinePainter, Color underlineColor)
    {
        if (style != null)
        {
            style.setEnabled(enabled);
            style.setPriority(priority);
            style.setForegroundColor(fgColor);
            style.setBackgroundColor(bgColor);
            style.setFontStyle(fontStyle);
            style.setUnderlinePainter(underlinePainter);
            style.setUnderlineColor(underlineColor);
        }
    }

}
