package oracle.repos.tools.dependency.manager.model;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.data.DataElement;
import oracle.repos.tools.cws.alert.CWException;

/**
 * Represents the result of a SupplierDependencies query.
 */
public class DependencyQueryResult {

    /**
     * Constructor
     */
    public DependencyQueryResult() {}

    /**
     * Constructor
     * @param anElement the result DataElement
     */
    public DependencyQueryResult (
                DataElement anElement,
                boolean aPrincipalDependency) {

        // The flag records whether the result came from the principal-name query.
        setElement(anElement);
        setPrincipalDependency(aPrincipalDependency);
    }

    /**
     * Set the result element property.
     */
    public synchronized void setElement(DataElement anElement) {
        m_element = anElement;
    }

    /**
     * Get the result element property.
     */
    public DataElement getElement() {
        return m_element;
    }

    /**
     * Set the associated dependency property.
     */
    public synchronized void setAssociatedDependency(
                RID anAssociatedDependency) {

        m_associatedDependency = anAssociatedDependency;
    }

    /**
     * Get the associated dependency property.
     */
    public RID getAssociatedDependency() {

        // Built from extension columns that only the extended queries select, and cached after the
        // first call.
        if (m_associatedDependency == null) {
            RID associatedDependencyRID = new RID((GID)
                    m_element.getExtensionProperty("DEPENDENCY_IRID"),
                    (GID) m_element.getExtensionProperty("DEPENDENCY_IVID"));
            setAssociatedDependency(associatedDependencyRID);
        }

        return m_associatedDependency;
    }

    /**
     * Get the client IRID from the data element result
     * @return GID the client IRID
     */
    public GID getClientIRID() throws CWException {

            return m_element.getPropertyGID("CLIENT_IRID");
    }

    /**
     * Get the client IVID from the data element result
     * @return GID the client IVID
     */
    public GID getClientIVID() throws CWException {
            return m_element.getPropertyGID("CLIENT_IVID");
    }

    /**
     * Get the client type ID from the data element result
     * @return GID the client type ID
     */
    public GID getClientTypeID() throws CWException {

            return m_element.getPropertyGID("CLIENT_TYPE_ID");
    }

    /**
     * Get the supplier IRID from the data element result
     * @return GID the supplier IRID
     */
    public GID getSupplierIRID() throws CWException {
            return m_element.getPropertyGID("SUPPLIER_IRID");
    }

    /**
     * Get the supplier IVID from the data element result
     * @return GID the supplier IVID
     */
    public GID getSupplierIVID() throws CWException {
            return m_element.getPropertyGID("SUPPLIER_IVID");
    }

    /**
     * Get the supplier type ID from the data element result
     * @return GID the supplier type ID
     */
    public GID getSupplierTypeID() throws CWException {
        return m_element.getPropertyGID("SUPPLIER_TYPE_ID");
    }

    /**
     * Get the client RID (IRID/IVID) from the data element result
     * @return RID the client RID
     */
    public RID getClientRID() throws CWException {

        // Cached on first call. setElement does not clear this cache, so the RID stays tied to the
        // element that was present then.
        if (m_clientRID == null) {
            m_clientRID =
                new RID (getClientIRID(), getClientIVID());
        }

        return m_clientRID;
    }

    /**
     * Get the supplier RID (IRID/IVID) from the data element result
     * @return RID the supplier RID
     */
    public RID getSupplierRID() throws CWException {

        // Cached on first call like the client RID, and not cleared by setElement.
        if (m_supplierRID == null) {
            m_supplierRID =
                new RID (getSupplierIRID(), getSupplierIVID());
        }

        return m_supplierRID;
    }

    public synchronized void setPrincipalDependency(boolean aPrincipalDependency) {
        m_principalDependency = aPrincipalDependency;
    }
    
    public boolean getPrincipalDependency() {
        return m_principalDependency;
    }

    // the DataElement result
    private DataElement m_element;

    // The associated Dependency RID
    private RID m_associatedDependency;

    // the supplier RID
    private RID m_supplierRID;

    // the client RID
    private RID m_clientRID;

    // Was this a Principal Name dependency?
    private boolean m_principalDependency;

}
