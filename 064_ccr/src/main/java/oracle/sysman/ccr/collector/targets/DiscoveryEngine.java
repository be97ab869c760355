package oracle.sysman.ccr.collector.targets;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.collector.cmd.DiscoveryCommandException;
import oracle.sysman.ccr.common.AgentConfig;
import oracle.sysman.ccr.common.Config;
import oracle.sysman.ccr.common.UplinkHomeConfig;
import oracle.sysman.ccr.common.exception.CCRException;
import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.Hostname;
import oracle.sysman.ccr.util.UplinkPath;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Perform discovery on targets and return the discovered targets as a StringBuffer.
 */

public class DiscoveryEngine {

	/**
	 * The logger instance for this class
	 */
	private static Logger s_log = Logger.getInstance(DiscoveryEngine.class);

	/**
	 * Environment variable HOME
	 */
	private static final String ENV_HOME = "HOME";

	/**
	 * System property holding the user's home directory
	 */
	private static final String JAVA_HOME_PROP = "user.home";

	/**
	 * Environment variable CCR_HOME
	 */
	private final String					ENV_CCR_HOME					= "CCR_HOME";

	/**
	 * Environment variable CCR_JAVA_HOME
	 */
	private final String					ENV_CCR_JAVA_HOME				= "CCR_JAVA_HOME";

	/**
	 * Environment variable CCR_CONFIG_HOME
	 */
	private final String					ENV_CCR_CONFIG_HOME				= "CCR_CONFIG_HOME";

	/**
	 * Environment variable CLUSTER_NAME
	 */
	private final String					ENV_CLUSTER_NAME				= "CLUSTER_NAME";

	/**
	 * Environment variable CRS_HOME
	 */
	private final String					ENV_CRS_HOME					= "CRS_HOME";

	/**
	 * Environment variable EMAGENT_PERL_TRACE_DIR
	 */
	private final String					ENV_EMAGENT_PERL_TRACE_DIR		= "EMAGENT_PERL_TRACE_DIR";

	/**
	 * Environment variable EMAGENT_PERL_TRACE_LEVEL
	 */
	private final String					ENV_EMAGENT_PERL_TRACE_LEVEL	= "EMAGENT_PERL_TRACE_LEVEL";

	/**
	 * Environment variable EMDROOT
	 */
	private final String					ENV_EMDROOT						= "EMDROOT";

	/**
	 * Environment variable LD_PRELOAD
	 */
	private final String					ENV_LD_PRELOAD					= "LD_PRELOAD";

	/**
	 * Environment variable LL_ORACLE_HOME
	 */
	private final String					ENV_LL_ORACLE_HOME				= "LL_ORACLE_HOME";

	/**
	 * Environment variable ORACLE_CONFIG_HOME
	 */
	private final String					ENV_ORACLE_CONFIG_HOME			= "ORACLE_CONFIG_HOME";

	/**
	 * Environment variable ORAINST_LOC
	 */
	private final String					ENV_ORAINST_LOC					= "ORAINST_LOC";

	/**
	 * Environment variable PERL5LIB
	 */
	private final String					ENV_PERL5LIB					= "PERL5LIB";

	/**
	 * Environment variable SYSTEMROOT
	 */
	private final String					ENV_SYSTEMROOT					= "SYSTEMROOT";

	/**
	 * Environment variable TNS_ADMIN
	 */
	private final String					ENV_TNS_ADMIN					= "TNS_ADMIN";

	/**
	 * Environment variable USER_ORACLE_HOME
	 */
	private final String					ENV_USER_ORACLE_HOME			= "USER_ORACLE_HOME";

	/**
	 * Environmemt variable AGENT_HOME
	 */
	private final String					ENV_AGENT_HOME					= "AGENT_HOME";

	/**
	 * Environmemt variable AGENTPROXYHOME
	 */
	private final String					ENV_AGENTPROXYHOME				= "AGENTPROXYHOME";

	/**
	 * Environmemt variable JDBC_OCI_SWITCH
	 */
	private final String					ENV_JDBC_OCI_SWITCH				= "JDBC_OCI_SWITCH";

	/**
	* Environment variable IAS_CFG_HOME
	*/
	private final String					ENV_IAS_CFG_HOME				= "IAS_CONFIG_HOME";

	/**
	 * Environment variable ORACLE_HOME
	 */
	private final String					ENV_ORACLE_HOME					= "ORACLE_HOME";

