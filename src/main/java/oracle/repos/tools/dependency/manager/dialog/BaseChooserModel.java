package oracle.repos.tools.dependency.manager.dialog;

import java.util.Hashtable;

import javax.swing.DefaultListModel;

/**
 *	Base class for Chooser Models: a List of ChooserModelElements that maps
 *	Names by IDs and IDs by Names.
 */
abstract class BaseChooserModel extends DefaultListModel implements ChooserModel {
	/**
	 * Constructor - Populates the Model.
	 */
	BaseChooserModel() {
		populateChooserModel();
	}


	/**
	 * Get Type of Choosers Proprietorship.
	 */
	abstract String getChooserType();


	/**
	 * Populate the Chooser Model.
	 */
	abstract void populateChooserModel();


	//--- ChooserModel

	public String getChooserNameForID(Object anID) {
		return anID == null ? null : (String)m_hashChooserNameByID.get(anID);
	}

	public Object getChooserIDForName(String aName) {
		return m_hashChooserIDByName.get(aName);
	}

	//--- Members.
	Hashtable m_hashChooserNameByID = new Hashtable();
	Hashtable m_hashChooserIDByName = new Hashtable();
}
