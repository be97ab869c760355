/*
 * The IDE message page, titled "Search Plugins Messages", where SearchPlugin writes each search,
 * its link and any errors.
 */
package oracle.searchbar.addin;

import oracle.ide.layout.ViewId;
import oracle.ide.log.MessagePage;

public class SearchPluginMessagePage extends MessagePage {
    SearchPluginMessagePage() {
        super(new ViewId("ToolbarMessagePage", "Message Page"), 
              null, true, true);
    }
    
    public String getTitleName() {
        return "Search Plugins Messages";
    }
    
    public String getToolTip() {
        return "Search Plugins Messages Page";
    }
}
