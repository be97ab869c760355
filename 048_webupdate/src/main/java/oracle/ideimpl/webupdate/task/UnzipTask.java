package oracle.ideimpl.webupdate.task;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.ideimpl.webupdate.UpdateArb;
import oracle.javatools.util.Pair;

/**
 * This AtomicTask unzips an extension into a particular location. If any of
 * the unzipped files lie on top of pre-existing files, the original files are 
 * backed up in case the entire extension installation fails, and the changes 
 * need to be rolled back.
 */
final class UnzipTask extends AtomicTask
{
    /**
     * initFields must run first, because addSkipPattern and the tracking lists rely on the lists
     * it creates.
     */
    UnzipTask(File zipFile, File destinationDir)
    {
        initFields();

        _zipFile = zipFile;
        _destinationDir = destinationDir;
    }


    /**
     * The pattern text is lowercased and is matched against lowercased names, so matching ignores
     * case.
     */
    void addSkipPattern(String regexp)
    {
        _skipPatterns.add(
            Pattern.compile(regexp.toLowerCase()));
    }
    private void addSkipEntry(String skipEntry) {
        _skipEntries.add(skipEntry.toLowerCase());
    }


    /**
     * Names are lowercased and backslashes become '/', so "META-INF\a" and "meta-inf/a" compare
     * the same. Exact entries are checked first. A pattern must match the whole name, not just
     * part of it.
     */
    private boolean isSkipped(ZipEntry entry)
    {
        String name = entry.getName().toLowerCase();
        name = name.replace('\\', '/');
        if ( _skipEntries.contains(name)) {
            return true;
        }

        for (Iterator i = _skipPatterns.iterator(); i.hasNext(); )
        {
            Pattern p = (Pattern)i.next();

            if (p.matcher(name).matches())
                return true;
        }

        return false;
    }

    /**
     * Reads the patch manifest. A line ending in ':' starts a section for an extension id, and the
     * lines after it name zip entries. Entries listed for extensions that are not installed are
     * skipped. Any error is only printed, and the unzip goes on with whatever skips were already
     * added.
     */
    private void processPatchManifest(TaskContext tc, ZipFile zip){
        LOG.info("In new UnzipTask");
        try {
            ZipEntry entry = zip.getEntry("META-INF/ofcp-patch.mf");
            if (entry == null)
                LOG.info("No META-INF/ofcp-patch.mf found.");
            else
            {
                Map patchManifestEntries = new HashMap();
                String extensionId = null;

                // read the extension-id section from META-INF/ofcp-patch.mf
                BufferedReader reader =
                    new BufferedReader(
                            new InputStreamReader(zip.getInputStream(entry)));

                for (String line = reader.readLine();
                    (line != null); line = reader.readLine())
                {
                    // "a.b:" gives the id "a.b". A lone ":" is logged and leaves the current id
                    // unchanged. A repeated id header appends to the existing list.
                    if (line.endsWith(":"))
                    {
                        // Everything before the ':' should be an extension id.
                        // Every line below this until the next line ending
                        // in ':' is a zip entry belonging to that extension.
                        if (line.length() > 1)
                        {
                            extensionId = line.substring(0, line.length() - 1);

                            if (patchManifestEntries.get(extensionId) == null)
                                patchManifestEntries.put(extensionId, new ArrayList());
                        }
                        else
                            LOG.severe("Bad line in META-INF/ofcp-patch.mf: " + line);
                    }
                    else if (extensionId == null)
                        LOG.severe("File entry before extension id in " +
                            "META-INF/ofcp-patch.mf: " + line);
                    else {
                        List entries = (List) patchManifestEntries.get(extensionId);
                        entries.add(line);
                    }
                }
                reader.close();

                // check if the extensions are installed. if they are not
                // installed then skip the listed zip entries
                // cache the results of the checks so we don't process
                // extension ids more than once
                Map extensionExistMap = new HashMap();

                for (Iterator i = patchManifestEntries.entrySet().iterator();
                     i.hasNext();)
                {
                    Map.Entry e = (Map.Entry) i.next();
                    String extId = (String) e.getKey();
                    Boolean b = (Boolean) extensionExistMap.get(extId);

                    if (b == null)
                    {
                        b = Boolean.valueOf(isExtensionInstalled(tc, extId));
                        extensionExistMap.put(extId, b);
                    }

                    if (!b.booleanValue())
                    {
                        LOG.info( "Extension " + extId + " is not installed.");
                        List values = (List) e.getValue();

                        for (Iterator it = values.iterator(); it.hasNext();)
                        {
                            String skipEntry = (String) it.next();
                            LOG.info("  Skipping zip entry " + skipEntry);
                            // Only case is normalized here, not separators, so a manifest line
                            // matches an entry only if it is written with '/'.
                            addSkipEntry(skipEntry);
                        }
                    }
                }
            }
        }catch (Throwable e){e.printStackTrace();}
    }

