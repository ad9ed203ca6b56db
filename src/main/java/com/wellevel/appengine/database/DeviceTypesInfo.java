/*
 * Describes a device type by name, numeric id and optional display name, and only the display name
 * can change after construction. equals compares all three fields, while getKey returns the name
 * alone and hashCode leaves the display name out. As a result, setting the display name never
 * moves the hash.
 */
package com.wellevel.appengine.database;

public class DeviceTypesInfo
{
	private String name;
	private Integer id;
	private String displayName;

	public DeviceTypesInfo(String name, Integer id, String displayName)
	{
		this.name = name;
		this.id = id;
		this.displayName = displayName;
	}

	/**
	 * Leaves displayName null, so this instance equals only another with the same name and id
	 * whose displayName is also null.
	 */
	public DeviceTypesInfo(String name, Integer id)
	{
		this.name = name;
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public Integer getId()
	{
		return id;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getKey()
	{
		return name;
	}
	
	/**
	 * Checks name, then id, then displayName. Two nulls match and a null against a value does not.
	 * The first mismatch skips the remaining blocks.
	 */
	@Override
	public boolean equals(Object obj)
    {
		boolean equal = false;
		if(obj instanceof DeviceTypesInfo)
		{
			DeviceTypesInfo thatObj = (DeviceTypesInfo)obj;
			equal = true;
			if(equal)
			{
				if((this.name != null) && (thatObj.name != null))
				{
					equal = this.name.equals(thatObj.name);
				}
				else if(((this.name != null) && (thatObj.name == null)) || ((this.name == null) && (thatObj.name != null)))
				{
					equal = false;
				}
			}
			if(equal)
			{
				if((this.id != null) && (thatObj.id != null))
				{
					equal = this.id.equals(thatObj.id);
				}
				else if(((this.id != null) && (thatObj.id == null)) || ((this.id == null) && (thatObj.id != null)))
				{
					equal = false;
				}
			}
			if(equal)
			{
				if((this.displayName != null) && (thatObj.displayName != null))
				{
					equal = this.displayName.equals(thatObj.displayName);
				}
				else if(((this.displayName != null) && (thatObj.displayName == null)) || ((this.displayName == null) && (thatObj.displayName != null)))
				{
					equal = false;
				}
			}
		}
		
        return equal;
    }

	@Override
	public int hashCode()
	{
		// Example: name "a" and id 5 give 97 * 31 + 5 = 3012.
		int result = (name != null) ? name.hashCode() : 0;
		result = 31 * result + ((id != null) ? id.hashCode() : 0);
		return result;
	}
}
