package app.bluetooth;

/**
 * Define the enumeration type of POS parameter
 */
public enum DeviceParam {
    /**
     * Layout offsets come from the order of addParam calls in DeviceParamLayout, not from the
     * declaration order here. Every constant needs an entry there, or it has no layout.
     */
    DeviceParamTrmnlNo, //POS terminal number
    DeviceParamMerchNo, //POS merchant number
    DeviceParamBatchNo, //POS Current batch number
    DeviceParamFlowNo, //POS current serial number
    DeviceParamSignFlag, //POS sign flag
    DeviceParamSettleFlag, //POS settlement flag
    DeviceParamParamterVersion, //POS parameter version
    DeviceParamParamterTaskId, //POS parameter task ID
    DeviceParamSoftVersion, //POS software version
    DeviceParamSoftTaskId, //POS software task ID
    DeviceParamMerchNm, //POS merchant name
    DeviceParamDebitTotalAmount, //Total amount of debit card
    DeviceParamDebitTotalCount, //Total transaction count of debit card
    DeviceParamCreditTotalAmount, //Total amount of credit card
    DeviceParamCreditTotalCount, //Total transaction count of credit card
    DeviceParamSignedDate, //POS sign date
    DeviceParamLastOrderPrintStatus, //POS last order print status
    DeviceParamMerchCode, //POS merchant code
    DeviceParamPosYear, //POS system year
    DeviceParamUpadteUrl, //POS upgrade address
    DeviceParamPosDate, //POS system date
    DeviceParamUnconfirmRecord, //POS unconfirmed record count
    DeviceParamTmsFlag, //POS TMS flag
    DeviceParamPosSN; //POS SN
}