    /**
     * A prefix test: id "a.b" counts as installed if any name in the global extensions home begins
     * with "a.b". If the directory is missing or unreadable, list() gives null and the result is
     * false.
     */
    private boolean isExtensionInstalled(TaskContext tc, String extensionId)
    {
        String extHomeGlobal = 
                tc.getDirectories().getGlobalExtensionsHome();

        File f = new File(extHomeGlobal);
        String[] files = f.list();

        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                String fileName = files[i];
                if (fileName.startsWith(extensionId))
                    return true;
            }            
        }
        
        
        return false;
    }
    /**
     * For each entry, in order: report progress, pause, check skips, confine the path, back up an
     * existing file, then create the directory or create and copy the file.
     */
    public void perform(TaskContext tc) throws TaskFailedException
    {
        // Open the zip file. Any Exceptions while opening the zip are
        // automatically considered as 'task failures.'
        ZipFile zip = null;

        try
        {
            zip = new ZipFile(_zipFile);
        }
        catch (IOException ioe)
        {
            // If the zip file cannot be opened, then it's not a valid zip.
            throw new TaskFailedException(
                UpdateArb.format(148, 
                    _zipFile.getPath()));
        }
        // Runs before the loop so its skip entries apply to every entry.
        processPatchManifest(tc, zip);

        try
        {
            int index = 0;

            // Going forward, all Exceptions are automatically considered
            // as cause for rollback.
            for (Enumeration e = zip.entries(); e.hasMoreElements(); )
            {
                // Extract each of the files from the zip.

                // Go through each element in the zip archive.
                ZipEntry entry = (ZipEntry)e.nextElement();

                // Set the additional properties on the TaskContext.
                double pctProgress = (double)index / (double)zip.size();
                tc.getProgress().setPercentProgress(pctProgress);
                index++;
                // Do a check to make sure we didn't cancel.
                pause();

                // If this file was skipped, go to the next element.
                if (isSkipped(entry))
                    continue;

                // Otherwise, extract this file.
                File outFile =
                    new File(_destinationDir + File.separator + entry.getName());

                boolean insideDestination;
                try
                {
                    // Canonical paths resolve ".." and links, so an entry such as "../x" that
                    // would land outside the destination fails the task instead of being written.
                    insideDestination = isInsideDestination(outFile);
                }
                catch (IOException ioe)
                {
                    throw new TaskFailedException(
                        UpdateArb.format(152, 
                            outFile.getPath()), ioe);
                }

                if (!insideDestination)
                {
                    throw new TaskFailedException(
                        UpdateArb.format(152, 
                            outFile.getPath()));
                }

                // Only existing regular files are backed up. Existing directories are reused as
                // they are.
                if (outFile.exists() && !outFile.isDirectory())
                {
                    // If the extracted file already exists, we must backup
                    // the file in case we need to restore it when we rollback.

                    // Make sure the user actually wants to overwrite the file.
                    if (!tc.confirmOverwrite(outFile))
                    {
                        throw new TaskFailedException(
                            UpdateArb.getString(150));
                    }

                    // Create a descriptive backup file name.
                    File backupFile = new File(outFile + ".backup");
                    int random;

                    // Guarantee that there are no existing files with the original
                    // name, or with one of the backup files.
                    while (backupFile.exists())
                    {
                        // Generate a random extension for the file that
                        // happens to already exist.
                        random = (int)(Math.random() * 99999.0);
                        // The suffix is 0 to 99998. The loop repeats until a free name is found.
                        backupFile = new File(outFile + ".backup." + random);
                    }

                    // Rename the existing file, so that it can be rolled back if
                    // necessary. If the file is in a read-only directory, the
                    // existing file cannot be overwritten and the task fails.
                    if (!outFile.renameTo(backupFile))
                    {
                        throw new TaskFailedException(
                            UpdateArb.format(151, 
                                outFile.getPath(), backupFile.getPath()));
                    }

                    // If the rename succeeds, then store the original file path
                    // and the backup location in a Pair.
                    _backedUpFiles.add(new Pair(outFile, backupFile));
                }
                else if (!outFile.exists() && entry.isDirectory())
                {
                    // If this file doesn't exist and the entry is actually
                    // a directory, then we know that this was not already
                    // created by one of the CreateDirectory tasks. In this
                    // case, we have the responsibility to create the directory.

                    if (!mkdirs(outFile))
                    {
                        throw new TaskFailedException(
                            UpdateArb.format(145, 
                                outFile.getPath()));
                    }
                }

                // Copy the file to the destination directory
                if (!entry.isDirectory())
                {
                    // The parent is created even when no directory entry for it came earlier in
                    // the zip.
                    if (!mkdirs(outFile.getParentFile()))
                    {
                        throw new TaskFailedException(
                            UpdateArb.format(145, 
                                outFile.getParentFile().getPath()));
                    }

                    // Create a new file, so that the task can later be rolled
                    // back (by deleting the file) if necessary.
                    try
                    {
                        // A file is recorded only after this task has created it, so rollback
                        // deletes only files it made.
                        if (!outFile.createNewFile())
                            throw new IOException("createNewFile() returned false.");

                        _createdFiles.add(outFile);
                    }
                    catch (IOException ioe)
                    {
                        throw new TaskFailedException(
                            UpdateArb.format(152, 
                                outFile.getPath()), ioe);
                    }

                    // Copy the input stream from the zip entry into the
                    // specified destination file.
                    FileOutputStream fos = null;
                    InputStream zis = null;

                    try
                    {
                        fos = new FileOutputStream(outFile);
                        zis = zip.getInputStream(entry);
                        copy(zis, fos);
                    }
                    catch (IOException ioe)
                    {
                        throw new TaskFailedException(
                            UpdateArb.format(153, 
                                outFile.getPath()), ioe);
                    }
                    finally
                    {
                        // This is finally for the copy(), so we don't care if
                        // an exception was already thrown.
                        if (zis != null)
                        {
                            try
                            {
                                zis.close();
                            }
                            catch (IOException ioe)
                            {
                                ioe.printStackTrace();
                            }
                        }
                        if (fos != null)
                        {
                            try
                            {
                                fos.close();
                            }
                            catch (IOException ioe)
                            {
                                ioe.printStackTrace();
                            }
                        }
                    }
                }
            }
            tc.getProgress().setPercentProgress(1.0);
            LOG.log(Level.INFO, "Extracted " + _zipFile + " to " + _destinationDir);
        }
        finally
        {
            // If the zip file was accessed successfully, then it remains open.
            // We ignore any exceptions when closing here, since we are no
            // longer interested in validating or altering anything in the files.
            if (zip != null)
            {
                try
                {
                    zip.close();
                }
                catch (IOException ioe)
                {
                    ioe.printStackTrace();
                }
            }
        }
    }


    /**
     * Files are deleted first, then directories, then backups are restored onto paths that are
     * free again. The first failure stops everything after it.
     */
    public void rollback(TaskContext tc) throws TaskFailedException
    {
        // Delete all of the newly created files.
        for (Iterator i = _createdFiles.iterator(); i.hasNext(); )
        {
            File file = (File)i.next();

            if (!file.delete())
            {
                throw new TaskFailedException(
                    UpdateArb.format(146, 
                        file.getPath()));
            }
        }

        // Delete the directories in the opposite order. This ensures that we
        // can always delete a directory that we created.
        Collections.reverse(_createdDirectories);
        for (Iterator i = _createdDirectories.iterator(); i.hasNext(); )
        {
            File dir = (File)i.next();

            if (!dir.delete())
            {
                throw new TaskFailedException(
                    UpdateArb.format(146, 
                        dir.getPath()));
            }
        }

        // Go through the files that had previously been backed up, and
        // restore them from the backups.
        for (Iterator i = _backedUpFiles.iterator(); i.hasNext(); )
        {
            Pair p = (Pair)i.next();
            File original = (File)p.getFirst();
            File backup = (File)p.getSecond();

            if (!backup.renameTo(original))
            {
                throw new TaskFailedException(
                    UpdateArb.format(154, 
                        backup.getPath(), original.getPath()));
            }
        }
    }


    private void copy(InputStream is, OutputStream os) throws IOException
    {
        // Copy data in 4KB chunks.
        byte[] buffer = new byte[4096];
        int bytesRead;

        // read returns -1 only at end of stream. A read of 0 bytes just loops again.
        while ((bytesRead = is.read(buffer)) >= 0)
            os.write(buffer, 0, bytesRead);
    }


    /**
     * The destination itself counts as inside. The trailing separator stops "/opt/ext" from
     * accepting "/opt/extra/x". A root base already ends with one.
     */
    private boolean isInsideDestination(File file) throws IOException
    {
        String base = _destinationDir.getCanonicalPath();
        String path = file.getCanonicalPath();

        if (path.equals(base))
            return true;

        if (!base.endsWith(File.separator))
            base = base + File.separator;

        return path.startsWith(base);
    }


    /**
     * Only directories actually made here are recorded, parents before children. A regular file at
     * the path makes mkdir fail, so the result is false.
     */
    private boolean mkdirs(File dir)
    {
        if (dir.isDirectory())
            return true;

        File parentDir = dir.getParentFile();

        if (!parentDir.exists())
        {
            boolean result = mkdirs(parentDir);

            if (!result)
                return false;
        }

        if (dir.mkdir())
        {
            _createdDirectories.add(dir);
            return true;
        }

        return false;
    }


    private void initFields()
    {
        _backedUpFiles = new ArrayList();
        _createdDirectories = new ArrayList();
        _createdFiles = new ArrayList();
        _skipPatterns = new ArrayList();
        _skipEntries = new ArrayList();
    }
    
    
    private static final Logger LOG = 
        Logger.getLogger(UnzipTask.class.getName());

    private final File _zipFile;
    private final File _destinationDir;
    private ArrayList _backedUpFiles;
    private ArrayList _createdDirectories;
    private ArrayList _createdFiles;
    private ArrayList _skipPatterns;
    private ArrayList _skipEntries;
}
