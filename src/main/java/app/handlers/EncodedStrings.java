/*
 * Maps an integer chosen at construction to one of thirty fixed strings, which toString() produces
 * on demand. Every branch takes the same two steps: it builds a byte array from int literals
 * narrowed with (byte) casts, then decodes that array with new String(byte[]), which uses the
 * platform default charset. Indices 0 through 28 each have their own array, some written inline in
 * the switch and some in private helpers, and any other index gets the default array. The object
 * holds no state beyond the index, so one instance gives equal text on every call.
 */
package app.handlers;

/**
 * Builds fixed strings from byte arrays; {@link #toString()} returns the one
 * selected by the index given to the constructor.
 */
public final class EncodedStrings {
    /**
     * Set once in the constructor and never changed afterwards. Values 0 to 28 each select a
     * dedicated branch, and every other int, negatives included, selects defaultString().
     */
    public final int index;

    /**
     * Rebuilds its array and allocates a new String on every call, with nothing cached, so
     * repeated calls return equal but distinct String objects.
     */
    @Override
    public final String toString() {
        // Cases 0 to 15 and case 18 build their array inline. Cases 16, 17 and 19 to 28 return the
        // result of a private helper built the same way, and default handles every remaining int.
        switch (index) {
            case 0:
                {
                    // Each literal is a compile-time constant narrowed to its low 8 bits, so any
                    // value outside -128..127 wraps around. For example, (byte) 300 would store
                    // 300 - 256 = 44, and (byte) 200 would store 200 - 256 = -56. The array
                    // therefore holds only the wrapped bytes, never the written ints.
                    byte[] bytes = {(byte) 104, (byte) 1652, (byte) 6772, (byte) 112, (byte) 3187, (byte) 37946,
                            (byte) 1327, (byte) 237969455, (byte) 18708592, (byte) 126860897, (byte) 24381049,
                            (byte) 24365, (byte) 14666850, (byte) 105, (byte) 5914988, (byte) 32612204, (byte) 46,
                            (byte) 537955, (byte) 111, (byte) 44725807, (byte) 41584, (byte) 1243524466, (byte) 98921,
                            (byte) 29350518, (byte) 7342433, (byte) 256611, (byte) 918423417, (byte) 301, (byte) 1136,
                            (byte) 367, (byte) 434028, (byte) 811167081, (byte) 2403, (byte) 194425};
                    // new String(byte[]) decodes with the default charset, so the text depends on
                    // that charset. On Android the default is UTF-8, and a byte sequence that is
                    // not valid UTF-8 becomes the replacement character instead of raising an
                    // exception. The char count can therefore differ from the array length.
                    return new String(bytes);
                }
            case 1:
                {
                    // Fifteen literals, each narrowed the same way, then decoded below with the
                    // default charset.
                    byte[] bytes = {(byte) 3184, (byte) 370, (byte) 61667183, (byte) 1618020, (byte) 53746549, (byte) 3427,
                            (byte) 4980, (byte) 4091487, (byte) 1127533, (byte) 52891745, (byte) 19059, (byte) 4893812,
                            (byte) 1381, (byte) 1394, (byte) 14895};
                    return new String(bytes);
                }
            case 2:
                {
                    // At seven elements this ties with case 21 for the shortest array in the
                    // class.
                    byte[] bytes = {(byte) 55651, (byte) 188161126, (byte) 171591, (byte) 357, (byte) 116, (byte) 81,
                            (byte) 1906};
                    return new String(bytes);
                }
            case 3:
                {
                    // Length 17 matches the seventeen assignments below, at indices 0 through 16.
                    // An index left unassigned would keep its default 0 and decode as a NUL
                    // character.
                    byte[] bytes = new byte[17];
                    bytes[0] = (byte) 2593393;
                    bytes[1] = (byte) 10106738;
                    bytes[2] = (byte) 5699;
                    // the value at index 3 is reused at index 10
                    byte repeated = bytes[3] = (byte) 1391;
                    bytes[4] = (byte) 364;
                    bytes[5] = (byte) 4204;
                    bytes[6] = (byte) 869;
                    bytes[7] = (byte) 15769443;
                    bytes[8] = (byte) 628;
                    bytes[9] = (byte) 27240041;
                    // The chained assignment at index 3 stored the already narrowed byte both
                    // there and in the local variable, so this copy is in byte range and needs no
                    // cast of its own.
                    bytes[10] = repeated;
                    bytes[11] = (byte) 1091950;
                    bytes[12] = (byte) 148693059;
                    bytes[13] = (byte) 1493103;
                    bytes[14] = (byte) 765522293;
                    bytes[15] = (byte) 4232046;
                    bytes[16] = (byte) 116;
                    // Decoded exactly like the literal-initialised cases; filling the array
                    // element by element instead of with an initializer does not change the
                    // resulting bytes.
                    return new String(bytes);
                }
            case 4:
                {
                    // Eighteen literals. As everywhere in this class, the decoded text is fixed
                    // once the charset is fixed.
                    byte[] bytes = {(byte) 1905, (byte) 7794, (byte) 514627, (byte) 38881135, (byte) 1363820, (byte) 1644,
                            (byte) 44133, (byte) 1785699, (byte) 69303412, (byte) 105, (byte) 354927, (byte) 12654,
                            (byte) 761682, (byte) 365157, (byte) 112, (byte) 360796015, (byte) 265330, (byte) 34308980};
                    return new String(bytes);
                }
            case 5:
                {
                    byte[] bytes = {(byte) 87397233, (byte) 19058, (byte) 20183123, (byte) 1482012532, (byte) 1959533938,
                            (byte) 313961, (byte) 110, (byte) 7994983};
                    return new String(bytes);
                }
            case 6:
                {
                    // Fourteen literals, narrowed and decoded like the other cases; the array is
                    // rebuilt on every call.
                    byte[] bytes = {(byte) 1956093542, (byte) 168564, (byte) 6167892, (byte) 13938, (byte) 15078497,
                            (byte) 6754158, (byte) 11635, (byte) 1889, (byte) 33379, (byte) 64116, (byte) 30339433,
                            (byte) 438383, (byte) 366, (byte) 64442995};
                    return new String(bytes);
                }
            case 7:
                {
                    byte[] bytes = {(byte) 2490983, (byte) 212742757, (byte) 116, (byte) 2898, (byte) 219766885,
                            (byte) 26979, (byte) 108648, (byte) 33191009, (byte) 36354418, (byte) 38111847,
                            (byte) 1314917, (byte) 74322, (byte) 31829093, (byte) 112, (byte) 23407, (byte) 132918898,
                            (byte) 1908};
                    return new String(bytes);
                }
            case 8:
                {
                    byte[] bytes = {(byte) 13938, (byte) 2661, (byte) 80833123, (byte) 241512, (byte) 359276897,
                            (byte) 140590962, (byte) 1333189223, (byte) 1893, (byte) 51974482, (byte) 1625189,
                            (byte) 82209393, (byte) 30325, (byte) 53349, (byte) 4510835, (byte) 14708};
                    return new String(bytes);
                }
            case 9:
                {
                    byte[] bytes = {(byte) 1901, (byte) 90632303, (byte) 98, (byte) 29995625, (byte) 83308, (byte) 4355429,
                            (byte) 26301266, (byte) 664024165, (byte) 355, (byte) 6980712, (byte) 2145, (byte) 63018866,
                            (byte) 928871, (byte) 101, (byte) 13105};
                    return new String(bytes);
                }
            case 10:
                {
                    // Eleven literals, each reduced to its low 8 bits before decoding.
                    byte[] bytes = {(byte) 13938, (byte) 1381, (byte) 10598, (byte) 252609125, (byte) 196576370, (byte) 73,
                            (byte) 11117, (byte) 278942561, (byte) 3056487, (byte) 357615461, (byte) 7789359};
                    return new String(bytes);
                }
            case 11:
                {
                    // Twenty literals; the longer inline arrays follow the same narrow-then-decode
                    // steps as the short ones.
                    byte[] bytes = {(byte) 15042147, (byte) 16333173, (byte) 627, (byte) 387602804, (byte) 1206127,
                            (byte) 323437, (byte) 53349, (byte) 94639218, (byte) 338, (byte) 58213, (byte) 119143,
                            (byte) 11121769, (byte) 66533491, (byte) 79272052, (byte) 1789763954, (byte) 5729,
                            (byte) 1908, (byte) 3974249, (byte) 24175, (byte) 673939310};
                    return new String(bytes);
                }
            case 12:
                {
                    byte[] bytes = {(byte) 15704167, (byte) 188515183, (byte) 81120111, (byte) 103, (byte) 19564,
                            (byte) 468114789, (byte) 378962, (byte) 968749413, (byte) 12351591, (byte) 9321,
                            (byte) 2931, (byte) 808851316, (byte) 1091186, (byte) 1701729, (byte) 372, (byte) 58985,
                            (byte) 111, (byte) 17732462};
                    return new String(bytes);
                }
            case 13:
                {
                    byte[] bytes = {(byte) 742499, (byte) 854374, (byte) 2775111, (byte) 6501, (byte) 245870,
                            (byte) 586853, (byte) 294170226, (byte) 49584481, (byte) 12667252, (byte) 363944549,
                            (byte) 2010708, (byte) 62831, (byte) 15979, (byte) 59484517, (byte) 9070};
                    return new String(bytes);
                }
            case 14:
                {
                    // Ten literals, the same length as cases 15 and 25.
                    byte[] bytes = {(byte) 186758770, (byte) 972660, (byte) 2490708, (byte) 80498, (byte) 1009417569,
                            (byte) 1902, (byte) 29509491, (byte) 32826470, (byte) 5477, (byte) 3698};
                    return new String(bytes);
                }
            case 15:
                {
                    byte[] bytes = {(byte) 3532659, (byte) 1008482145, (byte) 41580, (byte) 911717, (byte) 15442,
                            (byte) 14828645, (byte) 624, (byte) 3183, (byte) 469362, (byte) 116};
                    return new String(bytes);
                }
            case 16:
                // The helper builds and decodes its own array the same way the inline cases do,
                // and its String is returned unchanged.
                return stringForCase16();
            case 17:
                return stringForCase17();
            case 18:
                {
                    // Nine literals, the only inline case placed after the first helper-backed
                    // cases.
                    byte[] bytes = {(byte) 9587, (byte) 4088933, (byte) 6521458, (byte) 2069366, (byte) 46795369,
                            (byte) 577123, (byte) 59493, (byte) 588667251, (byte) 660783};
                    return new String(bytes);
                }
            case 19:
                return stringForCase19();
            case 20:
                return stringForCase20();
            case 21:
                return stringForCase21();
            case 22:
                return stringForCase22();
            case 23:
                return stringForCase23();
            case 24:
                return stringForCase24();
            case 25:
                return stringForCase25();
            case 26:
                return stringForCase26();
            case 27:
                return stringForCase27();
            case 28:
                return stringForCase28();
            // Reached for any index below 0 or above 28, so an out-of-range index still yields a
            // string instead of an exception.
            default:
                return defaultString();
        }
    }

