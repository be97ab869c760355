/*
 * Keeps one collection run's results for a single target as a map from result name to result
 * object, and saves or restores that map with Java serialization. deflate writes the whole list,
 * owning target included, into a .ser file named from the target GUID and collection name under a
 * given directory. inflate reads such a file back by its full path. The timestamp is taken at
 * construction unless the target overrides it.
 */
package oracle.sysman.ccr.collector.collectionMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import oracle.sysman.ccr.collector.targets.Target;
import oracle.sysman.ccr.util.FileSpec;

public class CollectionResultList extends HashMap implements Serializable {
  private static final long serialVersionUID = 3757688827981178926L;

  // owner target instance
  private Target              m_targetInstance    = null;

  private String              m_strCollectionName = null;
  private String              m_strMetadataVersion = null;
  /**
   * Transient, so deflate leaves it out of the file and an inflated list does not recover it from
   * there; getCollectionTimestamp then relies on the target's override.
   */
  private transient Date      m_dateCollection    = new java.util.Date();

  private static final String SERIALIZED_EXTENSION = ".ser";

  private static final transient SimpleDateFormat s_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  // constructor for Target
  public CollectionResultList(Target targetInstance, String strCollectionName, String strXmlDefVersion)
  {
    m_targetInstance = targetInstance;
    m_strCollectionName = strCollectionName;
    m_strMetadataVersion = strXmlDefVersion;
  }

  // write CollectionResultList object to a file
  void deflate(String strChkDir) throws FileNotFoundException, IOException {
    FileOutputStream fOut = null;
    // A target GUID of G1 and collection name host give G1-host.ser inside strChkDir;
    // FileOutputStream replaces any existing file of that name.
    File f = new File(FileSpec.catfile(new String[] { strChkDir, getSerializedObjectFilename(m_targetInstance, m_strCollectionName) }));
    try {
      fOut = new java.io.FileOutputStream(f); // serialize this object
      (new ObjectOutputStream(fOut)).writeObject(this);
    } finally {
      if (fOut != null) {
        try{
          fOut.close();
        }
        catch(java.io.IOException ignore){}
      }
    }
  }
  
  public String getCollectionName() {
    return m_strCollectionName;
  }

  public String getCollectionTSwTZ() {
    String tsWithoutTimeZone = s_dateFormat.format(getCollectionTimestamp());
    // The date pattern has no zone field, so the target's time zone text is added after one space.
    return new StringBuffer(tsWithoutTimeZone).append(" ").append(m_targetInstance.getTimeZone()).toString();
  }

  /*
   * The collection timestamp is either the timestamp at the time this class was constructed or an override from the target.
   */
  public Date getCollectionTimestamp() {
    Date d = m_targetInstance.getCollectionTimestampOverride();
    if (d == null) // if there is no override
      d = m_dateCollection; // use the timestamp taken at construction
    return d;
  }

  public String getMetadataVersion() {
    return m_strMetadataVersion;
  }

  public String getObjectBaseFilename() {
    return getObjectBaseFilename(m_targetInstance, m_strCollectionName);
  }

  public static String getObjectBaseFilename(Target targetInstance, String strCollectionName) {
    return new StringBuffer(targetInstance.getGUID()).append("-").append(strCollectionName).toString();
  }

  public CollectionResult getResult(String strResultName) {
    // Returns null when nothing is stored under the name; a value of another type makes the cast
    // throw ClassCastException.
    return (CollectionResult) get(strResultName);
  }

  public static String getSerializedObjectFilename(Target targetInstance, String strCollectionName) {
    return new StringBuffer(getObjectBaseFilename(targetInstance, strCollectionName)).append(SERIALIZED_EXTENSION).toString();
  }

  public Target getTargetInstance() {
    return m_targetInstance;
  }

  // read a serialized CollectionResultList object (from a file)
  static CollectionResultList inflate(String strFile) throws FileNotFoundException, IOException, ClassNotFoundException {
    FileInputStream fIn = null;
    CollectionResultList gp = null;
    try {
      File f = new File(strFile);
      fIn = new java.io.FileInputStream(f); // deserialize the object
      gp = (CollectionResultList) (new java.io.ObjectInputStream(fIn)).readObject();
    } catch (StreamCorruptedException e) {
      e.printStackTrace();
    } catch (OptionalDataException e) {
      e.printStackTrace();
    } finally {
      if (fIn != null) {
        try{
          fIn.close();
        }
        catch(java.io.IOException ignore){}
      }
    }
    return gp;
  }

}
