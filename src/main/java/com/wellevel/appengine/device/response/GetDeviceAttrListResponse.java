package com.wellevel.appengine.device.response;

import com.wellevel.appengine.WellevelResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Holds the response information of a device attribute list request.
 */
@Root(name = "getDeviceAttrListResponse")
public class GetDeviceAttrListResponse extends WellevelResponse {
	private static final long serialVersionUID = 523972088694169336L;

	/**
	 * typeId and typeName are required, and parsing fails without them.
	 */
	@Element(required = true)
	protected int typeId;
	@Element(required = true)
	protected String typeName;
	/**
	 * Entries sit directly under the root and are matched by DeviceAttr's root name attrList. With
	 * no entries the field stays null until the getter runs.
	 */
	@ElementList(inline = true, required = false)
	protected List<DeviceAttr> attrList;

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
	 * Gets the value of the attrList property.
	 * 
	 */
	public List<DeviceAttr> getAttrList() {
		// Never returns null. An empty list is created and kept, so additions persist.
		if (null == attrList) {
			attrList = new ArrayList<DeviceAttr>();
		}
		return attrList;
	}

}
