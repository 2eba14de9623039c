/*
 * Backs the one-column table of configurations kept by a purging policy. Each row is a DataElement
 * whose CONFIGURATION_IRID and CONFIGURATION_IVID properties form an RID, which getValueAt shows
 * through the chooser model's name for it and setValueAt replaces with the id of a chosen
 * ChooserModelElement. toString lists those names for the purge question in PurgeDialog.
 */
package oracle.repos.tools.dependency.manager.dialog;

import oracle.repos.services.RID;
import oracle.repos.services.data.DataElement;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 *	Table Model for Configuration Object Associations with this Purging Policy.
 */
class ConfigTableModel extends BaseTableModel {
	/**
	 * Constructor.
	 */
	ConfigTableModel(DataElement aPolicy, ChooserModel aChooserModel) {
		super(aPolicy, aChooserModel);
	}

	/**
	 * 	Return the Table Type - Used to map against Dependent Purging Association.
	 */
	String getTableType() {
		return "DPND_PURGING_CFG_POLICY";
	}

	//--- AbstractTableModel

	public int getColumnCount() { return 1; }

	public Object getValueAt(int row, int col) {
		DataElement element = getTableList().elementAt(row);
		try {
			// Rebuilds the RID from the two GID properties and looks up its name; if that fails,
			// the CWException is reported and the cell shows null.
			return m_chooserModel.getChooserNameForID(
				new RID(element.getPropertyGID(CONFIGURATION_IRID), element.getPropertyGID(CONFIGURATION_IVID)));
		} catch (CWException e) {
			AppController.handleCWException(e);
		}

		return null;
	}


	public void setValueAt(Object aValue, int aRow, int aColumn) {
		try {
			DataElement element = getTableList().elementAt(aRow);

			// Any other value leaves the row's properties unchanged, but the row is still redrawn.
			if (aValue instanceof ChooserModelElement) {
				// The chosen id must be an RID; its two parts are stored as separate properties.
				RID value = (RID)((ChooserModelElement)aValue).m_id;
				element.setPropertyGID(CONFIGURATION_IRID, value.getIRID());
				element.setPropertyGID(CONFIGURATION_IVID, value.getIVID());
			}

			fireTableRowsUpdated(aRow, aRow);
		} catch (CWException e) {
			AppController.handleCWException(e);
		}
	}


	public String getColumnName(int aColumn) {
		// The header is the national-language name of the configuration type.
		return AppController.getTypeDescriber().getConfigurationMetaDataElement().getNlsName();
	}


	public String toString() {
		if (getRowCount() == 0) {
			// An empty table gives the localized None message instead of an empty string.
			return PurgeDialog.s_MessageNone;
		}

		StringBuffer	content = new StringBuffer();

		for (int row=0; row< getRowCount(); row++) {
			// One line per row; configurations A and B give " A.\n B.\n".
			content.append( " " + getValueAt(row,0) + ".\n" );
		}

		return content.toString();
	}

	//--- Constants
	private static final String CONFIGURATION_IRID	= "CONFIGURATION_IRID";
	private static final String CONFIGURATION_IVID	= "CONFIGURATION_IVID";
}
