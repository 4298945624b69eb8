package com.seldato.uaerdc.model.bean;

import java.io.Serializable;
import java.util.List;

/** The prizes of the lucky draw; it travels in a Bundle under "prize". */
public class LuckyInfo implements Serializable {
    private List<Prize> prizes;

    public List<Prize> getPrizes() {
        return prizes;
    }

    public static class Prize implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
