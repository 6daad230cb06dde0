/*
 * Carries a user id, first-login marker, push tags, push alias and account, all as public fields.
 */
package entity;

import com.google.gson.annotations.SerializedName;

/**
 * 用户id
 *
 */
public class LoginUserIdData {

	public String user_id;

	/**
	 * 第一次登陆为 1 ,
	 */
	public String first_login;

	/**
	 * Gson reads the JSON keys "tag" and "alias" into pushTags and pushAlias.
	 */
	@SerializedName("tag")
	public String[] pushTags;
	@SerializedName("alias")
	public String pushAlias;
	public String user_account;

	/**
	 * getData and setData read and write user_id despite their names.
	 */
	public String getData() {
		return user_id;
	}
	public void setData(String data) {
		this.user_id = data;
	}
	public String getFirst_login() {
		return first_login;
	}
	public void setFirst_login(String first_login) {
		this.first_login = first_login;
	}
}
