/*
 * Wraps an IPrinter and turns its RemoteException-throwing calls into plain calls. State and
 * result queries return null or false when the call fails. Every setter and add method prints the
 * stack trace and returns this, so calls can be chained. The convenience add overloads build a
 * TextPrintItemParam, BitmapPrintItemParam, BarCodePrintItemParam or QrPrintItemParam from a few
 * arguments, leave the other fields at that class's defaults, and pass it to the matching IPrinter
 * method. Printing is delegated through print, which reports failure through the listener, or
 * printSync, which returns the resulting PrinterState.
 */
package com.pos.sdk.printer;

import android.os.Bundle;
import android.os.RemoteException;

import com.pos.sdk.printer.param.BarCodePrintItemParam;
import com.pos.sdk.printer.param.BitmapPrintItemParam;
import com.pos.sdk.printer.param.MultipleTextPrintItemParam;
import com.pos.sdk.printer.param.PrintItemAlign;
import com.pos.sdk.printer.param.QrPrintItemParam;
import com.pos.sdk.printer.param.TextPrintItemParam;

import java.util.Objects;

/**
 * 打印设备
 */
public class PrinterDevice{
    /**
     * The single delegate every method forwards to; it is fixed at construction and never
     * replaced.
     */
    private final IPrinter mPrinter;

    /**
     * Fails fast with NullPointerException on a null delegate, so no later method needs to check
     * mPrinter.
     */
    public  PrinterDevice(IPrinter iPrinter){
        this.mPrinter = Objects.requireNonNull(iPrinter);
    }

