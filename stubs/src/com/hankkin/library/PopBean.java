// Stand-in for the hankkin ListPopWindow library's PopBean: one entry of a ListPopWindow, its
// text and its style (0 plain, any other value highlighted).
package com.hankkin.library;

public class PopBean {

    private final String text;
    private final int style;

    public PopBean(String text, int style) {
        this.text = text;
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public int getStyle() {
        return style;
    }
}
