/*
 * Builds the draw screen's text: first the remaining draw count or a no-chance line, then the
 * prize names one per line when the "prize" extra holds a list.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.os.Bundle;

import com.seldato.uaerdc.model.bean.LuckyInfo;

/**
 * The lucky draw: shows the prizes ("prize") and whether the user may draw ("isGetPrizeAble",
 * "prizeNumber" times).
 */
public class LuckyActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "抽奖";
    }

    @Override
    protected String describe(Bundle extras) {
        StringBuilder text = new StringBuilder();
        // A missing boolean reads as false, so without extras the no-chance line shows; a missing
        // count reads as 0.
        if (extras.getBoolean("isGetPrizeAble")) {
            text.append("剩余抽奖次数：").append(extras.getInt("prizeNumber")).append("\n");
        } else {
            text.append("您暂时没有抽奖机会\n");
        }
        LuckyInfo luckyInfo = (LuckyInfo) extras.getSerializable("prize");
        // Both the extra and its prize list are checked, so either being absent just leaves out
        // the prize block.
        if (luckyInfo != null && luckyInfo.getPrizes() != null) {
            text.append("奖品：");
            for (LuckyInfo.Prize prize : luckyInfo.getPrizes()) {
                text.append("\n").append(prize.getName());
            }
        }
        return text.toString();
    }
}
