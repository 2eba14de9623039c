/*
 Stand-in for the repository services' AssociationDescription: an association between
 two element types, seen from one end (this end) towards the other (that end). Its
 details hold the logical association; each end tells whether it owns or is owned, its
 display name and its type. The stand-in metamodel defines no associations.
*/
package oracle.repos.services.data;

import oracle.repos.services.connection.MetaDataElementDescriptor;
import oracle.repos.tools.cws.alert.CWException;

public class AssociationDescription
{
    /** One end of an association */
    public static class End
    {
        private boolean                     m_isOwned;
        private boolean                     m_isOwner;
        private String                      m_nlsName;
        private MetaDataElementDescriptor   m_type;

        public End(boolean anIsOwned, boolean anIsOwner, String anNlsName, MetaDataElementDescriptor aType)
        {
            m_isOwned = anIsOwned;
            m_isOwner = anIsOwner;
            m_nlsName = anNlsName;
            m_type    = aType;
        }

        public boolean isOwned()                            { return m_isOwned; }
        public boolean isOwner()                            { return m_isOwner; }
        public String getNlsName()                          { return m_nlsName; }
        public MetaDataElementDescriptor getMetaDataElement() { return m_type; }
    }

    /** The logical association: its two ends */
    public static class Logical
    {
        private End m_thisEnd;
        private End m_thatEnd;

        public End getThisEnd() { return m_thisEnd; }
        public End getThatEnd() { return m_thatEnd; }
    }

    /** The details of the association */
    public static class Details
    {
        private Logical m_logical = new Logical();

        public Logical getLogical() { return m_logical; }
    }

    private Details m_details = new Details();

    public AssociationDescription(End aThisEnd, End aThatEnd)
    {
        m_details.m_logical.m_thisEnd = aThisEnd;
        m_details.m_logical.m_thatEnd = aThatEnd;
    }

    public Details getDetails() throws CWException
    {
        return m_details;
    }
}
