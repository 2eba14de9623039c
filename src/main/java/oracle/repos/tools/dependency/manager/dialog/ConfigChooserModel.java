/*
 * Loads every configuration from the repository, ordered by its display name, and registers each
 * one as a list entry and in the two name/ID lookup maps. Each ID is a RID built from the IRID and
 * IVID columns, and the display name comes from a database function given the application's
 * version format as its bind value.
 */
package oracle.repos.tools.dependency.manager.dialog;

import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 *	Map Names by IDs.
 */
class ConfigChooserModel extends BaseChooserModel {
	/**
	 * Get Type of Choosers Proprietorship.
	 */
	String getChooserType() {
		return "CONFIGURATION";
	}


	/**
	 * Populate the Chooser Model.
	 */
	void populateChooserModel() {
		removeAllElements();

		String query =
			"select c.irid, c.ivid, jr_name.get_CRN_from_IVID(c.ivid,?) \n" +
			"-- Source: oracle.repos.tools.dependency.manager.dialog.\n" +
			"-- BranchPolicyModel \n" +
			"from  sdd_configurations c \n" +
			"order by 3";

		RepositoryCursor cursor = null;
		try {
			cursor = new RepositoryCursor(AppController.getCacheUser().getConnection());
			// Fills the query's single ? placeholder, so it must be added before doQuery runs.
			cursor.addBind( AppController.instance().getVersionFormat() );
			cursor.doQuery(query);

			while(cursor.fetch()) {
				// A configuration is identified by both columns together, so the same IRID with
				// two IVIDs gives two distinct entries.
				RID ID			= new RID(cursor.getQueryGID(1), cursor.getQueryGID(2));
				String name		= cursor.getQueryString(3);

				addElement( new ChooserModelElement(ID, name) );
				m_hashChooserNameByID.put(ID, name);
				// If two rows share a name, the later one replaces the name-to-ID entry, while
				// each keeps its own ID-to-name entry.
				m_hashChooserIDByName.put(name, ID);
			}
		} catch (CWException e) {
			AppController.handleCWException(e);
		} finally {
			try {
				// Closing in finally releases the cursor even when binding, the query or a fetch
				// fails.
				if (cursor != null)
					cursor.close();
			} catch (CWException e) {
				AppController.handleCWException(e);
			}
		}
	}
}