	/**
	 * Environment variable JAVA_HOME
	 */
	private final String					ENV_JAVA_HOME					= "JAVA_HOME";

	/**
	 * The static object which is the instance of DiscoveryEngine class
	 */
	private static DiscoveryEngine			m_instance						= null;

	/**
	 * Property in the UplinkHomeConfig specifying where perl is installed
	 */
	private final String					PROP_PERLBIN					= "perlBin";

	/**
	 * The perl command
	 */
	private final String					PERL_EXE						= "perl";

	/**
	 * The perl executable extension
	 */
	private final String					EXE_EXT							= ".exe";

	/**
	 * The discover.lst file name
	 */
	private static final String				DISCOVERY_LST					= "discover.lst";

	/**
	 * An array of all the environment variables that are needed for discovery
	 */
	private String[]						m_envVarsArray					= null;

	/**
	 * A regular expression to find valid line in discover.lst
	 */
	private static RE						m_discoverLstPattern			= null;

	/**
	 * Constructor for the DiscoveryEngine Object. Create and store an
	 * environment variable list.
	 */
	private DiscoveryEngine()
	{
		// The environment is built once per instance. System property changes made after the first
		// getInstance call are not seen by later discovery runs.
		m_envVarsArray = getEnvironmentVars();
	}

	/**
	 * Perform the discovery of targets and return the results.
	 * 
	 * @return StringBuffer containing the list of targets that were discovered
	 * @exception DiscoveryCommandException
	 *                Thrown when the discovery command fails or can not be
	 *                executed.
	 */
	public StringBuffer discover() throws DiscoveryCommandException
	{
		StringBuffer results = new StringBuffer();

		Vector perlScripts = getDiscoveryScripts();
		// Scripts run in the order they are listed in discover.lst, and their output is joined in
		// that order with no separator.
		for (int i = 0; i < perlScripts.size(); i++)
		{
			String perlScriptName = (String) perlScripts.get(i);
			try
			{
				StringBuffer perlResults = discover(perlScriptName);
				results.append(perlResults.toString());
			}
			catch (DiscoveryCommandException dce)
			{
				// If the fail_on_error option has been set then report this
				// problem
				// and return with an error
				if
				(
					Collector.failOnError()
				)
				{
					// With fail-on-error set, the first failing script ends the whole run, and
					// output from scripts that already succeeded is dropped.
					throw dce;
				}
				
				// ignore the failure of this discovery script and continue with
				// another one
				// write the exceptions to stderr
				else
				{
					// Otherwise a failing script adds nothing to the results, and the remaining
					// scripts still run.
					Collector.logExceptionChainToStderr(dce);
				}
			}
		}
		return results;
	}

	/**
	 * Perform the discovery of targets and place the results in the file
	 * specified.
	 * 
	 * @param targetsFile
	 *            File object that specifies the target file to place the
	 *            discovered targets in.
	 * @exception DiscoveryCommandException
	 *                Will be thrown if the list of discovered targets can not
	 *                be placed into the targetsFile.
	 */
	public void discover(File targetsFile) throws DiscoveryCommandException
	{
		BufferedWriter out = null;
		FileOutputStream fos = null;
		PrintWriter pw = null;
		StringBuffer xmlData;

		try
		{
			fos = new FileOutputStream(targetsFile);
			pw = new PrintWriter(fos);
			out = new BufferedWriter(pw);
			out.write("<Targets>\n");
			// The file is already created or truncated before discovery runs, so a discovery
			// failure can leave an empty or partial file.
			xmlData = discover();
			out.write(xmlData.toString());
			out.write("</Targets>\n");
			out.close();
		}
		catch (FileNotFoundException fnfe)
		{
			// FileNotFoundException is a subclass of IOException, so it must be caught first to
			// get its own message.
			throw new DiscoveryCommandException(
				"Unable to create list of discovered targets", 
				fnfe);
		}
		catch (IOException ioe)
		{
			throw new DiscoveryCommandException(
				"Unable to write the targets.xml file",
				ioe);
		}
		finally
		{
			if (pw != null)
			{
				pw.close();
			}
		}
	}

