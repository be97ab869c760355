package oracle.jdevimpl.deploy;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

import oracle.ide.ProductInformation;
import oracle.ide.Version;
import oracle.ide.net.JarIndex;
import oracle.ide.net.JarIndexEntry;
import oracle.ide.net.URLFileSystem;
import oracle.ide.nulls.NullPrintWriter;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DefaultArchive;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdevimpl.deploy.res.UtilArb;

/**
 * A JarUtil is used to write a jar file from a set of CdaPackets,
 * with an optional manifest.
 * i.e. JarUtil jarUtil = JarUtil.create(true, false);
 */
public final class JarUtil extends DefaultArchive {
    /**
     * The same buffer size is used for the CRC pass and the copy pass.
     */
    private static final int BUFFER_SIZE = 8192;

    private Manifest      m_manifest  = new Manifest();
    /**
     * A sorted set, so entries are written in CdaPacket order and name duplicates collapse to one.
     */
    private TreeSet       _cdaPackets = new TreeSet();
    private SortedSet     m_missingEntryNames = new TreeSet();

    private final boolean m_forceRewrite;
    private boolean       m_includeManifest = true;
    private boolean       m_compressed = false;
    private boolean _reportNameCollisions = false;
    private ArrayList _nameCollisions;

    /**
     * Caches only the result of the last hasContents call.
     */
    private transient boolean m_hasContents = false;
    // Only set to true when adding new packets. Like this, missing entries
    // are calculated only once if necessary.
    private transient boolean m_recalcMissingEntryNames = false;

    private JarUtil(boolean forceRewrite) {
        Attributes mainAttributes = m_manifest.getMainAttributes();
        // Manifest-Version is set at construction, so every manifest this class writes carries it.
        mainAttributes.put(new Attributes.Name("Manifest-Version"), "1.0");
        m_forceRewrite = forceRewrite;                
    }

    /**
     * Static constructor and initializer
     * @param includeManifest If true, a default manifest is added; otherwise the
     * jar has no manifest.
     * @param reWriteOnUpdate If true, we ignore the time stamps of the content files
     * and the original and always rewrite the jar.
     */
    public static JarUtil create(boolean includeManifest, boolean reWriteOnUpdate) {
        JarUtil jarUtil = new JarUtil(reWriteOnUpdate);
        jarUtil.setIncludeManifest(includeManifest);
        jarUtil.setCreatedBy(getJarFileCreatedBy());
        return jarUtil;
    }
    
    private static String getJarFileCreatedBy() {
        ProductInformation product = ProductInformation.getProductInformation();
        // The Created-By value is the product name, a space, then Version.VER.
        return product.getName() + " " + Version.VER;
    }

    public Manifest getManifest() {
        return m_manifest;
    }
    
