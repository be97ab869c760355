/*
 * Runs a refactoring search and then applies its changes. The registered URL handlers first name
 * the affected projects. Each project's index is then locked while every handler claims the URLs
 * it will own, and each handler finds usages in its own URLs; refactoring events 1, 2 and 3 are
 * fired before, between and after these phases. The results live in _searchResults, which
 * getUsageModel, the preview and doRefactoring read, and doRefactoring makes the affected files
 * writable and lets each handler change them inside one command transaction. getKeywordHits
 * queries the index of currentProject, the project the search loop is on, optionally narrowed by a
 * hint file or hint package.
 */
package oracle.jdevimpl.refactoring.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.LockFailedException;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.keyword.KeywordCriteria;
import oracle.ide.index.task.BackgroundTask;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeProfile;
import oracle.jdeveloper.refactoring.events.RefactoringEvent;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchResults;
import oracle.jdeveloper.refactoring.model.SearchResultsPerHandler;
import oracle.jdeveloper.refactoring.model.URLHandler;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.MakeWritableHelper;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.RefManagerImpl;
import oracle.jdevimpl.refactoring.handlers.TextURLHandler;
import oracle.jdevimpl.refactoring.preview.PreviewLogPage;
import oracle.jdevimpl.refactoring.preview.UsageSource;
import oracle.jdevimpl.refactoring.util.AbortedOperationException;
import oracle.jdevimpl.refactoring.util.ProfileConstants;

public class SearchOperationImpl extends BasicOperation implements UsageSource {
    private static final boolean DEBUG = false;

    /**
     * Projects from findAffectedProjects, stored by setProjects only when no message was added;
     * the search loop reads them.
     */
    private Project[] _projects;
    /**
     * Null until addMessage is first called. Any entry present when doSearch has collected the
     * projects skips the search and is shown as an error.
     */
    private ArrayList _messages;
    private SearchResults _searchResults;
    /**
     * When set, getKeywordHits returns this file for each search-path entry that contains it and
     * queries no index for those entries.
     */
    private URL _hintFile;
    private String _hintPackage;
    /**
     * Existing hint-package directories under the projects' Java roots. setProjects builds it;
     * setSearchHintPackage and clear drop it.
     */
    private ArrayList _hintPackageUrls;
    /**
     * Project the search loop is handling. getKeywordHits queries its index, so those calls depend
     * on the loop having set it.
     */
    private Project currentProject;
    /**
     * Every Java root of every project, collected alongside _hintPackageUrls. An entry found here
     * is narrowed to its package directory.
     */
    private HashSet _hintPackageJavaRoots;
    
    /**
     * Both titles are cached on first use from the criteria, so later calls return the first value
     * read.
     */
    private String _shortTitle;
    private String _longTitle;

    /**
     * Set through setUserCancelled and read by isUserCancelled; clear leaves it unchanged.
     */
    private boolean _userCancelled;

    public SearchOperationImpl(Context context, SearchCriteria criteria) {
        super(context, criteria);
    }

    /**
     * Creates the list lazily. A message added before doSearch has collected the projects prevents
     * the search and ends up in the error dialog.
     */
    public void addMessage(String message) {
        if (_messages == null) {
            _messages = new ArrayList(2);
        }
        _messages.add(message);
    }

    /**
     * True only for non-null criteria that report themselves valid.
     */
    public boolean canSearch() {
        boolean ret = false;
        SearchCriteria criteria = getCriteria();
        if (criteria != null && criteria.isValid()) {
            ret = true;
        }
        return ret;
    }

    /**
     * True when search left results in _searchResults.
     */
    public boolean doSearch() {
        _searchResults = search();
        return _searchResults != null;
    }

    /**
     * Creates a SearchProgress bound to this operation and starts it, then returns whatever
     * results are held once start has returned.
     */
    public SearchResults search() {
        SearchProgress searchProgress = new SearchProgress(this);
        searchProgress.start();
        return getSearchResults();
    }

