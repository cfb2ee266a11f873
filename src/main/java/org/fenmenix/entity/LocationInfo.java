/*
 * Holds one location result as plain data: coordinates, a formatted address, a business-area
 * string, the address split into parts, and a city code. The nested Location and AddressComponent
 * are separate holders reached through the getters. Every field starts null and changes only
 * through its setter.
 */
package org.fenmenix.entity;

/**
 * 地理坐标对应的位置信息
 */
public class LocationInfo {

	/**
	 * Getters return the held nested objects themselves, so changes made through them show in this
	 * object.
	 */
	private Location location;
	private String formatted_address;
	private String business;
	private AddressComponent addressComponent;
	private String cityCode;

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public AddressComponent getAddressComponent() {
		return addressComponent;
	}

	public void setAddressComponent(AddressComponent addressComponent) {
		this.addressComponent = addressComponent;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public static class Location {
		/**
		 * Latitude and longitude are kept as text, so callers convert them to numbers themselves.
		 */
		private String lat;
		private String lng;

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}
	}

	/**
	 * Address parts from province down to street number, each of which can be null independently
	 * of the others.
	 */
	public static class AddressComponent {
		private String province;
		private String city;
		private String district;
		private String street;
		private String streetNumber;

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getStreet() {
			return street;
		}

		public void setStreet(String street) {
			this.street = street;
		}

		public String getStreetNumber() {
			return streetNumber;
		}

		public void setStreetNumber(String streetNumber) {
			this.streetNumber = streetNumber;
		}
	}
}
