package oracle.jdeveloper.model;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.resource.ModelArb;

/**
 * Finds source roots under the folders chosen for a content set and asks the user before adding
 * roots that lie deeper than the selected folder.
 */
public class JavaContentValidator implements ContentSetValidator
{
	private ProgressBar _progressBar;
    private ContentSetPanel _projectContentPanel;

	void setProgressBar(ProgressBar progressBar)
	{
		this._progressBar = progressBar;
	}

	/**
	 * List of registered source root helpers for identifying
	 * project source roots.
	 */
	private static final List SOURCE_ROOT_HELPERS = new ArrayList(5);

	/**
	 * Register a source root helper to check for source files
	 * under a particular folder.
	 */
	public static void registerSourceRootHelper(SourceRootHelper helper)
	{
		// Null and duplicate helpers are ignored, and registration order is kept.
		if ( (helper != null) && ( !SOURCE_ROOT_HELPERS.contains(helper)) )
			SOURCE_ROOT_HELPERS.add(helper);
	}

	/**
	 * Un-register a source root helper from this content validator.
	 */
	public static void unRegisterSourceRootHelper(SourceRootHelper helper)
	{
		if ( (helper != null) && SOURCE_ROOT_HELPERS.contains(helper) )
			SOURCE_ROOT_HELPERS.remove(helper);
	}

	/**
	 * Returns an array which contains the SourceRootHelpers currently registered
	 */
	static SourceRootHelper[] getRegisteredSourceRootHelpers()
	{
		// Returns a copy, so callers are unaffected by later registrations.
		SourceRootHelper[] helpers = new SourceRootHelper[SOURCE_ROOT_HELPERS
				.size()];
		SOURCE_ROOT_HELPERS.toArray(helpers);

		return helpers;

	}

	public JavaContentValidator()
	{
		super();
	}

	/**
	 * Perform the validation against URLs to be added to a content set
	 */
	public void validateAndProcessURLs(ContentSetPanel panel, URL[] urls)
	{
        _projectContentPanel = panel;
        // Maps each selected folder to its source roots. Folders with no roots are absent from the
        // map.
        Map results = processURLs(urls);

        // On cancel, nothing is added.
        if (_progressBar != null && _progressBar.hasUserCancelled())
        {
            JProjectUtil.notifyCanceled();
            return;
        }

        // Check for empty map - which indicates no source roots found
        // Prompt the user for confirmation of adding to content set
        if (results.keySet().size() == 0)
        {
            // No folder had a source root, so on confirmation each selected folder is added as it
            // is.
            final String title   = ModelArb.getString(122);
            final String message = ModelArb.getString(123);
            if (MessageDialog.confirm(getParentComponent(), message, title,null))
            {
                for(int i=0;i<urls.length;i++)
                {
                    URL contentFolderURL = urls[i];
                    _projectContentPanel.addFolderToContentSet(contentFolderURL);
                }
            }
            return;
        }

        // If the user confirms, process the content for selected source roots
        if (userConfirmed(results))
        {
            for(Iterator keyIterator=results.keySet().iterator();keyIterator.hasNext();)
            {
                URL selectedFolder = (URL)keyIterator.next();
                List roots = (List)results.get(selectedFolder);

    			for(Iterator iter=roots.iterator();iter.hasNext();)
    			{
    				URL srcRoot = (URL)iter.next();
                    // A root with a longer URL string lies below the selected folder and is added
                    // on its own. Otherwise the folder is added with that root.
                    if (selectedFolder.toString().length() <
                        srcRoot.toString().length())
                        _projectContentPanel.addFolderToContentSet(srcRoot);
                    else
                        _projectContentPanel.addFolderToContentSet(selectedFolder, srcRoot);
                }
             }
             return;
        }
	}

    /**
     * This method determines if the user needs to be prompted for
     * confirmation prior to adding the selected content. If no confirmation
     * is required, the method returns true.
     * @param results A Map from the selected folder URLs to their lists
     *        of source root URLs
     * @return True if the user has confirmed adding the selected content
     *         or if no confirmation was required, otherwise false is
     *         returned.
     */
    private boolean userConfirmed(Map results)
    {
        // See which source roots need confirmation
        List toConfirm = new ArrayList();
        // Receives the selected folder once for each root at or above it. These entries need no
        // prompt but are still listed in the message.
        List toProcess = new ArrayList();

        for(Iterator selectedFolderIterator=results.keySet().iterator();selectedFolderIterator.hasNext();)
        {
            URL selectedFolder = (URL)selectedFolderIterator.next();
            List roots = (List)results.get(selectedFolder);

            for(Iterator srcRootIter=roots.iterator();srcRootIter.hasNext();)
            {
                URL rootURL = (URL)srcRootIter.next();
                if (selectedFolder.toString().length() <
                    rootURL.toString().length())
                    toConfirm.add(rootURL);
                else
                    toProcess.add(selectedFolder);
            }
        }

        // See if user needs to be prompted
        boolean userConfirmed = false;
        int toConfirmCount = toConfirm.size();
        // The prompt appears only when some root lies deeper than its folder.
        if (toConfirmCount > 0)
        {
            // Folders that need no prompt go first, so the message shows every entry that will be
            // added.
            toConfirm.addAll(0, toProcess);
            String fileList = buildMessageFromUrlList(toConfirm);

			String title = ModelArb.getString(117);
			Object message;

			int numRoots = toConfirmCount + toProcess.size();
			if (numRoots == 1)
				message = ModelArb.format(118, fileList);
			else
			{
				// Up to five deeper roots are shown inline, and more are shown in a scrolling
				// list. The threshold counts only toConfirm entries.
				if (toConfirmCount <= 5)
					message = ModelArb.format(119, fileList);
				else
					message = new ConfirmPanel(fileList);
			}

			userConfirmed = MessageDialog.confirm(getParentComponent(), message,
					title, null);
		}

		// True with no prompt when nothing needed confirming.
		return userConfirmed || (toConfirmCount == 0);
	}

