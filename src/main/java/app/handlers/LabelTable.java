/*
 * Holds one index and turns it into text only when toString is called. toString switches on the
 * index. Values 0 through 28 each call their own private builder, and every other value calls
 * textDefault. Each builder writes out int literals that are narrowed to bytes, then wraps that
 * byte array in a new String using the platform default charset. Nothing is cached, so every call
 * rebuilds both the array and the String.
 */
package app.handlers;

// Returns one of a fixed set of labels, chosen by the index given at construction.
public final class LabelTable {

    /**
     * Chooses the builder that toString calls. It is final and set only by the constructor, so one
     * instance always gives the same text. Any int is accepted, including negatives.
     */
    public final int index;

    /**
     * Does no range check. An out-of-range value is only noticed in toString, where it falls to
     * the default builder.
     */
    public LabelTable(int i) {
        this.index = i;
    }

    /**
     * Used for index 0. Each int literal is narrowed to its low eight bits as a signed byte:
     * (byte) 300 keeps 300 & 0xFF = 44, and (byte) 200 becomes -56. The 17 resulting bytes are
     * read with the platform default charset. Once any byte falls outside the ASCII range, the
     * String's length need not equal the byte count.
     */
    private String textOne() {
        byte[] bytes = {(byte) 126278773, (byte) 2505328, (byte) 290224996, (byte) 114785, (byte) 51806836,
                (byte) 172059749, (byte) 61752916, (byte) 111, (byte) 850306411, (byte) 57189, (byte) 622,
                (byte) 164550227, (byte) 116, (byte) 6753, (byte) 726714484, (byte) 373, (byte) 308339};
        return new String(bytes);
    }

    /**
     * Used for index 1. It builds 17 bytes the same way. A fresh array and String come from every
     * call, so two calls give equal but distinct objects.
     */
    private String textTwo() {
        byte[] bytes = {(byte) 117, (byte) 797848176, (byte) 106596, (byte) 11873, (byte) 116, (byte) 79828581,
                (byte) 126571604, (byte) 111, (byte) 875, (byte) 979813, (byte) 734318, (byte) 282916940,
                (byte) 1647, (byte) 554599, (byte) 7279, (byte) 3957, (byte) 4723060};
        return new String(bytes);
    }

    /**
     * Used for index 2. It builds 15 bytes, narrowed and converted as in textOne.
     */
    private String textThree() {
        byte[] bytes = {(byte) 13173, (byte) 880, (byte) 169803879, (byte) 28585586, (byte) 41313,
                (byte) 3495028, (byte) 170853, (byte) 26422628, (byte) 1033537, (byte) 934663779,
                (byte) 212395875, (byte) 87976303, (byte) 1507701, (byte) 93003886, (byte) 608116};
        return new String(bytes);
    }

    /**
     * Used for index 3. It builds 12 bytes, narrowed to their low eight bits before conversion.
     */
    private String textFour() {
        byte[] bytes = {(byte) 3957, (byte) 33534064, (byte) 109671, (byte) 5490, (byte) 97, (byte) 1987444,
                (byte) 1394789, (byte) 356, (byte) 16457, (byte) 366, (byte) 236390, (byte) 111};
        return new String(bytes);
    }

    /**
     * Used for index 4. It builds 19 bytes with the same narrowing and default-charset conversion.
     */
    private String textFive() {
        byte[] bytes = {(byte) 5887335, (byte) 28261, (byte) 116, (byte) 57034820, (byte) 650849,
                (byte) 74889331, (byte) 2920, (byte) 46434, (byte) 407754863, (byte) 238945, (byte) 143218,
                (byte) 100, (byte) 649540, (byte) 1074443877, (byte) 83060, (byte) 126561, (byte) 4553065,
                (byte) 364, (byte) 17523};
        return new String(bytes);
    }

    /**
     * Used for index 5. It builds 14 bytes.
     */
    private String textSix() {
        byte[] bytes = {(byte) 411621731, (byte) 3959912, (byte) 7265, (byte) 52590, (byte) 103, (byte) 3173,
                (byte) 336, (byte) 865, (byte) 883, (byte) 115, (byte) 6007, (byte) 491119,
                (byte) 304793970, (byte) 1380594020};
        return new String(bytes);
    }

