/*
 * Names the fields of a card read; each constant carries the tag under which that field's bytes
 * are stored.
 */
package app.bluetooth;

public enum CardDataField {
    cardType(1), pan(2), expData(3), serviceCode(4), track2Len(5), track3Len(6), track2(7), track3(8), randomdata(9),
    plaintlen(10), icData(11), fallback(12), pinLen(13), pinblock(14), pansn(15), ksn(16), mac(17), macrandom(18),
    encPAN(19), trackisplain(20), cardname(21), fallback_error(22), pin_ksn(23), ic_ksn(24), mag_ksn(25),
    mac_ksn(26), encryptPan(27), signData(28), scanCode(29), traceNo(30), amount(31), transType(32),
    emvResult(33), Max(255);

    /**
     * The tag is narrowed to a byte, so Max's 255 is stored as -1 and lookups must use this
     * narrowed value.
     */
    public final byte tag;
    CardDataField(int tag){
        this.tag = (byte)tag;
    }
}
