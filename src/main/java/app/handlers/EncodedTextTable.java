/*
 * Maps an integer selector to one of twenty-nine fixed texts, or to a fallback text, and returns
 * it through toString. Each text is stored as an array of int literals narrowed to bytes, and
 * every call decodes that array into a new String, so nothing is cached. The constructor fixes the
 * selector once. toString then either builds the text inline or hands off to a private method for
 * that selector, and any selector outside 0 to 28 reaches defaultText.
 */
package app.handlers;

/**
 * The final selector is the only state, so within one process two instances with the same selector
 * return equal strings, and an instance can be made cheaply for each lookup.
 */
public final class EncodedTextTable {

    /**
     * Picks which text toString returns. It is public and final, so callers can read it but cannot
     * change it after construction. Values 0 to 28 each have their own case, and every other
     * value, negative ones included, falls to the default.
     */
    public final int selector;

    @Override
    public final String toString() {
        switch (selector) {
            case 0: {
                // Each (byte) cast keeps only the low eight bits of its int literal, so very
                // different literals can produce the same byte. For example, (byte) 300 is 44
                // because 300 minus 256 is 44, and any result above 127 wraps to a negative byte.
                byte[] bs = new byte[]{(byte) 15204, (byte) 109, (byte) 265844, (byte) 310852, (byte) 71013, (byte) 11628, (byte) 95589, (byte) 3702900, (byte) 473907557, (byte) 15938, (byte) 158053, (byte) 110, (byte) 407662181};
                // new String(byte[]) decodes with the platform default charset, which replaces
                // malformed input with a replacement character instead of throwing. The resulting
                // text can therefore differ between devices with different default charsets.
                return new String(bs);
            }
            case 1: {
                // This case narrows and decodes the same way as case 0, and the same holds for
                // every inline case down to 16 and for case 21.
                byte[] bs = new byte[]{(byte) 100, (byte) 34504813, (byte) 3011956, (byte) 14662, (byte) 15053429, (byte) 16238, (byte) 53860, (byte) 1622100, (byte) 115058, (byte) 34373217, (byte) 330862, (byte) 5763955, (byte) 151142, (byte) 50840933, (byte) 251506};
                return new String(bs);
            }
            case 2: {
                byte[] bs = new byte[]{(byte) 473447, (byte) 1857527909, (byte) 734347636, (byte) 216388, (byte) 109, (byte) 116, (byte) 4173636, (byte) 111, (byte) 119, (byte) 500078, (byte) 89172588, (byte) 105, (byte) 142959726, (byte) 3685};
                return new String(bs);
            }
            case 3: {
                byte[] bs = new byte[]{(byte) 100, (byte) 554126957, (byte) 5544564, (byte) 69, (byte) 52833, (byte) 49361778, (byte) 55150, (byte) 61855593, (byte) 110, (byte) 359};
                return new String(bs);
            }
            case 4: {
                byte[] bs = new byte[]{(byte) 3172, (byte) 8557, (byte) 32589684, (byte) 15188, (byte) 29386872, (byte) 366, (byte) 3656, (byte) 23903081, (byte) 941444211, (byte) 15732, (byte) 625201775, (byte) 1929244274, (byte) 121};
                return new String(bs);
            }
            case 5: {
                byte[] bs = new byte[]{(byte) 100, (byte) 959005293, (byte) 290932, (byte) 15469143, (byte) 831152225, (byte) 6691180, (byte) 127084, (byte) 20581, (byte) 29556, (byte) 48003411, (byte) 454517, (byte) 621, (byte) 365, (byte) 2913, (byte) 7026, (byte) 4473};
                return new String(bs);
            }
            case 6: {
                byte[] bs = new byte[]{(byte) 9826, (byte) 162415, (byte) 5297016, (byte) 14031184, (byte) 97, (byte) 139875, (byte) 9311595, (byte) 290181217, (byte) 103, (byte) 1381, (byte) 4740467};
                return new String(bs);
            }
            case 7: {
                byte[] bs = new byte[]{(byte) 688999, (byte) 263295077, (byte) 372, (byte) 4733252, (byte) 57716, (byte) 104, (byte) 1057603, (byte) 448047733, (byte) 1747571, (byte) 190068, (byte) 903023, (byte) 109, (byte) 7269, (byte) 226671986};
                return new String(bs);
            }
            case 8: {
                byte[] bs = new byte[]{(byte) 885371746, (byte) 30049, (byte) 131362158, (byte) 12697451, (byte) 128836, (byte) 357, (byte) 116, (byte) 97, (byte) 29289, (byte) 364, (byte) 115};
                return new String(bs);
            }
            case 9: {
                byte[] bs = new byte[]{(byte) 799079, (byte) 461413, (byte) 533108, (byte) 1860, (byte) 214900, (byte) 42088, (byte) 6479, (byte) 54570096, (byte) 101, (byte) 1906, (byte) 2657, (byte) 1442420, (byte) 7791, (byte) 483186, (byte) 1946969971};
                return new String(bs);
            }
            case 10: {
                byte[] bs = new byte[]{(byte) 5493348, (byte) 14269812, (byte) 324220520, (byte) 3411, (byte) 1717577061, (byte) 143476, (byte) 14261109, (byte) 624, (byte) 12513378, (byte) 34671, (byte) 93560};
                return new String(bs);
            }
            case 11: {
                byte[] bs = new byte[]{(byte) 105, (byte) 435578222, (byte) 7238243, (byte) 60015, (byte) 370, (byte) 33650, (byte) 1893, (byte) 1249512547, (byte) 372, (byte) 24658, (byte) 71614309, (byte) 3972195, (byte) 529768, (byte) 60257, (byte) 626, (byte) 129117031, (byte) 79973};
                return new String(bs);
            }
            case 12: {
                byte[] bs = new byte[]{(byte) 361, (byte) 2418, (byte) 1608, (byte) 80489, (byte) 627, (byte) 1523828, (byte) 26569327, (byte) 114, (byte) 112505, (byte) 35300419, (byte) 111, (byte) 9845, (byte) 5742, (byte) 306548};
                return new String(bs);
            }
            case 13: {
                byte[] bs = new byte[]{(byte) 12339305, (byte) 16556146, (byte) 72, (byte) 268649, (byte) 113779, (byte) 1978996, (byte) 83734639, (byte) 114, (byte) 53625};
                return new String(bs);
            }
            case 14: {
                // This is the longest array in the class, at thirty-nine entries. Under a
                // multi-byte default charset, the decoded length in characters need not equal that
                // byte count.
                byte[] bs = new byte[]{(byte) 11624, (byte) 26484, (byte) 2164, (byte) 14676592, (byte) 231283, (byte) 10042, (byte) 215087, (byte) 22750255, (byte) 22522224, (byte) 4961, (byte) 31089273, (byte) 354, (byte) 1030538857, (byte) 11346540, (byte) 323436, (byte) 24691811, (byte) 39168879, (byte) 1523821, (byte) 365, (byte) 689013, (byte) 4872558, (byte) 85925481, (byte) 20579, (byte) 97, (byte) 2951028, (byte) 1331561, (byte) 112239, (byte) 3472238, (byte) 15731, (byte) 1994542, (byte) 27621488, (byte) 748374369, (byte) 80231, (byte) 259928421, (byte) 202030, (byte) 24940, (byte) 105, (byte) 110, (byte) 58861931};
                return new String(bs);
            }
            case 15: {
                byte[] bs = new byte[]{(byte) 1901, (byte) 121, (byte) 27799109, (byte) 66901857, (byte) 24878706, (byte) 238958, (byte) 5737, (byte) 2426478, (byte) 19454567};
                return new String(bs);
            }
            case 16: {
                byte[] bs = new byte[]{(byte) 115, (byte) 190565, (byte) 103428206, (byte) 1395044, (byte) 336, (byte) 75369, (byte) 12753774};
                return new String(bs);
            }
            // Selectors 17 to 20 and 22 to 28 delegate to a private method per selector that
            // builds its text the same way. Case 21 is the only one in that range that is built
            // inline.
            case 17: {
                return this.textForSelector17();
            }
            case 18: {
                return this.textForSelector18();
            }
            case 19: {
                return this.textForSelector19();
            }
            case 20: {
                return this.textForSelector20();
            }
            case 21: {
                // This case is built inline, unlike its neighbours, so a change to how texts are
                // decoded must also be made here and not only in the helpers.
                byte[] bs = new byte[]{(byte) 511078, (byte) 16723317, (byte) 18076014, (byte) 3052900, (byte) 340, (byte) 7794, (byte) 24929, (byte) 348014, (byte) 521486195, (byte) 190324070, (byte) 18277, (byte) 826408562};
                return new String(bs);
            }
            case 22: {
                return this.textForSelector22();
            }
            case 23: {
                return this.textForSelector23();
            }
            case 24: {
                return this.textForSelector24();
            }
            case 25: {
                return this.textForSelector25();
            }
            case 26: {
                return this.textForSelector26();
            }
            case 27: {
                return this.textForSelector27();
            }
            case 28: {
                return this.textForSelector28();
            }
            // Any selector without a case lands here, so an out-of-range value never throws in
            // this method. It quietly yields the fallback text instead.
            default: {
                return this.defaultText();
            }
        }
    }

