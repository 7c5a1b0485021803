/*
 * Wraps a remote pin pad binder interface and forwards key loading, PIN entry, MAC, TDK
 * encryption, random numbers, check values and signature capture to it. Most methods check their
 * arguments, cast ids to a single byte and make one remote call. A RemoteException is printed and
 * turned into false, null, or a -9999 error passed to the caller's callback. Work keys loaded
 * under a TMK with a check value are loaded first, then read back through getCheckValue and
 * compared here. The only state is the remote reference set in the constructor.
 */
package com.pos.sdk.pinpad;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.Objects;

public class ExternalPinpadDevice implements PinpadCommonDevice {
	/**
	 * Set once in the constructor and never null, because requireNonNull rejects a null binder
	 * there.
	 */
	private final IExternalPinPad mAidlPinPad;

	public ExternalPinpadDevice(@NonNull IExternalPinPad aidlPinPad) {
		mAidlPinPad = Objects.requireNonNull(aidlPinPad);
	}

	@Override
	public boolean loadTek(int tekId, @NonNull byte[] keyData) {
		return loadTek(tekId, keyData, null);
	}

	@Override
	public boolean loadTek(int tekId, @NonNull byte[] keyData, @Nullable byte[] checkValue4Byte) {
		Objects.requireNonNull(keyData);
		// A null check value skips verification; any non-null array must be exactly 4 bytes.
		if (checkValue4Byte != null && checkValue4Byte.length != 4) {
			throw new RuntimeException("Checkvalue should be null or has 4 bytes");
		}
		// Only negative ids are rejected; ids above 127 wrap when cast to byte, so 200 is sent as
		// -56.
		if (tekId < 0) {
			throw new RuntimeException("tekId should be > 0");
		}
		try {
			return mAidlPinPad.downTek((byte) tekId, keyData, checkValue4Byte);
		} catch (RemoteException e) {
			// Swallowing the failure means false covers both a refused load and a failed remote
			// call.
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean loadTekEncryptedTmk(int tekId, int tmkId, @NonNull byte[] keyData) {
		return loadTekEncryptedTmk(tekId, tmkId, keyData, null);
	}

	@Override
	public boolean loadTekEncryptedTmk(int tekId, int tmkId, @NonNull byte[] keyData, @Nullable byte[] checkValue4Byte) {
		Objects.requireNonNull(keyData);
		if (checkValue4Byte != null && checkValue4Byte.length != 4) {
			throw new RuntimeException("Checkvalue should be null or has 4 bytes");
		}
		if (tekId < 0 || tmkId < 0) {
			throw new RuntimeException("tekId and tmkId should be > 0");
		}

		try {
			// The leading byte is always 0 here; only the TEK and TMK ids come from the caller.
			return mAidlPinPad.loadTekEncryptedMainkey((byte) 0, (byte) tekId, (byte) tmkId, keyData, checkValue4Byte);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean loadTmkEncryptedPik(int tmkId, int pikId, byte[] keyData) {
		// The TMK path uses the type codes 0 for PIK, 1 for TDK and 2 for MAK; these
		// three-argument forms go through the id checks.
		return loadTmkEncryptedWorkKey(0, tmkId, pikId, keyData);
	}

	@Override
	public boolean loadTmkEncryptedTdk(int tmkId, int tdkId, byte[] keyData) {
		return loadTmkEncryptedWorkKey(1, tmkId, tdkId, keyData);
	}

	@Override
	public boolean loadTmkEncryptedMak(int tmkId, int makId, byte[] keyData) {
		return loadTmkEncryptedWorkKey(2, tmkId, makId, keyData);
	}

	@Override
	public boolean loadTmkEncryptedPik(int tmkId, int pikId, byte[] keyData, byte[] pikKcv) {
		// Passes both the KeyType for the check value read-back and the numeric code for the load,
		// and goes to the overload that does no id checks.
		return loadTmkEncryptedWorkKey(KeyType.PIK, 0, tmkId, pikId, keyData, pikKcv);
	}

	@Override
	public boolean loadTmkEncryptedTdk(int tmkId, int tdkId, byte[] keyData, byte[] tdkKcv) {
		return loadTmkEncryptedWorkKey(KeyType.TDK, 1, tmkId, tdkId, keyData, tdkKcv);
	}

	@Override
	public boolean loadTmkEncryptedMak(int tmkId, int makId, byte[] keyData, byte[] makKcv) {
		return loadTmkEncryptedWorkKey(KeyType.MAK, 2, tmkId, makId, keyData, makKcv);
	}

	/**
	 * This overload skips the negative id check done by the others. It returns whether the key
	 * loads and, when a check value is given, whether that check value matches.
	 */
	public boolean loadTmkEncryptedWorkKey(KeyType keyType, int type, int tmkId, int workKeyId, @NotNull byte[] keyData,
	                                       @Nullable byte[] checkValue) {
		Objects.requireNonNull(keyData);
		try {
			// The key is sent first; verification only runs if the remote reports that it loaded.
			boolean loaded = mAidlPinPad.disperseWkey((byte) type, keyData, (byte) tmkId, (byte) workKeyId);
			if (loaded && checkValue != null) {
				// Any length other than 4, not only 8, asks for the BYTE8 form.
				final CheckValueType valueType = checkValue.length == 4 ? CheckValueType.BYTE4 : CheckValueType.BYTE8;
				byte[] returnCheckValue = getCheckValue(valueType, keyType, workKeyId);
				// A null read-back from a failed call never equals the given array, so the result
				// is false even though the key already loaded.
				return Arrays.equals(returnCheckValue, checkValue);
			}
			return loaded;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean loadTmkEncryptedWorkKey(int type, int tmkId, int workKeyId, @NonNull byte[] keyData) {
		Objects.requireNonNull(keyData);

		// Unlike the KeyType overload, this one rejects negative ids before calling the remote.
		if (workKeyId < 0 || tmkId < 0) {
			throw new RuntimeException("workKeyId and tmkId should be > 0");
		}

		try {
			return mAidlPinPad.disperseWkey((byte) type, keyData, (byte) tmkId, (byte) workKeyId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean loadTmkEncryptedWorkKey(int type, int tmkId, int workKeyId, @NonNull byte[] keyData,
	                                       @Nullable byte[] checkValue4or8) {
		Objects.requireNonNull(keyData);
		if (workKeyId < 0 || tmkId < 0) {
			throw new RuntimeException("workKeyId and tmkId should be > 0");
		}

		try {
			boolean loaded = mAidlPinPad.disperseWkey((byte) type, keyData, (byte) tmkId, (byte) workKeyId);
			if (loaded && checkValue4or8 != null) {
				KeyType keyType;
				// Maps the numeric code back to the KeyType used for the read-back: 1 gives TDK, 2
				// gives MAK, and 0 or any other code gives PIK.
				switch (type) {
					case 1:
						keyType = KeyType.TDK;
						break;
					case 2:
						keyType = KeyType.MAK;
						break;
					default:
						keyType = KeyType.PIK;
						break;
				}

				final CheckValueType valueType = checkValue4or8.length == 4 ? CheckValueType.BYTE4 : CheckValueType.BYTE8;
				byte[] returnCheckValue = getCheckValue(valueType, keyType, workKeyId);
				return Arrays.equals(returnCheckValue, checkValue4or8);
			}
			return loaded;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean loadTekEncryptedPik(int tekId, int pikId, byte[] keyData) {
		// The TEK path uses different codes from the TMK path: 1 for PIK, 2 for MAK and 3 for TDK.
		return loadTekEncryptedWorkKey(1, tekId, pikId, keyData, null);
	}

	@Override
	public boolean loadTekEncryptedTdk(int tekId, int tdkId, byte[] keyData) {
		return loadTekEncryptedWorkKey(3, tekId, tdkId, keyData, null);
	}

	@Override
	public boolean loadTekEncryptedMak(int tekId, int makId, byte[] keyData) {
		return loadTekEncryptedWorkKey(2, tekId, makId, keyData, null);
	}

	@Override
	public boolean loadTekEncryptedPik(int tekId, int pikId, byte[] keyData, byte[] pikKcv) {
		return loadTekEncryptedWorkKey(1, tekId, pikId, keyData, pikKcv);
	}

	@Override
	public boolean loadTekEncryptedTdk(int tekId, int tdkId, byte[] keyData, byte[] tdkKcv) {
		return loadTekEncryptedWorkKey(3, tekId, tdkId, keyData, tdkKcv);
	}

	@Override
	public boolean loadTekEncryptedMak(int tekId, int makId, byte[] keyData, byte[] makKcv) {
		return loadTekEncryptedWorkKey(2, tekId, makId, keyData, makKcv);
	}

	@Override
	public boolean loadTekEncryptedWorkKey(int keyType, int tekId, int workKeyId,
	                                       @NonNull byte[] keyData, @Nullable byte[] checkValue4Byte) {
		Objects.requireNonNull(keyData);
		// Check values on this path must be 4 bytes and go to the remote with the key, instead of
		// being compared locally as in the TMK path.
		if (checkValue4Byte != null && checkValue4Byte.length != 4) {
			throw new RuntimeException("Checkvalue should be null or has 4 bytes");
		}
		if (workKeyId < 0 || tekId < 0) {
			throw new RuntimeException("workKeyId and tekId should be > 0");
		}
		try {
			return mAidlPinPad.loadTekEncryptedWorkKey((byte) keyType, (byte) tekId, (byte) workKeyId, keyData, checkValue4Byte);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean loadTmk(int tmkId, @NonNull byte[] keyData) {
		Objects.requireNonNull(keyData);
		if (tmkId < 0) {
			throw new RuntimeException("tmkId should be > 0");
		}
		try {
			// A master key load takes the key data and id only, with no check value.
			return mAidlPinPad.disperseMkey(keyData, (byte) tmkId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void getPin(@NonNull PinPadInfo pinInput, @NonNull IPinPadPinCallback callback) {
		try {
			// Entered PIN data or errors reach the caller through callback; this method itself
			// returns nothing.
			mAidlPinPad.getPin(pinInput.getPinInfo(), callback);
		} catch (RemoteException e) {
			e.printStackTrace();
			// As in getPinWithTime, the failed remote call is reported with code -9999.
			if (callback != null) {
				try {
					callback.onError(-9999, e.getMessage());
				} catch (RemoteException re) {
					re.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] getMac(@NonNull PinPadMacInfo macInput) {
		try {
			// Returns null when the remote call fails.
			return mAidlPinPad.getMac(macInput.getMacInfo());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void getPinWithTime(@NotNull PinPadInfo pinInput,
	                           @NotNull IPinPadPinCallback callback, int timeout) {
		try {
			// The timeout is passed to the remote unchanged, with no range check here.
			mAidlPinPad.getPinWithTime(pinInput.getPinInfo(), callback, timeout);
		} catch (RemoteException e) {
			e.printStackTrace();
			if (callback != null) {
				try {
					callback.onError(-9999, e.getMessage());
				} catch (RemoteException re) {
					re.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] encryptDataByTdk(int tdkId, @NonNull byte[] data, boolean enc) {
		// Passes a null iv to the four-argument form.
		return encryptDataByTdk(tdkId, data, enc, null);
	}

	@Override
	public byte[] encryptDataByTdk(int tdkId, @NonNull byte[] data, boolean enc, @Nullable byte[] iv) {
		if (tdkId < 0) {
			throw new RuntimeException("tdkId should be > 0");
		}
		Objects.requireNonNull(data);
		try {
			// The enc flag is forwarded as given; the encrypt and decrypt methods differ only in
			// which remote method they call.
			return mAidlPinPad.encryptByTDK(enc, (byte) tdkId, data, iv);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public byte[] decryptDataByTdk(int tdkId, @NonNull byte[] data, boolean enc) {
		// Passes a null iv to the four-argument form.
		return decryptDataByTdk(tdkId, data, enc, null);
	}

	@Override
	public byte[] decryptDataByTdk(int tdkId, @NonNull byte[] data, boolean enc, @Nullable byte[] iv) {
		if (tdkId < 0) {
			throw new RuntimeException("tdkId should be > 0");
		}
		Objects.requireNonNull(data);
		try {
			return mAidlPinPad.decryptByTDK(enc, (byte) tdkId, data, iv);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Kept only for callers; it does nothing.
	 */
	@Deprecated
	public void confirmGetPin() {
	}

	public void stopGetPin() {
		try {
			// Asks the remote to end a PIN entry started by getPin or getPinWithTime.
			mAidlPinPad.stopGetPin();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] getRandom() {
		try {
			return mAidlPinPad.getRandom();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public byte[] getCheckValue(@NotNull KeyType type, int keyIndex) {
		// Defaults to the 4-byte form.
		return getCheckValue(CheckValueType.BYTE4, type, keyIndex);
	}

	@Override
	public byte[] getCheckValue(@NotNull CheckValueType valueType, @NotNull KeyType type, int keyIndex) {
		if (keyIndex < 0) {
			throw new RuntimeException("keyId should be > 0");
		}

		try {
			// Both enums go over as their ordinal, so BYTE4 is sent as 0 and BYTE8 as 1, and the
			// KeyType constant order decides the key type byte.
			return mAidlPinPad.getCheckValue((byte) valueType.ordinal(),
					(byte) type.ordinal(), (byte) keyIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Always returns false without contacting the remote.
	 */
	@Deprecated
	public boolean setPinpadCancelMode(boolean forbidden) {
		return false;
	}

	/**
	 * Always returns false without contacting the remote.
	 */
	@Deprecated
	public boolean setKeyVoice(boolean enable) {
		return false;
	}

	public boolean isExist() {
		try {
			// False means either no device or a failed remote call.
			return mAidlPinPad.isExist();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void startSign(String msg, IOnSignListener listener) {
		try {
			// The outcome arrives through listener's onSignSucceed or onSignFailed.
			mAidlPinPad.startSign(msg, listener);
		} catch (RemoteException e) {
			e.printStackTrace();
			if (listener != null) {
				try {
					// A failed remote call is reported with the same -9999 code that the PIN
					// methods use.
					listener.onSignFailed(-9999);
				} catch (RemoteException re) {
					re.printStackTrace();
				}
			}
		}
	}

	public void reset() {
		try {
			// Failures are only printed, so the caller gets no sign that the reset did not happen.
			mAidlPinPad.reset();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
