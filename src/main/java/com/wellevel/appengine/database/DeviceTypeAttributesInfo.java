/*
 * Holds one attribute definition of a device type, identified by the pair of type name and
 * attribute name, together with a display name, several Integer settings, a text value and an
 * update time. The short constructor builds a key-only instance and the long one fills every
 * field. getKey and hashCode depend only on the two names, while equals compares every field, so
 * two instances with the same key can still be unequal. attrName and attrtype are fixed at
 * construction, and every other field has a setter.
 */
package com.wellevel.appengine.database;

public class DeviceTypeAttributesInfo
{
	private String typeName;
	private String attrName;
	private String displayName;
	private Integer attrtype;
	private Integer persistent;
	private Integer timeSeries;
	private Integer global;
	private Integer tsValuetype;
	private Integer enumAlias;
	private String attrValue;
	private Long updTime;

	/**
	 * Every field except the two names stays null. equals treats null as a value of its own, so
	 * this instance matches only another whose other fields are also all null.
	 */
	public DeviceTypeAttributesInfo(String typeName, String attrName)
	{
		this.typeName = typeName;
		this.attrName = attrName;
	}
	
	public DeviceTypeAttributesInfo(String typeName, String attrName, String displayName, Integer attrtype, Integer persistent, Integer timeSeries,
	                                Integer global, Integer tsValuetype, Integer enumAlias, String attrValue, Long updTime)
	{
		this.typeName = typeName;
		this.attrName = attrName;
		this.displayName = displayName;
		this.attrtype = attrtype;
		this.persistent = persistent;
		this.timeSeries = timeSeries;
		this.global = global;
		this.tsValuetype = tsValuetype;
		this.enumAlias = enumAlias;
		this.attrValue = attrValue;
		this.updTime = updTime;
	}

	public String getTypeName()
	{
		return typeName;
	}

	/**
	 * Changing typeName changes both getKey and hashCode. Do not rename an instance while it sits
	 * in a hash-based set or map, or lookups will no longer find it.
	 */
	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public Integer getPersistent()
	{
		return persistent;
	}

	public void setPersistent(Integer persistent)
	{
		this.persistent = persistent;
	}

	public Integer getTimeSeries()
	{
		return timeSeries;
	}

	public void setTimeSeries(Integer timeSeries)
	{
		this.timeSeries = timeSeries;
	}

	public Integer getGlobal()
	{
		return global;
	}

	public void setGlobal(Integer global)
	{
		this.global = global;
	}

	public Integer getTsValuetype()
	{
		return tsValuetype;
	}

	public void setTsValuetype(Integer tsValuetype)
	{
		this.tsValuetype = tsValuetype;
	}

	public Integer getEnumAlias()
	{
		return enumAlias;
	}

	public void setEnumAlias(Integer enumAlias)
	{
		this.enumAlias = enumAlias;
	}

	public String getAttrValue()
	{
		return attrValue;
	}

	public void setAttrValue(String attrValue)
	{
		this.attrValue = attrValue;
	}

	public Long getUpdTime()
	{
		return updTime;
	}

	public void setUpdTime(Long updTime)
	{
		this.updTime = updTime;
	}

	public String getAttrName()
	{
		return attrName;
	}

	public Integer getAttrtype()
	{
		return attrtype;
	}
	
	/**
	 * Joins the two names with a comma. Java string concatenation writes a null name as the text
	 * "null", so typeName "pump" with a null attrName gives "pump,null".
	 */
	public String getKey()
	{
		return typeName+","+attrName;
	}
	
