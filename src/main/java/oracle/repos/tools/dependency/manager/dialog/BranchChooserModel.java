/*
 * Loads every branch ID and name from the repository in one query, ordered by name, and registers
 * each row both as a list entry and in the two name/ID lookup maps inherited from the base class,
 * so later lookups in either direction match what the list shows.
 */
package oracle.repos.tools.dependency.manager.dialog;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 *	Map Names by IDs.
 */
class BranchChooserModel extends BaseChooserModel {
	/**
	 * Get Type of Choosers Proprietorship.
	 */
	String getChooserType() {
		return "BRANCH";
	}


	/**
	 * Populate the Chooser Model.
	 */
	void populateChooserModel() {
		// Clears earlier list entries first, so calling this again replaces the rows rather than
		// appending to them.
		removeAllElements();

		String query =
			"select branch_id, name \n" +
			"-- Source: oracle.repos.tools.dependency.manager.dialog.\n" +
			"-- BranchPolicyModel \n" +
			"from  i$sdd_branches \n" +
			"order by name";

		RepositoryCursor cursor = null;
		try {
			cursor = new RepositoryCursor(AppController.getCacheUser().getConnection());
			cursor.doQuery(query);

			while(cursor.fetch()) {
				GID ID			= cursor.getQueryGID(1);
				String branch	= cursor.getQueryString(2);

				addElement( new ChooserModelElement(ID, branch) );
				m_hashChooserNameByID.put(ID, branch);
				// If two branches share a name, the later row replaces the name-to-ID entry, while
				// each branch keeps its own ID-to-name entry.
				m_hashChooserIDByName.put(branch, ID);
			}
		} catch (CWException e) {
			AppController.handleCWException(e);
		} finally {
			// Closing sits in finally so the cursor is released even when the query or a fetch
			// fails, and a failed close is reported the same way.
			try {
				if (cursor != null)
					cursor.close();
			} catch (CWException e) {
				AppController.handleCWException(e);
			}
		}
	}
}
