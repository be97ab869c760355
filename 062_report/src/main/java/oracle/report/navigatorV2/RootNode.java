/*
 * Builds the root of the report tree as one shared instance and fills it only when the node is
 * opened. openImpl loads three groups in order, each inside its own try so a failure in one does
 * not stop the others. First come the system reports: the bundled reports.xml, then every XML file
 * under a package, read either from a jar or from a directory. Then comes a user folder read from
 * a file, and last a shared folder read from the registered URLs. All parsing goes through one
 * ReportXMLUtil held by this node.
 */
package oracle.report.navigatorV2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.util.Resource;
import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.ElementAttributes;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.report.addin.ReportAddin;

public class RootNode extends DefaultContainer
    {
      /**
       * Created on the first getInstance call; the private constructor keeps any other code from
       * making a second root.
       */
      private static RootNode INSTANCE = null;

      /**
       * Assigned only inside openImpl, so it is null until the node has been opened.
       */
      private FolderNode _userReports;
      /**
       * Stays null unless at least one shared report URL is registered.
       */
      private FolderNode _sharedReports;
      ReportXMLUtil xmlUtil = new ReportXMLUtil();
      // default container
      private Attributes m_attributes = new ElementAttributes();

      /**
       * Synchronized so that two threads making the first call at the same time cannot each
       * construct a root.
       */
      public static synchronized RootNode getInstance()
      {
        if (INSTANCE == null) {
          INSTANCE = new RootNode();
        }
        return INSTANCE;
      }

      private RootNode()
      {
          // Child folder URLs in openImpl are built by appending "/" and the translated folder
          // label to this URL's string.
          setURL(URLFactory.newURL("sqldev.reports", "All Reports"));
      }

      public FolderNode getUserDefined() {
        return this._userReports;
      }
      public FolderNode getSharedDefined() {
          return this._sharedReports;
        }

      public String getShortLabel()
      {
        return "All Reports";
      }

      public Icon getIcon()
      {
        return super.getIcon();
      }
      
      protected void openImpl()
      {
        // All loading runs while holding the children lock, so other code that locks _children
        // never sees a half-filled tree.
        synchronized (this._children) {
          //System packages
          try {
            String encoding = "UTF-8";
            InputStream sysXml = Resource.getResourceAsStream(ReportNavigatorWindow.class, "reports.xml");
            InputStreamReader inReader = new InputStreamReader(sysXml, encoding);
            // Bundled reports are parsed straight into the root with the flag false, while the
            // user file below uses true.
            xmlUtil.parseXML(this, inReader, false);
            // Shares a try with reports.xml, so if the bundled file fails to load, the package
            // scan is skipped too.
            this.addPackage("oracle.report.reports");
          } catch (Exception e) {
            System.err.println("*****\nCould not load System Reports" + e.getMessage() + "\n*****");
          }

          //user defined reports
          try {
            Folder fObject = new Folder(Translate.translate("User Defined Reports"), Translate.translate("User Defined Reports"));
            URL _url = new URL(this.getURL().toString() + "/" + Translate.translate("User Defined Reports"));
            this._userReports = new FolderNode(_url, fObject);
            // The folder is added before its file is read, so it still appears, empty, when the
            // file is missing or unreadable.
            this.add(_userReports);
            File file = new File(ReportAddin.USER_REPORT_FILE);
            String encoding = "UTF-8";
            InputStream fout = new FileInputStream(file);
            InputStream bout = new BufferedInputStream(fout);
            InputStreamReader userXml = new InputStreamReader(bout, encoding);
            
            // A missing user file is ignored without a message, because FileNotFoundException is
            // caught before the general handler.
            xmlUtil.parseXML(_userReports, userXml, true);
          } catch(FileNotFoundException fnfe)  {
              //Don't care
          }
          catch (Exception e) {
              System.err.println("Could not load User Defined Reports");
          }
          //shared Defined Reports
          try {
          // The shared folder is created only when URLs exist; with none, the loop below does
          // nothing.
          if (ReportAddin.getRegisterReport().size() > 0) {
            Folder fObject = new Folder(Translate.translate("Shared Reports"), Translate.translate("Shared Reports"));
            URL _url = new URL(this.getURL().toString() + "/" + Translate.translate("Shared Reports"));
            this._sharedReports = new FolderNode(_url, fObject);
            this.add(_sharedReports);
          }
          for(URL url :ReportAddin.getRegisterReport())
          {
              // Each URL has its own try so that one unreachable or malformed source does not stop
              // the rest.
              try {
                  InputStream in = url.openStream();
                  String encoding = "UTF-8";
                  InputStreamReader userXml = new InputStreamReader(in, encoding);
                  xmlUtil.parseXML(this._sharedReports, userXml, false);
              } catch(Exception e) {
                System.err.println("Could not load Report URL:"+url.toString());
              }
          }
        }catch (Exception e) {
            System.err.println("Could not load Shared Reports");
        }
        }
        // Called after the lock is released, so the children added while loading are not counted
        // as unsaved changes.
        markDirty(false);
      }

      private void addPackage(String pkg) throws Exception {

        // For example, "oracle.report.reports" becomes "oracle/report/reports", which matches jar
        // entry names and resource paths.
        pkg = pkg.replaceAll("\\.", "\\/");
        String path = URLFileSystem.getPath(Resource.getPath(pkg));
        // A path containing ".jar!" means the package sits inside a jar, and the text before "!"
        // is taken as the jar file's location.
        if (path.indexOf(".jar!") > 0) {
          String jar = path.toString().substring(0, path.toString().indexOf("!"));
          JarFile jf = new JarFile(jar, false);
          try {
            Enumeration<JarEntry> entries = jf.entries();
            JarEntry entry = null;
            String name = null;
            while (entries.hasMoreElements()) {
              entry = entries.nextElement();
              name = entry.getName();
              // The prefix match keeps entries in nested subfolders as well, and skips only
              // directories and files outside the package.
              if (entry.isDirectory() || !name.startsWith(pkg)) {
                continue;
              }
              if (name.endsWith("xml")) {
                  InputStream is = URLFileSystem.openInputStream(Resource.getPath(name));
                  String encoding = "UTF-8";
                 InputStreamReader userXml = new InputStreamReader(is, encoding);
                  xmlUtil.parseXML(this, userXml, false);
              }
            }
          } finally {
            // Closes the jar even when parsing an entry throws.
            jf.close();
          }

        } else {
          // In the directory case only files directly in the folder that end in ".xml" are parsed;
          // subfolders are not searched.
          File dir = new File(path);
          if (dir != null && dir.exists()) {
            FilenameFilter filter = new FilenameFilter() {
              public boolean accept(File dir, String name) {
                return name.endsWith(".xml");
              }
            };
           String encoding = "UTF-8";
            for (File f : dir.listFiles(filter)) 
            {
                InputStream fileStream = new FileInputStream(f);
                InputStreamReader userXml = new InputStreamReader(fileStream, encoding);
              //UTF-8
              xmlUtil.parseXML(this, userXml, false);
            }
          }
        }
      }
      
      @Override
      public Attributes getAttributes()
      {
        return m_attributes;
      }
    }
