package com.seldato.uaerdc.model.bean;

/** A video: its title text and the file name of its frame picture. */
public class Videos {
    private String content;
    private String frameAddress;
    /** Where the video is played from (an rtsp address for a live stream). */
    private String address;

    public String getContent() {
        return content;
    }

    public String getFrameAddress() {
        return frameAddress;
    }

    public String getAddress() {
        return address;
    }
}
