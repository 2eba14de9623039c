/*
 * Shows one row per branch rule linked to a purging policy: column 0 is the branch name, resolved
 * from the row's BRANCH_ID through the chooser model, and column 1 is its NUMBER_OF_VERSIONS.
 * Edits are written straight onto the row's data element and then that row is refreshed. Column
 * headings come from the repository's type descriptions. toString flattens all rows into a text
 * summary.
 */
package oracle.repos.tools.dependency.manager.dialog;

import oracle.repos.services.GID;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 *	Table Model for Branch Object Associations with this Purging Policy.
 */
class BranchTableModel extends BaseTableModel {
	/**
	 * Constructor.
	 */
	BranchTableModel(DataElement aPolicy, ChooserModel aChooserModel) {
		super(aPolicy, aChooserModel);
	}

	/**
	 * 	Return the Table Type - Used to map against Dependent Purging Association.
	 */
	String getTableType() {
		// The base class uses this type name both to walk the policy's association and to create
		// new rows.
		return "DPND_PURGING_BR_POLICY";
	}

	//--- AbstractTableModel

	public int getColumnCount() { return 2; }

	public Object getValueAt(int row, int col) {
		DataElement element = getTableList().elementAt(row);
		try {
			if ( col == 0 ) {
				// The element stores only a GID; the chooser model's ID-to-name map turns it into
				// the text shown in the cell.
				return m_chooserModel.getChooserNameForID(element.getPropertyGID(BRANCH_ID));
			} else if ( col == 1 ) {
				return element.getProperty(NUMBER_OF_VERSIONS);
			}
		} catch (CWException e) {
			AppController.handleCWException(e);
		}

		// Reached for any column other than 0 or 1, or after a repository error has been reported.
		return null;
	}


	public void setValueAt(Object aValue, int aRow, int aColumn) {
		try {
			DataElement element = getTableList().elementAt(aRow);

			switch (aColumn) {
				case 0:
					// Only a ChooserModelElement, as produced by the chooser editor, changes the
					// branch; any other value leaves it as it was.
					if (aValue instanceof ChooserModelElement) {
						GID value = (GID)((ChooserModelElement)aValue).m_id;
						element.setPropertyGID(BRANCH_ID, value);
					}
					break;

				case 1:
					if (aValue instanceof GID) {
						element.setPropertyGID(NUMBER_OF_VERSIONS, (GID)aValue);
					}
					break;
			}
	
			// Fires even when neither branch wrote anything, so the row is redrawn with its
			// current values.
			fireTableRowsUpdated(aRow, aRow);
		} catch (CWException e) {
			AppController.handleCWException(e);
		}
	}
	
	
	public String getColumnName(int aColumn) {
		try {
			switch (aColumn) {
				case 0:
					MetaDataElement mde = AppController.getTypeDescriber().getBranchMetaDataElement();
					return mde.getNlsName();

				case 1:
					mde = AppController.getTypeDescriber().getDependencyPurgingBranchPolicyMetaDataElement();
					// Unlike column 0, this heading is the NLS name of the NUMBER_OF_VERSIONS
					// property on the branch policy type, not of a whole type.
					return mde.getPropertyDefinition(NUMBER_OF_VERSIONS).getNlsName();
			}
		} catch (CWException e) {
			AppController.handleCWException(e);
		}

		return null;
	}


	public String toString() {
		if (getRowCount() == 0) {
			return PurgeDialog.s_MessageNone;
		}

		StringBuffer	content = new StringBuffer();

		// For example, a row with branch "main" and 5 versions adds " main (", the versions label,
		// ":5).\n" to the text.
		for (int row=0; row< getRowCount(); row++) {
			content.append( " " + getValueAt(row,0) );
			content.append( " (" + PurgeDialog.s_MessageNumberOfVersions +":" );
			content.append( getValueAt(row,1) + ").\n" );
		}

		return content.toString();
	}

	//--- Constants
	private static final String BRANCH_ID			= "BRANCH_ID";
	private static final String NUMBER_OF_VERSIONS	= "NUMBER_OF_VERSIONS";
}
