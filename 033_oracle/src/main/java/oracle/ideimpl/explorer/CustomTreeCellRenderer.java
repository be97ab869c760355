/*
 * Renders each explorer tree node as a label whose text, icon, tooltip, font style and enabled
 * state come from the node's ExplorerNode flags and its Element data. getTreeCellRendererComponent
 * records whether the tree has focus, and the selection color getters read that flag, so unfocused
 * trees show the look-and-feel's inactive selection colors. Font style is bold for an active node
 * and italic for a dirty one, and the derived fonts are cached per style. Renderer-wide options
 * come from an Attributes object that is created on first use when none has been set.
 */
package oracle.ideimpl.explorer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;

import oracle.ide.controls.OverlayIcon;
import oracle.ide.explorer.CellRendererAttributes;
import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.TNodeConstants;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ideimpl.plaf.DefaultTreeCellRendererFocusFix;

/**
 *
 * @see DefaultTreeCellRendererFocusFix
 * @see ElementAttributes
 * @see CellRendererAttributes
 */
public class CustomTreeCellRenderer extends DefaultTreeCellRendererFocusFix {
    
    /**
     * The map is keyed by the style Integers below and holds at most one font per style.
     */
    private void initFonts() {
        // allocate the hashed map of fonts
        fonts = new HashMap(4);
    }
    
    /**
     * getFontStyle returns only these four keys, so the font cache never holds more than four
     * entries.
     */
    private  static final Integer PLAIN_STYLE = new Integer(Font.PLAIN);
    private  static final Integer ITALIC_STYLE = new Integer(Font.ITALIC);
    private  static final Integer BOLD_STYLE = new Integer(Font.BOLD);
    private  static final Integer BOLD_ITALIC_STYLE = new Integer(Font.BOLD | Font.ITALIC);
    
    /**
     * If the look and feel defines no inactive selection colors, the focused selection colors are
     * used instead, so a selection stays visible when the tree loses focus.
     */
    public CustomTreeCellRenderer() {
        initFonts();
        inactiveBackgroundSelectionColor =
            UIManager.getColor("oracle.ide.explorer.TreeExplorer.inactiveSelectionBackground");
        if (inactiveBackgroundSelectionColor == null) {
            inactiveBackgroundSelectionColor = backgroundSelectionColor;
        }
        inactiveTextSelectionColor =
            UIManager.getColor("oracle.ide.explorer.TreeExplorer.inactiveSelectionForeground");
        if (inactiveTextSelectionColor == null) {
            inactiveTextSelectionColor = textSelectionColor;
        }        
    }

    /**
     * treeHasFocus is set before the super call so that any selection color lookup made during
     * that call or during painting reflects this tree's current focus.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row, boolean hasFocus) {
        // remembered for choosing the selection colors
        treeHasFocus = tree.hasFocus();
        super.getTreeCellRendererComponent(
                        tree, value, selected, expanded, leaf, row, hasFocus);        
        
        // value must be an ExplorerNode and its data an Element or null, otherwise these casts
        // throw ClassCastException.
        ExplorerNode tnode = (ExplorerNode) value;
        Element element = (Element) tnode.getData();

        // A node flagged IS_NOT_IN_PROJECT renders disabled even in an enabled tree, so it paints
        // with the icon from getDisabledIcon.
        setEnabled(tree.isEnabled() && isInProject(tnode));
        setFont(getFont(tree, tnode));

        Icon icon = tnode.getIcon();
        String label = element != null ? getShortLabel(element) : null;
        String tooltip = getToolTipText(tnode);
        
        // A null icon or element keeps the icon and text the superclass just set. A null tooltip
        // clears any tooltip this shared component last held.
        if (icon != null) setIcon(icon);
        if (element != null) setText(label);
        setToolTipText(tooltip);

        return this;
    }


    /**
     * Handle default disabled icon creation for OverlayIcons.
     */
    public Icon getDisabledIcon() {
        // If the superclass supplies no disabled icon, one is built from the current icon: an
        // ImageIcon is grayed, an OverlayIcon is grayed layer by layer, and any other icon is
        // returned unchanged.
        Icon disabledIcon = super.getDisabledIcon();
        if (disabledIcon == null) {
            Icon defaultIcon = super.getIcon();
            if (defaultIcon instanceof ImageIcon) {
                Image grayImage =
                        GrayFilter.createDisabledImage(
                                ((ImageIcon) defaultIcon).getImage());
                return new ImageIcon(grayImage);
            } else if (defaultIcon instanceof OverlayIcon) {
                return createDisabledIcon((OverlayIcon)defaultIcon);
            }
            return defaultIcon;
        }
        return disabledIcon;
    }
    
    /**
     * The returned color depends on the focus state recorded by the most recent
     * getTreeCellRendererComponent call, not on the live focus.
     */
    public Color getBackgroundSelectionColor() {
        return treeHasFocus ? super.getBackgroundSelectionColor() :
            inactiveBackgroundSelectionColor;
    }

    public Color getTextSelectionColor() {
        return treeHasFocus ? super.getTextSelectionColor() :
            inactiveTextSelectionColor;
    }

    /**
     * The extension is cut only when both the renderer and the element ask for it, at the last
     * dot: "Foo.java" becomes "Foo", "a.b.c" becomes "a.b", and ".project" stays whole because a
     * dot at index 0 is not cut.
     */
    public String getShortLabel(Element element) {
        String label = element.getShortLabel();
        if (label == null) {
            label = "<null>";
        }
        else if (getAttributes().isSet(CellRendererAttributes.HIDE_FILE_EXTENSIONS) &&
            element.getAttributes().isSet(ElementAttributes.HIDE_FILE_EXTENSION)) {
            int firstDot = label.lastIndexOf('.');
            label = firstDot > 0 ? label.substring(0, firstDot) : label;
        }
        return label;
    }

