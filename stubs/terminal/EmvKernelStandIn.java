// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import android.os.Bundle;
import android.os.RemoteException;

import com.pos.sdk.emv.DRLParam;
import com.pos.sdk.emv.EmvParamsOption;
import com.pos.sdk.emv.EmvTransParam;
import com.pos.sdk.emv.EmvTransType;
import com.pos.sdk.emv.ICheckCardListener;
import com.pos.sdk.emv.IEmvKernel;
import com.pos.sdk.emv.IEmvKernelListener;
import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.sdk.pinpad.PinInfo;
import com.pos.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the terminal's EMV kernel. It keeps the AIDs and CA keys as lists (ADD appends,
 * REMOVE removes, CLEAR empties), DRL records by program id, kernel data by tag and parameters by
 * index. A transaction runs with the card the person presented at the reader its flow names: it
 * asks for the amount unless given one, asks to confirm the card number, and ends with an end
 * event "inner&&error&&status&&hex" whose hex holds the amount (9F02) and PAN (5A).
 */
class EmvKernelStandIn extends IEmvKernel.Stub {
    static final int NO_CARD = -1;
    static final byte APPROVED = 0;
    static final byte CANCELLED = 1;

    private final TerminalService terminal;
    final List<String> aids = new ArrayList<>();
    private final List<String> capks = new ArrayList<>();
    private final Map<String, DRLParam> drls = new HashMap<>();
    private final Map<String, byte[]> kernelData = new HashMap<>();
    private final Map<Byte, byte[]> parameters = new HashMap<>();
    private final List<String> transLog = new ArrayList<>();
    private IEmvKernelListener transaction;

    EmvKernelStandIn(TerminalService terminal) {
        this.terminal = terminal;
    }

    @Override
    public void checkCard(boolean canMagRead, boolean canICRead, boolean canRFRead, long timeout,
                          ICheckCardListener listener) throws RemoteException {
        String reader = terminal.cardReader;
        if (canRFRead && "RF".equals(reader)) {
            listener.onFindRFCard();
        } else if (canICRead && "IC".equals(reader)) {
            listener.onFindICCard();
        } else if (canMagRead && "MAG".equals(reader)) {
            Bundle trackData = new Bundle();
            trackData.putByteArray("RESULT_MAG_SECOND_TRACK", terminal.cardTrack2.getBytes());
            listener.onFindMagCard(trackData);
        } else {
            listener.onError(NO_CARD, "no card at the readers asked for");
        }
    }

    /**
     * The readers are only looked at while checkCard runs, so there is nothing to stop.
     */
    @Override
    public void stopCheckCard() {
    }

    @Override
    public void processEmv(EmvTransType transType, EmvTransParam transParam, IEmvKernelListener listener)
            throws RemoteException {
        if (!transParam.getEmvFlow().name().equals(terminal.cardReader)) {
            listener.onError(NO_CARD, "no card for the " + transParam.getEmvFlow() + " flow");
            return;
        }
        setPartKernelData(transParam.getProcessKernelDataTlv());
        transaction = listener;
        if (transParam.getAmount() == null || transParam.getAmount().isEmpty()) {
            listener.onRequestAmount(transType.getInnerType());
        } else {
            importAmount(transParam.getAmount());
        }
    }

    @Override
    public void abortEmv() {
        transaction = null;
    }

    @Override
    public boolean clearKernelICTransLog() {
        transLog.clear();
        return true;
    }

    /**
     * The tags held, each as tag, one length byte and value.
     */
    @Override
    public byte[] readEmvKernelData(String[] tags) {
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        for (String tag : tags) {
            byte[] value = kernelData.get(tag.toUpperCase());
            if (value != null) {
                tlv.writeBytes(HexUtils.hexStringToByte(tag));
                tlv.write(value.length);
                tlv.writeBytes(value);
            }
        }
        return tlv.toByteArray();
    }

    @Override
    public boolean setEmvKernelParameter(byte index, byte[] value) {
        parameters.put(index, value);
        return true;
    }

    /**
     * Reads BER-TLV: a tag whose first byte ends in 1F runs on while bytes have their top bit set;
     * a length with its top bit set gives the count of length bytes that follow.
     */
    @Override
    public boolean setPartKernelData(byte[] tlvData) {
        int i = 0;
        while (i < tlvData.length) {
            int tagStart = i;
            if ((tlvData[i++] & 0x1F) == 0x1F) {
                while ((tlvData[i++] & 0x80) != 0) {
                    // a tag byte with its top bit set has another after it
                }
            }
            String tag = HexUtils.bytesToHexString(Arrays.copyOfRange(tlvData, tagStart, i));
            int length = tlvData[i++] & 0xFF;
            if ((length & 0x80) != 0) {
                int count = length & 0x7F;
                length = 0;
                while (count-- > 0) {
                    length = (length << 8) | (tlvData[i++] & 0xFF);
                }
            }
            kernelData.put(tag, Arrays.copyOfRange(tlvData, i, i + length));
            i += length;
        }
        return true;
    }

