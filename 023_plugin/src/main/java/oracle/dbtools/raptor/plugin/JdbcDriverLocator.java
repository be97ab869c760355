/*
 * Resolves the two jar path macros for the IDE extension processor by searching candidate Oracle
 * homes for a JDBC driver jar under jdbc/lib and orai18n.jar under jlib. When oracle.home is not
 * yet in the map, expandValue runs initPaths. That tries the ORACLE_HOME environment variable,
 * then homes listed in the Windows registry, then the parent of the install directory, each gated
 * by loading the driver in a throwaway class loader and checking its version, and finally the
 * install directory itself without that check. The first home that passes fills m_macros and
 * publishes the same paths as system properties, and later calls read the cached map.
 */
package oracle.dbtools.raptor.plugin;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import oracle.ide.Ide;
import oracle.ide.extension.ExtensionProcessorContext;
import oracle.ide.extension.ExtensionProcessorPlugin;
import oracle.ide.natives.NativeHandler;
import oracle.ide.natives.registry.RegistryException;
import oracle.ide.natives.registry.RegistryKey;
import oracle.ide.natives.registry.RegistryNotAvailableException;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.EnvironmentVariables;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Version;

/**
 * This class is responsible for finding the correct JDBC driver to use. It 
 * replaces the following macros in relative pathnames in the xml files
 * 
 *  $[jdbc.library]
 *  $[orai18n.library]
 *  
 */
public class JdbcDriverLocator extends ExtensionProcessorPlugin {
	private static Logger s_logger = Logger.getLogger(JdbcDriverLocator.class.getName());
	
	public static final String JDBC_PATH_MACRO = "jdbc.library";
	public static final String ORAI18N_PATH_MACRO = "orai18n.library";
	public static final String ORACLE_HOME_MACRO = "oracle.home";
	
	/**
	 * System property set only when the chosen home passed the driver version check, not for the
	 * unchecked install-directory fallback.
	 */
	public static final String DRIVER_HOME_KEY = "jdbc.driver.home";
	
	private static final String ORACLE_HOME = "ORACLE_HOME";

	// Search in this order
	private static final String[] DRIVER_JARS =
	{"ojdbc5.jar", "ojdbc5dms.jar", "ojdbc6.jar", "ojdbc6dms.jar", "ojdbc14.jar", "ojdbc14dms.jar"};

	private static final String ORAI18N_JAR = "orai18n.jar";
	
	// Allow a system property to override the default minimum driver version
	private static final String JDBC_VERSION_PROPERTY = "jdbc.version";
	
	// Set the minimum version of the driver we support
	private static final Version MIN_VERSION;
	
	static {
		// Defaults to 10.2 unless the jdbc.version system property is given at startup.
		String version = System.getProperty(JDBC_VERSION_PROPERTY, "10.2");
		MIN_VERSION = new Version(version);
	}
	
	
	/**
	 * Starts with the two supported macros mapped to null; a successful checkHome fills them and
	 * also adds oracle.home, whose presence marks the search as done.
	 */
	private Map<String, String> m_macros = new HashMap<String, String>();
	/**
	 * Copied before oracle.home is ever added to m_macros, so the reported set stays at the two
	 * jar macros.
	 */
	private Set<String> m_keys;
	
	/**
	 * Constructs the JdbcDriverLocator
	 *
	 */
	public JdbcDriverLocator() {
		m_macros.put(JDBC_PATH_MACRO, null);
		m_macros.put(ORAI18N_PATH_MACRO, null);
		m_keys = new HashSet<String>(m_macros.keySet());
	}
    
	public Set<String> getSupportedMacros(ExtensionProcessorContext context) {
		return m_keys;
	}

	public String expandValue(ExtensionProcessorContext context, String macroName) {
		// Only a successful checkHome puts oracle.home, so this key doubles as the "search already
		// succeeded" flag.
		if (!m_macros.containsKey(ORACLE_HOME_MACRO)) {
			initPaths();
		}
		// Null for a name outside the map, or while no home has matched.
		return m_macros.get(macroName);
	}
	
