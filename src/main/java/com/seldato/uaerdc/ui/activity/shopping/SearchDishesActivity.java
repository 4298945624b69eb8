/*
 * Gives the shared plain-screen base a fixed title and a text built from the "select" extra: a
 * store line, then one line for each chosen dish.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.os.Bundle;

import com.seldato.uaerdc.model.bean.DishesInfo;
import com.seldato.uaerdc.model.bean.Temp;

/**
 * 搜索菜品: shows the store and the dishes chosen so far that it was opened with ("select").
 */
public class SearchDishesActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "搜索菜品";
    }

    @Override
    protected String describe(Bundle extras) {
        Temp temp = (Temp) extras.getSerializable("select");
        // With no "select" extra the text is empty, not even the store line.
        if (temp == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // A missing store shows "未知"; a store that is present but has a null name is still
        // appended as it is.
        text.append("商家：").append(temp.getBusInfo() == null ? "未知" : temp.getBusInfo().getName());
        if (temp.getDishes() != null) {
            // Each dish adds its own line; for store 甲 with dishes 鱼 and 汤 the text is
            // "商家：甲\n鱼\n汤".
            for (DishesInfo.Menus menu : temp.getDishes()) {
                text.append("\n").append(menu.getName());
            }
        }
        return text.toString();
    }
}