	/**
	 * Perform the discovery using the specified discovery PERL script and return
	 * the results.
	 * 
	 * @param perlScriptName
	 *            A string containing the name of the discovery PERL script to
	 *            use.
	 * @return StringBuffer containing the list of targets that were discovered
	 * @exception DiscoveryCommandException
	 *                Thrown when the discovery script fails or can not be
	 *                executed.
	 */
	private StringBuffer discover(String perlScriptName)
			throws DiscoveryCommandException
	{
		StringBuffer perlResults = new StringBuffer();
		Config uhc = UplinkHomeConfig.getInstance();
		// Scripts are resolved in the same directory that holds discover.lst.
		String perlScript = 
			FileSpec.catfile(
				new String[]
				{
					Collector.getOracleHome(),
					UplinkPath.DISCOVER_PATH,
					perlScriptName
				});

		String perlCmd = PERL_EXE;

		String osName = System.getProperty("os.name");
		// On Windows the interpreter is named perl.exe; on other systems it is plain perl, found
		// under the perlBin directory.
		if (osName.startsWith("Windows"))
		{
			perlCmd += EXE_EXT;
		}
		// The script gets two arguments: the live link path under the Oracle home and the local
		// host name.
		String[] cmdArray = new String[] 
		{
			FileSpec.catfile(new String[] {uhc.getProperty(PROP_PERLBIN), perlCmd}),
			perlScript,
			FileSpec.catfile(new String[] {Collector.getOracleHome(), UplinkPath.LIVE_LINK_PATH}),
			Hostname.getHostname()
		};
		String cmd = "";
		
		try
		{
			// The command string is built only when debug logging is on, so cmd stays empty
			// otherwise.
			if (s_log.isEnabledFor(Logger.DEBUG))
			{
				s_log.debug("Executing discovery using cmd: ");
				for (int i = 0; i < cmdArray.length; i++)
				{
					cmd += cmdArray[i] + " ";
				}
				s_log.debug("  " + cmd);
			}

			// Every script runs with the same environment array built in the constructor, and not
			// with values read at call time.
			oracle.sysman.ccr.util.Process p = oracle.sysman.ccr.util.Process.exec(cmdArray, m_envVarsArray, null);
			long status = p.waitFor(perlResults);

			// A nonzero exit status is reported as a failure, and the message carries whatever
			// waitFor collected into perlResults.
			if (status != 0)
			{
				throw new DiscoveryCommandException("Unable to perform discovery using "
					+ perlScriptName + " Terminated with "
					+ perlResults.toString());
			}
		}
		catch (InterruptedException ie)
		{
			throw new DiscoveryCommandException("Error in performing discovery using "
				+ perlScriptName, ie);
		}
		catch (IOException ioe)
		{
			throw new DiscoveryCommandException("Error in performing discovery using "
				+ perlScriptName, ioe);
		}
		return perlResults;
	}

