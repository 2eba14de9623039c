/*
 Stand-in for the repository services' MetaDataElementDescriptorList: a list of
 MetaDataElementDescriptors.
*/
package oracle.repos.services.connection;

import java.util.Vector;

public class MetaDataElementDescriptorList extends Vector<MetaDataElementDescriptor>
{
}
