/*
 * Builds the map of deployment packets for a project's selected files and runs class dependency
 * analysis over it. getExplicitSet decides which file URLs count as selected: either the stored
 * list alone, or the project tree walked through selection filters. getEntryURLMap then turns each
 * selected URL into a packet keyed by its name and gathers compiled derivatives of sources as
 * starting entries for the analyzer. It also adds configuration-file packets when certain classes
 * are on the run class path. The project, the settings and the run class path are captured once in
 * the constructor and shared by both steps.
 */
package oracle.jdevimpl.deploy.common;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.deploy.common.CdaSettings;
import oracle.jdeveloper.deploy.common.SelectedProjectFiles;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.deploy.CdaPacket;
import oracle.jdevimpl.deploy.ClassDependencyAnalyzer;
import oracle.jdevimpl.deploy.CommonHandler;

/**
 * Deployment-tool helper for SelectedProjectFiles: computes the explicit
 * file set of a project and the CDA entry map built from it.
 */
public class SelectedProjectFilesDt
{
  public SelectedProjectFilesDt(Project   project)
  {
    this(project, new SelectedProjectFiles());
  }

  public SelectedProjectFilesDt(Project   project, 
                            SelectedProjectFiles spf)
  {
    // Both arguments are required, so a null fails here rather than later in the run-class-path
    // lookup.
    if (project == null || spf == null)
      throw new IllegalArgumentException();

    _project = project;
    _spf = spf;
    _classPath = PathsConfiguration.getInstance(_project).getRunClassPath();
    _packetFactory = new ProjectCdaPackets(project);
  }

  public Map getEntryURLMap(CdaSettings cdaSettings, Map nameToPacketMap)
  {
    Set explicitSet = getExplicitSet();
    SourceDerivatives sourceDerivatives = new SourceDerivatives(_project);
    Set classSet = new HashSet();
    Set extraOutputURLs = new HashSet();
    
    // A caller may pass null to get a fresh map; otherwise the caller's map is filled and
    // returned, and an existing entry with the same name is replaced.
    if (nameToPacketMap == null)
      nameToPacketMap = new HashMap();
      
    // Filter out source or compiled duplicates
    Iterator explicitIter   = explicitSet.iterator();
    int deploySourceAs = _spf.getDeploySourceAs();
    // Value 0 means compiled only, 1 means source only, and any other value means both; for
    // example, 0 gives asCompiled true and asSource false.
    boolean asCompiled = (deploySourceAs != 1);
    boolean asSource = (deploySourceAs != 0);

    while (explicitIter.hasNext())
    {
      URL url = (URL)explicitIter.next();
      // Starts true so that when asCompiled is false the source is kept whenever asSource allows
      // it; for value 1 every URL becomes a packet.
      boolean foundSourceDerivative = true;

      if (asCompiled)
        foundSourceDerivative = sourceDerivatives.getDerivatives(_project, url, classSet);
        
      // In compiled-only mode a source whose derivative lookup returned true is dropped, while a
      // file for which getDerivatives returns false still becomes its own packet.
      if (!asSource && foundSourceDerivative)
        continue;

      CdaPacket cdaPacket = _packetFactory.createCdaPacket(url);
      nameToPacketMap.put(cdaPacket.getName(), cdaPacket);
    }

    ClassDependencyAnalyzer cda = CommonHandler.newCDA(_project, cdaSettings);

    // The initial entries are added before analyze runs, and analyze receives the map built so
    // far.
    cda.addInitialEntries(classSet);
    cda.analyze(nameToPacketMap);

    Iterator extraIter = extraOutputURLs.iterator();

    while (extraIter.hasNext())
    {
      URL url = (URL)extraIter.next();
      CdaPacket cdaPacket = _packetFactory.createCdaPacket(url);
      nameToPacketMap.put(cdaPacket.getName(), cdaPacket);
    }

    if ( _classPath.toQualifiedURL("oracle/jdeveloper/cm/ConnectionManager.class") != null )
    {
      URL outputDir = JavaProject.getInstance(_project).getOutputDirectory();
      URL connectionsXmlURL = URLFactory.newURL(outputDir,CONNECTIONS_XML);

      // The packet is still added, with a null URL, when the file is absent from the output
      // directory, so the name is present in the map whenever the class resolves on the run class
      // path.
      if ( ! URLFileSystem.exists(connectionsXmlURL) )
        connectionsXmlURL = null;
      nameToPacketMap.put(CONNECTIONS_XML, new CdaPacket(CONNECTIONS_XML, connectionsXmlURL));
    }
    if ( _classPath.toQualifiedURL("oracle/xml/xsql/XSQLServlet.class") != null )
    {
      URL outputDir = JavaProject.getInstance(_project).getOutputDirectory();
      URL xsqlConfigXmlURL = URLFactory.newURL(outputDir, XSQL_CONFIG_XML);

      if ( ! URLFileSystem.exists(xsqlConfigXmlURL) )
        xsqlConfigXmlURL = null;
      nameToPacketMap.put(XSQL_CONFIG_XML, new CdaPacket(XSQL_CONFIG_XML, xsqlConfigXmlURL));
    }

    return(nameToPacketMap);
  }

  public Set getExplicitSet()
  {
    Set spfSet = new HashSet(); // Explicit URLs
    URL[] spfFiles = _spf.getFiles();

    if (spfFiles != null)
    {
      int numSpfFiles = spfFiles.length;

      for (int i = 0; i < numSpfFiles; i++)
        spfSet.add(spfFiles[i]);
    }
      
    Set selectedFiles = new HashSet(); // Selected URLs

    // Without auto-include the stored file list is the whole answer and the project tree is not
    // walked.
    if (!_spf.isAutoInclude())
    {
      URL[] files = _spf.getFiles();
      
      if (files != null)
        for (URL url : files)
          selectedFiles.add(url);

      return(selectedFiles);
    }

    JProjectSelectionFilter[] filters = 
      JProjectSelectionFilter.createFilters(_spf.getSelectionFilters(), _project);
    Iterator iter = _project.getChildren();

    // In auto-include mode the stored files act as an exclude set, so children whose URL is in it
    // are left out of the result.
    getExplicitList(iter, spfSet, selectedFiles, filters);
    return(selectedFiles);
  }

  private void getExplicitList(Iterator iter, Set excludeSet, Set resultSet, JProjectSelectionFilter[] filters)
  {
    while (iter.hasNext())
    {
      Element childElem = (Element)iter.next();

      // A child rejected by the filters is skipped together with its whole subtree, because the
      // recursion below is never reached for it.
      if (!JProjectSelectionFilter.canBeSelected(childElem, filters)) 
        continue;
      
      // Every element that passes the filters is cast to Node, so a non-Node child would raise
      // ClassCastException here.
      Node childNode = (Node)childElem;
      URL  childURL = childNode.getURL();

      if (!excludeSet.contains(childURL)) 
        resultSet.add(childURL);

      Iterator childIter = childNode.getChildren();

      // Recursion walks the tree depth first, and a node returning null children ends that branch.
      if (childIter != null)
        getExplicitList(childIter, excludeSet, resultSet, filters);
    }
  }

  private final Project            _project;
  private final SelectedProjectFiles   _spf;
  private final URLPath            _classPath;
  private final ProjectCdaPackets  _packetFactory;
  private static final String CONNECTIONS_XML = "connections.xml";
  private static final String XSQL_CONFIG_XML = "XSQLConfig.xml";
}