	/**
	 * Get a list of the PERL scripts that have to be executed to perform
	 * discovery
	 * 
	 * @return Vector containing PERL script names
	 */
	private Vector getDiscoveryScripts()
	{
		Vector perlScripts = new Vector();
		// If discover.lst is missing, the list is empty and discover() returns an empty buffer.
		// The targets file then holds only the Targets element.
		File lstFile = new File(FileSpec.catfile(new String[] 
		{
			Collector.getOracleHome(),
			UplinkPath.DISCOVER_PATH,
			DISCOVERY_LST
		}));
		BufferedReader br = null;
		try
		{
			FileReader fr = new FileReader(lstFile);
			br = new BufferedReader(fr);
			String line;
			while ((line = br.readLine()) != null)
			{
				// A '#' in the first column turns the whole line into a comment; a later '#' cuts
				// the line there.
				int i = line.indexOf("#");

				if (i > 0)
				{
					line = line.substring(0, i);
				}
				else if (i == 0)
				{
					line = "";
				}
				String trimLine = line.trim();

				if (0 != trimLine.length())
				{
					// A non-empty line that does not fit the field pattern is skipped without any
					// message.
					if (m_discoverLstPattern.match(trimLine))
					{
						String lineType = m_discoverLstPattern.getParen(1);
						String lineFile = m_discoverLstPattern.getParen(2);
						String lineNotUsed = m_discoverLstPattern.getParen(3);

						// Only the second field, the script file name, is used; the first and
						// third are read but not used here.
						perlScripts.add(lineFile);
					}
				}
			}
			// Closing here and again in the finally block is harmless, because a second close on a
			// closed reader does nothing.
			br.close();
		}
		catch (FileNotFoundException fnfe)
		{
			// A missing discover.lst simply means there are no scripts to run
		}
		catch (IOException ioe)
		{
			// An I/O error partway through reading keeps the script names read so far, and
			// discovery runs with that partial list.
			ioe.printStackTrace();
		}
		finally
		{
			try
			{
				if (br != null)
				{
					br.close();
				}
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		return perlScripts;
	}

	/**
	 * Build a list of the environment variable settings that will be used when
	 * running the discovery PERL script.
	 * 
	 * @return String[] containing the environment variables settings which
	 *         should be used when invoking the discovery PERL scripts.
	 */
	private String[] getEnvironmentVars()
	{
		Vector envVarsVector = new Vector();
		String perl5libPath = "";

		// -----------------------------------------------------------------------------------------
		// Handle the LD_PRELOAD setting
		// -----------------------------------------------------------------------------------------
		if (System.getProperty(ENV_LD_PRELOAD) != null)
		{
			envVarsVector.add(new StringBuffer(ENV_LD_PRELOAD).append("=")
				.append(System.getProperty(ENV_LD_PRELOAD)).toString());
		}

		// -----------------------------------------------------------------------------------------
		// Handle the TNS_ADMIN setting
		// -----------------------------------------------------------------------------------------
		if (System.getProperty(ENV_TNS_ADMIN) != null)
		{
			envVarsVector.add(new StringBuffer(ENV_TNS_ADMIN).append("=")
				.append(System.getProperty(ENV_TNS_ADMIN)).toString());
		}

		// -----------------------------------------------------------------------------------------
		// Handle the IAS_CONFIG_HOME setting
		// -----------------------------------------------------------------------------------------
		if (System.getProperty(ENV_IAS_CFG_HOME) != null)
		{
			envVarsVector.add(new StringBuffer(ENV_IAS_CFG_HOME).append("=")
				.append(System.getProperty(ENV_IAS_CFG_HOME)).toString());
		}
		
		// -----------------------------------------------------------------------------------------
		// Handle the USER_ORACLE_HOME setting
		// -----------------------------------------------------------------------------------------
		if (System.getProperty(ENV_USER_ORACLE_HOME) != null)
		{
			envVarsVector.add(new StringBuffer(ENV_USER_ORACLE_HOME).append("=")
				.append(System.getProperty(ENV_USER_ORACLE_HOME)).toString());
		}

		// -----------------------------------------------------------------------------------------
		// Handle the PERL5LIB setting
		// -----------------------------------------------------------------------------------------
		perl5libPath = getPerl5LibPath();	
		envVarsVector.add(new StringBuffer(ENV_PERL5LIB).append("=")
			.append(perl5libPath).toString());

		// -----------------------------------------------------------------------------------------
		// Handle the EMAGENT_PERL_TRACE_DIR setting
		// -----------------------------------------------------------------------------------------
		envVarsVector.add(
			new StringBuffer(ENV_EMAGENT_PERL_TRACE_DIR).append("=")
				.append(
					FileSpec.catfile(
						new String[] 
						{
							AgentConfig.getRootStateDir(), 
							UplinkPath.LOG_PATH
						}))
				.toString());

		// -----------------------------------------------------------------------------------------
		// Handle the CCR_JAVA_HOME setting
		// -----------------------------------------------------------------------------------------
		if (System.getProperty(ENV_CCR_JAVA_HOME) != null)
		{
			envVarsVector.add(new StringBuffer(ENV_CCR_JAVA_HOME).append("=")
				.append(System.getProperty(ENV_CCR_JAVA_HOME)).toString());
		}

		// -----------------------------------------------------------------------------------------
		// Handle the CCR_CONFIG_HOME setting
		// -----------------------------------------------------------------------------------------
		if (System.getProperty(ENV_CCR_CONFIG_HOME) != null)
		{
			envVarsVector.add(new StringBuffer(ENV_CCR_CONFIG_HOME).append("=")
				.append(System.getProperty(ENV_CCR_CONFIG_HOME)).toString());
		}

		// -----------------------------------------------------------------------------------------
		// Handle the ORACLE_CONFIG_HOME setting
		// -----------------------------------------------------------------------------------------
		if (System.getProperty(ENV_ORACLE_CONFIG_HOME) != null)
		{
			envVarsVector.add(new StringBuffer(ENV_ORACLE_CONFIG_HOME).append("=")
				.append(System.getProperty(ENV_ORACLE_CONFIG_HOME)).toString());
		}

		// -----------------------------------------------------------------------------------------
		// Handle the LL_ORACLE_HOME setting
		// -----------------------------------------------------------------------------------------
		envVarsVector.add(
			new StringBuffer(ENV_LL_ORACLE_HOME).append("=")
				.append(Collector.getOracleHome())
				.toString());

		// -----------------------------------------------------------------------------------------
		// Handle the CCR_HOME setting
		// -----------------------------------------------------------------------------------------
		
		envVarsVector.add
		(
			new StringBuffer(ENV_CCR_HOME).append("=")
				.append
				(
					FileSpec.catfile
					(
						new String[]
						{
							Collector.getOracleHome(),
							UplinkPath.LIVE_LINK_PATH
						}
					)
				)
				.toString()
		);

		// -----------------------------------------------------------------------------------------
		// Handle the CRS_HOME setting
		// -----------------------------------------------------------------------------------------
		String crsHome = System.getProperty(ENV_CRS_HOME);
		// CRS_HOME, CLUSTER_NAME, ORAINST_LOC, SYSTEMROOT, AGENTPROXYHOME and JDBC_OCI_SWITCH are
		// skipped when empty. The null-only checks above pass empty values through as NAME=.
		if ((crsHome != null) && (crsHome.length() > 0))
		{
			envVarsVector.add(new StringBuffer(ENV_CRS_HOME).append("=")
				.append(crsHome).toString());
		}

		// -----------------------------------------------------------------------------------------
		// Handle the CLUSTER_NAME setting
		// -----------------------------------------------------------------------------------------
		String cluster = System.getProperty(ENV_CLUSTER_NAME);
		if ((cluster != null) && (cluster.length() > 0))
		{
			envVarsVector.add(new StringBuffer(ENV_CLUSTER_NAME).append("=")
				.append(cluster).toString());
		}
		
		// -----------------------------------------------------------------------------------------
		// Handle the ORAINST_LOC setting
		// -----------------------------------------------------------------------------------------
		String orainstLoc = System.getProperty(ENV_ORAINST_LOC);
		if ((orainstLoc != null) && (orainstLoc.length() > 0))
		{
			envVarsVector.add(new StringBuffer(ENV_ORAINST_LOC).append("=")
				.append(orainstLoc).toString());
		}

		// -----------------------------------------------------------------------------------------
		// Handle the SYSTEMROOT setting
		// -----------------------------------------------------------------------------------------
		String systemRoot = System.getProperty(ENV_SYSTEMROOT);
		if ((systemRoot != null) && (systemRoot.length() > 0))
		{
			envVarsVector.add
			(
				new StringBuffer(ENV_SYSTEMROOT)
					.append("=")
					.append(systemRoot)
					.toString()
			);
		}

		// -----------------------------------------------------------------------------------------
		// Handle the HOME setting
		// -----------------------------------------------------------------------------------------
		String homeDir = System.getProperty(JAVA_HOME_PROP);
		if (null != homeDir)
		{
			// HOME for the scripts comes from the JVM's user.home property.
			envVarsVector.add(new StringBuffer(ENV_HOME).append("=").append(
				homeDir).toString());
		}

		// -----------------------------------------------------------------------------------------
		// Handle the EMAGENT_PERL_TRACE_LEVEL setting
		// -----------------------------------------------------------------------------------------
		String perlTraceLevel = System.getProperty(ENV_EMAGENT_PERL_TRACE_LEVEL);
		if (perlTraceLevel != null)
		{
			envVarsVector.add(new StringBuffer(ENV_EMAGENT_PERL_TRACE_LEVEL)
				.append("=").append(perlTraceLevel).toString());
		}
		
	    // -----------------------------------------------------------------------------------------
	    // Handle the  SHLIB_VAR
	    // -----------------------------------------------------------------------------------------
	    String shLibVar = System.getProperty("SHLIB_VAR");
		if (shLibVar != null)
		{
			// SHLIB_VAR is added exactly as given, with no name prefix, so the property must
			// already be in NAME=value form.
			envVarsVector.add(shLibVar);
		}
        
	    // -----------------------------------------------------------------------------------------
	    // Handle the AGENT_HOME, AGENTPROXYHOME, JDBC_OCI_SWITCH
	    // -----------------------------------------------------------------------------------------
		
		String agent_mode = (UplinkPath.gridAgentMode() ? "1" : "0");
		// AGENT_HOME is always set, to "1" in grid agent mode and "0" otherwise.
		envVarsVector.add(new StringBuffer(ENV_AGENT_HOME).append("=").append(agent_mode).toString());
		
		String sAgentProxyHome = System.getProperty(ENV_AGENTPROXYHOME);
		if ((sAgentProxyHome != null) && (sAgentProxyHome.length() > 0))
			envVarsVector
					.add(new StringBuffer(ENV_AGENTPROXYHOME).append("=").append(sAgentProxyHome).toString());

		String sJDBCOCISwitch = System.getProperty(ENV_JDBC_OCI_SWITCH);
		if ((sJDBCOCISwitch != null) && (sJDBCOCISwitch.length() > 0))
			envVarsVector
					.add(new StringBuffer(ENV_JDBC_OCI_SWITCH).append("=").append(sJDBCOCISwitch).toString());
		
	    // In grid agent mode also add ORACLE_HOME and JAVA_HOME
		if (UplinkPath.gridAgentMode())
		{
			// Add ORACLE_HOME to the env list
			envVarsVector.add(
					new StringBuffer(ENV_ORACLE_HOME).append("=")
						.append(Collector.getOracleHome())
						.toString());
			// Add JAVA_HOME to the env list
			if ((System.getProperty(ENV_CCR_JAVA_HOME) != null))
			{
				// In grid agent mode, JAVA_HOME takes the CCR_JAVA_HOME property value, and is
				// added only when that property is set.
				envVarsVector
					.add(new StringBuffer(ENV_JAVA_HOME).append("=")
					.append(System.getProperty(ENV_CCR_JAVA_HOME)).toString());
			}
		}
		
		// -----------------------------------------------------------------------------------------
		// Copy the vector into an array of strings
		// -----------------------------------------------------------------------------------------
		String[] envVarsArray = new String[envVarsVector.size()];
		// The array keeps insertion order, and each entry is a NAME=value string.
		envVarsVector.copyInto(envVarsArray);
		if (s_log.isEnabledFor(Logger.DEBUG))
		{
			s_log.debug("Discovery environment array is:");
			for (int i = 0; i < envVarsArray.length; i++)
			{
				s_log.debug("\t" + envVarsArray[i]);
			}
		}
		return envVarsArray;
	}

	/**
	 * Get the instance of the discovery engine.
	 * 
	 * @return DiscoveryEngine object The instance of the discovery engine.
	 */
	public static DiscoveryEngine getInstance()
	{
		if (m_instance == null)
		{
			synchronized (DiscoveryEngine.class)
			{
				// The second check inside the lock stops two threads that both saw null from each
				// building an instance.
				if (m_instance == null)
				{
					m_instance = new DiscoveryEngine();
				}
			}
		}
		return m_instance;
	}

	/**
	 * Return the value to use for PERL5LIB when invoking Perl
	 * 
	 * @return String Value of PERL5LIB
	 */
	private String getPerl5LibPath()
	{
		return System.getProperty(ENV_PERL5LIB);
	}

	/**
	 * Compile the pattern to look for in the discover.lst, catch problems
	 * though.
	 */
	static
	{
		try
		{
			// Each matching line has three fields split by '|'. The non-greedy groups end the
			// first two fields at the first and second '|', and the third takes the rest, so
			// "db|oracledb.pl|x|y" gives "db", "oracledb.pl" and "x|y". A line with fewer than two
			// '|' does not match.
			m_discoverLstPattern = new RE("^(.*?)\\|(.*?)\\|(.*?)$");
		}
		catch (RESyntaxException ree)
		{
			// A bad pattern makes class initialization fail, so the class cannot be used at all.
			throw new RuntimeException("Invalid pattern\n" + ree.getMessage());
		}
	}

	/**
	 * Main method for unit testing purposes
	 * 
	 * @param args
	 */
	public final static void main(String[] args)
	{
		DiscoveryEngine de = DiscoveryEngine.getInstance();
		try
		{
			System.out.println(de.discover().toString());
		}
		catch (DiscoveryCommandException dce)
		{
			// Prints each message in the exception's cause chain until no further cause is left.
			Throwable t = dce;
			while( t != null )
			{
				System.err.println(t.getMessage());
				if( t instanceof CCRException )
				{
					t = ((CCRException)t).getCause();
				}
				else
				{
					t = t.getCause();
				}
			}
		}
	}

}
