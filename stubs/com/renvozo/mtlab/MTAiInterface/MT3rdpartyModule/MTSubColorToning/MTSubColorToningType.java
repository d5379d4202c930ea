// Stand-in for the AI detection engine's Java API (its native library can't be had): the device and data types of the colour-toning effect.
package com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubColorToning;

public class MTSubColorToningType {
    public enum deviceType {
        CORLORTONING_DEVICE_CPU_C4(0), CORLORTONING_DEVICE_GPU(1);

        private final int value;

        deviceType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum dataType {
        CORLORTONING_DATA_TYPE_FLOAT(0), CORLORTONING_DATA_TYPE_HALF(1);

        private final int value;

        dataType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
