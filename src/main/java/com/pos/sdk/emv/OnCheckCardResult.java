package com.pos.sdk.emv;

/**
 * Local listener of EmvKernelDevice.checkCard: which reader found a card, or why none did.
 */
public interface OnCheckCardResult {
    /**
     * Only the mag card callback carries data; the IC and RF finds carry none.
     */
    void onFindMagCard(CommonTrackData trackData);

    void onFindICCard();

    void onFindRFCard();

    void onError(int code, String message);
}
