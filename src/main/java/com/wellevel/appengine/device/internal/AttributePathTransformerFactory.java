package com.wellevel.appengine.device.internal;

import com.wellevel.appengine.device.impl.transformer.NestPathTransformer;

/**
 * AttributePathTransformerFactory creates concrete objects for
 * AttributePathTransformer interface.
 *
 */
public class AttributePathTransformerFactory {

	/**
	 * EcoDeviceType to define types of eco device. Currently we have only Nest.
	 */
	public enum EcoDeviceType {
		Nest ("Nest");

		private String ecoDeviceType;

		EcoDeviceType(String aEcoDeviceType) {
			ecoDeviceType = aEcoDeviceType;
		}

		/**
		 * Case-insensitive, so "nest" and "NEST" both give Nest. Returns null for a null or
		 * unknown name.
		 */
		public static EcoDeviceType stringToEnum(String astrDeviceType) {
			if (astrDeviceType == null) {
				return null;
			}
			for (EcoDeviceType lDeviceType : EcoDeviceType.values()) {
				if (astrDeviceType.equalsIgnoreCase(lDeviceType.ecoDeviceType)) {
					return lDeviceType;
				}
			}
			return null;
		}
	}

	/**
	 * Provides instance of AttributePathTransformer
	 * 
	 * @param aPathTranType
	 *            type of eco device
	 * @return instance of AttributePathTransformer
	 */
	public static AttributePathTransformer getAttributePathTransformer(
			final EcoDeviceType aPathTranType) {
		// The switch throws NullPointerException on a null type, so check the result of
		// stringToEnum first. A type with no case gives null.
		AttributePathTransformer lAttributePathTransformer = null;
		switch (aPathTranType) {
		case Nest:
			lAttributePathTransformer = new NestPathTransformer();
			break;
		default:
			break;
		}
		return lAttributePathTransformer;
	}

}