    /**
     * 获取打印机状态
     */
    public PrinterState getPrinterState(){
        // Returns null, not a PrinterState, when the remote call throws, so callers must
        // null-check before reading getStateCode.
        try {
            return mPrinter.getPrinterState();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置打印浓度
     * @param gray 设置范围 0x10~0x40
     */
    public PrinterDevice setPrinterGray(int gray){
        // Checked before any remote call, with inclusive bounds: 0x10 (16) and 0x40 (64) pass,
        // while 0x0F or 0x41 throw IllegalArgumentException and nothing is sent.
        if(gray<0x10 || gray>0x40){
            throw new IllegalArgumentException("gray level range 0x10~0x40");
        }
        // Unlike the other forwarding methods, this catches every Exception, so even a runtime
        // failure inside the delegate is only printed and the chain continues.
        try {
            mPrinter.setPrinterGray(gray);
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The Bundle is handed to the delegate as given; its keys are not checked here.
     */
    public PrinterDevice setTypeface(Bundle typeface){
        try {
            mPrinter.setTypeface(typeface);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Passes a caller-built item unchanged; a RemoteException is printed and this is still
     * returned, so a chained caller cannot see that the add failed.
     */
    public PrinterDevice addTextPrintItem(TextPrintItemParam itemParam){
        try {
            mPrinter.addTextPrintItem(itemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * setContent replaces null or empty text with a single space, so addTextPrintItem("") sends "
     * "; size, alignment and styles keep their defaults (24, LEFT, scales 1.0).
     */
    public PrinterDevice addTextPrintItem(String content){
        try {
            TextPrintItemParam printItemParam = new TextPrintItemParam();
            printItemParam.setContent(content);
            mPrinter.addTextPrintItem(printItemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Same as the one-argument form but overrides textSize, which otherwise stays 24.
     */
    public  PrinterDevice addTextPrintItem(String content,int textSize){
        try{
            TextPrintItemParam printItemParam = new TextPrintItemParam();
            printItemParam.setContent(content);
            printItemParam.setTextSize(textSize);
            mPrinter.addTextPrintItem(printItemParam);
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return this;
    }

    public PrinterDevice addTextPrintItem(String content,int textSize,PrintItemAlign align){
        try {
            TextPrintItemParam printItemParam = new TextPrintItemParam();
            printItemParam.setContent(content);
            printItemParam.setTextSize(textSize);
            printItemParam.setItemAlign(align);
            mPrinter.addTextPrintItem(printItemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    public PrinterDevice addMultipleTextPrintItem(MultipleTextPrintItemParam itemParam){
        try {
            mPrinter.addMultipleTextPrintItem(itemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    public PrinterDevice addBitmapPrintItem(BitmapPrintItemParam itemParam){
        try {
            mPrinter.addBitmapPrintItem(itemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Only the byte array is set; width and height stay 0 and alignment stays LEFT.
     */
    public PrinterDevice addBitmapPrintItem(byte[] bitmap){
        try {
            BitmapPrintItemParam itemParam = new BitmapPrintItemParam();
            itemParam.setBitmap(bitmap);
            mPrinter.addBitmapPrintItem(itemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A null align is stored as given and later parcelled as -1.
     */
    public  PrinterDevice addBitmapPrintItem(byte[] bitmap,PrintItemAlign align){
        try{
            BitmapPrintItemParam itemParam = new BitmapPrintItemParam();
            itemParam.setBitmap(bitmap);
            itemParam.setItemAlign(align);
            mPrinter.addBitmapPrintItem(itemParam);
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return this;
    }

    public  PrinterDevice addBarCodePrintItem(BarCodePrintItemParam itemParam){
        try {
            mPrinter.addBarCodePrintItem(itemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Width, height and barcodeType stay 0, and barcodeType 0 is BARCODE_TYPE_CODE_128.
     */
    public  PrinterDevice addBarCodePrintItem(String barcodeContent){
        try {
            BarCodePrintItemParam itemParam = new BarCodePrintItemParam();
            itemParam.setBarcodeContent(barcodeContent);
            mPrinter.addBarCodePrintItem(itemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    public PrinterDevice addBarCodePrintItem(String barcodeContent,PrintItemAlign align){
        try {
            BarCodePrintItemParam itemParam = new BarCodePrintItemParam();
            itemParam.setBarcodeContent(barcodeContent);
            itemParam.setItemAlign(align);
            mPrinter.addBarCodePrintItem(itemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    public  PrinterDevice addQrPrintItemParam(QrPrintItemParam itemParam){
        try {
            mPrinter.addQrPrintItemParam(itemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * qrWidth stays 0, the error level stays ERROR_LEVEL_M and alignment stays LEFT.
     */
    public PrinterDevice addQrPrintItemParam(String qrCode){
        try {
            QrPrintItemParam qrPrintItemParam = new QrPrintItemParam();
            qrPrintItemParam.setQRCode(qrCode);
            mPrinter.addQrPrintItemParam(qrPrintItemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    public  PrinterDevice addQrPrintItemParam(String qrCode,PrintItemAlign align){
        try {
            QrPrintItemParam qrPrintItemParam = new QrPrintItemParam();
            qrPrintItemParam.setQRCode(qrCode);
            qrPrintItemParam.setItemAlign(align);
            mPrinter.addQrPrintItemParam(qrPrintItemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Even this fullest QR overload leaves the error level at ERROR_LEVEL_M; to change it, build a
     * QrPrintItemParam and use that overload.
     */
    public  PrinterDevice addQrPrintItemParam(String qrCode,int width,PrintItemAlign align){
        try {
            QrPrintItemParam qrPrintItemParam = new QrPrintItemParam();
            qrPrintItemParam.setQRCode(qrCode);
            qrPrintItemParam.setQrWidth(width);
            qrPrintItemParam.setItemAlign(align);
            mPrinter.addQrPrintItemParam(qrPrintItemParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * false means either that the delegate reported false or that the remote call threw; the
     * result alone cannot tell the two apart.
     */
    public boolean clearBufferArea(){
        try {
            return mPrinter.clearBufferArea();
        } catch (RemoteException e) {
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * This catches every Exception; if the call itself fails, the callback is told with
     * PRINTER_STATE_DATA_ERROR.
     */
    public void print(Bundle params,IPrinterResultListener callback){
        try {
            mPrinter.print(params,callback);
        }catch (Exception e){
            e.printStackTrace();
            // A null callback is allowed; the failure is then only printed.
            if (callback != null) {
                // The listener call may itself throw RemoteException, which is caught here so the
                // outer catch block cannot throw; the message passed is null when the exception
                // carried none.
                try {
                    callback.onPrintResult(new PrinterState(PrinterState.PRINTER_STATE_DATA_ERROR, e.getMessage()));
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the delegate's PrinterState, or null if the remote call threw, so null is a separate
     * outcome from a PRINTER_STATE_DATA_ERROR state.
     */
    public PrinterState printSync(Bundle params){
        try {
            return mPrinter.printSync(params);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}
