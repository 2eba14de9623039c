/*
 Stand-in for the repository services' RIDList: a list of RIDs.
*/
package oracle.repos.services.connection;

import java.util.Vector;

import oracle.repos.services.RID;

public class RIDList extends Vector<RID>
{
    public void addElements(RIDList aList)
    {
        addAll(aList);
    }
}