    /**
     * Accepts any int with no range check; out-of-range values are handled only later, by the
     * default branch of toString().
     */
    public EncodedStrings(int index) {
        this.index = index;
    }

    /**
     * Returns the text for index 24. Its 54 literals make it the longest array in the class.
     */
    private String stringForCase24() {
        byte[] bytes = {(byte) 6248, (byte) 24948, (byte) 383860, (byte) 25748592, (byte) 115, (byte) 3898,
                (byte) 21423151, (byte) 815, (byte) 13168, (byte) 81249, (byte) 377, (byte) 45, (byte) 2507362,
                (byte) 75963753, (byte) 70601068, (byte) 45792108, (byte) 5399086, (byte) 99, (byte) 995035759,
                (byte) 4994351, (byte) 495642465, (byte) 1027719539, (byte) 40819, (byte) 1565541, (byte) 929396,
                (byte) 3229043, (byte) 9382191, (byte) 400849507, (byte) 101, (byte) 13111666, (byte) 31751028,
                (byte) 3177, (byte) 5734, (byte) 142185, (byte) 30961507, (byte) 50529, (byte) 1140, (byte) 242533,
                (byte) 609327, (byte) 12899, (byte) 30331237, (byte) 19570, (byte) 27788148, (byte) 105,
                (byte) 2036183398, (byte) 1897, (byte) 48739, (byte) 205612129, (byte) 115316, (byte) 898149,
                (byte) 6428462, (byte) 1903984, (byte) 210286, (byte) 7409767};
        // Decoded with the default charset like every other branch, so multi-byte sequences can
        // shorten the resulting char count.
        return new String(bytes);
    }

