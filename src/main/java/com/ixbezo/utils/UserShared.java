package com.ixbezo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixbezo.bean.User;

public class UserShared  {

    private static String CONFIG = "user";
    /**
     * Cached on first use; later calls reuse it and ignore their context.
     */
    private static SharedPreferences sp;

    /**
     * 对User对象进行SharedPreferences存储
     * 传入null 清空存储
     *
     * @param context
     * @param user
     */
    public static void saveUser(Context context, User user) {
        if (sp == null)
            sp = context.getSharedPreferences(CONFIG, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Passing null removes every stored key, including id.
        if (user == null) {
            edit.clear();
            edit.commit();
        } else {
            int id = user.getId();
            String userName = user.getUserName();
            String passWord = user.getPassWord();
            String isVIP = user.getIsVIP();
            String vipdate = user.getVipdate();
            edit.putInt("id", id);
            // Empty fields are not written, so any older value stored under that key stays in
            // place.
            if (!TextUtils.isEmpty(userName))
                edit.putString("userName", userName);
            if (!TextUtils.isEmpty(passWord))
                edit.putString("passWord", passWord);
            if (!TextUtils.isEmpty(isVIP))
                edit.putString("isVIP", isVIP);
            if (!TextUtils.isEmpty(vipdate))
                edit.putString("vipdate", vipdate);
            edit.commit();
        }
    }


    /**
     * 从SharedPreferences中获取User对象
     *
     * @param context
     * @return
     */
    public static User getUser(Context context) {
        if (sp == null)
            sp = context.getSharedPreferences(CONFIG, context.MODE_PRIVATE);
        User user = new User();

        // getUser never returns null. With nothing stored, it gives id -1, empty name and
        // password, isVIP "0" and the fixed vipdate default.
        int id = sp.getInt("id", -1);
        String userName = sp.getString("userName", "");
        String passWord = sp.getString("passWord", "");
        String isVIP = sp.getString("isVIP", "0");
        String vipdate = sp.getString("vipdate", "1977-01-01 00:00:00");

        user.setUserName(userName);
        user.setPassWord(passWord);
        user.setVipdate(vipdate);
        user.setIsVIP(isVIP);
        user.setId(id);

        return user;
    }
}
