// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import android.os.Bundle;

import com.pos.sdk.dock.DockConnectType;
import com.pos.sdk.dock.IDock;

/**
 * Stand-in for the terminal's service: the dock, with a loopback plug on its port.
 */
class LoopbackDock extends IDock.Stub {
    private final Loopback line = new Loopback();

    @Override
    public boolean connect(DockConnectType type, int port, Bundle params) {
        return line.open();
    }

    @Override
    public boolean write(byte[] buf) {
        return line.write(buf);
    }

    @Override
    public int read(byte[] buf, int timeoutMs) {
        return line.read(buf);
    }

    @Override
    public void clearCache() {
        line.clear();
    }

    @Override
    public boolean disconnect() {
        return line.close();
    }
}