    /**
     * Returns the text for index 16. Like every helper, it is private and called only from its
     * matching case in toString().
     */
    private String stringForCase16() {
        byte[] bytes = {(byte) 13633, (byte) 512568440, (byte) 2411096, (byte) 117065, (byte) 820851, (byte) 23660,
                (byte) 15969, (byte) 101, (byte) 4556595, (byte) 10263160, (byte) 2048066, (byte) 333228085,
                (byte) 5816952, (byte) 27855976, (byte) 47, (byte) 86, (byte) 8780, (byte) 937796, (byte) 1740735051,
                (byte) 65, (byte) 116021, (byte) 560108363, (byte) 371, (byte) 3697, (byte) 273207, (byte) 115783,
                (byte) 671588, (byte) 2384, (byte) 10055474, (byte) 309, (byte) 995380, (byte) 195948};
        return new String(bytes);
    }

    private String stringForCase17() {
        byte[] bytes = {(byte) 3802995, (byte) 11656805, (byte) 14700, (byte) 68710, (byte) 105629251, (byte) 6514,
                (byte) 1426789, (byte) 51262820, (byte) 1427303017, (byte) 2077556, (byte) 14148, (byte) 59749,
                (byte) 4706, (byte) 105, (byte) 140916, (byte) 2841938, (byte) 3772005, (byte) 190833520,
                (byte) 1484143, (byte) 114, (byte) 10612};
        return new String(bytes);
    }

