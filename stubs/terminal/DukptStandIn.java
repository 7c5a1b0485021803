// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import android.os.Bundle;

import com.pos.sdk.dukpt.IDukpt;
import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.sdk.pinpad.PinInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's service: the DUKPT device. It keeps the IPEK of each group and
 * computes with DESede on the IPEK itself: it derives no DUKPT keys, so the KSN is not kept.
 */
class DukptStandIn extends IDukpt.Stub {
    private final Map<Integer, byte[]> ipeks = new HashMap<>();
    private final PinEntry pinEntry;

    DukptStandIn(PinEntry pinEntry) {
        this.pinEntry = pinEntry;
    }

    /**
     * With no derivation, the key in use is the group's IPEK.
     */
    @Override
    public byte[] dukptDerivedKey(int algorithm, int groupIdx, int transactionNo, int modeType) {
        return ipeks.get(groupIdx);
    }

    /**
     * The typed PIN becomes a format 0 block under the IPEK of the PinInfo's group.
     */
    @Override
    public void getDukptPin(int algorithm, int cardNoDealType, PinInfo pinInfo, IPinPadPinCallback callback) {
        pinEntry.start(callback, pinInfo.getMaxLenth(),
                pin -> TripleDes.pinBlock(ipeks.get((int) pinInfo.getWkIndex()), pin, pinInfo.getCardno()));
    }

    @Override
    public byte[] getDukptMac(int algorithm, int groupIdx, byte macMode, byte[] data) {
        return TripleDes.mac(ipeks.get(groupIdx), data);
    }

    /**
     * 0 when loaded, -1 without an IPEK.
     */
    @Override
    public int loadIPEK(int algorithm, int groupIdx, byte[] ipek, byte[] ksn) {
        if (ipek == null) {
            return -1;
        }
        ipeks.put(groupIdx, ipek);
        return 0;
    }

    @Override
    public byte[] getDecData(int algorithm, int groupIdx, byte[] data, boolean isEncrypt) {
        return TripleDes.ecb(ipeks.get(groupIdx), data, isEncrypt);
    }

    /**
     * With a vector the data goes through CBC, without one through ECB.
     */
    @Override
    public byte[] getDukptData(int algorithm, int groupIdx, byte[] data, boolean isEncrypt, byte[] iv, Bundle extras) {
        byte[] key = ipeks.get(groupIdx);
        return iv == null ? TripleDes.ecb(key, data, isEncrypt) : TripleDes.cbc(key, iv, data, isEncrypt);
    }
}
