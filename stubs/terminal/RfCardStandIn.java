// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import com.pos.sdk.rfcard.IRFCard;
import com.pos.util.HexUtils;

/**
 * Stand-in for the terminal's service: the contactless reader. The tapped card is a type A card
 * whose UID is the last 8 digits of its PAN; it answers APDUs as Apdu does, with the AIDs the
 * EMV kernel holds.
 */
class RfCardStandIn extends IRFCard.Stub {
    private final TerminalService terminal;
    private final EmvKernelStandIn emvKernel;
    private boolean active;

    RfCardStandIn(TerminalService terminal, EmvKernelStandIn emvKernel) {
        this.terminal = terminal;
        this.emvKernel = emvKernel;
    }

    @Override
    public void halt() {
        active = false;
    }

    /**
     * 0 for the type A card, -1 with no card in the field.
     */
    @Override
    public int readCardType() {
        return exists() ? 0 : -1;
    }

    @Override
    public byte[] reset() {
        active = exists();
        if (!active) {
            return null;
        }
        String pan = terminal.cardPan;
        return HexUtils.hexStringToByte(pan.substring(Math.max(0, pan.length() - 8)));
    }

    @Override
    public byte[] send(byte[] src) {
        return active && exists() ? Apdu.answer(src, emvKernel.aids) : null;
    }

    @Override
    public boolean exists() {
        return "RF".equals(terminal.cardReader);
    }

    @Override
    public byte[] resetCard(byte type) {
        return reset();
    }

    /**
     * Type 0 is the FeliCa timeout, type 1 the system code; the card is type A, so neither changes
     * anything here.
     */
    @Override
    public boolean setFelicaParam(int type, byte[] value) {
        return type == 0 || type == 1;
    }
}
