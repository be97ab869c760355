package oracle.ide.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import oracle.ide.boot.URLStreamHandlerFactoryQueue;
import oracle.ide.util.Assert;

public final class URLFileSystem
{
    private static final HashMap _helpers       = new HashMap();

    /**
     * Used for a null URL and for any protocol with no registered helper.
     */
    private static final URLFileSystemHelper _defaultHelper = new URLFileSystemHelper();

    private static final ArrayList _existsTests = new ArrayList(3);

    // Whether the local file system distinguishes "A" from "a"
    private static final boolean _isCaseSensitive;

    // Key:   root URLs (URLs against which listeners are registered)
    // Value: List of listeners registered against corresponding URL
    private static Map                   _rootURLToListenerMap;

    // lock held while registering or removing listeners and notifying the helper
    private static final Object VFS_COOKIE = new String[] { "URLFileSystem.VFSCookie" };

    static
    {
        // Manufacture Helper instances and register them
        registerHelper("file", new FileURLFileSystemHelper()); 
        registerHelper("jar", new JarURLFileSystemHelper());
        registerHelper("http", new HttpURLFileSystemHelper());
        registerHelper("https", new HttpURLFileSystemHelper());
        registerHelper("ide", new IdeURLFileSystemHelper());
        registerHelper("ide.display", new IdeDisplayURLFileSystemHelper());
        registerHelper("code-source", new CodeSourceURLFileSystemHelper());
        registerHelper("jrt", new JrtURLFileSystemHelper());
        
        addURLStreamHandlerFactory(new URLStreamHandlerFactory()
        {
            public URLStreamHandler createURLStreamHandler(String protocol)
            {
                // Returning null declines the protocol, so only "ide." protocols are handled by
                // this factory.
                if (protocol.startsWith("ide."))
                    return new IdeURLStreamHandler();
                
                return null;
            }
        });
        
        File f1 = new File("A");
        File f2 = new File("a");
        // File.equals compares paths by the platform's case rules, so no file on disk is needed.
        // "A" and "a" compare equal only where case is ignored.
        _isCaseSensitive = !f1.equals(f2);
        
        _rootURLToListenerMap = new HashMap(500);

    }

    private URLFileSystem(){}
    
    public static void registerHelper(String protocol, URLFileSystemHelper helper)
    {
        if (protocol != null && protocol.length() > 0 && helper != null)
        {
            // A second registration for the same protocol replaces the first. A null or empty
            // protocol or a null helper is ignored without error.
            _helpers.put(protocol, helper);

            if (ProtocolConstants.isIdeProtocol(protocol))
                ProtocolConstants.addIdeProtocol(protocol);
        }
    }

    public static URLFileSystemHelper findHelper(String protocol)
    {
        Object helper = _helpers.get(protocol);

        // Example: for "ide.display.x" with no helper of its own, "ide.display" is tried, then
        // "ide". The first hit wins, and the default helper is used if none matches. Only
        // protocols accepted by ProtocolConstants.isIdeProtocol take this fallback.
        if ((helper == null) && ProtocolConstants.isIdeProtocol(protocol))
        {
            // for an ide protocol without a helper of its own, fall back to the
            // helper of the longest registered dotted prefix
            int index = protocol.lastIndexOf(".");
            while (index > 0)
            {
                String head = protocol.substring(0, index);
                helper = _helpers.get(head);
                if (helper != null)
                    break;
                protocol = head;
                index = protocol.lastIndexOf(".");
            }
        }

        return (helper != null) ? (URLFileSystemHelper)helper : _defaultHelper;
    }
    
    /**
     * Accepts a <b>null</b> argument, for which the default helper is returned.
     */
    public static URLFileSystemHelper findHelper(URL url)
    {
        if (url == null)
            return _defaultHelper;

        String protocol = url.getProtocol();

        return findHelper(protocol);
    }

    public static void addExistsTest(URLExistsTest existsTest)
    {
        if (existsTest != null)
            _existsTests.add(existsTest);
    }

    /**
     * Adds the specified URLStreamHandler factory to the URLStreamHandlerFactoryQueue.
     */
    public static void addURLStreamHandlerFactory(URLStreamHandlerFactory factory)
    {
        URLStreamHandlerFactoryQueue.addFactory(factory);
    }

    public static URL canonicalize(URL url)
    {
        return findHelper(url).canonicalize(url);
    }

    public static boolean canRead(URL url)
    {
        return findHelper(url).canRead(url);
    }

    public static boolean canWrite(URL url)
    {
        return findHelper(url).canWrite(url);
    }

    public static boolean canCreate(URL url)
    {
        return findHelper(url).canCreate(url);
    }

    public static boolean canDelete(URL url)
    {
        return findHelper(url).canDelete(url);
    }

    public static boolean isValid(URL url)
    {
        return findHelper(url).isValid(url);
    }

    public static URL convertSuffix(URL url, String oldSuffix, String newSuffix)
    {
        return findHelper(url).convertSuffix(url, oldSuffix, newSuffix);
    }

    /**
     * Makes a physical copy of the source URL object referenced by the first argument.
     * The second argument indicates the URL that references the destination object.
     * An exception is thrown if unsuccessful.
     * @param src the URL that references the source object
     * @param dst the URL that references the destination object
     * @throws IOException
     */
    public static void copy(URL src, URL dst) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            in = openInputStream(src);