    @Override
    public boolean importAmount(String amount) throws RemoteException {
        if (transaction == null) {
            return false;
        }
        kernelData.put("9F02", HexUtils.hexStringToByte(amount));
        String pan = terminal.cardPan.length() % 2 == 0 ? terminal.cardPan : terminal.cardPan + "F";
        kernelData.put("5A", HexUtils.hexStringToByte(pan));
        transaction.onConfirmCardInfo(terminal.cardPan);
        return true;
    }

    @Override
    public boolean importAccountType(int accountType) {
        return transaction != null;
    }

    @Override
    public boolean importAidSelectRes(int aidSelectRes) {
        return transaction != null;
    }

    @Override
    public boolean importIssuerVoiceReference(byte checkRef) {
        return transaction != null;
    }

    /**
     * Ends the transaction: approved when the card number is confirmed, else cancelled.
     */
    @Override
    public boolean importConfirmCardInfoRes(boolean res) throws RemoteException {
        IEmvKernelListener listener = transaction;
        if (listener == null) {
            return false;
        }
        transaction = null;
        String extra = HexUtils.bytesToHexString(readEmvKernelData(new String[]{"9F02", "5A"}));
        String event = res ? "0&&0&&APPROVED&&" + extra : "1&&1&&CANCELLED&&" + extra;
        transLog.add(event);
        listener.onTransResult(res ? APPROVED : CANCELLED, event);
        return true;
    }

    @Override
    public boolean importPin(boolean pinBypass, byte[] pin) {
        return transaction != null;
    }

    @Override
    public boolean importUserAuthRes(boolean authRes) {
        return transaction != null;
    }

    @Override
    public boolean importMsgConfirmRes(boolean confirmRes) {
        return transaction != null;
    }

    @Override
    public boolean importECashTipConfirmRes(boolean confirmRes) {
        return transaction != null;
    }

    @Override
    public boolean importOnlineResp(boolean onlineRes, String respCode, String tlvStr) {
        return transaction != null;
    }

    @Override
    public boolean importResultOfSignatureRequest(boolean signatureRes) {
        return transaction != null;
    }

    @Override
    public boolean importResultOfCvmFlagVerify(boolean verifyRes) {
        return transaction != null;
    }

    @Override
    public boolean importFinalAidConfigsSelect(boolean isSelected, byte[] aidBlob) {
        return transaction != null;
    }

    @Override
    public boolean importCommonEventConfirm(byte eventType, byte[] confirm) {
        return transaction != null;
    }

    @Override
    public boolean updateAID(EmvParamsOption option, String aid) {
        return update(aids, option, aid);
    }

    @Override
    public boolean updateCAPK(EmvParamsOption option, String capk) {
        return update(capks, option, capk);
    }

    private static boolean update(List<String> list, EmvParamsOption option, String entry) {
        switch (option) {
            case ADD:
                return list.add(entry);
            case REMOVE:
                return list.remove(entry);
            default:
                list.clear();
                return true;
        }
    }

    @Override
    public List<String> readAidParameters() {
        return aids;
    }

    @Override
    public List<String> readCAPublicKeyParameters() {
        return capks;
    }

    /**
     * Records are keyed by the significant bytes of their program id.
     */
    @Override
    public boolean updateDRLParams(EmvParamsOption option, DRLParam param) {
        if (option == EmvParamsOption.CLEAR) {
            drls.clear();
            return true;
        }
        String id = HexUtils.bytesToHexString(Arrays.copyOf(param.getAppProgramId(), param.getAppProgramIdLength()));
        if (option == EmvParamsOption.ADD) {
            drls.put(id, param);
            return true;
        }
        return drls.remove(id) != null;
    }

    @Override
    public DRLParam readDrlParam(byte[] aid) {
        return drls.get(HexUtils.bytesToHexString(aid));
    }

    /**
     * The offline PIN goes to the card in clear: the typed PIN becomes an ISO format 2 PIN field.
     */
    @Override
    public void createOfflinePinPad(PinInfo pinInfo, IPinPadPinCallback callback) {
        terminal.pinEntry.start(callback, pinInfo.getMaxLenth(), pin -> TripleDes.pinField('2', pin));
    }
}
