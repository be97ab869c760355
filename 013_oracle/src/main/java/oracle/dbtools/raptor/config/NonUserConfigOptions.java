package oracle.dbtools.raptor.config;

import oracle.ide.Ide;
import oracle.ide.config.DTCache;

/**
 * Holds settings that are not user preferences.
 */
public class NonUserConfigOptions {
	
	private static DTCache CACHE;
	private static final String KEY = "raptor.extras";
	public static final String UA_KEY = "raptor.user.agent.extras";
	
    /**
     * @return the IDE's DTCache
     */
	private static synchronized DTCache getSettings() {
		return Ide.getDTCache();
	}
	
    /**
     * Write all NonUserConfig Options out.
     */
	private static void saveSettings() {
		Ide.getDTCache().save();	
	}
	
    /**
     * Only call this routine if you know what you're doing!
     */
	public static void put (String key, String value) {
		getSettings().putString(key, value);
		
		//Lets save it here... just to be sure!
		saveSettings();
	}
	
    /**
     * Only call this routine if you know what you're doing!
     */
	public static String get (String key) {
		return getSettings().getString(key);
	}
	
	/**
	 * Drops every colon-separated entry equal to remove, ignoring case, and stores the rest joined
	 * by colons: "a:B:c" minus "b" gives "a:c". Does nothing when no value is stored.
	 */
	public static void removeUserAgent(String remove) {
		String agent = getSettings().getString(UA_KEY);
		if (agent != null ) {
			String[] parts = agent.split(":");
			StringBuilder newAgent = new StringBuilder();
			// copy keeping all except what we want to remove
			for ( String part : parts) {
				if ( part.equalsIgnoreCase(remove) ) {
					continue;
				} else {
					newAgent.append(part);
					newAgent.append(":");
				}
			}
			//now remove last :
			int index = newAgent.lastIndexOf(":");
			if ( index > -1 ) {
				newAgent.deleteCharAt(index);
			}
			put(UA_KEY, newAgent.toString());
			//Lets save it here... just to be sure!
			saveSettings();
			
		}
		
	}
	
	/**
	 * Appends agentExtra after a colon unless an entry already matches it, ignoring case, so "a:b"
	 * plus "B" stays "a:b". The value is stored and saved even when nothing was added.
	 */
	public static void addUserAgent(String agentExtra) {
		String agent = getSettings().getString(UA_KEY);
		if (agent == null ) {
			agent = agentExtra;
		} else {
			String[] parts = agent.split(":");
			boolean add = true;
			for ( String part : parts) {
				if ( part.equalsIgnoreCase(agentExtra) ) {
					add = false;
				}
			}
			if ( add ) {
				agent = agent +":"+agentExtra;
			}
		}
		put(UA_KEY, agent);
		//Lets save it here... just to be sure!
		saveSettings();
	}
}
