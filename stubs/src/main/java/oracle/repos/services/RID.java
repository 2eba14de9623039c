/*
 Stand-in for the repository services' RID: an object version's (IRID, IVID) pair.
 The IVID may be null or the null GID.
*/
package oracle.repos.services;

import java.util.Objects;

public class RID
{
    private GID m_irid;
    private GID m_ivid;

    public RID(GID anIRID, GID anIVID)
    {
        m_irid = anIRID;
        m_ivid = anIVID;
    }

    public RID(String anIRID, String anIVID)
    {
        this(new GID(anIRID), new GID(anIVID));
    }

    public GID getIRID() { return m_irid; }
    public GID getIVID() { return m_ivid; }

    public boolean equals(Object anObject)
    {
        return anObject instanceof RID && Objects.equals(m_irid, ((RID) anObject).m_irid)
            && Objects.equals(m_ivid, ((RID) anObject).m_ivid);
    }

    public int hashCode()
    {
        return Objects.hash(m_irid, m_ivid);
    }

    public String toString()
    {
        return "(" + m_irid + "," + m_ivid + ")";
    }
}