    /**
     * Used for index 6. It builds 25 bytes, the second-longest array in the table.
     */
    private String textSeven() {
        byte[] bytes = {(byte) 866407798, (byte) 77157473, (byte) 3158636, (byte) 361, (byte) 10852,
                (byte) 865, (byte) 5748, (byte) 62309, (byte) 9778753, (byte) 744089955, (byte) 188276,
                (byte) 53722217, (byte) 7030, (byte) 6497, (byte) 15987060, (byte) 105, (byte) 1610351,
                (byte) 14680942, (byte) 8051794, (byte) 869733, (byte) 19313, (byte) 1397, (byte) 3685,
                (byte) 983897971, (byte) 1539616628};
        return new String(bytes);
    }

    /**
     * Used for index 7. It builds 14 bytes converted with the default charset.
     */
    private String textEight() {
        byte[] bytes = {(byte) 2456182, (byte) 21195873, (byte) 1149292, (byte) 9769065, (byte) 7199076,
                (byte) 483425, (byte) 2097012, (byte) 3941, (byte) 101701, (byte) 11117, (byte) 551265,
                (byte) 105, (byte) 108, (byte) 86322};
        return new String(bytes);
    }

    /**
     * Used for index 8. It builds 9 bytes, among the shortest arrays here.
     */
    private String textNine() {
        byte[] bytes = {(byte) 28237942, (byte) 2661, (byte) 167538, (byte) 894057, (byte) 53606, (byte) 121,
                (byte) 80, (byte) 645481, (byte) 37806446};
        return new String(bytes);
    }

    /**
     * Used for index 9. It builds 17 bytes.
     */
    private String textTen() {
        byte[] bytes = {(byte) 3446, (byte) 61281, (byte) 11116, (byte) 28009, (byte) 13321316,
                (byte) 14134881, (byte) 497012, (byte) 25280357, (byte) 68190544, (byte) 7058034,
                (byte) 526191, (byte) 15115885, (byte) 13423, (byte) 422092131, (byte) 367,
                (byte) 1607250276, (byte) 88118885};
        return new String(bytes);
    }

    /**
     * Used for index 10. It builds 16 bytes.
     */
    private String textEleven() {
        byte[] bytes = {(byte) 54177910, (byte) 405730149, (byte) 268402, (byte) 94531945, (byte) 1638,
                (byte) 6068857, (byte) 321, (byte) 8289, (byte) 45965924, (byte) 7528, (byte) 28979809,
                (byte) 97, (byte) 119666, (byte) 2548303, (byte) 182656884, (byte) 1392};
        return new String(bytes);
    }

    /**
     * Used for index 11. It builds 17 bytes, narrowed the same way.
     */
    private String textTwelve() {
        byte[] bytes = {(byte) 3185251, (byte) 1506662, (byte) 3096406, (byte) 176027237, (byte) 54386,
                (byte) 913458793, (byte) 18903910, (byte) 167289, (byte) 312147, (byte) 5923689,
                (byte) 111417959, (byte) 622, (byte) 14433, (byte) 1908, (byte) 8565, (byte) 409179762,
                (byte) 310690661};
        return new String(bytes);
    }

    /**
     * Used for index 12. It builds 17 bytes.
     */
    private String textThirteen() {
        byte[] bytes = {(byte) 49898593, (byte) 210019, (byte) 2403, (byte) 41510511, (byte) 856437,
                (byte) 871022, (byte) 39284, (byte) 4888918, (byte) 26885217, (byte) 962905196,
                (byte) 13280873, (byte) 24164, (byte) 97, (byte) 116, (byte) 1641, (byte) 425583,
                (byte) 1023949678};
        return new String(bytes);
    }

    /**
     * Used for index 13. It builds 13 bytes.
     */
    private String textFourteen() {
        byte[] bytes = {(byte) 864631, (byte) 315233, (byte) 364, (byte) 108, (byte) 101, (byte) 628,
                (byte) 1905262163, (byte) 373, (byte) 120941, (byte) 246929773, (byte) 5850209, (byte) 370,
                (byte) 3961};
        return new String(bytes);
    }

    /**
     * Used for index 14. It builds 9 bytes.
     */
    private String textFifteen() {
        byte[] bytes = {(byte) 32099, (byte) 148072, (byte) 248214113, (byte) 9612142, (byte) 1237095,
                (byte) 613, (byte) 193963856, (byte) 118377, (byte) 236966510};
        return new String(bytes);
    }

