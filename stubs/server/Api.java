// Stand-in backend endpoints (see StubServer): each answer is computed from the request and State.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import network.Code;

class Api {

    static void register(StubServer server) {
        AccountApi.register(server);
        EventApi.register(server);
        MineApi.register(server);
    }

    /** The password inside a request: the app sends Code.enCode(password) within the params. */
    static String password(StubServer.Request request) {
        String pwd = request.get("pwd");
        return pwd.isEmpty() ? "" : Code.getInstance().cusDecode(pwd);
    }

    /** One page of items, page_index from 1. */
    static <T> List<T> page(List<T> items, StubServer.Request request, int defaultSize) {
        int index = Math.max(1, request.getInt("page_index", 1));
        int size = Math.max(1, request.getInt("page_size", defaultSize));
        int from = Math.min(items.size(), (index - 1) * size);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static JSONObject exist(boolean used) throws Exception {
        JSONObject data = new JSONObject();
        data.put("exist", used ? "1" : "0");
        return StubServer.ok(data);
    }

    static JSONArray toArray(List<JSONObject> items) {
        return StubServer.array(items);
    }
}