    private String stringForCase19() {
        byte[] bytes = {(byte) 13388405, (byte) 1023088, (byte) 9060, (byte) 65394017, (byte) 628, (byte) 192970597,
                (byte) 6581840, (byte) 865, (byte) 38771, (byte) 106355, (byte) 2423, (byte) 111, (byte) 39282,
                (byte) 17252};
        return new String(bytes);
    }

    private String stringForCase20() {
        // Returns the text for index 20 from 38 literals, the second longest array after the one
        // for index 24.
        byte[] bytes = {(byte) 11614312, (byte) 180852, (byte) 459892, (byte) 2220912, (byte) 224115, (byte) 314682,
                (byte) 47, (byte) 38703, (byte) 2001846640, (byte) 118369, (byte) 184205433, (byte) 45, (byte) 354,
                (byte) 9321, (byte) 392181868, (byte) 268652, (byte) 46, (byte) 10851, (byte) 44911, (byte) 44292655,
                (byte) 1226613, (byte) 239676784, (byte) 2668, (byte) 73839, (byte) 43873, (byte) 4196, (byte) 47546739,
                (byte) 47, (byte) 156951873, (byte) 219504, (byte) 48496, (byte) 12147, (byte) 139141484, (byte) 8553,
                (byte) 1892, (byte) 22117, (byte) 45682, (byte) 102926895};
        return new String(bytes);
    }

