/*
 * Holds one named attribute value that belongs to a user id, and only the value can change. getKey
 * produces the text "userId,name", equals compares userId, name and value, and hashCode uses only
 * the first two. Two records with the same key but different values therefore hash alike yet are
 * unequal.
 */
package com.wellevel.appengine.database;

public class UserAttributesInfo
{
	private Integer userId;
	private String name;
	private String value;

	/**
	 * Leaves value null until setValue is called.
	 */
	public UserAttributesInfo(Integer userId, String name)
	{
		this.userId = userId;
		this.name = name;
	}
	
	public UserAttributesInfo(Integer userId, String name, String value)
	{
		this.userId = userId;
		this.name = name;
		this.value = value;
	}

	public Integer getUserId()
	{
		return userId;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
	
	/**
	 * Example: userId 7 and name "age" give "7,age". A null userId is written as "null,age" by
	 * string concatenation.
	 */
	public String getKey()
	{
		return userId+","+name;
	}
	
	/**
	 * Checks userId, then name, then value. Two nulls match, a null against a value does not, and
	 * the first mismatch skips the later blocks.
	 */
	@Override
	public boolean equals(Object obj)
    {
		boolean equal = false;
		if(obj instanceof UserAttributesInfo)
		{
			UserAttributesInfo thatObj = (UserAttributesInfo)obj;
			equal = true;
			if(equal)
			{
				if((this.userId != null) && (thatObj.userId != null))
				{
					equal = this.userId.equals(thatObj.userId);
				}
				else if(((this.userId != null) && (thatObj.userId == null)) || ((this.userId == null) && (thatObj.userId != null)))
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
			// The value is compared last, so a record built with the two-argument constructor
			// matches only another null-valued record with the same key.
			if(equal)
			{
				if((this.value != null) && (thatObj.value != null))
				{
					equal = this.value.equals(thatObj.value);
				}
				else if(((this.value != null) && (thatObj.value == null)) || ((this.value == null) && (thatObj.value != null)))
				{
					equal = false;
				}
			}
		}
		
        return equal;
    }

	/**
	 * Uses only userId and name, which cannot change, so the hash stays the same after setValue.
	 */
	@Override
	public int hashCode()
	{
		int result = (userId == null) ? 0 : userId.hashCode();
		result = 31 * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
}
