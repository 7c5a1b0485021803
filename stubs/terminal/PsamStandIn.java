// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import com.pos.sdk.psam.IPsam;

import java.util.Collections;

/**
 * Stand-in for the terminal's service: a PSAM slot holding a SAM. Its ATR names the slot in its
 * one historical byte; it answers APDUs as Apdu does, with no application to select. ETU and
 * clock are accepted and change nothing here.
 */
class PsamStandIn extends IPsam.Stub {
    private final int slot;

    PsamStandIn(int slot) {
        this.slot = slot;
    }

    @Override
    public byte[] reset() {
        return new byte[]{0x3B, 0x01, (byte) slot};
    }

    @Override
    public byte[] sendApdu(byte[] param) {
        return Apdu.answer(param, Collections.emptyList());
    }

    @Override
    public boolean setETU(byte etu) {
        return true;
    }

    @Override
    public boolean setCLK(byte clk) {
        return true;
    }
}
