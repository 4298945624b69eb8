/*
 * Holds the video kinds reply: a result string and a list of VideoTypes, each just an int id and a
 * name, all read through getters.
 */
package com.seldato.uaerdc.model.bean;

import java.util.List;

/** The kinds of videos. */
public class VideoTypeInfo {
    private String result;
    private List<VideoTypes> videoTypes;

    public String getResult() {
        return result;
    }

    public List<VideoTypes> getVideoTypes() {
        return videoTypes;
    }

    public static class VideoTypes {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