            if (!mkdirs(getParent(dst)) && !isDirectory(getParent(dst)))
                throw new IOException();

            out = openOutputStream(dst);
            
            copy(in, out);
        } finally
        {
            try
            {
                if (in != null)
                    in.close();
            } catch (IOException e)
            {
            }
            // Try to close out even if in.close throw an exception.
            try
            {
                if (out != null)
                    out.close();
            } catch (IOException e)
            {
            }
        }
    }

    /**
     * copy bytes from an InputStream to a dst location
     *
     * @param in input stream to be copied to <code>dst</code>
     * @param dst URL indicating destination of data
     * @exception IOException if a write or close error occurs
     */
    public static void copy(InputStream in, URL dst) throws IOException
    {
        OutputStream out = null;

        try
        {
            out = openOutputStream(dst);
            mkdirs(getParent(dst));
            copy(in, out);
        } finally
        {
            try
            {
                // This overload also closes the caller's input stream, even when opening the
                // destination fails.
                if (in != null)
                    in.close();
            } catch (IOException e)
            {
            }
            // Try to close out even if in.close throw an exception.
            try
            {
                if (out != null)
                    out.close();
            } catch (IOException e)
            {
            }
        }
    }

    /**
     * Copies the source URL object referenced by the first argument.
     * The second argument indicates the File that references the destination object.
     * An exception is thrown if unsuccessful.
     * @param src the URL that references the source object
     * @param dst the File that references the destination object
     * @throws IOException
     */
    public static void copy(URL src, File dst) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            in = openInputStream(src);

            File parentDir = dst.getParentFile();
            // A bare file name has no parent, so nothing is created. A failed mkdirs shows up as
            // the FileOutputStream's exception.
            if (parentDir != null)
                parentDir.mkdirs();

            out = new FileOutputStream(dst);
            copy(in, out);
        } finally
        {
            try
            {
                if (in != null)
                    in.close();
            } catch (IOException ioe)
            {
            }
            // Try to close out even if in.close throw an exception.
            try
            {
                if (out != null)
                    out.close();
            } catch (IOException ioe)
            {
            }
        }
    }


    /**
     * Copies bytes read from InputStream <code>in</code> to OutputStream <code>out</code>.
     *
     * @param in source of bytes
     * @param out sink for bytes
     *
     * @exception IOException
     */
    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        // read returns -1 at end of stream. Any other count, including a short read, is written as
        // is.
        byte [] buffer = new byte[4096];
        while(true)
        {
            int bytesRead = in.read(buffer);
            if (bytesRead < 0)
                break;
            out.write(buffer, 0, bytesRead);
        }
    }

    public static boolean delete(URL url)
    {
        try
        {
            deleteEx(url);
        } catch (IOException e)
        {
            // Any IOException from deleteEx becomes false, so the cause is lost.
            return false;
        }

        return true;
    }
    
    public static void deleteEx(URL url) throws IOException
    {
        // helper could be default, so careful that helper supports required behavior
        URLFileSystemHelper helper = findHelper(url);

        URL rootURL = getTrackedRootURL(url);
        
        boolean isTrackedURL = rootURL != null;
        // The entry's kind is read before helper.delete, because once it is gone neither
        // isRegularFile nor isDirectory can report it. Untracked URLs skip both checks through the
        // short-circuit.
        boolean notifyFile = isTrackedURL && helper.isRegularFile(url);
        boolean notifyDir = isTrackedURL && !notifyFile && helper.isDirectory(url);
        
        helper.delete(url);
        
        if (notifyFile || notifyDir)
        {
            // 3 is sent for a regular file and 11 for a directory. Nothing is fired for other
            // entries, or when no root tracks the URL.
            int eventType = notifyFile ? 3 : 11;
            fireURLFileSystemEvent(url, eventType);
        }
    }

    public static URL ensureSuffix(URL url, String suffix)
    {
        return findHelper(url).ensureSuffix(url, suffix);
    }


    public static boolean equals(URL url1, URL url2)
    {
        // Two nulls count as equal. Exactly one null fails the protocol check and gives false.
        if (url1 == url2)
            return true;

        if (!protocolsAreEqual(url1, url2))
            return false;

        return findHelper(url1).equals(url1, url2);
    }


    public static boolean exists(URL url)
    {
        return findHelper(url).exists(url);
    }

    public static Icon getDefaultIcon(URL url)
    {
        return findHelper(url).getDefaultIcon(url);
    }


    public static String getFileName(URL url)
    {
        return findHelper(url).getFileName(url);
    }


    public static long getLength(URL url)
    {
        return findHelper(url).getLength(url);
    }


    public static String getName(URL url)
    {
        return findHelper(url).getName(url);
    }


    /**
     * Returns a URL representing the parent portion of the passed URL.
     */
    public static URL getParent(URL url)
    {
        return findHelper(url).getParent(url);
    }
    
    public static String getPath(URL url)
    {
        return findHelper(url).getPath(url);
    }
    
    public static String getPathNoExt(URL url)
    {
        return findHelper(url).getPathNoExt(url);
    }

    public static String getPlatformPathName(URL url)
    {
        return findHelper(url).getPlatformPathName(url);
    }
    

    public static String getSuffix(URL url)
    {
        return findHelper(url).getSuffix(url);
    }

    /**
     * Get system-supplied pretty name.
     */
    public static String getSystemDisplayName(URL url)
    {
        return findHelper(url).getSystemDisplayName(url);
    }

    public static Icon getSystemIcon(URL url)
    {
        return findHelper(url).getSystemIcon(url);
    }


    public static boolean hasSuffix(URL url, String suffix)
    {
        return findHelper(url).hasSuffix(url, suffix);
    }

    public static boolean hasSuffix(URL url, String[] suffixs)
    {
        URLFileSystemHelper urlFileSystemHelper = findHelper(url);

        // A null array throws NullPointerException; an empty one gives false.
        for (int i = 0; i < suffixs.length; i++)
        {
            if (urlFileSystemHelper.hasSuffix(url, suffixs[i]) )
                return true;
        }

        return false;
    }

    public static boolean isBaseURLFor(URL url1, URL url2)
    {
        if (url1 == null || url2 == null)
            return false;

        if (url1 == url2)
            return true;

        if (!protocolsAreEqual(url1, url2))
            return false;

        return findHelper(url1).isBaseURLFor(url1, url2);
    }

    /**
     * <p>Returns <b>true</b> if any registered exists test accepts the
     * specified URL, otherwise whether the URL exists.<p>
     *
     * @param url URL specifying entry
     *
     * @return true if an entry exists in the VFS for the specified URL.<p>
     */
    public static boolean isBound(URL url)
    {
        // Tests are asked in registration order and the first true wins. exists runs only when no
        // test accepts the URL.
        Iterator iter = _existsTests.iterator();

        // use registered exists tests
        while (iter.hasNext())
        {
            URLExistsTest test = (URLExistsTest)iter.next();
            if (test.urlExists(url))
                return true;
        }

        // use exists
        return exists(url);
    }

    /**
     * Indicates whether or not the local file system
     * is case-sensitive (such as UNIX, others), or
     * case-insensitive (such as Win32).
     */
    public static boolean isLocalFileSystemCaseSensitive()
    {
        return _isCaseSensitive;
    }

    public static boolean isDirectory(URL url)
    {
        return findHelper(url).isDirectory(url);
    }
    
    public static boolean isDirectoryPath(URL url)
    {
        return findHelper(url).isDirectoryPath(url);
    }

    public static boolean isHidden(URL url)
    {
        return findHelper(url).isHidden(url);
    }

    public static boolean isReadOnly(URL url)
    {
        return findHelper(url).isReadOnly(url);
    }

    public static boolean isRegularFile(URL url)
    {
        return findHelper(url).isRegularFile(url);
    }

    /**
     * Returns <code>true</code> if and only if <code>url</code> equals one
     * of the roots returned by {@link #listRoots()}.
     *
     * @param url
     * @return <code>true</code> if and only if <code>url</code> is a root
     */
    public static boolean isRoot(URL url)
    {
        if (url == null)
            return false;

        // Every call rebuilds the full root list from all helpers.
        URL [] roots = listRoots();
        int n = roots.length;
        for (int i = 0; i < n; i++)
        {
            if (URLFileSystem.equals(url, roots[i]))
                return true;
        }
        return false;
    }

    public static URL[] listRoots()
    {
        ArrayList roots = new ArrayList(40);

        // Copying the keys lets them be sorted. A helper registered under several protocols adds
        // its roots once per protocol.
        ArrayList helperKeys = new ArrayList(_helpers.keySet());

        // Sort the protocols so that roots are returned in a stable order
        Collections.sort(helperKeys);

        Iterator iter = helperKeys.iterator();
        while (iter.hasNext())
        {
            String protocol = iter.next().toString();
            
            URLFileSystemHelper helper = (URLFileSystemHelper)_helpers.get(protocol);
            URL[] protocolRoots = helper.listRoots();
            if (protocolRoots != null)
                roots.addAll(Arrays.asList(protocolRoots));
        }

        return (URL[])roots.toArray(new URL[roots.size()]);
    }


    public static long lastModified(URL url)
    {
        return findHelper(url).lastModified(url);
    }

    public static URL[] list(URL url)
    {
        return findHelper(url).list(url);
    }

    public static URL[] list(URL url, URLFilter filter)
    {
        return findHelper(url).list(url, filter);
    }
    
    public static URL[] list(URL url, URLFilenameFilter filter)
    {
        // Unlike the other list and ls variants, a null URL fails here instead of being passed on.
        if (url == null)
            throw new NullPointerException("url is null");

        url = assertIsDirURL(url);

        return findHelper(url).list(url, filter);
    }

    public static FileInfo[] ls(URL url)
    {
        url = assertIsDirURL(url);

        return findHelper(url).ls(url);
    }

    public static FileInfo[] ls(URL url, URLFilter filter)
    {
        url = assertIsDirURL(url);

        return findHelper(url).ls(url, filter);
    }

    public static FileInfo[] lsCached(URL url)
    {
        url = assertIsDirURL(url);

        return findHelper(url).lsCached(url);
    }

    public static FileInfo[] lsCached(URL url, URLFilter filter)
    {
        url = assertIsDirURL(url);

        return findHelper(url).lsCached(url, filter);
    }


    /**
     * Creates a new directory named by the URL.
     */
    public static boolean mkdir(URL url)
    {
        url = assertIsDirURL(url);

        URLFileSystemHelper helper = findHelper(url);
        boolean success = helper.mkdir(url);

        if (success)
            fireURLFileSystemEvent(url, 10);

        return success;
    }

    public static boolean mkdirs(URL url)
    {
        url = assertIsDirURL(url);

        URLFileSystemHelper helper = findHelper(url);

        URL rootURL = getTrackedRootURL(url);
        // Parents are collected before the helper creates them, because afterwards they would all
        // be directories. Example: root /p/ and url /p/a/b/c/, with only /p/ present, give
        // [/p/a/b/, /p/a/]. These are reported as /p/a/ then /p/a/b/, followed by 10 for /p/a/b/c/
        // itself.
        List intermediateList = getNonExistentParents(rootURL, url);

        boolean success = helper.mkdirs(url);

        // Parents are reported even when mkdirs fails, since some of them may have been created
        // before the failure.
        notifyExistentParents(rootURL, intermediateList);

        if (success)
            fireURLFileSystemEvent(url, 10);

        return success;
    }


    public static URL createTempFile(String prefix, String suffix, URL directory)
        throws IOException
    {
        // With no directory, the "file" helper chooses the location.
        return directory != null ? findHelper(directory).
            createTempFile(prefix, suffix, directory) :
            findHelper("file").createTempFile(prefix, suffix, null);
    }

    public static InputStream openInputStream(URL url) throws IOException
    {
        return findHelper(url).openInputStream(url);
    }


    /**
     * For a tracked URL, listeners are notified when the returned stream is closed.
     */
    public static OutputStream openOutputStream(URL url) throws IOException
    {
        URLFileSystemHelper helper = findHelper(url);

        URL rootURL = getTrackedRootURL(url);
        // Missing parents are collected before opening, because afterwards they may exist and
        // could no longer be told apart.
        List intermediateList = getNonExistentParents(rootURL, url);

        boolean notify = rootURL != null;
        // Whether the file already existed must be read before the helper opens the stream, since
        // opening can create it. The value picks event 2 over 1 when the stream is later closed.
        boolean existed = notify && helper.isRegularFile(url);
        
        OutputStream stream;
        try
        {
            stream = helper.openOutputStream(url);

            if (notify)
            {
                // A null stream gets no wrapper, so parents are reported at once instead of at
                // close.
                if (stream == null)
                {
                    notifyExistentParents(rootURL, intermediateList);
                }
                else
                {
                    // The parent and file events wait until the caller closes the stream, so
                    // listeners see finished content. rootURL, intermediateList, existed and url
                    // are captured here and must not be reassigned in this method.
                    Runnable notifier = new Runnable()
                    {
                        public void run()
                        {
                            int eventType = existed ? 2 : 1;

                            notifyExistentParents(rootURL, intermediateList);
                            fireURLFileSystemEvent(url, eventType);
                        }
                    };
                    stream = new TrackedOutputStream(notifier, stream);
                }
            }
        } catch (IOException e)
        {
            // Parents may have been created before the failure, so they are reported before the
            // exception goes on.
            notifyExistentParents(rootURL, intermediateList);
            throw e;
        }

        return stream;
    }

    /**
     * Renames the object identified by oldURL to newURL.
     *
     * @return <b>true</b> if the rename operation succeeded, otherwise <b>false</b>
     */
    public static boolean renameTo(URL oldURL, URL newURL)
    {
        try {
            renameEx(oldURL, newURL);
        } catch (IOException e) {
            return false;
        }
        return true;
    }


    /**
     * Renames the object identified by oldURL to newURL.
     *
     * @param oldURL must not be <b>null</b>
     * @param newURL must not be <b>null</b>
     * @throws IOException if either param is <b>null</b> or both are equal
     * @throws IOException if an Exception occurs in the copy/delete or rename processing
     */
    public static void renameEx(URL oldURL, URL newURL) throws IOException
    {
        // Null or equal arguments fail with an IOException rather than a NullPointerException, so
        // renameTo turns them into false.
        if ((oldURL == null) || (newURL == null)) {
            throw new IOException("URLFileSystem.renameEx: Null URL parameter");
        }
        if ((oldURL == newURL) || oldURL.equals(newURL)) {
            throw new IOException("URLFileSystem.renameEx: URL parameters are equal");
        }

        if (!protocolsAreEqual(oldURL, newURL)) 
        {
            copy(oldURL, newURL);
            deleteEx(oldURL);
            return;
        }

        URLFileSystemHelper helper = findHelper(oldURL);

        URL oldRootURL = getTrackedRootURL(oldURL);
        URL newRootURL = getTrackedRootURL(newURL);

        boolean oldTracking = oldRootURL != null;
        boolean newTracking = newRootURL != null;

        // As in deleteEx, the entry's kind is read before the rename moves it away. Only entries
        // under a tracked old root produce a rename event; a tracked new root alone only reports
        // parents.
        boolean notifyFile = oldTracking && helper.isRegularFile(oldURL);
        boolean notifyDir = oldTracking && !notifyFile && helper.isDirectory(oldURL);

        // Missing parents are measured under the new root. With no new root the list is empty and
        // no parent is reported.
        List intermediateList = getNonExistentParents(newRootURL, newURL);
        boolean success = false;

        try {
            helper.rename(oldURL, newURL);
            success = true;

        } finally {
            // Notification runs in finally so parents created by a failed rename are still
            // reported. A Throwable from it is printed rather than thrown, so it never replaces
            // the rename's own exception. ThreadDeath is passed on so the thread still stops.
            try {
                if (oldTracking || newTracking) {
                    notifyExistentParents(newRootURL, intermediateList);
                    if (success && (notifyFile || notifyDir)) {
                        int eventType =
                            notifyFile ? 4
                                       : 12;
                        // 4 is sent for a file and 12 for a directory, and only after the helper's
                        // rename returned normally.
                        fireRenameURLFileSystemEvent(newURL, oldURL, eventType);
                    }
                    
                } // if (oldTracking || newTracking)
            }
            catch (ThreadDeath death) {
                throw death;
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        } // finally
    } // renameEx


    /**
     * Sets the last modified time of the file system object named by the URL to the
     * specified time.
     *
     * @param url a URL representing a file system object.
     * @param time the desired time of last modification, measured in milliseconds since the epoch
     * (00:00:00 GMT, January 1, 1970).
     * @return <code>true</code> if and only if the operation succeeded;
     *         <code>false</code> otherwise.
     */
    public static boolean setLastModified(URL url, long time)
    {
        URLFileSystemHelper helper = findHelper(url);

        URL rootURL = getTrackedRootURL(url);
        // Only a tracked regular file is checked, and oldTime must be read before the helper
        // changes it. An unchanged time sends no event.
        boolean notify = rootURL != null && helper.isRegularFile(url);
        long oldTime = notify ? lastModified(url) : 0L;
        boolean success = helper.setLastModified(url, time);

        // fire event only if old and new time differ
        if (success && notify && oldTime != time)
            fireURLFileSystemEvent(url, 2);

        return success;
    }
    /**
     * Sets the read-only attribute of the file system object specified by the passed in url.
     * Returns <code>true</code> if the operation succeeded, otherwise <code>false</code>
     *
     * @param url
     * @param readOnly
     * @return <code>true</code> if the operation succeeded, <code>false</code> otherwise
     */
    public static boolean setReadOnly(URL url, boolean readOnly)
    {
        return findHelper(url).setReadOnly(url, readOnly);
    }
    
    public static String toDisplayString(URL url)
    {
        return findHelper(url).toDisplayString(url);
    }

    public static String toEncodedString(URL url)
    {
        return findHelper(url).toEncodedString(url, null);
    }

    public static String toEncodedString(URL url, String encoding)
    {
        return findHelper(url).toEncodedString(url, encoding);
    }

    public static String toRelativeSpec(URL url, URL base)
    {
        return findHelper(url).toRelativeSpec(url, base);
    }

    public static String toRelativeSpec(URL url, URL base, boolean mustConsumeBase)
    {
        return findHelper(url).toRelativeSpec(url, base, mustConsumeBase);
    }

    public static URL getBaseParent(URL url, String relativeSpec)
    {
        return findHelper(url).getBaseParent(url, relativeSpec);
    }
    
    public static Reader createReader(URL url, String encoding) throws IOException
    {
        return findHelper(url).createReader(url, encoding);
    }

    private static boolean protocolsAreEqual(URL url1, URL url2)
    {
        if ((url1 == null) || (url2 == null))
            return false;

        String p1 = url1.getProtocol();
        String p2 = url2.getProtocol();

        // Protocols must match exactly, so a helper's equals or isBaseURLFor never compares URLs
        // of different protocols.
        return p1.equals(p2);
    }

    /*
     *------------------
     * Helper Methods
     *------------------
     */

    protected static void fireURLFileSystemEvent(URL changedURL, int eventType)
    {
        if (changedURL == null)
            return;

        List rootList = getTrackedRootURLs(changedURL);

        fireURLFileSystemEvent(rootList, changedURL, null, eventType);
    }

    protected static void fireRenameURLFileSystemEvent(URL newURL, URL oldURL, int eventType)
    {
        if (newURL == null || oldURL == null)
            return;

        // A root above both locations, such as /p/ for /p/a.txt renamed to /p/b.txt, is in both
        // lists. Without merging, that root would be listed twice in the listener's event.
        List oldRootList = getTrackedRootURLs(oldURL);
        List newRootList = getTrackedRootURLs(newURL);

        // Use a set to discard duplicates, and then copy back to a list for expected type
        Set rootSet = new HashSet(oldRootList.size() + newRootList.size());
        rootSet.addAll(oldRootList);
        rootSet.addAll(newRootList);
        List rootList = new ArrayList(rootSet);

        fireURLFileSystemEvent(rootList, newURL, oldURL, eventType);
    }
    
    public static class FileInfo
    {
        protected static final int ATTR_DIRECTORY = 0x0001;
        protected static final int ATTR_REGULAR   = 0x0002;
        protected static final int ATTR_HIDDEN    = 0x0004;
    
        protected URL url;
        protected int attributes;
        protected long lastModified;
        protected long length;
    
        protected FileInfo(URL url)
        {
            // Each attribute costs a separate query. The bits combine, so a hidden directory gets
            // 0x0001 | 0x0004 = 0x0005.
            this(url,
                 (URLFileSystem.isDirectory(url) ? ATTR_DIRECTORY : 0) |
                 (URLFileSystem.isRegularFile(url) ? ATTR_REGULAR : 0) |
                 (URLFileSystem.isHidden(url) ? ATTR_HIDDEN : 0),
                 URLFileSystem.lastModified(url),
                 URLFileSystem.getLength(url));
        }
    
        protected FileInfo(File parent, String name,
            int    attributes, long lastModified, long length)
        {
            this(new File(parent, name), attributes, lastModified, length);
        }
    
        protected FileInfo(String parent, String name,
            int    attributes, long lastModified, long length)
        {
            this(new File(parent, name), attributes, lastModified, length);
        }
    
        protected FileInfo(File   file,
            int    attributes, long lastModified, long length)
        {
            this(file.getAbsolutePath(), attributes, lastModified, length);
        }
    
        protected FileInfo(String spec,
            int    attributes, long lastModified, long length)
        {
            // The directory bit decides whether the same path becomes a directory URL or a file
            // URL.
            this(((attributes & ATTR_DIRECTORY) != 0) ? URLFactory.newDirURL(spec) : URLFactory.newFileURL(spec), 
                    attributes, lastModified, length);
        }
        
        protected FileInfo(URL url,
            int    attributes, long lastModified, long length)
        {
            this.url = url;
            this.attributes = attributes;
            this.lastModified = lastModified;
            this.length = length;
        }
        
        public URL getURL()
        {
            return this.url;
        }
    
        public boolean isDirectory()
        {
            return ((this.attributes & ATTR_DIRECTORY) != 0);
        }
    
        public boolean isFile()
        {
            return ((this.attributes & ATTR_REGULAR) != 0);
        }
    
        public boolean isHidden()
        {
            return ((this.attributes & ATTR_HIDDEN) != 0);
        }
    
        public long lastModified()
        {
            return this.lastModified;
        }
    
        public long length()
        {
            return this.length;
        }
    }

    /** Sends one URLFileSystemEvent to each listener registered against any of <code>rootURLs</code>. */
    private static void fireURLFileSystemEvent(List rootURLs, URL changedURL, URL oldURL, int eventType)
    {
        if (changedURL == null || rootURLs == null || rootURLs.size() == 0)
            return;

        // Unknown event types are dropped without notice.
        if (!URLFileSystemEvent.isValidEventType(eventType))
        {
            return;
        }
        
        // first populate the collection of URLFileSystemListeners registered against
        // <code>rootURLs</code>
        Map listenerToURLsMap = getListenersAndTrackedRootURLs(rootURLs);
        Iterator listenerIterator = listenerToURLsMap.keySet().iterator();

        while (listenerIterator.hasNext())
        {
            URLFileSystemListener listener = 
                (URLFileSystemListener) listenerIterator.next();
            List registeredURLsList = (List) listenerToURLsMap.get(listener);
            URL [] registeredURLs = (URL []) registeredURLsList.toArray(
                new URL[registeredURLsList.size()]);
            
            // A listener registered against several matching roots receives one event that carries
            // all of them.
            URLFileSystemEvent event = new URLFileSystemEvent(
                registeredURLs, changedURL, oldURL, eventType);
            try
            {
                // Listeners run outside the map lock, on the map built above, so a listener can
                // add or remove registrations without blocking. A RuntimeException from one
                // listener is logged and the rest are still notified; errors are not caught here.
                listener.notifyEvent(event);
                
            } catch (RuntimeException e) { 
                Assert.println("URLFileSystem.fireListenerEvent, exception in listener");
                Assert.printStackTrace(e);
            }
        }
    }

    /** 
     * Returns an URL representing the first root element in the rootURL to 
     * listener map which is a base URL for <code>url</code>. For example, if
     * <code>_rootURLToListenerMap</code> contains the following keys:
     * <ul>
     *    <li>C:\\
     *    <li>D:\\
     *    <li>C:\\clients\\globex
     *
     * then a <code>url</code> of <code>C:\\clients\\globex\\foo.java</code>
     * will return <code>C:\\clients\\globex</code>.
     * 
     */
    protected static URL getTrackedRootURL(URL url)
    {
        if (url == null)
            return null;

        synchronized (_rootURLToListenerMap)
        {
            Iterator urlIterator = _rootURLToListenerMap.keySet().iterator();

            while (urlIterator.hasNext())
            {
                URL rootURL = (URL) urlIterator.next();

                if ((rootURL != null) && isBaseURLFor(rootURL, url))
                {
                    return rootURL;
                }
            }
        }

        return null;
    }

    /**
     * Maps each listener registered against any of <code>rootURLs</code> to the
     * list of those roots it is registered against.
     */
    protected static Map getListenersAndTrackedRootURLs(List rootURLs)
    {
        int numRoots = rootURLs == null ? 0 : rootURLs.size();
        // Returns null rather than an empty map when there are no roots. fireURLFileSystemEvent
        // returns early on an empty list, so it never sees that null.
        if (numRoots == 0)
            return null;

        Map listenerMap = new HashMap();
        
        synchronized (_rootURLToListenerMap)
        {
            for (int i = 0; i < numRoots; i++)
            {
                URL rootURL = (URL) rootURLs.get(i);
                List registeredList = (List) _rootURLToListenerMap.get(rootURL);
                if (registeredList != null)
                {
                    Iterator iterator = registeredList.iterator();
                    while (iterator.hasNext())
                    {
                        Object listener = iterator.next();
        
                        // match up urls per listener in map entries
                        List resultList = (List) listenerMap.get(listener);
                        if (resultList == null)
                        {
                            resultList = new ArrayList();
                            listenerMap.put(listener, resultList);
                        }
                        resultList.add(rootURL);
                    }
                } // if  (registeredList != null)            
                
            } // for (int i = 0; i < numRoots; i++)
            
        } // synch

        return listenerMap;
    }

    /** Returns all tracked root URLs that are base URLs for <code>url</code>. */
    protected static List getTrackedRootURLs(URL url)
    {
        if (url == null)
            return null;

        List rootList = new ArrayList();

        synchronized (_rootURLToListenerMap)
        {
            Iterator urlIterator = _rootURLToListenerMap.keySet().iterator();
            while (urlIterator.hasNext())
            {
                URL rootURL = (URL) urlIterator.next();
                if ((rootURL != null) && isBaseURLFor(rootURL, url))
                    rootList.add(rootURL);
            }
        }

        return rootList;
    }


    /**
     * Collects the parents of <code>url</code>, nearest first, that are not
     * directories yet, stopping at the first existing directory or at
     * <code>rootURL</code>.
     */
    protected static List getNonExistentParents(URL rootURL, URL url)
    {
        List intermediateList = new ArrayList();

        if (rootURL != null)
        {
            URL checkURL = url;
            while (!URLFileSystem.equals(checkURL, rootURL))
            {
                URL parentURL = getParent(checkURL);
                // The walk stops at the first parent that is already a directory or when getParent
                // gives null, and url itself is never added. With a null rootURL the list stays
                // empty.
                if (parentURL == null || isDirectory(parentURL))
                    break;

                intermediateList.add(parentURL);
                checkURL = parentURL;
            }
        }

        return intermediateList;
    }


    // notify from the outermost parent inward
    protected static void notifyExistentParents(URL rootURL, List intermediateList)
    {
        if (rootURL == null || intermediateList == null)
            return;

        int count = intermediateList.size();
        // The list holds the nearest parent first, so walking it backwards reports the outermost
        // directory first, matching creation order. Each parent gets 10, the same type mkdir
        // sends.
        for (int i = count - 1; i >= 0; i--)
        {
            URL url = (URL) intermediateList.get(i);
            fireURLFileSystemEvent(url, 10);
        }
    }
    
    /*
     *---------------------
     * Listener Mechanism
     *---------------------
     */

    /**
     * Registers <code>listener</code> against <code>rootURL</code> and passes the
     * registration on to the helper for <code>rootURL</code>.
     */
    public static void addURLFileSystemListener(URL rootURL, URLFileSystemListener listener)
    {
        if (rootURL != null && listener != null) {
            
            // Locks are taken as VFS_COOKIE, then the map. The helper is called under VFS_COOKIE
            // only, so helper calls stay in step with registration changes while map readers are
            // not held up by them. The helper is told even when the listener was already
            // registered.
            synchronized (VFS_COOKIE) 
            {
                synchronized (_rootURLToListenerMap)
                {
                    // retrieve list of listeners for this root URL
                    List listenerList = (List)_rootURLToListenerMap.get(rootURL);
                    if (listenerList == null)
                    {
                        listenerList = new ArrayList(20);
                        _rootURLToListenerMap.put(rootURL, listenerList);
                    } 
                    // only add the listener if we don't currently have it
                    if (!listenerList.contains(listener))
                        listenerList.add(listener);
                }

                // notify the helper
                findHelper(rootURL).addURLFileSystemListener(rootURL, listener);
                    
            } // synch VFS_COOKIE
            
        } // if (rootURL != null && listener != null)
    }

    /** Removes the listener that's registered against <code>rootURL</code> */
    public static void removeURLFileSystemListener(URL rootURL, URLFileSystemListener listener)
    {
        if (rootURL != null && listener != null) {
            synchronized (VFS_COOKIE) 
            {
                synchronized (_rootURLToListenerMap)
                {
                    // The lookup uses URL.equals on the key, so removal needs the same root as
                    // registration; URLFileSystem.equals plays no part. The helper is told of the
                    // removal even when nothing was registered.
                    List listenerList = (List)_rootURLToListenerMap.get(rootURL);

                    if (listenerList != null &&
                        listenerList.contains(listener))
                    {
                        listenerList.remove(listener);
                        
                        // drop the map entry once no listeners remain
                        if (listenerList.size() == 0)
                        {
                            _rootURLToListenerMap.remove(rootURL);
                        }
                    }

                }
                
                // notify the helper
                findHelper(rootURL).removeURLFileSystemListener(rootURL, listener);
            }
        }
    }


    /**
     * Returns the list of URLs that are registered with the listener passed
     * into this method. This method will never return <b>null</b>, so the caller
     * can assume an empty Collection if <code>listener</code> is not registered as
     * a listener for any rootURLs in <code>_rootURLToListenerMap</code>.
     */
    public static Collection getURLsForListener(URLFileSystemListener listener)
    {
        if (listener == null)
        {
            // The shared empty list cannot be changed. The non-null path returns a fresh list the
            // caller may modify.
            return Collections.EMPTY_LIST;
        }

        Collection urls = new ArrayList();

        synchronized (_rootURLToListenerMap)
        {
            Iterator urlIterator = _rootURLToListenerMap.keySet().iterator();
            while (urlIterator.hasNext())
            {
                URL url = (URL) urlIterator.next();
                if (url != null)
                {
                    List listenerList = (List) _rootURLToListenerMap.get(url);
                    if ((listenerList != null) && listenerList.contains(listener))
                    {
                        urls.add(url);
                    }
                }
            }
        }

        return urls;
    }
    
    /**
     * Returns <code>url</code> with a trailing slash added to its path if it
     * lacks one, printing a warning the first time each such URL is seen.
     *
     * @param url
     * @return the url as a directory URL
     */
    private static URL assertIsDirURL(URL url)
    {
        // allow null, but don't bother continuing
        if (url == null)
            return url;

        String path = url.getPath();

        // Example: path "/src/lib" becomes "/src/lib/". An empty path or one already ending in '/'
        // is returned unchanged.
        if (path != null && path.length() > 0 && path.charAt(path.length() -1) != '/')
        {
            // avoid log flooding: report each malformed URL only once
            if (!_seenMalformedDirURLs.contains(url))
            {
                // Reported URLs stay in the set for the life of the class, so each one warns only
                // once.
                _seenMalformedDirURLs.add(url);
                
                new IllegalArgumentException("A non-directory URL was passed to an URLFileSystem method that requires a directory URL." +
                    "  You must use URLFactory.newDirURL(..) instead of newURL(..) to create directory URLs: " + path)
                    .printStackTrace();
            }
            
            URL result = URLFactory.replacePathPart(url, path + "/");
            
            return result;
        }

        return url;

    } // assertIsDirURL
    
    // Output stream that runs a notifier once when it is closed
    protected static class TrackedOutputStream extends OutputStream
    {
        private OutputStream _tracked;
        private Runnable _runnable;
        private boolean _closed;
        private Exception _trace;
        

        private void init()
        {
            _closed = false;
            _trace = null;
        }


        protected TrackedOutputStream(Runnable runnable, OutputStream tracked)
        {
            init();
            _runnable = runnable;
            _tracked = tracked;
            // The allocation trace is recorded only if the flag was already set at construction.
            // Without it the finalizer closes the stream silently.
            if (TRACE_DANGLING_STREAMS)
                _trace = new RuntimeException("OutputStream allocation point");
        }

        public void write(int b) throws IOException
        {
            _tracked.write(b);
        }

        public void write(byte[] b, int off, int len) throws IOException
        {
            _tracked.write(b, off, len);
        }

        public void flush() throws IOException
        {
            _tracked.flush();
        }

        public void close() throws IOException
        {
            synchronized (this)
            {
                // The body runs only on the first call; later calls do nothing. The notifier runs
                // in finally, so listeners hear of the close even when closing the wrapped stream
                // throws. It is then dropped so it runs only once.
                if (!_closed)
                {
                    _closed = true;
                    try
                    {
                        if (_tracked != null)
                        {
                            _tracked.close();
                            _tracked = null;
                        }
                        _trace = null;
                    } finally
                    {
                        if (_runnable != null)
                        {
                            _runnable.run();
                            _runnable = null;
                        }
                    }
                }
            }
        }


        protected void finalize() throws Throwable
        {
            synchronized (this)
            {
                if (!_closed && _trace != null)
                {
                    Assert.println("Warning: OutputStream was not closed, closing in finalizer");
                    Assert.println("  Stacktrace for OutputStream allocation follows: ");
                    Assert.printStackTrace(_trace);
                }
            }

            // close with the system class loader as context class loader
            Thread currentThread = Thread.currentThread();
            ClassLoader oldContextClassLoader = currentThread.getContextClassLoader();
            try
            {
                // Work triggered by close, including listeners, sees the system class loader as
                // context on the finalizer thread. The previous loader is restored afterwards.
                currentThread.setContextClassLoader(ClassLoader.getSystemClassLoader());
                close();
            } finally
            {
                currentThread.setContextClassLoader(oldContextClassLoader);
            }
        }
        
        
    } // TrackedOutputStream

    private static boolean TRACE_DANGLING_STREAMS = false;
    static {
        Runnable assertChecker = new Runnable()
        {
            public void run()
            {
                TRACE_DANGLING_STREAMS = true;
            }
        };
        // The flag becomes true only if Assert.execute runs the runnable.
        Assert.execute(assertChecker);
    }

    // URLs already reported by assertIsDirURL
    private static HashSet _seenMalformedDirURLs = new HashSet();

}  // end of class URLFileSystem
