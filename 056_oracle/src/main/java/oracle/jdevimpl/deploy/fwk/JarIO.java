package oracle.jdevimpl.deploy.fwk;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.ide.net.JarIndex;
import oracle.ide.net.JarIndexEntry;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFileSystem;
import oracle.ide.nulls.NullPrintWriter;
import oracle.jdeveloper.deploy.Archive;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdevimpl.deploy.res.UtilArb;

/**
 * The helper class for creating a JAR file from an Archive.
 * The JAR file may be compressed or not (by default).
 * If possible, the JAR is only re-written if it is determined that
 * some of the content has actually changed - this happens when the
 * timestamp of an input file is more recent than the timestamp
 * associated with the corresponding JAR index entry. 
 */
public class JarIO
{
    private static final int BUFFER_SIZE = 8192;
    private boolean compressed_;

    /**
     * Constructs a new JarIO instance for creating a JAR file.
     * The JAR file will not be compressed.
     */
    public JarIO()
    {
        this(false);
    }
    
    /**
     * Constructs a new JarIO instance for creating a JAR file.
     * @param compressed true iff the new JAR file should be compressed.
     */
    public JarIO(boolean compressed)
    {
        compressed_ = compressed;
    }
    
    /**
     * Creates a new JAR file, writing to the <code>toJar</code> URL,
     * using the specified <code>archive</code>.  Any output from 
     * this method will be written to the <code>logWriter</code>.  
     * @param archive The Archive from which the new JAR will be 
     *   created.
     * @param toJar The URL of the JAR file that shall be created.
     * @param logWriter The PrintWriter to receive any output from 
     *   this method.
     * @throws DeployException if an error occurs writing the file.
     */
    public void write(Archive archive, URL  toJar,
                      PrintWriter logWriter) throws DeployException
    {
        write(archive, toJar, logWriter, true);
    }

    /**
     * Creates a new JAR file, writing to the <code>toJar</code> URL,
     * using the specified <code>archive</code>.  Any output from 
     * this method will be written to the <code>logWriter</code>.  
     * @param archive The Archive from which the new JAR will be 
     *   created.
     * @param toJar The URL of the JAR file that shall be created.
     * @param logWriter The PrintWriter to receive any output from 
     *   this method.
     * @param forceRewrite if true this method will rewrite the jar file
     *                     from scratch, otherwise the jar file is only
     *                     rewritten if its content has changed.
     * @throws DeployException if an error occurs writing the file.
     */
    public void write(Archive archive, URL  toJar,PrintWriter logWriter,
                      boolean forceRewrite) throws DeployException
    {
       // The up-to-date check and the writing below print to logWriter, so a null writer is
       // replaced by a sink that discards output.
       if (logWriter == null)
           logWriter = new NullPrintWriter();
       // Without forceRewrite, an existing JAR is left untouched when needToWriteJarFile finds it
       // up to date. In that case no output stream is ever opened.
       if (!forceRewrite && !needToWriteJarFile(archive, toJar, logWriter)) {
         return;
      
       }
       else {
         
         OutputStream fos = null;
         JarOutputStream jos = null;
         try 
         {
             // An archive with no contents is rejected before the output stream is opened, so an
             // existing JAR at toJar is not truncated.
             if (!archive.hasContents())
                 throw new DeployException(
                     UtilArb.format(14,
                     URLFileSystem.getPlatformPathName(toJar)));
             
             fos = new BufferedOutputStream(URLFileSystem.openOutputStream(toJar));
             jos = new JarOutputStream(fos);
            
             // The manifest goes in before setMethod is called, so it uses the stream's default
             // DEFLATED method even for an uncompressed JAR. This is why needToWriteJarFile
             // tolerates a compression mismatch on the manifest.
             if (archive.isIncludeManifest())
             {
                ZipEntry manifestEntry = 
                     new ZipEntry(JarFile.MANIFEST_NAME);
                 jos.putNextEntry(manifestEntry);
                 archive.getManifest().write(new BufferedOutputStream(jos));
                 jos.closeEntry();
             }
             // STORED entries must carry size and CRC before putNextEntry; initStoredZipEntry
             // supplies them below. DEFLATED entries need neither.
             jos.setMethod(compressed_ ? ZipOutputStream.DEFLATED : ZipOutputStream.STORED);
             Iterator iter = archive.getArchiveEntries();
             byte[] buf = new byte[BUFFER_SIZE];
             // If one entry fails, the inner try logs it and this outer loop resumes the same
             // iterator with the next entry. One bad input file does not abort the whole JAR;
             // a failure while an entry's content is being written does, as the JAR is then cut short.
             while (iter.hasNext()) 
             {
                 ArchiveEntry currentEntry = null;
                 boolean copying = false;
                 try {
                     while (iter.hasNext()) 
                     {
                         currentEntry = (ArchiveEntry) iter.next();
                         // Entries without a URL have no content to copy and are skipped.
                         if (currentEntry != null && currentEntry.getURL() != null) 
                         {
                             JarEntry jarEntry = new JarEntry(currentEntry.getName());
                             // Must initialize crc/size before calling zos.putNextEntry
                             // per ZipOutputStream specs.
                             long curEntryLength = URLFileSystem.getLength(currentEntry.getURL()); 
                             if (!compressed_) 
                                 initStoredZipEntry(currentEntry.getURL(),jarEntry,curEntryLength,logWriter);
                             // Optionally set the timestamp
                             long lastModified = URLFileSystem.lastModified(currentEntry.getURL());
                             // A negative time means it is unavailable, and the entry keeps its
                             // default timestamp.
                             if (lastModified >= 0L)
                             {
                                 jarEntry.setTime(URLFileSystem.lastModified(currentEntry.getURL()));
                             }
                             
                             jos.putNextEntry(jarEntry);
                             copying = true;
                             
                             InputStream js = null;
                             try 
                             {
                                 js = URLFileSystem.openInputStream(currentEntry.getURL());
                                 int bytesRead = 0;
                                 while (true)
                                 {
                                     int count = js.read(buf, 0, BUFFER_SIZE);
                                     if (count < 0)
                                         break;
                                     jos.write(buf, 0, count);
                                     bytesRead += count;
                                     // For example, with a length of 10000 and an 8192-byte
                                     // buffer, the loop stops after the second read. At most one
                                     // buffer beyond the length can be written, and only if a read
                                     // returns more than the file held when measured.
                                     if (curEntryLength>=0 && bytesRead >= curEntryLength)
                                         break;
                                 }
                             } finally {
                                 if (js != null) {
                                     try {
                                         js.close();
                                     } catch (Exception ex) {
                                         ex.printStackTrace(logWriter);
                                     }
                                 }
                             }
                             copying = false;
                         }                       
                     }
                 } catch(FileNotFoundException fne) {
                     dumpArchiveEntryException(fne, currentEntry, logWriter);
                 } catch (Exception ex) {
                     ex.printStackTrace(logWriter);
                     dumpArchiveEntryException(ex, currentEntry, logWriter);
                     if (copying)
                         throw new DeployException(ex);
                 } 
             }
             // Closing writes the rest of the JAR, so a failure there fails the write too.
             jos.close();
         }
         catch (DeployException de)
         {
             // A DeployException is rethrown as is, so it is not wrapped a second time below.
             throw de;
         }
         catch (Exception ex)
         {
             throw new DeployException(ex);
         }
         finally
         {
             // Closing the JarOutputStream also closes the buffered stream under it, so fos is
             // closed directly only when jos was never created.
             if (jos != null)
                 forceClose(jos, logWriter);
             else if (fos != null)
                 forceClose(fos, logWriter);
         }
      
       }
    }
    
