package support;

import java.util.HashMap;
import java.util.Map;

import dallevik.YetuApplication;
import login.ClientLogin;
import network.Code;

/** Accounts made the way the app makes them: its own register call, which also logs the user in. */
public final class Accounts {

    private Accounts() {
    }

    /** Registers an email account on the server stand-in and returns the logged-in user's id. */
    public static String registerByEmail(String email, String password, String nickname) {
        Map<Object, Object> map = new HashMap<>();
        map.put("username", email);
        map.put("pwd", Code.enCode(password));
        map.put("register_type", "2");
        map.put("nickname", nickname);
        final boolean[] done = {false};
        ClientLogin.getInstance().register(map, (obj, list) -> done[0] = true, null);
        Await.until("the registration", () -> done[0]);
        return YetuApplication.getCurrentUserAccount().getUseId();
    }
}
