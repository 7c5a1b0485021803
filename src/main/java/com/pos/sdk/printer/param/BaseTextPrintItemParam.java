/*
 * Groups constants in nested interfaces; TextPrintItemParam and MultipleTextPrintItemParam
 * implement it and so inherit them.
 */
package com.pos.sdk.printer.param;

/**
 * 打印参数常量
 */
public interface BaseTextPrintItemParam {
    /**
     * 打印机配置项
     */
    interface PrinterConfigTag {
        //打印浓度
        String TAG_PRINT_GRAY           = "TAG_PRINT_GRAY";
        //中文字体路径
        String TAG_PRINT_TYPEFACE_CN    = "TAG_PRINT_TYPEFACE_CN";
        //英语字母字体路径
        String TAG_PRINT_TYPEFACE_EN    = "TAG_PRINT_TYPEFACE_EN";
    }

    /**
     * 条码类型
     */
    interface BarcodeType {
        /**
         * Barcode types are consecutive ints from 0 to 8, the values
         * BarCodePrintItemParam.setBarcodeType is documented to take.
         */
        int BARCODE_TYPE_CODE_128   = 0x000;
        int BARCODE_TYPE_UPC_A       = 0x001;
        int BARCODE_TYPE_UPC_E      = 0x002;
        int BARCODE_TYPE_EAN_13     = 0x003;
        int BARCODE_TYPE_EAN_8      = 0x004;
        int BARCODE_TYPE_CODE_39    = 0x005;
        int BARCODE_TYPE_ITF        = 0x006;
        int BARCODE_TYPE_CODABAR    = 0x007;
        int BARCODE_TYPE_CODE_93    = 0x008;
    }
}
