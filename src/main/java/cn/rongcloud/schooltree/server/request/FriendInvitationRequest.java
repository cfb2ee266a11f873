/*
 * Wraps one AddMemberInfo in the Dto field, set by the constructor or setDto.
 */
package cn.rongcloud.schooltree.server.request;

public class FriendInvitationRequest {
	private AddMemberInfo Dto;

	public void setDto(AddMemberInfo dto) {
		Dto = dto;
	}

	public AddMemberInfo getDto() {
		return Dto;
	}

	public FriendInvitationRequest(
			AddMemberInfo dto) {
		super();
		Dto = dto;
	}
}
