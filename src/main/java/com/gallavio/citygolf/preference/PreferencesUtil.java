/*
 * Static getters and setters that keep the user's profile, credentials, token, location and app
 * flags in one private SharedPreferences file named by PID, stored as strings, ints and booleans.
 * Every call looks up the file again from the Context it is given, so this class holds no state of
 * its own. Setters write with commit(), which blocks until the disk write ends and whose success
 * result is ignored. clearDate wipes the whole file, and after that every getter returns its
 * default.
 */
package com.gallavio.citygolf.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.utils.SystemUtil;

/**
 * @Description: 配置信息
 */
public class PreferencesUtil {
    // key
    private static final String IMAGE_PATH = "image_path";
    private static final String IDENTIFICATION = "identification_id";
    /**
     * Ranking is stored as text, and getRanking returns "0" rather than "" when it has never been
     * set.
     */
    private static final String RANKING = "ranking";

    // 配置文件名
    private static String PID = "love_golf";
    /**
     * Login name key, kept separate from PMUSERNAME, which holds the person's name read by
     * getUsername.
     */
    private static String PMNAME = "pmname";
    private static String PMLEVEL = "pmlevel";
    //用户名
    private static String USERNAME = "username";
    //用户姓名
    private static String PMUSERNAME = "pmusername";
    //用户ID
    private static String PMUSERID = "pmuserId";
    /**
     * Holds latitude and longitude as one "lat,lng" string written by setLocation.
     */
    private static String LF_LOCATION = "lf_location";
    private static String PMPSW = "pmpsw";
    /**
     * Phone key used by getPhoneNumber and setPhoneNumber. It is separate from MOBILE, so a number
     * saved through one pair is not returned by the other.
     */
    private static String PMPHONE = "pmphone";
    /**
     * Public, so callers can pass it to contain or getString to test or read the token directly.
     */
    public static String PMTID = "PMTID";
    private static String MOBILE = "mobile";

    /**
     * @param mobile
     * @param ctx
     * @Description: 设置手机号
     */
    public static void setMobile(String mobile, Context ctx) {
        // Each setter opens the file and writes one key with commit(). Passing null as the value
        // removes the key, so the matching getter then returns its default.
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(MOBILE, mobile);
        editor.commit();
    }

    public static String getMobile(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        // Returns "" when no mobile number has been stored, and again after clearDate.
        return sharedPreferences.getString(MOBILE, "");
    }

    /**
     * @param lat
     * @param lng
     * @param ctx
     * @Description: 保存地理位置
     */
    public static void setLocation(String lat, String lng, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Joins the two parts with a comma, e.g. lat "31.2" and lng "121.5" become "31.2,121.5". A
        // null part is written as the text "null", because string concatenation converts it.
        editor.putString(LF_LOCATION, lat + "," + lng);
        editor.commit();
    }

    /**
     * 获取地理位置
     *
     * @param ctx
     * @return
     */
    public static String getLocation(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        // Callers must split on the comma themselves; an unset location comes back as "", which
        // has no comma.
        return sharedPreferences.getString(LF_LOCATION, "");
    }

