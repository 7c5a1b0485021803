// Stand-in for the terminal's device service, which runs on a terminal these machines lack.
package terminal;

import android.os.Bundle;
import android.os.RemoteException;

import com.pos.sdk.printer.IPrinter;
import com.pos.sdk.printer.IPrinterResultListener;
import com.pos.sdk.printer.PrinterState;
import com.pos.sdk.printer.param.BarCodePrintItemParam;
import com.pos.sdk.printer.param.BitmapPrintItemParam;
import com.pos.sdk.printer.param.MultipleTextPrintItemParam;
import com.pos.sdk.printer.param.QrPrintItemParam;
import com.pos.sdk.printer.param.TextPrintItemParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the terminal's service: the printer. Items queue up; printing writes one line per
 * item to standard output (the text, the bitmap's byte count, the barcode or QR content) and
 * empties the queue. It has paper and power, so its state is normal. Gray and typeface are
 * accepted and change nothing in the lines.
 */
class PrinterStandIn extends IPrinter.Stub {
    private final List<String> items = new ArrayList<>();

    @Override
    public PrinterState getPrinterState() {
        return new PrinterState(PrinterState.PRINTER_STATE_NORMAL, "normal");
    }

    @Override
    public void setPrinterGray(int gray) {
    }

    @Override
    public void setTypeface(Bundle typeface) {
    }

    @Override
    public void addTextPrintItem(TextPrintItemParam item) {
        items.add("TEXT " + item.getContent());
    }

    @Override
    public void addMultipleTextPrintItem(MultipleTextPrintItemParam item) {
        List<String> columns = new ArrayList<>();
        for (TextPrintItemParam column : item.getTextPrintItemParam()) {
            columns.add(column.getContent());
        }
        items.add("TEXT " + String.join(" | ", columns));
    }

    @Override
    public void addBitmapPrintItem(BitmapPrintItemParam item) {
        items.add("BITMAP " + item.getBitmap().length + " bytes");
    }

    @Override
    public void addBarCodePrintItem(BarCodePrintItemParam item) {
        items.add("BARCODE " + item.getBarcodeContent());
    }

    @Override
    public void addQrPrintItemParam(QrPrintItemParam item) {
        items.add("QR " + item.getQRCode());
    }

    @Override
    public boolean clearBufferArea() {
        items.clear();
        return true;
    }

    @Override
    public void print(Bundle params, IPrinterResultListener listener) throws RemoteException {
        listener.onPrintResult(printSync(params));
    }

    @Override
    public PrinterState printSync(Bundle params) {
        for (String item : items) {
            System.out.println("PRINT " + item);
        }
        items.clear();
        return getPrinterState();
    }
}
