/*
 * Holds either an ID and name pair or a whole repository data element, and supplies the display
 * text and equality that choosers and table editors rely on. Which constructor was used decides
 * the behaviour: with an element, toString shows POLICY_NAME for purging policies and the
 * element's descriptor otherwise, and equality compares elements; without one, it shows the stored
 * name and equality compares IDs.
 */
package oracle.repos.tools.dependency.manager.dialog;

import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 * Contained ID and Name from Chooser. Supports multiple types.
 */
class ChooserModelElement {
	/**
	 * Constructor.
	 */
	ChooserModelElement(Object anID, String aName) {
		m_id = anID;
		m_name = aName;
	}


	/**
	 * Constructor.
	 */
	ChooserModelElement(DataElement anElement) {
		m_element = anElement;
	}

	/**
	 *	Render as a String.
	 */
	public String toString() {
		if (m_element != null) {
			try {
				MetaDataElement purgingPolicyMDE = 
					AppController.getTypeDescriber().getDependencyPurgingPolicyMetaDataElement();

				// Tells a purging policy apart from other element types by comparing its type
				// description with the purging policy type.
				if (purgingPolicyMDE.equals(m_element.getMetaDataElement())) {
					return m_element.getPropertyString(POLICY_NAME);
				} else {
					return m_element.getDescriptor();
				}
			} catch (CWException e) {
				AppController.handleCWException(e);
				// After the error is reported, the literal text ERROR is shown in place of a name.
				return "ERROR";
			}
		}
		return m_name;
	}


	/**
	 *	Return the Associated Element.
	 */
	public DataElement getElement() {
		return m_element;
	}


	/**
	 * Equality
	 */
	public boolean equals(Object anObject) {
		if (anObject instanceof ChooserModelElement) {
			ChooserModelElement otherInfo = (ChooserModelElement)anObject;

			if (m_element != null) {
				return m_element.equals(otherInfo.m_element);
			} else {		
				// Only the IDs are compared, so two entries with the same ID but different names
				// count as equal.
				return m_id.equals(otherInfo.m_id);
			}
		}

		return false;
	}

	//--- Members
	public Object m_id;
	public String m_name;

	public DataElement m_element;

	//--- Constants
	private static final String POLICY_NAME = "POLICY_NAME";
}
