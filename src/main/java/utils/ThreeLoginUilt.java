/*
 * Pulls gender, city and province out of a third-party login profile map, choosing the keys by a
 * platform tag such as "QQ", "SinaWeibo", "Wechat" or "FaceBook". One shared, lazily created
 * instance keeps the last result of each lookup in a field. Each getter resets its field, reads
 * the map inside a try block, and on any exception falls back to "1" for gender or "" for places.
 * The getters can be called in any order.
 */
package utils;

import android.text.TextUtils;

import java.util.HashMap;

public class ThreeLoginUilt {
    /**
     * Each lookup clears the stored value first, so a failed lookup returns the default rather
     * than a value found earlier.
     */
    private  String sex;

    /**
     * Like sex, these fields hold only the result of the latest getCity or getProvince call on the
     * shared instance.
     */
    private String city="";
    private String province="";

    private static ThreeLoginUilt instance=null;


    /**
     * Created on the first call; later calls return that same instance.
     */
    public static ThreeLoginUilt getInstance() {
        if (instance == null) {
            instance = new ThreeLoginUilt();
        }
        return instance;
    }

    /**
     * 获取三方 性别
     * @param  tag
     * **/
    public String getSex(String tag,HashMap<String, Object> res){
        // A missing key makes toString throw a NullPointerException; the catch leaves sex unset.
        sex = null;
        try {
            // A null tag throws NullPointerException at the switch; the catch then leads to the
            // "1" default.
            switch (tag) {
                case "QQ":
                        // QQ: gender "女" maps to "2", and any other value maps to "1".
                        String  sexStr=res.get("gender").toString();
                        if (sexStr.equals("女")){
                            sex="2";
                        }else
                            sex="1";
                        break;
                    case  "SinaWeibo":
                         sexStr=res.get("gender").toString();
                        // SinaWeibo marks the "2" case with "w".
                        if (sexStr.equals("w")){
                            sex="2";
                        }else
                            sex="1";
                        break;
                case  "Wechat":
                    // Wechat's sex value is passed through unchanged; an empty value still becomes
                    // "1" at the return.
                    sexStr=res.get("sex").toString();
                        sex=sexStr;
                    break;
                    case  "FaceBook":
                         sexStr=res.get("gender").toString();
                        // FaceBook reverses the test: "male" gives "1", and any other value gives
                        // "2".
                        if (sexStr.equals("male")){
                            sex="1";
                        }else
                            sex="2";
                        break;
                    default:
                        break;
            }

        }catch (Exception e){
              e.printStackTrace();
        }
      // Unknown tags leave sex null, so they also get "1".
      return TextUtils.isEmpty(sex) ? "1" : sex;
    }

    /**
     * 获取三方 市
     * @param  tag
     * **/
    public String getCity(String tag,HashMap<String, Object> res){
        city="";
        try {
            String city_String=null;
            switch (tag) {
                case "QQ":
                    city_String=res.get("city").toString();
                    city= city_String;
                    break;
                case  "SinaWeibo":
                    city_String=res.get("location").toString();
                    // The location is split on a space and the second token is taken as the city.
                    // A single-word location throws ArrayIndexOutOfBoundsException, which is
                    // caught, and city stays empty.
                    if (!TextUtils.isEmpty(city_String.split(" ")[1])){
                        city= city_String.split(" ")[1];
                    }
                    break;
                case  "Wechat":
                    city_String=res.get("city").toString();
                    city= city_String;
                    break;
                // FaceBook and other tags supply no place, so the result is "".
                case  "FaceBook":
                    break;
                default:
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return TextUtils.isEmpty(city) ? "" : city;
    }


    /**
     * 获取三方 省
     * @param  tag
     * **/
    public String getProvince(String tag,HashMap<String, Object> res){
        province="";
        try {
            String city_String=null;
            switch (tag) {
                case "QQ":
                    city_String=res.get("province").toString();
                    province= city_String;
                    break;
                case  "SinaWeibo":
                    city_String=res.get("location").toString();
                    // The province is the first space-separated token: a location "A B" gives
                    // province "A" here and city "B" in getCity. A leading space makes the first
                    // token empty, so province stays "".
                    if (!TextUtils.isEmpty(city_String.split(" ")[0])){
                        province= city_String.split(" ")[0];
                    }
                    break;
                case  "Wechat":
                    city_String=res.get("province").toString();
                    province= city_String;
                    break;
                case  "FaceBook":
                    break;
                default:
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return TextUtils.isEmpty(province) ? "" : province;
    }

}
