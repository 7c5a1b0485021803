/*
 * Exposes a payment terminal's printer and EMV kernel to Flutter over a method channel.
 * onAttachedToEngine registers the channel and asynchronously fills the two device fields that
 * every later call reads, and onMethodCall dispatches on the method name, calls the device and
 * answers the Flutter result. In each branch an exception thrown by the device call is printed and
 * answered as error code "-9999". The card-reading branches answer later from SDK callbacks
 * instead of when the call returns, and startEmvProcess takes its transaction settings from
 * createEmvTransParam.
 */
package com.garvefen.cpay.cpay_plugin;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;

import com.pos.sdk.DeviceManager;
import com.pos.sdk.DevicesFactory;
import com.pos.sdk.callback.ResultCallback;
import com.pos.sdk.emv.CommonTrackData;
import com.pos.sdk.emv.EmvEndEvent;
import com.pos.sdk.emv.EmvKernelDevice;
import com.pos.sdk.emv.EmvParamSettingBean;
import com.pos.sdk.emv.EmvParamsOption;
import com.pos.sdk.emv.EmvTransParam;
import com.pos.sdk.emv.EmvTransType;
import com.pos.sdk.emv.IEmvKernelListener;
import com.pos.sdk.emv.OnCheckCardResult;
import com.pos.sdk.printer.PrinterDevice;
import com.pos.util.HexUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpayPlugin implements FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;

  /**
   * Printer handle, set by the DevicesFactory callback and read only by the printPdfReceipt
   * branch.
   */
  private PrinterDevice mPrinter;
  /**
   * EMV kernel handle, set in the same callback as mPrinter and read by every branch except
   * printPdfReceipt and the notImplemented fallback.
   */
  private EmvKernelDevice mEmvKernelDevice;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one the Dart side opens, or no calls reach onMethodCall.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "cpay_plugin");

    // The device handles are delivered asynchronously. Until onFinish runs, mPrinter and
    // mEmvKernelDevice stay null, so a method call that arrives earlier throws a
    // NullPointerException, which that branch's catch prints and answers as error -9999.
    DevicesFactory.create(flutterPluginBinding.getApplicationContext(), new ResultCallback<DeviceManager>() {
      @Override
      public void onFinish(DeviceManager result) {
        mPrinter = result.getPrintDevice();

        mEmvKernelDevice = result.getEmvKernelDevice();
      }
      @Override
      public void onError(int errorCode, String msg) {

      }
    });

    // The handler is registered as soon as the device request has started, not after it finishes.
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    if (call.method.equals("printPdfReceipt")) {
      try {
        // The arguments are cast unchecked to a string map; if Dart sends no map, data is null,
        // data.get throws, and the catch below answers "-9999".
        Map<String, String> data = call.arguments();
        // The Dart side must send standard Base64; line breaks are tolerated.
        byte[] bitmapBytes = Base64.decode(data.get("bitmap"), Base64.DEFAULT);

        // The bitmap is queued first and printed by printSync, so success(0) is sent only after
        // printSync returns without throwing.
        mPrinter.addBitmapPrintItem(bitmapBytes);

        Bundle bundle = new Bundle();
        mPrinter.printSync(bundle);
        result.success(0);
      } catch (Exception ex) {
        ex.printStackTrace();
        result.error("-9999", ex.getMessage(), null);
      }
    } else if (call.method.equals("updateAid")) {
      try {
        Map<String, String> data = call.arguments();
        String aid = data.get("aid");

        // The AID string is passed unchanged with the ADD option; the reply 0 only means the call
        // did not throw.
        mEmvKernelDevice.updateAID(EmvParamsOption.ADD, aid);
        result.success(0);
      } catch (Exception ex) {
        ex.printStackTrace();
        result.error("-9999", ex.getMessage(), null);
      }
    } else if (call.method.equals("isAidIsEmpty")) {
      try {
        // The reply is true when the list is empty and false when AID parameters are present.
        if (mEmvKernelDevice.readAidParameters().isEmpty()) {
          result.success(true);
        } else {
          result.success(false);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        result.error("-9999", ex.getMessage(), null);
      }
    } else if (call.method.equals("isCapkIsEmpty")) {
      try {
        // As with AIDs, the reply is true when no CA public keys are stored and false when some
        // are present.
        if (mEmvKernelDevice.readCAPublicKeyParameters().isEmpty()) {
          result.success(true);
        } else {
          result.success(false);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        result.error("-9999", ex.getMessage(), null);
      }
    } else if (call.method.equals("updateCapk")) {
      try {
        Map<String, String> data = call.arguments();
        String capk = data.get("capk");

        // Like updateAid, the key string goes to the kernel unchanged with ADD, and 0 only means
        // no exception.
        mEmvKernelDevice.updateCAPK(EmvParamsOption.ADD, capk);
        result.success(0);
      } catch (Exception ex) {
        ex.printStackTrace();
        result.error("-9999", ex.getMessage(), null);
      }
    } else if (call.method.equals("checkCard")) {
      try {
        // The timeout argument is 20 * 1000, which is 20000. Only onFindRFCard and onError answer
        // Flutter, so a magnetic or IC card find leaves the call unanswered.
        mEmvKernelDevice.checkCard(false, false, true, 20 * 1000, new OnCheckCardResult() {
          @Override
          public void onFindMagCard(CommonTrackData trackData) {
          }

          @Override
          public void onFindICCard() {
          }

          @Override
          public void onFindRFCard() {
            // Success 0 tells Dart that a contactless card was detected.
            result.success(0);
          }

          @Override
          public void onError(int code, String message) {
            // The kernel's numeric code becomes the Flutter error code string, for example 5
            // becomes "5".
            result.error(String.valueOf(code), message, null);
          }
        });
      } catch (Exception ex) {
        ex.printStackTrace();
        result.error("-9999", ex.getMessage(), null);
      }
    } else if (call.method.equals("abortEmvProcess")) {
      try {
        mEmvKernelDevice.abortEmv();

        result.success(0);
      } catch (Exception ex) {
        ex.printStackTrace();
        result.error("-9999", ex.getMessage(), null);
      }
    } else if (call.method.equals("startEmvProcess")) {
      // A Flutter result may be answered only once, yet several listener callbacks and the outer
      // catch could each try; compareAndSet lets only the first one reply. The flag is atomic
      // because the listener's callbacks may run on a thread other than the one that called
      // onMethodCall.
      AtomicBoolean answered = new AtomicBoolean();
      try {
        // The Flutter result is answered once, from the first of the kernel listener callbacks
        // onConfirmCardInfo, onTransResult or onError, rather than when processEmv returns.
        mEmvKernelDevice.processEmv(EmvTransType.SALE_GOODS, createEmvTransParam(), new IEmvKernelListener.Stub() {
          private String mCardNo = "";

          @Override
          public void onRequestAccount() throws RemoteException {
          }

          @Override
          public void onRequestAmount(int transType) throws RemoteException {
            // The kernel's amount request is answered with the same fixed twelve-digit string
            // whatever transType is.
            mEmvKernelDevice.importAmount("000000000001");
          }

          @Override
          public void onRequestPin(boolean isPinBypass, String pan, int tryTimes) throws RemoteException {
          }

          @Override
          public void onConfirmCardInfo(String cardNo) throws RemoteException {
            // The card number becomes the success value; after this, the onTransResult and onError
            // replies are skipped.
            if (answered.compareAndSet(false, true)) result.success(cardNo);
          }

          @Override
          public void onTransResult(byte transResult, String message) throws RemoteException {
            // The raw result code and message are only logged here.
            System.out.println(transResult);

            System.out.println(message);

            try {
              // The message is parsed only to print its status. Whether parsing works or throws,
              // Flutter receives an error carrying transResult and the message unless
              // onConfirmCardInfo answered first.
              EmvEndEvent event = new EmvEndEvent(message);

              String emvStatus = event.getEmvStatus();

              System.out.println(emvStatus);

              if (answered.compareAndSet(false, true)) result.error(String.valueOf(transResult), message, null);
            } catch (Exception ex) {
              if (answered.compareAndSet(false, true)) result.error(String.valueOf(transResult), message, null);
              ex.printStackTrace();
            }
          }

          @Override
          public void onConfirmFinalSelect(byte[] aidBlob) throws RemoteException {
            // The AID data the kernel offered is passed straight back together with false.
            mEmvKernelDevice.importFinalAidConfigsSelect(false, aidBlob);
          }

          @Override
          public void onCommonConfirm(byte[] event) throws RemoteException {
          }

          @Override
          public void onSignatureRequest() throws RemoteException {
          }

          @Override
          public void onRequestOnline() throws RemoteException {
          }

          @Override
          public void onRequestUserAuth(int authType, byte[] authData) throws RemoteException {
          }

          @Override
          public void onRequestEcashTipsConfirm() throws RemoteException {
            // Any e-cash tip prompt is answered with false.
            mEmvKernelDevice.importECashTipConfirmRes(false);
          }

          @Override
          public void onCvmFlagVerify() throws RemoteException {
          }

          @Override
          public void onRequestVoiceTipConfirm() throws RemoteException {
          }

          @Override
          public void onRequestTipsConfirm(byte[] tips, byte[] extra) throws RemoteException {
          }

          @Override
          public void onRequestAidSelect(int min, String[] aids) throws RemoteException {
          }

          @Override
          public void onError(int code, String message) throws RemoteException {
            // A kernel error reaches Dart only if neither onConfirmCardInfo nor onTransResult has
            // answered yet.
            if (answered.compareAndSet(false, true)) result.error(String.valueOf(code), message, null);
          }
        });
      } catch (Exception ex) {
        ex.printStackTrace();
        // This catches exceptions thrown before or during the processEmv call itself, such as a
        // null kernel handle, and the flag keeps it from replying after a callback already has.
        if (answered.compareAndSet(false, true)) result.error("-9999", ex.getMessage(), null);
      }
    } else if (call.method.equals("stopCheckCard")) {
      try {
        // Success 0 follows once stopCheckCard returns without throwing.
        mEmvKernelDevice.stopCheckCard();

        result.success(0);
      } catch (Exception ex) {
        ex.printStackTrace();
        result.error("-9999", ex.getMessage(), null);
      }
    } else {
      // Any method name not matched above is reported to Dart as not implemented.
      result.notImplemented();
    }
  }

  /**
   * Builds the parameters for startEmvProcess: the RF flow, one parameter setting bean, forced
   * online off, kernel data TLV bytes converted from a hex string, and an extras bundle. A new
   * object is built for each call.
   */
  private EmvTransParam createEmvTransParam() {
    Bundle bundle = new Bundle();
    // The bundle lists five tags, given as hex text, under the key EMV_RESERVED_TAG_LIST.
    bundle.putStringArray("EMV_RESERVED_TAG_LIST", new String[] {
      "9F26",
      "57",
      "95",
      "5F34",
      "5F24"
    });
    
    // HexUtils converts the hex text into the raw bytes the builder takes.
    return new EmvTransParam.Builder()
      .setEmvFlow(EmvTransParam.EmvFlow.RF)
      .addParamSettingBean(new EmvParamSettingBean((byte)0x12, new byte[]{0x11, 0x02}))
      .setForceOnline(false)
      .setProcessKernelDataTlv(HexUtils.hexStringToByte("5F2A020888"))
      .setExtraParams(bundle).create();
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Only the call handler is cleared; mPrinter and mEmvKernelDevice keep their handles.
    channel.setMethodCallHandler(null);
  }
}
