/*
 * Read-only holder for the app wall product's entrances, each carrying title, icon and gif icon
 * strings; getEntrance returns null when no list was set.
 */
package com.solnetec.aw.bean;

import java.util.List;

/**
 * The app wall's product: the entrances that lead to it.
 */
public class Product {
    private List<Entrance> entrance;

    public List<Entrance> getEntrance() {
        return entrance;
    }

    public static class Entrance {
        private String title;
        private String icon;
        private String gifIcon;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getGifIcon() {
            return gifIcon;
        }
    }
}
