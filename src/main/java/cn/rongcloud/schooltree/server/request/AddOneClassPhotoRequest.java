/*
 * Wraps one AddOneDataEntity in the Dto field; the entity is kept by reference and is not copied.
 */
package cn.rongcloud.schooltree.server.request;

public class AddOneClassPhotoRequest {
	private AddOneDataEntity Dto;

	public AddOneDataEntity getDto() {
		return Dto;
	}

	public void setDto(AddOneDataEntity dto) {
		Dto = dto;
	}

	public AddOneClassPhotoRequest(AddOneDataEntity dto) {
		super();
		Dto = dto;
	}

	
}
