package oracle.ideimpl.explorer;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Each constant below is the position of its entry in contents. Adding, removing or reordering an
 * entry means renumbering the constants to match.
 */
public final class ExplorerArb extends ArrayResourceBundle {
    /**
     * The static getters read from this loaded bundle, which may be a localized one, rather than
     * from contents directly.
     */
    private static final ArrayResourceBundle resources =  (ArrayResourceBundle)
        BundleLoader.getBundle(ExplorerArb.class.getName(),
          ExplorerArb.class.getClassLoader());

    /**
     * Retrieve this bundle.
     * @return The resource bundle
     **/
     public static final ArrayResourceBundle getInstance() { return resources; }

    /**
     * <b>
     * &quot;Structure&quot;
     * </b><br>
     * The Structure window toolbar caption.
     * <br><i><b>Resource id 0</b></i> id=EXPLORER_TOOLBAR 0x0 0
     **/
    public static final int EXPLORER_TOOLBAR = 0;

    /**
     * <b>
     * &quot;S&quot;
     * </b><br>
     * The mnemonic for the title of the Structure window toolbar caption.
     * <br><i><b>Resource id 1</b></i> id=EXPLORER_TOOLBAR_MNEMONIC 0x1 1
     **/
    public static final int EXPLORER_TOOLBAR_MNEMONIC = 1;

    /**
     * <b>
     * &quot;&quot;
     * </b><br>
     * The icon for the Structure window toolbar caption.
     * <br><i><b>Resource id 2</b></i> id=EXPLORER_TOOLBAR_ICON 0x2 2
     **/
    public static final int EXPLORER_TOOLBAR_ICON = 2;

    /**
     * Order is significant: entry i is what index i returns.
     */
    private static final Object[] contents = {
      /* 0*/ /* EXPLORER_TOOLBAR */ 
            "Structure",
      /* 1*/ /* EXPLORER_TOOLBAR_MNEMONIC */ 
            "S",
      /* 2*/ /* EXPLORER_TOOLBAR_ICON */ 
            "",
    };

    protected Object[] getContents() {
      // This returns the shared array itself, so a change made through it affects every lookup.
      return contents;
    }

    /**
     * Retrieve the resource at 'index' as a String object.
     * @param index the index to look up the resource for
     * @return The String resource
     **/
    public static String getString(int index) {
      return resources.getStringImpl(index);
    }

    /**
     * Retrieve the resource at 'index' as a Char object.
     * @param index the index to look up the resource for
     * @return The Char resource
     **/
    public static char getChar(int index) {
      return resources.getCharImpl(index);
    }

    /**
     * Retrieve the resource at 'index' as an Integer object.
     * @param index the index to look up the resource for
     * @return The Integer resource
     **/
    public static Integer getInteger(int index) {
      return resources.getIntegerImpl(index);
    }

    /**
     * Retrieve the resource at 'index' as an Icon object.
     * @param index the index to look up the resource for
     * @return The Icon resource
     **/
    public static Icon getIcon(int index) {
      return resources.getIconImpl(index);
    }

    /**
     * Retrieve the resource at 'index' as an Image object.
     * @param index the index to look up the resource for
     * @return The Image resource
     **/
    public static Image getImage(int index) {
      return resources.getImageImpl(index);
    }

    /**
     * Retrieve the resource at 'index' as a mnemonic char.
     * @param index the index to look up the resource for
     * @return The mnemonic resource
     **/
    public static char getMnemonic(int index) {
      return resources.getMnemonicImpl(index);
    }

}
