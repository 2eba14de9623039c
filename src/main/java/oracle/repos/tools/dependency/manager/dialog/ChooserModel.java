package oracle.repos.tools.dependency.manager.dialog;

/**
 * Maps between display names and IDs; the ID type varies by chooser.
 */
interface ChooserModel {
	/**
	 * 	Return the name for a passed ID.
	 */
	String getChooserNameForID(Object anID);


	/**
	 * 	Return the ID for a passed Name.
	 */
	Object getChooserIDForName(String aName);


	/**
	 * Return Chooser Model Element Info.
	 */
	Object elementAt(int anIndex);
}
