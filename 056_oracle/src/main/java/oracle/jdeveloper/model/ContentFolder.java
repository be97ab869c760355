package oracle.jdeveloper.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.ide.net.URLFileSystem;
import oracle.ide.util.PatternFilter;

/**
 * Class representing a folder and its content configuration. The configuration
 * is specified by a list of inclusive and exclusive filters.
 */
public class ContentFolder
{

  /**
   * These upper-case names are per-instance final fields, not constants.
   */
  private final URL ROOT_URL; // Source root folder: src/ or public_html/
  private final URL CONTENT_FOLDER_URL;
  private final String RELATIVE_PATH;
  /**
   * A null list means never configured, and getAllFilters then adds the primary include. An empty
   * list means everything is excluded (see isExcludeAll).
   */
  private ArrayList _filters;  // List of PatternFilter
  private boolean _includeSubfolders;

  private static final int INCLUDE_FILTERS = 0;
  private static final int EXCLUDE_FILTERS = 1;

  /**
   * A content folder is constructed for the specified structure folder with no
   * filters.
   *
   * @param  contentFolderURL The <code>URL</code> of the structure folder.
   */
  public ContentFolder(URL contentFolderURL)
  {
    // The given URL becomes the source root and the content folder is the root itself, so
    // RELATIVE_PATH is "".
    this(null, contentFolderURL, null);
  }

  /**
   * A content folder is constructed for the specified structure folder with the
   * specified filters.
   *
   * @param  contentFolderURL The <code>URL</code> of the structure folder.
   * @param  filters a list of filters for this content folder.
   */
  public ContentFolder(URL contentFolderURL, PatternFilter[] filters)
  {
    this(null, contentFolderURL, filters);
  }

  /**
   * A content folder is constructed for the specified 'srcRoot/structure'
   * folder with no filters.
   *
   * @param  contentFolderURL The <code>URL</code> of the content folder. must
   * be under srcRootURL.
   * @param  srcRootURL The <code>URL</code> of the source root
   */
  public ContentFolder(URL contentFolderURL, URL srcRootURL)
  {
    this(contentFolderURL, srcRootURL, null);
  }

  /**
   * A content folder is constructed for the specified 'srcRoot/structure'
   * folder with the specified filters.
   *
   * @param  contentFolderURL The <code>URL</code> of the structure folder. must
   * be under srcRootURL.
   * @param  srcRootURL The <code>URL</code> of the source root
   * @param  filters a list of filters for this content folder.
   */
  public ContentFolder(URL contentFolderURL, URL srcRootURL, PatternFilter[] filters)
  {
    if (srcRootURL == null)
    {
      throw new IllegalArgumentException("The srcRootURL cannot be null.");
    }
    // toRelativeSpec returns null when the folder is not under the root, so an outside folder
    // fails here rather than producing an unusable relative path.
    if (contentFolderURL != null &&
      URLFileSystem.toRelativeSpec(contentFolderURL, srcRootURL, true) == null)
    {
      throw new IllegalArgumentException("The content folder is not under the specified source root.");
    }
    // Defaults to true; setFilters may turn it off when the non-recursive primary filter is among
    // the given filters.
    this._includeSubfolders = true;

    this.ROOT_URL = srcRootURL;
    this.CONTENT_FOLDER_URL = (contentFolderURL == null) ? srcRootURL : contentFolderURL;
    // Get relative path and make sure it ends with '/'
    String relPath = URLFileSystem.toRelativeSpec(contentFolderURL, srcRootURL, true);
    if (relPath == null || "".equals(relPath))
    {
      this.RELATIVE_PATH = "";
    }
    else
    {
      this.RELATIVE_PATH = relPath.endsWith("/") ? relPath : relPath + "/";
    }
    // This must run after RELATIVE_PATH is set, because setFilters builds the non-recursive
    // pattern from it.
    setFilters(filters);
  }

  /**
   * Get the primary include filter associated with this content folder.
   *
   * @return PatternFilter that includes this folder.
   */
  public PatternFilter getPrimaryIncludeFilter()
  {
    if (isIncludeSubfolders())
    {
      return PatternFilter.newInclude(recursivePattern());
    }
    else
    {
      return PatternFilter.newInclude(nonRecursivePattern());
    }
  }

  private String recursivePattern()
  {
    return (RELATIVE_PATH.length() == 0) ? "**" : RELATIVE_PATH;
  }

  private String nonRecursivePattern()
  {
    return (RELATIVE_PATH.length() == 0) ? "*" : RELATIVE_PATH + "*";
  }

