/*
 * Produces identifiers by passing the local host name and a SecureRandom long to
 * Utils.generateGUID. The host name is looked up on first use and cached in a static field for
 * later calls. Any generation failure is rethrown as UnknownHostException carrying the original
 * message.
 */
package oracle.sysman.ccr.collector.collectionMgr.cmdb;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import oracle.sysman.ccr.util.Utils;

public class GUID {

  private static String m_hostname = null;

  static private java.security.SecureRandom m_secRand = new java.security.SecureRandom();

  
  public static String generateGuid() throws UnknownHostException {
    Long random = new Long(m_secRand.nextLong());
    String guid = null;
    
    if (m_hostname == null) {
      m_hostname = InetAddress.getLocalHost().getHostName();
    }
    
    String idData[] = new String[] { m_hostname, random.toString()} ;
    try {
      guid = Utils.generateGUID(idData);
    } 
    catch (Exception e) {
      throw new UnknownHostException("Failed to generate GUID: " + e.getMessage());
    }

    
    return guid;
    
  }
  
}
