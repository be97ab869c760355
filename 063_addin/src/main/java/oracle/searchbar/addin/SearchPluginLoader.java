package oracle.searchbar.addin;

import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.log.LogManager;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFileSystem;

public class SearchPluginLoader {
    private SearchPluginLoader() {
    }

    /**
     * Returns one item per .src file that parses, in listing order; others are left out. Each item's
     * icon is an image file with the same base name; if there is none, or it fails to load, the item
     * shows the placeholder icon.
     */
    public static Vector loadPlugins(URL dir) {
        Vector items = new Vector();
        URL[] urls = URLFileSystem.list(dir, new DefaultURLFilter("SRC Files", ".src"));

        for (int i = 0; i < urls.length; i++) {
            URL url = urls[i];
            SearchPluginElement element = SearchPluginParser.parse(url);
            if (element == null)
                continue;
            
            Icon icon = null;
            URL imageURL = _findImageURL(url);
            
            if (imageURL != null)
                try {
                    icon = new ImageIcon(imageURL);
                } catch (Exception ex) {
                    LogManager.getLogManager().getMsgPage().log("Unable to load icon: " + imageURL);
                }
            SearchListItem item = new SearchListItem(element);
            item.setIcon(icon);
            items.add(item);
        }
        return items;
    }
    
    private static String[] SUFFIXES = new String[] { ".gif", ".png", ".jpg", ".jpeg" };
    
    private static URL _findImageURL(URL baseURL) {
        for (int i = 0; i < SUFFIXES.length; i++) {
            // The first of gif, png, jpg and jpeg that exists is used, so the order sets priority.
            URL imageURL = URLFileSystem.convertSuffix(baseURL, ".src", SUFFIXES[i]);
            if (URLFileSystem.exists(imageURL)) 
                return imageURL;
        }
        return null;
    }
}