  /**
   * Add the given pattern as a relative exclude filter.

   * @param  excludePattern The relative exclude pattern to be used for
   * the object exclude filter.
   *
   * @return None
   */
  void addRelativeExcludeFilter(String excludePattern)
  {
    PatternFilter excludeFilter = PatternFilter.newExclude(RELATIVE_PATH +
      excludePattern);
    addFilter(excludeFilter);
  }

  /**
   * Removes the exclude filter for the given pattern.
   *
   * @param  pattern The relative exclude pattern to be removed from
   * the exclude filter list.
   *
   * @return None
   */
  void removeRelativeExcludeFilter(String pattern)
  {
    if (_filters != null)
    {
      String resolvedPattern = RELATIVE_PATH + pattern;
      PatternFilter resolvedFilter = PatternFilter.newExclude(resolvedPattern);
      // Removal relies on PatternFilter equality. addFilter keeps filters unique, so at most one
      // entry matches.
      _filters.remove(resolvedFilter);
      // Re-adding "**" keeps the list from reading as exclude-all.
      if (_filters.size() == 0) // if no more filters left, add a default include.
      {
        _filters.add(PatternFilter.newInclude("**"));
      }
    }
  }

  /**
   * Add the PatternFilter to the object's filter list.
   *
   * @param patternFilter PatternFilter to be added.
   */
  void addFilter(PatternFilter patternFilter)
  {

    if (patternFilter == null)
    {
      throw new IllegalArgumentException();
    }
    if (_filters == null)
    {
      _filters = new ArrayList();
    }
    // Duplicates are ignored, so each filter appears at most once.
    if (_filters.contains(patternFilter))
    {
      return;
    }
    // Includes are appended at the end and excludes are inserted at the front, so excludes always
    // precede includes.
    if (patternFilter.isInclude()) {
      // a specific include replaces the generic include-all filters
      _filters.remove(PatternFilter.newInclude("**"));
      _filters.remove(PatternFilter.newInclude(RELATIVE_PATH));
      _filters.add(patternFilter);
    }
    else
    {
      _filters.add(0, patternFilter);
    }
  }

  /**
   * Add the given pattern as a relative include filter.

   * @param  includePattern The pattern to be used for
   * the object include filter.
   *
   * @return None
   */
  void addRelativeIncludeFilter(String includePattern)
  {
    PatternFilter includeFilter = PatternFilter.newInclude(RELATIVE_PATH +
      includePattern);
    addFilter(includeFilter);
  }

  /**
   * Removes the include filter for the given pattern.
   *
   * @param  pattern The relative include pattern to be removed from
   * the include filter list.
   *
   * @return None
   */
  void removeRelativeIncludeFilter(String pattern)
  {
    if (_filters != null)
    {
      //remove the include filter
      String resolvedPattern = RELATIVE_PATH + pattern;
      PatternFilter resolvedFilter = PatternFilter.newInclude(resolvedPattern);
      _filters.remove(resolvedFilter);

      // The primary filter follows the current includeSubfolders flag.
      if (_filters.size() == 0) // if no more filters left, add the primary one.
      {
        _filters.add(getPrimaryIncludeFilter());
      }
    }
  }

  /**
    * Return the root URL associated with this content folder.
    *
    * @return URL of the source root.
    */
  public URL getRootURL()
  {
    return ROOT_URL;
  }

  /**
   * Provides access to the content folder URL
   *
   * @return Returns the content folder URL associated with this class.
   */
  public URL getContentFolderURL()
  {
    return CONTENT_FOLDER_URL;
  }

  boolean isIncludeSubfolders()
  {
    return _includeSubfolders;
  }

  /**
   * Only the flag changes. Filters already in the list keep the pattern they were built with.
   */
  void setIncludeSubfolders(boolean include)
  {
    _includeSubfolders = include;
  }

  ArrayList getIncludeFilters()
  {
    return getDisplayedFilters(INCLUDE_FILTERS);
  }

  ArrayList getExcludeFilters()
  {
    return getDisplayedFilters(EXCLUDE_FILTERS);
  }

  boolean isExcludeAll()
  {
    // An unconfigured (null) list is not exclude-all; only an empty list is.
    return (_filters != null && _filters.size() == 0);
  }

