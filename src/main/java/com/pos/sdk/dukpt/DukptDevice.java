package com.pos.sdk.dukpt;

import android.os.Bundle;
import android.os.RemoteException;

import com.pos.sdk.pinpad.IPinPadPinCallback;

import java.util.Objects;

public class DukptDevice {

    private final IDukpt mAidlDukpt;

    public DukptDevice(IDukpt iDukpt) {
        mAidlDukpt = Objects.requireNonNull(iDukpt);
    }

    /**
     * Codes passed to the service must match its numbering. TDES_112 and any unlisted value fall
     * through to 0.
     */
    private int getAlgoInt(DukptAlgo algo) {
        switch (algo) {
            case TDES_168:
                return 1;
            case AES_128:
                return 2;
            case AES_192:
                return 3;
            case AES_256:
                return 4;
        }
        return 0;
    }

    /**
     * derive dukpt key with default transaction number and mode type
     *
     * @param algo     algorithm,tdes or aes
     * @param groupIdx group index
     * @return derived key, null if operation fails
     */
    public byte[] derivedKey(DukptAlgo algo, int groupIdx) {
        // Defaults are a transaction number of 11 and a mode mask of 0x1fffff, which is all 21 low
        // bits set (2097151).
        return derivedKey(algo, groupIdx, 11, 0x1fffff);
    }

