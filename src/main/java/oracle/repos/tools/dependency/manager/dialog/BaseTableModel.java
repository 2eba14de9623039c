package oracle.repos.tools.dependency.manager.dialog;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import oracle.repos.services.connection.DanglingReferenceException;
import oracle.repos.services.connection.DataElementDeletedException;
import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 *	Base class for Policy Table Models. Provides common CRUD on the
 *	policy's Association.
 */
abstract class BaseTableModel extends AbstractTableModel {
	/**
	 * Constructor.
	 */
	BaseTableModel(DataElement aPolicy, ChooserModel aChooserModel) {
		// The chooser model is stored first. setPolicy then loads rows at once and calls
		// getTableType before subclass fields are set up, so getTableType must not read instance
		// fields.
		m_chooserModel = aChooserModel;
		setPolicy(aPolicy);
	}


	/**
	 * 	Template method to get the Type's Name used for the Walk Association.
	 */
	abstract String getTableType();


	//
	//--- AbstractTableModel
	//

	public int getRowCount() { return getTableList().size(); }
	/**
	 * One flag governs every cell, and editing stays off until setEditEnabled(true) is called.
	 */
	public boolean isCellEditable(int row, int col) {
		return m_editEnabled;
	}


	public void setEditEnabled(boolean anIsEnabled) {
		m_editEnabled = anIsEnabled;
	}
	/**
	 * 	Set the Current Policy.
	 */
	public void setPolicy(DataElement aPolicy) {
		m_policy = aPolicy;
		// With a null policy nothing is reloaded and the previous rows stay.
		populateTableModel();
	}


	/**
	 * 	Delete selected Table Items.
	 */
	protected void deleteSelected() {
		// Without a view there is no selection, so nothing is deleted.
		if (m_view != null) {
			try {
				RepositoryCacheUser cacheUser = AppController.getCacheUser();
				int[] selectedRows = m_view.getSelectedRows();

				if (selectedRows != null) {
					// Walk backwards so removals don't shift the remaining row indices.
					for (int ix=selectedRows.length-1; ix>=0; ix--) {
						int row = selectedRows[ix];
						DataElement element = m_tableList.elementAt( row );
						// The element leaves the cache before it leaves the list. If the cache
						// delete throws, this row stays and the rows above it are not processed.
						cacheUser.deleteElement(element);
						m_tableList.removeElementAt(row);
						fireTableRowsDeleted(row, row);
					}
				}
			} catch (CWException cwE) {
				AppController.handleCWException(cwE);
			}
		}
	}

	/**
	 * 	Delete All Table Items.
	 */
	protected void delete() {
		RepositoryCacheUser cacheUser = AppController.getCacheUser();

		if (m_tableList != null) {
			int currentSize = m_tableList.size();

			if (currentSize > 0) {
				// A failed delete is reported and the loop goes on; purgeTable below still empties
				// every row.
				for (int ix=0; ix<currentSize; ix++) {
					try {
						DataElement element = m_tableList.elementAt(ix);
						cacheUser.deleteElement(element);
					} catch (CWException e) {
						AppController.handleCWException(e);
					}
				}

				purgeTable();
			}
		}
	}

	/**
	 * 	Purges the Table Model.
	 */
	protected void purgeTable() {
		if (m_tableList != null) {
			// Size is read before clearing so the event covers the old rows, e.g. 4 rows fire a
			// delete of 0..3.
			int size = m_tableList.size();

			if (size > 0) {
				m_tableList.removeAllElements();
				fireTableRowsDeleted(0, size-1);
			}
		}
	}

	/**
	 *	Populate the table.
	 */
	protected void populateTableModel() {
		try {
			if (m_policy != null) {
				// Old rows are cleared first, so a dangling or deleted reference leaves the table
				// empty with no message.
				purgeTable();
				RepositoryCacheUser cacheUser = AppController.getCacheUser();
                m_tableList = cacheUser.walkAssociation(
                    m_policy, POLICY_ID, getTableType());

				if (m_tableList.size() > 0) {
					fireTableRowsInserted( 0, m_tableList.size() - 1 );
				}
			}
		} catch (DanglingReferenceException e) {
		} catch (DataElementDeletedException e2) {
		} catch (CWException e3) {
			AppController.handleCWException(e3);
		}
	}

	/**
	 *	Get the Table List.
	 */
	protected DataElementList getTableList() {
		// Created lazily so the row count is 0 rather than an exception before any load.
		if (m_tableList == null) {
			m_tableList = new DataElementList();
		}

		return m_tableList;
	}

	/**
	 *	Create a New Element. Sets its POLICY_ID and inserts it into the model.
	 */
	protected int addNewElement() {
		// Returns the new row's index, e.g. 3 for a table that had 3 rows. m_policy must be
		// non-null.
		int insertPosition = 0;

		try {
			RepositoryCacheUser cacheUser = AppController.getCacheUser();

			// Insert at the end.
			insertPosition = getTableList().size();

			// Create a new Element.
			DataElement element = cacheUser.createElement(getTableType());

			// Set the Policy's ID. [This creates the association].
			cacheUser.setProperty(element, POLICY_ID, m_policy.getPropertyGID(IRID));

			// Add to the Cache Model.
			m_tableList.insertAt( insertPosition, element );

			// Fire event to notify table.
			fireTableRowsInserted( insertPosition, insertPosition );
		} catch (CWException e) {
			AppController.handleCWException(e);
		}

		return insertPosition;
	}

	/**
	 *	Return the Chooser Model.
	 */
	protected ChooserModel getChooserModel() {
		return m_chooserModel;
	}

	/**
	 *	Set the Table the Model is being used in.
	 */
	protected void setView(JTable aView) {
		m_view = aView;
	}

	/**
	 *	Get the Table the Model is being presented in.
	 */
	protected JTable getView() {
		return m_view;
	}

	//--- Members.
	boolean m_editEnabled = false;

	DataElementList m_tableList;
	DataElement m_policy;
	ChooserModel m_chooserModel;
	JTable m_view;


	//--- Constants
	static final String POLICY_ID = "POLICY_ID";
	static final String IRID = "IRID";
}
