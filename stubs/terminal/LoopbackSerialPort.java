// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import android.os.Bundle;

import com.pos.sdk.serialport.ISerialPort;

/**
 * Stand-in for the terminal's service: the serial port, with a loopback plug.
 */
class LoopbackSerialPort extends ISerialPort.Stub {
    private final Loopback line = new Loopback();

    @Override
    public boolean open(int baudRate, Bundle bundle) {
        return line.open();
    }

    @Override
    public boolean close() {
        return line.close();
    }

    @Override
    public boolean sendData(byte[] buffer) {
        return line.write(buffer);
    }

    @Override
    public int receiveData(byte[] buffer, int timeout) {
        return line.read(buffer);
    }

    @Override
    public void clearCache() {
        line.clear();
    }
}