    /**
     * derive dukpt key
     *
     * @param algo     algorithm,tdes or aes
     * @param groupIdx group index:0-49,according to other method set/get key index is same
     * @param transNo   real transaction number,only 21 bits used when use KEY_USE_MODE_PIN/MAC/DATA as 1. other bits is discard.(4byte little-endian type)
     * @param modeType like DUKPT_IPEK_LOAD mode mask,reference protected struct device_dukpt_derivekey_modetype
     * @return derived key, null if operation fails
     */
    public byte[] derivedKey(DukptAlgo algo, int groupIdx, int transNo, int modeType) {
        Objects.requireNonNull(algo);
        try {
            return mAidlDukpt.dukptDerivedKey(getAlgoInt(algo), groupIdx, transNo, modeType);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * do dukpt get pin
     *
     * @param dukptPinInfo {@code DukptPinInfo}
     * @param callback     return pin result {@code IPinPadPinCallback}
     */
    public void getDukptPin(DukptAlgo algo, DukptPinInfo dukptPinInfo, IPinPadPinCallback callback) {
        Objects.requireNonNull(algo);
        try {
            // The card-number deal type is read from PinInfo and also passed as a separate
            // argument. dukptPinInfo must not be null.
            mAidlDukpt.getDukptPin(getAlgoInt(algo), dukptPinInfo.getmPinInfo().getCardNoDealType(), dukptPinInfo.getmPinInfo(), callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A remote failure is reported through the callback with -9999, so callers can wait on
            // the callback alone. A null callback means the failure is only logged.
            if (callback != null)
                try {
                    callback.onError(-9999, e.getMessage());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
        }
    }

    /**
     * do dukpt mac operation
     *
     * @param algo     algorithm,tdes or aes
     * @param groupIdx group index
     * @param sendTmp  support 8bytes alignment,do not support more than 1024bytes
     * @return success return MAC result,fail return null
     */
    public byte[] getDukptMac(DukptAlgo algo, int groupIdx, byte[] sendTmp) {
        // Uses MAC_MODE_DES_5 by default.
        return getDukptMac(algo, groupIdx, sendTmp, DukptMacMode.MAC_MODE_DES_5);
    }

    /**
     * do dukpt mac operation
     *
     * @param algo     algorithm,tdes or aes
     * @param groupIdx group index
     * @param sendTmp  support 8bytes alignment,do not support more than 1024bytes
     * @param macMode  mac mode ,refer {@link DukptMacMode}
     * @return success return MAC result,fail return null
     */
    public byte[] getDukptMac(DukptAlgo algo, int groupIdx, byte[] sendTmp, int macMode) {
        Objects.requireNonNull(algo);
        try {
            // macMode is narrowed to a byte, so only the low 8 bits reach the service.
            return mAidlDukpt.getDukptMac(getAlgoInt(algo), groupIdx, (byte) macMode, sendTmp);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * load ipek to device with ksn
     *
     * @param algo     algorithm,tdes or aes
     * @param groupIdx group index
     * @param ipek     ipek to load
     * @param ksn      ksn to load
     * @return return 0 if operation is successful
     */
    public int loadIpek(DukptAlgo algo, int groupIdx, byte[] ipek, byte[] ksn) {
        Objects.requireNonNull(algo);
        try {

            return mAidlDukpt.loadIPEK(getAlgoInt(algo), groupIdx, ipek, ksn);
        } catch (RemoteException e) {
            e.printStackTrace();
            // -9999 marks a remote failure, kept apart from the service's 0 for success.
            return -9999;
        }
    }

    /**
     * set dukpt data,data len support 8,16,32,64,128,256,512,1024. 512 and 1024 bytes will take few seconds to do encryption/decryption
     *
     * @param algo     algorithm,tdes or aes
     * @param groupIdx group index
     * @param data     25-16384 bytes support 5-16384. The input and output data lengths are not exactly the same for individual length data.
     * @return output encryption data  ,null if return fail
     */
    public byte[] getDecData(DukptAlgo algo, int groupIdx, byte[] data) {
        try {
            // Always asks for encryption (isEncdata true).
            return mAidlDukpt.getDecData(getAlgoInt(algo), groupIdx, data, true);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * set dukpt data,data len support 8,16,32,64,128,256,512,1024. 512 and 1024 bytes will take few seconds to do encryption/decryption
     *
     * @param algo      algorithm,tdes or aes
     * @param groupIdx  group index
     * @param data      25-16384 bytes support 5-16384. The input and output data lengths are not exactly the same for individual length data.
     * @param isEncdata true:encrypt data   false: decrypt data
     * @return output encryption data  ,null if return fail
     */
    public byte[] getDecData(DukptAlgo algo, int groupIdx, byte[] data, boolean isEncdata) {
        Objects.requireNonNull(algo);
        try {
            return mAidlDukpt.getDecData(getAlgoInt(algo), groupIdx, data, isEncdata);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * get dukpt encryption data without input vector
     *
     * @param groupIdx group index
     * @param data     it must be equal 8 for TDES
     * @param algo     dukpt algo {@code DukptAlgo}
     * @return encryption data,null if return fail
     */
    public byte[] getDukptData(DukptAlgo algo, int groupIdx, byte[] data) {
        Objects.requireNonNull(algo);
        try {
            // Encrypts with no input vector and no options bundle.
            return mAidlDukpt.getDukptData(getAlgoInt(algo), groupIdx, data, true, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * get dukpt encryption or decryption data
     *
     * @param groupIdx  group index
     * @param data      it must be equal 8 for TDES
     * @param isEncData true:encryption data false:decryption data
     * @param algo      dukpt algo {@code DukptAlgo}
     * @param indV      increase input vector,only aes used.TDES no need
     * @return result data,null if return fail
     */
    public byte[] getDukptData(DukptAlgo algo, int groupIdx, byte[] data, boolean isEncData, byte[] indV) {
        Objects.requireNonNull(algo);
        try {
            return mAidlDukpt.getDukptData(getAlgoInt(algo), groupIdx, data, isEncData, indV, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * get dukpt encryption or decryption data
     *
     * @param groupIdx   group index
     * @param data       it must be equal 8 for TDES
     * @param isEncData  true:encryption data false:decryption data
     * @param algo       dukpt algo {@code DukptAlgo}
     * @param indV       increase input vector,only aes used.TDES no need
     * @param algoRevert if true will use invert data before do des. isEncData is true,use data invert input and from result output. isEncData is false,use result
     *                   input and invert result output
     * @return result data,null if return fail
     */
    public byte[] getDukptData(DukptAlgo algo, int groupIdx, byte[] data, boolean isEncData, byte[] indV, boolean algoRevert) {
        Objects.requireNonNull(algo);
        Bundle bundle = new Bundle();
        // The key "ALGO_REVERSE" must match what the service reads from the bundle.
        bundle.putBoolean("ALGO_REVERSE", algoRevert);
        try {
            return mAidlDukpt.getDukptData(getAlgoInt(algo), groupIdx, data, isEncData, indV, bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }


}