	/**
	 * Compares all eleven fields in declaration order, each with the same null-aware rule: two
	 * nulls count as equal, a null against a value is unequal, and otherwise the field's own
	 * equals decides. Once a field differs, equal stays false and every later block is skipped.
	 */
	@Override
	public boolean equals(Object obj)
    {
		boolean equal = false;
		
		// Anything that is not this class, including null, fails instanceof and returns false
		// before any field is read.
		if(obj instanceof DeviceTypeAttributesInfo)
		{
			DeviceTypeAttributesInfo thatObj = (DeviceTypeAttributesInfo)obj;
			equal = true;

			if(equal)
			{
				if((this.typeName != null) && (thatObj.typeName != null))
				{
					equal = this.typeName.equals(thatObj.typeName);
				}
				else if(((this.typeName != null) && (thatObj.typeName == null)) ||
						((this.typeName == null) && (thatObj.typeName != null)))
				{
					equal = false;
				}
			}

			if(equal)
			{
				if((this.attrName != null) && (thatObj.attrName != null))
				{
					equal = this.attrName.equals(thatObj.attrName);
				}
				else if(((this.attrName != null) && (thatObj.attrName == null)) || ((this.attrName == null) && (thatObj.attrName != null)))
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

			if(equal)
			{
				if((this.attrtype != null) && (thatObj.attrtype != null))
				{
					// Integer.equals compares values, so two separately boxed 1000 values match
					// here, whereas == on them could fail.
					equal = this.attrtype.equals(thatObj.attrtype);
				}
				else if(((this.attrtype != null) && (thatObj.attrtype == null)) || ((this.attrtype == null) && (thatObj.attrtype != null)))
				{
					equal = false;
				}
			}

			if(equal)
			{
				if((this.persistent != null) && (thatObj.persistent != null))
				{
					equal = this.persistent.equals(thatObj.persistent);
				}
				else if(((this.persistent != null) && (thatObj.persistent == null)) || ((this.persistent == null) && (thatObj.persistent != null)))
				{
					equal = false;
				}
			}

			if(equal)
			{
				if((this.timeSeries != null) && (thatObj.timeSeries != null))
				{
					equal = this.timeSeries.equals(thatObj.timeSeries);
				}
				else if(((this.timeSeries != null) && (thatObj.timeSeries == null)) || ((this.timeSeries == null) && (thatObj.timeSeries != null)))
				{
					equal = false;
				}
			}

			if(equal)
			{
				if((this.global != null) && (thatObj.global != null))
				{
					equal = this.global.equals(thatObj.global);
				}
				else if(((this.global != null) && (thatObj.global == null)) || ((this.global == null) && (thatObj.global != null)))
				{
					equal = false;
				}
			}

			if(equal)
			{
				if((this.tsValuetype != null) && (thatObj.tsValuetype != null))
				{
					equal = this.tsValuetype.equals(thatObj.tsValuetype);
				}
				else if(((this.tsValuetype != null) && (thatObj.tsValuetype == null)) || ((this.tsValuetype == null) && (thatObj.tsValuetype != null)))
				{
					equal = false;
				}
			}

			if(equal)
			{
				if((this.enumAlias != null) && (thatObj.enumAlias != null))
				{
					equal = this.enumAlias.equals(thatObj.enumAlias);
				}
				else if(((this.enumAlias != null) && (thatObj.enumAlias == null)) || ((this.enumAlias == null) && (thatObj.enumAlias != null)))
				{
					equal = false;
				}
			}

			if(equal)
			{
				if((this.attrValue != null) && (thatObj.attrValue != null))
				{
					equal = this.attrValue.equals(thatObj.attrValue);
				}
				else if(((this.attrValue != null) && (thatObj.attrValue == null)) || ((this.attrValue == null) && (thatObj.attrValue != null)))
				{
					equal = false;
				}
			}

			if(equal)
			{
				if((this.updTime != null) && (thatObj.updTime != null))
				{
					// Long.equals also compares by value, so update times from different sources
					// match whenever their numbers are the same.
					equal = this.updTime.equals(thatObj.updTime);
				}
				else if(((this.updTime != null) && (thatObj.updTime == null)) || ((this.updTime == null) && (thatObj.updTime != null)))
				{
					equal = false;
				}
			}
		}
		
        return equal;
    }

	/**
	 * Uses only the two names, which equal instances always share.
	 */
	@Override
	public int hashCode()
	{
		// Example: typeName null and attrName "x" give 0 and then 31 * 0 + 120 = 120. Because of
		// the multiplier, swapping the two names generally changes the result.
		int result = (typeName == null) ? 0 : typeName.hashCode();
		result = 31 * result + ((attrName == null) ? 0 : attrName.hashCode());
		return result;
	}
}