    /**
     * This returns true, meaning rewrite, when the JAR is absent, its index is unavailable or
     * unreadable, or any check below finds a difference. It returns false only when every check
     * passes.
     */
    private boolean needToWriteJarFile(Archive archive,URL toJar,
                                       PrintWriter logWriter)
    {   
        // Check the existing JAR file.
        if (URLFileSystem.exists(toJar))
        {   
          try
          {
              JarIndex jndx = JarUtil.getJarIndex(toJar);
              if (jndx != null)
              {   
                  Iterator iter = archive.getArchiveEntries();
                  HashSet entryNames = new HashSet();                    
                  while (iter.hasNext())
                  {
                      ArchiveEntry entry = (ArchiveEntry) iter.next();
                      if (entry != null && entry.getURL() != null &&
                          entry.getName() != null)
                      {   
                          // Find the name in the archive.
                          String     curEntryName = entry.getName();
                          // connections.xml entries are not taken into account.
                          if(curEntryName.equals("connections.xml") ||  curEntryName.equals("WEB-INF/classes/connections.xml"))
                              continue;
                          int index = jndx.entryIndex(entry.getName());
                          if (index < 0)
                          {   
                              // Entry is not in the archive, so we need to rewrite.
                              return true;
                          }

                          // Check to see if the disk file is newer than the jar entry.
                          long timeInJar = jndx.getTimestamp(index);
                          long timeOnDisk = URLFileSystem.lastModified(entry.getURL());
                          // Only a disk file newer than its JAR entry forces a rewrite. An older
                          // one does not.
                          if (timeOnDisk > timeInJar)
                          {   
                              // Disk file is newer than the jar, so we need to rewrite.
                              return true;
                          }
                         
                          entryNames.add(entry.getName());
                      }
                  }    
                  
                  // If the jar holds entries that are no longer in the archive we have to rebuild
                  // because some entries have been deleted in the project.
                  int curNumEntries = jndx.getNumEntries();
                  // A JAR entry with no matching archive entry forces a rebuild. The manifest is
                  // exempt, because it never appears among the archive entries.
                  for (int i = 0; i < curNumEntries; i++) 
                  {
                      String curEntryName = jndx.getEntryNameAt(i);
                      if(!entryNames.contains(curEntryName) && !curEntryName.equals(JarFile.MANIFEST_NAME)){
                          return true;
                      }
                      
                  }
                  //
                  // Force the JAR to be rebuilt if the state of compression has toggled.
                  // The first entries are checked; a manifest with conflicting compression
                  // is skipped, anything else with conflicting compression forces a rebuild.
                  int     n                = 3;
                  // At most the first n entries are sampled. Each tolerated manifest mismatch
                  // raises n, so three non-manifest entries are still examined.
                  for (int i = 0; i < curNumEntries && i < n; i++)
                  {
                      JarIndexEntry ie = jndx.getEntryAt(i);
                      // An entry counts as compressed only if its compressed size is smaller than
                      // its size. An entry that deflates to no smaller reads as uncompressed.
                      boolean isCurEntryCompressed = ie.getCompressedSize() < ie.getSize();
                      if (compressed_ != isCurEntryCompressed)
                      {
                          if (!JarFile.MANIFEST_NAME.equals(ie.getName()))
                          {
                              // Only manifest can change...
                              return true;
                          }
                          n++;
                      }
                  }
                 
                  // Check if the manifest has changed
                  boolean hasManifest = jndx.entryIndex(JarFile.MANIFEST_NAME)>= 0;                      
                  if (archive.isIncludeManifest() != hasManifest)
                  {
                      return true;
                  }
                  
                  // Check now if the content is the same when the manifest is included.
                  if(archive.isIncludeManifest()){
                      try
                      {
                          // Manifest equality covers the main attributes and the per-entry
                          // sections.
                          Manifest curManifest = new Manifest( jndx.openInputStream(JarFile.MANIFEST_NAME));                          
                          if(!archive.getManifest().equals(curManifest)){
                              return true;
                          }
                                               
                      }
                      catch (IOException ex)
                      {
                          ex.printStackTrace(logWriter);
                          // An unreadable manifest in the existing JAR forces a rewrite.
                          return true;
                      }
                  }
                  
                  // Everything looks up-to-date.
                  return false;
              }
          }
          catch(IOException ioException)
          {
              // Just log a message
              logWriter.println(UtilArb.format(15,
                                               ioException.getLocalizedMessage()));
          }
        }
        return true;
    }
    
