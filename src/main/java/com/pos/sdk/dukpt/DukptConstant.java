package com.pos.sdk.dukpt;

/**
 * Byte codes stored in PinInfo. The DukptPinInfo enums map one-to-one onto these values.
 */
public interface DukptConstant {

    interface GETPIN_MODE {
        byte DEFAULT = 0;
        byte PROCESS = 1;
    }


    interface PIN_CARDCAL {

        /**
         * not need card number for calculating pin block
         */
        byte NO_NEED_CARD = 0;
        /**
         * need card number for calculating pin block
         */
        byte NEED_CARD = 1;
    }

    interface PIN_INPUT_TIMES {
        /**
         * once input
         */
        byte TIMES_ONCE = 0;
        /**
         * twice input
         */
        byte TIMES_TWICE = 1;
    }


    /**
     * Numbered 0 to 4 in the same order as DukptPinInfo.EncrpyMode.
     */
    interface PIN_ENCRYPT_MODE {
        /**
         * nor MK/SK
         */
        byte MODE_ZERO = 0;
        /**
         * P0, 0000+PIN+F
         */
        byte MODE_ONE = 1;
        /**
         * 05+PINLEN+PIN+F
         */
        byte MODE_TWO = 2;
        /**
         * PIN+F
         */
        byte MODE_THREE = 3;
        /**
         * F+PIN
         */
        byte MODE_FOUR = 4;
    }
}