    /**
     * Used for index 15. It builds 21 bytes.
     */
    private String textSixteen() {
        byte[] bytes = {(byte) 579683, (byte) 11880, (byte) 836965, (byte) 1891, (byte) 428362603, (byte) 3407,
                (byte) 1623918, (byte) 4201570, (byte) 3708783, (byte) 429941601, (byte) 2005618,
                (byte) 100, (byte) 57402729, (byte) 10869102, (byte) 3004775, (byte) 33255507, (byte) 1652,
                (byte) 49897057, (byte) 2676, (byte) 7154549, (byte) 23923};
        return new String(bytes);
    }

    /**
     * Used for index 16. It builds 7 bytes, the shortest array in the table.
     */
    private String textSeventeen() {
        byte[] bytes = {(byte) 14716001, (byte) 1107147620, (byte) 356, (byte) 1602, (byte) 4449,
                (byte) 106084718, (byte) 10131051};
        return new String(bytes);
    }

    /**
     * Used for index 17. It builds 13 bytes.
     */
    private String textEighteen() {
        byte[] bytes = {(byte) 4214, (byte) 9820513, (byte) 125135980, (byte) 730991209, (byte) 100, (byte) 97,
                (byte) 449588340, (byte) 101, (byte) 5189, (byte) 6765, (byte) 609, (byte) 123981929, (byte) 47980};
        return new String(bytes);
    }

    /**
     * Used for index 18. It builds 14 bytes.
     */
    private String textNineteen() {
        byte[] bytes = {(byte) 706934, (byte) 701734497, (byte) 7493740, (byte) 1978217, (byte) 5476, (byte) 248569441,
                (byte) 2932, (byte) 5989, (byte) 333, (byte) 5487, (byte) 4962, (byte) 412521, (byte) 1229070444,
                (byte) 12133};
        return new String(bytes);
    }

    /**
     * Used for index 19. It builds 10 bytes.
     */
    private String textTwenty() {
        byte[] bytes = {(byte) 1635, (byte) 478824, (byte) 62441829, (byte) 355, (byte) 5352555, (byte) 1364, (byte) 12920,
                (byte) 366, (byte) 73, (byte) 42852};
        return new String(bytes);
    }

    /**
     * Used for index 20. It builds 39 bytes, the longest array here, so it is the costliest
     * builder per call.
     */
    private String textTwentyOne() {
        byte[] bytes = {(byte) 6209, (byte) 841, (byte) 3194, (byte) 609, (byte) 18895699, (byte) 130169,
                (byte) 2027012930, (byte) 873, (byte) 102, (byte) 2263156, (byte) 9517, (byte) 3413, (byte) 307216490,
                (byte) 62943828, (byte) 2898, (byte) 2114550122, (byte) 1015541845, (byte) 372, (byte) 1131, (byte) 869,
                (byte) 1845, (byte) 581, (byte) 391795785, (byte) 407405, (byte) 684595, (byte) 707662, (byte) 328,
                (byte) 50157164, (byte) 6052197, (byte) 116, (byte) 221749, (byte) 75053923, (byte) 57, (byte) 95347,
                (byte) 1870, (byte) 105450821, (byte) 1631, (byte) 449634, (byte) 52};
        return new String(bytes);
    }

    /**
     * Used for index 21. It builds 10 bytes.
     */
    private String textTwentyTwo() {
        byte[] bytes = {(byte) 99, (byte) 4975, (byte) 1458541420, (byte) 108, (byte) 101, (byte) 94307, (byte) 3700,
                (byte) 2384, (byte) 97, (byte) 13242489};
        return new String(bytes);
    }

    /**
     * Used for index 22. It builds 19 bytes.
     */
    private String textTwentyThree() {
        byte[] bytes = {(byte) 103, (byte) 7269, (byte) 32370292, (byte) 27715, (byte) 58479, (byte) 1389, (byte) 109,
                (byte) 1340521, (byte) 99913843, (byte) 3857779, (byte) 233884777, (byte) 5489775, (byte) 1368174,
                (byte) 149074, (byte) 15233893, (byte) 28435056, (byte) 705392495, (byte) 30834, (byte) 372};
        return new String(bytes);
    }

    /**
     * Used for index 23. It builds 10 bytes.
     */
    private String textTwentyFour() {
        byte[] bytes = {(byte) 28769, (byte) 7796324, (byte) 230501476, (byte) 82256, (byte) 8081761, (byte) 28771,
                (byte) 107247979, (byte) 995681, (byte) 229857895, (byte) 383793765};
        return new String(bytes);
    }

