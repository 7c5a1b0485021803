// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import com.pos.sdk.pinpad.IPersistStorage;

import java.util.Arrays;

/**
 * Stand-in for the terminal's service: the persistent storage, a byte area kept in memory that
 * grows as it is written. Bytes never written read as zero.
 */
class PersistStorageStandIn extends IPersistStorage.Stub {
    private byte[] area = new byte[0];

    @Override
    public byte[] read(int offset, int nbytes) {
        return Arrays.copyOfRange(Arrays.copyOf(area, Math.max(area.length, offset + nbytes)), offset, offset + nbytes);
    }

    /**
     * Answers the number of bytes written.
     */
    @Override
    public int write(int offset, byte[] buffer) {
        area = Arrays.copyOf(area, Math.max(area.length, offset + buffer.length));
        System.arraycopy(buffer, 0, area, offset, buffer.length);
        return buffer.length;
    }
}
