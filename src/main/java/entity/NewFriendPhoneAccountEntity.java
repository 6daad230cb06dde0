/*
 * Holds two lists of phone contacts. One list has contacts matched to a user account, with
 * nickname, user id and friend flags. The other has contacts with no account, known only by source
 * name, phone number and icon. Fields are public and also have getters and setters, so code can
 * bypass the setters. toString nests the toString of each list element.
 */
package entity;

import java.util.ArrayList;

/**
 * 新朋友手机联系人展示时候的model
 */
public class NewFriendPhoneAccountEntity {
	/**
	 * Both lists start null; toString then prints account=null rather than failing.
	 */
	public ArrayList<Account> account;
	public ArrayList<NoAccount> no_account;
	
	public ArrayList<Account> getAccount() {
		return account;
	}
	public void setAccount(ArrayList<Account> account) {
		this.account = account;
	}
	public ArrayList<NoAccount> getNo_account() {
		return no_account;
	}
	public void setNo_account(ArrayList<NoAccount> no_account) {
		this.no_account = no_account;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing entity and is created as
	 * outer.new NoAccount().
	 */
	public class NoAccount{
		public NoAccount() {
		}
		
		public String source_name;
		public String tel;
		public String icon_url;
		public String getSource_name() {
			return source_name;
		}
		public void setSource_name(String source_name) {
			this.source_name = source_name;
		}
		public String getTel() {
			return tel;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		public String getIcon_url() {
			return icon_url;
		}
		public void setIcon_url (String icon_url) {
			this.icon_url = icon_url;
		}
		@Override
		public String toString() {
			return "NoAccount [source_name=" + source_name + ", tel=" + tel
					+ ", icon_url=" + icon_url + "]";
		}
	
		
	}
	
	public class Account {
		public Account() {
		}
		
		public String nickname;
		public String icon_url;
		public String source_name;
		public String user_id;
		/**
		 * friend_flag and new_flag are Strings whose values are not interpreted anywhere in this
		 * class.
		 */
		public String friend_flag;
		public String new_flag;
		
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getIcon_url() {
			return icon_url;
		}
		public void setIcon_url(String icon_url) {
			this.icon_url = icon_url;
		}
		public String getSource_name() {
			return source_name;
		}
		public void setSource_name(String source_name) {
			this.source_name = source_name;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getFriend_flag() {
			return friend_flag;
		}
		public void setFriend_flag(String friend_flag) {
			this.friend_flag = friend_flag;
		}
		public String getNew_flag() {
			return new_flag;
		}
		public void setNew_flag(String new_flag) {
			this.new_flag = new_flag;
		}
		@Override
		public String toString() {
			return "Account [nickname=" + nickname + ", icon_url=" + icon_url
					+ ", source_name=" + source_name + ", user_id=" + user_id
					+ ", friend_flag=" + friend_flag + ", new_flag="
					+ new_flag + "]";
		} 
	    
	}

	/**
	 * Prints both lists through List.toString, which calls each element's own toString, so one
	 * call dumps every contact's fields including phone numbers.
	 */
	@Override
	public String toString() {
		return "NewFriendPhoneAccountEntity [account=" + account
				+ ", no_account=" + no_account + "]";
	}

}
