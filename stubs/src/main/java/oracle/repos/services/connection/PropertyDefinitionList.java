/*
 Stand-in for the repository services' PropertyDefinitionList: a list of PropertyDefinitions.
*/
package oracle.repos.services.connection;

import java.util.Vector;

import oracle.repos.services.data.PropertyDefinition;

public class PropertyDefinitionList extends Vector<PropertyDefinition>
{
}