    protected void setAttributes(Attributes attributes) {
        _attributes = attributes;
    }

    /**
     * Calling setAttributes(null) makes the next call here create a fresh default
     * CellRendererAttributes.
     */
    protected Attributes getAttributes() {
        if (_attributes == null) {
            _attributes = new CellRendererAttributes();
        }
        return _attributes;
    }
    
    /**
     * A node counts as active when the ACTIVE flag is set on either the node or its element.
     */
    private static boolean isActive(ExplorerNode tnode) {
        Element element = (Element) tnode.getData();
        // both the node and the data may have the attributes set.
        return tnode.isSet(ElementAttributes.ACTIVE) ||
               (element != null &&
                element.getAttributes().isSet(ElementAttributes.ACTIVE));
    }

    private static boolean isInProject(ExplorerNode tnode) {
        return !tnode.isSet(TNodeConstants.IS_NOT_IN_PROJECT);
    }

    /**
     * A node's child filter tooltip takes precedence over its element's tooltip, and the result is
     * null when the node has neither.
     */
    private static String getToolTipText(ExplorerNode tnode) {
        if (tnode != null) {
            ChildFilter filter = tnode.getFilter();
            if (filter != null) {
                return filter.getToolTipText();
            }
            else {
                Element element = (Element) tnode.getData();
                if (element != null) {
                    return element.getToolTipText();
                }
            }
        }
        return null;
    }
    
    /**
     * Layers that are not ImageIcons, null ones included, are kept as they are, so the gray
     * overlay keeps the original layer count and order.
     */
    private static Icon createDisabledIcon(OverlayIcon overlayIcon) {
        Collection icons = overlayIcon.getIcons();
        Collection grayIcons = new ArrayList(icons.size());
        Iterator itr = icons.iterator();
        while (itr.hasNext()) {
            Icon icon = (Icon) itr.next();
            if (icon != null && icon instanceof ImageIcon) {
                icon = new ImageIcon(GrayFilter.createDisabledImage(
                                                ((ImageIcon) icon).getImage()));
            }
            grayIcons.add(icon);
        }
        return new OverlayIcon(grayIcons);
    }
    
    /**
     * When extensions are hidden, a composite element uses DIRTY_COMPOSITE instead of its own
     * DIRTY flag.
     */
    private boolean isDirty(ExplorerNode tnode) {
        Element element = (Element) tnode.getData();
        if (element == null) {
            return false; // tnode is not in the ide Model so it can't be dirty
        }
        
        Attributes attributes = element.getAttributes();
        
        // if this renderer is configured to hide extensions and the element
        // is a composite, use the composite's dirty state
        if (getAttributes().isSet(CellRendererAttributes.HIDE_FILE_EXTENSIONS) &&
            attributes.isSet(ElementAttributes.COMPOSITE)) {
            return attributes.isSet(ElementAttributes.DIRTY_COMPOSITE);
        }                
           
        return attributes.isSet(ElementAttributes.DIRTY);
    }
    
    /**
     * An active node shows bold only while the tree has focus, unless ALWAYS_BOLD_ACTIVE_NODE is
     * set.
     */
    private boolean boldActiveNode(JTree tree) {
        return tree.hasFocus() ||
               getAttributes().isSet(CellRendererAttributes.ALWAYS_BOLD_ACTIVE_NODE);
    }
    
    /**
     * Example: an active and dirty node in a focused tree gets BOLD_ITALIC_STYLE, and the same
     * node in an unfocused tree without ALWAYS_BOLD_ACTIVE_NODE gets ITALIC_STYLE.
     */
    private Integer getFontStyle(JTree tree, ExplorerNode tnode) {
        boolean bold = isActive(tnode) && boldActiveNode(tree);
        boolean italic = isDirty(tnode);
        
        if (bold)
            return italic ? BOLD_ITALIC_STYLE : BOLD_STYLE;
        else
            return italic ? ITALIC_STYLE : PLAIN_STYLE;
    }

    private Font getFont(JTree tree, ExplorerNode tnode) {
        // derive the font style of the tnode
        Integer style = getFontStyle(tree, tnode);
        
        // get the font matching the style
        Object font = fonts.get(style);
        // On a cache miss, an italic style starts from the look-and-feel font "Oracle.dirtyFont"
        // when that font exists, and every other style starts from the tree's font. The cache is
        // keyed only by style, so later calls reuse the stored font whatever the tree or its
        // current font.
        if (!(font instanceof Font)) {
            // derive the font from the base font -- oracle.dirtyFont
            font = UIManager.getFont("Oracle.dirtyFont");
            if (font == null || !((style.intValue() & Font.ITALIC) == Font.ITALIC)) {
                font = tree.getFont();
            }
            font = ((Font) font).deriveFont(style.intValue());

            // cache the font for the style
            fonts.put(style, font);
        }
        return (Font)font;
    }
    
    private Attributes _attributes;

    private HashMap fonts;
    
    private Color inactiveBackgroundSelectionColor;
    private Color inactiveTextSelectionColor;
    
    /**
     * Written at the start of each render and read by the two selection color getters.
     */
    private boolean treeHasFocus;
}
