/*
 * Serializable named group of layout templates; it keeps the passed list reference, so later
 * changes to that list show here.
 */
package droid.selficamera.candyselfiecamera.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefinitionCategory implements Serializable
{
	public String							name;
	public ArrayList<LayoutDefinition>	definitions;

	public LayoutDefinitionCategory(String name, ArrayList<LayoutDefinition> defs)
	{
		this.name = name;
		this.definitions = defs;
	}
}
