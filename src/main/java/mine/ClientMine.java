/*
 * Request client for the user's own pages behind one lazily created singleton (callers may also
 * make their own instance; it keeps no state): home page, profile and its edits, entrants and
 * their certificates, orders, insurance, collections, messages, feedback and bound accounts.
 * Each call puts its fields into a map and hands it to a ParseHttpRetrunHandler with the endpoint
 * path. Calls taking a NetWorkSuccessListener get the reply parsed here: one bean as the first
 * argument and/or a list of beans as the second (see Result); failures reach the
 * NetWorkFailureListener with the endpoint path as the type.
 */
package mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;

import entity.CheckTelBean;
import entity.EntitiyMessageList;
import entity.EntityBindAccount;
import entity.EntityCertFiles;
import entity.EntityEventInsurance;
import entity.EntityMyApplyDetail;
import entity.EntityMyApplyOrderList;
import entity.EntityOrder;
import entity.EntityReportPerson;
import entity.UserHomeEntityNew;
import entity.UserInfoEntity;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.BasicHttpListener;
import network.IHttpListener;
import network.ParseHttpRetrunHandler;
import network.YetuUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.YetuLog;

import dallevik.YetuApplication;

public class ClientMine {

    private static ClientMine instance;

    public static ClientMine getInstance() {
        if (instance == null) {
            instance = new ClientMine();
        }
        return instance;
    }

    /**
     * How a reply is handed to the success listener.
     * WHOLE: the whole reply as one bean (beans that hold result/data themselves), list null.
     * OBJECT: "data" as one bean, and a one-item list of it.
     * LIST: the list in "data" (an array, or the "list" array inside a data object) as beans, the
     * first of them (or null) as the first argument.
     * MESSAGE: the reply's "msg" text as the first argument, list null.
     * NONE: two nulls.
     */
    private enum Result {
        WHOLE, OBJECT, LIST, MESSAGE, NONE
    }

    private String userId() {
        return YetuApplication.getCurrentUserAccount().getUseId();
    }

    private void request(final String path, Map<Object, Object> map, final Result result, final Class<?> cls,
                         final NetWorkSuccessListener successListener, final NetWorkFailureListener failureListener) {
        new ParseHttpRetrunHandler(path, null, map, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject reply) {
                Object obj = null;
                List list = null;
                try {
                    Gson gson = new Gson();
                    switch (result) {
                        case WHOLE:
                            obj = gson.fromJson(reply.toString(), cls);
                            break;
                        case OBJECT: {
                            JSONObject data = reply.optJSONObject("data");
                            obj = gson.fromJson(data == null ? "{}" : data.toString(), cls);
                            list = new ArrayList();
                            list.add(obj);
                            break;
                        }
                        case LIST: {
                            JSONArray array = reply.optJSONArray("data");
                            if (array == null && reply.optJSONObject("data") != null) {
                                array = reply.optJSONObject("data").optJSONArray("list");
                            }
                            list = new ArrayList();
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(gson.fromJson(array.get(i).toString(), cls));
                                }
                            }
                            obj = list.isEmpty() ? null : list.get(0);
                            break;
                        }
                        case MESSAGE:
                            obj = reply.optString("msg");
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    YetuLog.e(e);
                    onFailure(0, e.getMessage());
                    return;
                }
                if (successListener != null) {
                    successListener.getSuccess(obj, list);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                if (failureListener != null) {
                    failureListener.getFailure(path, errCode, errMsg);
                }
            }
        }, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 我的主页: avatar, nickname, counts and the share download link.
     */
    public void getHomePageInfo(NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", userId());
        request(YetuUrl.UserInfo.homePage, map, Result.OBJECT, UserHomeEntityNew.class, successListener, failureListener);
    }

    /**
     * 个人资料 (the whole reply is a UserInfoEntity).
     */
    public void getUserInfo(NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", userId());
        request(YetuUrl.UserInfo.userInfo, map, Result.WHOLE, UserInfoEntity.class, successListener, failureListener);
    }

    /**
     * 修改个人资料: the map holds the edited fields.
     */
    public void userEdit(HashMap<Object, Object> params, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        params.put("user_id", userId());
        request(YetuUrl.UserInfo.userEdit, params, Result.NONE, null, successListener, failureListener);
    }

    /**
     * 邮箱是否已使用 (the whole reply is a CheckTelBean, data.exist "1" when used).
     */
    public void checkEmail(String email, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        Map<Object, Object> map = new HashMap<>();
        map.put("email", email);
        request(YetuUrl.UserInfo.checkEmail, map, Result.WHOLE, CheckTelBean.class, successListener, failureListener);
    }

    /**
     * 帐号绑定信息
     */
    public void accountBindInfo(NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", userId());
        request(YetuUrl.UserInfo.accountBindInfo, map, Result.OBJECT, EntityBindAccount.class, successListener, failureListener);
    }

    /**
     * 绑定/解绑帐号: the map holds the platform and action; the server's message is passed on.
     */
    public void accountBind(Map<Object, Object> params, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        params.put("user_id", userId());
        request(YetuUrl.UserInfo.accountBind, params, Result.MESSAGE, null, successListener, failureListener);
    }

    /**
     * 消息列表 (paged by page_index and page_size in the map).
     */
    public void getMessageList(Map<Object, Object> map, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        map.put("user_id", userId());
        request(YetuUrl.UserInfo.orderMessage, map, Result.LIST, EntitiyMessageList.ListBean.class, successListener, failureListener);
    }

