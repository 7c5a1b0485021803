/*
 * Hands out typed wrappers for the point-of-sale hardware services behind one remote
 * IDeviceManager binder. Each getter asks the manager, through getDevice, for the IBinder of one
 * EnumDevice constant. It turns that binder into the matching AIDL interface with Stub.asInterface
 * and wraps it in a new device object. Nothing is cached, so each call makes one remote lookup and
 * a fresh wrapper. The only state is the manager reference, which DevicesFactory creates once the
 * service connects.
 */
package com.pos.sdk;

import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.authority.IMethodAuth;
import com.pos.sdk.authority.MethodAuthDevice;
import com.pos.sdk.beep.BeepDevice;
import com.pos.sdk.beep.IBeep;
import com.pos.sdk.dock.DockDevice;
import com.pos.sdk.dock.IDock;
import com.pos.sdk.dukpt.DukptDevice;
import com.pos.sdk.dukpt.IDukpt;
import com.pos.sdk.emv.EmvKernelDevice;
import com.pos.sdk.emv.IEmvKernel;
import com.pos.sdk.exserialport.ExSerialPortDevice;
import com.pos.sdk.exserialport.IExSerialPort;
import com.pos.sdk.iccard.IIcCard;
import com.pos.sdk.iccard.IcCardDevice;
import com.pos.sdk.led.ILed;
import com.pos.sdk.led.LedDevice;
import com.pos.sdk.magcard.IMagCard;
import com.pos.sdk.magcard.MagCardDevice;
import com.pos.sdk.mifare.IMifare;
import com.pos.sdk.mifare.MifareDevice;
import com.pos.sdk.pinpad.ExternalPinpadDevice;
import com.pos.sdk.pinpad.IExternalPinPad;
import com.pos.sdk.pinpad.IPersistStorage;
import com.pos.sdk.pinpad.IPinPad;
import com.pos.sdk.pinpad.PersistStorageDevice;
import com.pos.sdk.pinpad.PinpadDevice;
import com.pos.sdk.printer.IPrinter;
import com.pos.sdk.printer.PrinterDevice;
import com.pos.sdk.psam.IPsam;
import com.pos.sdk.psam.PsamDevice;
import com.pos.sdk.rfcard.IRFCard;
import com.pos.sdk.rfcard.RfCardDevice;
import com.pos.sdk.scan.IScanner;
import com.pos.sdk.scan.ScanDevice;
import com.pos.sdk.scan.ScanProDevice;
import com.pos.sdk.scanpro.IScanPro;
import com.pos.sdk.serialport.ISerialPort;
import com.pos.sdk.serialport.SerialPortDevice;
import com.pos.sdk.sys.ISystemSettingService;
import com.pos.sdk.sys.SystemDevice;

public class DeviceManager {
    /**
     * Set only by the constructor. DevicesFactory.create reads it through getManager and treats a
     * non-null value as an already usable connection.
     */
    private volatile IDeviceManager manager;

    /**
     * The service is stored without a null check, so a null argument only fails later, with a
     * NullPointerException on the first getDevice call.
     */
    public DeviceManager(IDeviceManager service) {
        this.manager = service;
    }

    /**
     * This getter and every getter below builds a new wrapper and makes a new remote lookup on
     * each call. Callers that need the same instance again should keep the returned object.
     */
    public DukptDevice getDukptDevice() {
        return new DukptDevice(IDukpt.Stub.asInterface(this.getDevice(EnumDevice.DUKPT)));
    }

    public PinpadDevice getPinpadDevice() {
        return new PinpadDevice(IPinPad.Stub.asInterface(this.getDevice(EnumDevice.PINPAD)));
    }

    public ExternalPinpadDevice getExternalPinpadDevice() {
        return new ExternalPinpadDevice(IExternalPinPad.Stub.asInterface(this.getDevice(EnumDevice.EXTERNAL_PINPAD)));
    }

    public PersistStorageDevice getPersistStorageDevice() {
        return new PersistStorageDevice(IPersistStorage.Stub.asInterface(this.getDevice(EnumDevice.PERSIST_STORAGE)));
    }

    public SystemDevice getSystemDevice() {
        return new SystemDevice(ISystemSettingService.Stub.asInterface(this.getDevice(EnumDevice.SYSTEM)));
    }

    public MethodAuthDevice getMethodAuthDevice() {
        return new MethodAuthDevice(IMethodAuth.Stub.asInterface(this.getDevice(EnumDevice.METHOD_AUTH)));
    }

