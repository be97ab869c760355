package oracle.javatools.editor.highlight;

import java.awt.Color;
import java.awt.Font;

/**
 * HighlightStyle defines the visual properties to be used in highlighting
 * some lexical or semantic feature of text.  In particular, the foreground
 * and background color, font-style or wavy underline property is specified
 * through this class.
 * <p>
 * Note that a HighlightStyle as retrieved from a HighlightRegistry
 * should not be modified directly.  (Use HighlightRegistry.modifyStyle to
 * change its properties). 
 *
 * @see HighlightRegistry
 * @see WordHighlighterManager
 */
public final class HighlightStyle
{

    //------------------------------------------------------------------------
    //
    //  S T Y L E   C O N S T A N T S
    //
    //------------------------------------------------------------------------

    // The lowest priority.
    public static final int MINIMUM_PRIORITY = 1;
    
    // The highest priority.
    public static final int MAXIMUM_PRIORITY = 100;
    
    // Default priority for selection highlighting.
    public static final int DEFAULT_SELECTION_PRIORITY = MAXIMUM_PRIORITY; 
    
    // Normal font style, not italic or bolded, the default
    public static final int FONT_NORMAL = Font.PLAIN;
    // Bold font style (and not italic)
    public static final int FONT_BOLD = Font.BOLD;
    // Italic font style (and not bolded)
    public static final int FONT_ITALIC = Font.ITALIC;
    // Italic and bolded font styles
    public static final int FONT_BOLD_ITALIC = Font.BOLD | Font.ITALIC;
    

    //------------------------------------------------------------------------
    //
    //  M E M B E R   V A R I A B L E S
    //
    //------------------------------------------------------------------------

    // The name of this presentation style
    private String _internalName;
    // The display name of this presentation style
    private String _presentationName;
    // True if this presentation style is to be used, false otherwise
    private boolean _enabled;
    // The priority of this presentation style, from 1 to 100.
    private int _priority;
    // The foreground color of this presentation style.
    private Color _fgColor;
    // The background color of this presentation style.
    private Color _bgColor;
    // The underline color of this presentation style.
    private Color _underlineColor;
    // The painter used to underline portions of text decorated by this style.
    private UnderlinePainter _underlinePainter;
    // The style of font, a combination of FONT_BOLD and FONT_ITALIC
    private int _fontStyle;


    //------------------------------------------------------------------------
    //
    //  C O N S T R U C T O R S
    //
    //------------------------------------------------------------------------

    /**
     * Constructor for HighlightStyle
     * @param internalName internal name of the style
     * @param presentationName name for the style shown to users
     * @param enabled true if the style colors should be used in presentation
     * @param priority the priority of the style, between 1 and 100.
     * @param fgColor the foreground color for presentation
     * @param bgColor the background color for presentation
     * @param fontStyle the style of font
     * @param underlinePainter the underlining Painter to use if any
     * @param underlineColor the underline color to use
     */
    HighlightStyle(String internalName,
                   String presentationName,
                   boolean enabled,
                   int priority,
                   Color fgColor, Color bgColor,
                   int fontStyle,
                   UnderlinePainter underlinePainter,
                   Color underlineColor)
    {
        // The setters are used so that priority clamping and font masking also apply at
        // construction. The two names are fixed after construction.
        _internalName = internalName;
        _presentationName = presentationName;
        setEnabled(enabled);
        setPriority(priority);
        setForegroundColor(fgColor);
        setBackgroundColor(bgColor);
        setFontStyle(fontStyle);
        setUnderlinePainter(underlinePainter);
        setUnderlineColor(underlineColor);
    }


    //------------------------------------------------------------------------
    //
    //   A C C E S S O R   M E T H O D S 
    //
    //------------------------------------------------------------------------

    /**
      * Returns the internal name of the presentation style.
      * @return style name
      */
    public String getName()
    {
        return _internalName;
    }


    /**
      * Returns the presentation name of the presentation style.
      * @return name of style
      */
    public String getPresentationName()
    {
        return _presentationName;
    }
    

    /**
     * Returns the name of the presentation style.
     * @return presentation name of this presentation style
     */
    @Override
    public String toString()
    {
        // Returns the presentation name, so lists that render styles with toString show the
        // user-facing name.
        return _presentationName;
    }


