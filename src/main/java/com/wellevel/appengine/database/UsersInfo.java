/*
 * Holds a user id, name and application id, with no setters after construction. getKey returns the
 * id alone, while equals and hashCode use all three fields. So two instances with the same key but
 * different names are unequal.
 */
package com.wellevel.appengine.database;

import java.util.Objects;

public class UsersInfo
{
	private Integer id;
	private String name;
	private Integer appId;
	
	public UsersInfo(Integer id, String name, Integer appId)
	{
		this.id = id;
		this.name = name;
		this.appId = appId;
	}

	public Integer getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public Integer getAppId()
	{
		return appId;
	}
	
	/**
	 * Returns the Integer id itself rather than text, and it is null whenever the id was
	 * constructed as null.
	 */
	public Integer getKey()
	{
		return id;
	}
	
	/**
	 * Checks id, then name, then appId. Two nulls match, a null against a value does not, and the
	 * first mismatch skips the rest.
	 */
	@Override
	public boolean equals(Object obj)
    {
		boolean equal = false;
		if(obj instanceof UsersInfo)
		{
			UsersInfo thatObj = (UsersInfo)obj;
			equal = true;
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
				if((this.appId != null) && (thatObj.appId != null))
				{
					equal = this.appId.equals(thatObj.appId);
				}
				else if(((this.appId != null) && (thatObj.appId == null)) || ((this.appId == null) && (thatObj.appId != null)))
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
		// Objects.hash treats each null field as 0 and combines all three fields in order. These
		// are the same fields equals checks, so equal instances always hash alike.
		return Objects.hash(id, name, appId);
	}
}
