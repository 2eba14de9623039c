/*
 * Loads the dependency status codes and their descriptions from the sdd_depend_statuses table and
 * answers lookups in both directions. A single static instance is created on the first call to
 * instance and bound to that call's cache user; later calls return it whatever cache user they
 * pass. The first getter to find its structure unset runs loadLookups, which fills both maps and
 * the description list in one pass, so every later getter reads the same snapshot.
 */
package oracle.repos.tools.dependency.manager.model;

import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;

/**
 * Represents the definitions of the Dependency Statuses in the repository.
 */
public class DependencyStatus {

	public static DependencyStatus instance(RepositoryCacheUser aCacheUser)
	{
		if (s_instance == null) {
			init(aCacheUser);
		}

		return s_instance;
	}

	/**
	 * Returns null for a code that is not in the table.
	 */
	public String getDescriptionFor(String aCode)
			throws CWException {

		Hashtable lookup = getCodeToDescriptionLookup();
		return (String) lookup.get(aCode);
	}

	/**
	 * Returns null for a description that is not in the table.
	 */
	public String getCodeFor(String aDescription)
			throws CWException {

		Hashtable lookup = getDescriptionToCodeLookup();
		return (String) lookup.get(aDescription);
	}

	public Vector getDescriptions()
			throws CWException {

		if (m_descriptions == null) {
			loadLookups();
		}

		return m_descriptions;
	}

	/**
	 * Copies into a fresh array on each call, keeping the order in which rows were fetched.
	 */
	public String[] getDescriptionsAsArray()
			throws CWException {

        Vector descriptionsVec = getDescriptions();

        String[] descriptions = new String[descriptionsVec.size()];

        descriptionsVec.copyInto(descriptions);

		return descriptions;
	}

	private DependencyStatus(
			RepositoryCacheUser aCacheUser) {

		m_cacheUser = aCacheUser;
	}

	private static void init(RepositoryCacheUser aCacheUser) {

		s_instance = new DependencyStatus(aCacheUser);
	}

	private Hashtable getDescriptionToCodeLookup()
			throws CWException {

		if (m_descriptionToCodeLookup == null) {
			loadLookups();
		}

		return m_descriptionToCodeLookup;
	}

	private synchronized void setDescriptionToCodeLookup(
					Hashtable aLookup) {

		m_descriptionToCodeLookup = aLookup;
	}

	private Hashtable getCodeToDescriptionLookup()
			throws CWException {

		if (m_codeToDescriptionLookup == null) {
			loadLookups();
		}

		return m_codeToDescriptionLookup;
	}

	private synchronized void setCodeToDescriptionLookup(
					Hashtable aLookup) {

		m_codeToDescriptionLookup = aLookup;

	}

	private synchronized void setDescriptions(
					Vector someDescriptions) {

		m_descriptions = someDescriptions;
	}

	/**
	 * Each row fills all three structures. A repeated description keeps the code from its last row
	 * in descriptionToCode and appears more than once in descriptions.
	 */
	private void loadLookups()
			throws CWException {

		RepositoryCursor cursor = null;

		Hashtable codeToDescription  = new Hashtable();
		Hashtable descriptionToCode  = new Hashtable();
		Vector descriptions = new Vector();

		try {
			cursor = new RepositoryCursor(m_cacheUser.getConnection());

			String querySQL =
				"select status, description \n" +
				"from sdd_depend_statuses \n";

			cursor.doQuery(querySQL);

			while (cursor.fetch()) {
				String status = cursor.getQueryString(1);
				String description = cursor.getQueryString(2);

				// For status code lookups...
				codeToDescription.put(status, description);

				// For display info lookups...
				descriptionToCode.put(description, status);

				// For information...
				descriptions.addElement(description);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			// Add whatever was found
			setCodeToDescriptionLookup(codeToDescription);
			setDescriptionToCodeLookup(descriptionToCode);
			setDescriptions(descriptions);
		}
	}

	// Singleton instance
	private static DependencyStatus s_instance;

	// The cache user
	private RepositoryCacheUser m_cacheUser;

	// The actual lookup of Status codes
	private Hashtable m_descriptionToCodeLookup;
	private Hashtable m_codeToDescriptionLookup;

	// A vector of the Descriptions
	private Vector m_descriptions;
}
