package oracle.sysman.ccr.collector.collectionMgr;

import java.io.File;

import oracle.sysman.ccr.common.AgentConfig;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.UplinkPath;

/**
 * Looks after the collection state directories: the previous collections,
 * the collections awaiting review and those awaiting upload.
 */
public class CollectionMgr
{
  private static CollectionMgr s_instance = null;

  private CollectionMgr()
  {
  }

  public static synchronized CollectionMgr getInstance()
  {
    if (s_instance == null)
      s_instance = new CollectionMgr();
    return s_instance;
  }

  /** Removes the previous collections, so the next collection is a full one */
  public void clearCollectionState()
  {
    clear(UplinkPath.STATE_PREVIOUS_PATH);
  }

  public void clearCollectionReviewFiles()
  {
    clear(UplinkPath.STATE_REVIEW_PATH);
  }

  public void clearCollectionUpload()
  {
    clear(UplinkPath.STATE_UPLOAD_PATH);
  }

  private void clear(String statePath)
  {
    File dir = new File(FileSpec.catfile(new String[] { AgentConfig.getRootStateDir(), statePath }));
    File[] files = dir.listFiles();
    for (int i = 0; files != null && i < files.length; i++)
    {
      if (files[i].isFile())
        files[i].delete();
    }
  }
}
