package com.seldato.uaerdc.model.bean;

import java.util.List;

/** The home page's carousel pictures. */
public class HomeHeadInfo {
    private String result;
    private List<CarouselMaps> carouselMaps;

    public String getResult() {
        return result;
    }

    public List<CarouselMaps> getCarouselMaps() {
        return carouselMaps;
    }

    /** A carousel picture; address is its file name. */
    public static class CarouselMaps {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
