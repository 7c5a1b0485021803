// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Stand-in for the terminal's service: a line with a loopback plug, as its serial port and dock
 * stand-ins use. Bytes written while it is open come back on the next reads.
 */
class Loopback {
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private boolean open;

    boolean open() {
        open = true;
        return true;
    }

    boolean close() {
        open = false;
        return true;
    }

    boolean write(byte[] buffer) {
        if (open && buffer != null) {
            pending.write(buffer, 0, buffer.length);
        }
        return open;
    }

    /**
     * Fills the buffer from the bytes that came back and answers how many; nothing waits for more.
     */
    int read(byte[] buffer) {
        byte[] all = pending.toByteArray();
        int count = Math.min(buffer.length, all.length);
        System.arraycopy(all, 0, buffer, 0, count);
        pending.reset();
        pending.write(all, count, all.length - count);
        return count;
    }

    void clear() {
        pending.reset();
    }
}