	private void initPaths() {
		String installHome = Ide.getOracleHomeDirectory();
		URL defaultHome = URLFactory.newDirURL(installHome);
		
		// Operation terminates when we find the first configuration whose 
		// driver passes a version check.
		s_logger.fine("Checking for "+ORACLE_HOME+" environment variable");
		// A null variable is rejected by the String overload, so an unset ORACLE_HOME simply falls
		// through to the next source.
		if (checkHome(EnvironmentVariables.getVariable(ORACLE_HOME), true))
		    return;
				
		// Oracle homes registered in the Windows registry
		if (checkHome(checkRegistry(), true))
		{
		    return;
		}
		
		// Attempt to find drivers under the Oracle Home (it may have
		// jdbc and jlib directories there)
		s_logger.fine("Checking for install under ORACLE_HOME");
		// Tries one level above the install directory, e.g. an install at /x/app is checked as
		// home /x.
		if (checkHome(URLFileSystem.getParent(defaultHome), true))
		{
		    return;
		}
		
		// Finally, resort to the default library location of the install,
		// without a version check.
		s_logger.fine("Using default install location");
		// Result ignored; if this directory lacks either jar, both macros stay null.
		checkHome(defaultHome, false);
	}
	
	/**
	 * Returns at the first home that passes; an empty list, as checkRegistry gives off Windows,
	 * yields false.
	 */
	private boolean checkHome(List<String> homes, boolean verifyVersion) {
		for(String oh : homes) {
			if (checkHome(oh, verifyVersion)) {
				return true;
			}
		}
		return false;
	}
	
	private boolean checkHome(String oh, boolean verifyVersion) {
		return (oh != null) && checkHome(URLFactory.newDirURL(oh), verifyVersion);
	}
	
	private boolean checkHome(URL home, boolean verifyVersion)
	{
	    // Check for driver and i18n jar files using some Oracle Home
	    // detection logic.
	    // Return true when successful.
		s_logger.fine("Checking for ORACLE HOME at "+URLFileSystem.getPlatformPathName(home));
		boolean ok = false;
		
		URL driverJar = expandJdbcPath(home);
		URL i18nJar = expandI18nPath(home);
		
		// Both jars must exist; the driver load and version check run only when verifyVersion is
		// true.
		if ((driverJar != null) && (i18nJar != null) && (verifyVersion == false || verifyDriver(driverJar, i18nJar))) {
			s_logger.fine("Using ORACLE HOME at "+URLFileSystem.getPlatformPathName(home));
			m_macros.put(ORACLE_HOME_MACRO, URLFileSystem.getPath(home));
			
			// Set the driver home if we have logic that passes the version check 
			if (verifyVersion) System.setProperty(DRIVER_HOME_KEY, URLFileSystem.getPath(home));
			
			// Set the jdbc driver location
			m_macros.put(JDBC_PATH_MACRO, URLFileSystem.getPath(driverJar));
			System.setProperty(JDBC_PATH_MACRO, URLFileSystem.getPath(driverJar));
			
			// Set the orai18n location
			m_macros.put(ORAI18N_PATH_MACRO, URLFileSystem.getPath(i18nJar));
			System.setProperty(ORAI18N_PATH_MACRO, URLFileSystem.getPath(i18nJar));
			ok = true;
		}
		return ok;
	}
	
	private static boolean verifyDriver(URL driver, URL i18n) {
		boolean ok = false;
		// Both jars go into one loader so the i18n class is loaded beside the driver it was found
		// with.
		URLClassLoader cl = new URLClassLoader(new URL[]{convertJarURL(driver),convertJarURL(i18n)});
		Class c;
		
		try {
			s_logger.finer("Checking JDBC driver at "+URLFileSystem.getPlatformPathName(driver));
			c = cl.loadClass("oracle.jdbc.OracleDriver");
			Driver d = (Driver)c.newInstance();
			int major = d.getMajorVersion();
			int minor = d.getMinorVersion();
			// A positive compareTo means the minimum exceeds the driver's version, e.g. minimum
			// 10.2 against a driver reporting 10.1 fails, while 11.1 passes.
			if (MIN_VERSION.compareTo(new Version(new int[]{major, minor})) > 0) {
				s_logger.finer("JDBC driver failed version check");
				closeLoader(cl);
				return false;
			}
		} catch (Throwable t) {
			s_logger.finer("Unable to load JDBC driver");
			closeLoader(cl);
			// ThreadDeath is rethrown so a thread being stopped is not swallowed by the catch-all.
			if (t instanceof ThreadDeath) throw (ThreadDeath)t;
			return false;
		}
		try {
			s_logger.finer("Checking i18n library at "+URLFileSystem.getPlatformPathName(i18n));
			// Reached only after the driver passed; the finally below closes the loader on both
			// outcomes.
			c = cl.loadClass("oracle.i18n.util.LocaleMapper");
			return true;
		} catch (Throwable t) {
			s_logger.finer("Unable to load LocaleMapper");
			if (t instanceof ThreadDeath) throw (ThreadDeath)t;
			return false;
		} finally {
			closeLoader(cl);
		}
	}

