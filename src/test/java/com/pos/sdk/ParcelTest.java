package com.pos.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.pos.sdk.dukpt.DukptPinInfo;
import com.pos.sdk.emv.DRLParam;
import com.pos.sdk.emv.EmvParamSettingBean;
import com.pos.sdk.emv.EmvTransParam;
import com.pos.sdk.pinpad.MacInfo;
import com.pos.sdk.pinpad.PinInfo;
import com.pos.sdk.printer.param.BarCodePrintItemParam;
import com.pos.sdk.printer.param.BitmapPrintItemParam;
import com.pos.sdk.printer.param.MultipleTextPrintItemParam;
import com.pos.sdk.printer.param.PrintItemAlign;
import com.pos.sdk.printer.param.QrPrintItemParam;
import com.pos.sdk.printer.param.TextPrintItemParam;
import com.pos.util.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The parameter classes that cross the binder come back whole from a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void pinInfoComesBackWhole() {
        PinInfo sent = DukptPinInfo.builder("4761739001010119").setWorkKeyId(3).setTimeout(30000).build().getmPinInfo();
        sent.setAmount("000000000150");
        sent.setCanclable(true);
        sent.setCancleType((byte) 2);
        sent.setRandomKeybord(true);
        sent.setV8Mask(false);
        sent.setExtrasMessage("ENTER PIN");

        PinInfo read = roundTrip(sent, PinInfo.CREATOR);
        assertEquals(3, read.getWkIndex());
        assertEquals("4761739001010119", read.getCardno());
        assertEquals(2, read.getCardNoDealType());
        assertEquals("000000000150", read.getAmount());
        assertEquals(sent.getMaxLenth(), read.getMaxLenth());
        assertEquals(sent.getNeedCardCalc(), read.getNeedCardCalc());
        assertEquals(true, read.isCanclable());
        assertEquals(2, read.getCancleType());
        assertEquals(true, read.isShowInputBox());
        assertEquals(true, read.isRandomKeybord());
        assertEquals(false, read.isV8Mask());
        assertEquals(30000, read.getTimeout());
        assertEquals("ENTER PIN", read.getExtrasMessage());
        assertArrayEquals(sent.getPinLengthFilter(), read.getPinLengthFilter());
    }

    @Test
    public void macInfoComesBackWhole() {
        MacInfo sent = new MacInfo((byte) 4, (byte) 1, (byte) 0x80, "0011223344556677", "AABB");
        sent.getMap().put("MAC_MODE", "X9.19");
        MacInfo read = roundTrip(sent, MacInfo.CREATOR);
        assertEquals(4, read.getWkIndex());
        assertEquals(1, read.getMethodType());
        assertEquals((byte) 0x80, read.getEncryptMode());
        assertEquals("0011223344556677", read.getData());
        assertEquals("AABB", read.getRandom());
        assertEquals("X9.19", read.getMap().get("MAC_MODE"));
    }

    @Test
    public void emvTransParamComesBackWhole() {
        Bundle extras = new Bundle();
        extras.putStringArray("EMV_RESERVED_TAG_LIST", new String[]{"9F26", "57"});
        EmvTransParam sent = new EmvTransParam.Builder().setAmount("000000000150").setEmvFlow(EmvTransParam.EmvFlow.RF)
                .setForceOnline(true).setTwiceProcessEmv(true).setProcessKernelDataTlv(HexUtils.hexStringToByte("5F2A020978"))
                .addParamSettingBean(new EmvParamSettingBean((byte) 0x12, new byte[]{0x11, 0x02})).setExtraParams(extras).create();

        EmvTransParam read = roundTrip(sent, EmvTransParam.CREATOR);
        assertEquals("000000000150", read.getAmount());
        assertEquals(EmvTransParam.EmvFlow.RF, read.getEmvFlow());
        assertEquals(true, read.isForceOnline());
        assertEquals(true, read.isTwiceProcessEmv());
        assertArrayEquals(sent.getProcessKernelDataTlv(), read.getProcessKernelDataTlv());
        assertEquals(0x12, read.getParamSettingBeanList().get(0).getIndex());
        assertArrayEquals(new byte[]{0x11, 0x02}, read.getParamSettingBeanList().get(0).getValue());
        assertArrayEquals(new String[]{"9F26", "57"}, read.getExtraParams().getStringArray("EMV_RESERVED_TAG_LIST"));
    }

    @Test
    public void drlParamComesBackWholeFromAParcelAndFromItsPackedForm() {
        DRLParam sent = new DRLParam();
        sent.setAppProgramId(Arrays.copyOf(new byte[]{0x31, 0x02}, 16));
        sent.setAppProgramIdLength((byte) 2);
        sent.setStausCheck((byte) 1);
        sent.setContactlessTransLimitCheck((byte) 1);
        sent.setContactlessTransLimit(HexUtils.hexStringToByte("000000010000"));
        sent.setCVMRequiredLimit(HexUtils.hexStringToByte("000000005000"));
        sent.setTerminaFloorLimit(HexUtils.hexStringToByte("000000002000"));
        sent.setLimit_active((short) 0x0180);

        assertEquals(49, sent.getCmd().length);
        assertArrayEquals(sent.getCmd(), roundTrip(sent, DRLParam.CREATOR).getCmd());
        assertArrayEquals(sent.getCmd(), new DRLParam(sent.getCmd()).getCmd());
        assertEquals(0x0180, roundTrip(sent, DRLParam.CREATOR).getLimit_active());

        sent.setAppProgramId(new byte[]{0x31, 0x02});
        assertArrayEquals(new byte[]{0x31, 0x02}, roundTrip(sent, DRLParam.CREATOR).getAppProgramId());
    }

    @Test
    public void printItemsComeBackWhole() {
        TextPrintItemParam text = new TextPrintItemParam();
        text.setContent("TOTAL");
        text.setItemAlign(PrintItemAlign.RIGHT);
        text.setTextSize(24);
        text.setBold(true);
        text.setScaleWidth(1.5f);
        text.setLineSpace(4);
        TextPrintItemParam readText = roundTrip(text, TextPrintItemParam.CREATOR);
        assertEquals("TOTAL", readText.getContent());
        assertEquals(PrintItemAlign.RIGHT, readText.getItemAlign());
        assertEquals(24, readText.getTextSize());
        assertEquals(true, readText.isBold());
        assertEquals(1.5f, readText.getScaleWidth(), 0);
        assertEquals(4, readText.getLineSpace());

        MultipleTextPrintItemParam multiple = roundTrip(new MultipleTextPrintItemParam(new float[]{2, 1},
                new TextPrintItemParam[]{text, text}), MultipleTextPrintItemParam.CREATOR);
        assertArrayEquals(new float[]{2, 1}, multiple.getScale(), 0);
        assertEquals("TOTAL", multiple.getTextPrintItemParam()[1].getContent());

        BitmapPrintItemParam bitmap = new BitmapPrintItemParam();
        bitmap.setBitmap(new byte[]{1, 2, 3});
        bitmap.setItemAlign(PrintItemAlign.CENTER);
        bitmap.setWidth(384);
        BitmapPrintItemParam readBitmap = roundTrip(bitmap, BitmapPrintItemParam.CREATOR);
        assertArrayEquals(new byte[]{1, 2, 3}, readBitmap.getBitmap());
        assertEquals(PrintItemAlign.CENTER, readBitmap.getItemAlign());
        assertEquals(384, readBitmap.getWidth());

        BarCodePrintItemParam barcode = roundTrip(new BarCodePrintItemParam("1234567890", 300, 80, PrintItemAlign.CENTER),
                BarCodePrintItemParam.CREATOR);
        assertEquals("1234567890", barcode.getBarcodeContent());
        assertEquals(80, barcode.getHeight());
        assertEquals(PrintItemAlign.CENTER, barcode.getItemAlign());

        QrPrintItemParam qr = new QrPrintItemParam();
        qr.setQRCode("https://example.org/r/1");
        qr.setErrorCorrectingLevel(QrPrintItemParam.ERROR_LEVEL_H);
        QrPrintItemParam readQr = roundTrip(qr, QrPrintItemParam.CREATOR);
        assertEquals("https://example.org/r/1", readQr.getQRCode());
        assertEquals(QrPrintItemParam.ERROR_LEVEL_H, readQr.getErrorCorrectingLevel());
    }

    @Test
    public void creatorsMakeArraysOfTheSizeAsked() {
        assertEquals(2, PinInfo.CREATOR.newArray(2).length);
        assertEquals(3, MacInfo.CREATOR.newArray(3).length);
    }
}
