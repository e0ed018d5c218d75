/*
 * Builds a fixed record layout for the terminal parameters. Each parameter is mapped to an int
 * array of length, offset and type, packed back to back in the order they are added.
 */
package app.bluetooth;

import java.util.HashMap;

public final class DeviceParamLayout {
    public final HashMap paramLayout = new HashMap();
    /**
     * Next free offset. After the constructor it equals the record's total length: the lengths sum
     * to 299.
     */
    public int offset = 0;

    public DeviceParamLayout() {
        // Order matters, because moving a line shifts every later offset. For example, TrmnlNo
        // covers bytes 0 to 7, MerchNo covers 8 to 22, and BatchNo starts at 23.
        this.addParam(DeviceParam.DeviceParamTrmnlNo, 8, 0);
        this.addParam(DeviceParam.DeviceParamMerchNo, 15, 0);
        this.addParam(DeviceParam.DeviceParamBatchNo, 6, 0);
        this.addParam(DeviceParam.DeviceParamFlowNo, 6, 0);
        this.addParam(DeviceParam.DeviceParamSignFlag, 1, 0);
        this.addParam(DeviceParam.DeviceParamSettleFlag, 1, 0);
        this.addParam(DeviceParam.DeviceParamParamterVersion, 16, 0);
        this.addParam(DeviceParam.DeviceParamParamterTaskId, 8, 0);
        this.addParam(DeviceParam.DeviceParamSoftVersion, 11, 0);
        this.addParam(DeviceParam.DeviceParamSoftTaskId, 8, 0);
        this.addParam(DeviceParam.DeviceParamMerchNm, 60, 0);
        // These four entries and UnconfirmRecord are the only ones with type 4. PosYear is also
        // four bytes long but has type 0.
        this.addParam(DeviceParam.DeviceParamDebitTotalAmount, 4, 4);
        this.addParam(DeviceParam.DeviceParamDebitTotalCount, 4, 4);
        this.addParam(DeviceParam.DeviceParamCreditTotalAmount, 4, 4);
        this.addParam(DeviceParam.DeviceParamCreditTotalCount, 4, 4);
        this.addParam(DeviceParam.DeviceParamSignedDate, 14, 0);
        this.addParam(DeviceParam.DeviceParamLastOrderPrintStatus, 1, 0);
        this.addParam(DeviceParam.DeviceParamMerchCode, 11, 0);
        this.addParam(DeviceParam.DeviceParamPosYear, 4, 0);
        this.addParam(DeviceParam.DeviceParamUpadteUrl, 64, 0);
        this.addParam(DeviceParam.DeviceParamPosDate, 14, 0);
        this.addParam(DeviceParam.DeviceParamUnconfirmRecord, 4, 4);
        this.addParam(DeviceParam.DeviceParamTmsFlag, 1, 0);
        this.addParam(DeviceParam.DeviceParamPosSN, 30, 0);
    }

    // stores {length, offset, type} for each parameter
    public final void addParam(DeviceParam param, int length, int type) {
        // The offset is read before it is advanced, so each parameter starts where the previous
        // one ended. Adding a parameter again replaces its entry but still advances the offset,
        // leaving a gap.
        int[] layout = new int[]{length, this.offset, type};
        this.paramLayout.put(param, layout);
        this.offset += length;
    }
}