    /**
     * The message is chosen by what is known about the entry: the URL first, then the name,
     * otherwise only the exception class.
     */
    private static void dumpArchiveEntryException(Exception ex, ArchiveEntry currentEntry, PrintWriter logWriter)
    {
        if (currentEntry == null)
        {
            logWriter.println(
                UtilArb.format(11,
                               ex.getClass()));
        } else if (currentEntry.getURL() != null) {
            logWriter.println(
                UtilArb.format(12,
                               ex.getClass(), currentEntry.getURL()));
        } else if (currentEntry.getName() != null) {
            logWriter.println(
                UtilArb.format(13,
                               currentEntry.getName()));
        } else {
            logWriter.println
                (UtilArb.format(11,
                                ex.getClass()));
        }

    }

    /**
     * This reads the whole input once to compute the CRC-32 and size that a STORED entry needs
     * before putNextEntry. Each uncompressed entry is therefore read twice. With a null URL or
     * entry, nothing is set on the entry.
     */
    private static void initStoredZipEntry(URL url, ZipEntry zipEntry, long curEntryLength,PrintWriter log)
        throws IOException 
   {
     if (url == null || zipEntry == null)
         return;
     InputStream    in = null;    
     try
     {
       // Open the URL.
       in = URLFileSystem.openInputStream(url);
  
       byte[] buf = new byte[BUFFER_SIZE];
       int len;
       long size = 0L;
       long crc;
       CRC32 checksum = new CRC32();
       while (true)
       {
           len = in.read(buf, 0, buf.length);
           if (len < 0)
               break;
           checksum.update(buf, 0, len);
           size += (long) len;
           // This is the same cap as the copy loop in write, so the CRC and size describe exactly
           // the bytes that are written.
           if (curEntryLength>=0 && size >= curEntryLength)
               break;
       }    
       // After CRC computation set the data
       crc = checksum.getValue();
       zipEntry.setCrc(crc);
       zipEntry.setSize(size);
     } finally {
         if (in != null) {
             try {
                 in.close();
             } catch (Exception ex) {
                 ex.printStackTrace(log);
             }
         }
     }
   } 
    
    
    /**
     * Close failures are logged rather than thrown, so this call in a finally block cannot replace
     * an exception already in flight.
     */
    private static void forceClose(OutputStream os, PrintWriter logWriter) 
    {
        if (os != null) {
            try {
                os.close();
            } catch (Exception ex) {
                ex.printStackTrace(logWriter);
            }
        }
    }

}
