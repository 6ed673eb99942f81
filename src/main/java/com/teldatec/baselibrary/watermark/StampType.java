package com.teldatec.baselibrary.watermark;

public enum StampType {
    //文字水印：画 label 与 label2
    TEXT,
    //图片水印：画 watermark 位图
    IMAGE
}
