package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Holds the response information of a device attributes with values request.
 */
@Root(name = "getDeviceAttributesWithValuesResponse")
public class GetDeviceAttributesWithValuesResponse extends WellevelResponse {
	private static final long serialVersionUID = -7862832111416616771L;
	@Element(required = true)
	protected int typeId;
	@Element(required = true)
	protected String typeName;
	/**
	 * Both lists are inline under the same root, and entries are told apart by element name:
	 * configurations for Configuration, attrList for DeviceAttr.
	 */
	@ElementList(inline = true, required = false)
	protected List<Configuration> configurations;
	@ElementList(inline = true, required = false)
	protected List<DeviceAttr> attrList;
    /**
     * Optional, so null when the element is absent.
     */
    @Element(required = false)
    protected Integer presenceInfo;

	/**
	 * Gets the value of the typeId property.
	 * 
	 */
	public int getTypeId() {
		return typeId;
	}

	/**
	 * Sets the value of the typeId property.
	 * 
	 */
	public void setTypeId(int value) {
		this.typeId = value;
	}

	/**
	 * Gets the value of the typeName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * Sets the value of the typeName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTypeName(String value) {
		this.typeName = value;
	}

	/**
	 * Gets the value of the configurations property.
	 * 
	 */
	public List<Configuration> getConfigurations() {
		// A null list is replaced with a kept empty one, so neither list getter returns null.
		if (null == configurations) {
			configurations = new ArrayList<Configuration>();
		}
		return configurations;
	}

	/**
	 * Gets the value of the attrList property.
	 * 
	 */
	public List<DeviceAttr> getAttrList() {
		if (null == attrList) {
			attrList = new ArrayList<DeviceAttr>();
		}
		return attrList;
	}

    public Integer getPresenceInfo() {
        return presenceInfo;
    }

    public void setPresenceInfo(Integer presenceInfo) {
        this.presenceInfo = presenceInfo;
    }
}
