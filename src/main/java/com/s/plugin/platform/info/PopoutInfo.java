package com.s.plugin.platform.info;

import com.s.core.model.BaseParams;

/**
 * 进入弹出栏参数
 */
public class PopoutInfo extends BaseParams {
    /**
     * 是否有弹出栏
     */
    public boolean isPopout;

    /**
     * 弹出栏的取消按钮点击行为
     */
    public int cancelAct;

    /**
     * 下载地址
     */
    public String dlUrl;
}