    public String getManifestAsString() throws IOException {
        // Returns null when the manifest is excluded, even though one is still held.
        if (m_manifest != null && isIncludeManifest() ) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            m_manifest.write(out);
            return out.toString();
        }
        return null;
    }

    /**
     * Sets the Created-By header in the manifest
     * @param creator should typically be the product name
     */
    public void setCreatedBy(String creator) {
        setMainAttribute("Created-By", creator);
    }

    /**
     * Get a main attribute.
     * @param attrName the attribute name. 
     */
    public String getMainAttribute(String attrName) {
        // A null or empty name yields null. setMainAttribute ignores it.
        if( !ModelUtil.hasLength( attrName) )
            return null;
        
        Attributes mainAttributes = m_manifest.getMainAttributes();
        return mainAttributes.getValue(attrName);
    }

    /**
     * Set a main attribute.
     * @param attrName the attribute name. 
     * @param attrValue the attribute value. Passing null
     *   as attrValue will remove the attribute
     */
    public void setMainAttribute(String attrName, String attrValue) {
        if( !ModelUtil.hasLength( attrName) )
            return;

        Attributes mainAttributes = m_manifest.getMainAttributes();
        Attributes.Name mainClassAttr = new Attributes.Name(attrName);
        
        if( attrValue != null )
        {
            mainAttributes.put(mainClassAttr, attrValue);
        }
        else 
        {
            // if a null is passed in, then remove the attr
            mainAttributes.remove(mainClassAttr);
        }
    }

    /**
     * Sets the Main-Class attribute in the manifest
     * @param mainClass should typically be the package-qualified class name
     */
    public void setMainClass(String mainClass) {
        setMainAttribute(Attributes.Name.MAIN_CLASS.toString(), mainClass);
    }

    public void setCompressed(boolean compressed) {
        m_compressed = compressed;
    }

    public boolean isIncludeManifest() {
        return m_includeManifest;
    }

    public void setIncludeManifest(boolean includeManifest) {
        m_includeManifest = includeManifest;
    }

    public void setReportNameCollisions(boolean reportNameCollisions) {
        _reportNameCollisions = reportNameCollisions;
    }

   /**
     * Merges the passed manifest into the existing one.
     * New entries are added, attributes of existing entries are overwritten with the new ones.
     * Entries which existed before but are not contained in the new manifest
     * are left untouched.
     * @param manifest the manifest to append
     */
    public void mergeManifest(Manifest manifest) {
        if( manifest == null )
            return;
            
        // Only per-entry sections are merged. Main attributes of the passed manifest are ignored.
        Map curEntries = m_manifest.getEntries();
        Map  newEntries = manifest.getEntries();
            
        for(Iterator iter = newEntries.keySet().iterator();
            iter.hasNext();)  
        {
            Object key = iter.next();
            Attributes newAttributes = (Attributes)newEntries.get(key);
            if( ! curEntries.containsKey(key)) 
            {
                // An entry missing here takes the passed Attributes object itself, so later
                // changes to it show up in this manifest.
                curEntries.put(key,newAttributes);
                continue;
            }

            Attributes curAttributes = (Attributes)curEntries.get(key);
            for(Iterator iter2 = newAttributes.keySet().iterator();
                iter2.hasNext();)
            {
                Object key2 = iter2.next();
                Object value2 = newAttributes.get(key2);
                curAttributes.put(key2,value2);
            }
        }
    }

    public void mergeManifest(URL manifestURL) throws IOException {
        if( manifestURL == null )
            return;
            
        InputStream in = null;
        try {
            in = oracle.ide.net.URLFileSystem.openInputStream(manifestURL);
            // Manifest.read merges the read main attributes and entries into the current manifest
            // and overwrites same-named values.
            m_manifest.read(in);
        } finally {
            if( in != null ) try { 
                in.close(); 
            } catch (Exception e) { 
                // A failed close is only printed, so it never hides an exception from read.
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the packets in the collection to the jar file.
     * For each packet:
     * 1) If the <u>namePrefix</u> parameter is not null, this will be
     *    inserted at the beginning of the entry's name
     * 2) If the entry already exists in the jar, the old entry is kept.
     * @param cdaPackets  a collection of CdaPacket objects
     * @param entryNamePrefix a prefix for the entry names (Can be null).
     *        If <u>namePrefix</u> is not null,
     *        this will be inserted at the beginning of the entry's name
     */
    public void addContents(Collection cdaPackets, String entryNamePrefix) {
        // An empty prefix is treated the same as null, and names stay unchanged.
        if( (entryNamePrefix == null) || (entryNamePrefix.length() == 0) ) {
            addContents(cdaPackets );
        } else {
            int entryNamePrefixLen = entryNamePrefix.length();
            StringBuffer sb = new StringBuffer(entryNamePrefix);
            HashSet newCdaPackets = new HashSet(); 
            
            for(Iterator iter = cdaPackets.iterator(); iter.hasNext();) {
                CdaPacket cdaPacket = (CdaPacket)iter.next();
                // Resets the buffer to the prefix alone. No separator is added: "lib/" plus
                // "a.class" gives "lib/a.class".
                sb.setLength(entryNamePrefixLen);
                sb.append(cdaPacket.getName());
                CdaPacket newCdaPacket = 
                    new CdaPacket(sb.toString(),
                                  cdaPacket.getURL() );
    
                newCdaPackets.add(newCdaPacket);
            } // for
            addContents(newCdaPackets);
        }
    }

    /**
     * Adds the packets in the collection to the jar file.
     * @param cdaPackets  a collection of CdaPacket objects
     */
    public void addContents(Collection cdaPackets) {
        for(Iterator iter = cdaPackets.iterator(); iter.hasNext();) {
            CdaPacket cdaPacket = (CdaPacket)iter.next();
            addContents(cdaPacket);
        }
    }

    /** 
     * A single content entry is added to the Jar
     */ 
    public void addContents(CdaPacket cdaPacket) {
        if( (cdaPacket == null) || (cdaPacket.getName() == null) )
            return;
        
        // Duplicates are decided by the TreeSet ordering of CdaPacket, not by URL. On a duplicate
        // the packet added first is kept and the new one is dropped.
        if( !_cdaPackets.contains(cdaPacket) ) {
            _cdaPackets.add(cdaPacket);
            m_recalcMissingEntryNames = true;
        }
        else if( _reportNameCollisions ) {
            // The packet is present, so the first element of its tail set is the stored packet
            // equal to it.
            SortedSet existingSet = _cdaPackets.tailSet(cdaPacket);
            // Since we already checked for presence we can assume that first item
            // is the duplicate
            CdaPacket existing = (CdaPacket)existingSet.first();
            if( !URLFileSystem.equals(existing.getURL(),cdaPacket.getURL()) &&
                existing != null ) {
                // Report the collision unless the first already reported
                // collision with the same name also has the same URL.
                if( _nameCollisions == null )
                   _nameCollisions = new ArrayList();
                boolean alreadyReported = false;
                // Only the first recorded collision with this name is checked. The new pair is
                // skipped only if that one came from the same URL.
                for( Iterator iter = _nameCollisions.iterator(); iter.hasNext(); ) {
                    CdaPacket[] cdaPair = (CdaPacket[])iter.next();
                    CdaPacket alreadyReportedConflict = cdaPair[0];
                    if( ! ModelUtil.areEqual(alreadyReportedConflict.getName(),cdaPacket.getName()) )
                        continue;
                    
                    if( URLFileSystem.equals(alreadyReportedConflict.getURL(),cdaPacket.getURL()) ) {
                        alreadyReported = true;
                    }
                    break;
                }
                if( !alreadyReported ) {
                    CdaPacket[] cdaPair = new CdaPacket[2];
                    cdaPair[0] = cdaPacket;
                    cdaPair[1] = existing;
                    _nameCollisions.add(cdaPair);
                }
            }
        }
    }

    /**
     * Checks if a particular entry name exists in the jar
     * @param entryName the entry to be checked
     * @return true if the entry name exists
     */
    public boolean containsEntry(String entryName) {
        for( Iterator iter = _cdaPackets.iterator(); iter.hasNext(); ) {
            CdaPacket packet = (CdaPacket)iter.next();
            // entryName must not be null. All packets with that name are matched or removed.
            if( entryName.equals(packet.getName()) )
                return true;
        }
        return false;
    }

    public void removeEntry(String entryName) {
        for( Iterator iter = _cdaPackets.iterator(); iter.hasNext(); ) {
            CdaPacket packet = (CdaPacket)iter.next();
            if( entryName.equals(packet.getName()) )
                iter.remove();
        }
        m_missingEntryNames.remove(entryName);
    }

    /** 
     * The packets in the array are added without any name change.
     */ 
    public void addContents(CdaPacket[] cdaPackets) {
        // A null array throws here. Null elements are skipped by the single-packet add.
        addContents( Arrays.asList(cdaPackets) );
    }

    /**
     * @param dir A directory URL
     * @param entryNamePrefix A prefix for the entry name
     */
    private void addDirectoryTree(URL dir, String entryNamePrefix) {
        CdaPacketFactory cpf = new CdaPacketFactory();
        cpf.recurseInDirectory(dir);
        addContents(cpf.getPackets(), entryNamePrefix);
    }

    public void addDirectoryTrees(URL[] dirs, String entryNamePrefix) {
        if( dirs != null ) {
            // A null array adds nothing.
            for( int i=0, n=dirs.length; i<n; ++i )
                addDirectoryTree( dirs[i], entryNamePrefix );
        }
    }

    /**
     * Gets all the entries of the jar file
     * @return an array of CdaPacket
     */
    public CdaPacket[] getCdaPackets() {
        return CdaPacketFactory.toArray(_cdaPackets);
    }

    /**
     * The packets of the jar, in entry order, as archive entries.
     */
    public Iterator getArchiveEntries() {
        ArrayList entries = new ArrayList(_cdaPackets.size());
        for (Iterator iter = _cdaPackets.iterator(); iter.hasNext();) {
            CdaPacket cdaPacket = (CdaPacket)iter.next();
            entries.add(new ArchiveEntry(cdaPacket.getName(), cdaPacket.getURL()));
        }
        return entries.iterator();
    }
    
    public SortedSet getMissingEntryNames() {
        // Missing names are removed only with their entry. The scan runs again only after a new
        // packet was added.
        if( m_recalcMissingEntryNames ) {
            // Both for clients and for internal processing, no need to recalc
            // more than once
            for(Iterator iter = _cdaPackets.iterator(); iter.hasNext();) {
                CdaPacket cdaPacket = (CdaPacket)iter.next();
                if( cdaPacket.getURL() == null )
                    m_missingEntryNames.add(cdaPacket.getName());
            }
            m_recalcMissingEntryNames = false;
        }
        return Collections.unmodifiableSortedSet(m_missingEntryNames);
    }
    
    /**
     * @return true if there are entries which are not missing
     */
    public boolean hasContents() {
        getMissingEntryNames(); // Make sure missing URLs were processed
        // True when at least one packet has a URL. Five packets with two missing give 5 != 2, so
        // it is true.
        m_hasContents =
            (_cdaPackets.size() != m_missingEntryNames.size());
        return m_hasContents;
    }

    /**
     * Writes the jar file.
     */
    public synchronized boolean writeJarFile(URL outputURL, PrintWriter printWriter)
        throws DeployException
    {
        // The up-to-date check and later reporting need a writer. A null one is replaced so that
        // output is discarded.
        if( printWriter == null )
            printWriter = new NullPrintWriter();
        // With forceRewrite the up-to-date check is skipped and the jar is always written.
        if( !m_forceRewrite )
        {
            if ( !needToWriteJarFile(outputURL, printWriter) )
                return false;
        }
        
        OutputStream outputStream  = null;
        JarOutputStream jos =  null;
        
        try {
            // Entries without URL are skipped; exceptions for single input files
            // are reported and the remaining files are still written.
            if( ! hasContents() )
            {
                throw new DeployException(
                    UtilArb.format(14,
                                   URLFileSystem.getPlatformPathName(outputURL)));
            }
            
            if( _reportNameCollisions && _nameCollisions != null ) {
                for( Iterator nameCollisionIter = _nameCollisions.iterator(); nameCollisionIter.hasNext(); ) { 
                    CdaPacket[] cdaPair = (CdaPacket[]) nameCollisionIter.next();
                    CdaPacket conflicting = cdaPair[0];
                    String conflictingPath = URLFileSystem.getPlatformPathName(conflicting.getURL());
                    CdaPacket existing = cdaPair[1];
                    String existingPath = URLFileSystem.getPlatformPathName(existing.getURL());

                    printWriter.println( UtilArb.format(16,
                                                        conflicting.getName(),
                                                        existingPath,
                                                        conflictingPath));
                }
            }
            outputStream = new BufferedOutputStream(URLFileSystem.openOutputStream(outputURL));
            jos = new JarOutputStream(outputStream);

            if( m_includeManifest ) {
                // We don't add a manifest if includeManifest is false
                ZipEntry manifestEntry = new ZipEntry(java.util.jar.JarFile.MANIFEST_NAME);
                jos.putNextEntry(manifestEntry);

                m_manifest.write(new BufferedOutputStream(jos));
                jos.closeEntry();
            }
            // The method is set after the manifest entry, so the manifest is written with
            // JarOutputStream's default (DEFLATED) even for stored jars. That is why a mismatching
            // manifest is tolerated in needToWriteJarFile.
            jos.setMethod( m_compressed ? JarOutputStream.DEFLATED : JarOutputStream.STORED );
            
            Iterator iter = _cdaPackets.iterator();         
            byte[] buffer = new byte[BUFFER_SIZE]; 
            
            // The outer loop restarts the inner one after an exception, so a failing entry is
            // logged and the remaining packets are still written. A failure while an entry's
            // content is being written ends the write, as the jar is then cut short.
            while( iter.hasNext() ) {
                CdaPacket cdaPacket = null;
                boolean copying = false;
                try {
                    while( iter.hasNext() ) {
                        cdaPacket = (CdaPacket)iter.next();
                        // Packets without a URL are missing entries. They are skipped and not
                        // written.
                        if( (cdaPacket == null ) || (cdaPacket.getURL() == null) ) 
                            continue;

                        JarEntry jarEntry = new JarEntry(cdaPacket.getName());
                        // Read once and shared by the CRC pass and the copy pass, so both stop at
                        // the same point.
                        long expectedSize = URLFileSystem.getLength( cdaPacket.getURL() );
                        // With the STORED method, size and CRC have to be set
                        // before the entry is written, otherwise an exception is thrown.
                        if( !m_compressed )
                            initStoredZipEntry(cdaPacket.getURL(),jarEntry,expectedSize,printWriter); 
                        long lastModified = URLFileSystem.lastModified( cdaPacket.getURL() );
                        // A negative time means unknown, and then the entry keeps its default
                        // time.
                        if( lastModified >= 0 )
                           jarEntry.setTime( URLFileSystem.lastModified( cdaPacket.getURL() ) );

                        jos.putNextEntry(jarEntry);
                        copying = true;

                        InputStream in = null;
                        try {
                          in = URLFileSystem.openInputStream(cdaPacket.getURL());
                          for( int totalSize = 0; ; ) {
                            int bytesRead = in.read(buffer, 0, BUFFER_SIZE);
                            if( bytesRead < 0 ) {
                                // End of file is reached
                                break;
                            }                      
                      
                            jos.write(buffer,0, bytesRead);
                            totalSize += bytesRead;
                            // A negative expectedSize means unknown, so the whole stream is
                            // copied. Otherwise copying stops after the read that reaches it. With
                            // a size of 10000, reads of 8192 and 1808 give 10000 and stop.
                            if( (expectedSize >= 0) && (totalSize >= expectedSize) )
                                break;
                          } // for ... :  read and store loop  
                        } finally {
                            if( in != null ) try{ 
                                in.close(); 
                            } catch (Exception e) { 
                                e.printStackTrace(printWriter);
                            }
                        }
                        copying = false;
                    } // while ... : entries loop
                } catch (FileNotFoundException e)
                {
                    // A missing file is reported without a stack trace. Any other exception gets
                    // both the trace and the packet message.
                    dumpCdaPacketException(e, cdaPacket, printWriter);
                }
                catch (Exception e)
                {
                    e.printStackTrace(printWriter);
                    
                    dumpCdaPacketException(e, cdaPacket, printWriter);
                    if( copying )
                        throw new DeployException(e);
                }
            } // while ...
            // Closing writes the rest of the jar, so a failure there fails the write too.
            jos.close();
            return true;
        }
        catch (DeployException e)
        {
            // Rethrown as is, so the generic catch below does not wrap it a second time.
            throw e;
        }
        catch (Exception e)
        {
            // Convert the exception type
            throw new DeployException(e);
        }
        finally
        {
            // Closing jos also closes outputStream. The raw stream is closed directly only when
            // creating jos failed.
            if( jos != null ) {
                forceClose(jos, printWriter);
            }
            else if( outputStream != null ) {
                forceClose(outputStream, printWriter);
             }
        }
    }

    private boolean needToWriteJarFile(URL outputURL, PrintWriter printWriter)
    {
        if( !URLFileSystem.exists(outputURL) )
            return true;

        try
        {
            // If there is no index, we will always rewrite the jar
            JarIndex jarIndex = oracle.ide.net.JarUtil.getJarIndex(outputURL);
            // Without an index nothing can be compared, so the jar is rewritten.
            if (jarIndex == null)
                return true;

            Iterator iter = _cdaPackets.iterator();

            HashSet entryNames = new HashSet();
            while (iter.hasNext()) {
                CdaPacket cdaPacket = (CdaPacket)iter.next();
                if (cdaPacket == null || cdaPacket.getURL() == null ||
                    cdaPacket.getName() == null) {
                    continue;
                } 
                // "connections.xml" entries are not taken into account
                else  if (cdaPacket.getName().equals("connections.xml") ||
                          cdaPacket.getName().equals("WEB-INF/classes/connections.xml")) {
                    continue;
                }
              
                // If the entry with a given name is *new* in the current timestamp, 
                // the jar needs to be updated!
                int index = jarIndex.entryIndex(cdaPacket.getName());
                // A packet name absent from the index means a new entry, so the jar is rewritten.
                if( index < 0) {
                    return true;
                }
              
                long timestampInJar = jarIndex.getTimestamp(index);
                long timestampOnDisk = URLFileSystem.lastModified(cdaPacket.getURL());
                // If the timestamps match, it might be that already the original 
                // did not match the timestamp on disk!
                // So, we don't write back for such cases.
                if( timestampOnDisk > timestampInJar ) {
                    return true;
                }
              
                entryNames.add(cdaPacket.getName());
            } // while ... 

            // Opposite test:
            // If there is an entry in the jar which is no longer an entry on disk,
            // then we have to recreate the jar and get rid of it
            int curNumEntries = jarIndex.getNumEntries();
            for( int i=0; i<curNumEntries; ++i ) {
                String curEntryName = jarIndex.getEntryNameAt(i);
                // Any jar entry other than the manifest that no current packet produced forces a
                // rewrite, so stale entries are dropped.
                if( entryNames.contains(curEntryName) )
                    continue;
                // See the case below:
                if( curEntryName.equals(java.util.jar.JarFile.MANIFEST_NAME) )
                    continue;
                              
                return true;
            } // for
                              
            // Only the first three index entries are compared for compression. A manifest whose
            // method differs adds one more entry, so entries 0 to 3 are checked.
            int n = 3;
            for( int i=0; i<curNumEntries && i<n; ++i ) {
                JarIndexEntry indexEntry = jarIndex.getEntryAt(i);
                // An entry counts as compressed only if its compressed size is smaller than its
                // size. A deflated entry that did not shrink reads as stored.
                boolean isCurEntryCompressed = indexEntry.getCompressedSize() < indexEntry.getSize();
                if( m_compressed != isCurEntryCompressed ) {
                    if( !java.util.jar.JarFile.MANIFEST_NAME.equals(indexEntry.getName()) )
                        return true;
                    else
                        ++n; // Check more entries in case the manifest is not compressed!
                }                      
            }
                
            // Adding or dropping the manifest is a change even when all entries match.
            boolean curHasManifest = jarIndex.entryIndex(java.util.jar.JarFile.MANIFEST_NAME) >= 0;
            if( m_includeManifest != curHasManifest )
                return true;
                                
            if( m_includeManifest ) {
                try
                {
                    Manifest curManifest = new Manifest(jarIndex.openInputStream(java.util.jar.JarFile.MANIFEST_NAME));
                    // Any difference in main or per-entry attributes rewrites the jar. An
                    // unreadable manifest also does.
                    if( ! m_manifest.equals(curManifest) )
                        return true;
                }
                catch( IOException e ) {
                    e.printStackTrace(printWriter);
                    return true;
                }                    
            }
                                
            // No changes were detected; don't rewrite the jar
            return false;
        }
        catch( IOException e ) {
            printWriter.println(
                UtilArb.format(15,
                               e.getLocalizedMessage()) );
            return true;
        }
    }

    private static void dumpCdaPacketException(Exception e,
                                                CdaPacket cdaPacket,
                                                PrintWriter printWriter) {
    // The message is picked by what is known about the packet: its URL, then its name, and
    // otherwise only the exception class.
    if( cdaPacket == null )
        printWriter.println(UtilArb.format(11, e.getClass()));
    else if( cdaPacket.getURL() != null ) {
        printWriter.println(UtilArb.format(12, e.getClass(), cdaPacket.getURL()));
    }
    else if( cdaPacket.getName() != null )
        printWriter.println(UtilArb.format(13, cdaPacket.getName()));
    else
        printWriter.println(UtilArb.format(11, e.getClass()));
    }
    
    private static void forceClose(OutputStream out, PrintWriter printWriter) {
        if( out != null ) try {
            out.close();
        } catch (Exception e) {    
            e.printStackTrace(printWriter);
        }
    }

    /**
      * Reads a URL content and sets its CRC32 and size on the zip entry.
    */
    private static void initStoredZipEntry(URL url, ZipEntry zipEntry, long expectedSize, PrintWriter log)
        throws IOException
    {
        // Packets without a URL are already skipped in writeJarFile, so this return leaves the
        // entry unset only for null arguments.
        if( (url == null) || (zipEntry == null) )
            return;
        
        InputStream in = null;
        try {
            in = URLFileSystem.openInputStream(url);
            byte[] bytes = new byte[BUFFER_SIZE]; 
            CRC32 crc32 = new CRC32();
            
            long totalSize = 0;
            for( ; ; ) {
                int bytesRead = in.read(bytes, 0, BUFFER_SIZE);
                if( bytesRead < 0 ) {
                    // End of file is reached
                    break;
                } // if ... : eof         
                
                crc32.update(bytes, 0, bytesRead);
                totalSize += bytesRead;
                // Uses the same stop rule as the copy loop in writeJarFile, so the size and CRC
                // match the bytes written as long as the file does not change between the two
                // reads.
                if( (expectedSize >= 0) && (totalSize >= expectedSize) ) {
                    break;
                } // if ... : expected size was matched
            }
            
            long crc = crc32.getValue();
            zipEntry.setCrc(crc);
            // Stores the count actually read, which can differ from expectedSize if the file is
            // shorter.
            zipEntry.setSize(totalSize);
        }
        finally
        {
            if( in != null ) try{
                in.close();
            } catch(Exception e) {
                e.printStackTrace(log);
            }
        }
    }
}