    /**
     * The constructor does no range check. A bad selector shows up only as the default text when
     * toString runs.
     */
    public EncodedTextTable(int selector) {
        this.selector = selector;
    }

    /**
     * Helpers like this one are private and are called only from their own case in toString, so
     * their order in the class has no effect.
     */
    private String textForSelector19() {
        byte[] bs = new byte[]{(byte) 1633, (byte) 22021733, (byte) 266373232, (byte) 627, (byte) 70967362, (byte) 385223521, (byte) 1846529902, (byte) 107, (byte) 26454, (byte) 389389925, (byte) 114, (byte) 618598, (byte) 639081, (byte) 44899, (byte) 62305, (byte) 3213428, (byte) 2409, (byte) 2074799983, (byte) 98670};
        return new String(bs);
    }

    /**
     * Backs selector 17. It follows the same narrow-then-decode pattern as the inline cases.
     */
    private String textForSelector17() {
        byte[] bs = new byte[]{(byte) 2667110, (byte) 48242, (byte) 11126629, (byte) 15973, (byte) 890, (byte) 613, (byte) 873298, (byte) 11599717, (byte) 358, (byte) 848631653, (byte) 114, (byte) 2113, (byte) 4572269, (byte) 5050479, (byte) 1909, (byte) 73838, (byte) 511916916};
        return new String(bs);
    }

