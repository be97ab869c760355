package oracle.jdevimpl.audit.report;

import java.io.File;

import java.net.URL;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.net.URLFactory;

/**
 * The style sheets installed with the IDE: the <code>.xsl</code> files in the
 * <code>audit/stylesheets</code> directory of the IDE home.
 */
public class StyleSheetRepository {
    private static final String DIRECTORY = "audit" + File.separator + "stylesheets";

    private final List styleSheets;

    public StyleSheetRepository() {
        this.styleSheets = new ArrayList();
        File[] files = new File(Ide.getHomeDirectory(), DIRECTORY).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile() && files[i].getName().toLowerCase().endsWith(".xsl")) {
                    URL url = URLFactory.newFileURL(files[i].getAbsolutePath());
                    this.styleSheets.add(new StyleSheet(url));
                }
            }
        }
    }

    /**
     * Gets the installed style sheets, in a new list the caller may reorder.
     */
    public List<StyleSheet> getStyleSheets() {
        return new ArrayList<StyleSheet>(this.styleSheets);
    }

    /**
     * Gets the style sheet of the given name, or null if none is installed under it.
     */
    public StyleSheet getStyleSheet(String name) {
        for (Iterator i = this.styleSheets.iterator(); i.hasNext(); ) {
            StyleSheet styleSheet = (StyleSheet)i.next();
            if (styleSheet.getName().equals(name)) {
                return styleSheet;
            }
        }
        return null;
    }
}