    /**
     * Used for index 24. It builds 19 bytes.
     */
    private String textTwentyFive() {
        byte[] bytes = {(byte) 433508, (byte) 446565, (byte) 3948, (byte) 3979365, (byte) 170100, (byte) 50277,
                (byte) 228166, (byte) 6249, (byte) 114, (byte) 1381, (byte) 32197986, (byte) 2657, (byte) 1141619,
                (byte) 3851365, (byte) 115284, (byte) 111, (byte) 407179115, (byte) 1893, (byte) 3694};
        return new String(bytes);
    }

    /**
     * Used for index 25. It builds 11 bytes.
     */
    private String textTwentySix() {
        byte[] bytes = {(byte) 61554, (byte) 64380769, (byte) 2409, (byte) 136804979, (byte) 2661, (byte) 68, (byte) 7017,
                (byte) 184989555, (byte) 398448, (byte) 46965, (byte) 1908};
        return new String(bytes);
    }

    /**
     * Used for index 26. It builds 9 bytes.
     */
    private String textTwentySeven() {
        byte[] bytes = {(byte) 12647, (byte) 1015141, (byte) 372, (byte) 2696004, (byte) 9577, (byte) 555891,
                (byte) 487536, (byte) 377145205, (byte) 5571700};
        return new String(bytes);
    }

    /**
     * Used for index 27. It builds 14 bytes.
     */
    private String textTwentyEight() {
        byte[] bytes = {(byte) 373, (byte) 29808, (byte) 756944489, (byte) 464710, (byte) 63093, (byte) 99438,
                (byte) 6549092, (byte) 110094418, (byte) 55141, (byte) 145265, (byte) 117, (byte) 2764901,
                (byte) 7300979, (byte) 116};
        return new String(bytes);
    }

    /**
     * Used for index 28, the last listed case. It builds 13 bytes.
     */
    private String textTwentyNine() {
        byte[] bytes = {(byte) 100, (byte) 2077293, (byte) 10100, (byte) 1621, (byte) 11218032, (byte) 44599657,
                (byte) 451753043, (byte) 8496229, (byte) 5492, (byte) 1396, (byte) 947049, (byte) 657627246,
                (byte) 70247};
        return new String(bytes);
    }

    /**
     * Reached for every index outside 0 to 28, for example -1 or 29. It builds 16 bytes the same
     * way as the other builders.
     */
    private String textDefault() {
        byte[] bytes = {(byte) 1315691108, (byte) 877, (byte) 178804, (byte) 321390146, (byte) 101, (byte) 21870,
                (byte) 129125, (byte) 5222, (byte) 6458217, (byte) 1379, (byte) 177769, (byte) 127073, (byte) 1138,
                (byte) 23913, (byte) 283749, (byte) 627};
        return new String(bytes);
    }

    /**
     * Maps index n to the (n+1)-th builder, so case 0 gives textOne and case 28 gives
     * textTwentyNine. Every path returns a newly built non-null String, so string concatenation or
     * logging of this object never prints "null".
     */
    @Override
    public final String toString() {
        switch (this.index) {
            case 0:
                return textOne();
            case 1:
                return textTwo();
            case 2:
                return textThree();
            case 3:
                return textFour();
            case 4:
                return textFive();
            case 5:
                return textSix();
            case 6:
                return textSeven();
            case 7:
                return textEight();
            case 8:
                return textNine();
            case 9:
                return textTen();
            case 10:
                return textEleven();
            case 11:
                return textTwelve();
            case 12:
                return textThirteen();
            case 13:
                return textFourteen();
            case 14:
                return textFifteen();
            case 15:
                return textSixteen();
            case 16:
                return textSeventeen();
            case 17:
                return textEighteen();
            case 18:
                return textNineteen();
            case 19:
                return textTwenty();
            case 20:
                return textTwentyOne();
            case 21:
                return textTwentyTwo();
            case 22:
                return textTwentyThree();
            case 23:
                return textTwentyFour();
            case 24:
                return textTwentyFive();
            case 25:
                return textTwentySix();
            case 26:
                return textTwentySeven();
            case 27:
                return textTwentyEight();
            case 28:
                return textTwentyNine();
            default:
                return textDefault();
        }
    }
}
