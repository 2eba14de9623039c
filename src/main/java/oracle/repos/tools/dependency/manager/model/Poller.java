/*
 * Tallies votes per GID and returns the GIDs sorted from most to fewest votes. Votes are counted
 * in a Hashtable, and getResult builds a fresh ordered array from the current counts on each call.
 * Insertion sorting puts a new GID in front of the first entry with the same or fewer votes. For
 * example, counts A=2, B=3 and C=2 read in the order A, B, C give B, C, A, so the order of tied
 * GIDs depends on the Hashtable's key order.
 */
package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.GID;

//-----------------------------------------------------------
class Poller
//-----------------------------------------------------------
{
    //-------------------------------------------------------
    public void voteFor(GID aGID)
    //-------------------------------------------------------
    {
        // Counts are keyed by the GID itself, so two GIDs that are equal by equals and hashCode
        // share one tally.
        Integer count = (Integer)m_hashedByGID.get(aGID);
        if (count == null)
        {
            count = new Integer(1);
        }
        else
        {
            count = new Integer(count.intValue() + 1);
        }
        m_hashedByGID.put(aGID, count);
    }

    //-------------------------------------------------------
    public GID[] getResult()
    //-------------------------------------------------------
    {
        // Rebuilds from the current counts on every call; voting may go on after a result has been
        // taken.
        endPolling();
        return m_result;
    }

    //-------------------------------------------------------
    protected void endPolling()
    //-------------------------------------------------------
    {
        Vector   result  = new Vector();
        GID      gid     = null;
        GIDCount gidCountToInsert;
        GIDCount gidCount;
        int      insertPosition;
        Enumeration gids = m_hashedByGID.keys();
        
        int ix;
        while (gids.hasMoreElements())
        {
            gid = (GID)gids.nextElement();
            int count = 
                ((Integer)m_hashedByGID.get(gid)).intValue();
            
            gidCountToInsert = new GIDCount(gid, count);
            // Defaults to the end, which is used when the new GID has fewer votes than every entry
            // so far.
            insertPosition = result.size();
            for (ix = 0; ix < result.size(); ix++)
            {
                gidCount = (GIDCount) result.elementAt(ix);
                // The first entry the new one ties or beats is where it goes; because ties count
                // as "more", a newcomer goes ahead of equal earlier entries.
                if (gidCountToInsert.hasMoreVotesThan(gidCount))
                {
                    insertPosition = ix;
                    break;
                }
            }
            result.insertElementAt(gidCountToInsert, insertPosition);
        }
        m_result = new GID[result.size()];
        for (ix = 0; ix < result.size(); ix++)
        {
            m_result[ix] = ((GIDCount)result.elementAt(ix)).m_GID;
        }
    }

    private class GIDCount
    {
        public GIDCount(GID aGID, int aCount)
        {
            m_GID   = aGID;
            m_count = aCount;
        }

        public boolean hasMoreVotesThan(GIDCount aGIDCount)
        {
            // Equal counts return true, which is what puts tied newcomers first in endPolling.
            if ((m_count > aGIDCount.m_count) ||
                (m_count == aGIDCount.m_count))
            {
                return true;
            }
            return false;
        }

        public GID m_GID;
        public int m_count;
    }

    private Hashtable m_hashedByGID = new Hashtable();
    private GID[] m_result;
}