    /**
     * Fires event 1 and collects the affected projects. The search runs only if no message has
     * been added by then; any messages are shown at the end either way.
     */
    public void doSearch(SearchProgress searchProgress) {
        RefManagerImpl refManager = RefManagerImpl.getImplInstance();

        RefactoringEvent event =
            new RefactoringEvent(1, this);
        refManager.fireRefEvent(event);

        Project[] projects = findAffectedProjects(searchProgress);

        if (_messages == null) {
            setProjects(projects);
            searchResults(searchProgress);
        }

        showMessages();
    }

    public SearchResults getSearchResults() {
        return _searchResults;
    }

    protected void setSearchResults(SearchResults searchResults) {
        _searchResults = searchResults;
    }

    /**
     * Null until a search has stored results.
     */
    public UsageModel getUsageModel() {
        UsageModel ret = null;
        if (_searchResults != null) {
            ret = _searchResults.getUsageModel();
        }
        return ret;
    }

    /**
     * Does nothing when there are no messages. Otherwise it joins them one per line into a
     * read-only 20-row, 80-column text area and shows it in a scrolling dialog titled with the
     * refactoring error string.
     */
    private void showMessages() {
        if (_messages == null || _messages.isEmpty()) {

        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < _messages.size(); i++) {
                String msg = (String)_messages.get(i);
                sb.append(msg);
                sb.append("\n");
            }

            String text = sb.toString();
            JTextArea area = new JTextArea(text, 20,80);
            area.setEditable(false);

            JScrollPane scrollPane = new JScrollPane(area);

            JEWTDialog dialog =
                new JEWTDialog(Ide.getMainWindow(),
                               RefactoringArb.getString(RefactoringArb.REFACTORING_ERROR),
                               1);
            dialog.setContent(scrollPane);
            dialog.runDialog();
        }
    }

    /**
     * Merges each registered handler's included projects in first-seen order. A project named by
     * several handlers appears once, and a null array adds nothing.
     */
    private Project[] findAffectedProjects(ProgressIndicator progress) {
        RefManagerImpl refManager = RefManagerImpl.getImplInstance();

        ArrayList allProjects = new ArrayList();

        Iterator it = refManager.getRegisteredUrlHandlers();
        for (; it.hasNext(); ) {
            URLHandler urlHandler = (URLHandler)it.next();
            Project[] projectsTmp = urlHandler.getIncludedProjects(this, progress);
            if (projectsTmp != null) {
                for (int i = 0; i < projectsTmp.length; i++) {
                    Project project2 = projectsTmp[i];
                    if (!allProjects.contains(project2)) {
                        allProjects.add(project2);
                    }
                }
            }
        }

        return (Project[])allProjects.toArray(new Project[allProjects.size()]);
    }

    /**
     * Builds the results in two phases over the stored projects. First every handler claims URLs
     * per project under that project's index lock. Then every handler finds usages in what it
     * claimed.
     */
    private void searchResults(SearchProgress searchProgress) {
        SearchResults searchResults = new SearchResults();
        RefManagerImpl refManager =
            RefManagerImpl.getImplInstance();
        Project[] projects = getProjects();
        HashSet handledUrls = new HashSet();

        int eHandle = -1;
        // The profiling event spans the whole URL-choosing phase and is ended with the total
        // number of claimed URLs.
        if (ProfileConstants.OK_SRCHLURL) {
            eHandle = IdeProfile.startEvent(3903, " in " + projects.length + " project(s)");
        }
        IndexManager indexManager = IndexManager.getIndexManager();

        // Stops before the next project once cancelled. Results already chosen are kept and events
        // 2 and 3 still fire, but the usage loop below stops at once too, so those results get no
        // usage model.
        for (int i = 0; i < projects.length && !isUserCancelled(); i++) {
            Project project;
            // Set before any handler runs, so any getKeywordHits call made while this project is
            // processed uses this project's index.
            currentProject = project = projects[i];

            String projectName = project.getShortLabel();

            String messageFormat =
                RefactoringArb.getString(RefactoringArb.SEARCHING_0);
            String message = MessageFormat.format(messageFormat, projectName);

            searchProgress.setProgressText(message);
            searchProgress.setProgressStepText("  ");

            Index index =
                indexManager.getIndex(project);
            try {
                // The lock is held across all handlers for this project and released in the
                // finally below. If it cannot be taken, the failure is reported and the project is
                // skipped.
                index.lock();

                try {


                    Iterator it = refManager.getRegisteredUrlHandlers();

                    for (; it.hasNext() && !isUserCancelled(); ) {
                        URLHandler urlHandler = (URLHandler)it.next();

                        // A failing handler is printed and skipped, so the remaining handlers
                        // still run for this project.
                        try {
                            int _eHandle = -1;
                            if (ProfileConstants.OK_SRCHSURL) {
                                _eHandle = IdeProfile.startEvent(3904, urlHandler.getClass().getName() + ' ' + project.getShortLabel());
                            }
                            HashSet urls =
                                urlHandler.chooseURLs(this, project, searchProgress);
                            if (ProfileConstants.OK_SRCHSURL) {
                                IdeProfile.endEvent(_eHandle, " found " + ((urls==null) ? 0 : urls.size()) + " url(s)");
                            }
                            if (urls != null) {

                                // report URLs already claimed by an earlier handler
                                if (!(urlHandler instanceof TextURLHandler)) {
                                    // Skipped for TextURLHandler. For other handlers, each URL
                                    // already claimed is traced back to the earlier result that
                                    // holds it, and both handler class names are printed; the
                                    // earlier claim still wins.
                                    Iterator it2 = urls.iterator();
                                    while (it2.hasNext()) {
                                        URL url = (URL)it2.next();
                                        if (handledUrls.contains(url)) {
                                            SearchResultsPerHandler[] results2 =
                                                searchResults.getResults();
                                            for (int j = 0; j < results2.length; j++) {
                                                SearchResultsPerHandler srph2 =
                                                    results2[j];
                                                URL[] urls2 = srph2.getUrls();
                                                for (int k = 0; k < urls2.length; k++) {
                                                    URL url2 = urls2[k];
                                                    if (url.equals(url2)) {
                                                        String fileName =
                                                            URLFileSystem.getPlatformPathName(url);
                                                        String handler1 =
                                                            srph2.getHandler().getClass().getName();
                                                        String handler2 =
                                                            urlHandler.getClass().getName();
                                                        Assert.println("URLHandler conflict for " +
                                                                       fileName);
                                                        Assert.println("  will be handled by     " +
                                                                       handler1);
                                                        Assert.println("  will not be handled by " +
                                                                       handler2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The first claim wins. For example, if handler A took x and y and
                                // handler B now chooses y and z, B keeps only z and y stays with
                                // A. Because handledUrls spans all projects, a URL is also owned
                                // only once across projects.
                                urls.removeAll(handledUrls);
                                // A handler left with no URLs gets no result entry, so the usage
                                // phase never calls it for this project.
                                if (!urls.isEmpty()) {
                                    SearchResultsPerHandler result =
                                        new SearchResultsPerHandler(urlHandler,
                                                                    project,
                                                                    (URL[])urls.toArray(new URL[urls.size()]));
                                    searchResults.add(result);
                                    handledUrls.addAll(urls);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    index.unlock();
                }
            } catch (InterruptedException e) {
                Assert.printStackTrace(e);
            } catch (LockFailedException e) {
                FeedbackManager.reportException(e);
                Assert.printStackTrace(e);

            }
        }

        if (ProfileConstants.OK_SRCHLURL) {
            IdeProfile.endEvent(eHandle, " found " + handledUrls.size() + " url(s)");
        }

        // Event 2 carries the claimed URLs before any usage has been found.
        RefactoringEvent event =
            new RefactoringEvent(2,
                                 this, searchResults);
        refManager.fireRefEvent(event);

        SearchResultsPerHandler[] results = searchResults.getResults();

        if (ProfileConstants.OK_FNDUSGL) {
            eHandle = IdeProfile.startEvent(3905, " in " + results.length + " result(s)");
        }
        // Results are visited in the order they were added: project by project, and within a
        // project in handler registration order.
        for (int i = 0; i < results.length && !isUserCancelled(); i++) {
            SearchResultsPerHandler srph = results[i];
            URLHandler urlHandler = srph.getHandler();
            Project project = srph.getProject();
            URL[] urls = srph.getUrls();
            int _eHandle = -1;
            if (ProfileConstants.OK_FNDUSGS) {
                _eHandle = IdeProfile.startEvent(3906, urlHandler.getClass().getName() + ' ' + project.getShortLabel());
            }
            UsageModel usageModel =
                urlHandler.findUsages(this, project, urls, searchProgress);
            if (ProfileConstants.OK_FNDUSGS) {
                IdeProfile.endEvent(_eHandle);
            }
            // A null model becomes an empty one, so every processed result has a non-null usage
            // model; real models are sorted before they are stored.
            if (usageModel == null) {
                usageModel = new UsageModel();
            } else {
                usageModel.sort();
            }
            srph.setUsageModel(usageModel);
        }
        if (ProfileConstants.OK_FNDUSGL) {
            IdeProfile.endEvent(eHandle);
        }

        
        RefactoringEvent rev =
            new RefactoringEvent(3, this,
                                 searchResults);
        refManager.fireRefEvent(rev);
        // Stored only after event 3 has fired, so that event's listeners get the results from the
        // event rather than from getSearchResults.
        _searchResults = searchResults;
    }

    /**
     * Needs a finished search, since prepareFiles reads _searchResults. Cancellation or a refused
     * write returns false without starting a transaction. Any failure inside applyResults aborts
     * the transaction and also returns false, so true means every handler ran and endTrans was
     * reached.
     */
    public final boolean doRefactoring() {
        boolean ret = false;
        if (!isUserCancelled() && prepareFiles(_searchResults)) {
                CommandProcessor commandProcessor =
                    CommandProcessor.getInstance();
                String shortTitle = getShortTitle();
                // All handlers' edits go into one transaction named by the short title, so they
                // are ended or aborted together.
                commandProcessor.beginTrans(shortTitle);
                try {
                    applyResults();
                    commandProcessor.endTrans();
                    ret = true;
                } catch (AbortedOperationException e) {
                    // A handler that reports failure leads here and aborts quietly; any other
                    // exception is printed as well.
                    commandProcessor.abortTrans();
                } catch (Exception e) {
                    commandProcessor.abortTrans();
                    e.printStackTrace();
                }
        }
        return ret;
    }

    /**
     * Every handler in the results must be a URLRefactoringHandler, or the cast throws and
     * doRefactoring aborts. Handlers run in result order, and the first one returning false stops
     * the rest through AbortedOperationException.
     */
    protected void applyResults() throws Exception {
        SearchResultsPerHandler[] allResults = _searchResults.getResults();
        for (int i = 0; i < allResults.length; i++) {
            SearchResultsPerHandler results = allResults[i];
            URLRefactoringHandler handler = (URLRefactoringHandler)results.getHandler();
            UsageModel usageModel =  results.getUsageModel();
            Project project = results.getProject();
            boolean ret = handler.doChanges(this, usageModel, project);
            if (!ret) {
                throw new AbortedOperationException();
            }
        }
    }
    
    /**
     * Clears the read-only flag on each existing file behind the given nodes, trying URLFileSystem
     * and then Util. It stops at the first file both refuse and leaves that file in _failedFile;
     * the progress bar, if set, shows each path and is marked done at the end.
     */
    class MyRunnable implements Runnable {
        URL _failedFile;
        ProgressBar _progressBar;
        private final HashSet affectedDocuments;

        public void run() {
            Iterator it = affectedDocuments.iterator();
            for (; _failedFile == null && it.hasNext(); ) {
                Node node = (Node)it.next();
                URL url = node.getURL();
                // Files that do not exist are skipped rather than counted as failures.
                if (URLFileSystem.exists(url)) {
                    if (_progressBar != null) {
                        String pathName =
                            URLFileSystem.getPlatformPathName(url);
                        _progressBar.updateProgress(null, pathName);
                    }
                    if (!URLFileSystem.setReadOnly(url, false) &&
                        !Util.setReadOnly(url, false)) {
                        _failedFile = url;
                    }
                }
            }
            if (_progressBar != null) {
                _progressBar.setDoneStatus();
            }
        }

        MyRunnable(HashSet aAffectedDocuments) {
            affectedDocuments = aAffectedDocuments;
        }
    }

    /**
     * Gathers the URLs of the nodes every handler will change into one set, so a file touched by
     * several handlers appears once. MakeWritableHelper's answer for that set is the result.
     */
    private boolean prepareFiles(SearchResults searchResults) {
        boolean ret;
        HashSet affectedUrls = new HashSet();

        SearchResultsPerHandler[] allResults = searchResults.getResults();
        for (int i = 0; i < allResults.length; i++) {
            SearchResultsPerHandler results = allResults[i];
            URLRefactoringHandler handler =
                (URLRefactoringHandler)results.getHandler();
            UsageModel usageModel = results.getUsageModel();
            Project project = results.getProject();
            Node[] affectedNodes = handler.getAffectedNodes(this, usageModel, project);

            for (int j = 0; j < affectedNodes.length; j++) {
                Node affectedNode = affectedNodes[j];
                URL url = affectedNode.getURL();
                affectedUrls.add(url);
            }
        }

        URL[] urls = (URL[])affectedUrls.toArray(new URL[affectedUrls.size()]);
        ret = MakeWritableHelper.makeWritable(urls);
        return ret;
    }

    /**
     * Collects index hits for the keywords over each entry of the path, using currentProject's
     * index. A hint file, a hint package or neither selects how each entry is searched.
     */
    @Override
    public HashSet getKeywordHits(URLPath urlPath, String[] keywords,
                                  ProgressIndicator progress) {
        HashSet ret = new HashSet();

        URL[] entries = urlPath.getEntries();

        int eHandle = -1;
        // The profiling description lists every keyword and entry, so it is built only when that
        // profiling flag is on.
        if (ProfileConstants.OK_KWLHITS) {
            StringBuffer sb = new StringBuffer("Search ");
            for (int i = 0; i < keywords.length; i++) {
                sb.append(keywords[i]);
                sb.append(", ");
            }
            sb.append(" in ");
            sb.append(entries.length);
            sb.append(" entries(s) ");
            for (int i = 0; i < entries.length; i++) {
                sb.append(entries[i]);
                sb.append(", ");
            }
            eHandle = IdeProfile.startEvent(3901, sb.toString());
        }
        
        IndexManager im = IndexManager.getIndexManager();

        for (int j = 0; j < entries.length; j++) {

            URL entry = entries[j];

            URL searchEntry = null;
            // Hint-file mode: an entry that contains the hint file contributes just that file
            // without any index query, and every other entry contributes nothing.
            if (_hintFile != null) {
                if (URLFileSystem.isBaseURLFor(entry, _hintFile)) {
                    searchEntry = null;
                    ret.add(_hintFile);
                }
            } else if (_hintPackageUrls != null) {
                if (_hintPackageJavaRoots.contains(entry)) {
                    for (int i = 0; searchEntry == null && i < _hintPackageUrls.size(); i++) {
                        URL url2 = (URL)_hintPackageUrls.get(i);
                        if (URLFileSystem.isBaseURLFor(entry, url2)) {
                            searchEntry = url2;
                        }
                    }
                } else {
                    searchEntry = entry;
                }
            } else {
                searchEntry = entry;
            }

            if (searchEntry != null) {
                Index index = im.getIndex(currentProject, searchEntry);
                URL[] hits = get(index, keywords, progress);

                for (int k = 0; k < hits.length; k++) {
                    URL hit = hits[k];
                    // In hint-package mode only hits lying directly in the searched directory are
                    // kept. With package a.b, root/a/b/X.java is kept but root/a/b/c/Y.java is
                    // dropped; for a non-root entry, only files directly inside it survive.
                    if (_hintPackageUrls == null) {
                        ret.add(hit);
                    } else {
                        URL directory = URLFileSystem.getParent(hit);
                        if (searchEntry.equals(directory)) {
                            ret.add(hit);
                        }
                    }
                }
            }
        }

        if (ProfileConstants.OK_KWLHITS) {
            IdeProfile.endEvent(eHandle, " found " + ret.size() + " url(s)");
        }

        return ret;
    }

    @Override
    public HashSet getKeywordHits(ContentSet contentSet, String[] keywords,
                                  ProgressIndicator progress) {
        // Searches currentProject's index over the whole content set; the hint file and hint
        // package play no part here.
        IndexManager im = IndexManager.getIndexManager();
        Index index = im.getIndex(currentProject, contentSet);
        
        // Unlike the URLPath variant, the keywords pass through validate first, so those that fail
        // isValidKeyword never reach the query.
        URL[] results = get(index, SearchOperationImpl.validate(keywords), progress);

        HashSet ret = new HashSet();
        ret.addAll(Arrays.asList(results));
        return ret;
    }

    /**
     * Keeps the passing keywords in their order, duplicates included; if none pass, the result is
     * an empty array.
     */
    private static String[] validate(String[] keywords) {
        ArrayList valid = new ArrayList(keywords.length);
        for (int i = 0; i < keywords.length; i++) {
            if (isValidKeyword(keywords[i])) {
                valid.add(keywords[i]);
            }
        }
        return (String[])valid.toArray(new String[valid.size()]);
    }

    /**
     * @return true if the <code>keyword</code> qualifies as a valid
     * keyword used for searching the jdev content index
     */
    private static boolean isValidKeyword(String keyword) {
        // Accepts only keywords that have characters and use nothing but Java identifier
        // characters other than the listed separators. For example, getName and x_1 pass, my$var
        // fails the separator check and a-b fails the identifier check.
        int length = keyword.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                char c = keyword.charAt(i);
                if (!Character.isJavaIdentifierPart(c))
                    return false;
                if ("$.+ \t\n\r".indexOf(c) != -1) // Java and user defined separators
                    return false;
            }
            // if all chars are valid, then the keyword is as well
            return true;
        }
        return false;
    }

    /**
     * Starts the index query as a background task and polls it every 500 ms, showing its progress
     * text as step text. Polling ends when the query finishes, when it is cancelled, or when the
     * indicator reports user cancellation.
     */
    private URL[] get(Index index, String[] keywords, ProgressIndicator progress) {
        QueryCriteria criteria = KeywordCriteria.get(keywords);
        final BackgroundTask<URL[]> query = index.query(criteria);
        // Firing the indicator's action cancels the query. The listener is removed in the finally,
        // so it does not stay attached after this call.
        ActionListener action = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    query.cancel(true);
                }
            };
        progress.addActionListener(action);
        URL[] results = null;
        try {
            while (!progress.isUserCancelled()) {
                if (progress != null) {
                    String text = query.getProgressText();
                    progress.setProgressStepText(text);
                }
                try {
                    // blocks for no longer than 1/2 sec
                    results =
                            query.get(500, TimeUnit.MILLISECONDS);
                    break;
                } catch (CancellationException e) {
                    // cancelled by user
                    break;
                } catch (TimeoutException e) {
                    // 1/2 sec timeout, so loop again
                }
            }
        } catch (ExecutionException e) {
            // A failed query reports its cause, or the wrapper itself when there is no cause, and
            // the method then falls through to return an empty array.
            Throwable t = e.getCause();
            if (t == null) {
                t = e;
            }
            FeedbackManager.reportException(t);
            Assert.printStackTrace(e);
        } catch (InterruptedException e) {
        } finally {
            progress.removeActionListener(action);
        }

        // Whatever the query returned is discarded once the indicator reports cancellation, and a
        // query that never completed gives an empty array, so the result is never null.
        if (!progress.isUserCancelled()) {
            return (results == null) ? new URL[0] : results;
        } else {
            return new URL[0];
        }
    }

    private Project[] getProjects() {
        return _projects;
    }


    /**
     * Rebuilds the hint caches for this search's projects. With hint package a.b.c, each Java root
     * R of each project is recorded, and R/a/b/c/ is added only if that directory exists.
     */
    private void setProjects(Project[] projects) {
        _projects = projects;

        if (_hintPackage != null) {
            _hintPackageUrls = new ArrayList();
            _hintPackageJavaRoots = new HashSet();
            String relativePath = _hintPackage.replace('.', '/');
            for (int i = 0; i < projects.length; i++) {
                Project project = projects[i];

                URLPath javaRootDirs =
                    ProjectContent.getInstance(project).getJavaRootDirs();

                URL[] entries = javaRootDirs.getEntries();
                for (int j = 0; j < entries.length; j++) {
                    URL entry = entries[j];
                    _hintPackageJavaRoots.add(entry);
                    URL url2 = URLFactory.newDirURL(entry, relativePath);
                    if (URLFileSystem.exists(url2)) {
                        _hintPackageUrls.add(url2);
                    }
                }
            }
        }
    }

    /**
     * Searches first and returns false if that left no results. Otherwise it either opens the
     * usage preview or applies the changes directly, and returns the answer of that step.
     */
    public boolean runRefactoring(boolean showUsages) {
        boolean ret = false;
        if (doSearch()) {
            if (showUsages) {
                ret = PreviewLogPage.showUsages(this);
            } else {
                ret = doRefactoring();
            }
        }
        return ret;
    }

    public String getShortTitle() {
        if (_shortTitle == null) {
            _shortTitle = getCriteria().getShortTitle();
        }
        return _shortTitle;
    }

    public String getLongTitle() {
        if (_longTitle == null) {
            _longTitle = getCriteria().getLongTitle();
        }
        return _longTitle;
    }

    /**
     * Releases the usage model of the last results and drops the projects, hint-package URLs and
     * messages. The hint file, hint package, titles and cancel flag are kept.
     */
    @Override
    public void clear() {
        super.clear();
        _projects = null;
        _hintPackageUrls = null;
        _messages = null;

        if (_searchResults != null) {
            UsageModel usageModel = _searchResults.getUsageModel();
            usageModel.release();
            _searchResults = null;
        }
    }

    public void setSearchHintFile(URL fileUrl) {
        _hintFile = fileUrl;
    }

    /**
     * Clearing both caches makes setProjects rebuild them for the new package on the next search.
     * A null name leaves them unbuilt, which turns package narrowing off.
     */
    public void setSearchHintPackage(String packageName) {
        _hintPackage = packageName;
        // reset cache
        _hintPackageUrls = null;
        _hintPackageJavaRoots = null;
    }

    public void setUserCancelled(boolean userCancelled) {
        _userCancelled = userCancelled;
    }

    @Override
    public boolean isUserCancelled() {
        return _userCancelled;
    }
}