    private String stringForCase21() {
        byte[] bytes = {(byte) 1087091, (byte) 684405, (byte) 112, (byte) 216688, (byte) 82031, (byte) 638578,
                (byte) 375924};
        return new String(bytes);
    }

    private String stringForCase22() {
        // Returns the text for index 22 from 36 literals, narrowed and decoded the same way.
        byte[] bytes = {(byte) 51048, (byte) 884, (byte) 116, (byte) 6540656, (byte) 115, (byte) 29188666, (byte) 559,
                (byte) 44335, (byte) 1659504, (byte) 3265121, (byte) 121, (byte) 2093, (byte) 98, (byte) 40391785,
                (byte) 702271852, (byte) 95679340, (byte) 66852910, (byte) 1891, (byte) 69414767, (byte) 47,
                (byte) 10612, (byte) 101, (byte) 831602, (byte) 3358829, (byte) 38613363, (byte) 2605, (byte) 260195,
                (byte) 271471, (byte) 122230638, (byte) 7159140, (byte) 3433, (byte) 628, (byte) 342889,
                (byte) 52776559, (byte) 366, (byte) 115};
        return new String(bytes);
    }

    private String stringForCase23() {
        byte[] bytes = {(byte) 105, (byte) 16411758, (byte) 20083, (byte) 101, (byte) 1650, (byte) 13684, (byte) 252570438,
                (byte) 7273, (byte) 2930, (byte) 732056933, (byte) 1122, (byte) 13683041, (byte) 10326643, (byte) 869,
                (byte) 37972, (byte) 118371183, (byte) 132971, (byte) 357, (byte) 55726958};
        return new String(bytes);
    }

    private String stringForCase25() {
        // Returns the text for index 25; the array has ten elements.
        byte[] bytes = {(byte) 32417140, (byte) 376, (byte) 110, (byte) 1052190280, (byte) 361, (byte) 26345331,
                (byte) 148814964, (byte) 53103, (byte) 1528946, (byte) 479865};
        return new String(bytes);
    }

    private String stringForCase26() {
        byte[] bytes = {(byte) 476532, (byte) 882, (byte) 609, (byte) 110, (byte) 1614451, (byte) 117867617, (byte) 1635,
                (byte) 296564, (byte) 355705449, (byte) 5069935, (byte) 2756462, (byte) 17490, (byte) 101,
                (byte) 75686256, (byte) 37743, (byte) 3717746, (byte) 1140};
        return new String(bytes);
    }

    private String stringForCase27() {
        byte[] bytes = {(byte) 7029, (byte) 24254832, (byte) 11074404, (byte) 27685217, (byte) 495648884, (byte) 29093989,
                (byte) 1603, (byte) 1783157, (byte) 70173299, (byte) 621684, (byte) 111, (byte) 621, (byte) 14885221,
                (byte) 101523314};
        return new String(bytes);
    }

    private String stringForCase28() {
        // Returns the text for index 28 from thirteen literals, the same length as the default
        // array.
        byte[] bytes = {(byte) 32629, (byte) 1236488304, (byte) 8835172, (byte) 354401, (byte) 18804, (byte) 57158757,
                (byte) 336, (byte) 609, (byte) 33635, (byte) 57451, (byte) 181857, (byte) 2919, (byte) 869};
        return new String(bytes);
    }

    private String defaultString() {
        // Used for every index outside 0 to 28, so any unexpected value maps to this single
        // string.
        byte[] bytes = {(byte) 893301, (byte) 99696, (byte) 14386020, (byte) 43908449, (byte) 87412, (byte) 1993317,
                (byte) 9301072, (byte) 119922, (byte) 879, (byte) 292858726, (byte) 20073, (byte) 248172, (byte) 16741};
        return new String(bytes);
    }
}