    /**
     * 意见反馈
     */
    public void sendMessage(IHttpListener listen, Map<Object, Object> map) {
        map.put("user_id", userId());
        new ParseHttpRetrunHandler(YetuUrl.UserInfo.baseUrl + "feedback", null, map, listen, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 参赛人列表: the map holds riding_id or event_group_id.
     */
    public void getReportPerson(Map<Object, Object> map, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        map.put("user_id", userId());
        map.put("page_index", "1");
        request(YetuUrl.UserInfo.EntrantList, map, Result.LIST, EntityReportPerson.class, successListener, failureListener);
    }

    /**
     * 参赛人详情 (eventGroupId may be null).
     */
    public void getApplyPersonDetail(String userEntrantId, String eventGroupId, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", userId());
        map.put("user_entrant_id", userEntrantId);
        if (eventGroupId != null) {
            map.put("event_group_id", eventGroupId);
        }
        request(YetuUrl.UserInfo.entrantDetail, map, Result.OBJECT, EntityReportPerson.class, successListener, failureListener);
    }

    /**
     * 删除参赛人 (successListener may be null).
     */
    public void detelePerson(String userEntrantId, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", userId());
        map.put("user_entrant_id", userEntrantId);
        request(YetuUrl.UserInfo.entrantDel, map, Result.NONE, null, successListener, failureListener);
    }

    /**
     * 添加/修改参赛人
     */
    public void addReportPerson(IHttpListener listen, Map<Object, Object> map) {
        map.put("user_id", userId());
        new ParseHttpRetrunHandler(YetuUrl.UserInfo.addEntrant, null, map, listen, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 证件类型列表 (eventGroupId may be null: all types).
     */
    public void getCertificate(String eventGroupId, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        Map<Object, Object> map = new HashMap<>();
        if (eventGroupId != null) {
            map.put("event_group_id", eventGroupId);
        }
        request(YetuUrl.UserInfo.certFiles, map, Result.LIST, EntityCertFiles.ListBean.class, successListener, failureListener);
    }

    /**
     * Uploads a certificate photo as multipart field "file". A photo over maxSize bytes is
     * scaled down and re-compressed as JPEG first. The reply holds the stored "key".
     */
    public void uploadCertToQiNiu(IHttpListener listen, String path, int maxSize) {
        String uploadPath = path;
        File file = new File(path);
        if (file.exists() && file.length() > maxSize) {
            try {
                uploadPath = compressImage(path, maxSize);
            } catch (Exception e) {
                YetuLog.e(e);
            }
        }
        Map<Object, Object> files = new HashMap<>();
        files.put("file", uploadPath);
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", userId());
        map.put("key", new File(path).getName());
        new ParseHttpRetrunHandler(YetuUrl.UserInfo.baseUrl + "uploadCert", true, files, map, listen, ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * Halves the picture until its pixels fit, then lowers the JPEG quality until the file is at
     * most maxSize bytes (or quality 10); returns the path of the compressed copy.
     */
    private String compressImage(String path, int maxSize) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > 1600 * 1600) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(YetuApplication.getInstance().getCacheDir(), "cert_" + System.currentTimeMillis() + ".jpg");
        int quality = 90;
        do {
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();
            quality -= 10;
        } while (out.length() > maxSize && quality >= 10);
        bitmap.recycle();
        return out.getAbsolutePath();
    }

    /**
     * 我的报名 (paged by the map).
     */
    public void getOrderList(HashMap<Object, Object> map, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        map.put("user_id", userId());
        request(YetuUrl.UserInfo.OrderList, map, Result.LIST, EntityMyApplyOrderList.class, successListener, failureListener);
    }

    /**
     * 订单详情: the map holds order_id.
     */
    public void getOrderDetail(HashMap<Object, Object> map, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        map.put("user_id", userId());
        request(YetuUrl.Event.Orderdetail, map, Result.OBJECT, EntityMyApplyDetail.class, successListener, failureListener);
    }

    /**
     * 订单费用明细
     */
    public void orderCostDetail(String orderId, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", userId());
        map.put("order_id", orderId);
        request(YetuUrl.Event.orderCostDetail, map, Result.OBJECT, EntityOrder.class, successListener, failureListener);
    }

    /**
     * 订单保险: the insured groups of an order.
     */
    public void orderIns(String orderId, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", userId());
        map.put("order_id", orderId);
        request(YetuUrl.Event.orderIns, map, Result.LIST, EntityEventInsurance.DataBean.ListBean.class, successListener, failureListener);
    }

    /**
     * 取消订单: the map holds order_id.
     */
    public void cancelEventOrder(Map<Object, Object> map, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        map.put("user_id", userId());
        request(YetuUrl.Event.cancelOrder, map, Result.NONE, null, successListener, failureListener);
    }

    /**
     * 删除订单: the map holds order_id.
     */
    public void delEventOrder(Map<Object, Object> map, NetWorkSuccessListener successListener, NetWorkFailureListener failureListener) {
        map.put("user_id", userId());
        request(YetuUrl.Event.delOrder, map, Result.NONE, null, successListener, failureListener);
    }

    /**
     * 我的收藏 (paged by the map).
     */
    public void getCollctionsEvent(IHttpListener listen, Map<Object, Object> map) {
        map.put("user_id", userId());
        new ParseHttpRetrunHandler(YetuUrl.UserInfo.collectList, null, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 收藏/取消收藏: the map holds event_id and action.
     */
    public void collectEvent(IHttpListener listen, HashMap<Object, Object> map) {
        map.put("type", "60");
        map.put("user_id", userId());
        new ParseHttpRetrunHandler("event/collect", null, map, listen, ParseHttpRetrunHandler.RequestType.GET);
    }
}