    /**
     * Returns true if the presentation of this style is enabled
     * ("used"); false otherwise.
     * @return true if the presentation of this style is enabled; false
     * otherwise.
     */
    public boolean getEnabled()
    {
        return _enabled;
    }


    /**
     * Sets whether a style is enabled for use in presentation.
     * @param enabled set to true if enabled, false otherwise.
     */
    void setEnabled(boolean enabled)
    {
        // The setters are package-private, so only code in this package, chiefly
        // HighlightRegistry, can change a style. The registry fires change events for these
        // changes; the style itself does not.
        _enabled = enabled;
    }    
    

    /**
     * Return the priority of this style.
     * @return priority
     */
    public int getPriority()
    {
        return _priority;
    }    


    /**
     * Sets the new priority.
     * @param newPriority the new priority value, clamped to between 1 and 100.
     */
    void setPriority(int newPriority)
    {
        // Ensure the value is within range.
        newPriority = Math.max(MINIMUM_PRIORITY, newPriority);
        // Clamped to 1..100, e.g. -5 becomes 1 and 500 becomes 100.
        newPriority = Math.min(MAXIMUM_PRIORITY, newPriority);

        _priority = newPriority;
    }

    /**
     * A null color means the style leaves that color untouched, so the use flags are derived from
     * the values rather than stored.
     */
    public boolean getUseForegroundColor()
    {
        Color fgColor = getForegroundColor();
        return fgColor != null;
    }


    public boolean getUseBackgroundColor()
    {
        Color bgColor = getBackgroundColor();
        return bgColor != null;
    }


    /**
     * FONT_NORMAL is Font.PLAIN (0), so any bold or italic bit makes this true.
     */
    public boolean getUseFontStyle()
    {
        int fontStyle = getFontStyle();
        return fontStyle != FONT_NORMAL;
    }


    /**
     * Both values are required; a painter without a color, or a color without a painter, means no
     * underline.
     */
    public boolean getUseUnderline()
    {
        Color underlineColor = getUnderlineColor();
        UnderlinePainter underlinePainter = getUnderlinePainter();
        return ((underlineColor != null) && (underlinePainter != null));
    }

    /**
     * Returns the foreground color of this presentation style.
     * @return foreground color of this presentation style.
     */
    public Color getForegroundColor()
    {
        return _fgColor;
    }


    /**
     * Returns the background color of this presentation style.
     * @return background color of this presentation style.
     */
    public Color getBackgroundColor()
    {
        return _bgColor;
    }
    
    
    /**
     * Returns the font style of this presentation style.
     * @return font style of this presentation style.
     */
    public int getFontStyle()
    {
        // Always a combination of FONT_BOLD and FONT_ITALIC, because setFontStyle masks its input.
        // Passing 7, for example, stores 3 (bold and italic).
        return _fontStyle;
    }
    
    
    // Sets the foreground color of this presentation style.
    void setForegroundColor(Color newFgColor)
    {
        _fgColor = newFgColor;
    }
    
    
    //Sets the background color of this presentation style.
    void setBackgroundColor(Color newBgColor)
    {
        _bgColor = newBgColor;
    }
    
    
    // Sets the style of font to be used for this presentation style.
    void setFontStyle(int newFontStyle)
    {
        // Clean up the font style if necessary.
        _fontStyle = newFontStyle & FONT_BOLD_ITALIC;
    }
    
    
    /**
     * Returns the underline color of this presentation style.
     * @return underline color of this presentation style.
     */
    public Color getUnderlineColor()
    {
        return _underlineColor;
    }
    
    
    // Sets the underline color of this presentation style.
    void setUnderlineColor(Color newUnderlineColor)
    {
        _underlineColor = newUnderlineColor;
    }


    /**
     * Returns a Painter to be used for underlining the decorated text
     * region with this style.  The caller should assume returned value
     * could be <code>null</code>.
     * @return Painter instance or <code>null</code> 
     */
    public UnderlinePainter getUnderlinePainter()
    {
        return _underlinePainter;
    }


    /**
     * Sets the underline painter for this style.
     * @param underlinePainter painter instance to draw the underline.
     */
    void setUnderlinePainter(UnderlinePainter underlinePainter)
    {
        _underlinePainter = underlinePainter;
    }

}
