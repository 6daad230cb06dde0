// Stand-in backend: accounts (see StubServer).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class AccountApi {

    static void register(final StubServer server) {
        final State state = server.state;

        server.route("user/send_sms", r -> {
            String tel = r.get("tel");
            if (!tel.matches("\\d{5,15}")) {
                return StubServer.fail("0", "Invalid phone number");
            }
            state.issueSmsCode(r.get("area_code"), tel);
            return StubServer.ok(null);
        });

        server.route("user/checkTel", r -> Api.exist(state.phoneUser(r.get("area_code"), r.get("tel")) != null));
        server.route("user/checkNickname", r -> Api.exist(state.userWhere("nickname", r.get("nickname")) != null));
        server.route("user/checkEmail", r -> Api.exist(state.userWhere("email", r.get("email")) != null));

        server.route("user/register", r -> {
            String password = Api.password(r);
            if (password.length() < 6) {
                return StubServer.fail("0", "The password must have at least 6 characters");
            }
            if (!r.get("nickname").isEmpty() && state.userWhere("nickname", r.get("nickname")) != null) {
                return StubServer.fail("0", "This nickname is already used");
            }
            JSONObject user = new JSONObject();
            if ("1".equals(r.get("register_type"))) {
                String wrong = state.useSmsCode(r.get("area_code"), r.get("username"), r.get("auth_code"));
                if (wrong != null) {
                    return StubServer.fail("0", wrong);
                }
                if (state.phoneUser(r.get("area_code"), r.get("username")) != null) {
                    return StubServer.fail("0", "This phone number is already registered");
                }
                user.put("tel", r.get("username"));
                user.put("area_code", r.get("area_code"));
            } else {
                if (!r.get("username").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return StubServer.fail("0", "Invalid email address");
                }
                if (state.userWhere("email", r.get("username")) != null) {
                    return StubServer.fail("0", "This email is already registered");
                }
                user.put("email", r.get("username"));
                user.put("area_code", "");
            }
            String id = state.newId();
            user.put("user_id", id);
            user.put("user_account", "yetu" + id);
            user.put("password", password);
            user.put("nickname", r.get("nickname"));
            user.put("first_login", "1");
            synchronized (state) {
                state.users.put(id, user);
            }
            JSONObject data = new JSONObject();
            data.put("user_id", id);
            data.put("user_account", user.getString("user_account"));
            return StubServer.ok(data);
        });

        server.route("user/login", r -> {
            String name = r.get("username");
            JSONObject user = "0".equals(r.get("login_type"))
                    ? state.phoneUser(r.get("area_code"), name)
                    : state.userWhere("email", name);
            if (user == null) {
                return StubServer.fail("0", "This account does not exist");
            }
            if (!user.getString("password").equals(Api.password(r))) {
                return StubServer.fail("0", "Wrong password");
            }
            JSONObject data = new JSONObject();
            data.put("user_id", user.getString("user_id"));
            data.put("user_account", user.getString("user_account"));
            data.put("first_login", user.optString("first_login", "0"));
            data.put("alias", "user" + user.getString("user_id"));
            data.put("tag", new JSONArray().put(r.get("language")));
            user.put("first_login", "0");
            user.put("logged_in", true);
            return StubServer.ok(data);
        });

        server.route("user/logout", r -> {
            JSONObject user = state.users.get(r.get("user_id"));
            if (user == null) {
                return StubServer.fail("0", "Not logged in");
            }
            user.put("logged_in", false);
            return StubServer.ok(null);
        });

        server.route("user/findPwd", r -> {
            if ("2".equals(r.get("find_type"))) {
                return state.userWhere("email", r.get("email")) == null
                        ? StubServer.fail("0", "This email is not registered")
                        : StubServer.ok(null);
            }
            JSONObject user = state.phoneUser(r.get("area_code"), r.get("tel"));
            if (user == null) {
                return StubServer.fail("0", "This phone number is not registered");
            }
            String wrong = state.useSmsCode(r.get("area_code"), r.get("tel"), r.get("auth_code"));
            if (wrong != null) {
                return StubServer.fail("0", wrong);
            }
            String password = Api.password(r);
            if (password.length() < 6) {
                return StubServer.fail("0", "The password must have at least 6 characters");
            }
            user.put("password", password);
            return StubServer.ok(null);
        });

        server.route("user/area_code", r -> {
            // grouped by initial, as the area-code screen shows them
            JSONArray groups = new JSONArray();
            List<JSONObject> areas = state.dataWhere("areas", null, null);
            JSONObject group = null;
            for (JSONObject area : areas) {
                String initial = area.getString("country").substring(0, 1).toUpperCase();
                if (group == null || !group.getString("initial").equals(initial)) {
                    group = new JSONObject();
                    group.put("initial", initial);
                    group.put("area_info", new JSONArray());
                    groups.put(group);
                }
                group.getJSONArray("area_info").put(area);
            }
            return StubServer.ok(groups);
        });
    }
}
