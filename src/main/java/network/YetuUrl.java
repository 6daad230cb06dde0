/*
 * Holds the server base address and relative endpoint paths, grouped as constants in nested
 * interfaces by feature.
 */
package network;

import dallevik.YetuApplication;

public class YetuUrl {
	
public static String BASE_URL ;
	static {
		if (YetuApplication.DEBUG) {
		}
		// The static block runs once, when the class is first used. A yetu.base_url property set
		// after that point does not change BASE_URL.
		BASE_URL = "http://en.api.sample-host.example/app_dev.php/";
		// a setting can point the app at another server (the stand-in in stubs/server)
		BASE_URL = System.getProperty("yetu.base_url", BASE_URL);
	}
	public interface initial_page{
    	public static final String initial_page = "initial_page.jpg";
    }

	public interface Mark{
		public static final String mark = "mark";
	}

	public interface UserInfo {
		/**
		 * The other paths here each spell out their own prefix rather than being built from
		 * baseUrl.
		 */
		public static final String baseUrl = "user/";
		public static final String login = "user/login";
		public static final String logout = "user/logout";
		public static final String register = "user/register";
		public static final String userInfo = "user/userInfo";
		public static final String userEdit = "user/edit";
		public static final String checkEmail = "user/checkEmail";
		public static final String checkNickname = "user/checkNickname";
		public static final String checkTel = "user/checkTel";
		public static final String findPwd = "user/findPwd";
		public static final String EntrantList = "user/EntrantList";
		public static final String addEntrant = "user/addEntrant";
		public static final String entrantDetail = "user/EntrantDetail";
		/**
		 * This entry and certFiles use other prefixes, message/ and eventGroup/, although they sit
		 * in this group.
		 */
		public static final String orderMessage = "message/orderMessage";
		public static final String collectList = "user/collectList";
		public static final String entrantDel = "user/EntrantDel";
		public static final String send_sms = "user/send_sms";
		public static final String area_code = "user/area_code";
		public static final String homePage = "user/homePage";
		public static final String OrderList = "user/orderList";//所有者活动列表
		public static final String certFiles = "eventGroup/certList";
		public static final String accountBind = "user/accountBind";//帐号绑定
		public static final String accountBindInfo = "user/accountBindInfo";//用于获取帐号绑定与关联信息
	}
	
	public interface RuteStore {
		public static final String ruteStore = "route";
	}
	
	public interface Comment {
		public static final String comment = "comment";
	}
	
	public interface Update {
		/**
		 * This entry and weather.php name script files, while most other entries are plain path
		 * segments.
		 */
		public static final String update = "version_android.php";
	}
	
	public interface League {
		public static final String league = "league";
	}

	public interface News {
		public static final String news = "news";
	}
	
	public interface Group {
		public static final String group = "group";
	}
	
	/**
	 * 获取天气
	 *
	 */
	public interface Weather {
		  public static final String weather = "weather.php";
	    }

	public interface Msg{
		  public static final String msg = "message";
	}
	/**
	 * 我的活动
	 *
	 */
	public interface Event {
		public static final String event = "event";
		/**
		 * routeList uses the route/ prefix rather than event/.
		 */
		public static final String routeList = "route/list";
		public static final String orderList = "event/orderList";
		public static final String Orderdetail = "event/OrderDetail";
		public static final String orderCostDetail = "event/orderCostDetail";
		public static final String orderIns = "event/orderIns";
		public static final String cancelOrder = "event/orderCancel";
		public static final String delOrder = "event/orderDel";
	}

	
}
