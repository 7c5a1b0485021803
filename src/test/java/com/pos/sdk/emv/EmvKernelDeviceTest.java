/*
 * Drives EmvKernelDevice against the simulated terminal service. The service presents cards by
 * tap, insert or swipe, and checkCard reports which reader found one. The Transaction listener
 * answers the kernel's amount and card-confirm requests from inside its callbacks, which is what
 * lets processEmv run through to a result. Further tests cover the kernel's parameter stores
 * (AIDs, CA keys, DRL records, TLV kernel data) and the offline PIN pad. The @After hook releases
 * DevicesFactory, and each test connects its own terminal.
 */
package com.pos.sdk.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import com.pos.sdk.DevicesFactory;
import com.pos.sdk.TestTerminal;
import com.pos.sdk.pinpad.PinPadInfo;
import com.pos.util.HexUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmvKernelDeviceTest {
    private static final String PAN = "4761739001010119";
    private final TestTerminal terminal = TestTerminal.connect();
    private final EmvKernelDevice kernel = terminal.manager.getEmvKernelDevice();

    @After
    public void release() {
        DevicesFactory.release();
    }

    /**
     * Not final so that a test can lower it before calling checkCard. One second is the smallest
     * value accepted.
     */
    private long timeout = 1000;

    /**
     * Records what checkCard answers.
     */
    private String checkCard(boolean mag, boolean ic, boolean rf) {
        // The result is read as soon as kernel.checkCard returns. This relies on the simulated
        // service calling back before the call returns; otherwise the string would still be empty.
        StringBuilder found = new StringBuilder();
        kernel.checkCard(mag, ic, rf, timeout, new OnCheckCardResult() {
            @Override
            public void onFindMagCard(CommonTrackData trackData) {
                // Swiped cards are recorded as "mag", the number and the expiry, so one string
                // compare covers both parsed fields.
                found.append("mag ").append(new String(trackData.getCardNo())).append(' ').append(new String(trackData.getExpire()));
            }

            @Override
            public void onFindICCard() {
                found.append("ic");
            }

            @Override
            public void onFindRFCard() {
                found.append("rf");
            }

            @Override
            public void onError(int code, String message) {
                found.append("error ").append(code);
            }
        });
        return found.toString();
    }

    /**
     * Records the kernel's requests and, asked for the amount or the card number, answers them.
     */
    private class Transaction extends IEmvKernelListener.Stub {
        /**
         * Every callback that fires is added here in arrival order, and the tests compare against
         * that order.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onRequestAmount(int transType) {
            events.add("amount " + transType);
            // Answering with a 12-character amount while still inside the request is what moves
            // the flow on to card confirmation.
            kernel.importAmount("000000000150");
        }

        @Override
        public void onConfirmCardInfo(String cardNo) {
            events.add("card " + cardNo);
            // Confirming the card number lets the kernel go on to its result callback.
            kernel.importConfirmCardInfoRes(true);
        }

        @Override
        public void onTransResult(byte transResult, String message) {
            events.add("result " + transResult + " " + message);
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }

        /**
         * Left empty, the remaining requests are neither recorded nor answered.
         */
        @Override
        public void onRequestAccount() {
        }

        @Override
        public void onRequestPin(boolean isPinBypass, String pan, int tryTimes) {
        }

        @Override
        public void onConfirmFinalSelect(byte[] aidBlob) {
        }

        @Override
        public void onCommonConfirm(byte[] event) {
        }

        @Override
        public void onSignatureRequest() {
        }

        @Override
        public void onRequestOnline() {
        }

        @Override
        public void onRequestUserAuth(int authType, byte[] authData) {
        }

        @Override
        public void onRequestEcashTipsConfirm() {
        }

        @Override
        public void onCvmFlagVerify() {
        }

        @Override
        public void onRequestVoiceTipConfirm() {
        }

        @Override
        public void onRequestTipsConfirm(byte[] tips, byte[] extra) {
        }

        @Override
        public void onRequestAidSelect(int min, String[] aids) {
        }
    }

    @Test
    public void checkCardAnswersTheReaderThatFoundTheCard() {
        // With no card presented, every reader combination answers onError -1.
        assertEquals("error -1", checkCard(true, true, true));
        terminal.service.tap(PAN);
        assertEquals("rf", checkCard(false, false, true));
        // A tapped card is found by the contactless reader only; with that reader off, the result
        // is error -1.
        assertEquals("error -1", checkCard(true, true, false));
        terminal.service.insert(PAN);
        assertEquals("ic", checkCard(false, true, false));
        // The swiped track carries the number, '=' and 2512101, so the recorded expiry is the
        // first four digits after '=': 2512.
        terminal.service.swipe(PAN + "=2512101");
        assertEquals("mag " + PAN + " 2512", checkCard(true, false, false));
    }

    @Test
    public void checkCardRefusesATimeoutUnderOneSecond() {
        terminal.service.tap(PAN);
        // 999 is one below the minimum. The IllegalArgumentException is thrown from checkCard
        // itself, not reported through onError.
        timeout = 999;
        assertThrows(IllegalArgumentException.class, () -> checkCard(false, false, true));
    }

    @Test
    public void processEmvRunsThroughTheImportCalls() throws Exception {
        terminal.service.tap(PAN);
        Transaction transaction = new Transaction();
        EmvTransParam param = new EmvTransParam.Builder().setEmvFlow(EmvTransParam.EmvFlow.RF)
                .setProcessKernelDataTlv(HexUtils.hexStringToByte("5F2A020978")).create();
        kernel.processEmv(EmvTransType.SALE_GOODS, param, transaction);

        // Exactly three events: the amount request (SALE_GOODS arrives as type 1), the card
        // confirmation carrying the tapped number, and the result.
        assertEquals(3, transaction.events.size());
        assertEquals("amount 1", transaction.events.get(0));
        assertEquals("card " + PAN, transaction.events.get(1));
        // After the "result 0 " prefix, the rest of the message is itself an end-event string that
        // EmvEndEvent can parse.
        EmvEndEvent end = new EmvEndEvent(transaction.events.get(2).substring("result 0 ".length()));
        assertEquals("APPROVED", end.getEmvStatus());
        // The extra data holds tag 9F02 with the imported amount as 6 bytes (000000000150),
        // followed by tag 5A with length 08 and the card number.
        assertEquals("9F0206000000000150" + "5A08" + PAN, HexUtils.bytesToHexString(end.getExtraData()));
        // readEmvKernelData returns the TLVs in the order of the requested tags. It mixes the
        // preset 5F2A with the 9F02 set during the flow.
        assertEquals("5F2A0209789F0206000000000150",
                HexUtils.bytesToHexString(kernel.readEmvKernelData(new String[]{"5F2A", "9F02"})));
    }

    @Test
    public void processEmvWithoutACardForItsFlowAnswersOnError() {
        // The card is inserted but the flow is RF, so no request is made and the only event is
        // error -1.
        terminal.service.insert(PAN);
        Transaction transaction = new Transaction();
        kernel.processEmv(EmvTransType.SALE_GOODS, new EmvTransParam.Builder().setEmvFlow(EmvTransParam.EmvFlow.RF).create(), transaction);
        assertEquals(Arrays.asList("error -1"), transaction.events);
    }

    @Test
    public void abortEmvEndsTheTransaction() {
        terminal.service.insert(PAN);
        // This listener drops the amount request, which leaves the kernel waiting when abortEmv is
        // called.
        kernel.processEmv(EmvTransType.SALE_GOODS, new EmvTransParam.Builder().create(), new Transaction() {
            @Override
            public void onRequestAmount(int transType) {
            }
        });
        kernel.abortEmv();
        // After the abort, there is no pending request, so a well-formed amount is refused.
        assertEquals(false, kernel.importAmount("000000000150"));
    }

    @Test
    public void importAmountTakesTwelveCharactersOnly() {
        terminal.service.tap(PAN);
        // Both overrides leave the requests unanswered, so the amount request is still pending for
        // the imports below.
        kernel.processEmv(EmvTransType.SALE_GOODS, new EmvTransParam.Builder().setEmvFlow(EmvTransParam.EmvFlow.RF).create(),
                new Transaction() {
                    @Override
                    public void onRequestAmount(int transType) {
                    }

                    @Override
                    public void onConfirmCardInfo(String cardNo) {
                    }
                });
        // An 11-character amount and a null are both refused, while the 12-character one is taken.
        assertEquals(false, kernel.importAmount("00000000150"));
        assertEquals(false, kernel.importAmount(null));
        assertEquals(true, kernel.importAmount("000000000150"));
    }

    @Test
    public void aidsAreAddedRemovedAndCleared() {
        // AIDs are read back in the order they were added.
        kernel.updateAID(EmvParamsOption.ADD, "9F0607A0000000031010");
        kernel.updateAID(EmvParamsOption.ADD, "9FB402815D221EE4025D");
        assertEquals(Arrays.asList("9F0607A0000000031010", "9FB402815D221EE4025D"), kernel.readAidParameters());
        // REMOVE drops only the entry equal to the given string.
        kernel.updateAID(EmvParamsOption.REMOVE, "9F0607A0000000031010");
        assertEquals(Arrays.asList("9FB402815D221EE4025D"), kernel.readAidParameters());
        // CLEAR takes null and empties the whole list.
        kernel.updateAID(EmvParamsOption.CLEAR, null);
        assertEquals(Arrays.asList(), kernel.readAidParameters());
    }

    @Test
    public void caKeysAreKeptAndRead() {
        assertEquals(true, kernel.updateCAPK(EmvParamsOption.ADD, "9F0605A0000000039F220101"));
        assertEquals(Arrays.asList("9F0605A0000000039F220101"), kernel.readCAPublicKeyParameters());
    }

    @Test
    public void drlRecordsAreKeptByProgramId() {
        DRLParam drl = new DRLParam();
        // The program id is zero-padded to 16 bytes, with its real length given separately as 2.
        drl.setAppProgramId(Arrays.copyOf(new byte[]{0x31, 0x02}, 16));
        drl.setAppProgramIdLength((byte) 2);
        drl.setContactlessTransLimitCheck((byte) 1);
        drl.setContactlessTransLimit(HexUtils.hexStringToByte("000000010000"));
        drl.setLimit_active((short) 0x0180);
        assertEquals(true, kernel.updateDRLParams(EmvParamsOption.ADD, drl));

        // The record is found again by passing just the two id bytes. The command bytes of the
        // stored and the read record match.
        DRLParam read = kernel.readDrlParam(new byte[]{0x31, 0x02});
        assertArrayEquals(drl.getCmd(), read.getCmd());
        // A null program id answers null rather than throwing.
        assertNull(kernel.readDrlParam(null));
    }

    @Test
    public void kernelDataIsSetAsTlvAndReadByTag() {
        // 5F2A is given with the long-form BER length 81 02. Read back, it comes out with the
        // short form 02, so the stored value is re-encoded rather than kept byte for byte.
        assertEquals(true, kernel.setPartKernelData(HexUtils.hexStringToByte("9F1A0208405F2A81020978")));
        assertEquals("9F1A0208405F2A020978", HexUtils.bytesToHexString(kernel.readEmvKernelData(new String[]{"9F1A", "5F2A"})));
        // An empty tag list answers null, not an empty array.
        assertNull(kernel.readEmvKernelData(new String[0]));
        // An empty parameter value is refused, while a one-byte value is accepted.
        assertEquals(false, kernel.setEmvKernelParameter((byte) 1, new byte[0]));
        assertEquals(true, kernel.setEmvKernelParameter((byte) 1, new byte[]{1}));
        assertEquals(true, kernel.clearKernelICTransLog());
    }

    @Test
    public void offlinePinPadAnswersTheTypedPinInClear() throws Exception {
        PinPadInfo info = PinPadInfo.builder(PAN).build();
        TestTerminal.PinEvents pin = new TestTerminal.PinEvents();
        kernel.createOfflinePinPad(info, pin);
        terminal.service.typeDigits("1234");
        terminal.service.pressEnter();

        assertEquals(2, info.getPinInfo().getEncryMode());
        // Each typed digit gives a "reading" event with the running count. The result is the clear
        // block 241234FFFFFFFFFF: a leading 2, the digit count 4, the four digits, and F padding
        // to 16 hex characters.
        assertEquals(Arrays.asList("reading 1", "reading 2", "reading 3", "reading 4", "success 241234FFFFFFFFFF"), pin.events);

        TestTerminal.PinEvents failed = new TestTerminal.PinEvents();
        // A device built over TestTerminal.dead() reports the failed call through the listener as
        // error -9999 instead of throwing.
        new EmvKernelDevice(IEmvKernel.Stub.asInterface(TestTerminal.dead())).createOfflinePinPad(info, failed);
        assertEquals(Arrays.asList("error -9999"), failed.events);
    }
}
