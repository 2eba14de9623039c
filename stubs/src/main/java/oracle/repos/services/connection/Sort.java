/*
 Stand-in for the repository services' Sort: sorts a list of elements in place by one of
 their properties (numbers by value, the rest by text ignoring case, missing values first).
*/
package oracle.repos.services.connection;

import java.util.Collections;
import java.util.Comparator;

import oracle.repos.services.GID;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.data.PropertyDefinition;
import oracle.repos.tools.cws.alert.CWException;

public class Sort
{
    public static void sortList(DataElementList aList, final PropertyDefinition aProperty, boolean anAscending,
        MetaDataElement aType) throws CWException
    {
        Comparator<DataElement> order = new Comparator<DataElement>() {
            public int compare(DataElement anElement, DataElement anOther)
            {
                Object value = anElement.getProperty(aProperty.getName());
                Object other = anOther.getProperty(aProperty.getName());
                if (value == null || other == null)
                    return value == null ? (other == null ? 0 : -1) : 1;
                if (value instanceof GID && other instanceof GID)
                    return Long.compare(((GID) value).longValue(), ((GID) other).longValue());
                return value.toString().compareToIgnoreCase(other.toString());
            }
        };
        Collections.sort(aList, anAscending ? order : order.reversed());
    }
}
