/*
 * Maps the distance service's JSON by field name: rows hold elements, and each element holds a
 * distance and a duration, each with a text.
 */
package com.obratec.ezloading.Response;

import java.util.List;

/**
 * Reply of the distance service: rows[0].elements[0] holds the distance and duration texts.
 */
public class DistanceAPI_Response {
    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    public static class Row {
        private List<Element> elements;

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element {
        private Text distance;
        private Text duration;

        public Text getDistance() {
            return distance;
        }

        public Text getDuration() {
            return duration;
        }
    }

    /**
     * Only the text form is kept; Home stores it as received for the estimate screen.
     */
    public static class Text {
        private String text;

        public String getText() {
            return text;
        }
    }
}