    /**
     * This method creates a message listing the platform path names
     * of the given URLs, one per line.
     * @param urls A List of URL objects
     * @return A String that represents the list of URLs
     */
    private String buildMessageFromUrlList(List urls)
    {
        StringBuffer sb = new StringBuffer();
        for(Iterator iter=urls.iterator();iter.hasNext();)
        {
            URL url = (URL)iter.next();
            sb.append(URLFileSystem.getPlatformPathName(url));
            // Every entry ends with a newline. ConfirmPanel splits on it, and String.split drops
            // the trailing empty piece.
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * This method returns the parent component to use when displaying
     * user dialogs. The method first tries to de-reference the selection
     * panel instance. If not found, the Ide main window is returned.
     * @return A Component object
     */
    private Component getParentComponent()
    {
        if (_projectContentPanel != null)
            return _projectContentPanel;
        else
            return Ide.getMainWindow();
    }


    private void updateProgressBar(String text)
    {
        // Update the user with the URL being processed
        if (_progressBar != null && (!_progressBar.hasUserCancelled()))
            _progressBar.updateProgress(null, text);
    }


	private boolean panelHasURL(URL url)
	{
		boolean result = false;
		if (_projectContentPanel != null)
			result = _projectContentPanel.contentSetContainsURL(url);
		return result;
	}

    private HashMap processURLs(URL[] urls)
	{
		HashMap map = new HashMap();

        // The returned map is the one that FindSrcRootProcess.run fills.
        FindSrcRootProcess process = new FindSrcRootProcess(getParentComponent(), urls, map);
        process.start();

		return map;
	}

    /**
     * This method performs the source root identification on each
     * URL and gets confirmation from the user (if needed) prior
     * to returning the result.
     *
     * @param urls An array of URL objects
     * @return A map from each selected folder URL to its list of source
     *         root URLs, or an empty map if the user did not confirm.
     */
    HashMap processURLsAndConfirm(URL[] urls)
    {
        HashMap results = processURLs(urls);
        if (userConfirmed(results))
            return results;
        // Cleared on decline, so a caller's get on it returns null.
        results.clear();

        return results;
    }

    /**
     * Runnable that finds the source roots of the given folders
     * while showing a progress bar.
     */
    class FindSrcRootProcess implements Runnable
    {
        private final URL[] urls;
        private final HashMap map;

        public FindSrcRootProcess(Component parent, URL[] urls, HashMap map)
        {
            this.map  = map;
            this.urls = urls;
            final String title = ModelArb.getString(125);
            // Reuses a bar given through setProgressBar. A newly created bar is stored in the
            // field, so later runs reuse it.
            if (_progressBar == null)
                _progressBar = new ProgressBar(parent, title, this, true);
            else
                _progressBar.setRunnable(this);
        }

        public String start()
        {
            final String description = ModelArb.getString(126);
            _progressBar.start(description, "");
            return "Process completed";
        }

        @Override
        public void run()
        {
            for(int i=0;i<urls.length;i++)
            {
			    URL selectedFolder = urls[i];
                updateProgressBar(URLFileSystem.getPlatformPathName(selectedFolder));

                // A folder already in the panel's content set maps to itself without a scan. Equal
                // length then puts it in toProcess, so it needs no prompt.
                if (panelHasURL(selectedFolder))
                {
    				List list = new ArrayList(1);
    				list.add(selectedFolder);
    				map.put(selectedFolder, list);
                }
                else
                {
    		        URL [] folders    = {selectedFolder};
    				URL[] rootsArray = JProjectUtil.getSourceRoots(folders,
    								  JavaContentValidator.getRegisteredSourceRootHelpers());

    				// Folders with no roots are left out. A map left empty triggers the add-as-is
    				// prompt.
    				if (rootsArray.length > 0)
    				{
    					List roots = new ArrayList(Arrays.asList(rootsArray));
    					map.put(selectedFolder, roots);
    				}
                }
            }
            _progressBar.setDoneStatus();
        }
    }

	/**
	 * Confirmation body used when more than five deeper roots are listed.
	 */
	private class ConfirmPanel extends JPanel
	{
		JList rootList;

		JScrollPane scroller;

		JLabel intro;

		JLabel confirm;

		private void initComponents()
		{
			rootList = new JList();
			scroller = new JScrollPane(rootList);
			intro = new JLabel(ModelArb.getString(120));
			confirm = new JLabel(ModelArb.getString(121));
		}

		ConfirmPanel(String sourceRoots)
		{
			super(new BorderLayout(0, 10));
			initComponents();

			rootList.setListData(sourceRoots.split("\n"));

			add(intro, BorderLayout.NORTH);
			add(scroller, BorderLayout.CENTER);
			add(confirm, BorderLayout.SOUTH);
		}
	}	
}
