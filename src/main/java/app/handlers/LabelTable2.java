/*
 * Holds fifteen fixed labels, numbered 0 to 14, which toString rebuilds from byte arrays on every
 * call, picking one by code. Each labelled branch also writes a fixed number into seed before it
 * returns, so seed reflects the most recent label produced. A code outside 0 to 14, including the
 * default of 15, yields Object's own toString and leaves seed as it was.
 */
package app.handlers;

/**
 * Both fields are public and mutable, so code can be changed after construction, and the next
 * toString call follows the new value.
 */
public final class LabelTable2 {

    // code picks the label; seed keeps the value stored by the last label built.
    public int code;
    public int seed;

    /**
     * 15 falls past the last case, so an instance made this way prints as Object.toString, the
     * class name and a hash code, until code is set to a value from 0 to 14.
     */
    public LabelTable2() {
        this(15);
    }

    /**
     * No range check: any int is stored, but only 0 to 14 select a label.
     */
    public LabelTable2(int index) {
        code = index;
    }

    /**
     * Declared final, so a subclass cannot replace the lookup by code.
     */
    @Override
    public final String toString() {
        switch (code) {
            // Each int literal is narrowed by the (byte) cast, which keeps only its low eight
            // bits, so large literals wrap into the range -128 to 127. The bytes are then decoded
            // with the platform default charset, so the resulting text depends on that charset. A
            // new array and String are built on every call; nothing is cached.
            case 0: seed=634977758;return new String(new byte[]{(byte) 263675239, (byte) 1637, (byte) 2420, (byte) 80, (byte) 115333217, (byte) 59620985, (byte) 2149, (byte) 121957, (byte) 68, (byte) 33125, (byte) 410484, (byte) 97, (byte) 6249, (byte) 263020, (byte) 627, (byte) 7758, (byte) 869, (byte) 158744439});
            case 1: seed=-222676067;return new String(new byte[]{(byte) 434397799, (byte) 714156645, (byte) 77830004, (byte) 55376, (byte) 110572385, (byte) 3449, (byte) 6501, (byte) 2041735269, (byte) 18083396, (byte) 2917, (byte) 116, (byte) 353, (byte) 1641, (byte) 20588, (byte) 509036403});
            case 2: seed=1571664068;return new String(new byte[]{(byte) 951833703, (byte) 357, (byte) 1396, (byte) 249396309, (byte) 2416, (byte) 112766313, (byte) 15186, (byte) 357, (byte) 2949997, (byte) 25594465, (byte) 370, (byte) 5995});
            case 3: seed=-1656967534;return new String(new byte[]{(byte) 74081, (byte) 144078181, (byte) 112, (byte) 1040417395, (byte) 3344471, (byte) 29356385, (byte) 10860, (byte) 620, (byte) 60005, (byte) 413556, (byte) 26848595, (byte) 373, (byte) 11117, (byte) 13706605, (byte) 1057889, (byte) 370, (byte) 80505});
            case 4: seed=1361408928;return new String(new byte[]{(byte) 131446, (byte) 66921, (byte) 294421104, (byte) 3382094, (byte) 1141, (byte) 1389, (byte) 1890, (byte) 4407653, (byte) 37746, (byte) 54092, (byte) 372836969, (byte) 115, (byte) 170176116});
            case 5: seed=1439780127;return new String(new byte[]{(byte) 15208, (byte) 2149, (byte) 353, (byte) 90626678, (byte) 25209, (byte) 282466386, (byte) 101, (byte) 31590, (byte) 259954, (byte) 618135397, (byte) 7027, (byte) 44993128});
            case 6: seed=-457327427;return new String(new byte[]{(byte) 872, (byte) 62068, (byte) 1652, (byte) 4208, (byte) 35187, (byte) 225548602, (byte) 27951, (byte) 47, (byte) 452601968, (byte) 8651617, (byte) 25416825, (byte) 1216560941, (byte) 1476823650, (byte) 425764969, (byte) 49772, (byte) 64108, (byte) 173614, (byte) 9847651, (byte) 577391, (byte) 16431, (byte) 150901, (byte) 368, (byte) 108, (byte) 708026991, (byte) 204528225, (byte) 143972, (byte) 442850163, (byte) 959409967});
            case 7: seed=-1518783027;return new String(new byte[]{(byte) 7529, (byte) 207726, (byte) 1651, (byte) 372, (byte) 87905, (byte) 36718, (byte) 10765428, (byte) 1904, (byte) 315306853, (byte) 65, (byte) 30821, (byte) 1648, (byte) 694046067});
            case 8: seed=-1426993666;return new String(new byte[]{(byte) 230505, (byte) 4718, (byte) 1134195, (byte) 72952948, (byte) 1746785, (byte) 622, (byte) 348532, (byte) 2072432, (byte) 77413, (byte) 1602, (byte) 609, (byte) 1914734, (byte) 252574315, (byte) 2800755});
            case 9: seed=173474616;return new String(new byte[]{(byte) 48489, (byte) 213104, (byte) 116807, (byte) 61199973, (byte) 25198, (byte) 461157, (byte) 6013042, (byte) 1191777, (byte) 116, (byte) 320869, (byte) 2383, (byte) 1253236, (byte) 42352});
            case 10: seed=947148425;return new String(new byte[]{(byte) 97, (byte) 357, (byte) 468274544, (byte) 4211, (byte) 1858, (byte) 3113569, (byte) 2668142, (byte) 15723, (byte) 83, (byte) 4453, (byte) 50581364, (byte) 815988, (byte) 4452204, (byte) 2405, (byte) 25918573, (byte) 27184229, (byte) 444015214, (byte) 14452});
            case 11: seed=-1585020365;return new String(new byte[]{(byte) 5473377, (byte) 192613, (byte) 112, (byte) 91763, (byte) 5455, (byte) 6915956, (byte) 112, (byte) 84483137, (byte) 373, (byte) 1081972, (byte) 661608});
            case 12: seed=1696969213;return new String(new byte[]{(byte) 193641, (byte) 955353454, (byte) 63075187, (byte) 39028, (byte) 20577, (byte) 81006, (byte) 372, (byte) 230512, (byte) 1956453, (byte) 529658433, (byte) 1124, (byte) 8791396, (byte) 66, (byte) 2280037, (byte) 2991982, (byte) 101});
            case 13: seed=-1078932315;return new String(new byte[]{(byte) 56937, (byte) 675950, (byte) 627, (byte) 329587316, (byte) 974574177, (byte) 6788462, (byte) 5492, (byte) 57447280, (byte) 44901, (byte) 174914, (byte) 1381, (byte) 878, (byte) 100501093});
            case 14: seed=1762407613;return new String(new byte[]{(byte) 61707624, (byte) 884, (byte) 3239540, (byte) 38512, (byte) 76794483, (byte) 26799930, (byte) 1298223, (byte) 47, (byte) 594304880, (byte) 21089, (byte) 25721, (byte) 1714989, (byte) 15358306, (byte) 498793, (byte) 1344620, (byte) 16051564, (byte) 635694, (byte) 30307, (byte) 229487, (byte) 47, (byte) 489956471, (byte) 869, (byte) 1767258466, (byte) 450163, (byte) 924053605, (byte) 14706, (byte) 258658934, (byte) 361, (byte) 99, (byte) 5503077, (byte) 440601903});
            // Reached for any code outside 0 to 14. seed is not written here, so it keeps the
            // value from the last labelled call, or 0 if there was none.
            default: return super.toString();
        }
    }
}
