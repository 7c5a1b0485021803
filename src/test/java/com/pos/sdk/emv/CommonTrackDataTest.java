/*
 * Checks how CommonTrackData picks the card number and expiry out of raw magnetic track bytes.
 * Each track is put into a Bundle under its RESULT_MAG_*_TRACK key, which is how the constructor
 * receives them.
 */
package com.pos.sdk.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTrackDataTest {
    /**
     * A null track is stored as a null byte array under its key, not left out, so the constructor
     * sees an explicit null for a missing track.
     */
    private static CommonTrackData tracks(String track1, String track2, String track3) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("RESULT_MAG_FIRST_TRACK", track1 == null ? null : track1.getBytes());
        bundle.putByteArray("RESULT_MAG_SECOND_TRACK", track2 == null ? null : track2.getBytes());
        bundle.putByteArray("RESULT_MAG_THIRD_TRACK", track3 == null ? null : track3.getBytes());
        return new CommonTrackData(bundle);
    }

    @Test
    public void cardNumberAndExpiryComeFromTrackTwo() {
        // Track one holds a different number and expiry. The results show that track two wins: the
        // digits before 'D' are the card number, and the four digits after it, 2512, are the
        // expiry.
        CommonTrackData data = tracks("B5500000000000004^DOE/JOHN^2601101", "4761739001010119D25121010000", null);
        assertEquals("4761739001010119", new String(data.getCardNo()));
        assertEquals("2512", new String(data.getExpire()));
    }

    @Test
    public void withoutTrackTwoTheyComeFromTrackThreeThenTrackOne() {
        // With only track one present, the number sits between the leading 'B' and the first '^',
        // and the expiry is the first four digits after the second '^'.
        CommonTrackData fromTrack1 = tracks("B4761739001010119^DOE/JOHN^2512101", null, null);
        assertEquals("4761739001010119", new String(fromTrack1.getCardNo()));
        assertEquals("2512", new String(fromTrack1.getExpire()));

        // From track three, the number is what follows the two leading digits up to '='. Nothing
        // follows '=', so getExpire answers null.
        CommonTrackData fromTrack3 = tracks(null, null, "994761739001010119=");
        assertEquals("4761739001010119", new String(fromTrack3.getCardNo()));
        assertNull(fromTrack3.getExpire());
    }
}
