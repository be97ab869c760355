/*
 * Maps a URL being added to, removed from or restored into a Java content set onto its content
 * folder, root path entry and pattern filters. A folder is split into its source roots: the first
 * root fills the given set, and each later root fills a set from newContentSet(). A single file
 * gets its parent as content folder plus an include filter for its own path. Removal adds an
 * exclude filter to the set and to every nested set, while restore walks the same tree and stops
 * at the first set where unExclude succeeds.
 */
package oracle.jdeveloper.model;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.ide.dialogs.ProgressBar;
import oracle.ide.model.ContentSet;
import oracle.ide.model.ContentSetHelper;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.PatternFilter;

public class JavaContentSetHelper extends ContentSetHelper
{
	/**
	 * Create a JavaContentSetHelper.
	 * @param key
	 */

	public JavaContentSetHelper(String key)
	{
		super(key);
	}

	@Override
    protected void addContentImpl(URL url, ContentSet contentSet, boolean includeSubFolders, 
			                      ProgressBar progressBar)
	{
		boolean         isDir = URLFileSystem.isDirectory(url);
		boolean         canShowUI = (progressBar != null);
		
		// the url points to a folder
		if (isDir)
		{
			List<URL> srcRoots;
			// With a progress bar, the roots come from the validator, which may prompt the user; a
			// declined prompt clears the map, so get returns null.
			if (canShowUI)
			{
				JavaContentValidator validator = new JavaContentValidator();
				HashMap<URL, List<URL>> results = validator.processURLsAndConfirm(new URL[] { url });
				srcRoots = results.get(url);
			}
			else
			{
			    srcRoots = JProjectUtil.getSourceRootsFromFolder(url,
					                      JavaContentValidator.getRegisteredSourceRootHelpers());
			}

			// nothing found or the user declined the confirmation
			if (srcRoots == null)
				return;

			int counter = 0;
			for (Iterator<URL> iter = srcRoots.iterator(); iter.hasNext();)
			{
				URL srcRoot = iter.next();
				ContentFolder cf;
				// A root longer than the selected URL lies below it and becomes the content folder
				// itself; for example, selecting /p with root /p/src gives folder /p/src.
				if (url.toString().length() < srcRoot.toString().length())
					cf = new ContentFolder(srcRoot, srcRoot);
				else
					cf = new ContentFolder(url, srcRoot);
				cf.setIncludeSubfolders(includeSubFolders);

				// Only the first root reuses the caller's set; each further root is written into a
				// fresh set.
				ContentSet activeContentSet = ((counter == 0) ? contentSet :
					                           newContentSet());
				activeContentSet.setContentFolderURL(cf.getContentFolderURL());
				activeContentSet.getURLPath().setEntries(new URL[] { cf.getRootURL() });
				activeContentSet.getPatternFilters().setFilters(cf.getAllFilters());
				counter++;
			}
			return;
		}
		else
		{
			URL     srcRoot = JProjectUtil.getSourceRootForFile(url, canShowUI,
					  JavaContentValidator.getRegisteredSourceRootHelpers());
			URL contentFolderURL = URLFileSystem.getParent(url);

			// A file with no detected source root uses its parent folder as the root.
			if (srcRoot == null)
				srcRoot = contentFolderURL;

			ContentFolder cf = new ContentFolder(contentFolderURL, srcRoot);

			URLPath urlPath = new URLPath(cf.getRootURL());
			// The include pattern is the file's path relative to the root, so the filter admits
			// just that file.
			String pattern = urlPath.toRelativePath(url);

			PatternFilter pf = PatternFilter.newInclude(pattern);
			cf.addFilter(pf);

			
			contentSet.setContentFolderURL(cf.getContentFolderURL());
	        contentSet.getURLPath().setEntries(new URL[] { cf.getRootURL() });
	        contentSet.getPatternFilters().setFilters(cf.getAllFilters());
		}
	}

	@Override
    protected boolean restoreContentImpl(URL url, ContentSet contentSet)
	{
		URLPath urlPath = contentSet.getURLPath();

		if (urlPath != null && urlPath.size() > 0)
		{
			// A null relative path skips this set and goes straight to its children.
			String rel = getPathRelativeToContentFolder(url, contentSet);
			if (rel != null)
			{
				String pattern = contentSet.getURLPath().toRelativePath(url);
				if (unExclude(pattern, contentSet))
					return true;
			}
		}

		// Child sets are searched depth-first, and the search ends at the first one that restores
		// the URL.
		for (int i = 0; i < contentSet.countContentSets(); i++)
		{
			if (restoreContentImpl(url, contentSet.getContentSet(i)))
				return true;
		}

		return false;
	}

	@Override
    protected void removeContentImpl(URL url, ContentSet contentSet)
	{
		String rel = getPathRelativeToContentFolder(url, contentSet);
		if (rel != null)
		{
			String pattern = contentSet.toRelativePath(url);
			contentSet.getPatternFilters().addExclude(pattern);
		}

		int count = contentSet.countContentSets();
		for (int i = 0; i < count; i++)
		{
			removeContentImpl(url, contentSet.getContentSet(i));
		}
	}

	private String getPathRelativeToContentFolder(URL url, ContentSet contentSet)
	{
		URL contentFolderURL = contentSet.getContentFolderURL();
        // The set's own URL path is used when it has no content folder.
        URLPath urlPath      = ((contentFolderURL == null) ? contentSet.getURLPath() : 
        	                    new URLPath(contentFolderURL));
		return urlPath.toRelativePath(url);
	}
}