    /**
     * @param ctx
     * @return String
     * @Title: getName
     * @Description: 获取登录名
     */
    public static String getName(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PMNAME, "");
    }


    /**
     * @param ctx
     * @return void
     * @Title: setName
     * @Description: 设置登录名
     */
    public static void setName(String username, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(PMNAME, username);
        editor.commit();
    }

    /**
     * @param ctx
     * @return String
     * @Title: getLevel
     * @Description: 获取等级
     */
    public static String getLevel(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PMLEVEL, "");
    }

    /**
     * @param ctx
     * @return void
     * @Title: setLevel
     * @Description: 设置等级
     */
    public static void setLevel(String lv, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(PMLEVEL, lv);
        editor.commit();
    }


    /**
     * @param ctx
     * @return String
     * @Title: getUsername
     * @Description: 获取姓名
     */
    public static String getUsername(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PMUSERNAME, "");
    }

    /**
     * @param ctx
     * @return void
     * @Title: setUsername
     * @Description: 设置姓名
     */
    public static void setUsername(String username, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(PMUSERNAME, username);
        editor.commit();
    }

    /**
     * @param ctx
     * @return String
     * @Title: getUserId
     * @Description: 获取ID
     */
    public static String getUserId(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PMUSERID, "");
    }

    /**
     * @param ctx
     * @return void
     * @Title: setUserId
     * @Description: 设置用户id
     */
    public static void setUserId(String userId, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(PMUSERID, userId);
        editor.commit();
    }

    /**
     * @param ctx
     * @return String
     * @Title: getPsw
     * @Description: 获取密码
     */
    public static String getPsw(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        // Returns the password exactly as setPsd stored it; nothing here transforms it.
        return sharedPreferences.getString(PMPSW, "");
    }

    /**
     * @param ctx
     * @return void
     * @Title: setPsd
     * @Description: 设置用户密码
     */
    public static void setPsd(String psw, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(PMPSW, psw);
        editor.commit();
    }

    /**
     * @param ctx
     * @return String
     * @Title: getTokenid
     * @Description: 获取token id
     */
    public static String getTokenid(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        // Returns "" until setTokenId has run, and again after clearDate.
        return sharedPreferences.getString(PMTID, "");
    }

    /**
     * @param ctx
     * @return void
     * @Title: setTokenId
     * @Description: 设置token id
     */
    public static void setTokenId(String TokenId, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(PMTID, TokenId);
        editor.commit();
    }


    /**
     * @param ctx
     * @return String
     * @Title: getPhoneNumber
     * @Description: 获取手机号码
     */
    public static String getPhoneNumber(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PMPHONE, "");
    }

    /**
     * @param ctx
     * @return void
     * @Title: setPhoneNumber
     * @Description: 设置手机号码
     */
    public static void setPhoneNumber(String phoneNumber, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(PMPHONE, phoneNumber);
        editor.commit();
    }

    /**
     * 头像地址
     * @param ctx
     * @return
     */
    public static String getImagePath(Context ctx) {
        return ctx.getSharedPreferences(PID, Context.MODE_PRIVATE).getString(IMAGE_PATH, "");
    }

    public static void setImagePath(String image_path, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(IMAGE_PATH, image_path);
        editor.commit();
    }

    public static String getIdentification_id(Context ctx) {
        return ctx.getSharedPreferences(PID, Context.MODE_PRIVATE).getString(IDENTIFICATION, "");
    }

    public static void setIdentification_id(String Identification_id, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(IDENTIFICATION, Identification_id);
        editor.commit();
    }

    public static String getRanking(Context ctx) {
        // Unlike the other string getters, this one defaults to "0", so an unset ranking reads as
        // zero.
        return ctx.getSharedPreferences(PID, Context.MODE_PRIVATE).getString(RANKING, "0");
    }

    public static void setRanking(String ranking, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(RANKING, ranking);
        editor.commit();
    }

    public static boolean getLogin(Context ctx){
        // The "login" key is written as a literal both here and in setLogin, so the two must
        // match. It defaults to false, so a fresh install or a cleared file reads as logged out.
        return ctx.getSharedPreferences(PID, Context.MODE_PRIVATE).getBoolean("login", false);
    }

    public static void setLogin(boolean login, Context ctx){
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("login", login);
        editor.commit();
    }

    public static void setIsPush(int tag, Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Stores whatever int it is given; no range is enforced.
        editor.putInt("isPush", tag);
        editor.commit();
    }

    public static int isPush(Context ctx) {
        // Returns 1 until setIsPush stores another value.
        return ctx.getSharedPreferences(PID, Context.MODE_PRIVATE).getInt("isPush", 1);
    }

    public static String isFirst(Context ctx) {
        // Returns "0" until setFirst has run; after that it holds, as text, the version code
        // stored at that time.
        return ctx.getSharedPreferences(PID, Context.MODE_PRIVATE).getString("isFirst", "0");
    }

    public static void setFirst(Context ctx) {
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Records the running version code from SystemUtil.getVerCode as a string, e.g. code 12 is
        // stored as "12". Callers can compare isFirst with the current code.
        editor.putString("isFirst", String.valueOf(SystemUtil.getVerCode(ctx)));
        editor.commit();
    }

    /**
     * @param ctx
     * @param key
     * @return boolean
     * @Title: contain
     * @Description: 判断配置中是否存在该key
     */
    public static boolean contain(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(PID, Context.MODE_PRIVATE);
        // True for any key in this file, including the literal keys "login", "isPush" and
        // "isFirst". A key removed by a null put or by clearDate reports false.
        return sp.contains(key);
    }

    public static String getString(Context ctx, String key) {
        // Returns null, not "", for a missing key. Calling it on a key that holds a boolean or
        // int, such as "login" or "isPush", throws ClassCastException.
        return ctx.getSharedPreferences(PID, Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getString(Context ctx, String key, String defautValue) {
        // Same lookup, but the caller's default is returned when the key is missing.
        return ctx.getSharedPreferences(PID, Context.MODE_PRIVATE).getString(key, defautValue);
    }

    /**
     * @Title: clearDate
     * @Description: 清除全部配置数据
     */
    public static void clearDate() {
        // Takes its context from App.getInstance() instead of a parameter, so App must be
        // initialised before this is called.
        SharedPreferences.Editor editer = App.getInstance().getApplicationContext().getSharedPreferences(PID, Context.MODE_PRIVATE).edit();
        // Removes every key in the file, including the token, password and login flag; commit()
        // applies the change before returning.
        editer.clear().commit();
    }
}