    public BeepDevice getBeepDevice() {
        return new BeepDevice(IBeep.Stub.asInterface(this.getDevice(EnumDevice.BEEP)));
    }

    public ScanDevice getScanDevice() {
        return new ScanDevice(IScanner.Stub.asInterface(this.getDevice(EnumDevice.SCANNER)));
    }

    public ScanProDevice getScanProDevice() {
        return new ScanProDevice(IScanPro.Stub.asInterface(this.getDevice(EnumDevice.SCANPRO)));
    }

    public LedDevice getLedDevice() {
        return new LedDevice(ILed.Stub.asInterface(this.getDevice(EnumDevice.LED)));
    }

    public PrinterDevice getPrintDevice() {
        return new PrinterDevice(IPrinter.Stub.asInterface(this.getDevice(EnumDevice.PRINTER)));
    }

    public EmvKernelDevice getEmvKernelDevice() {
        return new EmvKernelDevice(IEmvKernel.Stub.asInterface(this.getDevice(EnumDevice.EMV)));
    }

    public IcCardDevice getIcDevice() {
        return new IcCardDevice(IIcCard.Stub.asInterface(this.getDevice(EnumDevice.IC_CARD)));
    }

    public RfCardDevice getRfDevice() {
        return new RfCardDevice(IRFCard.Stub.asInterface(this.getDevice(EnumDevice.RF_CARD)));
    }

    public MagCardDevice getMagneticDevice() {
        return new MagCardDevice(IMagCard.Stub.asInterface(this.getDevice(EnumDevice.MAG_CARD)));
    }

    public MifareDevice getMifareDevice() {
        return new MifareDevice(IMifare.Stub.asInterface(this.getDevice(EnumDevice.MIFARE)));
    }

    public SerialPortDevice getSerialPortDevice() {
        return new SerialPortDevice(ISerialPort.Stub.asInterface(this.getDevice(EnumDevice.SERIAL_PORT)));
    }

    public DockDevice getDockDevice() {
        return new DockDevice(IDock.Stub.asInterface(this.getDevice(EnumDevice.K9DOCK)));
    }

    /**
     * Indexes 1 to 6 map to PSAM1 to PSAM6, so index 4 selects PSAM4. Any other value, such as 0
     * or 7, returns null without contacting the service, so callers must check the result.
     */
    public PsamDevice getPsamDevice(int index) {
        if (index == 1) {
            return new PsamDevice(IPsam.Stub.asInterface(this.getDevice(EnumDevice.PSAM1)));
        } else if (index == 2) {
            return new PsamDevice(IPsam.Stub.asInterface(this.getDevice(EnumDevice.PSAM2)));
        } else if (index == 3) {
            return new PsamDevice(IPsam.Stub.asInterface(this.getDevice(EnumDevice.PSAM3)));
        } else if (index == 4) {
            return new PsamDevice(IPsam.Stub.asInterface(this.getDevice(EnumDevice.PSAM4)));
        } else if (index == 5) {
            return new PsamDevice(IPsam.Stub.asInterface(this.getDevice(EnumDevice.PSAM5)));
        } else {
            return index == 6 ? new PsamDevice(IPsam.Stub.asInterface(this.getDevice(EnumDevice.PSAM6))) : null;
        }
    }

    /**
     * Only index 1 selects EX_SERIAL_PORT_1. Every other value, including 0, 2 or a negative
     * number, falls through to EX_SERIAL_PORT_2, so this method never returns null.
     */
    public ExSerialPortDevice getExSerialPortDevice(int index) {
        return index == 1 ? new ExSerialPortDevice(IExSerialPort.Stub.asInterface(this.getDevice(EnumDevice.EX_SERIAL_PORT_1))) : new ExSerialPortDevice(IExSerialPort.Stub.asInterface(this.getDevice(EnumDevice.EX_SERIAL_PORT_2)));
    }

    /**
     * Every getter above goes through this lookup. A RemoteException, for example when the service
     * process has died, is printed and then rethrown wrapped in an unchecked RuntimeException, so
     * callers need no checked-exception handling but still see the failure.
     */
    public IBinder getDevice(EnumDevice device) {
        try {
            return this.manager.getDevice(device);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the raw binder interface without wrapping it, for callers that need calls the typed
     * getters do not cover.
     */
    public IDeviceManager getManager() {
        return this.manager;
    }
}
