/*
 * Reports shared code-sources that have more than one loader subscribed, code-sources whose paths
 * end in the same segment, and, on request, jar code-sources with the same SHA digest.
 * createQueryReport reads the options first. It then runs each finder over getAllCodeSources and
 * passes the finder's list to the matching report method, which writes through the inherited
 * append helpers. The subscriber finder returns the code-sources themselves, while the two
 * duplicate finders return a list of groups, each a list of two or more code-sources. The digest
 * check runs only when -digest is passed, since it digests every jar and prints progress to
 * standard output.
 */
package oracle.classloader.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import oracle.classloader.ClassLoaderQuery;
import oracle.classloader.PolicyClassLoader;
import oracle.classloader.SharedCodeSource;
import oracle.classloader.SharedJar;
import oracle.classloader.util.ClassLoadLogger;

/**
 * Finds code-sources with multiple subscribers, or the same name.
 */
public class DuplicateCodeSources
  extends ClassLoaderQuery
{
  public DuplicateCodeSources() { }

  public String getDescription() {
    return
      "List code-sources that have more than 1 subscriber, "+
      "or the same name.\n"+
      "The -digest option can be specified for bit-wise comparisons.";
  }

  public void createQueryReport(String[] args)
    throws Exception
  {
    // processArgs must run before the digest check below because only it sets doDigestCheck; a
    // fresh instance starts with the flag false.
    processArgs(args);
    reportMultipleSubscribers(findMultipleSubscribers());
    reportDuplicateFileNames(findDuplicateFileNames());
    if (doDigestCheck) {
      reportDuplicateDigests(findDuplicateDigests());
    }
  }



  public static List findMultipleSubscribers() {
    ArrayList result = new ArrayList();

    Iterator i = getAllCodeSources().iterator();
    while (i.hasNext()) {
      SharedCodeSource source = (SharedCodeSource) i.next();
      // A count above one means at least two loaders subscribe to this same code-source object.
      if (source.getSubscribers().getCount() > 1) {
        result.add(source);
      }
    }
    return result;
  }

  public static List findDuplicateFileNames() {
    ArrayList result = new ArrayList();
    HashMap names = new HashMap();

    Iterator i = getAllCodeSources().iterator();
    while (i.hasNext()) {
      SharedCodeSource source = (SharedCodeSource) i.next();
      String  fileName = source.getLocation().getPath();
      // Locations ending in '/' are skipped. For the rest only the text after the last '/' is
      // compared, so '/a/lib/x.jar' and '/b/x.jar' both key as 'x.jar'.
      if (!fileName.endsWith("/")) {
        int index = fileName.lastIndexOf('/');
        if (index >= 0) {
          fileName = fileName.substring(index+1);
        }
        // Each map value is the first code-source seen for a name until a second one arrives. It
        // is then replaced by a list that is also put into result, so later matches added to that
        // list show up in result without another add, and each group appears only once.
        Object existing = names.get(fileName);
        if (existing != null) {
          if (existing instanceof List) {
            ((List)existing).add(source);
          }
          else {
            ArrayList list = new ArrayList();
            list.add(existing);
            list.add(source);
            result.add(list);
            names.put(fileName, list);
          }
        }
        else {
          names.put(fileName, source);
        }
      }
    }
    return result;
  }

  public static List findDuplicateDigests() {
    ArrayList result = new ArrayList();
    HashMap names = new HashMap();
    List allCodeSources = getAllCodeSources();
    int current = 1, total = allCodeSources.size();
    Iterator i = getAllCodeSources().iterator();
    while (i.hasNext()) {
      SharedCodeSource source = (SharedCodeSource) i.next();
      // Only SharedJar instances are digested. The counter advances for skipped entries too, so
      // progress counts against the full total.
      if (source instanceof SharedJar) {
        System.out.println("Computing digest " +
                           current++ + " of " + total + ": " + source.getLocation());
        try {
          // The digest bytes become a String so that equal digests give equal map keys. Grouping
          // then follows the same first-value-then-list scheme as findDuplicateFileNames.
          String digest = digestToString(source.getSHADigest());
          Object existing = names.get(digest);
          if (existing != null) {
            if (existing instanceof List) {
              ((List)existing).add(source);
            }
            else {
              ArrayList list = new ArrayList();
              list.add(existing);
              list.add(source);
              result.add(list);
              names.put(digest, list);
            }
          }
          else {
            names.put(digest, source);
          }
        } catch (Exception e) {
          // A jar whose digest fails is logged and left out of every group, and the scan goes on
          // with the next code-source.
          ClassLoadLogger.log(Level.SEVERE, e.getMessage());
        }
      } else {
        System.out.println("Skipping " + current++ + " of " + total + ": " + source.getLocation());
      }
    }
    return result;
  }

  public static String digestToString(byte[] digest) {
    // Each byte becomes the char at the same index, so the string is exactly as long as the
    // digest; it serves as a map key, not as readable text.
    int count = digest.length;
    char[] chars = new char[count];
    for (int i=0; i<digest.length; i++) {
      chars[i] = (char) digest[i];
    }
    return new String(chars);
  }

  private void processArgs(String[] args) {
    for (int i=0; i<args.length; i++) {
      // Any argument other than -digest is ignored.
      if (args[i].equals("-digest")) {
        doDigestCheck = true;
      }
    }
  }

  private void reportMultipleSubscribers(List list) {
    if (list.isEmpty()) {
      appendln("No code-sources found with multiple subscribers.");
    }
    else {
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        SharedCodeSource source = (SharedCodeSource) iterator.next();
        append(source);
        append(" has ");
        append(source.getSubscribers().getCount());
        appendln(" subscribers: ");
        // Every subscriber is listed by unique name, indented, with a blank line after each
        // code-source.
        PolicyClassLoader[] subscribers = source.getSubscribers().getSubscribers();
        for (int i=0; i<subscribers.length; i++) {
          PolicyClassLoader subscriber = subscribers[i];
          indent();
          appendln(subscriber.getUniqueName());
        }
        appendln();
      }
    }
  }

  private void reportDuplicateFileNames(List list) {
    if (list.isEmpty()) {
      appendln("No code-sources found with the same file-name.");
    }
    else {
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        // Each element is one group list built by findDuplicateFileNames.
        List duplicates = (List) iterator.next();
        appendln("The following code-sources have the same file-name:");
        Iterator i2 = duplicates.iterator();
        while (i2.hasNext()) {
          SharedCodeSource source = (SharedCodeSource) i2.next();
          indent();
          appendln(source);
        }
        appendln();
      }
    }
  }

  private void reportDuplicateDigests(List list) {
    if (list.isEmpty()) {
      appendln("No code-sources found with the same digest.");
    }
    else {
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        List duplicates = (List) iterator.next();
        appendln("The following code-sources have the same digest:");
        Iterator i2 = duplicates.iterator();
        while (i2.hasNext()) {
          SharedCodeSource source = (SharedCodeSource) i2.next();
          indent();
          appendln(source);
        }
        appendln();
      }
    }
  }

  /**
   * Set only by processArgs; it decides whether the digest search and report run.
   */
  private boolean doDigestCheck;
}
