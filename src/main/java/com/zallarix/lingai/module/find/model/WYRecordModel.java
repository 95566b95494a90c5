/*
 * Supplies the four fixed recording types shown to the user, each with a label, icon, tab icon,
 * colour, introduction text and index.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

/**
 * record
 */
public class WYRecordModel extends JsonModel {
    public String type_tab;
    public String[] type_tab_ary = {"自我介绍", "随意录制", "讲个笑话", "我是麦霸"};

    public int type_image;
    private int[] type_image_ary = {R.drawable.weiyu_icon_taping_01, R.drawable.weiyu_icon_taping_02, R.drawable.weiyu_icon_taping_03, R.drawable.weiyu_icon_taping_04};

    public int type_image_tab;
    private int[] type_image_tab_ary = {R.drawable.weiyu_icon_taping_tab_01, R.drawable.weiyu_icon_taping_tab_02, R.drawable.weiyu_icon_taping_tab_03, R.drawable.weiyu_icon_taping_tab_04};

    public String type_color_tab;
    /**
     * Colours are #RRGGBB text, one per type in the same order as the labels.
     */
    private String[] type_color_tab_ary = {"#F8909B", "#E6A472", "#6EC8AF", "#89B7E5"};

    public String type_introduce;
    private String[] type_introduce_ary = {"用一段简单的话语/让Ta了解更真实的你", "用最轻松的方式/录下此刻最真实的心情", "不管开心与否/都来讲个笑话乐一下吧", "一人一首成名曲/唱出你内心的声音"};

    public int type_index;
    private int[] type_index_ary = {0, 1, 2, 3};

    public WYRecordModel() {
    }

    /**
     * Builds four new models by taking element i from each parallel array, so every array must
     * keep at least four entries in the same order; it uses only this instance's arrays, which
     * every instance initializes the same way.
     */
    public ArrayList getRecordList() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < 4; i++) {
            WYRecordModel record = new WYRecordModel();
            record.type_tab = type_tab_ary[i];
            record.type_image = type_image_ary[i];
            record.type_image_tab = type_image_tab_ary[i];
            record.type_introduce = type_introduce_ary[i];
            record.type_index = type_index_ary[i];
            record.type_color_tab = type_color_tab_ary[i];
            list.add(record);
        }
        return list;
    }
}
