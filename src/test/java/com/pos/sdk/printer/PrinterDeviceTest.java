/*
 * Checks the printer device of a connected test terminal: items queued through its chained add
 * methods print once each, in order, as lines captured by TestTerminal.printed, and the print call
 * answers with the printer's state. Clearing the buffer and the gray range are checked too.
 */
package com.pos.sdk.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import com.pos.sdk.DevicesFactory;
import com.pos.sdk.TestTerminal;
import com.pos.sdk.printer.param.MultipleTextPrintItemParam;
import com.pos.sdk.printer.param.PrintItemAlign;
import com.pos.sdk.printer.param.TextPrintItemParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrinterDeviceTest {
    private final PrinterDevice printer = TestTerminal.connect().manager.getPrintDevice();

    @After
    public void release() {
        DevicesFactory.release();
    }

    /**
     * Builds a text item with content only, for the columns of a multiple-text item.
     */
    private static TextPrintItemParam text(String content) {
        TextPrintItemParam item = new TextPrintItemParam();
        item.setContent(content);
        return item;
    }

    @Test
    public void printSyncPrintsEachQueuedItemOnce() {
        Bundle typeface = new Bundle();
        typeface.putString("TYPEFACE", "mono");
        printer.setPrinterGray(0x20).setTypeface(typeface)
                .addTextPrintItem("TOTAL")
                .addTextPrintItem("1.00", 24, PrintItemAlign.RIGHT)
                .addMultipleTextPrintItem(new MultipleTextPrintItemParam(new float[]{1, 1},
                        new TextPrintItemParam[]{text("ITEM"), text("1.00")}))
                .addBitmapPrintItem(new byte[]{1, 2, 3, 4})
                .addBarCodePrintItem("1234567890")
                .addQrPrintItemParam("https://example.org/r/1", 200, PrintItemAlign.CENTER);

        // printed runs the call and returns what it printed; printSync must report the normal
        // state.
        String printed = TestTerminal.printed(() -> assertEquals(PrinterState.PRINTER_STATE_NORMAL,
                printer.printSync(new Bundle()).getStateCode()));

        // Each item gives one line ending in the line separator: the two column texts are joined
        // with " | ", the bitmap shows its byte count, and size and alignment do not appear.
        assertEquals(String.join(System.lineSeparator(), "PRINT TEXT TOTAL", "PRINT TEXT 1.00", "PRINT TEXT ITEM | 1.00",
                "PRINT BITMAP 4 bytes", "PRINT BARCODE 1234567890", "PRINT QR https://example.org/r/1", ""), printed);
        // A second printSync prints nothing, so printing empties the queue.
        assertEquals("", TestTerminal.printed(() -> printer.printSync(new Bundle())));
    }

    @Test
    public void printAnswersItsListenerWithThePrintersState() {
        PrinterState[] answered = new PrinterState[1];
        printer.addTextPrintItem("SIGN HERE");
        // The listener stores the state it is given so the test can check it after printing.
        String printed = TestTerminal.printed(() -> printer.print(new Bundle(), new IPrinterResultListener.Stub() {
            @Override
            public void onPrintResult(PrinterState state) {
                answered[0] = state;
            }
        }));
        assertEquals("PRINT TEXT SIGN HERE" + System.lineSeparator(), printed);
        assertEquals(PrinterState.PRINTER_STATE_NORMAL, answered[0].getStateCode());
    }

    @Test
    public void clearBufferAreaDropsTheQueuedItems() {
        printer.addTextPrintItem("VOID");
        assertEquals(true, printer.clearBufferArea());
        assertEquals("", TestTerminal.printed(() -> printer.printSync(new Bundle())));
    }

    @Test
    public void grayOutsideItsRangeIsRefused() {
        // Gray must lie from 0x10 to 0x40: one below and one above throw, and both ends are
        // accepted, each call returning the printer for chaining.
        assertThrows(IllegalArgumentException.class, () -> printer.setPrinterGray(0x0F));
        assertThrows(IllegalArgumentException.class, () -> printer.setPrinterGray(0x41));
        printer.setPrinterGray(0x10).setPrinterGray(0x40);
    }
}
