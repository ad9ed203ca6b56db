/*
 * Carries one device row: id, user id, type name, name and state, where only state can change
 * after construction. hashCode uses the id alone and equals compares all five fields; since equal
 * objects must share an id, both agree for hash-based collections. equals accepts any subclass
 * instance, such as DevicesDetailInfo.
 */
package com.wellevel.appengine.database;

public class DevicesInfo
{
	private Integer id;
	private Integer userId;
	private String typeName;
	private String name;
	private Integer state;

	public DevicesInfo(Integer id, Integer userId, String typeName, String name, Integer state)
	{
		this.id = id;
		this.userId = userId;
		this.typeName = typeName;
		this.name = name;
		this.state = state;
	}
	
	/**
	 * Leaves state null, which equals treats as matching only another null state.
	 */
	public DevicesInfo(Integer id, Integer userId, String typeName, String name)
	{
		this.id = id;
		this.userId = userId;
		this.typeName = typeName;
		this.name = name;
	}

	public Integer getId()
	{
		return id;
	}

	public Integer getUserId()
	{
		return userId;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public String getName()
	{
		return name;
	}

	public Integer getState()
	{
		return state;
	}

	public void setState(Integer state)
	{
		this.state = state;
	}
	
	@Override
    public int hashCode()
    {
        // Unboxes the id as the hash, e.g. id 42 gives 42, and a null id gives 0; calling setState
        // later leaves the hash unchanged.
        return this.id == null ? 0 : this.id;
    }
	
	@Override
	public boolean equals(Object obj)
    {
		boolean equal = false;
		if(obj instanceof DevicesInfo)
		{
			DevicesInfo thatObj = (DevicesInfo)obj;
			
			equal = true;
			// Each block below runs only while equal is still true: two nulls match, exactly one
			// null fails, otherwise the field's own equals decides.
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
				if((this.typeName != null) && (thatObj.typeName != null))
				{
					equal = this.typeName.equals(thatObj.typeName);
				}
				else if(((this.typeName != null) && (thatObj.typeName == null)) || ((this.typeName == null) && (thatObj.typeName != null)))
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
				if((this.state != null) && (thatObj.state != null))
				{
					equal = this.state.equals(thatObj.state);
				}
				else if(((this.state != null) && (thatObj.state == null)) || ((this.state == null) && (thatObj.state != null)))
				{
					equal = false;
				}
			}
		}
		
        return equal;
    }
}
