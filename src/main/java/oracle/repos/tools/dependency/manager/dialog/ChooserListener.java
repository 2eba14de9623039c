package oracle.repos.tools.dependency.manager.dialog;

/**
 * Listener on User Selections.
 */
interface ChooserListener {
	/**
	 * noChoiceMade is sent on Cancel, Escape or window close.
	 */
	public void choiceMade(ChooserModelElement aChoice);
	public void noChoiceMade();
}
