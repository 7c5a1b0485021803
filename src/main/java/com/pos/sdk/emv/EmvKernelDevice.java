/*
 * Adapts an IEmvKernel binder interface into plain Java calls. Methods forward to the kernel and
 * catch RemoteException by printing its stack trace, then return false or null, or report error
 * code -9999 through the caller's callback where one is passed. checkCard wraps the caller's
 * OnCheckCardResult in an ICheckCardListener stub, so kernel events reach it with mag-stripe track
 * data already wrapped in CommonTrackData. Several methods validate input first and return false
 * or null without contacting the kernel when it is empty or malformed.
 */
package com.pos.sdk.emv;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pos.sdk.pinpad.IPinPadPinCallback;
import com.pos.sdk.pinpad.PinPadInfo;

import java.util.List;
import java.util.Objects;

public class EmvKernelDevice {

    private IEmvKernel mEmvKernel;

    /**
     * The kernel is required at construction, so no method needs a null check on it; a null
     * argument fails at once with NullPointerException.
     */
    public EmvKernelDevice(IEmvKernel iEmvKernel) {
        this.mEmvKernel = Objects.requireNonNull(iEmvKernel, "IEmvKernel must not be null");
    }

    /**
     * Timeouts below 1000 throw IllegalArgumentException before any remote call, e.g. 999 is
     * rejected and 1000 accepted. Kernel callbacks are relayed one-to-one to result; a
     * RemoteException from starting detection is reported as onError(-9999, message) on the
     * calling thread.
     */
    public void checkCard(boolean canMagRead, boolean canICRead, boolean canRFRead,
                          long timeout, OnCheckCardResult result) {
        Objects.requireNonNull(result);

        if (timeout < 1000) {
            throw new IllegalArgumentException("please check timeout value");
        }
        try {
            mEmvKernel.checkCard(canMagRead, canICRead, canRFRead, timeout, new ICheckCardListener.Stub() {
                @Override
                public void onFindMagCard(Bundle trackData) throws RemoteException {
                    result.onFindMagCard(new CommonTrackData(trackData));
                }

                @Override
                public void onFindICCard() throws RemoteException {
                    result.onFindICCard();
                }

                @Override
                public void onFindRFCard() throws RemoteException {
                    result.onFindRFCard();
                }

                @Override
                public void onError(int errorCode, String message) throws RemoteException {
                    result.onError(errorCode, message);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            result.onError(-9999, e.getMessage());
        }
    }

    /**
     * A failure is only logged, so the caller gets no signal that stopping failed.
     */
    public void stopCheckCard() {
        try {
            mEmvKernel.stopCheckCard();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three arguments are checked before the remote call. Unlike in checkCard, the listener is
     * passed straight to the kernel; on RemoteException it is told onError(-9999, message), and a
     * second RemoteException from that notification is only logged.
     */
    public void processEmv(EmvTransType emvTransType, EmvTransParam emvTransParam, IEmvKernelListener result) {

        Objects.requireNonNull(emvTransType, "EmvTransType must not be null");
        Objects.requireNonNull(emvTransParam, "EmvTransParam must not be null");
        Objects.requireNonNull(result, "IEmvKernelListener must not be null");
        try {
            mEmvKernel.processEmv(emvTransType, emvTransParam, result);
        } catch (RemoteException e) {
            e.printStackTrace();
            try {
                result.onError(-9999, e.getMessage());
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void abortEmv() {
        try {
            mEmvKernel.abortEmv();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the kernel's answer, or false when the remote call fails, so false does not tell a
     * refusal apart from a transport error.
     */
    public boolean clearKernelICTransLog() {
        try {
            return mEmvKernel.clearKernelICTransLog();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null without calling the kernel when tagArr is null or empty, and also when the
     * remote call fails.
     */
    public byte[] readEmvKernelData(String[] tagArr) {
        byte[] res = null;
        if (null != tagArr && tagArr.length != 0) {
            try {
                res = mEmvKernel.readEmvKernelData(tagArr);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * A null or zero-length value returns false at once; index is forwarded unchecked.
     */
    public boolean setEmvKernelParameter(byte index, byte[] value) {
        if (null != value && value.length != 0) {
            try {
                return mEmvKernel.setEmvKernelParameter(index, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean setPartKernelData(byte[] tlvData) {
        if (null != tlvData && tlvData.length != 0) {
            try {
                return mEmvKernel.setPartKernelData(tlvData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only a non-empty string of exactly 12 characters is forwarded, e.g. "000000001000" passes
     * while "1000" returns false. Unlike EmvTransParam.Builder.setAmount, this does not check for
     * digits.
     */
    public boolean importAmount(String amount) {
        if (!TextUtils.isEmpty(amount) && amount.length() == 12) {
            try {
                return mEmvKernel.importAmount(amount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * This and the import methods below it forward their arguments unchecked and return false on
     * RemoteException as well as on a kernel refusal.
     */
    public boolean importAccountType(int accountType) {
        try {
            return mEmvKernel.importAccountType(accountType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importAidSelectRes(int aidSelectRes) {
        try {
            return mEmvKernel.importAidSelectRes(aidSelectRes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importIssuerVoiceReference(byte checkref) {
        try {
            return mEmvKernel.importIssuerVoiceReference(checkref);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importConfirmCardInfoRes(boolean res) {
        try {
            return mEmvKernel.importConfirmCardInfoRes(res);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importPin(boolean pinBypass, byte[] pin) {
        try {
            return mEmvKernel.importPin(pinBypass, pin);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importUserAuthRes(boolean authRes) {
        try {
            return mEmvKernel.importUserAuthRes(authRes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importMsgConfirmRes(boolean confirmRes) {
        try {
            return mEmvKernel.importMsgConfirmRes(confirmRes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importECashTipConfirmRes(boolean confirmRes) {
        try {
            return mEmvKernel.importECashTipConfirmRes(confirmRes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Besides the result flag, respCd and tlvStr are forwarded without validation; false may mean
     * a refusal or a failed remote call.
     */
    public boolean importOnlineResp(boolean onlineRes, String respCd, String tlvStr) {
        try {
            return mEmvKernel.importOnlineResp(onlineRes, respCd, tlvStr);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importResultOfSignatureRequest(boolean signatureRes) {
        try {
            return mEmvKernel.importResultOfSignatureRequest(signatureRes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importResultOfCvmFlagVerify(boolean verifyRes) {
        try {
            return mEmvKernel.importResultOfCvmFlagVerify(verifyRes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importFinalAidConfigsSelect(boolean isSelected, byte[] aidblob) {
        try {
            return mEmvKernel.importFinalAidConfigsSelect(isSelected, aidblob);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean importCommonEventConfirm(byte eventType, byte[] confirm) {
        try {
            return mEmvKernel.importCommonEventConfirm(eventType, confirm);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only paramsOption is null-checked; aid is forwarded as given.
     */
    public boolean updateAID(EmvParamsOption paramsOption, String aid) {
        Objects.requireNonNull(paramsOption, "EmvParamsOption must not be null");
        try {
            return mEmvKernel.updateAID(paramsOption, aid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean updateCAPK(EmvParamsOption paramsOption, String capk) {
        Objects.requireNonNull(paramsOption, "EmvParamsOption must not be null");
        try {
            return mEmvKernel.updateCAPK(paramsOption, capk);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null, not an empty list, when the remote call fails, so callers must check for null.
     */
    public List<String> readAidParameters(){
        try {
            return mEmvKernel.readAidParameters();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<String> readCAPublicKeyParameters(){
        try {
            return mEmvKernel.readCAPublicKeyParameters();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean updateDRLParams(EmvParamsOption paramsOption, DRLParam param) {
        Objects.requireNonNull(paramsOption, "EmvParamsOption must not be null");
        try {
            return mEmvKernel.updateDRLParams(paramsOption, param);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null aidBytes returns null immediately; an empty array is still sent to the kernel.
     */
    public DRLParam readDrlParam(byte[] aidBytes){
        if (aidBytes == null) {
            return null;
        }
        try {
            return mEmvKernel.readDrlParam(aidBytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns silently when either argument is null, so the callback is never invoked in that
     * case. It sets encryption mode 2 through getPinInfo() and then sends getPinInfo() to the
     * kernel; a remote failure is reported through callback.onError(-9999, message).
     */
    public void createOfflinePinPad(PinPadInfo pinPadInfo, IPinPadPinCallback callback) {
        if (pinPadInfo == null || callback == null) {
            return;
        }
        pinPadInfo.getPinInfo().setEncryMode((byte) 2);
        try {
            mEmvKernel.createOfflinePinPad(pinPadInfo.getPinInfo(), callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            try {
                callback.onError(-9999, e.getMessage());
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

}
