/*
 Stand-in for the repository services' DataElementList: a list of DataElements.
*/
package oracle.repos.services.connection;

import java.util.Vector;

import oracle.repos.services.data.DataElement;

public class DataElementList extends Vector<DataElement>
{
    public void insertAt(int anIndex, DataElement anElement)
    {
        insertElementAt(anElement, anIndex);
    }
}