  public PatternFilter[] getAllFilters()
  {
    // This getter mutates state: it lazily creates the list and strips redundant generic includes
    // from it.
    if (_filters == null)
    {
      // never accessed before, add a default include filter
      _filters = new ArrayList();
      _filters.add(getPrimaryIncludeFilter());
    }
    // An empty list means exclude everything, so no primary include is added.
    if (_filters.size() == 0)
    {
      return new PatternFilter[0];
    }
    // remove the unnecessary subfolder filter.
    PatternFilter nonRecursiveFilter = PatternFilter.newInclude(
      nonRecursivePattern());
    if (_filters.contains(nonRecursiveFilter))
    {
      _filters.remove(nonRecursiveFilter);
    }
  
    // removes '**' as far as it presents since only the primary one is meaningful.
    PatternFilter includeAllFilter = PatternFilter.newInclude("**");
    if (_filters.contains(includeAllFilter))
    {
      _filters.remove(includeAllFilter);
    }
    // add a primary filter if no include filter exists
    boolean hasInclude = false;
    int length = _filters.size();
    // Any include found is enough. Scanning from the end finds one quickly because addFilter
    // appends includes there.
    for (int i = length - 1; i >= 0; i--)
    {
      PatternFilter pf = (PatternFilter)_filters.get(i);
      if (pf.isInclude())
      {
        hasInclude = true;
        break;
      }
    }
    if (!hasInclude)
    {
      _filters.add(getPrimaryIncludeFilter());
    }

    PatternFilter[] filterArray = new PatternFilter[_filters.size()];
    _filters.toArray(filterArray);
    // if the first filter is a include one, return as is.
    if (filterArray[0].isInclude())
    {
      return filterArray;
    }
    // if only one exclude filter exists or the last is exclude, append a primary
    // default one and have it returned for save.
    if (filterArray.length == 1 || filterArray[filterArray.length - 1].isExclude())
    {
      PatternFilter[] adjustedFilters = new PatternFilter[filterArray.length + 1];
      System.arraycopy(filterArray, 0, adjustedFilters, 0, filterArray.length);
      adjustedFilters[filterArray.length] = getPrimaryIncludeFilter();
      return adjustedFilters;
    }
    // else., return as is.
    return filterArray;
  }

  @Override
  public boolean equals(Object object)
  {
    if (this == object)
    {
      return true;
    }
    if (!(object instanceof ContentFolder))
    {
      return false;
    }
    ContentFolder that = (ContentFolder)object;
    // Filter lists are compared in order, so the same filters in a different order are unequal,
    // and a null list never equals an empty one.
    return (_includeSubfolders ==
            that._includeSubfolders &&
            URLFileSystem.equals(this.ROOT_URL, that.ROOT_URL) &&
            URLFileSystem.equals(this.CONTENT_FOLDER_URL, that.CONTENT_FOLDER_URL) &&
            ((this._filters != null && that._filters != null && this._filters.equals(that._filters)) ||
             (this._filters == null && that._filters == null)
            )
           );
  }

  /**
   * Return a String for display form.
   *
   * @return the platform-dependent path name
   */
  @Override
  public String toString()
  {
    return URLFileSystem.getPlatformPathName(CONTENT_FOLDER_URL);
  }

  private void setFilters(PatternFilter[] patternFilters)
  {
    // If a set of pattern filters is given, use it directly.
    if (patternFilters == null)
    {
      return;
    }
    
    if (_filters == null) {
      _filters = new ArrayList();
    }

    for (int i = 0; i < patternFilters.length; i++)
    {
      _filters.add(patternFilters[i]);
    }

    // See if subfolders are included or not.
    _includeSubfolders =
         !_filters.contains(PatternFilter.newInclude(nonRecursivePattern()));
  }

  private ArrayList getDisplayedFilters(int filterType)
  {
    // results
    ArrayList displayedFilters = new ArrayList();

    if (_filters != null)
    {
      Iterator iter = _filters.iterator(); // iterator of filters
      while (iter.hasNext())
      {
        PatternFilter filter = (PatternFilter)iter.next();
        String pattern = filter.getPattern();
        String newPattern;
        // trim the leading parent relative folder
        if (pattern.startsWith(RELATIVE_PATH))
        {
          // if it is the current folder itself, ignore it
          if (pattern.equals(RELATIVE_PATH))
          {
            continue;
          }
          newPattern = pattern.substring(RELATIVE_PATH.length());
        }
        else
        {
          newPattern = pattern;
        }
        //ignore the primary filter pattern: self/*
        if ((newPattern.length() <= 0) || (newPattern.endsWith("*")))
        {
          continue;
        }

        // add filter to the results
        PatternFilter displayedFilter;
        if (filter.isInclude() && (filterType == INCLUDE_FILTERS))
        {
          displayedFilter = PatternFilter.newInclude(newPattern);
          displayedFilters.add(displayedFilter);
        }
        else if (filter.isExclude() && (filterType == EXCLUDE_FILTERS))
        {
          displayedFilter = PatternFilter.newExclude(newPattern);
          displayedFilters.add(displayedFilter);
        }
      } // end of loop 'while'
    }
    return displayedFilters;
  }
}
