/*
 * Maps the drawings reply to three separate lists of image addresses: ceiling layout, circuit and
 * waterway.
 */
package com.zennerel.sy.yj.Bean;

import java.util.List;

/** Reply of Setting/getDrawing (drawing image URLs). */
public class WaterElectBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        /**
         * The three lists are independent, so any one may be empty or null while the others hold
         * images.
         */
        private List<String> ceiling_layout;
        private List<String> circuit_drawing;
        private List<String> waterway_drawing;

        public List<String> getCeiling_layout() {
            return ceiling_layout;
        }

        public List<String> getCircuit_drawing() {
            return circuit_drawing;
        }

        public List<String> getWaterway_drawing() {
            return waterway_drawing;
        }
    }
}
