package com.teldatec.baselibrary.util;

/**
 * Stored as JSON by SpUtils.putList. Field names are the JSON keys, so renaming a field loses
 * saved values.
 */
public class SyBean {
   public int syType = 1;//类型
   public float size = 1;//大小
    public String address;//地址
   public String bz = "点击编辑内容";//备注
   public String xcName = "点击编辑内容";//名称
   public String xcThem = "点击编辑内容";//主题
    public boolean addressType = true;//地址
    public boolean bzType = true;//备注
    public  boolean xcNameType = true;//名称
    public boolean xcThemType = true;//主题
    public boolean isShow = false;//是否显示按钮 全部取消选择
    /**
     * With a no-arg constructor, Gson runs the field initializers, so keys missing from stored
     * JSON keep these defaults.
     */
    public SyBean(){

    }
 }
