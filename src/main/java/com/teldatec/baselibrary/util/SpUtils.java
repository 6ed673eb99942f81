/*
 * Wraps SharedPreferences behind a lazily created singleton. Typed put and get methods use the
 * file named by NAME unless a file name is passed, and a SyBean list is kept as one Gson JSON
 * string under key SYBEAN. Every access goes through getSharePrefer, which reads
 * SubModuleManager.appContext, so SubModuleManager.init must have run first. Each write uses
 * commit.
 */
package com.teldatec.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SpUtils {

    private static SpUtils mSpUtils;

    public static final String NAME = "USER";
    public static final String SYBEAN = "SYBEAN";
    private static int MODE = Context.MODE_PRIVATE;

    // 单例
    public static SpUtils getInstance() {
        if (mSpUtils == null) {
            synchronized (SpUtils.class) {
                if (mSpUtils == null) {
                    mSpUtils = new SpUtils();
                }
            }
        }
        return mSpUtils;
    }


    /**
     * Only String and Integer values are stored; any other type, or null, is ignored without
     * error.
     */
    public void put(String key, Object value){
        if(value instanceof String){
            putString(key,(String)value);
        }else if(value instanceof Integer){
            putInt(key,(Integer) value);
        }
    }

    public void putInt(String key,int value){
        putInt(NAME,key,value);
    }

    public void putString(String key,String value){
        putString(NAME,key,value);
    }

    public void putString(String spName,String key,String value){
        SharedPreferences.Editor editor = getSharePrefer(spName).edit();
        editor.putString(key,value);
        // commit writes synchronously, so a caller on the main thread waits for the disk write.
        editor.commit();
    }
    public void putInt(String spName,String key,int value){
        SharedPreferences.Editor editor = getSharePrefer(spName).edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public void putLong(String key,long value){
        putLong(NAME,key,value);
    }

    public void putLong(String spName,String key,long value){
        SharedPreferences.Editor editor = getSharePrefer(spName).edit();
        editor.putLong(key,value);
        editor.commit();
    }

    public void putFloat(String key,float value){
        putFloat(NAME,key,value);
    }

    public void putFloat(String spName,String key,float value){
        SharedPreferences.Editor editor = getSharePrefer(spName).edit();
        editor.putFloat(key,value);
        editor.commit();
    }
    //User
    public float getFloat(String key, float default_value){
       return  getFloat(NAME,key,default_value);
    }
    // 获取键值对
    public float getFloat(String spName,String key, float default_value){
        return getSharePrefer(spName).getFloat(key,default_value);
    }

    public int getInt(String key, int default_value){
        return  getInt(NAME,key,default_value);
    }

    /**
     * The primitive read is returned boxed as a Long.
     */
    public Long getLong(String key, long default_value){
        return  getLong(NAME,key,default_value);
    }
    public Long getLong(String spName,String key, long default_value){
        return  getSharePrefer(spName).getLong(key,default_value);
    }

    public int getInt(String spName,String key, int default_value){
        return getSharePrefer(spName).getInt(key,default_value);
    }

    /**
     * A missing key reads as an empty string rather than null.
     */
    public String getString(String key){
        return getString(NAME,key,"");
    }
    public String getString(String key,String default_value){
        return getString(NAME,key,default_value);
    }

    public String getString(String spName,String key, String default_value){
        return getSharePrefer(spName).getString(key,default_value);
    }

    // 获取SharedPreferences（使用全局上下文）
    private SharedPreferences getSharePrefer(String spName) {
        // Private mode limits the file to this app; a null appContext here throws
        // NullPointerException.
        return SubModuleManager.appContext.getSharedPreferences(spName, MODE);
    }

    /**
     * 存储对象列表
     */
    public void putList(List<SyBean> dataList) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = getSharePrefer(NAME).edit();
        // 序列化为JSON字符串
        String jsonString = gson.toJson(dataList);
        editor.putString(SYBEAN, jsonString);
        editor.commit();
    }

    /**
     * 获取保存的List<SyBean>
     */
    public List<SyBean> getList() {
        String jsonString = getSharePrefer(NAME).getString(SYBEAN, null);
        if (jsonString == null) {
            return new ArrayList<>();
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<SyBean> element type, so Gson builds
        // SyBean objects rather than generic maps.
        Type listType = new TypeToken<List<SyBean>>(){}.getType();
        List<SyBean> list = gson.fromJson(jsonString, listType);
        // Gson returns null for the stored text null, as after putList(null), so that case also
        // yields an empty list.
        return list != null ? list : new ArrayList<>();
    }



}
