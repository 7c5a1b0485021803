// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.pos.sdk.EnumDevice;
import com.pos.sdk.IDeviceManager;
import com.pos.sdk.authority.IMethodAuth;
import com.pos.sdk.beep.IBeep;
import com.pos.sdk.exserialport.IExSerialPort;
import com.pos.sdk.iccard.IIcCard;
import com.pos.sdk.led.ILed;
import com.pos.sdk.magcard.IMagCard;
import com.pos.sdk.mifare.IMifare;
import com.pos.sdk.scan.IScanner;
import com.pos.sdk.scanpro.IScanPro;
import com.pos.sdk.sys.ISystemSettingService;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the terminal's device service, which runs as another app on a real terminal. It
 * hands out one stand-in per device. Every binder it hands out, and its own, answers
 * queryLocalInterface with null, so each SDK call is marshalled by the SDK's Proxy through Parcel
 * and arrives in the stand-in's Stub.onTransact, as from another process.
 * What a person or a card does comes in through the calls at the bottom: tap, insert, swipe,
 * typeDigits, pressEnter and sign.
 */
public class TerminalService extends IDeviceManager.Stub {
    /**
     * The card the person presents: the reader it is at, its PAN and, when swiped, its track 2.
     */
    String cardReader;
    String cardPan;
    String cardTrack2;
    final PinEntry pinEntry = new PinEntry();

    private final EmvKernelStandIn emvKernel = new EmvKernelStandIn(this);
    private final ExternalPinpadStandIn externalPinpad = new ExternalPinpadStandIn(pinEntry);
    private final Map<EnumDevice, IBinder> devices = new EnumMap<>(EnumDevice.class);

    public TerminalService() {
        devices.put(EnumDevice.PRINTER, remote(new PrinterStandIn()));
        devices.put(EnumDevice.EMV, remote(emvKernel));
        devices.put(EnumDevice.PINPAD, remote(new PinpadStandIn(pinEntry)));
        devices.put(EnumDevice.EXTERNAL_PINPAD, remote(externalPinpad));
        devices.put(EnumDevice.DUKPT, remote(new DukptStandIn(pinEntry)));
        devices.put(EnumDevice.PERSIST_STORAGE, remote(new PersistStorageStandIn()));
        devices.put(EnumDevice.RF_CARD, remote(new RfCardStandIn(this, emvKernel)));
        EnumDevice[] psams = {EnumDevice.PSAM1, EnumDevice.PSAM2, EnumDevice.PSAM3,
                EnumDevice.PSAM4, EnumDevice.PSAM5, EnumDevice.PSAM6};
        for (int i = 0; i < psams.length; i++) {
            devices.put(psams[i], remote(new PsamStandIn(i + 1)));
        }
        devices.put(EnumDevice.SERIAL_PORT, remote(new LoopbackSerialPort()));
        devices.put(EnumDevice.K9DOCK, remote(new LoopbackDock()));
        devices.put(EnumDevice.BEEP, remote(new IBeep.Stub() { }));
        devices.put(EnumDevice.LED, remote(new ILed.Stub() { }));
        devices.put(EnumDevice.SCANNER, remote(new IScanner.Stub() { }));
        devices.put(EnumDevice.SCANPRO, remote(new IScanPro.Stub() { }));
        devices.put(EnumDevice.IC_CARD, remote(new IIcCard.Stub() { }));
        devices.put(EnumDevice.MAG_CARD, remote(new IMagCard.Stub() { }));
        devices.put(EnumDevice.MIFARE, remote(new IMifare.Stub() { }));
        devices.put(EnumDevice.EX_SERIAL_PORT_1, remote(new IExSerialPort.Stub() { }));
        devices.put(EnumDevice.EX_SERIAL_PORT_2, remote(new IExSerialPort.Stub() { }));
        devices.put(EnumDevice.SYSTEM, remote(new ISystemSettingService.Stub() { }));
        devices.put(EnumDevice.METHOD_AUTH, remote(new IMethodAuth.Stub() { }));
    }

    /**
     * The service's own binder, as bindService hands it to the SDK.
     */
    public IBinder binder() {
        return remote(this);
    }

    @Override
    public IBinder getDevice(EnumDevice device) {
        return devices.get(device);
    }

    /**
     * A binder that is not the stub itself, so queryLocalInterface answers null, and whose
     * transact goes into the stub's onTransact.
     */
    private static IBinder remote(Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    /**
     * The person taps a contactless card.
     */
    public void tap(String pan) {
        presentCard("RF", pan, null);
    }

    /**
     * The person inserts a chip card.
     */
    public void insert(String pan) {
        presentCard("IC", pan, null);
    }

    /**
     * The person swipes a magnetic card; its PAN is track 2 up to the separator.
     */
    public void swipe(String track2) {
        presentCard("MAG", track2.split("[=D]")[0], track2);
    }

    private void presentCard(String reader, String pan, String track2) {
        cardReader = reader;
        cardPan = pan;
        cardTrack2 = track2;
    }

    /**
     * The person types digits on the PIN pad that is asking for a PIN.
     */
    public void typeDigits(String digits) throws RemoteException {
        pinEntry.type(digits);
    }

    /**
     * The person presses enter on the PIN pad that is asking for a PIN.
     */
    public void pressEnter() throws RemoteException {
        pinEntry.enter();
    }

    /**
     * The person signs on the external pinpad that asked for a signature.
     */
    public void sign() throws RemoteException {
        externalPinpad.sign();
    }
}
