/*
 * Pairs an attribute name, fixed at construction, with a display name that can be set later.
 * equals requires both fields to match under a null-aware rule, while hashCode reads only the
 * name.
 */
package com.wellevel.appengine.database;

public class UserAttributeDetailInfo
{
	private String name;
	private String displayName;
	
	/**
	 * Leaves displayName null until setDisplayName is called.
	 */
	public UserAttributeDetailInfo(String name)
	{
		this.name = name;
	}
	
	public UserAttributeDetailInfo(String name, String displayName)
	{
		this.name = name;
		this.displayName = displayName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getName()
	{
		return name;
	}
	
	/**
	 * Compares name and then displayName. Two nulls match, a null against a value does not, and a
	 * name mismatch skips the second check. So an instance with displayName null is unequal to one
	 * with the same name and a display name set.
	 */
	@Override
	public boolean equals(Object obj)
    {
		boolean equal = false;
		if(obj instanceof UserAttributeDetailInfo)
		{
			UserAttributeDetailInfo thatObj = (UserAttributeDetailInfo)obj;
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

	/**
	 * Based on name only, so the value stays consistent with equals and does not change when
	 * displayName is set.
	 */
	@Override
	public int hashCode()
	{
		return (name == null) ? 0 : name.hashCode();
	}
}
