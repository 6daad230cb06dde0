/*
 * Request client for the ride (route) endpoints behind one lazily created singleton: the riding
 * summary, a ride's detail, the monthly ride list, deleting a ride, uploading a finished ride and
 * uploading its GPX file (or a ride picture). Every call puts its fields into a map and hands it
 * to a ParseHttpRetrunHandler, which encodes the map as the params field; the caller's listener
 * gets the reply.
 */
package locus;

import java.util.HashMap;
import java.util.Map;

import network.IHttpListener;
import network.ParseHttpRetrunHandler;
import network.YetuUrl;

import dallevik.YetuApplication;

public class ClientLocus {

    private static ClientLocus instance;

    public static ClientLocus getInstance() {
        if (instance == null) {
            instance = new ClientLocus();
        }
        return instance;
    }

    /**
     * Riding summary of a user: total distance, and with type "9" the current riding event
     * (event_image_url, empty when there is none). The caller's map holds user_id.
     */
    public void getTrackRiding(IHttpListener listen, HashMap<Object, Object> map) {
        new ParseHttpRetrunHandler(YetuUrl.RuteStore.ruteStore + "/riding", null, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Detail of one ride; the map holds user_id and route_app_id, data is a list of summaries
     * (empty when the ride was deleted).
     */
    public void getTrackDetail(IHttpListener listen, Map<Object, Object> map) {
        new ParseHttpRetrunHandler(YetuUrl.RuteStore.ruteStore + "/detail", null, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Rides of a user grouped by month, with totals.
     */
    public void getTrackList(String userId, IHttpListener listen) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", userId);
        new ParseHttpRetrunHandler(YetuUrl.Event.routeList, null, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Deletes one ride of the current user.
     */
    public void deleteTrack(String routeAppId, IHttpListener listen) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("route_app_id", routeAppId);
        new ParseHttpRetrunHandler(YetuUrl.RuteStore.ruteStore + "/delete", null, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Submits a finished ride (summary fields, type "82"); data carries share_url.
     */
    public void upLoadTrack(IHttpListener listen, Map<Object, Object> map) {
        new ParseHttpRetrunHandler(YetuUrl.RuteStore.ruteStore + "/upload", null, map, listen, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * Uploads a local file (the ride's GPX file or a ride picture) as multipart field "file",
     * stored under the given file name, which is sent as key. The reply holds the stored key.
     */
    public void uploadTrackFileToQiNiu(IHttpListener listen, String path, String fileName) {
        Map<Object, Object> files = new HashMap<>();
        files.put("file", path);
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("key", fileName);
        new ParseHttpRetrunHandler(YetuUrl.RuteStore.ruteStore + "/uploadFile", true, files, map, listen, ParseHttpRetrunHandler.RequestType.POST);
    }
}