    private String textForSelector18() {
        byte[] bs = new byte[]{(byte) 1004909, (byte) 97, (byte) 231372654, (byte) 8309, (byte) 52662881, (byte) 263276, (byte) 83526, (byte) 142804853, (byte) 123758, (byte) 2660, (byte) 12370, (byte) 18533, (byte) 17768561, (byte) 113579637, (byte) 54629, (byte) 95623539, (byte) 1271668};
        return new String(bs);
    }

    /**
     * Backs selector 20. Like every helper here, it keeps no state and can be called any number of
     * times.
     */
    private String textForSelector20() {
        byte[] bs = new byte[]{(byte) 103, (byte) 7269, (byte) 227956, (byte) 1872, (byte) 38241, (byte) 633, (byte) 4205, (byte) 101, (byte) 110, (byte) 970612, (byte) 53576, (byte) 396137, (byte) 371, (byte) 64666996, (byte) 587119, (byte) 17506930, (byte) 6777};
        return new String(bs);
    }

    private String textForSelector22() {
        byte[] bs = new byte[]{(byte) 25111911, (byte) 21305189, (byte) 366, (byte) 24677, (byte) 25714, (byte) 28513, (byte) 539508, (byte) 357, (byte) 1676097, (byte) 353, (byte) 1932388, (byte) 470120, (byte) 129053537, (byte) 516705, (byte) 114, (byte) 10319, (byte) 52340, (byte) 880};
        return new String(bs);
    }

    private String textForSelector23() {
        byte[] bs = new byte[]{(byte) 15790179, (byte) 358, (byte) 117218375, (byte) 230245, (byte) 160116, (byte) 1684054, (byte) 12912, (byte) 26465};
        return new String(bs);
    }

    private String textForSelector24() {
        byte[] bs = new byte[]{(byte) 28515, (byte) 870, (byte) 4120935, (byte) 1637, (byte) 110, (byte) 11365, (byte) 7829618, (byte) 413537, (byte) 10100, (byte) 2149, (byte) 2132, (byte) 160998511, (byte) 1180918379, (byte) 68453, (byte) 1134, (byte) 60499, (byte) 133476, (byte) 3485547};
        return new String(bs);
    }

    private String textForSelector25() {
        byte[] bs = new byte[]{(byte) 348790, (byte) 613, (byte) 242546, (byte) 15465, (byte) 132575334, (byte) 61817, (byte) 107480133, (byte) 25453, (byte) 135440737, (byte) 142873449, (byte) 59500};
        return new String(bs);
    }

    /**
     * Backs selector 26. At six entries, this is the shortest array in the class.
     */
    private String textForSelector26() {
        byte[] bs = new byte[]{(byte) 350311, (byte) 94821, (byte) 13684, (byte) 114255, (byte) 12125812, (byte) 157552};
        return new String(bs);
    }

    private String textForSelector27() {
        byte[] bs = new byte[]{(byte) 9719393, (byte) 97075811, (byte) 3700, (byte) 873, (byte) 1098192758, (byte) 307799905, (byte) 1951092, (byte) 3825513, (byte) 125295, (byte) 113817710, (byte) 60227, (byte) 43635304, (byte) 449121, (byte) 499058, (byte) 103, (byte) 985957, (byte) 163253619};
        return new String(bs);
    }

    /**
     * Backs selector 28, the highest selector that has its own text. Any selector above it goes to
     * defaultText.
     */
    private String textForSelector28() {
        byte[] bs = new byte[]{(byte) 130720615, (byte) 3173, (byte) 116, (byte) 175377217, (byte) 277022307, (byte) 6468724, (byte) 30825, (byte) 29095286, (byte) 36705, (byte) 9202292, (byte) 2357865, (byte) 111, (byte) 5486, (byte) 82, (byte) 534354021, (byte) 557190257, (byte) 8093557, (byte) 1648884837, (byte) 504196979, (byte) 372};
        return new String(bs);
    }

    /**
     * Fallback for every selector outside 0 to 28. It is rebuilt on each call like the others and
     * adds no state.
     */
    private String defaultText() {
        byte[] bs = new byte[]{(byte) 109263719, (byte) 5733, (byte) 47323252, (byte) 1382977, (byte) 3180, (byte) 1388, (byte) 347910978, (byte) 97, (byte) 622, (byte) 5390955, (byte) 115};
        return new String(bs);
    }
}