	private static void closeLoader(URLClassLoader cl) {
		try {
			cl.close();
		} catch (IOException e) {
			//do nothing
		}
	}

	private static List<String> checkRegistry() {
		List<String> homes = new ArrayList<String>();
		// Off Windows the registry is not consulted and the list stays empty.
		if (System.getProperty("os.name").startsWith("Windows")) {
			s_logger.fine("Checking registry for ORACLE_HOME key");
			RegistryKey rk = null;
			RegistryKey localMachine = null;
			try {
				String key = "SOFTWARE\\ORACLE";
				NativeHandler handler = new NativeHandler();
				handler.initialize();
				localMachine = NativeHandler.getRegistry().getLocalMachineKey();
				// 131097 is the read access mask (KEY_READ)
				rk = localMachine.openKey(key, 131097L);
				// Each subkey of SOFTWARE\ORACLE is read for an ORACLE_HOME_KEY value naming
				// another key that holds the home path.
				Iterator iter = rk.iterateSubKeys();
				while (iter.hasNext()) {
					Object subKey = iter.next();
					subKey.toString();
					//need to open the subkey
					String homeKey = null;
					RegistryKey rk2 = null;
					try {
						rk2 = localMachine.openKey(key + "\\" + subKey.toString(), 131097L);
						// A subkey that cannot be opened or lacks the value leaves homeKey null
						// and is skipped.
						homeKey = rk2.getStringValue("ORACLE_HOME_KEY");
					} catch (RegistryException e) {
						//do nothing
					} finally {
						try {
							if (rk2 != null) {
								rk2.close();
							}
						} catch (Exception e) {
							//do nothing
						}
					}
					if (homeKey != null) {
						try {
							// A RegistryException here is not caught locally; it ends the loop at
							// the outer catch, though homes already added are still returned.
							rk2 = localMachine.openKey(homeKey, 131097L);
							String oh = rk2.getStringValue("ORACLE_HOME");
							if (oh != null) {
								s_logger.finer("Found ORACLE_HOME registry value of "+oh);
								homes.add(oh);
							}
						} finally {
							try {
								if (rk2 != null) {
									rk2.close();
								}
							} catch (Exception e) {
								//do nothing
							}
						}
					}
				}
			} catch (RegistryNotAvailableException e) {
				// Registry failures are only logged, so initPaths falls back to its remaining
				// sources.
				s_logger.severe(e.getLocalizedMessage());
			} catch (RegistryException e) {
				s_logger.severe(e.getLocalizedMessage());
			} finally {
				try {
					if (rk != null) {
						rk.close();
					}
				} catch (Exception e) {
					//do nothing
				}
				try {
					if (localMachine != null) {
						localMachine.close();
					}
				} catch (Exception e) {
					//do nothing
				}
			}
		}
	    return homes;
	}
	
	private static URL expandJdbcPath(URL root) {
		URL jdbcDir = URLFactory.newDirURL(root, "jdbc");
		URL libDir = URLFactory.newDirURL(jdbcDir, "lib");
		// First existing jar in DRIVER_JARS order wins, e.g. with both ojdbc5.jar and ojdbc6.jar
		// present, ojdbc5.jar is used.
		for(String jar : DRIVER_JARS) {
			URL url = URLFactory.newURL(libDir, jar);
			if (URLFileSystem.exists(url)) return url;
		}
	    return null;
	}

	private static URL expandI18nPath(URL root) {
		URL jlibDir = URLFactory.newDirURL(root, "jlib");
		URL url = URLFactory.newURL(jlibDir, ORAI18N_JAR);
		// Null when orai18n.jar is missing makes checkHome reject this home.
		if (URLFileSystem.exists(url)) return url;
	    return null;
	}
	
	private static URL convertJarURL(URL url) {
		// A jar URL naming no entry inside the archive is replaced by the jar file's own URL
		// before it is handed to URLClassLoader.
		if (JarUtil.isJarURL(url) && !ModelUtil.hasLength(JarUtil.getJarEntry(url)))
			url = JarUtil.getJarFileURL(url);
		return url;
	}
}
